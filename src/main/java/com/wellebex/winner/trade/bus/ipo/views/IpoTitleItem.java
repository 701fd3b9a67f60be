/*
 * Table row with a tag object that IpoTitleListAdapter uses to group rows under headers.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import com.wellebex.winner.trade.views.listview.TitleListItem;

/**
 * 标题listview item，带分组标签
 * 
 */
public class IpoTitleItem extends TitleListItem {

	private Object tag;
	
	public Object getTag()
	{
		return tag;
	}
}
