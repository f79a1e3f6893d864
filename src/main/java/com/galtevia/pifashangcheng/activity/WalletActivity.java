/*
 * Shows the signed-in user's wallet balance and a paged history of wallet entries, loaded from the
 * server through pull-to-refresh and load-more gestures. Each time the screen comes to the front,
 * onResume reads the stored user id, sets up the XRefreshView and starts a refresh. The listener
 * from setListener turns a refresh into a page-1 request and a load-more into a request for the
 * next page. getWalletData posts the page number and user id as JSON, and its callback moves to
 * the UI thread. There, handleWalletRespond updates the balance and the page limit, and
 * setWalletData merges the items into one list that the list adapter shares. currentIndex and
 * maxIndex hold the paging state: currentIndex is set or advanced before a request and rolled back
 * when that request fails.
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
import com.galtevia.pifashangcheng.request.WalletRequest;
import com.galtevia.pifashangcheng.respond.WalletRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.lv_history)
    MyListView lvHistory;
    @BindView(R.id.x_rv_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.x_sv_content)
    XScrollView xSVContent;
    @BindView(R.id.bt_charge)
    Button btCharge;

    /**
     * 消费记录列表Adapter
     */
    private WalletAdapter walletAdapter;
    /**
     * 消费记录列表List
     */
    private ArrayList<Wallet> walletArrayList;
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 每页显示的item个数
     */
    private final int LIST_PAGE_COUNT = 10;
    /**
     * 消费记录列表Adapter
     */
    private WalletRespond.WalletRespondItemAdapter walletRespondItemAdapter;
    /**
     * 消费记录列表List
     */
    private ArrayList<WalletRespond.WalletRespondItem> walletRespondItemArrayList;
    /**
     * 当前加载页数索引
     */
    private int currentIndex;
    /**
     * 最大页数索引
     */
    private int maxIndex;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only on first start, so coming back
        // from the recharge screen reloads the balance and restarts the history at page 1.
        initWallet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_v2);
        // Binding must come after setContentView, because ButterKnife looks up the annotated views
        // in the inflated layout.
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
    }

    /**
     * 初始化顶部状态栏、标题栏
     */
    private void initTopBar() {

    }

    /**
     * 初始化钱包信息
     */
    private void initWallet() {
        /**
         * 获取本地数据
         */
        getWalletFromLocal();
        // Must follow getWalletFromLocal, because the request this refresh leads to sends the
        // userID read there and uses the header and footer views installed there.
        getWalletFromServer();
    }

    /**
     * 获取数据
     */
    private void getWalletFromLocal() {
        /**
         * 获取Bundle数据
         */
        getBundleData();
        /**
         * 获取SharedPreferences数据
         */
        getSharedPreferencesData();
        /**
         * 设置刷新、加载控件
         */
        xRVRefresh.setPullRefreshEnable(true);
        // Load-more is always enabled here; onLoadMore itself decides whether another page exists
        // by comparing against maxIndex.
        xRVRefresh.setPullLoadEnable(true);
        // New header and footer callbacks are installed on every onResume, because this method
        // runs from initWallet each time.
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * 获取SharedPreferences数据
     */
    private void getSharedPreferencesData() {
        //@ 获取用户ID
        SharedPreferences spf = SharedPreferencesUtils.getIntense(this,getString(R.string.config),0);
        // userID stays null when no "uid" has been stored, and that null is passed unchanged to
        // WalletRequest.setUid.
        userID = spf.getString("uid",null);
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {

    }

    /**
     * 请求钱包数据
     */
    private void getWalletFromServer() {
        /**
         * 自动刷新
         */
        xRVRefresh.startRefresh();
    }

    /**
     * 请求列表数据
     */
    private void getWalletData() {
        /**
         * 创建消息体
         */
        WalletRequest walletRequest = new WalletRequest();
            walletRequest.setUid(userID);
        // The listener sets currentIndex before this runs: 1 for a refresh, or the incremented
        // value for a load-more.
        walletRequest.setNowPage(String.valueOf(currentIndex));
        /**
         * 设置请求参数
         */
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
            // The whole request goes out as a single parameter named "json" that holds the
            // serialized WalletRequest.
            params.put("json", JSONUtils.parseJSON(walletRequest));
        Log.e("[Request]","[WalletRequest][json]" + params.get("json"));
        /**
         * 获取数据
         */
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            // Both callback methods post all view work through runOnUiThread, so it runs on the UI
            // thread whichever thread delivers the callback.
            @Override
            public void onFailure(Call call, IOException e) {
                /**
                 * 请求错误UI处理
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 停止刷新、加载样式
                         */
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        // Undoes the page advance made by onLoadMore, so the next load-more asks
                        // for the same page again; for example, a failed request for page 3 leaves
                        // currentIndex at 2. Page 1 is never decremented, so a failed refresh
                        // keeps it at 1.
                        if (currentIndex > 1) {
                            currentIndex--;
                        }
                        Toast.makeText(WalletActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Reads the body on the callback's thread and hands only the finished string to the UI
            // thread, where parsing and all view changes happen.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                /**
                 * 获取返回值
                 */
                final String result = response.body().string();
                Log.e("[Response]","[WalletRespond][result]" + result);
                /**
                 * 请求成功UI处理
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 停止刷新、加载样式
                         */
                        xRVRefresh.stopRefresh(true);
                        // stopRefresh(true) marks the header as successful even when the result
                        // code below reports a failure. Load-more is stopped in every case,
                        // because either gesture may have started this request.
                        xRVRefresh.stopLoadMore(true);
                        /**
                         * 获取返回实体
                         */
                        WalletRespond walletRespond = JSONUtils.parseJSON(result, WalletRespond.class);
                        // When parsing yields null, the same path as a network failure runs: the
                        // page is rolled back and the network-error toast is shown.
                        if (walletRespond != null) {
                            /**
                             * 请求结果
                             */
                            String type = walletRespond.getResult();
                            // Only result codes "0" and "1" are handled; any other code ends with
                            // the animations stopped and nothing else changed.
                            switch (type) {
                                /**
                                 * 请求成功
                                 */
                                case "0":
                                    /**
                                     * 处理钱包数据
                                     */
                                    handleWalletRespond(walletRespond);
                                    break;
                                /**
                                 * 请求失败
                                 */
                                case "1":
                                    // A server-reported failure rolls the page back like a network
                                    // failure, but the toast shows the server's own resultNote.
                                    if (currentIndex > 1) {
                                        currentIndex--;
                                    }
                                    Toast.makeText(WalletActivity.this,walletRespond.getResultNote(),Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            if (currentIndex > 1) {
                                currentIndex--;
                            }
                            Toast.makeText(WalletActivity.this,getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理钱包请求数据
     */
    private void handleWalletRespond(WalletRespond walletRespond) {
        // Every successful response updates the balance and the page limit; setWalletData receives
        // the item list only when it is non-empty.
        if (walletRespond != null) {
            /**
             * 设置最大页数索引
             */
            String totalPageS = walletRespond.getTotalPage();
            // An empty totalPage keeps the previous maxIndex, so onLoadMore goes on using the last
            // known limit.
            if (!TextUtils.isEmpty(totalPageS)) {
                maxIndex = Integer.parseInt(totalPageS);
            }
            /**
             * 设置钱包显示
             */
            String balance = walletRespond.getBalance();
            // An empty balance is shown as "0.00" rather than leaving the previous text on screen.
            tvMoney.setText(TextUtils.isEmpty(balance) ? "0.00" : balance);
            /**
             * 获取消费记录列表数据
             */
            final ArrayList<WalletRespond.WalletRespondItem> dataList = walletRespond.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                // An empty page clears the list only when it is page 1, meaning a refresh found no
                // records. For example, a refresh that returns nothing empties the list and shows
                // the no-records toast, while an empty page 4 leaves the loaded items in place.
                if (currentIndex == 1) {
                    /**
                     * 清空列表数据
                     */
                    clearList();
                    Toast.makeText(WalletActivity.this,"暂无消费记录",Toast.LENGTH_LONG).show();
                }
                return;
            }
            /**
             * 设置列表数据
             */
            setWalletData(dataList);
        }
    }

    /**
     * 设置列表数据
     */
    private void setWalletData(ArrayList<WalletRespond.WalletRespondItem> dataList) {
        // Merges one page into walletRespondItemArrayList. Nothing happens if the list view is not
        // bound.
        if (lvHistory != null) {
            if (walletRespondItemArrayList == null) {
                /**
                 * 消费历史记录初始化
                 */
                walletRespondItemArrayList = new ArrayList<>();
            } else if (currentIndex == 1) {
                // A refresh (page 1) replaces the list instead of appending to it, so earlier
                // pages are dropped before page 1's items are added.
                walletRespondItemArrayList.clear();
            }
            /**
             * 避免重复添加
             */
            for (WalletRespond.WalletRespondItem walletRespondItem1 : dataList) {
                // An incoming item is skipped when an existing item has the same adtime, title,
                // szType and money. Items are added as the loop goes, so a repeat inside the same
                // page is skipped too. For example, a page-2 item equal in all four fields to a
                // page-1 item is not shown twice. Each incoming item scans the whole accumulated
                // list.
                boolean isAdd = true;
                for (WalletRespond.WalletRespondItem walletRespondItem2 : walletRespondItemArrayList) {
                    if (TextUtils.equals(walletRespondItem2.getAdtime(), walletRespondItem1.getAdtime())
                            && TextUtils.equals(walletRespondItem2.getTitle(), walletRespondItem1.getTitle())
                            && TextUtils.equals(walletRespondItem2.getSzType(), walletRespondItem1.getSzType())
                            && TextUtils.equals(walletRespondItem2.getMoney(), walletRespondItem1.getMoney())) {
                        isAdd = false;
                        break;
                    }
                }
                /**
                 * 添加消费历史记录数据
                 */
                if (isAdd) {
                    walletRespondItemArrayList.add(walletRespondItem1);
                }
            }
            /**
             * 设置消费历史记录适配器
             */
            if (walletRespondItemAdapter == null) {
                // The adapter is created on the first non-empty page and is given this same list
                // object; later pages change that list in place and only call
                // notifyDataSetChanged.
                walletRespondItemAdapter = new WalletRespond().new WalletRespondItemAdapter(this,R.layout.item_wallet_list,walletRespondItemArrayList);
                /**
                 * 消费记录列表适配
                 */
                lvHistory.setAdapter(walletRespondItemAdapter);
            } else {
                /**
                 * 刷新最新状态
                 */
                walletRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取钱包列表数据
     */
    private void getWalletList() {
        initWalletData();
    }

    /**
     * Fills a fixed list of eight Wallet rows and binds it to the history list through
     * WalletAdapter, replacing whatever adapter the list had. The type "0" rows have empty titles,
     * and the type "1" rows have shop names.
     */
    private void initWalletData() {
        walletArrayList = new ArrayList<>();
            walletArrayList.add(new Wallet("示例商店","20.00", "2019-12-31 23:59:59", String.valueOf(1)));
            walletArrayList.add(new Wallet("测试商店","5.00", "2019-12-31 23:59:59", String.valueOf(1)));
            walletArrayList.add(new Wallet("","200.00", "2019-12-31 23:59:59", String.valueOf(0)));
            walletArrayList.add(new Wallet("示例商店","10.00", "2019-12-31 23:59:59",String.valueOf(1)));
            walletArrayList.add(new Wallet("测试商店","25.00", "2019-12-31 23:59:59", String.valueOf(1)));
            walletArrayList.add(new Wallet("","50.00", "2019-12-31 23:59:59", String.valueOf(0)));
            walletArrayList.add(new Wallet("", "100.00","2019-12-31 23:59:59", String.valueOf(0)));
            walletArrayList.add(new Wallet("", "50.00","2019-12-31 23:59:59", String.valueOf(0)));
        WalletAdapter walletAdapter = new WalletAdapter(this,R.layout.item_wallet_list,walletArrayList);
        /**
         * 消费记录列表适配
         */
        lvHistory.setAdapter(walletAdapter);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        /**
         * 刷新、加载监听
         */
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            // A refresh resets paging to page 1, so the response replaces the list instead of
            // appending to it.
            @Override
            public void onRefresh() {
                /**
                 * 初始化当前索引
                 */
                currentIndex = 1;
                /**
                 * 请求列表数据
                 */
                getWalletData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            // The counter is advanced before the check and is not lowered when the check fails.
            // For example, with maxIndex 3, going from page 2 makes it 3 and page 3 is requested,
            // while going from page 3 makes it 4 and only the last-item toast shows. The next
            // refresh resets it to 1. Before any response maxIndex is 0, so a load-more only shows
            // the toast.
            @Override
            public void onLoadMore(boolean isSilence) {
                /**
                 * 判断是否已加载到最大页数
                 */
                if (++currentIndex <= maxIndex) {
                    /**
                     * 请求列表数据
                     */
                    getWalletData();
                } else {
                    /**
                     * 停止加载动画
                     */
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(WalletActivity.this,"已加载最后一条数据",Toast.LENGTH_LONG).show();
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
        /**
         * 清空列表数据
         */
        if (walletRespondItemArrayList != null && !walletRespondItemArrayList.isEmpty()) {
            walletRespondItemArrayList.clear();
        }
        /**
         * 刷新最新状态
         */
        if (walletRespondItemAdapter != null) {
            // The adapter was built over this same list, so it must be notified after clearing;
            // before the first non-empty page the adapter is null and there is nothing to refresh.
            walletRespondItemAdapter.notifyDataSetChanged();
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

    @OnClick({R.id.ll_left,R.id.bt_charge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The top-left area acts as the back action.
                this.onBackPressed();
                break;
            case R.id.bt_charge:
                charge();
                break;
            default:
                break;
        }
    }

    /**
     * 充值
     */
    private void charge() {
        Intent charge_v2Intent = new Intent(this,ChargeActivity_v3.class);
        startActivity(charge_v2Intent);
    }

    /**
     * Holds one row for WalletAdapter. title, price and time are display strings, and type is a
     * numeric string whose values "0" and "1" select the row style.
     */
    private class Wallet {

        private String title;
        private String price;
        private String time;
        private String type;

        public Wallet(String title, String price, String time, String type) {
            this.title = title;
            this.price = price;
            this.time = time;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Renders Wallet rows into item_wallet_list and reuses recycled rows through a ViewHolder
     * stored in each view's tag; getCount and getItem read the list passed to the constructor
     * directly.
     */
    private class WalletAdapter extends ArrayAdapter {

        Context context;
        private int layout_item;
        private ArrayList<Wallet> walletArrayList;

        public WalletAdapter(Context context, int textViewResourceId, ArrayList<Wallet> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.walletArrayList = objects;
        }

        @Override
        public int getCount() {
            return walletArrayList.size();
        }

        @Override
        public Wallet getItem(int position) {
            return walletArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Wallet goodsItem = getItem(position);
            ViewHolder holder;
            View view;
            // A new row is inflated only when no recycled view is offered; its child views are
            // looked up once and kept in the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.tv_kind = (TextView)view.findViewById(R.id.tv_kind);
                holder.tv_titlePre = (TextView)view.findViewById(R.id.tv_titlePre);
                holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
                holder.tv_pricePre = (TextView)view.findViewById(R.id.tv_pricePre);
                holder.tv_priceSign = (TextView)view.findViewById(R.id.tv_priceSign);
                holder.tv_price = (TextView)view.findViewById(R.id.tv_price);
                holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            String typeS = goodsItem.getType();
            // Because rows are recycled, each styling branch sets every field it touches. An empty
            // type, or a type other than 0 or 1, leaves the styling the view had for its previous
            // row.
            if (!TextUtils.isEmpty(typeS)) {
                int type = Integer.parseInt(typeS);
                // Type 0 is shown as a recharge, with the title prefix hidden, a "+" sign and the
                // amount in app_Blue. Type 1 is shown as a purchase, with the prefix visible, a
                // "-" sign and a black amount.
                switch (type) {
                    case 0:
                            holder.tv_kind.setText("充值");
                            holder.tv_titlePre.setVisibility(View.GONE);
                            holder.tv_priceSign.setText("+");
                            holder.tv_priceSign.setTextColor(getResources().getColor(R.color.app_Blue));
                            holder.tv_pricePre.setTextColor(getResources().getColor(R.color.app_Blue));
                            holder.tv_price.setTextColor(getResources().getColor(R.color.app_Blue));
                        break;
                    case 1:
                        holder.tv_kind.setText("消费");
                        holder.tv_titlePre.setVisibility(View.VISIBLE);
                        holder.tv_priceSign.setText("-");
                        holder.tv_priceSign.setTextColor(getResources().getColor(R.color.black));
                        holder.tv_pricePre.setTextColor(getResources().getColor(R.color.black));
                        holder.tv_price.setTextColor(getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                }
            }
            String title = goodsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            } else {
                // The title is blanked explicitly so a recycled row never shows the previous row's
                // title. Price and time have no such reset and keep their old text when empty.
                holder.tv_title.setText("");
            }
            String priceS = goodsItem.getPrice();
            if (!TextUtils.isEmpty(priceS)) {
                holder.tv_price.setText(priceS);
            }
            String time = goodsItem.getTime();
            if (!TextUtils.isEmpty(time)) {
                holder.tv_time.setText(time);
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_kind;
            TextView tv_titlePre;
            TextView tv_title;
            TextView tv_pricePre;
            TextView tv_priceSign;
            TextView tv_price;
            TextView tv_time;
        }
    }
}
