/*
 * Holds the title and page class for one registry entry. The title stays mutable so configured
 * names can replace the built-in one after creation.
 */
package com.wellebex.winner.application.navigation;

import com.wellebex.winner.application.base.BasePage;

public class MenuEntry {

	private String title;
	private Class<? extends BasePage> viewClass;
	
	public MenuEntry(String title,Class<? extends BasePage> viewClass) {
		this.title = title;
		this.viewClass = viewClass;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Class<? extends BasePage> getViewClass() {
		return viewClass;
	}
}
