/*
 * Connects the app to one push channel chosen by DeviceUtil.getDeviceType: MiPushClient for 61,
 * the Huawei push agent for 62, and the Getui PushManager for any other value. Incoming payloads
 * go to a PushCallback or become status-bar notifications. init must run first, because it stores
 * the context, server address and alias, builds the HTTP client, starts the channel and applies
 * the saved on/off switch that most other methods rely on. Tag bindings and receipts go to the app
 * server as signed JSON POSTs through uploadMessage. Notifications fire a broadcast to a receiver
 * class whose name is saved through SpUtil.
 */
package com.braletor.upushsdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.braletor.upushsdk.getui.GeTIntentService;
import com.braletor.upushsdk.getui.GeTPushService;
import com.braletor.upushsdk.util.DeviceUtil;
import com.braletor.upushsdk.util.Md5Util;
import com.braletor.upushsdk.util.SpUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送，客户端集成推送功能
 *
 */

public class UPushManager {
    public static final String TAG = "UPushManager";

    /**
     * Created lazily by getInstance; the public constructor still allows separate instances that
     * share none of this state.
     */
    private static UPushManager instance;

    private String tagName;

    private String tagValue;

    private Boolean secure = true;

    private PushCallback callback;

    /**
     * Must be set through setMiCredentials before init, since initXiaomi returns without
     * registering when either is empty.
     */
    private String  miAppId, miAppKey;

    /**
     * Zero makes NotificationHelper fall back to the application icon.
     */
    private int smallIcon = 0;

    private Context context;

    private String alias;

    private String appId;

    /**
     * Holds the device type that initChannel stores; enablePush, disablePush, sendAck and bindTag
     * all read it.
     */
    private int pushChannel;

    private String host;

    private String apiKey;

    private String apiSecret;

    private String port;

    private String defaultTitle = "提示";

    private OkHttpClient okHttpClient;

    public static UPushManager getInstance() {
        if (instance == null) {
            instance = new UPushManager();
        }
        return instance;
    }

    /**
     * Recomputes the device type without touching the stored pushChannel, and returns -1 for a
     * null context.
     */
    public int getPushChannel(Context context) {
        if (context == null) {
            return -1;
        }
        return DeviceUtil.getDeviceType(context);
    }

    /**
     * 获取构造Receiver信息
     */
    private Class<BroadcastReceiver> receiverClass = null;

    public UPushManager() {
    }

    /**
     * 设置空间显示的Icon
     */
    public void setSmallIcon(int icon) {
        this.smallIcon = icon;
    }

    /**
     * 初始化参数
     */
    public void init(Context context, String host, String port,
                     String alias, String appId, String apiKey, String apiSecret) {
        this.context = context;
        this.host = host;
        this.port = port;

        this.alias = alias;
        // A null or empty alias falls back to DeviceUtil.getDeviceId, so server bindings and the
        // Xiaomi alias still carry a device key.
        if (TextUtils.isEmpty(this.alias)) {
            this.alias = DeviceUtil.getDeviceId(context);
        }

        this.appId = appId;

        this.apiKey = apiKey;

        this.apiSecret = apiSecret;

        // uploadMessage needs okHttpClient, so the client is built here before channel setup and
        // before any upload.
        initHttpClient();

        // 初始化通道，并且配置通道参数
        initChannel();
        // 初始化推送配置
        initPushSwitch();
    }

    // 构造签名
    private String buildSignedUrl(String base, String method, String body) {
        StringBuilder sb = new StringBuilder();
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = sign(base, method, ts, body);

        sb.append((this.secure ? "https://" : "http://")).append(this.host)
                .append(":").append(port).append(base).append("?")
                .append("ts=").append(ts).append("&apikey=").append(this.apiKey)

                .append("&sign=").append(sign);

        return sb.toString();
    }

