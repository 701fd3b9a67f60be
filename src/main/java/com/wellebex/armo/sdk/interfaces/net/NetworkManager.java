/*
 * Contract for the client's network service. It covers building and tearing down connections
 * (establishConnection, reset, terminate) and choosing where to connect (address list, preferred
 * address, network type, environment). It posts request events whose replies go to a Handler, a
 * listener or the login path. It registers listeners for pushed data, connection status and
 * notices, and it exposes heartbeat and cut-enable settings and a flux value.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.os.Handler;

import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

import java.util.List;

public interface NetworkManager {
	public String getCurrentNetAddress();
    
    /**
     * 终止当前的连接，并且清空队列。
     */
    public void terminate();
	
	/**
	 * 获取当前状态表示的网络地址
	 */
	public String getCurrenNetAddrString();
	
	/**
	 * 重置连接
	 */
	public void reset();
	 
    /**
     * 建立连接
     */
    public void establishConnection(int netWorkType, int netStateFlag) throws NetworkException;
    public void establishConnection() throws NetworkException;
    /**
     * 建立指定网络类型的连接（类型同 setNetworkType）
     */
    public void establishConnection(int netWorkType) throws NetworkException;
    
    /**
     * 指定偏好地址请求，使内部尽量用该偏好地址来请求网络服务
     * @param preferAddr 偏好网络地址
     */
    public void setPreferAddr(NetworkAddr preferAddr);
    
    
    
    /**
     * 设置网址集合
     */
    public void setNetworkAddrList(List<NetworkAddr> paraList);
    
    /**
     * 设置网络类型
     * @param netType 网络类型
     * @throws NetworkException
     */
    public void setNetworkType(int netType)  throws NetworkException;
    /**
     * 设置网络状态改变监听接口
     * @param listener NetworkStatusListener
     */
    public void setNetworkStatusListener(NetworkStatusListener listener);
    
    public void setEnvironment(Environment env);
    /**
     * return 返回预设的环境类
     */
    public Environment getEnvironment();
    
    /**
     * Variant that takes an Android Handler with the event instead of a NetworkListener.
     */
    public void postEvent(INetworkEvent event, Handler handler);
    /**
     * Separate entry point used only for login events.
     */
    public void postEventForLogin(INetworkEvent event);
    /**
     * Sends a request; its reply goes to the current network listener, or to the given one.
     */
    public void postEvent(INetworkEvent event);
    public void postEvent(INetworkEvent event, NetworkListener listener);
    
    /**
     * Push listeners form a group with add, remove and clear, while the money-flow and notice
     * listeners are each set as a single listener.
     */
    public void addPushNetworkListener(NetworkListener moneyFlowListener);
    public void setMoneyFlowListener(NetworkListener moneyFlowListener);
    public void cleanMoneyFlowListener();
    public void clearPushNetworkListener();
    public void removePushNetworkListener(NetworkListener listener);
    public void setmNoticeListener(NetworkListener noticeListener);
    public long getFlux();
    
    /**
     * Distinct from the NetworkStatusListener passed to setNetworkStatusListener; the two listener
     * types have different callbacks and are registered separately.
     */
    public void setNetConnStatusListener(NetConnStatusListener listener);

    /**
     * 心跳方式（-1 时按连接类型决定），以及发送请求时是否不附带 MarkId
     */
    public void setHeartBeat(int heartBeat);
    public void setCutEnable(boolean cutEnable);
	
	
}
