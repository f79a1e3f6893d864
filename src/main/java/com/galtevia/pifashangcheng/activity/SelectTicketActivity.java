/*
 * Shows the discount tickets the server allows for an order and returns the one the user taps to
 * the calling activity. The merchant ID and amount come from the launching intent, and the user ID
 * comes from shared preferences. All three are sent as one JSON form field whenever the
 * pull-to-refresh view refreshes. A successful reply is de-duplicated by ticket ID into one list
 * that backs the usable-ticket adapter. A tap marks that row, puts its ID and amount into the
 * result intent and finishes. The nested Ticket model and TicketAdapter draw rows from lists built
 * in code, with styling chosen by a numeric type string.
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
import com.galtevia.pifashangcheng.request.OrderTicketRequest;
import com.galtevia.pifashangcheng.respond.OrderTicketRespond;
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

public class SelectTicketActivity extends BaseActivity {
    LinearLayout llLeft;
    @BindView(R.id.lv_ableTicket)
    MyListView lvAbleTicket;
    @BindView(R.id.lv_unAbleTicket)
    MyListView lvUnAbleTicket;
    private boolean isRuningAnimOut;
    private int maxIndex;
    private int currentIndex;
    private ArrayList<Ticket> ableTicketArrayList, unAbleTicketArrayList;
    private TicketAdapter ableTicketAdapter, unAbleTicketAdapter;

    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    private final int LIST_PAGE_COUNT = 10;


    XScrollView xSVContent;
    Button btBack;
    /**
     * Read from the intent extras in getBundleData; null when the extra is missing or the intent
     * has no extras at all.
     */
    private String merchantID;
    private String money;
    /**
     * Value stored under "uid" in the preferences file named by R.string.config, or null when that
     * key is absent; it is sent as the request's uid.
     */
    private String userID;
    private OrderTicketRespond.OrderTicketRespondItemAdapter orderTicketRespondItemAdapter;
    /**
     * Backing list for the usable-ticket adapter. Once created it is refilled in place rather than
     * replaced, and the item click handler indexes into it by list position.
     */
    private ArrayList<OrderTicketRespond.OrderTicketRespondItem> orderTicketRespondItemArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ticket);
        // Binding must follow setContentView, because the @BindView and @OnClick targets are
        // looked up in the layout that call inflates.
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
        initSelectTicket();
    }

    private void initTopBar() {


    }

    private void initSelectTicket() {
        // Local setup runs first, so userID, merchantID and money are set before the request that
        // reads them, and the custom header and footer are installed before the refresh starts.
        initSelectTicketFromLocal();
        initSelectTicketFromServer();
    }

    private void initSelectTicketFromServer() {
        // This only triggers the refresh view. The request itself is sent from the onRefresh
        // callback registered in setListener.
        xRVRefresh.startRefresh();

    }

    private void getAbleTicketData() {
        OrderTicketRequest orderTicketRequest = new OrderTicketRequest();
        orderTicketRequest.setUid(userID);
        orderTicketRequest.setShopId(merchantID);
        orderTicketRequest.setMoney(money);

        // 封装表单数据
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The whole request is serialized to a JSON string and sent as the single form field
        // "json".
        param.put("json", JSONUtils.parseJSON(orderTicketRequest));
        Log.e("[Request]", "[OrderTicketRequest][json]" + param.get("json"));
        // OkHttp callbacks arrive off the main thread, so each branch posts to runOnUiThread
        // before touching the refresh view or showing a toast.
        NetWorkUtils.getDataFromServer(SelectTicketActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh(false) ends the header as a failed refresh and stopLoadMore
                        // closes the footer, so neither stays in its loading state.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(SelectTicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the callback thread, before posting to the UI thread,
                // and is held in a final local so the Runnable can use it.
                final String result = response.body().string();
                Log.e("[Response]", "[OrderTicketRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        // A null parse result is treated the same as a network failure and shows
                        // the same toast.
                        OrderTicketRespond orderTicketRespond = JSONUtils.parseJSON(result, OrderTicketRespond.class);
                        if (orderTicketRespond != null) {
                            String resultString = orderTicketRespond.getResult();
                            // Result "0" hands the data list on. "1" shows the server's note as a
                            // toast. Any other code is ignored, after the refresh has already been
                            // stopped above.
                            switch (resultString) {
                                case "0": {
                                    handleOrderTicketRespond(orderTicketRespond);
                                }
                                break;
                                case "1": {
                                    Toast.makeText(SelectTicketActivity.this, orderTicketRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                }
                                break;
                                default:
                                    break;
                            }

                        } else {
                            Toast.makeText(SelectTicketActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });

    }

    private void handleOrderTicketRespond(OrderTicketRespond orderTicketRespond) {
        if (orderTicketRespond != null) {
            ArrayList<OrderTicketRespond.OrderTicketRespondItem> orderTicketRespondItemArrayList = orderTicketRespond.getDataList();
            // A null or empty list also empties the shown list, so tickets from an earlier refresh
            // don't stay tappable.
            if (orderTicketRespondItemArrayList != null && !orderTicketRespondItemArrayList.isEmpty()) {
                setEnableTicketData(orderTicketRespondItemArrayList);
            } else {
                clearList();
                Toast.makeText(SelectTicketActivity.this, "暂无可用优惠券", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the reply into orderTicketRespondItemArrayList and keeps only the first item of each
     * ID: IDs a, b, a become a, b. Nothing happens when the list view is not bound.
     */
    private void setEnableTicketData(ArrayList<OrderTicketRespond.OrderTicketRespondItem> orderTicketRespondItems) {
        if (lvAbleTicket != null) {
            if (orderTicketRespondItemArrayList == null) {
                orderTicketRespondItemArrayList = new ArrayList<OrderTicketRespond.OrderTicketRespondItem>();
            }
            // The list is cleared first, so de-duplication only compares items within this reply,
            // never against tickets from an earlier refresh.
            orderTicketRespondItemArrayList.clear();
            for (OrderTicketRespond.OrderTicketRespondItem orderTicketRespondItem : orderTicketRespondItems) {
                boolean isNew = true;
                // This is a linear scan of what has been kept so far, so the cost grows with the
                // square of the reply size.
                for (OrderTicketRespond.OrderTicketRespondItem orderTicketRespondItemOlD : orderTicketRespondItemArrayList) {
                    if (orderTicketRespondItemOlD.getId().equals(orderTicketRespondItem.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    orderTicketRespondItemArrayList.add(orderTicketRespondItem);
                }
            }


            // The adapter is built only once, as an inner instance of a fresh OrderTicketRespond
            // over the field list. Later calls refill that same list object and only notify the
            // adapter.
            if (orderTicketRespondItemAdapter == null) {
                OrderTicketRespond orderTicketRespond = new OrderTicketRespond();
                orderTicketRespondItemAdapter = orderTicketRespond.new OrderTicketRespondItemAdapter(SelectTicketActivity.this,
                        R.layout.item_select_ticket_list, orderTicketRespondItemArrayList);
                lvAbleTicket.setAdapter(orderTicketRespondItemAdapter);
            } else {
                orderTicketRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills both list views from Ticket lists built in code. Usable entries carry type "0" and
     * unusable ones type "1", which getView uses to pick the styling.
     */
    private void initSelectTicketData() {

        getAbleSelectTicketList();

        getUnAbleSelectTicketList();

    }

    private void getUnAbleSelectTicketList() {
        unAbleTicketArrayList = new ArrayList<Ticket>();
        unAbleTicketArrayList.add(new Ticket("2000", "10000", "2019-12-31 12:59:59", "示范商铺", String.valueOf(1), false));
        unAbleTicketArrayList.add(new Ticket("1000", "5000", "2019-12-31 12:59:59", "样例公司", String.valueOf(1), false));
        unAbleTicketArrayList.add(new Ticket("2000", "10000", "2019-12-31 12:59:59", "示范商铺", String.valueOf(1), false));
        unAbleTicketArrayList.add(new Ticket("200", "5000", "2019-12-31 12:59:59", "样例公司", String.valueOf(1), false));
        unAbleTicketArrayList.add(new Ticket("200", "5000", "2019-12-31 12:59:59", "示范商铺", String.valueOf(1), false));
        unAbleTicketArrayList.add(new Ticket("20", "100", "2019-12-31 12:59:59", "样例公司", String.valueOf(1), false));
        unAbleTicketAdapter = new TicketAdapter(SelectTicketActivity.this, R.layout.item_select_ticket_list, unAbleTicketArrayList);
        lvUnAbleTicket.setAdapter(unAbleTicketAdapter);
    }


    private void getAbleSelectTicketList() {
        ableTicketArrayList = new ArrayList<Ticket>();
        // Only the first row starts with its selection flag set, so only that row's iv_select is
        // drawn as selected.
        ableTicketArrayList.add(new Ticket("200", "1000", "2019-12-31 12:59:59", "示范商铺", String.valueOf(0), true));
        ableTicketArrayList.add(new Ticket("20", "100", "2019-12-31 12:59:59", "样例公司", String.valueOf(0), false));
        ableTicketAdapter = new TicketAdapter(SelectTicketActivity.this, R.layout.item_select_ticket_list, ableTicketArrayList);
        // This puts a TicketAdapter on the same list view that setEnableTicketData gives its own
        // adapter, and whichever runs last is the one displayed.
        lvAbleTicket.setAdapter(ableTicketAdapter);
    }

    private void initSelectTicketFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Only pull-down refresh is enabled. Pull-up loading stays off, so the user cannot trigger
        // onLoadMore.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));


    }

    private void getSharedPreferencesData() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    private void getBundleData() {
        // getExtras returns null when the intent carries no extras, which leaves merchantID and
        // money null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            merchantID = bundle.getString("merchantID", null);
            money = bundle.getString("money", null);
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // onRefresh() is the only callback here that does any work: it re-sends the ticket request
        // for every refresh, both pulled and started in code.
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getAbleTicketData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

        });

        lvAbleTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps do nothing until a server reply has filled the list, so a click on an empty
                // or adapter-less list is ignored.
                if (orderTicketRespondItemArrayList != null && !orderTicketRespondItemArrayList.isEmpty()) {
                    for (int j = 0; j < orderTicketRespondItemArrayList.size(); j++) {
                        // Exactly one item ends up selected: tapping position 1 of three items
                        // gives false, true, false.
                        orderTicketRespondItemArrayList.get(j).setSelected(j == i);
                    }
                    if (orderTicketRespondItemAdapter != null) {
                        orderTicketRespondItemAdapter.notifyDataSetChanged();
                    }
                    // The caller receives the tapped ticket's ID and amount with RESULT_OK. finish
                    // follows at once, so the redraw requested above is barely visible.
                    Intent intent = new Intent();
                    OrderTicketRespond.OrderTicketRespondItem orderTicketRespondItem = orderTicketRespondItemArrayList.get(i);
                    intent.putExtra("ticketID", orderTicketRespondItem.getId());
                    intent.putExtra("ticketMoney", orderTicketRespondItem.getMoney());
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
    }

    /**
     * Empties the list in place and notifies the adapter, so it reports zero rows without being
     * replaced.
     */
    private void clearList() {
        if (orderTicketRespondItemArrayList != null) {
            orderTicketRespondItemArrayList.clear();
        }
        if (orderTicketRespondItemAdapter != null) {
            orderTicketRespondItemAdapter.notifyDataSetChanged();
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
     * Returns RESULT_OK with an empty intent, so the caller gets an OK result that carries no
     * ticket extras.
     */
    private void back() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();


    }

    @OnClick({R.id.bt_back, R.id.ll_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                back();
                break;
            // ll_left goes through onBackPressed. That finishes with the activity's current
            // result, which is RESULT_CANCELED unless one was set, instead of the RESULT_OK that
            // back() sends.
            case R.id.ll_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Row model for TicketAdapter where every value is a display string. type must hold an
     * integer, because getView parses it.
     */
    private class Ticket {
        private boolean isSelected;
        private String price;
        private String minPrice;
        private String time;
        private String title;
        private String type;

        public Ticket(String price, String minPrice, String time, String title, String type, boolean isSelected) {
            this.price = price;
            this.minPrice = minPrice;
            this.time = time;
            this.title = title;
            this.type = type;
            this.isSelected = isSelected;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * getCount and getItem read ticketArrayList directly, and each row is built from the layout ID
     * passed to the constructor.
     */
    private class TicketAdapter extends ArrayAdapter {
        private ArrayList<Ticket> ticketArrayList;

        public TicketAdapter(Context context, int textViewResourceId, ArrayList<Ticket> ticketArrayList) {
            super(context, textViewResourceId, ticketArrayList);
            this.context = context;
            this.layout_item = textViewResourceId;
            this.ticketArrayList = ticketArrayList;

        }

        Context context;
        private int layout_item;

        @Override
        public int getCount() {
            return ticketArrayList.size();
        }

        @Override
        public Ticket getItem(int position) {
            return ticketArrayList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Delegates to ArrayAdapter, whose default uses the position as the item ID.
            return super.getItemId(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Ticket ticket = getItem(position);
            View view = null;
            ViewHolder viewHolder;
            // A row is inflated only when there is no view to recycle. Its child views are cached
            // in a ViewHolder stored as the tag, so recycled rows skip findViewById.
            if (convertView == null) {

                view = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tv_priceSign = (TextView) view.findViewById(R.id.tv_priceSign);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.tv_minPrice = (TextView) view.findViewById(R.id.tv_minPrice);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();


            }
            // Empty or null values skip setText and leave whatever text the row view already has;
            // for a recycled row that is the previous item's text.
            String price = ticket.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String minPrice = ticket.getMinPrice();
            if (!TextUtils.isEmpty(minPrice)) {
                viewHolder.tv_minPrice.setText(minPrice);
            }
            String time = ticket.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }
            String title = ticket.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            // 0: usable ticket, 1: unusable ticket
            int type = Integer.parseInt(ticket.getType());
            // The selected state drives the row styling. Type 0 selects every text view and sets
            // iv_select from isSelected. Type 1 clears all of them. Any other number keeps a
            // recycled row's earlier states. A null or non-numeric type makes the parseInt above
            // throw NumberFormatException.
            switch (type) {
                case 0:
                    viewHolder.tv_priceSign.setSelected(true);
                    viewHolder.tv_price.setSelected(true);
                    viewHolder.tv_minPrice.setSelected(true);
                    viewHolder.tv_time.setSelected(true);
                    viewHolder.tv_title.setSelected(true);
                    viewHolder.iv_select.setSelected(ticket.isSelected());
                    break;
                case 1:
                    viewHolder.tv_priceSign.setSelected(false);
                    viewHolder.tv_price.setSelected(false);
                    viewHolder.tv_minPrice.setSelected(false);
                    viewHolder.tv_time.setSelected(false);
                    viewHolder.tv_title.setSelected(false);
                    viewHolder.iv_select.setSelected(false);
                    break;
                default:
                    break;
            }

            return view;
        }

        /**
         * Holds one row's child views, created once per inflated row and reused through the view
         * tag.
         */
        private class ViewHolder {
            TextView tv_priceSign, tv_price, tv_minPrice, tv_time, tv_title;
            ImageView iv_select;
        }
    }


}
