/*
 * Immutable trade account record (system number, type code, branch, account) that round-trips
 * through a colon-separated string: toString builds it with format, and parseTradeAccount splits
 * it back.
 */
package com.wellebex.winner.model;

import com.wellebex.winner.tools.Tool;

/**
 * 交易账户信息
 *
 */
public class TradeAccount {

	public static final String TYPE_ZJZH = "1"; // 资金账号
	public static final String TYPE_GDNM = "2"; // 股东内码
	public static final String TYPE_ZJKH = "3"; // 资金卡号
	public static final String TYPE_YHZH = "4"; // 银行账号
	public static final String TYPE_GDZH = "5"; // 股东帐号
	public static final String TYPE_KHBH = "6"; // 客户编号
	public static final String TYPE_QHZH = "A"; // 期货账号

	/**
	 * These initial values are always replaced, since the only constructor assigns every field.
	 */
	private int trade = 1; // 货票系统
	private String type = TYPE_ZJZH; // 账户类型
	private String branch; // 营业部
	private String account; // 账户

	public TradeAccount(int trade, String type, String branch, String account) {
		super();
		this.trade = trade;
		this.type = type;
		this.branch = branch;
		this.account = account;
	}

	public int getTrade() {
		return trade;
	}

	public String getType() {
		return type;
	}

	public String getBranch() {
		return branch;
	}

	public String getAccount() {
		return account;
	}

	@Override
	public String toString() {
		return TradeAccount.format(trade, type, branch, account);
	}

	public static TradeAccount parseTradeAccount(String accounts) {

		TradeAccount ta = null;

		if (accounts != null) {

			// For example "1:1:001:12345" gives trade 1, type "1", branch "001", account "12345";
			// any other part count, such as a branch holding a colon or an empty trailing part
			// dropped by split, returns null.
			String[] t = accounts.split(":");

			if (t.length == 4) {
				ta = new TradeAccount(Tool.stringToInt(t[0], 1), t[1], t[2], t[3]);
			}
		}
		return ta;
	}

	public static String format(int trade, String type, String branch, String account) {

		// Null fields come out as the literal text "null", which would not parse back as null.
		return trade + ":" + type + ":" + branch + ":" + account;
	}
}
