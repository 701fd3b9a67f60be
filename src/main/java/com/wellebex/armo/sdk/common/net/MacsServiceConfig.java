/*
 * Holds the settings for the MACS connection type. Each of two connections has its own service,
 * strategy code, connect listener and connection listener, and every other setting has one value
 * shared by both. Each boolean-keyed accessor picks the trade-side field when its argument is true
 * and the quote-side field otherwise, and each setter replaces only the chosen side. Every value
 * is stored and returned as given, with no checks.
 */
package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connections.ConnectionListener;
import com.cylelor.network.services.Service;
import com.cylelor.network.tasks.connect.NetworkConnectListener;

/**
 * The MACS connection settings: the trade and quote services as server_config's "macsServices"
 * names them, and what the application sets at start (client identity, keys, listeners). Methods
 * taking "right" answer for the trade connection when it is true, for the quote connection when it
 * is false.
 */
public class MacsServiceConfig implements ConnectionConfig {

	/**
	 * These are only read here: the class has no setter for the services or the strategy codes.
	 */
	private Service tradeServices;

	private Service quoteServices;

	private int tradeStrategyCode;

	private int quoteStrategyCode;

	/**
	 * Connect timeouts in milliseconds, those of the SDK's DtkConfig unless the config gives others.
	 */
	private int tcpConnTimeout = 5000;

	/**
	 * Both timeouts are also fixed within this class, since neither has a setter.
	 */
	private int sslConnTimeout = 10000;

	/**
	 * Used until setCharset replaces it; that setter stores whatever it gets, null included.
	 */
	private String charset = "UTF-8";

	private String clientType;

	private String clientUnique;

	private String clientVersion;

	private String encrypt;

	/**
	 * Both byte-array setters keep the caller's array itself, so later changes to that array show
	 * through the getters.
	 */
	private byte[] keyBytes;

	private byte[] licenseBytes;

	private boolean logPacketJug;

	private String markId;

	private short protocolType;

	private String sslPassword;

	private boolean openCodeFilter;

	/**
	 * Transient, so Java serialization of this object leaves out all four listeners.
	 */
	private transient NetworkConnectListener tradeConnectListener;

	private transient NetworkConnectListener quoteConnectListener;

	private transient ConnectionListener tradeConnectionListener;

	private transient ConnectionListener quoteConnectionListener;

	@Override
	public Service getService(boolean right) {
		return right ? tradeServices : quoteServices;
	}

	@Override
	public int getStrategyCode(boolean right) {
		return right ? tradeStrategyCode : quoteStrategyCode;
	}

	@Override
	public NetworkConnectListener getConnectListener(boolean right) {
		return right ? tradeConnectListener : quoteConnectListener;
	}

	@Override
	public void setConnectListener(NetworkConnectListener connectListener, boolean right) {
		// A null listener clears only the chosen side.
		if (right) {
			tradeConnectListener = connectListener;
		} else {
			quoteConnectListener = connectListener;
		}
	}

	@Override
	public ConnectionListener getConnectionListener(boolean right) {
		return right ? tradeConnectionListener : quoteConnectionListener;
	}

	@Override
	public void setConnectionListener(ConnectionListener connectionListener, boolean right) {
		if (right) {
			tradeConnectionListener = connectionListener;
		} else {
			quoteConnectionListener = connectionListener;
		}
	}

	@Override
	public int getTcpConnTimeout() {
		return tcpConnTimeout;
	}

	@Override
	public int getSSLConnTimeout() {
		return sslConnTimeout;
	}

	@Override
	public ConnectionType getType() {
		// Fixed, so every instance reports the MACS type whatever its fields hold.
		return ConnectionType.MACS;
	}

	@Override
	public String getCharset() {
		return charset;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@Override
	public String getClientUnique() {
		return clientUnique;
	}

	public void setClientUnique(String clientUnique) {
		this.clientUnique = clientUnique;
	}

	@Override
	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	@Override
	public String getEncrypt() {
		return encrypt;
	}

	@Override
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	@Override
	public byte[] getKeyBytes() {
		return keyBytes;
	}

	public void setKeyBytes(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}

	@Override
	public byte[] getLicenseBytes() {
		return licenseBytes;
	}

	@Override
	public void setLicenseBytes(byte[] licenseBytes) {
		this.licenseBytes = licenseBytes;
	}

	/**
	 * False until its setter is called, like openCodeFilter.
	 */
	@Override
	public boolean getLogPacketJug() {
		return logPacketJug;
	}

	@Override
	public void setLogPacketJug(boolean logPacketJug) {
		this.logPacketJug = logPacketJug;
	}

	@Override
	public String getMarkId() {
		return markId;
	}

	@Override
	public void setMarkId(String markId) {
		this.markId = markId;
	}

	/**
	 * Zero until setProtocolType is called.
	 */
	@Override
	public short getProtocolType() {
		return protocolType;
	}

	@Override
	public void setProtocolType(short protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * Returned exactly as setSSLPWD stored it, and null until then.
	 */
	@Override
	public String getSSLPWD() {
		return sslPassword;
	}

	@Override
	public void setSSLPWD(String pwd) {
		this.sslPassword = pwd;
	}

	@Override
	public boolean isOpenCodeFilter() {
		return openCodeFilter;
	}

	@Override
	public void setOpenCodeFilter(boolean openCodeFilter) {
		this.openCodeFilter = openCodeFilter;
	}
}
