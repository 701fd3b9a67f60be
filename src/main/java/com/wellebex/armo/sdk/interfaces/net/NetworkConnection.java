/*
 * Base class for one transport connection. Subclasses supply the receive thread, closing, sending,
 * reconnection and error handling. This class keeps the target address, a request queue, the
 * running flag and a connectivity broadcast receiver. Opening closes any earlier connection, marks
 * the connection running, starts the receive thread and then registers the receiver. Closing
 * unregisters the receiver before the subclass closes. The receiver reduces the Wi-Fi and mobile
 * states to a code 0, 1 or 2 and hands it to onNetworkStatusChanged, which does nothing unless a
 * subclass overrides it.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

import java.util.LinkedList;

/**
 * 网络通信服务接口，由于底层网络通信接口可能有多种形式(socket/https/wap...)，抽象为统一的接口。
 * 
 */
public abstract class NetworkConnection {
	public static String TAG = "NetworkConnection";
	/**
	 * The NetworkService this connection reports to, fixed at construction.
	 */
	protected final NetworkService mCallback;
	/**
	 * This class neither fills nor drains the queue; it exists for subclasses to hold pending
	 * requests.
	 */
	protected LinkedList<Object> mRequestQueue = new LinkedList<Object>();
	protected NetworkAddr mAddress = null;
	/**
	 * Volatile, so a change made on one thread is seen by other threads without locking.
	 */
	protected volatile boolean isRunning = false;
	
	protected NetworkConnection(NetworkService caller) {
		this.mCallback = caller;		
	}	
    public void openConnection(NetworkAddr addr) throws NetworkException {
        // The addr argument is not stored here, so set the address with setAddr or setNetworkAddr
        // beforehand. Closing first removes the previous receiver registration before
        // startRecvThread registers it again.
        closeConnection();

        isRunning = true;
        startRecvThread();
    }
    
    /**
     * 在connect前先设置地址
     * @param addr
     */
    public void setAddr(NetworkAddr addr) {
        mAddress = addr;
    }
    
    public NetworkAddr getAddr() {
        return mAddress;
    }
	
	/**
	 * 关闭
	 * 
	 * @return true 关闭成功 false 关闭失败
	 */
	final public boolean closeConnection() {
		// The receiver is unregistered before the subclass closes, so no connectivity callbacks
		// arrive during or after the close. The result is whatever onCloseConnection returns.
		DtkConfig.getInstance().unregisterNetworkReceiver(mNetworkChangedReceiver);
		return onCloseConnection();
	}
	
	abstract public void onStartRecvThread();
	final public void startRecvThread() {
		onStartRecvThread();
		// The receiver is registered only after the subclass has started its thread, so status
		// callbacks never precede it.
		DtkConfig.getInstance().registerNetworkReceiver(mNetworkChangedReceiver);
	}
	
	public abstract boolean onCloseConnection();
	
	/**
	 * 异步发送报文
	 * @param Event 数据包含事件和业务类
	 */
	public abstract void send(Object Event);	
	
	/**
	 * 异步发送
	 * @param functionNo
	 * @param messageBody
	 */
	public abstract void send(int functionNo, byte[] messageBody);
	
	public abstract void reconnect();	
	public abstract void netWorkError();
	
	/**
	 * 设置网络地址
	 * 
	 * @param addr
	 *            NetworkAddr 网络地址
	 */
	public void setNetworkAddr(NetworkAddr addr) {
		// Writes the same field as setAddr; the two setters are interchangeable.
		mAddress = addr;
	}
	
	/**
	 * 立即发送一条消息.
	 *
	 * @param event 消息事件
	 */
	public void sendImmediately(INetworkEvent event) {
		// Takes the same path as send(Object); any queueing or priority is left to the subclass.
		send(event);	
	}
	
	private BroadcastReceiver mNetworkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A network type with no NetworkInfo counts as DISCONNECTED.
            NetworkInfo.State wifiState = NetworkInfo.State.DISCONNECTED;
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                wifiState = info.getState();
            }

            NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                mobileState = info.getState();
            }

            // Wi-Fi wins. With both networks connected, the first two branches fail on the Wi-Fi
            // test and the third reports 1. Mobile alone reports 2, and neither network reports 0.
            if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
            	onNetworkStatusChanged(2);

            } else if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
            	onNetworkStatusChanged(0);

            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
            	onNetworkStatusChanged(1);
            }
        }
    };
	
	/**
	 * 网络状态发生变化时会回调此方法，用于处理网络状态变化时的一些处理
	 * @param netStatus 0 无网络 1 wifi 2 移动网络
	 */
    protected void onNetworkStatusChanged(int netStatus) {
    }
}
