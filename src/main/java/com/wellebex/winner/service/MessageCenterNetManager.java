/*
 * Holds one static connection to the message center and the subscriber built on it, shared by
 * every caller. initConnection opens the connection and blocks until the connect callback reports.
 * It then registers a connectivity receiver and initialises the MC layer. requestSubscribe and
 * requestCancleSubscribe work through the stored subscriber, and sendData posts packets on the
 * connection. closeConnection tears everything down so initConnection can run again.
 */
package com.wellebex.winner.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.mcapi.MCServers;
import com.wellebex.mcapi.exception.MCException;
import com.wellebex.mcapi.exception.MCSubscribeException;
import com.wellebex.mcapi.interfaces.ISubCallback;
import com.wellebex.mcapi.interfaces.ISubscriber;
import com.wellebex.mcapi.subscribe.MCSubscribeParameter;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageCenterNetManager {

	private final static String TAG = MessageCenterNetManager.class.getSimpleName();
	private static NetworkManager messageCenterConn = null;

	/**
	 * Zero-length array used only as the monitor for the handshake between initConnection and the
	 * onConnect callback.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Written by onConnect and read after the wait; it is also the value initConnection returns.
	 */
	private static boolean result;
	/**
	 * Set once onConnect has fired, so a callback that arrives before the wait is not missed.
	 */
	private static boolean isProtected = false;
	private static Context context;
	private static BroadcastReceiver networkChangedBroadcastReceiver;
	private static ISubscriber subscriber;

	/**
	 * System and function numbers stamped on every packet built by sendData.
	 */
	private static int systemNo = 100;
	private static int funcNo = 731008;

	public static boolean initConnection(String strAddr, int netType, Context context) {
		// Reset on every call; a null or empty address skips all setup and returns this false.
		result = false;

		if (strAddr != null && strAddr.length() > 0) {
			// An existing connection makes the call return false at once; closeConnection must
			// clear it first.
			if (messageCenterConn == null) {
				try {
					String[] ip = strAddr.split(":");
					// Addresses of fewer than three parts are expanded by repeating the port, e.g.
					// "host:9000" gives "host:9000:9000:9000:9000". Longer addresses pass through
					// unchanged.
					if (ip.length > 0 && ip.length < 3) {
						StringBuffer sb = new StringBuffer();
						sb.append(ip[0]);
						sb.append(":").append(ip[1]);
						sb.append(":").append(ip[1]);
						sb.append(":").append(ip[1]);
						sb.append(":").append(ip[1]);
						strAddr = sb.toString();
					}
					List<NetworkAddr> addrList = new ArrayList<NetworkAddr>();
					NetworkAddr networkAddr = new NetworkAddr(strAddr);
					addrList.add(networkAddr);

					networkAddr.setLicenseBytes(Tool.getLicenseBytes());
					networkAddr.setKeyBytes(Tool.getSSLBytes());
					messageCenterConn = new NetworkService();
					// Heartbeat is set to 0 here; the network timeout comes from
					// message_center_t2heart_time in the param config.
					messageCenterConn.setHeartBeat(0);
					messageCenterConn.setCutEnable(true);
					((NetworkService) messageCenterConn).setMaxSecond(60);
					((NetworkService) messageCenterConn).setNetTimeOut(WinnerApplication.getInstance().getParamConfig()
							.getConfigInt("message_center_t2heart_time"));
					messageCenterConn.setNetworkAddrList(addrList);
					messageCenterConn.setNetworkType(netType);
					DtkConfig.getInstance().setApplicationContext(context.getApplicationContext());
					messageCenterConn.setNetworkStatusListener(new NetworkStatusListener() {
						@Override
						public void onConnect(NetworkManager networkmanager, boolean success) {
							// The outcome is stored before the flag is set and the waiter woken,
							// so initConnection sees it once wait returns.
							result = success;
							synchronized (lock) {
								isProtected = true;
								lock.notify();
							}
						}

						@Override
						public void onAuthenticate(int code) {

						}

						@Override
						public void onConnecting() {
						}

						@Override
						public void onReconnect() {
						}

						@Override
						public void onClose(NetworkManager manager) {

							new Throwable().printStackTrace();
							FileUtils.getInstance().writeLog("log.txt", "disconnect");
						}
					});

					// Cleared before establishConnection starts, so only this attempt's onConnect
					// can set it.
					synchronized (lock) {
						isProtected = false;
					}
					// 创建连接到服务器,自动调用onConnect方法
					messageCenterConn.establishConnection();
					// Waits only if onConnect has not yet run. The wait has no timeout, so the
					// caller blocks until the callback fires or the thread is interrupted.
					synchronized (lock) {
						if (!isProtected) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// Only a successful connect registers the receiver and initialises MCServers.
					// An MCException there turns the result false, while messageCenterConn stays
					// set.
					if (result) {
						// 注册网络变化监听器
						initBroadCastReceiver(context);
						try {
							MCServers.MCInit(messageCenterConn, 5000);
						} catch (MCException e) {
							result = false;
							e.printStackTrace();
						}
					}
				} catch (NetworkException e) {
					Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
					return false;
				}
			} else {
				return false;
			}
		}

		return result;
	}

	/**
	 * Keeps the context so closeConnection can unregister, and registers the receiver only once.
	 */
	private static void initBroadCastReceiver(Context context) {
		MessageCenterNetManager.context = context;
		if (networkChangedBroadcastReceiver == null) {
			networkChangedBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

				}
			};
			context.registerReceiver(networkChangedBroadcastReceiver, new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE"));
		}
	}

	public static int requestSubscribe(String phoneNum, MCSubscribeParameter subParam, ISubCallback mcCallBack) throws MCSubscribeException {
		// The subscriber is stored for later cancellation; exceptions from either step reach the
		// caller.
		subscriber = MCServers.GetSubscriber(phoneNum, mcCallBack, 5000);
		return subscriber.SubscribeTopic(subParam, 3000);
	}

	/**
	 * Returns -1 without calling the subscriber when there is none or the id is not positive. It
	 * also returns -1 when cancellation throws.
	 */
	public static int requestCancleSubscribe(int id) {

		int result = -1;
		if (subscriber != null && id > 0) {
			try {
				result = subscriber.CancelSubscribeTopic(id);
			} catch (MCSubscribeException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Terminates and clears the connection, then drops the receiver; MCServers.Destroy runs even
	 * when no connection was open.
	 */
	public static void closeConnection() {
		if (messageCenterConn != null) {
			messageCenterConn.terminate();
			messageCenterConn = null;
			if (networkChangedBroadcastReceiver != null && context != null) {
				try {
					context.unregisterReceiver(networkChangedBroadcastReceiver);
				} catch (Exception e) { // 如果前面已经注销，再注销会出现此异常
				}
				networkChangedBroadcastReceiver = null;

			}
		}

		MCServers.Destroy();
	}

	/**
	 * Needs a connection opened by initConnection. Each map entry becomes one parameter of a
	 * single packet, which is posted without waiting for a reply.
	 */
	public static void sendData(Map<String, String> datas) {
		INetworkEvent event = EventFactory.getEvent();
		Iterator<String> i = datas.keySet().iterator();
		TablePacket pack = new TablePacket(systemNo, funcNo);
		while (i.hasNext()) {
			String key = i.next();

			pack.setInfoByParam(key, datas.get(key));
		}
		event.setBizPacket(pack);
		messageCenterConn.postEvent(event);
	}

}
