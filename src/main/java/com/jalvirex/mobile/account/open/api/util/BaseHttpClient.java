/*
 * Sends the app's HTTP requests through one shared static AsyncHttpClient with 40-second timeouts,
 * and holds the default headers that later requests carry. getInstance returns the single
 * instance, and init must run before requests so that the app, User-Agent and DeviceID headers can
 * be built from a context. execute and executeWithContext take a BaseRequest, choose GET or POST
 * from its method and prefix its path with the configured server address, while executeWX sends
 * the path unchanged. addHeaders and removeHeaders add or drop location headers on the same shared
 * client, so they affect every request sent afterwards.
 */
package com.jalvirex.mobile.account.open.api.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.location.LocationManager;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.platform.PlatformUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvirex.mobile.account.open.api.request.BaseRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class BaseHttpClient {

    /**
     * Header name and value prefix, which init sends as app: android/<versionName>.
     */
    public static final String HEAHER_TITLE = "app";
    public static final String HEAHER_CONTENT = "android";

    private static final String TAG = BaseHttpClient.class.getSimpleName();
    /**
     * Values of the stored "source" preference that getUserAgent maps to the "ca_kt/" and "ca_dt/"
     * prefixes.
     */
    private static final String SOURCE_KONGTUI = "kongtui";
    private static final String SOURCE_ZHUANBAN = "zhuanban";
    static final String DEFAULT_VERSION = "unknown";
    /**
     * Put into the User-Agent when Build.MODEL is rejected as a header value.
     */
    static final String DEFAULT_MODEL = "others";
    /**
     * Static, so its headers, timeouts and cancellation apply to every caller, whatever the
     * instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static BaseHttpClient baseHttpClient;
    /**
     * Null until init runs, and the header builders read it.
     */
    private Context context;

    static {
        // The connect and response timeouts are both 40000 ms.
        client.setTimeout(40000);
        client.setResponseTimeout(40000);
        SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
        client.setSSLSocketFactory(factory);
    }

    private BaseHttpClient() {
    }

    /**
     * 单例模式，获得 {@link BaseHttpClient} 的实例.
     * @return 返回单例
     */
    public static synchronized BaseHttpClient getInstance() {
        if (baseHttpClient == null) {
            baseHttpClient = new BaseHttpClient();
        }
        return baseHttpClient;
    }

    /**
     * 实例初始化.
     * @param context 使用 Application 上下文
     */
    public void init(Context context) {
        this.context = context;
        // Clearing first means headers from an earlier init are gone before the base headers are
        // rebuilt, including any Lat and Lng added by addHeaders.
        client.removeAllHeaders(); // 去除以前添加的 header
        addBaseHeaders();
    }

    private void addBaseHeaders() {
        client.addHeader(BaseHttpClient.HEAHER_TITLE, BaseHttpClient.HEAHER_CONTENT
                + "/" + PlatformUtils.getVersionName(context));
        client.addHeader("User-Agent", getUserAgent(context));
        client.addHeader("DeviceID", PlatformUtils.getDeviceId(context));
    }

    /**
     * Builds "<prefix><versionName> (<model>;Android <release>)". The prefix comes from the stored
     * "source" preference: a missing value or "kongtui" gives "ca_kt/", "zhuanban" gives "ca_dt/",
     * and anything else gives "xf/". For example, source "zhuanban" yields "ca_dt/<versionName>
     * (<model>;Android <release>)".
     */
    private String getUserAgent(Context context) {
        StringBuffer sb = new StringBuffer();
        String source = context.getSharedPreferences("com.cylelor.openaccount", Context.MODE_PRIVATE).getString("source", SOURCE_KONGTUI);
        if (source.equals(SOURCE_KONGTUI)) {
            sb.append("ca_kt/");
        } else if (source.equals(SOURCE_ZHUANBAN)) {
            sb.append("ca_dt/");
        } else {
            sb.append("xf/");
        }
        // Stays "unknown" when the package lookup throws, so the header is still built.
        String app = "unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            app = info.versionName;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        sb.append(app).append(" (");
        // Android section
        try {
            // If the device model is rejected as a header value, "others" is used instead so the
            // header stays valid.
            NetworkUtils.checkHeaderValue(Build.MODEL);
            sb.append(Build.MODEL);
        } catch (IllegalArgumentException e) {
            sb.append(DEFAULT_MODEL);
        }
        sb.append(";Android ").append(Build.VERSION.RELEASE);
        sb.append(")");
        Log.d("getUserAgent", sb.toString());
        return sb.toString();
    }

    /**
     * 获得单例的私有 HttpClient. 慎用.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * These helpers prefix the path through getAbsoluteUrl, and the context variants also pass the
     * context on to the library call.
     */
    private static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    private static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static void postWithContext(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.i("vedio", "post");
        client.post(context, getAbsoluteUrl(url), params, responseHandler);
    }

    private static void getWithContext(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(context, getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * 注意，调用这个方法会取消所有处理中的请求!
     */
    public static void cancel() {
        // Passing true lets requests that are already running be interrupted.
        client.cancelAllRequests(true);
    }

    /**
     * No separator is added before "api/", so KH_ADDRESS must end with a slash: a base B and path
     * "user/info" give B + "api/user/info".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        StringBuffer sb = new StringBuffer();
        sb.append(Config.getInstance().getMetaData("KH_ADDRESS")).append("api/").append(relativeUrl);
        return sb.toString();
    }

    /**
     * 通过 {@link BaseRequest} 进行网络调用
     * @param request 网络请求的描述
     */
    public static void execute(BaseRequest request) {
        // With no context, the method chooses GET or POST, and any other method sends nothing.
        // When a context is present, the request goes through postWithContext whatever its method.
        if (request.getContext() == null) {
            switch (request.getMethod()) {
                case GET:
                    get(request.getPath(), request.getRequestParams(), request.getResponseHandler());
                    break;
                case POST:
                    post(request.getPath(), request.getRequestParams(), request.getResponseHandler());
                default:
                    break;
            }
        } else {
            postWithContext(request.getContext(), request.getPath(), request.getRequestParams(), request.getResponseHandler());
        }
    }

    /**
     * Same GET and POST dispatch as execute, but it always hands the request's context to the
     * library call.
     */
    public static void executeWithContext(BaseRequest request) {
        switch (request.getMethod()) {
            case GET:
                getWithContext(request.getContext(), request.getPath(), request.getRequestParams(), request.getResponseHandler());
                break;
            case POST:
                postWithContext(request.getContext(), request.getPath(), request.getRequestParams(), request.getResponseHandler());
            default:
                break;
        }
    }

    /**
     * The path goes to the client as given, without the KH_ADDRESS prefix, so callers must pass a
     * complete URL.
     */
    public static void executeWX(BaseRequest request) {
        switch (request.getMethod()) {
            case GET:
                client.get(request.getPath(), request.getRequestParams(), request.getResponseHandler());
                break;
            case POST:
                client.post(request.getPath(), request.getRequestParams(), request.getResponseHandler());
            default:
                break;
        }
    }

    /**
     * Latitude and longitude from LocationManager become default headers on every later request
     * until removeHeaders or init clears them.
     */
    public static void addHeaders() {
        client.addHeader("Lat", LocationManager.getLocationManager().getLatitude());
        client.addHeader("Lng", LocationManager.getLocationManager().getLongitude());
        Log.i("Lat", LocationManager.getLocationManager().getLatitude());
        Log.i("Lng", LocationManager.getLocationManager().getLongitude());
    }

    public static void removeHeaders() {
        client.removeHeader("Lat");
        client.removeHeader("Lng");
    }

    private static boolean checkHost(String item, String host) {
        return host.endsWith(item.startsWith("*") ? item.substring(1) : item);
    }
}
