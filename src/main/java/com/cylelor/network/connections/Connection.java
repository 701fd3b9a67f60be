/*
 * Keeps one socket channel to a service alive and routes events over it. A connection is allowed
 * only while the network is up, the program has enabled it and the doze status is ACTIVE. Both
 * flags start out disabled, so nothing connects until enable(false) clears the logical flag.
 * Channels come from the strategy's address list, a single address hash or a speed test, and
 * setChannel installs or tears them down. Sent events go into one priority queue shared by every
 * channel; replies reach watchers by event ID or auto-push receivers by function ID. A shared
 * static checker runs the heartbeat, channel-check and timeout countdowns.
 */
package com.cylelor.network.connections;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connectivities.NSBroadcaster;
import com.cylelor.network.connectivities.NSListener;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.dozes.DozeListener;
import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.Service;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.sessions.SessionChangeListener;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.stratergies.ConnectStrategy;
import com.cylelor.network.stratergies.ConnectStrategyCode;
import com.cylelor.network.tasks.connect.Result;
import com.cylelor.network.tasks.send.PrioritableEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 表示一个Socket连接，同时包含socket建立策略，连接复用/请求报文缓存等内容
 */
public abstract class Connection<T extends Event, D extends SessionData> implements NSListener, DozeListener {
    private static final String TAG = Connection.class.getSimpleName();

    private final ConnectionConfig mConfig; // 连接配置

    /**
     * Message carried by the TaskCheckFailException that TaskCheckCountDown throws when the
     * current channel reports itself unavailable.
     */
    private static final String CHANNEL_CHECK_FAILURE = "Current channel checking failure, New channel will be created...";

    /**
     * Network status source: this connection registers with it, reads the network name for the
     * strategy and asks it to recheck connectivity.
     */
    private final NSBroadcaster mBroadcaster;
    /**
     * Picks which listener, service and strategy code are read from the config, the SSL or TCP
     * connect timeout used for speed tests, and the TRADE/QUOTE label in logs; clearToken only
     * acts when it is true.
     */
    protected final boolean SSL;
    private final Service mService;
    private final ConnectionType mType;

    protected final AbstractEventFactory<T, D> mEventFactory;

    /**
     * Mutable connection state, read and written while synchronized on mProfile so that gate
     * checks and channel swaps see one consistent view.
     */
    private final class Profile {
        private volatile boolean bConnecting = false;
        private volatile boolean bPhysicallyDisabled = false;//网络状态控制
        private volatile boolean bLogicallyDisabled = true;// 程序控制
        private volatile DozeBroadcaster.DozeStatus dozeStatus = DozeBroadcaster.DozeStatus.ACTIVE;//doze模式的状态
        /**
         * True whenever no channel is installed; only setChannel with a non-null channel makes it
         * false.
         */
        private volatile boolean bNoConnect = true;
        /**
         * mChannelID is a generation number: a new channel is started with the current value, and
         * it is incremented each time an existing channel is torn down, so callbacks from the old
         * channel no longer match.
         */
        private volatile SocketChannel<T> mChannel = null;
        private volatile long mChannelID = 0L;
        private volatile boolean firstConnect = true;//标记是否第一次连接
        /**
         * Stays null until the first network status callback, so that first callback is always
         * acted on.
         */
        private volatile Integer networkStatus = null;
        /**
         * Both heartbeat timestamps are set to the same instant when a channel is installed;
         * HBCheck treats lastHBReceived earlier than lastHBSent as a missing reply.
         */
        private volatile long lastHBReceived;
        private volatile long lastHBSent;
        private volatile int nTimeoutTimes = 0; // 连接建立成功时置为0

        /**
         * Has a side effect: while the network is marked down, every call queues a
         * ConnectivityCheckCountDown, so each gate check made while offline also makes the
         * broadcaster recheck the network after 500 ms.
         */
        boolean isPhysicallyDisabled() {
            if (bPhysicallyDisabled) {
                mChecker.addWaitingEvent(new ConnectivityCheckCountDown());
            }
            return bPhysicallyDisabled;
        }
    }

    /**
     * Also serves as the lock for all connection state; setChannel and cancelQueue expect their
     * caller to hold it.
     */
    private final Connection<T, D>.Profile mProfile = new Profile();

    private final ConnectionListener mListener;
    /**
     * Chooses the addresses to try and records per-address success times and failures, which are
     * keyed by ServiceAddress.hashCode().
     */
    private final ConnectStrategy mStrategy;

    /**
     * Static, so one handler holds the countdowns of every Connection instance; each countdown
     * carries the connection it belongs to.
     */
    static final AsyncEventHandler mChecker = new AsyncEventHandler();

