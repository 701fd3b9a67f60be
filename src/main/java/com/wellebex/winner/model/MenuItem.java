/*
 * Describes one menu entry: a title given either as text or as a string resource id, an icon, a
 * page to jump to, optional sub-menus, and an enabled flag that starts true.
 */
package com.wellebex.winner.model;

import android.content.Context;

/**
 *<p>类说明:菜单项类 </p>
 */
public class MenuItem {

    public int mId;
	public Object   tag    = null;
	public int     mTitle;
	public String Title;
    public int mIcon;
    
    private String mJumpPageId;
    private boolean mEnable = true;
    private MenuItem[] mMenuItems;
    private String requirementId;
    
    
    public MenuItem(){
    	
    }

    public MenuItem(String title, int icon, String jumpPageId, MenuItem[] subMenus,
    		String requirmentId) {
        this.Title = title;
        this.mIcon = icon;
        this.mJumpPageId = jumpPageId;
        this.mMenuItems = subMenus;
        this.requirementId = requirmentId;
    }
    
    public MenuItem(int title, int icon, String jumpPageId, MenuItem[] subMenus,
    		String requirmentId) {
        this.mTitle = title;
        this.mIcon = icon;
        this.mJumpPageId = jumpPageId;
        this.mMenuItems = subMenus;
        this.requirementId = requirmentId;
    }
    
    
    /**
     * Here id fills both mId and mTitle, and typeId is boxed into tag as an Integer.
     */
    public MenuItem(int id,String title, int icon, int typeId) {
        this.Title = title;
    	this.mIcon =icon;
    	this.tag = typeId;
        this.mTitle = id;
        this.mId = id;
      
    }
    
    
    
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

	public int getmTitle() {
		return mTitle;
	}

	public String getmJumpPageId() {
		return mJumpPageId;
	}
	
	public Object getTag() {
		return tag;
	}
    
    @Override
    public String toString() {
        // Prints the numeric title resource id, not the text, so items built with a String title
        // print 0.
        return  mTitle + " menu";
    }
    
    
    public CharSequence getTitle(Context context) {
		// A non-null text title wins. Otherwise mTitle is looked up as a string resource, which
		// throws if it holds no valid resource id.
		return (this.Title!=null)?this.Title:context.getResources().getString(mTitle);
	}
}
