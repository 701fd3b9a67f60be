/*
 * Lists trade query rows under group headers. setList walks the rows in order and starts a new
 * group whenever the value of the group column differs from the previous row, adding a header
 * entry before that row. mGroupList then maps every list position to either a header or a query
 * row. getView and fillData use that map to build a styled TextView for headers and a two-row item
 * for data.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于TradeListAdapter<br>
 * 加入分组显示<br>
 * 显示数据格式将要求逐条、平铺   [一行数据+第二行数据  间隔再重复（一行数据+第二行数据）]
 *
 */
public class TradeGroupListAdapter extends TradeListAdapter{
	protected String group;	//用来作为分组标识的
	
	/**
	 * A position of -1 marks a header entry; otherwise it is the row index in the query.
	 */
	public class MyGroup{
		public MyGroup(String g, int p) {
			this.group = g;
			this.position = p;
		}
		String group;
		int position;
	}

	private int groupTextColor;
	private float groupTextSize;
	
	protected List<MyGroup> mGroupList;	//分组信息
	
	public TradeGroupListAdapter(Context context, String group) {
		super(context);
		this.group = group;
		groupTextColor = mContext.getResources().getColor(R.color.black);
		groupTextSize = Tool.pxToDp(Tool.getDimensionPixelSize(R.dimen.title));
	}
	
	@Override
	public void setList(TradeQuery mList, List<Integer> items) {
		super.setList(mList, items);
		if(mList!=null){
			mGroupList = new ArrayList<MyGroup>();
			String tag = null;
			
			// Example: group values A, A, B give the entries header A, row 0, row 1, header B, row
			// 2, so getCount is 5. Equal values that are not adjacent get separate headers.
			for(int i = 0 ; i<mList.getRowCount() ; i++){
				mList.setIndex(i);
				String temp = mList.getInfoByParam(this.group);
				
				if(tag == null){
					tag = temp;
					mGroupList.add(new MyGroup(tag, -1));
					mGroupList.add(new MyGroup(tag, i));
				}else{
					if(tag.equals(temp)){
						mGroupList.add(new MyGroup(tag, i));
					}else{
						tag = temp;
						mGroupList.add(new MyGroup(tag, -1));
						mGroupList.add(new MyGroup(tag, i));
					}
				}
			}
		}else{
			mGroupList = null;
		}
	}
	
	@Override
	public int getCount() {
		return mGroupList == null? 0 : mGroupList.size();
	}
	
	@Override
	public int transPosition(int position) {
		return mGroupList.get(position).position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Group headers cannot be selected or clicked.
		return transPosition(position) != -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header and data rows need different views, so a new view is built each time and
		// convertView is not reused.
		if( transPosition(position) == -1){
			convertView = new TextView(mContext);
			convertView.setBackgroundResource(R.drawable.bg_trade_header);
		}else{
			convertView = View.inflate(mContext, R.layout.mytable_2row_itemfull, null);
		}
		fillData(position, convertView);
		return convertView;
	}
	
	@Override
	protected void fillData(int position, View convertView) {
		if( transPosition(position) == -1){
			TextView temp = (TextView)convertView;
			temp.setTextSize(groupTextSize);
			temp.setTextColor(groupTextColor);
			temp.setEnabled(false);
			temp.setClickable(false);
			temp.setFocusable(false);
			temp.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			temp.setPadding(5, 0, temp.getPaddingRight(), 0);
			temp.setText(mGroupList.get(position).group);
		}else{
			super.fillData(position, convertView);
		}
	}

}
