/*
 * Splits the category list into pages of eight, one RecyclerView item per page. Each page shows
 * its slice in a GridView through HomeMenuItemAdapter. Taps inside a page are mapped back to the
 * category's index in the full list before reaching Callback.
 */
package com.galtevia.pifashangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.respond.HomeRespond;
import com.galtevia.pifashangcheng.util.LogUtils;

import java.util.ArrayList;

public class HomeMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private int layout_item;
    private ArrayList<HomeRespond.HomeRespondCategory> dataList;
    private Callback callback;

    public HomeMenuAdapter(Context context, int layout_item, ArrayList<HomeRespond.HomeRespondCategory> dataList, Callback callback) {
        this.context = context;
        this.layout_item = layout_item;
        this.dataList = dataList;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {
        // 每页显示 8 个分类
        ArrayList<HomeRespond.HomeRespondCategory> tempDataList = new ArrayList<>();
        // Page index covers categories index*8 to index*8+7, and the last page takes whatever
        // remains. For example, 19 categories give page 2 the entries 16, 17 and 18. The slice is
        // copied into a new list for the grid's adapter.
        if (dataList.size() >= (index + 1) * 8) {
            tempDataList.addAll(dataList.subList(index * 8, (index + 1) * 8));
        } else {
            tempDataList.addAll(dataList.subList(index * 8, dataList.size()));
        }
        ((ViewHolder) viewHolder).gv_content.setAdapter(new HomeMenuItemAdapter(context, R.layout.item_home_menu_item, tempDataList));
        ((ViewHolder) viewHolder).gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Converts the cell position back to the full-list index, e.g. page 2, cell 1
                    // gives 2*8+1 = 17.
                    callback.onClick(index * 8 + position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        LogUtils.e("[getItemCount]", "[size]" + ((dataList.size() % 8) == 0 ? (dataList.size() / 8) : (dataList.size() / 8 + 1)));
        // Ceiling of size/8: 16 categories give 2 pages, 17 give 3, and an empty list gives 0.
        return (dataList.size() % 8) == 0 ? (dataList.size() / 8) : (dataList.size() / 8 + 1);
    }

    /**
     * 回调接口
     */
    public interface Callback {
        void onClick(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private GridView gv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            gv_content = (GridView) itemView.findViewById(R.id.gv_content);
        }
    }
}
