package com.galtevia.pifashangcheng.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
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
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

public class ServiceActivity extends BaseActivity {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_weiXin)
    TextView tvWeiXin;
    @BindView(R.id.ll_weiXin)
    LinearLayout llWeiXin;
    @BindView(R.id.tv_QQ)
    TextView tvQQ;
    @BindView(R.id.ll_QQ)
    LinearLayout llQQ;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;

    /**
     * User id read from the config preferences under "uid"; null when that key is absent.
     */
    private String userID;

    /**
     * Contact values start as the Intent extras, and the click handlers overwrite them with the
     * displayed text before acting on it.
     */
    private String copyright;
    private String internetSite;
    private String kefuTel;
    private String wxAccount;
    private String qqAccount;
    private String mailbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve, and
        // binding comes before initView() so the views are ready for anything it triggers.
        setContentView(R.layout.activity_service);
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
        initService();
    }

    private void initTopBar() {

    }

    /**
     * Local sources (Intent extras, then preferences) are read before the server step, so the
     * fields hold the launch values first.
     */
    private void initService() {
        getServiceFromLocal();
        getServiceFromServer();
    }

    private void getServiceFromServer() {

    }

    private void getServiceFromLocal() {
        getBundleData();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    /**
     * Each extra is copied to its field but written to its TextView only when non-empty, so a
     * missing or empty value leaves the layout's own text in place. With no extras at all, nothing
     * is touched and every field stays null.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            copyright = bundle.getString("copyright", null);
            if (!TextUtils.isEmpty(copyright)) {
                tvRight.setText(copyright);
            }
            internetSite = bundle.getString("internetSite", null);
            if (!TextUtils.isEmpty(internetSite)) {
                tvWeb.setText(internetSite);
            }
            kefuTel = bundle.getString("kefuTel", null);
            if (!TextUtils.isEmpty(kefuTel)) {
                tvPhone.setText(kefuTel);
            }
            wxAccount = bundle.getString("wxAccount", null);
            if (!TextUtils.isEmpty(wxAccount)) {
                tvWeiXin.setText(wxAccount);
            }
            qqAccount = bundle.getString("qqAccount", null);
            if (!TextUtils.isEmpty(qqAccount)) {
                tvQQ.setText(qqAccount);
            }
            mailbox = bundle.getString("mailbox", null);
            if (!TextUtils.isEmpty(mailbox)) {
                tvEmail.setText(mailbox);
            }
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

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

    /**
     * ButterKnife routes clicks on all seven rows here, and each case dispatches by view id.
     */
    @OnClick({R.id.ll_left, R.id.ll_right, R.id.ll_web, R.id.ll_phone, R.id.ll_weiXin, R.id.ll_QQ, R.id.ll_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_right:
                right();
                break;
            case R.id.ll_web:
                web();
                break;
            case R.id.ll_phone:
                phone();
                break;
            case R.id.ll_weiXin:
                weiXin();
                break;
            case R.id.ll_QQ:
                qq();
                break;
            case R.id.ll_email:
                email();
                break;
        }
    }

    private void right() {

    }

    /**
     * Reads the website from the TextView rather than the field, so whatever is displayed,
     * including the layout's default text, is what gets copied. Empty text does nothing. The clip
     * label is null, and a long toast confirms the copy.
     */
    private void web() {
        internetSite = tvWeb.getText().toString();
        if (!TextUtils.isEmpty(internetSite)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, internetSite);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ServiceActivity.this, "企业网址已复制", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same copy pattern as web(), applied to the displayed email text.
     */
    private void email() {
        mailbox = tvEmail.getText().toString();
        if (!TextUtils.isEmpty(mailbox)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, mailbox);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ServiceActivity.this, "电子邮件已复制", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same copy pattern as web(), applied to the displayed QQ text.
     */
    private void qq() {
        qqAccount = tvQQ.getText().toString();
        if (!TextUtils.isEmpty(qqAccount)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, qqAccount);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ServiceActivity.this, "QQ号已复制", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same copy pattern as web(), applied to the displayed WeChat text.
     */
    private void weiXin() {
        wxAccount = tvWeiXin.getText().toString();
        if (!TextUtils.isEmpty(wxAccount)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, wxAccount);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ServiceActivity.this, "微信号已复制", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code that ties the CALL_PHONE request in phone() to its branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CALL = 0;

    /**
     * With CALL_PHONE granted, builds a tel: URI from the shown number (for example "4001234567"
     * becomes tel:4001234567) and starts ACTION_DIAL. ACTION_DIAL opens the dialer with the number
     * filled in rather than placing the call. Without the permission, it asks for it, and the
     * answer comes back asynchronously in onRequestPermissionsResult.
     */
    private void phone() {
        if (ContextCompat.checkSelfPermission(ServiceActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            kefuTel = tvPhone.getText().toString();
            if (!TextUtils.isEmpty(kefuTel)) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuTel));
                startActivity(call);
            }
        } else {
            ActivityCompat.requestPermissions(ServiceActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_PERMISSIONS_CALL);
            // Checked right after the request is launched. It is true when the user has denied
            // before without choosing not to be asked again, and in that case a toast explains why
            // the permission is wanted.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ServiceActivity.this, android.Manifest.permission.CALL_PHONE)) {
                Toast.makeText(ServiceActivity.this, "授予相关权限，方可联系客服", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CALL:
                // Starts true and is ANDed with each result. An empty grantResults array, as when
                // the request is interrupted, counts as not granted. For example, {GRANTED} gives
                // true and {DENIED} gives false.
                boolean isAllPermissionsGranted = true;
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        isAllPermissionsGranted = isAllPermissionsGranted && (result == PackageManager.PERMISSION_GRANTED);
                    }
                } else {
                    isAllPermissionsGranted = false;
                }
                if (isAllPermissionsGranted) {
                    // The permission is now held, so phone() takes its dial branch.
                    phone();
                } else {
                    // On denial the dialer is still opened with the shown number, so the phone row
                    // leads to the dialer either way.
                    kefuTel = tvPhone.getText().toString();
                    if (!TextUtils.isEmpty(kefuTel)) {
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefuTel));
                        startActivity(call);
                    }
                }
                break;
            default:
                break;
        }
    }

}
