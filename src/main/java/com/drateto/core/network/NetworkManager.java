/*
 * Connects the quote client to its servers over HTTP and TCP. Each GET request is built by get,
 * queued under its key and run on ThreadPoolManager. On codes -5 and 307 its callback retries on
 * another server while a network is up; on 401 it holds the request while one RegisterRequest
 * runs, after which flsuhQueue replays the held requests with the new token. For TCP,
 * CreateConnect builds a Shanghai Ds2 stream and, at info level "2" with two distinct addresses, a
 * Shenzhen one, and attaches status listeners that resubscribe from subscribeMap or
 * subscribeMap_SZ after each successful connect and reconnect after losses. Stream messages are
 * posted to mHandler, turned into QuoteItem and order-queue lists by messageParser and handed to
 * the IPush receiver. The constructor is private, so all of this state is reached through the
 * single instance from getInstance.
 */
package com.drateto.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.parser.TcpParser;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StringUtil;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * State is split: the subscription maps, connection flags, reconnect counters, level map and the
 * push and level listeners are static, while queue, authStatus, mHandler, the two Ds2 streams and
 * the cached status listeners belong to the instance, so anything that touches the latter must go
 * through the object returned by getInstance.
 */
public class NetworkManager {
    /**
     * Single receiver of parsed quotes for the whole process; setIPush replaces it, and while it
     * is null messageParser still parses each message but delivers nothing.
     */
    private static IPush push;
    /**
     * Static receiver of level changes, set by SetInfoLevelListener; SetInfoLevelStatusMap calls
     * it only when the stored level of a market differs from the new one.
     */
    private static IInfoLevelListener mInfoLevelListener;

    /**
     * onChanged gets the market key that was passed to SetInfoLevelStatusMap, such as sh, sz or
     * hk, and the level string now stored for it.
     */
    public interface IInfoLevelListener {
        void onChanged(String markei, String status);
    }

    /**
     * 推送股票数据回调接口
     */
    public interface IPush {
        /**
         * Called by messageParser on the thread of mHandler with one parsed quote; the sell order
         * queue is the second argument and the buy queue the third, and a list stays empty when
         * the message carried no os or bs field.
         */
        void push(QuoteItem item, ArrayList<OrderQuantityItem> sellItems, ArrayList<OrderQuantityItem> bidItem);
    }

    /**
     * 鉴权成功
     */
    public static final int AUTH_OK = 0;
    /**
     * 正在鉴权过程
     */
    public static final int AUTH_PROCESS = 1;
    /**
     * 鉴权失败
     */
    public static final int AUTH_FAIL = 2;
    /**
     * 某key在权限加密之后的 所有市场 及 所有市场交易信息
     */
    public static final String ALL_MARKET_INFO = "All_MarketInfo";
    /**
     * 鉴权加密的 token
     */
    public static final String TOKEN = "Token";
    /**
     * 所有服务器列表
     */
    public static final String ALL_SERVER_IP = "All_ServerIP";
    /**
     * 市场类型 沪
     */
    public static final String SH = "sh";
    /**
     * 市场类型 深
     */
    public static final String SZ = "sz";
    /**
     * 港股
     */
    public static final String HK = "hk";
    /**
     * infolevel
     */
    public static final String LEVEL1 = "level1";
    /**
     * LEVEL1 and LEVEL2 are the values kept per market in mInfoLevelStatusMap; getInstance starts
     * sh, sz and hk at LEVEL2, and CreateConnect lowers sh or sz to LEVEL1 when its level-2 TCP
     * address is empty.
     */
    public static final String LEVEL2 = "level2";
    private static final String TAG = NetworkManager.class.getSimpleName();
    private static boolean isFirst = true;
    /**
     * Volatile so that the double-checked locking in getInstance publishes the manager only after
     * its constructor and setup steps have finished; without it another thread could see a
     * non-null instance whose queue is still null.
     */
    private static volatile NetworkManager instance = null;

    /**
     * 存储请求信息的 队列, 解决返回数据一致性问题
     */
    public Hashtable<String, Runnable> queue;

    private static Handler handler = new Handler();

    /**
     * Private, so getInstance is the only place a manager is made; the constructor itself leaves
     * queue null until getInstance fills it.
     */
    private NetworkManager() {
    }