    /**
     * Builds method + path + sorted parameters + body + secret, URL-encodes the result as UTF-8,
     * and hashes it with Md5Util.
     */
    private String sign(String base, String method, String ts, String body) {
        String finalUrl = "";

        String apiKey = this.apiKey;
        String secretKey = this.apiSecret;

        // 参数加入易变化类信息
        List<String> paramList = new ArrayList<String>();
        paramList.add("ts=" + ts);
        paramList.add("apikey=" + apiKey);

        // 按照参数名ASC顺序参与排序
        Collections.sort(paramList);
        //MD5（请求方式+请求路径+请求参数列表[规范后的参数]+请求体+secretKey）
        finalUrl += method + base;
        // After sorting, "apikey=K" comes before "ts=T" because 'a' sorts before 't'. Entries are
        // joined with no separator, giving for example "POST/upush/uploadmessageapikey=Kts=T",
        // which is then followed by the body and the secret.
        for (int i = 0; i < paramList.size(); i++) {
            finalUrl += paramList.get(i);
        }
        finalUrl += body;
        finalUrl += secretKey;

        // 对于需要URL编码的请求做一次编码

        try {
            // Java requires UTF-8 support, so this catch is not reached in practice; if it were,
            // the unencoded string would be hashed.
            finalUrl = URLEncoder.encode(finalUrl, "UTF-8");
        } catch (UnsupportedEncodingException ue) {
            ue.printStackTrace();
        }

        return Md5Util.md5(finalUrl);
    }

