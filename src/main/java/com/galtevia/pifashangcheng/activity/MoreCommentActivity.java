/*
 * Shows a paged list of reviews for one product: pull down reloads page 1 and pull up fetches the
 * next page. The product ID and a ready-made count label come from the launching Intent's extras.
 * getData configures the refresh view and starts a refresh, and the refresh listener from
 * setListener sets the page cursor and calls getMoreCommentData. The network callback returns to
 * the UI thread, stops the refresh indicators and passes a successful reply to
 * handleGoodsCommentRespond, which records the page total and merges rows into the list behind the
 * ListView. Tapping a review picture opens a full-screen viewer that can also write that picture
 * as a PNG into app storage.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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
import com.galtevia.pifashangcheng.request.GoodsCommentRequest;
import com.galtevia.pifashangcheng.respond.GoodsCommentRespond;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 更多商品评价
 */

public class MoreCommentActivity extends BaseActivity{
    /**
     * ButterKnife fills these view fields in onCreate, so they are null until bind has run and
     * must not be read before it.
     */
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    @BindView(R.id.ivShareTag)
    ImageView ivShareTag;
    /**
     * Receives the count text from the extras as-is; if the extras carry no count, the label keeps
     * whatever the layout gives it.
     */
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Both adapters in this class are set on this list: setGoodsCommentData sets the server-row
     * adapter and initCommentData sets CommentAdapter, so whichever runs last decides what is
     * shown.
     */
    @BindView(R.id.lv_comment)
    MyListView lvComment;
    /**
     * Page requests start only from this view's listener, through onRefresh and onLoadMore.
     */
    @BindView(R.id.xRVRefresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.xSVContent)
    XScrollView xSVContent;

    /**
     * Read from the "uid" preference in getSharedPreferencesData; it is null when no value is
     * stored.
     */
    private String userID;
    /**
     * Product ID from the Intent extras, sent as the request id; when the extras lack it the field
     * stays null and requests are still sent.
     */
    private String goodsID;
    /**
     * Every distinct row received so far across pages, in arrival order. It is created on the
     * first non-empty page and never reassigned after that, and the row adapter is built from this
     * same object, so later pages are added to it in place.
     */
    private ArrayList<GoodsCommentRespond.GoodsCommentRespondItem> goodsCommentRespondItemArrayList;
    /**
     * Built once, on the first non-empty page; later pages only call notifyDataSetChanged on it.
     */
    private GoodsCommentRespond.GoodsCommentRespondItemAdapter goodsCommentRespondItemAdapter;
    /**
     * Page total from the last successful reply's totalPage. It stays 0 until such a reply
     * arrives, so a pull-up before the first load asks for page 1 and is refused because 1 > 0.
     */
    private int maxIndex;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * 1-based page number of the request in flight or last loaded. onRefresh sets it to 1,
     * onLoadMore increments it, and a failed request moves it back by one unless it is already 1.
     */
    private int currentIndex;

    /**
     * Rows for CommentAdapter, filled only by initCommentData.
     */
    private ArrayList<Comment> commentArrayList;
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs before initView so that the @BindView fields are set by the time
        // any later step reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment);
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
        // Sets up the title bar, then the review list; the list setup both reads the extras and
        // starts the first request.
        initTopBar();
        initMoreComment();
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {

    }

    /**
     * 初始化更多评论
     */
    private void initMoreComment() {
        // Order matters here: the extras are read and the header and footer installed before
        // startRefresh, so the first request already carries goodsID.
        getMoreCommentFromLocal();
        getMoreCommentFromServer();
    }

    /**
     * 从本地获取更多评论
     */
    private void getMoreCommentFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Both gestures are enabled. In setListener, pulling down leads to onRefresh and pulling
        // up leads to onLoadMore.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(true);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * 获取SharedPreferences中的数据
     */
    private void getSharedPreferencesData() {
        // Opens the preferences file whose name comes from the config string resource, in private
        // mode.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this,getString(R.string.config), MODE_PRIVATE);
        userID = sharedPreferences.getString("uid",null);
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, goodsID stays null and tvCount is left unchanged. An empty count
        // string is also skipped.
        if(bundle != null){
            goodsID = bundle.getString("goodsID",null);
            String commentCount = bundle.getString("commentCount",null);
            if(!TextUtils.isEmpty(commentCount)){
                tvCount.setText(commentCount);
            }
        }
    }

