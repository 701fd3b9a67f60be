/*
 * Base for one API call. A subclass fixes the path, the HTTP method and the params, and turns the
 * raw JSON body into its response type. This class builds the loopj response handler that sends
 * the library's callbacks to overridable hooks. Every constructor chains down to the (path,
 * method) one, which stores both values, resets the shared BaseHttpClient headers and builds the
 * handler. The token constructor then adds a "token" param before any param a subclass adds. On
 * start a progress-dialog show event goes to EventBus, and a failure posts a toast with the status
 * code. Success publishes token and location updates before onRequestSuccess runs, and both
 * failure and success end in onRequestFinish, which posts the dismiss event.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.JsonBaseResponse;
import com.jalvirex.mobile.account.open.api.util.BaseHttpClient;
import com.jalvirex.mobile.account.open.event.ProgressDialogDismissEvent;
import com.jalvirex.mobile.account.open.event.ProgressDialogShowEvent;
import com.jalvirex.mobile.account.open.event.ToastShowEvent;
import com.jalvirex.mobile.account.open.event.UpdateLocationEvent;
import com.jalvirex.mobile.account.open.event.UpdateTokenEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public abstract class BaseRequest<T extends JsonBaseResponse> {
    private static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * Built once per instance by the (path, method) constructor, which every other constructor
     * chains to, so it is set by the end of construction; getResponseHandler exposes it.
     */
    private BaseJsonHttpResponseHandler<T> responseHandler;
    Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Each instance gets its own params object, so values added through addParam or the token
     * constructor stay with this request only.
     */
    protected RequestParams requestParams = new RequestParams();

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * Set only in the (path, method) constructor; it is POST unless a subclass passes another
     * method.
     */
    protected HttpMethod method;

    public HttpMethod getMethod() {
        return method;
    }

    protected String path;

    public String getPath() {
        return path;
    }


    /**
     * Get the ResponseHandler
     *
     * @return BaseJsonHttpResponseHandler<T>
     */
    public BaseJsonHttpResponseHandler<T> getResponseHandler() {
        return responseHandler;
    }

    /**
     * constructor
     */
    public BaseRequest() {
        // An empty string is the path, and the path constructor then picks POST.
        this("");

    }

    /**
     * Constructor with path
     *
     * @param path request's path
     */
    public BaseRequest(String path) {
        // POST is the default for every constructor that takes no method.
        this(path, HttpMethod.POST);

    }

    /**
     * constructor with path, method and token
     *
     * @param path   request's path
     * @param method request's method
     * @param token  request's token
     */
    public BaseRequest(String path, HttpMethod method, String token) {
        this(path, method);
        // This put comes after this(path, method), so the token is already in the params before a
        // subclass constructor adds its own.
        this.requestParams.put("token", token);
    }


    /**
     * constructor with path and method
     * <p/>
     * and init the responseHandler
     *
     * @param path   request's path
     * @param method request's method
     */
    public BaseRequest(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
        // These run on every construction, removing and then re-adding headers, in that order.
        // They are static calls, so they act on shared client state, not on this instance.
        BaseHttpClient.removeHeaders();
        BaseHttpClient.addHeaders();
        // The anonymous handler bridges library callbacks to this class's hooks, so subclasses
        // override the onRequest methods instead of the handler.
        responseHandler = new BaseJsonHttpResponseHandler<T>() {

            @Override
            public void onStart() {
                onRequestStart();
            }

            @Override
            public void onCancel() {
                onRequestCanceled();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T t) {
                onRequestFailure(statusCode);

                // The failure hook runs first and the finish hook second, so the status toast is
                // posted before the dismiss event.
                onRequestFinish();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Casting to double makes this a fractional division: 512 of 2048 bytes gives
                // 0.25. A totalSize of 0 yields NaN or Infinity, not an exception.
                BaseRequest.this.onUploadProgress((double) bytesWritten / totalSize);
            }

            /**
             * parse data
             */
            @Override
            protected T parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                // isFailure is ignored, so createResponse parses failure bodies the same way as
                // success bodies.
                return createResponse(rawResponse);
            }

            /**
             * success callback
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
                Log.d(TAG, "response length: " + (rawJsonResponse == null ? 0 : rawJsonResponse.length()));
                // A null body skips the update events and onRequestSuccess and posts a fixed toast
                // text instead; onRequestFinish runs in both branches.
                if (rawJsonResponse != null) {

                    // The token and location events are posted ahead of onRequestSuccess, so they
                    // come before any result event the subclass posts.
                    if (response.getToken() != null) {
                        EventBus.getDefault().post(new UpdateTokenEvent(response.getToken()));
                    }
                    if (response.getLocation() != null) {
                        EventBus.getDefault().post(new UpdateLocationEvent(response.getLocation()));
                    }
                    onRequestSuccess(response);
                } else {
                    EventBus.getDefault().post(new ToastShowEvent("数据解析失败"));
                }
                onRequestFinish();
            }
        };
    }

    /**
     * request failure callback
     *
     * @param statusCode http status code
     */
    public void onRequestFailure(int statusCode) {
        // The fixed toast text ends with the status code filled in by %d, so a 500 status shows
        // 500 at the end of the message.
        EventBus.getDefault().post(new ToastShowEvent(String.format("请检查网络链接,错误代码：%d", statusCode)));
    }

    /**
     * request start callback
     */
    public void onRequestStart() {
        // A subclass that overrides this without calling super posts no show event.
        EventBus.getDefault().post(new ProgressDialogShowEvent());
    }

    /**
     * request cancel callback
     */
    public void onRequestCanceled() {
    }

    /**
     * upload progress callback
     */
    public void onUploadProgress(double progress) {
    }

    /**
     * request finish callback
     */
    public void onRequestFinish() {
        // Success and failure both call this; the cancel callback does not. An override that skips
        // super leaves the dialog from onRequestStart without its dismiss event.
        EventBus.getDefault().post(new ProgressDialogDismissEvent());
    }


    /**
     * request success callback
     *
     * @param t T extends JsonBaseResponse
     */
    public abstract void onRequestSuccess(T t);

    /**
     * create T extends JsonBaseResponse
     *
     * @param jsonContent raw json content
     * @return T
     */
    public abstract T createResponse(String jsonContent);

    /**
     * add parm to request
     *
     * @param key   param's key
     * @param value param's value
     */
    public void addParam(String key, Object value) {
        // The value is stored under key in this instance's params; putting the same key again
        // replaces the earlier value.
        requestParams.put(key, value);
    }
}
