/*
 * Runs a merchant application form in two modes, chosen by the isMerchant extra: "0" starts a new
 * application, and other values take the edit paths, where prefilled values come from intent
 * extras. Text watchers, image uploads, the category popup and the address pick each set a
 * per-field boolean and then call enableHandIn, which uses those flags to decide whether the
 * submit button is enabled. An image goes through a permission check, an external picker and an
 * upload, then lands in the slot named by currentUploadImageDataType. Submission sends only the
 * fields whose flags are set and, on success, opens PayActivity. The verification-code countdown
 * runs on a Timer created during setup, so getData must run before a code is requested.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.galtevia.pifashangcheng.request.AddMerchantRequest;
import com.galtevia.pifashangcheng.request.MerchantClazzRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.AddMerchantRespond;
import com.galtevia.pifashangcheng.respond.MerchantClazzRespond;
import com.galtevia.pifashangcheng.respond.UploadImageRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.enums.PopupType;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds both the raw values to send and a parallel set of ...Added flags. The flags, not the text
 * in the views, decide what handIn sends and whether the submit button is enabled.
 */
public class AddMerchantActivity extends BaseActivity {

    /**
     * Request code for the storage and camera permission dialog; onRequestPermissionsResult
     * matches on it to retry selectImage.
     */
    private static final int REQUEST_PERMISSIONS_SELECT_IMAGE = 100;

    @BindView(R.id.ll_left)
    LinearLayout llLeft;

    @BindView(R.id.et_merchantName)
    EditText etMerchantName;

    @BindView(R.id.tv_selectClazz)
    TextView tvSelectClazz;

    @BindView(R.id.iv_selectClazz)
    ImageView ivSelectClazz;

    @BindView(R.id.ll_selectClazz)
    LinearLayout llSelectClazz;

    @BindView(R.id.tv_selectAddress)
    TextView tvSelectAddress;

