/*
 * Shows a fund row with two figures chosen by its profit mode. The mode maps to a main column and
 * a total column. Each column is converted to a decimal with its own precision and given a suffix
 * by getPencent. Label texts also come from the same mode, so the sevenday and tenthousand slots
 * of FundListItemView show labels that match their values. Every read follows setIndex.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.FundListItemView;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

/**
 * 基金列表<br>
 * 
 */
public class FundListAdapter extends BaseListAdapter<FundListItemView> {

	public FundListAdapter(Context mContext, Class<FundListItemView> itemView) {
		super(mContext, itemView);
	}

	@Override
	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {
		if (view == null || !(view instanceof FundListItemView))
			return;
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		data.setIndex(position);
		FundListItemView itemView = (FundListItemView) view;

		// 产品名称
		String name = data.getInfoByParam("prod_abbrname");
		// 风险等级
		String risk = Tool.getRiskLevelName(data
				.getInfoByParam("prod_risk_level"));
		// 收益类型
		String mode = data.getInfoByParam("prod_profit_mode");
		// Both column names come from the single mode value, so the two figures always belong to
		// the same profit mode.
		String navParam = Tool.getProdProfitModeParm(mode);
		String navtotalParam = Tool.getProdProfitModeTotalParm(mode);
		// 取小数点位数
		int navPoint = Tool.getProductDecimalPoint(navParam);
		// Precision is looked up per column because the main and total columns are converted
		// independently.
		int navtotalPoint = Tool.getProductDecimalPoint(navtotalParam);
		// 转换成小数
		String prodnav = NumberUtil.numberToDecimal(data.getInfoByParam(navParam), navPoint);
		String navtotal = NumberUtil.numberToDecimal(data.getInfoByParam(navtotalParam), navtotalPoint);
		// 转换成百分比
		prodnav = ((Tool.transferProductNum(prodnav)) + (Tool.getPencent(navParam, prodnav)));
		navtotal = Tool.transferProductNum(navtotal)
				+ Tool.getPencent(navtotalParam, navtotal);
		// 产品代码
		String code = data.getInfoByParam("prod_code");
		itemView.setCode(code);
		// 收益标签
		itemView.setSevendayTv(Tool.getProdProfitModeName(mode));
		itemView.setTenthousandTv(Tool.getProdProfitModeTotalName(mode));

		itemView.setName(name);
		itemView.setRisk(risk);
		itemView.setSevenday(prodnav);
		itemView.setTenthousand(navtotal);
	}

}
