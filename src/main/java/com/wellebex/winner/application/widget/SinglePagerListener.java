/*
 * Receives SlidePageListView's first visible row and total count when the visible range changes.
 */
package com.wellebex.winner.application.widget;

public interface SinglePagerListener {
	public void onPageScrolled(int firstVisibleItem, int totalItemCount);
}
