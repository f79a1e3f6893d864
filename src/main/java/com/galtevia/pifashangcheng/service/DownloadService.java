/*
 * Downloads an apk in a started, unbound service and reports the outcome by broadcast.
 * onStartCommand starts a download only when none is running, or cancels the running one; download
 * enqueues an OkHttp call whose callbacks run off the main thread and stream the body to a fixed
 * file, sending progress as whole percents. finishDownload is where the handled outcomes end: it
 * clears the shared call field, broadcasts either success with the file or failure, and stops the
 * service.
 */
package com.galtevia.pifashangcheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.galtevia.pifashangcheng.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本apk的服务. Started by SettingActivity with "fag" = "start" and "url", or "fag" = "stop"
 * to cancel. It saves the apk in the app's external Download folder and reports through the
 * global broadcasts SettingActivity listens to: progress (int "progress", 0-100), success
 * (Serializable "file") and fail (also sent when a download is stopped).
 */
public class DownloadService extends Service {

    /**
     * Fixed file name, so each download overwrites the previous apk in the same folder.
     */
    private static final String APK_NAME = "pifashangcheng.apk";

    /**
     * One client for the service's life; calls enqueued on it run on OkHttp's own threads.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * 当前下载，没有下载时为null
     */
    private volatile Call call;

    /**
     * Returns null so the service cannot be bound; it works only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is tolerated and treated as an unknown command.
        String fag = intent == null ? null : intent.getStringExtra("fag");
        // Any other or missing value falls through both branches and the method only returns.
        if ("start".equals(fag)) {
            //正在下载时不重复下载
            if (call == null) {
                download(intent.getStringExtra("url"));
            }
        } else if ("stop".equals(fag)) {
            // Reads the volatile field once into a local so the null check and the cancel use the
            // same call even if the callback thread clears the field meanwhile.
            Call currentCall = call;
            if (currentCall != null) {
                //取消后由onFailure发送失败广播并结束服务
                currentCall.cancel();
            } else {
                // Nothing to cancel, so the service stops at once without any broadcast.
                stopSelf();
            }
        }
        // START_NOT_STICKY: if the process is killed the service is not restarted, so an
        // interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * 开始下载
     */
    private void download(String url) {
        // The FileOutputStream below truncates this file, so a partial file from an earlier
        // attempt is replaced.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        Request request = new Request.Builder().url(url).build();
        // Stored before enqueue so a stop command arriving right after finds a call to cancel and
        // a second start is ignored.
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException e) {
                Log.e("[DownloadService]", "[onFailure]" + e);
                finishDownload(failedCall, null);
            }

            @Override
            public void onResponse(Call responseCall, Response response) {
                // Non-2xx status: closes the response and reports failure without touching the
                // file.
                if (!response.isSuccessful()) {
                    response.close();
                    finishDownload(responseCall, null);
                    return;
                }
                // Is -1 when the server sends no length; then total > 0 fails and no progress is
                // broadcast, only the final result.
                long total = response.body().contentLength();
                InputStream inputStream = response.body().byteStream();
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long downloaded = 0;
                    // Starting at -1 makes sure the first computed percent, even 0, is broadcast.
                    int lastProgress = -1;
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                        downloaded += length;
                        if (total > 0) {
                            // Multiplied as long before dividing: 30,000,000 of 60,000,000 bytes
                            // gives 3,000,000,000 / 60,000,000 = 50, a product that would overflow
                            // int.
                            int progress = (int) (downloaded * 100 / total);
                            //进度变化时才通知
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                Intent progressIntent = new Intent(SettingActivity.ACTION_DOWNLOAD_PROGRESS);
                                progressIntent.putExtra("progress", progress);
                                sendBroadcast(progressIntent);
                            }
                        }
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    Log.e("[DownloadService]", "[onResponse]" + e);
                    // The finally block runs after this call, so the failure broadcast goes out
                    // before the file and response are closed; a cancel during the read also lands
                    // here, because the read then throws.
                    finishDownload(responseCall, null);
                    return;
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Closes the body stream and connection on every path through the try, the
                    // early return included.
                    response.close();
                }
                // Reached only when the copy finished without an IOException.
                finishDownload(responseCall, file);
            }
        });
    }

    /**
     * 下载结束：file为null表示失败
     */
    private void finishDownload(Call finishedCall, File file) {
        // Clears the field only if it still points at this call, so a callback from an older call
        // cannot wipe out a newer one.
        if (call == finishedCall) {
            call = null;
        }
        if (file != null) {
            Intent successIntent = new Intent(SettingActivity.ACTION_DOWNLOAD_SUCCESS);
            // File is Serializable, so it travels in the intent as is.
            successIntent.putExtra("file", file);
            sendBroadcast(successIntent);
        } else {
            sendBroadcast(new Intent(SettingActivity.ACTION_DOWNLOAD_FAIL));
        }
        // Stops the service after every finish, success or failure.
        stopSelf();
    }
}
