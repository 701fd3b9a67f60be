/*
 * Manages one client network connection: it builds a socket, SSL, HTTP or HTTPS channel for a
 * chosen address, matches responses to pending requests by event id, routes unsolicited pushes,
 * and drives heartbeats, timeouts, login and reconnect handling. Requests enter through postEvent,
 * which records a NetEventKey in mLsnKeyList before sending. The incoming callbacks onResponse,
 * onConnect, onError and onTimeOut then remove that key and answer the listener stored in it. A
 * channel must first be built by one of the establish methods; until then sends are skipped. The
 * enable state code, the reconnect counter and the send and receive timestamps are shared by these
 * callbacks and decide whether sends proceed, when keepalives go out and when a silent link is
 * failed.
 */
package com.wellebex.armo.sdk.common.net;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.common.util.T2Authenticate;
import com.wellebex.armo.sdk.impl.net.HttpChannel;
import com.wellebex.armo.sdk.impl.net.HttpsChannel;
import com.wellebex.armo.sdk.impl.net.NetChannel;
import com.wellebex.armo.sdk.impl.net.SslChannel;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.INetworkService;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.utils.HSLog;
import com.wellebex.armo.sdk.utils.Tool;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds one current connection plus the address list it rotates through when connecting fails.
 */
public class NetworkService implements INetworkService{
	
	//推送数据通知
	public static final int PUSH_TYPE_NOTICE = 202;
	
	/**
	 * Record of one pending request: the event id it waits on, the listener to answer, when it was
	 * registered and its own timeout in milliseconds (0 means use the configured socket timeout).
	 * Two keys are equal when their ids match, so listener and timing play no part in equality.
	 */
	private final class NetEventKey {
		Integer mId;
		NetworkListener mListener;
		/**
		 * Set once a response or error was delivered; onTimeOut then drops the key without sending
		 * a timeout error.
		 */
		boolean mBack = false;
		/**
		 * Start of the timeout window; resetNetworkKeyTime moves it to now for every pending key.
		 */
		long regeistTime = System.currentTimeMillis();
		int mEventTimeOut=0;
		NetEventKey(){
			regeistTime = System.currentTimeMillis();
		}

		@Override
		public int hashCode() {		
			return mId;
		}
		
		@Override
		public boolean equals(Object o) {
			return (o instanceof NetEventKey) && o.hashCode() == mId.intValue();
		}
	}
	public static final String TAG = "NetworkService";
	
	//分析用的环境变量
	private Environment mEnvironment = null;
	/**
	 * Guards closing the connection in terminate, the connect-result handling in onConnect and the
	 * heartbeat checks in onTimeOut, so these do not interleave.
	 */
	private final byte[] lock = new byte[0];
	/** 当前使用的连接通道 */
	private NetworkConnection mConnection = null;
	/** 连接类型 */
	private int mConnType = 1;
	/** {@link NetworkListener}，这种listener会被重复引用 */
	private final LinkedList<NetworkListener> mAutoLsnList = new LinkedList<NetworkListener>();
	/** 专门接受推送的{@link NetworkListener} */
	private NetworkListener mNoticeListener = null;
	/** 接收港美股资金流的{@link NetworkListener} */
	private NetworkListener moneyFlowListener = null;
	/** 事件的请求记录 */
	private final LinkedList<NetEventKey> mLsnKeyList = new LinkedList<NetEventKey>();
	/** 网络地址 */
	private List<NetworkAddr> mAddrs = new ArrayList<NetworkAddr>();
	private NetworkAddr preferAddr = null;
	/**
	 * Set after the preferred address fails to connect; from then on establish takes addresses
	 * from the list instead.
	 */
	private volatile boolean preferAddrFailed = false;
	/** 地址列表的 index */
	private int mAddrIndex = 0;
	/** 是否为测速建立的连接 */
	private boolean mIsForCalSpeed = false;
	/** 自动重连次数 */
	private int mCloseCount = 0;
	/** 网络状态码，0表示正常  */
	private int enable = -10300;
	/** 数据通知监听 */
	protected NetworkListener mCurListener = null;
	/** 网络状态监听 */
	protected NetworkStatusListener mNetWorkStatusListener = null;
	/**已经发送数据的时间*/
	private long mLastSendedTime=System.currentTimeMillis();
	/**已经接收数据的时间*/
	private long mLastReceviedTime=System.currentTimeMillis();
	/**字符集*/
	private String defaultCharset="UTF-8";
	/** 首次自动重连时随机等待的最大秒数，默认为5秒*/
	private int maxSecond=5;
	/** 连接状态监听 */
	private NetConnStatusListener mConnStatusListener;
	/** 心跳请求包 */
	private static final byte[] KEEPALIVE_PACKET = new byte[] {(byte)0x09,
		(byte)0x00,(byte)0x00,(byte)0x09,
		(byte)0x35,(byte)0x3D,(byte)0x33,(byte)0x33,(byte)0x00,(byte)0x33,(byte)0x3D,(byte)0x32,(byte)0x00};	
	/** 心跳应答包 */
	private static final byte[] KEEPALIVE_PACKET_ANSWER = new byte[] {(byte)0x09,
		(byte)0x00,(byte)0x00,(byte)0x09,
		(byte)0x35,(byte)0x3D,(byte)0x33,(byte)0x33,(byte)0x00,(byte)0x33,(byte)0x3D,(byte)0x33,(byte)0x00};
	/** 是否发送心跳,1为发送,-1表示按连接类型决定 */
	private int mHeartBeat=-1; 
	/** 因为网络拥挤原因超出的网络接收包的超时时间   */
	private int netTimeOut=0;

