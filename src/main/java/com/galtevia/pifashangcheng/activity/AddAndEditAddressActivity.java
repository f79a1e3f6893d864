/*
 * Collects a recipient name, phone, map-picked location, detail text and label for a delivery
 * address, then posts them to the server as one JSON request. The launch extras choose the mode:
 * currentType 0 starts with an empty form, and 1 fills the form from a serialized address item
 * whose values become the baseline. Three text watchers, the label popup and the map-location
 * check each set one "changed" flag and then call enableHandIn. In add mode that method needs all
 * five flags; in edit mode it needs any one of them. Picking a location starts another activity
 * for a result, and the returned coordinates are checked by a server call before they are
 * accepted; a successful submit returns RESULT_OK and finishes.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.galtevia.pifashangcheng.request.AddAndEditAddressRequest;
import com.galtevia.pifashangcheng.request.CheckAddressRequest;
import com.galtevia.pifashangcheng.respond.AddAndEditAddressRespond;
import com.galtevia.pifashangcheng.respond.AddressRespond;
import com.galtevia.pifashangcheng.respond.CheckAddressRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fields marked with BindView can be used only after ButterKnife.bind in onCreate. The plain
 * fields hold the baseline values taken from the edit extras, plus one change flag per form field.
 */
public class AddAndEditAddressActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_selectAddress)
    TextView tvSelectAddress;
    @BindView(R.id.et_detailAddress)
    EditText etDetailAddress;
    @BindView(R.id.tv_selectAddressTag)
    TextView tvSelectAddressTag;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    /**
     * Read from the config preferences under "uid". It stays null when the key is missing, and
     * handIn sends whatever it holds.
     */
    private String userID;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    /**
     * Request code for the map-selection activity; onActivityResult acts only on this code.
     */
    private static final int SELECT_ADDRESS = 0;
    /**
     * Holds 0 for add or 1 for edit. It stays 0 when the intent has no extras at all, and becomes
     * -1 when extras exist but lack the key. With -1, enableHandIn matches no case, so edits never
     * change the button state.
     */
    private int currentType;
    /**
     * Baseline fields, filled only in edit mode. In add mode they stay null, so any non-empty
     * input counts as a change.
     */
    private String name;
    private String telephone;
    /**
     * Also replaced by an accepted map selection, and it is the coordinate value that handIn
     * submits.
     */
    private String lngAndLat;
    private String address;
    private String addrDetail;
    private String addressID;
    private String addrTag;
    private AddressRespond.AddressRespondItem addressRespondItem;
    /**
     * Each flag is true only when its field is non-empty and differs from the matching baseline
     * value.
     */
    private boolean isNameAdded;
    private boolean isPhoneAdded;
    private boolean isSelectAddressAdded;
    private boolean isDetailAddressAdded;
    private boolean isAddressTagAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_v2);
        // Binding must come before initView so the annotated views are no longer null when setup
        // code touches them.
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
        // Runs after initTopBar, so title changes made while reading extras are the ones that
        // remain visible.
        initAddAddress();
    }

    private void initTopBar() {

    }

    private void initAddAddress() {
        // Local data (extras and preferences) is read before any server fetch.
        getAddAddressFromLocal();
        getAddAddressFromServer();
    }

    private void getAddAddressFromServer() {

    }

    /**
     * Fills the form, loads the user id, and then turns off both pull-to-refresh and load-more.
     * The XRefreshView then works only as a scroll container that carries the custom header and
     * footer views.
     */
    private void getAddAddressFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(false);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        // Uses the private preferences file named by R.string.config, the same file the "uid" key
        // is read from below.
        SharedPreferences sharedPreferencesConfig = SharedPreferencesUtils.getIntense(AddAndEditAddressActivity.this,
                getString(R.string.config), MODE_PRIVATE);
        userID = sharedPreferencesConfig.getString("uid", null);
    }

    /**
     * Each baseline field is assigned before its view gets setText. A text watcher that fires
     * during pre-fill therefore sees text equal to the baseline and leaves its flag false.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A default of -1 matches neither case. The title then keeps its layout text and the
            // fields stay empty.
            currentType = bundle.getInt("currentType", -1);
            Log.e("[getBundleData]", "[currentType]" + currentType);
            switch (currentType) {
                case 0:
                    tvTitle.setText("添加地址");
                    break;
                case 1:
                    // If the item is missing, the form stays empty but currentType is still 1. In
                    // that case any single change enables submit.
                    addressRespondItem = (AddressRespond.AddressRespondItem) bundle.getSerializable("addressItem");
                    if (addressRespondItem != null) {
                        tvTitle.setText("编辑地址");
                        name = addressRespondItem.getName();
                        if (!TextUtils.isEmpty(name)) {
                            etName.setText(name);
                            // Puts the cursor after the pre-filled text so typing appends to it.
                            etName.setSelection(name.length());
                        }
                        telephone = addressRespondItem.getTelephone();
                        if (!TextUtils.isEmpty(telephone)) {
                            etPhone.setText(telephone);
                            etPhone.setSelection(telephone.length());
                        }
                        // No view shows the coordinates. The value serves as the comparison
                        // baseline in handleCheckAddressRespond and is submitted unless a new
                        // point replaces it.
                        lngAndLat = addressRespondItem.getLngAndLat();
                        if (!TextUtils.isEmpty(lngAndLat)) {
                        }
                        // Only the view shows this value. handIn reads the address back from
                        // tvSelectAddress, not from this field.
                        address = addressRespondItem.getAddress();
                        if (!TextUtils.isEmpty(address)) {
                            tvSelectAddress.setText(address);
                        }
                        addrDetail = addressRespondItem.getAddrDetail();
                        if (!TextUtils.isEmpty(addrDetail)) {
                            etDetailAddress.setText(addrDetail);
                        }
                        // The label text becomes addrTag, which is the baseline for
                        // isAddressTagAdded in the label popup.
                        addrTag = addressRespondItem.getLabel();
                        if (!TextUtils.isEmpty(addrTag)) {
                            tvSelectAddressTag.setText(addrTag);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Only the three EditTexts get watchers. The location and the label are flagged in their own
     * handlers.
     */
    @Override
    protected void setListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is true when the text is non-empty and either there is no baseline or
                // the text differs from it. Example in edit mode with name "Li": typing "Lia"
                // gives true, deleting back to "Li" gives false, and clearing the field gives
                // false.
                isNameAdded = !TextUtils.isEmpty(s) && ((TextUtils.isEmpty(name) || (!name.equals(s.toString()))) ? true : false);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name field, measured against the pre-filled telephone.
                isPhoneAdded = !TextUtils.isEmpty(s) && ((TextUtils.isEmpty(telephone) || (!telephone.equals(s.toString()))) ? true : false);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule again, measured against the pre-filled detail address.
                isDetailAddressAdded = !TextUtils.isEmpty(s) && ((TextUtils.isEmpty(addrDetail) || (!addrDetail.equals(s.toString()))) ? true : false);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Example: in add mode, with name, phone, location and detail set but no label, the button
     * stays disabled. In edit mode, changing only the phone is enough to enable it.
     */
    private void enableHandIn() {
        switch (currentType) {
            case 0:
                btHandIn.setEnabled(isNameAdded && isPhoneAdded && isSelectAddressAdded && isDetailAddressAdded && isAddressTagAdded);
                break;
            case 1:
                btHandIn.setEnabled(isNameAdded || isPhoneAdded || isSelectAddressAdded || isDetailAddressAdded || isAddressTagAdded);
                break;
            default:
                break;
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
    public void onClick(View view) {

    }

    @OnClick({R.id.ll_left, R.id.tv_selectAddress, R.id.tv_selectAddressTag, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_selectAddress:
                selectAddress();
                break;
            case R.id.tv_selectAddressTag:
                selectAddressTag();
                break;
            case R.id.bt_handIn:
                // The button is disabled before sending, so repeated taps cannot send duplicate
                // requests. Both network callbacks call enableHandIn again, which restores the
                // state from the flags.
                btHandIn.setEnabled(false);
                handIn();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard first so the centered popup is not covered by it. The popup offers three
     * preset labels plus a free-text field, and it dismisses on outside touch or back.
     */
    private void selectAddressTag() {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(new CenterPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.pop_select_address_tag;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        TextView tv_home = (TextView) findViewById(R.id.tv_home);
                        TextView tv_company = (TextView) findViewById(R.id.tv_company);
                        TextView tv_school = (TextView) findViewById(R.id.tv_school);
                        EditText et_tag = (EditText) findViewById(R.id.et_tag);
                        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
                        // Confirm checks the presets in a fixed order (home, company, school) and
                        // takes the first selected one. If none is selected, it takes the
                        // non-empty custom text. If neither exists, confirm only dismisses the
                        // popup and leaves the label and flag unchanged.
                        if (tv_confirm != null) {
                            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismiss();
                                    if (tvSelectAddressTag != null) {
                                        if (tv_home != null && tv_home.isSelected()) {
                                            tvSelectAddressTag.setText(tv_home.getText().toString().trim());
                                            // The flag is true when the preset text is non-empty
                                            // and differs from addrTag. Example: when editing an
                                            // address whose label already equals the home text,
                                            // confirming home gives false.
                                            isAddressTagAdded = TextUtils.isEmpty(tv_home.getText().toString().trim()) ? false :
                                                    (TextUtils.isEmpty(addrTag) || (!addrTag.equals(tv_home.getText().toString().trim())) ? true : false);
                                            enableHandIn();
                                        } else if (tv_company != null && tv_company.isSelected()) {
                                            tvSelectAddressTag.setText(tv_company.getText().toString().trim());
                                            isAddressTagAdded = TextUtils.isEmpty(tv_company.getText().toString().trim()) ? false :
                                                    (TextUtils.isEmpty(addrTag) || (!addrTag.equals(tv_company.getText().toString().trim())) ? true : false);
                                            enableHandIn();
                                        } else if (tv_school != null && tv_school.isSelected()) {
                                            tvSelectAddressTag.setText(tv_school.getText().toString().trim());
                                            isAddressTagAdded = TextUtils.isEmpty(tv_school.getText().toString().trim()) ? false :
                                                    (TextUtils.isEmpty(addrTag) || (!addrTag.equals(tv_school.getText().toString().trim())) ? true : false);
                                            enableHandIn();
                                        } else if (et_tag != null && !TextUtils.isEmpty(et_tag.getText().toString().trim())) {
                                            tvSelectAddressTag.setText(et_tag.getText().toString().trim());
                                            // The outer empty check always passes here, because
                                            // the enclosing branch already requires non-empty
                                            // trimmed text.
                                            isAddressTagAdded = TextUtils.isEmpty(et_tag.getText().toString().trim()) ? false :
                                                    (TextUtils.isEmpty(addrTag) || (!addrTag.equals(et_tag.getText().toString().trim())) ? true : false);
                                            enableHandIn();
                                        }
                                    }
                                }
                            });
                        }
                        // Each preset clears the custom text before marking itself selected. That
                        // order matters: the custom field's watcher deselects every preset and
                        // disables confirm on empty text, so clearing last would undo the
                        // selection.
                        if (tv_home != null) {
                            tv_home.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the custom text first; its watcher reacts before the
                                    // selection below is made.
                                    if (et_tag != null) {
                                        et_tag.setText("");
                                    }
                                    if (tv_home != null) {
                                        // Only one preset stays selected, because the other two
                                        // are explicitly deselected.
                                        tv_home.setSelected(true);
                                    }
                                    if (tv_company != null) {
                                        tv_company.setSelected(false);
                                    }
                                    if (tv_school != null) {
                                        tv_school.setSelected(false);
                                    }
                                    if (tv_confirm != null) {
                                        // Enables confirm after the watcher from the clear above
                                        // may have disabled it.
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                        // Same pattern as the home preset, with company as the only selected
                        // option.
                        if (tv_company != null) {
                            tv_company.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (et_tag != null) {
                                        et_tag.setText("");
                                    }
                                    if (tv_home != null) {
                                        tv_home.setSelected(false);
                                    }
                                    if (tv_company != null) {
                                        tv_company.setSelected(true);
                                    }
                                    if (tv_school != null) {
                                        tv_school.setSelected(false);
                                    }
                                    if (tv_confirm != null) {
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                        // Same pattern again, with school as the only selected option.
                        if (tv_school != null) {
                            tv_school.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (et_tag != null) {
                                        et_tag.setText("");
                                    }
                                    if (tv_home != null) {
                                        tv_home.setSelected(false);
                                    }
                                    if (tv_company != null) {
                                        tv_company.setSelected(false);
                                    }
                                    if (tv_school != null) {
                                        tv_school.setSelected(true);
                                    }
                                    if (tv_confirm != null) {
                                        tv_confirm.setEnabled(true);
                                    }
                                }
                            });
                        }
                        // Typing any custom text drops every preset selection, so confirm falls
                        // through to the custom-text branch.
                        if (et_tag != null) {
                            et_tag.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (tv_home != null) {
                                        tv_home.setSelected(false);
                                    }
                                    if (tv_company != null) {
                                        tv_company.setSelected(false);
                                    }
                                    if (tv_school != null) {
                                        tv_school.setSelected(false);
                                    }
                                    if (tv_confirm != null) {
                                        // Confirm is enabled only while the trimmed custom text is
                                        // non-empty. Example: spaces alone keep it disabled.
                                        tv_confirm.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * The result comes back in onActivityResult under SELECT_ADDRESS.
     */
    private void selectAddress() {
        Intent selectMapAddressIntent = new Intent(AddAndEditAddressActivity.this, SelectMapAddressActivity.class);
        startActivityForResult(selectMapAddressIntent, SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ADDRESS:
                // The result is used only when it is RESULT_OK and the views still exist. It
                // carries the coordinates under "lngAndLat" and the address under "address".
                if ((resultCode == RESULT_OK) && (xRVRefresh != null) && (tvSelectAddress != null)) {
                    String locationLngAndLat = data.getStringExtra("lngAndLat");
                    final String locationAddress = data.getStringExtra("address");
                    checkAddress(locationLngAndLat, locationAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the coordinates, serialized as JSON under the form key "json", in a POST. OkHttp
     * callbacks run off the main thread, so every UI change is posted through runOnUiThread.
     */
    private void checkAddress(String locationLngAndLat, final String locationAddress) {
        CheckAddressRequest checkAddressRequest = new CheckAddressRequest();
        checkAddressRequest.setLngAndLat(locationLngAndLat);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(checkAddressRequest));
        Log.e("[Request]", "[CheckAddressRequest][json]" +
                param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddAndEditAddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, and only the resulting string goes to
                // the UI thread.
                final String result = response.body().string();
                Log.e("[Response]", "[CheckAddressRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CheckAddressRespond checkAddressRespond = JSONUtils.parseJSON(result, CheckAddressRespond.class);
                        if (checkAddressRespond != null) {
                            String result = checkAddressRespond.getResult();
                            // A result of "0" passes the response and the picked values on for
                            // acceptance. A result of "1" shows the server's note. Any other value
                            // does nothing.
                            switch (result) {
                                case "0":
                                    handleCheckAddressRespond(checkAddressRespond, locationLngAndLat, locationAddress);
                                    break;
                                case "1":
                                    Toast.makeText(AddAndEditAddressActivity.this, checkAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // An unparseable body is reported with the same message as a network
                            // failure.
                            Toast.makeText(AddAndEditAddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * The location is accepted only when isFwn is exactly "1". Any other value, or an empty one,
     * shows a notice popup and leaves the current location and its flag unchanged.
     */
    private void handleCheckAddressRespond(CheckAddressRespond checkAddressRespond, String locationLngAndLat, String locationAddress) {
        String isFwn = checkAddressRespond.getIsFwn();
        if (TextUtils.isEmpty(isFwn) || (!"1".equals(isFwn))) {
            View currentFocusView = getCurrentFocus();
            if (currentFocusView != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Outside touches and the back key cannot dismiss this popup; only its two buttons
            // can.
            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(new CenterPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.confirm_text;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            TextView tv_title = (TextView) findViewById(R.id.tv_title);
                            if (tv_title != null) {
                                tv_title.setText("温馨提示");
                            }

                            TextView tv_content = (TextView) findViewById(R.id.tv_content);
                            if (tv_content != null) {
                                tv_content.setText("所选地址暂不在平台配送范围内。");
                            }
                            TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
                            if (tv_cancel != null) {
                                tv_cancel.setText("取消");
                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            }
                            TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
                            if (tv_confirm != null) {
                                tv_confirm.setText("确认");
                                // Both buttons only dismiss the popup; neither one applies the
                                // selection.
                                tv_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            }
                        }
                    }).show();
        } else {
            // The flag is false when the new coordinates are empty or equal the current lngAndLat,
            // or when the new address is empty or equals the baseline address. Otherwise it is
            // true. Example in edit mode: baseline "A"/"Y", new pick "B"/"X", gives true. The
            // comparison uses lngAndLat before it is overwritten below.
            isSelectAddressAdded = TextUtils.isEmpty(locationLngAndLat) ? false :
                    ((!TextUtils.isEmpty(lngAndLat) && (lngAndLat.equals(locationLngAndLat))) ? false :
                            (TextUtils.isEmpty(locationAddress) ? false :
                                    ((!TextUtils.isEmpty(address) && (address.equals(locationAddress))) ? false : true)));
            // The selection is applied only when both values are non-empty. The address goes into
            // the view only, so the address field keeps its baseline value.
            if (!TextUtils.isEmpty(locationLngAndLat) && !TextUtils.isEmpty(locationAddress)) {
                lngAndLat = locationLngAndLat;
                tvSelectAddress.setText(locationAddress);
            }
            enableHandIn();
        }
    }

    /**
     * Builds the request from the current view text plus lngAndLat. The id is null whenever there
     * is no edited item, so the same request serves both adding and editing.
     */
    private void handIn() {
        AddAndEditAddressRequest addAndEditAddressRequest = new AddAndEditAddressRequest();
        addAndEditAddressRequest.setUid(userID);
        addAndEditAddressRequest.setId(addressRespondItem == null ? null : addressRespondItem.getId());
        addAndEditAddressRequest.setName(etName.getText().toString());
        addAndEditAddressRequest.setTelephone(etPhone.getText().toString());
        addAndEditAddressRequest.setLngAndLat(lngAndLat);
        addAndEditAddressRequest.setAddress(tvSelectAddress.getText().toString());
        addAndEditAddressRequest.setAddrDetail(etDetailAddress.getText().toString());
        addAndEditAddressRequest.setLabel(tvSelectAddressTag.getText().toString());
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(addAndEditAddressRequest));
        Log.e("[Request]", "[AddAndEditAddressRequest][json]" +
                param.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the button from the flags so the user can retry after a
                        // failure.
                        enableHandIn();
                        Toast.makeText(AddAndEditAddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("[Response]", "[AddAndEditAddressRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before parsing, so the button is restored whatever the response
                        // says.
                        enableHandIn();
                        AddAndEditAddressRespond addAndEditAddressRespond = JSONUtils.parseJSON(result, AddAndEditAddressRespond.class);
                        if (addAndEditAddressRespond != null) {
                            String result = addAndEditAddressRespond.getResult();
                            switch (result) {
                                case "0":
                                    handleAddAndEditAddressRespond(addAndEditAddressRespond);
                                    break;
                                case "1":
                                    // A result of "1" shows the server note and keeps the form
                                    // open for changes.
                                    Toast.makeText(AddAndEditAddressActivity.this, addAndEditAddressRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(AddAndEditAddressActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleAddAndEditAddressRespond(AddAndEditAddressRespond addAndEditAddressRespond) {
        // The toast adds the success suffix to the current title, so it reads as add or edit to
        // match the mode.
        Toast.makeText(AddAndEditAddressActivity.this, tvTitle.getText().toString() + "成功", Toast.LENGTH_SHORT).show();
        Intent addressIntent = new Intent(AddAndEditAddressActivity.this, AddressActivity.class);
        // Gives the caller RESULT_OK, then finish returns control to it.
        setResult(RESULT_OK, addressIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard for whichever view still has focus when the activity is torn down.
        super.onDestroy();
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the keyboard is hidden for the view that still has focus.
        super.onBackPressed();
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