    /**
     * 上传绑定
     *
     * @param type 1：绑定，2：回执
     */
    private void uploadMessage(final int type, String message) {
        // The body is {"t":"1" or "2","m":message}, with t sent as a string.
        String base = "/upush/uploadmessage";
        org.json.JSONObject json = new org.json.JSONObject();
        String data = null;
        try {
            // 1：绑定，2：回执
            json.put("t", String.valueOf(type));
            json.put("m", message);

            data = json.toString();
        } catch (JSONException je) {
            je.printStackTrace();
            // An empty body is both signed and sent, so the signature still matches what the
            // server receives.
            data = "";
        }

        String requestUrl = buildSignedUrl(base, "POST", data);

        // enqueue runs the request asynchronously, and both callbacks run on an OkHttp worker
        // thread rather than the caller's thread.
        okHttpClient.newCall(new Request.Builder().url(requestUrl)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only receipt uploads (type 2) log a failure; failures of tag binding
                        // (type 1) are not reported.
                        if (type == 2) {
                            Log.e(TAG, "绑定华为Token错误!");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response httpResponse) throws IOException {
                        // A non-2xx status closes the response and is routed through onFailure as
                        // an "HTTP <code>" IOException.
                        if (!httpResponse.isSuccessful()) {
                            httpResponse.close();
                            onFailure(call, new IOException("HTTP " + httpResponse.code()));
                            return;
                        }
                        String response = httpResponse.body().string();
                        try {
                            JSONObject cJs = new JSONObject(response);
                            // The reply must be JSON with a string errcode; "0" counts as success,
                            // and any other value logs errmsg. A missing key lands in the
                            // JSONException handler.
                            String errCode = cJs.getString("errcode");
                            if ("0".equals(errCode)) {
                                Log.e(TAG, "成功!" + response);
                            } else {
                                String errmsg = cJs.getString("errmsg");
                                Log.e(TAG, "失败!" + errmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化，并且将别名和通道绑定到一起
     */
    private void initChannel() {
        // The channel is fixed here once per init, and every later enable, disable and upload
        // message uses this value.
        pushChannel = DeviceUtil.getDeviceType(context);
        // 61：小米，62：华为，其他：个推
        if (pushChannel == 61) {
            initXiaomi();
        } else if (pushChannel == 62) {
            initHuawei();
        } else {
            initGeTui();
        }
    }

    /**
     * 初始化华为推送
     */
    private void initHuawei() {
        // The token is requested only when DeviceUtil.isHuawei also confirms the device, even
        // though the device type already selected this branch.
        if (DeviceUtil.isHuawei(context)) {
            requestHuaweiToken();
        }
    }

    /**
     * 初始化个推
     */
    private void initGeTui() {
        // Getui is started with its push service first, and then the intent service that receives
        // its messages is registered.
        PushManager.getInstance().initialize(context, GeTPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTIntentService.class);
    }

    /**
     * 初始化推送配置
     */
    private void initPushSwitch() {
        // The first-run marker lives in the "UPushManager" store, while the switches live in
        // "PUSH_SP". On the first run, both switches are saved as true and the marker is set, so
        // later runs keep whatever the user chose.
        Boolean init = SpUtil.getBoolean2("UPushManager", context,
                "PUSHABLE_INIT");
        if (!init) {
            SpUtil.saveBoolean("PUSH_SP", context,
                    "PUSHABLE_STATUS", true);
            SpUtil.saveBoolean(
                    "PUSH_SP",
                    context,
                    "PUSHABLE_TRANS_STATUS",
                    true);
            SpUtil.saveBoolean("UPushManager", context,
                    "PUSHABLE_INIT", true);
        }

        Boolean pushable = SpUtil.getBoolean2("PUSH_SP", context,
                "PUSHABLE_STATUS");
        // Reapplies the saved switch on every init, so a user who disabled push stays disabled
        // after a restart.
        if (pushable) {
            enablePush();
        } else {
            disablePush();
        }
    }

    /**
     * 设置回调接口
     */
    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    /**
     * 是否使用安全链接
     */
    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    /**
     * 打开渠道
     */
    public void enablePush() {
        if (context == null) {
            Log.e("UPushManager", "请初始化基本配置!");
        } else {
            if (pushChannel == 61) {
                MiPushClient.enablePush(context);
            } else if (pushChannel == 62) {
                // Turns on both notification and normal messages, then asks the agent for its push
                // state.
                com.huawei.android.pushagent.api.PushManager.enableReceiveNotifyMsg(context, true);
                com.huawei.android.pushagent.api.PushManager.enableReceiveNormalMsg(context, true);
                com.huawei.android.pushagent.api.PushManager.requestPushState(context);
            } else {
                PushManager.getInstance().turnOnPush(context);
            }

            // The flag is saved only after the channel call, and initPushSwitch reads it on the
            // next init.
            SpUtil.saveBoolean("PUSH_SP", context,
                    "PUSHABLE_STATUS", true);
        }
    }

    /**
     * 是否启用消息推送
     */
    public Boolean isTransEnabled(){
        // Read in dispatchMessage, where it only controls whether background "notification"
        // messages become status-bar notifications.
        return SpUtil.getBoolean2("PUSH_SP", context,
                "PUSHABLE_TRANS_STATUS");
    }

    /**
     * 启用隐式推送
     */
    public void enableTrans(){
        if (context == null) {
            Log.e("UPushManager", "请初始化基本配置!");
        } else {
            SpUtil.saveBoolean("PUSH_SP", context,
                    "PUSHABLE_TRANS_STATUS", true);
        }
    }

    /**
     * 禁用隐式推送
     */
    public void disableTrans(){
        if (context == null) {
            Log.e("UPushManager", "请初始化基本配置!");
        } else {
            SpUtil.saveBoolean("PUSH_SP", context,
                    "PUSHABLE_TRANS_STATUS", false);
        }
    }

    /**
     * 关闭渠道，不在接收消息
     */
    public void disablePush() {
        if (context == null) {
            Log.e("UPushManager", "请初始化基本配置!");
        } else {
            if (pushChannel == 61) {
                MiPushClient.disablePush(context);
            } else if (pushChannel == 62) {
                com.huawei.android.pushagent.api.PushManager.enableReceiveNotifyMsg(context, false);
                com.huawei.android.pushagent.api.PushManager.enableReceiveNormalMsg(context, false);
                com.huawei.android.pushagent.api.PushManager.requestPushState(context);
            } else {
                PushManager.getInstance().turnOffPush(context);
            }

            SpUtil.saveBoolean("PUSH_SP", context,
                    "PUSHABLE_STATUS", false);
        }
    }

    /**
     * 向应用服务器发送回执
     */
    public void reportAck(String rid) {
        sendAck(rid);
    }

    /**
     * The receipt string is "channel/alias/appId/2/rid", for example "61/abc/app1/2/r9".
     */
    private void sendAck(String rid) {
        String message = String.valueOf(pushChannel) + "/" + alias + "/"
                + appId + "/" + 2 + "/" + rid;
        // 1：绑定，2：回执
        uploadMessage(2, message);
    }

    /**
     * 设置Tag，name或value为空时清除Tag
     */
    public void bindTag(final String name, final String value) {
        // Only null clears the tag; empty strings are bound as a tag. Clearing uploads
        // "channel/alias/appId", while binding uploads fields in a different order,
        // "value/name/appId/channel/alias", for example "vip/level/app1/62/abc".
        if (name == null || value == null) {
            String message = String.valueOf(pushChannel) + "/" + alias + "/"
                    + appId;
            this.tagName = null;
            this.tagValue = null;
            // 1：绑定，2：回执
            uploadMessage(1, message);
        } else {
            String message = value + "/" + name + "/" + appId + "/"
                    + pushChannel
                    + "/" + alias;

            this.tagName = name;
            this.tagValue = value;

            // 1：绑定，2：回执
            uploadMessage(1, message);
        }
    }

    public void clearTags() {
        bindTag(null, null);
    }

    /**
     * 绑定别名
     */
    public void bindAlias() {
        // Goes through the Getui PushManager whatever pushChannel is.
        PushManager.getInstance().bindAlias(context, this.alias);
    }

    /**
     * 处理华为接收数据
     */
    public void handleHuaweiMessage(String message) {
        // Expects a JSON array and broadcasts the "info" string of its first object as
        // NOTICE_DATA. An empty array, a null first element or a missing receiver class sends
        // nothing.
        Log.d(TAG, "Receiver" + ((receiverClass != null) ? "存在" : "不存在"));


        if (receiverClass == null) {
            Log.d(TAG, "获取Receiver");
            receiverClass = loadReceiverClass();
        }

        if (receiverClass == null) {
            return;
        }

        Log.d(TAG, message);
        JSONArray array = null;
        try {
            array = new JSONArray(message);
            if (array.length() > 0) {
                JSONObject json = (JSONObject) array.opt(0);
                if (json != null) {
                    String data = json.getString("info");

                    Intent intent = new Intent(context, receiverClass);
                    intent.putExtra("NOTICE_DATA", data);
                    context.sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "华为接收数据解析错误!");
        }

    }

    /**
     * 将小米推送数据广播给配置的Receiver
     */
    public void broadcastMiMessage(Context context, MiPushMessage message) {
        // The Intent uses the context passed in, while loadReceiverClass reads the name through
        // the stored init context.
        Log.d(TAG, "Receiver" + ((receiverClass != null) ? "存在" : "不存在"));

        if (receiverClass == null) {
            Log.d(TAG, "获取Receiver");
            receiverClass = loadReceiverClass();
        }

        if (receiverClass != null && message != null) {
            Log.d(TAG, "小米接收推送数据:" + message.getContent());
            Intent intent = new Intent(context, receiverClass);
            intent.putExtra("NOTICE_DATA", message.getContent());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理小米透传消息
     */
    public void handleMiPassThrough(Context context, MiPushMessage message) {
        if (message != null) {
            // Routes through the singleton rather than this instance, and passes no extra map.
            UPushManager.getInstance()
                    .dispatchMessage(context, message.getContent(), null);

        }

    }

    /**
     * A null payload is dropped without reaching the callback.
     */
    public void handleMessage(Context context, String data) {
        if (data != null) {
            dispatchMessage(context, data, null);
        }
    }

    /**
     * 分发处理信息，如果是后台显示通知栏，如果是前台会调用接口
     */
    public void dispatchMessage(Context context, String data,
                                Map<String, Object> tempMap) {

        // 首先检查当前是否在后台，在后台需要显示通知栏
        boolean inBackground = DeviceUtil.isAppInBackground(context);
        // In the background, onNotificationMessage always fires first. Then a missing or null
        // msgType goes to onMessage, "notification" with trans enabled becomes a status-bar
        // notification, and anything else goes to onMessage. A payload that is not JSON is only
        // logged after onNotificationMessage has already run, so onMessage is never called for it.
        // For example, {"msgType":"notification","title":"Hi"} in the background with trans on
        // gives onNotificationMessage followed by a notification titled "Hi" with the default
        // content.
        if (inBackground) {
            if (callback != null) {
                callback.onNotificationMessage(context, data, tempMap);
            }

            // 创建通知栏
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                if (json.isNull("msgType")) {
                    if (callback != null) {
                        callback.onMessage(context, data, tempMap);
                    }
                } else {
                    String msgType = json.getString("msgType");
                    if ("notification".equals(msgType) && isTransEnabled()) {
                        showNotification(context, data, tempMap);
                    } else {
                        if (callback != null) {
                            callback.onMessage(context, data, tempMap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In the foreground, only onMessage is called and no notification is shown.
            if (callback != null) {
                callback.onMessage(context, data, tempMap);
            }
        }
    }

    /**
     * 显示通知
     */
    private void showNotification(Context context, String data,
                                  Map<String, Object> tempMap) {
        try {
            JSONObject jsonOb = new JSONObject(data);
            String title;
            // A missing, null or empty title falls back to defaultTitle, and the content is
            // handled the same way with its own default text.
            if (jsonOb.isNull("title")) {
                title = getDefaultTitle();
            } else {
                title = jsonOb.getString("title");
                if ("".equals(title)) {
                    title = getDefaultTitle();
                }
            }

            String content;
            if (jsonOb.isNull("content")) {
                content = "您有一条新的消息!";
            } else {
                content = jsonOb.getString("content");
                if ("".equals(content)) {
                    content = "您有一条新的消息!";
                }
            }

            // Uses receiverClass as it is without loading it, so nothing is posted until it has
            // been set or loaded elsewhere.
            if (receiverClass != null) {
                Intent i = new Intent(context, receiverClass);
                i.putExtra("NOTICE_DATA", data);
                if (tempMap != null) {
                    JSONObject datajson = new JSONObject();
                    // A key missing from tempMap leaves that field out, because org.json's put
                    // with a null value removes the name.
                    datajson.put("taskid", tempMap.get("taskid"));
                    datajson.put("messageid", tempMap.get("messageid"));
                    i.putExtra("NOTICE_EXTENSION", datajson.toString());
                }
                NotificationHelper.show(context, title, content, i,
                        getSmallIcon());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * 获取Receiver配置Class
     */
    private Class<BroadcastReceiver> loadReceiverClass() {
        // Reads the saved class name through the stored context. If the class is not found it
        // returns null, and the next handler call tries again.
        String rcStr = SpUtil.getString3("RECEIVER", context,
                "NOTICE_RECEIVER");

        if (!TextUtils.isEmpty(rcStr)) {
            try {
                // An unchecked cast, so a saved name that is not a BroadcastReceiver is not
                // rejected here.
                return (Class<BroadcastReceiver>) Class.forName(rcStr);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 设置Receiver的类
     */
    public void setReceiverClass(Class clazz) {
        // A null class is ignored; init must have run so context is set for saving.
        // The binary name is what loadReceiverClass later passes to Class.forName.
        if (clazz != null) {
            SpUtil.saveString("RECEIVER", context,
                    "NOTICE_RECEIVER", clazz.getName());
            this.receiverClass = clazz;
        }
    }

    /**
     * 初始化小米移动推送
     */
    private void initXiaomi() {
        if (TextUtils.isEmpty(miAppId) || TextUtils.isEmpty(miAppKey)) {
            return;
        }

        // Registration runs only in the main process, while setting the alias and the local
        // notification type runs in every process that calls init.
        if (isMainProcess()) {
            MiPushClient.registerPush(context, miAppId, miAppKey);
        }

        MiPushClient.setAlias(context, alias, null);

        MiPushClient.setLocalNotificationType(context, 0);

    }

    /**
     * 判断是否是主进程
     */
    private boolean isMainProcess() {
        // The main process is taken to be the one whose name equals the package name and whose pid
        // is this process's pid; a null process list returns false.
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = DeviceUtil.getPackageName(context);
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置小米的配置信息
     */
    public void setMiCredentials(String appId, String appKey) {
        this.miAppId = appId;
        this.miAppKey = appKey;
    }

    /**
     * 初始化HttpClient
     */
    private void initHttpClient() {
        // 超时时间均为10秒
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS).build();
    }

    /**
     * 请求华为推送Token
     */
    private void requestHuaweiToken() {
        com.huawei.android.pushagent.api.PushManager.requestToken(context);
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    /**
     * 通知推送状态发生变化
     */
    public void notifyPushStateChanged(Boolean isOn){
        if (callback != null){
            callback.onPushStateChanged(context, isOn);
        }
    }

    /**
     * 处理小米通知消息
     */
    public void handleMiNotificationClick(Context context,
                                          MiPushMessage message) {

        // Only calls the callback: onMessage in the foreground and onNotificationMessage in the
        // background. It builds no notification and sends no broadcast.
        if (message != null){
            boolean inBackground = DeviceUtil.isAppInBackground(context);

            if (!inBackground){
                 String data = message.getContent();

                if (callback != null){
                    callback.onMessage(context, data, null);
                }
            }else{
                String data = message.getContent();
                if (callback != null){
                    callback.onNotificationMessage(context, data, null);
                }
            }
        }


    }
}
