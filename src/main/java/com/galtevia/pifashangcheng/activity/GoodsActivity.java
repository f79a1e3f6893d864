/*
 * Displays one product's detail screen, loaded from the server and reloaded by pull-down, and lets
 * a logged-in user favourite the product, share it, chat with or visit its shop, add chosen
 * specification quantities to the cart, or go straight to checkout. The goods ID comes from the
 * launching intent and the user ID from shared preferences, and both are read before the refresh
 * view's listener fires getGoodsInforData. The UI-thread callback of that request hands the parsed
 * reply to setGoodsInforData. That method fills the views and merges banner images, description
 * images, specifications and comments into lists owned by the activity, which their adapters hold
 * by reference; duplicates are dropped, so a repeated refresh does not repeat rows. The order
 * popup shares the specification adapter: its add and subtract callbacks keep per-item counts plus
 * the popup's running count and total, and orderGoods or buyGoods read those counts on confirm,
 * before the dismissal resets every count to zero.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.ImageAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.CollectionRequest;
import com.galtevia.pifashangcheng.request.GoodsInforRequest;
import com.galtevia.pifashangcheng.request.OrderGoodsRequest;
import com.galtevia.pifashangcheng.request.OrderGoodsRequest.OrderGoodsRequestItem;
import com.galtevia.pifashangcheng.respond.CartRespond;
import com.galtevia.pifashangcheng.respond.CollectionRespond;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond.CommentItem;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond.SpecificationItem;
import com.galtevia.pifashangcheng.respond.GoodsInforRespond.SpecificationItemCallback;
import com.galtevia.pifashangcheng.respond.OrderGoodsRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.ui.OrderBottomPopupView_v2;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.LogUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Nothing is restored from the saved instance state. Every value shown comes from the latest
 * server reply, or from the intent and preferences read at start, so recreating the activity
 * simply fetches everything again.
 */
