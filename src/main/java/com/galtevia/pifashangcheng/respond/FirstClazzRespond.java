/*
 * Holds a two-level category tree (result, resultNote and dataList) together with adapters that
 * render it as lists. Each FirstClazzRespondItem carries its own list of SecondClazzListBean
 * children and a selected flag. The adapters read that flag on each bind, so a change in selection
 * shows only after the flags are set and the adapter redraws. FirstClazzRespondItemAdapter draws
 * first-level names only, while FirstClazzRespondItemAdapter_v2 also expands the nested list under
 * the selected item and reports taps through Callback. All item and adapter classes are non-static
 * inner classes and need an enclosing instance to be created.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 一级分类返回类
 */
public class FirstClazzRespond extends BaseRespond {
    private String result;
    private String resultNote;
    private ArrayList<FirstClazzRespondItem> dataList;

    public FirstClazzRespond() {
    }

    public FirstClazzRespond(String result, String resultNote, ArrayList<FirstClazzRespondItem> dataList) {
        this.result = result;
        this.resultNote = resultNote;
        this.dataList = dataList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public ArrayList<FirstClazzRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<FirstClazzRespondItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "FirstClazzRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * One first-level category. sjCategoryList holds its children; isSelected controls bold
     * styling and, in the v2 adapter, whether the children are listed.
     */
    public class FirstClazzRespondItem{
        private String id;
        private String name;
        private ArrayList<SecondClazzListBean> sjCategoryList;
        /**
         * Not part of equals, so selection state does not affect whether two items are equal.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<SecondClazzListBean> getSjCategoryList() {
            return sjCategoryList;
        }

        public void setSjCategoryList(ArrayList<SecondClazzListBean> sjCategoryList) {
            this.sjCategoryList = sjCategoryList;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Two items are equal when their id strings match, whatever their name, children or
         * selection. Any argument that is not an item, null included, falls to Object's identity
         * check and gives false.
         */
        @Override
        public boolean equals(Object obj) {
            //重写equals
            if(obj instanceof FirstClazzRespondItem){
                return this.id.equals(((FirstClazzRespondItem)obj).getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "FirstClazzRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sjCategoryList=" + sjCategoryList +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * One second-level category. It also hosts SecondClazzListAdapter as an inner class, so
     * creating that adapter needs a SecondClazzListBean as its enclosing object.
     */
    public class SecondClazzListBean{
        private String id;
        private String name;
        private String icon;
        private boolean isSelected;

        public SecondClazzListBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Equality by id string alone, as in the first-level item. Any other argument, null
         * included, gives false through the identity check.
         */
        @Override
        public boolean equals(Object obj) {
            //重写equals
            if(obj instanceof SecondClazzListBean){
                return this.id.equals(((SecondClazzListBean)obj).getId());
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "SecondClazzListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }

        /**
         * Adapter
         */
        public class SecondClazzListAdapter extends ArrayAdapter {
            /**
             * Renders second-level names and marks the selected one through the TextView's
             * selected state; it reads nothing from its enclosing bean.
             */
            private Context context;
            private int layout_item;
            private ArrayList<SecondClazzListBean> secondClazzListBeans;

            /**
             * getCount reads this list's size, so the list passed here must not be null.
             */
            public SecondClazzListAdapter(Context context, int textViewResourceId, ArrayList<SecondClazzListBean> secondClazzListBeans) {
                super(context, textViewResourceId, secondClazzListBeans);
                this.context = context;
                this.layout_item = textViewResourceId;
                this.secondClazzListBeans = secondClazzListBeans;
            }

            @Override
            public int getCount() {
                return secondClazzListBeans.size();
            }

            @Override
            public SecondClazzListBean getItem(int position) {
                return secondClazzListBeans.get(position);
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            /**
             * Writes both the text and the selected state on every bind, so a recycled row does
             * not keep the previous bean's name or highlight.
             */
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                final SecondClazzListBean secondClazzListBean = getItem(position);
                final View view;
                final ViewHolder viewHolder;
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_menu = view.findViewById(R.id.tv_menu);
                    view.setTag(viewHolder);
                }else {
                    view = convertView;
                    viewHolder = (ViewHolder)view.getTag();
                }
                String title = secondClazzListBean.getName();
                if(!TextUtils.isEmpty(title)){
                    viewHolder.tv_menu.setText(title);
                }else{
                    viewHolder.tv_menu.setText("");
                }
                if(secondClazzListBean.isSelected()){
                    viewHolder.tv_menu.setSelected(true);
                }else{
                    viewHolder.tv_menu.setSelected(false);
                }
                return view;
            }

            private class ViewHolder{
                TextView tv_menu;
            }
        }
    }

    /**
     * Adapter
     */
    public class FirstClazzRespondItemAdapter_v2 extends ArrayAdapter {
        /**
         * Renders first-level rows. The selected row is bold and expands its nested ListView of
         * children; other rows show plain text only.
         */
        private Context context;
        private int layout_item;
        private ArrayList<FirstClazzRespondItem> firstClazzRespondItems;
        /**
         * May be null; both listeners check it before calling.
         */
        private Callback callback;

        public FirstClazzRespondItemAdapter_v2(Context context, int textViewResourceId, ArrayList<FirstClazzRespondItem> firstClazzRespondItems, Callback callback) {
            super(context, textViewResourceId, firstClazzRespondItems);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.firstClazzRespondItems = firstClazzRespondItems;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return firstClazzRespondItems.size();
        }

        @Override
        public FirstClazzRespondItem getItem(int position) {
            return firstClazzRespondItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Binds one first-level item. Example: with A selected with three children and B
         * unselected, A's row shows bold text over a three-row nested list, and B's row shows
         * normal text with the nested list hidden. Style and visibility are written in every
         * branch so recycled rows carry nothing over.
         */
        @Override
        public View getView(final int index, View convertView, final ViewGroup parent) {
            FirstClazzRespondItem firstClazzRespondItem = getItem(index);
            final View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_menu = view.findViewById(R.id.tv_menu);
                viewHolder.lv_menu = view.findViewById(R.id.lv_menu);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag();
            }
            String title = firstClazzRespondItem.getName();
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_menu.setText(title);
            }else{
                viewHolder.tv_menu.setText("");
            }
            if(firstClazzRespondItem.isSelected()){
                viewHolder.tv_menu.setSelected(true);
                viewHolder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ArrayList<SecondClazzListBean> secondClazzListBeans = firstClazzRespondItem.getSjCategoryList();
                if(secondClazzListBeans != null && !secondClazzListBeans.isEmpty()){
                    // A new empty SecondClazzListBean is created only to act as the enclosing
                    // instance the inner adapter class requires. A fresh adapter is built each
                    // time a selected row binds.
                    viewHolder.lv_menu.setAdapter(new SecondClazzListBean().new SecondClazzListAdapter(context, R.layout.item_clazz_menu_list_v3, secondClazzListBeans));
                    viewHolder.lv_menu.setVisibility(View.VISIBLE);
                }else{
                    // A selected item with a null or empty child list shows no nested list.
                    viewHolder.lv_menu.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tv_menu.setSelected(false);
                viewHolder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // An unselected row always hides its nested list, whatever children it has.
                viewHolder.lv_menu.setVisibility(View.GONE);
            }

            // A tap on the name reports the first-level index. The adapter changes no selection
            // itself, so the row stays as it is until the flags are changed and the list redraws.
            viewHolder.tv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null){
                        callback.onMoreMenu(index);
                    }
                }
            });
            viewHolder.lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if(callback != null){
                        // Reports only the position within the nested list, counted in the
                        // expanded item's sjCategoryList; the first-level index is not passed.
                        callback.onMoreGoods(position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder{
            TextView tv_menu;
            ListView lv_menu;
        }
    }

    /**
     * onMoreMenu receives a first-level index, and onMoreGoods receives a position within the
     * expanded second-level list.
     */
    public interface Callback {
        void onMoreMenu(int position);

        void onMoreGoods(int position);
    }

    /**
     * Adapter
     */
    public class FirstClazzRespondItemAdapter extends ArrayAdapter {
        /**
         * Flat first-level list with no nesting and no click reporting; selection changes only the
         * selected state and the typeface.
         */
        private Context context;
        private int layout_item;
        private ArrayList<FirstClazzRespondItem> firstClazzRespondItems;

        public FirstClazzRespondItemAdapter(Context context, int textViewResourceId, ArrayList<FirstClazzRespondItem> firstClazzRespondItems) {
            super(context, textViewResourceId, firstClazzRespondItems);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.firstClazzRespondItems = firstClazzRespondItems;
        }

        @Override
        public int getCount() {
            return firstClazzRespondItems.size();
        }

        @Override
        public FirstClazzRespondItem getItem(int position) {
            return firstClazzRespondItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter's default id, which is the position.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            FirstClazzRespondItem firstClazzRespondItem = getItem(position);
            final View view;
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_menu = view.findViewById(R.id.tv_menu);
                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag();
            }
            String title = firstClazzRespondItem.getName();
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_menu.setText(title);
            }else{
                viewHolder.tv_menu.setText("");
            }
            // Both branches set the selected state and the typeface, so a recycled row drops the
            // previous item's bold.
            if(firstClazzRespondItem.isSelected()){
                viewHolder.tv_menu.setSelected(true);
                viewHolder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                viewHolder.tv_menu.setSelected(false);
                viewHolder.tv_menu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            return view;
        }

        private class ViewHolder{
            TextView tv_menu;
        }
    }

    public interface ClazzCallback{
    }
}
