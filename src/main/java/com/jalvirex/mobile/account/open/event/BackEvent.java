/*
 * Event that carries one title string, set only by its constructor.
 */
package com.jalvirex.mobile.account.open.event;

public class BackEvent {
    private String title;
    
    public String getTitle() {
		return title;
	}

	public BackEvent(String title){
        this.title = title;
    }
}