public class GoodsActivity extends BaseActivity {
    /**
     * Price strings kept from the last reply. Which ones are filled depends on the branch
     * setGoodsInforData takes: dzPrice when isDiscount is "1", qgPrice when isQianggou is "1", and
     * goodsPrice in every branch.
     */
    private String dzPrice;
    private String goodsPrice;
    private String goodsPriceDes;
    private String qgPrice;
    /**
     * Cover image path from the reply; both the order popup header and the checkout payload built
     * in buyGoods reuse it.
     */
    private String fmImage;
    /**
     * Pull-to-refresh container. Starting its refresh, whether from the user's pull, from
     * initGoodsFromServer or after adding to the cart, is the only path that sends the goods
     * request.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.bn_AD)
    Banner bnAD;
    ImageView ivShareTag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_priceDes)
    TextView tvPriceDes;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_commentCount)
    TextView tvCommentCount;
    @BindView(R.id.tv_oldPrice)
    TextView tvOldPrice;
    @BindView(R.id.fl_oldPrice)
    FrameLayout flOldPrice;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_name)
    TextView tvName;
    ImageView ivOrderTag;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_note)
    LinearLayout llNote;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.ll_sendTitle)
    LinearLayout llSendTitle;
    @BindView(R.id.tv_sendTitle)
    TextView tvSendTitle;
    @BindView(R.id.tv_sendContent)
    TextView tvSendContent;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.tv_content)
    TextView tvContent;
    LinearLayout llMerchant;
    TextView tvCommentMore;
    LinearLayout llLeft;
    CardView cvTop;
    ImageView ivTop;
    LinearLayout llService;
    LinearLayout llCollection;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    FrameLayout flOrder;
    FrameLayout flShare;
    Button btOrder;
    Button btBuy;
    /**
     * Scroll container of the page. The layout listener on lvImage scrolls it back to the top
     * after the description images have been laid out.
     */
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    /**
     * Description image list, fed by descImageAdapter. Its layout changes drive the descImageCount
     * countdown set up in setListener.
     */
    @BindView(R.id.lv_image)
    MyListView lvImage;
    /**
     * Comment list, fed by commentItemAdapter once the first reply that carries comments arrives.
     */
    @BindView(R.id.lv_comment)
    MyListView lvComment;
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Request codes that onRequestPermissionsResult uses to decide whether a returning grant
     * should retry dialling or sharing.
     */
    private final static int REQUEST_PERMISSIONS_CALL = 0;
    private final static int REQUEST_PERMISSIONS_SHARE = 1;
    private UMShareListener umShareListener;
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    private GoodsSpecificationAdapter goodsSpecificationAdapter;
    private ArrayList<String> adImageArrayList;
    private ArrayList<String> bnADArrayList;
    private ArrayList<Comment> commentArrayList;
    /**
     * Merged comments from every reply so far. commentItemAdapter holds this same list, so
     * appending to it and then notifying the adapter is enough to show new rows.
     */
    private ArrayList<GoodsInforRespond.CommentItem> commentItemArrayList;
    /**
     * Merged specifications. The same objects carry the quantities chosen in the order popup, so
     * this list is also the source orderGoods and buyGoods read, and the popup's onDismiss zeroes
     * the counts here.
     */
    private ArrayList<GoodsInforRespond.SpecificationItem> specificationItemArrayList;
    private CommentAdapter commentAdapter;
    /**
     * Created once, on the first reply with comments; later replies only notify it.
     */
    private GoodsInforRespond.CommentItemAdapter commentItemAdapter;
    /**
     * Created once, on the first reply with specifications. The price type it receives is fixed at
     * that moment, so later changes to isDiscount or isQianggou do not reach it.
     */
    private GoodsInforRespond.SpecificationItemAdapter specificationItemAdapter;
    private int currentIndex;
    /**
     * Latest order popup. The specification callbacks return early while it is null, and they look
     * up the count, price and submit views inside its content view.
     */
    private BasePopupView buyPopupView;
    private int maxIndex;
    private boolean isRuningAnimOut;
    /**
     * Set to 0 by order() and to 1 by buy() just before the popup opens. onConfirm switches on it:
     * 0 adds to the cart, and 1 checks the minimums and then opens checkout.
     */
    private int currentPopupViewDataType;
    /**
     * Shop identity from the reply. It is the chat target in service2 and is passed to the
     * merchant and ticket screens and into the checkout payload.
     */
    private String shopId;
    private String shopName;
    private String content;
    /**
     * Minimum total quantity as a decimal string. It is parsed with Integer.parseInt in onSub and
     * onConfirm; when it is empty, the minimum is 0.
     */
    private String minNum;
    /**
     * Minimum order amount as a decimal string. onConfirm parses it with Double.parseDouble before
     * allowing buy-now checkout.
     */
    private String qisongPrice;
    /**
     * userID comes from preferences and goodsID from the intent; the other values are copied from
     * the last reply. isCollection mirrors the favourite icon, and "1" means selected.
     */
    private String userID, kefuTel, goodsID, goodsName, saleNum, evaluateCount, isCollection, isDiscount, isQianggou;
    @BindView(R.id.v_save)
    View vSave;
    @BindView(R.id.v_name)
    View vName;
    @BindView(R.id.v_other)
    View vOther;
    @BindView(R.id.v_type)
    View vType;
    private ImageAdapter descImageAdapter, imageAdapter;
    private ArrayList<String> descImageArrayList, imageArrayList;
    /**
     * Countdown of description-image layout passes. setGoodsInforImage sets it to the merged list
     * size, and each lvImage layout change lowers it by one.
     */
    private int descImageCount;
    private UMShareAPI uumShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_v2);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {
    }

    /**
     * initGoods reads the IDs first and only then starts the refresh, because the request body is
     * built from userID and goodsID.
     */
    @Override
    protected void getData() {
        initTopBar();
        initGoods();
    }

    private void initGoods() {
        initGoodsFromLocal();
        initGoodsFromServer();
    }

    /**
     * No request is sent here directly. startRefresh makes the refresh view call the listener's
     * onRefresh(), which calls getGoodsInforData, so the listener from setListener must already be
     * registered.
     */
    private void initGoodsFromServer() {
        xRVRefresh.startRefresh();
    }

    /**
     * Serialises a GoodsInforRequest to JSON, sends it as the single form field "json" in a POST,
     * and handles the reply on the UI thread. A failure stops the header with a failed state and
     * shows a network-error toast. On a reply, result "0" fills the page, "1" shows the server's
     * note, and any other code is ignored. A body that cannot be parsed gets the same toast as a
     * network failure.
     */
    private void getGoodsInforData() {
        GoodsInforRequest goodsInforRequest = new GoodsInforRequest();
        goodsInforRequest.setUid(userID);
        goodsInforRequest.setId(goodsID);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("json", JSONUtils.parseJSON(goodsInforRequest));
        LogUtils.e("[Request]", "[GoodsInforRequest][json]" + linkedHashMap.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", linkedHashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh(false) marks the pull as failed. stopLoadMore is called as
                        // well, so neither indicator stays spinning.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread, because reading it is
                // blocking I/O. Only the finished string is passed to runOnUiThread, since views
                // may be touched only on the main thread.
                final String result = response.body().string();
                LogUtils.e("[Response]", "[GoodsInforRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        GoodsInforRespond goodsInforRespond = JSONUtils.parseJSON(result, GoodsInforRespond.class);
                        if (goodsInforRespond != null) {
                            String resultCode = goodsInforRespond.getResult();
                            switch (resultCode) {
                                case "0":
                                    handleGoodsInforRespond(goodsInforRespond);
                                    break;
                                case "1":
                                    Toast.makeText(GoodsActivity.this, goodsInforRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a reply whose result is "0" reaches this point from getGoodsInforData.
     */
    private void handleGoodsInforRespond(GoodsInforRespond goodsInforRespond) {
        if (goodsInforRespond != null) {
            setGoodsInforData(goodsInforRespond);
        }
    }

    /**
     * Copies the reply into views and fields. Text fields are set only when the new value is
     * non-empty, so an empty value leaves the earlier text in place, while optional rows are shown
     * or hidden to match. The frozen-user check runs both first and last: the price branches below
     * can make flOldPrice visible again, and the final check hides the title and prices once more
     * after that.
     */
    private void setGoodsInforData(GoodsInforRespond goodsInforRespond) {
        // 冻结用户隐藏价格
        if (UserStateUtils.isFreezed(GoodsActivity.this)) {
            tvTitle.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            flOldPrice.setVisibility(View.GONE);
        }
        ArrayList<String> lbImageList = goodsInforRespond.getLbImageList();
        if (lbImageList != null && !lbImageList.isEmpty()) {
            setBNData(lbImageList);
        }
        goodsName = goodsInforRespond.getName();
        if (!TextUtils.isEmpty(goodsName)) {
            tvTitle.setText(goodsName);
        }
        isDiscount = goodsInforRespond.getIsDiscount();
        isQianggou = goodsInforRespond.getIsQianggou();
        // The discount price wins over the qianggou price, which wins over the plain price. For
        // example, isDiscount "1" with dzPrice "8.50" and price "10.00" shows 8.50 as the price
        // and 10.00 as the old price. With neither flag set to "1", the plain price is shown and
        // the old-price frame is hidden.
        if (!TextUtils.isEmpty(isDiscount) && "1".equals(isDiscount)) {
            dzPrice = goodsInforRespond.getDzPrice();
            if (!TextUtils.isEmpty(dzPrice)) {
                tvPrice.setText(dzPrice);
            }
            goodsPrice = goodsInforRespond.getPrice();
            if (TextUtils.isEmpty(goodsPrice)) {
                flOldPrice.setVisibility(View.GONE);
            } else {
                tvOldPrice.setText(goodsPrice);
                flOldPrice.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(isQianggou) && "1".equals(isQianggou)) {
            qgPrice = goodsInforRespond.getQgPrice();
            if (!TextUtils.isEmpty(qgPrice)) {
                tvPrice.setText(qgPrice);
            }
            goodsPrice = goodsInforRespond.getPrice();
            if (TextUtils.isEmpty(goodsPrice)) {
                flOldPrice.setVisibility(View.GONE);
            } else {
                tvOldPrice.setText(goodsPrice);
                flOldPrice.setVisibility(View.VISIBLE);
            }
        } else {
            goodsPrice = goodsInforRespond.getPrice();
            if (!TextUtils.isEmpty(goodsPrice)) {
                tvPrice.setText(goodsPrice);
            }
            flOldPrice.setVisibility(View.GONE);
        }
        // The jgms value is a caption under the price; its view is hidden whenever the value is
        // empty.
        goodsPriceDes = goodsInforRespond.getJgms();
        if (TextUtils.isEmpty(goodsPriceDes)) {
            tvPriceDes.setVisibility(View.GONE);
        } else {
            tvPriceDes.setText(goodsPriceDes);
            tvPriceDes.setVisibility(View.VISIBLE);
        }
        saleNum = goodsInforRespond.getSaleNum();
        if (!TextUtils.isEmpty(saleNum)) {
            tvCount.setText(saleNum);
        }
        evaluateCount = goodsInforRespond.getEvaluateCount();
        if (!TextUtils.isEmpty(evaluateCount)) {
            tvCommentCount.setText(evaluateCount);
        }
        content = goodsInforRespond.getContent();
        if (!TextUtils.isEmpty(content)) {
            // The content arrives as HTML and is rendered with Html.fromHtml instead of being
            // shown as raw markup.
            tvContent.setText(Html.fromHtml(content));
        }
        ArrayList<String> descImages = goodsInforRespond.getDescImages();
        if (descImages != null && !descImages.isEmpty()) {
            setGoodsInforImage(descImages);
        }
        isCollection = goodsInforRespond.getIsCollection();
        if (!TextUtils.isEmpty(isCollection)) {
            // Sets the favourite icon from the server flag: "1" means selected, and any other
            // non-empty value means not selected.
            ivCollection.setSelected("1".equals(isCollection));
        }
        // These values are not shown here; they are kept for the actions that run later. kefuTel
        // is the number callService dials, the shop fields serve chat and navigation, minNum and
        // qisongPrice serve the buy checks, and fmImage serves the popup and checkout.
        kefuTel = goodsInforRespond.getKefuTel();
        shopId = goodsInforRespond.getShopId();
        shopName = goodsInforRespond.getShopName();
        minNum = goodsInforRespond.getMinNum();
        qisongPrice = goodsInforRespond.getQisongPrice();
        fmImage = goodsInforRespond.getFmImage();
        String cpmc = goodsInforRespond.getCpmc();
        // Each optional attribute row, together with its divider view, is visible only when its
        // value is non-empty.
        if (!TextUtils.isEmpty(cpmc)) {
            tvName.setText(cpmc);
            llName.setVisibility(View.VISIBLE);
            vName.setVisibility(View.VISIBLE);
        } else {
            llName.setVisibility(View.GONE);
            vName.setVisibility(View.GONE);
        }
        String bzq = goodsInforRespond.getBzq();
        if (!TextUtils.isEmpty(bzq)) {
            tvTime.setText(bzq);
            llTime.setVisibility(View.VISIBLE);
        } else {
            llTime.setVisibility(View.GONE);
        }
        String jhl = goodsInforRespond.getJhl();
        if (!TextUtils.isEmpty(jhl)) {
            tvWeight.setText(jhl);
            llWeight.setVisibility(View.VISIBLE);
        } else {
            llWeight.setVisibility(View.GONE);
        }
        // The group that holds the bzq and jhl rows is hidden only when both are empty; if either
        // one has text, the group and its divider stay visible.
        if (TextUtils.isEmpty(bzq) && TextUtils.isEmpty(jhl)) {
            llOther.setVisibility(View.GONE);
            vOther.setVisibility(View.GONE);
        } else {
            llOther.setVisibility(View.VISIBLE);
            vOther.setVisibility(View.VISIBLE);
        }
        String cpgg = goodsInforRespond.getCpgg();
        if (!TextUtils.isEmpty(cpgg)) {
            tvType.setText(cpgg);
            llType.setVisibility(View.VISIBLE);
            vType.setVisibility(View.VISIBLE);
        } else {
            llType.setVisibility(View.GONE);
            vType.setVisibility(View.GONE);
        }
        String ccff = goodsInforRespond.getCcff();
        if (!TextUtils.isEmpty(ccff)) {
            tvSave.setText(ccff);
            llSave.setVisibility(View.VISIBLE);
            vSave.setVisibility(View.VISIBLE);
        } else {
            llSave.setVisibility(View.GONE);
            vSave.setVisibility(View.GONE);
        }
        String zy = goodsInforRespond.getZy();
        if (!TextUtils.isEmpty(zy)) {
            tvNote.setText(zy);
            llNote.setVisibility(View.VISIBLE);
        } else {
            llNote.setVisibility(View.GONE);
        }
        String psbt = goodsInforRespond.getPsbt();
        if (!TextUtils.isEmpty(psbt)) {
            tvSendTitle.setText(psbt);
            // The typeface is loaded from the app's assets each time psbt is non-empty.
            tvSendTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pfsc.ttf"));
            llSendTitle.setVisibility(View.VISIBLE);
        } else {
            llSendTitle.setVisibility(View.GONE);
        }
        String psnr = goodsInforRespond.getPsnr();
        if (!TextUtils.isEmpty(psnr)) {
            tvSendContent.setText(psnr);
            tvSendContent.setVisibility(View.VISIBLE);
        } else {
            tvSendContent.setVisibility(View.GONE);
        }
        // The whole psbt/psnr block is hidden only when both values are empty.
        if (TextUtils.isEmpty(psbt) && TextUtils.isEmpty(psnr)) {
            llSend.setVisibility(View.GONE);
        } else {
            llSend.setVisibility(View.VISIBLE);
        }
        ArrayList<SpecificationItem> specificationList = goodsInforRespond.getSpecificationList();
        if (specificationList != null && !specificationList.isEmpty()) {
            setGoodsSpecification(specificationList);
        }
        ArrayList<GoodsInforRespond.CommentItem> dataList = goodsInforRespond.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            setGoodsComment(dataList);
        }
        if (UserStateUtils.isFreezed(GoodsActivity.this)) {
            tvTitle.setVisibility(View.GONE);
            llPrice.setVisibility(View.GONE);
            flOldPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Appends only the comments not already present, where a match needs the same nickname, icon,
     * time and content. For example, if 3 comments arrive and 1 matches a stored one, 2 are
     * appended. The adapter is built around the stored list on first use; afterwards a notify
     * redraws the grown list. Nothing happens when lvComment is null.
     */
    private void setGoodsComment(ArrayList<CommentItem> dataList) {
        if (lvComment != null) {
            if (commentItemArrayList == null) {
                commentItemArrayList = new ArrayList<>();
            }
            for (CommentItem newCommentItem : dataList) {
                boolean isNewItem = true;
                for (CommentItem oldCommentItem : commentItemArrayList) {
                    if (oldCommentItem.getNickName().equals(newCommentItem.getNickName())
                            && oldCommentItem.getUserIcon().equals(newCommentItem.getUserIcon())
                            && oldCommentItem.getAdtime().equals(newCommentItem.getAdtime())
                            && oldCommentItem.getContent().equals(newCommentItem.getContent())
                    ) {
                        isNewItem = false;
                        break;
                    }
                }
                if (isNewItem) {
                    commentItemArrayList.add(newCommentItem);
                }
            }
            if (commentItemAdapter == null) {
                // CommentItemAdapter is an inner class of GoodsInforRespond, so Java needs an
                // enclosing instance to create it; the new, empty GoodsInforRespond serves only as
                // that enclosing instance.
                commentItemAdapter = new GoodsInforRespond().new CommentItemAdapter(this, R.layout.item_comment_list_v2, commentItemArrayList, new GoodsInforRespond.CommentItemAdapterCallback() {
                    @Override
                    public void onShow(int position1, int position2, ImageView imageView) {
                        if (commentItemArrayList != null && !commentItemArrayList.isEmpty()) {
                            String imgURL = commentItemArrayList.get(position1).getImageList().get(position2);
                            if (!TextUtils.isEmpty(imgURL)) {
                                showImage(imageView, imgURL);
                            }
                        }
                    }
                });
                lvComment.setAdapter(commentItemAdapter);
            } else {
                commentItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges the new specifications into specificationItemArrayList, skipping any that equal one
     * already stored. The check uses SpecificationItem.equals, so that method decides what counts
     * as a duplicate. The adapter receives a price type matching the setGoodsInforData branches: 2
     * for discount, 1 for qianggou, 0 for the plain price.
     */
    private void setGoodsSpecification(ArrayList<SpecificationItem> specificationList) {
        if (specificationList != null && !specificationList.isEmpty()) {
            if (specificationItemArrayList == null) {
                specificationItemArrayList = new ArrayList<>();
            }
            for (SpecificationItem newSpecificationItem : specificationList) {
                boolean flag = true;
                for (SpecificationItem oldSpecificationItem : specificationItemArrayList) {
                    if (oldSpecificationItem.equals(newSpecificationItem)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    specificationItemArrayList.add(newSpecificationItem);
                }
            }
            if (specificationItemAdapter == null) {
                int priceType;
                if (!TextUtils.isEmpty(isDiscount) && "1".equals(isDiscount)) {
                    priceType = 2;
                } else if (!TextUtils.isEmpty(isQianggou) && "1".equals(isQianggou)) {
                    priceType = 1;
                } else {
                    priceType = 0;
                }
                specificationItemAdapter = new GoodsInforRespond().new SpecificationItemAdapter(GoodsActivity.this, R.layout.item_goods_specification_list, specificationItemArrayList, priceType, new SpecificationItemCallback() {
                    @Override
                    public void onAdd(int position) {
                        if (buyPopupView != null) {
                            View view = buyPopupView.getPopupContentView();
                            if (view != null) {
                                SpecificationItem specificationItem = specificationItemArrayList.get(position);
                                // The count is kept on the shared item, so it survives adapter
                                // redraws until the popup's onDismiss resets it.
                                int virtualCount = specificationItem.getCount() + 1;
                                if (virtualCount <= Integer.parseInt(specificationItem.getStock())) {
                                    specificationItem.setCount(virtualCount);
                                    specificationItemAdapter.notifyDataSetChanged();
                                    TextView tv_count = view.findViewById(R.id.tv_count);
                                    TextView tv_price = view.findViewById(R.id.tv_price);
                                    Button bt_handIn = view.findViewById(R.id.bt_handIn);
                                    if (tv_count != null && tv_price != null && bt_handIn != null) {
                                        // The popup's total count is not recomputed; it is read
                                        // back from its own text and adjusted by one, so these
                                        // callbacks must remain the only code that changes it.
                                        int count = Integer.parseInt(tv_count.getText().toString()) + 1;
                                        tv_count.setText(String.valueOf(count));
                                        String singlePrice;
                                        if (!TextUtils.isEmpty(isDiscount) && "1".equals(isDiscount)) {
                                            singlePrice = specificationItem.getDzPrice();
                                        } else if (!TextUtils.isEmpty(isQianggou) && "1".equals(isQianggou)) {
                                            singlePrice = specificationItem.getQgPrice();
                                        } else {
                                            singlePrice = specificationItem.getPrice();
                                        }
                                        if (!TextUtils.isEmpty(singlePrice)){
                                            double price = Double.parseDouble(tv_price.getText().toString()) + Double.parseDouble(singlePrice);
                                            tv_price.setText(new DecimalFormat("0.00").format(price > 0 ? price : 0));
                                            // The submit button is enabled only while both the
                                            // total count and the total price are positive.
                                            bt_handIn.setEnabled(count > 0 && price > 0);
                                        }
                                    }
                                } else {
                                    // Explains that the quantity may not go above the stock figure
                                    // shown in parentheses.
                                    showText("温馨提示", "购买数量不可大于库存数量 (" + specificationItem.getStock() + " 件)");
                                }
                            }
                        }
                    }

                    @Override
                    public void onSub(int position) {
                        if (buyPopupView != null) {
                            View view = buyPopupView.getPopupContentView();
                            if (view != null) {
                                SpecificationItem specificationItem = specificationItemArrayList.get(position);
                                int virtualCount = specificationItem.getCount() - 1;
                                if (virtualCount >= 0) {
                                    TextView tv_count = view.findViewById(R.id.tv_count);
                                    if (tv_count != null) {
                                        String orderCountStr = tv_count.getText().toString();
                                        int totalOrderCount;
                                        // An empty count text is treated as zero instead of being
                                        // parsed.
                                        if (TextUtils.isEmpty(orderCountStr)) {
                                            totalOrderCount = 0;
                                        } else {
                                            totalOrderCount = Integer.parseInt(orderCountStr);
                                        }
                                        int minCount = 0;
                                        if (!TextUtils.isEmpty(minNum)) {
                                            minCount = Integer.parseInt(minNum);
                                        }
                                        if (totalOrderCount - 1 >= minCount) {
                                            specificationItem.setCount(virtualCount);
                                            specificationItemAdapter.notifyDataSetChanged();
                                            TextView tv_price = view.findViewById(R.id.tv_price);
                                            Button bt_handIn = view.findViewById(R.id.bt_handIn);
                                            if (tv_price != null && bt_handIn != null) {
                                                int count = Integer.parseInt(tv_count.getText().toString()) - 1;
                                                tv_count.setText(String.valueOf(count));
                                                String singlePrice;
                                                if (!TextUtils.isEmpty(isDiscount) && "1".equals(isDiscount)) {
                                                    singlePrice = specificationItem.getDzPrice();
                                                } else if (!TextUtils.isEmpty(isQianggou) && "1".equals(isQianggou)) {
                                                    singlePrice = specificationItem.getQgPrice();
                                                } else {
                                                    singlePrice = specificationItem.getPrice();
                                                }
                                                if (!TextUtils.isEmpty(singlePrice)){
                                                    // The new total is shown clamped at zero and
                                                    // formatted with two decimals; the submit button
                                                    // follows the same positive-count and positive-price
                                                    // rule as in onAdd.
                                                    double price = Double.parseDouble(tv_price.getText().toString()) - Double.parseDouble(singlePrice);
                                                    tv_price.setText(new DecimalFormat("0.00").format(price > 0 ? price : 0));
                                                    bt_handIn.setEnabled(count > 0 && price > 0);
                                                }
                                            }
                                        } else {
                                            showText("温馨提示", "所有规格购买总量不可小于起送数量 (" + minCount + " 件)");
                                        }
                                    }
                                } else {
                                    showText("温馨提示", "单个规格购买数量不可小于 0 件");
                                }
                            }
                        }
                    }
                });
            } else {
                specificationItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a one-off notice popup with the given title and text. Neither choice runs any code
     * here, so the popup only informs.
     */
    private void showText(String title, String content) {
        ConfirmTextView confirmImageView = new ConfirmTextView(GoodsActivity.this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        new XPopup.Builder(GoodsActivity.this).asCustom(confirmImageView).show();
    }

    /**
     * Merges description image URLs, skipping exact string duplicates, and creates the image
     * adapter over the stored list on first use. Tapping an image opens the full-screen viewer
     * when the position is within range. descImageCount is then set to the full merged size, which
     * restarts the scroll-to-top countdown in the layout listener.
     */
    private void setGoodsInforImage(ArrayList<String> descImages) {
        if (descImages != null && !descImages.isEmpty()) {
            if (descImageArrayList == null) {
                descImageArrayList = new ArrayList<>();
            }
            for (String newImage : descImages) {
                boolean flag = true;
                for (String oldImage : descImageArrayList) {
                    if (oldImage.equals(newImage)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    descImageArrayList.add(newImage);
                }
            }
            if (descImageAdapter == null) {
                descImageAdapter = new ImageAdapter(this, R.layout.item_image, descImageArrayList, new ImageAdapter.Callback() {
                    @Override
                    public void onClick(int position, ImageView imageView) {
                        if (descImageArrayList != null && descImageArrayList.size() > position) {
                            String imgURL = descImageArrayList.get(position);
                            if (!TextUtils.isEmpty(imgURL)) {
                                showImage(imageView, imgURL);
                            }
                        }
                    }
                });
                lvImage.setAdapter(descImageAdapter);
            } else {
                descImageAdapter.notifyDataSetChanged();
            }
            descImageCount = descImageArrayList.size();
        }
    }

    /**
     * Merges banner URLs, skipping exact duplicates, and then reconfigures and restarts the banner
     * over the merged list. The banner advances every 3000 ms. Images load centre-cropped and skip
     * Glide's memory cache.
     */
    private void setBNData(ArrayList<String> lbImageList) {
        if (lbImageList != null && !lbImageList.isEmpty()) {
            if (bnADArrayList == null) {
                bnADArrayList = new ArrayList<>();
            }
            for (String newBN : lbImageList) {
                boolean flag = true;
                for (String oldBN : bnADArrayList) {
                    if (oldBN.equals(newBN)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    bnADArrayList.add(newBN);
                }
            }
            bnAD.setImages(bnADArrayList)
                    .setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // Paths that do not start with "http" are treated as relative and
                            // prefixed with the server host before loading.
                            String url = (String) path;
                            GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : ("http://203.0.113.10" + url), imageView,
                                    new RequestOptions()
                                            .transforms(new CenterCrop())
                                            .skipMemoryCache(true));
                        }
                    })
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(3000)
                    .isAutoPlay(true)
                    .setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }
                    })
                    .start();
        }
    }

    /**
     * Builds two fixed comment entries and shows them through the local CommentAdapter, which
     * replaces whatever adapter lvComment had.
     */
    private void initCommentData() {
        commentArrayList = new ArrayList<>();
        Comment comment0 = new Comment("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg",
                "示例用户", "3", "2019-12-31 23:59:59", "示例用户示例用户示例用户示例用户示例用户示例用户",
                new ArrayList<String>() {{
                    add("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg");
                    add("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg");
                }});
        commentArrayList.add(comment0);
        Comment comment1 = new Comment("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg",
                "示例用户", "5", "2019-12-31 23:59:59", "示例用户示例用户示例用户示例用户示例用户示例用户",
                new ArrayList<String>() {{
                    add("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg");
                    add("http://203.0.113.20/userfiles/files/2019/7/201907111611297671.jpg");
                }});
        commentArrayList.add(comment1);
        commentAdapter = new CommentAdapter(this, R.layout.item_more_comment_list, commentArrayList);
        lvComment.setAdapter(commentAdapter);
    }

    /**
     * Fills the banner from a fixed list of absolute image URLs. A tap shows a toast with the
     * tapped position.
     */
    private void initBNADData() {
        adImageArrayList = new ArrayList<>();
        adImageArrayList.add("http://g.hiphotos.baidu.com/image/pic/item/203fb80e7bec54e7f0e0839fb7389b504fc26a27.jpg");
        adImageArrayList.add("http://g.hiphotos.baidu.com/image/pic/item/c2cec3fdfc03924590b2a9b58d94a4c27d1e2500.jpg");
        adImageArrayList.add("http://b.hiphotos.baidu.com/image/pic/item/63d9f2d3572c11df7831c799692762d0f603c2ac.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/0b46f21fbe096b63ed734aef06338744ebf8ac22.jpg");
        adImageArrayList.add("http://c.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbf9ae4def094f78f0f736180a.jpg");
        adImageArrayList.add("http://e.hiphotos.baidu.com/image/pic/item/d4628535e5dde711341fad4dadefce1b9c1661b8.jpg");
        adImageArrayList.add("http://a.hiphotos.baidu.com/image/pic/item/738b4710b912c8fc9333ac77f6039245d7882143.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/cdbf6c81800a19d88fc3debf39fa828ba71e4643.jpg");
        adImageArrayList.add("http://d.hiphotos.baidu.com/image/pic/item/c9fcc3cec3fdfc03c197b902de3f8794a5c22698.jpg");
        adImageArrayList.add("http://h.hiphotos.baidu.com/image/pic/item/91529822720e0cf3101814410046f21fbf09aa99.jpg");
        bnAD.setImages(adImageArrayList)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        String url = (String) path;
                        GlideUtils.getInstance().glideLoad((BaseActivity) context, url.startsWith("http") ? url : ("http://203.0.113.10" + url), imageView,
                                new RequestOptions()
                                        .transforms(new CenterCrop())
                                        .skipMemoryCache(true));
                    }
                })
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(3000)
                .isAutoPlay(true)
                .setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Toast.makeText(GoodsActivity.this, "[OnBannerClick][position]" + position, Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Reads goodsID and then userID, both of which the request needs. It enables pull-down refresh
     * but not pull-up loading, installs the custom header and footer views, and prepares sharing.
     */
    private void initGoodsFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        initUM();
    }

    /**
     * Creates the share API handle and the listener that share() attaches. The listener toasts
     * success, failure with the throwable's message, or cancellation.
     */
    private void initUM() {
        uumShareAPI = UMShareAPI.get(this);
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(GoodsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(GoodsActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(GoodsActivity.this, "取消分享", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Reads the stored uid from the private config preferences; userID is null when none is saved.
     * onResume calls this again, so a login finished on another screen is picked up by the next
     * request.
     */
    private void getSharedPreferencesData() {
        SharedPreferences read = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = read.getString("uid", null);
    }

    /**
     * goodsID stays null when the intent carries no extras or no "goodsID" entry.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsID = bundle.getString("goodsID", null);
        }
    }

    private void initTopBar() {
    }

    @Override
    protected void setAdapter() {
    }

    /**
     * Only the no-argument onRefresh sends the goods request; the other listener callbacks do
     * nothing.
     */
    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getGoodsInforData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // 详情图片逐张布局完成后滚回顶部
        lvImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.e("[onLayoutChange]", "[descImageCount]" + descImageCount);
                descImageCount--;
                if (descImageCount == 1 || descImageCount == 0 || descImageCount == -1) {
                    xSVContent.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Opens the popup image viewer, anchored on the tapped view. loadImage draws the picture,
     * prefixing relative paths with the server host. When the viewer asks for the file,
     * getImageFile downloads it through Glide and blocks on the result, returning null after
     * printing any failure.
     */
    private void showImage(ImageView imageView, String imgURL) {
        new XPopup.Builder(GoodsActivity.this)
                .asImageViewer(imageView, imgURL, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, Object uri, ImageView imageView) {
                        String imgURL = (String) uri;
                        GlideUtils.getInstance().glideLoad(GoodsActivity.this, imgURL.startsWith("http") ? imgURL : ("http://203.0.113.10" + imgURL), imageView, new RequestOptions());
                    }

                    @Override
                    public File getImageFile(@NonNull Context context, Object uri) {
                        String imgURL = (String) uri;
                        try {
                            return Glide.with(context).downloadOnly().load(imgURL.startsWith("http") ? imgURL : ("http://203.0.113.10" + imgURL)).submit().get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).show();
    }

    private void clearList() {
        if (bnADArrayList != null && !bnADArrayList.isEmpty()) {
            bnADArrayList.clear();
            if (bnAD != null) {
                bnAD.setImages(bnADArrayList);
            }
        }
        if (descImageArrayList != null && !descImageArrayList.isEmpty()) {
            descImageArrayList.clear();
        }
        if (descImageAdapter != null) {
            descImageAdapter.notifyDataSetChanged();
        }
        if (specificationItemArrayList != null && !specificationItemArrayList.isEmpty()) {
            specificationItemArrayList.clear();
        }
        if (specificationItemAdapter != null) {
            specificationItemAdapter.notifyDataSetChanged();
        }
        if (commentItemArrayList != null && !commentItemArrayList.isEmpty()) {
            commentItemArrayList.clear();
        }
        if (commentItemAdapter != null) {
            commentItemAdapter.notifyDataSetChanged();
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
    public void onClick(View view) {
    }

    /**
     * Handles the bound clickable views by id. cv_top and iv_top share one action, and ll_service
     * opens the shop chat.
     */
    @OnClick({R.id.ll_left, R.id.ll_merchant, R.id.tv_commentMore, R.id.cv_top, R.id.iv_top, R.id.ll_service, R.id.ll_collection, R.id.fl_order, R.id.fl_share, R.id.bt_order, R.id.bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_merchant:
                merchant();
                break;
            case R.id.tv_commentMore:
                commentMore();
                break;
            case R.id.cv_top:
            case R.id.iv_top:
                top();
                break;
            case R.id.ll_service:
                service2();
                break;
            case R.id.ll_collection:
                collection();
                break;
            case R.id.fl_order:
                cart();
                break;
            case R.id.fl_share:
                share();
                break;
            case R.id.bt_order:
                order();
                break;
            case R.id.bt_buy:
                buy();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a private conversation in the RongIM chat kit, with shopId as the target ID and
     * shopName as the title. The bundle passes the same pair on as merchantID and shopName.
     */
    private void service2() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantID", shopId);
        bundle.putString("shopName", shopName);
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, shopId, shopName, bundle);
    }

    /**
     * A logged-in user opens the ticket screen for this shop. Anyone else gets a login toast and
     * is sent to the login screen with isForceLogin set; collection, share, cart, order and buy
     * use the same login gate.
     */
    private void top() {
        if (UserStateUtils.isLogin(this)) {
            Intent intent = new Intent(this, TicketActivity.class);
            intent.putExtra("merchantID", shopId);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Tells the user when no phone number came back with the goods data; otherwise continues to
     * the permission check and the dial.
     */
    private void service() {
        if (TextUtils.isEmpty(kefuTel)) {
            Toast.makeText(GoodsActivity.this, "暂无客服电话", Toast.LENGTH_LONG).show();
        } else {
            callService();
        }
    }

    /**
     * With CALL_PHONE granted, it opens the dialler prefilled with kefuTel through a tel: URI.
     * Otherwise it asks for the permission, and onRequestPermissionsResult calls back in here once
     * the permission is granted. The rationale toast appears only when the system reports that an
     * explanation should be shown.
     */
    private void callService() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(kefuTel)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuTel));
                startActivity(intent);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSIONS_CALL);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "授予相关权限，方可联系客服", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A request counts as granted only if there is at least one result and every result is
     * granted. An empty grantResults, which happens when the request is interrupted, counts as a
     * denial. For example, [granted, denied] fails. A grant retries the original action, and a
     * denial shows why the permission is needed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CALL:
                boolean callPermission = true;
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        callPermission = callPermission && result == PackageManager.PERMISSION_GRANTED;
                    }
                } else {
                    callPermission = false;
                }
                if (callPermission) {
                    callService();
                } else {
                    Toast.makeText(this, "授予相关权限，方可联系客服", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_PERMISSIONS_SHARE:
                boolean sharePermission = grantResults.length > 0;
                for (int result : grantResults) {
                    sharePermission = sharePermission && result == PackageManager.PERMISSION_GRANTED;
                }
                if (sharePermission) {
                    share();
                } else {
                    Toast.makeText(this, "授予相关权限，方可分享商品", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a favourite-toggle request with type "0", this user and this goods ID. On result "0"
     * the local state is flipped by handleCollectionRespond; nothing from the reply body is used.
     * Result "1" shows the server's note.
     */
    private void collection() {
        if (UserStateUtils.isLogin(this)) {
            CollectionRequest collectionRequest = new CollectionRequest();
            collectionRequest.setUid(userID);
            collectionRequest.setType(String.valueOf(0));
            collectionRequest.setId(goodsID);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("json", JSONUtils.parseJSON(collectionRequest));
            LogUtils.e("[Request]", "[CollectionRequest][json]" + linkedHashMap.get("json"));
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", linkedHashMap, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    LogUtils.e("[Response]", "[CollectionRespond][result]" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CollectionRespond collectionRespond = JSONUtils.parseJSON(result, CollectionRespond.class);
                            if (collectionRespond != null) {
                                String resultCode = collectionRespond.getResult();
                                switch (resultCode) {
                                    case "0":
                                        handleCollectionRespond(collectionRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(GoodsActivity.this, collectionRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Flips the local flag: "1" becomes "0", and any other value, including null, becomes "1". The
     * icon's selected state is inverted on its own rather than read from the flag.
     */
    private void handleCollectionRespond(CollectionRespond collectionRespond) {
        isCollection = "1".equals(isCollection) ? "0" : "1";
        ivCollection.setSelected(!ivCollection.isSelected());
    }

    private void merchant() {
        Intent intent = new Intent(this, MerchantActivity.class);
        intent.putExtra("merchantID", shopId);
        startActivity(intent);
    }

    /**
     * Passes the review count as the string from the last reply; it is null before the first reply
     * arrives.
     */
    private void commentMore() {
        Intent intent = new Intent(this, MoreCommentActivity.class);
        intent.putExtra("goodsID", goodsID);
        intent.putExtra("commentCount", evaluateCount);
        startActivity(intent);
    }

    /**
     * Needs login and both storage permissions. It then shares a web link with a title, a
     * description and the app logo as the thumbnail, and opens a share board with three targets
     * and no item background. When a permission is missing, it asks for both; a full grant calls
     * share() again from onRequestPermissionsResult.
     */
    private void share() {
        if (UserStateUtils.isLogin(this)) {
            if (ContextCompat.checkSelfPermission(GoodsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(GoodsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                UMWeb umWeb = new UMWeb("https://www.baidu.com/");
                umWeb.setTitle("示例商城");
                umWeb.setDescription("推荐商品");
                UMImage image = new UMImage(this, R.mipmap.logo);
                umWeb.setThumb(image);
                ShareAction shareAction = new ShareAction(GoodsActivity.this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                        .setCallback(umShareListener);
                ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
                // BG_SHAPE_NONE removes the background shape behind each board item.
                shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                shareAction.open(shareBoardConfig);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,//SD卡读取
                        Manifest.permission.WRITE_EXTERNAL_STORAGE//SD卡写入
                }, REQUEST_PERMISSIONS_SHARE);
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "授予相关权限，方可分享商品", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Opens the main screen with currentIndex 2 for logged-in users; anyone else goes through the
     * login gate.
     */
    private void cart() {
        if (UserStateUtils.isLogin(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentIndex", 2);
            Log.e("[cart]", "[TYPE_INDEX_CART]" + intent.getIntExtra("currentIndex", 0));
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    private void order() {
        if (UserStateUtils.isLogin(this)) {
            currentPopupViewDataType = 0;
            showPopupView();
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    private void buy() {
        if (UserStateUtils.isLogin(this)) {
            currentPopupViewDataType = 1;
            showPopupView();
        } else {
            Toast.makeText(this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isForceLogin", true);
            startActivity(intent);
        }
    }

    /**
     * Builds a new popup on every open and shows it. The popup is given the shared specification
     * adapter, so the rows inside it run the onAdd and onSub callbacks that update counts and
     * totals. Back presses use the default handling. On dismiss, every specification count is
     * reset to 0, so the next open starts empty.
     */
    private void showPopupView() {
        buyPopupView = new XPopup.Builder(GoodsActivity.this)
                .hasShadowBg(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        if (specificationItemArrayList != null && !specificationItemArrayList.isEmpty()) {
                            for (SpecificationItem specificationItem : specificationItemArrayList) {
                                specificationItem.setCount(0);
                            }
                        }
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                .asCustom(new OrderBottomPopupView_v2(GoodsActivity.this, R.layout.popup_add_order, goodsName, fmImage,
                        specificationItemAdapter, new OrderBottomPopupView_v2.Callback() {
                    @Override
                    public void onConfirm(int totalOrderCount, double totalOrderPrice) {
                        switch (currentPopupViewDataType) {
                            case 0:
                                orderGoods();
                                if (buyPopupView != null) {
                                    buyPopupView.dismiss();
                                }
                                break;
                            case 1:
                                // Buy-now checks the total quantity first and then the total
                                // price. For example, with minNum "10" and qisongPrice "100", 12
                                // units costing 96.00 pass the quantity check but fail the price
                                // check, and the popup stays open showing the notice.
                                int minCount = 0;
                                if (!TextUtils.isEmpty(minNum)) {
                                    minCount = Integer.parseInt(minNum);
                                }
                                Log.e("[TYPE_GOODS_BUY]", "[minCount]" + minCount + "[qisongPrice]" + qisongPrice);
                                if (totalOrderCount < minCount) {
                                    showText("温馨提示", "所有规格购买总量不可小于起送数量 (" + minCount + " 件)");
                                } else if (totalOrderPrice < Double.parseDouble(qisongPrice)) {
                                    showText("温馨提示", "所有规格购买总价不可小于起送价格 (" + qisongPrice + " 元)");
                                } else {
                                    buyGoods();
                                    if (buyPopupView != null) {
                                        buyPopupView.dismiss();
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }))
                .show();
    }

    /**
     * Collects only the specifications with a count above zero, as ID and count pairs. If no count
     * is positive, no request is sent.
     */
    private void orderGoods() {
        if (specificationItemArrayList != null && !specificationItemArrayList.isEmpty()) {
            ArrayList<OrderGoodsRequestItem> specificationList = new ArrayList<>();
            for (SpecificationItem specificationItem : specificationItemArrayList) {
                int count = specificationItem.getCount();
                if (count > 0) {
                    // OrderGoodsRequestItem is an inner class, so a new OrderGoodsRequest is
                    // created only to act as its enclosing instance.
                    OrderGoodsRequestItem orderGoodsRequestItem = new OrderGoodsRequest().new OrderGoodsRequestItem(specificationItem.getId(), String.valueOf(count));
                    specificationList.add(orderGoodsRequestItem);
                }
            }
            if (!specificationList.isEmpty()) {
                handInOrderGoods(specificationList);
            }
        }
    }

    /**
     * Posts the chosen specifications for this user and product as JSON, using the same field name
     * and reply handling as the goods request: "0" succeeds, "1" shows the note, and an unparsable
     * reply shows the network toast.
     */
    private void handInOrderGoods(ArrayList<OrderGoodsRequestItem> specificationList) {
        OrderGoodsRequest orderGoodsRequest = new OrderGoodsRequest();
        orderGoodsRequest.setUid(userID);
        orderGoodsRequest.setProductId(goodsID);
        orderGoodsRequest.setSpecificationList(specificationList);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("json", JSONUtils.parseJSON(orderGoodsRequest));
        LogUtils.e("[Request]", "[OrderGoodsRequest][json]" + linkedHashMap.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", linkedHashMap, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                LogUtils.e("[Response]", "[OrderGoodsRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OrderGoodsRespond orderGoodsRespond = JSONUtils.parseJSON(result, OrderGoodsRespond.class);
                        if (orderGoodsRespond != null) {
                            String resultCode = orderGoodsRespond.getResult();
                            switch (resultCode) {
                                case "0":
                                    handleOrderGoodsRespond(orderGoodsRespond);
                                    break;
                                case "1":
                                    Toast.makeText(GoodsActivity.this, orderGoodsRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(GoodsActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * After a successful add to cart, it shows a confirmation and reloads the page through a
     * refresh. Because the lists are merged without duplicates, the reload does not repeat rows.
     */
    private void handleOrderGoodsRespond(OrderGoodsRespond orderGoodsRespond) {
        Toast.makeText(this, "商品已加入进货单", Toast.LENGTH_SHORT).show();
        xRVRefresh.startRefresh();
    }

    /**
     * Builds a one-shop, one-product cart structure from the chosen counts and opens the checkout
     * screen with it. Each unit price follows the same discount, qianggou, plain priority, and an
     * empty price counts as 0.00. For example, 3 × 12.50 + 2 × 8.00 gives a count of 5, a kind of
     * 2 and a price of "53.5", the String.valueOf form of the double.
     */
    private void buyGoods() {
        if (specificationItemArrayList != null && !specificationItemArrayList.isEmpty()) {
            Intent intent = new Intent(this, MoneyOrderActivity_v2.class);
            intent.putExtra("orderType", 0);
            intent.putExtra("payFrom", 0);
            ArrayList<CartRespond.CartRespondItem> cartRespondItemArrayList = new ArrayList<>();
            CartRespond.CartRespondItem cartRespondItem = new CartRespond().new CartRespondItem();
            cartRespondItem.setShopId(shopId);
            cartRespondItem.setShopName(shopName);
            ArrayList<CartRespond.CartRespondItemGoods> productList = new ArrayList<>();
            CartRespond.CartRespondItemGoods cartRespondItemGoods = new CartRespond().new CartRespondItemGoods();
            cartRespondItemGoods.setProductId(goodsID);
            cartRespondItemGoods.setFmImage(fmImage);
            cartRespondItemGoods.setProductName(goodsName);
            cartRespondItemGoods.setMinNum(minNum);
            ArrayList<CartRespond.CartRespondItemGoodsItem> specificationList = new ArrayList<>();
            int totalCount = 0;
            double totalOrderPrice = 0;
            for (SpecificationItem specificationItem : specificationItemArrayList) {
                int count = specificationItem.getCount();
                Log.e("[SpecificationItem]", "[count]" + count);
                if (count > 0) {
                    totalCount += count;
                    CartRespond.CartRespondItemGoodsItem cartRespondItemGoodsItem = new CartRespond().new CartRespondItemGoodsItem();
                    // Card, ticket and note fields are left null because these items come from the
                    // detail screen, not from an existing cart entry.
                    cartRespondItemGoodsItem.setCardId(null);
                    cartRespondItemGoodsItem.setSpecificationId(specificationItem.getId());
                    cartRespondItemGoodsItem.setSpecificationName(specificationItem.getGgName());
                    if (!TextUtils.isEmpty(isDiscount) && "1".equals(isDiscount)) {
                        String price = specificationItem.getDzPrice();
                        totalOrderPrice += Double.parseDouble(TextUtils.isEmpty(price) ? "0.00" : price) * count;
                        cartRespondItemGoodsItem.setPrice(price);
                    } else if (!TextUtils.isEmpty(isQianggou) && "1".equals(isQianggou)) {
                        String price = specificationItem.getQgPrice();
                        totalOrderPrice += Double.parseDouble(TextUtils.isEmpty(price) ? "0.00" : price) * count;
                        cartRespondItemGoodsItem.setPrice(price);
                    } else {
                        String price = specificationItem.getPrice();
                        totalOrderPrice += Double.parseDouble(TextUtils.isEmpty(price) ? "0.00" : price) * count;
                        cartRespondItemGoodsItem.setPrice(price);
                    }
                    cartRespondItemGoodsItem.setCount(String.valueOf(count));
                    cartRespondItemGoodsItem.setStock(specificationItem.getStock());
                    cartRespondItemGoodsItem.setSelected(true);
                    specificationList.add(cartRespondItemGoodsItem);
                }
            }
            cartRespondItemGoods.setSpecificationList(specificationList);
            cartRespondItemGoods.setSelected(true);
            cartRespondItemGoods.setFolded(false);
            productList.add(cartRespondItemGoods);
            cartRespondItem.setProductList(productList);
            cartRespondItem.setSelected(true);
            cartRespondItem.setKind(specificationList.size());
            cartRespondItem.setCount(totalCount);
            cartRespondItem.setPrice(String.valueOf(totalOrderPrice));
            cartRespondItem.setTicketID(null);
            cartRespondItem.setTicketMoney(null);
            cartRespondItem.setNote(null);
            cartRespondItemArrayList.add(cartRespondItem);
            // The list goes through the Serializable overload of putExtra, so every object nested
            // in it must be serializable for the intent to be delivered.
            intent.putExtra("order", cartRespondItemArrayList);
            startActivity(intent);
        }
    }

    /**
     * Results are forwarded to the share library, which needs them to finish a share started by
     * share() and to report to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSharedPreferencesData();
    }

    /**
     * A comment entry for CommentAdapter. The score is a string, and its value "1" to "5" picks
     * how many stars are lit.
     */
    private class Comment {
        private String iconURL, nickname, score, time, comment;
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
     * A specification row for GoodsSpecificationAdapter. Count and remaining count are strings,
     * and an empty count is displayed as "0".
     */
    private class GoodsSpecification {
        private String title;
        private String count;
        private String remainCount;

        public GoodsSpecification(String title, String count, String remainCount) {
            this.title = title;
            this.count = count;
            this.remainCount = remainCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(String remainCount) {
            this.remainCount = remainCount;
        }
    }

    /**
     * Binds Comment entries to rows of the given layout, reusing recycled rows through a
     * ViewHolder stored in the view tag.
     */
    private class CommentAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<Comment> commentArrayList;

        public CommentAdapter(@NonNull Context context, int textViewResourceId, ArrayList<Comment> commentArrayList) {
            super(context, textViewResourceId, commentArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.commentArrayList = commentArrayList;
        }

        @Override
        public int getCount() {
            return this.commentArrayList.size();
        }

        @Nullable
        @Override
        public Comment getItem(int position) {
            return commentArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            Comment comment = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
                viewHolder.tv_nickname = view.findViewById(R.id.tv_nickname);
                viewHolder.iv_star1 = view.findViewById(R.id.iv_star1);
                viewHolder.iv_star2 = view.findViewById(R.id.iv_star2);
                viewHolder.iv_star3 = view.findViewById(R.id.iv_star3);
                viewHolder.iv_star4 = view.findViewById(R.id.iv_star4);
                viewHolder.iv_star5 = view.findViewById(R.id.iv_star5);
                viewHolder.tv_time = view.findViewById(R.id.tv_time);
                viewHolder.tv_comment = view.findViewById(R.id.tv_comment);
                viewHolder.ll_image = view.findViewById(R.id.ll_image);
                viewHolder.ll_image1 = view.findViewById(R.id.ll_image1);
                viewHolder.iv_image1 = view.findViewById(R.id.iv_image1);
                viewHolder.ll_image2 = view.findViewById(R.id.ll_image2);
                viewHolder.iv_image2 = view.findViewById(R.id.iv_image2);
                viewHolder.ll_image3 = view.findViewById(R.id.ll_image3);
                viewHolder.iv_image3 = view.findViewById(R.id.iv_image3);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String iconURL = comment.getIconURL();
            if (!TextUtils.isEmpty(iconURL)) {
                // The avatar is loaded with a circle crop; relative paths are prefixed with the
                // server host.
                GlideUtils.getInstance().glideLoad(GoodsActivity.this, iconURL.startsWith("http") ? iconURL : ("http://203.0.113.10" + iconURL), viewHolder.iv_icon,
                        new RequestOptions()
                                .circleCrop()
                                .autoClone());
            }
            String nickname = comment.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                viewHolder.tv_nickname.setText(nickname);
            }
            String score = comment.getScore();
            switch (score) {
                case "1":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(false);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "2":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(false);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "3":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(false);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "4":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(true);
                    viewHolder.iv_star5.setSelected(false);
                    break;
                case "5":
                    viewHolder.iv_star1.setSelected(true);
                    viewHolder.iv_star2.setSelected(true);
                    viewHolder.iv_star3.setSelected(true);
                    viewHolder.iv_star4.setSelected(true);
                    viewHolder.iv_star5.setSelected(true);
                    break;
                default:
                    break;
            }
            String time = comment.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }
            String commentContent = comment.getComment();
            if (!TextUtils.isEmpty(commentContent)) {
                viewHolder.tv_comment.setText(commentContent);
            }
            ArrayList<String> urlArrayList = comment.getUrlArrayList();
            if (urlArrayList != null && !urlArrayList.isEmpty()) {
                viewHolder.ll_image.setVisibility(View.VISIBLE);
                switch (urlArrayList.size()) {
                    case 0:
                        viewHolder.ll_image.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.ll_image.setVisibility(View.VISIBLE);
                        viewHolder.ll_image1.setVisibility(View.VISIBLE);
                        String image1 = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(image1)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image1.startsWith("http") ? image1 : ("http://203.0.113.10" + image1), viewHolder.iv_image1,
                                    new RequestOptions());
                        }
                        viewHolder.ll_image2.setVisibility(View.INVISIBLE);
                        viewHolder.ll_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        viewHolder.ll_image.setVisibility(View.VISIBLE);
                        viewHolder.ll_image1.setVisibility(View.VISIBLE);
                        String image2_1 = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(image2_1)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image2_1.startsWith("http") ? image2_1 : ("http://203.0.113.10" + image2_1), viewHolder.iv_image1,
                                    new RequestOptions());
                        }
                        viewHolder.ll_image2.setVisibility(View.VISIBLE);
                        String image2_2 = urlArrayList.get(1);
                        if (!TextUtils.isEmpty(image2_2)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image2_2.startsWith("http") ? image2_2 : ("http://203.0.113.10" + image2_2), viewHolder.iv_image2,
                                    new RequestOptions());
                        }
                        viewHolder.ll_image3.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        viewHolder.ll_image.setVisibility(View.VISIBLE);
                        viewHolder.ll_image1.setVisibility(View.VISIBLE);
                        String image3_1 = urlArrayList.get(0);
                        if (!TextUtils.isEmpty(image3_1)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image3_1.startsWith("http") ? image3_1 : ("http://203.0.113.10" + image3_1), viewHolder.iv_image1,
                                    new RequestOptions());
                        }
                        viewHolder.ll_image2.setVisibility(View.VISIBLE);
                        String image3_2 = urlArrayList.get(1);
                        if (!TextUtils.isEmpty(image3_2)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image3_2.startsWith("http") ? image3_2 : ("http://203.0.113.10" + image3_2), viewHolder.iv_image2,
                                    new RequestOptions());
                        }
                        viewHolder.ll_image3.setVisibility(View.VISIBLE);
                        String image3_3 = urlArrayList.get(2);
                        if (!TextUtils.isEmpty(image3_3)) {
                            GlideUtils.getInstance().glideLoad(GoodsActivity.this, image3_3.startsWith("http") ? image3_3 : ("http://203.0.113.10" + image3_3), viewHolder.iv_image3,
                                    new RequestOptions());
                        }
                        break;
                    default:
                        break;
                }
            } else {
                viewHolder.ll_image.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
            ImageView iv_icon, iv_star1, iv_star2, iv_star3, iv_star4, iv_star5, iv_image1, iv_image2, iv_image3;
            LinearLayout ll_image, ll_image1, ll_image2, ll_image3;
            TextView tv_time, tv_comment, tv_nickname;
        }
    }

    /**
     * Binds GoodsSpecification rows with minus and plus controls and forwards each tap, with the
     * row position, to the supplied callback.
     */
    public class GoodsSpecificationAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
        private GoodsSpecificationCallback goodsSpecificationCallback;

        public GoodsSpecificationAdapter(@NonNull Context context, int textViewResourceId, ArrayList<GoodsSpecification> goodsSpecificationArrayList, GoodsSpecificationCallback goodsSpecificationCallback) {
            super(context, textViewResourceId, goodsSpecificationArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.goodsSpecificationArrayList = goodsSpecificationArrayList;
            this.goodsSpecificationCallback = goodsSpecificationCallback;
        }

        @Override
        public int getCount() {
            return this.goodsSpecificationArrayList.size();
        }

        @Nullable
        @Override
        public GoodsSpecification getItem(int position) {
            return goodsSpecificationArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            GoodsSpecification goodsSpecification = getItem(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_sub = view.findViewById(R.id.tv_sub);
                viewHolder.tv_count = view.findViewById(R.id.tv_count);
                viewHolder.tv_add = view.findViewById(R.id.tv_add);
                viewHolder.tv_remainCount = view.findViewById(R.id.tv_remainCount);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String title = goodsSpecification.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String count = goodsSpecification.getCount();
            viewHolder.tv_count.setText(TextUtils.isEmpty(count) ? "0" : count);
            String remainCount = goodsSpecification.getRemainCount();
            if (!TextUtils.isEmpty(remainCount)) {
                viewHolder.tv_remainCount.setText(remainCount);
            }
            viewHolder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsSpecificationCallback != null) {
                        goodsSpecificationCallback.onSub(position);
                    }
                }
            });
            viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsSpecificationCallback != null) {
                        goodsSpecificationCallback.onAdd(position);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView tv_title, tv_sub, tv_count, tv_add, tv_remainCount;
        }
    }

    /**
     * Row tap contract for GoodsSpecificationAdapter; position is the index into the adapter's
     * list.
     */
    public interface GoodsSpecificationCallback {
        void onSub(int position);

        void onAdd(int position);
    }
}
