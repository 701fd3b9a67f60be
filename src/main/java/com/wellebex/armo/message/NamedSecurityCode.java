/*
 * Extends SecurityCode with a separately stored display name. setShortCodeType, getPlainCode and
 * setPlainCode are alternative names that pass straight through to the inherited code type and
 * code accessors.
 */
package com.wellebex.armo.message;

/**
 * 增加证券名称字段表示证券代码
 * 
 */
public class NamedSecurityCode extends SecurityCode {
	private String displayName;

	public NamedSecurityCode() {
		super();
	}

	public NamedSecurityCode(String code, short codeType){
		super(code, codeType);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setShortCodeType(short codeType) {
		super.setCodeType(codeType);
	}

	public String getPlainCode() {
		return getCode();
	}

	public void setPlainCode(String code) {
		super.setCode(code);
	}
}
