/*
 * Fills a CalendarListItemView from one TablePacket row. Name and code are shown as read. The risk
 * level is turned into a display name and combined with a "风险" suffix, the status is mapped to a
 * name, and the subscription date goes through transferProductNum. All reads depend on setIndex
 * having selected the row.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.CalendarListItemView;
import com.wellebex.winner.tools.Tool;

/**
 * 产品日历列表<br>
 * 
 */
public class CalendarListAdapter extends BaseListAdapter<CalendarListItemView>{

	public CalendarListAdapter(Context mContext,
			Class<CalendarListItemView> itemView) {
		super(mContext, itemView);
	}

	@Override
	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {
		if (view == null || !(view instanceof CalendarListItemView))
			return;
		// Valid positions run from 0 to rowCount-1; for example, position 5 in a 5-row packet
		// returns without touching the view.
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		// Moves the packet cursor so the following getInfoByParam calls read this row.
		data.setIndex(position);

		// 产品名称
		String name = data.getInfoByParam("prod_abbrname");
		// 产品代码
		String code = data.getInfoByParam("prod_code");
		// 赋值给界面控件
		CalendarListItemView itemView = (CalendarListItemView) view;
		itemView.setName(name);
		itemView.setCode(code);

		// 风险等级
		String riskLevel = Tool.getRiskLevelName(data
				.getInfoByParam("prod_risk_level"));
		// Combines the risk name with an empty middle part and the "风险" unit into the first text
		// of the second line.
		itemView.setL2T1(Tool.composeProductUnit(riskLevel, "", "风险"));

		// 产品状态
		String status = data.getInfoByParam("prod_status");
		itemView.setL3T1(Tool.getProdStatsName(status));
		// 申购日
		String upperDate = data.getInfoByParam("prod_upper_date");
		itemView.setL3T2(Tool.transferProductNum(upperDate));

	}

}
