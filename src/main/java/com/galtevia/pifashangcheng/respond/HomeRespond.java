/*
 * Holds the parsed home-page reply and the adapters that turn its lists into rows. The outer class
 * carries status strings and five lists. Each list element is a non-static inner class, so
 * building one needs an existing HomeRespond, as in reply.new HomeRespondCategory(). Five adapters
 * take a context and a list: two category adapters, one each for new goods and plain goods (all
 * ArrayAdapters), and a RecyclerView adapter for flash-sale goods. Relative image paths get a
 * fixed host prefix before going to GlideUtils, empty fields fall back to blank text or a bundled
 * icon, and goods rows hide name and price when UserStateUtils.isFreezed returns true.
 */
package com.galtevia.pifashangcheng.respond;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;

import java.util.ArrayList;

public class HomeRespond extends BaseRespond {

    /**
     * Every scalar field here is a String, including flags and counts, so a caller that needs a
     * number or a boolean must parse it and handle null itself.
     */
    private String result;//接口是否调用成功

    private String resultNote;//接口返回信息提示

    /**
     * Kept as text; paging code must convert it, and a value that is missing stays null because no
     * default is assigned.
     */
    private String totalPage;//商品的总页数

    private String isMessage;//是否有未读消息

    /**
     * Held as a string, so a count of zero is the text "0", not an int, and a missing count is
     * null.
     */
    private String messageCount;//未读消息数

    private String startImage;//启动页展示图片

    private String systemTime;//系统时间

    /**
     * The five lists start as null and are only filled through their setters; nothing in this
     * class swaps a null list for an empty one.
     */
    private ArrayList<HomeRespondBanner> bannerList;//轮播图列表

    private ArrayList<HomeRespondCategory> categoryList;//分类列表

    private ArrayList<HomeRespondQiangGou> qianggouList;//抢购列表

    private ArrayList<HomeRespondXinPin> xinpinList;//新品列表

    private ArrayList<HomeRespondItem> dataList;//商品列表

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

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getStartImage() {
        return startImage;
    }

    public void setStartImage(String startImage) {
        this.startImage = startImage;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public ArrayList<HomeRespondBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<HomeRespondBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<HomeRespondCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<HomeRespondCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<HomeRespondQiangGou> getQianggouList() {
        return qianggouList;
    }

    public void setQianggouList(ArrayList<HomeRespondQiangGou> qianggouList) {
        this.qianggouList = qianggouList;
    }

    public ArrayList<HomeRespondXinPin> getXinpinList() {
        return xinpinList;
    }

    public void setXinpinList(ArrayList<HomeRespondXinPin> xinpinList) {
        this.xinpinList = xinpinList;
    }

    public ArrayList<HomeRespondItem> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<HomeRespondItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Each list is printed through ArrayList.toString, which calls the element classes' own
     * toString, so one call shows the whole reply; a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "HomeRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", isMessage='" + isMessage + '\'' +
                ", messageCount='" + messageCount + '\'' +
                ", startImage='" + startImage + '\'' +
                ", systemTime='" + systemTime + '\'' +
                ", bannerList=" + bannerList +
                ", categoryList=" + categoryList +
                ", qianggouList=" + qianggouList +
                ", xinpinList=" + xinpinList +
                ", dataList=" + dataList +
                '}';
    }

    // 轮播图列表
    public class HomeRespondBanner {
        /**
         * All four fields are plain strings. Because the class is a non-static inner class, a
         * banner can only be made from an existing reply object.
         */
        private String title;
        private String image;
        private String type;
        private String id;

