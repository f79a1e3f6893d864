/*
 * Shows the user's invitation code, commission and invite count, plus a paged invitation history
 * with pull-to-refresh. It also lets a logged-in user share the code through the UMeng share
 * board. Loading starts in getData: the user id is read from shared preferences, the refresh view
 * is set up, and startRefresh leads to the listener from setListener, which picks a page and calls
 * getInvitationData. Each response is handled on the UI thread: success fills the header views and
 * merges rows into the list the history adapter holds, while failures roll the page counter back.
 * currentIndex and maxIndex are the paging state shared by the listener and the network callbacks.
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
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.InvitationHistoryRequest;
import com.galtevia.pifashangcheng.respond.InvitationHistoryRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.galtevia.pifashangcheng.util.UserStateUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class InvitationActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.lv_history)
    MyListView lvHistory;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.tv_invitate_code)
    TextView tvInvitateCode;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.bt_share)
    Button btShare;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;

    /**
     * Read from the "uid" key of the config preferences and sent as the request's uid; stays null
     * when that key was never stored.
     */
    private String userID;//用户标识
    /**
     * Holds the code from the most recent successful response; it may be empty, in which case the
     * code view shows a fallback text instead.
     */
    private String inviteCode;//分享码
    /**
     * Obtained in initUM; onActivityResult fetches the instance again through UMShareAPI.get
     * rather than reading this field.
     */
    private UMShareAPI uumShareAPI;
    /**
     * Built once in initUM and passed to every ShareAction, so every share reports back through
     * the same callbacks.
     */
    private UMShareListener umShareListener;
    /**
     * Only filled by initInvitationData, which shows fixed sample rows through InvitationAdapter
     * instead of server data.
     */
    private ArrayList<Invitation> invitationArrayList;
    private InvitationAdapter invitationAdapter;
    private final int LIST_PAGE_COUNT = 10;//每页获取的列表总行数
    /**
     * Starts at 0 as an int field. Set to 1 on refresh and incremented on load-more before the
     * request is sent, so it names the page being requested, not the last page received.
     */
    private int currentIndex;//当前列表页数
    /**
     * Total page count taken from the last response that carried a non-empty totalPage; load-more
     * compares against it and stops once currentIndex passes it.
     */
    private int maxIndex;//最大列表页数
    /**
     * The one list behind the history adapter: refresh clears it, and each page is merged in with
     * duplicates dropped. It is mutated in place so the adapter only needs notifying.
     */
    private ArrayList<InvitationHistoryRespond.InvitationHistoryRespondItem> invitationHistoryRespondItemArrayList;
    private InvitationHistoryRespond.InvitationHistoryRespondItemAdapter invitationHistoryRespondItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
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
        initInvitation();
    }

    private void initTopBar() {

    }

    private void initInvitation() {
        getInvitationFromLocal();
        getInvitationFromServer();
    }

    /**
     * Sets up local state before any request: user id, refresh view behavior and share callbacks.
     * getInvitationFromServer runs after it, so userID is read before the first request is built.
     */
    private void getInvitationFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Both pull-down refresh and pull-up load-more are enabled, and the custom header and
        // footer views replace the library defaults.
        if (xRVRefresh != null) {
            xRVRefresh.setPullRefreshEnable(true);
            xRVRefresh.setPullLoadEnable(true);
            xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
            xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        }
        initUM();
    }

    private void initUM() {
        uumShareAPI = UMShareAPI.get(this);
        // Each end state (result, error, cancel) re-enables the share button that share()
        // disabled, so the user can share again after any outcome; onStart leaves it disabled.
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                btShare.setEnabled(true);
                Toast.makeText(InvitationActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                btShare.setEnabled(true);
                Toast.makeText(InvitationActivity.this, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                btShare.setEnabled(true);
                Toast.makeText(InvitationActivity.this, "取消分享", Toast.LENGTH_LONG).show();
            }
        };
    }

    private void getSharedPreferencesData() {
        // The file name comes from the config string resource and is opened in private mode.
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    private void getBundleData() {

    }

    private void getInvitationFromServer() {
        //根据userID获取数据
        xRVRefresh.startRefresh();
    }

    //网络获取邀请历史数据
    private void getInvitationData() {
        // Captured before the asynchronous call so the callbacks know which page this request
        // asked for, even if currentIndex changes while the request is in flight.
        final int requestIndex = currentIndex;
        InvitationHistoryRequest invitationHistoryRequest = new InvitationHistoryRequest();
        invitationHistoryRequest.setUid(userID);
        invitationHistoryRequest.setNowPage(String.valueOf(currentIndex));

        // The request object is serialized to JSON and sent as the value of a single "json" form
        // parameter.
        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("json", JSONUtils.parseJSON(invitationHistoryRequest));
        Log.e("[Request]", "[InvitationHistoryRequest][json]" + params.get("json"));
        // OkHttp calls back on a background thread, so both callbacks post their view work through
        // runOnUiThread.
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh gets false here and true in onResponse, so the header can
                        // show whether the refresh reached the server; load-more is closed either
                        // way.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        rollbackPage(requestIndex);
                        Toast.makeText(InvitationActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread, so
                // the Runnable only needs the final string.
                final String result = response.body().string();
                Log.e("[Response]", "[InvitationHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        //解析
                        InvitationHistoryRespond invitationHistoryRespond = JSONUtils.parseJSON(result, InvitationHistoryRespond.class);
                        // A null parse result is handled like a network error: the page is rolled
                        // back and the generic error text is shown.
                        if (invitationHistoryRespond != null) {
                            // Result "0" means success and "1" carries a server message in
                            // resultNote. Any other value only stops the refresh and load-more
                            // indicators, leaving page and list untouched.
                            switch (invitationHistoryRespond.getResult()) {
                                case "0":
                                    handleInvitationHistoryRespond(invitationHistoryRespond);
                                    break;
                                case "1":
                                    rollbackPage(requestIndex);
                                    Toast.makeText(InvitationActivity.this, invitationHistoryRespond.getResultNote(),
                                            Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            rollbackPage(requestIndex);
                            Toast.makeText(InvitationActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Undoes the increment from onLoadMore so the next load-more asks for the same page again.
     * Example: page 3 fails while currentIndex is still 3, so it drops to 2 and the next pull
     * requests 3. Page 1 is never rolled back, and if a refresh has since reset currentIndex, the
     * stale request's index no longer matches and nothing changes.
     */
    private void rollbackPage(int requestIndex) {
        if (requestIndex > 1 && currentIndex == requestIndex) {
            currentIndex--;
        }
    }

    /**
     * Applies a successful response: the header fields are updated only when the server sent
     * non-empty values, then the page's rows are merged into the history list.
     */
    private void handleInvitationHistoryRespond(InvitationHistoryRespond invitationHistoryRespond) {
        if (invitationHistoryRespond != null) {
            //最大页面数
            String totalPageStr = invitationHistoryRespond.getTotalPage();
            // An empty totalPage keeps the previous maxIndex, so the load-more limit from an
            // earlier page stays in force.
            if (!TextUtils.isEmpty(totalPageStr)) {
                maxIndex = Integer.parseInt(totalPageStr);
            }

            //分享码
            inviteCode = invitationHistoryRespond.getInviteCode();
            tvInvitateCode.setText(TextUtils.isEmpty(inviteCode) ? "生成失败" : inviteCode);

            //获取到的佣金
            String commission = invitationHistoryRespond.getCommission();
            if (!TextUtils.isEmpty(commission)) {
                tvMoney.setText(commission);
            }
            //总邀请个数
            String count = invitationHistoryRespond.getCount();
            if (!TextUtils.isEmpty(count)) {
                tvCount.setText(count);
            }

            //处理列表记录
            ArrayList<InvitationHistoryRespond.InvitationHistoryRespondItem> dataList = invitationHistoryRespond.getDataList();
            //清除列表
            if (currentIndex == 1) {
                clearList();
            }
            if (dataList != null && !dataList.isEmpty()) {
                //设置列表数据
                setInvitationHistoryData(dataList);

            } else {
                // Shown for any page that returns no rows, not only the first.
                Toast.makeText(InvitationActivity.this, "暂无邀请记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Merges one page into the shared list while skipping entries already present. An entry counts
     * as already present when adtime, nickName and userIcon all match an existing one, compared
     * with TextUtils.equals so null values match null. Nothing happens when lvHistory is null.
     */
    private void setInvitationHistoryData(ArrayList<InvitationHistoryRespond.InvitationHistoryRespondItem> invitationHistoryRespondList) {
        if (lvHistory != null) {
            if (invitationHistoryRespondItemArrayList == null) {
                invitationHistoryRespondItemArrayList = new ArrayList<>();
            }
            for (InvitationHistoryRespond.InvitationHistoryRespondItem invitationHistoryRespondItemTemp : invitationHistoryRespondList) {
                // repetition starts true and becomes false when a match is found, so true here
                // means the item is new and should be added.
                boolean repetition = true;
                // Linear scan over the list built so far. Items added earlier in this same loop
                // are included, so duplicates inside one page are dropped too.
                for (InvitationHistoryRespond.InvitationHistoryRespondItem invitationHistoryRespondItemHour : invitationHistoryRespondItemArrayList) {
                    if (TextUtils.equals(invitationHistoryRespondItemHour.getAdtime(), invitationHistoryRespondItemTemp.getAdtime())
                            && TextUtils.equals(invitationHistoryRespondItemHour.getNickName(), invitationHistoryRespondItemTemp.getNickName())
                            && TextUtils.equals(invitationHistoryRespondItemHour.getUserIcon(), invitationHistoryRespondItemTemp.getUserIcon())) {
                        repetition = false;
                        break;
                    }
                }
                if (repetition) {
                    invitationHistoryRespondItemArrayList.add(invitationHistoryRespondItemTemp);
                }
            }

            // The adapter is created once over the same list object; later merges and clears
            // change that list in place, so notifyDataSetChanged is enough to redraw.
            if (invitationHistoryRespondItemAdapter == null) {
                // InvitationHistoryRespondItemAdapter is an inner class of
                // InvitationHistoryRespond, so a fresh outer instance is created just to construct
                // it.
                invitationHistoryRespondItemAdapter = new InvitationHistoryRespond().new InvitationHistoryRespondItemAdapter(this, R.layout.item_share_list, invitationHistoryRespondItemArrayList);
                lvHistory.setAdapter(invitationHistoryRespondItemAdapter);
            } else {
                invitationHistoryRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the header views and list with fixed sample values and binds InvitationAdapter in
     * place of the server-backed adapter.
     */
    private void initInvitationData() {
        tvInvitateCode.setText("1008611");
        tvMoney.setText("1");
        btShare.setEnabled(true);
        tvCount.setText("10");

        invitationArrayList = new ArrayList<>();
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationArrayList.add(new Invitation("http://203.0.113.20/userfiles/files/2019/6/201906261728494639.png", "示例公司", "2019-12-31 23:59:59"));
        invitationAdapter = new InvitationAdapter(this, R.layout.item_share_list, invitationArrayList);
        lvHistory.setAdapter(invitationAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Connects the refresh view to paging: refresh always restarts at page 1, and load-more
        // moves to the next page only while it stays within maxIndex.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                //刷新数据，就是重新获取数据需要处理的事件
                currentIndex = 1;
                getInvitationData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //加载更多的时候去获取数据
                currentIndex++;
                // Example: with maxIndex 3 and currentIndex 3, a pull makes it 4, which fails this
                // test, so the footer closes and the last-page message appears without a request.
                if (currentIndex <= maxIndex) {
                    getInvitationData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(InvitationActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRelease(float v) {
            }

            @Override
            public void onHeaderMove(double v, int i) {
            }
        });

    }

    /**
     * Empties the shared list and tells the adapter, if one exists, so the ListView drops old rows
     * before the first page's rows are added.
     */
    private void clearList() {
        if (invitationHistoryRespondItemArrayList != null && !invitationHistoryRespondItemArrayList.isEmpty()) {
            invitationHistoryRespondItemArrayList.clear();
        }
        if (invitationHistoryRespondItemAdapter != null) {
            invitationHistoryRespondItemAdapter.notifyDataSetChanged();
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
     * ButterKnife routes taps on the back area and the share button here; the back area just
     * behaves like the system back key.
     */
    @OnClick({R.id.ll_left, R.id.bt_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_share:
                share();
                break;
        }
    }

    /**
     * The button is disabled first so repeated taps cannot open several share boards; the listener
     * callbacks or the not-logged-in branch turn it back on.
     */
    private void share() {
        btShare.setEnabled(false);
        if (UserStateUtils.isLogin(this)) {
            UMWeb web = new UMWeb("https://www.baidu.com/");
            web.setTitle("示例应用");//标题
            // The description uses whatever text the code view currently shows, which is the
            // fallback text when no invite code was received.
            web.setDescription("分享码[ " + tvInvitateCode.getText().toString() + " ]");//描述
            UMImage thumb = new UMImage(this, R.mipmap.logo);
            web.setThumb(thumb);  //缩略图

            // Opens the UMeng share board limited to the three targets in setDisplayList, with the
            // menu item background shape set to none; the result arrives in umShareListener.
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .open(new ShareBoardConfig().setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE));
        } else {
            //用户未登录
            Toast.makeText(InvitationActivity.this, R.string.gotoLogin, Toast.LENGTH_LONG).show();
            // Opens the login screen with isForceLogin set to true, and the button is re-enabled
            // at once because no share was started.
            Intent i = new Intent(InvitationActivity.this, LoginActivity.class);
            i.putExtra("isForceLogin", true);
            startActivity(i);
            btShare.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK can finish shares that
        // returned from another app and fire umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //邀请类
    private class Invitation {
        private String url;
        private String title;
        private String time;

        public Invitation(String url, String title, String time) {
            this.url = url;
            this.title = title;
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * ArrayAdapter over Invitation rows that inflates the given item layout itself instead of
     * using ArrayAdapter's default text binding.
     */
    private class InvitationAdapter extends ArrayAdapter {

        private ArrayList<Invitation> invitationArrayList;
        private int layout_item;
        Context context;

        public InvitationAdapter(Context context, int textViewResourceId, ArrayList<Invitation> invitationArrayList) {
            super(context, textViewResourceId, invitationArrayList);
            this.context = context;
            layout_item = textViewResourceId;
            this.invitationArrayList = invitationArrayList;
        }

        @Override
        public int getCount() {
            // Count and items come from the adapter's own reference to the list passed in, so they
            // reflect later changes to that list object.
            return invitationArrayList.size();
        }

        @Override
        public Invitation getItem(int position) {
            return invitationArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            //在这里获取item的id
            return super.getItemId(position);
        }

        /**
         * Reuses convertView when ListView supplies one and takes its ViewHolder from the tag, so
         * findViewById runs only when a row view is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder viewHolder = null;
            // 获得当前的子view对象
            Invitation invitation = getItem(position);
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
                v.setTag(viewHolder);

            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            String url = invitation.getUrl();
            // Each field is written only when non-empty. On a recycled row, an empty value leaves
            // the previous row's image or text in place.
            if (!TextUtils.isEmpty(url)) {
                // Loads the image through GlideUtils with circleCrop, so the icon is drawn as a
                // circle.
                GlideUtils.getInstance().glideLoad(InvitationActivity.this, url, viewHolder.iv_icon,
                        new RequestOptions().circleCrop().autoClone());
            }
            String title = invitation.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String Time = invitation.getTime();
            if (!TextUtils.isEmpty(Time)) {
                viewHolder.tv_time.setText(Time);
            }
            return v;
        }

        //优化ListView
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_time;
        }
    }

}
