/*
 * Binds a service product row to a ServiceListItemView. Name, code and par value are shown as
 * read. The buy time is derived from the product code, and the term gets a day unit appended.
 * Every column read follows setIndex, which selects the row.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.ServiceListItemView;
import com.wellebex.winner.tools.Tool;

/**
 * 服务类产品列表<br>
 * 
 */
public class ServiceProdListAdapter extends BaseListAdapter<ServiceListItemView>{


	public ServiceProdListAdapter(Context mContext,
			Class<ServiceListItemView> itemView) {
		super(mContext, itemView);
	}

	@Override
	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {

		if (view == null || !(view instanceof ServiceListItemView))
			return;
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		data.setIndex(position);
		ServiceListItemView item = (ServiceListItemView) view;

		// 产品名称
		String name = data.getInfoByParam("prod_abbrname");
		item.setName(name);
		// 产品代码
		String code = data.getInfoByParam("prod_code");
		item.setCode(code);
		// 申购
		String buytime = Tool.getBuyTime(code);
		item.setBuyTime(buytime);
		// 期限
		String timekStr = data.getInfoByParam("prod_term");
		// Appends the "天" unit to the raw term, with an empty middle part.
		timekStr= Tool.composeProductUnit(timekStr, "", "天");
		item.setTimeLimit(timekStr);
		// 面值
		String price = data.getInfoByParam("prod_parvalue");
		// The par value is passed to the view without any number formatting.
		item.setPrice(price);
	
	}

}