    // 整个Connection使用一个线程池
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * The same queue instance is given to every channel built here and to getEventQueue callers,
     * so it does not change when a channel is replaced.
     */
    private final PriorityBlockingQueue<PrioritableEvent<T>> mEventQueue = new PriorityBlockingQueue<PrioritableEvent<T>>();
    /**
     * Watchers awaiting a reply, keyed by event ID; a second send with the same ID replaces the
     * earlier watcher, and entries are removed on reply or failure.
     */
    private final ConcurrentHashMap<Integer, Watcher<T>> mWatchers = new ConcurrentHashMap<Integer, Watcher<T>>();
    /**
     * Receivers for server-pushed events, keyed by function ID; registering again for an ID
     * replaces the previous receiver.
     */
    private final ConcurrentHashMap<Integer, Receiver<T>> mAutopushReceivers = new ConcurrentHashMap<Integer, Receiver<T>>();

    // 通道回调，只处理当前通道的事件
    private final SocketChannel.SocketChannelListener<T> mChannelListener = new SocketChannel.SocketChannelListener<T>() {

        @Override
        public void onSendingEvent(long channelID, int eventID) {
            synchronized (mProfile) {
                if (channelID != mProfile.mChannelID) {
                    return;
                }
            }
            eventSending(eventID);
        }

        @Override
        public void onChannelBroken(long channelID, int errcode) {
            synchronized (mProfile) {
                if (channelID != mProfile.mChannelID) {
                    return;
                }
            }
            GroupLogger.log("CONNECT-STATUS", TAG, -1, "Channel broke," + (SSL ? "TRADE" : "QUOTE"));
            channelBroken(errcode);
        }

        @Override
        public void onSentEvent(long channelID, int eventID, boolean sendSucc, long diffTime) {
            synchronized (mProfile) {
                if (channelID != mProfile.mChannelID) {
                    return;
                }
            }
            // A failed send is handed to the checker's waiting entry for that event with code 3,
            // not to the watcher directly.
            if (sendSucc) {
                eventSent(eventID, diffTime);
            } else {
                GroupLogger.log("EVENT-TIMEOUT", "SocketChannelListener", eventID, "EVENT SENT FAIL," + (SSL ? "TRADE, " : "QUOTE, "));
                mChecker.failWaiting(eventID, 3, Connection.this);
            }
        }

        @Override
        public void onReceiveIdle(long channelID) {
            synchronized (mProfile) {
                if (channelID != mProfile.mChannelID) {
                    return;
                }
            }
            GroupLogger.log("CONNECT-STATUS", TAG, -1, "Channel idle," + (SSL ? "TRADE" : "QUOTE"));
            // Sends a heartbeat when the channel reports receive idleness, which also records
            // lastHBSent and schedules a heartbeat check.
            sendHB();
        }

        @Override
        public void onReceiveEvent(long channelID, T event, long diffTime) {
            synchronized (mProfile) {
                if (channelID != mProfile.mChannelID) {
                    return;
                }
            }
            // An event whose ID is 0 counts as a server push and goes to the auto-push receivers;
            // any other ID is matched against the watchers.
            eventRespond(
                    mEventFactory.getEventId(event) == 0,
                    event,
                    diffTime);
        }
    };

    public SocketChannel.SocketChannelListener<T> getChannelistener() {
        return mChannelListener;
    }

