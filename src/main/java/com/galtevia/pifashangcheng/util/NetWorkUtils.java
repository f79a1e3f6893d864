/*
 * Wraps three HTTP stacks behind static helpers: plain HttpURLConnection, OkHttp and the xUtils
 * x.http() client, plus a connectivity probe. checkNetwork picks the first connected mobile or
 * Wi-Fi network, and the OkHttp helpers that take a Context call it first, showing a Toast and
 * sending nothing when it reports NETWORK_NO. Blocking overloads hand the response stream or body
 * text back to the caller. The asynchronous ones pass the request to OkHttp's enqueue, to xUtils,
 * or to a new worker thread and report through the supplied callback. Calls share no state: each
 * OkHttp method builds its own client, and only the two timeout fields are read by the
 * HttpURLConnection paths.
 */
package com.galtevia.pifashangcheng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 连接网络工具类
 *
 */
public class NetWorkUtils {
    /**
     * Connect and read timeouts in milliseconds, applied only to the two HttpURLConnection
     * overloads; the OkHttp helpers keep the library defaults except the OkHttp uploadImageFile,
     * which sets its own ten-second limits.
     */
    private static int TIMEOUT_CONNECT = 10000; //超时时间
    private static int TIMEOUT_READ = 8000; //读取数据的超时时间
    /**
     * Method codes for the int-method overloads. With any other value, HttpURLConnection stays on
     * its default GET and writes no body, and the OkHttp overloads send a GET without the map's
     * parameters.
     */
    public static final int METHOD_GET = 1; //GET请求
    public static final int METHOD_POST = 2; //POST请求
    /**
     * 判断是否有网络链接
     */
    public static final int NETWORK_NO = 0;
    /**
     * Return codes of checkNetwork; NETWORK_CMWAP and NETWORK_CMNET both mean a connected mobile
     * network and differ only by its extra-info string.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_CMWAP = 2;
    public static final int NETWORK_CMNET = 3;
    /**
     * Form field name given to the file part by the OkHttp uploadImageFile.
     */
    public static final String FILE_TYPE_IMAGE = "image";

    /**
     * 私有构造函数
     */
    private NetWorkUtils() {}

