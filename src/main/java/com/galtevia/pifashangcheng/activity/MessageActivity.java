/*
 * Shows the signed-in user's message history in a pull-to-refresh list that is loaded page by page
 * through POST requests. When a row is tapped, the activity marks that message as read on the
 * server and then opens the screen the message points to. Setup reads the user id and configures
 * the refresh view before starting a refresh. The refresh listener turns pull-down into a request
 * for page 1 and load-more into the next page, up to maxIndex. Each response is handled on the UI
 * thread: page 1 replaces the list, and later pages append only items whose id is not already
 * held. Returning from an opened screen with RESULT_OK starts a new refresh.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.galtevia.pifashangcheng.request.MessageHistoryRequest;
import com.galtevia.pifashangcheng.request.MessageUpdateRequest;
import com.galtevia.pifashangcheng.respond.MessageHistoryRespond;
import com.galtevia.pifashangcheng.respond.MessageUpdateRespond;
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

/**
 * The page counters and the tapped-row index are fields because the refresh listener, the click
 * listener and the OkHttp callbacks all read and change them. The callbacks change them only
 * inside runOnUiThread.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    private ArrayList<Message> messageArrayList;
    private MessageAdapter messageAdapter;

    /**
     * Read from the "uid" preference key. If the key is missing, it stays null and is sent as is
     * in the history request.
     */
    private String userID;

    /**
     * Created on the first non-empty page and then only cleared or appended to in place. The
     * adapter wraps this same instance, so notifyDataSetChanged is enough to redraw it; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private ArrayList<MessageHistoryRespond.MessageHistoryRespondItem> messageHistoryRespondItemArrayList;
    private MessageHistoryRespond.MessageHistoryRespondItemAdapter messageHistoryRespondItemAdapter;

    /**
     * Non-null only between showWaitting and hideWaitting.
     */
    private BasePopupView waitingPopupView;

    private final int LIST_PAGE_COUNT = 10;
    /**
     * Position of the last tapped row. It is read again only when the update response arrives, so
     * it indexes the list as it is at that moment.
     */
    private int currentReadMessageIndex;                // 当前读取的消息索引
    /**
     * One-based page number sent as nowPage. A refresh sets it to 1, load-more increments it, and
     * a failed load-more rolls it back.
     */
    private int currentIndex;                           // 当前页面索引
    /**
     * Parsed from totalPage. It starts at 0, so any load-more attempted before the first
     * successful response sends no request.
     */
    private int maxIndex;                               // 最大页面索引


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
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
        // initTopBar has an empty body, so this effectively runs only the message setup.
        initTopBar();
        initMessage();
    }

    private void initTopBar() {

    }

    /**
     * 初始化消息列表
     */
    private void initMessage() {
        // Local setup comes first so that userID is read and the refresh view is configured before
        // the refresh below builds its request.
        getMessageFromLocal();
        getMessageFromServer();
    }

    private void getMessageFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        // Enables both pull-down refresh and pull-up load-more, using custom header and footer
        // views.
        if (xRVRefresh != null) {
            xRVRefresh.setPullRefreshEnable(true);
            xRVRefresh.setPullLoadEnable(true);

            xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
            xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        }
    }

    private void getSharedPreferencesData() {
        // The preference file name comes from R.string.config and is opened in private mode.
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    private void getBundleData() {

    }

    private void getMessageFromServer() {
        // Starts the refresh on the view; the listener's onRefresh resets the page to 1 and sends
        // the request.
        xRVRefresh.startRefresh();
    }

    /**
     * 获得消息历史json
     */
    private void getMessageData() {
        // The request object is serialized to JSON and sent as the single form field "json".
        MessageHistoryRequest messageHistoryRequest = new MessageHistoryRequest();
        messageHistoryRequest.setUid(userID);
        // 设置列表页面索引
        messageHistoryRequest.setNowPage(String.valueOf(currentIndex));
        // Captures the page this call asked for, so the failure handler can tell whether
        // currentIndex has moved since the request was sent.
        final int requestedIndex = currentIndex;
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("json", JSONUtils.parseJSON(messageHistoryRequest));
        Log.e("[Request]", "[MessageHistoryRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: load-more moved the page from 2 to 3 and the request fails
                        // while currentIndex is still 3; it goes back to 2, so the next load-more
                        // asks for page 3 again. Page 1 is never decremented, and if a refresh has
                        // already reset the page, it is left alone.
                        if (requestedIndex > 1 && currentIndex == requestedIndex) {
                            currentIndex--;
                        }
                        // stopRefresh(false) ends the header as a failed refresh; the footer is
                        // closed as well, whichever gesture started the request.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MessageActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread. Only the resulting string is
                // passed to the UI thread, where the views are updated.
                final String result = response.body().string();
                Log.e("[Response]", "[MessageHistoryRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        // If parsing gives null, the same network error toast is shown. A result
                        // other than "0" or "1" only stops the indicators.
                        MessageHistoryRespond resp = JSONUtils.parseJSON(result, MessageHistoryRespond.class);
                        if (resp != null) {
                            switch (resp.getResult()) {
                                case "0":
                                    // 数据获取成功
                                    handleMessageHistoryRespond(resp);
                                    break;

                                case "1":
                                    Toast.makeText(MessageActivity.this, resp.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(MessageActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理消息列表数据
     *
     * @param resp
     */
    private void handleMessageHistoryRespond(MessageHistoryRespond resp) {
        if (resp != null) {
            String totalPageStr = resp.getTotalPage();
            if (!TextUtils.isEmpty(totalPageStr)) {
                // An empty totalPage keeps the previous maxIndex. A non-numeric value makes
                // parseInt throw NumberFormatException.
                maxIndex = Integer.parseInt(totalPageStr);
            }

            ArrayList<MessageHistoryRespond.MessageHistoryRespondItem> messageHistoryRespondItems = resp.getDataList();
            if (messageHistoryRespondItems != null && !messageHistoryRespondItems.isEmpty()) {
                setMessageHistoryData(messageHistoryRespondItems);
            } else {
                // An empty first page clears the whole list; later empty pages keep loaded rows.
                if (currentIndex == 1) {
                    // clearList empties the list in place and notifies the adapter.
                    clearList();
                }
                // Shown for every empty page, including a refresh that clears the list.
                Toast.makeText(this, "暂无消息记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setMessageHistoryData(ArrayList<MessageHistoryRespond.MessageHistoryRespondItem> messageHistoryRespondItems) {
        if (lvContent != null) {
            // Page 1 clears the held items, so a refresh replaces the list instead of merging into
            // it. Later pages keep what is already loaded.
            if (messageHistoryRespondItemArrayList == null) {
                messageHistoryRespondItemArrayList = new ArrayList<>();
            } else if (currentIndex == 1) {
                messageHistoryRespondItemArrayList.clear();
            }

            // 保证新数据不重复
            for (MessageHistoryRespond.MessageHistoryRespondItem item : messageHistoryRespondItems) {
                // 是否为非重复数据：默认非重复数据
                boolean isNoRepeat = true;

                // Each incoming item is compared by id against everything held so far, including
                // items added earlier from the same page. Example: held ids A and B, page brings
                // B, C, C, and only one C is appended.
                for (MessageHistoryRespond.MessageHistoryRespondItem item2 : messageHistoryRespondItemArrayList) {
                    if (item2.getId().equals(item.getId())) {
                        isNoRepeat = false;
                        break;
                    }
                }

                if (isNoRepeat) {
                    // 非重复数据，将原消息集合更新
                    messageHistoryRespondItemArrayList.add(item);
                }
            }
            // The adapter is built once around the shared list and afterwards only notified. An
            // empty MessageHistoryRespond is created just to serve as the enclosing instance the
            // inner adapter class needs.
            if (messageHistoryRespondItemAdapter == null) {
                messageHistoryRespondItemAdapter = new MessageHistoryRespond().new MessageHistoryRespondItemAdapter(this, R.layout.item_message_list, messageHistoryRespondItemArrayList);
                lvContent.setAdapter(messageHistoryRespondItemAdapter);
            } else {
                messageHistoryRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initMessageData() {
        messageArrayList = new ArrayList<>();

        Message message1 = new Message("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", null, "恭喜您下单成功！", "2019-12-31 23:59:59", String.valueOf(0));
        Message message2 = new Message("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", null, "恭喜您商家已接单！", "2019-12-31 23:59:59", String.valueOf(1));
        Message message3 = new Message("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", null, "恭喜您商家已发货！", "2019-12-31 23:59:59", String.valueOf(2));
        Message message4 = new Message("http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=3002aa9de285424ca3ad18eeb6241b1b", null, "恭喜您交易成功！", "2019-12-31 23:59:59", String.valueOf(3));

        messageArrayList.add(message1);
        messageArrayList.add(message2);
        messageArrayList.add(message3);
        messageArrayList.add(message4);

        messageAdapter = new MessageAdapter(this, R.layout.item_message_list, messageArrayList);
        lvContent.setAdapter(messageAdapter);

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Every refresh starts again from page 1, so the page 1 branches in
                // setMessageHistoryData and handleMessageHistoryRespond replace the list.
                currentIndex = 1;
                getMessageData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is incremented before the comparison. Example: with maxIndex 3 and
                // currentIndex 3, it becomes 4, which is greater than 3, so no request is sent and
                // only the footer is closed.
                if (++currentIndex <= maxIndex) {
                    getMessageData();
                } else {
                    xRVRefresh.stopLoadMore(true);
                    Toast.makeText(MessageActivity.this, "已加载最后一条数据", Toast.LENGTH_LONG).show();
                }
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
                // The position is used directly as an index into
                // messageHistoryRespondItemArrayList, the list backing the adapter.
                currentReadMessageIndex = position;
                // 从消息列表中取出消息对象,获得消息id,发送点击请求，告诉服务器该消息已点击
                MessageHistoryRespond.MessageHistoryRespondItem item = messageHistoryRespondItemArrayList.get(currentReadMessageIndex);
                String messageID = item.getId();
                // Sends the id of the tapped message. Navigation happens only after the server
                // confirms.
                updateMessageState(messageID);
            }
        });
    }

    private void updateMessageState(final String messageID) {
        // The loading popup ignores outside touches and the back key, which blocks further taps
        // until one of the callbacks hides it.
        showWaitting("查看消息中...");

        final MessageUpdateRequest messageUpdateRequest = new MessageUpdateRequest();
        messageUpdateRequest.setId(messageID);
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("json", JSONUtils.parseJSON(messageUpdateRequest));
        Log.e("[Request]", "[MessageUpdateRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        // The update callbacks also stop the refresh indicators, although this
                        // request was not started by a pull gesture.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(MessageActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[MessageUpdateRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        // The results are handled like the history response: "0" succeeds, "1"
                        // shows the server note, and a failed parse shows the network error.
                        MessageUpdateRespond resp = JSONUtils.parseJSON(result, MessageUpdateRespond.class);
                        if (resp != null) {
                            switch (resp.getResult()) {
                                case "0":
                                    // 数据获取成功;
                                    handleMessageUpdateRespond(resp);
                                    break;

                                case "1":
                                    Toast.makeText(MessageActivity.this, resp.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(MessageActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 消息更新成功
     *
     * @param resp
     */
    private void handleMessageUpdateRespond(MessageUpdateRespond resp) {
        // Guards against indexing an empty list, for example after a refresh cleared it.
        if (messageHistoryRespondItemArrayList != null && !messageHistoryRespondItemArrayList.isEmpty()) {
            // 更新消息列表相应的读取状态
            MessageHistoryRespond.MessageHistoryRespondItem item = messageHistoryRespondItemArrayList.get(currentReadMessageIndex);
            // The status "1" is set locally so the row redraws as read without reloading the page.
            item.setStatus("1");
            if (messageHistoryRespondItemAdapter != null) {
                messageHistoryRespondItemAdapter.notifyDataSetChanged();
            }
            // 界面跳转
            switch (item.getType()) {
                case "0":
                    Intent intent0 = new Intent(this, OrderInforActivity_v2.class);
                    intent0.putExtra("orderType", Integer.parseInt(item.getOrderStatus()));
                    Log.e("[MessageRespondItem]", "[OrderStatus]" + item.getOrderStatus());
                    intent0.putExtra("orderID", item.getOid());
                    startActivityForResult(intent0, 0);
                    break;

                case "1":
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("topTitle", "消息详情");
                    intent1.putExtra("title", item.getTitle());
                    intent1.putExtra("close", false);
                    intent1.putExtra("url", item.getContentUrl());
                    startActivityForResult(intent1, 4);
                    break;
            }
        }
    }

    private void showWaitting(String text) {
        // 隐藏软键盘
        View view = getCurrentFocus();
        // The soft keyboard is hidden before the popup is shown, using the focused view's window
        // token.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A new popup is built only if none exists or the previous one is no longer showing. Calls
        // made while a popup is showing keep it and its original text.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false) // 去掉半透明背景
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(text)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false) // 去掉半透明背景
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(text)
                        .show();
            }
        }
    }

    private void hideWaitting() {
        if (waitingPopupView != null) {
            // Clearing the reference lets the next showWaitting build a fresh popup.
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * 清空消息列表
     */
    private void clearList() {
        // The list is cleared in place rather than replaced, so the adapter keeps the same backing
        // list.
        if (messageHistoryRespondItemArrayList != null && !messageHistoryRespondItemArrayList.isEmpty()) {
            messageHistoryRespondItemArrayList.clear();
        }

        if (messageHistoryRespondItemAdapter != null) {
            messageHistoryRespondItemAdapter.notifyDataSetChanged();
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

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes match the startActivityForResult calls in handleMessageUpdateRespond,
        // and both reload the list only when the opened screen returns RESULT_OK.
        switch (requestCode) {
            // 刷新消息列表
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    xRVRefresh.startRefresh();
                }

                break;

            // 刷新消息列表
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    xRVRefresh.startRefresh();
                }

                break;
        }
    }

    /**
     * ArrayAdapter over the local Message items. It reuses row views by keeping their TextViews in
     * a ViewHolder stored as the view tag.
     */
    private class MessageAdapter extends ArrayAdapter<Message> {

        Context context;
        private int layout_item;
        private ArrayList<Message> messageArrayList;

        public MessageAdapter(Context context, int resource, ArrayList<Message> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layout_item = resource;
            this.messageArrayList = objects;
        }

        @Override
        public int getCount() {
            // Uses the same list instance that was passed to super, so both counts agree.
            return messageArrayList.size();
        }

        @Override
        public Message getItem(int position) {
            return messageArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);

            ViewHolder viewHolder;
            View view;
            // The row is inflated with parent but not attached (attachToRoot false), since the
            // ListView attaches it. The holder is stored as the tag so a recycled row skips the
            // findViewById calls.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layout_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Types 0 to 3 map to fixed titles. Any other number, or an empty type, leaves
            // whatever title the view already has, which on a recycled row is the previous row's
            // title. Text that is not a number makes parseInt throw.
            String typeStr = message.getType();
            if (!TextUtils.isEmpty(typeStr)) {
                int type = Integer.parseInt(typeStr);
                switch (type) {
                    case 0:
                        viewHolder.tv_title.setText("下单成功");
                        break;

                    case 1:
                        viewHolder.tv_title.setText("商家接单");
                        break;

                    case 2:
                        viewHolder.tv_title.setText("商家发货");
                        break;

                    case 3:
                        viewHolder.tv_title.setText("订单完成");
                        break;
                }
            }

            // Empty content or time is skipped the same way, keeping the recycled row's old text.
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                viewHolder.tv_content.setText(content);
            }

            String time = message.getTime();
            if (!TextUtils.isEmpty(time)) {
                viewHolder.tv_time.setText(time);
            }

            return view;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView tv_time;
            TextView tv_content;
        }
    }

    /**
     * Plain holder for a locally built message. All fields are strings, and the adapter reads only
     * content, time and type.
     */
    private class Message {
        private String url;
        private String title;
        private String content;
        private String time;
        /**
         * 0:下单成功
         * 1:商家接单
         * 2:商家发货
         * 3:订单完成
         */
        private String type;

        public Message(String url, String title, String content, String time, String type) {
            this.url = url;
            this.title = title;
            this.content = content;
            this.time = time;
            this.type = type;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
}
