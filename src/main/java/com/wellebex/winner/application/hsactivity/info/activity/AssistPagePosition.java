/*
 * Keeps a growable list of per-page request markers indexed by page number, next to a current page
 * number, a fixed page size of 20 and a has-next-page flag. setPosition widens the list with
 * empty-string slots when the index is beyond its end, then stores the marker. getPosition returns
 * null for any page outside the stored range.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import java.util.ArrayList;

/**
 * 翻页位置辅助类，按业务页保存向服务器请求的位置标志
 */
public class AssistPagePosition {
	private int curPageNum = 0; 
	private int pageSize = 20;
	private boolean nextPageJug = false;
	private ArrayList<String> positions = new ArrayList<String>();
	public AssistPagePosition() {
		// Page 0 is seeded so getPosition(0) returns an empty marker, not null, before any
		// setPosition call.
		positions.add("");
	}
	/**
	 * 设置当前业务页数
	 * @param curPageNum
	 */
	public void setCurPageNum(int curPageNum) {
		this.curPageNum = curPageNum;
	}
	/**
	 * 获取业务页的条数
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * 设置是否有下一页的标记，通常在服务器返回条数小于请求条数时为false
	 * @param haveNextPageJug
	 */
	public void setNextPageJug(boolean haveNextPageJug) {
		this.nextPageJug = haveNextPageJug;
	}
	/**
	 * 获取是否有下一页的标记
	 */
	public boolean getNextPageJug(){
		return nextPageJug;
	}
	/**
	 * 根据当前的业务页面，获取向服务器前向请求的标志
	 * @param curPage
	 */
	public String getPosition(int curPage) {
		if(curPage >= 0 && curPage < positions.size()){
			return positions.get(curPage);
		}else{
			// Negative or unstored pages give null; after setPosition(2, "x") the size is 3, so
			// getPosition(3) is null.
			return null;
		}
	}
	/**
	 * 根据当前的业务页面，设置标志，以便于下一次根据实际业务页面获得对应标志
	 * @param pageIndex
	 * @param position
	 */
	public void setPosition(int pageIndex, String position) {
		// Negative indexes are ignored without any change.
		if(pageIndex >= 0){
			if(pageIndex >= positions.size()){
				// Example: size 1, setPosition(3, "x") grows the list to 4 with slots 1 and 2
				// empty, then sets slot 3.
				expansionPositionArray(pageIndex + 1);
			}
			positions.set(pageIndex, position);
		}
	}
	/**
	 * Does nothing unless size is larger than the current list; otherwise it copies into a new
	 * list and replaces the field.
	 */
	private void expansionPositionArray(int size){
		if(size > positions.size()){
			int oldSize = positions.size();
			ArrayList<String> tempPositions = new ArrayList<String>(size);
			tempPositions.addAll(positions);
			int addSize = size - oldSize;
			for(int pos =0;pos<addSize;pos++){
				String position = new String();
				tempPositions.add(position);
			}			
			positions = tempPositions;
		}		
	}

}