    /**
     * 判断网络情况
     *
     * @param context 上下文
     * @return 网络类型, NETWORK_NO 表示没有网络
     */
    public static int checkNetwork(Context context) {
        // A null service yields NETWORK_NO rather than an exception.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return NETWORK_NO;
        }
        // From Lollipop on, networks are walked through Network handles; older releases fall back
        // to the deprecated getAllNetworkInfo array, and both branches classify in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                // Only connected networks count, and the first connected mobile or Wi-Fi entry in
                // the array decides the result; connected networks of other types are passed over,
                // so a device whose only link is of such a type reports NETWORK_NO.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int networkType = networkInfo.getType();
                    if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        String current = networkInfo.getExtraInfo();
                        // The extra info is compared case-insensitively with cmwap and cmwap:gsm,
                        // and anything else, a null extra info included, counts as NETWORK_CMNET;
                        // for example CMWAP gives NETWORK_CMWAP and null gives NETWORK_CMNET.
                        if (!"cmwap".equalsIgnoreCase(current) && !"cmwap:gsm".equalsIgnoreCase(current)) {
                            return NETWORK_CMNET;
                        } else {
                            return NETWORK_CMWAP;
                        }
                    } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                        return NETWORK_WIFI;
                    }
                }
            }
        } else {
            //noinspection deprecation
            NetworkInfo[] networks = manager.getAllNetworkInfo();
            // A null array falls through to NETWORK_NO.
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo networkInfo = networks[i];
                        int networkType = networkInfo.getType();
                        if (networkType == ConnectivityManager.TYPE_MOBILE) {
                            String current = networkInfo.getExtraInfo();
                            if (!"cmwap".equalsIgnoreCase(current) && !"cmwap:gsm".equalsIgnoreCase(current)) {
                                return NETWORK_CMNET;
                            } else {
                                return NETWORK_CMWAP;
                            }
                        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
                            return NETWORK_WIFI;
                        }
                    }
                }
            }
        }
        return NETWORK_NO;
    }

    /**
     * 连接网络获得数据(阻塞,需要在子线程中运行)
     *
     * @param method 请求方式
     * @param path   地址
     * @param param  键值对:键1=值1&键2=值2
     * @return 读取的服务器数据流
     */
    public static InputStream getDataFromServer(int method, String path, String param) throws IOException {
        // Blocks the calling thread, so on Android it must run off the main thread; the caller
        // gets the raw response stream and must close it, and failures, including an HTTP error
        // status raised by getInputStream, come out as IOException.
        URL url = new URL(path);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
        urlConnection.setReadTimeout(TIMEOUT_READ);
        urlConnection.setDoInput(true);
        // Output is enabled only for POST, the one case that writes a body.
        urlConnection.setDoOutput(method == METHOD_POST);

        switch (method) {
            case METHOD_GET:
                urlConnection.setRequestMethod("GET");
                break;
            case METHOD_POST:
                urlConnection.setRequestMethod("POST");
                // Opening the output stream connects; writeBytes keeps only the low byte of each
                // char, so param is expected to be an already encoded ASCII string such as
                // a=1&b=2.
                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                dos.writeBytes(param);
                break;
        }
        //读取服务器返回数据
        return urlConnection.getInputStream();
    }

    /**
     * 默认网络连接回调监听器
     */
    public interface HttpURLConnectionCallback {
        /**
         * Called on the worker thread with the unread response stream, which the receiver must
         * close.
         */
        public void onSuccess(InputStream inputStream);

        /**
         * Called on the worker thread with whatever the request threw; it is also reached when
         * onSuccess itself throws, since both calls sit in the same try block.
         */
        public void onError(Exception e);
    }

    /**
     * 连接网络获得数据(开启线程,使用监听器返回数据)
     *
     * @param method 请求方式
     * @param path   地址
     * @param param  键值对:键1=值1&键2=值2
     */
    public static void getDataFromServer(final int method, final String path, final String param, final HttpURLConnectionCallback httpURLConnectionCallbackListener) {
        // Each call starts a new thread and returns at once; the request matches the blocking
        // overload above, and a null listener skips both callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper so callbacks can create Handlers or show a
                // Toast, which need one.
                Looper.prepare();
                try {
                    URL url = new URL(path);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
                    urlConnection.setReadTimeout(TIMEOUT_READ);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(method == METHOD_POST);
                    switch (method){
                        case METHOD_GET:
                            urlConnection.setRequestMethod("GET");
                            break;
                        case METHOD_POST:
                            urlConnection.setRequestMethod("POST");
                            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                            dos.writeBytes(param);
                            break;
                    }
                    if (httpURLConnectionCallbackListener != null) {
                        httpURLConnectionCallbackListener.onSuccess(urlConnection.getInputStream());
                    }
                } catch (Exception e) {
                    if(httpURLConnectionCallbackListener != null){
                        httpURLConnectionCallbackListener.onError(e);
                    }
                }
                // Calling quitSafely before loop lets loop run the messages the callbacks already
                // queued and then return, so the thread ends instead of waiting forever.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 连接网络获得数据(阻塞,需要在子线程中运行)
     *
     * @param method 请求方式
     * @param path   地址
     * @param param  请求参数集
     * @return 服务器返回的数据
     */
    public static String getDataFromServer(int method, String path, Map<String, String> param) throws IOException {
        // Blocking OkHttp call on a fresh client; only POST sends param, as form fields, and any
        // other method sends a plain GET that ignores param.
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(path);
        if (method == METHOD_POST) {
            FormBody.Builder builder = new FormBody.Builder();
            Set<Map.Entry<String, String>> entries = param.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries whose key or value is null or empty are left out of the form; for
                // example {a=1, b=} posts only a=1.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }

            RequestBody requestBody = builder.build();
            request.post(requestBody);
        }

        okhttp3.Request requests = request.build();
        okhttp3.Response response = client.newCall(requests).execute();
        // The whole body is read into a String whatever the HTTP status, so a 404 page comes back
        // as text; only transport failures throw.
        return response.body().string();
    }

    /**
     * 带参数的get或post方法异步请求数据
     *
     * @param context  上下文
     * @param method   请求方式
     * @param path     请求地址
     * @param param    请求参数集
     * @param callback Callback回调
     */
    public static void getDataFromServer(Context context, int method, String path, Map<String, String> param, Callback callback) {
        // When offline only a Toast is shown, which needs a thread with a Looper such as the main
        // thread, and callback is never invoked.
        if (checkNetwork(context) == NETWORK_NO) {
            Toast.makeText(context, "无法连接网络！", Toast.LENGTH_LONG).show();
        } else {
            OkHttpClient client = new OkHttpClient();
            Request.Builder request = new Request.Builder();
            request.url(path);

            // param must be non-null; its iteration order sets the order of the query or form
            // fields.
            Set<String> paramKeySet = param.keySet();

            Iterator<String> iterator = paramKeySet.iterator();
            switch (method) {
                case METHOD_GET:
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = param.get(key);
                        // Keys are appended as given and values URL-encoded, in the map's
                        // iteration order. For example, "a/list" with {p=1, s=2} becomes
                        // "a/list?p=1&s=2", and "a/list?t=0" becomes "a/list?t=0&p=1&s=2".
                        path += (path.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
                    }
                    // The URL is set again because path now carries the query string built above.
                    request.url(path);
                    request.get();
                    break;
                case METHOD_POST:
                    FormBody.Builder builder = new FormBody.Builder();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = param.get(key);
                        // Null values are skipped but empty strings are posted, unlike the
                        // blocking overload, which drops both.
                        if (value != null) {
                            builder.add(key, value);
                        }
                    }

                    RequestBody requestBody = builder.build();
                    request.post(requestBody);
                    break;
            }

            okhttp3.Request requests = request.build();
            // enqueue runs the call on OkHttp's own threads and reports to callback there, not on
            // the caller's thread.
            client.newCall(requests).enqueue(callback);
        }
    }

    /**
     * POST方式JSON请求数据
     *
     * @param path     地址
     * @param jsonStr  json字符串
     * @param callback Callback回调
     */
    public static void postJsonToServer(String path, String jsonStr, Callback callback) {
        // Posts jsonStr unchanged as a UTF-8 JSON body without any connectivity check, unlike the
        // Context overload below.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder().url(path).post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 带参数的get方法异步请求数据
     *
     * @param context  上下文
     * @param path     请求地址
     * @param param    请求参数集
     * @param callback Callback回调
     */
    public static void getDataFromServer(Context context, String path, LinkedHashMap<String, String> param, Callback callback) {
        // Same connectivity guard as the other Context overloads: a Toast and no callback when
        // offline.
        if (checkNetwork(context) == NETWORK_NO) {
            Toast.makeText(context, "无法连接网络！", Toast.LENGTH_LONG).show();
        } else {
            OkHttpClient client = new OkHttpClient();
            // A LinkedHashMap keeps insertion order in the query string; values go in without URL
            // encoding, so they must already be encoded, and a null value is appended as the text
            // null.
            Iterator<String> iterator = param.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = param.get(key);
                path += (path.contains("?") ? "&" : "?") + key + "=" + value;
            }
            Request request = new Request.Builder().url(path).get().build();
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * POST方式JSON请求数据
     *
     * @param context  上下文
     * @param path     地址
     * @param jsonStr  json字符串
     * @param callback Callback回调
     */
    public static void postJsonToServer(Context context, String path, String jsonStr, Callback callback) {
        if (checkNetwork(context) == NETWORK_NO) {
            Toast.makeText(context, "无法连接网络！", Toast.LENGTH_LONG).show();
        } else {
            OkHttpClient client = new OkHttpClient();
            // Same request as the context-free postJsonToServer, sent only after checkNetwork
            // finds a connection.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            Request request = new Request.Builder().url(path).post(requestBody).build();
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * 上传图片文件
     *
     * @param context  上下文
     * @param url      请求路径
     * @param file     图片文件
     * @param callback 请求回调
     */
    public static void uploadImageFile(Context context, String url, File file,Callback callback){
        // A missing file only shows a Toast and never calls callback.
        if (file.exists()){
            // This client alone gets ten-second connect, read and write timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
            // The file goes out as one form-data part named by FILE_TYPE_IMAGE, carrying its own
            // file name and an octet-stream type.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(FILE_TYPE_IMAGE, file.getName(), body).build();
            Request request = new Request.Builder().url(url).post(multipartBody).build();
            okHttpClient.newCall(request).enqueue(callback);
        }else {
            Toast.makeText(context, "图片文件不存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上传文件
     *
     * @param context  上下文
     * @param url      请求路径
     * @param file     文件
     * @param callback 请求回调
     */
    public static void uploadFile(Context context, String url, File file, Callback callback) {
        if (file.exists()) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The part is named uploadfile and typed multipart/form-data, and the client keeps
            // OkHttp's default timeouts.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uploadfile", file.getName(), body).build();
            Request request = new Request.Builder().url(url).post(multipartBody).build();
            okHttpClient.newCall(request).enqueue(callback);
        } else {
            Toast.makeText(context, "文件不存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 进行带缓存的GET请求
     *
     * @param url               请求的URL
     * @param requestParamsMap  请求的参数
     * @param cacheMaxAge       缓存时间长度(毫秒)
     * @param sslSocketFactory  SSL证书
     * @param callback          回调对象
     */
    public static void getWithCache(
            String url,
            Map<String, String> requestParamsMap,
            long cacheMaxAge,
            SSLSocketFactory sslSocketFactory,
            org.xutils.common.Callback.CacheCallback<String> callback
    ) {
        // Each map entry becomes a query string parameter of the xUtils request; a null map sends
        // the bare URL.
        RequestParams requestParams = new RequestParams(url);
        if (requestParamsMap != null) {
            Set<String> keySet = requestParamsMap.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, requestParamsMap.get(key));
            }
        }
        // cacheMaxAge, in milliseconds, together with the CacheCallback type is all that sets this
        // apart from getWithoutCache.
        requestParams.setCacheMaxAge(cacheMaxAge);
        // A null factory leaves xUtils with its default SSL handling.
        if (sslSocketFactory != null) {
            requestParams.setSslSocketFactory(sslSocketFactory);
        }

        x.http().get(requestParams, callback);
    }

    /**
     * 进行不带缓存的GET请求
     *
     * @param url               请求的URL
     * @param requestParamsMap  请求的参数
     * @param sslSocketFactory  SSL证书
     * @param callback          回调对象
     */
    public static void getWithoutCache(
            String url,
            Map<String, String> requestParamsMap,
            SSLSocketFactory sslSocketFactory,
            org.xutils.common.Callback.CommonCallback<String> callback
    ) {
        // Same as getWithCache without a cache age, reporting to a plain CommonCallback.
        RequestParams requestParams = new RequestParams(url);
        if (requestParamsMap != null) {
            Set<String> keySet = requestParamsMap.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, requestParamsMap.get(key));
            }
        }
        if (sslSocketFactory != null) {
            requestParams.setSslSocketFactory(sslSocketFactory);
        }
        x.http().get(requestParams, callback);
    }

    /**
     * 进行POST请求
     *
     * @param url               请求的URL
     * @param requestParamsMap  请求的参数
     * @param sslSocketFactory  SSL证书
     * @param callback          回调对象
     */
    public static void postWithoutCache(
            String url,
            Map<String, String> requestParamsMap,
            SSLSocketFactory sslSocketFactory,
            org.xutils.common.Callback.CommonCallback<String> callback
    ) {
        RequestParams requestParams = new RequestParams(url);
        if (requestParamsMap != null) {
            Set<String> keySet = requestParamsMap.keySet();
            for (String key : keySet) {
                // The entries are added with addQueryStringParameter, so even this POST carries
                // them in the URL query string rather than a form body.
                requestParams.addQueryStringParameter(key, requestParamsMap.get(key));
            }
        }
        if (sslSocketFactory != null) {
            requestParams.setSslSocketFactory(sslSocketFactory);
        }
        x.http().post(requestParams, callback);
    }

    /**
     * 上传图片文件
     *
     * @param context   上下文
     * @param url       请求路径
     * @param file      图片文件
     * @param callback  请求回调
     */
    public static void uploadImageFile(Context context, String url, File file, org.xutils.common.Callback.CommonCallback<String> callback){
        // Sends the file as a multipart part named file, leaving its content type to xUtils
        // through the null argument; a missing file shows only a Toast.
        if (file.exists()){
            RequestParams requestParams = new RequestParams();
            requestParams.setUri(url);
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("file", file, null);
            x.http().post(requestParams, callback);
        }else {
            Toast.makeText(context, "图片文件不存在！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上传图片文件
     *
     * @param context        上下文
     * @param url            请求路径
     * @param fileArrayList  图片文件的类集
     * @param callback       请求回调
     */
    public static void uploadImageFile(Context context, String url, ArrayList<File> fileArrayList, org.xutils.common.Callback.CommonCallback<String> callback){
        if (fileArrayList != null && !fileArrayList.isEmpty()){
            RequestParams requestParams = new RequestParams();
            requestParams.setUri(url);
            requestParams.setMultipart(true);
            // Files are added in list order as attachment[0], attachment[1] and so on, and the
            // first missing file ends the loop with a Toast and nothing posted; for example, with
            // three files where the second is missing, attachment[0] is added, the Toast shows,
            // and no request goes out.
            boolean allFileIsExists = true;
            for (int i = 0; i < fileArrayList.size(); i++){
                File file = fileArrayList.get(i);
                if(file.exists()){
                    requestParams.addBodyParameter("attachment[" + i + "]", file, "multipart/form-data");
                }else {
                    allFileIsExists = false;
                    Toast.makeText(context, "图片文件不存在！", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            if(allFileIsExists){
                x.http().post(requestParams, callback);
            }
        }else {
            // A null or empty list shows a Toast and sends nothing.
            Toast.makeText(context, "图片文件不能为空！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上传图片文件
     *
     * @param context        上下文
     * @param url            请求路径
     * @param fileArrayList  图片文件的类集
     * @param callback       请求回调
     */
    public static void uploadImageFiles(Context context, String url, ArrayList<File> fileArrayList, org.xutils.common.Callback.CommonCallback<String> callback){
        if (fileArrayList != null && !fileArrayList.isEmpty()){
            RequestParams requestParams = new RequestParams();
            requestParams.setUri(url);
            requestParams.setMultipart(true);
            boolean allFileIsExists = true;
            // Every file is checked before any is added, and the whole list then goes in as one
            // parameter named file, leaving its encoding to xUtils.
            for (File file : fileArrayList){
                if(!file.exists()){
                    allFileIsExists = false;
                    break;
                }
            }
            if(allFileIsExists){
                requestParams.addParameter("file", fileArrayList);
                x.http().post(requestParams, callback);
            }else {
                Toast.makeText(context, "图片文件不存在！", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(context, "图片文件不能为空！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 同时上传多个文件
     *
     * @param url                请求路径
     * @param requestParamsMap   请求参数(除上传文件外的参数)
     * @param pathArrayList      文件路径集合
     * @param sslSocketFactory   SSL证书
     * @param callback           请求回调
     */
    public static void uploadFiles(
            String url,
            Map<String, String> requestParamsMap,
            ArrayList<String> pathArrayList,
            SSLSocketFactory sslSocketFactory,
            org.xutils.common.Callback.CommonCallback<String> callback
    ) {
        // The extra parameters travel in the query string while the files form the body.
        RequestParams requestParams = new RequestParams(url);
        if (requestParamsMap != null) {
            Set<String> keySet = requestParamsMap.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, requestParamsMap.get(key));
            }
        }

        // Each path becomes a part under the repeated name file, in list order; paths are not
        // checked for existence here, and pathArrayList must be non-null.
        List<KeyValue> listParams = new ArrayList<>();
        for (String path : pathArrayList) {
            listParams.add(new KeyValue("file", new File(path)));
        }
        org.xutils.http.body.MultipartBody body = new org.xutils.http.body.MultipartBody(listParams, "UTF-8");
        requestParams.setRequestBody(body);
        requestParams.setMultipart(true);
        if (sslSocketFactory != null) {
            requestParams.setSslSocketFactory(sslSocketFactory);
        }
        x.http().post(requestParams, callback);
    }
}
