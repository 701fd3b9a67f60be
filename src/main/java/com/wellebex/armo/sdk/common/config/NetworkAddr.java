/*
 * Parses a colon-separated gateway address into an IP, WAP, net, HTTPS and SSL ports and an
 * optional name, and carries the push key, licence bytes, connect timeout and SSL password set
 * later.
 */
package com.wellebex.armo.sdk.common.config;

/**
 * 连接网关地址对象
 * 
 *
 */
public class NetworkAddr {
	
	/** 推送密钥信息 */
	private byte[] keyBytes;
	
	/** 许可证信息 */
	private byte[] licenseBytes;
	
	/**
	 * 接收输入地址
	 */
	private String inputAddr;

	private String ip;
	
	private String name;

	public short getHttpsPort() {
		return httpsPort;
	}

	private short wapPort;

	private short netPort;
	private short httpsPort;
	private short sslPort;
	
	/**
	 * 连接超时设置
	 */
	private int connectTimeOut = 5000;
	
	/**
	 * 字符集编码
	 */
	private String charset ="UTF-8";
	
	private String sslPwd = "";

	public NetworkAddr(String addr){
		String[] addrs = addr.split(":");
		
		// At least three parts are required; for example "host:80:8080" gives ip "host", wapPort
		// 80 and netPort 8080.
		if (addrs.length <= 2){
			throw new RuntimeException("地址格式错误");
		}

		ip = addrs[0];
		try{
			// Short.parseShort caps ports at 32767, so a port such as 40000 fails here and becomes
			// the 端口号错误 RuntimeException.
			wapPort = Short.parseShort(addrs[1]);
			netPort = Short.parseShort(addrs[2]);
		}catch(NumberFormatException e){
			e.printStackTrace();
			throw new RuntimeException("端口号错误");
		}

		// The HTTPS and SSL ports are read only with five or more parts; with exactly four, the
		// fourth is ignored and both stay 0.
		if (addrs.length > 4){
			try{
				sslPort = Short.parseShort(addrs[4]);
				httpsPort = Short.parseShort(addrs[3]);
			}catch(NumberFormatException e){
				e.printStackTrace();
				throw new RuntimeException("端口号错误");
			}
		}

		// A sixth part, if present, becomes the name; any parts after it are dropped.
		if(addrs.length > 5)
			name = addrs[5];
		
		// Set last, so the address is recorded only once parsing has succeeded.
		this.inputAddr = addr;
	}

	public byte[] getKeyBytes(){
		return keyBytes;
	}
	
	public void setKeyBytes(byte[] keyBytes){
		this.keyBytes = keyBytes;
	}
	
	public byte[] getLicenseBytes(){
		return licenseBytes;
	}
	
	public void setLicenseBytes(byte[] licenseBytes){
		this.licenseBytes = licenseBytes;
	}
	
	public String getCompleteAddr()throws NullPointerException{
		
		if (inputAddr == null){
			throw new NullPointerException("无效地址");
		}
		
		return inputAddr;
	}
	
	public String getIp(){
		return ip;
	}
	
	public short getNetPort(){
		return netPort;
	}
	
	public short getWapPort(){
		return wapPort;
	}
	
	public short getSslPort() {
		return sslPort;
	}

	
	public int getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public String getSSLPWD(){
		return sslPwd;
	}
	
	public void setSSLPWD(String pwd){
		this.sslPwd = pwd;
	}
	


}