	private boolean isSslChannel =false;
	T2Authenticate mAuth;

	/**
	 * 是否认证超时
	 */
	private boolean authenticateTimeout = false;
	/**
	 * True while doLogin waits for its answer; onTimeOut uses it to give up after two seconds
	 * without received data.
	 */
	private boolean authenticating = false;   
	
	/**
	 * 为true时发送请求不附带markid.
	 * */
	private boolean cutEnable = false;
	
	public NetworkService(){
		mEnvironment = new Environment();
	}

	/**
	 * Clears the reconnect counter and returns the state code to -10300, the not-connected value
	 * the field starts with.
	 */
	public void reset()	{
		resetCloseCount();
		enable = -10300;
	}
		
	public void setNetTimeOut(int netTimeOut){
		this.netTimeOut=netTimeOut;
	}
	
	/**
	 * 设置网络重连的太大时间.
	 * @param maxSecond 最大重练时间，单位为秒.
	 */
	public void setMaxSecond(int maxSecond){
	    // Negative values are ignored; 0 turns off the random extra wait on the first reconnect.
	    if(maxSecond >=0)
	        this.maxSecond= maxSecond;
	}
	
	/**
	 * 重置所有在注册表中事件的开始时间.
	 */
	public void resetNetworkKeyTime(){
		synchronized (mLsnKeyList) {
			for(NetEventKey key:mLsnKeyList){
				key.regeistTime=System.currentTimeMillis();
			}
		}
	}
	
	public void onSent(int eventId) {
	}

