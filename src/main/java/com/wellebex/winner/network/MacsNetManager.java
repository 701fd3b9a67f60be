/*
 * Manages a lazily created quote connection (macsConn), a trade connection (macsJYConn) and an
 * HTTP client, all held in static fields. Trade requests go through GetJYIns, which queues them in
 * tradeWaitSendingQueue while the trade connection is absent or earlier requests still wait. When
 * the connection succeeds, the trade listener either requests a token or sends the queue head, and
 * TradeTokenHandler sends the next head each time a reply carries a token. initConnection blocks
 * on lock until networkStatusListener.onConnect stores the outcome in result and notifies.
 * AutoPushRequestCache keeps the current push subscriptions so that onReconnect can resend them.
 */
package com.wellebex.winner.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.cylelor.common.macs.MacsStatus;
import com.cylelor.common.macs.MacsStatusBroadcast;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketCovertUtils;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsNoticePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.cylelor.network.services.Service;
import com.cylelor.network.services.ServiceAddress;
import com.wellebex.armo.sdk.common.net.NetworkFactory;
import com.wellebex.armo.sdk.common.timertask.ScheduledFactory;
import com.wellebex.armo.sdk.common.timertask.TimerTask;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.http.HttpManager;
import com.wellebex.winner.network.http.HttpNetworkListener;
import com.wellebex.winner.network.http.packet.HsHttpPacket;
import com.wellebex.armo.sdk.utils.HSLog;
import com.wellebex.winner.tools.SiteOffer;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MacsNetManager {
	private static final String TAG = MacsNetManager.class.getSimpleName();
	/**
	 * Set by initConnection from prefer_idx and passed to establishConnection as the address
	 * index.
	 */
	static int index;
	/**
	 * Quote connection; null until sendEvent or initConnection creates it, and reset to null by
	 * stopTrendConnection so the next send rebuilds it.
	 */
	private static NetworkManager macsConn = null;
	/**
	 * Trade connection; written only under macsJYConnLock, and null means GetJYIns must start a
	 * connection and queue its request.
	 */
	private static NetworkManager macsJYConn = null;
	private static final Object macsJYConnLock = new Object();
	/**
	 * FIFO of trade events and their reply handlers waiting for the trade connection or a token;
	 * compound operations synchronize on the queue itself.
	 */
	private static final Queue<Pair<INetworkEvent, Handler>> tradeWaitSendingQueue = new ConcurrentLinkedQueue<Pair<INetworkEvent, Handler>>();
	/* just for pushed data of quote */
	private static AutoPushRequestCache quoteCache = new AutoPushRequestCache();
	/* HTTP connection for info requests */
	private static HttpManager infoConn = null;
	private static final Object infoConnLock = new Object();
	/**
	 * Start times in milliseconds for the quote and trade connection attempts; 0 means no attempt
	 * is being timed.
	 */
	private static double macsConnectionTime;
	private static double macsJYConnectionTime;

	/**
	 * Reacts to the trade connection's state changes; its callbacks drive the draining of the
	 * trade queue.
	 */
	private static final NetConnStatusListener macsJYConnListener = new NetConnStatusListener() {

		@Override
		public void onReConnect(int systemNo) {
		}

		@Override
		public void onConnectSuccess(int systemNo) {
			// The elapsed time is recorded first, while the start time from onConnecting is still
			// set.
			calculateMacsConnectionTime(macsJYConn, MacsStatus.Successful);
			List<Session> sessions2 = WinnerApplication.getInstance().getTradeConfig().getSessions();
			// With sessions present, a token request (TablePacket 104, 233) is sent first and the
			// queue drains later through TradeTokenHandler; without sessions the queue head is
			// sent at once.
			if (sessions2.size() > 0) {
				Handler mHandler2 = new Handler(WinnerApplication.getInstance().getApplicationContext().getMainLooper());
				GetJYIns(new TablePacket(104, 233), mHandler2, false);
			} else {
				dealTradeQueue();
			}
			Log.d(TAG, "Trade services connected with host: " + (macsJYConn == null ? "UNKNOWN HOST" : macsJYConn.getCurrentNetAddress())); 
		}

		@Override
		public void onConnectFailed(int systemNo) {
			System.out.println("----------->devuser" + "建立交易连接失败");
			calculateMacsConnectionTime(macsJYConn, MacsStatus.Failed);
			// Drops the connection and sends a failed reply to every queued request, then turns
			// trading off and closes the trade screens.
			stopTradeConnection();
			WinnerApplication.getInstance().getTradeConfig().offAllStockTrade();
			HsActivityManager.getInstance().finishTradeActivity();
		}

		@Override
		public void onConnectClosed(int systemNo) {
		}

		@Override
		public void onConnecting() {
			calculateMacsConnectionTime(macsJYConn, MacsStatus.Connecting);
		}
	};

	public static void initInfoConnection() {
		// Creates the HTTP manager once; the lock stops two threads from each building one.
		synchronized (infoConnLock) {
			if (infoConn == null) {
				infoConn = new HttpManager();
			}
		}
	}

	/**
	 * Returns the request id from the packet's head; -1 is returned only if infoConn is still null
	 * after the init call.
	 */
	public static int sendHttp(HsHttpPacket packet, HttpNetworkListener listener) {
		initInfoConnection();
		int requestId = -1;
		if (infoConn != null) {
			infoConn.sendRequestAsyn(packet.getRequest(), listener);
			requestId = packet.getRequest().getHead().getRequestId();
		}
		return requestId;
	}

	public static String getNormalAddrList() {
		return macsConn != null ? macsConn.getCurrenNetAddrString() : null;
	}

	public static void stopAllConnection() {
		stopTrendConnection();
		stopTradeConnection();
	}

	/**
	 * After this, sendEvent sees null and builds a fresh quote connection.
	 */
	public static void stopTrendConnection() {
		if (macsConn != null) {
			macsConn.terminate();
		}
		macsConn = null;
	}

	/**
	 * Builds a failed reply in place of a server answer: return code 1, the original event id
	 * under attribute "11", and error -10200 with its text from ErrorUtils, so the caller's
	 * handler can match it to its request.
	 */
	private static void buildTimeoutEvent(Handler handler, int eventId) {
		INetworkEvent event = EventFactory.getEvent();
		IEvent iEvent = IEvent.class.cast(event);
		iEvent.setReturnCode(1);
		iEvent.setIntegerAttributeValue("11", eventId);
		iEvent.setErrorCode("-10200", ErrorUtils.getErrorInfoByNo(-10200));

		Message msg = new Message();
		msg.obj = event;
		handler.sendMessage(msg);
	}

	/**
	 * Holds the queue lock so pushInTradeQueue cannot add an entry between the loop and clear();
	 * entries with a null handler are discarded without any reply.
	 */
	private static void emptyTradeQueue() {
		synchronized (tradeWaitSendingQueue) {
			for (Pair<INetworkEvent, Handler> pair : tradeWaitSendingQueue) {
				if (pair.second != null) {
					buildTimeoutEvent(pair.second, pair.first.getEventId());
				}
			}
			tradeWaitSendingQueue.clear();
		}
	}

	/**
	 * Logs analytics event "180008" with the event id, subsystem and function id, and a queue
	 * status of "1" when other requests already wait, else "0".
	 */
	private static void pushInTradeQueue(INetworkEvent event, Handler handler) {
		synchronized (tradeWaitSendingQueue) {
			// 交易请求入队，记录log
			Map<String, String> map = new HashMap<String, String>();
			int subSysID = 0;
			int funcID = 0;
			subSysID = event.getSubSystemNo();
			funcID = event.getFunctionId();
			map.put("TradeEventID", String.valueOf(event.getEventId()));
			map.put("TradeEventSubSysID", String.valueOf(subSysID));
			map.put("TradeEventFuncID", String.valueOf(funcID));
			if (tradeWaitSendingQueue.size() > 0) {
				map.put("TradeEventQueueStatus", "1");
			} else {
				map.put("TradeEventQueueStatus", "0");
			}
			AnalyticsUtil.onEvent("180008", map);

			tradeWaitSendingQueue.add(new Pair<INetworkEvent, Handler>(event, handler));
		}
	}

	/**
	 * Sends only the head and removes it only when GetJYIns returns a non-zero id, which means it
	 * was posted; later entries wait for the next call from onConnectSuccess or TradeTokenHandler.
	 */
	private static void dealTradeQueue() {
		synchronized (tradeWaitSendingQueue) {
			if (!tradeWaitSendingQueue.isEmpty()) {
				Pair<INetworkEvent, Handler> pair = tradeWaitSendingQueue.peek();
				if (pair != null && pair.first != null) {
					if (GetJYIns(pair.first, pair.second, true) != 0) {
						tradeWaitSendingQueue.poll();
					}
				}
			}
		}
	}

	public static void stopTradeConnection() {
		NetworkManager conn;
		synchronized (macsJYConnLock) {
			// Swapping the field to null under the lock means a concurrent caller sees no
			// connection and cannot terminate it a second time.
			conn = macsJYConn;
			macsJYConn = null;
		}
		// terminate takes the connection's lock and emptyTradeQueue the queue's, both outside
		// macsJYConnLock: the receive thread holds them while it wants macsJYConnLock (onConnect,
		// dealTradeQueue, GetJYIns)
		if (conn != null) {
			conn.terminate();
		}
		emptyTradeQueue();
		System.out.println("---------->isSslOn == false");
	}

	private static NetworkAddr buildTradePreferAddr() {
		// Takes the preferred address of the service returned for getService(true); null when it
		// has none.
		ServiceAddress preferAddress = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(true).getPreferAddress();
		return preferAddress != null ? new NetworkAddr(preferAddress.buildNetAddrString()) : null;
	}

	private static List<NetworkAddr> buildTradeAddrs() {
		// Addresses come from the comma-separated runtime value "trade_current", or the service's
		// address string when that value is empty; for example "h1:80,h2:80" yields two entries,
		// each with a 5000 ms connect timeout plus key and license bytes.
		List<NetworkAddr> list = new ArrayList<NetworkAddr>();
		String currentSite = WinnerApplication.getInstance().getRuntimeConfig().getConfig("trade_current");
		if (currentSite == null || currentSite.length() == 0) {
			currentSite = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(true).buildNetAddrString(false);
		}
		String[] ayAddress = currentSite.split(",");
		for (int i0 = 0; i0 < ayAddress.length; i0++) {
			NetworkAddr netAddr = new NetworkAddr(ayAddress[i0]);
			netAddr.setConnectTimeOut(5000);
			netAddr.setKeyBytes(Tool.getSSLBytes());
			netAddr.setSSLPWD("111111");
			netAddr.setLicenseBytes(Tool.getLicenseBytes());
			list.add(netAddr);
		}

		return list;
	}

	/**
	 * 建立交易连接
	 * 
	 * @see #stopTradeConnection()
	 */
	public static void initTradeConnection() {
		// All setup, including establishConnection, happens under the lock so that two threads
		// cannot each create a trade connection. If establishConnection throws, macsJYConn stays
		// set, so later calls skip creation until stopTradeConnection clears it.
		synchronized (macsJYConnLock) {
			if (macsJYConn == null) {
				macsJYConn = NetworkFactory.getNetManager();
				Environment env = new Environment();
				String guid = DtkConfig.getInstance().getClientUnique();
				env.setIdentityName(guid);
				macsJYConn.setEnvironment(env);
				macsJYConn.setNetworkAddrList(buildTradeAddrs());
				macsJYConn.setPreferAddr(buildTradePreferAddr());
				macsJYConn.setNetConnStatusListener(macsJYConnListener);
				try {
					macsJYConn.setNetworkType(3);
					macsJYConn.establishConnection();
				} catch (NetworkException e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Returns the posted event's id, or -1 when the retry in resendEvent also fails to connect.
	 */
	public static int sendEvent(INetworkEvent event, Handler handler) {
		// The quote connection is created lazily on first use, on the filled address lists. If
		// establishing it throws, one retry is made through resendEvent.
		boolean doResend = false;

		if (macsConn == null) {
			// the site lists first: a connection on an empty list fails before it connects
			tryReInitConnection();
			macsConn = NetworkFactory.getStaticNetManager();
			Environment env = new Environment();
			env.setIdentityName(DtkConfig.getInstance().getClientUnique());
			macsConn.setEnvironment(env);
			macsConn.setNetworkStatusListener(networkStatusListener);
			try {
				macsConn.setNetworkType(1);
				// Marks a connection attempt as pending; networkStatusListener.onConnect clears it
				// when the attempt reports.
				needLock = true;
				macsConn.establishConnection();
			} catch (NetworkException e) {
				Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
				// The site lists are filled again before the retry so that resendEvent connects on
				// a non-empty address list.
				tryReInitConnection();
				doResend = true;
			}
		}

		int eventID = -1;
		if (doResend) {
			eventID = resendEvent(event, handler);
		} else {
			macsConn.postEvent(event, handler);
			eventID = event.getEventId();
		}

		return eventID;
	}

	/**
	 * Replaces the quote connection's address list with DtkConfig's and connects once more. On a
	 * second failure the event is not posted and -1 is returned.
	 */
	private static int resendEvent(INetworkEvent event, Handler handler) {
		int eventID = -1;
		macsConn.setNetworkAddrList(DtkConfig.getInstance().getNetworkAddrs());
		needLock = true;
		try {
			macsConn.establishConnection();
		} catch (NetworkException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			return eventID;
		}
		macsConn.postEvent(event, handler);
		eventID = event.getEventId();
		return eventID;
	}

	/**
	 * Adds the stored trade token when it is non-blank, and takes the timeout from the
	 * "network_ssl_timeout" parameter. Passing fromQueue false makes the event wait behind any
	 * already queued request.
	 */
	public static int GetJYIns(TablePacket packet, Handler handler, boolean isQuery) {
		INetworkEvent event = EventFactory.getEvent();
		event.setBizPacket(packet);
		event.setCustomTradeQueryTag(isQuery);
		if (!Tool.isTrimEmpty(sTradeTokenStr)) {
			event.setToken(sTradeTokenStr);
		}
		int netTimeout = WinnerApplication.getInstance().getParamConfig().getConfigInt("network_ssl_timeout");
		event.setEventTimeOut(netTimeout);
		return GetJYIns(event, handler, false);
	}

	/**
	 * Sets a custom sub-function number when it is non-blank; unlike the overload above, it
	 * attaches no token.
	 */
	public static int GetJYIns(TablePacket packet, Handler handler, boolean isQuery, String functionNo) {
		INetworkEvent event = EventFactory.getEvent();
		event.setBizPacket(packet);
		if (functionNo != null && !functionNo.trim().equals("")) {
			event.setCustonSubFunctionNo(functionNo);
		}
		event.setCustomTradeQueryTag(isQuery);
		int netTimeout = WinnerApplication.getInstance().getParamConfig().getConfigInt("network_ssl_timeout");
		event.setEventTimeOut(netTimeout);
		return GetJYIns(event, handler, false);
	}

	/**
	 * Wraps the caller's handler so that every trade reply is checked for a token before it is
	 * forwarded.
	 */
	private static class TradeTokenHandler extends Handler {
		private Handler mHandler;

		public TradeTokenHandler(Handler handler, Looper looper) {
			super(looper);
			mHandler = handler;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent meneven = (INetworkEvent) msg.obj;
				// A failed reply with error "-20121012" clears the token and leaves trading.
				// Otherwise a non-blank token is stored and the next queued request is sent, which
				// moves the queue one entry per reply.
				if (meneven.getReturnCode() != 0 && "-20121012".equals(meneven.getErrorNo())) {
					onTokenError();
				} else {
					String tokenStr = meneven.getToken();
					if (!Tool.isTrimEmpty(tokenStr)) {
						setTradeTokenStr(tokenStr);
						dealTradeQueue();
					}
				}

				// The reply is forwarded as a copy even after a token error, so the caller still
				// sees the failure.
				if (mHandler != null) {
					Message aMsg = mHandler.obtainMessage();
					aMsg.copyFrom(msg);
					mHandler.sendMessage(aMsg);
				}
			}
		}

		private void onTokenError() {
			setTradeTokenStr(null);
			WinnerApplication.getInstance().getTradeConfig().offAllStockTrade();
			HsActivityManager.getInstance().finishTradeActivity();
		}
	}

	/**
	 * Sends a trade event, or queues it while the trade connection is not ready.
	 * @param event
	 * @return
	 */
	public static int GetJYIns(INetworkEvent event, Handler handler, boolean fromQueue) {
		// Returns 0 when the event is queued, otherwise the posted event's id.
		int eventId = 0;
		if (macsJYConn == null) { // 交易网络未连接
			initTradeConnection();
			// 交易连接通道已关闭，等待交易连接通道自动建立
			pushInTradeQueue(event, handler);
		} else if (!fromQueue && tradeWaitSendingQueue.size() > 0) {
			pushInTradeQueue(event, handler);
		} else {
			NetworkManager conn;
			// The connection is read under the lock so stopTradeConnection cannot null it between
			// the check and postEvent. Replies arrive on the caller handler's looper, or on the
			// main looper when the handler is null.
			synchronized (macsJYConnLock) {
				conn = macsJYConn;
				if (conn != null) {
					Looper looper = handler != null ? handler.getLooper() : Looper.getMainLooper();
					Handler aHandler = new TradeTokenHandler(handler, looper);
					conn.postEvent(event, aHandler);
				}
			}
			// The connection disappeared between the first check and the lock, so the request is
			// queued as if it had never existed.
			if (conn == null) { // 交易网络未连接
				initTradeConnection();
				pushInTradeQueue(event, handler);
			} else {
				eventId = event.getEventId();
			}
		}

		return eventId;
	}

	/**
	 * network
	 * 
	 * @param pack
	 * @param handler
	 * @return
	 */
	public static int sendRequest(IBizPacket pack, Handler handler) {
		INetworkEvent ev = EventFactory.getEvent();
		System.out.println(ev.getEventId());
		ev.setBizPacket(pack);
		return sendEvent(ev, handler);
	}

	public static int sendRequest(IBizPacket pack, Handler handler, String data, String value) {
		INetworkEvent ev = EventFactory.getEvent();
		ev.setResveredData(data, value);
		ev.setBizPacket(pack);
		return sendEvent(ev, handler);
	}

	/**
	 * When a listener is given, reverId is used as the comma-separated code list for the push
	 * subscription.
	 */
	public static int sendRequest(IBizPacket pack, NetworkListener autoPushListener, String reverId, Handler handler) {
		INetworkEvent ev = EventFactory.getEvent();
		ev.setBizPacket(pack);
		if (autoPushListener != null)
			setAutoPush(ev, reverId, autoPushListener);

		return sendEvent(ev, handler);
	}

	/**
	 * Fills DtkConfig only where it is empty. The preferred address comes from getService(false),
	 * and the address list comes from "site_current" or SiteOffer.getNextSite(0). Each
	 * comma-separated entry gets a 5000 ms timeout plus key and license bytes.
	 */
	public static void tryReInitConnection() {
		if (DtkConfig.getInstance().getPreferAddr() == null) {
			Service currentMACSService = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(false);
			if (currentMACSService.getPreferAddress() != null) {
				String strPreferAddress = currentMACSService.getPreferAddress().buildNetAddrString();
				NetworkAddr preferNetAddr = new NetworkAddr(strPreferAddress);
				preferNetAddr.setConnectTimeOut(5000);
				preferNetAddr.setKeyBytes(Tool.getSSLBytes());
				preferNetAddr.setSSLPWD("111111");
				preferNetAddr.setLicenseBytes(Tool.getLicenseBytes());
				DtkConfig.getInstance().setPreferAddr(preferNetAddr);
			}
		}

		if (DtkConfig.getInstance().getNetworkAddrs().size() <= 0) {
			String currentSite = WinnerApplication.getInstance().getRuntimeConfig().getConfig("site_current");
			if (currentSite == null || currentSite.equals("")) {
				currentSite = SiteOffer.getInstance().getNextSite(0);
			}
			if (currentSite.length() > 0) {
				String[] ayAddress = currentSite.split(",");
				for (int i0 = 0; i0 < ayAddress.length; i0++) {
					NetworkAddr netAddr = new NetworkAddr(ayAddress[i0]);
					netAddr.setConnectTimeOut(5000);
					netAddr.setKeyBytes(Tool.getSSLBytes());
					netAddr.setSSLPWD("111111");
					netAddr.setLicenseBytes(Tool.getLicenseBytes());
					DtkConfig.getInstance().addNetworkAddr(netAddr);
				}
			}
		}
	}

	/**
	 * lock pairs initConnection's wait with onConnect's notify, result holds the last outcome
	 * onConnect reported, and needLock is true while an attempt has not yet reported.
	 */
	private static final Object lock = new Object();
	static boolean result = false, needLock;

	/*
	 * return true-network success,false--failed
	 */
	public static boolean initConnection(String preferSite, int network_type) {
		return initConnection(preferSite, network_type, 0);
	}

	/*
	 * return true-network success,false--failed
	 */
	public static boolean initConnection(String preferSite, int network_type, int prefer_idx) {
		// needLock is set before connecting. If onConnect fires before the wait below, it has
		// already cleared needLock under the lock, and the wait is skipped rather than missing the
		// notify.
		needLock = true;
		if (DtkConfig.getInstance().getPreferAddr() == null) {
			Service currentMACSService = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(false);
			if (currentMACSService.getPreferAddress() != null) {
				String strPreferAddress = currentMACSService.getPreferAddress().buildNetAddrString();
				NetworkAddr preferNetAddr = new NetworkAddr(strPreferAddress);
				preferNetAddr.setConnectTimeOut(5000);
				preferNetAddr.setKeyBytes(Tool.getSSLBytes());
				preferNetAddr.setSSLPWD("111111");
				preferNetAddr.setLicenseBytes(Tool.getLicenseBytes());
				DtkConfig.getInstance().setPreferAddr(preferNetAddr);
			}
		}

		// With an empty preferSite nothing connects and the previous result is returned.
		// preferSite's addresses are used only when DtkConfig's list is empty.
		if (preferSite != null && preferSite.length() > 0) {
			HSLog.i("Connction", preferSite);
			String[] ayAddress = preferSite.split(",");
			if (DtkConfig.getInstance().getNetworkAddrs().size() == 0) {
				for (int i0 = 0; i0 < ayAddress.length; i0++) {
					NetworkAddr netAddr = new NetworkAddr(ayAddress[i0]);
					netAddr.setConnectTimeOut(5000);
					netAddr.setKeyBytes(Tool.getSSLBytes());
					netAddr.setSSLPWD("111111");
					netAddr.setLicenseBytes(Tool.getLicenseBytes());
					DtkConfig.getInstance().addNetworkAddr(netAddr);
				}
			}
			index = prefer_idx;
			// An existing quote connection is reused and only reconnected with the new type and
			// index.
			if (macsConn == null) {
				macsConn = NetworkFactory.getStaticNetManager();

				Environment env = new Environment();
				env.setIdentityName(DtkConfig.getInstance().getClientUnique());
				macsConn.setEnvironment(env);
				macsConn.setNetworkStatusListener(networkStatusListener);
			}
			try {
				macsConn.establishConnection(network_type, index);
			} catch (NetworkException e1) {
				Log.e(TAG, e1.getMessage() == null ? "" : e1.getMessage(), e1);
			}
			// Blocks until onConnect notifies; if interrupted, it returns whatever result holds at
			// that moment.
			synchronized (lock) {
				if (needLock) {
					try {
						lock.wait();// waiting for connection finish
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reacts to the quote connection's state changes and wakes initConnection's waiter.
	 */
	private static NetworkStatusListener networkStatusListener = new NetworkStatusListener() {

		@Override
		public void onConnect(NetworkManager netManager, boolean success) {
			if (success) {
				// On success, stores the reOrderHost result for the connected address under
				// "trade_current", which buildTradeAddrs reads when it builds the trade
				// connection.
				AutoPushUtil.forceRequestReOrder();
				MacsStatusBroadcast.INSTANCE.sendBroadcast(MacsStatus.Successful);
				calculateMacsConnectionTime(macsConn, MacsStatus.Successful);
				
				Service iQuoteService = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(true);
				String site = netManager.getCurrentNetAddress();
				WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_current", iQuoteService.reOrderHost(site));
				
				Log.d(TAG, "Quote services connected with host: " + (macsConn == null ? "UNKNOWN HOST" : macsConn.getCurrentNetAddress()));
			} else {
				MacsStatusBroadcast.INSTANCE.sendBroadcast(MacsStatus.Failed);
				calculateMacsConnectionTime(macsConn, MacsStatus.Failed);
				
				// Only while the device is online, a failure on the preferred address is logged
				// with analytics key "100011".
				Service currentMACSService = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(false);
				if (NetworkUtils.isConnected(WinnerApplication.getInstance().getApplicationContext())) {
					if (currentMACSService.getPreferAddress() != null) {
						if (netManager.getCurrentNetAddress().equals(currentMACSService.getPreferAddress().buildNetAddrString())) {
							logDnsFailedEvent("onConnect fail");
						}
					}
				}
			}
			// result is written before the notify so that the woken thread reads this outcome;
			// notify wakes at most one waiter.
			result = success;
			synchronized (lock) {
				lock.notify();
				needLock = false;
			}
		}

		@Override
		public void onConnecting() {
			MacsStatusBroadcast.INSTANCE.sendBroadcast(MacsStatus.Connecting);

			calculateMacsConnectionTime(macsConn, MacsStatus.Connecting);
		}

		@Override
		public void onReconnect() {
			// Resends the money-flow and push subscriptions held in quoteCache.
			quoteCache.resubscribe();
		}

		@Override
		public void onClose(NetworkManager netManager) {
			MacsStatusBroadcast.INSTANCE.sendBroadcast(MacsStatus.Failed);
			calculateMacsConnectionTime(macsConn, MacsStatus.Failed);
			
			// Unlike onConnect's failure branch, this check does not test whether the device is
			// online.
			Service currentMACSService = WinnerApplication.getInstance().getNetworkServiceConfig().getMacsServices().getService(false);
			if (currentMACSService.getPreferAddress() != null) {
				if (netManager.getCurrentNetAddress().equals(currentMACSService.getPreferAddress().buildNetAddrString())) {
					logDnsFailedEvent("onClose");
				}
			}
		}

		@Override
		public void onAuthenticate(int netType) {
		}
	};

	public static boolean isValidateEvent(INetworkEvent iNetWorkEvent) {
		// A return code of 0 marks a successful reply.
		return iNetWorkEvent.getReturnCode() == 0;
	}

	// ------------------------------------------------------------------
	public static int getFlux() {

		// The quote connection's flux is cast to int, and the trade flux is added with +=, which
		// narrows it implicitly; an absent connection adds nothing.
		int flux = 0;
		if (macsConn != null) {
			flux = (int) macsConn.getFlux();
		}
		if (macsJYConn != null) {
			flux += macsJYConn.getFlux();
		}
		return flux;
	}

	// ------------------------------------------------------------------

	private static void calculateMacsConnectionTime(NetworkManager conn, MacsStatus macsStatus) {
		if (conn == null) {
			Log.d(TAG, "calculateMacsConnectionTime: conn is NULL");
			return;
		}

		boolean isTCP = true;
		double startTime = 0;
		String conditionString = "150003";
		String successString = "成功";
		if (conn == macsConn) { // tcp
			startTime = macsConnectionTime;
		} else {// tcpjy
			startTime = macsJYConnectionTime;
			isTCP = false;
			conditionString = "150004";
		}

		if (macsStatus == MacsStatus.Connecting) {
			if (isTCP == true) {
				macsConnectionTime = System.currentTimeMillis();
			} else {
				macsJYConnectionTime = System.currentTimeMillis();
			}
		} else {
			// A zero start means no Connecting was seen, such as a second Failed after a reset, so
			// nothing is reported.
			if (startTime != 0) {
				if (macsStatus != MacsStatus.Successful) {
					successString = "无法建立连接";
				}

				String address = conn.getCurrentNetAddress();

				double connectionTime = System.currentTimeMillis() - startTime;
				Log.d(TAG, "calculateMacsConnectionTime isTCP:" + isTCP + ", macsStatus:" + macsStatus + ", currentAddress:" + address + ", connectionTime:"
						+ connectionTime);

				Map<String, String> map = new HashMap<String, String>();
				map.put("status", successString);
				map.put("server_address", address);
				AnalyticsUtil.onEventValue(conditionString, map, connectionTime);
			}

			if (isTCP == true) {
				macsConnectionTime = 0;
			} else {
				macsJYConnectionTime = 0;
			}
		}
	}

	private static void logDnsFailedEvent(String status) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", status);
		AnalyticsUtil.onEvent("100011", map);
	}

	// ------------------------------------------------------------------
	private static String sTradeTokenStr = null;

	public static void setTradeTokenStr(String tokenStr) {
		sTradeTokenStr = tokenStr;
	}

	private static NetworkListener noticeListener;

	/**
	 * The listener is created once, with double-checked locking, and keeps the handler from the
	 * first call; later calls reuse it. macsConn must be non-null when this is called.
	 */
	public static void setmNoticeListener(final Handler handler) {
		if (noticeListener == null) {
			synchronized (MacsNetManager.class) {
				if (noticeListener == null) {
					noticeListener = new NetworkListener() {
						@Override
						public void onNetResponse(INetworkEvent netevent) {
							// Only notices with function id 202 whose type is ENUM_NEEQ_FC trigger
							// the layer-info request.
							if (netevent.getFunctionId() == 202) {
								MacsNoticePacket packet = new MacsNoticePacket(netevent.getMessageBody());
								if (packet.getNoticeType() == MacsNoticePacket.NoticeType.ENUM_NEEQ_FC.getType()) {
									RequestAPI.requestLayerInfo(handler);
								}
							}
						}
					};
				}
			}
		}
		macsConn.setmNoticeListener(noticeListener);
	}

	// ------------------------------------------------------------------

	public static void subscribeMoneyFlowAutoPush(CodeInfo codeInfo, final NetworkListener listener) {
		// The code is cached before the request so that resubscribe can repeat it after a
		// reconnect.
		quoteCache.subscribeMoneyFlowCode(MarketCovertUtils.codeInfoToStr(codeInfo));
		setMoneyFlowPushListener(listener);
		subscribeMoneyFlow();
	}

	/**
	 * With a null codeInfo only the listener is cleared; otherwise the cached code is dropped and
	 * an unsubscribe "106" is sent.
	 */
	public static void unsubscribeMoneyFlowAutoPush(CodeInfo codeInfo) {
		cleanMoneyFlowPushListener();
		if (codeInfo != null) {
			quoteCache.subscribeMoneyFlowCode(null);
			INetworkEvent ev = EventFactory.getEvent();
			ev.setSubSystemNo(109);
			ev.setFunctionId(2599);
			ev.setQuoteSubscribe("106", MarketCovertUtils.codeInfoToStr(codeInfo));
			sendEvent(ev, null);
		}
	}

	private static void subscribeMoneyFlow() {
		// Does nothing when no money-flow code is cached; resubscribe also calls this.
		if (quoteCache.moneyFlowCode != null) {
			INetworkEvent ev = EventFactory.getEvent();
			ev.setSubSystemNo(109);
			ev.setFunctionId(2599);
			ev.setQuoteSubscribe("105", quoteCache.moneyFlowCode);
			sendEvent(ev, null);
		}
	}

	/**
	 * The listener is attached only when the quote connection exists, so a call made before it is
	 * created has no effect.
	 */
	private static synchronized void setMoneyFlowPushListener(NetworkListener listener) {
		if (macsConn != null && listener != null) {
			macsConn.setMoneyFlowListener(listener);
		}
	}

	public static synchronized void cleanMoneyFlowPushListener() {
		if (macsConn != null) {
			macsConn.cleanMoneyFlowListener();
		}
	}

	// ------------------------------------------------------------------

	public static void registerAutoRequest(TimerTask tt) {
		ScheduledFactory.regiest(tt);
	}

	public static void cancelAutoRequest(TimerTask tt) {
		if (null != tt)
			ScheduledFactory.unRegiest(tt);

	}

	/**
	 * @param listener
	 * @param data
	 *            增量行情
	 * @param handler
	 * @return
	 */
	public static int requestAutoPush(NetworkListener listener, String data, Handler handler) {
		INetworkEvent ev = EventFactory.getEvent();
		ev.setSubSystemNo(109);
		ev.setFunctionId(2561);
		if (listener != null)
			setAutoPush(ev, data, listener);

		return sendEvent(ev, handler);
	}

	/**
	 * 港股
	 * 
	 * @param listener
	 * @param data
	 * @param handler
	 * @return
	 */
	public static int requestHKAutoPush(NetworkListener listener, String data, Handler handler) {
		INetworkEvent ev = EventFactory.getEvent();
		ev.setSubSystemNo(109);
		ev.setFunctionId(2561);
		if (listener != null) {
			ev.setQuoteSubscribe("205", data);
			setPushListener(listener);
		}

		return sendEvent(ev, handler);
	}

	/**
	 * Replaces all push listeners with this single one.
	 */
	public static void setPushListener(NetworkListener listener) {
		macsConn.clearPushNetworkListener();
		macsConn.addPushNetworkListener(listener);
	}

	/**
	 * network
	 * 
	 * @param pack
	 * @param handler
	 * @return
	 */
	public static int sendAutoRequest(IBizPacket pack, Handler handler) {
		INetworkEvent ev = EventFactory.getEvent();
		ev.setBizPacket(pack);
		return sendEvent(ev, handler);
	}

	// ------------------------------------------------------------------
	/**
	 * 获取行情根据自定义字段
	 * 
	 * @param codeList
	 * @param fields
	 * @param autopush
	 * @param handler
	 * @return
	 */
	public static int getQuoteDataByField(List<CodeInfo> codeList,
			byte[] fields, NetworkListener autopush, Handler handler) {
		// Empty inputs return -1 with nothing sent.
		if (codeList == null || codeList.size() == 0
				|| fields == null || fields.length == 0) {
			return -1;
		}

		QuoteFieldsPacket fp = new QuoteFieldsPacket();
		for (CodeInfo ci : codeList) {
			fp.addCodeInfo(ci);
		}
		fp.addFields(fields);

		INetworkEvent ev = EventFactory.getEvent();
		ev.setBizPacket(fp);
		if (autopush != null) {
			CodeInfo[] codeInfos = new CodeInfo[0];
			codeInfos = codeList.toArray(codeInfos);
			// Caches both the codes and the fields, so resubscribe can rebuild a fields packet
			// rather than a plain code list.
			setAutoPush(ev, MarketCovertUtils.codeInfosToStr(codeInfos), autopush, true);
			quoteCache.subscribePushWithFields(codeInfos, fields);
		}
		return sendEvent(ev, handler);
	}

	public static void setAutoPush(INetworkEvent ev, String data, NetworkListener listener) {
		setAutoPush(ev, data, listener, false);
	}

	/**
	 * When forFields is false the split codes are cached here; when it is true the caller caches
	 * them with their fields. The listener replaces earlier ones only if the quote connection
	 * exists.
	 */
	private static void setAutoPush(INetworkEvent ev, String data, NetworkListener listener, boolean forFields) {
		if (!forFields) {
			quoteCache.subscribePush(data.split(","));
		}
		ev.setQuoteSubscribe("101", data);

		if (macsConn != null && listener != null) {
			macsConn.clearPushNetworkListener();
			macsConn.addPushNetworkListener(listener);
		}
	}

	/**
	 * Clears the whole cache and sends subscription "100" with an empty code list.
	 */
	public static void cancelAutoPush(Handler handler) {
		quoteCache.unsubscribePush(null);
		INetworkEvent ev = EventFactory.getEvent();
		ev.setSubSystemNo(109);
		ev.setFunctionId(2561);
		ev.setQuoteSubscribe("100", "");
		sendEvent(ev, handler);
	}

	/**
	 * codes must be non-null, since it is split at once; for example, "A,B" removes both from the
	 * cache.
	 */
	public static void cancelAutoPush(String codes, Handler handler) {
		quoteCache.unsubscribePush(codes.split(","));
		INetworkEvent ev = EventFactory.getEvent();
		ev.setSubSystemNo(109);
		ev.setFunctionId(2561);
		ev.setQuoteSubscribe("100", codes);
		sendEvent(ev, handler);
	}

	public static String getQuoteCurrentNetAddress() {
		if (macsConn != null) {
			return macsConn.getCurrentNetAddress();
		} else {
			return null;
		}
	}

	public static String getTradeCurrentNetAddress() {
		if (macsJYConn != null) {
			return macsJYConn.getCurrentNetAddress();
		} else {
			return null;
		}
	}

	/**
	 * Keeps the latest push subscription. lock guards autoPushCodes, pushFields and quoteMap,
	 * while moneyFlowCode is set without it.
	 */
	private static class AutoPushRequestCache {
		private final Object lock = new Object();

		private String autoPushCodes = null;
		private String moneyFlowCode = null;
		private byte[] pushFields = null;

		private final HashMap<String, CodeInfo> quoteMap = new HashMap<String, CodeInfo>();

		/**
		 * Must be called within synchronized block
		 */
		private void refresh() {
			autoPushCodes = null;
			pushFields = null;
			quoteMap.clear();
		}

		void subscribeMoneyFlowCode(String code) {
			moneyFlowCode = code;
		}

		/**
		 * Replaces the whole subscription; the codes X and Y give "X,Y" and map each string to its
		 * CodeInfo.
		 */
		void subscribePushWithFields(CodeInfo[] codes, byte[] fields) {
			synchronized (lock) {
				refresh();

				pushFields = fields;
				for (CodeInfo code: codes) {
					String s = MarketCovertUtils.codeInfoToStr(code);
					quoteMap.put(s, code);
					if (autoPushCodes == null) {
						autoPushCodes = s;
					} else {
						autoPushCodes = autoPushCodes + "," + s;
					}
				}
			}
		}

		/**
		 * Map values stay null because only strings are known, and pushFields stays cleared, so
		 * resubscribe sends a plain 2561 request.
		 */
		void subscribePush(String[] codes) {
			synchronized (lock) {
				refresh();

				if (codes != null) {
					for (String code: codes) {
						quoteMap.put(code, null);
						if (autoPushCodes == null) {
							autoPushCodes = code;
						} else {
							autoPushCodes = autoPushCodes + "," + code;
						}
					}
				}
			}
		}

		/**
		 * A null array clears everything. Otherwise the string is rebuilt from the map keys in
		 * HashMap order, so "A,B,C" minus B may become "C,A". Removing every code leaves it null,
		 * and unknown codes change nothing.
		 */
		void unsubscribePush(String[] codes) {
			synchronized (lock) {
				if (codes == null) {
					refresh();
				} else {
					boolean bDirty = false;
					for (String code: codes) {
						if (quoteMap.containsKey(code)) {
							quoteMap.remove(code);
							bDirty = true;
						}
					}

					if (bDirty) {
						String[] buf = new String[0];
						autoPushCodes = null;
						for (String s: quoteMap.keySet().toArray(buf)) {
							if (autoPushCodes == null) {
								autoPushCodes = s;
							} else {
								autoPushCodes = autoPushCodes + "," + s;
							}
						}
					}
				}
			}
		}

		/**
		 * The money flow is resent first. A fields packet is used when pushFields is set, which
		 * only subscribePushWithFields does, so quoteMap then holds real CodeInfo values.
		 */
		void resubscribe() {
			synchronized (lock) {
				subscribeMoneyFlow();
				if (autoPushCodes != null) {
					INetworkEvent ev = EventFactory.getEvent();
					if (pushFields != null) {
						QuoteFieldsPacket fp = new QuoteFieldsPacket();
						for (CodeInfo code: quoteMap.values()) {
							fp.addCodeInfo(code);
						}
						fp.addFields(pushFields);
						ev.setBizPacket(fp);
					} else {
						ev.setSubSystemNo(109);
						ev.setFunctionId(2561);
					}

					ev.setQuoteSubscribe("101", autoPushCodes);
					sendEvent(ev, null);
				}
			}
		}
	}
}