    public PriorityBlockingQueue<PrioritableEvent<T>> getEventQueue() {
        return mEventQueue;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public void setSessionChangeListener(SessionChangeListener<T> listener) {
        mEventFactory.setSessionChangeListener(listener);
    }

    public void setSession(D session) {
        mEventFactory.setSessionData(session);
    }

    /**
     * Registers with the doze broadcaster (if any) and the network broadcaster before the
     * remaining fields are assigned. If the network is down now, disable(true) marks it physically
     * disabled; it still starts logically disabled from Profile.
     */
    protected Connection(
            final boolean _SSL,
            final AbstractEventFactory<T, D> factory,
            final ConnectionConfig config,
            final ConnectionType name) {
        mConfig = config;
        mBroadcaster = ConnectionConfigManager.gettNSBroadcaster();
        if (null != ConnectionConfigManager.getDozeBroadcaster()) {
            register(ConnectionConfigManager.getDozeBroadcaster());
        }
        mBroadcaster.registerListener(this);
        SSL = _SSL;
        mType = name;

        mListener = mConfig.getConnectionListener(_SSL);
        mService = mConfig.getService(_SSL);
        mStrategy = new ConnectStrategy(
                mService,
                name.name(),
                SSL,
                mConfig.getStrategyCode(_SSL),
                mBroadcaster.getNetworkName()
        );
        mEventFactory = factory;
        if (!mBroadcaster.isConnected()) disable(true);
    }

    public void setAutoPushListenser(final int functionID, final Receiver<T> receiver) {
        synchronized (mAutopushReceivers) {
            mAutopushReceivers.put(functionID, receiver);
        }
    }

    /**
     * 判断两个连接的类型、SSL和服务是否相同
     */
    boolean sameTo(final Connection connection) {
        return mType == connection.mType
                && SSL == connection.SSL
                && mService == connection.mService;
    }


    /**
     * 真正建立连接的地方
     *
     * @param addressHash 如果addressHash为null，则表示进行逐一寻址连接；
     *                    否则直接通过addressHash指定的IP寻址连接
     * @param reconnect   指定重连模式
     *                    true 重连，将会断开已有连接然后单独连接
     *                    false 连接，如果已经有可用连接，则复用
     */
    private boolean connect(final Integer addressHash, final boolean reconnect) {
        synchronized (mProfile) {
            if (mProfile.isPhysicallyDisabled()
                    || mProfile.bLogicallyDisabled
                    || mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE) {
                return false;
            } else if (!reconnect
                    && (!mProfile.bNoConnect || mProfile.bConnecting)) {
                return true;
            } else {
                mProfile.bConnecting = true;
                if (reconnect && !mProfile.bNoConnect) {
                    setChannel(null);
                } // 重连需要断开原有的连接
            }
        }//允许连接的前提下给bConnecting消除冲突
        boolean connected = false;
        SocketChannel<T> result = null;
        try {
            result = buildChannel(addressHash);
        } finally {
            synchronized (mProfile) {
                connected = setChannel(result);
                mProfile.bConnecting = false;
            }
        }

        return connected;
    }

    /**
     * 异步连接服务器
     */
    public void ASYNCConnect(final Integer addressHash, final boolean reconnect) {
        synchronized (mProfile) {
            if (mProfile.isPhysicallyDisabled()
                    || mProfile.bLogicallyDisabled
                    || mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE) {
                return;
            }
            if (!reconnect && (mProfile.bConnecting || !mProfile.bNoConnect)) {
                return;
            }
        }
        GroupLogger.log("STRATEGY", TAG, 2, "ASYNC Connect start. " + (SSL ? "TRADE, " : "QUOTE, "));
        FutureTask<Void> ft = new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() {
                connect(addressHash, reconnect);
                return null;
            }
        });
        mExecutor.submit(ft);
    }

    /**
     * Only tears down and reports onDisabled when a channel was installed; the listener call is
     * made after leaving the lock. Strategy statistics are saved every time.
     */
    public void disable(final boolean bPhysically) {
        boolean shouldBroadcast;
        synchronized (mProfile) {
            if (bPhysically) {
                mProfile.bPhysicallyDisabled = true;
            } else {
                mProfile.bLogicallyDisabled = true;
            }
            shouldBroadcast = (!mProfile.bNoConnect);
            if (shouldBroadcast) {
                setChannel(null);
            }
        }
        if (shouldBroadcast) {
            mListener.onDisabled();
        }
        mStrategy.saveStatistic();
    }

    /**
     * Only a physical enable starts a connection attempt; a logical enable just clears the flag,
     * and the next send or connect call does the connecting.
     */
    public void enable(final boolean bPhysically) {
        synchronized (mProfile) {
            if (bPhysically) {
                mProfile.bPhysicallyDisabled = false;
            } else {
                mProfile.bLogicallyDisabled = false;
            }
        }
        if (bPhysically) {
            ASYNCConnect(null, false);
        }
    }

    /**
     * Walks the strategy's addresses, calling moveToNext(true) first and moveToNext(false) after
     * each connect failure, which is recorded against that address. It stops with null when the
     * strategy runs out or a gate closes between attempts. A null returned by
     * buildChannelWithAddress on an invalid parameter is returned at once, and no further
     * addresses are tried.
     */
    private SocketChannel<T> buildChannel() {
        boolean beginning = true;
        while (true) {
            ServiceAddress sa = mStrategy.moveToNext(beginning);
            if (null == sa) return null;
            /** 尝试寻址连接 */
            synchronized (mProfile) {
                if (mProfile.isPhysicallyDisabled()
                        || mProfile.bLogicallyDisabled
                        || mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE)
                    return null;
            }
            try {
                return buildChannelWithAddress(sa);
            } catch (SocketChannel.SocketChannelConnectException e) {
                mStrategy.ConnectFailureOnce(sa.hashCode());
                beginning = false;
                GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,BUILD CHANNEL, CONNECTING CHANNEL"), e.getMessage());
            }
        }
    }

    /**
     * A null hash means a full walk through the strategy; otherwise only that address is tried. A
     * hash unknown to the service gives null and records no failure.
     */
    private SocketChannel<T> buildChannel(final Integer addressHash) {
        SocketChannel<T> result = null;
        if (null == addressHash) result = buildChannel();
        else {
            ServiceAddress sa = mService.getByHash(addressHash);

            if (null != sa) {
                try {
                    result = buildChannelWithAddress(sa);
                } catch (SocketChannel.SocketChannelConnectException e) {
                    mStrategy.ConnectFailureOnce(sa.hashCode());
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,BUILD CHANNEL WITH HASH, CONNECTING CHANNEL"), e.getMessage());
                }
            }
        }
        return result;

    }

    /**
     * The heartbeat interval comes from the current strategy code. A successful build records how
     * long it took, e.g. started at t and built at t+120 gives 120 ms. Connect failures go to the
     * caller; invalid parameters are logged and give null.
     */
    private SocketChannel<T> buildChannelWithAddress(final ServiceAddress address)
            throws SocketChannel.SocketChannelConnectException {
        SocketChannel<T> result = null;
        final SocketChannel.Builder<T> builder = new SocketChannel.Builder<T>();
        builder.address(address)
                .HB(ConnectStrategyCode.getHBInterval(mStrategy.getStrategyCode()))
                .listener(mChannelListener)
                .queue(mEventQueue)
                .SSL(SSL)
                .config(mConfig)
                .factory(mEventFactory)
                .executor(mExecutor);

        try {
            long start = System.currentTimeMillis();
            result = builder.build();
            long diff = System.currentTimeMillis() - start;
            mStrategy.ConnectSuccessOnce(address.hashCode(), diff);
        } catch (SocketChannel.SocketChannelInvalidParameterException e) {
            GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,BUILD CHANNEL WITH ADDRESS, BUILDING CHANNEL"), e.getMessage());
        }
        return result;
    }

    /***
     * 对服务地址进行测速
     */
    public void speeding(final NetworkSpeeder.NetworkSpeederListener listener, final long hash) {
        NetworkSpeeder.NetworkSpeederListener innerListener = new NetworkSpeeder.NetworkSpeederListener() {
            @Override
            public void onSpeed(Result result) {
                if (result.speedHash == hash) {
                    if (result.type == Result.FinishType.SUCCESS) {
                        mStrategy.ConnectSuccessOnce(result.address.hashCode(), result.diffTime);
                    } else if (result.type != Result.FinishType.SUCCESS_BUT_KILLED) {
                        mStrategy.ConnectFailureOnce(result.address.hashCode());
                    }
                    listener.onSpeed(result);
                }
            }
        };
        try {
            new NetworkSpeeder.Builder().hash(hash).listener(innerListener).service(mService).SSL(SSL)
                    .TcpTimeout(SSL ? mConfig.getSSLConnTimeout() : mConfig.getTcpConnTimeout()).HB(ConnectStrategyCode.getHBInterval(3))
                    .mode(NetworkSpeeder.SpeederMode.PARALLEL_MODE_WITH_ALL).factory(mEventFactory).build()
                    .speeding();
        } catch (NetworkSpeeder.NetworkSpeederBuildException e) {
            GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING"), e.getMessage());
        }
    }

    /**
     * Set by the speed-test callback inside speedingAndConnect and reset to null before each test;
     * only a result delivered before speeding() returns is used to build the channel.
     */
    private Result mTempResult;

    /**
     * Runs entirely while holding mProfile, so channel callbacks, send's gate check and other
     * connect calls wait until it finishes. The preferred address is tried first; if that gives no
     * channel, its failure is recorded and a fastest-wins speed test that keeps its socket
     * supplies the channel. Returns true early when a channel exists or an attempt is running;
     * otherwise it returns setChannel's result, so a total failure still runs setChannel(null).
     */
    public boolean speedingAndConnect() {
        GroupLogger.log("EVENT-TIMEOUT", TAG, 0, "speedingAndConnect startup. " + (SSL ? "TRADE, " : "QUOTE, "));
        GroupLogger.log("FIRST-CONNECTION", TAG, 0, "speedingAndConnect startup. " + (SSL ? "TRADE, " : "QUOTE, "));
        SocketChannel<T> chl = null;
        synchronized (mProfile) {
            if (mProfile.isPhysicallyDisabled()
                    || mProfile.bLogicallyDisabled
                    || mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE) {
                GroupLogger.log("FIRST-CONNECTION", TAG, 0, "speedingAndConnect break, for physical status checking fail. " + (SSL ? "TRADE, " : "QUOTE, "));
                return false;
            }
            if (!mProfile.bNoConnect || mProfile.bConnecting) {
                GroupLogger.log("FIRST-CONNECTION", TAG, 0, "speedingAndConnect break. as connected. " + (SSL ? "TRADE, " : "QUOTE, "));
                return true;
            }


            long begin = System.currentTimeMillis();

            //首选地址优先连接
            try {
                if (mService.getPreferAddress() != null)
                    chl = buildChannelWithAddress(mService.getPreferAddress());
            } catch (SocketChannel.SocketChannelConnectException e) {
                GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, PREFER ADDRESS"), e.getMessage());
                GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, PREFER ADDRESS"), e.getMessage());
            }
            if (null == chl) {//寻址失败，则从地址列表
                GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, PREFER ADDRESS CONNECT FAIL."));
                if (mService.getPreferAddress() != null)
                    mStrategy.ConnectFailureOnce(mService.getPreferAddress().hashCode());

                mTempResult = null;
                // The start time serves both as the tag that filters speed results and as the base
                // for the connect time recorded below; a test started at 1000 whose channel is
                // ready at 1350 records 350 ms.
                final long hash = System.currentTimeMillis();
                NetworkSpeeder.NetworkSpeederListener innerListener = new NetworkSpeeder.NetworkSpeederListener() {
                    @Override
                    public void onSpeed(Result result) {
                        if (result.speedHash == hash) {
                            if (result.type == Result.FinishType.SUCCESS) {
                                mStrategy.ConnectSuccessOnce(result.address.hashCode(),
                                        result.diffTime);

                                mTempResult = result;

                            } else if (result.type != Result.FinishType.SUCCESS_BUT_KILLED
                                    && result.type != Result.FinishType.BROKEN) {
                                mStrategy.ConnectFailureOnce(result.address.hashCode());
                            }
                        }
                    }
                };
                try {
                    NetworkSpeeder.Builder speederBuilder =
                            new NetworkSpeeder.Builder();
                    speederBuilder
                            .hash(hash)
                            .listener(innerListener)
                            .service(mService)
                            .SSL(SSL)
                            .HB(ConnectStrategyCode.getHBInterval(mStrategy.getStrategyCode()))
                            .TcpTimeout(SSL ? mConfig.getSSLConnTimeout() : mConfig.getTcpConnTimeout())
                            .mode(NetworkSpeeder.SpeederMode.PARALLEL_MODE_WITH_FASTEST)
                            .factory(mEventFactory)
                            .keepSocket()
                            .build()
                            .speeding();

                    // The channel is built from the speed-test result, which carries the socket
                    // kept open by keepSocket(), rather than from a bare address.
                    if (mTempResult!=null) {
                        SocketChannel.Builder<T> channelBuilder = new SocketChannel.Builder<T>();
                        channelBuilder.result(mTempResult)
                                .HB(ConnectStrategyCode.getHBInterval(mStrategy.getStrategyCode()))
                                .listener(mChannelListener)
                                .queue(mEventQueue)
                                .SSL(SSL)
                                .config(mConfig)
                                .factory(mEventFactory)
                                .executor(mExecutor);
                        chl = channelBuilder.build();
                    }
                } catch (NetworkSpeeder.NetworkSpeederBuildException e) {
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING SPEEDER"), e.getMessage());
                    GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING CHANNEL"), e.getMessage());
                } catch (SocketChannel.SocketChannelInvalidParameterException e) {
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING CHANNEL"), e.getMessage());
                    GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING CHANNEL"), e.getMessage());
                } catch (SocketChannel.SocketChannelConnectException e) {
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING CHANNEL"), e.getMessage());
                    GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, BUILDING CHANNEL"), e.getMessage());
                }
                if (null != chl) {
                    long diff = System.currentTimeMillis() - hash;
                    mStrategy.ConnectSuccessOnce(chl.getAddress().hashCode(), diff);
                    GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, ADDRESS LIST CONNECT SUCCESS."));
                } else {
                    GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, ADDRESS LIST CONNECT FAIL."));
                }
            } else {
                long diff = System.currentTimeMillis() - begin;
                mStrategy.ConnectSuccessOnce(mService.getPreferAddress().hashCode(), diff);
                GroupLogger.log("FIRST-CONNECTION", TAG, -1, ((SSL ? "TRADE" : "QUOTE") + " ,SPEEDING AND CONNECTING, PREFER ADDRESS CONNECT SUCCESS."));
            }

            return setChannel(chl);
        }
    }

    /**
     * Caller must hold mProfile. With null it terminates any current channel, bumps the channel
     * ID, then fires onHalt, fails waiting events and resets the strategy even when no channel
     * existed, as after a failed attempt. With a channel it starts it under the current ID, resets
     * heartbeat times and the timeout counter, schedules the channel check and heartbeat
     * countdowns, and fires onConnected only the first time, onReconnected after that.
     */
    private boolean setChannel(final SocketChannel<T> channel) {
        boolean connected = false;
        if (null == channel) {
            if (null != mProfile.mChannel) {
                mProfile.mChannel.terminateWithoutMsg();
                mProfile.mChannelID++;
            }
            mProfile.mChannel = null;
            mProfile.bNoConnect = true;
            mListener.onHalt();
            cancelQueue();
            mStrategy.reset();
        } else {
            boolean isFirstConnection = mProfile.firstConnect;
            mProfile.firstConnect = false;
            mProfile.mChannel = channel;
            mProfile.bNoConnect = false;
            mProfile.mChannel.start(mProfile.mChannelID);
            mProfile.lastHBSent = mProfile.lastHBReceived = System.currentTimeMillis();
            mProfile.nTimeoutTimes = 0;
            mChecker.addWaitingEvent(new TaskCheckCountDown()); // 轮询去看连接还在不在
            mChecker.addWaitingEvent(new RegularHBCountDown(ConnectStrategyCode.getHBInterval(3))); // 保持HB

            mStrategy.updateCurrentAddress(channel.getAddress()); // 更新当前使用的地址
            if (isFirstConnection) {
                mListener.onConnected();
            } else {
                mListener.onReconnected();
            }
            connected = true;
        }
        return connected;
    }

    /**
     * 定时发送心跳包
     */
    private class RegularHBCountDown extends CountDown {

        /**
         * The first countdown uses the full interval for strategy code 3; later ones use whatever
         * remains of it.
         */
        RegularHBCountDown(final long timeout) {
            super(timeout);
        }

        /**
         * Waits only the time left until a heartbeat is due: if the interval were 30000 ms and the
         * last one went out 12000 ms ago, the next countdown is 18000 ms.
         */
        @Override
        protected CountDown buildNext() {
            synchronized (mProfile) {
                return new RegularHBCountDown(ConnectStrategyCode.getHBInterval(3) - (System.currentTimeMillis() - mProfile.lastHBSent));
            }
        }

        /**
         * Returns true when brokeConnection reports no usable connection. Otherwise it sends a
         * heartbeat only if the interval has fully passed since lastHBSent, so a heartbeat already
         * sent by idleness pushes this one back.
         */
        @Override
        public boolean dealOverTime() {
            if (brokeConnection())
                return true;
            else {
                long diff = 0;
                synchronized (mProfile) {
                    diff = ConnectStrategyCode.getHBInterval(3) - (System.currentTimeMillis() - mProfile.lastHBSent);
                }
                if (diff < 0) sendHB(); // 发心跳包
                return false;
            }
        }
    }

    /**
     * 检查连接是否有效
     */
    private class TaskCheckCountDown extends CountDown {

        TaskCheckCountDown() {
        }

        @Override
        protected CountDown buildNext() {
            return new TaskCheckCountDown();
        }

        /**
         * Under the lock: true when the connection is down, an exception carrying this connection
         * when the channel says it is unavailable, false otherwise.
         */
        @Override
        public boolean dealOverTime() {
            try {
                synchronized (mProfile) {
                    if (brokeConnection()) {
                        return true;
                    } else if ((mProfile.mChannel != null)
                            && (!mProfile.mChannel.isChannelAvailable())) {
                        throw new CountDown.TaskCheckFailException(CHANNEL_CHECK_FAILURE, Connection.this);
                    } else {
                        return false;
                    }
                }
            } catch (Throwable thrown) {
                // Catches every Throwable, including the TaskCheckFailException above, and
                // rethrows it unchanged; the throw keyword only satisfies the compiler, as rethrow
                // never returns.
                throw this.<RuntimeException>rethrow(thrown);
            }
        }

        // 不经声明地抛出原异常
        @SuppressWarnings("unchecked")
        private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }

    /**
     * 检查最近一次发送的心跳是否已收到响应
     */
    boolean HBCheck() {
        synchronized (mProfile) {
            if (mProfile.lastHBReceived < mProfile.lastHBSent) {
                GroupLogger.log("HEART-BEAT", TAG, -1, (SSL ? "TRADE, " : "QUOTE, ") + "HEART BEAT CHECK FAIL.");
                return false;
            } else {
                GroupLogger.log("HEART-BEAT", TAG, -1, (SSL ? "TRADE, " : "QUOTE, ") + "HEART BEAT CHECK SUCCESS.");
                return true;
            }
        }
    }

    /**
     * Unlike the connect gates, INACTIVE doze status counts as usable here, so an existing channel
     * survives INACTIVE although no new connection starts in it. The isPhysicallyDisabled call may
     * schedule a network recheck.
     */
    boolean brokeConnection() {
        synchronized (mProfile) {
            return (mProfile.bNoConnect
                    || mProfile.isPhysicallyDisabled()
                    || mProfile.bLogicallyDisabled
                    || (DozeBroadcaster.DozeStatus.ACTIVE != mProfile.dozeStatus
                    && DozeBroadcaster.DozeStatus.INACTIVE != mProfile.dozeStatus));
        }
    }

    /**
     * Picks the first matching reason: physical 1, logical 4, doze state other than ACTIVE or
     * INACTIVE 5, otherwise 2. send uses the same codes; the checker then fails waiting events
     * with that code.
     */
    private void cancelQueue() {
        int errorCode = 0;
        if (mProfile.isPhysicallyDisabled()) {
            errorCode = 1;
        } else if (mProfile.bLogicallyDisabled) {
            errorCode = 4;
        } else if (mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE && mProfile.dozeStatus != DozeBroadcaster.DozeStatus.INACTIVE) {
            errorCode = 5;
        } else {
            errorCode = 2;
        }
        GroupLogger.log("EVENT-TIMEOUT", TAG, errorCode, "CANCEL QUEUE, " + (SSL ? "TRADE, " : "QUOTE, "));
        mChecker.clearByBroken(errorCode, this);
    }

    /**
     * Reports onBreak before taking the lock. Unlike setChannel(null) it does not call onHalt,
     * clear waiting events or reset the strategy, and it then tries an asynchronous reconnect,
     * which gives up at once if a gate is closed.
     */
    void channelBroken(final int errcode) {
        mListener.onBreak(errcode);
        synchronized (mProfile) {
            if (null != mProfile.mChannel) {
                mProfile.mChannel.terminateWithoutMsg();
                mProfile.mChannelID++;
            }
            mProfile.mChannel = null;
            mProfile.bNoConnect = true;
        }
        ASYNCConnect(null, false);
    }

    private void register(final DozeBroadcaster broadcaster) {
        // The shared checker is registered as well, so doze changes also reach the pending
        // countdowns.
        broadcaster.registerListener(this);
        mChecker.register(broadcaster);
    }

    /**
     * IDLE_PENDING and IDLE drop the channel at once, even when the status is unchanged. Only a
     * change to ACTIVE starts a reconnect; INACTIVE keeps whatever channel exists.
     */
    @Override
    public void onDozeStatusChanged(DozeBroadcaster.DozeStatus current) {
        boolean shouldBroadcast = false;
        synchronized (mProfile) {
            shouldBroadcast = (mProfile.dozeStatus != current);
            mProfile.dozeStatus = current;
            GroupLogger.log("DOZE-STATUS", TAG, -1, "STATUS = " + current.name() + " WILL " + (shouldBroadcast ? "" : "NOT ") + "BE NOTIFIED.");

            if (DozeBroadcaster.DozeStatus.IDLE_PENDING == current || DozeBroadcaster.DozeStatus.IDLE == current) {
                setChannel(null);
                return;
            }
        }
        if (shouldBroadcast) {
            switch (current) {
                case ACTIVE:
                    ASYNCConnect(null, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A repeated status is ignored. 0 marks the network down, 1 and 2 mark it up and start
     * connecting, and any other value only refreshes the network name in the strategy.
     */
    @Override
    public void onNetworkStatusChanged(int current) {
        boolean shouldBroadcast = false;
        synchronized (mProfile) {
            shouldBroadcast = ((null == mProfile.networkStatus) || (mProfile.networkStatus != current));
            mProfile.networkStatus = current;
            GroupLogger.log("CONNECTIVITY-STATUS", TAG, current, "STATUS WILL " + (shouldBroadcast ? "" : "NOT ") + "BE NOTIFIED.");
        }
        if (shouldBroadcast) {
            switch (current) {
                case 0:
                    GroupLogger.log("CONNECTIVITY-STATUS", TAG, current, "STATUS = NONE, DISABLING.");
                    disable(true);
                    break;
                case 1:
                case 2:
                    GroupLogger.log("CONNECTIVITY-STATUS", TAG, current, "STATUS = " + current + ", ENABLING.");
                    enable(true);
                    break;
                default:
                    break;
            }
            mStrategy.updateNetworkName(mBroadcaster.getNetworkName());
        }
    }

    /**
     * True while a watcher for the ID is still waiting, i.e. it has had neither a reply nor a
     * failure.
     */
    boolean eventNoRespondByID(final int eventID) {
        synchronized (mWatchers) {
            return mWatchers.containsKey(eventID);
        }
    }

    void eventSending(final int eventID) {
        synchronized (mWatchers) {
            if (mWatchers.containsKey(eventID)) mWatchers.get(eventID).sending();
        }
    }

    void eventSent(final int eventID, final long diffTime) {
        synchronized (mWatchers) {
            if (mWatchers.containsKey(eventID)) mWatchers.get(eventID).sent(diffTime);
        }
    }

    /**
     * An incoming heartbeat is answered without a watcher, and a heartbeat response updates
     * lastHBReceived for HBCheck. Returns true for either so that eventRespond skips them.
     */
    boolean responseHB(final T event) {
        boolean oneOfHBs = true;
        if (mEventFactory.isHeartBeat(event)) {
            send(mEventFactory.buildHeartBeatResponse(), null);
        } else if (mEventFactory.isHeartBeatResponse(event)) {
            synchronized (mProfile) {
                mProfile.lastHBReceived = System.currentTimeMillis();
                GroupLogger.log("HEART-BEAT", TAG, -1, (SSL ? "TRADE, " : "QUOTE, ") + "HEART BEAT RECEIVED: " + mProfile.lastHBReceived);
            }
        } else {
            oneOfHBs = false;
        }
        return oneOfHBs;
    }

    /**
     * Pushed events with no receiver for their function ID are dropped. Any non-heartbeat reply
     * resets the timeout counter, even one whose watcher is gone. The watcher is removed before it
     * is called, so a duplicate reply finds nothing.
     */
    private void eventRespond(final boolean bBroadcast, final T event, final long diffTime) {
        if (!responseHB(event)) {
            if (bBroadcast) {
                synchronized (mAutopushReceivers) {
                    int functionID = mEventFactory.getFunctionId(event);
                    if (mAutopushReceivers.containsKey(functionID)) {
                        mAutopushReceivers.get(functionID).receiveResponse(event, diffTime);
                    }
                }
            } else {
                synchronized (mWatchers) {
                    synchronized (mProfile) {
                        mProfile.nTimeoutTimes = 0;
                    }
                    final int eventID = mEventFactory.getEventId(event);
                    if (mWatchers.containsKey(eventID)) {
                        final Watcher<T> listener = mWatchers.remove(eventID);
                        GroupLogger.log("EVENT-TIMEOUT", TAG, eventID, "EVENT Respond:, " + (SSL ? "TRADE, " : "QUOTE, "));
                        listener.receiveResponse(event, diffTime);
                    }
                }
            }
        }

    }

    /**
     * Only failures with hasSent 0 on a live connection add to the timeout counter. Once it goes
     * past the strategy's limit the channel is broken with code 3; with a limit of 2, the third
     * such failure triggers it. A reply in between resets the count.
     */
    void reportEventFail(final int eventID, final int hasSent, final boolean inClient) {
        synchronized (mWatchers) {
            if (mWatchers.containsKey(eventID)) {
                final Watcher<T> watcher = mWatchers.remove(eventID);
                GroupLogger.log("EVENT-TIMEOUT", TAG, eventID, "EVENT Timeout, " + (inClient ? "BEFORE SEND" : "AFTER SEND") + ", " + (SSL ? "TRADE, " : "QUOTE, "));
                watcher.fail(hasSent, inClient);
            }//这里阻断了返回到watcher
        }
        synchronized (mProfile) {
            // channelBroken is entered while mProfile is held here; Java's lock is reentrant, so
            // its own synchronized block does not deadlock.
            if (hasSent == 0 && (!brokeConnection())&& ++mProfile.nTimeoutTimes > ConnectStrategyCode.getTimeoutTimes(mStrategy.getStrategyCode())) {
                channelBroken(3);
            }
        }
    }

    /**
     * The heartbeat has no watcher, so it gets no timeout countdown. Its check is scheduled 500 ms
     * short of the current strategy's heartbeat interval.
     */
    void sendHB() {
        send(mEventFactory.buildHeartBeat(), null);
        synchronized (mProfile) {
            mProfile.lastHBSent = System.currentTimeMillis();
            GroupLogger.log("HEART-BEAT", TAG, -1, (SSL ? "TRADE, " : "QUOTE, ") + "HEART BEAT SENT: " + mProfile.lastHBSent);
        }
        mChecker.addWaitingEvent(new HeartBeatCheckCountDown(ConnectStrategyCode.getHBInterval(mStrategy.getStrategyCode()) - 500, this));
    }

    public void clearToken() {
        if (SSL) {
            mEventFactory.setToken(null);
        }
    }


    /**
     * Null while no channel is installed.
     */
    public String getCurrentAddress() {
        synchronized (mProfile) {
            return null != mProfile.mChannel ? mProfile.mChannel.getAddress().buildNetAddrString() : null;
        }
    }


    public Service getService() {
        return mService;
    }

    public String getAddressList() {
        return mStrategy.getAddressList();
    }

    /**
     * With a watcher, it registers it before the gate check, so a gated event still fails through
     * a StandardEventCountDown with the same codes as cancelQueue and is never queued. Allowed
     * events get a timeout countdown. Then the event is queued with priority 0 and a connection
     * attempt is made, which does nothing if a channel already exists. Without a watcher, the
     * event is always queued and has no timeout.
     */
    public void send(final T event, final Watcher<T> watcher) {
        final int eventID = mEventFactory.getEventId(event);
        GroupLogger.log("EVENT-TIMEOUT", TAG, eventID, "SEND EVENT, " + (SSL ? "TRADE, " : "QUOTE, ") + ", " + mEventFactory.getFunctionId(event) + ", " + mEventFactory.getSubSystemNo(event));
        if (watcher != null) {
            synchronized (mWatchers) {
                mWatchers.put(eventID, watcher);
            }
            synchronized (mProfile) {
                // Unlike connect, this gate lets INACTIVE doze status through, so events can still
                // be queued on a channel kept open in that state.
                if (mProfile.bLogicallyDisabled
                        || mProfile.isPhysicallyDisabled()
                        || ((mProfile.dozeStatus != DozeBroadcaster.DozeStatus.INACTIVE) && (mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE))) {
                    int errorCode = 2;
                    if (mProfile.isPhysicallyDisabled()) {
                        errorCode = 1;
                    } else if (mProfile.bLogicallyDisabled) {
                        errorCode = 4;
                    } else if (mProfile.dozeStatus != DozeBroadcaster.DozeStatus.INACTIVE && mProfile.dozeStatus != DozeBroadcaster.DozeStatus.ACTIVE) {
                        errorCode = 5;
                    }
                    mChecker.addWaitingEvent(new StandardEventCountDown<T>(this, eventID, errorCode));
                    return;
                } else {
                    mChecker.addWaitingEvent(new StandardEventCountDown<T>(this, eventID, event, true));
                }
            }
        }
        mEventQueue.put(new PrioritableEvent<T>(event, 0));
        ASYNCConnect(null, false);
    }

    /**
     * 检查连接
     */
    private class ConnectivityCheckCountDown extends CountDown {
        ConnectivityCheckCountDown() {
            super(500);
        }

        @Override
        public boolean dealOverTime() {
            mBroadcaster.forceCheck();
            return true;
        }
    }


}
