/*
 * Second-level category list, each entry carrying its third-level categories, plus the adapters
 * that draw them as nested views. SecondClazzRespondItemAdapter fills one row per second-level
 * category with its title and a MyGridView, handing that grid a fresh ThirdClazzRespondItemAdapter
 * over the row's sjCategoryList; each grid cell shows an icon loaded through GlideUtils and a
 * name. A tap on a grid cell travels back through the row's listener to the
 * SecondClazzRespondItemAdapterCallback as a pair of positions, which select an entry of dataList
 * and then an entry of its sjCategoryList.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.util.GlideUtils;

import java.util.ArrayList;

/**
 * 二级分类(含三级分类)列表返回
 */
public class SecondClazzRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * Null rather than empty when absent; the row adapter reads this same list object, so it must
     * be non-null before that adapter is built.
     */
    private ArrayList<SecondClazzRespondItem> dataList;//二级分类列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<SecondClazzRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "SecondClazzRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 二级分类, 带其下的三级分类 sjCategoryList. Non-static inner class, filled by Gson.
     */
    public class SecondClazzRespondItem {
        private String id;//分类ID
        private String name;//分类名称
        /**
         * May be null or empty; the row adapter hides the grid in both cases.
         */
        private ArrayList<ThirdClazzRespondItem> sjCategoryList;//三级分类

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<ThirdClazzRespondItem> getSjCategoryList() {
            return sjCategoryList;
        }

        @Override
        public String toString() {
            return "SecondClazzRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sjCategoryList=" + sjCategoryList +
                    '}';
        }
    }

    /**
     * 三级分类: 名称和图标. Non-static inner class, filled by Gson.
     */
    public class ThirdClazzRespondItem {
        private String id;//分类ID
        private String name;//分类名称
        /**
         * Either a full address or a path relative to the server; ThirdClazzRespondItemAdapter
         * adds the server prefix for the latter.
         */
        private String icon;//图标

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return "ThirdClazzRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * 二级分类列表的适配器: 每行是标题 tv_title 和三级分类网格 gv_content(item_goods_list_v2); 点击网格回调 onClicked(二级位置, 三级位置)
     */
    public class SecondClazzRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<SecondClazzRespondItem> secondClazzRespondItemArrayList;
        /**
         * Optional; when null, taps on third-level cells are ignored.
         */
        private SecondClazzRespondItemAdapterCallback secondClazzRespondItemAdapterCallback;

        /**
         * textViewResourceId is used as the layout for a whole row.
         */
        public SecondClazzRespondItemAdapter(Context context, int textViewResourceId, ArrayList<SecondClazzRespondItem> secondClazzRespondItemArrayList, SecondClazzRespondItemAdapterCallback secondClazzRespondItemAdapterCallback) {
            super(context, textViewResourceId, secondClazzRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.secondClazzRespondItemArrayList = secondClazzRespondItemArrayList;
            this.secondClazzRespondItemAdapterCallback = secondClazzRespondItemAdapterCallback;
        }

        @Override
        public int getCount() {
            // Throws if the list given to the constructor was null, so it must be non-null.
            return secondClazzRespondItemArrayList.size();
        }

        @Override
        public SecondClazzRespondItem getItem(int position) {
            return secondClazzRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position as the id, per ArrayAdapter's default.
            return super.getItemId(position);
        }

        /**
         * position is final so the anonymous click listener below can capture it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SecondClazzRespondItem secondClazzRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflates only for a fresh row; otherwise the holder kept as the tag is reused.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.gv_content = (MyGridView) view.findViewById(R.id.gv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //二级分类名称
            String name = secondClazzRespondItem.getName();
            // A null or empty name becomes an empty string, so a recycled row never keeps its old
            // title.
            viewHolder.tv_title.setText(TextUtils.isEmpty(name) ? "" : name);
            //三级分类网格
            ArrayList<ThirdClazzRespondItem> thirdClazzRespondItemArrayList = secondClazzRespondItem.getSjCategoryList();
            // Both null and empty lists hide the grid with GONE so the row takes no grid space;
            // VISIBLE must be set again in the other branch because a recycled row may have been
            // hidden.
            if (thirdClazzRespondItemArrayList == null || thirdClazzRespondItemArrayList.isEmpty()) {
                viewHolder.gv_content.setVisibility(View.GONE);
            } else {
                viewHolder.gv_content.setVisibility(View.VISIBLE);
                // A new grid adapter is built on every bind, even for a recycled row, so the grid
                // always shows this row's list; the inner adapter is created through the same
                // enclosing SecondClazzRespond instance as this one.
                viewHolder.gv_content.setAdapter(new ThirdClazzRespondItemAdapter(context, R.layout.item_goods_list_v2, thirdClazzRespondItemArrayList));
            }
            // The listener is set on every bind so a recycled row reports its current index.
            viewHolder.gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int index, long id) {
                    // No callback means the tap is simply dropped.
                    if (secondClazzRespondItemAdapterCallback != null) {
                        // Passes the row position first and the tapped cell index second: a tap on
                        // the third cell of row 1 gives onClicked(1, 2).
                        secondClazzRespondItemAdapterCallback.onClicked(position, index);
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            MyGridView gv_content;
        }
    }

    /**
     * 三级分类网格的适配器, 格子布局需有 iv_icon、tv_title
     */
    private class ThirdClazzRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        /**
         * Must be non-null; the row adapter builds this adapter only for non-empty lists.
         */
        private ArrayList<ThirdClazzRespondItem> thirdClazzRespondItemArrayList;

        public ThirdClazzRespondItemAdapter(Context context, int textViewResourceId, ArrayList<ThirdClazzRespondItem> thirdClazzRespondItemArrayList) {
            super(context, textViewResourceId, thirdClazzRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.thirdClazzRespondItemArrayList = thirdClazzRespondItemArrayList;
        }

        @Override
        public int getCount() {
            // Count comes straight from the list, so it matches the third-level entries of one
            // row.
            return thirdClazzRespondItemArrayList.size();
        }

        @Override
        public ThirdClazzRespondItem getItem(int position) {
            return thirdClazzRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same bind pattern as the row adapter: inflate once, then reuse the holder stored as
            // the view's tag.
            ThirdClazzRespondItem thirdClazzRespondItem = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //图标
            String url = thirdClazzRespondItem.getIcon();
            // Same prefix rule as the points-mall grid: "/c/x.png" gets the server prefix,
            // anything starting with "http" is kept.
            if (!TextUtils.isEmpty(url)) {
                // 相对路径补上服务器地址
                GlideUtils.getInstance().glideLoad(context, url.startsWith("http") ? url : "http://203.0.113.10" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clears the icon so a recycled cell does not show another category's image.
                viewHolder.iv_icon.setImageDrawable(null);
            }
            //三级分类名称
            String name = thirdClazzRespondItem.getName();
            // A null or empty name is written as an empty string.
            viewHolder.tv_title.setText(TextUtils.isEmpty(name) ? "" : name);

            return view;
        }

        /**
         * Found once at inflate time and cached via setTag.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
        }
    }

    /**
     * 三级分类点击回调: index 为二级分类的位置, position 为三级分类在其 sjCategoryList 中的位置
     */
    public interface SecondClazzRespondItemAdapterCallback {
        /**
         * Invoked from AdapterView's click handling on the main thread, so callers may update
         * views directly.
         */
        void onClicked(int index, int position);
    }
}
