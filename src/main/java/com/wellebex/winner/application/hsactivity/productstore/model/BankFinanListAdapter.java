/*
 * Binds one row of a TablePacket to a FinanceListItemView for the bank wealth-product list.
 * itemViewDataSet checks the view type and row index, then selects the row with setIndex. It then
 * reads named columns and writes formatted strings into the view. The rate is always read with
 * profit mode "2", and the second figure is the minimum purchase amount. Both private helpers read
 * whatever row the packet cursor points at, so they only give correct results after setIndex has
 * run.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceListItemView;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

/**
 * 银行理财<br>
 * 
 */
public class BankFinanListAdapter extends BaseListAdapter<FinanceListItemView>{


	public BankFinanListAdapter(Context mContext,
			Class<FinanceListItemView> itemView) {
		super(mContext, itemView);
	}

	/**
	 * 获取第二个字段
	 * 
	 * @return
	 */
	private String getSecondFieldValue(TablePacket data) {
		// Takes the row's prod_start_balance value and normalizes it with transferProductNum
		// before the balance formatting is tried.
		String money = data.getInfoByParam("prod_start_balance");
		money = Tool.transferProductNum(money);
		// If formatting throws, the exception is swallowed and the value from transferProductNum
		// is returned, so one bad amount does not abort binding the item.
		try {
			money = Tool.formatProductBalance(money);
		} catch (Exception e) {
		}

		return money;
	}

	/**
	 * 获取第一个字段的值(类型转换,得到百分比)
	 * 
	 * @return
	 */
	private String getFirstFieldValue(String mode, TablePacket data) {
		// The mode selects the column name, and that same name drives the decimal count and the
		// percent suffix, so all three stay consistent.
		String navParam = Tool.getProdProfitModeParm(mode);
		// 取小数点位数
		int navPoint = Tool.getProductDecimalPoint(navParam);
		// 转换成小数
		String prodnav = NumberUtil.numberToDecimal(
				data.getInfoByParam(navParam), navPoint);
		// 转换成百分比
		return Tool.transferProductNum(prodnav)
				+ Tool.getPencent(Tool.getProdProfitModeParm(mode), prodnav);
	}


	@Override
	public void itemViewDataSet(BaseListItemView view, TablePacket data,
			int position) {
		// Any failed guard returns silently, leaving the recycled view with whatever text it
		// showed before.
		if (view == null || !(view instanceof FinanceListItemView))
			return;
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		// Selects the current row; every getInfoByParam call below, including those inside the
		// helpers, reads from it, so this must come first.
		data.setIndex(position);
		FinanceListItemView itemView = (FinanceListItemView) view;

		// 预期年收益 起购金额
		itemView.setFieldFirstName("预期年收益");
		itemView.setFieldSecondName("起购金额");
		// 产品名称
		String name = data.getInfoByParam("prod_abbrname");
		itemView.setName(name);
		// 产品代码
		String code = data.getInfoByParam("prod_code");
		itemView.setCode(code);
		// 预期年收益，按收益模式'2'取值
		String rate = getFirstFieldValue("2", data);
		itemView.setRate(rate);
		// 起购金额
		String second = getSecondFieldValue(data);
		itemView.setMoney(second);
		// 风险等级
		String risk = Tool.getRiskLevelName(data
				.getInfoByParam("prod_risk_level"));
		itemView.setRisk(risk);
	}
}
