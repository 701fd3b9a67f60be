/*
 * SlidePageListView calls these to request the previous or next page.
 */
package com.wellebex.winner.application.widget;

public interface OverScrollListener {

	public void onOverScrollStart();

	public void onOverScrollEnd();

}
