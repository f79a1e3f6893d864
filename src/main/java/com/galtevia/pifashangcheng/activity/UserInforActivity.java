/*
 * Profile-editing screen that fills its fields from the launching intent's extras and the user id
 * stored in shared preferences, then lets the user change avatar, nickname, gender and birthday.
 * Each editable field has an "added" flag that is true only while its value differs from what the
 * screen opened with, and enableHandIn enables the submit button when any flag is true. An avatar
 * is uploaded first, and only the path the server returns is kept for submission. handIn sends
 * just the flagged fields as one JSON POST parameter. Network callbacks switch back to the UI
 * thread before touching views, and the pickers and the loading popup are built once and reused.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.RequestOptions;
import com.contrarywind.view.WheelView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.ChangeUserInforRequest;
import com.galtevia.pifashangcheng.respond.ChangeUserInforRespond;
import com.galtevia.pifashangcheng.respond.UploadImageRespond;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *  修改个人资料
 */
public class UserInforActivity extends BaseActivity {

    /**
     * 申请读取/写入数据权限 - 用于选取头像
     */
    private static final int REQUEST_PERMISSIONS_SELECT_ICON = 1;
    /**
     * Request code for the image selector launched from selectIcon; onActivityResult routes on it.
     * It only has to differ from CHECK_PHONE, since permission requests use a separate callback.
     */
    private static final int SELECT_ICON = 0;
    /**
     * Request code for CheckPhoneActivity; onActivityResult reads the returned "userAccount" extra
     * under this case.
     */
    private static final int CHECK_PHONE = 2;
    /**
     * Built lazily on the first selectGender call and reused, so the wheel keeps its last position
     * between openings.
     */
    private OptionsPickerView OPV_gender;
    /**
     * Built lazily on the first selectBirthday call and reused afterwards.
     */
    private TimePickerView TPV_birthday;
    /**
     * Read from the "uid" preference in getSharedPreferencesData, null when absent, and sent as
     * the request's uid.
     */
    private String userID;
    private String nickname;
    /**
     * Holds the display label, not the server code: getBundleData maps the code to a label and
     * handIn maps it back.
     */
    private String sex;
    /**
     * Snapshot of the label the screen opened with; the gender picker compares against this, so a
     * pick that returns to it clears isGenderAdded.
     */
    private String originalSex;
    /**
     * First the icon path from the extras, later replaced by the server path from a successful
     * upload; handIn sends it only when isIconAdded is set.
     */
    private String icon;
    /**
     * Opening birthday from the extras; never reassigned, so each picker selection is compared
     * against the original value.
     */
    private String birthday;
    private String phone;
    /**
     * Change flags read by enableHandIn and handIn. Each is recomputed on every edit, so changing
     * a field back to its opening value sets its flag to false again.
     */
    private boolean isIconAdded = false;
    private boolean isNicknameAdded = false;
    private boolean isGenderAdded = false;
    private boolean isBirthdayAdded = false;
    private boolean isPhoneAdded = false;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_icon)
    LinearLayout llIcon;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    /**
     * Loading popup shared by showWaitting and hideWaitting; null whenever no popup is being
     * tracked.
     */
    private BasePopupView waitingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infor_v2);
        // The @BindView fields stay null until this runs, so any code that touches the views, such
        // as getBundleData and setListener, must run after this line.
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
     * Local data is loaded before the server fetch, so the fields show the passed-in values
     * straight away.
     */
    @Override
    protected void getData() {
        initTopBar();
        initUserInfor();
    }

    private void initTopBar() {
    }

    private void initUserInfor() {
        initUserInforFromLocal();
        initUserInforFromServer();
    }

    private void initUserInforFromServer() {
        getUserInforData();
    }

    private void getUserInforData() {

    }

    private void initUserInforFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        // Opens the preferences file named by R.string.config; only the user id is taken from it.
        SharedPreferences config = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = config.getString("uid", null);
    }

    /**
     * Each extra is optional; a missing or empty one leaves its view unchanged and its field null
     * or empty.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            icon = extras.getString("userIcon", null);
            if (!TextUtils.isEmpty(icon)) {
                // A value starting with "http" is used as given; any other value, such as
                // "/upload/a.png", is treated as a server-relative path and gets the server
                // address put in front. handleUploadImageRespond uses the same rule.
                GlideUtils
                        .getInstance()
                        .glideLoad(
                                this,
                                icon.startsWith("http")
                                    ? icon
                                    : "http://203.0.113.1" + icon,
                                ivIcon,
                                new RequestOptions()
                                        .circleCrop()
                                        .autoClone()
                        );
            }
            // nickname is assigned before setText, so even if the text watcher were already
            // attached it would compare equal and leave isNicknameAdded false.
            nickname = extras.getString("userNickname", null);
            if (!TextUtils.isEmpty(nickname)) {
                etNickname.setText(nickname);
                // Puts the cursor at the end of the prefilled name.
                etNickname.setSelection(nickname.length());
            }
            sex = extras.getString("userSex", null);
            if (!TextUtils.isEmpty(sex)) {
                // Code "0" maps to the first gender label, "1" to the second, and any other
                // non-empty code to the third. handIn reverses this, so an opening code of "2"
                // round-trips as "2".
                sex = "0".equals(sex)?"男":"1".equals(sex)?"女":"保密";
                tvGender.setText(sex);
            }
            // Copied after the mapping, so the snapshot holds the label (or null or empty when the
            // extra was missing), matching what the picker writes into tvGender.
            originalSex = sex;
            birthday = extras.getString("userBirthday", null);
            if (!TextUtils.isEmpty(birthday)) {
                tvBirthday.setText(birthday);
            }
            // The account shown here is only displayed; the phone field is later overwritten by
            // the CheckPhoneActivity result.
            phone = extras.getString("userAccount", null);
            if (!TextUtils.isEmpty(phone)) {
                tvPhone.setText(phone);
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {
        // Recomputes isNicknameAdded on every keystroke against the opening nickname.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // With no opening nickname, any non-empty text counts as a change. Otherwise only
                // text that differs counts: opening "Tom", typing "Tom2" gives true, deleting back
                // to "Tom" gives false.
                if (TextUtils.isEmpty(nickname)) {
                    isNicknameAdded = !TextUtils.isEmpty(temp);
                } else {
                    isNicknameAdded = !nickname.equals(temp);
                }
                enableHandIn();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /**
     * The button is enabled while at least one field differs from its opening value, and disabled
     * when all of them match.
     */
    private void enableHandIn() {
        btHandIn.setEnabled(
                isIconAdded
                || isNicknameAdded
                || isGenderAdded
                || isBirthdayAdded
                || isPhoneAdded
        );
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
     * ButterKnife routes the six bound view ids here; ll_left goes back through onBackPressed, the
     * same path used after a successful update.
     */
    @OnClick({R.id.ll_left, R.id.ll_icon, R.id.tv_gender, R.id.tv_birthday, R.id.bt_handIn, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_phone:
                phone();
                break;
            case R.id.ll_icon:
                selectIcon();
                break;
            case R.id.tv_gender:
                selectGender();
                break;
            case R.id.tv_birthday:
                selectBirthday();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * The result comes back in onActivityResult under CHECK_PHONE.
     */
    private void phone() {
        Intent checkPhoneIntent = new Intent(this, CheckPhoneActivity.class);
        startActivityForResult(checkPhoneIntent, CHECK_PHONE);
    }

    /**
     * The button is disabled first so a second tap cannot send a duplicate request while this one
     * is in flight. Both callbacks re-enable it through enableHandIn, which reads the change
     * flags.
     */
    private void handIn() {
        //  设置按钮不可用
        btHandIn.setEnabled(false);
        // Also hides the soft keyboard before the popup appears.
        showWaitting("更新信息中...");
        //  构建修改用户资料请求请求数据实体类
        ChangeUserInforRequest changeUserInforRequest = new ChangeUserInforRequest();
        //  用户信息
        changeUserInforRequest.setUid(userID);
        //  修改项
        changeUserInforRequest.setUserIcon(isIconAdded?icon:null);
        // Unchanged fields are set to null so that only edited values are put in the request.
        changeUserInforRequest.setNickName(isNicknameAdded?etNickname.getText().toString():null);
        // Turns the picked label back into a server code: first label to "0", second to "1",
        // anything else to "2".
        changeUserInforRequest.setSex(isGenderAdded?"男".equals(sex)?"0":"女".equals(sex)?"1":"2":null);
        // Sends the picker's formatted text (yyyy-MM-dd), not the opening birthday field.
        changeUserInforRequest.setBirthday(isBirthdayAdded?tvBirthday.getText().toString():null);
        //  网络访问：发送修改用户资料请求
        //  需要转换为JSON格式的数据
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The whole request goes as one JSON string under the single form key "json".
        param.put("json", JSONUtils.parseJSON(changeUserInforRequest));
        Log.e("[Request]", "[ChangeUserInforRequest][json]" + param.get("json"));
        NetWorkUtils
                .getDataFromServer(
                        this,
                        NetWorkUtils.METHOD_POST,
                        "http://203.0.113.1/wholesaleshop/api/service",
                        param,
                        new Callback() {
                            // OkHttp calls back off the main thread, so the popup, button and
                            // toast are handled inside runOnUiThread.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideWaitting();
                                        enableHandIn();
                                        Toast
                                                .makeText(
                                                        UserInforActivity.this,
                                                        getString(R.string.errorNetwork),
                                                        Toast.LENGTH_LONG
                                                )
                                                .show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read here on the callback thread; only the parsed
                                // result is used on the UI thread.
                                String result = response.body().string();
                                Log.e("[Respond]", "[ChangeUInforRespond][result]" + result);
                                //  处理修改用户资料接口的返回结果
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideWaitting();
                                        // The flags are unchanged at this point, so the button
                                        // becomes enabled again even after a successful update.
                                        enableHandIn();
                                        ChangeUserInforRespond changeUserInforRespond
                                                = JSONUtils.parseJSON(
                                                        result,
                                                ChangeUserInforRespond.class
                                        );
                                        // A null parse result is treated like a network failure
                                        // and shows the same message.
                                        if (changeUserInforRespond != null) {
                                            // "0" is success and "1" shows the server's note. Any
                                            // other code shows nothing.
                                            switch (changeUserInforRespond.getResult()) {
                                                case "0":
                                                    handleChangeUserInforRespond(changeUserInforRespond);
                                                    break;
                                                case "1":
                                                    Toast
                                                            .makeText(
                                                                    UserInforActivity.this,
                                                                    changeUserInforRespond.getResultNote(),
                                                                    Toast.LENGTH_LONG
                                                            )
                                                            .show();
                                                    break;
                                            }
                                        } else {
                                            Toast
                                                    .makeText(
                                                            UserInforActivity.this,
                                                            getString(R.string.errorNetwork),
                                                            Toast.LENGTH_LONG
                                                    )
                                                    .show();
                                        }
                                    }
                                });
                            }
                        }
                );
    }

    /**
     * On success the screen shows a toast and closes through onBackPressed; no local fields are
     * reset first.
     */
    private void handleChangeUserInforRespond(ChangeUserInforRespond changeUserInforRespond) {
        Toast
                .makeText(
                        this,
                        "更新个人资料成功",
                        Toast.LENGTH_LONG
                )
                .show();
        onBackPressed();
    }

    /**
     * Hides the keyboard first, because the popup cannot be dismissed by touch or back and would
     * otherwise sit under an open keyboard.
     */
    private void showWaitting(String title) {
//关闭输入法
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager systemService = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
        // A new popup is created only when none is tracked or the tracked one is no longer
        // showing, so repeated calls do not stack popups.
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup
                    .Builder(UserInforActivity.this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(title)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup
                        .Builder(UserInforActivity.this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(title)
                        .show();
            }
        }
    }

    /**
     * Clearing the reference after dismiss lets the next showWaitting build a fresh popup.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Hides the keyboard so the wheel is not covered while the nickname field has focus.
     */
    private void selectBirthday() {
        //  隐藏软键盘
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The picker starts on the current date and shows only year, month and day wheels.
        if (TPV_birthday == null ) {
            //  设置生日选择参数
            Calendar selectedDate = Calendar.getInstance();
            //  创建出生日期选择控件
            TPV_birthday = new TimePickerBuilder(UserInforActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Formats with a fixed pattern, so 5 March 1990 becomes "1990-03-05" whatever
                    // the device locale.
                    tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
                    tvBirthday.setTextColor(Color.BLACK);
                    // Compared against the opening birthday: with no opening value any pick counts
                    // as a change, and picking the opening date again clears the flag.
                    isBirthdayAdded = TextUtils.isEmpty(birthday) || !birthday.equals(tvBirthday.getText().toString());
                    enableHandIn();
                }
            })
                    .setTitleBgColor(Color.WHITE)
                    .setCancelText("取消")
                    .setCancelColor(getResources().getColor(R.color.bg_dark_88))
                    .setSubmitText("确定")
                    .setSubmitColor(getResources().getColor(R.color.app_Blue))
                    .setSubCalSize(15)
                    .setContentTextSize(18)
                    .setTextColorCenter(getResources().getColor(R.color.app_Blue))
                    .setTextColorOut(getResources().getColor(R.color.bg_dark_88))
                    .setDividerType(WheelView.DividerType.FILL)
                    .setDividerColor(getResources().getColor(R.color.translate))
                    .setBgColor(Color.WHITE)
                    .setOutSideColor(Color.WHITE)
                    .setDate(selectedDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年 ","月 ","日  ","时","分","秒")
                    .setLineSpacingMultiplier(1.5f)
                    .isCenterLabel(true)
                    .setLunarCalendar(false)
                    .setOutSideCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .isCyclic(true)
                    .isDialog(false)
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .build();
        }
        //  显示出生日期选择控件
        TPV_birthday.show();
    }

    /**
     * The labels in firstList are the same strings that getBundleData produces and that handIn
     * maps back to codes, so their order and text must stay in step with both.
     */
    private void selectGender() {
        //  隐藏软键盘
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The list is captured by the select listener, and options1 is used as an index into it.
        if (OPV_gender == null) {
            final List<String> firstList = new ArrayList<>();
            firstList.add("男");
            firstList.add("女");
            firstList.add("保密");
            OPV_gender = new OptionsPickerBuilder(
                    UserInforActivity.this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The label is written to the view first, because the change check
                            // below reads it back from tvGender.
                            tvGender.setText(firstList.get(options1));
                            tvGender.setTextColor(Color.BLACK);
                            // The comparison is against originalSex, the value the screen opened
                            // with. sex is overwritten below whenever the pick differs. handIn
                            // sends whatever sex holds last.
                            isGenderAdded = TextUtils.isEmpty(originalSex) || !originalSex.equals(tvGender.getText().toString());
                            // sex is only overwritten when the pick differs, so picking the
                            // opening label again leaves sex as the previous pick while clearing
                            // the flag.
                            if (isGenderAdded) {
                                sex = tvGender.getText().toString();
                            }
                            enableHandIn();
                        }
                    }
            )
            .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                @Override
                public void onOptionsSelectChanged(int options1, int options2, int options3) {

                }
            })
                    .setCancelText("取消")
                    .setCancelColor(getResources().getColor(R.color.bg_dark_88))
                    .setSubmitText("确定")
                    .setSubmitColor(getResources().getColor(R.color.app_Blue))
                    .setSubCalSize(15)
                    .setTitleBgColor(Color.WHITE)
                    .setContentTextSize(18)
                    .setTextColorCenter(getResources().getColor(R.color.app_Blue))
                    .setTextColorOut(getResources().getColor(R.color.bg_dark_88))
                    .setBgColor(Color.WHITE)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setDividerColor(getResources().getColor(R.color.translate))
                    .setSelectOptions(0, 0, 0)
                    .setCyclic(false, false, false)
                    .isRestoreItem(true)
                    .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                    .isDialog(false)
                    .setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .build();
            // A single-level picker: the second and third option lists are null.
            OPV_gender.setPicker(firstList, null, null);//添加数据

            OPV_gender.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });
            /*点击弹出选项选择器*/
            OPV_gender.show();
        } else {
            // Later calls just reshow the existing picker, keeping the listener and list built
            // above.
            OPV_gender.show();
        }
    }

    /**
     * All three permissions must be granted before the selector opens; if any is missing, all
     * three are requested together.
     */
    private void selectIcon() {
        //  检查读写数据存储权限和拍照授权情况
        if (ContextCompat.checkSelfPermission(
                UserInforActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        UserInforActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        UserInforActivity.this,
                        Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED ) {
            // The answer arrives in onRequestPermissionsResult, which calls selectIcon again when
            // everything was granted.
            ActivityCompat
                    .requestPermissions(
                            UserInforActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            },
                            REQUEST_PERMISSIONS_SELECT_ICON
                    );
            //  检查是否应该提供请求权限的提示
            boolean shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            UserInforActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    );
            // The rationale check looks only at read storage; when it returns true the user also
            // gets a toast explaining why the permission is needed.
            if (shouldShowRequestPermissionRationale) {
                Toast
                        .makeText(
                                UserInforActivity.this,
                                "授予相关权限，方可选取头像",
                                Toast.LENGTH_LONG
                        )
                        .show();
            }
        } else{//已经得到权限直接执行相关操作
            // The selector is started with the camera option on and a limit of one image; its
            // result arrives under SELECT_ICON.
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            //  是否显示拍摄图片
            boolean showCamera = true;
            intent.putExtra("show_camera", showCamera);
            //  最大可选择图片数量
            int maxNum = 1;
            intent.putExtra("max_select_count", maxNum);
            //  选择模式
            int mode = 1;
            intent.putExtra("select_count_mode", mode);
            startActivityForResult(intent, SELECT_ICON);
        }
    }

    /**
     * Ignores request codes other than the avatar permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_SELECT_ICON) {
            boolean resultAll = true;
            // All entries must be granted; one denial makes resultAll false.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    resultAll = resultAll && result == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                // An empty result array counts as a refusal.
                resultAll = false;
            }
            // On success selectIcon is called again, and since the permissions now pass its check,
            // it opens the selector.
            if (resultAll) {
                selectIcon();
            } else {
                Toast
                        .makeText(
                                UserInforActivity.this,
                                "授予相关权限，方可选取头像",
                                Toast.LENGTH_LONG
                        )
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and a null data intent fall through without changing anything.
        switch (requestCode) {
            case SELECT_ICON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        //  获取选择器返回的数据
                        ArrayList<String> pathArrayList = data.getStringArrayListExtra("select_result");
                        // A missing or empty list of paths ends handling quietly.
                        if (!(pathArrayList!=null && !pathArrayList.isEmpty())) {
                            break;
                        }
                        // This local name hides the icon field, so the field is not touched here;
                        // only an upload that succeeds updates it.
                        String icon = pathArrayList.get(0);
                        if (TextUtils.isEmpty(icon)) {
                            break;
                        }
                        // The local file path is uploaded; the avatar view changes only after the
                        // server replies with the stored path.
                        uploadIcon(icon);
                    }
                }
                break;
            case CHECK_PHONE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // phone is assigned before the empty check, so an empty result still
                        // clears the field while the view keeps the old text.
                        phone = data.getStringExtra("userAccount");
                        if (TextUtils.isEmpty(phone)) {
                            break;
                        }
                        tvPhone.setText(phone);
                    }
                }
                break;
        }
    }

    /**
     * Sends the file to the upload endpoint through NetWorkUtils with an xUtils callback.
     */
    private void uploadIcon(String icon) {
        NetWorkUtils
                .uploadImageFile(
                        this,
                        "http://203.0.113.1/wholesaleshop/api/uploadImage",
                        new File(icon),
                        new org.xutils.common.Callback.CommonCallback<String>() {
                            // Parsing and view updates are posted with runOnUiThread.
                            @Override
                            public void onSuccess(String result) {
                                Log.e("[Response]", "[UploadImageRespond][result]" + result);
                                //  处理上传图片接口的返回结果
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A result of "0" hands the response on, and "1" shows the
                                        // server's note. A null parse result shows the network
                                        // error message.
                                        UploadImageRespond uploadImageRespond
                                                = JSONUtils.parseJSON(
                                                result,
                                                UploadImageRespond.class
                                        );
                                        if (uploadImageRespond != null) {
                                            switch (uploadImageRespond.getResult()) {
                                                case "0":
                                                    handleUploadImageRespond(uploadImageRespond);
                                                    break;
                                                case "1":
                                                    Toast
                                                            .makeText(
                                                                    UserInforActivity.this,
                                                                    uploadImageRespond.getResultNote(),
                                                                    Toast.LENGTH_LONG
                                                            )
                                                            .show();
                                                    break;
                                            }
                                        } else {
                                            Toast
                                                    .makeText(
                                                            UserInforActivity.this,
                                                            getString(R.string.errorNetwork),
                                                            Toast.LENGTH_LONG
                                                    )
                                                    .show();
                                        }
                                    }
                                });
                            }

                            // Errors and cancellation both show the same failure toast, and the
                            // icon state stays as it was.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Toast
                                        .makeText(
                                                UserInforActivity.this,
                                                "上传失败",
                                                Toast.LENGTH_LONG
                                        )
                                        .show();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                Toast
                                        .makeText(
                                                UserInforActivity.this,
                                                "上传失败",
                                                Toast.LENGTH_LONG
                                        )
                                        .show();
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
    }

    /**
     * Takes the first returned URL; a missing list or an empty first entry shows a failure toast
     * and leaves isIconAdded as it was.
     */
    private void handleUploadImageRespond(UploadImageRespond uploadImageRespond) {
        ArrayList<String> imgUrlArrayList = uploadImageRespond.getImgUrl();
        if (!(imgUrlArrayList!=null && !imgUrlArrayList.isEmpty())) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
            return;
        }
        // The field is assigned before the empty check, so an empty entry still replaces the
        // stored icon value.
        icon = imgUrlArrayList.get(0);
        if (TextUtils.isEmpty(icon)) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
            return;
        }
        GlideUtils
                .getInstance()
                .glideLoad(
                        this,
                        icon.startsWith("http")
                                ? icon
                                : "http://203.0.113.1" + icon,
                        ivIcon,
                        new RequestOptions()
                                .circleCrop()
                                .autoClone()
                );
        // Set only after a usable path is stored, so handIn sends the server path and never the
        // local file path.
        isIconAdded = true;
        enableHandIn();
    }

    /**
     * Hides the keyboard after super.onDestroy if a view still has focus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //  关闭软键盘
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The keyboard is hidden after the system back handling runs; handleChangeUserInforRespond and
     * the ll_left button also come through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //  关闭软键盘
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
