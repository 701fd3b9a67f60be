/*
 * Holds strings by index in a list that grows on demand, padding new slots with empty strings. It
 * also keeps an offset, a page size of 20 and a finished flag, which are only stored and returned.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import java.util.ArrayList;

/**
 * 多个String可分页存储
 */
public class PagedStringBuffer {
	private int offset = 0;
	private int pageSize = 20;
	private boolean finished = false;
	private ArrayList<String> items = new ArrayList<String>();
	
	public PagedStringBuffer() {
		// Index 0 exists from the start.
		items.add("");
	}
	
	private void ensureCapacity(int maxIndex) {
		int len = items.size();
		if (maxIndex > len) {
			ArrayList<String> newItems = new ArrayList<String>(maxIndex);
			newItems.addAll(items);
			for (int i = 0; i < maxIndex - len; ++i) {
				newItems.add(new String());
			}
			items = newItems;
		}
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	 * Negative indexes are ignored. Setting index 5 on a one-item list first pads the list to six
	 * items.
	 */
	public void setItem(int index, String item) {
		if (index < 0) {
			return;
		}
		if (index >= items.size()) {
			ensureCapacity(index + 1);
		}
		items.set(index, item);
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public String getItem(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}
	public boolean isFinished() {
		return finished;
	}
	
	
}
