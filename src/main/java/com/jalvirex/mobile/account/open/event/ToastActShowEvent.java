/*
 * Carries toast text that BaseActivity shows with Toast.LENGTH_LONG. The text is filled in through
 * setContent.
 */
package com.jalvirex.mobile.account.open.event;

public class ToastActShowEvent {
	
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
