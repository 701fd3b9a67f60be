/*
 * Toast text fixed at construction. BaseActivity has no handler for this type.
 */
package com.jalvirex.mobile.account.open.event;

public class ToastShowEvent {
	
	private String content;

	public String getContent() {
		return content;
	}

	public ToastShowEvent(String content){
		this.content = content;
	}
}