    /**
     * 从服务器获取更多评论
     */
    private void getMoreCommentFromServer() {
        // startRefresh runs the pull-down refresh from code. The listener installed in setListener
        // receives it in onRefresh, which is where page 1 is actually requested.
        xRVRefresh.startRefresh();
    }

    /**
     * 获取更多评论的数据
     */
    private void getMoreCommentData() {
        // Builds a request for page currentIndex of goodsID's reviews. The whole request object is
        // serialized to one JSON string and posted as the single form field "json".
        GoodsCommentRequest goodsCommentRequest = new GoodsCommentRequest();
        goodsCommentRequest.setId(goodsID);
        // The page number is sent as a decimal string, for example "2" for the second page.
        goodsCommentRequest.setNowPage(String.valueOf(currentIndex));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(goodsCommentRequest);
        params.put("json", json);
        Log.e("[Request]", "[GoodsCommentRequest][json]" + params.get("json"));
        // OkHttp runs this callback on a background thread, so each branch posts its UI work
        // through runOnUiThread.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // stopRefresh(false) marks the pull-down as failed. Both
                                // indicators are stopped because the failed request may have come
                                // from either gesture.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                // Moves the page cursor back so the next pull-up asks for the same
                                // page again. For example, if page 3 fails, currentIndex goes from
                                // 3 to 2, and the next onLoadMore raises it to 3 again. Page 1 is
                                // never moved back to 0.
                                if(currentIndex > 1){
                                    currentIndex--;
                                }
                                Toast.makeText(MoreCommentActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        // The body is read here, on the callback thread, before the switch to the
                        // UI thread. string() consumes the body, so it is read once and only the
                        // resulting text is passed to the runnable.
                        final String result = responseBody.string();
                        Log.e("[Response]", "[GoodsCommentRespond][result]" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both indicators stop before parsing, so they also stop when the
                                // reply can't be parsed or carries an error code.
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);
                                GoodsCommentRespond goodsCommentRespond = JSONUtils.parseJSON(result, GoodsCommentRespond.class);
                                if(goodsCommentRespond != null){
                                    String resultCode = goodsCommentRespond.getResult();
                                    // Only the codes "0" and "1" lead to any action; any other
                                    // result code shows nothing.
                                    switch (resultCode){
                                        case "0":   //成功
                                            handleGoodsCommentRespond(goodsCommentRespond);
                                            break;
                                        case "1":   //失败
                                            Toast.makeText(MoreCommentActivity.this, goodsCommentRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }else{
                                    // A reply that JSONUtils can't turn into a GoodsCommentRespond
                                    // is reported with the same message as a network failure.
                                    Toast.makeText(MoreCommentActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 处理商品评价回复
     * @param goodsCommentRespond
     */
    private void handleGoodsCommentRespond(GoodsCommentRespond goodsCommentRespond) {
        if(goodsCommentRespond != null){
            /*设置最大页数*/
            String totalPage = goodsCommentRespond.getTotalPage();
            // maxIndex changes only when totalPage is present, so an empty value keeps the
            // previous limit. parseInt expects a plain integer such as "4".
            if(!TextUtils.isEmpty(totalPage)){
                maxIndex = Integer.parseInt(totalPage);
            }
            /*获取商品评价数据集*/
            ArrayList<GoodsCommentRespond.GoodsCommentRespondItem> goodsCommentRespondItemArrayList = goodsCommentRespond.getDataList();
            // An empty or missing row list clears every row shown so far, whichever page was
            // requested, and shows a no-reviews toast.
            if(goodsCommentRespondItemArrayList != null && !goodsCommentRespondItemArrayList.isEmpty()){
                setGoodsCommentData(goodsCommentRespondItemArrayList);
            }else{
                clearList();
                Toast.makeText(this, "暂无评价记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置商品评价数据
     * @param goodsCommentRespondItemArrayList
     */
    private void setGoodsCommentData(ArrayList<GoodsCommentRespond.GoodsCommentRespondItem> goodsCommentRespondItemArrayList) {
        // While lvComment is null, nothing is merged or shown.
        if(lvComment != null){
            if(this.goodsCommentRespondItemArrayList == null){
                this.goodsCommentRespondItemArrayList = new ArrayList<>();
            }
            // New rows are appended after the existing ones in reply order. For example, 10 rows
            // from page 1 followed by 10 new rows from page 2 gives 20 rows, and any incoming row
            // that matches a row already listed is skipped.
            for (GoodsCommentRespond.GoodsCommentRespondItem item:goodsCommentRespondItemArrayList) {
                boolean isContains = false;
                for (GoodsCommentRespond.GoodsCommentRespondItem item0:this.goodsCommentRespondItemArrayList) {
                    // Rows are de-duplicated by adtime, nickname and content together, so two
                    // comments with the same time by other writers or texts both show. This check
                    // is also what stops a refresh back to page 1 from appending
                    // page 1 a second time, because the list is not cleared on refresh. The scan
                    // is a nested loop, so its cost grows with existing rows times incoming rows.
                    if(TextUtils.equals(item0.getAdtime(), item.getAdtime())
                            && TextUtils.equals(item0.getNickName(), item.getNickName())
                            && TextUtils.equals(item0.getContent(), item.getContent())){
                        isContains = true;
                        break;
                    }
                }
                if(!isContains){
                    this.goodsCommentRespondItemArrayList.add(item);
                }
            }
            if(goodsCommentRespondItemAdapter == null){
                GoodsCommentRespond goodsCommentRespond = new GoodsCommentRespond();
                // GoodsCommentRespondItemAdapter is an inner class, so creating it needs an
                // enclosing GoodsCommentRespond instance. A fresh empty one is made only for that
                // purpose; the rows themselves come from this.goodsCommentRespondItemArrayList.
                goodsCommentRespondItemAdapter = goodsCommentRespond.new GoodsCommentRespondItemAdapter(this, R.layout.item_more_comment_list_v2,
                        this.goodsCommentRespondItemArrayList, new GoodsCommentRespond.GoodsCommentRespondItemAdapterCallback() {
                    @Override
                    public void onShow(int index, int subindex, ImageView iv_comment) {
                        // Maps a tap on picture subindex of row index to that picture's URL by
                        // looking both up in the activity's accumulated list, then opens the
                        // viewer from the tapped ImageView.
                        if(MoreCommentActivity.this.goodsCommentRespondItemArrayList != null && !MoreCommentActivity.this.goodsCommentRespondItemArrayList.isEmpty()){
                            GoodsCommentRespond.GoodsCommentRespondItem goodsCommentRespondItem = MoreCommentActivity.this.goodsCommentRespondItemArrayList.get(index);
                            String imageURL = goodsCommentRespondItem.getImageList().get(subindex);
                            showImage(imageURL, iv_comment);
                        }
                    }
                });
                // The adapter is attached only once; after that, the ListView redraws through
                // notifyDataSetChanged.
                lvComment.setAdapter(goodsCommentRespondItemAdapter);
            }else{
                goodsCommentRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 查看图片
     * @param imageURL
     * @param iv_data
     */
    private void showImage(final String imageURL, final ImageView iv_data) {
        // Builds an XPopup image viewer for a single URL, opened from the tapped view. The loader
        // below supplies both the displayed picture and a File for it.
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asImageViewer(iv_data, imageURL, new XPopupImageLoader() {
            @Override
            public void loadImage(int i, Object o, ImageView imageView) {
                // The viewer passes back the URL given to asImageViewer as a plain Object, so it
                // is cast back to String.
                String imgUrl = (String) o;
                // Server paths without a scheme get the server host prefixed. Anything that
                // already starts with "http" is used unchanged, which also covers "https".
                if(!imgUrl.startsWith("http")){
                    imgUrl = "http://203.0.113.10" + imgUrl;
                }
                GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imgUrl, imageView, new RequestOptions());
            }

            @Override
            public File getImageFile(Context context, Object o) {
                String imgUrl = (String) o;
                if(!imgUrl.startsWith("http")){
                    imgUrl = "http://203.0.113.10" + imgUrl;
                }
                // The file name comes from the full URL's hashCode, so the same URL always maps to
                // the same file, which FileOutputStream truncates and rewrites each time. Because
                // hashCode can be negative, names such as "-123.png" are possible.
                String fileName = getFilesDir() + File.separator + imgUrl.hashCode() + ".png";
                try {
                    // submit().get() blocks until Glide has decoded the whole bitmap. The bitmap
                    // is then written as PNG, which is lossless, so the quality value of 100 has
                    // no effect.
                    Bitmap bitmap = Glide.with(context).asBitmap().load(imgUrl).submit().get();
                    OutputStream os = new FileOutputStream(fileName);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(fileName);
                return file;
            }
        })
                .show();
    }

    /**
     * 初始化评论数据列表
     */
    private void initCommentData() {
        // Fills commentArrayList with eleven identical Comment entries, each with score "3" and
        // two picture URLs. It then sets a CommentAdapter over them on lvComment, replacing any
        // adapter already there.
        commentArrayList = new ArrayList<>();
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentArrayList.add(new Comment(
                "http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例店铺", "3",
                "2019-12-31 23:59:59", "示例店铺示例店铺示例店铺示例店铺示例店铺示例店铺" ,
                new ArrayList<String>(){{
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                    add("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png");
                }}));
        commentAdapter = new CommentAdapter(this, R.layout.item_more_comment_list, commentArrayList);
        lvComment.setAdapter(commentAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1. Rows already listed are kept, and the reply
                // is merged into them.
                currentIndex = 1;
                getMoreCommentData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The cursor advances before the check. For example, with maxIndex 3 and
                // currentIndex 3 it becomes 4, no request is sent, and the footer is stopped with
                // a last-page toast.
                currentIndex++;
                if(currentIndex <= maxIndex){
                    getMoreCommentData();
                }else{
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(MoreCommentActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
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

    /**
     * 清空列表数据
     */
    private void clearList() {
        // Empties the row list in place rather than replacing it. If the row adapter built from
        // that list exists, it is told to redraw; if no adapter exists yet, only the list is
        // cleared.
        if(goodsCommentRespondItemArrayList != null && !goodsCommentRespondItemArrayList.isEmpty()){
            goodsCommentRespondItemArrayList.clear();
        }
        if(goodsCommentRespondItemAdapter != null){
            goodsCommentRespondItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void registerReceiver() {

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

    @OnClick({R.id.ll_left, R.id.fl_share})
    public void onViewClicked(View view) {
        // ll_left goes back; fl_share only shows a short toast.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.fl_share:
                Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Value holder for one row read by CommentAdapter. score is a string, and getView matches it
     * against "1" to "5".
     */
    private class Comment{
        private String iconURL;
        private String nickname;
        private String score;
        private String time;
        private String comment;
        private ArrayList<String> urlArrayList;

        public Comment(String iconURL, String nickname, String score, String time, String comment, ArrayList<String> urlArrayList) {
            this.iconURL = iconURL;
            this.nickname = nickname;
            this.score = score;
            this.time = time;
            this.comment = comment;
            this.urlArrayList = urlArrayList;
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
    }

    /**
     * ArrayAdapter over Comment rows that inflates layout_item for each new row and reuses rows
     * through ViewHolder tags. It keeps its own reference to the list for getCount and getItem.
     */
    private class CommentAdapter extends ArrayAdapter{
        Context context;
        private int layout_item;
        private ArrayList<Comment> commentArrayList;

        public CommentAdapter(Context context, int resource, ArrayList<Comment> commentArrayList) {
            super(context, resource, commentArrayList);
            this.context = context;
            this.layout_item = resource;
            this.commentArrayList = commentArrayList;
        }

        @Override
        public int getCount() {
            return commentArrayList.size();
        }

        @Override
        public Comment getItem(int position) {
            return commentArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView brings back its old ViewHolder through the tag. Fields this
            // method skips keep the previous row's values, for example when the nickname, time or
            // comment is empty or the score matches no case.
            ViewHolder holder;
            Comment comment = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //初始化
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
                holder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
                holder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
                holder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
                holder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.ll_image = (LinearLayout) convertView.findViewById(R.id.ll_image);
                holder.ll_image1 = (LinearLayout) convertView.findViewById(R.id.ll_image1);
                holder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                holder.ll_image2 = (LinearLayout) convertView.findViewById(R.id.ll_image2);
                holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                holder.ll_image3 = (LinearLayout) convertView.findViewById(R.id.ll_image3);
                holder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //iconURL
            String iconURL = comment.getIconURL();
            // The icon is loaded with a circle crop. A path without a scheme gets the same host
            // prefix as in showImage.
            if(!TextUtils.isEmpty(iconURL)){
                if(!iconURL.startsWith("http")){
                    iconURL = "http://203.0.113.10" + iconURL;
                }
                GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, iconURL, holder.iv_icon,new RequestOptions().circleCrop() .autoClone());
            }
            //nickname
            String nickname = comment.getNickname();
            if(!TextUtils.isEmpty(nickname)){
                holder.tv_nickname.setText(nickname);
            }
            //score
            String score = comment.getScore();
            // Each case sets all five stars, so a recycled row never keeps extra selected stars.
            // For example, "2" selects stars 1 and 2 and clears stars 3 to 5. A value outside "1"
            // to "5" changes no star.
            switch (score){
                case "5":
                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
                    holder.iv_star4.setSelected(true);
                    holder.iv_star5.setSelected(true);
                    break;
                case "4":
                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
                    holder.iv_star4.setSelected(true);
                    holder.iv_star5.setSelected(false);
                    break;
                case "3":
                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(true);
                    holder.iv_star3.setSelected(true);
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
                case "1":
                    holder.iv_star1.setSelected(true);
                    holder.iv_star2.setSelected(false);
                    holder.iv_star3.setSelected(false);
                    holder.iv_star4.setSelected(false);
                    holder.iv_star5.setSelected(false);
                    break;
            }
            //time
            String time = comment.getTime();
            if(!TextUtils.isEmpty(time)){
                holder.tv_time.setText(time);
            }
            //comment
            String comment0 = comment.getComment();
            if(!TextUtils.isEmpty(comment0)){
                holder.tv_comment.setText(comment0);
            }
            // comment images, up to three
            ArrayList<String> urlArrayList = comment.getUrlArrayList();
            // There are three picture slots. Three URLs fill all three, two URLs fill two and hide
            // the third, and one URL fills one and hides the other two. More than three matches no
            // case, so only the container is made visible.
            if(urlArrayList != null && !urlArrayList.isEmpty()){
                holder.ll_image.setVisibility(View.VISIBLE);
                switch (urlArrayList.size()){
                    case 3:
                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String imageURL3_1 = urlArrayList.get(0);
                        if(!TextUtils.isEmpty(imageURL3_1)){
                            if(!imageURL3_1.startsWith("http")){
                                imageURL3_1 = "http://203.0.113.10" + imageURL3_1;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL3_1, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.VISIBLE);
                        String imageURL3_2 = urlArrayList.get(1);
                        if(!TextUtils.isEmpty(imageURL3_2)){
                            if(!imageURL3_2.startsWith("http")){
                                imageURL3_2 = "http://203.0.113.10" + imageURL3_2;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL3_2, holder.iv_image2, new RequestOptions());
                        }
                        holder.ll_image3.setVisibility(View.VISIBLE);
                        String imageURL3_3 = urlArrayList.get(2);
                        if(!TextUtils.isEmpty(imageURL3_3)){
                            if(!imageURL3_3.startsWith("http")){
                                imageURL3_3 = "http://203.0.113.10" + imageURL3_3;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL3_3, holder.iv_image3, new RequestOptions());
                        }
                        break;
                    case 2:
                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String imageURL2_1 = urlArrayList.get(0);
                        if(!TextUtils.isEmpty(imageURL2_1)){
                            if(!imageURL2_1.startsWith("http")){
                                imageURL2_1 = "http://203.0.113.10" + imageURL2_1;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL2_1, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.VISIBLE);
                        String imageURL2_2 = urlArrayList.get(1);
                        if(!TextUtils.isEmpty(imageURL2_2)){
                            if(!imageURL2_2.startsWith("http")){
                                imageURL2_2 = "http://203.0.113.10" + imageURL2_2;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL2_2, holder.iv_image2, new RequestOptions());
                        }
                        // INVISIBLE rather than GONE keeps the empty slot's layout space.
                        holder.ll_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        holder.ll_image.setVisibility(View.VISIBLE);
                        holder.ll_image1.setVisibility(View.VISIBLE);
                        String imageURL1_1 = urlArrayList.get(0);
                        if(!TextUtils.isEmpty(imageURL1_1)){
                            if(!imageURL1_1.startsWith("http")){
                                imageURL1_1 = "http://203.0.113.10" + imageURL1_1;
                            }
                            GlideUtils.getInstance().glideLoad(MoreCommentActivity.this, imageURL1_1, holder.iv_image1, new RequestOptions());
                        }
                        holder.ll_image2.setVisibility(View.INVISIBLE);
                        holder.ll_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 0:
                        holder.ll_image.setVisibility(View.GONE);
                        break;
                }
            }else{
                // With no picture URLs, the whole picture row is removed from the layout.
                holder.ll_image.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches each row's child views after the first findViewById pass, so recycled rows skip
         * those lookups.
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
        }
    }
}