    @BindView(R.id.et_detailAddress)
    EditText etDetailAddress;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_ID)
    EditText etID;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.iv_weiSheng)
    ImageView ivWeiSheng;

    @BindView(R.id.iv_zhiZhao)
    ImageView ivZhiZhao;

    @BindView(R.id.iv_IDHand)
    ImageView ivIDHand;

    @BindView(R.id.iv_IDUp)
    ImageView ivIDUp;

    @BindView(R.id.iv_IDDown)
    ImageView ivIDDown;

    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;

    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;

    @BindView(R.id.tv_agreementPre)
    TextView tvAgreementPre;

    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    @BindView(R.id.bt_handIn)
    Button btHandIn;

    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.xSV_content)
    XScrollView xSVContent;

    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;

    /**
     * Unlike the other flags these start as true, so handIn sends businessLicense and
     * hygieneLicense whenever they hold a value, including a path taken from the intent extras;
     * enableHandIn does not read them.
     */
    private boolean isYYZZLicenseAdded = true;
    private boolean isWSXKLicenseAdded = true;

    /**
     * SELECT_IMAGE is the request code for the picker activity. The other values name which slot
     * an upload fills; they are stored in currentUploadImageDataType and never passed to
     * startActivityForResult.
     */
    private static final int SELECT_IMAGE = 0;
    private static final int SELECT_LOGO = 1;
    private static final int SELECT_CARD_UP = 2;
    private static final int SELECT_CARD_DOWN = 3;
    private static final int SELECT_CARD_HAND = 4;
    private static final int SELECT_YYZZ_LICENSE = 5;
    private static final int SELECT_WSXK_LICENSE = 6;

    /*
     * 是入驻还是修改
     * 0：入驻
     * 1：修改
     * */
    private String isMerchant;

    /* 商家ID */
    private String shopId;

    /* 商家logo */
    private String shopLogo;

    /* 微信号 */
    private String shopName;

    /**
     * Category chosen in the popup or passed in as extras; only the id is sent, and the name is
     * shown in tvSelectClazz.
     */
    private String shopCategoryId;
    private String shopCategoryName;

    /**
     * Shown in tvSelectAddress only; handIn does not send it.
     */
    private String shopAddr;

    /* 地址 */
    private String address;

    /**
     * Coordinate string sent as lngAndLat; selectAddress overwrites it only when the picked
     * location counts as a change.
     */
    private String lngAndLat;

    /**
     * Server paths of the two licence images, filled from the extras or from
     * handleUploadImageRespond.
     */
    private String businessLicense;
    private String hygieneLicense;

    /**
     * Review status extra, which getBundleData turns into the submit button's label.
     */
    private String checkStatus;

    private String margin;

    /* 真实姓名 */
    private String realName;

    /* 身份证号 */
    private String cardNum;

    /**
     * Server paths for the images shown in ivIDUp and ivIDDown respectively.
     */
    private String zmImage;
    private String bmImage;

    /* 手持身份证 */
    private String scImage;

    /* 用户ID */
    private String userID;

    /**
     * Original phone and password from the extras. The password watcher compares against the
     * stored password to detect an edit, while the phone only prefills etPhone.
     */
    private String telephone;

    private String password;

    /**
     * Upload target, set by the image tap handlers before the picker opens and read when the
     * upload response arrives, so the returned path lands in the right field.
     */
    private int currentUploadImageDataType;
    /**
     * Length of the resend countdown in timer ticks, at one tick per second.
     */
    private static final int RE_GET_VERIFY_CODE_TIME = 60;
    /**
     * True from the start of uploadImage until a callback clears it. While it is set the tap
     * handlers refuse to start another pick, which keeps currentUploadImageDataType stable for the
     * pending upload.
     */
    private boolean isUploading;
    /**
     * Built once in getAddMerchantFromLocal; shown while categories load and dismissed by both
     * callbacks of the category request.
     */
    private LoadingPopupView loadingPopupView;

    /**
     * Popup labels, replaced by server names once categories load. These defaults never open the
     * popup by themselves, because selectClazz also needs merchantClazzRespondItemArrayList, which
     * starts null.
     */
    private String[] merchantClazzs = new String[]{"速冻食品", "新鲜鸡蛋", "五谷杂粮"};

    /**
     * One flag per form part, each meaning "send this part". In new mode a flag means the part is
     * filled in; in edit mode it means the part changed from the prefilled value. enableHandIn
     * combines the flags and handIn reads them.
     */
    private boolean isMerchantLogoAdded;
    private boolean isMerchantNameAdded;
    private boolean isMerchantClazzAdded;
    private boolean isMerchantAddressAdded;
    private boolean isMerchantDetailAddressAdded;
    private boolean isUserNameAdded;
    private boolean isCardIDAdded;
    private boolean isPhoneAdded;
    private boolean isVerifyCodeAdded;
    private boolean isPasswordAdded;
    /**
     * Set when a code request is sent and cleared when the phone changes or the request returns
     * result "1". In new mode the button needs it together with isVerifyCodeAdded.
     */
    private boolean isGotVerifyCode;
    private boolean isCardUpAdded;
    private boolean isCardDownAdded;
    private boolean isCardHandAdded;
    private boolean isAgreementAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_merchant_v2);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    /**
     * Sets up the form. getAddMerchantFromLocal also creates the Timer and the loading popup that
     * later code assumes exist.
     */
    @Override
    protected void getData() {
        initTopBar();
        initAddMerchant();
    }

    private void initTopBar() {

    }

    /**
     * Local values (extras and preferences) are read before getAddMerchantFromServer is called.
     */
    private void initAddMerchant() {
        getAddMerchantFromLocal();
        getAddMerchantFromServer();
    }

    private void getAddMerchantFromServer() {

    }

    /**
     * Posts a MerchantClazzRequest as a single "json" form field. On the UI thread it dismisses
     * the loading popup in both outcomes and then either fills the category list or shows an
     * error.
     */
    private void getMerchantClazzData() {
        MerchantClazzRequest merchantClazzRequest = new MerchantClazzRequest();
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(merchantClazzRequest));
        Log.e("[Request]", "[MerchantClazzRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(AddMerchantActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // OkHttp calls back on a worker thread, so views and toasts are touched only
                // inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody responseBody = response.body();
                assert responseBody != null;
                // The body is read here on the worker thread, and only the resulting string is
                // handed to the UI runnable.
                final String result = responseBody.string();
                Log.e("[Response]", "[MerchantClazzRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupView != null) {
                            loadingPopupView.dismiss();
                        }
                        // When parsing yields no object, the same network-error toast as a failed
                        // call is shown.
                        MerchantClazzRespond merchantClazzRespond = JSONUtils.parseJSON(result, MerchantClazzRespond.class);
                        if (merchantClazzRespond != null) {
                            String result = merchantClazzRespond.getResult();
                            // Result "0" fills the list and opens the popup, and "1" shows the
                            // server's note; any other code changes nothing beyond the dismissed
                            // popup.
                            switch (result) {
                                case "0":
                                    handleMerchantClazzRespond(merchantClazzRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddMerchantActivity.this, merchantClazzRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void handleMerchantClazzRespond(MerchantClazzRespond merchantClazzRespond) {
        if (merchantClazzRespond != null) {
            setMerchantClazzData(merchantClazzRespond);
        }
    }

    /**
     * Copies the items into merchantClazzRespondItemArrayList and builds merchantClazzs in the
     * same order, so one popup position indexes both. With three items, merchantClazzs gets length
     * 3, and picking position 2 later reads item 2's id and name. An empty or missing list only
     * shows a toast and leaves the previous items and labels in place.
     */
    private void setMerchantClazzData(MerchantClazzRespond merchantClazzRespond) {
        ArrayList<MerchantClazzRespond.MerchantClazzRespondItem> dataList = merchantClazzRespond.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            // Reuses the existing list so the field keeps one instance across reloads.
            if (merchantClazzRespondItemArrayList == null) {
                merchantClazzRespondItemArrayList = new ArrayList<>();
            } else if (!merchantClazzRespondItemArrayList.isEmpty()) {
                merchantClazzRespondItemArrayList.clear();
            }
            merchantClazzRespondItemArrayList.addAll(dataList);
            merchantClazzs = new String[merchantClazzRespondItemArrayList.size()];
            for (int i = 0; i < merchantClazzRespondItemArrayList.size(); i++) {
                merchantClazzs[i] = merchantClazzRespondItemArrayList.get(i).getName();
            }
            showMerchantClazz();
        } else {
            Toast.makeText(AddMerchantActivity.this, "暂无商家分类", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Category items in popup order. The list is null until the first successful load, which is
     * what makes selectClazz fetch on first use.
     */
    private ArrayList<MerchantClazzRespond.MerchantClazzRespondItem> merchantClazzRespondItemArrayList;

    /**
     * Opens an attach list anchored under llSelectClazz. The arrow icon is marked selected while
     * the popup is visible and cleared when it closes.
     */
    private void showMerchantClazz() {
        if (merchantClazzs != null && merchantClazzs.length > 0) {
            new XPopup.Builder(AddMerchantActivity.this)
                    .atView(llSelectClazz)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Bottom)
                    .popupType(PopupType.Center)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void onShow() {
                            ivSelectClazz.setSelected(true);
                        }

                        @Override
                        public void onDismiss() {
                            ivSelectClazz.setSelected(false);
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    })
                    .asAttachList(merchantClazzs, null, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // position indexes merchantClazzs, which setMerchantClazzData built
                            // from this same list in the same order.
                            MerchantClazzRespond.MerchantClazzRespondItem merchantClazzRespondItem = merchantClazzRespondItemArrayList.get(position);
                            shopCategoryId = merchantClazzRespondItem.getId();
                            shopCategoryName = merchantClazzRespondItem.getName();
                            // An item missing its id or name is not accepted. selectClazz then
                            // finds the list loaded and just reopens the popup.
                            if (TextUtils.isEmpty(shopCategoryId) || TextUtils.isEmpty(shopCategoryName)) {
                                selectClazz();
                            } else {
                                tvSelectClazz.setText(shopCategoryName);
                                // Any valid pick counts as a change, even in edit mode when it
                                // matches the prefilled category.
                                isMerchantClazzAdded = true;
                                enableHandIn();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Reads the extras and the stored user id, turns off pull-to-refresh and load-more, and lazily
     * creates the verification Timer and the loading popup. The null checks keep a repeat call
     * from replacing existing instances.
     */
    private void getAddMerchantFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        if (xRVRefresh != null) {
            xRVRefresh.setPullRefreshEnable(false);
            xRVRefresh.setPullLoadEnable(false);
            xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
            xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
        }
        if (getVerifyCodeTimer == null) {
            getVerifyCodeTimer = new Timer();
        }
        if (loadingPopupView == null) {
            // This popup cannot be dismissed by touching outside or by pressing back, so only the
            // category request callbacks close it.
            loadingPopupView = new XPopup.Builder(AddMerchantActivity.this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("获取分类中...");
        }
    }

    /**
     * userID is null when no "uid" is stored in the config preferences, and handIn sends it as is.
     */
    private void getSharedPreferencesData() {
        userID = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE).
                getString("uid", null);
    }

    /**
     * Prefills the form for edit mode. Each value is stored in its field before being set into its
     * view, so if the text watchers are already registered they compare against the stored
     * original and treat the prefilled text as unchanged. With no extras, every field stays null
     * and the views stay empty.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            margin = bundle.getString("margin", null);
            isMerchant = bundle.getString("isMerchant", null);
            shopId = bundle.getString("merchantID", null);

            shopLogo = bundle.getString("shopLogo", null);
            if (!TextUtils.isEmpty(shopLogo)) {
                // A path starting with "http" is used as it is. Any other value is treated as
                // server-relative and prefixed with the server's base address. The same rule
                // applies to every image below and in handleUploadImageRespond.
                GlideUtils.getInstance().glideLoad(this, shopLogo.startsWith("http") ? shopLogo : "http://203.0.113.1" + shopLogo, ivLogo, new RequestOptions());
            }

            shopName = bundle.getString("wxAccount", null);
            if (!TextUtils.isEmpty(shopName)) {
                etMerchantName.setText(shopName);
                etMerchantName.setSelection(shopName.length());
            }

            shopCategoryId = bundle.getString("shopCategoryId", null);
            shopCategoryName = bundle.getString("shopCategoryName", null);
            if (!TextUtils.isEmpty(shopCategoryName)) {
                tvSelectClazz.setText(shopCategoryName);
            }

            shopAddr = bundle.getString("shopAddr", null);
            if (!TextUtils.isEmpty(shopAddr)) {
                tvSelectAddress.setText(shopAddr);
            }

            address = bundle.getString("address", null);
            if (!TextUtils.isEmpty(address)) {
                etDetailAddress.setText(address);
            }

            // The coordinates are kept only for sending; no view shows them.
            lngAndLat = bundle.getString("lngAndLat", null);

            realName = bundle.getString("realName", null);
            if (!TextUtils.isEmpty(realName)) {
                etName.setText(realName);
            }

            cardNum = bundle.getString("cardNum", null);
            if (!TextUtils.isEmpty(cardNum)) {
                etID.setText(cardNum);
            }

            telephone = bundle.getString("telephone", null);
            if (!TextUtils.isEmpty(telephone)) {
                etPhone.setText(telephone);
            }

            password = bundle.getString("password", null);
            if (!TextUtils.isEmpty(password)) {
                etPassword.setText(password);
            }

            scImage = bundle.getString("scImage", null);
            if (!TextUtils.isEmpty(scImage)) {
                GlideUtils.getInstance().glideLoad(this, scImage.startsWith("http") ? scImage : "http://203.0.113.1" + scImage, ivIDHand, new RequestOptions());
            }

            zmImage = bundle.getString("zmImage", null);
            if (!TextUtils.isEmpty(zmImage)) {
                GlideUtils.getInstance().glideLoad(this, zmImage.startsWith("http") ? zmImage : "http://203.0.113.1" + zmImage, ivIDUp, new RequestOptions());
            }

            bmImage = bundle.getString("bmImage", null);
            if (!TextUtils.isEmpty(bmImage)) {
                if (!TextUtils.isEmpty(bmImage)) {
                    GlideUtils.getInstance().glideLoad(this, bmImage.startsWith("http") ? bmImage : "http://203.0.113.1" + bmImage, ivIDDown, new RequestOptions());
                }
            }

            businessLicense = bundle.getString("businessLicense", null);
            if (!TextUtils.isEmpty(businessLicense)) {
                GlideUtils.getInstance().glideLoad(this, businessLicense.startsWith("http") ? businessLicense : "http://203.0.113.1" + businessLicense, ivZhiZhao, new RequestOptions());
            }

            hygieneLicense = bundle.getString("hygieneLicense", null);
            if (!TextUtils.isEmpty(hygieneLicense)) {
                GlideUtils.getInstance().glideLoad(this, hygieneLicense.startsWith("http") ? hygieneLicense : "http://203.0.113.1" + hygieneLicense, ivWeiSheng, new RequestOptions());
            }

            checkStatus = bundle.getString("checkStatus", null);
            // checkStatus must be an integer string, since Integer.parseInt throws otherwise. 0, 1
            // and 2 label the button as under review, approved and rejected, and any other number
            // labels it as submit. An absent value leaves the label from the layout.
            if (!TextUtils.isEmpty(checkStatus)) {
                switch (Integer.parseInt(checkStatus)) {
                    case 0:
                        btHandIn.setText("审核中");
                        break;
                    case 1:
                        btHandIn.setText("已通过");
                        break;
                    case 2:
                        btHandIn.setText("已拒绝");
                        break;
                    default:
                        btHandIn.setText("提交");
                        break;
                }
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Registers one watcher per editable field. Each watcher clears its flag on empty text and
     * then calls enableHandIn, so the button state follows every keystroke.
     */
    @Override
    protected void setListener() {
        etMerchantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // In new mode any text counts. In edit mode text counts only when it differs from the
            // prefilled shopName, or when there was no prefilled name. For example, with shopName
            // "A", typing "AB" sets the flag, and deleting back to "A" clears it, so an edit that
            // returns to the original sends nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    isMerchantNameAdded = false;
                } else {
                    if ("0".equals(isMerchant)) {
                        isMerchantNameAdded = true;
                    } else {
                        if (TextUtils.isEmpty(shopName)) {
                            isMerchantNameAdded = true;
                        } else {
                            isMerchantNameAdded = !shopName.equals(s.toString());
                        }
                    }
                }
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

            // Same rule as the name field, compared against the prefilled address.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    isMerchantDetailAddressAdded = false;
                } else {
                    if ("0".equals(isMerchant)) {
                        isMerchantDetailAddressAdded = true;
                    } else {
                        if (TextUtils.isEmpty(address)) {
                            isMerchantDetailAddressAdded = true;
                        } else {
                            isMerchantDetailAddressAdded = !address.equals(s.toString());
                        }
                    }
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same rule, compared against realName.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    isUserNameAdded = false;
                } else {
                    if ("0".equals(isMerchant)) {
                        isUserNameAdded = true;
                    } else {
                        if (TextUtils.isEmpty(realName)) {
                            isUserNameAdded = true;
                        } else {
                            isUserNameAdded = !realName.equals(s.toString());
                        }
                    }
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same rule, compared against cardNum.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    isCardIDAdded = false;
                } else {
                    if ("0".equals(isMerchant)) {
                        isCardIDAdded = true;
                    } else {
                        if (TextUtils.isEmpty(cardNum)) {
                            isCardIDAdded = true;
                        } else {
                            isCardIDAdded = !cardNum.equals(s.toString());
                        }
                    }
                }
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

            // The phone is not compared with the original: any non-empty text counts in both
            // modes. Each change also discards any code already requested.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* 手机号码改变，重置验证码获取状态 */
                reSetGetVerifyCode();
                if (TextUtils.isEmpty(s)) {
                    isPhoneAdded = false;
                } else {
                    isPhoneAdded = true;
                    // reSetGetVerifyCode has just cleared the task, so this check passes here and
                    // a non-empty number re-enables the request button.
                    if (getVerifyCodeTimerTask == null) {
                        tvGetVerifyCode.setEnabled(true);
                    }
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same rule as the name field, compared against the prefilled password.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    isPasswordAdded = false;
                } else {
                    if ("0".equals(isMerchant)) {
                        isPasswordAdded = true;
                    } else {
                        if (TextUtils.isEmpty(password)) {
                            isPasswordAdded = true;
                        } else {
                            isPasswordAdded = !password.equals(s.toString());
                        }
                    }
                }
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the presence of a code is checked here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isVerifyCodeAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Cancels the countdown and leaves the request button disabled with its initial label; the
     * phone watcher re-enables it when the number is not empty. Cancelling the task stops its
     * future runs but leaves the shared Timer usable.
     */
    private void reSetGetVerifyCode() {
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(false);
        tvGetVerifyCode.setText(getString(R.string.getVerifyCode));
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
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
     * Routes each bound click to its handler. A view responds only if its id appears both in the
     * annotation and among the cases.
     */
    @OnClick({R.id.ll_left, R.id.ll_selectClazz, R.id.tv_selectAddress, R.id.iv_weiSheng, R.id.iv_zhiZhao, R.id.iv_IDHand, R.id.iv_IDUp, R.id.iv_IDDown, R.id.ll_agreement, R.id.tv_agreement, R.id.tv_getVerifyCode, R.id.bt_handIn, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_selectClazz:
                selectClazz();
                break;
            case R.id.tv_selectAddress:
                selectAddress();
                break;
            case R.id.iv_weiSheng:
                weiSheng();
                break;
            case R.id.iv_zhiZhao:
                zhiZhao();
                break;
            case R.id.iv_IDHand:
                idHand();
                break;
            case R.id.iv_IDUp:
                idUp();
                break;
            case R.id.iv_IDDown:
                idDown();
                break;
            case R.id.ll_agreement:
                agree();
                break;
            case R.id.tv_agreement:
                agreement();
                break;
            case R.id.tv_getVerifyCode:
                gotoGetVerifyCode();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
            case R.id.iv_logo:
                logo();
                break;
        }
    }

    /**
     * Builds the request from the flags. Each field is sent only when its flag is set, and as null
     * otherwise, so in edit mode the request carries just the parts that changed. Text is read
     * from the views at submit time, while images and coordinates come from the fields set by the
     * upload and picker paths. Result "0" moves on to payment, and "1" shows the server's note.
     */
    private void handIn() {
        AddMerchantRequest addMerchantRequest = new AddMerchantRequest();
        addMerchantRequest.setUid(userID);
        // shopId is filled only for edit mode "1".
        addMerchantRequest.setShopId("1".equals(isMerchant) ? shopId : null);
        addMerchantRequest.setShopLogo(isMerchantLogoAdded ? shopLogo : null);
        addMerchantRequest.setShopName(isMerchantNameAdded ? etMerchantName.getText().toString() : null);
        addMerchantRequest.setShopCategoryId(isMerchantClazzAdded ? shopCategoryId : null);
        addMerchantRequest.setLngAndLat(isMerchantAddressAdded ? lngAndLat : null);
        addMerchantRequest.setAddress(isMerchantDetailAddressAdded ? etDetailAddress.getText().toString() : null);
        addMerchantRequest.setRealName(isUserNameAdded ? etName.getText().toString() : null);
        addMerchantRequest.setCardNum(isCardIDAdded ? etID.getText().toString() : null);
        addMerchantRequest.setTelephone(isPhoneAdded ? etPhone.getText().toString() : null);
        addMerchantRequest.setCode(isVerifyCodeAdded ? etVerifyCode.getText().toString() : null);
        addMerchantRequest.setPassword(isPasswordAdded ? etPassword.getText().toString() : null);
        addMerchantRequest.setZmImage(isCardUpAdded ? zmImage : null);
        addMerchantRequest.setBmImage(isCardDownAdded ? bmImage : null);
        addMerchantRequest.setScImage(isCardHandAdded ? scImage : null);
        addMerchantRequest.setBusinessLicense(isYYZZLicenseAdded ? businessLicense : null);
        addMerchantRequest.setHygieneLicense(isWSXKLicenseAdded ? hygieneLicense : null);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // As with every request here, the whole request object travels as one "json" form field.
        param.put("json", JSONUtils.parseJSON(addMerchantRequest));
        /* 请求中含密码，不输出请求内容 */
        Log.e("[Request]", "[AddMerchantRequest]");
        NetWorkUtils.getDataFromServer(AddMerchantActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody responseBody = response.body();
                assert responseBody != null;
                final String result = responseBody.string();
                Log.e("[Response]", "[AddMerchantRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddMerchantRespond addMerchantRespond = JSONUtils.parseJSON(result, AddMerchantRespond.class);
                        if (addMerchantRespond != null) {
                            String result = addMerchantRespond.getResult();
                            switch (result) {
                                case "0":
                                    handleAddMerchantRespond(addMerchantRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddMerchantActivity.this, addMerchantRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens PayActivity with payFor 1 and with the order number, margin and balance from the
     * response. This activity is not finished, so it stays on the back stack.
     */
    private void handleAddMerchantRespond(AddMerchantRespond addMerchantRespond) {
        if (addMerchantRespond != null) {
            Intent payIntent = new Intent(this, PayActivity.class);
            payIntent.putExtra("payFor", 1);
            payIntent.putExtra("orderID", addMerchantRespond.getOrderNum());
            payIntent.putExtra("money", addMerchantRespond.getMargin());
            payIntent.putExtra("balance", addMerchantRespond.getBalance());
            startActivity(payIntent);
        }
    }

    /**
     * One Timer serves the whole activity; it is created in getAddMerchantFromLocal and cancelled
     * in onDestroy, while a new task is scheduled for each code request.
     */
    private Timer getVerifyCodeTimer;
    /**
     * Seconds left, decremented on the UI thread by each tick.
     */
    private int getVerifyCodeTimerCount;
    private TimerTask getVerifyCodeTimerTask;

    /**
     * Disables the request button and clears the code field, which also clears isVerifyCodeAdded
     * through its watcher. It then replaces any running countdown with a new one and sends the
     * code request.
     */
    private void gotoGetVerifyCode() {
        tvGetVerifyCode.setEnabled(false);
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
        getVerifyCodeTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks run on the timer's thread and move to the UI thread before
                        // touching the label. Because of the post-decrement, a count of 60 shows
                        // 59 on the first tick and 0 on the sixtieth. The sixty-first tick finds
                        // 0, leaves the count at -1 and calls reGetVerifyCode, about 60 seconds
                        // after the start.
                        if (getVerifyCodeTimerCount-- > 0) {
                            tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre) + getVerifyCodeTimerCount + getString(R.string.readyGetVerifyCodePost));
                        } else {
                            reGetVerifyCode();
                        }
                    }
                });
            }
        };
        // Reset for every request, so each new countdown starts from the full 60.
        getVerifyCodeTimerCount = RE_GET_VERIFY_CODE_TIME;
        // A delay of 0 and a period of 1000 ms: the first tick runs at once, then one runs per
        // second.
        getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1000);
        getVerifyCode();
        // Marked as requested right away, before any reply arrives; a result of "1" clears it
        // again through reGetVerifyCode.
        isGotVerifyCode = true;
    }

    /**
     * Posts the phone number as it reads in etPhone at this moment. A network failure or an
     * unparsable reply only shows a toast and leaves the countdown running, while result "1" also
     * ends the countdown early so the user can request again.
     */
    private void getVerifyCode() {
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
        verifyCodeRequest.setPhone(etPhone.getText().toString());
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(verifyCodeRequest));
        Log.e("[Request]", "[VerifyCodeRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(AddMerchantActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody responseBody = response.body();
                assert responseBody != null;
                final String result = responseBody.string();
                // Only receipt is logged here, unlike the other responses in this class, which log
                // the body.
                Log.e("[Response]", "[VerifyCodeRespond][received]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VerifyCodeRespond verifyCodeRespond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
                        if (verifyCodeRespond != null) {
                            String result = verifyCodeRespond.getResult();
                            switch (result) {
                                case "0":
                                    handleVerifyCodeRespond(verifyCodeRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddMerchantActivity.this, verifyCodeRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    reGetVerifyCode();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only confirms to the user; the response contents are not used.
     */
    private void handleVerifyCodeRespond(VerifyCodeRespond verifyCodeRespond) {
        Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
        Log.e("[AddMerchantActivity]", "[handleVerifyCodeRespond]");
    }

    /**
     * Ends the countdown, either early or when it runs out. It clears the code field and
     * isGotVerifyCode and re-enables the button with the resend label, whereas reSetGetVerifyCode
     * leaves the button disabled until the phone watcher enables it.
     */
    private void reGetVerifyCode() {
        etVerifyCode.setText("");
        etVerifyCode.requestFocus();
        isGotVerifyCode = false;
        tvGetVerifyCode.setEnabled(true);
        tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
        if (getVerifyCodeTimerTask != null) {
            getVerifyCodeTimerTask.cancel();
            getVerifyCodeTimerTask = null;
        }
    }

    /**
     * Fetches categories when either the item list or the labels are missing, showing the loading
     * popup meanwhile; setMerchantClazzData opens the popup once they arrive. Otherwise it reopens
     * the popup from the cached list without a request.
     */
    private void selectClazz() {
        if (merchantClazzRespondItemArrayList == null || merchantClazzRespondItemArrayList.isEmpty() || merchantClazzs == null || merchantClazzs.length <= 0) {
            if (loadingPopupView != null) {
                loadingPopupView.show();
            }
            getMerchantClazzData();
            return;
        }
        showMerchantClazz();
    }

    private void selectAddress() {
        String locationLngAndLat = "110." + System.currentTimeMillis() + "," + "120." + System.currentTimeMillis();
        String locationAddress = "示例大厦A座1001室" + System.currentTimeMillis();
        tvSelectAddress.setText(locationAddress);
        // The pick counts as a change only if it has both a coordinate string and an address text,
        // and each differs from the stored lngAndLat and the prefilled address; with no stored
        // values, any non-empty pick counts.
        isMerchantAddressAdded = !TextUtils.isEmpty(locationLngAndLat) && (TextUtils.isEmpty(lngAndLat) || !lngAndLat.equals(locationLngAndLat)) && !TextUtils.isEmpty(locationAddress) && (TextUtils.isEmpty(address) || !address.equals(locationAddress));
        if (isMerchantAddressAdded) {
            // When the pick does not count, lngAndLat keeps its prefilled value, although the
            // label already shows the new text.
            lngAndLat = locationLngAndLat;
        }
        enableHandIn();
    }

    /**
     * Flips the checkbox image and mirrors its selected state into isAgreementAdded.
     */
    private void agree() {
        ivAgreement.setSelected(!ivAgreement.isSelected());
        isAgreementAdded = ivAgreement.isSelected();
    }

    /**
     * Opens the merchant agreement in WebActivity with a title and with the close extra set.
     */
    private void agreement() {
        Intent webIntent = new Intent(AddMerchantActivity.this, WebActivity.class);
        webIntent.putExtra("topTitle", "优选汇商户协议");
        webIntent.putExtra("close", true);
        webIntent.putExtra("url", "http://203.0.113.1/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id=8cc65beb9e9d48e5b1ecc98451495c9f");
        startActivity(webIntent);
    }

    /**
     * Needs read and write storage plus the camera. If any of them is missing, it asks for all
     * three and returns, and onRequestPermissionsResult calls back here once every one is granted.
     * The toast appears only when the system reports that a rationale is due for at least one of
     * them. With permissions in place, it opens the picker with the camera option and a limit of
     * one image.
     */
    private void selectImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS_SELECT_IMAGE);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "授予相关权限，方可选取图片", Toast.LENGTH_LONG).show();
            }
            return;
        }
        Intent intent = new Intent(AddMerchantActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    /**
     * Each image tap handler records its target in currentUploadImageDataType and opens the
     * picker, but only when no upload is running. Otherwise it shows a wait toast, and the target
     * stays as the pending upload needs it.
     */
    private void weiSheng() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_WSXK_LICENSE;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets ivZhiZhao through SELECT_YYZZ_LICENSE, behind the same upload guard.
     */
    private void zhiZhao() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_YYZZ_LICENSE;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets ivIDHand through SELECT_CARD_HAND, behind the same guard.
     */
    private void idHand() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_CARD_HAND;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets ivIDDown through SELECT_CARD_DOWN, behind the same guard.
     */
    private void idDown() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_CARD_DOWN;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets ivIDUp through SELECT_CARD_UP, behind the same guard.
     */
    private void idUp() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_CARD_UP;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets ivLogo through SELECT_LOGO, behind the same guard.
     */
    private void logo() {
        if (!isUploading) {
            currentUploadImageDataType = SELECT_LOGO;
            selectImage();
        } else {
            Toast.makeText(AddMerchantActivity.this, "正在上传图片，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_SELECT_IMAGE:
                boolean isLogoAllPermissionsGranted;
                // An empty result array, which the system delivers when the dialog is interrupted,
                // counts as a refusal. The loop ANDs every result, so one denied permission out of
                // three is enough to show the toast instead of retrying selectImage.
                if (grantResults.length > 0) {
                    isLogoAllPermissionsGranted = true;
                    for (int grantResult : grantResults) {
                        isLogoAllPermissionsGranted = isLogoAllPermissionsGranted && grantResult == PackageManager.PERMISSION_GRANTED;
                    }
                } else {
                    isLogoAllPermissionsGranted = false;
                }
                if (isLogoAllPermissionsGranted) {
                    selectImage();
                } else {
                    Toast.makeText(AddMerchantActivity.this, "授予相关权限，方可选取图片", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; a cancelled pick or an empty path list ends
        // here without a message. Just the first path is used, which matches the picker's limit of
        // one.
        if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> pathArrayList = data.getStringArrayListExtra("select_result");
                if (pathArrayList != null && !pathArrayList.isEmpty()) {
                    String image = pathArrayList.get(0);
                    if (!TextUtils.isEmpty(image)) {
                        uploadImage(image);
                    }
                }
            }
        }
    }

    /**
     * Marks an upload as running and sends the file through xUtils. Each callback clears
     * isUploading, and onFinished clears it again after success, error or cancel. On the UI
     * thread, result "0" routes the returned path through handleUploadImageRespond and "1" shows
     * the server's note.
     */
    private void uploadImage(String image) {
        isUploading = true;
        NetWorkUtils.uploadImageFile(AddMerchantActivity.this, "http://203.0.113.1/wholesaleshop/api/uploadImage", new File(image), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                isUploading = false;
                Log.e("[Response]", "[UploadImageRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadImageRespond uploadImageRespond = JSONUtils.parseJSON(result, UploadImageRespond.class);
                        if (uploadImageRespond != null) {
                            String result = uploadImageRespond.getResult();
                            switch (result) {
                                case "0":
                                    handleUploadImageRespond(uploadImageRespond);
                                    break;
                                case "1":
                                    Toast.makeText(AddMerchantActivity.this, uploadImageRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(AddMerchantActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isUploading = false;
                Log.e("[uploadImageFile]", "[onError][e]" + ex.toString());
                Toast.makeText(AddMerchantActivity.this, "上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                isUploading = false;
                Log.e("[uploadImageFile]", "[onCancelled][e]" + cex.toString());
                Toast.makeText(AddMerchantActivity.this, "上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                isUploading = false;
                Log.e("[uploadImageFile]", "[onFinished]");
            }
        });
    }

    /**
     * Takes the first returned path and, according to currentUploadImageDataType, shows it in the
     * matching view, stores it in the matching field and sets the matching flag before rechecking
     * the button. For example, a logo tap sets SELECT_LOGO, so the path lands in shopLogo and
     * isMerchantLogoAdded becomes true. An empty list or an empty first path shows an upload
     * failure and changes nothing.
     */
    private void handleUploadImageRespond(UploadImageRespond uploadImageRespond) {
        ArrayList<String> imgUrl = uploadImageRespond.getImgUrl();
        if (imgUrl != null && !imgUrl.isEmpty()) {
            String image = imgUrl.get(0);
            if (!TextUtils.isEmpty(image)) {
                switch (currentUploadImageDataType) {
                    case SELECT_CARD_HAND: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivIDHand, new RequestOptions());
                        scImage = image;
                        isCardHandAdded = true;
                        enableHandIn();
                    }
                    break;
                    case SELECT_CARD_UP: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivIDUp, new RequestOptions());
                        zmImage = image;
                        isCardUpAdded = true;
                        enableHandIn();
                    }
                    break;
                    case SELECT_CARD_DOWN: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivIDDown, new RequestOptions());
                        bmImage = image;
                        isCardDownAdded = true;
                        enableHandIn();
                    }
                    break;
                    case SELECT_LOGO: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivLogo, new RequestOptions());
                        shopLogo = image;
                        isMerchantLogoAdded = true;
                        enableHandIn();
                    }
                    break;
                    case SELECT_YYZZ_LICENSE: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivZhiZhao, new RequestOptions());
                        businessLicense = image;
                        isYYZZLicenseAdded = true;
                        enableHandIn();
                    }
                    break;
                    case SELECT_WSXK_LICENSE: {
                        GlideUtils.getInstance().glideLoad(AddMerchantActivity.this, image.startsWith("http") ? image : "http://203.0.113.1" + image, ivWeiSheng, new RequestOptions());
                        hygieneLicense = image;
                        isWSXKLicenseAdded = true;
                        enableHandIn();
                    }
                    break;
                }
            } else {
                Toast.makeText(AddMerchantActivity.this, "上传失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(AddMerchantActivity.this, "上传失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * New mode ("0") needs every listed flag: logo, name, category, location, detail address, real
     * name, ID number, phone with a requested and typed code, the front, back and hand-held card
     * images, and the agreement. The licence flags are not read in either mode, and the password
     * is read only in edit mode.
     */
    private void enableHandIn() {
        if ("0".equals(isMerchant)) {
            btHandIn.setEnabled(isMerchantLogoAdded && isMerchantNameAdded && isMerchantClazzAdded
                    && isMerchantAddressAdded && isMerchantDetailAddressAdded
                    && isUserNameAdded && isCardIDAdded && isPhoneAdded && isGotVerifyCode && isVerifyCodeAdded
                    && isCardUpAdded && isCardDownAdded && isCardHandAdded
                    && isAgreementAdded
            );
        } else {
            // Edit mode needs the agreement plus at least one change, and a new phone counts only
            // together with a requested and typed code. For example, ticking the agreement and
            // changing only the real name enables the button, while changing only the phone does
            // not until a code has been requested and entered.
            btHandIn.setEnabled((isMerchantLogoAdded || isMerchantNameAdded || isMerchantClazzAdded
                    || isMerchantAddressAdded || isMerchantDetailAddressAdded ||
                    isUserNameAdded || isCardIDAdded || (isPhoneAdded && isGotVerifyCode && isVerifyCodeAdded) || isPasswordAdded
                    || isCardUpAdded || isCardDownAdded || isCardHandAdded)
                    && isAgreementAdded
            );
        }
    }

    /**
     * Cancelling the Timer discards any countdown task still scheduled, so no further ticks are
     * posted. The soft keyboard is then hidden for whichever view still has focus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getVerifyCodeTimer != null) {
            getVerifyCodeTimer.cancel();
            getVerifyCodeTimer = null;
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Also reached from the back arrow through onViewClicked. After the default back handling, it
     * hides the soft keyboard if a view is focused.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
