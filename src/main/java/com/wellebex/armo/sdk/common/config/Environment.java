/*
 * Holds security settings: a safety level, gateway node number, certificate parent name, licence
 * bytes, an encryption key and an identity name. The cipher name is fixed at "blowfish" with only
 * a getter, and the licence bytes are kept as the array passed in.
 */
package com.wellebex.armo.sdk.common.config;

public class Environment {

	public  byte[] getLicenseBytes() {
		return mLicenseBytes;
	}
	public  void setLicenseBytes(byte[] mLicenseBytes) {
		this.mLicenseBytes = mLicenseBytes;
	}

	/** 安全等级 (0=股东密码/敏感数据不加密 1=股东密码/敏感数据加密)  */
	private int mSafeLevel = 0;
	
	/** 网关节点号  */
	private int mNodeNumber = 0;
	
	/** 证书父名称  */
	private String mParentName = null;
	
	/** 许可证数据  */
	private byte[] mLicenseBytes = null;
	
	/** 加密密钥   */
	private String encryptKey = null;

	private String mEncrypt = "blowfish";

	private String mIdentityName;
	
	public String getEncrypt(){
		return mEncrypt;
	}

	public String getIdentityName() {
		return mIdentityName;
	}

	public void setIdentityName(String identityName) {
		this.mIdentityName = identityName;
	}
}
