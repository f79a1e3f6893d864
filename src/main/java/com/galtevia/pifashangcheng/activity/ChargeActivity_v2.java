/*
 * Shows a grid of recharge packages loaded from the server and starts a recharge payment for the
 * one the user taps. During setup it reads the user id from shared preferences, configures the
 * pull-to-refresh view and starts a refresh. The refresh listener clears the grid's list and posts
 * a package-menu request. setChargeData merges the reply into the single list the grid adapter
 * holds and then appends a blank entry. Tapping a priced entry posts a charge request and, on
 * success, opens PayActivity with the returned order number and amount; an entry missing either
 * amount opens PayActivity at once. Network callbacks read the reply body on the callback thread
 * and switch to the UI thread with runOnUiThread for all view and Toast work.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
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

import androidx.annotation.Nullable;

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

public class ChargeActivity_v2 extends BaseActivity {

    @Nullable
    @BindView(R.id.ll_Left)
    LinearLayout llLeft;
    @Nullable
    @BindView(R.id.tv_Title)
    TextView tvTitle;

    @Nullable
    @BindView(R.id.gvContent)
    MyGridView gvContent;

    @Nullable
    @BindView(R.id.xSVContent)
    XScrollView xSVContent;
    @Nullable
    @BindView(R.id.xRVRefresh)
    XRefreshView xRVRefresh;

    /**
     * The adapter is created once over this exact list instance, and later code changes the list
     * in place and calls notifyDataSetChanged. Assigning a new list object here after the adapter
     * exists would leave the grid showing stale rows.
     */
    private ChargeSetMenuRespond.ChargeRespondItemAdapter chargeRespondItemAdapter;
    private ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemArrayList;

    /**
     * Holds the "uid" preference value, or null when that key is absent; it is sent unchanged as
     * the uid of every charge request.
     */
    private String userID;

    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_v2);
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
     * Local setup runs first so that userID is loaded and the custom header and footer are
     * installed before the refresh begins.
     */
    private void initCharge() {
        getChargeFromLocal();
        getChargeFromServer();
    }

    private void getChargeFromServer() {
        // Nothing is fetched directly here; the request is made by the onRefresh listener
        // registered in setListener.
        xRVRefresh.startRefresh();
    }

    /**
     * Appends five fixed amount/pay pairs plus a blank entry rather than replacing the list, so
     * calling it twice without clearList would show every entry twice.
     */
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

    private void getChargeData() {
        ChargeSetMenuRequest chargeSetMenuRequest = new ChargeSetMenuRequest();

        LinkedHashMap<String, String> postMap = new LinkedHashMap<>();
        // The request object is serialized to JSON and sent as a single form field named "json";
        // charge uses the same scheme.
        postMap.put("json", JSONUtils.parseJSON(chargeSetMenuRequest));

        Log.e("[Request]", "[ChargeSetMenuRequest][json]" + postMap.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", postMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // false marks the refresh as failed, while the response path passes true;
                        // load-more is stopped too even though it is switched off.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);

                        Toast.makeText(ChargeActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string here, off the UI thread, because reading it can
                // block and an OkHttp body can be consumed only once; the final string is then
                // handed to the UI runnable.
                final String result = response.body().string();

                Log.e("[Response]", "[ChargeSetMenuRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        ChargeSetMenuRespond chargeSetMenuRespond = JSONUtils.parseJSON(result, ChargeSetMenuRespond.class);
                        if (chargeSetMenuRespond != null) {
                            // Only "0" and "1" are handled; any other result code ends the refresh
                            // without showing a message.
                            switch (chargeSetMenuRespond.getResult()) {
                                case "0":
                                    handleChargeSetMenuRespond(chargeSetMenuRespond);

                                    break;
                                case "1":
                                    Toast.makeText(ChargeActivity_v2.this, chargeSetMenuRespond.getResultNote(), Toast.LENGTH_LONG).show();

                                    break;
                            }
                        } else {
                            // A body that cannot be parsed gets the same network-error Toast as a
                            // failed call.
                            Toast.makeText(ChargeActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleChargeSetMenuRespond(ChargeSetMenuRespond chargeSetMenuRespond) {
        if (chargeSetMenuRespond != null) {
            ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemList = chargeSetMenuRespond.getDataList();
            // A missing data list is treated as empty, so the user still gets the notice and the
            // blank entry is still added by setChargeData.
            if (chargeRespondItemList == null) {
                chargeRespondItemList = new ArrayList<>();
            }
            if (chargeRespondItemList.isEmpty()) {
                Toast.makeText(this, "暂无充值套餐", Toast.LENGTH_LONG).show();
            }
            setChargeData(chargeRespondItemList);
        }
    }

    private void setChargeData(ArrayList<ChargeSetMenuRespond.ChargeRespondItem> chargeRespondItemList) {
        // The grid binding is nullable, so without the view nothing is merged and no adapter is
        // created.
        if (gvContent != null) {
            if (chargeRespondItemArrayList == null) {
                chargeRespondItemArrayList = new ArrayList<>();
            }
            // Skips server items whose money already appears in the list. For example, with
            // "100.00" already present and a reply of "100.00" and "300.00", only "300.00" is
            // appended. After clearList this mainly drops repeats within the reply itself.
            for (ChargeSetMenuRespond.ChargeRespondItem itemFromServer: chargeRespondItemList) {
                boolean isNew = true;
                for (ChargeSetMenuRespond.ChargeRespondItem item: chargeRespondItemArrayList) {
                    if (item.getMoney().equals(itemFromServer.getMoney())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    chargeRespondItemArrayList.add(itemFromServer);
                }
            }
            // A no-argument item is added after the merged packages; the click handler sends an
            // entry missing either amount straight to PayActivity.
            chargeRespondItemArrayList.add(new ChargeSetMenuRespond().new ChargeRespondItem());

            if (chargeRespondItemAdapter == null) {
                chargeRespondItemAdapter = new ChargeSetMenuRespond().new ChargeRespondItemAdapter(this, R.layout.item_charge_list, chargeRespondItemArrayList);
                gvContent.setAdapter(chargeRespondItemAdapter);
            } else {
                chargeRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getChargeFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        // No paging: only a pull-down refresh fetches data, and load-more is never triggered.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);

        // 自定义头部效果
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * 获取SharedPreferences数据
     */
    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Activity.MODE_PRIVATE);
        // No default is given, so a missing uid leaves userID null instead of failing.
        userID = sharedPreferences.getString("uid", null);

        Log.e("[getString]", "[userID]" + userID);
    }

    private void getBundleData() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Clearing before the fetch keeps repeated pulls from adding a second blank entry,
                // since setChargeData always appends one.
                clearList();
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that backs the adapter, so grid positions and
                // list indexes match.
                ChargeSetMenuRespond.ChargeRespondItem selectedItem = chargeRespondItemArrayList.get(position);

                String money = selectedItem.getMoney();
                String payMoney = selectedItem.getPayMoney();

                // An entry with an empty money or payMoney opens PayActivity with no order number
                // or amount. Fully priced entries go through charge, which creates an order first.
                if (TextUtils.isEmpty(money) || TextUtils.isEmpty(payMoney)) {
                    Intent payIntent = new Intent(ChargeActivity_v2.this, PayActivity.class);
                    payIntent.putExtra("payFor", 0);
                    payIntent.putExtra("payFrom", 2);
                    startActivity(payIntent);
                } else {
                    charge(money, payMoney);
                }
            }
        });
    }

    private void clearList() {
        // Notifying the adapter right after clearing empties the grid while the new request is
        // still in flight.
        if (chargeRespondItemArrayList != null && !chargeRespondItemArrayList.isEmpty()) {
            chargeRespondItemArrayList.clear();
        }
        if (chargeRespondItemAdapter != null) {
            chargeRespondItemAdapter.notifyDataSetChanged();
        }
    }

    private void charge(String money, String payMoney) {
        ChargeRequest chargeRequest = new ChargeRequest();
        // money and payMoney are sent exactly as shown in the tapped entry.
        chargeRequest.setUid(userID);
        chargeRequest.setMoney(money);
        chargeRequest.setPayMoney(payMoney);

        LinkedHashMap<String, String> postMap = new LinkedHashMap<>();
        postMap.put("json", JSONUtils.parseJSON(chargeRequest));

        Log.e("[Request]", "[ChargeRequest][json]" + postMap.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", postMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChargeActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();

                Log.e("[onResponse]", "[ChargeRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChargeRespond chargeRespond = JSONUtils.parseJSON(result, ChargeRespond.class);
                        if (chargeRespond != null) {
                            // As in getChargeData, a result other than "0" or "1" is ignored
                            // without feedback.
                            switch (chargeRespond.getResult()) {
                                case "0":
                                    handleChargeRespond(chargeRespond);

                                    break;
                                case "1":
                                    Toast.makeText(ChargeActivity_v2.this, chargeRespond.getResultNote(), Toast.LENGTH_LONG).show();

                                    break;
                            }
                        } else {
                            Toast.makeText(ChargeActivity_v2.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same payFor and payFrom extras as the direct path in the click handler, and adds
     * the server's order number.
     */
    private void handleChargeRespond(ChargeRespond chargeRespond) {
        if (chargeRespond != null) {
            Intent payIntent = new Intent(this, PayActivity.class);
            payIntent.putExtra("payFor", 0);
            payIntent.putExtra("payFrom", 2);
            payIntent.putExtra("orderNum", chargeRespond.getOrderNum());
            // The amount passed on is payMoney from the server reply, not the face value of the
            // entry the user tapped.
            payIntent.putExtra("money", chargeRespond.getPayMoney());
            startActivity(payIntent);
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

    @OnClick(R.id.ll_Left)
    public void onViewClicked() {
        // The top-bar left area acts as the back button.
        onBackPressed();
    }
}
