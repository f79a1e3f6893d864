/*
 * Shows a paged, pull-to-refresh list of one merchant's coupons and lets the user claim one. The
 * merchant id comes from the intent extras and the user id from the "uid" preference, and both go
 * into every request. A refresh resets the page counter to 1 and a load-more advances it, each
 * posting a JSON request whose response is handled on the UI thread. The page counter and page
 * limit are shared by the refresh listener and the response handlers. Successful pages are merged,
 * deduplicated by id, into one list that backs a lazily created adapter. Claiming a coupon posts a
 * second request behind a loading popup and, on success, shows a dialog and restarts the refresh.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.GetMerchantTicketRequest;
import com.galtevia.pifashangcheng.request.MerchantTicketRequest;
import com.galtevia.pifashangcheng.respond.GetMerchantTicketRespond;
import com.galtevia.pifashangcheng.respond.MerchantTicketRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity keeps the paging state (currentIndex, maxIndex), the accumulated coupon list and
 * its adapter, and two popups in fields, because network callbacks return later and must find
 * them.
 */
public class TicketActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    //优惠券集合
    private ArrayList<Ticket> ticketArrayList;
    /**
     * Adapter for the sample Ticket rows built in initTicketData; the server-driven list uses
     * merchantTicketRespondItemAdapter instead.
     */
    private TicketAdapter ticketAdapter;

    //列表数据
    private final int LIST_PAGE_COUNT = 10;
    /**
     * Created on the first non-empty page and then kept; later pages only call
     * notifyDataSetChanged on it.
     */
    private MerchantTicketRespond.MerchantTicketRespondItemAdapter merchantTicketRespondItemAdapter;
    /**
     * Coupons from every page loaded so far, with no repeated id. The adapter wraps this exact
     * instance, so it is cleared and appended in place and never reassigned once the adapter
     * exists.
     */
    private ArrayList<MerchantTicketRespond.MerchantTicketRespondItem> merchantTicketRespondItemArrayList;
    /**
     * Page number of the latest request, counted from 1. It is raised before a load-more request
     * and lowered again when that request fails, but never below 1.
     */
    private int currentIndex;
    /**
     * Total page count from the last successful response. It stays 0 until one arrives, so a
     * load-more before that stops at once: with currentIndex 1, the next page 2 is greater than 0.
     */
    private int maxIndex;

    /**
     * Stays null when the intent carries no "merchantID" extra; it is sent as the shop id as is.
     */
    private String merchantID;
    /**
     * Null when the "uid" preference is absent; it is sent as the user id on both requests.
     */
    private String userID;

    //提示
    private BasePopupView confirmPopupView;
    //等待提示
    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        // Binding fills the @BindView fields; it runs before initView so any setup reached from
        // there sees real views rather than null.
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
     * Sets up the screen data; the coupon list is started here rather than in onCreate.
     */
    @Override
    protected void getData() {
        //初始化头部
        initTopBar();
        //初始化优惠券列表
        initTicket();
    }

    private void initTopBar() {

    }

    /**
     * Order matters: the ids and the refresh view's settings must be in place before the server
     * refresh fires a request that reads them.
     */
    private void initTicket() {
        //首先初始化本地数据和刷新控件
        initTicketFromLocal();
        //然后从服务器获取数据再次刷新数据
        initTicketFromServer();
    }

    /**
     * Starting the refresh shows the header and leads to the onRefresh callback registered in
     * setListener, which resets to page 1 and sends the request.
     */
    private void initTicketFromServer() {
        xRVRefresh.startRefresh();
    }

    /**
     * Reads the merchant and user ids first, then enables both gestures and installs the custom
     * header and footer views.
     */
    private void initTicketFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        //下拉刷新可以使用
        xRVRefresh.setPullRefreshEnable(true);
        //上拉加载可以使用
        xRVRefresh.setPullLoadEnable(true);

        //设置自定义头部和尾部
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

   }

    /**
     * Reads from the private preference file named by the config string resource.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sharedPreferences.getString("uid", null);
    }

    /**
     * getExtras returns null when the intent has no extras, so the check keeps merchantID at null
     * instead of throwing.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            merchantID = bundle.getString("merchantID", null);
        }
    }

    /**
     * Fills a fixed list of ten sample tickets and binds them through TicketAdapter, so the list
     * shows without any server call.
     */
    private void initTicketData() {
        ticketArrayList = new ArrayList<>();
        ticketArrayList.add(new Ticket("200","1000","2019-12-31 12:59:59","示例商户甲"));
        ticketArrayList.add(new Ticket("20","100","2019-12-31 12:59:59","示例商户乙"));
        ticketArrayList.add(new Ticket("50","500","2019-12-31 12:59:59","示例商户乙"));
        ticketArrayList.add(new Ticket("10","100","2019-12-31 12:59:59","示例商户甲"));
        ticketArrayList.add(new Ticket("20","500","2019-12-31 12:59:59","示例商户甲"));
        ticketArrayList.add(new Ticket("20","100","2019-12-31 12:59:59","示例商户乙"));
        ticketArrayList.add(new Ticket("50","500","2019-12-31 12:59:59","示例商户乙"));
        ticketArrayList.add(new Ticket("200","1000","2019-12-31 12:59:59","示例商户甲"));
        ticketArrayList.add(new Ticket("10","100","2019-12-31 12:59:59","示例商户甲"));
        ticketArrayList.add(new Ticket("20","500","2019-12-31 12:59:59","示例商户甲"));

        // The claim callback here only shows a success toast; it sends no request and does not use
        // the position.
        ticketAdapter = new TicketAdapter(this, R.layout.item_ticket_list, ticketArrayList, new TicketAdapterCallback() {
            @Override
            public void onGet(int position) {
                Toast.makeText(TicketActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
            }
        });
        lvContent.setAdapter(ticketAdapter);
    }

    @Override
    protected void setAdapter() {

    }


    @Override
    protected void setListener() {
        // One listener serves both gestures: a pull-down reloads page 1, and a pull-up asks for
        // the next page until maxIndex is passed.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes handleMerchantTicketRespond clear the old rows before
                // adding the new page, so a refresh replaces the list rather than appending to it.
                currentIndex = 1;
                //获取数据
                getMerchantTicketData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised before the check. With maxIndex 3 and currentIndex 3 it
                // becomes 4, which is greater than 3, so loading stops with the last-data toast
                // and no request is sent.
                currentIndex++;
                if(currentIndex > maxIndex){
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(TicketActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }else{
                    //获取数据
                    getMerchantTicketData();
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
     * Builds the list request from userID, merchantID and currentIndex, then posts it as a single
     * form field named "json". The result comes back on OkHttp's callbacks, not on the calling
     * thread.
     */
    private void getMerchantTicketData() {
        MerchantTicketRequest merchantTicketRequest = new MerchantTicketRequest();

        merchantTicketRequest.setUid(this.userID);
        merchantTicketRequest.setShopId(this.merchantID);
        // The page is sent as a decimal string, for example "2" for the second page.
        merchantTicketRequest.setNowPage(String.valueOf(this.currentIndex));


        // The map holds just the serialized request under the key "json"; the server reads
        // everything from that one field.
        LinkedHashMap<String,String> paramLinkedHashMap = new LinkedHashMap<>();
        paramLinkedHashMap.put("json",JSONUtils.parseJSON(merchantTicketRequest));
        Log.e("[Request]", "[MerchantTicketRequest][json]"+paramLinkedHashMap.get("json"));

        NetWorkUtils.getDataFromServer(
                this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                paramLinkedHashMap,
                new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a background thread, so all view and toast work is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both the refresh and the load-more indicators are stopped,
                                // because either gesture may have sent this request.
                                xRVRefresh.stopRefresh(false);
                                xRVRefresh.stopLoadMore(true);
                                // Undoes the increment from onLoadMore so the next pull-up asks
                                // for the same page again; page 1 is never lowered to 0.
                                if(currentIndex > 1){
                                    currentIndex--;
                                }

                                Toast.makeText(TicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the background thread before switching threads,
                        // because string() reads the whole body once and must not run on the UI
                        // thread.
                        String result = response.body().string();
                        Log.e("[Respond]", "[MerchantTicketRespond][result]"+result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                xRVRefresh.stopRefresh(true);
                                xRVRefresh.stopLoadMore(true);


                                // A null parse result is treated the same as a network failure:
                                // the page is rolled back and the network error is shown.
                                MerchantTicketRespond merchantTicketRespond = JSONUtils.parseJSON(result, MerchantTicketRespond.class);
                                if(merchantTicketRespond != null){
                                    // Only "0" (data) and "1" (error with a message in resultNote)
                                    // are handled; any other result code changes nothing and shows
                                    // no message.
                                    switch (merchantTicketRespond.getResult()){
                                        case "0":
                                            handleMerchantTicketRespond(merchantTicketRespond);
                                            break;
                                        case "1":
                                            // A rejected page is rolled back like a failed one, so
                                            // a later pull-up retries it.
                                            if(currentIndex > 1){
                                                currentIndex--;
                                            }
                                            Toast.makeText(TicketActivity.this, merchantTicketRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                                else{
                                    if(currentIndex > 1){
                                        currentIndex--;
                                    }
                                    Toast.makeText(TicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * 处理优惠券数据
     */
    private void handleMerchantTicketRespond(MerchantTicketRespond merchantTicketRespond) {
        // Updates maxIndex when totalPage is present; an empty totalPage keeps the previous limit.
        // Items are then merged, and page 1 replaces the list. For example, after pages 1 and 2
        // (20 rows), a refresh that returns 10 items clears the list and leaves those 10.
        if(merchantTicketRespond != null){
            //获取最大分页数
            String totalPage = merchantTicketRespond.getTotalPage();
            if(!TextUtils.isEmpty(totalPage)){
                maxIndex = Integer.parseInt(totalPage);
            }
            //获取优惠券列表
            ArrayList<MerchantTicketRespond.MerchantTicketRespondItem> merchantTicketRespondItemArrayList = merchantTicketRespond.getDataList();
            // An empty later page changes nothing; only an empty page 1 clears the list and tells
            // the user there are no coupons.
            if(merchantTicketRespondItemArrayList != null && !merchantTicketRespondItemArrayList.isEmpty()){
                //第一页(刷新)替换已显示的优惠券
                if(currentIndex == 1){
                    clearList();
                }
                //设置数据
                setMerchantTicketData(merchantTicketRespondItemArrayList);
            }else if(currentIndex == 1){
                //清空集合
                clearList();
                Toast.makeText(TicketActivity.this, "暂无优惠券记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends each incoming item whose id is not yet in the list. Because new items join the list
     * being searched, a repeat within one batch is caught too. For example, with A and B held and
     * B, C, C arriving, only one C is added.
     */
    private void setMerchantTicketData(ArrayList<MerchantTicketRespond.MerchantTicketRespondItem> merchantTicketRespondItemArrayList) {
        if(lvContent != null){
            // The list is created lazily on the first page and kept afterwards, because the
            // adapter built below holds this same instance.
            if(this.merchantTicketRespondItemArrayList == null){
                this.merchantTicketRespondItemArrayList = new ArrayList<>();
            }
            //去重复
            for(MerchantTicketRespond.MerchantTicketRespondItem item: merchantTicketRespondItemArrayList){
                boolean isNew = true;

                // Ids are compared with equals, so two items with equal id strings count as the
                // same coupon.
                for(MerchantTicketRespond.MerchantTicketRespondItem item2 : this.merchantTicketRespondItemArrayList){
                    if(item2.getId().equals(item.getId())){
                        isNew = false;
                        break;
                    }
                }

                if(isNew){
                    this.merchantTicketRespondItemArrayList.add(item);
                }
            }
            //设置适配器
            if(merchantTicketRespondItemAdapter == null){
                // The adapter is an inner class of MerchantTicketRespond, so a new
                // MerchantTicketRespond is made only to serve as its enclosing instance.
                merchantTicketRespondItemAdapter = new MerchantTicketRespond().new MerchantTicketRespondItemAdapter(
                        this,
                        R.layout.item_ticket_list_v2,
                        this.merchantTicketRespondItemArrayList,
                        new MerchantTicketRespond.MerchantTicketRespondAdapterCallback() {
                            @Override
                            public void onGet(int position) {
                                // The position indexes this list directly, which matches the rows
                                // because the adapter displays this same list.
                                if(TicketActivity.this.merchantTicketRespondItemArrayList != null && !TicketActivity.this.merchantTicketRespondItemArrayList.isEmpty()){
                                    //获取当前项数据
                                    MerchantTicketRespond.MerchantTicketRespondItem merchantTicketRespondItem = TicketActivity.this.merchantTicketRespondItemArrayList.get(position);
                                    //判断是否领取过当前优惠券
                                    String isReceive = merchantTicketRespondItem.getIsReceive();
                                    // An isReceive of "1" means the coupon was already claimed, so
                                    // a dialog is shown and no request is sent.
                                    if(!TextUtils.isEmpty(isReceive) && "1".equals(isReceive)){
                                        //已领取过当前优惠券，不可重复领取
                                        showText("温馨提示", "您已领取过当前优惠券，不可重复领取哦！");
                                    }else{
                                        //领取优惠券
                                        getMerchantTicket(merchantTicketRespondItem.getId());
                                    }
                                }
                            }
                        }
                );
                lvContent.setAdapter(merchantTicketRespondItemAdapter);
            }else{
                //更新数据
                merchantTicketRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows an informational dialog with the given title and text after hiding the soft keyboard.
     * If a previous dialog is still showing, this call does nothing and its text is not shown.
     */
    private void showText(final String title, final String content) {
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            // Hiding the keyboard needs the window token of the focused view, which is why it is
            // skipped when nothing has focus.
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A popup is built when none exists or the last one has been dismissed. Its confirm and
        // cancel callbacks run no extra code, so it only informs the user.
        if (confirmPopupView == null) {
            confirmPopupView = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(false)
                    .asCustom(
                            new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                    ).show();
        } else if (!confirmPopupView.isShow()) {
            confirmPopupView = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(false)
                    .asCustom(
                            new ConfirmTextView(this, title, content, R.layout.confirm_text, new ConfirmTextView.Callback() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                    ).show();
        }
    }


    /**
     * Shows the loading popup, then posts the claim request with the user id and coupon id to the
     * same service URL as the list; only the JSON payload differs. Both callbacks hide the popup
     * first.
     */
    private void getMerchantTicket(String id) {
        //提示
        showWaitting("领取优惠券中...");
        GetMerchantTicketRequest getMerchantTicketRequest = new GetMerchantTicketRequest();

        getMerchantTicketRequest.setUid(this.userID);
        getMerchantTicketRequest.setCouponId(id);

        LinkedHashMap<String,String> paramLinkedHashMap = new LinkedHashMap<>();
        paramLinkedHashMap.put("json",JSONUtils.parseJSON(getMerchantTicketRequest));
        Log.e("[Request]", "[GetMerchantTicketRequest][json]"+paramLinkedHashMap.get("json"));

        NetWorkUtils.getDataFromServer(
                this,
                NetWorkUtils.METHOD_POST,
                "http://203.0.113.10/wholesaleshop/api/service",
                paramLinkedHashMap,
                new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading popup cannot be closed by touching outside or
                                // pressing back, so it is hidden here before the error toast;
                                // otherwise it would stay on screen.
                                hideWaitting();
                                Toast.makeText(TicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.e("[Respond]", "[MerchantTicketRespond][result]"+result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is hidden before parsing, so it closes whatever the
                                // response contains.
                                hideWaitting();
                                GetMerchantTicketRespond getMerchantTicketRespond = JSONUtils.parseJSON(result, GetMerchantTicketRespond.class);
                                if(getMerchantTicketRespond != null){
                                    switch (getMerchantTicketRespond.getResult()){
                                        case "0":
                                            // Only result "0" counts as a successful claim; "1"
                                            // shows the server's message, and any other code gives
                                            // no feedback.
                                            handleGetMerchantTicketRespond(getMerchantTicketRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(TicketActivity.this, getMerchantTicketRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                                else{
                                    Toast.makeText(TicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Shows a modal loading popup with the given text after hiding the keyboard. If one is already
     * showing, it is kept and its text is not changed.
     */
    private void showWaitting(String waitText) {
        //隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(waitText)
                    .show();
        } else if (!waitingPopupView .isShow()) {
            waitingPopupView  = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(waitText)
                    .show();
        }
    }

    /**
     * Setting the field to null after dismissing lets the next showWaitting build a new popup;
     * calling this when no popup exists does nothing.
     */
    private void hideWaitting() {
        if(waitingPopupView != null){
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * After a successful claim, shows the success dialog and restarts the refresh, which reloads
     * from page 1 so the list is fetched again after the claim.
     */
    private void handleGetMerchantTicketRespond(GetMerchantTicketRespond getMerchantTicketRespond) {
        showText("温馨提示", "恭喜您获取优惠券成功！");
        //重新加载列表
        if(xRVRefresh != null){
            xRVRefresh.startRefresh();
        }
    }

    /**
     * Clears the list in place rather than replacing it, so the adapter, which holds the same
     * instance, sees the empty list once notified.
     */
    private void clearList() {
        if(merchantTicketRespondItemArrayList != null && !merchantTicketRespondItemArrayList.isEmpty()){
            merchantTicketRespondItemArrayList.clear();
        }

        if(merchantTicketRespondItemAdapter != null){
            merchantTicketRespondItemAdapter.notifyDataSetChanged();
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


    /**
     * The left item in the top bar acts as a back button.
     */
    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        this.onBackPressed();
    }


    /**
     * Called with the row position when that row's claim button is tapped.
     */
    public interface TicketAdapterCallback{
        public void onGet(int position);
    }

    /**
     * Plain holder for the four display strings of one sample ticket: discount, minimum spend,
     * expiry text and merchant name.
     */
    private class Ticket {
        private String price;
        private String minPrice;
        private String time;
        private String title;

        public Ticket(String price, String minPrice, String time, String title) {
            this.price = price;
            this.minPrice = minPrice;
            this.time = time;
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * ArrayAdapter over Ticket rows that keeps its own reference to the list; getCount and getItem
     * read that reference, and each row's claim button reports its position to the callback.
     */
    private class TicketAdapter extends ArrayAdapter{

        Context context;
        private int layout_item;
        private ArrayList<Ticket> ticketArrayList;
        private TicketAdapterCallback ticketAdapterCallback;

        public TicketAdapter(Context context, int resource, ArrayList<Ticket> ticketArrayList, TicketAdapterCallback ticketAdapterCallback) {
            super(context, resource, ticketArrayList);
            this.context = context;
            this.layout_item = resource;
            this.ticketArrayList = ticketArrayList;

            this.ticketAdapterCallback = ticketAdapterCallback;
        }

        @Override
        public int getCount() {
            return ticketArrayList.size();
        }

        @Override
        public Ticket getItem(int position) {
            return ticketArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Inflates a row only when no recycled view is given and caches its TextViews in a
         * ViewHolder tag; otherwise it reuses the tagged holder. Fields that are empty leave their
         * TextView unchanged.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //获取当前项数据源
            Ticket ticket = getItem(position);
            ViewHolder viewHolder;
            if(convertView == null){
                //绑定布局
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                //创建缓存类
                viewHolder = new ViewHolder();
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_minPrice = (TextView) convertView.findViewById(R.id.tv_minPrice);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_get = (TextView) convertView.findViewById(R.id.tv_get);
                convertView.setTag(viewHolder);
            }else{
                //获取缓存类
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String price = ticket.getPrice();
            if(!TextUtils.isEmpty(price)){
                viewHolder.tv_price.setText(price);
            }
            String minPrice = ticket.getMinPrice();
            if(!TextUtils.isEmpty(minPrice)){
                viewHolder.tv_minPrice.setText(minPrice);
            }
            String time = ticket.getTime();
            if(!TextUtils.isEmpty(time)){
                viewHolder.tv_time.setText(time);
            }
            String title = ticket.getTitle();
            if(!TextUtils.isEmpty(title)){
                viewHolder.tv_title.setText(title);
            }
            //点击领取
            viewHolder.tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回调领取
                    if(ticketAdapterCallback != null) {
                        ticketAdapterCallback.onGet(position);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the row's TextViews so the views are looked up only once, when the row is
         * inflated.
         */
        private class ViewHolder{
            TextView tv_price;
            TextView tv_minPrice;
            TextView tv_time;
            TextView tv_title;
            TextView tv_get;
        }
    }
}
