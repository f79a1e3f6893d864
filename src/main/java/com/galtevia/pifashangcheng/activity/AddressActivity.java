/*
 * Shows the signed-in user's delivery addresses, fetched from the server, and lets the user set a
 * default, delete, edit or add one. When it is started with the "selectAddress" extra, tapping a
 * row instead returns that address to the caller. A pull-to-refresh on xRVRefresh runs
 * getAddressData, which fills addressRespondItemArrayList, and the adapter built on that same list
 * instance reads from it. Set-default and delete first record the target row in a field, then post
 * a request, and the UI-thread response handler reads that field back to update the list in place.
 * After adding or editing in AddAndEditAddressActivity, a RESULT_OK result starts another refresh.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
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
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.AddressRequest;
import com.galtevia.pifashangcheng.request.DefaultAddressRequest;
import com.galtevia.pifashangcheng.request.DeleteAddressRequest;
import com.galtevia.pifashangcheng.respond.AddressRespond;
import com.galtevia.pifashangcheng.respond.DefaultAddressRespond;
import com.galtevia.pifashangcheng.respond.DeleteAddressRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class AddressActivity extends BaseActivity {
    LinearLayout llLeft;
    @BindView(R.id.lv_content)
    MyListView lvContent;
    Button btAddAddress;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    XScrollView xSVContent;

    /**
     * Modal spinner for set-default and delete. It is built so that neither an outside touch nor
     * the back key closes it, and both the failure path and the response path of those requests
     * dismiss it.
     */
    private LoadingPopupView loadingPopupView;
    private String userID;
    /**
     * Set from the "selectAddress" intent extra. When true, tapping a row returns its data through
     * setResult and finishes, and onBackPressed may also return a result.
     */
    private boolean isSelectAddress;
    /**
     * ID of the address the caller had selected before opening this screen, from the "addressID"
     * extra. onBackPressed uses it to tell whether that address is still in the list.
     */
    private String currentAddressID;
    private int currentEditAddressIndex;
    /**
     * Row index saved by onSetDefaultAddress so handleDefaultAddressRespond knows which row to
     * mark once the server answers. If the list is refreshed or changed before the answer arrives,
     * the index may point at a different row.
     */
    private int currentDefaultAddressIndex;
    /**
     * ID saved by onDelete. handleDeleteAddressRespond matches on it rather than on a position,
     * because the position can shift while the request is in flight.
     */
    private String currentDeleteAddressID;

    /**
     * The one list the server-backed adapter is built on. It is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged is enough to update the ListView.
     */
    private ArrayList<AddressRespond.AddressRespondItem> addressRespondItemArrayList;
    /**
     * Created on the first non-empty load and then reused. Later loads only call
     * notifyDataSetChanged on it.
     */
    private AddressRespond.AddressRespondItemAdapter addressRespondItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_v2);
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
        // initTopBar has no body, so initAddress does all the work of this step.
        initTopBar();
        initAddress();
    }

    private void initTopBar() {

    }


    /**
     * Local setup must come first. The refresh that getAddressFromServer starts needs the userID
     * and the configured XRefreshView and popup.
     */
    private void initAddress() {
        getAddressFromLocal();
        getAddressFromServer();

    }

    private void getAddressFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        // Only pull-down refresh is enabled. Load-more stays off because each fetch returns the
        // whole address list at once.
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));

        loadingPopupView = new XPopup.Builder(this)
                .hasShadowBg(false) // 去掉半透明背景
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("");



    }

    private void getSharedPreferencesData() {
        // The user id saved under key "uid" in the preferences file named by R.string.config. If
        // nothing is stored it stays null, and that null is still sent in AddressRequest.
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), 0).getString("uid", null);
    }


    /**
     * Reads the launch extras. If the intent has no extras, isSelectAddress stays false and
     * currentAddressID stays null, which is normal list-management mode.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSelectAddress = bundle.getBoolean("selectAddress", false);
            currentAddressID = bundle.getString("addressID", null);
        }
    }

    private void getAddressFromServer() {

        // Does not fetch directly. startRefresh shows the header, and the no-argument onRefresh in
        // the listener set up in setListener then calls getAddressData, so this only loads data
        // once that listener is in place.
        xRVRefresh.startRefresh();
    }

    /**
     * Posts AddressRequest as JSON in a single "json" form field. The response is handled in three
     * ways: result "0" reloads the list, result "1" shows the server's resultNote, and a body that
     * cannot be parsed shows the network error. Any other result code only ends the refresh
     * animation.
     */
    private void getAddressData() {
        AddressRequest addressRequest = new AddressRequest();
        addressRequest.setUid(userID);

        // Every request in this class sends the whole body as one form field named "json".
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(addressRequest);
        param.put("json", json);
        Log.e("[Request]", "[AddressRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The OkHttp callback can run off the main thread, so every view and Toast call is
                // moved into runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopRefresh(false) tells the header the refresh failed. The success path
                        // below passes true.
                        xRVRefresh.stopRefresh(false);
                        xRVRefresh.stopLoadMore(true);
                        Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a String on the callback thread. Only that immutable string
                // is passed to the UI runnable.
                final String result = response.body().string();
                Log.e("[Response]", "[AddressRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped before the body is parsed, so it stops
                        // even when parsing fails.
                        xRVRefresh.stopRefresh(true);
                        xRVRefresh.stopLoadMore(true);

                        AddressRespond addressRespond = JSONUtils.parseJSON(result, AddressRespond.class);

                        if (addressRespond != null) {
                            String resultCode = addressRespond.getResult();
                            switch (resultCode) {
                                case "0":
                                    handleAddressRespond(addressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddressActivity.this, addressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Success replaces the whole list. An empty or null dataList still clears the old rows and
     * shows a "no address records" notice, so deleted addresses do not stay on screen.
     */
    private void handleAddressRespond(AddressRespond addressRespond) {
        if (addressRespond != null) {
            ArrayList<AddressRespond.AddressRespondItem> dataList = addressRespond.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                // clearList must run before setAddressData. That method only appends IDs it has
                // not seen yet, so without the clear a refresh would keep stale rows and skip
                // changed ones.
                clearList();
                setAddressData(dataList);
            } else {
                clearList();
                Toast.makeText(this, "暂无地址记录", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends the incoming items whose ID is not already in addressRespondItemArrayList. For
     * example, incoming IDs [a, b, a] into an empty list give [a, b]. Because of the clear
     * beforehand, this in practice removes duplicate IDs within one response. If lvContent is
     * null, nothing happens.
     */
    private void setAddressData(ArrayList<AddressRespond.AddressRespondItem> dataList) {
        if (lvContent != null) {
            if (addressRespondItemArrayList == null) {
                addressRespondItemArrayList = new ArrayList<>();
            }

            // A nested linear scan for each item, so the cost grows as the product of the incoming
            // and existing counts. That is fine for address-book sizes.
            for (AddressRespond.AddressRespondItem data : dataList) {
                boolean isNew = true;
                for (AddressRespond.AddressRespondItem addressRespondItem : addressRespondItemArrayList) {
                    if (addressRespondItem.getId().equals(data.getId())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    addressRespondItemArrayList.add(data);
                }
            }

            if (addressRespondItemAdapter == null) {
                // AddressRespondItemAdapter is an inner (non-static) class of AddressRespond, so
                // Java needs an outer instance. A throwaway new AddressRespond() provides it.
                // Every callback position indexes addressRespondItemArrayList directly.
                addressRespondItemAdapter = new AddressRespond().new AddressRespondItemAdapter(AddressActivity.this, R.layout.item_address_list_v2, addressRespondItemArrayList, new AddressRespond.AddressRespondItemAdapterCallBack() {
                    @Override
                    public void onClick(int position) {
                        // Outside selection mode, a tap on a row does nothing. In selection mode
                        // the id, name, telephone, address and label go back as extras and the
                        // screen closes.
                        if (isSelectAddress) {
                            AddressRespond.AddressRespondItem addressRespondItem = addressRespondItemArrayList.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("addressID", addressRespondItem.getId());
                            intent.putExtra("addressName", addressRespondItem.getName());
                            intent.putExtra("addressPhone", addressRespondItem.getTelephone());
                            intent.putExtra("addressAddress", addressRespondItem.getAddress());
                            intent.putExtra("addressTag", addressRespondItem.getLabel());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override
                    public void onSetDefaultAddress(int position) {
                        // Saved before the request is sent. The async handler
                        // handleDefaultAddressRespond reads it back.
                        currentDefaultAddressIndex = position;
                        AddressRespond.AddressRespondItem addressRespondItem = addressRespondItemArrayList.get(currentDefaultAddressIndex);
                        String isDefault = addressRespondItem.getIsDefault();
                        // A request is sent only when isDefault is exactly "0". A value of "1",
                        // null or anything else shows "already the default address" instead.
                        if ("0".equals(isDefault)) {
                            if (loadingPopupView != null) {
                                loadingPopupView.setTitle("设置默认中...");
                                loadingPopupView.show();
                            }
                            setDefaultAddress(addressRespondItem.getId());
                        } else {
                            Toast.makeText(AddressActivity.this, "当前地址已为默认地址", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onEdit(int position) {
                        // Saved for reference. Editing passes the item itself to
                        // AddAndEditAddressActivity and then relies on a full refresh, not on this
                        // index.
                        currentEditAddressIndex = position;
                        AddressRespond.AddressRespondItem addressRespondItem = addressRespondItemArrayList.get(currentEditAddressIndex);
                        editAddress(addressRespondItem);
                    }

                    @Override
                    public void onDelete(int position) {
                        if (loadingPopupView != null) {
                            loadingPopupView.setTitle("删除地址中...");
                            loadingPopupView.show();
                        }

                        AddressRespond.AddressRespondItem addressRespondItem = addressRespondItemArrayList.get(position);
                        // The ID is kept in a field so the delete response handler can find the
                        // row by ID.
                        currentDeleteAddressID = addressRespondItem.getId();
                        deleteAddress(currentDeleteAddressID);
                    }
                });
                lvContent.setAdapter(addressRespondItemAdapter);
            } else {
                addressRespondItemAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Opens the editor with currentType 1 and the item as the "addressItem" extra, passed as a
     * Serializable or Parcelable. Request code 1 lets onActivityResult refresh when the editor
     * returns RESULT_OK.
     */
    private void editAddress(AddressRespond.AddressRespondItem addressRespondItem) {
        Intent addAndEditAddressIntent = new Intent(this, AddAndEditAddressActivity.class);
        addAndEditAddressIntent.putExtra("currentType", 1);
        addAndEditAddressIntent.putExtra("addressItem", addressRespondItem);
        startActivityForResult(addAndEditAddressIntent, 1);
    }

    /**
     * Same request and callback pattern as getAddressData, but it has no refresh header to stop.
     * Instead the loading popup opened in onDelete is dismissed in both callbacks.
     */
    private void deleteAddress(String id) {
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
        deleteAddressRequest.setId(id);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(deleteAddressRequest);
        param.put("json", json);
        Log.e("[Request]", "[DeleteAddressRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the Toast so the modal popup is not left blocking the
                        // screen after a network failure.
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[DeleteAddressRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the response is parsed so that every outcome, including
                        // an unparsable body, closes the modal spinner.
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }

                        DeleteAddressRespond deleteAddressRespond = JSONUtils.parseJSON(result, DeleteAddressRespond.class);

                        if (deleteAddressRespond != null) {
                            String resultCode = deleteAddressRespond.getResult();
                            switch (resultCode) {
                                case "0":
                                    handleDeleteAddressRespond(deleteAddressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddressActivity.this, deleteAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only after the server confirms the delete. It removes the first row whose ID equals
     * currentDeleteAddressID, then redraws. The rest of the list stays as it is, with no new
     * fetch.
     */
    private void handleDeleteAddressRespond(DeleteAddressRespond deleteAddressRespond) {
        Toast.makeText(AddressActivity.this, "删除地址成功", Toast.LENGTH_LONG).show();

        if (lvContent != null && addressRespondItemArrayList != null && !addressRespondItemArrayList.isEmpty()) {
            // Removal goes through the Iterator, which lets an element be removed mid-loop without
            // a ConcurrentModificationException.
            Iterator<AddressRespond.AddressRespondItem> iterator = addressRespondItemArrayList.iterator();
            while (iterator.hasNext()) {
                AddressRespond.AddressRespondItem addressRespondItem = iterator.next();
                if (currentDeleteAddressID.equals(addressRespondItem.getId())) {
                    iterator.remove();
                    break;
                }
            }

            // The adapter holds this same list object, so notifying it is enough to drop the
            // deleted row from the screen.
            if (addressRespondItemAdapter != null) {
                addressRespondItemAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Sends DefaultAddressRequest with the address ID. On success, handleDefaultAddressRespond
     * updates the flags locally instead of reloading the list.
     */
    private void setDefaultAddress(String id) {
        DefaultAddressRequest defaultAddressRequest = new DefaultAddressRequest();
        defaultAddressRequest.setId(id);

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        String json = JSONUtils.parseJSON(defaultAddressRequest);
        param.put("json", json);
        Log.e("[Request]", "[DefaultAddressRequest][json]" + param.get("json"));

        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[DefaultAddressRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }

                        DefaultAddressRespond defaultAddressRespond = JSONUtils.parseJSON(result, DefaultAddressRespond.class);

                        if (defaultAddressRespond != null) {
                            String resultCode = defaultAddressRespond.getResult();
                            switch (resultCode) {
                                case "0":
                                    handleDefaultAddressRespond(defaultAddressRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddressActivity.this, defaultAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates isDefault flags on the local list to match the server, using the index saved in
     * onSetDefaultAddress.
     */
    private void handleDefaultAddressRespond(DefaultAddressRespond defaultAddressRespond) {
        if (addressRespondItemArrayList != null && !addressRespondItemArrayList.isEmpty()) {
            AddressRespond.AddressRespondItem addressRespondItem = addressRespondItemArrayList.get(currentDefaultAddressIndex);
            String isDefault = addressRespondItem.getIsDefault();

            // If the chosen row is already "1", it is switched off. onSetDefaultAddress only sends
            // a request for rows at "0", so this branch is reached only if the flag changed while
            // the request was in flight.
            if (!TextUtils.isEmpty(isDefault) && "1".equals(isDefault)) {
                addressRespondItem.setIsDefault("0");
            } else {
                // Marks only the chosen row as default and clears all others. For example, with
                // three rows and currentDefaultAddressIndex 1 the flags become "0", "1", "0".
                for (int i = 0; i < addressRespondItemArrayList.size(); i++) {
                    AddressRespond.AddressRespondItem tempAddressRespondItem = addressRespondItemArrayList.get(i);
                    tempAddressRespondItem.setIsDefault(i == currentDefaultAddressIndex ? "1" : "0");
                }
            }

            if (addressRespondItemAdapter != null) {
                addressRespondItemAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Entry point for the hard-coded sample list built by initAddressData.
     */
    private void getAddressList() {
        initAddressData();
    }


    /**
     * Fills addressArrayList with ten fixed sample entries, only the first flagged "1", and
     * attaches an AddressAdapter to lvContent. That adapter replaces the server-backed adapter on
     * the same ListView.
     */
    private void initAddressData() {
        addressArrayList = new ArrayList<>();
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室", "1"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室  示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室  示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室  示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室  示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室  示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室", "0"));
        addressArrayList.add(new Address("示例公司", "1008611", "示例省 示例市 示例路 示例大厦 A座 101室", "0"));


        // This adapter's callbacks mostly show Toasts with the row position and nickname. Only
        // onClick in selection mode and onEdit do more.
        addressAdapter = new AddressAdapter(this, R.layout.item_address_list_v2, addressArrayList, new AddressCallback() {
            @Override
            public void onClick(int position) {
                // Returns only name, phone and address. There is no "addressID" extra because the
                // sample Address has no ID.
                if (isSelectAddress) {
                    Address address = addressArrayList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressName", address.getNickname());
                    intent.putExtra("addressPhone", address.getPhone());
                    intent.putExtra("addressAddress", address.getAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onSetDefaultAddress(int position) {
                Toast.makeText(AddressActivity.this, "[默认][position]" + position + "[" + "Nickname]" + addressArrayList.get(position).getNickname(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(int position) {
                Toast.makeText(AddressActivity.this, "[编辑][position]" + position + "[" + "Nickname]" + addressArrayList.get(position).getNickname(), Toast.LENGTH_SHORT).show();
                Intent addAndEditAddressIntent = new Intent(AddressActivity.this, AddAndEditAddressActivity.class);
                startActivity(addAndEditAddressIntent);
            }

            @Override
            public void onDelete(int position) {
                Toast.makeText(AddressActivity.this, "[删除][position]" + position + "[" + "Nickname]" + addressArrayList.get(position).getNickname(), Toast.LENGTH_SHORT).show();
            }
        });
        // Replaces whatever adapter lvContent had before, so the rows shown from now on come from
        // addressArrayList.
        lvContent.setAdapter(addressAdapter);
    }

    @Override
    protected void setAdapter() {

    }


    /**
     * Of the XRefreshView callbacks, only the no-argument onRefresh does anything. It is the
     * single point where an address fetch starts, whether from a pull gesture or from
     * startRefresh.
     */
    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            // Runs for both a user pull and a call to startRefresh, so refreshes after add or edit
            // go through this one callback.
            @Override
            public void onRefresh() {
                getAddressData();
            }
        });
    }


    /**
     * Empties the list in place and notifies the adapter. If neither has been created yet, it does
     * nothing.
     */
    private void clearList() {
        if (addressRespondItemArrayList != null) {
            addressRespondItemArrayList.clear();
        }
        if (addressRespondItemAdapter != null) {
            addressRespondItemAdapter.notifyDataSetChanged();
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
     * ButterKnife routes the back area and the add button here by view ID.
     */
    @OnClick({R.id.ll_left, R.id.bt_addAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_addAddress:
                addAddress();
                break;
        }
    }

    /**
     * Opens the editor in add mode with currentType 0. Request code 0 is handled in
     * onActivityResult.
     */
    private void addAddress() {

        Intent addAndEditAddressIntent = new Intent(this, AddAndEditAddressActivity.class);
        addAndEditAddressIntent.putExtra("currentType", 0);
        startActivityForResult(addAndEditAddressIntent, 0);
    }


    /**
     * Both request codes, 0 for add and 1 for edit, trigger the same full refresh on RESULT_OK. A
     * cancelled editor leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    xRVRefresh.startRefresh();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    xRVRefresh.startRefresh();
                }
                break;
        }
    }

    /**
     * In selection mode this tells the caller when its chosen address is gone. This matters only
     * once a list has been loaded, meaning addressRespondItemArrayList is non-null.
     */
    @Override
    public void onBackPressed() {
        if (isSelectAddress && addressRespondItemArrayList != null) {
            // With a previous selection: if currentAddressID no longer matches any row (for
            // example the caller passed "7" and the user deleted it), the result is RESULT_OK with
            // no address extras. If the ID is still present, the normal back handling runs with no
            // result set.
            if (!TextUtils.isEmpty(currentAddressID)) {
                boolean isDeleted = true;
                for (AddressRespond.AddressRespondItem addressRespondItem : addressRespondItemArrayList) {
                    if (currentAddressID.equals(addressRespondItem.getId())) {
                        isDeleted = false;
                        break;
                    }
                }
                if (isDeleted) {
                    Intent intent=new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
            } else {
                // With no previous selection and at least one address, the result is RESULT_OK
                // with "reFlash" set to true. An empty list falls through to the normal back
                // handling.
                if (!addressRespondItemArrayList.isEmpty()){
                    Intent intent=new Intent();
                    intent.putExtra("reFlash",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
        // Reached on every path, including after finish() was already called above.
        super.onBackPressed();
    }

    private AddressAdapter addressAdapter;
    private ArrayList<Address> addressArrayList;


    /**
     * A plain holder of four display strings for the sample list. isDefault uses "1" for the
     * default address, as the adapter reads it.
     */
    private class Address {
        private String nickname;
        private String phone;
        private String address;
        private String isDefault;

        public Address(String nickname, String phone, String address, String isDefault) {
            this.nickname = nickname;
            this.phone = phone;
            this.address = address;
            this.isDefault = isDefault;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * ListView adapter for Address rows using the view-holder pattern. Each row action is
     * forwarded to an AddressCallback with the row position.
     */
    private class AddressAdapter extends ArrayAdapter {
        private ArrayList<Address> addressArrayList;
        private AddressCallback addressCallback;
        Context context;
        private int layout_item;

        //复写构造方法，定义数据集合
        public AddressAdapter(Context context, int textViewResourceId, ArrayList<Address> addressArrayList, AddressCallback addressCallback) {
            super(context, textViewResourceId, addressArrayList);
            this.context = context;
            // The layout ID passed to the super constructor is kept here because getView inflates
            // it itself instead of relying on ArrayAdapter's text-view binding.
            layout_item = textViewResourceId;
            this.addressArrayList = addressArrayList;
            this.addressCallback = addressCallback;
        }

        @Override
        public int getCount() {
            return addressArrayList.size();
        }

        @Override
        public Address getItem(int position) {
            return addressArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Inflates a row only when no recycled view is given. A recycled row reuses the child
         * views cached in its ViewHolder tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Address address = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                holder = new ViewHolder();
                holder.ll_address = convertView.findViewById(R.id.ll_address);
                holder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
                holder.tv_phone = convertView.findViewById(R.id.tv_phone);
                holder.tv_address = convertView.findViewById(R.id.tv_address);
                holder.ll_setDefaultAddress = convertView.findViewById(R.id.ll_setDefaultAddress);
                holder.iv_setDefaultAddress = convertView.findViewById(R.id.iv_setDefaultAddress);
                holder.bt_edit = convertView.findViewById(R.id.bt_edit);
                holder.bt_delete = convertView.findViewById(R.id.bt_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String nickname = address.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                holder.tv_nickname.setText(nickname);
            }
            String phone = address.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                holder.tv_phone.setText(phone);
            }
            String address1 = address.getAddress();
            if (!TextUtils.isEmpty(address1)) {
                holder.tv_address.setText(address1);
            }
            String isDefault = address.getIsDefault();
            // setSelected drives the row icon's selected state, which is on only when the flag
            // equals "1". An empty flag leaves the recycled view's state unchanged.
            if (!TextUtils.isEmpty(isDefault)) {
                holder.iv_setDefaultAddress.setSelected("1".equals(isDefault));
            }

            // The listeners are replaced on every getView call, because a recycled row would
            // otherwise report the position it was first built for.
            holder.ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCallback != null) {
                        addressCallback.onClick(position);
                    }
                }
            });
            holder.ll_setDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCallback != null) {
                        addressCallback.onSetDefaultAddress(position);
                    }
                }
            });
            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCallback != null) {
                        addressCallback.onEdit(position);
                    }
                }
            });
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressCallback != null) {
                        addressCallback.onDelete(position);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the findViewById results for one row so that recycled rows skip the lookups.
         */
        private class ViewHolder {
            LinearLayout ll_address;
            TextView tv_nickname;
            TextView tv_phone;
            TextView tv_address;
            LinearLayout ll_setDefaultAddress;
            ImageView iv_setDefaultAddress;
            Button bt_edit;
            Button bt_delete;
        }
    }

    /**
     * Row actions reported by position. Implementers index their own backing list with it, so
     * positions must match the list the adapter is showing.
     */
    public interface AddressCallback {
        void onClick(int position);

        void onSetDefaultAddress(int position);

        void onEdit(int position);

        void onDelete(int position);
    }


}
