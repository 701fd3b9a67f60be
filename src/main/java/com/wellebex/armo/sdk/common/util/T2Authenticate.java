/*
 * Sends login authentication through a NetworkManager. makeRegEvent fills an event with the
 * decoded license number, the identity name and any configured client fields. execute posts that
 * event through the manager's login path and returns its event id, against which a reply's event
 * id can be matched.
 */
package com.wellebex.armo.sdk.common.util;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.LicenseReader;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;

/**
 * 执行T2登录的类
 */
public class T2Authenticate {

	/**
	 * 输出同步锁
	 */
	private Object mOutLock = null;

	
	/**
	 * 服务器返回的登录包
	 */
	private INetworkEvent mResponseEvent = null;
	
	
	private NetworkManager mManager = null;	/**
	 * 登录状态值，赋初值为正在执行
	 */
	private int mStatus = -101;

	/**
	 * 是否已经锁定
	 */
	private boolean mIsLocked = false;
	
	
	public T2Authenticate(NetworkManager manager)
	{
		mManager = manager;
		mOutLock = new Object();
	}
	
	/**
	 * The event is fully built before posting, so a license decoding error propagates before
	 * anything is sent.
	 */
	public int execute() throws Exception
	{
		INetworkEvent regEvent = makeRegEvent();
		mManager.postEventForLogin(regEvent);
		return regEvent.getEventId();
	}
	
	/**
	 * 生成认证登录包
	 */
	public INetworkEvent makeRegEvent() throws Exception {
		Class<CommonEvent> c = CommonEvent.class;
		INetworkEvent en = EventFactory.getEvent("32", "2");
		CommonEvent event = c.cast(en);
	
		// The environment comes from the manager, so the license and identity follow that
		// manager's settings.
		Environment em = mManager.getEnvironment();
		
		String licenseNo = "";
		String encrypt = em.getEncrypt();
		
		byte[] license = em.getLicenseBytes();
		// With no license bytes, attribute 31 is sent as an empty string rather than failing.
		if(license != null) {
			// The match ignores case; any other value, null included, goes to LicenseCrypto.
			if("jcc".equalsIgnoreCase(encrypt)) {
				LicenseReader reader = new LicenseReader();
				try {
					licenseNo = reader.decodeLicenseFile(license, "888888");
				} catch (Exception e) {
					throw new Exception("许可文件解码失败");
				}
			} else {
				try {
					licenseNo = LicenseCrypto.decryptToString(license);
				} catch(Exception e) {
					throw new Exception("许可文件解码失败");
				}
			}
		}
	
		// These are the same fixed attributes and values that NetworkSpeeder's makeRegEvent sets.
		event.setStringAttributeValue("57", "1");
		event.setStringAttributeValue("31", licenseNo);
		event.setStringAttributeValue("30", em.getIdentityName());
		event.setStringAttributeValue("73", "32");
		event.setStringAttributeValue("75", "1");

		// Each optional field is written only when configured, so an absent value is left out of
		// the reserved data instead of being set to null.
		if (DtkConfig.getInstance().getClientVersion() != null)
			event.setResveredData("clientVersion", DtkConfig.getInstance().getClientVersion());
		if (DtkConfig.getInstance().getClientType() != null)
			event.setResveredData("clientType", DtkConfig.getInstance().getClientType());
		if (DtkConfig.getInstance().getClientUnique() != null)
			event.setResveredData("clientUnique", DtkConfig.getInstance().getClientUnique());
		
		String markId = DtkConfig.getInstance().getMarkId();
		if( markId != null)
			event.setResveredData("markid", markId);


		return event;
	}
	
	
}
