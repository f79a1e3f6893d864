/*
 * Runs the checkout screen where an order or a typed amount is paid from the account balance,
 * through WeChat or through Alipay. Each onResume rereads the intent extras and stored settings,
 * sets up the BeeCloud payment SDK and asks the server for the current balance. Tapping a method
 * row records it in currentPayType, and enablePay turns the submit button on once an amount, a
 * method and a payFrom value are all present. WeChat and Alipay go through BeeCloud, whose result
 * comes back through bcCallback and mHandler. Balance payment first checks the pay password in a
 * popup and then posts to the server, and both success paths open PaySuccessActivity with the
 * received payFor value.
 */
package com.galtevia.pifashangcheng.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.BalancePayRequest;
import com.galtevia.pifashangcheng.request.BalanceRequest;
import com.galtevia.pifashangcheng.respond.BalancePayRespond;
import com.galtevia.pifashangcheng.respond.BalanceRespond;
import com.galtevia.pifashangcheng.ui.InputPayPasswordView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Overrides the BaseActivity hooks, several of them with empty bodies; the real setup runs from
 * onCreate, setListener and onResume.
 */
public class PayActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches before it reads the "isSet" extra from the
     * returned intent.
     */
    private static final int SET_PAY_PASSWORD = 0x01;
    /**
     * Request code that onRequestPermissionsResult matches; when every permission is granted,
     * initBeecloud runs again.
     */
    private static final int REQUEST_PERMISSIONS_PAY = 0;

    @BindView(R.id.bt_handIn)
    Button btHandIn;
    @BindView(R.id.ll_balancePay)
    LinearLayout llBalancePay;
    @BindView(R.id.iv_balancePay)
    ImageView ivBalancePay;
    @BindView(R.id.tv_balancePayPre)
    TextView tvBalancePayPre;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balancePayPost)
    TextView tvBalancePayPost;
    LinearLayout llWeiXinPay;
    @BindView(R.id.iv_weiXinPay)
    ImageView ivWeiXinPay;
    @BindView(R.id.tv_weiXinPay)
    TextView tvWeiXinPay;
    LinearLayout llALiPay;
    @BindView(R.id.iv_aLiPay)
    ImageView ivALiPay;
    @BindView(R.id.tv_aLiPay)
    TextView tvALiPay;
    TextView tvTitle;
    LinearLayout llLeft;

    /**
     * Created in initBeecloud and shown while a BeeCloud request is pending. bcCallback, mHandler,
     * payByWeiXin's unsupported branch and onPause dismiss it.
     */
    private ProgressDialog loadingDialog; // 稍等一会

    /**
     * Receives exactly one message per BeeCloud result from bcCallback: what 1 means success and
     * what 2 covers every other outcome.
     */
    private Handler mHandler;
    private BCCallback bcCallback;
    /**
     * Written by bcCallback before it sends the message and read by mHandler, which shows it as a
     * toast for every outcome.
     */
    private String toastMsg;

    @BindView(R.id.et_charge)
    EditText etCharge;
    @BindView(R.id.tv_charge)
    TextView tvCharge;

    /**
     * True when a fixed amount arrived in the intent or the typed text parses to a number above
     * zero; it is one of the three inputs to enablePay.
     */
    private boolean isMoneyAdded;
    /**
     * Set to true by any of the three method selections and never set back to false, so after the
     * first tap only the amount and payFrom decide enablePay.
     */
    private boolean isPayAdded;
    /**
     * Also selects the branch in handIn; while it is -1, handIn does nothing.
     */
    private int currentPayType = -1;    //0是余额支付，1是微信支付，2是支付宝支付

    private String orderID;//订单主键
    private String orderNum;//订单号
    private String userID;//用户ID
    private String money;//支付金额
    /**
     * Seeded from the intent for payFor 1 or 2, then overwritten by the server reply. pay_Balance
     * parses it as a number to compare against the amount.
     */
    private String balance;//账户余额
    /**
     * Balance payment asks for the password only when isSet equals "1" and payPassword is
     * non-empty; otherwise it opens SetPayPasswordActivity.
     */
    private String isSet;//是否已经设置过支付密码
    private String payPassword;//支付密码
    /**
     * Read from the "payFor" extra with -1 as the default. Case 0 hides the balance row, and the
     * value is forwarded unchanged to PaySuccessActivity.
     */
    private int currentPayForType;//当前支付的详细类型
    /**
     * Read from the "payFrom" extra; -1 (missing) keeps enablePay from enabling submit. It is sent
     * as "orderType" to BeeCloud and as type in BalancePayRequest.
     */
    private int payFrom;//当前支付类型

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a password saved by SetPayPasswordActivity into
        // preferences is picked up and the balance is fetched again before the next payment.
        initPay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_v2);
        // Binding has to happen before onResume, because getBundleData and the input filter in
        // initPay write straight into the bound views.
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
        // getData only delegates to initTopBar, which has an empty body.
        initTopBar();
    }

    private void initTopBar() {

    }


    private void initPay() {
        // Local data loads first because getBalanceData sends the userID that
        // getSharedPreferencesData reads from preferences.
        getPayFromLocal();
        getPayFromServer();
    }

    /**
     * 从服务器获取数据
     */
    private void getPayFromServer() {
        //获取账户余额
        getBalanceData();
    }

    /**
     * 获取余额
     */
    private void getBalanceData() {
        // Sends the user id as a JSON string under the single form key "json", the same envelope
        // payByBalance uses.
        BalanceRequest balanceRequest = new BalanceRequest();
        balanceRequest.setUid(userID);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(balanceRequest));
        Log.e("[Request]", "[BalanceRequest][json]" + param.get("json"));
        // OkHttp calls these callbacks on a background thread, so every toast and view change
        // below is wrapped in runOnUiThread.
        NetWorkUtils.getDataFromServer(PayActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PayActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a String here, off the main thread, before the Runnable
                // uses it; OkHttp lets a response body be consumed only once.
                String result = response.body().string();
                Log.e("[Respond]", "[BalanceRespond][result]" + result);
                runOnUiThread(new Runnable() {
                                  public void run() {
                                      BalanceRespond balanceRespond = JSONUtils.parseJSON(result, BalanceRespond.class);
                                      if (balanceRespond != null) {
                                          // "0" updates the balance and "1" shows the server's
                                          // note. Any other code is ignored silently, and a reply
                                          // that does not parse is reported as a network error.
                                          switch (balanceRespond.getResult()) {
                                              case "0"://SUCCESS
                                                  handleBalanceRespond(balanceRespond);
                                                  break;
                                              case "1"://FAILURE
                                                  Toast.makeText(PayActivity.this, balanceRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                  break;
                                              default:
                                                  break;
                                          }
                                      } else {
                                          Toast.makeText(PayActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                      }
                                  }
                }
                );
            }
        });
    }

    private void handleBalanceRespond(BalanceRespond balanceRespond) {
        // The field takes the server value even when it is empty, but the label keeps its previous
        // text in that case.
        balance = balanceRespond.getBalance();
        if (!TextUtils.isEmpty(balance)) {
            tvBalance.setText(balance);
        }
    }

    /**
     * 从本地获取数据
     */
    private void getPayFromLocal() {
        //获取界面传递的参数
        getBundleData();
        //获取SharedPreferences中保存的参数
        getSharedPreferencesData();
        //初始化微信相关信息
        initBeecloud();
        //限制EditText输入的小数位
        etCharge.setFilters(new InputFilter[]{new InputFilter() {

            // The filter caps input at two digits after the decimal point, measured from the edit
            // position rather than the text length.
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                //小数点
                String dValue = dest.toString();
                //如果输入框里已经包含"."
                if (dValue.contains(".")) {
                    // Example: dest "12.3" has the dot at index 2. Typing at the end gives dend 4,
                    // so length is 2 and "12.34" is accepted. The next keystroke has dend 5, so
                    // length is 3 and it is refused. Inserting before the dot is never limited.
                    int index = dValue.indexOf(".");
                    //已经输入的小数点的位置
                    int length = dend - index;
                    //重新输入的内容距光标后的字符数量
                    if (length >= 3) {
                        // An empty return drops the typed characters. The null below keeps the
                        // source text as typed.
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    private void initBeecloud() {
        // Built with the no-Looper constructor while initPay runs on the main thread, so the
        // toast, setResult and finish all run on the UI thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The toast appears for every outcome. On success it is followed by a second,
                // fixed success toast.
                Toast.makeText(PayActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                if (msg.what == 1) {//支付成功
                    // Returns result code 989 to the caller and closes this screen;
                    // PaySuccessActivity has already been started by bcCallback.
                    setResult(989);
                    finish();
                    Toast.makeText(PayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                } else if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                return true;
            }
        });
        bcCallback = new BCCallback() {
            @Override
            public void done(BCResult bcResult) {
                // The cast assumes reqPaymentAsync always reports a BCPayResult; the result string
                // then picks one of five branches.
                BCPayResult bcPayResult = (BCPayResult) bcResult;
                loadingDialog.dismiss();
                String result = bcPayResult.getResult();
                Message msg = mHandler.obtainMessage();
                // Defaults to 2 and is changed to 1 only in the SUCCESS branch, so mHandler never
                // needs to parse the result string.
                msg.what = 2;
                if (result.equals("SUCCESS")) {
                    msg.what = 1;
                    toastMsg = "用户支付成功";
                    // The success screen is launched from here rather than from mHandler, so it
                    // starts before the handler finishes this activity.
                    Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                    intent.putExtra("payFor", currentPayForType);
                    startActivity(intent);
                } else if (result.equals("CANCEL")) {
                    // Each non-success branch re-enables submit through runOnUiThread, so the view
                    // is touched on the main thread whichever thread done runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btHandIn != null) {
                                btHandIn.setEnabled(true);
                            }
                        }
                    });
                    toastMsg = "用户取消支付";
                } else if (result.equals("FAIL")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btHandIn != null) {
                                btHandIn.setEnabled(true);
                            }
                        }
                    });
                    // Error code -12 gets its own fixed message instead of the generic message
                    // built from the code, message and detail info.
                    if (bcPayResult.getErrCode() == -12) {
                        toastMsg = "您尚未安装支付宝";
                    } else {
                        toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo();
                    }
                    // This check runs after the two messages above and replaces toastMsg when the
                    // error and detail text match both conditions.
                    if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                        toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                    }
                    Log.e("error", toastMsg);
                } else if (result.equals("UNKNOWN")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btHandIn != null) {
                                btHandIn.setEnabled(true);
                            }
                        }
                    });
                    toastMsg = "订单状态未知";
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (btHandIn != null) {
                                btHandIn.setEnabled(true);
                            }
                        }
                    });
                    toastMsg = "invalid return";
                }
                // The message is sent after toastMsg is set, so mHandler reads the text that
                // belongs to this result.
                mHandler.sendMessage(msg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        // The app id and secret have to be registered before initWechatPay and before any
        // reqPaymentAsync call in payByALi or payByWeiXin.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
        String initInfo = BCPay.initWechatPay(PayActivity.this, "YOUR_WECHAT_APP_ID");
        // A non-null return reports a failed WeChat setup. The message is shown, but setup
        // continues, so Alipay and balance payment still work.
        if (initInfo != null) {
            Toast.makeText(PayActivity.this, "微信初始化失败！" + initInfo, Toast.LENGTH_SHORT).show();
        }
        // A new dialog replaces the old one each time initBeecloud runs, whether from onResume or
        // after permissions are granted.
        loadingDialog = new ProgressDialog(PayActivity.this);
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
    }


    private void getSharedPreferencesData() {
        // All three values default to null when the key is missing, which pay_Balance treats as no
        // password set.
        SharedPreferences pref = SharedPreferencesUtils.getIntense(PayActivity.this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = pref.getString("uid", null);
        isSet = pref.getString("isSet", null);
        payPassword = pref.getString("payPassword", null);
    }

    private void getBundleData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Case 0 hides balance payment. Cases 1 and 2 show it, with the balance extra
            // defaulting to "0.00". Other values, including the -1 default, leave the row as the
            // layout set it.
            currentPayForType = data.getInt("payFor", -1);
            switch (currentPayForType) {
                case 0:
                    llBalancePay.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    llBalancePay.setVisibility(View.VISIBLE);
                    balance = data.getString("balance", "0.00");
                    tvBalance.setText(balance);
                    break;
                default:
                    break;
            }
            // The remaining extras are read for every payFor value, including ones the switch
            // ignores.
            payFrom = data.getInt("payFrom", -1);

            orderID = data.getString("orderID", null);
            orderNum = data.getString("orderNum", null);
            money = data.getString("money", null);
            // A missing or empty "money" extra switches to the editable amount field. A given
            // amount is shown read-only and already counts as entered.
            if (TextUtils.isEmpty(money)) {
                etCharge.setVisibility(View.VISIBLE);
                tvCharge.setVisibility(View.GONE);
                isMoneyAdded = false;
            } else {
                etCharge.setVisibility(View.GONE);
                tvCharge.setVisibility(View.VISIBLE);
                tvCharge.setText(money);
                isMoneyAdded = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_PAY:
                // Starts true and is ANDed with each grant, so one denial makes it false. An empty
                // grantResults array, which Android delivers when the request is interrupted, also
                // counts as denied.
                boolean isAllPermissionsGranted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        isAllPermissionsGranted = isAllPermissionsGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
                    }
                } else {
                    isAllPermissionsGranted = false;
                }

                if (isAllPermissionsGranted) {
                    initBeecloud();
                } else {
                    Toast.makeText(PayActivity.this, "授予权限，方可支付", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void setListener() {
        // The amount text is left-aligned while typing and centred otherwise; handIn clears focus
        // so it re-centres before paying.
        etCharge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCharge.setGravity(Gravity.LEFT);
                } else {
                    etCharge.setGravity(Gravity.CENTER);
                }
            }
        });
        etCharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Examples: "" and "." give false, "." through the caught NumberFormatException;
                // "0" gives false because it is not above zero; "0.5" gives true. enablePay runs
                // after every change.
                if (TextUtils.isEmpty(s)) {
                    isMoneyAdded = false;
                } else {
                    // 不完整的数字（如单独的"."）视为未输入金额
                    try {
                        isMoneyAdded = Double.parseDouble(s.toString()) > 0;
                    } catch (NumberFormatException e) {
                        isMoneyAdded = false;
                    }
                }
                enablePay();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void enablePay() {
        // All three conditions must hold. Payment callbacks also call setEnabled directly, so at
        // those points the button state does not come from this method.
        btHandIn.setEnabled(isMoneyAdded && isPayAdded && payFrom != -1);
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
     * ButterKnife wires these five ids to this handler, including the WeChat and Alipay rows.
     */
    @OnClick({R.id.ll_balancePay, R.id.ll_weiXinPay, R.id.ll_aLiPay, R.id.bt_handIn, R.id.ll_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_balancePay:
                balancePay();
                break;
            case R.id.ll_weiXinPay:
                weiXinPay();
                break;
            case R.id.ll_aLiPay:
                aLiPay();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
            case R.id.ll_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 余额支付
     */
    private void balancePay() {
        // Tapping the already selected method does nothing. Otherwise this row is highlighted in
        // blue bold and the other two are reset to black normal text.
        if (currentPayType != 0) {
            currentPayType = 0;
            ivBalancePay.setSelected(true);
            tvBalancePayPre.setTextColor(getResources().getColor(R.color.app_Blue));
            tvBalancePayPre.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvBalance.setTextColor(getResources().getColor(R.color.app_Blue));
            tvBalancePayPost.setTextColor(getResources().getColor(R.color.app_Blue));
            tvBalancePayPost.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ivWeiXinPay.setSelected(false);
            tvWeiXinPay.setTextColor(getResources().getColor(R.color.black));
            tvWeiXinPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivALiPay.setSelected(false);
            tvALiPay.setTextColor(getResources().getColor(R.color.black));
            tvALiPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            isPayAdded = true;
            enablePay();
        }
    }

    /**
     * 微信支付
     */
    private void weiXinPay() {
        // Same pattern as balancePay: currentPayType becomes 1, and only the WeChat row is shown
        // as selected.
        if (currentPayType != 1) {
            currentPayType = 1;
            ivBalancePay.setSelected(false);
            tvBalancePayPre.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPre.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvBalance.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPost.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivWeiXinPay.setSelected(true);
            tvWeiXinPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvWeiXinPay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ivALiPay.setSelected(false);
            tvALiPay.setTextColor(getResources().getColor(R.color.black));
            tvALiPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            isPayAdded = true;
            enablePay();
        }
    }

    /**
     * 支付宝支付
     */
    private void aLiPay() {
        // Same pattern as balancePay: currentPayType becomes 2, and only the Alipay row is shown
        // as selected.
        if (currentPayType != 2) {
            currentPayType = 2;
            ivBalancePay.setSelected(false);
            tvBalancePayPre.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPre.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvBalance.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPost.setTextColor(getResources().getColor(R.color.black));
            tvBalancePayPost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivWeiXinPay.setSelected(false);
            tvWeiXinPay.setTextColor(getResources().getColor(R.color.black));
            tvWeiXinPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivALiPay.setSelected(true);
            tvALiPay.setTextColor(getResources().getColor(R.color.app_Blue));
            tvALiPay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            isPayAdded = true;
            enablePay();
        }
    }

    private void handIn() {
        // Clearing focus hides the cursor and lets the focus listener re-centre the amount before
        // it is read.
        getWindow().getDecorView().clearFocus();
        // The read-only label wins whenever it is visible, so an amount given in the intent cannot
        // be changed by typing.
        money = (tvCharge.getVisibility() == View.VISIBLE) ? tvCharge.getText().toString() : etCharge.getText().toString();
        switch (currentPayType) {
            case 0://余额支付
                pay_Balance();
                break;
            case 1://微信支付
                pay_WeiXin();
                break;
            case 2://支付宝支付
                pay_ALi();
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void pay_ALi() {
        // Submit is turned off before the SDK call so a second tap cannot start another request.
        // Only the non-success branches of bcCallback turn it back on.
        btHandIn.setEnabled(false);
        payByALi();
    }

    /**
     * 微信支付
     */
    private void pay_WeiXin() {
        // Disabled for the same reason as in pay_ALi.
        btHandIn.setEnabled(false);
        payByWeiXin();
    }

    /**
     * 余额支付
     */
    private void pay_Balance() {
        // The amount is parsed again here from the visible field rather than taken from money, and
        // the same text is used in both places.
        double payMoney = Double.parseDouble((tvCharge.getVisibility() == View.VISIBLE) ? tvCharge.getText().toString() : etCharge.getText().toString());
        // Too little balance stops here with a toast. The password check is reached only when the
        // amount does not exceed the balance.
        if (payMoney > Double.parseDouble(balance)) {//余额不足
            Toast.makeText(PayActivity.this, "账户余额不足，请使用其他支付方式", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(isSet) || !"1".equals(isSet) || TextUtils.isEmpty(payPassword)) {//未设置支付密码
            Intent intent = new Intent(PayActivity.this, SetPayPasswordActivity.class);
            intent.putExtra("payPassword", payPassword);
            startActivity(intent);
        } else {//设置了支付密码
            showInputPayPassword(payMoney, payPassword);
        }
    }

    /**
     * Kept so a popup that is still showing is not built a second time. payByBalance also uses it
     * to dismiss the popup after a failed payment.
     */
    private BasePopupView inputPayPasswordPopupView;

    private void showInputPayPassword(final double payMoney, final String payPassword) {
        // An existing popup that is still visible is left as it is. A hidden or never-created
        // popup is rebuilt with the current amount, so the amount shown is never stale.
        if (inputPayPasswordPopupView != null) {
            if (!inputPayPasswordPopupView.isShow()) {
                inputPayPasswordPopupView = new XPopup.Builder(PayActivity.this)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .hasShadowBg(true)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // Closing the popup in any way, by outside touch, back key or
                                // payByBalance, turns submit back on.
                                if (btHandIn != null) {
                                    btHandIn.setEnabled(true);
                                }
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        }).asCustom(new InputPayPasswordView(this
                                , "请输入余额支付密码"
                                , (new DecimalFormat("0.00")).format(payMoney)
                                , payPassword
                                , R.layout.input_pay_password
                                , new InputPayPasswordView.Callback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onSuccess() {
                                // Only a password the view accepts triggers the server call,
                                // carrying the already parsed amount.
                                payByBalance(payMoney);
                            }

                            @Override
                            public void onFailure() {
                                // The popup stays open after a wrong password, so the user can try
                                // again.
                                if (inputPayPasswordPopupView != null) {
                                    Toast.makeText(PayActivity.this, "密码不正确，请重新输入", Toast.LENGTH_LONG).show();
                                }
                            }
                        }));
                inputPayPasswordPopupView.show();
            }
        } else {
            inputPayPasswordPopupView = new XPopup.Builder(PayActivity.this)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .hasShadowBg(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            if (btHandIn != null) {
                                btHandIn.setEnabled(true);
                            }
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    }).asCustom(new InputPayPasswordView(this
                            , "请输入余额支付密码"
                            , (new DecimalFormat("0.00")).format(payMoney)
                            , payPassword
                            , R.layout.input_pay_password
                            , new InputPayPasswordView.Callback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onSuccess() {
                            payByBalance(payMoney);
                        }

                        @Override
                        public void onFailure() {
                            if (inputPayPasswordPopupView != null) {
                                Toast.makeText(PayActivity.this, "密码不正确，请重新输入", Toast.LENGTH_LONG).show();
                            }
                        }
                    }));
            inputPayPasswordPopupView.show();
        }
        // Asks for the keyboard for the popup so the password can be typed right away.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputPayPasswordPopupView, 0);
    }

    private void payByALi() {
        loadingDialog.show();
        BCPay.PayParams aliParam = new BCPay.PayParams();
        aliParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        aliParam.billTitle = "订单支付";
        aliParam.buyerId = userID;
        // The amount is sent in whole fen: "12.34" becomes 1234.0 and then 1234, and "0.1" gives
        // 10.000000000000002, which rounds to 10.
        aliParam.billTotalFee = (int) Math.round(Double.parseDouble(money) * 100);
        // The suffix is a random number from 1000 to 9999 (1 + [0,1)·9 gives [1,10), times 1000,
        // then truncated), so repeated attempts on the same order get different bill numbers.
        aliParam.billNum = orderNum + "pfsc" + (int) ((1 + Math.random() * 9) * 1000);
        aliParam.optional = new HashMap<>();
        // payFrom goes into the optional map as "orderType", the same value payByBalance sends as
        // type.
        aliParam.optional.put("orderType", String.valueOf(payFrom));
        Log.e("[payByALi]", "[aliParam]" + aliParam.toString());
        BCPay.getInstance(PayActivity.this).reqPaymentAsync(aliParam, bcCallback);
    }

    private void payByWeiXin() {
        loadingDialog.show();

        // Checks both that WeChat is installed and that it supports payment before building the
        // request.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {

            BCPay.PayParams weChatParam = new BCPay.PayParams();
            //选支付通道
            weChatParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
            //商品描述
            weChatParam.billTitle = "订单支付";
            //用户id
            weChatParam.buyerId = userID;
            //支付金额,以分为单位，必须是正整数
            weChatParam.billTotalFee = (int) Math.round(Double.parseDouble(money) * 100);
            //商户自定义订单号，此订单号在商户后台必须唯一
            weChatParam.billNum = orderNum + "pfsc" + (int) ((1 + Math.random() * 9) * 1000);
            weChatParam.optional = new HashMap<>();
            weChatParam.optional.put("orderType", String.valueOf(payFrom));
            Log.e("[payByWeiXin]", "[payParams]" + weChatParam.toString());
            BCPay.getInstance(PayActivity.this).reqPaymentAsync(weChatParam, bcCallback);
        } else {
            Toast.makeText(PayActivity.this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
            // Nothing is pending in this branch, so the progress dialog opened above is closed
            // right away.
            loadingDialog.dismiss();
        }
    }

    private void payByBalance(double payMoney) {
        // Submit stays off until the request finishes: the failure branch re-enables it directly,
        // and dismissing the popup re-enables it through onDismiss.
        btHandIn.setEnabled(false);
        // Shown on top of the password popup and removed by hideWaitting at the start of both
        // network callbacks.
        showWaitting("校验密码中...");
        BalancePayRequest balancePayRequest = new BalancePayRequest();
        balancePayRequest.setUid(userID);
        balancePayRequest.setOrderNum(orderNum);
        // The amount is sent as a two-decimal string, for example 8 becomes "8.00".
        balancePayRequest.setPayMoney((new DecimalFormat("0.00")).format(payMoney));
        balancePayRequest.setType(String.valueOf(payFrom));
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("json", JSONUtils.parseJSON(balancePayRequest));
        Log.e("[Request]", "[BalancePayRequest][json]" + param.get("json"));
        NetWorkUtils.getDataFromServer(PayActivity.this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        // Dismissing the password popup also fires its onDismiss, which re-enables
                        // submit.
                        if (inputPayPasswordPopupView != null) {
                            inputPayPasswordPopupView.dismiss();
                        }
                        if (btHandIn != null) {
                            btHandIn.setEnabled(true);
                            Toast.makeText(PayActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("[Response]", "[BalancePayRespond][result]" + result);
                runOnUiThread(new Runnable() {
                                  public void run() {
                                      hideWaitting();
                                      BalancePayRespond balancePayRespond = JSONUtils.parseJSON(result, BalancePayRespond.class);
                                      if (balancePayRespond != null) {
                                          // "0" opens the success screen. "1" closes the popup and
                                          // shows the server's note. Other codes, and replies that
                                          // do not parse, are handled as shown below.
                                          switch (balancePayRespond.getResult()) {
                                              case "0"://SUCCESS
                                                  handleBalancePayRespond(balancePayRespond);
                                                  break;
                                              case "1"://FAILURE
                                                  if (inputPayPasswordPopupView != null) {
                                                      inputPayPasswordPopupView.dismiss();
                                                      Toast.makeText(PayActivity.this, balancePayRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                                  }
                                                  break;
                                              default:
                                                  break;
                                          }
                                      } else {
                                          if (inputPayPasswordPopupView != null) {
                                              inputPayPasswordPopupView.dismiss();
                                              Toast.makeText(PayActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                                          }
                                      }
                                  }
                }
                );
            }
        });
    }

    private void handleBalancePayRespond(BalancePayRespond balancePayRespond) {
        // Same destination and payFor extra as the BeeCloud success path.
        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
        intent.putExtra("payFor", currentPayForType);
        startActivity(intent);
    }

    private BasePopupView waitingPopupView;

    private void showWaitting(String showInfo) {
        // The keyboard is hidden first so it does not cover the loading popup.
        View focusView = PayActivity.this.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) PayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A loading popup that is still visible is reused. Otherwise a new one is built that
        // cannot be dismissed by touch or the back key.
        if (waitingPopupView != null) {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(PayActivity.this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(showInfo)
                        .show();
            }
        } else {
            waitingPopupView = new XPopup.Builder(PayActivity.this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(showInfo)
                    .show();
        }
    }

    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            // Clearing the reference makes the next showWaitting build a new popup.
            waitingPopupView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground, for example while the
        // WeChat or Alipay app is in front.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any keyboard still attached to the focused view while the screen is destroyed.
        View focusView = PayActivity.this.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) PayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, using whichever view still has
        // focus.
        super.onBackPressed();

        View focusView = PayActivity.this.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) PayActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a new isSet only for this request code with RESULT_OK. onResume also reloads
        // isSet from preferences.
        if (requestCode == SET_PAY_PASSWORD && resultCode == RESULT_OK) {
            isSet = data.getStringExtra("isSet");
        }
    }
}