	/**
	 * Unpacks the raw bytes into a fresh event, applies the current charset and dispatches through
	 * onEventRes; any exception while unpacking or dispatching is printed and the packet is
	 * dropped.
	 */
	public void onResponse(byte[] data, int seqNo) {
		if(null==data){//data有可能是null
			return;
		}
		try {
			Class<IEvent> c = IEvent.class;
			INetworkEvent event = EventFactory.getEvent();
			IEvent ie = c.cast(event);
			((CommonEvent) event).setLongAttributeValue("11", 0L);
			ie.unpack(data, seqNo);
			event.setCharset(defaultCharset);
			onEventRes(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches one decoded event. Function 33 is handled as a keepalive: it only refreshes the
	 * receive time and, for event type 2, sends back KEEPALIVE_PACKET_ANSWER. Everything else is
	 * matched to its pending key by event id.
	 */
	private void onEventRes(INetworkEvent event) {
		if(event.getFunctionId()==Integer.parseInt("33")){
			mLastReceviedTime=System.currentTimeMillis();
			if(event.getEventType()==Integer.parseInt("2")){
				mConnection.send(-1,KEEPALIVE_PACKET_ANSWER);
			}
		}else{
			// Under protocol type 64, responses of subsystem 109 get other function ids before
			// dispatch: for example 0x1301 & 0x0FFF gives 0x301, and 0x2391 - 0x1000 gives 0x1391.
			// Ids not listed keep their value.
			if(DtkConfig.getInstance().getProtocolType()==64 && event.getSubSystemNo()==109){
				int functionId=event.getFunctionId();
				switch(functionId){ 
					case 0x120F:
				    case 0x1301:
				    case 0x1304:
				    case 0x130B:
				    case 0x140F:
				    case 0x1601:
				    case 0x1603:
				    case 0x160C:
				    case 0x1612:
					case 0x1702:
				    	event.setFunctionId(functionId&0x0FFF);
				    	break;
				    case 0x2391:
				    case 0x2393:
				    case 0x2394:
					    event.setFunctionId(functionId-0x1000);
					    break;
				}
			}

			//根据eventId找到对应的NetListenerKey对象
			NetEventKey key = getEventKey(event.getEventId());
			// Only a successful return code counts as proof that the link is alive for the
			// heartbeat timers in onTimeOut.
			if(event.getReturnCode()==0){
				mLastReceviedTime=System.currentTimeMillis();
			}
			// With no pending key, only event id 0 is treated as a push; a non-zero id with no
			// key, already timed out or answered, is dropped.
			if (key == null){
				if (0 == event.getEventId()){
					// A push goes to the first matching target: function PUSH_TYPE_NOTICE to the
					// notice listener, function 105 to the money flow listener, anything else to
					// every registered push listener.
					if(event.getFunctionId()==PUSH_TYPE_NOTICE && mNoticeListener!=null){
						mNoticeListener.onNetResponse(event);
					}else if((""+event.getFunctionId()).equals("105") && moneyFlowListener != null){
						
						moneyFlowListener.onNetResponse(event);
					}else{
						synchronized (mAutoLsnList) {
							for(NetworkListener item : mAutoLsnList){
								// Function 201 is rewritten to 101 before the first listener sees
								// it, so every push listener receives 101.
								if(event.getFunctionId() == 201){
									event.setFunctionId(101);
								}
								item.onNetResponse(event);
							}
						}
					}
				}
				
			}else{
				key.mBack = true;
				if(key.mListener!=null){
					if(DtkConfig.getInstance().getLogPacketJug()){
						HSLog.d("DTK------", Tool.resEventToString("response", event));
					}
					key.mListener.onNetResponse(event);	
				}
			}


		}
	}

	/**
	 * Looks up a pending key and, if found, puts it back at the end of mLsnKeyList, so the request
	 * stays pending; returns whether the id was pending.
	 */
	public boolean checkIsValid(int packetId) {
		NetEventKey key = getEventKey(packetId);
		if(key != null){
			synchronized (mLsnKeyList){
				mLsnKeyList.add(key);
			}
		}
		return key != null;
	}
	
	/**
	 * 该函数会清除通过{@link #setNetworkListener(NetworkListener, INetworkEvent)}已经设置监听的事件
	 * @param eventId
	 * @return 如果找到了返回Key否则 null
	 */
	private NetEventKey getEventKey(int eventId) {		
		// Finding a key also removes it, so each pending request is answered at most once; when
		// ids repeat, the earliest registered key wins.
		if(mLsnKeyList.size() > 0){
			NetEventKey ret = null;
			synchronized (mLsnKeyList) {
				for (NetEventKey key:mLsnKeyList){
					if (key.mId == eventId) {
						ret = key;
						break;
					}
				}
				if (ret != null) {
					mLsnKeyList.remove(ret);
				}
			}
			return ret;
		}
		return null;
	}	
	
	public void establishConnection() throws NetworkException {
		establish();
	}

	public void establishConnection(int connType) throws NetworkException {
		setNetworkType(connType);
		establish();
	}

	/**
	 * Builds a new channel for mConnType and opens it to the chosen address. It proceeds when
	 * enable() is true or the device reports a network; otherwise both status listeners are told
	 * the connection failed and no channel is built.
	 */
	private synchronized void establish() throws NetworkException {
		if (enable() || NetworkUtils.isNetworkAvailable()) {
			//根据连接类型创建不同的Socket
			switch (mConnType) {
				case 1:
					mConnection = new NetChannel(this);
					// A heartbeat setting still at -1 is resolved here: socket and SSL channels
					// send keepalives (1), HTTP and HTTPS channels do not (0). A value set through
					// setHeartBeat is kept.
					if(mHeartBeat==-1){
						mHeartBeat=1;
					}
					break;
				case 3:
					mConnection = new SslChannel(this);
					isSslChannel=true;
					if(mHeartBeat==-1){
						mHeartBeat=1;
					}
					break;
				case 0:
					mConnection = new HttpChannel(this);
					if(mHeartBeat==-1){
						mHeartBeat=0;
					}
					break;
				case 2:
					mConnection = new HttpsChannel(this);
					if(mHeartBeat==-1){
						mHeartBeat=0;
					}
					break;
			}
			NetworkAddr addr;
			try {
				// The preferred address is used unless this is a speed test connection or it
				// already failed; an empty list or an index beyond it makes get throw, which is
				// rethrown as NetworkException.
				if (!mIsForCalSpeed && null != preferAddr && !preferAddrFailed)
					addr = preferAddr;
				else addr = mAddrs.get(mAddrIndex);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new NetworkException(e.getMessage(), e);
			}		
			mConnection.setAddr(addr);
			
			// The license bytes of the chosen address are copied into the environment before the
			// connection opens.
			mEnvironment.setLicenseBytes(addr.getLicenseBytes());
			mConnection.openConnection(addr);
		}
		else {
			if(mNetWorkStatusListener!=null)mNetWorkStatusListener.onConnect(this, false);
			if(null!=mConnStatusListener)mConnStatusListener.onConnectFailed(mConnType);
		}
	}

	/**
	 * State codes stored in enable: 0 after a successful connect or login, -10300 initially and
	 * after reset or close, -101 after terminate, -106 after a rejected login, -1 after an I/O
	 * failure during login. Only -101 makes this return false; every other code, -10400 included,
	 * returns true.
	 */
	public boolean enable(){
		return enable == -10400?true:enable != -101;
	}


	/**
	 * 建立测试速度的链接.
	 * @param connType int 连接类型.
	 * @throws NetworkException
	 */
	public void establishTestConnection(int connType) throws NetworkException{
		// The speed test flag makes establish skip the preferred address.
		mIsForCalSpeed = true;
		setNetworkType(connType);
		establish();
	}
	
	public void establishConnection(int connType, int index) throws NetworkException{
		setNetworkType(connType);
		setAddrIndex(index);
		establish();
	}

    public void setNetworkType(int connType) throws NetworkException {
        // Valid types are 0 to 3, matching the four channel kinds built in establish.
        if(connType < 0 || connType > 3) {
            throw new NetworkException("not support this Connection type: " + connType);
        }
        mConnType = connType;
    }
    
    public void setAddrIndex(int dx) throws NetworkException{
        // The index must point into the current address list, so the list must be filled before
        // this is called.
        if( dx < 0  || dx >= mAddrs.size() ){
            throw new NetworkException("dx out of list size " + dx);
        }
        mAddrIndex = dx;
    }
	
	/**
	 * Nothing is sent when no channel exists; the key registered by postEvent then stays pending.
	 */
	private void sendEvent(INetworkEvent event) {
		if (mConnection != null) {	
			// Unless cutEnable is set, a configured markid is attached to every request as
			// reserved data.
			if(!cutEnable){
				//cutEnable为false时设置MarkId
				String markId = DtkConfig.getInstance().getMarkId();
				if (markId != null){
					event.setResveredData("markid", markId);
				}
			}
			event.setCharset(defaultCharset);
			mConnection.send(event);
			// Request logging covers only TablePacket bodies, and only while packet logging is on.
			if(DtkConfig.getInstance().getLogPacketJug()){
				IBizPacket packet = event.getBizPacket();
				if(packet instanceof TablePacket){
					TablePacket tablePacket=(TablePacket)packet;
					HSLog.d("DTK------", Tool.tablePacketToString("request", tablePacket, true));
				}
			}
		}
	}
	
	
	/**
	 * 把网络连接设置成不可用.
	 */
	public void terminate() {
		// From here on enable() returns false, so postEventForLogin answers login requests locally
		// with this code instead of sending them.
		enable = -101;
		synchronized (lock) {
			if (mConnection != null) {
				mConnection.closeConnection();
			}
		}
	}
	
	public void onClosed() {
	}
	
	public void onConnecting(){
		if(mNetWorkStatusListener!=null){
			mNetWorkStatusListener.onConnecting();
		}
		if(null!=mConnStatusListener)mConnStatusListener.onConnecting();
	}
	/**
	 * The reconnect notice is given only for a successful reconnect while push or money flow
	 * listeners exist.
	 */
	public void onConnect(boolean b, boolean isReConnect) {
		onConnect(b);
		if(mNetWorkStatusListener!=null && isReConnect){
		    if(b && (this.mAutoLsnList.size()>0 || moneyFlowListener != null) )
		        mNetWorkStatusListener.onReconnect();
		}
	}
	/**
	 * Handles each connect result. With no device network, the counter is set past the address
	 * count so isReachAutoRecMaxTime turns true, and all pending requests fail with -10400. On
	 * failure while the counter is below the list size, it waits getReconnectTime and reports
	 * onClose; with three addresses, failures at counter 0, 1 and 2 wait, and the fourth fails all
	 * pending requests with -10500.
	 */
	public void onConnect(boolean b) {
		synchronized(lock) {
			if (mConnection != null) {
				if(!NetworkUtils.isNetworkAvailable()){
					mCloseCount=mAddrs.size()+1;
					if(mNetWorkStatusListener!=null){
						mNetWorkStatusListener.onConnect(this,b);
					}
					if(null!=mConnStatusListener)mConnStatusListener.onConnectFailed(mConnType);
					mConnection.netWorkError();
					onError(-10400, ErrorUtils.getErrorInfoByNo(-10400));
				}else{
					if(b) {
						if(mCloseCount>0){
							// Code 0 goes through onError, so requests still pending from before
							// the outage receive an error event carrying code 0, and the pending
							// list is cleared.
							onError(0,ErrorUtils.getErrorInfoByNo(0));
						}
						mCloseCount = 0;
						// The notify listener held in DtkConfig runs after this successful connect
						// and is then removed, so it fires once.
						DtkConfig.NetworkNotifyListener networkNotifyListener = DtkConfig.getInstance().getNetworkNotifyListener();
						if(networkNotifyListener!=null){
							networkNotifyListener.afterAuthenticate();
							DtkConfig.getInstance().setNetworkNotifyListener(null);
						}
						setNetworkAvaliable();
						if(mNetWorkStatusListener!=null){
							mNetWorkStatusListener.onConnect(this,b);
						}
						if(null!=mConnStatusListener)mConnStatusListener.onConnectSuccess(mConnType);
					} else if(mCloseCount++<mAddrs.size()) {
						try{
							synchronized (this){
							    // The delay is spent inside synchronized(lock), so terminate and
							    // the heartbeat checks in onTimeOut wait until it ends.
							    wait(getReconnectTime());
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Only the first failure in a row raises onReConnect.
						if( mCloseCount == 1 && null != mConnStatusListener ){
							mConnStatusListener.onReConnect(mConnType);
						}
						if(mNetWorkStatusListener!=null){
							mNetWorkStatusListener.onClose(this);
						}
					}else{
						if(mNetWorkStatusListener!=null){
							mNetWorkStatusListener.onConnect(this,b);
						}
						if(null!=mConnStatusListener)
							mConnStatusListener.onConnectFailed(mConnType);
						onError(-10500,ErrorUtils.getErrorInfoByNo(-10500));
					}
					
					// After any result the channel is pointed at the address to use next. A failed
					// preferred address is marked and replaced by the current list entry without
					// advancing the index; any other address advances round-robin through
					// getNextAddr, even after a success.
					if(mConnection.getAddr()!=null && mConnection.getAddr().equals(preferAddr)) {
						if(!b){
							preferAddrFailed = true;
							mConnection.setNetworkAddr(mAddrs.get(mAddrIndex));	
						}
					}
					else mConnection.setNetworkAddr(getNextAddr());
				}
			}
		}		
	}
	
    /**
     * 自动重连的时间算法。<br>
     * 第一次重连在500毫秒基础上再加0到maxSecond秒之间的随机时间，其余为500毫秒。<br>
     * @return long 下次即将连接的时间,单位为毫秒.
     */
	private long getReconnectTime(){
	    // Example with maxSecond 5 on the first failure: 500 + |nextLong % 5000| gives a delay
	    // between 500 and 5499 ms.
	    long time = 500;
	    if( mCloseCount == 1 && maxSecond > 0 ){
    	    Random random = new Random(System.currentTimeMillis());
    	    time = 500 + Math.abs(random.nextLong()%(maxSecond*1000));
	    }
	    return time;
	}
	/**
	 * Fails every pending request at once: each listener gets a new event with return code 1 and
	 * the given code and message, and the list is then emptied.
	 */
	private void onError(int code, String message) {
		synchronized (mLsnKeyList) {
			int size = mLsnKeyList.size();
			if (size == 0) {
				return;
			}
			for (int i = 0; i < mLsnKeyList.size(); i++) {
				NetEventKey key = mLsnKeyList.get(i);
				INetworkEvent event = EventFactory.getEvent();
				((CommonEvent) event).setLongAttributeValue("11", key.mId.intValue());
				Class<IEvent> c = IEvent.class;
				IEvent e = c.cast(event);
				e.setReturnCode(1);
				e.setErrorCode(code+"",message);
				if (key.mListener != null) {
					key.mListener.onNetResponse(event);
				}
			}
			mLsnKeyList.clear();
		}
	}
	
	/**
	 * Advances mAddrIndex cyclically, so index 2 of three addresses wraps to 0, and loads that
	 * address's license bytes; an empty list returns null without touching the index.
	 */
	private NetworkAddr getNextAddr() {
		NetworkAddr addr = null;
		int r = mAddrs.size();
		if (r == 0)
			return null;
		mAddrIndex = (mAddrIndex + 1) % r;
		addr = mAddrs.get(mAddrIndex);
		
		mEnvironment.setLicenseBytes(addr.getLicenseBytes());
		
		return addr;
	}
	
	/**
	 * Returns the live list, so changes by the caller affect the addresses used for connecting.
	 */
	public List<NetworkAddr> getNetworkList() {
		return mAddrs;
	}
	
	public void postEvent(INetworkEvent event) {
		setNetworkListener(mCurListener,event);
		sendEvent(event);
	}


	/**
	 * Answers go to a new NetworkListenerImpl bound to the given Handler.
	 */
	public void postEvent(INetworkEvent event, Handler handler) {
		NetworkListenerImpl listener = new NetworkListenerImpl();
		listener.setHandler(handler);
		setNetworkListener(listener, event);
		sendEvent(event);
	}
	
	 
	/**
	 * 注册事件监听并发送请求, 事件的返回将回调给该监听器.
	 * @param event INetworkEvent 待发送的请求事件.
	 * @param listener NetworkListener 请求的回调监听器
	 */
	public void postEvent(INetworkEvent event, NetworkListener listener) {
		setNetworkListener(listener, event);
		sendEvent(event);
	}
	
	/**
	 * Registration comes before the send so that a fast response finds its key; keys are appended,
	 * which keeps mLsnKeyList in registration order for onTimeOut.
	 */
	public void setNetworkListener(NetworkListener listener, INetworkEvent event){
		NetEventKey key = new NetEventKey();
		key.mEventTimeOut=event.getEventTimeOut();
		key.mId = event.getEventId();
		key.mListener = listener;
		synchronized (mLsnKeyList) {
			mLsnKeyList.add(key);
		}
	}

	public void addNetworkAddr(NetworkAddr addr) {
		mAddrs.add(addr);
	}

	/**
	 * Replaces the list reference; mAddrIndex keeps its value.
	 */
	public void setNetworkAddrList(List<NetworkAddr> list){
	    mAddrs = list;
	}
	
	public void setPreferAddr(NetworkAddr addr){
		preferAddr = addr;
	}

	/**
	 * Delivers an error to one pending request and removes its key; event id 0 marks pushes, which
	 * have no key, so it is ignored.
	 */
	public void onError(int eventId, int code, String message) {
		if ( 0 != eventId ) {
			Class<IEvent> c = IEvent.class;
			INetworkEvent event = EventFactory.getEvent();
			IEvent e=c.cast(event);
			e.setReturnCode(code);				
			e.setIntegerAttributeValue("11", eventId);
			e.setErrorCode(String.valueOf(code), message);

			NetEventKey key = getEventKey(eventId);			
			if ( key != null ) {
				key.mBack=true;
				if (key.mListener != null)
				key.mListener.onNetResponse(event);
			}
		}
	}	
	
	/**
	 * Same handling as onError(int, int, String), used for failures while sending.
	 */
	public void onSentError(int eventId, int code, String message) {
		if ( 0 != eventId ) {
			Class<IEvent> c = IEvent.class;
			INetworkEvent event = EventFactory.getEvent();
			IEvent e=c.cast(event);
			e.setReturnCode(code);				
			e.setIntegerAttributeValue("11", eventId);
			e.setErrorCode(String.valueOf(code), message);

			NetEventKey key = getEventKey(eventId);			
			if ( key != null ) {
				key.mBack=true;
				if (key.mListener != null)
				key.mListener.onNetResponse(event);
			}
		}
	}
	
	/**
	 * 设置默认的监听回调.在{@link #postEvent(INetworkEvent)}和{@link #postEventForLogin(INetworkEvent)}中使用.
	 * @param listener NetworkListener
	 */
	public void setNetworkListener(NetworkListener listener) {
		mCurListener = listener;
	}
	
	/**
	 * 移除推送监听
	 * @param item
	 */
	public void removePushNetworkListener(NetworkListener item){
		synchronized (mAutoLsnList) {
			mAutoLsnList.remove(item);
		}
	}
	
	/**
	 * 添加推送监听
	 * @param listener
	 */
	public void addPushNetworkListener(NetworkListener listener){
		synchronized (mAutoLsnList) {
			// The list is capped at the configured push listener size: when full, the oldest
			// listener, the last one, is dropped before the new one is added in front.
			if(mAutoLsnList.size() == DtkConfig.getInstance().getPushListenerSize() ){
				mAutoLsnList.removeLast();				
			}
			mAutoLsnList.addFirst(listener);
		}
	}
	/**
	 * 清空已注册的推送监听
	 */
	public void clearPushNetworkListener(){
		synchronized (mAutoLsnList) {
			mAutoLsnList.clear();
		}
	}
	/**
	 * 检查请求超时并处理心跳.
	 */
	public void onTimeOut() throws RuntimeException {
		// Scans pending requests, then checks the receive timestamp for login timeout and
		// heartbeat. Keys are examined only while a channel exists.
		long curTime = System.currentTimeMillis();
		synchronized (mLsnKeyList) {
			if(null!=mConnection){
				int size = mLsnKeyList.size();
				for (int i = 0; i < size; i++) {
					NetEventKey key = mLsnKeyList.get(i);
					if(key==null){
						return;
					}
					long t = curTime - key.regeistTime;					
					
					// A key with its own timeout expires when that many milliseconds passed since
					// registration; removal steps the index back so the next key is not skipped.
					// Listeners not yet answered get error -10200.
					if(key.mEventTimeOut != 0){
						if(t>key.mEventTimeOut){
							 mLsnKeyList.remove(key);
							 size--;
		                        i--;
		                        if(!key.mBack){
		                            Class<IEvent> c = IEvent.class;
		                            INetworkEvent event = EventFactory.getEvent();
		                            IEvent e = c.cast(event);
		                            e.setReturnCode(1);
		                            e.setIntegerAttributeValue("11", key.mId);
		                            e.setErrorCode("-10200", ErrorUtils.getErrorInfoByNo(-10200));
		                            if(null!=key.mListener)
		                            key.mListener.onNetResponse(event);
		                        }
						}
					}else{
						// For keys using the shared socket timeout, the scan stops at the first
						// one not yet expired, since keys are appended in registration order and
						// later ones started later.
						if (t > DtkConfig.getInstance().getSoTimeOut()) {
						    mLsnKeyList.remove(key);
						    size--;
						    i--;
						    
						    if (!key.mBack) {
						    	Class<IEvent> c = IEvent.class;
								INetworkEvent event = EventFactory.getEvent();
						    	IEvent e=c.cast(event);
						    	e.setReturnCode(1);
								e.setIntegerAttributeValue("11", key.mId);
								e.setErrorCode("-10200", ErrorUtils.getErrorInfoByNo(-10200));
								if(null!=key.mListener)
								key.mListener.onNetResponse(event);
						    }
						    
						} else {
						    break;
						}
					}
				}
			}
		}
		//认证返回超时
		long tmp = curTime-mLastReceviedTime;
		synchronized (lock) {
			// Login gives up when nothing was received for more than 2000 ms; the exception goes
			// to the caller and doLogin's receive loop sees authenticateTimeout.
			if(authenticating && tmp>2000){
				authenticateTimeout = true;
				throw new RuntimeException("authenticate time out!");
			}
			else if(tmp>DtkConfig.getInstance().getHeartBeatTime() && tmp<DtkConfig.getInstance().getHeartBeatTime()+DtkConfig.getInstance().getSoTimeOut()+netTimeOut){
				if(mConnection!=null && curTime-mLastSendedTime>DtkConfig.getInstance().getSoTimeOut()){
					if(mHeartBeat==1){
						mConnection.send(-1,KEEPALIVE_PACKET);
					}
					// The send time is refreshed even when heartbeats are off, so this branch acts
					// at most once per socket timeout.
					mLastSendedTime=System.currentTimeMillis();
				}
			}else if(tmp> DtkConfig.getInstance().getHeartBeatTime() +DtkConfig.getInstance().getSoTimeOut()+netTimeOut){
				if(mConnection!=null){
					//对方太久没有回包,关闭连接,让其尽快重连
					mLastReceviedTime=curTime;
					mConnection.netWorkError();
					onError(-10500,ErrorUtils.getErrorInfoByNo(-10500));
				}
			}
		}
		
	    
	}
	

	/**
	 * Also true after onConnect found no device network, since that sets the counter to size + 1.
	 */
	public boolean isReachAutoRecMaxTime(){
	    return (mAddrs == null || mCloseCount > mAddrs.size());
	}
	
	public void resetCloseCount()
	{
		mCloseCount = 0;
	}
	
	/**
	 * 设置网络监听.
	 * @param listener NetworkStatusListener
	 */
	public void setNetworkStatusListener(NetworkStatusListener listener){
		mNetWorkStatusListener = listener;
	}
	
	public void setNetConnStatusListener(NetConnStatusListener listener){
		mConnStatusListener = listener;
	}	
	/**
	 * 返回所有流量(包括发送与接收流量).单位为字节
	 * @return long
	 */
	public long getFlux(){
		return totalFlux;
	}
	/**
	 * 发送的流量
	 * @return all the send flux,The unit is byte
	 */
	public long getSendFlux(){
		return sendFlux;
	}
	/**
	 * 接收的流量
	 * @return all the receive flux,The unit is byte
	 */
	public long getReceiveFlux(){
		return receiveFlux;
	}
	public void resetFlux(){
		totalFlux = 0;
		sendFlux = 0;
		receiveFlux = 0;
	}
	/**
	 * totalFlux is always the sum of the two other counters since the last reset.
	 */
	public void addSendFlux(long flux){
		sendFlux += flux;
		totalFlux += flux;
	}
	public void addReceiveFlux(long flux){
		receiveFlux += flux;
		totalFlux += flux;
	}
	
	/** 接收的流量.计速度使用.单位为字节*/
	private long receiveFlux;
	/** 发送的流量.计速度使用.单位为字节*/
	private long sendFlux;
	/** 总共的流量.计速度使用.单位为字节*/
	private long totalFlux;
	
	public void setEnvironment(Environment environment){
		mEnvironment = environment;
	}

	public Environment getEnvironment(){
		return mEnvironment;
	}

	/**
	 * Runs the login exchange on the receiving side: T2Authenticate sends the request, then
	 * packets are read until one has the returned event id or function 32, or onTimeOut flags a
	 * timeout. Returns true on success, or when there is no environment and login is skipped.
	 */
	public boolean doLogin(NetChannel.RecvRunnable recRun) {
		authenticating = true;
		authenticateTimeout = false;
		if (mEnvironment == null) {
			authenticating = false;
			return true;
		}
		try {
			INetworkEvent event;
			mAuth = new T2Authenticate(this);
			int authenticateNum = mAuth.execute();
			do {
				byte[] data = recRun.receiveData();
				Class<IEvent> c = IEvent.class;
				event = EventFactory.getEvent();
				c.cast(event).unpack(data, 0);
			} while (event.getEventId() != authenticateNum && event.getFunctionId() !=  Integer.parseInt("32") && !authenticateTimeout);
			// On timeout the status listener gets -106, and the state becomes -106 only when the
			// last packet carried a parseable error number other than -1.
			if(authenticateTimeout){
				authenticateTimeout = false;
				if(mNetWorkStatusListener!=null){
					mNetWorkStatusListener.onAuthenticate(-106);
				}
				String errno = event.getErrorNo();
				
				int errCode = -1;
				if (errno != null && errno.length() != 0) {
					try {
						errCode = Integer.parseInt(errno);	
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					if (errCode != -1) {
						enable = -106;
					}	
				}
				
				authenticating = false;
				return false;
			}
			else if(event.getReturnCode() == 0 && event.getErrorNo().equals("0")){
				enable = 0;
			
				if(DtkConfig.getInstance().getMarkId() == null && event.getMarkID() != null){
					DtkConfig.getInstance().setMarkId(event.getMarkID());
				}
				if(mNetWorkStatusListener!=null){
					mNetWorkStatusListener.onAuthenticate(0);
				}
				authenticating = false;
				return true;
			}else{
				if(mNetWorkStatusListener!=null){
					mNetWorkStatusListener.onAuthenticate(-106);
				}
					
				String errno = event.getErrorNo();
				
				int errCode = -1;
				if (errno != null && errno.length() != 0) {
					try {
						errCode = Integer.parseInt(errno);	
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
					if (errCode != -1) {
						enable = -106;
					}	
				}
			
				authenticating = false;
				return false;
			}
		} catch (IOException e) {
			// An I/O failure sets state -1 without notifying the status listener; other exceptions
			// report -106.
			enable = -1;
			onClosed();
			authenticating = false;
		}catch (Exception e){
			enable = -106;
			if(mNetWorkStatusListener!=null){
				mNetWorkStatusListener.onAuthenticate(-106);
			}
			e.printStackTrace();
			authenticating = false;
		}
		return false;
	}
	
	
	
	/**
	 * 得到地址列表中下一个即将被连接的地址(完整地址)的集合,其间的地址以","分割.
	 * 该内部的地址已调整为当前mAddrIndex为第一个.
	 * @return String
	 */
	public String getCurrenNetAddrString()	{
		// Starts at the current index and wraps around: with addresses A, B, C and index 1 the
		// result is "B,C,A"; null when the list is empty.
		StringBuilder builder	= new StringBuilder();
		for(int i=mAddrIndex;i<mAddrs.size();i++)	{
			builder.append(mAddrs.get(i).getCompleteAddr()+",");
		}
		for(int i=0;i<mAddrIndex;i++)	{
			builder.append(mAddrs.get(i).getCompleteAddr()+",");
		}
		return builder.length()==0?null:builder.substring(0,builder.length()-1);
	}
	
	/**
	 * 得到当前连接的地址.如果不能得到就返回空字符串.
	 * @return String
	 */
	public String getCurrentNetAddress() {
		if(this.mConnection!=null && this.mConnection.getAddr()!=null)	{
			return this.mConnection.getAddr().getCompleteAddr();
		}else if(this.mAddrs!=null && this.mAddrIndex<this.mAddrs.size())	{
			return this.mAddrs.get(this.mAddrIndex).getCompleteAddr();
		}else	{	return "";	}
	}
	/**
	 * Login requests go out through sendImmediately and carry markid even when cutEnable is set.
	 * When enable() is false, a local failure response holding the current state code is
	 * dispatched instead and authenticateTimeout is set. Nothing is sent without a channel, though
	 * the key stays registered.
	 */
	public void postEventForLogin(INetworkEvent event){
		setNetworkListener(mCurListener,event);
		if(null!=mConnection){
			if (!enable()) {
				INetworkEvent e = EventFactory.getEvent();
				e.setSenderId(event.getSenderId());
				e.setFunctionId(event.getBizPacket().getFunctionId());
				e.setSubSystemNo(event.getSubSystemNo());
				IEvent t = IEvent.class.cast(e);
				t.changeToresponse();
				t.setIntegerAttributeValue("11", event.getEventId());
				t.setReturnCode(-1);
				t.setErrorCode(String.valueOf(enable), ErrorUtils.getErrorInfoByNo(enable));
				onEventRes(e);
				authenticateTimeout = true;
			}else{
				String markId = DtkConfig.getInstance().getMarkId();
				if (markId != null)
					event.setResveredData("markid", markId);
				mConnection.sendImmediately(event);
			}
		}
	}

	/**
	 * Marks the link usable and restarts the receive clock, so the heartbeat check does not fire
	 * at once.
	 */
	public void setNetworkAvaliable(){
		mLastReceviedTime=System.currentTimeMillis();
		enable = 0;
	}

	/**
	 * Returns the state to -10300 and tells both listeners the connection closed.
	 */
	public void setNetworkUnAvaliable(){
		enable = -10300;
		if(mNetWorkStatusListener!=null){
			mNetWorkStatusListener.onClose(this);
		}
		if(null!=mConnStatusListener)   mConnStatusListener.onConnectClosed(mConnType);
	}

    public void setDefaultCharset(String defaultCharset) {
        this.defaultCharset = defaultCharset;
    }

	/**
	 * 手动重新连接
	 */
	public void doReconnect(){
		if ( mConnection != null ){
			mConnection.reconnect();
		}
	}
	

	/**
	 * 设置发送请求时是否不附带markid.
	 * @param cutEnable
	 */
	public void setCutEnable(boolean cutEnable) {
		this.cutEnable = cutEnable;
	}
	

	
 	/**
 	 * Only 1 sends keepalives; any other value turns them off, and -1 set before establish lets it
 	 * choose by channel type.
 	 */
 	public void setHeartBeat(int heartBeat){
		this.mHeartBeat=heartBeat;
	}

	public void setmNoticeListener(NetworkListener listener) {
		this.mNoticeListener = listener;
	}

	public void setMoneyFlowListener(NetworkListener networkListener)
	{
		moneyFlowListener = networkListener;
	}
	public void cleanMoneyFlowListener()
	{
		moneyFlowListener = null;
	}
}
