/*
 * Carries a merchant's own goods categories and renders them as a clickable menu in a
 * RecyclerView. Each category item adds a client-only isSelected flag beside the id and name. When
 * binding, the adapter reads that flag to mark the row selected and bold it, and it hands clicks
 * back through the callback interface as a list position. The adapter never changes isSelected
 * itself, so moving the highlight takes a caller that sets the flags and asks the adapter to
 * rebind. As inner classes, the item and adapter are created through an existing reply object.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 商家的商品分类列表返回
 */
public class MerchantGoodsClazzRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private ArrayList<MerchantGoodsClazzRespondItem> dataList;//分类列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<MerchantGoodsClazzRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "MerchantGoodsClazzRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 商家的一个商品分类; isSelected 是客户端的选中状态. Non-static inner class, filled by Gson.
     */
    public class MerchantGoodsClazzRespondItem {
        private String id;//分类ID
        private String name;//分类名称
        /**
         * Defaults to false; only setSelected changes it.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Changing this alone does not redraw; the row updates on its next bind.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            return "MerchantGoodsClazzRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * 商家商品分类菜单(RecyclerView)的适配器, 行布局需有 tv_title; 选中项加粗, 点击回调 onClicked
     */
    public class MerchantGoodsClazzRespondItemAdapter extends RecyclerView.Adapter<MerchantGoodsClazzRespondItemAdapter.ViewHolder> {
        private Context context;
        private int layout_item;
        private ArrayList<MerchantGoodsClazzRespondItem> merchantGoodsClazzRespondItemArrayList;
        private MerchantGoodsClazzRespondItemAdapterCallback merchantGoodsClazzRespondItemAdapterCallback;

        /**
         * The list is kept by reference, not copied, so later changes to it show once the adapter
         * is notified; it must be non-null for getItemCount. A null callback makes clicks do
         * nothing.
         */
        public MerchantGoodsClazzRespondItemAdapter(Context context, int layout_item, ArrayList<MerchantGoodsClazzRespondItem> merchantGoodsClazzRespondItemArrayList, MerchantGoodsClazzRespondItemAdapterCallback merchantGoodsClazzRespondItemAdapterCallback) {
            this.context = context;
            this.layout_item = layout_item;
            this.merchantGoodsClazzRespondItemArrayList = merchantGoodsClazzRespondItemArrayList;
            this.merchantGoodsClazzRespondItemAdapterCallback = merchantGoodsClazzRespondItemAdapterCallback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates against the parent without attaching, because RecyclerView attaches rows
            // itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(layout_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            MerchantGoodsClazzRespondItem merchantGoodsClazzRespondItem = merchantGoodsClazzRespondItemArrayList.get(position);
            //分类名称
            String name = merchantGoodsClazzRespondItem.getName();
            viewHolder.tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
            //选中状态
            viewHolder.tv_title.setSelected(merchantGoodsClazzRespondItem.isSelected());
            viewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(merchantGoodsClazzRespondItem.isSelected() ? Typeface.BOLD : Typeface.NORMAL));
            // A new listener replaces the old one on each bind, so a reused holder reports the
            // position it was last bound to; for example, rebinding a holder from position 2 to 5
            // makes its clicks report 5.
            viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (merchantGoodsClazzRespondItemAdapterCallback != null) {
                        merchantGoodsClazzRespondItemAdapterCallback.onClicked(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return merchantGoodsClazzRespondItemArrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;

            ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * 分类点击回调, position 为分类在列表中的位置
     */
    public interface MerchantGoodsClazzRespondItemAdapterCallback {
        /**
         * Fired only for taps on the title text, because the listener is attached to tv_title
         * rather than the whole row.
         */
        void onClicked(int position);
    }
}