    /**
     * Creates the one manager on first use. The unsynchronized check skips the lock once instance
     * is set; the second check under the class lock stops two threads that both saw null from each
     * building a manager.
     */
    public static NetworkManager getInstance() {
        if (null == instance) {
            synchronized (NetworkManager.class) {
                if (null == instance) {
                    // Built and set up in a local first and only then stored in instance, so no
                    // caller can get a manager whose queue or authStatus is not yet set.
                    NetworkManager manager = new NetworkManager();
                    manager.queue = new Hashtable<>();
                    // Each seeded market starts at LEVEL2; SetInfoLevelStatusMap later reads these
                    // keys with get, so sh, sz and hk must be present before any level change.
                    mInfoLevelStatusMap.put(SH, LEVEL2);
                    mInfoLevelStatusMap.put(SZ, LEVEL2);
                    mInfoLevelStatusMap.put(HK, LEVEL2);
                    // Starting at AUTH_OK lets the first get calls run at once instead of being
                    // held as they are under AUTH_FAIL.
                    manager.authStatus = AUTH_OK;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 标识是否处在鉴权过程中
     */
    public int authStatus;

    /**
     * Lock for the test-and-set of authStatus in isAuthProcess only; the other writes to
     * authStatus happen outside it.
     */
    private static Object synAuthStatus = new Object();

    /**
     * 如果没有鉴权过程，则开始鉴权并返回未鉴权过程的状态
     *
     * @return 鉴权状态
     */
    private boolean isAuthProcess() {
        // Returns true when a registration is already running, and false only to the caller that
        // moved authStatus to AUTH_PROCESS. For example, with authStatus at AUTH_OK the first
        // caller gets false and sets AUTH_PROCESS, and a second caller arriving before the
        // register result gets true.
        boolean status = true;
        // The outer test skips the lock while a registration runs; the test is repeated inside the
        // lock because another thread may have claimed the registration between the two checks.
        if (authStatus != AUTH_PROCESS) {
            synchronized (synAuthStatus) {
                if (authStatus != AUTH_PROCESS) {
                    authStatus = AUTH_PROCESS;
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * 鉴权成功后，用新的token重新执行等待中的HTTP请求
     */
    private void flsuhQueue() {
        // Every queue entry is cast to DratetoHttpGet, so only get() may put entries in queue. Only
        // entries flagged as waiting are replayed; requests already in flight are left alone. The
        // waiting flag is cleared before execute, so a later flush does not submit the same
        // request again.
        if (queue != null && queue.size() > 0) { // 若不为空
            // Hashtable enumerations are not fail-fast, so callbacks on pool threads that remove
            // entries while this loop runs do not make it throw.
            Enumeration<Runnable> values = queue.elements(); // 获取队列Runable表的成员
            while (values.hasMoreElements()) { // 对于其中每个Runable成员
                Runnable runnable = values.nextElement(); // 获取其中的一个成员
                DratetoHttpGet httpGet = ((DratetoHttpGet) runnable);
                if (httpGet.waiting()) {
                    httpGet.setQueueStatus(false);
                    // The token header is overwritten inside the header array held by the
                    // request's params, so the replay below sends the current AppInfo.token; the
                    // loop stops at the first header whose name matches HeaderType.TOKEN ignoring
                    // case, and a request with no such header is replayed unchanged.
                    String[][] headers = httpGet.getDratetoHttpParams().headers; // 获取成员的 headers 参数
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i][0].equalsIgnoreCase(HeaderType.TOKEN)) // 对于其中的 Token 字段
                        {
                            headers[i][1] = AppInfo.token; // 把token字段内容设为 String token 变量的值
                            break;
                        }
                    }
                    // The replayed request keeps its entry in queue, so its callback still finds
                    // the entry and delivers the result.
                    ThreadPoolManager.execute(runnable); // 添加了新的token后,执行http请求
                }
            }
        }
    }

    /**
     * 判读网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // request permission:android.permission.ACCESS_NETWORK_STATE
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts here as
        // unavailable.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        return (netinfo != null && true == netinfo.isAvailable() && true == netinfo.isConnected());
    }


    /**
     * 发起HTTP GET请求，鉴权未完成时先放入等待队列
     *
     * @return 请求的key
     */
    public String get(DratetoHttpParams params, String v) {

        // Returns the request key, which cancel accepts, or null when no server address was found.
        // The key is returned both when the request runs at once and when it is held under
        // AUTH_FAIL.
        String objID = null;
        Network network = Network.getInstance();
        String serverType;
        // Ping and echo requests use params.serverType itself as the address and skip the lookup;
        // every other api is resolved by Network.getServerIP from the server type and the version
        // string v.
        if (params.api.equals("/v1/service/ping") || params.api.equals("/v1/service/echo")) {
            serverType = params.serverType;
        } else {
            serverType = network.getServerIP(params.serverType, v);
        }

        L.i(TAG, "NetworkManager: get: [dratetoHttpParams, version]=" + serverType);
        // With no address the caller hears code -1006 right away, and nothing is queued or
        // executed.
        if (serverType == null) //【没有获取到站点IP】
        {
            params.requestCallback.exception(-1006, "未获取到站点信息"); // 返回错请请求
            return null;
        } else  //【获取到站点IP&TCP】
        {
            // Queued before the callback is set and before execution, so a result coming back on a
            // pool thread finds the entry; a request removed from queue by cancel or clear has its
            // later successes dropped by the callbacks below.
            DratetoHttpGet get = new DratetoHttpGet(params);
            queue.put(get.getKey(), get);
            params.ip = serverType;
            // maxReconnectCount is the number of addresses known for the server type and
            // reconnectCount starts at 1; the exception path below raises reconnectCount by one
            // for each retry on a new server.
            params.maxReconnectCount = network.getServerIPSize(params.serverType);
            params.reconnectCount = 1;// 用于统计重连次数
            // Callback for this request; it looks the request up in queue by data.key rather than
            // using get directly, so what it does depends on the entry still being queued.
            params.callback = new IHttpCallback() {
                @Override
                public void callback(HttpData data) { // 请求成功回调函数
                    // Records which address answered, read from params.ip, which the exception
                    // path may have moved to a later server.
                    data.requestIp = params.ip;
                    // Removing the entry before delivering means a second success for the same key
                    // finds nothing and is ignored.
                    Runnable runnable = queue.get(data.key); // 获取当前请求实例到 runnable
                    if (runnable != null) { // 判断当前请求是否为空
                        queue.remove(data.key); // 删除请求
                        Network network=Network.getInstance();
                        DratetoHttpGet httpGet = (DratetoHttpGet) runnable;
                        DratetoHttpParams httpParams = httpGet.getDratetoHttpParams();
                        if(AppInfo.infoLevel.equals("2")){
                            if(httpGet.getDratetoHttpParams().serverType.equals(SH)
                                    ||httpGet.getDratetoHttpParams().serverType.equals("shl2")){
                                if(network!=null){
                                    if(network.server!=null) {
                                        String[] strings=network.server.get("shl2");
                                        if(strings!=null&&strings.length>0) {

                                        }

                                    }
                                }
                            }else if(httpGet.getDratetoHttpParams().serverType.equals(HK)
                                    ||httpGet.getDratetoHttpParams().serverType.equals("hkl2")){
                                if(network!=null){
                                    if(network.server!=null) {
                                        String[] strings=network.server.get("hkl2");
                                        if(strings!=null&&strings.length>0) {

                                        }

                                    }
                                }
                            }else if(httpGet.getDratetoHttpParams().serverType.equals(SZ)
                                    ||httpGet.getDratetoHttpParams().serverType.equals("szl2")){
                                if(network!=null){
                                    if(network.server!=null) {
                                        String[] strings=network.server.get("szl2");
                                        if(strings!=null&&strings.length>0) {

                                        }
                                    }
                                }

                            }
                        }
                        // Delivers to the requestCallback held in the params of the queued
                        // request.
                        httpParams.requestCallback.callback(data); // 回调
                    }
                }

                @Override
                public void exception(HttpData data) {
                    // Errors, like successes, are handled only for requests still in queue, except
                    // echo requests, which are handled first and reported even when their entry is
                    // gone.
                    Runnable runnable = queue.get(data.key); // 获取当前请求实例到 runnable
                    if (params.api.equals("/v1/service/echo")) {
                        queue.remove(data.key); // 删除请求
                        params.requestCallback.exception(data.code, data.message);
                    } else if (runnable != null) {
                        // Only -5, 307 and 401 lead to a retry or a hold; any other code removes
                        // the request and reports it in the final branch.
                        DratetoHttpGet httpGet = ((DratetoHttpGet) runnable);
                        DratetoHttpParams httpParams = httpGet.getDratetoHttpParams();
                        // With a network up, -5 and 307 switch to another server and retry; with
                        // no network the request cannot be retried anywhere, so all pending
                        // requests are dropped.
                        if (data.code == -5 // 请求异常状态码
                                || data.code == 307) {// 请求数过多的异常状态码
                            //【异常返回:如果 返回网络异常或请求次数多 则调用Network类:修改对应连接】
                            if (isNetworkAvailable(Network.context)) {
                                String serverType = httpParams.ip;
                                //【解析 ip, 拿到版本号】
                                String version = serverType.substring(serverType.indexOf("/v") + 1);
                                // A ping error is reported to the caller, but the request still
                                // goes on to the server switch and retry below.
                                if (httpParams.api.equals("/v1/service/ping")) {
                                    data.requestCallback.exception(data.code, data.message);
                                }
                                // changeServerIP is told which type and address failed before
                                // getServerIP is asked again, so the lookup that follows can
                                // return a different address for the same version.
                                Network.getInstance().changeServerIP(httpParams.serverType, httpParams.ip, data); // 异常时，通知修改ip地址
                                serverType = Network.getInstance().getServerIP(httpParams.serverType, version); // 获取修改后的ip地址
                                if (serverType != null) {
                                    // 只有在 serverType 不为 null 时才执行增加连接数以及后续操作
                                    httpParams.ip = serverType; // 传入基础的 ip地址
                                    // The new address is written into the params of the queued
                                    // request before it is resubmitted, so the same runnable runs
                                    // again against that address.
                                    httpParams.reconnectCount++; // 连接数加 1
                                    ThreadPoolManager.execute(runnable); // 修改ip后,再次执行网络请求
                                }
                            } else {
                                // Clears every queued GET and every pooled task, not only this
                                // request, then reports this one error; later results for the
                                // other dropped requests are ignored because their entries are
                                // gone.
                                queue.clear(); // 删除请求
                                ThreadPoolManager.clearQueue();
                                data.requestCallback.exception(data.code, data.message);
                            }
                        } else if (data.code == 401) //鉴权401
                        {
                            // A 401 marks this request as waiting and leaves it in the queue. Only
                            // the caller that wins isAuthProcess clears the cached token, server
                            // list and market info and sends a new RegisterRequest; any other 401
                            // just waits for the replay. authStatus stays AUTH_PROCESS while the
                            // register request runs, so later 401s do not register again; get
                            // calls made meanwhile, the register's own among them, still run.
                            httpGet.setQueueStatus(true);
                            //【Client 401 鉴权失败:如果鉴权失败:则判断当前是否是鉴权中】
                            if (!isAuthProcess()) // 如果当前鉴权状态不为 AUTH_PROGRESS, 则该函数代表获取了锁并使 authStatus 变成 AUTH_PROCESS
                            {
                                //【重新鉴权】
                                authStatus = AUTH_PROCESS;
                                //【清空所有 sharedPreferences】
                                Network.context.getSharedPreferences(TOKEN, Context.MODE_PRIVATE).edit().clear().apply();
                                // apply updates each cleared preferences file in memory at once
                                // and writes it to disk in the background, so the RegisterRequest
                                // sent next does not wait on the disk.
                                Network.context.getSharedPreferences(ALL_SERVER_IP, Context.MODE_PRIVATE).edit().clear().apply();
                                Network.context.getSharedPreferences(ALL_MARKET_INFO, Context.MODE_PRIVATE).edit().clear().apply();
                                //【reregister】
                                new RegisterRequest().send(AppInfo.appKey, AppInfo.infoLevel, Network.context, new IResponseCallback() {
                                    @Override
                                    public void callback(Response response) { // 站点请求返回成功的回调
                                        // authStatus is set back to AUTH_OK before the replay, so
                                        // a replayed request that gets another 401 can claim
                                        // isAuthProcess and start a new registration.
                                        authStatus = AUTH_OK; // 设置标志位
                                        flsuhQueue();  // 刷新之前的请求队列
                                    }

                                    @Override
                                    public void exception(int code, String message) {
                                        // On failure the waiting requests stay in queue with their
                                        // flag set. Later get calls are also held, since
                                        // authStatus is AUTH_FAIL.
                                        authStatus = AUTH_FAIL;
                                    }
                                });
                            }
                        } else {
                            // Any other code ends the request: it leaves queue and the caller gets
                            // the code and message.
                            queue.remove(data.key); // 删除请求
                            httpParams.requestCallback.exception(data.code, data.message); // 返回错误请求
                        }
                    }
                }
            };
            //【当前鉴权失败】
            if (authStatus == AUTH_FAIL && !"echo".equals(params.serverType)) {
                // 本 HttpGet 等待鉴权完成后再重新发起请求
                get.setQueueStatus(true);
                // The held request is queued but not executed; it runs only when a later
                // successful registration calls flsuhQueue, and the returned key lets the caller
                // cancel it meanwhile. Requests whose serverType is echo are never held.
                objID = get.getKey();
                L.i(TAG, "NetworkManager: get: AUTH_OK:" + authStatus);
            } else {
                //【执行http请求】
                L.i(TAG, "NetworkManager: get: ThreadPoolManager.execute--->serverType:" + params.serverType);
                // A request sent while a registration runs carries whatever token its headers hold
                // and, on a 401, is held in the same way as the one that started the registration.
                ThreadPoolManager.execute(get);
                objID = get.getKey();
            }
        }
        return objID;

    }

    /**
     * Same as get with version v1.
     */
    public String get(final DratetoHttpParams params) {
        return get(params, "v1");
    }

    /**
     * Resolves the server address for version v2 instead of v1.
     */
    public String getV2(DratetoHttpParams params) {
        return get(params, "v2");
    }

    /**
     * POST requests bypass queue: they are never held, replayed after a 401 or removable by
     * cancel, and on a missing address this returns null without calling requestCallback, unlike
     * get.
     */
    public String post(DratetoHttpParams params) {
        String objID = null;
        Network network = Network.getInstance();
        // The one-argument getServerIP overload is used, so no version string is passed as in get.
        String serverType = network.getServerIP(params.serverType);
        if (serverType == null) {
            return null;
        } else {
            params.maxReconnectCount = network.getServerIPSize(params.serverType);
            params.reconnectCount = 1;
            params.ip = serverType;
            // Both results go straight to data.requestCallback with no retry, server switch or
            // re-registration.
            params.callback = new IHttpCallback() {
                @Override
                public void callback(HttpData data) {
                    data.requestCallback.callback(data);
                }

                @Override
                public void exception(HttpData data) {
                    data.requestCallback.exception(data.code, data.message);
                }
            };
            DratetoHttpPost request = new DratetoHttpPost(params);
            ThreadPoolManager.execute(request);
            objID = request.getKey();
        }
        return objID;
    }

    /**
     * Removes the request from queue and from the thread pool's queue; with the entry gone, its
     * success callback drops any result still arriving. Returns true whether or not the key was
     * found, including for POST keys, which are never in queue.
     */
    public boolean cancel(String objID) {
        Runnable runnable = queue.remove(objID);
        if (runnable != null) {
            ThreadPoolManager.removeQueue(runnable);
        }
        return true;
    }

    /**
     * Drops every queued GET and pooled task at once; results still arriving for them are ignored
     * by the queue checks in the callbacks.
     */
    public void clear() {
        queue.clear();
        ThreadPoolManager.clearQueue();
    }

    /**
     * Infolevel2时，数据库存放所有市场的Infolevel1/2类型
     * Infolevel1时，数据库存放上证的Infolevel1类型
     */
    private static ConcurrentMap<String, String> mInfoLevelStatusMap = new ConcurrentHashMap<String, String>();

    /**
     * Returns the live static map itself, so a caller's writes change the levels seen by
     * getInfoLevelStatus and SetInfoLevelStatusMap.
     */
    public ConcurrentMap<String, String> GetInfoLevelStatusMap() {
        return mInfoLevelStatusMap;
    }

    /**
     * Created with the no-argument Handler constructor when the manager is built, so handleMessage
     * runs on the looper of the thread that first calls getInstance, and that thread needs a
     * Looper. Posting through it moves all quote parsing and every IPush call onto that one
     * thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // what 1 comes from the Shanghai listeners and 2 from the Shenzhen ones; both carry a
            // map of topic to stock and are parsed the same way, and any other what only reaches
            // the superclass.
            if (msg.what == 1) {
                ConcurrentHashMap<String, TcpParser.Stock> map = (ConcurrentHashMap<String, TcpParser.Stock>) msg.obj;
                messageParser(map);
            } else if (msg.what == 2) {
                ConcurrentHashMap<String, TcpParser.Stock> map = (ConcurrentHashMap<String, TcpParser.Stock>) msg.obj;
                messageParser(map);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 上证
     */
    public Ds2 mDs2;
    /**
     * 深证
     */
    public Ds2 mDs2_SZ;

    /**
     * Set by TcpDisConnect and cleared by subscribe. While set, every listener's connectionLose
     * skips reconnecting, and onConnect treats a failed connect as expected and calls neither
     * shConnectFail nor szConnectFail.
     */
    private static boolean isDoingDisConn = false;
    /**
     * Fixed at false; it gates the TCPLog output and also picks between the two branches of
     * subscribe, which make the same calls and differ only in logging.
     */
    private static boolean isDebug = false;

    /**
     * The flags are set before any disconnect call, so listener callbacks fired by the disconnect
     * already see an intentional disconnect; isConnecting and isSZConnecting are cleared so the
     * next subscribe starts a fresh connect.
     */
    public void TcpDisConnect() {

        isDiconnecting = true;// 标识上海用户主动断开连接
        isSZDisConnecting = true;// 标识深证用户主动断开连接
        isDoingDisConn = true;
        isSZConnecting = false;
        isConnecting = false;

        // If mDs2 is null, or mDs2_SZ is null at level "2", the call throws and the catch prints
        // it; the flags set above stay set.
        try {
            mDs2.disConnect();
            // The Shenzhen stream is built only at level "2", so it is disconnected only then.
            if (AppInfo.infoLevel.equals("2")) {
                mDs2_SZ.disConnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Codes sent to the Shanghai stream, keyed by full code with the text after the last dot as
     * value; at level "1", and when both level-2 markets share one TCP address, it also holds
     * Shenzhen codes. Listeners resend its keys after every successful connect, so a code stays
     * subscribed across reconnects until unsubscribe removes it.
     */
    private static ConcurrentMap<String, String> subscribeMap = new ConcurrentHashMap<>();
    /**
     * Shenzhen codes for the separate Shenzhen stream, used only at level "2" while the two
     * markets have different TCP addresses.
     */
    private static ConcurrentMap<String, String> subscribeMap_SZ = new ConcurrentHashMap<>();

    /**
     * Builds or updates the Ds2 objects through CreateConnect but opens no connection; callers
     * follow it with connect or connectTcpChangeLevel. Exceptions from CreateConnect are printed
     * and swallowed.
     */
    public void TcpConnect() {

        try {
            CreateConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户断开 ds2的标志位
     */
    private static boolean isDiconnecting = false;
    /**
     * Set by TcpDisConnect and before a Shenzhen server switch in szConnectFail, and cleared by
     * onDisconnect of the Shenzhen listeners, as isDiconnecting is for Shanghai.
     */
    private static boolean isSZDisConnecting = false;

    /**
     * 是否正在连接
     */
    public static boolean isConnecting = false;
    /**
     * isConnecting and isSZConnecting are set when a connect is started and cleared by the
     * listener's onConnect; subscribe checks them so it does not start a second connect on a
     * stream whose first one has not reported yet.
     */
    public static boolean isSZConnecting = false;

    /**
     * Count of Shanghai reconnect attempts since the last successful resubscribe; connectionLose
     * with a network up and shConnectFail raise it, a successful resubscribe clears it, and
     * shConnectFail switches server once it exceeds 1.
     */
    private static int mSHTcpReconnect = 0;
    /**
     * The Shenzhen counterpart, used by szConnectFail and the Shenzhen listeners in the same way.
     */
    private static int mSZTcpReconnect = 0;

    /**
     * Each is created once by the factory methods below and reused, so a Ds2 built anew by
     * CreateConnect gets the same listener object as the one it replaced.
     */
    Ds2.StatusListener shDs2L1;
    Ds2.StatusListener shDs2L2;
    Ds2.StatusListener szDs2L1;
    Ds2.StatusListener szDs2L2;

    /**
     * Chooses the streams for AppInfo.infoLevel and attaches listeners; it builds and disconnects
     * Ds2 objects but calls connect on none. At level "2" a missing Shanghai or Shenzhen TCP
     * address lowers that market to LEVEL1 and returns before anything is built or attached.
     */
    private void CreateConnect() {

        if (AppInfo.infoLevel.equals("2")) {
            String mTcpasi = Network.getInstance().getServerIP("tcpshl2");
            String mTcpsz = Network.getInstance().getServerIP("tcpszl2");

            //create sh data source
            if (TextUtils.isEmpty(mTcpasi)) {
                // SetInfoLevelStatusMap calls TcpConnect, and so this method, when a level
                // changes. Traced with an empty tcpshl2 address and sh at LEVEL2: sh becomes
                // LEVEL1 and CreateConnect runs again, finds the address still empty and calls
                // SetInfoLevelStatusMap with LEVEL1 once more; that finds the level unchanged and
                // returns, and the outer call goes on to connectTcpChangeLevel and the listener.
                SetInfoLevelStatusMap("sh", LEVEL1);
                return;
            }
            if (TextUtils.isEmpty(mTcpsz)) {
                SetInfoLevelStatusMap("sz", LEVEL1);
                return;
            }
            // A changed Shenzhen address disconnects the old stream first; the replacement is
            // built further down only when the markets use separate addresses.
            if (mDs2_SZ != null && !Network.isL2AndOneline) {
                if (!mDs2_SZ.getmTcpAddres().equals(mTcpsz)) {
                    mDs2_SZ.disConnect();//tcp地址变动需要重新建立连接
                }
            }
            if (mDs2 != null) {
                if (!mDs2.getmTcpAddres().equals(mTcpasi)) {
                    mDs2.disConnect();//tcp地址变动需要重新建立连接
                }
            }


            // Equal Shanghai and Shenzhen TCP addresses mean one stream serves both, so every
            // Shenzhen code is copied into subscribeMap and no Shenzhen stream is built or given a
            // listener.
            if (!StringUtil.isEmpty(mTcpasi) && !StringUtil.isEmpty(mTcpsz)
                    && mTcpsz.equals(mTcpasi)) {
                Network.isL2AndOneline = true;
                for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                    subscribeMap.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            } else {
                // With separate addresses, entries whose key and value both match subscribeMap_SZ
                // are removed from subscribeMap, and codes in subscribeMap ending in sz are copied
                // into subscribeMap_SZ.
                Network.isL2AndOneline = false;
                for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                    subscribeMap.remove(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
                for (Map.Entry<String, String> stringStringEntry : subscribeMap.entrySet()) {
                    if (stringStringEntry.getKey().endsWith(SZ)) {
                        subscribeMap_SZ.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                }
                //create sz data source
                if (mDs2_SZ == null) {
                    // The Shenzhen stream is built from the level-2 HTTP address with /quote
                    // appended, its TCP address and the current token, and initType names it szl2;
                    // an existing stream is replaced only when its TCP address changed, so a new
                    // token alone does not rebuild it.
                    mDs2_SZ = new Ds2(Network.getInstance().getServerIP("szl2", "v2") + "/quote",
                            mTcpsz, AppInfo.token);
                    mDs2_SZ.initType("szl2");
                } else {
                    if (!mDs2_SZ.getmTcpAddres().equals(mTcpsz)) {
                        mDs2_SZ = new Ds2(Network.getInstance().getServerIP("szl2", "v2") + "/quote",
                                mTcpsz, AppInfo.token);
                        mDs2_SZ.initType("szl2");
                    }
                }
            }


            // The same build rule for the Shanghai stream, typed shl2.
            if (mDs2 == null) {
                mDs2 = new Ds2(Network.getInstance().getServerIP("shl2", "v2") + "/quote",
                        mTcpasi, AppInfo.token);
                mDs2.initType("shl2");
            } else {
                if (!mDs2.getmTcpAddres().equals(mTcpasi)) {
                    mDs2 = new Ds2(Network.getInstance().getServerIP("shl2", "v2") + "/quote",
                            mTcpasi, AppInfo.token);
                    mDs2.initType("shl2");
                }
            }
            if (isDebug)
                Log.e("TCPLog", "******SHL2连线站点******HTTP: " + Network.getInstance().getServerIP("shl2", "v2") + "/quote" +
                        "*****TCP: " + Network.getInstance().getServerIP("tcpshl2"));

            if (isDebug)
                Log.e("TCPLog", "******SZL2连线站点******HTTP: " + Network.getInstance().getServerIP("szl2", "v2") + "/quote" +
                        "*****TCP: " + Network.getInstance().getServerIP("tcpszl2"));
        } else if (AppInfo.infoLevel.equals("1")) {

            // At level "1" the Shanghai stream is rebuilt whenever it is missing or not connected,
            // disconnecting the old one first, so each call while disconnected replaces the
            // object.
            if (mDs2 == null || !mDs2.isConnected()) {
                if (mDs2 != null) {
                    mDs2.disConnect();
                }
                mDs2 = new Ds2(Network.getInstance().getServerIP("sh", "v2") + "/quote",
                        Network.getInstance().getServerIP("tcpsh"), AppInfo.token);
                mDs2.initType("sh");
            }
            if (isDebug)
                Log.e("TCPLog", "******SH连线站点******HTTP: " + Network.getInstance().getServerIP("sh", "v2") + "/quote" +
                        "*****TCP: " + Network.getInstance().getServerIP("tcpsh"));
        }

        // Network.isInfoLevel2 picks the level-2 or level-1 listener set; the Shenzhen stream gets
        // one only at level "2" with separate addresses, the only case in which this method builds
        // it.
        if (Network.isInfoLevel2) {
            mDs2.setOnStatusListener(shDs2L2());
            if (AppInfo.infoLevel.equals("2") && !Network.isL2AndOneline) {
                mDs2_SZ.setOnStatusListener(szDs2L2());
            }
        } else if (!Network.isInfoLevel2) {
            mDs2.setOnStatusListener(shDs2L1());
            if (AppInfo.infoLevel.equals("2") && !Network.isL2AndOneline) {
                mDs2_SZ.setOnStatusListener(szDs2L1());
            }
        }
    }

    /**
     * Level-1 listener for the Shanghai stream, made once and cached in shDs2L1; it parses stream
     * data only while Network.isInfoLevel2 is false.
     */
    private Ds2.StatusListener shDs2L1() {
        if (shDs2L1 != null) {
            return shDs2L1;
        } else {
            shDs2L1 = new Ds2.StatusListener() {
                @Override
                public void onSubscribe(boolean success) {

                }

                @Override
                public void onDisconnect() {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2:level1--------onDisconnect------------");
                    // Clears the flag set by TcpDisConnect or by the server switch in
                    // shConnectFail once the stream reports it is down.
                    isDiconnecting = false;
                }

                @Override
                public void onConnect(boolean success) {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2:level1--------onConnect-----------isSuccess--" + success);
                    // A success, or any result during an intentional disconnect, ends the pending
                    // connect; only a real success resends the subscriptions, and a failure
                    // outside an intentional disconnect goes to shConnectFail.
                    if (success || isDoingDisConn) {//如果主动断开连接不进行shConnectFail();
                        isConnecting = false;

                        if (success) {//连接成功
                            // Every subscribed code is resent, not only new ones: keys a.sh and
                            // b.sh are joined into a.sh,b.sh, and split back into the array {a.sh,
                            // b.sh}, since split drops the trailing empty string.
                            if (subscribeMap != null && !subscribeMap.isEmpty() && subscribeMap.size() > 0) {
                                String subscribeShArray = "";
                                for (Map.Entry<String, String> stringStringEntry : subscribeMap.entrySet()) {
                                    subscribeShArray += stringStringEntry.getKey() + ",";
                                }
                                String[] subscribeArray = subscribeShArray.split(",");//sh连上成功后再次调用
                                // tempSubscribeArray only feeds the debug log.
                                String tempSubscribeArray = "";
                                for (int i = 0; i < subscribeArray.length; i++) {
                                    tempSubscribeArray += subscribeArray[i] + ",";
                                }
                                if (isDebug)
                                    Log.e("TCPLog", "----mDs2:level1--------onConnect:mDs2.subscribe---- " + tempSubscribeArray);
                                // The subscribe call is handed to TCPThreadPoolManager instead of
                                // running inside the status callback; its errors are printed.
                                TCPThreadPoolManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mDs2.subscribe(subscribeArray, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // A successful connect resets the Shanghai count, so the server
                                // switch in shConnectFail starts counting afresh.
                                mSHTcpReconnect = 0;
                                for (int i = 0; i < subscribeArray.length; i++) {
                                    // The value stored with a code is its text after the last dot;
                                    // a code with no dot stores the whole code, since lastIndexOf
                                    // returns -1.
                                    String mId = subscribeArray[i].substring(subscribeArray[i].lastIndexOf(".") + 1);
                                    if (!subscribeMap.containsKey(subscribeArray[i])) {
                                        subscribeMap.put(subscribeArray[i], mId);
                                    }
                                }
                            }
                        }
                    } else {
                        shConnectFail();
                    }
                }

                @Override
                public void messageArrived(String topic, ConcurrentHashMap<String, String> msg) {
                    if (msg != null) {
                        // While level-2 mode is on, messages on this level-1 listener are only
                        // logged and never parsed.
                        if (Network.isInfoLevel2) {
                            if (isDebug)
                                Log.e("TCPLog", "mDs2:level1 :Level2 is Alive");
                        } else {
                            if (isDebug)
                                Log.e("TCPLog", "mDs2:level1 message arrived");
                            // Each message is wrapped into a new one-entry map of topic to stock
                            // and posted; the handler parses the map carried in the message, so
                            // reassigning the static mStockMap on the next arrival does not affect
                            // a message already posted.
                            TcpParser.Stock stock = new TcpParser.Stock();
                            mStockMap = new ConcurrentHashMap<String, TcpParser.Stock>();
                            stock.msg = msg;
                            mStockMap.put(topic, stock);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = mStockMap;
                            mHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void connectionLose() {
                    L.i(TAG, "NetworkManager: connectionLose: [connectionLose666]=");
                    // An intentional disconnect suppresses reconnecting. Otherwise reConnect(0) is
                    // queued whether or not a network is up, and the attempt counts toward a
                    // server switch only when a network is available.
                    if (!isDoingDisConn) {
                        if (isNetworkAvailable(Network.context)) {//有网络连接，断线则进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mDs2.reConnect(0);
                                        mSHTcpReconnect++;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            if (isDebug)
                                Log.e("TCPLog", "----mDs2:level1--------connectionLose SH:连线存在,mDs2.reConnect: " + isConnecting);
                        } else {//网络不存在，也进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mDs2.reConnect(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }

                @Override
                public void createFail() {

                }

                @Override
                public void httpConnect(boolean success) {

                }
            };
        }
        return shDs2L1;
    }

    /**
     * Level-2 listener for the Shanghai stream, cached in shDs2L2; it follows the level-1 one
     * except that every non-null message is parsed whatever Network.isInfoLevel2 says.
     */
    private Ds2.StatusListener shDs2L2() {
        if (shDs2L2 != null) {
            return shDs2L2;
        } else {
            shDs2L2 = new Ds2.StatusListener() {
                @Override
                public void onSubscribe(boolean success) {

                }

                @Override
                public void onDisconnect() {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2:level2--------onDisconnect------------");
                    isDiconnecting = false;
                }

                @Override
                public void onConnect(boolean success) {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2:level2--------onConnect------isSuccess  " + success);
                    if (success || isDoingDisConn) {//如果主动断开连接不进行shConnectFail();
                        isConnecting = false;
                        if (success) {
                            if (isDebug)
                                Log.e("TCPLog", "-----SH HK LEVEL2 connect success ");

                            String subscribeShArray = "";

                            if (subscribeMap != null && !subscribeMap.isEmpty() && subscribeMap.size() > 0) {
                                for (Map.Entry<String, String> stringStringEntry : subscribeMap.entrySet()) {
                                    subscribeShArray += stringStringEntry.getKey() + ",";
                                }
                                String[] subscribeArray = subscribeShArray.split(",");//sh连上成功后再次调用
                                String tempSubscribeArray = "";
                                for (int i = 0; i < subscribeArray.length; i++) {
                                    tempSubscribeArray += subscribeArray[i] + ",";
                                }
                                if (isDebug)
                                    Log.e("TCPLog", "-----mDs2:level2-------onConnect:mDs2.subscribe---- " + tempSubscribeArray);
                                TCPThreadPoolManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mDs2.subscribe(subscribeArray, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Resets the count used by shConnectFail, as in the level-1
                                // listener.
                                mSHTcpReconnect = 0;
                                for (int i = 0; i < subscribeArray.length; i++) {

                                    L.i(TAG, "onConnect: [isSuccessuquote**]=" + subscribeArray[i]);

                                    String mId = subscribeArray[i].substring(subscribeArray[i].lastIndexOf(".") + 1);
                                    if (!subscribeMap.containsKey(subscribeArray[i])) {
                                        subscribeMap.put(subscribeArray[i], mId);
                                    }
                                }
                            }
                        }
                    } else {
                        shConnectFail();
                    }
                }

                @Override
                public void messageArrived(String topic, ConcurrentHashMap<String, String> msg) {
                    // Every non-null message is posted with what 1, so the handler parses it as a
                    // Shanghai update.
                    if (msg != null) {
                        if (isDebug)
                            Log.e("TCPLog", "mDs2:level2 message arrived");
                        TcpParser.Stock stock = new TcpParser.Stock();
                        mStockMap = new ConcurrentHashMap<String, TcpParser.Stock>();
                        stock.msg = msg;
                        mStockMap.put(topic, stock);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = mStockMap;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void connectionLose() {

                    L.i(TAG, "NetworkManager: connectionLose: [connectionLose55558888]=");

                    // Reconnect rules match the level-1 listener: skipped during an intentional
                    // disconnect, counted only when a network is up.
                    if (!isDoingDisConn) {
                        if (isNetworkAvailable(Network.context)) {//有网络连接，断线则进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mDs2.reConnect(0);
                                        mSHTcpReconnect++;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            if (isDebug)
                                Log.e("TCPLog", "----mDs2:level2--------connectionLose SH:连线存在,mDs2.reConnect: " + isConnecting);
                        } else {//网络不存在，也进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mDs2.reConnect(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }

                @Override
                public void createFail() {

                }

                @Override
                public void httpConnect(boolean success) {

                }
            };
        }
        return shDs2L2;
    }

    /**
     * Called from the Shanghai listeners when a connect fails outside an intentional disconnect.
     * Traced with a network up, the count at 0 and no lost connections between: the first failure
     * retries after one second and counts 1, the second retries and counts 2, and the third finds
     * the count above 1, resets it and switches to a new TCP server.
     */
    private void shConnectFail() {
        /**
         *  有网络时，连线失败后间隔1秒重连，重连超过两次仍失败，
         *  则切换一组新的tcp站点，随机延迟0~3秒后重新连线。
         *  没有网络时，间隔1秒直接重连。
         */
        L.i(TAG, "NetworkManager: shConnectFail: [shhhhhh]=");

        if (isNetworkAvailable(Network.context)) { //有网络，则重新取新的站点接盘
            if (mSHTcpReconnect > 1) {
                mSHTcpReconnect = 0;
                L.i(TAG, "NetworkManager: shConnectFail: [mSHTcpReconnectttt]=" + mSHTcpReconnect);

                // Marks the rebuild below as intentional before the server switch, as
                // TcpDisConnect does; onDisconnect of the listener clears it.
                isDiconnecting = true;
                if (AppInfo.infoLevel.equals("2")) {
                    // Level "2" switches the level-2 Shanghai TCP server and other levels the
                    // level-1 one; the TcpConnect call below then reads the address again through
                    // CreateConnect.
                    Network.getInstance().changeTCPServerIP("tcpshl2");
                } else {
                    Network.getInstance().changeTCPServerIP("tcpsh");
                }
                TCPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //加延迟时间，防止网络切换或连线成功时正在订阅
                            int i = new Random().nextInt(4);//0~3
                            if (i != 0) {//不等于0就执行
                                try {
                                    Thread.sleep(i * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            // TcpConnect rebuilds the streams without connecting, so connect is
                            // called here, Shenzhen first when it has its own stream, and the
                            // connecting flags are set for subscribe.
                            TcpConnect();
                            if (AppInfo.infoLevel.equals("2") && mDs2_SZ != null && !Network.isL2AndOneline) {//是2 就连sh sz 是1就只连sh
                                mDs2_SZ.connect();
                                isSZConnecting = true;
                            }
                            mDs2.connect();
                            isConnecting = true;
                            L.i(TAG, "NetworkManager: run: [isConnectingrrrrr]=" + isConnecting);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Below the switch threshold the same stream is retried after one second and the
                // attempt counted; only InterruptedException is caught in this task.
                TCPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1 * 1000);
                            mDs2.reConnect(0);
                            mSHTcpReconnect++;
                            L.i(TAG, "NetworkManager: run: [mSHTcpReconnectthhhh]=" + mSHTcpReconnect);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } else {//没有网络时直接重连
            // Without a network the stream is retried after one second without counting, so
            // offline failures do not push the count toward a server switch.
            TCPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);
                        mDs2.reConnect(0);
                        L.i(TAG, "NetworkManager: run: [ssfffff]=");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 深证连线失败后的重连处理
     */
    private void szConnectFail() {
        // Shenzhen counterpart of shConnectFail, called from the Shenzhen listeners; it uses
        // mSZTcpReconnect with the same threshold, so with a network up the third consecutive
        // failure switches server.
        L.i(TAG, "NetworkManager: szConnectFail: [szzzzzz]=");

        if (isNetworkAvailable(Network.context)) {
            if (mSZTcpReconnect > 1) {
                mSZTcpReconnect = 0;
                L.i(TAG, "NetworkManager: szConnectFail: [mSZTcpReconnect]=2222");

                isSZDisConnecting = true;
                // The Shenzhen TCP server is switched only at level "2"; the rebuild and reconnect
                // below run at any level and reconnect both streams, not only Shenzhen.
                if (AppInfo.infoLevel.equals("2")) {
                    Network.getInstance().changeTCPServerIP("tcpszl2");
                }
                TCPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            int i = new Random().nextInt(4);//0~3
                            if (i != 0) {//不等于0就执行
                                try {
                                    Thread.sleep(i * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            L.i(TAG, "NetworkManager: run: [TcpConnect]vvvvv=");
                            TcpConnect();


                            // When TcpConnect finds both markets on one address, no separate
                            // Shenzhen stream is connected and the Shanghai stream serves both.
                            if (mDs2_SZ != null && !Network.isL2AndOneline) {
                                mDs2_SZ.connect();//重连
                                isSZConnecting = true;
                            }
                            mDs2.connect();
                            isConnecting = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {

                TCPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1 * 1000);
                            // In one-stream mode there is no separate Shenzhen stream to retry, so
                            // neither the reconnect nor the count happens.
                            if (!Network.isL2AndOneline) {
                                mDs2_SZ.reConnect(0);
                                mSZTcpReconnect++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        L.i(TAG, "NetworkManager: run: [mSZTcpReconnect]=" + mSZTcpReconnect);
                    }
                });
            }
        } else {

            TCPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);
                        // A missing Shenzhen stream is skipped here, unlike the counted retry
                        // above, which calls it without a null check.
                        if (mDs2_SZ != null && !Network.isL2AndOneline) {
                            mDs2_SZ.reConnect(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    L.i(TAG, "NetworkManager: run: [vvvvmDs2_SZ]=");
                }
            });
        }
    }

    /**
     * Level-1 listener for the separate Shenzhen stream, cached in szDs2L1; its connect, message
     * and loss callbacks do nothing while one stream serves both markets.
     */
    private Ds2.StatusListener szDs2L1() {
        if (szDs2L1 != null) {
            return szDs2L1;
        } else {
            szDs2L1 = new Ds2.StatusListener() {
                @Override
                public void onSubscribe(boolean success) {

                }

                @Override
                public void onDisconnect() {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2_SZ:level1--------onSZDisconnect------------");
                    isSZDisConnecting = false;
                }

                @Override
                public void onConnect(boolean success) {

                    if (isDebug)
                        Log.e("TCPLog", "----mDs2_SZ:level1--------onSZConnect-------------");
                    if (!Network.isL2AndOneline) {
                        // Outcome rules match the Shanghai listener, with failures going to
                        // szConnectFail and the Shenzhen count reset on success.
                        if (success || isDoingDisConn) {//如果主动断开连接不进行szConnectFail();
                            isSZConnecting = false;
                            if (success) {//连接成功
                                if (!Network.isL2AndOneline) {
                                    if (subscribeMap_SZ != null && !subscribeMap_SZ.isEmpty()
                                            && subscribeMap_SZ.size() > 0) {
                                        String subscribeSZArray = "";
                                        for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                                            subscribeSZArray += stringStringEntry.getKey() + ",";
                                        }
                                        String[] subscribeArray = subscribeSZArray.split(",");//深证连上成功后再次调用
                                        String tempSubscribeArray = "";
                                        for (int i = 0; i < subscribeArray.length; i++) {
                                            tempSubscribeArray += subscribeArray[i] + ",";
                                        }
                                        if (isDebug)
                                            Log.e("TCPLog", "----mDs2_SZ:level1--------onConnect:mDs2.SZsubscribe---- " + tempSubscribeArray);
                                        TCPThreadPoolManager.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The one-stream check is repeated inside the task
                                                    // because CreateConnect may switch modes between
                                                    // scheduling and running it.
                                                    if (!Network.isL2AndOneline) {
                                                        mDs2_SZ.subscribe(subscribeArray, 0);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        mSZTcpReconnect = 0;
                                        for (int i = 0; i < subscribeArray.length; i++) {
                                            String mId = subscribeArray[i].substring(subscribeArray[i].lastIndexOf(".") + 1);
                                            if (!subscribeMap_SZ.containsKey(subscribeArray[i])) {
                                                subscribeMap_SZ.put(subscribeArray[i], mId);
                                            }
                                        }

                                    }
                                }
                            }
                        } else {
                            szConnectFail();
                        }
                    }
                }

                @Override
                public void messageArrived(String topic, ConcurrentHashMap<String, String> msg) {
                    if (msg != null) {
                        if (!Network.isL2AndOneline) {
                            // In level-2 mode Shenzhen level-1 messages are only logged; otherwise
                            // they are posted with what 2.
                            if (Network.isInfoLevel2) {
                                if (isDebug)
                                    Log.e("TCPLog", "mDs2_SZ:level1   : Level2 is Alive");
                            } else {
                                if (isDebug)
                                    Log.e("TCPLog", "mDs2_SZ:level1 message arrived");
                                TcpParser.Stock stock = new TcpParser.Stock();
                                mStockMap = new ConcurrentHashMap<String, TcpParser.Stock>();
                                stock.msg = msg;
                                mStockMap.put(topic, stock);
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = mStockMap;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }

                @Override
                public void connectionLose() {
                    L.i(TAG, "NetworkManager: connectionLose: [connectionLose8880000]=");
                    if (!isDoingDisConn) {
                        if (!Network.isL2AndOneline) {
                            Log.i("", "===>>><< mainActivity reConnect ");
                            if (isNetworkAvailable(Network.context)) {//有网络连接，断线则进行重连
                                TCPThreadPoolManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!Network.isL2AndOneline) {
                                                mDs2_SZ.reConnect(0);
                                                mSZTcpReconnect++;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                if (isDebug)
                                    Log.e("TCPLog", "----mDs2_SZ:level1--------connectionLose SH:连线存在,mDs2.reConnect: " + isConnecting);
                            } else {//网络不存在，也进行重连
                                TCPThreadPoolManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!Network.isL2AndOneline) {
                                                mDs2_SZ.reConnect(0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }
                    }
                }

                @Override
                public void createFail() {
                }

                @Override
                public void httpConnect(boolean success) {

                }

            };
        }
        return szDs2L1;
    }

    /**
     * Level-2 listener for the separate Shenzhen stream, cached in szDs2L2; like szDs2L1 it
     * ignores connect results and messages while one stream serves both markets, but it parses
     * every message in level-2 mode.
     */
    private Ds2.StatusListener szDs2L2() {
        if (szDs2L2 != null) {
            return szDs2L2;
        } else {
            szDs2L2 = new Ds2.StatusListener() {
                @Override
                public void onSubscribe(boolean success) {

                }

                @Override
                public void onDisconnect() {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2_SZ:level2--------onSZDisconnect------------");
                    isSZDisConnecting = false;
                }

                @Override
                public void onConnect(boolean success) {
                    if (isDebug)
                        Log.e("TCPLog", "----mDs2_SZ:level2--------onConnect-------------" + success);
                    if (!Network.isL2AndOneline) {
                        L.i(TAG, "onConnect: [isSuccessquote ]=" + success);
                        if (success || isDoingDisConn || Network.isL2AndOneline) {//如果主动断开连接不进行szConnectFail();
                            isSZConnecting = false;
                            if (success) {
                                if (isDebug)
                                    Log.e("TCPLog", "-----SZ LEVEL2 connect success ");
                                if (subscribeMap_SZ != null && !subscribeMap_SZ.isEmpty()
                                        && subscribeMap_SZ.size() > 0 && !Network.isL2AndOneline) {
                                    String subscribeSZArray = "";
                                    for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                                        subscribeSZArray += stringStringEntry.getKey() + ",";
                                    }
                                    String[] subscribeArray = subscribeSZArray.split(",");//深证连上成功后再次调用
                                    String tempSubscribeArray = "";
                                    for (int i = 0; i < subscribeArray.length; i++) {
                                        tempSubscribeArray += subscribeArray[i] + ",";
                                    }
                                    if (isDebug)
                                        Log.e("TCPLog", "----mDs2_SZ:level2--------onConnect:mDs2.SZsubscribe---- " + tempSubscribeArray);
                                    TCPThreadPoolManager.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!Network.isL2AndOneline) {
                                                    mDs2_SZ.subscribe(subscribeArray, 0);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    mSZTcpReconnect = 0;
                                    for (int i = 0; i < subscribeArray.length; i++) {
                                        String mId = subscribeArray[i].substring(subscribeArray[i].lastIndexOf(".") + 1);
                                        if (!subscribeMap_SZ.containsKey(subscribeArray[i])) {
                                            subscribeMap_SZ.put(subscribeArray[i], mId);
                                        }
                                    }
                                }
                            }
                        } else {
                            szConnectFail();
                        }
                    }
                }

                @Override
                public void messageArrived(String topic, ConcurrentHashMap<String, String> msg) {
                    if (msg != null) {
                        if (!Network.isL2AndOneline) {
                            if (isDebug)
                                Log.e("TCPLog", "mDs2_SZ:level2 message arrived");
                            TcpParser.Stock stock = new TcpParser.Stock();
                            mStockMap = new ConcurrentHashMap<String, TcpParser.Stock>();
                            stock.msg = msg;
                            mStockMap.put(topic, stock);
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = mStockMap;
                            mHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void connectionLose() {
                    L.i(TAG, "NetworkManager: connectionLose: [connectionLose1133333]=");
                    // Reconnect is skipped during an intentional disconnect; the one-stream check
                    // sits inside each queued task, so a task scheduled before a switch to one
                    // stream does nothing.
                    if (!isDoingDisConn) {
                        Log.i("", "===>>><< mainActivity reConnect ");
                        if (isNetworkAvailable(Network.context)) {//有网络连接，断线则进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!Network.isL2AndOneline) {
                                            mDs2_SZ.reConnect(0);
                                            mSZTcpReconnect++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            if (isDebug)
                                Log.e("TCPLog", "----mDSZ:level2--------conns2_SZ:level2--------connectionLose SH:连线存在,mDs2.reConnect: " + isConnecting);
                        } else {//网络不存在，也进行重连
                            TCPThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!Network.isL2AndOneline) {
                                            mDs2_SZ.reConnect(0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }
                }

                @Override
                public void createFail() {
                }

                @Override
                public void httpConnect(boolean success) {

                }

            };
        }
        return szDs2L2;
    }

    /**
     * Connects whichever existing streams are down, skipping a missing stream and, in one-stream
     * mode, the Shenzhen one; it runs on the caller's thread, and errors are printed.
     */
    private void connectTcpChangeLevel() {
        try {
            //创建sz socket 连线
            if (mDs2_SZ != null && !mDs2_SZ.isConnected()) {//如果socket 为空则不要做任何操作
                if (!Network.isL2AndOneline) {
                    mDs2_SZ.connect();
                }
            }
            if (mDs2 != null && !mDs2.isConnected()) {//连线socket sh
                mDs2.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改市场的行情等级，等级变化时重新建立连线并通知监听
     */
    public void SetInfoLevelStatusMap(String marketType, String status) {
        // Only level "2" keeps per-market levels; at other levels the call does nothing.
        // marketType must be a key seeded by getInstance, sh, sz or hk, since get returns null for
        // other keys and the equals call then throws.
        if (AppInfo.infoLevel.equals("2"))
        {
            if (mInfoLevelStatusMap != null) {
                if (!mInfoLevelStatusMap.get(marketType).equals(status)) {
                    mInfoLevelStatusMap.put(marketType, status);

                    // A real change rebuilds the streams, connects any that are down and then
                    // notifies the listener, in that order, so the listener hears of the change
                    // after the reconnect has started. Writing the level a market already has only
                    // stores it again.
                    getInstance().TcpConnect();
                    connectTcpChangeLevel();

                    if (mInfoLevelListener != null) {
                        mInfoLevelListener.onChanged(marketType, status);
                    }
                } else {
                    mInfoLevelStatusMap.put(marketType, status);
                }
            }
        }
    }

    /**
     * Returns the stored level for sh, sz or hk and the fixed string YOUR MESSAGE ERROR for any
     * other key; a null marketType throws on equals.
     */
    public String getInfoLevelStatus(String marketType) {
        if (marketType.equals(SH))
        {

            return mInfoLevelStatusMap.get(SH);
        } else if (marketType.equals(SZ)) {
            return mInfoLevelStatusMap.get(SZ);
        } else if (marketType.equals(HK)) {
            return mInfoLevelStatusMap.get(HK);
        } else {
            return "YOUR MESSAGE ERROR";
        }
    }

    /**
     * Reassigned by the listeners to a new map for each arriving message; messageParser works on
     * the map carried by the message, not on this field.
     */
    static ConcurrentMap<String, TcpParser.Stock> mStockMap = new ConcurrentHashMap<String, TcpParser.Stock>();

    /**
     * Runs on the thread of mHandler. TcpParser.parseTcpMessage turns the topic map into stocks,
     * and each stock with a non-empty msg becomes one QuoteItem plus buy and sell queues, which
     * are computed, formatted and passed to push.
     */
    private static void messageParser(ConcurrentHashMap<String, TcpParser.Stock> result) {
        ArrayList<TcpParser.Stock> arr = TcpParser.parseTcpMessage(result);
        if (arr != null && arr.size() > 0) {
            TcpParser.Stock tmp;
            for (int i = 0; i < arr.size(); i++) {

                QuoteItem item = new QuoteItem();
                ArrayList<OrderQuantityItem> itemBuyQueue = new ArrayList<OrderQuantityItem>();
                ArrayList<OrderQuantityItem> itemSellQueue = new ArrayList<OrderQuantityItem>();
                tmp = arr.get(i);
                // Stocks that are null or carry no fields are skipped without a push.
                if (tmp != null && tmp.msg != null && tmp.msg.size() > 0) {
                    for (int k = 0; k < tmp.msg.size(); k++) {
                        // Column k of QuoteParser.ALL is filled from the value stored under the
                        // decimal string of k, so the message fields must be keyed 0, 1, 2 and so
                        // on in the order of ALL.
                        QuoteParser.parseQuoteColumn(QuoteParser.ALL[k], item, tmp.msg.get("" + k));
                        // These checks sit inside the column loop, so each named field is decoded
                        // with Base93 again on every pass, and the value kept is the one formatted
                        // with the market and subtype set by the last pass.
                        if (tmp.msg.containsKey("toq")) {
                            item.sumSell = Base93.getDecodeNumber(tmp.msg.get("toq"));
                            item.sumSell = FormatUtility.formatVolume(item.sumSell, item.market, item.subtype);
                        }
                        if (tmp.msg.containsKey("tbq")) {
                            item.sumBuy = Base93.getDecodeNumber(tmp.msg.get("tbq"));
                            item.sumBuy = FormatUtility.formatVolume(item.sumBuy, item.market, item.subtype);
                        }
                        if (tmp.msg.containsKey("abp")) {
                            item.averageBuy = Base93.getDecodeNumber(tmp.msg.get("abp"));
                            item.averageBuy = FormatUtility.formatPrice(item.averageBuy, item.market, item.subtype);
                        }
                        if (tmp.msg.containsKey("aop")) {
                            item.averageSell = Base93.getDecodeNumber(tmp.msg.get("aop"));
                            item.averageSell = FormatUtility.formatPrice(item.averageSell, item.market, item.subtype);
                        }
                        if (tmp.msg.containsKey("bs")) {
                            // bs holds the buy side and os the sell side; each parse replaces the
                            // list, so a message without the field keeps the empty list made
                            // above.
                            itemBuyQueue = OrderQuantityParser.tcpParseBid(tmp.msg
                                    .get("bs"));
                        }
                        if (tmp.msg.containsKey("os")) {
                            itemSellQueue = OrderQuantityParser.tcpParseOrder(tmp.msg
                                    .get("os"));
                        }
                    }
                    // Derived columns are computed only after every raw column is parsed, and
                    // formatting runs after that.
                    QuoteParser.calculateColumnValue(item);
                    QuoteParser.formatColumnValue(item);

                    // The item check here only chooses the debug text and does not block the push;
                    // parsing has already happened even when no receiver is set.
                    if (push != null) {
                        if (item != null && item.id != null && item.buyPrices != null && item.buyPrices.size() > 0) {

                            if (isDebug)
                                Log.e("TCPLog", "PUSH!!!!!!:" + item.id + ":买十档长度" + item.buyPrices.size());
                        } else {
                            if (isDebug)
                                Log.e("TCPLog", "PUSH!!!!!!:" + item.id + ":买十档长度" + "0");
                        }

                        push.push(item, itemSellQueue, itemBuyQueue);
                    }
                }
            }
        }
    }

    /**
     * 订阅行情推送，未连线时先建立连线
     *
     * @param codes 订阅的代码
     */
    public boolean subscribe(final String[] codes) {
        if (isDebug) {
            String subscribeArray = "";
            for (int i = 0; i < codes.length; i++) {
                subscribeArray += codes[i] + ",";
            }
            Log.e("TCPLog", "------------subscribe-------------" + subscribeArray);
        }
        try {
            // Null or empty codes return false. Any other call clears isDoingDisConn, so listeners
            // resume reconnecting after a TcpDisConnect.
            if (codes != null && codes.length > 0) {
                isDoingDisConn = false;
                for (int t = 0; t < codes.length; t++) {
                    if (codes[t] != null && !codes[t].equals("") && !codes[t].isEmpty()) {
                        // Routing goes by the code ending in sz: at level "2" with separate
                        // streams such codes go to subscribeMap_SZ, and all other codes, including
                        // every code at level "1", go to subscribeMap. A code already present is
                        // not put again.
                        String mId = codes[t].substring(codes[t].lastIndexOf(".") + 1);
                        if (AppInfo.infoLevel.equals("2"))//是2 就连sh sz 是1就只连sh
                        {
                            if (codes[t].endsWith(SZ) && !Network.isL2AndOneline) {
                                if (!subscribeMap_SZ.containsKey(codes[t])) {
                                    subscribeMap_SZ.put(codes[t], mId);
                                }
                            } else {
                                if (!subscribeMap.containsKey(codes[t])) {
                                    subscribeMap.put(codes[t], mId);
                                }
                            }
                        } else {
                            if (!subscribeMap.containsKey(codes[t])) {
                                subscribeMap.put(codes[t], mId);
                            }
                        }
                    }
                }

                // The connection work runs on TCPThreadPoolManager, so the true returned below
                // means the codes were recorded and the work scheduled, not that the server took
                // them.
                if (isDebug) {
                    TCPThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A stream that exists but is down is only connected here; its
                                // listener's onConnect then resends every code in subscribeMap. A
                                // connect already in progress is left alone.
                                if (mDs2 != null && !mDs2.isConnected()) {//连线不存在,重连
                                    if (!isConnecting) {
                                        if (isDebug)
                                            Log.e("TCPLog", "subscribe:连线不存在,开始连线" + isConnecting);
                                        mDs2.connect();
                                        isConnecting = true;

                                    } else {
                                        if (isDebug)
                                            Log.e("TCPLog", "subscribe:连线不存在,已在连线中" + isConnecting);
                                    }
                                } else {
                                    // A missing stream is built by TcpConnect and connected; then,
                                    // as for a connected stream, every code in subscribeMap is
                                    // sent at once, not only the new ones.
                                    if (mDs2 == null) {
                                        try {
                                            TcpConnect();
                                            mDs2.connect();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    isConnecting = false;
                                    if (subscribeMap != null && !subscribeMap.isEmpty() && subscribeMap.size() > 0) {
                                        String subscribeShArray = "";
                                        String subscribeArray = "";
                                        for (Map.Entry<String, String> stringStringEntry : subscribeMap.entrySet()) {
                                            subscribeShArray += stringStringEntry.getKey() + ",";
                                        }
                                        String[] subscribeShArr = subscribeShArray.split(",");
                                        for (int i = 0; i < subscribeShArr.length; i++) {
                                            subscribeArray += subscribeShArr[i] + ",";
                                        }
                                        if (isDebug)
                                            Log.e("TCPLog", "------------subscribe:连线存在,mDs2.subscribeArray: " + subscribeShArray);
                                        mDs2.subscribe(subscribeShArr, 0);
                                        mSHTcpReconnect = 0;
                                    }
                                }

                                // The Shenzhen stream follows the same rules with subscribeMap_SZ
                                // and isSZConnecting, but only at level "2" with separate streams.
                                if (AppInfo.infoLevel.equals("2") && mDs2_SZ != null
                                        && !mDs2_SZ.isConnected() && !Network.isL2AndOneline)//连线不存在,重连
                                {
                                    if (!isSZConnecting) {
                                        if (isDebug)
                                            Log.e("TCPLog", "SZsubscribe:连线不存在,开始连线");
                                        mDs2_SZ.connect();
                                        isSZConnecting = true;
                                    } else {
                                        if (isDebug)
                                            Log.e("TCPLog", "SZsubscribe:连线不存在,已在连线中");
                                    }
                                } else if (AppInfo.infoLevel.equals("2") && !Network.isL2AndOneline) {
                                    if (isDebug)
                                        Log.e("TCPLog", "------------subscribe:连线存在");
                                    if (mDs2_SZ == null) {

                                        TcpConnect();
                                        if (!Network.isL2AndOneline) {
                                            mDs2_SZ.connect();
                                        }
                                    }
                                    isSZConnecting = false;

                                    if (subscribeMap_SZ != null && !subscribeMap_SZ.isEmpty()
                                            && subscribeMap_SZ.size() > 0 && !Network.isL2AndOneline) {
                                        String subscribeSZArray = "";
                                        for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                                            subscribeSZArray += stringStringEntry.getKey() + ",";
                                        }
                                        String[] subscribeArray = subscribeSZArray.split(",");
                                        String tempSubscribeArray = "";
                                        for (int i = 0; i < subscribeArray.length; i++) {
                                            tempSubscribeArray += subscribeArray[i] + ",";
                                        }
                                        if (isDebug)
                                            Log.e("TCPLog", "------------subscribe:连线存在,mDs2.subscribeSZArray: " + tempSubscribeArray);
                                        mDs2_SZ.subscribe(subscribeArray, 0);
                                        mSZTcpReconnect = 0;
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Same steps as the branch above, without the logging.
                    TCPThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mDs2 != null && !mDs2.isConnected()) {//连线不存在,重连
                                    if (!isConnecting) {

                                        mDs2.connect();

                                        isConnecting = true;

                                    }
                                } else {
                                    if (mDs2 == null) {
                                        try {
                                            TcpConnect();
                                            mDs2.connect();
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }

                                    isConnecting = false;
                                    if (subscribeMap != null && !subscribeMap.isEmpty() && subscribeMap.size() > 0) {
                                        String subscribeShArray = "";
                                        String subscribeArray = "";
                                        for (Map.Entry<String, String> stringStringEntry : subscribeMap.entrySet()) {
                                            subscribeShArray += stringStringEntry.getKey() + ",";
                                        }
                                        String[] subscribeShArr = subscribeShArray.split(",");
                                        for (int i = 0; i < subscribeShArr.length; i++) {
                                            subscribeArray += subscribeShArr[i] + ",";
                                        }

                                        mDs2.subscribe(subscribeShArr, 0);
                                        mSHTcpReconnect = 0;
                                    }
                                }

                                if (AppInfo.infoLevel.equals("2") && mDs2_SZ != null
                                        && !mDs2_SZ.isConnected() && !Network.isL2AndOneline)//连线不存在,重连
                                {
                                    if (!isSZConnecting) {

                                        mDs2_SZ.connect();
                                        isSZConnecting = true;
                                    }
                                } else if (AppInfo.infoLevel.equals("2") && !Network.isL2AndOneline) {

                                    if (mDs2_SZ == null) {
                                        TcpConnect();
                                        if (!Network.isL2AndOneline) {
                                            mDs2_SZ.connect();

                                        }

                                    }
                                    isSZConnecting = false;

                                    if (subscribeMap_SZ != null && !subscribeMap_SZ.isEmpty()
                                            && subscribeMap_SZ.size() > 0 && !Network.isL2AndOneline) {
                                        String subscribeSZArray = "";
                                        for (Map.Entry<String, String> stringStringEntry : subscribeMap_SZ.entrySet()) {
                                            subscribeSZArray += stringStringEntry.getKey() + ",";
                                        }
                                        String[] subscribeArray = subscribeSZArray.split(",");
                                        String tempSubscribeArray = "";
                                        for (int i = 0; i < subscribeArray.length; i++) {
                                            tempSubscribeArray += subscribeArray[i] + ",";
                                        }

                                        mDs2_SZ.subscribe(subscribeArray, 0);
                                        mSZTcpReconnect = 0;
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } else {

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while recording codes is printed and reported as false.
            return false;
        }

        return true;
    }

    /**
     * 取消订阅行情推送
     *
     * @param codes 取消订阅的代码
     */
    public boolean unsubscribe(final String[] codes) {
        // Removes codes from the maps at once and sends the unsubscribe on TCPThreadPoolManager; a
        // stream that is not connected gets no message, but since the codes have left the maps
        // they are not resent on its next connect.
        if (isDebug)
            Log.e("TCPLog", "------------unsubscribe-------------");
        try {
            if (codes != null && codes.length > 0) {
                int count = codes.length;

                String shUnSubscribeArr = "";
                String szUnSubscribeArr = "";

                for (int p = 0; p < count; p++) {
                    if (codes[p] != null && !codes[p].equals("") && !codes[p].isEmpty()) {
                        // Here a code counts as Shenzhen when the text after its last dot equals
                        // sz ignoring case, while subscribe routes by the code ending in sz.
                        String mId = codes[p].substring(codes[p].lastIndexOf(".") + 1);
                        // At level "2" only codes that were in a map are sent to the server.
                        if (AppInfo.infoLevel.equals("2")) {
                            if (mId.equalsIgnoreCase(SZ) && !Network.isL2AndOneline) {
                                if (subscribeMap_SZ.containsKey(codes[p])) {
                                    szUnSubscribeArr += codes[p] + ",";
                                    subscribeMap_SZ.remove(codes[p]);
                                }
                            } else {
                                if (subscribeMap.containsKey(codes[p])) {
                                    shUnSubscribeArr += codes[p] + ",";
                                    subscribeMap.remove(codes[p]);
                                }
                            }

                        } else {
                            // At level "1" every code is sent to the Shanghai stream, subscribed
                            // or not, and removed from subscribeMap if present.
                            shUnSubscribeArr += codes[p] + ",";
                            if (subscribeMap.containsKey(codes[p])) {
                                subscribeMap.remove(codes[p]);
                            }
                        }
                    }
                }

                if (isDebug) {
                    Log.e("TCPLog", "------------unsubscribe: Ds2 unsubscribe----- " + shUnSubscribeArr);
                    Log.e("TCPLog", "------------unsubscribe: Ds2 unsubscribeSZ----- " + szUnSubscribeArr);
                }
                // The comma lists are split back into arrays; split drops the trailing empty
                // string left by the last comma.
                final String[] subscribeArray = shUnSubscribeArr.split(",");
                final String[] subscribeSZArray = szUnSubscribeArr.split(",");

                if (subscribeArray != null && subscribeArray.length > 0) {
                    TCPThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mDs2 != null && mDs2.isConnected()) {
                                    mDs2.unsubscribe(subscribeArray);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The Shenzhen unsubscribe is sent only at level "2" with separate streams, and
                // only if that stream is connected when the task runs.
                if (AppInfo.infoLevel.equals("2")) {
                    if (subscribeSZArray != null && subscribeSZArray.length > 0 && !Network.isL2AndOneline) {
                        TCPThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mDs2_SZ != null && mDs2_SZ.isConnected()) {
                                        mDs2_SZ.unsubscribe(subscribeSZArray);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Static, so the last listener set replaces any earlier one.
     */
    public void SetInfoLevelListener(IInfoLevelListener mInfoLevelListener) {
        NetworkManager.mInfoLevelListener = mInfoLevelListener;
    }

    /**
     * Also static; parsed quotes from both streams go to this one receiver.
     */
    public void setIPush(IPush push) {
        NetworkManager.push = push;
    }

}
