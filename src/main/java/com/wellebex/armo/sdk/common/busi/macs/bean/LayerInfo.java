/*
 * Plain holder for one layer: a marker id, its name, a code count and a list of market numbers.
 * setMarkets keeps the caller's list reference, so later changes to that list show through
 * getMarkets.
 */
package com.wellebex.armo.sdk.common.busi.macs.bean;

import java.util.List;

/**
 * 层级信息实体
 */
public class LayerInfo {
	private long marker;
	private String markerName;
	private int codeNum;
	private List<Short> markets;
	public long getMarker() {
		return marker;
	}
	public void setMarker(long marker) {
		this.marker = marker;
	}
	public void setMarkerName(String markerName) {
		this.markerName = markerName;
	}
	public int getCodeNum() {
		return codeNum;
	}
	public void setCodeNum(int codeNum) {
		this.codeNum = codeNum;
	}
	public List<Short> getMarkets() {
		return markets;
	}
	public void setMarkets(List<Short> markets) {
		this.markets = markets;
	}
}
