/*
 * Data for one list row: the date header text, eight optional cells, menu items and a stamp
 * drawable. TitleListAdapter shows the cells in pairs 1-2, 3-4, 5-6 and 7-8 and hides a cell that
 * is null.
 */
package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 对应列表中的一项
 */
public class TitleListItem {
	/**
	 * 需要显示用于分组的日期
	 */
	private String date;
	/**
	 * 用于按日期分组
	 */
	private String dateGroup;
	private CellText column1;
	private CellText column2;
	private CellText column3;
	private CellText column4;
	private CellText column5;
	private CellText column6;
	private CellText column7;
	private CellText column8;

	private List<MenuItem2> menuItems;
	private Drawable stamp;


	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Null means row clicks report onItemClick; a non-null list, even an empty one, makes row
	 * clicks toggle the menu instead.
	 */
	public void setMenuItems(List<MenuItem2> menuItems) {
		this.menuItems = menuItems;
	}

	public String getDate() {
		return date;
	}

	public void setColumn1(CellText column1) {
		this.column1 = column1;
	}

	public void setDateGroup(String dateGroup) {
		this.dateGroup = dateGroup;
	}

	public CellText getColumn1() {
		return column1;
	}

	public void setColumn2(CellText column2) {
		this.column2 = column2;
	}


	public CellText getColumn2() {
		return column2;
	}

	public void setColumn3(CellText column3) {
		this.column3 = column3;
	}

	public CellText getColumn3() {
		return column3;
	}

	public void setColumn4(CellText column4) {
		this.column4 = column4;
	}

	public CellText getColumn4() {
		return column4;
	}

	public void setColumn5(CellText column5) {
		this.column5 = column5;
	}

	public CellText getColumn5() {
		return column5;
	}

	public void setColumn6(CellText column6) {
		this.column6 = column6;
	}

	public CellText getColumn6() {
		return column6;
	}

	public void setColumn7(CellText column7) {
		this.column7 = column7;
	}

	public CellText getColumn7() {
		return column7;
	}

	public void setColumn8(CellText column8) {
		this.column8 = column8;
	}

	public CellText getColumn8() {
		return column8;
	}

	/**
	 * Fills the first empty slot in order 1 to 8, so three calls fill columns 1, 2 and 3. Once all
	 * eight are set, further calls are ignored, and a slot cleared with a setter is the next one
	 * filled.
	 */
	public void addColumn(CellText columnText){
		if(this.column1==null){
			column1=columnText;
		}else if(this.column2==null){
			column2=columnText;
		}else if(this.column3==null){
			column3=columnText;
		}else if(this.column4==null){
			column4=columnText;
		}else if(this.column5==null){
			column5=columnText;
		}else if(this.column6==null){
			column6=columnText;
		}else if(this.column7==null){
			column7=columnText;
		}else if(this.column8==null){
			column8=columnText;
		}
	}


	public List<MenuItem2> getMenuItems() {
		return menuItems;
	}

	public Drawable getStamp() {
		return stamp;
	}

	public void setStamp(Drawable stamp) {
		this.stamp = stamp;
	}

}
