/*
 * Lazily created singleton that owns the SDK network connections for the app. initConnection
 * registers the addresses with DtkConfig and opens macsConn, the connection that every send
 * overload and push-listener setter works on. initMdTradeConnection opens mdbConn on the address
 * list held by DtkConfig, to which initConnection adds its addresses. HTTP requests go through a
 * separately and lazily created HttpManager. closeAll tears down every connection, while close
 * drops only macsConn.
 */
package com.wellebex.winner.network.http;

import android.os.Handler;
import android.util.Log;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkFactory;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.winner.network.http.packet.HsHttpPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinnerNetManager {
	
	private static final String TAG = WinnerNetManager.class.getSimpleName();
	
	private NetworkManager macsConn;
	
	private NetworkManager tradeConn;
	
	private NetworkManager mdbConn;
	
	private HttpManager infoConn;
	
	/**
	 * Volatile so that, with the double-checked lock below, other threads never see a half-built
	 * instance.
	 */
	private static volatile WinnerNetManager instance;
	
	public static final String CUSTOM_SUB_FUNCTION_NO = "CUSTOM_SUB_FUNCNO";
	
	/** Token错误编号 **/
	public static final String TOKEN_ERROR_NO = "-20121012";
	
	/**
	 * The same lock guards creation of both the singleton and infoConn.
	 */
	private static Object lock = new Object();
	
	public static WinnerNetManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new WinnerNetManager();
				}
			}
		}
		return instance;
	}
	
	private Map<String, String> tokenMap = new HashMap<String, String>();
	
	public void initConnection(final List<NetworkAddr> addrs, NetConnStatusListener status) {
		// A null or empty list reports failure code 1 to the listener, if any, and returns without
		// connecting.
		if (addrs == null || addrs.size() <= 0) {
			if (status != null) {
				status.onConnectFailed(1);
			}
			return;
		} else {
			// Only the first call with macsConn unset connects; later calls ignore the new
			// addresses and report success code 1 to the given listener at once.
			if (macsConn == null) {
				for (NetworkAddr addr : addrs) {
					DtkConfig.getInstance().addNetworkAddr(addr);
				}
				macsConn = NetworkFactory.getStaticNetManager();
				Environment em = new Environment();
				em.setIdentityName(DtkConfig.getInstance().getClientUnique());
				macsConn.setEnvironment(em);
				macsConn.setNetConnStatusListener(status);
				try{
					macsConn.establishConnection(1);
				} catch (NetworkException e) {
					// A failed attempt is only logged and macsConn stays assigned, so later calls
					// take the success branch above.
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
				}
				
			} else {
				if (status != null) {
					status.onConnectSuccess(1);
				}
			}
		}
	}
	
	public void initMdTradeConnection(NetConnStatusListener status) {
		if (mdbConn == null) {
			mdbConn = createTradeConnection(DtkConfig.getInstance().getNetworkAddrs(), status);
		}
	}
	
	private NetworkManager createTradeConnection(final List<NetworkAddr> addrs, NetConnStatusListener status) {
		NetworkManager netWork = null;
		// A null list with a listener reports failure code 3; either way null is returned. An
		// empty list is not caught here.
		if (addrs == null) {
			if (status != null) {
				status.onConnectFailed(3);
				return null;
			}
		} else {
			Environment em = new Environment();
			em.setIdentityName(DtkConfig.getInstance().getClientUnique());
			netWork = NetworkFactory.getNetManager();
			netWork.setEnvironment(em);
			netWork.setNetworkAddrList(addrs);
			netWork.setNetConnStatusListener(status);
			try{
				netWork.establishConnection(3);
			} catch (NetworkException e) {
				Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			}
		}
		return netWork;
	}
	
	
	/**
	 * Each field is reset to null so that the init methods open fresh connections afterwards.
	 */
	public void closeAll() {
		if (macsConn != null) {
			macsConn.terminate();
			macsConn = null;
		}
		if (tradeConn != null) {
			tradeConn.terminate();
			tradeConn = null;
		}
		if (mdbConn != null) {
			mdbConn.terminate();
			mdbConn = null;
		}
	}
	
	/**
	 * Only the macs connection is dropped; mdbConn and tradeConn stay as they are.
	 */
	public void close() {
		if (macsConn != null) {
			macsConn.terminate();
			macsConn = null;
		}
	}
	
    /**
     * <pre>
     * 发送业务包，由传入的 NetworkListener 接收相关事件.
     * </pre>
     * 
     * @param packet 业务包
     * @param l NetworkListener
     */
	public int send(IBizPacket packet, NetworkListener l) {
		// -1 means nothing was posted because macsConn is not open; otherwise the posted event's
		// id is returned.
		int eventId = -1;
		if (macsConn != null) {
			INetworkEvent event = EventFactory.getEvent();
			event.setBizPacket(packet);
			macsConn.postEvent(event, l);
			eventId = event.getEventId();
		} 
	    return eventId;
	}
	
	/**
     * 发送业务包，通过一个 Handler 接收相关事件通知。
     * 
     * @param packet 业务包
     * @param h Handler
     */
	public int send(IBizPacket packet, Handler h) {
		int eventId = -1;
		if (macsConn != null) {
			INetworkEvent event = EventFactory.getEvent();
			event.setBizPacket(packet);
			macsConn.postEvent(event, h);
			eventId = event.getEventId();
		}
	    return eventId;
	}
	
    /**
     * <pre>
     * 发送业务包，并指定发送者的id（见：INetworkEvent 的 senderId 字段）.
     * </pre>
     * 
     * @param packet 业务包
     * @param h Handler
     * @param senderId 发送者的id
     */
	public int send(IBizPacket packet, Handler h, int senderId) {
		int eventId = -1;
		if (macsConn != null) {
			INetworkEvent event = EventFactory.getEvent();
			event.setBizPacket(packet);
			event.setSenderId(senderId);
			macsConn.postEvent(event, h);
			eventId = event.getEventId();
		}
	    return eventId;
	}
	
	/**
	 * The caller's own event is posted as is, with no packet or sender set here.
	 */
	public int sendEvent(INetworkEvent event, Handler h) {
		int eventId = -1;
		if (macsConn != null) {
			macsConn.postEvent(event, h);
			eventId = event.getEventId();
		}
	    return eventId;
	}
	
	public void setNetConnStatusListener(NetConnStatusListener l) {
		if (macsConn != null) {
			macsConn.setNetConnStatusListener(l);
		}
		if (tradeConn != null) {
			tradeConn.setNetConnStatusListener(l);
		}
		if (mdbConn != null) {
			mdbConn.setNetConnStatusListener(l);
		}
	}
	
	private NetworkListener tradePushListener;
	
	/**
	 * Clears every push listener on macsConn, including any trade push listener, and leaves only
	 * the given one.
	 */
	public void setPushListener(NetworkListener pushListener) {
		if (macsConn != null) {
			macsConn.clearPushNetworkListener();
			macsConn.addPushNetworkListener(pushListener);
		}
	}
	public void setTradePushListener(NetworkListener pushListener) {
		if (macsConn != null) {
			// The previous trade listener is removed only if it differs; passing the same one
			// again skips removal and adds it once more.
			if (tradePushListener != null && tradePushListener != pushListener) {
				macsConn.removePushNetworkListener(tradePushListener);
			}
			tradePushListener = pushListener;
			macsConn.addPushNetworkListener(tradePushListener);
		}
	}
	
	public void initInfoConnection() {
		if (infoConn == null) {
			synchronized (lock) {
				if (infoConn == null) {
					infoConn = new HttpManager();
				}
			}
		}
		
	}
	
	/**
	 * initInfoConnection runs first, so infoConn is set by the null check; the returned id comes
	 * from the request head, not from an SDK event.
	 */
	public int sendHttp(HsHttpPacket packet, HttpNetworkListener l) {
		initInfoConnection();
		int eventId = -1;
		if (infoConn != null) {
			infoConn.sendRequestAsyn(packet.getRequest(), l);
			eventId = packet.getRequest().getHead().getRequestId();
		}
			
		return eventId;
	}
}
