/*
 * Collects free-text feedback and posts it to the server. getData loads the user id from shared
 * preferences before any submit, and setListener keeps the submit button enabled only while the
 * text field is non-empty. handIn disables the button, shows a loading popup, sends a
 * FeedbackRequest as JSON and handles the reply on the UI thread. A result of "0" closes the
 * screen with a toast, and "1" shows the server's note. showWaitting and hideWaitting share
 * waitingPopupView so that at most one loading popup is tracked at a time.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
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
import com.galtevia.pifashangcheng.request.FeedbackRequest;
import com.galtevia.pifashangcheng.respond.FeedbackRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.bt_handIn)
    Button btHandIn;

    /**
     * Filled from the "uid" preference; stays null if nothing is stored, and is sent as-is in the
     * request.
     */
    private String userID;
    /**
     * Non-null only while a loading popup is tracked; hideWaitting resets it to null.
     */
    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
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
        initFeedback();
    }

    private void initFeedback() {
        initFeedbackFromLocal();
        initFeedbackFromServer();
    }

    private void initFeedbackFromServer() {

    }

    private void initFeedbackFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        // Reads from the private preferences file whose name comes from the config string
        // resource.
        userID = SharedPreferencesUtils.getIntense(this,getString(R.string.config),Context.MODE_PRIVATE).getString("uid",null);
    }

    private void getBundleData() {

    }

    private void initTopBar() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        //监听反馈内容输入框
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on each edit: typing one character enables submit, and deleting it
                // disables it again.
                btHandIn.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
        // Disabling before the request stops a second tap from sending a duplicate while the first
        // call is in flight; both callbacks turn the button back on.
        btHandIn.setEnabled(false);
        showWaitting("提交反馈中...");
        FeedbackRequest request = new FeedbackRequest();
        request.setUid(userID);
        // The feedback type is always sent as "0".
        request.setType(String.valueOf(0));
        request.setContent(String.valueOf(etFeedback.getText()));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The whole request object is serialised into one form field named "json".
        params.put("json", JSONUtils.parseJSON(request));
        Log.e("[Request]", "[FeedbackRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp delivers callbacks on a background thread, so the popup, button and toast
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        btHandIn.setEnabled(true);
                        Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, because an OkHttp response body can be
                // consumed only once. The resulting string is then handed to the UI runnable.
                final String result = response.body().string();
                Log.e("[Response]", "[FeedbackRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        btHandIn.setEnabled(true);
                        FeedbackRespond respond = JSONUtils.parseJSON(result, FeedbackRespond.class);
                        // A null result means the reply could not be parsed into a
                        // FeedbackRespond, and it is reported as a network error.
                        if (respond != null) {
                            String respondResult = respond.getResult();
                            // Only "0" and "1" are acted on. Any other code just dismisses the
                            // popup and re-enables the button without a message.
                            switch (respondResult) {
                                case "0":
                                    handleFeedbackRespond(respond);
                                    break;
                                case "1":
                                    Toast.makeText(FeedbackActivity.this, respond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(FeedbackActivity.this, FeedbackActivity.this.getString(R.string.errorNetwork),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the success toast, then leaves through the overridden onBackPressed, which also hides
     * the keyboard.
     */
    private void handleFeedbackRespond(FeedbackRespond respond) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    /**
     * Hides the soft keyboard first so it does not sit over the loading popup.
     */
    private void showWaitting(String msg) {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // A new popup is built only when none is tracked or the tracked one is no longer showing,
        // so repeated calls do not stack popups. The popup cannot be dismissed by outside touches
        // or the back key; only hideWaitting closes it.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(msg).show();
        } else if (!waitingPopupView.isShow()) {
            waitingPopupView = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading(msg).show();
        }
    }

    /**
     * Clearing the reference after dismissing lets the next showWaitting build a fresh popup.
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
        // Hides any keyboard still attached to the focused view as the screen is torn down.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling before hiding the keyboard. This path is used both by the
        // top-left back area and after a successful submit.
        super.onBackPressed();
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
