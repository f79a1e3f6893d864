/*
 * Runs the password-reset screen for a phone account: the user requests a verification code,
 * enters it, types the new password twice and submits. Five boolean flags, set by text watchers
 * and by the code-request flow, decide together in enableHandIn whether the submit button is
 * enabled. Requesting a code starts a 60-tick countdown on one shared Timer, and
 * getVerifyCodeTimerTask is non-null only while that countdown runs. Both requests go as one JSON
 * form field, and their callbacks move back to the UI thread before touching views. A successful
 * reset saves the account to preferences and opens LoginActivity.
 */
package com.galtevia.pifashangcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ForgetAndResetPasswordRequest;
import com.galtevia.pifashangcheng.request.VerifyCodeRequest;
import com.galtevia.pifashangcheng.respond.ForgetAndResetPasswordRespond;
import com.galtevia.pifashangcheng.respond.VerifyCodeRespond;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetActivity extends BaseActivity {

	/**
	 * Number of countdown ticks; with the 1000 ms schedule period below, this is seconds before
	 * the code may be requested again.
	 */
	private static final int RE_GET_VERIFY_CODE_TIME = 60;
	private String userAccount;
	private String userID;
	/**
	 * Created once in initForgetFromLocal and cancelled in onDestroy; each countdown is a new task
	 * scheduled on this same timer.
	 */
	private Timer getVerifyCodeTimer;
	private TimerTask getVerifyCodeTimerTask;
	private int getVerifyCodeTimerCount;
	/**
	 * Each flag records whether one input is usable; enableHandIn requires all five to be true.
	 */
	private boolean isAccountAdded;
	private boolean isGotVerifyCode;
	private boolean isVerifyCodeAdded;
	private boolean isPasswordAdded;
	private boolean isRePasswordAdded;
	@BindView(R.id.fl_left)
	FrameLayout flLeft;
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.et_account)
	EditText etAccount;
	@BindView(R.id.et_verifyCode)
	EditText etVerifyCode;
	@BindView(R.id.tv_getVerifyCode)
	TextView tvGetVerifyCode;
	@BindView(R.id.et_password)
	EditText etPassword;
	@BindView(R.id.et_rePassword)
	EditText etRePassword;
	@BindView(R.id.bt_handIn)
	Button btHandIn;
	private BasePopupView waitingPopupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_v2);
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
		initForget();
	}

	private void initForget() {
		initForgetFromLocal();
		initForgetFromServer();
	}

	private void initForgetFromServer() {

	}

	/**
	 * gotoGetVerifyCode schedules on getVerifyCodeTimer, so it relies on the timer created here.
	 */
	private void initForgetFromLocal() {
		getBundleData();
		getSharedPreferencesData();

		if (getVerifyCodeTimer == null) {
			getVerifyCodeTimer = new Timer();
		}
	}

	/**
	 * Prefills the last saved account and enables the code link right away, but isGotVerifyCode is
	 * still false, so submit stays disabled until a code is requested.
	 */
	private void getSharedPreferencesData() {
		SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(
				this,
				getString(R.string.config),
				MODE_PRIVATE);
		userAccount = sharedPreferences.getString("userAccount", null);
		if (!TextUtils.isEmpty(userAccount)) {
			etAccount.setText(userAccount);
			etAccount.setSelection(userAccount.length());
			isAccountAdded = true;
			tvGetVerifyCode.setEnabled(true);
		}
		userID = sharedPreferences.getString("uid", null);
	}

	private void getBundleData() {

	}

	private void initTopBar() {
		// Lays the content out under the status bar and requests dark status-bar icons; the
		// light-status-bar flag needs API 23 (M).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		ivLeft.setBackgroundResource(R.mipmap.left_black);
		flLeft.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.findPassword));
		tvTitle.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setAdapter() {

	}

	@Override
	protected void setListener() {
		etAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the account invalidates an earlier code request and cancels its
				// countdown. Because the reset sets the task to null, the null check below always
				// passes here, so any non-empty account re-enables the link at once.
				reSetGetVerifyCode();
				if (TextUtils.isEmpty(s)) {
					isAccountAdded = false;
				} else {
					isAccountAdded = true;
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
		etVerifyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isVerifyCodeAdded = !TextUtils.isEmpty(s);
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

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isPasswordAdded = !TextUtils.isEmpty(s);
				enableHandIn();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etRePassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isRePasswordAdded = !TextUtils.isEmpty(s);
				enableHandIn();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void enableHandIn() {
		// Example: account, code and both password fields filled but no code requested gives
		// isGotVerifyCode false, so the button stays disabled.
		btHandIn.setEnabled(isAccountAdded && isGotVerifyCode
				&& isVerifyCodeAdded && isPasswordAdded && isRePasswordAdded);
	}

	/**
	 * Puts the code link back to its initial text and disabled state; the account watcher decides
	 * afterwards whether to re-enable it.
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

	@OnClick({R.id.fl_left, R.id.tv_getVerifyCode, R.id.bt_handIn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.fl_left:
				onBackPressed();
				break;
			case R.id.tv_getVerifyCode:
				gotoGetVerifyCode();
				break;
			case R.id.bt_handIn:
				String tempPassword = etPassword.getText().toString();
				// Only the first password field is length-checked here: "abc12" (5 characters)
				// shows the toast and sends nothing. The second field is sent as typed.
				if (!TextUtils.isEmpty(tempPassword) && tempPassword.length() >= 6) {
					handIn();
				} else {
					Toast.makeText(this, "密码必须大于等于 6 位字符", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void gotoGetVerifyCode() {
		// Disabled at once so repeated taps cannot start a second request while the countdown
		// runs.
		tvGetVerifyCode.setEnabled(false);
		etVerifyCode.setText("");
		etVerifyCode.requestFocus();
		if (getVerifyCodeTimerTask != null) {
			getVerifyCodeTimerTask.cancel();
			getVerifyCodeTimerTask = null;
		}
		// Counts down once per second until the code may be requested again
		getVerifyCodeTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread, so the view changes are posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Post-decrement trace: starting from 60, the first tick shows 59 and the
						// count reaches 0 after the tick that shows 0. The next tick finds 0,
						// leaves -1 and re-enables the link, about 60 seconds after the request.
						if (getVerifyCodeTimerCount-- > 0) {
							tvGetVerifyCode.setText(getString(R.string.readyGetVerifyCodePre)
									+ getVerifyCodeTimerCount
									+ getString(R.string.readyGetVerifyCodePost));
						} else {
							tvGetVerifyCode.setEnabled(true);
							tvGetVerifyCode.setText(getString(R.string.reGetVerifyCode));
							if (getVerifyCodeTimerTask != null) {
								getVerifyCodeTimerTask.cancel();
								getVerifyCodeTimerTask = null;
							}
						}
					}
				});
			}
		};
		// Reset before scheduling because the first tick runs with no delay and reads this value
		// immediately.
		getVerifyCodeTimerCount = RE_GET_VERIFY_CODE_TIME;
		getVerifyCodeTimer.schedule(getVerifyCodeTimerTask, 0, 1000);
		getVerifyCode();
		// Set as soon as the request is sent, not when the server confirms it; a "1" result clears
		// it again through reGetVerifyCode.
		isGotVerifyCode = true;
	}

	/**
	 * Unlike reSetGetVerifyCode, this leaves the link enabled with the re-request text so the user
	 * can retry straight away.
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

	private void getVerifyCode() {
		showWaitting("获取验证码中...");
		VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest();
		// The account text is sent as the phone number.
		verifyCodeRequest.setPhone(etAccount.getText().toString());
		LinkedHashMap<String, String> param = new LinkedHashMap<>();
		// The request object is serialized to JSON and sent as a single form field named "json";
		// handIn uses the same format.
		param.put("json", JSONUtils.parseJSON(verifyCodeRequest));
		Log.e("[Request]", "[VerifyCodeRequest][json]" + param.get("json"));
		NetWorkUtils.getDataFromServer(
				this,
				NetWorkUtils.METHOD_POST,
				"http://203.0.113.10/wholesaleshop/api/service",
				param,
				new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaitting();
								Toast.makeText(ForgetActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// The body is read on OkHttp's callback thread because reading it is
						// blocking I/O; only the resulting string is passed to the UI thread.
						final String result = response.body().string();
						Log.e("[Response]", "[VerifyCodeRespond][received]");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaitting();
								VerifyCodeRespond verifyCodeRespond = JSONUtils.parseJSON(result, VerifyCodeRespond.class);
								if (null != verifyCodeRespond) {
									// "0" means the code was sent and "1" carries a server message
									// in resultNote. Any other value only dismisses the waiting
									// popup.
									switch (verifyCodeRespond.getResult()) {
										case "0":
											handleVerifyCodeRespond(verifyCodeRespond);
											break;
										case "1":
											Toast.makeText(ForgetActivity.this, verifyCodeRespond.getResultNote(), Toast.LENGTH_LONG).show();
											reGetVerifyCode();
											break;
									}
								} else {
									Toast.makeText(ForgetActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
	}

	private void handleVerifyCodeRespond(VerifyCodeRespond verifyCodeRespond) {
		Log.e("[ForgetActivity]", "[handleVerifyCodeRespond][Code sent]");
		Toast.makeText(this, "验证码已发送，请注意查收", Toast.LENGTH_LONG).show();
	}

	private void handIn() {
		// Disabled while the request is in flight to stop double submission. Every failure path
		// calls enableHandIn to restore the button from the flags, and success leaves it disabled.
		btHandIn.setEnabled(false);
		showWaitting("修改密码中...");
		ForgetAndResetPasswordRequest forgetAndResetPasswordRequest = new ForgetAndResetPasswordRequest();
		forgetAndResetPasswordRequest.setPhone(etAccount.getText().toString());
		forgetAndResetPasswordRequest.setCode(etVerifyCode.getText().toString());
		// The request carries the MD5Utils hash of each password field, not the typed text.
		forgetAndResetPasswordRequest.setPassword(MD5Utils.getMD5Code(etPassword.getText().toString()));
		forgetAndResetPasswordRequest.setQrPassword(MD5Utils.getMD5Code(etRePassword.getText().toString()));
		LinkedHashMap<String, String> param = new LinkedHashMap<>();
		param.put("json", JSONUtils.parseJSON(forgetAndResetPasswordRequest));
		NetWorkUtils.getDataFromServer(
				this,
				NetWorkUtils.METHOD_POST,
				"http://203.0.113.10/wholesaleshop/api/service",
				param,
				new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaitting();
								enableHandIn();
								Toast.makeText(ForgetActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
							}
						});
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						final String result = response.body().string();
						Log.e("[Response]", "[ForgetAndResetPasswordRespond][result]" + result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaitting();
								ForgetAndResetPasswordRespond forgetAndResetPasswordRespond = JSONUtils.parseJSON(
										result,
										ForgetAndResetPasswordRespond.class);
								if (null != forgetAndResetPasswordRespond) {
									switch (forgetAndResetPasswordRespond.getResult()) {
										case "0":
											handleForgetAndResetPasswordRespond(forgetAndResetPasswordRespond);
											break;
										case "1":
											Toast.makeText(ForgetActivity.this, forgetAndResetPasswordRespond.getResultNote(), Toast.LENGTH_LONG).show();
											enableHandIn();
											break;
									}
								} else {
									Toast.makeText(ForgetActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
									enableHandIn();
								}
							}
						});
					}
				});
	}

	/**
	 * Saves the account under the same "userAccount" key that getSharedPreferencesData reads, then
	 * starts LoginActivity; this activity is not finished here.
	 */
	private void handleForgetAndResetPasswordRespond(ForgetAndResetPasswordRespond forgetAndResetPasswordRespond) {
		SharedPreferences sharedPreferences = SharedPreferencesUtils.getIntense(
				this,
				getString(R.string.config),
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userAccount", etAccount.getText().toString());
		// commit writes synchronously, so the value is stored before the next activity starts.
		editor.commit();

		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
	}

	/**
	 * Hides the soft keyboard first so the popup is not covered. A new popup is built only when
	 * none exists or the current one is not showing; a popup that is already showing keeps its old
	 * title.
	 */
	private void showWaitting(String title) {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (null == waitingPopupView) {
			waitingPopupView = new XPopup.Builder(this)
					.hasShadowBg(false)
					.dismissOnTouchOutside(false)
					.dismissOnBackPressed(false)
					.asLoading(title)
					.show();
		} else {
			if (!waitingPopupView.isShow()) {
				waitingPopupView = new XPopup.Builder(this)
						.hasShadowBg(false)
						.dismissOnTouchOutside(false)
						.dismissOnBackPressed(false)
						.asLoading(title)
						.show();
			}
		}
	}

	/**
	 * Clearing the reference lets the next showWaitting build a fresh popup with its own title.
	 */
	private void hideWaitting() {
		if (null != waitingPopupView) {
			waitingPopupView.dismiss();
			waitingPopupView = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel discards the scheduled countdown and ends the timer thread, so no more
		// ticks are posted after the activity is destroyed.
		if (getVerifyCodeTimer != null) {
			getVerifyCodeTimer.cancel();
			getVerifyCodeTimer = null;
		}
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		// The soft keyboard is hidden after the default back handling so it does not stay open.
		super.onBackPressed();
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
