/*
 * Stores values as given: each field is set only by the constructor or a setter and returned
 * unchanged, with no checks, defaults or derived values.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

import com.wellebex.armo.message.SecurityCode;

/**
 * Call and put data for one strike within an expiry. OptionChain stores a fixed header string in
 * strike and the real strike in strikeLabel, then fills the call or put code and security. Quote
 * fields are Strings, null until set; strike and expiry have no getter here.
 */
public class OptionInfo {

	private String strike;

	private String callPrice;

	private String callVolume;

	private String callOpenInterest;

	private String callSettle;

	private String putSettle;

	private String putPrice;

	private String putVolume;

	private String putOpenInterest;

	private String expiry;

	/**
	 * addOption finds a row by calling equals on this value, so changing it with setStrikeLabel
	 * after the row is stored changes which strike later calls merge into.
	 */
	private String strikeLabel;
	/**
	 * OptionChain fills callOption with callCode and putOption with putCode; callNo and putNo are
	 * separate fields that only setCallNo and setPutNo change.
	 */
	private SecurityCode callOption;
	private String callNo;
	private SecurityCode putOption;
	private String putNo;
	private String callCode;
	private String putCode;

	/**
	 * Deltas, like the other quote fields, are raw strings; nothing here parses or formats them.
	 */
	private String putDelta;
	private String callDelta;
	/**
	 * Independent of expiry: setExpiry writes only expiry, and getExpireDate returns only what
	 * setExpireDate stored.
	 */
	private String expireDate;
	/**
	 * Leaves every field null, strikeLabel included; OptionChain builds its rows only with the
	 * two-argument constructor.
	 */
	public OptionInfo(){}
	public OptionInfo(String strike, String strikeLabel) {
		this.strike = strike;
		this.strikeLabel = strikeLabel;
	}

	public String getCallPrice() {
		return callPrice;
	}

	public String getCallDelta() {
		return callDelta;
	}

	public void setCallDelta(String callDelta) {
		this.callDelta = callDelta;
	}

	public void setCallOption(SecurityCode callOption) {
		this.callOption = callOption;
	}

	public String getCallVolume() {
		return callVolume;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setPutOption(SecurityCode putOption) {
		this.putOption = putOption;
	}

	public String getCallOpenInterest() {
		return callOpenInterest;
	}

	public void setCallPrice(String callPrice) {
		this.callPrice = callPrice;
	}

	public String getPutPrice() {
		return putPrice;
	}

	public void setCallVolume(String callVolume) {
		this.callVolume = callVolume;
	}

	public String getPutVolume() {
		return putVolume;
	}

	public void setCallOpenInterest(String callOpenInterest) {
		this.callOpenInterest = callOpenInterest;
	}

	public String getPutOpenInterest() {
		return putOpenInterest;
	}

	public void setPutPrice(String putPrice) {
		this.putPrice = putPrice;
	}

	public String getCallSettle() {
		return callSettle;
	}

	public void setPutVolume(String putVolume) {
		this.putVolume = putVolume;
	}

	public String getPutSettle() {
		return putSettle;
	}

	public void setPutOpenInterest(String putOpenInterest) {
		this.putOpenInterest = putOpenInterest;
	}

	public SecurityCode getCallOption() {
		return callOption;
	}

	public void setCallSettle(String callSettle) {
		this.callSettle = callSettle;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setPutSettle(String putSettle) {
		this.putSettle = putSettle;
	}

	public String getStrikeLabel() {
		return strikeLabel;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public SecurityCode getPutOption() {
		return putOption;
	}

	public void setPutNo(String putNo) {
		this.putNo = putNo;
	}

	public String getPutNo() {
		return putNo;
	}

	public void setStrikeLabel(String strikeLabel) {
		this.strikeLabel = strikeLabel;
	}

	public String getCallCode() {
		return callCode;
	}

	public void setCallCode(String callCode) {
		this.callCode = callCode;
	}

	public String getPutCode() {
		return putCode;
	}

	public void setPutCode(String putCode) {
		this.putCode = putCode;
	}

	public String getPutDelta() {
		return putDelta;
	}

	public void setPutDelta(String putDelta) {
		this.putDelta = putDelta;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
}
