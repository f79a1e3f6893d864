/*
 * Runs the settings screen. It has rows that open the feedback, common-question, service-terms,
 * payment-password and login-password screens, a logout button, and a version row that drives an
 * in-app update. On setup it reads a pay password from the launching intent and the uid from the
 * config preferences. It then posts a version query, and a successful reply fills versionNumber,
 * versionName and updataAddress. Tapping the version row compares the server's version name with
 * the installed one and, after a confirm popup and storage permissions, starts DownloadService and
 * registers DownloadReceiver for progress, success and failure broadcasts. On success the file
 * must match this app's package name and signatures before an install intent is launched.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.request.VersionUpdateRequest;
import com.galtevia.pifashangcheng.respond.VersionUpdateRespond;
import com.galtevia.pifashangcheng.service.DownloadService;
import com.galtevia.pifashangcheng.ui.ConfirmTextView;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.util.AppUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.xSV_content)
    XScrollView xSVContent;
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_normalQuestion)
    LinearLayout llNormalQuestion;
    @BindView(R.id.ll_serviceAgreement)
    LinearLayout llServiceAgreement;
    @BindView(R.id.ll_setPayPassword)
    LinearLayout llSetPayPassword;
    @BindView(R.id.ll_reSetLoginPassword)
    LinearLayout llReSetLoginPassword;
    @BindView(R.id.ll_currentVersion)
    LinearLayout llCurrentVersion;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.tv_currentVersion)
    TextView tvCurrentVersion;
    @BindView(R.id.bt_logout)
    Button btLogout;

    /**
     * Pay password taken from the launching intent's "payPassword" extra and forwarded unchanged
     * to SetPayPasswordActivity. It stays null when the intent has no extras.
     */
    private String payPassword;

    /**
     * Read from the "uid" preference, which logout overwrites with null, so it is null for a
     * logged-out user.
     */
    private String userID;

    /**
     * These three are filled only by a successful version query. currentVersion treats any of them
     * being empty as "no update available", which also covers a query that failed or has not
     * answered yet.
     */
    private String versionNumber;
    private String versionName;
    private String updataAddress;

    /**
     * Loading popup for the version query. It is null when none is showing, which is how
     * showWaitting decides whether to build a new one.
     */
    private BasePopupView waitingPopupView;

    /**
     * Request code matched in onRequestPermissionsResult so that a granted storage prompt resumes
     * startDownload.
     */
    private static final int REQUEST_PERMISSIONS_UPDATE_VERSION = 0;

    /**
     * 判断是否正在下载apk
     */
    private boolean isDownloading;

    /**
     * 进度条可视
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
    /**
     * 下载成功后，通知安装
     */
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
    /**
     * 下载失败提示
     */
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";
    /**
     * Registered anew by each startDownload, which first unregisters any earlier one. The latest
     * is unregistered in onDestroy.
     */
    private DownloadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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
        // Local values are read before the server query, so payPassword and the refresh view's
        // setup never wait on the network.
        initTopBar();
        initSetting();
    }

    private void initTopBar() {

    }

    private void initSetting() {
        getSettingFromLocal();
        getSettingFromServer();
    }

    private void getSettingFromServer() {
        getVersionInfor();
    }

    private void getSettingFromLocal() {
        getBundleData();
        getSharedPreferencesData();

        //是否允许刷新和加载更多
        xRVRefresh.setPullRefreshEnable(false);
        xRVRefresh.setPullLoadEnable(false);
        //设置自定义的头部和尾部
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    private void getSharedPreferencesData() {
        // logout clears this same config file, so after logout uid reads back as null.
        SharedPreferences sharedPreferencesUtils=SharedPreferencesUtils.getIntense(this,getString(R.string.config),Context.MODE_PRIVATE);
        String uid=sharedPreferencesUtils.getString("uid",null);
        userID=uid;
    }

    private void getBundleData() {
        // getExtras returns null when the launching intent carries no extras, and payPassword then
        // keeps its null default.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            payPassword=bundle.getString("payPassword",null);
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

    @OnClick({R.id.ll_left,R.id.ll_feedback,R.id.ll_normalQuestion,R.id.ll_serviceAgreement,
            R.id.ll_setPayPassword,R.id.ll_reSetLoginPassword,R.id.ll_currentVersion,R.id.bt_logout})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.ll_feedback:
                feedback();
                break;
            case R.id.ll_normalQuestion:
                normalQuestion();
                break;
            case R.id.ll_serviceAgreement:
                serviceAgreement();
                break;
            case R.id.ll_setPayPassword:
                setPayPassword();
                break;
            case R.id.ll_reSetLoginPassword:
                reSetLoginPassword();
                break;
            case R.id.ll_currentVersion:
                currentVersion();
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    /**
     * Signs out of RongIM, then clears uid and ryToken and sets loginTimestamp to -1. commit
     * writes synchronously, so LoginActivity sees the cleared values. This activity is not
     * finished and stays on the back stack.
     */
    private void logout() {
        RongIM.getInstance().logout();

        SharedPreferences.Editor editor= SharedPreferencesUtils.getIntense(this,getString(R.string.config),Context.MODE_PRIVATE).edit();
        editor.putString("uid",null);
        editor.putString("ryToken",null);
        editor.putLong("loginTimestamp",-1);
        editor.commit();
        //立刻跳转到登录界面
        Intent intent=new Intent(this,LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * The same "already latest" toast covers three cases: a download in progress, a missing
     * version field, and a server versionName equal to the installed one. The check is plain
     * string equality, not ordering, so any different name leads to the confirm popup, e.g. server
     * "2.1" versus installed "2.0".
     */
    private void currentVersion() {
        if (isDownloading) {
            Toast.makeText(this, "当前已为最新版本",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(versionNumber)||TextUtils.isEmpty(versionName)||TextUtils.isEmpty(updataAddress)) {
            Toast.makeText(this, "当前已为最新版本",Toast.LENGTH_SHORT).show();
            return;
        }
        String currentVersion=AppUtils.getVersionName(this);
        if (versionName.equals(currentVersion)) {
            Toast.makeText(this, "当前已为最新版本",Toast.LENGTH_SHORT).show();
        } else {
            String contentVersion="发现新版本："+versionName;
            ConfirmTextView confirmTextView = new ConfirmTextView(this, "版本更新", contentVersion, R.layout.confirm_text, new ConfirmTextView.Callback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirming enters the permission check and download path. Cancelling only
                    // closes the popup.
                    startDownload();
                }
            });
            new XPopup.Builder(this)
                    .asCustom(confirmTextView)
                    .show();
        }
    }

    /**
     * Both storage permissions are needed. If either is missing it asks for both and returns, and
     * onRequestPermissionsResult calls back here once both are granted.
     */
    private void startDownload() {
        //检查存储权限
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isDownloading=true;
            //开始下载
            //注册接收器
            if (receiver != null) {
                // Dropping the previous receiver keeps a single registration, so onDestroy's one
                // unregister call matches it.
                unregisterReceiver(receiver);
            }
            receiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_DOWNLOAD_PROGRESS);//进度条
            filter.addAction(ACTION_DOWNLOAD_SUCCESS);//成功
            filter.addAction(ACTION_DOWNLOAD_FAIL);//失败
            registerReceiver(receiver, filter);
            //开始启动程序，去下载
            tvCurrentVersion.setText("0 %");
            pbDownload.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, DownloadService.class);
            //传送值给服务让他下载
            intent.putExtra("fag", "start");
            // A relative address such as "/apk/app.apk" gets the server host prefixed. One
            // starting with "http", https included, is used as given.
            String remoteAddress=updataAddress.startsWith("http")?updataAddress:"http://203.0.113.10"+updataAddress;
            intent.putExtra("url",remoteAddress);
            this.startService(intent);
        } else {
            //动态申请
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_UPDATE_VERSION);
            //如果之前已经申请过相关的权限，但是被拒绝了 ，此时 应该要提醒用此功能需要相关的权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "授予相关权限，方可更新版本", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //授权申请结果  其中有全部同意和一个拒绝两种回调
        if (requestCode == REQUEST_PERMISSIONS_UPDATE_VERSION) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as denied. Otherwise every entry must be granted, e.g. {GRANTED, DENIED} ends
            // false and shows the toast.
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
            } else {
                granted = false;
            }
            if (granted) {
                // startDownload checks the permissions again itself and now takes the download
                // branch.
                startDownload();
            } else {
                Toast.makeText(this, "授予相关权限，方可更新版本", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void getVersionInfor() {
        // Shows the blocking popup, sends the request object serialized to JSON in the "json" form
        // field, and handles the reply on the UI thread.
        showWaitting("获取版本信息中...");
        VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("json", JSONUtils.parseJSON(versionUpdateRequest));
        Log.e("[Request]", "[VersionUpdateRequest][json]" + params.get("json"));
        NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.10/wholesaleshop/api/service", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the popup and toast work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(SettingActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread because string() does blocking I/O and
                // can consume the body only once.
                String result = response.body().string();
                Log.e("[Response]", "[VersionUpdateRespond][result]" + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        VersionUpdateRespond versionUpdateRespond = JSONUtils.parseJSON(result, VersionUpdateRespond.class);
                        if (versionUpdateRespond != null) {
                            String resultStatus = versionUpdateRespond.getResult();
                            // "0" stores the version fields and "1" shows the server's note. Any
                            // other value matches no case and leaves the fields unchanged.
                            switch (resultStatus) {
                                //0 成功
                                case "0":
                                    handleVersionUpdateRespond(versionUpdateRespond);
                                    break;
                                //1 失败
                                case "1":
                                    Toast.makeText(SettingActivity.this, versionUpdateRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(SettingActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces all three fields that currentVersion and startDownload later read.
     */
    private void handleVersionUpdateRespond(VersionUpdateRespond versionUpdateRespond) {
        versionNumber = versionUpdateRespond.getVersionNumber();
        versionName = versionUpdateRespond.getVersionName();
        updataAddress = versionUpdateRespond.getUpdataAddress();
    }

    /**
     * Hides the soft keyboard, then shows a loading popup that neither an outside touch nor Back
     * can close, so only hideWaitting removes it. A new popup is built only when none exists or
     * the stored one is no longer showing. While one is showing, a second call keeps it with its
     * original tip.
     */
    private void showWaitting(String tip) {
        //隐藏软键盘
        View view = this.getCurrentFocus();
        if(view!=null){
            InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(tip)
                    .show();
        } else {
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(tip)
                        .show();
            }
        }
    }

    private void hideWaitting() {
        if (waitingPopupView != null) {
            // Nulling the field lets the next showWaitting build a fresh popup.
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    private void feedback() {
        Intent intent=new Intent(this,FeedbackActivity.class);
        this.startActivity(intent);
    }

    private void normalQuestion() {
        Intent intent=new Intent(this,NormalQuestionActivity.class);
        this.startActivity(intent);
    }

    private void serviceAgreement() {
        Intent intent=new Intent(this,WebActivity.class);
        intent.putExtra("topTitle","服务条文");
        intent.putExtra("close",true);
        String url="http://203.0.113.10/wholesaleshop/a/wsaboutus/wsAboutus/disPlayDetail?id="
                +"4531230218114fc49c315a8356df7313";
        intent.putExtra("url",url);
        this.startActivity(intent);
    }

    private void setPayPassword() {
        Intent intent=new Intent(this,SetPayPasswordActivity.class);
        // Passes on the value from this screen's own launching intent, which may be null.
        intent.putExtra("payPassword",payPassword);
        this.startActivity(intent);
    }

    private void reSetLoginPassword() {
        Intent intent=new Intent(this,ResetLoginPasswordActivity.class);
        this.startActivity(intent);
    }

    /**
     * Accepts the file only if the package manager can parse it, its package name is this app's,
     * and it carries at least one signature. Its signature array must also equal the installed
     * app's element by element. Any mismatch, or a failed lookup of the installed package, returns
     * false, and the receiver then reports a failed download.
     */
    private boolean isUpdateArchive(File file) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 广播接受者，接收下载状态
     *
     */
    class DownloadReceiver extends BroadcastReceiver {
        /**
         * Broadcasts to a receiver registered without a handler arrive on the main thread, so the
         * views are updated directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_DOWNLOAD_PROGRESS)) {//更新进度条
                    // One value drives both the label and the bar, e.g. 42 shows "42 %" and sets
                    // the bar to 42.
                    int progress = intent.getExtras().getInt("progress");
                    tvCurrentVersion.setText(progress + " %");
                    pbDownload.setProgress(progress);
                } else if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {//下载完成
                    isDownloading=false;
                    //进度条不可视
                    tvCurrentVersion.setText(AppUtils.getVersionName(SettingActivity.this));
                    pbDownload.setVisibility(View.GONE);
                    //下载成功后，通知安装 从 Serializable 结果中取出File对象
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    File downloadFile = (File) intent.getExtras().getSerializable("file");
                    // The progress views are already reset by this point, so a missing or rejected
                    // file ends with only the failure toast and no install prompt.
                    if (downloadFile == null || !isUpdateArchive(downloadFile)) {
                        Toast.makeText(context, "下载失败",Toast.LENGTH_LONG).show();
                        return;
                    }
                    //判断版本是否在7.0以上
                    Uri uriForDownloadFile=null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        uriForDownloadFile=FileProvider.getUriForFile(SettingActivity.this,
                                "com.galtevia.pifashangcheng.FileProvider",downloadFile);
                    }else {
                        uriForDownloadFile=Uri.fromFile(downloadFile);
                    }
                    // The APK MIME type routes the view intent to the system package installer.
                    i.setDataAndType(uriForDownloadFile,
                            "application/vnd.android.package-archive");
                    SettingActivity.this.startActivity(i);
                } else if (action.equals(ACTION_DOWNLOAD_FAIL)) {//下载失败
                    isDownloading=false;
                    //进度条不可视
                    tvCurrentVersion.setText(AppUtils.getVersionName(SettingActivity.this));
                    pbDownload.setVisibility(View.GONE);
                    Toast.makeText(context, "下载失败",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //应用进入后台，停止下载
        Intent intent = new Intent(SettingActivity.this, DownloadService.class);
        // Uses the same "fag" extra as startDownload, with the value "stop". The bar is then
        // zeroed.
        intent.putExtra("fag", "stop");
        this.startService(intent);
        //进度条归零
        pbDownload.setProgress(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null when no download was started, and then there is nothing to unregister.
        if (receiver!=null) {
            this.unregisterReceiver(receiver);
        }
    }
}
