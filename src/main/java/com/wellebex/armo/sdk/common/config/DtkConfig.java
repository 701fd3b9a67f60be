/*
 * Holds the SDK's process-wide settings in one shared DtkConfig instance. These include the log
 * handler, timeouts, the trade and quote MACSService objects, the Android application context, the
 * gateway address list with a preferred entry, client identity strings and logging switches. Other
 * code reads them through getInstance(). The class also registers and unregisters a receiver for
 * connectivity-change broadcasts, which works only after setApplicationContext has been called.
 */
package com.wellebex.armo.sdk.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.wellebex.armo.sdk.common.net.MACSService;

import java.util.ArrayList;
import java.util.List;

public class DtkConfig {
	
	private static DtkConfig self = null;
	
	static {
		// Created in a static initializer, so getInstance() returns the same non-null object on
		// every call.
		self = new DtkConfig();
	}
	
	public static DtkConfig getInstance() {
		return self;
	}
	
	/**
	 * 日志委托接口
	 */
	public interface LogHandler{
		public void onEvent(String msg);
	};
	
	private LogHandler mLogHandler = null;
	
	public void setLogHandler(LogHandler _handler){
		this.mLogHandler = _handler;
	}
	public LogHandler getLogHandler(){
		return mLogHandler;
	}
	
	/**
	 * Default 15000; setSoTimeOut replaces it with no range check, so zero or negative values are
	 * kept as given.
	 */
	private int soTimeOut = 15000;
	
	public void setSoTimeOut(int soTimeOut){
		this.soTimeOut = soTimeOut;
	}
	
	public int getSoTimeOut(){
		return soTimeOut;
	}
	
	/**
	 * Fixed at 5000 because this class offers only a getter, so changing it means editing this
	 * initializer.
	 */
	private int tcpConnTimeout = 5000;
	
	public int getTcpConnTimeout() {
		return tcpConnTimeout;
	}
	
	
	private int stlConnTimeout = 10000;
	
	/**
	 * 交易信息
	 */
	private MACSService tradeService = null;
	
	/**
	 * 行情信息
	 */
	private MACSService quoteService = null;
	
	private Environment mEnvironment = null;
	
	public void setTradeService(MACSService _tradeService) {
		tradeService = _tradeService;
	}
	
	public void setQuoteService(MACSService _quoteService) {
		quoteService = _quoteService;
	}
	
	public MACSService getQuoteService(){
		return this.quoteService;
	}
	
	
	private Context mContext = null;
	
	
	public interface NetworkNotifyListener{
		void afterAuthenticate();
	};
	
	private NetworkNotifyListener networkNotifyListener;
	
	public NetworkNotifyListener getNetworkNotifyListener() {
		return networkNotifyListener;
	}

	public void setNetworkNotifyListener(NetworkNotifyListener networkNotifyListener) {
		this.networkNotifyListener = networkNotifyListener;
	}

	public Context getApplicationContext(){
		return mContext;
	}
	
	public void setApplicationContext(Context context){
		mContext = context;	
	}
	
	
	/**
	 *  设信息交互协议类型   
	 */
	private short protocolType;
	


	public short getProtocolType() {
		return protocolType;
	}


	public void setProtocolType(short protocolType) {
		this.protocolType = protocolType;
	}


	/**
	 *	行情推送连接环境
	 */
	private List<NetworkAddr> mAddrs = new ArrayList<NetworkAddr>();
	
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter this
	 * configuration directly.
	 */
	public List<NetworkAddr> getNetworkAddrs(){
		return mAddrs;
	}
	
	/**
	 * Appends without checking for null or duplicates, so the same address can be listed twice.
	 */
	public void addNetworkAddr(NetworkAddr addr){
		mAddrs.add(addr);
	}
	
	/**
	 *	推送连接环境   
	 */

	private NetworkAddr preferAddr = null;
	
	public void setPreferAddr(NetworkAddr addr){
		preferAddr = addr;
	}
	
	public NetworkAddr getPreferAddr(){
		return preferAddr;
	}
	
	
	
	/**
	 *	行情推送狀態回應隊列容量   
	 */
	private int mPushListenerSize = 5;
	
	public int getPushListenerSize(){
		return mPushListenerSize;
	}
	
	
	/**
	 *	重连次数
	 */
	private int mReconnectCount = 10;
	
	/**
	 *	心跳
	 */
	private long mHeartBeatTime = 10000;
	
	public long getHeartBeatTime(){
		return mHeartBeatTime;
	}
	
	private boolean openCodeFilter = false;
	
	/**
	 * 是否开启代码对比
	 * @return
	 */
	public boolean isOpenCodeFilter(){
		return openCodeFilter;
	}
	
	
	/**
	 * 客户端版本号
	 */
	private String clientVersion;
	/**
	 * 
	 * 设备类型
	 */
	private String clientType;
	/**
	 * 
	 * 登录方式标识
	 * 
	 * 必填
	 */
	private String markId;
	/**
	 * 
	 * 选填
	 */
	private String clientUnique;
	
	

	
	public String getClientVersion() {
		return clientVersion;
	}

	
	public String getClientType() {
		return clientType;
	}

	
	public String getClientUnique() {
		return clientUnique;
	}


	
	public String getMarkId() {
		return markId;
	}


	public void setMarkId(String markId) {
		this.markId = markId;
	}


	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	
	public void setClientUnique(String clientUnique) {
		this.clientUnique = clientUnique;
	}
	
	/**
	 * 是否在UI处理推送结果
	 */
	private boolean workInUI = true; 
	
	/**
	 * Reports workInUI, which is always true because nothing in the class assigns it.
	 */
	public boolean getDispatchUI(){
		return workInUI;
	}
	
	
	public void registerNetworkReceiver(BroadcastReceiver recver){
		
		// Without a context the call silently does nothing, so setApplicationContext must run
		// first.
		if(null != mContext){
			IntentFilter filter = new IntentFilter();
			// Matches the connectivity-change broadcast sent when network connectivity changes.
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mContext.registerReceiver(recver, filter);
		}
		
	}
	
	public void unregisterNetworkReceiver(BroadcastReceiver recver){
		if(null != mContext){
			try{
				// Any exception, such as the IllegalArgumentException Android throws for a
				// receiver that is not registered, is swallowed, so a repeated unregister call
				// returns quietly.
				mContext.unregisterReceiver(recver);
			}catch(Exception e){
				
			}
			
		}
	}
	
	
	private boolean log_packetJug = false;
	
	/**
	 * 获取是否打印日志开关
	 */
	public boolean getLogPacketJug() {
		return log_packetJug;
	}
	
	/**
	 * 设置是否打印日志
	 */
	public void setLogPacketJug(boolean log_packetJug) {
		this.log_packetJug = log_packetJug;
	}


	
}
