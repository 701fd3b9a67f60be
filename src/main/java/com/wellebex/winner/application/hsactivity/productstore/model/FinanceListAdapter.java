/*
 * Binds a row to a FinanceListItemView where the row's prod_profit_mode decides both the labels
 * and the values. itemViewDataSet reads the mode once and passes it to setFieldName and both value
 * helpers, so the labels and figures come from the same mode. The first figure is read from the
 * mode's main column. The second is either the minimum purchase amount for mode "2" or the mode's
 * total column. All helpers read the row selected by setIndex.
 */
package com.wellebex.winner.application.hsactivity.productstore.model;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.base.items.BaseListItemView;
import com.wellebex.winner.application.hsactivity.base.model.BaseListAdapter;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceListItemView;
import com.wellebex.winner.tools.NumberUtil;
import com.wellebex.winner.tools.Tool;

/**
 * 固定收益类列表<br>
 * 
 */
public class FinanceListAdapter extends BaseListAdapter<FinanceListItemView> {

	public FinanceListAdapter(Context mContext,
			Class<FinanceListItemView> itemView) {
		super(mContext, itemView);
	}

	/**
	 * 设置收益模式的标识
	 * 
	 * @param mode
	 */
	private void setFieldName(String mode, FinanceListItemView itemView) {
		// An empty or null mode changes no labels. Modes other than "0" and "1", including "2",
		// also set no labels here, so the view keeps its earlier label text.
		if (TextUtils.isEmpty(mode))
			return;

		if (mode.equals("0")) {
			itemView.setFieldFirstName("单位净值");
			itemView.setFieldSecondName("累计净值");
		} else if (mode.equals("1")) {
			itemView.setFieldFirstName("七日年化");
			itemView.setFieldSecondName("万份收益");
		}
	}

	/**
	 * 获取第二个字段的值
	 * 
	 * @param mode
	 * @return
	 */
	private String getSecondFieldValue(String mode, TablePacket data) {
		String value;
		// Mode "2" shows the starting purchase balance instead of a total column; every other mode
		// goes through the total-column path.
		if (mode.equals("2")) {
			String money = data.getInfoByParam("prod_start_balance");
			money = Tool.transferProductNum(money);
			// A formatting exception is swallowed, and the value from transferProductNum is used
			// instead.
			try {
				money = Tool.formatProductBalance(money);
			} catch (Exception e) {
			}

			value = money;
		} else {
			// The total column name, its decimal count and the percent suffix are all derived from
			// the mode, so the converted number and its suffix match.
			String navtotalParam = Tool.getProdProfitModeTotalParm(mode);
			int navtotalPoint = Tool.getProductDecimalPoint(navtotalParam);
			value = NumberUtil.numberToDecimal(
					data.getInfoByParam(navtotalParam), navtotalPoint);
			value = Tool.transferProductNum(value)
					+ Tool.getPencent(navtotalParam, value);
		}
		return value;
	}

	/**
	 * 获取第一个字段的值(类型转换,得到百分比)
	 * 
	 * @return
	 */
	private String getFirstFieldValue(String mode, TablePacket data) {
		// The main column for this mode supplies the value; getProductDecimalPoint then decides
		// how many decimals numberToDecimal applies to the raw value.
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
		if (view == null || !(view instanceof FinanceListItemView))
			return;
		if (data == null || position < 0 || position >= data.getRowCount())
			return;

		// Selects the row that the mode read and both helper methods depend on.
		data.setIndex(position);
		FinanceListItemView itemView = (FinanceListItemView) view;
		// 收益类型
		String mode = data.getInfoByParam("prod_profit_mode");
		// 收益字段名称
		setFieldName(mode, itemView);
		// 产品名称
		String name = data.getInfoByParam("prod_abbrname");
		itemView.setName(name);
		// 产品代码
		String code = data.getInfoByParam("prod_code");
		itemView.setCode(code);
		// 根据收益模式取第一个字段的值
		String rate = getFirstFieldValue(mode, data);
		itemView.setRate(rate);
		// 根据收益模式取第二个字段的值
		String second = getSecondFieldValue(mode, data);
		itemView.setMoney(second);
		// 风险等级
		String risk = Tool.getRiskLevelName(data
				.getInfoByParam("prod_risk_level"));
		itemView.setRisk(risk);
	}
}
