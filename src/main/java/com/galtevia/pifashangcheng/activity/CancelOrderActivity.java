/*
 * Lets the user choose a reason for cancelling an order and send the cancellation to the server.
 * Setup reads the order id from the intent extras and the uid from shared preferences, then
 * configures the pull-to-refresh view and starts a refresh. The refresh listener posts the reason
 * request. The reply is merged by id into the list that backs the list view. Tapping a row marks
 * that reason as the only selected one, stores its id and enables the submit button. Submitting
 * disables the button, shows a loading popup and posts the cancel request, and a success reply
 * opens the order screen. Both network callbacks return to the UI thread through runOnUiThread
 * before touching views.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galtevia.pifashangcheng.request.CancelOrderRequest;
import com.galtevia.pifashangcheng.request.OrderReasonRequest;
import com.galtevia.pifashangcheng.respond.CancelOrderRespond;
import com.galtevia.pifashangcheng.respond.OrderReasonRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CancelOrderActivity extends BaseActivity{
    /**XRefreshView*/
    @BindView(R.id.xSVContent)
    XScrollView xSVContent;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    /**
     * Fixed local reasons built by initCancelReasonData, shown through their own adapter; separate
     * from the server reasons below.
     */
    private ArrayList<CancelReason> cancelReasonArrayList;
    private CancelReasonAdapter cancelReasonAdapter;
    /**
     * Server reasons accumulated across refreshes and merged by id; the server adapter wraps this
     * same list instance, so in-place changes appear after notifyDataSetChanged.
     */
    private ArrayList<OrderReasonRespond.OrderReasonRespondItem> orderReasonRespondItemArrayList;
    private OrderReasonRespond.OrderReasonRespondItemAdapter orderReasonRespondItemAdapter;
    private String userID;
    private String orderID;
    /**
     * False until the first row tap; only the item click listener sets it, and it then stays true.
     */
    private boolean isReasonAdded;
    /**
     * Id of the most recently tapped server reason; null until a tap, and sent as is in the cancel
     * request.
     */
    private String currentReasonID;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.xRVRefresh)
    XRefreshView xRVRefresh;
    /**
     * Non-null only while a loading popup created by showWaitting is held; hideWaitting dismisses
     * it and resets it to null.
     */
    private BasePopupView waitingPopupView;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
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
        initTopBar();
        initCancelReason();
    }

    private void initTopBar() {

    }
    private void initCancelReason() {
        // Local setup runs first, so the refresh view already has its header and pull settings
        // when startRefresh is called.
        getCancelReasonFromLocal();
        getCancelReasonFromServer();
    }
    private void getCancelReasonFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        /**XRefreshView*/
        xRVRefresh.setPullRefreshEnable(true);
        // Only pull-down is enabled, because the reasons arrive as one list and there is nothing
        // further to page in.
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this,getString(R.string.config), Context.MODE_PRIVATE);
        userID=sharedPreferences.getString("uid",null);
    }
    private void getBundleData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // orderID stays null when there are no extras or the key is absent.
            orderID=bundle.getString("orderID",null);
        }
    }
    private void getCancelReasonFromServer() {
        // Starts the refresh view; the reason request itself is sent from the onRefresh callback
        // registered in setListener.
        xRVRefresh.startRefresh();
    }
    private void getCancelReasonData(){
        OrderReasonRequest orderReasonRequest=new OrderReasonRequest();
        orderReasonRequest.setType(String.valueOf(0));
        final String url = "http://203.0.113.10/wholesaleshop/api/service";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The whole request object is serialised and sent as a single form field named json.
        params.put("json", JSONUtils.parseJSON(orderReasonRequest));
        Log.e("[Request]", "[OrderReasonRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //QUOTE 做相应的处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新上下拉刷新
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        //显示页面
                        Toast.makeText(CancelOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //QUOTE 请求服务器后的处理
                final String result = response.body().string();
                Log.e("[Respond]", "[MerchantInforRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新上下拉刷新
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        //显示页面
                        OrderReasonRespond orderReasonRespond =JSONUtils.parseJSON(result, OrderReasonRespond.class);
                        if(orderReasonRespond!=null){
                            String resultCode=orderReasonRespond.getResult();
                            // Result "0" fills the list and "1" shows the server's note; any other
                            // code falls through with the refresh already stopped and nothing
                            // shown.
                            switch(resultCode){
                                case "0":
                                    handleOrderReasonRespond(orderReasonRespond);
                                    break;
                                case "1":
                                    /** QUOTE 返回结果异常 */
                                    Toast.makeText(CancelOrderActivity.this, orderReasonRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }else{
                            /** QUOTE 返回数据解析异常 */
                            Toast.makeText(CancelOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
    private void handleOrderReasonRespond(OrderReasonRespond orderReasonRespond) {
        if(orderReasonRespond!=null){
            final ArrayList<OrderReasonRespond.OrderReasonRespondItem> orderReasonRespondItemArrayList = orderReasonRespond.getDataList();
            // A null or empty data list empties any reasons already shown and shows a toast
            // instead of leaving stale rows.
            if(orderReasonRespondItemArrayList !=null&&!orderReasonRespondItemArrayList.isEmpty()){
                setCancelReasonData(orderReasonRespondItemArrayList);
            }else{
                clearList();
                Toast.makeText(CancelOrderActivity.this,"暂无原因列表",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Merges rather than replaces. Each incoming item is compared by id against every kept item,
     * and only unseen ids are appended, so earlier items keep their selected flags. For example,
     * holding A,B and receiving B,C gives A,B,C.
     */
    private void setCancelReasonData( ArrayList<OrderReasonRespond.OrderReasonRespondItem> orderReasonRespondItemArrayList) {
        // Does nothing when the list view was not bound.
        if (lvContent != null) {
            if (this.orderReasonRespondItemArrayList == null) {
                this.orderReasonRespondItemArrayList = new ArrayList<>();
            }
            for(OrderReasonRespond.OrderReasonRespondItem orderReasonRespondItem:orderReasonRespondItemArrayList){
                boolean isNew=true;
                for(OrderReasonRespond.OrderReasonRespondItem orderReasonRespondItem2: this.orderReasonRespondItemArrayList){
                    if(orderReasonRespondItem2.getId().equals(orderReasonRespondItem.getId())){
                        isNew=false;
                        break;
                    }
                }
                if(isNew){
                    this.orderReasonRespondItemArrayList.add(orderReasonRespondItem);
                }
            }
            if(orderReasonRespondItemAdapter==null){
                // The inner-class adapter needs an enclosing OrderReasonRespond, hence the
                // throwaway instance. It is built once over this.orderReasonRespondItemArrayList,
                // so later merges only need a notify.
                orderReasonRespondItemAdapter=new OrderReasonRespond().new OrderReasonRespondItemAdapter(this,R.layout.item_cancel_reason_list,this.orderReasonRespondItemArrayList);
                lvContent.setAdapter(orderReasonRespondItemAdapter);
            }else{
                orderReasonRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Builds five fixed reasons with the first preselected and sets them on the list view,
     * replacing whatever adapter was there.
     */
    private void initCancelReasonData() {
        cancelReasonArrayList =new ArrayList<>();
        cancelReasonArrayList.add(new CancelReason("计划有变",true));
        cancelReasonArrayList.add(new CancelReason("个人原因",false));
        cancelReasonArrayList.add(new CancelReason("活动内容有异议",false));
        cancelReasonArrayList.add(new CancelReason("重新购买",false));
        cancelReasonArrayList.add(new CancelReason("价格偏高",false));
        cancelReasonAdapter =new CancelReasonAdapter(this,R.layout.item_cancel_reason_list, cancelReasonArrayList);
        lvContent.setAdapter(cancelReasonAdapter);
    }
    @Override
    protected void setAdapter() {

    }
    @Override
    protected void setListener() {
        /**XRefreshView*/
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getCancelReasonData();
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
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the server list directly, which holds because the adapter
                // renders that same list in order.
                if(orderReasonRespondItemArrayList !=null&&!orderReasonRespondItemArrayList.isEmpty()){
                    currentReasonID = orderReasonRespondItemArrayList.get(position).getId();
                    // Keeps exactly one selection: tapping position 2 of four rows sets the flags
                    // to false, false, true, false.
                    for(int i = 0; i< orderReasonRespondItemArrayList.size(); i++){
                        orderReasonRespondItemArrayList.get(i).setSelected(i==position);
                    }
                    if(orderReasonRespondItemAdapter!=null){
                        orderReasonRespondItemAdapter.notifyDataSetChanged();
                    }
                }
                // Set even when the server list is empty, so any tap enables the submit button.
                isReasonAdded = true;
                enableHandIn();
            }
        });
    }
    private void enableHandIn(){
        // Used both after a tap and to restore the button after a failed cancel, so the button
        // always follows isReasonAdded.
        btHandIn.setEnabled(isReasonAdded);
    }
    private void clearList() {
        // Clears in place, so the adapter, which shares this list, renders no rows after the
        // notify.
        if(orderReasonRespondItemArrayList !=null&&!orderReasonRespondItemArrayList.isEmpty()){
            orderReasonRespondItemArrayList.clear();
        }
        if(orderReasonRespondItemAdapter!=null){
            orderReasonRespondItemAdapter.notifyDataSetChanged();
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
     * ButterKnife routes both the back area and the submit button here.
     */
    @OnClick({R.id.ll_left,R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }
    private void handIn() {
        // Disabled before the request so repeated taps cannot send the cancel twice. Only a
        // network failure or result "1" re-enables it.
        btHandIn.setEnabled(false);
        cancelOrder();
    }
    private void cancelOrder(){
        showWaitting("取消订单中...");
        CancelOrderRequest cancelOrderRequest=new CancelOrderRequest();
        // Carries the id from the intent extras and the reason id from the last tap.
        cancelOrderRequest.setId(orderID);
        cancelOrderRequest.setReasonId(currentReasonID);
        final String url = "http://203.0.113.10/wholesaleshop/api/service";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(cancelOrderRequest));
        Log.e("[Request]", "[CancelOrderRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //QUOTE 做相应的处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //取消进度框
                        hideWaitting();
                        // Restores the button from isReasonAdded so the user can retry after a
                        // network error.
                        enableHandIn();
                        //显示页面
                        Toast.makeText(CancelOrderActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //QUOTE 请求服务器后的处理
                final String result = response.body().string();
                Log.e("[Respond]", "[CancelOrderRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //取消进度框
                        hideWaitting();
                        //显示页面
                        CancelOrderRespond cancelOrderRespond =JSONUtils.parseJSON(result, CancelOrderRespond.class);
                        if(cancelOrderRespond!=null){
                            String resultCode=cancelOrderRespond.getResult();
                            // "0" hands over to the success path; "1" re-enables submit and shows
                            // the server's note.
                            switch(resultCode){
                                case "0":
                                    handleCancelOrderRespond(cancelOrderRespond);
                                break;
                                case "1":
                                    /** QUOTE 返回结果异常 */
                                    enableHandIn();
                                    Toast.makeText(CancelOrderActivity.this, cancelOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                break;
                            }
                        }else{
                            /** QUOTE 返回数据解析异常 */
                            Toast.makeText(CancelOrderActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
    private void handleCancelOrderRespond(CancelOrderRespond cancelOrderRespond) {
        // On success, opens the order screen with orderType 0; this activity is not finished here.
        Intent intent=new Intent(this,OrderActivity_v3.class);
        intent.putExtra("orderType",0);
        startActivity(intent);
    }
    /**
     * One local reason: its display title and whether its row is drawn as selected.
     */
    private class CancelReason{
        private String title;
        private boolean isSelected;

        public CancelReason(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
    /**
     * Keeps its own reference to the list passed in, and getCount and getItem read that reference
     * directly.
     */
    private class CancelReasonAdapter extends ArrayAdapter {
        Context context;
        private int layout_item;
        private ArrayList<CancelReason> cancelReasonArrayList;

        public CancelReasonAdapter(Context context, int textViewResourceId, ArrayList<CancelReason> cancelReasonArrayList) {
            super(context, textViewResourceId, cancelReasonArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.cancelReasonArrayList = cancelReasonArrayList;
        }

        @Override
        public int getCount() {
            return cancelReasonArrayList.size();
        }

        @Override
        public CancelReason getItem(int position) {
            return cancelReasonArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CancelReason cancelReason = getItem(position);
            View view = null;
            ViewHolder cViewHolder = null;
            // Inflates only when there is no recycled row, and stores the holder in the view's tag
            // so reused rows skip findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                cViewHolder = new ViewHolder();
                cViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                cViewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(cViewHolder);
            } else {
                view = convertView;
                cViewHolder = (ViewHolder) view.getTag();
            }
            String title = cancelReason.getTitle();
            if (!TextUtils.isEmpty(title)) {
                cViewHolder.tv_title.setText(title);
            }
            // Both branches set the icon state and the typeface, so a recycled row never keeps the
            // bold style of a previously selected reason.
            if(cancelReason.isSelected()){
                cViewHolder.iv_select.setSelected(true);
                cViewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                cViewHolder.iv_select.setSelected(false);
                cViewHolder.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            return view;
        }
        /**
         * This holds the View for each Row in the ListView
         */
        private class ViewHolder {
            TextView tv_title;
            ImageView iv_select;
        }
    }
    private void showWaitting(String title) {
        // Hides the soft keyboard for the focused view before the modal popup appears.
        View waitting = getCurrentFocus();
        if (waitting != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(waitting.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built only when none is held or the held one is no longer showing. A
        // visible popup is left as it is, keeping its original title.
        if(waitingPopupView==null){
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        }else{
            // Covers a popup that was dismissed without hideWaitting resetting the field.
            if(!waitingPopupView.isShow()){
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(title)
                        .show();
            }
        }
    }
    /**
     * 取消进度框
     */
    private void hideWaitting() {
        if(waitingPopupView !=null){
            // Resetting the field after dismiss lets the next showWaitting build a fresh popup.
            waitingPopupView.dismiss();
            waitingPopupView =null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏输入键盘
        View waitting = getCurrentFocus();
        if (waitting != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(waitting.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //隐藏输入键盘
        View waitting = getCurrentFocus();
        if (waitting != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(waitting.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
