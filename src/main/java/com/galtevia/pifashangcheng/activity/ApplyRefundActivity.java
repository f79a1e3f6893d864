/*
 * Lets a user apply for a refund on an order. It shows the order's goods passed in through the
 * Intent extras, loads refund reasons from the server, lets the user attach images, and posts the
 * request. Pull-to-refresh on xRVRefresh drives loading: getData reads local state and starts a
 * refresh, and the listener registered in setListener clears the reason list, rebinds the goods
 * list and fetches reasons. Picking a reason sets isReasonAdded, which gates the submit button.
 * Picked images are uploaded at once, and only the server's returned URLs are kept and sent with
 * the refund request.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.GoodsSpecificationSelectorAdapter;
import com.galtevia.pifashangcheng.adapter.SelectImageGridViewAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.request.OrderReasonRequest;
import com.galtevia.pifashangcheng.request.RefundOrderRequest;
import com.galtevia.pifashangcheng.respond.OrderReasonRespond;
import com.galtevia.pifashangcheng.respond.RefundOrderRespond;
import com.galtevia.pifashangcheng.respond.UploadImageRespond;
import com.galtevia.pifashangcheng.ui.MyGridView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyRefundActivity extends BaseActivity {

    LinearLayout llLeft;
    /**
     * Pull-down refresh is the only load path here; load-more is switched off in
     * getApplyRefundDataFromLocal, and each pull reruns the full reason fetch.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    XScrollView xSVContent;
    @BindView(R.id.lv_goods)
    MyListView lvGoods;
    /**
     * Bound to orderReasonRespondItemArrayList through orderReasonRespondItemAdapter; the click
     * listener in setListener keeps at most one item selected.
     */
    @BindView(R.id.lv_reason)
    MyListView lvReason;
    /**
     * Shows imageArrayList through selectImageGridViewAdapter, including the trailing null entry
     * kept at the end of that list.
     */
    @BindView(R.id.gv_image)
    MyGridView gvImage;
    @BindView(R.id.et_note)
    EditText etNote;
    /**
     * Enabled only while isReasonAdded is true, and also disabled for the whole time a refund
     * submission is in flight.
     */
    @BindView(R.id.bt_handIn)
    Button btHandIn;

    /**
     * Request code for the image selector, matched in onActivityResult before the returned paths
     * are uploaded.
     */
    private final static int SELECT_IMAGE = 0;
    /**
     * Request code for the storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSIONS_SELECT_IMAGE = 1;

    /**
     * Read from the "orderID" extra; stays null when the Intent has no extras, and is sent as the
     * id of the refund request.
     */
    private String orderID;
    /**
     * Goods come only from the "orderList" extra and are never fetched from the server;
     * getOrderData skips binding when this is null or empty.
     */
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    private GoodsSpecificationSelectorAdapter specificationSelectorAdapter;
    /**
     * Shared by reference with the reason adapter, so it is cleared and refilled in place rather
     * than replaced; replacing it would leave the adapter showing a stale list.
     */
    private ArrayList<OrderReasonRespond.OrderReasonRespondItem> orderReasonRespondItemArrayList;
    private OrderReasonRespond.OrderReasonRespondItemAdapter orderReasonRespondItemAdapter;
    private String userID;
    /**
     * Uploaded image URLs followed by one trailing null entry, added in initSelectImage and kept
     * last by showUploadImageRespond; for example, after uploading a and b it holds [a, b, null],
     * and handIn strips the null before sending.
     */
    private ArrayList<String> imageArrayList;
    private SelectImageGridViewAdapter selectImageGridViewAdapter;
    /**
     * True when at least one reason is selected; onRefresh resets it to false because a refresh
     * clears every reason.
     */
    private boolean isReasonAdded;
    /**
     * The loading popup currently on screen, or null once hideWaitting has dismissed it.
     */
    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Fills the BindView fields; anything that touches those views, such as getData and
        // setListener, has to run after this.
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
        // Overridden hook of BaseActivity, which decides when it runs.
        initTopBar();
        initApplyRefund();
    }

    private void initTopBar() {

    }

    private void initApplyRefund() {
        // Local data goes first: the refresh started next runs getOrderData, which needs
        // goodsSpecificationArrayList, and it needs the header and footer views configured.
        getApplyRefundDataFromLocal();
        getApplyRefundDataFromServer();
    }

    private void getApplyRefundDataFromServer() {
        // Triggers the refresh programmatically, so the first load runs through the same onRefresh
        // listener as a user's pull; that listener must already be registered for the load to
        // happen.
        xRVRefresh.startRefresh();
    }

    private void getApplyRefundDataFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // 初始下拉刷新
        xRVRefresh.setPullRefreshEnable(true);
        // Only the pull-down gesture is used; there is no paging of reasons.
        xRVRefresh.setPullLoadEnable(false); // 禁止上拉加载
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        // Runs on every call to this method, replacing imageArrayList and the grid adapter with a
        // list that holds just the null entry.
        initSelectImage();
    }

    /**
     * 添加GridView的图片列表
     */
    private void initSelectImage() {
        imageArrayList = new ArrayList<>();
        // The null entry sits at the end of the list; handIn removes it from a copy before
        // submitting, and showUploadImageRespond takes it off and puts it back around new URLs.
        imageArrayList.add(null);
        selectImageGridViewAdapter = new SelectImageGridViewAdapter(this, R.layout.item_apply_refund_image_list, imageArrayList, new SelectImageGridViewAdapter.Callback() {
            @Override
            public void onSelect() {
                selectImage();
            }

            @Override
            public void onShow(ImageView imageView, int position) {
                // Passes the list entry at the tapped position as the image URL; relative paths
                // are completed in loadImage.
                showImage(imageView, imageArrayList.get(position));
            }

            @Override
            public void onDelete(int position) {
                if (imageArrayList != null && !imageArrayList.isEmpty()) {
                    // Removes by index; the grid is refreshed from the same list object, so no
                    // adapter rebuild is needed.
                    imageArrayList.remove(position);
                    selectImageGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
        gvImage.setAdapter(selectImageGridViewAdapter);
    }

    /**
     * 显示图片
     *
     * @param imageView 点击的ImageView
     */
    private void showImage(ImageView imageView, String imageURL) {
        // Opens a full-screen viewer starting from the tapped ImageView; loading and saving the
        // image go through the loader below.
        new XPopup.Builder(this)
                .asImageViewer(imageView, imageURL,
                        new XPopupImageLoader() {
                            @Override
                            public void loadImage(int i, Object o, ImageView imageView) {
                                String imageURL = (String) o;
                                // Server-side relative paths are prefixed with the host; values
                                // already starting with "http" are used unchanged.
                                if (!imageURL.startsWith("http")) {
                                    imageURL = "http://203.0.113.1" + imageURL;
                                }
                                GlideUtils.getInstance().glideLoad(ApplyRefundActivity.this, imageURL, imageView, new RequestOptions());
                            }

                            @Override
                            public File getImageFile(Context context, Object o) {
                                // The file name comes from the URL's hashCode, so viewing the same
                                // URL again writes to the same file and overwrites it.
                                String imagePath = getFilesDir() + File.separator + o.hashCode() + ".png";
                                OutputStream outputStream = null;
                                try {
                                    outputStream = new FileOutputStream(imagePath);
                                    String imageURL = (String) o;
                                    if (!imageURL.startsWith("http")) {
                                        imageURL = "http://203.0.113.1" + imageURL;
                                    }
                                    // submit().get() blocks the calling thread until Glide has
                                    // fetched and decoded the bitmap, then the bitmap is written
                                    // as PNG at quality 100.
                                    Bitmap bitmap = Glide.with(context).asBitmap().load(imageURL).submit().get();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                } catch (IOException | InterruptedException | ExecutionException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The path is returned whether or not the download and write
                                // succeeded; errors are only printed.
                                return new File(imagePath);
                            }
                        })
                .show();
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // The selector is opened only when storage read, storage write and camera are all granted;
        // if any one is missing, all three are requested again.
        if (ContextCompat.checkSelfPermission(ApplyRefundActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ApplyRefundActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(ApplyRefundActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(ApplyRefundActivity.this, MultiImageSelectorActivity.class);
            // Extras read by MultiImageSelectorActivity; its picked paths come back under
            // "select_result" in onActivityResult.
            intent.putExtra("show_camera", true);
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, SELECT_IMAGE);
        } else {
            // When the user grants every permission, onRequestPermissionsResult calls selectImage
            // again, so the selector opens without a second tap.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS_SELECT_IMAGE);
            // The toast is shown alongside the system dialog only when Android reports that a
            // rationale should be shown for storage reading.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "授予相关权限，方可选取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getSharedPreferencesData() {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        // userID stays null when no "uid" has been saved in the config preferences.
        userID = sharedPreferences.getString("uid", null);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras both fields stay null; the cast of "orderList" is unchecked and
            // relies on the sender passing an ArrayList of GoodsSpecification.
            orderID = bundle.getString("orderID", null);
            goodsSpecificationArrayList = (ArrayList<GoodsSpecification>) bundle.getSerializable("orderList");
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Clearing first matters because setCancelReasonData skips items whose id is
                // already listed; without this, a refresh would keep stale reasons and their
                // selection state.
                clearList();
                getOrderData();
                getRefundReasonData();
                // Every selection is gone after the clear, so the flag is reset and the button
                // disabled until the user picks a reason again.
                isReasonAdded = false;
                enableHandIn();
            }

            @Override
            public void onRefresh(boolean b) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int moveY) {

            }
        });

        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select: all items are cleared first, so toggling the tapped one always
                // sets it to true. With three reasons and a tap on index 1, only item 1 ends up
                // selected, the loop stops on it, and the button is enabled. Tapping a selected
                // item again keeps it selected.
                if (orderReasonRespondItemArrayList != null && !orderReasonRespondItemArrayList.isEmpty()) {
                    for (int i = 0; i < orderReasonRespondItemArrayList.size(); i++) {
                        orderReasonRespondItemArrayList.get(i).setSelected(false);
                    }
                    OrderReasonRespond.OrderReasonRespondItem orderReasonRespondItem = orderReasonRespondItemArrayList.get(position);
                    orderReasonRespondItem.setSelected(!orderReasonRespondItem.isSelected());
                    if (orderReasonRespondItemAdapter != null) {
                        orderReasonRespondItemAdapter.notifyDataSetChanged();
                    }
                    // Scans for any selected item and stops at the first one found; isReasonAdded
                    // ends false only if none is selected.
                    for (OrderReasonRespond.OrderReasonRespondItem tmpOrderReasonRespondItem : orderReasonRespondItemArrayList) {
                        isReasonAdded = tmpOrderReasonRespondItem.isSelected();
                        if (isReasonAdded) {
                            break;
                        }
                    }
                    enableHandIn();
                }
            }
        });
    }

    /**
     * 设置确认申请按钮是否可以点击：用户必须至少添加一种原因，才可以点击确认按钮
     */
    private void enableHandIn() {
        // The button state follows the flag alone; callers update isReasonAdded first.
        btHandIn.setEnabled(isReasonAdded);
    }

    /**
     * 获取订单数据
     */
    private void getOrderData() {
        // The adapter is created on the first refresh and only notified after that; the list is
        // the same object either time, because goods are not refetched.
        if (goodsSpecificationArrayList != null && !goodsSpecificationArrayList.isEmpty()) {
            if (specificationSelectorAdapter == null) {
                specificationSelectorAdapter = new GoodsSpecificationSelectorAdapter(this, R.layout.item_order_infor_list, goodsSpecificationArrayList);
                lvGoods.setAdapter(specificationSelectorAdapter);
            } else {
                specificationSelectorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取退货原因数据
     */
    private void getRefundReasonData() {
        OrderReasonRequest orderReasonRequest = new OrderReasonRequest();
        // The type is sent as the string "1", the form the request object takes.
        orderReasonRequest.setType(String.valueOf(1));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The whole request object is serialized to JSON and posted as the single form field
        // "json".
        params.put("json", JSONUtils.parseJSON(orderReasonRequest));
        Log.e("[Request]", "[OrderReasonRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", params, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the refresh in its failed state; load-more is stopped as well even
                        // though it is disabled.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching to the UI thread, since
                // it can only be consumed once and reading it performs I/O.
                final String result = response.body().string();
                Log.e("[Respond]", "[MerchantInforRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);
                        OrderReasonRespond orderReasonRespond = JSONUtils.parseJSON(result, OrderReasonRespond.class);
                        if (orderReasonRespond != null) {
                            String resultStatus = orderReasonRespond.getResult();
                            // "0" means success and "1" carries a server message; any other status
                            // code changes nothing but stopping the refresh.
                            switch (resultStatus) {
                                case "0":
                                    handleOrderReasonRespond(orderReasonRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ApplyRefundActivity.this, orderReasonRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理获取的退货原因列表
     *
     * @param orderReasonRespond
     */
    private void handleOrderReasonRespond(OrderReasonRespond orderReasonRespond) {
        if (orderReasonRespond != null) {
            ArrayList<OrderReasonRespond.OrderReasonRespondItem> dataList = orderReasonRespond.getDataList();
            // An empty reason list also clears whatever reasons are shown and tells the user there
            // are none.
            if (dataList != null && !dataList.isEmpty()) {
                setCancelReasonData(dataList);
            } else {
                clearList();
                Toast.makeText(ApplyRefundActivity.this, "暂无原因列表", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 设置原因列表的适配器
     */
    private void setCancelReasonData(ArrayList<OrderReasonRespond.OrderReasonRespondItem> dataList) {
        // Returns early when the list view is not bound, for example if a response arrives after
        // the views are gone.
        if (lvReason == null) return;
        if (orderReasonRespondItemArrayList == null) {
            orderReasonRespondItemArrayList = new ArrayList<>();
        }
        // Adds only items whose id is not already listed; a response with ids [5, 7, 5] leaves the
        // list as [5, 7], keeping the first occurrence.
        for (OrderReasonRespond.OrderReasonRespondItem orderReasonRespondItem : dataList) {
            boolean isNewData = true;
            for (OrderReasonRespond.OrderReasonRespondItem shownOrderReasonRespondItem : orderReasonRespondItemArrayList) {
                if (shownOrderReasonRespondItem.getId().equals(orderReasonRespondItem.getId())) {
                    isNewData = false;
                    break;
                }
            }
            if (isNewData) orderReasonRespondItemArrayList.add(orderReasonRespondItem);
        }
        if (orderReasonRespondItemAdapter == null) {
            // The item adapter is an inner class, so an OrderReasonRespond instance is created
            // just to host it; it wraps the shared list by reference.
            orderReasonRespondItemAdapter = new OrderReasonRespond().new OrderReasonRespondItemAdapter(this, R.layout.item_cancel_reason_list, orderReasonRespondItemArrayList);
            lvReason.setAdapter(orderReasonRespondItemAdapter);
        } else {
            orderReasonRespondItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从适配器的数据源中移除所有数据，但不删除适配器
     */
    private void clearList() {
        if (orderReasonRespondItemArrayList != null && !orderReasonRespondItemArrayList.isEmpty()) {
            // Clears in place so the adapter keeps its reference to the same list; the adapter is
            // notified so the ListView empties at once.
            orderReasonRespondItemArrayList.clear();
        }
        if (orderReasonRespondItemAdapter != null) {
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

    @OnClick({R.id.ll_left, R.id.bt_handIn})
    public void onViewClicked(View view) {
        // Only the back area and the submit button are routed here by ButterKnife.
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * 申请退货
     */
    private void handIn() {
        // Disabled before anything is sent so that a second tap cannot submit twice; failure and a
        // status of "1" re-enable it, but success does not.
        btHandIn.setEnabled(false);
        // Nothing is sent when no reasons are loaded, and the button then stays disabled.
        if (orderReasonRespondItemArrayList != null && !orderReasonRespondItemArrayList.isEmpty()) {
            ArrayList<String> reasonId = new ArrayList<>();
            // Collects every selected id; the click handler allows only one, so this list normally
            // holds a single id.
            for (OrderReasonRespond.OrderReasonRespondItem orderReasonRespondItem : orderReasonRespondItemArrayList) {
                if (orderReasonRespondItem.isSelected()) {
                    reasonId.add(orderReasonRespondItem.getId());
                }
            }
            // Shows a modal loading popup that neither outside touches nor the back key can
            // dismiss, until hideWaitting runs.
            showWaitting("申请退款中...");
            RefundOrderRequest refundOrderRequest = new RefundOrderRequest();
            refundOrderRequest.setId(orderID);
            refundOrderRequest.setReasonId(reasonId);
            refundOrderRequest.setContent(etNote.getText().toString());
            // Copies the list and removes the first null from the copy, so the grid keeps its null
            // entry; [a, b, null] is sent as [a, b].
            ArrayList<String> imageList = new ArrayList<>(imageArrayList);
            imageList.remove(null);
            refundOrderRequest.setImageList(imageList);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("json", JSONUtils.parseJSON(refundOrderRequest));
            Log.e("[Request]", "[RefundOrderRequest][json]" + params.get("json"));
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", params, new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            // Lets the user retry, provided a reason is still selected.
                            enableHandIn();
                            Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    Log.e("[Respond]", "[RefundOrderRespond][result]" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            RefundOrderRespond refundOrderRespond = JSONUtils.parseJSON(result, RefundOrderRespond.class);
                            if (refundOrderRespond != null) {
                                String resultStatus = refundOrderRespond.getResult();
                                switch (resultStatus) {
                                    case "0":
                                        // On success the button stays disabled and the refund list
                                        // screen is opened.
                                        handleRefundOrderRespond(refundOrderRespond);
                                        break;
                                    case "1":
                                        enableHandIn();
                                        Toast.makeText(ApplyRefundActivity.this, refundOrderRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    private void handleRefundOrderRespond(RefundOrderRespond refundOrderRespond) {
        Intent refoundIntent = new Intent(ApplyRefundActivity.this, RefundActivity.class);
        // Extras read by RefundActivity; this activity is not finished, so it stays on the back
        // stack.
        refoundIntent.putExtra("orderType", 8);
        refoundIntent.putExtra("isFromRefund", true);
        startActivity(refoundIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes; only non-empty path lists
        // are uploaded.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathArrayList = data.getStringArrayListExtra("select_result");
                if (pathArrayList != null && !pathArrayList.isEmpty()) {
                    uploadImage(pathArrayList);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_SELECT_IMAGE) {
            boolean isAllPermissionsGranted = true;
            // An empty result array, as when the request is interrupted, counts as denied. Results
            // of [granted, denied, granted] reduce to false, so only the toast is shown.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    isAllPermissionsGranted = isAllPermissionsGranted && result == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                isAllPermissionsGranted = false;
            }
            if (isAllPermissionsGranted) {
                selectImage();
            } else {
                Toast.makeText(this, "授予权限方可选取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 上传多张图片
     */
    private void uploadImage(ArrayList<String> pathArrayList) {
        // Uploads all picked files in one request; the server's URLs, not the local paths, are
        // what end up in imageArrayList.
        NetWorkUtils.uploadFiles("http://203.0.113.1/wholesaleshop/api/uploadImage", null, pathArrayList, null, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means this callback does not accept a cached result.
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                Log.e("[Response]", "[UploadImageRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadImageRespond uploadImageRespond = JSONUtils.parseJSON(result, UploadImageRespond.class);
                        if (uploadImageRespond != null) {
                            String resultStatus = uploadImageRespond.getResult();
                            switch (resultStatus) {
                                case "0":
                                    // Only status "0" adds the images; status "1" shows the
                                    // server's note and leaves the grid unchanged.
                                    showUploadImageRespond(uploadImageRespond);
                                    break;
                                case "1":
                                    Toast.makeText(ApplyRefundActivity.this, uploadImageRespond.getResultNote(), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ApplyRefundActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFinished() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    private void showUploadImageRespond(UploadImageRespond uploadImageRespond) {
        ArrayList<String> imgUrlArrayList = uploadImageRespond.getImgUrl();
        Log.e("[UploadImageRespond]", "[imgUrlArrayList]" + imgUrlArrayList);
        if (imgUrlArrayList != null && !imgUrlArrayList.isEmpty()) {
            Toast.makeText(this, "上传成功！", Toast.LENGTH_SHORT).show();
            if (imageArrayList != null && !imageArrayList.isEmpty()) {
                // Takes off the trailing null, appends the new URLs, and puts the null back at the
                // end. With [a, null] and returned [b, c], the list becomes [a, b, c, null].
                imageArrayList.remove(imageArrayList.size() - 1);
                imageArrayList.addAll(imgUrlArrayList);
                imageArrayList.add(null);
                selectImageGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示加载框
     */
    private void showWaitting(String title) {
        // Hides the soft keyboard, for example after typing the note, so it does not sit over the
        // loading popup.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built when there is none or the previous one is no longer showing; a
        // popup already on screen is reused and keeps its old title.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false) // 设置点击外部是否可隐藏
                    .dismissOnBackPressed(false) // 点击返回按钮是否可以隐藏
                    .asLoading(title)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false) // 设置点击外部是否可隐藏
                        .dismissOnBackPressed(false) // 点击返回按钮是否可以隐藏
                        .asLoading(title)
                        .show();
            }
        }
    }

    /**
     * 隐藏加载框
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            // Nulling the field lets showWaitting build a fresh popup next time.
            waitingPopupView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard for any view that still has focus as the activity is torn down.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, hiding the keyboard for any view that still has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
