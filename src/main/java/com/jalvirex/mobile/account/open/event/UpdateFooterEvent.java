/*
 * Carries a single int index, set by the constructor and read-only.
 */
package com.jalvirex.mobile.account.open.event;

public class UpdateFooterEvent {
	private int index;
	
	public int getIndex() {
		return index;
	}

	public UpdateFooterEvent(int index){
		this.index = index;
	}
}
