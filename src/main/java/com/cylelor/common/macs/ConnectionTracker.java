/*
 * Tracks two connections, one constant for each, as the network layer's listener. Each callback
 * stores the new ConnectionState and passes it to reportProgress for timing analytics.
 * broadcastState then sends it as a local broadcast whose action is the state name and whose
 * category is the constant name. reportProgress keeps per-attempt state across callbacks:
 * Connecting starts an attempt, step callbacks collect durations into stepInfo, and End or
 * Accomplish send them; callbacks without timings send overall success, failure or break events.
 * Connect and disconnect callbacks also request or reset session data on the other constant's
 * MacsManager.
 */
package com.cylelor.common.macs;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.connections.ConnectionListener;
import com.cylelor.network.tasks.connect.NetworkConnectListener;
import com.cylelor.network.tasks.connect.Profile;
import com.cylelor.network.tasks.connect.TimingProfile;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public enum ConnectionTracker implements ConnectionListener, NetworkConnectListener {
	QUOTE, TRADE;
	private static final String tag = ConnectionTracker.class.getSimpleName();
	
	/**
	 * Both are filled lazily by getLocalBroadcastManager on first use.
	 */
	private LocalBroadcastManager localBroadcastManager = null;
	private WinnerApplication app = null;
	/**
	 * Fed by onSendFlux and onReceiveFlux and never reset here, so they total all traffic since
	 * the constant was first used.
	 */
	private long bytesSent = 0, bytesReceived = 0;
	/**
	 * Null until the first callback; while null, broadcastState sends nothing and registerReceiver
	 * replays nothing.
	 */
	private ConnectionState currentState = null;
	/**
	 * Instance ids of registered receivers, so the same receiver is registered with the broadcast
	 * manager at most once.
	 */
	private HashSet<Integer> receiverIds = new HashSet<>();
	
	/**
	 * startTime marks the attempt start, lastSuccessTime the moment the link came up, and
	 * lastStepTime the previous step's timestamp; null means that point is not being timed.
	 */
	private Long startTime = null, lastSuccessTime = null, lastStepTime = null;
	private Profile connectProfile = null;
	
	/**
	 * Holds per-step durations in milliseconds plus lastStep, which names the latest step; it is
	 * sent as event properties when the attempt ends and cleared at each new attempt.
	 */
	private final Map<String, String> stepInfo = new HashMap<>();
	
	/**
	 * Synchronized on the constant, so one connection's timing state changes under one callback at
	 * a time. A null timelist means an overall outcome, a non-null one a step. The Connecting
	 * branch reads timelist without a check, so onStart needs timings.
	 */
	private synchronized void reportProgress(ConnectionState state, TimingProfile timelist, Integer errcode) {
		if(state == ConnectionState.Connecting) {
			this.connectProfile = timelist.connectProfile;
			startTime = timelist.timeStamp;
			lastStepTime = startTime;
			
			stepInfo.clear();
		} else {
			// timings belonging to another connection attempt are ignored
			if(timelist != null && connectProfile != null && !timelist.connectProfile.equals(connectProfile))
				return;
			// Outcome path: step timing is dropped, and an event goes out only if the matching
			// start or success time exists, so a repeated Successful or Failed with no new attempt
			// sends nothing.
			if(timelist == null) {
				stepInfo.clear();
				lastStepTime = null;
				connectProfile = null;
				
				MacsManager macsM = null;
				if(ConnectionTracker.this.equals(QUOTE))
					macsM = WinnerApplication.getInstance().getQuoteMacs();
				else
					macsM = WinnerApplication.getInstance().getTradeMacs();
				
				String eventid = null;
				long current = System.currentTimeMillis();
				Map<String, String> prop = new HashMap<>();
				if(ConnectionTracker.this.equals(QUOTE))
					eventid = "150003";
				else
					eventid = "150004";
				// The duration runs from the attempt start: started at 1000 and succeeded at 3500
				// sends 2500, and lastSuccessTime becomes 3500 for a later break event.
				if(state == ConnectionState.Successful) {
					if(startTime != null) {
						long dura = current - startTime;
						startTime = null; lastSuccessTime = current;
						
						prop.put("status", "成功");
						prop.put("server_address", macsM.getCurrentAddress());
						Analytics.trackEventWithValue(eventid, prop, dura);
					}
				} else if(state == ConnectionState.Failed) {
					if(startTime != null) {
						long dura = current - startTime;
						startTime = null; lastSuccessTime = null;
						
						prop.put("status", "无法建立连接");
						prop.put("server_address", "UNKNOWN");
						Analytics.trackEventWithValue(eventid, prop, dura);
					}
				} else if(state == ConnectionState.Broken) {
					// A break is reported with how long the link stayed up, only after a success;
					// the reason is the error code, or -1 when none is given.
					if(lastSuccessTime != null) {
						long durability = current - lastSuccessTime;
						startTime = null; lastSuccessTime = null;
						
						eventid = ConnectionTracker.this.equals(QUOTE) ? "250011" : "250012";
						prop.put("server_address", macsM.getCurrentAddress());
						prop.put("reason", String.valueOf(errcode == null ? -1 : errcode));
						Analytics.trackEventWithValue(eventid, prop, durability);
					}
				}
			} else if(lastStepTime != null) {
				long durability = timelist.timeStamp - lastStepTime;
				lastStepTime = timelist.timeStamp;
				String eventid = null;
				if(ConnectionTracker.this.equals(QUOTE))
					eventid = "250013";
				else
					eventid = "250014";
				switch(state) {
				case SocketCreated:
					stepInfo.put("socket_created", String.valueOf(durability));
					stepInfo.put("lastStep", "socket_created");
					break;
				case SocketConnected:
					stepInfo.put("socket_connected", String.valueOf(durability));
					stepInfo.put("lastStep", "socket_connected");
					break;
				case ShakeHandSucceed:
					stepInfo.put("shake_hand", String.valueOf(durability));
					stepInfo.put("lastStep", "shake_hand");
					break;
				case AuthPosted:
					stepInfo.put("auth_post", String.valueOf(durability));
					stepInfo.put("lastStep", "auth_post");
					break;
				case AuthSucceed:
					stepInfo.put("auth_succeed", String.valueOf(durability));
					stepInfo.put("lastStep", "auth_succeed");
					break;
				case VerifyTokenPosted:
					stepInfo.put("token_post", String.valueOf(durability));
					stepInfo.put("lastStep", "token_post");
					break;
				case LoginPosted:
					stepInfo.put("login_post", String.valueOf(durability));
					stepInfo.put("lastStep", "login_post");
					break;
				case LoginFail:
					stepInfo.put("login_fail", String.valueOf(durability));
					stepInfo.put("lastStep", "login_fail");
					break;
				case LoginSuccess:
					stepInfo.put("login_succeed", String.valueOf(durability));
					stepInfo.put("lastStep", "login_succeed");
					break;
				case End:
					// End and Accomplish report the whole attempt from startTime, or -1 without
					// one, and close the step timing. startTime stays set, so a later Successful
					// or Failed still measures from it.
					durability = startTime == null ? -1 : timelist.timeStamp - startTime;
					String netStatus = ConnectionConfigManager.gettNSBroadcaster().isConnected() ? ConnectionConfigManager.gettNSBroadcaster().getNetworkName() : "设备无网络连接"; 
					stepInfo.put("server_address", connectProfile.address.buildNetAddrString());
					stepInfo.put("connStatus", netStatus);
					stepInfo.put("status", "无法建立连接");
					stepInfo.put("reason", timelist.errorMessage == null ? "UNKNOWN" : timelist.errorMessage);
					Analytics.trackEventWithValue(eventid, stepInfo, durability);
					lastStepTime = null;
					stepInfo.clear();
					connectProfile = null;
					break;
				case Accomplish:
					durability = startTime == null ? -1 : timelist.timeStamp - startTime;
					String netStatus2 = ConnectionConfigManager.gettNSBroadcaster().isConnected() ? ConnectionConfigManager.gettNSBroadcaster().getNetworkName() : "设备无网络连接"; 
					stepInfo.put("server_address", connectProfile.address.buildNetAddrString());
					stepInfo.put("connStatus", netStatus2);
					stepInfo.put("status", "成功");
					Analytics.trackEventWithValue(eventid, stepInfo, durability);
					lastStepTime = null;
					stepInfo.clear();
					connectProfile = null;
					break;
				default: break;
				}
			}
		}
	}
	
	/**
	 * Sum of sent and received bytes over both connections.
	 */
	public static long getCombinedBytes() {
		return QUOTE.getTotalBytes() + TRADE.getTotalBytes();
	}
	
	private LocalBroadcastManager getLocalBroadcastManager() {
		if(app == null)
			app = WinnerApplication.getInstance();
		if(localBroadcastManager == null)
			localBroadcastManager = LocalBroadcastManager.getInstance(app);
		return localBroadcastManager;
	}
	
	private void onConnectedState() {
		if(app == null)
			app = WinnerApplication.getInstance();
		
		// QUOTE watches the connection without SSL, which getTradeMacs() holds (MacsManager(false)):
		// each connection asks its own session, as another's would wait on that one's lock
		if(this.equals(QUOTE))
			app.getTradeMacs().requestSessionKey();
		else
			app.getQuoteMacs().requestSessionKey();
	}
	
	/**
	 * Clears session data on the counterpart that onConnectedState asks a key from; break,
	 * disable, halt and unfinished attempts call it.
	 */
	private void onConnectionDown() {
		if(app == null)
			app = WinnerApplication.getInstance();
		if(this.equals(QUOTE))
			app.getTradeMacs().resetSessionInfo();
		else
			app.getQuoteMacs().resetSessionInfo();
	}
	
	/**
	 * The category limits delivery to receivers registered on this constant.
	 */
	public void broadcastState() {
		if(currentState != null)
			synchronized(this) {
				localBroadcastManager = getLocalBroadcastManager();
				
				Intent i = new Intent(currentState.toString());
				i.addCategory(toString());
				localBroadcastManager.sendBroadcast(i);
				GroupLogger.log("CONNECT-STATUS", tag, -1, this.toString() + ", " + currentState.toString());
			}
	}
	
	/**
	 * Sets a start only when none is timed, so a running attempt keeps its start; Connecting
	 * overwrites it anyway.
	 */
	public void setStartTime(long timestamp) {
		if(startTime == null)
			startTime = timestamp;
	}
	
	/**
	 * Registers for every state action under this constant's category. If the connection is
	 * mid-attempt or down, the state is re-sent after one second on a one-shot Timer thread so the
	 * new receiver shows it. A Successful state is not replayed.
	 */
	public void registerReceiver(final ConnectionStatusReceiver receiver) {
		if(!receiverIds.contains(receiver.getInstanceId())) {
			receiverIds.add(receiver.getInstanceId());
			localBroadcastManager = getLocalBroadcastManager();
			
			IntentFilter iF = new IntentFilter();
			for(ConnectionState state : ConnectionState.values())
				iF.addAction(state.toString());
			iF.addCategory(toString());
			localBroadcastManager.registerReceiver(receiver, iF);
			
			if(currentState != null && currentState != ConnectionState.Successful) {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override public void run() {
						try { broadcastState(); } finally { timer.cancel(); }
					}
				}, 1000);
			}
		}
	}
	
	public long getTotalBytes() {
		return bytesReceived + bytesSent;
	}
	
	/**
	 * Only receivers that were registered here are unregistered, so a second call does nothing.
	 */
	public void unregisterReceiver(final ConnectionStatusReceiver receiver) {
		if(receiverIds.remove(receiver.getInstanceId())) {
			localBroadcastManager = getLocalBroadcastManager();
			localBroadcastManager.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onAuthPosted(TimingProfile timelist) {
		currentState = ConnectionState.AuthPosted;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onAuthSucceed(TimingProfile timelist) {
		currentState = ConnectionState.AuthSucceed;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onBreak(int errcode) {
		currentState = ConnectionState.Broken;
		reportProgress(currentState, null, errcode);
		onConnectionDown();
		broadcastState();
	}

	@Override
	public void onConnected() {
		// The session key is requested before the Successful broadcast goes out.
		onConnectedState();
		currentState = ConnectionState.Successful;
		reportProgress(currentState, null, null);
		broadcastState();
	}

	@Override
	public void onDisabled() {
		// Listeners see Failed, but timing is reported as Broken with code 6, so it sends the
		// link-duration event rather than the failed-attempt one.
		currentState = ConnectionState.Failed;
		reportProgress(ConnectionState.Broken, null, 6);
		onConnectionDown();
		broadcastState();
	}

	@Override
	public void onFinished(TimingProfile lastTimings, boolean errororAccomplish) {
		// Only the per-step timing is closed here; currentState and listeners are not touched. An
		// unfinished attempt also resets the counterpart's session data.
		if(!errororAccomplish) {
			reportProgress(ConnectionState.End, lastTimings, null);
			onConnectionDown();
		} else {
			reportProgress(ConnectionState.Accomplish, lastTimings, null);
		}
	}

	@Override
	public void onHalt() {
		// Sends the failed-attempt event if an attempt was being timed.
		currentState = ConnectionState.Failed;
		reportProgress(currentState, null, null);
		onConnectionDown();
		broadcastState();
	}

	@Override
	public void onLoginPosted(TimingProfile timelist) {
		currentState = ConnectionState.LoginPosted;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onLoginReceived(TimingProfile timelist, boolean success) {
		// The trade session hears of the failure (it needs its password again) before listeners get LoginFail.
		if(!success)
			WinnerApplication.getInstance().getTradeSessionManager().onTradeTimeout();
		
		currentState = success ? ConnectionState.LoginSuccess : ConnectionState.LoginFail;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onReceiveFlux(long amount) {
		bytesReceived += amount;
	}

	@Override
	public void onReconnected() {
		// Same sequence as onConnected.
		onConnectedState();
		currentState = ConnectionState.Successful;
		reportProgress(currentState, null, null);
		broadcastState();
	}

	@Override
	public void onSendFlux(long amount) {
		bytesSent += amount;
	}

	@Override
	public void onShakeHandSucceed(TimingProfile timelist) {
		currentState = ConnectionState.ShakeHandSucceed;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onSocketConnected(TimingProfile timelist) {
		currentState = ConnectionState.SocketConnected;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onSocketCreated(TimingProfile timelist) {
		currentState = ConnectionState.SocketCreated;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onStart(TimingProfile timelist) {
		currentState = ConnectionState.Connecting;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}

	@Override
	public void onVerifyTokenPosted(TimingProfile timelist) {
		currentState = ConnectionState.VerifyTokenPosted;
		reportProgress(currentState, timelist, null);
		broadcastState();
	}
	
}
