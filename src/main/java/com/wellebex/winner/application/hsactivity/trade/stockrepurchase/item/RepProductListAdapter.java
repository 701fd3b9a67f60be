/*
 * Binds each row of a TablePacket to a list row showing a product kind name and its interest
 * ratio. setList supplies the table, and getCount, getItem and getView all read it through one row
 * cursor that setIndex moves.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;

public class RepProductListAdapter extends BaseAdapter
{
	protected TablePacket mTradeQuery;
	protected Context mContext;
	
	public RepProductListAdapter(Context context)
	{
		this.mContext = context;
	}
	

	@Override
	public int getCount()
	{
		// Having no table yet counts as an empty list.
		return mTradeQuery == null ? 0 : mTradeQuery.getRowCount();
	}

	@Override
	public Object getItem(int position)
	{
		if (mTradeQuery == null)
			return null;
		// Returns the packet itself with its cursor moved, so the caller must read the row before
		// anything else calls setIndex.
		mTradeQuery.setIndex(position);
		return mTradeQuery;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates only when the list has no recycled row to reuse.
		if (convertView == null)
			convertView = View.inflate(mContext,
					2130969098, null);
		
		TextView tvName = (TextView) convertView.findViewById(2131691287);
		TextView tvRate = (TextView) convertView.findViewById(2131691455);
		
		// Moves the shared cursor to this row so both reads below see it. The ratio then gets a
		// percent sign, e.g. "3.5" shows as "3.5%".
		mTradeQuery.setIndex(position);
		
		//设置名称
		tvName.setText(mTradeQuery.getInfoByParam("srp_kind_name"));
		
		//设置利率
		tvRate.setText(mTradeQuery.getInfoByParam("srp_interest_ratio")+"%");
		tvRate.getPaint().setFakeBoldText(true);//粗体显示
		return convertView;
	}
	
	public void setList(TablePacket tablePacket){
		this.mTradeQuery=tablePacket;
	}

}
