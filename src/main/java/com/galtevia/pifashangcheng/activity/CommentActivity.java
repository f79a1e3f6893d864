/*
 * Shows the signed-in user's comment history as a paged list with pull-to-refresh and load-more.
 * The uid is read from shared preferences and then the refresh view is started. Its listener sets
 * the page counter and calls getCommentData, which posts a JSON request and, back on the UI
 * thread, hands a successful reply to handleCommentHistoryRespond. New items are merged into one
 * field list without duplicates and shown through an adapter that is built once and afterwards
 * only notified. Tapping a picture opens a full-screen viewer, and tapping a goods area opens
 * GoodsActivity; a nested Comment model with its own adapter and callback builds fixed sample rows
 * for the same list view.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.CommentHistoryRequest;
import com.galtevia.pifashangcheng.respond.CommentHistoryRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommentActivity extends BaseActivity {


    LinearLayout llLeft;
    XScrollView xSVContent;
    @BindView(R.id.lv_comment)
    MyListView lvComment;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * Holds the rows from every loaded page. It stays null until the first non-empty page arrives,
     * and it is the list the history adapter is created with.
     */
    private ArrayList<CommentHistoryRespond.CommentHistoryRespondItem> commentHistoryRespondItemArrayList;
    /**
     * Created once by setCommentData and null until then; clearList checks for null before
     * notifying it.
     */
    private CommentHistoryRespond.CommentHistoryRespondItemAdapter commentHistoryRespondItemAdapter;
    /**
     * Read from preferences under "uid". It is null when no value is stored, and the request then
     * carries a null uid.
     */
    private String userID;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * The 1-based page number sent as nowPage. A refresh sets it to 1, load-more raises it before
     * checking, and a network failure steps it back.
     */
    private int currentIndex;
    /**
     * The total page count taken from the last reply's totalPage. It stays 0 until a reply carries
     * one, so a load-more before that raises currentIndex from 0 to 1, finds 1 > 0 and takes the
     * last-page branch.
     */
    private int maxIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // ButterKnife.bind must come after setContentView, because the @BindView fields are looked
        // up in the inflated layout; binding earlier would leave them null.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    @Override
    protected void getData() {

        // Local state is read before the refresh starts, because the first request needs userID
        // and a configured refresh view.
        initTopBar();
        initComment();
    }

    private void initTopBar() {

    }

    private void initComment() {

        getCommentFromLocal();
        getCommentFromServer();
    }

    /**
     * Runs before getCommentFromServer so the refresh view is configured and userID is known when
     * the first refresh begins.
     */
    private void getCommentFromLocal() {

        getBundleData();
        getSharedPreferencesData();

        // Enables both pull-down refresh and pull-up load; the custom header and footer take this
        // activity as their context.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);

        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(CommentActivity.this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(CommentActivity.this));
    }

    private void getSharedPreferencesData() {

        // Opens the preferences file named by the config string resource in mode 0, which is
        // Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(CommentActivity.this, getString(R.string.config), 0);

        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {

    }

    /**
     * Requests go out only through the refresh view. Starting a refresh leads to the listener's
     * onRefresh, which resets to page 1 and calls getCommentData.
     */
    private void getCommentFromServer() {

        xRVRefresh.startRefresh();
    }

    /**
     * Sends one request for the current page and userID. OkHttp delivers the result on a worker
     * thread, so every view and state change below is posted with runOnUiThread.
     */
    private void getCommentData() {

        CommentHistoryRequest commentHistoryRequest = new CommentHistoryRequest();
        commentHistoryRequest.setUid(userID);
        // The page number is sent as a string; for example, currentIndex 3 becomes "3".
        commentHistoryRequest.setNowPage(String.valueOf(currentIndex));

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // The whole request object is serialized to JSON and sent as the single form field "json".
        paramsMap.put("json", JSONUtils.parseJSON(commentHistoryRequest));
        Log.e("[Request]", "[CommentHistoryRequest][json]" + paramsMap.get("json"));

        NetWorkUtils.getDataFromServer(CommentActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Undoes the load-more increment so the failed page is requested again
                        // next time. For example, a failed load of page 3 leaves currentIndex at
                        // 2. Values of 1 or less are left unchanged.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        // Both spinners are stopped because the failed request may have come from
                        // a refresh or from a load-more. The false flag marks the refresh as
                        // unsuccessful.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(CommentActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the worker thread, since reading it blocks on the
                // network; only the resulting string is carried over to the UI thread.
                String result = response.body().string();
                Log.e("[Response]", "[CommentHistoryRespond][result]" + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Spinners are stopped before parsing so they end even when the reply
                        // cannot be parsed or carries an unknown result code.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        CommentHistoryRespond commentHistoryRespond = JSONUtils.parseJSON(result, CommentHistoryRespond.class);
                        if (commentHistoryRespond != null) {

                            // Result "0" is success and "1" shows the server's note. Any other
                            // code changes nothing beyond the stopped spinners.
                            switch (commentHistoryRespond.getResult()) {
                                case "0":

                                    handleCommentHistoryRespond(commentHistoryRespond);
                                    break;

                                case "1":

                                    Toast.makeText(CommentActivity.this, commentHistoryRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {

                            // A reply that fails to parse is reported with the same message as a
                            // network failure.
                            Toast.makeText(CommentActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates maxIndex only when totalPage is non-empty, so a missing value keeps the previous
     * limit. A non-empty item list is merged by setCommentData. An empty list clears every row
     * already shown, including earlier pages when the reply was a load-more, and then shows a
     * fixed message.
     */
    private void handleCommentHistoryRespond(CommentHistoryRespond commentHistoryRespond) {

        if (commentHistoryRespond != null) {

            String totalPage = commentHistoryRespond.getTotalPage();
            if (!TextUtils.isEmpty(totalPage)) {

                maxIndex = Integer.parseInt(totalPage);
            }

            ArrayList<CommentHistoryRespond.CommentHistoryRespondItem> commentHistoryRespondItemArrayList = commentHistoryRespond.getDataList();
            if (commentHistoryRespondItemArrayList != null && !commentHistoryRespondItemArrayList.isEmpty()) {
                setCommentData(commentHistoryRespondItemArrayList);
            } else {

                clearList();
                Toast.makeText(CommentActivity.this, "暂无评价记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Merges one page into the field list and binds it, doing nothing while the list view is
     * unbound. Only items with no existing match are appended. A refresh that returns page 1 again
     * therefore adds nothing already shown, and its new items go to the end rather than the top.
     */
    private void setCommentData(ArrayList<CommentHistoryRespond.CommentHistoryRespondItem> commentHistoryRespondItemArrayList) {

        if (lvComment != null) {

            if (this.commentHistoryRespondItemArrayList == null) {
                this.commentHistoryRespondItemArrayList = new ArrayList<>();
            }

            // Skip items already in the list, matched by their add time, goods and content
            for (CommentHistoryRespond.CommentHistoryRespondItem commentHistoryRespondItem_ : commentHistoryRespondItemArrayList) {

                // Each incoming item is compared against every stored item, including ones added
                // earlier in this same loop, so two identical items in one page keep only the
                // first. TextUtils.equals treats two nulls as equal, so items missing all three
                // fields count as matches.
                boolean isAdd = true;
                for (CommentHistoryRespond.CommentHistoryRespondItem commentHistoryRespondItem : this.commentHistoryRespondItemArrayList) {

                    if (TextUtils.equals(commentHistoryRespondItem.getAdtime(), commentHistoryRespondItem_.getAdtime())
                            && TextUtils.equals(commentHistoryRespondItem.getProductId(), commentHistoryRespondItem_.getProductId())
                            && TextUtils.equals(commentHistoryRespondItem.getContent(), commentHistoryRespondItem_.getContent())) {

                        isAdd = false;
                        break;
                    }
                }

                if (isAdd) {
                    this.commentHistoryRespondItemArrayList.add(commentHistoryRespondItem_);
                }
            }

            // The adapter is built once, from the first non-empty page, with the field list. Later
            // pages only add to that list and call notifyDataSetChanged; no new list is handed
            // over.
            if (commentHistoryRespondItemAdapter == null) {

                // The adapter is an inner class of CommentHistoryRespond, so Java needs an
                // enclosing instance, and a fresh empty CommentHistoryRespond is created just for
                // that.
                commentHistoryRespondItemAdapter = (new CommentHistoryRespond()).new CommentHistoryRespondItemAdapter(CommentActivity.this, R.layout.item_comment_list_v2, this.commentHistoryRespondItemArrayList, new CommentHistoryRespond.CommentHistoryRespondItemAdapterCallback() {

                    @Override
                    public void onShow(int position, int index, ImageView imageView) {

                        // The position indexes the merged list and the index selects from that
                        // item's image list. An index past the end of the image list is ignored;
                        // for example, index 2 with two images shows nothing.
                        CommentHistoryRespond.CommentHistoryRespondItem commentHistoryRespondItem = CommentActivity.this.commentHistoryRespondItemArrayList.get(position);

                        ArrayList<String> photoArrayList = commentHistoryRespondItem.getImageList();
                        if (photoArrayList != null && photoArrayList.size() > index) {

                            showImage(photoArrayList.get(index), imageView);
                        }
                    }

                    @Override
                    public void onMore(int position) {

                        // Opens the goods page for the tapped comment, passing its product ID
                        // under "goodsID".
                        CommentHistoryRespond.CommentHistoryRespondItem commentHistoryRespondItem = CommentActivity.this.commentHistoryRespondItemArrayList.get(position);
                        Intent intent = new Intent(CommentActivity.this, GoodsActivity.class);
                        intent.putExtra("goodsID", commentHistoryRespondItem.getProductId());
                        startActivity(intent);
                    }
                });
                lvComment.setAdapter(commentHistoryRespondItemAdapter);
            } else {

                commentHistoryRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a full-screen viewer that starts from the tapped thumbnail and loads the single
     * picture at imageURL through the loader below.
     */
    private void showImage(String imageURL, ImageView imageView) {

        new XPopup.Builder(CommentActivity.this)
                .asImageViewer(imageView, imageURL, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, Object uri, ImageView imageView) {

                        // Paths not starting with "http" are treated as server-relative and get
                        // the server host prefixed, the same rule the list rows use.
                        String url = (String) uri;
                        if (!url.startsWith("http")) {
                            url = "http://203.0.113.10" + url;
                        }
                        GlideUtils.getInstance().glideLoad(CommentActivity.this, url, imageView, new RequestOptions());
                    }

                    @Override
                    public File getImageFile(Context context, Object uri) {

                        String url = (String) uri;
                        if (!url.startsWith("http")) {
                            url = "http://203.0.113.10" + url;
                        }
                        try {
                            // Glide's downloadOnly fetches the image into its cache, and get()
                            // blocks until the file is ready. Any failure is printed and null is
                            // returned.
                            return Glide.with(context).downloadOnly().load(url).submit().get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .show();
    }

    /**
     * Sample rows used only by CommentAdapter, kept apart from the history list above.
     */
    private ArrayList<Comment> commentArrayList;

    /**
     * A plain holder for one sample row: avatar URL, nickname, a score string, time, text, picture
     * URLs, and the goods picture and name.
     */
    private class Comment {

        private String iconURL;
        private String nickname;
        private String score;
        private String time;
        private String comment;
        private ArrayList<String> urlArrayList;
        private String goodsURL;
        private String goodsName;

        public Comment(String iconURL, String nickname, String score, String time, String comment, ArrayList<String> urlArrayList, String goodsURL, String goodsName) {

            this.iconURL = iconURL;
            this.nickname = nickname;
            this.score = score;
            this.time = time;
            this.comment = comment;
            this.urlArrayList = urlArrayList;
            this.goodsURL = goodsURL;
            this.goodsName = goodsName;
        }

        public String getIconURL() {
            return iconURL;
        }

        public void setIconURL(String iconURL) {
            this.iconURL = iconURL;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public ArrayList<String> getUrlArrayList() {
            return urlArrayList;
        }

        public void setUrlArrayList(ArrayList<String> urlArrayList) {
            this.urlArrayList = urlArrayList;
        }

        public String getGoodsURL() {
            return goodsURL;
        }

        public void setGoodsURL(String goodsURL) {
            this.goodsURL = goodsURL;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }

    /**
     * Builds six fixed sample comments and sets a CommentAdapter on the list view, replacing any
     * adapter it had. Tapping a goods area here only shows a toast with the position and goods
     * name.
     */
    private void initCommentData() {

        commentArrayList = new ArrayList<>();
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "3", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "5", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "4", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "0", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "1", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));
        commentArrayList.add(new Comment("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例商家", "2", "2019-12-31 23:59:59", "示例商家示例商家示例商家示例商家示例商家示例商家", new ArrayList<String>() {{

            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
            add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
        }}, "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "精品牛肉"));

        commentAdapter = new CommentAdapter(CommentActivity.this, R.layout.item_comment_list, commentArrayList, new CommentCallback() {
            @Override
            public void onMore(int position) {

                Toast.makeText(CommentActivity.this, "[position]" + position + "[GoodsName]" + commentArrayList.get(position).getGoodsName(), Toast.LENGTH_SHORT).show();
            }
        });
        lvComment.setAdapter(commentAdapter);
    }

    private CommentAdapter commentAdapter;

    /**
     * Renders Comment rows with the view-holder pattern. findViewById runs only when a new row is
     * inflated, and a recycled row takes its holder from the view tag.
     */
    private class CommentAdapter extends ArrayAdapter {

        private ArrayList<Comment> commentArrayList;
        private int layout_item;
        Context context;
        private CommentCallback commentCallback;

        public CommentAdapter(Context context, int textViewResourceId, ArrayList<Comment> objects, CommentCallback commentCallback) {

            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.commentArrayList = objects;
            this.commentCallback = commentCallback;
        }

        @Override
        public int getCount() {

            return commentArrayList.size();
        }

        @Override
        public Comment getItem(int position) {

            return this.commentArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return super.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Nickname, time and comment are set only when non-empty, so an empty value leaves
            // whatever text the recycled view already showed.
            final Comment aCommentObject = getItem(position);
            final ViewHolder holder;
            View view = null;
            if (convertView == null) {

                view = LayoutInflater.from(context).inflate(this.layout_item, parent, false);
                holder = new ViewHolder();
                holder.iv_icon = view.findViewById(R.id.iv_icon);
                holder.tv_nickname = view.findViewById(R.id.tv_nickname);
                holder.iv_star1 = view.findViewById(R.id.iv_star1);
                holder.iv_star2 = view.findViewById(R.id.iv_star2);
                holder.iv_star3 = view.findViewById(R.id.iv_star3);
                holder.iv_star4 = view.findViewById(R.id.iv_star4);
                holder.iv_star5 = view.findViewById(R.id.iv_star5);
                holder.tv_time = view.findViewById(R.id.tv_time);
                holder.tv_comment = view.findViewById(R.id.tv_comment);
                holder.ll_image = view.findViewById(R.id.ll_image);
                holder.ll_image1 = view.findViewById(R.id.ll_image1);
                holder.iv_image1 = view.findViewById(R.id.iv_image1);
                holder.ll_image2 = view.findViewById(R.id.ll_image2);
                holder.iv_image2 = view.findViewById(R.id.iv_image2);
                holder.ll_image3 = view.findViewById(R.id.ll_image3);
                holder.iv_image3 = view.findViewById(R.id.iv_image3);
                holder.ll_goods = view.findViewById(R.id.ll_goods);
                holder.iv_imageGoods = view.findViewById(R.id.iv_imageGoods);
                holder.tv_title = view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {

                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String iconURL = aCommentObject.getIconURL();
            if (!TextUtils.isEmpty(iconURL)) {

                // Server-relative icon paths get the server host prefixed, and the icon is cropped
                // to a circle.
                if (!iconURL.startsWith("http")) {
                    iconURL = "http://203.0.113.10" + iconURL;
                }
                GlideUtils.getInstance().glideLoad(CommentActivity.this, iconURL, holder.iv_icon, new RequestOptions().circleCrop().autoClone());
            }
            String nickname = aCommentObject.getNickname();
            if (!TextUtils.isEmpty(nickname)) {

                holder.tv_nickname.setText(nickname);
            }
            // Scores "1" to "5" select that many leading stars and unselect the rest; for example,
            // "3" selects stars one to three. Any other value, such as "0", matches no case and
            // leaves the stars as the recycled row had them.
            switch (aCommentObject.getScore()) {

                case "1":

                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(false);
                    holder.iv_star3.setSelected(false);
                    holder.iv_star4.setSelected(false);
                    holder.iv_star5.setSelected(false);
                    break;

                case "2":

                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(false);
                    holder.iv_star4.setSelected(false);
                    holder.iv_star5.setSelected(false);
                    break;

                case "3":

                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
                    holder.iv_star4.setSelected(false);
                    holder.iv_star5.setSelected(false);
                    break;

                case "4":

                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
                    holder.iv_star4.setSelected(true);
                    holder.iv_star5.setSelected(false);
                    break;

                case "5":

                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
                    holder.iv_star4.setSelected(true);
                    holder.iv_star5.setSelected(true);
                    break;
            }
            String time = aCommentObject.getTime();
            if (!TextUtils.isEmpty(time)) {

                holder.tv_time.setText(time);
            }
            String comment = aCommentObject.getComment();
            if (!TextUtils.isEmpty(comment)) {

                holder.tv_comment.setText(comment);
            }

            final ArrayList<String> urlArrayList = aCommentObject.getUrlArrayList();
            // The picture strip is filled for one to three URLs. Slots past the count are set
            // INVISIBLE rather than GONE, so they keep their width and the shown thumbnails stay
            // in place. With more than three URLs no case matches and the slots keep their
            // previous state.
            if (urlArrayList != null && !urlArrayList.isEmpty()) {

                holder.ll_image.setVisibility(View.VISIBLE);

                switch (urlArrayList.size()) {

                    case 0:

                        holder.ll_image.setVisibility(View.GONE);
                        break;

                    case 1:

                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String url = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http")) {
                                url = "http://203.0.113.10" + url;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.INVISIBLE);
                        holder.ll_image3.setVisibility(View.INVISIBLE);
                        break;

                    case 2:

                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String url1 = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(url1)) {
                            if (!url1.startsWith("http")) {
                                url1 = "http://203.0.113.10" + url1;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url1, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.VISIBLE);
                        String url2 = urlArrayList.get(1);
                        if (!TextUtils.isEmpty(url2)) {
                            if (!url2.startsWith("http")) {
                                url2 = "http://203.0.113.10" + url2;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url2, holder.iv_image2, new RequestOptions());
                        }
                        holder.ll_image3.setVisibility(View.INVISIBLE);
                        break;

                    case 3:

                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String url3 = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(url3)) {
                            if (!url3.startsWith("http")) {
                                url3 = "http://203.0.113.10" + url3;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url3, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.VISIBLE);
                        String url4 = urlArrayList.get(1);
                        if (!TextUtils.isEmpty(url4)) {
                            if (!url4.startsWith("http")) {
                                url4 = "http://203.0.113.10" + url4;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url4, holder.iv_image2, new RequestOptions());
                        }
                        holder.ll_image3.setVisibility(View.VISIBLE);
                        String url5 = urlArrayList.get(2);
                        if (!TextUtils.isEmpty(url5)) {
                            if (!url5.startsWith("http")) {
                                url5 = "http://203.0.113.10" + url5;
                            }
                            GlideUtils.getInstance().glideLoad(CommentActivity.this, url5, holder.iv_image3, new RequestOptions());
                        }
                        break;
                }
            } else {

                holder.ll_image.setVisibility(View.GONE);
            }
            String goodsURL = aCommentObject.getGoodsURL();
            String goodsName = aCommentObject.getGoodsName();
            // The goods area needs both a picture URL and a name; if either is empty the whole
            // area is hidden.
            if (!TextUtils.isEmpty(goodsURL) && !TextUtils.isEmpty(goodsName)) {

                holder.ll_goods.setVisibility(View.VISIBLE);
                if (!goodsURL.startsWith("http")) {
                    goodsURL = "http://203.0.113.10" + goodsURL;
                }
                GlideUtils.getInstance().glideLoad(CommentActivity.this, goodsURL, holder.iv_imageGoods, new RequestOptions());
                holder.tv_title.setText(goodsName);
            } else {

                holder.ll_goods.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind, so a recycled row reports its current
            // position and not the one it was first created for.
            holder.ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (commentCallback != null) {
                        commentCallback.onMore(position);
                    }
                }
            });

            return view;
        }

        /**
         * Caches a row's child views so findViewById runs only once for each inflated row.
         */
        private class ViewHolder {

            ImageView iv_icon;
            TextView tv_nickname;
            ImageView iv_star1;
            ImageView iv_star2;
            ImageView iv_star3;
            ImageView iv_star4;
            ImageView iv_star5;
            TextView tv_time;
            TextView tv_comment;
            LinearLayout ll_image;
            LinearLayout ll_image1;
            ImageView iv_image1;
            LinearLayout ll_image2;
            ImageView iv_image2;
            LinearLayout ll_image3;
            ImageView iv_image3;
            LinearLayout ll_goods;
            ImageView iv_imageGoods;
            TextView tv_title;
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and the merge in setCommentData keeps rows
                // already shown from being doubled.
                currentIndex = 1;
                getCommentData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

                // The page counter is raised before the check. At page 2 of 3 it becomes 3 and
                // page 3 is requested. The next call makes it 4, which exceeds 3, so the footer is
                // stopped and a last-page message is shown.
                if (++currentIndex <= maxIndex) {
                    getCommentData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(CommentActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @Override
    protected void registerReceiver() {

    }

    /**
     * Empties the shared list in place and notifies the adapter so the list view shows no rows.
     * Each step is skipped when its object has not been created yet.
     */
    private void clearList() {

        if (commentHistoryRespondItemArrayList != null && !commentHistoryRespondItemArrayList.isEmpty()) {
            commentHistoryRespondItemArrayList.clear();
        }
        if (commentHistoryRespondItemAdapter != null) {
            commentHistoryRespondItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void startService() {

    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Reports a tap on a sample row's goods area by row position. It is used only by
     * CommentAdapter.
     */
    public interface CommentCallback {

        void onMore(int position);
    }
}
