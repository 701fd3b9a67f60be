/*
 * List adapter that draws IpoTitleItem rows from its own list, set through setItems2, instead of
 * the parent's items. Each row binds eight column cells and shows a group header only where its
 * tag differs from the previous row's. A shared click listener learns the row from the position
 * tag stored on the row's item layout.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.util.StockColors;

import java.util.List;

/**
 * 标题listview adapter，相同标签的项目合并在同一分组标题下
 * 
 */
@SuppressLint("InflateParams")
public class IpoTitleListAdapter extends TitleListAdapter {

	private List<IpoTitleItem> items3;
	private View.OnClickListener 	itemClickListener;

	public IpoTitleListAdapter(Context context) {
		super(context);
	}
	
	public void setItemClickListener(View.OnClickListener onCellClickListener) {
		this.itemClickListener = onCellClickListener;
	}
	
	/**
	 * Keeps the given list itself, so call notifyDataSetChanged after changing it.
	 */
	public void setItems2(List<IpoTitleItem> items)
	{
		this.items3 = items;
	}
	
	@Override
	public int getCount() {
		return items3 == null ? 0 : items3.size();
	}

	@Override
	public Object getItem(int position) {
		return items3 == null ? null : items3.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.combine_title_list_item, null);
		}

		IpoTitleItem item = items3.get(position);
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_1), item.getColumn1());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_2), item.getColumn2());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_3), item.getColumn3());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_4), item.getColumn4());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_5), item.getColumn5());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_6), item.getColumn6());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_7), item.getColumn7());
		bindCell((TextView) convertView.findViewById(R.id.title_list_item_8), item.getColumn8());
    	View layoutView = convertView.findViewById(R.id.combine_title_layout);
    	// A null tag hides the header; otherwise the header shows only at the first row of a run
    	// of equal tags, so tags A, A, B show headers at rows 0 and 2. Both branches set
    	// visibility because recycled views carry their last state.
    	if (item.getTag() == null || (position > 0 && item.getTag().equals(items3.get(position-1).getTag()))) {
			layoutView.setVisibility(View.GONE);
		} else {
	    	TextView combineTitle = (TextView) convertView.findViewById(R.id.combine_title);
	    	combineTitle.setText(item.getTag().toString());
			layoutView.setVisibility(View.VISIBLE);
		}
    	
    	View layoutItems = convertView.findViewById(R.id.title_list_items);
    	// Reset on every bind, since a recycled view may now stand for another position; listeners
    	// read it back with getTag().
    	layoutItems.setTag(position);
    	if(null != itemClickListener)
    	{
    		layoutItems.setOnClickListener(itemClickListener);
    	}
		convertView.setBackgroundColor(StockColors.getColor(R.color._ffffff));
		
		return convertView;
	}

}
