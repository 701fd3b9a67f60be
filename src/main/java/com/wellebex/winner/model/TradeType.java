/*
 * Describes one trading login type: its numeric value and name, the login inputs it asks for, a
 * table of branches, a center flag and two settings held as strings.
 */
package com.wellebex.winner.model;

import java.util.ArrayList;

public class TradeType implements Cloneable {
	private int typeValue;
	private String typeName;
	private ArrayList<LoginInput> loginInput = null;
	private String[][] branchList = null;

	private boolean isCenter;
	private String opentrustway;
	private String entrustsafety;

	public TradeType() {

	}

	public boolean isCenter() {
		return isCenter;
	}

	public void setCenter(boolean isCenter) {
		this.isCenter = isCenter;
	}

	public String getOpentrustway() {
		return opentrustway;
	}

	public void setOpentrustway(String opentrustway) {
		this.opentrustway = opentrustway;
	}

	public String getEntrustsafety() {
		return entrustsafety;
	}

	public void setEntrustsafety(String entrustsafety) {
		this.entrustsafety = entrustsafety;
	}

	public void setLoginInput(ArrayList<LoginInput> inputList) {
		loginInput = inputList;
	}

	public String[][] getBranchList() {
		return branchList;
	}

	public void setBranchList(String[][] branchList) {
		this.branchList = branchList;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(int typeValue) {
		this.typeValue = typeValue;
	}

	/**
	 * Object.clone copies fields, so the clone shares the loginInput list and the branchList array
	 * with this instance, and a change made through either is seen by both. Because the class
	 * implements Cloneable, the catch does not normally run; if it did, the result would be null.
	 */
	@Override
	public TradeType clone() {
		TradeType o = null;
		try {
			o = (TradeType) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public static class LoginInput {
		public String accountName;
		/**
		 * 类型
		 */
		public String accountType;
		/**
		 * 验证模式
		 */
		public String accountVerificationMode;

		public LoginInput(String name, String type, String mode) {
			this.accountName = name;
			this.accountType = type;
			this.accountVerificationMode = mode;
		}

		@Override
		public String toString() {
			return accountName;
		}
	}

}
