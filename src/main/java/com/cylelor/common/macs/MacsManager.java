/*
 * Wraps one MacsConnection: requests and events go out through it with a watcher that reports the
 * reply to a Handler, and server pushes are routed by type to listener sets. Outside local mode
 * the constructor creates a SubscriptionManager and push receivers for types 202, 101, 107, 105
 * and 205. In local mode these fields are null, so the subscription, category and address-list
 * methods may only be called outside it. Replies to the server-info (654) and session-name (232)
 * requests arrive on a main-thread Handler that fills macInfo and sessionState. TradeRequests
 * stored per session type are handed to the connection by setSessionByType.
 */
package com.cylelor.common.macs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.connections.NetworkSpeeder;
import com.cylelor.network.connections.Receiver;
import com.cylelor.network.connections.Watcher;
import com.cylelor.network.events.Event;
import com.cylelor.network.events.InvalidLoginDataException;
import com.cylelor.network.services.ServiceAddress;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.market.MarketCodes;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ContentResponse;
import com.wellebex.armo.sdk.common.packet.info.MarketInfoResponse2;
import com.wellebex.armo.sdk.common.packet.info.SiteNameRequest;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.scheduler.PeriodicTask;
import com.wellebex.armo.sdk.common.scheduler.TaskScheduler;
import com.wellebex.armo.sdk.common.net.MacsConnection;
import com.wellebex.armo.sdk.common.net.MacsSessionData;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.http.client.HttpClient2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.RequestProvider;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;

public class MacsManager {
    private static final String logTag = MacsManager.class.getSimpleName();
    /**
     * Static, so every MacsManager shares one HTTP client; only sendTrade uses it, and its replies
     * go to the caller's listener rather than through the connection.
     */
    private static final HttpClient2 sessionHelper = new HttpClient2();
    /**
     * When true, the push dispatchers, push listener and subscription store stay null; it also
     * skips requestServerInfo and lets the ArmoPacket sendRequest send only in this mode.
     */
    private final boolean localMode;
    private final Receiver<ResponseMessage> autoPushListener;
    private final ListenerDispatcher normalDispatcher;
    private final ListenerDispatcher bondDispatcher;
    private final ListenerDispatcher hkDispatcher;
    private final ListenerDispatcher addressDispatcher;
    /**
     * Null in local mode; the category methods below pair each dispatcher with this store's
     * subscribe, request and unsubscribe calls.
     */
    private final SubscriptionManager siteGroupStore;
    /**
     * Built on the main looper in the constructor, so updates from replies to macInfo and
     * sessionState run on the main thread.
     */
    private final Handler uiHandler;
    private final MacsConnection connection;
    /**
     * Its own monitor guards every read and write of session fields in this class.
     */
    private final SessionState sessionState = new SessionState();
    // The server's market information (the 654 reply); null until it came.
    private volatile MarketInfoResponse2 macInfo;

