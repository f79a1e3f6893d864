/*
 * Sets or changes the pay password for the user whose id is stored in preferences. A "payPassword"
 * extra decides the mode: when it is empty, the old-password row is hidden and counted as filled;
 * otherwise the old password must be typed too. Three TextWatchers each keep one flag per field,
 * and the submit button is enabled only while all three flags are true. Submitting requires a new
 * password of at least six characters, then MD5-hashes the entries into a request sent by POST as
 * a "json" form field. On result "0" it stores the new hash in the config preferences and closes
 * the screen. A loading popup and a disabled button cover the request while it runs.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.SetAndChangePasswordRequest;
import com.galtevia.pifashangcheng.respond.SetAndChangePasswordRespond;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SetPayPasswordActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_oldPayPassword)
    LinearLayout llOldPayPassword;
    @BindView(R.id.et_oldPayPassword)
    EditText etOldPayPassword;
    @BindView(R.id.et_newPayPassword)
    EditText etNewPayPassword;
    @BindView(R.id.et_reNewPayPassword)
    EditText etReNewPayPassword;
    @BindView(R.id.bt_handIn)
    Button btHandIn;

    /**
     * Comes from the "uid" preference.
     */
    private String userID;
    /**
     * The launch extra; it stays null when no extras arrive, which handIn and the success handler
     * treat as set mode.
     */
    private String payPassword;

    /**
     * One flag per input, which enableHandIn ANDs together. The old-password flag starts true in
     * set mode because that row is hidden.
     */
    private boolean isOldPayPasswordAdded;
    private boolean isNewPayPasswordAdded;
    private boolean isNewPayPasswordAddedCheck;

    /**
     * The current loading popup, or null when none is held; hideWaitting clears it.
     */
    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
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
        initSetPayPassword();
    }

    /**
     * The Intent extra is read before anything else, so the mode and the row visibility are fixed
     * before the user can type.
     */
    private void initSetPayPassword() {
        initSetPayPasswordFromLocal();
        initSetPayPasswordFromServer();
    }

    private void initSetPayPasswordFromServer() {

    }

    private void initSetPayPasswordFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    /**
     * With no extras at all, neither branch runs: the old-password row keeps its layout
     * visibility, and its flag stays false until that field gets text.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            payPassword = bundle.getString("payPassword", null);
            if (TextUtils.isEmpty(payPassword)) {
                isOldPayPasswordAdded = true;
                llOldPayPassword.setVisibility(View.GONE);
            } else {
                isOldPayPasswordAdded = false;
                llOldPayPassword.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTopBar() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        etOldPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag follows the field, true with any text and false when it is cleared, and
                // the button state is recomputed on every change.
                isOldPayPasswordAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etNewPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isNewPayPasswordAdded = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etReNewPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isNewPayPasswordAddedCheck = !TextUtils.isEmpty(s);
                enableHandIn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void enableHandIn() {
        // For example, in change mode with the old and new passwords filled but the confirmation
        // empty, the AND is false and the button stays disabled.
        btHandIn.setEnabled(isOldPayPasswordAdded && isNewPayPasswordAdded && isNewPayPasswordAddedCheck);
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

    @OnClick({R.id.ll_left, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    private void handIn() {
        // Only the new password's length is checked here. For example, "12345" (5 characters)
        // shows the hint popup and sends nothing. The confirmation is not compared locally; both
        // of its hashes go into the request.
        if (etNewPayPassword.getText().toString().length() < 6) {
            showText("温馨提示", "支付密码不可少于 6 位");
        } else {
            // Disabled before the request so repeated taps cannot send it twice. A failure
            // re-enables the button, and a response recomputes it through enableHandIn.
            btHandIn.setEnabled(false);

            showWaitting("设置支付密码中...");

            final SetAndChangePasswordRequest setAndChangePasswordRequest = new SetAndChangePasswordRequest();
            setAndChangePasswordRequest.setUid(userID);
            // Type "0" is sent when there was no password at launch and "1" when changing one;
            // only "1" carries the old-password hash.
            if (TextUtils.isEmpty(payPassword)) {
                setAndChangePasswordRequest.setType("0");
            } else {
                setAndChangePasswordRequest.setType("1");
                setAndChangePasswordRequest.setOldPayPassword(MD5Utils.getMD5Code(etOldPayPassword.getText().toString()));
            }
            setAndChangePasswordRequest.setPayPassword(MD5Utils.getMD5Code(etNewPayPassword.getText().toString()));
            setAndChangePasswordRequest.setQrPayPassword(MD5Utils.getMD5Code(etReNewPayPassword.getText().toString()));
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            // The request object is serialized to JSON and sent as the single form field "json".
            param.put("json", JSONUtils.parseJSON(setAndChangePasswordRequest));
            // OkHttp callbacks run off the main thread, so every UI change below is posted through
            // runOnUiThread.
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", param, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure, the popup is dismissed, the button is enabled again so
                    // the user can retry, and a network-error toast appears.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            btHandIn.setEnabled(true);
                            Toast.makeText(SetPayPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread before switching to the UI thread,
                    // so only the resulting string crosses over.
                    final String result = response.body().string();
                    Log.e("[Response]", "[SetAndChangePasswordRespond][result]" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            enableHandIn();
                            // A null parse result is shown as a network error. Result "0" means
                            // success, "1" shows the server's note, and any other code only hides
                            // the popup.
                            SetAndChangePasswordRespond setAndChangePasswordRespond = JSONUtils.parseJSON(result, SetAndChangePasswordRespond.class);
                            if (setAndChangePasswordRespond != null) {
                                String respondResult = setAndChangePasswordRespond.getResult();
                                switch (respondResult) {
                                    case "0":
                                        handleSetAndChangePasswordRespond(setAndChangePasswordRespond);
                                        break;
                                    case "1":
                                        Toast.makeText(SetPayPasswordActivity.this, setAndChangePasswordRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                }
                            } else {
                                Toast.makeText(SetPayPasswordActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The toast chooses between set and reset by the launch mode. Then "isSet" is saved as "1" and
     * the new password's MD5 is saved under "payPassword".
     */
    private void handleSetAndChangePasswordRespond(SetAndChangePasswordRespond setAndChangePasswordRespond) {
        if (TextUtils.isEmpty(payPassword)) {
            Toast.makeText(this, "设置支付密码成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "重置支付密码成功", Toast.LENGTH_LONG).show();
        }
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isSet", "1");
        editor.putString("payPassword", MD5Utils.getMD5Code(etNewPayPassword.getText().toString()));
        // commit() writes synchronously, so the values are saved before onBackPressed closes the
        // screen.
        editor.commit();
        onBackPressed();
    }

    /**
     * A one-off informational popup whose two callbacks do nothing, so dismissing it just returns
     * the user to the form.
     */
    private void showText(String text, String msg) {
        ConfirmTextView confirmTextView = new ConfirmTextView(SetPayPasswordActivity.this, text, msg, R.layout.confirm_text, new ConfirmTextView.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        new XPopup.Builder(SetPayPasswordActivity.this).asCustom(confirmTextView).show();
    }

    /**
     * Hides the soft keyboard first, then shows a loading popup that outside touches and Back
     * cannot dismiss. A new popup is built only when none is held or the held one is no longer
     * showing, so repeated calls do not stack popups.
     */
    private void showWaitting(String msg) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(SetPayPasswordActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(msg).show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(SetPayPasswordActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(msg).show();
            }
        }
    }

    /**
     * Does nothing when no popup is held. Nulling the field lets showWaitting build a fresh popup
     * next time.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden through whichever view still has focus; with no focused view
        // there is nothing to hide.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, which also runs when the success
        // handler closes the screen.
        super.onBackPressed();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
