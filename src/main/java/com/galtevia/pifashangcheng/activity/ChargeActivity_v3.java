/*
 * Shows a grid of recharge packages for the current user and turns a tapped package into a charge
 * order. getData reads the saved user id and configures the pull-to-refresh view, then starts a
 * refresh. The listener's onRefresh posts a package-list request, and the reply is merged into the
 * grid's list, skipping any money value already present. Tapping a cell that has both amounts
 * posts a charge request and opens PayActivity with the order number and pay amount from the
 * reply. A cell missing either amount opens PayActivity directly. Network callbacks hop back to
 * the UI thread before touching views or showing toasts.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.galtevia.pifashangcheng.request.ChargeRequest;
import com.galtevia.pifashangcheng.request.ChargeSetMenuRequest;
import com.galtevia.pifashangcheng.respond.ChargeRespond;
import com.galtevia.pifashangcheng.respond.ChargeSetMenuRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ChargeActivity_v3 extends BaseActivity {
    @BindView(R.id.llLeft)
    LinearLayout llLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.xSVContent)
    XScrollView xSVContent;
    @BindView(R.id.xRVRefresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.gvContent)
    MyGridView gvContent;
    private BasePopupView waitingPopupView;
    /**
     * Shared by the refresh path, clearList and the click listener, which indexes it by grid
     * position. Every change to it is followed by notifyDataSetChanged on the adapter, or by
     * creating the adapter.
     */
    private ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemArrayList;
    private ChargeSetMenuRespond.ChargeRespondItemAdapter chargeRespondItemAdapter;
    /**
     * Null when no uid has been saved; charge() sends whatever value is here without checking it.
     */
    private String userID;//当前用户ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_v3);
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
        initCharge();
    }

    private void initTopBar() {

    }

    /**
     * Local setup runs first, so the pull settings and custom header and footer are in place
     * before the refresh is started.
     */
    private void initCharge() {
        getChargeFromLocal();
        getChargeFromServer();
    }

    private void getChargeFromServer() {
        // No request is sent here; the package list is fetched from the onRefresh callback
        // registered in setListener.
        xRVRefresh.startRefresh();
    }

    private void getChargeList() {
        if (chargeRespondItemArrayList == null) {
            chargeRespondItemArrayList = new ArrayList<>();
        }

        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem("100.00", "99.90"));
        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem("200.00", "199.00"));
        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem("500.00", "495.00"));
        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem("800.00", "790.00"));
        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem("1000.00", "999.00"));
        chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem());

        if (chargeRespondItemAdapter == null) {
            chargeRespondItemAdapter = new ChargeSetMenuRespond().new ChargeRespondItemAdapter(this, R.layout.item_charge_list, chargeRespondItemArrayList);
            gvContent.setAdapter(chargeRespondItemAdapter);
        } else {
            chargeRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts an empty ChargeSetMenuRequest, serialized to JSON under the single form key "json".
     * The reply is handled on the UI thread by handleChargeSetMenuRespond.
     */
    private void getChargeData() {
        ChargeSetMenuRequest chargeSetMenuRequest = new ChargeSetMenuRequest();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(chargeSetMenuRequest);
        map.put("json", json);
        Log.e("[Request]", "[ChargeSetMenuRequest][json]" + json);

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false ends the refresh as unsuccessful, while the true branch in
                        // onResponse ends it as successful; load-more is stopped in both even
                        // though it is disabled.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);

                        Toast.makeText(ChargeActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, before switching threads, and the
                // resulting string is captured by the Runnable.
                String result = response.body().string();
                Log.e("[Response]", "[ChargeSetMenuRespond][result]" + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped before parsing, so it ends even when
                        // the reply cannot be parsed or carries an unknown code.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        ChargeSetMenuRespond chargeSetMenuRespond = JSONUtils.parseJSON(result, ChargeSetMenuRespond.class);
                        if (chargeSetMenuRespond != null) {
                            // "0" means success and "1" shows the server's note; any other code
                            // falls through with no message and no change to the list.
                            switch (chargeSetMenuRespond.getResult()) {
                                case "0":
                                    handleChargeSetMenuRespond(chargeSetMenuRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ChargeActivity_v3.this, chargeSetMenuRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(ChargeActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * A missing data list is treated as empty. An empty reply clears the grid and shows a notice,
     * and the following setChargeData call then adds nothing. A non-empty reply is merged without
     * clearing first, so packages already shown stay in the grid.
     */
    private void handleChargeSetMenuRespond(ChargeSetMenuRespond chargeSetMenuRespond) {
        if (chargeSetMenuRespond != null) {
            ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemList = chargeSetMenuRespond.getDataList();
            if (chargeRespondItemList == null)
                chargeRespondItemList = new ArrayList<>();

            if (chargeRespondItemList.isEmpty()) {
                clearList();
                Toast.makeText(this, "暂无充值套餐", Toast.LENGTH_LONG).show();
            }

            setChargeData(chargeRespondItemList);
        }
    }

    /**
     * Appends only items whose money string is not already in the list, keeping existing entries
     * first and new ones in reply order. For example, with the list holding "100.00" and "200.00"
     * and a reply of "200.00", "300.00", "300.00", only the first "300.00" is added. The second
     * "300.00" is compared against the list that now contains it, so it is dropped too. Nothing
     * happens if the grid view is not bound.
     */
    private void setChargeData(ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemList) {
        if (gvContent != null) {
            if (chargeRespondItemArrayList == null)
                chargeRespondItemArrayList = new ArrayList<>();

            // add only items whose money is not in the list yet
            for (ChargeSetMenuRespond.ChargeRespondItem newChargeRespondItem : chargeRespondItemList) {
                boolean isNewChargeRespondItem = true;
                for (ChargeSetMenuRespond.ChargeRespondItem chargeRespondItem : chargeRespondItemArrayList) {
                    if (chargeRespondItem.getMoney().equals(newChargeRespondItem.getMoney())) {
                        isNewChargeRespondItem = false;
                        break;
                    }
                }
                if (isNewChargeRespondItem) {
                    chargeRespondItemArrayList.add(newChargeRespondItem);
                }
            }

            if (chargeRespondItemAdapter == null) {
                // The first reply creates the adapter with the item_charge_list_v2 cell layout;
                // later replies only notify it.
                chargeRespondItemAdapter = new ChargeSetMenuRespond().new ChargeRespondItemAdapter(this, R.layout.item_charge_list_v2, chargeRespondItemArrayList);
                gvContent.setAdapter(chargeRespondItemAdapter);
            } else {
                chargeRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Despite its name, this also configures the refresh view: pull-down refresh is on and pull-up
     * loading is off, so only a pull or startRefresh can reload the packages.
     */
    private void getChargeFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        String sharedPreferencesName = getString(R.string.config);//sharedPreferencesName 名称
        int mode = Context.MODE_PRIVATE;//模式
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, sharedPreferencesName, mode);
        // Reads from the preferences file named by R.string.config.
        userID = sharedPreferences.getString("uid", null);//userID 保存数据的键 value取不到为null

        Log.e("[getString]", "[userID]" + userID);
    }

    private void getBundleData() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Of the listener methods, only the no-argument onRefresh does any work; it re-requests
        // the whole package list each time.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getChargeData();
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

        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid position is used directly as a list index, so this relies on the
                // adapter showing the list in its own order.
                ChargeSetMenuRespond.ChargeRespondItem chargeRespondItem = chargeRespondItemArrayList.get(position);
                String money = chargeRespondItem.getMoney();
                String payMoney = chargeRespondItem.getPayMoney();

                // Both amounts present means a fixed package, which first creates an order on the
                // server. Otherwise PayActivity opens with the same payFor and payFrom extras as
                // handleChargeRespond but without orderNum or money.
                if ((!TextUtils.isEmpty(money)) && (!TextUtils.isEmpty(payMoney))) {
                    charge(money, payMoney);
                } else {
                    Intent intent = new Intent(ChargeActivity_v3.this, PayActivity.class);
                    intent.putExtra("payFor", 0);
                    intent.putExtra("payFrom", 2);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The adapter is notified even when the list was already empty or null, so the grid redraws
     * either way.
     */
    private void clearList() {
        if (chargeRespondItemArrayList != null && (!chargeRespondItemArrayList.isEmpty())) {
            chargeRespondItemArrayList.clear();
        }
        if (chargeRespondItemAdapter != null) {
            chargeRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a ChargeRequest from the user id and the tapped cell's two amounts and posts it to
     * the same endpoint as the package list. On success, handleChargeRespond opens the payment
     * screen. A network failure only shows a toast, and no request is retried.
     */
    private void charge(String money, String payMoney) {
        ChargeRequest chargeRequest = new ChargeRequest();
        chargeRequest.setUid(userID);
        chargeRequest.setMoney(money);
        chargeRequest.setPayMoney(payMoney);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(chargeRequest);
        map.put("json", json);
        Log.e("[Request]", "[ChargeRequest][json]" + json);

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChargeActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.e("[onResponse]", "[ChargeRespond][result]" + result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChargeRespond chargeRespond = JSONUtils.parseJSON(result, ChargeRespond.class);
                                if (chargeRespond != null) {
                                    // As with the package list, codes other than "0" and "1" are
                                    // ignored silently.
                                    switch (chargeRespond.getResult()) {
                                        case "0":
                                            handleChargeRespond(chargeRespond);
                                            break;
                                        case "1":
                                            Toast.makeText(ChargeActivity_v3.this, chargeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(ChargeActivity_v3.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The amount passed on is the pay amount from the server's reply, not the value from the
     * tapped cell, and it travels with the new order number.
     */
    private void handleChargeRespond(ChargeRespond chargeRespond) {
        if (chargeRespond != null) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("payFor", 0);
            intent.putExtra("payFrom", 2);
            intent.putExtra("orderNum", chargeRespond.getOrderNum());
            intent.putExtra("money", chargeRespond.getPayMoney());
            startActivity(intent);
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
     * The back arrow in the top bar behaves the same as the system back action.
     */
    @OnClick(R.id.llLeft)
    public void onViewClicked() {
        onBackPressed();
    }
}