    public MacsManager(boolean localMode, Context context) {
        this.localMode = localMode;
        this.connection = new MacsConnection(localMode);
        // 在主线程处理服务器信息与 session 请求的回复
        this.uiHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages without a payload carry nothing to record and are dropped.
                if (msg.obj == null) {
                    return;
                }
                if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage response = (ResponseMessage) msg.obj;
                    int functionId = response.getFunctionId();
                    // A 654 reply replaces macInfo wholesale; the field is volatile, so getMacInfo
                    // on another thread sees the new object.
                    if (functionId == 654) {
                        macInfo = new MarketInfoResponse2(response.getBody());
                        return;
                    }
                    // A 232 reply answers requestSessionKey; its site name becomes the session
                    // key.
                    if (232 == response.getFunctionId()) {
                        SiteNameRequest siteNameRequest = new SiteNameRequest(response.getBody());
                        synchronized (sessionState) {
                            sessionState.sessionKey = siteNameRequest.getSiteName();
                        }
                    }
                } else if (msg.obj instanceof Long) {
                    synchronized (sessionState) {
                        sessionState.sessionTime = (Long) msg.obj;
                    }
                }
            }
        };

        if (!localMode) {
            this.siteGroupStore = new SubscriptionManager(this);
            // Type-202 pushes whose ContentResponse flag is ENUM_NEEQ_FC trigger a fresh
            // server-info request, so macInfo is refreshed through uiHandler; pushes with other
            // flags are ignored.
            autoPushListener = new Receiver() {

                @Override
                public void receiveResponse(Event event, long sessionId) {
                    handleResponse((ResponseMessage) event, sessionId);
                }

                public void handleResponse(ResponseMessage result, long sessionId) {
                    ContentResponse contentResponse = new ContentResponse(result.getBody());
                    if (contentResponse.getFlag() == ContentResponse.FlagType.ENUM_NEEQ_FC.getValue()) {
                        requestServerInfo();
                    }
                }
            };
            // Integer.valueOf("202") is just the number 202. Each ListenerDispatcher constructor
            // registers itself with the connection for its push type, so building the four
            // dispatchers is what subscribes them.
            connection.setAutoPushListenser(Integer.valueOf("202"), autoPushListener);
            normalDispatcher = new ListenerDispatcher(connection,
                    Integer.valueOf("101"));
            bondDispatcher = new ListenerDispatcher(connection,
                    107);
            addressDispatcher = new ListenerDispatcher(connection,
                    Integer.valueOf("105"));
            hkDispatcher = new ListenerDispatcher(connection,
                    Integer.valueOf("205"));
        } else {
            siteGroupStore = null;
            autoPushListener = null;
            normalDispatcher = null;
            bondDispatcher = null;
            hkDispatcher = null;
            addressDispatcher = null;
            // In local mode no pushes are routed here; session changes on the connection are
            // reported to the application's trade config manager instead.
            connection.setSessionChangeListener(WinnerApplication.getInstance().getTradeConfigManager());
        }
    }

    /**
     * The reply goes to listener, not through the MACS connection; the returned number is the id
     * of the request that provider.getRequest() returns.
     */
    public static int sendTrade(RequestProvider provider, ResponseListener listener) {
        sessionHelper.enqueue(provider.getRequest(), listener);
        return provider.getRequest().getId().getId();
    }

    /**
     * Starts the periodic task on TaskScheduler; unregisterListener stops it.
     */
    public static void registerListener(PeriodicTask task) {
        TaskScheduler.start(task);
    }

    /**
     * Success is an error number equal to the string "0"; a null error number counts as failure.
     */
    public static boolean isSuccess(ResponseMessage result) {
        return "0".equals(result.getErrorNo());
    }

    /**
     * A null task is ignored instead of being passed to the scheduler.
     */
    public static void unregisterListener(PeriodicTask task) {
        if (task != null) {
            TaskScheduler.stop(task);
        }
    }

    /**
     * Same as the three-argument form with isPush false, so the reply reaches handler through a
     * HandlerEventWatcher.
     */
    public int sendRequest(IBizPacket request, Handler handler) {
        return sendRequest(request, handler, false);
    }

    /**
     * 发送请求
     *
     * @param isPush 为 true 时使用 TimingEventWatcher 监听回复
     */
    public int sendRequest(IBizPacket request, Handler handler, boolean isPush) {
        // Each call wraps the packet in a new message from MessageFactory; the watcher chosen
        // below decides how the reply reaches handler.
        ResponseMessage requestPacket = MessageFactory.create();
        requestPacket.setBizPacket(request);
        if (isPush) {
            return sendEvent(requestPacket, new TimingEventWatcher(handler, requestPacket));
        }
        return sendEvent(requestPacket, handler);
    }

    /**
     * The key/value pair goes into the message's reserved data before the packet is attached; the
     * reply goes through a HandlerEventWatcher.
     */
    public int sendRequest(IBizPacket request, Handler handler, String key, String value) {
        ResponseMessage message = MessageFactory.create();
        message.setResveredData(key, value);
        message.setBizPacket(request);
        return sendEvent(message, handler);
    }

    public int sendEvent(ResponseMessage requestPacket, Handler handler) {
        // The watcher keeps both handler and the sent message; handler may be null, as in
        // sendAddressList.
        return sendEvent(requestPacket, new HandlerEventWatcher(handler, requestPacket));
    }

    public int sendEvent(ResponseMessage event, TimingEventWatcher watcher) {
        // The cast to Watcher selects the general overload; without it this call would resolve to
        // this same method and recurse forever.
        return sendEvent(event, (Watcher) watcher);
    }

    /**
     * Returns the event's number, which its reply carries (getSenderId), or -1 if encoding threw.
     * The event is sent either way.
     */
    public int sendEvent(ResponseMessage event, Watcher<ResponseMessage> watcher) {
        int len_data = -1;
        try {
            // Encoding only checks that the event can be encoded; the bytes are otherwise unused.
            // event must be a RequestMessage at runtime, or the cast throws ClassCastException
            // before anything is sent.
            len_data = ((RequestMessage) event).encode().length;
        } catch (UnsupportedEncodingException e) {
            GroupLogger.log("EVENT-CONTENT", logTag, -1, "sendEvent", e.getMessage());
        }

        connection.send(event, watcher);
        return len_data < 0 ? -1 : event.getEventId();
    }

    public int sendRequest(ArmoPacket packet, Handler handler, boolean isPush, String priFinancingId) {
        // Outside local mode nothing is sent and -1 is returned.
        if (!localMode) {
            return -1;
        }
        ResponseMessage message = MessageFactory.create();
        message.setBizPacket(packet);
        // A null id, or one that is empty after trim, is not attached as reserved data.
        if (priFinancingId != null && !priFinancingId.trim().equals("")) {
            message.setResveredData("priFinancingId", priFinancingId);
        }

        // isPush picks a TimingEventWatcher, otherwise a HandlerEventWatcher, as in the IBizPacket
        // form.
        if (isPush) return sendEvent(message, new TimingEventWatcher(handler, message));

        return sendEvent(message, handler);
    }

    public int sendRequest(List<SecurityCode> keys, byte[] filter, Handler handler) {
        // Null or empty codes or filter return -1 without building or sending a message.
        if (keys == null || keys.size() == 0 || filter == null || filter.length == 0) {
            return -1;
        }
        MarketDataMessage sample = new MarketDataMessage();
        // Each code is passed to setKey in list order before the filter is set.
        for (SecurityCode key : keys) {
            sample.setKey(key);
        }
        sample.setFilter(filter);
        ResponseMessage requestPacket = MessageFactory.create();
        requestPacket.setBizPacket(sample);
        return sendEvent(requestPacket, handler);
    }

    /**
     * A packet or a ready event under the names the pages use for sending it.
     */
    public int send(IBizPacket request, Handler handler) {
        return sendRequest(request, handler);
    }

    public int send(ResponseMessage event, Handler handler) {
        return sendEvent(event, handler);
    }

    public void clearSession() {
        // All four stored requests are forgotten first, then the connection's session is cleared;
        // an InvalidLoginDataException there is only logged.
        synchronized (sessionState) {
            sessionState.defaultSession = null;
            sessionState.secondSession = null;
            sessionState.thirdSession = null;
            sessionState.fourthSession = null;
        }
        try {
            connection.setSession(null);
        } catch (InvalidLoginDataException e) {
            Log.d(logTag, e.getMessage(), e);
        }
    }

    public void setSessionByType(int type) {
        try {
            TradeRequest request;
            // Only the read of the stored request is locked; setSession runs outside the lock.
            // Types 2 to 4 pick their own slot, and 1 or any other value picks the default slot,
            // but the original type is passed on: setSessionByType(7) sends the default request
            // tagged with 7. The chosen request is null if nothing was stored for it.
            synchronized (sessionState) {
                switch (type) {
                    case 2:
                        request = sessionState.secondSession;
                        break;
                    case 3:
                        request = sessionState.thirdSession;
                        break;
                    case 4:
                        request = sessionState.fourthSession;
                        break;
                    case 1:
                    default:
                        request = sessionState.defaultSession;
                        break;
                }
            }
            connection.setSession(new MacsSessionData(request, type));
        } catch (InvalidLoginDataException e) {
            Log.d(logTag, e.getMessage(), e);
        }
    }

    public void storeSession(int type, TradeRequest request) {
        synchronized (sessionState) {
            // Unlike setSessionByType, an unknown type stores nothing: storeSession(5, r) is
            // dropped, while setSessionByType(5) would use the default slot.
            switch (type) {
                case 2:
                    sessionState.secondSession = request;
                    break;
                case 3:
                    sessionState.thirdSession = request;
                    break;
                case 4:
                    sessionState.fourthSession = request;
                    break;
                case 1:
                    sessionState.defaultSession = request;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 清除某一类的订阅码和回调
     */
    public void clearCategory(SubscriptionManager.Category2 category) {
        // Each case clears a dispatcher's listeners and the matching subscription in
        // siteGroupStore; ALL clears the three category dispatchers but leaves the address-list
        // dispatcher alone.
        switch (category) {
            case NORMAL:
                normalDispatcher.clearListeners();
                siteGroupStore.unsubscribeCodes();
                break;
            case HK:
                hkDispatcher.clearListeners();
                siteGroupStore.unsubscribeMoneyFlow();
                break;
            case BOND:
                bondDispatcher.clearListeners();
                siteGroupStore.unsubscribeFundCodes();
                break;
            case ALL:
                normalDispatcher.clearListeners();
                hkDispatcher.clearListeners();
                bondDispatcher.clearListeners();
                siteGroupStore.unsubscribeAll();
                break;
        }
    }

    public void startSpeedTest(NetworkSpeeder.NetworkSpeederListener listener, long startTime) {
        // The connection is suspended before measuring; startTime is the tag that
        // SitePresenterImpl compares with each result's speedHash to drop results from other
        // tests.
        suspendConnection();
        connection.speeding(listener, startTime);
    }

    public void sendAddressList(SecurityCode serviceStockCode) {
        // Old address listeners are dropped even when serviceStockCode is null, in which case
        // nothing is sent.
        addressDispatcher.clearListeners();
        if (serviceStockCode != null) {
            siteGroupStore.setSessionToken(null);
            ResponseMessage message = MessageFactory.create();
            message.setFunctionId(109);
            message.setSubSystemNo(2599);
            message.setQuoteSubscribe("106", MarketCodes.prefixedCode(serviceStockCode));
            // The session token is cleared before a function 109, subsystem 2599 message carrying
            // the prefixed code under key "106" is sent with a null handler.
            sendEvent(message, (Handler) null);
        }
    }

    public void applyAddressList(SecurityCode serviceStockCode, MessageListener cb) {
        // Without a callback no token or listener is set, yet requestSessionInit still runs.
        if (cb != null) {
            siteGroupStore.setSessionToken(MarketCodes.prefixedCode(serviceStockCode));
            addressDispatcher.addListener(cb);
        }
        siteGroupStore.requestSessionInit();
    }

    /**
     * 为请求注册site组
     *
     * @param listener 请求的回复处理
     */
    public void registerSites(ResponseMessage request, String siteList, MessageListener listener) {
        // siteList must be non-null; "a,b" becomes two subscribed codes, while the whole string
        // goes into the request's "101" subscription. The request is only marked here, so the
        // caller still has to send it.
        siteGroupStore.subscribeCodes(siteList.split(","));
        request.setQuoteSubscribe("101", siteList);
        if (listener != null) {
            normalDispatcher.addListener(listener);
        }
    }

    /**
     * 按类别注册site组与回调
     */
    public void registerSitesByCategory(MessageListener listener, String siteList, SubscriptionManager.Category2 category) {
        // A null listener subscribes nothing. NORMAL splits the list on commas, while BOND and HK
        // hand over the raw string; any category other than these three does nothing.
        if (listener == null) {
            return;
        }
        switch (category) {
            case NORMAL:
                siteGroupStore.subscribeCodes(siteList.split(","));
                normalDispatcher.addListener(listener);
                siteGroupStore.requestCodes();
                break;
            case BOND:
                siteGroupStore.setFundCodes(siteList);
                bondDispatcher.addListener(listener);
                siteGroupStore.requestFundCodes();
                break;
            case HK:
                siteGroupStore.setMoneyFlowCodes(siteList);
                hkDispatcher.addListener(listener);
                siteGroupStore.requestMoneyFlow();
                break;
        }
    }

    public void connectAsync(Integer hashKey, boolean forceReinitialize) {
        // The current connection is suspended before the asynchronous connect to the address
        // identified by hashKey.
        suspendConnection();
        connection.ASYNCConnect(hashKey, forceReinitialize);
    }

    public void resetSessionInfo() {
        synchronized (sessionState) {
            // Restores the initial SessionState values, as if no session reply had arrived.
            sessionState.sessionKey = "";
            sessionState.sessionTime = -1;
        }
    }

    public String getSessionKey() {
        synchronized (sessionState) {
            return sessionState.sessionKey;
        }
    }

    public long getSessionTime() {
        synchronized (sessionState) {
            return sessionState.sessionTime;
        }
    }

    public List<ServiceAddress> getServiceAddresses() {
        // These return the connection's own view of its service addresses; nothing is cached here.
        return connection.getService().getAddressList();
    }

    public String getAddressListText() {
        return connection.getAddressList();
    }

    public String getCurrentAddress() {
        return connection.getCurrentAddress();
    }

    public MarketInfoResponse2 getMacInfo() {
        return macInfo;
    }

    public void requestServerInfo() {
        // Skipped in local mode; the 654 reply is handled in uiHandler.
        if (!localMode) {
            sendRequest(new MarketInfoResponse2(), uiHandler);
        }
    }

    /**
     * 请求 session，回复由 uiHandler 处理
     *
     * @see #uiHandler
     */
    public void requestSessionKey() {
        // Unlike requestServerInfo, this is sent in local mode too, with a TimingEventWatcher
        // since isPush is true.
        sendRequest(new SiteNameRequest(), uiHandler, true);
    }

    public void suspendConnection() {
        // suspendConnection calls enable(false) and disableConnection calls disable(false); speed
        // tests and reconnects go through the former, close through the latter.
        connection.enable(false);
    }

    public void disableConnection() {
        connection.disable(false);
    }

    public void clearAuthToken() {
        connection.clearToken();
    }

    public void close() {
        disableConnection();
    }

    public boolean startSpeedAndConnect(){
        suspendConnection();
        // The QUOTE tracker's start time is set just before the combined speed test and connect;
        // the result of speedingAndConnect is returned as is.
        ConnectionTracker.QUOTE.setStartTime(System.currentTimeMillis());
        return connection.speedingAndConnect();
    }

    private class SessionState {
        /**
         * The fields are volatile, and every access in this class is also made under the
         * SessionState monitor.
         */
        private volatile String sessionKey = "";
        private volatile long sessionTime = -1;
        private volatile TradeRequest defaultSession = null;
        private volatile TradeRequest secondSession = null;
        private volatile TradeRequest thirdSession = null;
        private volatile TradeRequest fourthSession = null;
    }

    /**
     * 主推信息的派发管理器，将主推信息，通知给每个信息的消费者
     */
    private class ListenerDispatcher implements Receiver {
        /**
         * A HashSet, so a listener added twice is called once per push and the call order is
         * unspecified; the set is its own lock.
         */
        final HashSet<MessageListener> listeners = new HashSet<>();

        public ListenerDispatcher(MacsConnection connection, int type) {
            // Registering in the constructor means the dispatcher receives pushes of its type from
            // the moment it exists.
            connection.setAutoPushListenser(type, this);
        }

        @Override
        public void receiveResponse(Event event, long sessionId) {
            dispatch((ResponseMessage) event, sessionId);
        }

        public void clearListeners() {
            synchronized (listeners) {
                listeners.clear();
            }
        }

        /**
         * 分发主推的新数据至数据消费者
         */
        public void dispatch(ResponseMessage result, long sessionId) {
            // The lock is held while listeners run, so add or clear on other threads waits until
            // dispatch ends. A listener must not add to or clear this dispatcher from onMessage,
            // because changing a HashSet during iteration throws ConcurrentModificationException.
            synchronized (listeners) {
                for (MessageListener l : listeners) {
                    l.onMessage(result);
                }
            }
        }

        public void addListener(MessageListener cb) {
            synchronized (listeners) {
                listeners.add(cb);
            }
        }
    }
}