        /**
         * This is the only constructor, so code that builds a banner directly has to pass all four
         * values, any of which may be null.
         */
        public HomeRespondBanner(String title, String image, String type, String id) {
            this.title = title;
            this.image = image;
            this.type = type;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {
            // Two banners are equal when their id strings match, whatever their title, image or
            // type. Any other object goes to Object.equals, which is identity, so a banner never
            // equals a non-banner. ArrayList contains, indexOf and remove therefore treat two
            // banners with the same id as the same entry.
            if(obj instanceof HomeRespondBanner){
                return id.equals(((HomeRespondBanner) obj).getId());
            }else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "HomeRespondBanner{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    // 分类列表
    public class HomeRespondCategory {
        /**
         * id is what equals compares; icon may be a full URL or a path that the adapters prefix
         * with the fixed host.
         */
        private String id;
        private String icon;
        private String name;
        private String description;

        /**
         * Leaves every field null so a category can be created first and filled through the
         * setters.
         */
        public HomeRespondCategory() {

        }

        /**
         * Fills all four fields at once; none of them is checked, so null or empty values pass
         * straight into the adapters' fallbacks.
         */
        public HomeRespondCategory(String id, String icon, String name, String description) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public boolean equals(Object obj) {
            // Categories match on id alone, so the same category sent twice with different names
            // still counts as one entry in list lookups.
            if (obj instanceof HomeRespondCategory) {
                return id.equals(((HomeRespondCategory) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "HomeRespondCategory{" +
                    "id='" + id + '\'' +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * ArrayAdapter that shows each category as an icon plus a title whose colour depends on the
     * row position. It keeps its own reference to the list it also gives to ArrayAdapter, and
     * reads that reference in getCount and getItem.
     */
    public class HomeRespondCategoryAdapter extends ArrayAdapter {

        private Context context;
        private int layout_item;
        private ArrayList<HomeRespondCategory> homeRespondCategoryArrayList;

        /**
         * textViewResourceId is the row layout inflated for each new row, not the id of a TextView
         * inside it. The list is stored by reference, not copied.
         */
        public HomeRespondCategoryAdapter(Context context, int textViewResourceId, ArrayList<HomeRespondCategory> homeRespondCategoryArrayList) {
            super(context, textViewResourceId, homeRespondCategoryArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.homeRespondCategoryArrayList = homeRespondCategoryArrayList;
        }

        @Override
        public int getCount() {
            // The row count comes from the stored list, so items added to that list show up once
            // the adapter is notified that its data changed.
            return homeRespondCategoryArrayList.size();
        }

        @Override
        public HomeRespondCategory getItem(int position) {
            // Returns the typed element so getView needs no cast; a position outside 0 to size
            // minus 1 throws from ArrayList.get.
            return homeRespondCategoryArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // ArrayAdapter uses the position as the id, so ids change whenever the list is
            // reordered.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HomeRespondCategory homeRespondCategory = getItem(position);

            View view;
            ViewHolder viewHolder;
            // A new row is inflated and its child views are looked up once, then the holder is
            // stored in the row's tag. A recycled row gets the holder back from the tag. Because
            // rows are reused, every view below must be set on every call, or a row would keep the
            // previous item's values.
            if (convertView == null) {
                // Passing the parent with attachToRoot false resolves the row's layout parameters
                // without adding it, which the list view does itself.
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // 相对路径补全服务器地址
            String url = homeRespondCategory.getIcon();
            // Example: an icon of "/img/a.png" is loaded from the fixed host followed by that
            // path, while any value starting with "http", https included, is used unchanged. A
            // null or empty icon shows the bundled mipmap, which also replaces an image left over
            // from a recycled row.
            if (!TextUtils.isEmpty(url)) {
                // The context must be a BaseActivity, or this cast throws ClassCastException as
                // soon as a row has an icon. A new empty RequestOptions is passed on every bind.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                viewHolder.iv_icon.setImageResource(R.mipmap.chakangengduo);
            }

            String title = homeRespondCategory.getName();
            // A null or empty name shows the fixed label 更多 instead, so the title never keeps a
            // recycled row's text.
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("更多");
            }

            // The colour depends only on the position, not on the category. Positions 0 to 7 cycle
            // through four hex colours, and 8 to 15 repeat that same sequence; for example,
            // position 9 gets #4145E1 just like position 1. From position 16 on, no case matches,
            // so the title keeps whatever colour the view already had.
            switch (position) {
                case 0:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 1:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 2:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 3:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 4:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 5:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 6:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 7:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 8:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 9:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 10:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 11:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 12:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 13:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 14:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 15:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
            }

            return view;
        }

        /**
         * Holds the child views found once when a row is inflated and carried on the row's tag
         * afterwards.
         */
        private class ViewHolder {

            ImageView iv_icon;
            TextView tv_title;
            TextView tv_content;
        }

    }

    /**
     * A second category adapter whose row binding matches HomeRespondCategoryAdapter: the same URL
     * rule, default icon, fallback label and position colours. The two share no code, so a change
     * to one does not reach the other.
     */
    public class HomeRespondCategoryAdapter_v2 extends ArrayAdapter {

        private Context context;
        private int layout_item;
        private ArrayList<HomeRespondCategory> homeRespondCategoryArrayList;

        /**
         * The same constructor contract as the first category adapter: the int is the row layout,
         * and the list is kept by reference.
         */
        public HomeRespondCategoryAdapter_v2(Context context, int textViewResourceId, ArrayList<HomeRespondCategory> homeRespondCategoryArrayList) {
            super(context, textViewResourceId, homeRespondCategoryArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.homeRespondCategoryArrayList = homeRespondCategoryArrayList;
        }

        @Override
        public int getCount() {
            return homeRespondCategoryArrayList.size();
        }

        @Override
        public HomeRespondCategory getItem(int position) {
            return homeRespondCategoryArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HomeRespondCategory homeRespondCategory = getItem(position);

            View view;
            ViewHolder viewHolder;
            // The holder is again created once per inflated row and reused through the tag, so
            // each view below is rewritten on every call.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String url = homeRespondCategory.getIcon();
            // A relative icon path gets the fixed host prefix, and a value starting with "http" is
            // used as it is. A null or empty icon falls back to the bundled mipmap, so a reused
            // row never shows the previous icon.
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                viewHolder.iv_icon.setImageResource(R.mipmap.chakangengduo);
            }

            String title = homeRespondCategory.getName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("更多");
            }

            // The same position-based colours as the first category adapter, in a cycle of eight.
            // Positions above 15 leave the colour unchanged.
            switch (position) {
                case 0:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 1:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 2:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 3:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 4:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 5:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 6:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 7:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 8:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 9:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
                case 10:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 11:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 12:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#E14141"));
                    break;
                case 13:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#006400"));
                    break;
                case 14:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#D77801"));
                    break;
                case 15:
                    viewHolder.tv_title.setTextColor(Color.parseColor("#4145E1"));
                    break;
            }

            return view;
        }

        private class ViewHolder {

            ImageView iv_icon;
            TextView tv_title;
            TextView tv_content;
        }

    }

    // 抢购列表
    public class HomeRespondQiangGou {

        /**
         * Flash-sale entry with only the implicit no-arg constructor and setters. Every field is
         * text; isSoldOut is compared against the string "1" by the adapter.
         */
        private String id;
        private String name;
        private String fmImage;
        private String price;
        private String jgms;
        private String isSoldOut;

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

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJgms() {
            return jgms;
        }

        public void setJgms(String jgms) {
            this.jgms = jgms;
        }

        public String getIsSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        @Override
        public boolean equals(Object obj) {
            // Flash-sale entries are equal when their ids match; name, price and stock state are
            // not compared.
            if (obj instanceof HomeRespondQiangGou) {
                return id.equals(((HomeRespondQiangGou) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "HomeRespondQiangGou{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", jgms='" + jgms + '\'' +
                    ", isSoldOut='" + isSoldOut + '\'' +
                    '}';
        }
    }

    /**
     * Tap callback for flash-sale rows; onMore receives the position that was bound to the tapped
     * row.
     */
    public interface HomeRespondQiangGouAdapterCallback {
        void onMore(int position);
    }

    /**
     * RecyclerView adapter for flash-sale goods. Holders are created in onCreateViewHolder and
     * filled in onBindViewHolder, and a row tap is forwarded to the optional callback.
     */
    public class HomeRespondQiangGouAdapter extends RecyclerView.Adapter<HomeRespondQiangGouAdapter.ViewHolder> {

        private Context context;
        private int layout_item;
        private ArrayList<HomeRespondQiangGou> homeRespondQiangGouArrayList;
        private HomeRespondQiangGouAdapterCallback homeRespondQiangGouAdapterCallback;

        /**
         * The callback may be null, in which case taps on a row do nothing. The list is kept by
         * reference, as in the other adapters.
         */
        public HomeRespondQiangGouAdapter(Context context, int layout_item, ArrayList<HomeRespondQiangGou> homeRespondQiangGouArrayList, HomeRespondQiangGouAdapterCallback homeRespondQiangGouAdapterCallback) {
            this.context = context;
            this.layout_item = layout_item;
            this.homeRespondQiangGouArrayList = homeRespondQiangGouArrayList;
            this.homeRespondQiangGouAdapterCallback = homeRespondQiangGouAdapterCallback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets a freshly inflated row, and the holder's constructor looks up the
            // child views once.
            return new ViewHolder(View.inflate(context, layout_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // The item is read by position, so the list must match what the adapter was last told;
            // a position past the end throws from ArrayList.get.
            HomeRespondQiangGou homeRespondQiangGou = homeRespondQiangGouArrayList.get(position);

            // For a frozen user, the title and the whole price block are hidden; otherwise shown again.
            if (UserStateUtils.isFreezed(context)) {
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            }

            String url = homeRespondQiangGou.getFmImage();
            if (!TextUtils.isEmpty(url)) {
                // Same URL rule as the category icons: "http…" is loaded as it is, and any other
                // value is appended to the fixed host. A null or empty image skips the load
                // and clears the image view.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing through Glide cancels any load still pending for this reused image
                // view, so an earlier request cannot fill it after it has been blanked.
                Glide.with(context).clear(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageDrawable(null);
            }

            // An empty name or price is written as empty text rather than skipped, so a recycled
            // holder never shows the previous item's name or price.
            String title = homeRespondQiangGou.getName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }

            String price = homeRespondQiangGou.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            // INVISIBLE keeps the description's space in the row, whereas the other goods adapters
            // use GONE. When hidden, the old text stays in the view and is simply not shown.
            String jgms = homeRespondQiangGou.getJgms();
            if (!TextUtils.isEmpty(jgms)) {
                viewHolder.tv_priceDes.setText(jgms);
                viewHolder.tv_priceDes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_priceDes.setVisibility(View.INVISIBLE);
            }

            String isSoldOut = homeRespondQiangGou.getIsSoldOut();
            // Only the exact string "1" counts as sold out: it shows the state overlay and sets
            // iv_state to not selected. Any other value, null included, hides the overlay.
            if (!TextUtils.isEmpty(isSoldOut) && "1".equals(isSoldOut)) {
                viewHolder.iv_state.setSelected(false);
                viewHolder.ll_state.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_state.setVisibility(View.GONE);
            }

            // A new listener replaces the previous one on each bind. It captures the position
            // given to this bind, and it checks the callback for null only when the row is tapped.
            viewHolder.ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (homeRespondQiangGouAdapterCallback!=null){
                    homeRespondQiangGouAdapterCallback.onMore(position);
                }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // RecyclerView.Adapter returns NO_ID by default, so rows carry no stable ids.
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return homeRespondQiangGouArrayList.size();
        }

        /**
         * Each child view is looked up once when the holder is created. The row layout must
         * contain all eight ids, or the matching fields stay null and binding fails.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_goods;
            ImageView iv_icon;
            TextView tv_title;
            LinearLayout ll_price;
            TextView tv_price;
            TextView tv_priceDes;
            LinearLayout ll_state;
            ImageView iv_state;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                ll_price = (LinearLayout) itemView.findViewById(R.id.ll_price);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_priceDes = (TextView) itemView.findViewById(R.id.tv_priceDes);
                ll_state = (LinearLayout) itemView.findViewById(R.id.ll_state);
                iv_state = (ImageView) itemView.findViewById(R.id.iv_state);
            }
        }
    }

    // 新品列表
    public class HomeRespondXinPin {

        /**
         * New-goods entry: the flash-sale fields plus dzPrice and saleNum, which the adapter shows
         * as raw strings without any formatting.
         */
        private String id;
        private String name;
        private String fmImage;
        private String price;
        private String jgms;
        private String dzPrice;
        private String saleNum;
        private String isSoldOut;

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

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJgms() {
            return jgms;
        }

        public void setJgms(String jgms) {
            this.jgms = jgms;
        }

        public String getDzPrice() {
            return dzPrice;
        }

        public void setDzPrice(String dzPrice) {
            this.dzPrice = dzPrice;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getIsSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        @Override
        public boolean equals(Object obj) {
            // New-goods entries match on id only, like the other element classes.
            if (obj instanceof HomeRespondXinPin) {
                return id.equals(((HomeRespondXinPin) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "HomeRespondXinPin{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", jgms='" + jgms + '\'' +
                    ", dzPrice='" + dzPrice + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", isSoldOut='" + isSoldOut + '\'' +
                    '}';
        }
    }

    /**
     * ArrayAdapter for new goods. It binds the image, name, price, price description, sale count,
     * dzPrice and the sold-out overlay, and it hides the name and both price blocks for a frozen
     * user.
     */
    public class HomeRespondXinPinAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<HomeRespondXinPin> homeRespondXinPinArrayList;

        /**
         * The int is the row layout inflated for new rows, and the list is stored by reference for
         * getCount and getItem.
         */
        public HomeRespondXinPinAdapter(Context context, int textViewResourceId, ArrayList<HomeRespondXinPin> homeRespondXinPinArrayList) {
            super(context, textViewResourceId, homeRespondXinPinArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.homeRespondXinPinArrayList = homeRespondXinPinArrayList;
        }

        @Override
        public int getCount() {
            // The count follows the stored list, so changes to that list appear after the adapter
            // is notified.
            return homeRespondXinPinArrayList.size();
        }

        @Override
        public HomeRespondXinPin getItem(int position) {
            return homeRespondXinPinArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as in ArrayAdapter.
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HomeRespondXinPin homeRespondXinPin = getItem(position);

            View view;
            ViewHolder viewHolder;
            // Ten child views are looked up once per inflated row and cached in the tag; a
            // recycled row reuses them, so every view below is rewritten on each call.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_priceDes = (TextView) view.findViewById(R.id.tv_priceDes);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.ll_oldPrice = (LinearLayout) view.findViewById(R.id.ll_oldPrice);
                viewHolder.tv_oldPrice = (TextView) view.findViewById(R.id.tv_oldPrice);
                viewHolder.ll_state = (LinearLayout) view.findViewById(R.id.ll_state);
                viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // For a frozen user, the old-price block is hidden along with the title and price; otherwise shown again.
            if (UserStateUtils.isFreezed(context)) {
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
                viewHolder.ll_oldPrice.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.ll_price.setVisibility(View.VISIBLE);
                viewHolder.ll_oldPrice.setVisibility(View.VISIBLE);
            }

            String url = homeRespondXinPin.getFmImage();
            if (!TextUtils.isEmpty(url)) {
                // The context must be a BaseActivity. Relative paths get the fixed host prefix,
                // and a value starting with "http" is loaded unchanged.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // Clearing Glide's request before blanking the image stops a slower earlier load
                // from filling a recycled row.
                Glide.with(context).clear(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageDrawable(null);
            }

            String title = homeRespondXinPin.getName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }

            String price = homeRespondXinPin.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            // An empty description collapses the view with GONE, so the row closes up around it.
            // The old text remains but is not shown.
            String jgms = homeRespondXinPin.getJgms();
            if (!TextUtils.isEmpty(jgms)) {
                viewHolder.tv_priceDes.setText(jgms);
                viewHolder.tv_priceDes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_priceDes.setVisibility(View.GONE);
            }

            // saleNum goes to tv_count as a raw string. An empty value clears the text.
            String count = homeRespondXinPin.getSaleNum();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            } else {
                viewHolder.tv_count.setText("");
            }

            // dzPrice is shown in tv_oldPrice as a raw string. An empty value clears the text.
            String dzPrice = homeRespondXinPin.getDzPrice();
            if (!TextUtils.isEmpty(dzPrice)) {
                viewHolder.tv_oldPrice.setText(dzPrice);
            } else {
                viewHolder.tv_oldPrice.setText("");
            }

            String isSoldOut = homeRespondXinPin.getIsSoldOut();
            // The exact string "1" shows the overlay with iv_state unselected; null, empty or any
            // other value hides the overlay.
            if (!TextUtils.isEmpty(isSoldOut) && "1".equals(isSoldOut)) {
                viewHolder.iv_state.setSelected(false);
                viewHolder.ll_state.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_state.setVisibility(View.GONE);
            }


            return view;
        }

        /**
         * Per-row cache of the ten child views, created once per inflation and fetched back from
         * the row's tag.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            LinearLayout ll_price;
            TextView tv_price;
            TextView tv_priceDes;
            TextView tv_count;
            LinearLayout ll_oldPrice;
            TextView tv_oldPrice;
            LinearLayout ll_state;
            ImageView iv_state;
        }
    }

    // 商品列表
    public class HomeRespondItem {

        /**
         * Plain goods entry: the new-goods fields without dzPrice. All of them are text as
         * received.
         */
        private String id;
        private String name;
        private String fmImage;
        private String price;
        private String jgms;
        private String saleNum;
        private String isSoldOut;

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

        public String getFmImage() {
            return fmImage;
        }

        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJgms() {
            return jgms;
        }

        public void setJgms(String jgms) {
            this.jgms = jgms;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getIsSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(String isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        @Override
        public boolean equals(Object obj) {
            // Goods entries are equal when their ids match, so list lookups treat two entries with
            // the same id as one.
            if (obj instanceof HomeRespondItem) {
                return id.equals(((HomeRespondItem) obj).getId());
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "HomeRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", fmImage='" + fmImage + '\'' +
                    ", price='" + price + '\'' +
                    ", jgms='" + jgms + '\'' +
                    ", saleNum='" + saleNum + '\'' +
                    ", isSoldOut='" + isSoldOut + '\'' +
                    '}';
        }
    }

    /**
     * ArrayAdapter for the main goods list. It binds the image, name, price, price description and
     * sale count, and it hides the name and price block for a frozen user.
     */
    public class HomeRespondItemAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<HomeRespondItem> homeRespondItemArrayList;

        /**
         * The int is the row layout to inflate, and the list is kept by reference for getCount and
         * getItem.
         */
        public HomeRespondItemAdapter(Context context, int textViewResourceId, ArrayList<HomeRespondItem> homeRespondItemArrayList) {
            super(context, textViewResourceId, homeRespondItemArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.homeRespondItemArrayList = homeRespondItemArrayList;
        }

        @Override
        public int getCount() {
            return homeRespondItemArrayList.size();
        }

        @Override
        public HomeRespondItem getItem(int position) {
            // Typed access to the stored list; an out-of-range position throws from ArrayList.get.
            return homeRespondItemArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeRespondItem homeRespondItem = getItem(position);

            View view;
            ViewHolder viewHolder;
            // A new row gets its holder built once and stored in the tag. A recycled row reads the
            // holder back, which is why each visible field below is rewritten on every call.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_priceDes = (TextView) view.findViewById(R.id.tv_priceDes);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewHolder.ll_state = (LinearLayout) view.findViewById(R.id.ll_state);
                viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // For a frozen user, the title and price block are hidden; otherwise shown again.
            if (UserStateUtils.isFreezed(context)) {
                viewHolder.tv_title.setVisibility(View.GONE);
                viewHolder.ll_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.ll_price.setVisibility(View.VISIBLE);
            }

            String url = homeRespondItem.getFmImage();
            if (!TextUtils.isEmpty(url)) {
                // Same image rule as the other adapters: "http…" values are loaded unchanged,
                // other values get the fixed host prefix, and the context must be a BaseActivity.
                GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : "http://203.0.113.1" + url, viewHolder.iv_icon, new RequestOptions());
            } else {
                // For a null or empty image, Glide's pending request on this view is cleared
                // before the drawable is removed, so a recycled row shows nothing rather than the
                // previous goods' picture.
                Glide.with(context).clear(viewHolder.iv_icon);
                viewHolder.iv_icon.setImageDrawable(null);
            }

            String title = homeRespondItem.getName();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            } else {
                viewHolder.tv_title.setText("");
            }

            String price = homeRespondItem.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            } else {
                viewHolder.tv_price.setText("");
            }

            // A missing description is hidden with GONE, taking no space in the row; its previous
            // text stays in the view but is not shown.
            String jgms = homeRespondItem.getJgms();
            if (!TextUtils.isEmpty(jgms)) {
                viewHolder.tv_priceDes.setText(jgms);
                viewHolder.tv_priceDes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_priceDes.setVisibility(View.GONE);
            }

            // saleNum is shown in tv_count as a raw string. An empty value clears the text.
            String count = homeRespondItem.getSaleNum();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            } else {
                viewHolder.tv_count.setText("");
            }

            // The same view object that came in as convertView, or the newly inflated one, is
            // handed back to the list for display.
            return view;
        }

        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            LinearLayout ll_price;
            TextView tv_price;
            TextView tv_priceDes;
            TextView tv_count;
            LinearLayout ll_state;
            ImageView iv_state;
        }
    }
}
