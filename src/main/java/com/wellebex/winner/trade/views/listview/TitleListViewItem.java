/*
 * Data for one row of the adapter's list: a date flag that groups rows under a header, up to eight
 * text cells shown two per line, a stamp image and an optional list of menu entries. Cells can be
 * assigned by slot or appended in order through setItem.
 */
package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 可展开列表Item
 *
 */
public class TitleListViewItem {

    /**
     * Consecutive rows with an equal flag share one date header; when the first row's flag is
     * empty, no headers show at all.
     */
    private String dateFlag;

    private TextViewItem item1;

    private TextViewItem item2;

    private TextViewItem item3;

    private TextViewItem item4;

    private TextViewItem item5;

    private TextViewItem item6;

    private TextViewItem item7;

    private TextViewItem item8;

    /**
     * Menu entries for the row's bar; null makes a row click report onItem instead of opening a
     * bar, while an empty list opens an empty bar.
     */
    private List<TitleListMenuItem> items;
	private String businessFlag;
    
    private Drawable stamp;

    public String getDateFlag() {
        return dateFlag;
    }

    public void setDateFlag(String dateFlag) {
        this.dateFlag = dateFlag;
    }

    public TextViewItem getItem1() {
        return item1;
    }

    public void setItem1(TextViewItem item1) {
        this.item1 = item1;
    }

    public TextViewItem getItem2() {
        return item2;
    }

    public void setItem2(TextViewItem item2) {
        this.item2 = item2;
    }

    public TextViewItem getItem3() {
        return item3;
    }

    public void setItem3(TextViewItem item3) {
        this.item3 = item3;
    }

    public TextViewItem getItem4() {
        return item4;
    }

    public void setItem4(TextViewItem item4) {
        this.item4 = item4;
    }

    public TextViewItem getItem5() {
        return item5;
    }

    public void setItem5(TextViewItem item5) {
        this.item5 = item5;
    }

    public TextViewItem getItem6() {
        return item6;
    }

    public void setItem6(TextViewItem item6) {
        this.item6 = item6;
    }

    public TextViewItem getItem7() {
        return item7;
    }

    public void setItem7(TextViewItem item7) {
        this.item7 = item7;
    }

    public TextViewItem getItem8() {
        return item8;
    }

    public void setItem8(TextViewItem item8) {
        this.item8 = item8;
    }
    
	public void setBusinessFlag(String businessFlag) {
		this.businessFlag = businessFlag;
	}

    public void setItemMemus(List<TitleListMenuItem> items){
    	this.items = items;
    }
    
    public List<TitleListMenuItem> getItemMenus(){
    	return this.items;
    }
    
    public Drawable getStamp() {
        return this.stamp;
    }

    public void setStamp(Drawable stamp) {
        this.stamp = stamp;
    }
    
    /**
     * Fills the first empty slot in order 1 to 8 and drops the item when all eight are taken.
     * After setItem1 and setItem3, a call fills slot 2, and a null argument leaves the slot open
     * for the next call.
     */
    public void setItem(TextViewItem item){
    	if( this.item1 == null )
    		this.item1 = item;
    	else if( this.item2 == null )
    		this.item2 = item;
    	else if( this.item3 == null)
    		this.item3 = item;
    	else if( this.item4 == null)
    		this.item4 = item;
    	else if( this.item5 == null)
    		this.item5 = item;
    	else if( this.item6 == null)
    		this.item6 = item;
    	else if( this.item7 == null)
    		this.item7 = item;
    	else if( this.item8 == null)
    		this.item8 = item;
    }

}
