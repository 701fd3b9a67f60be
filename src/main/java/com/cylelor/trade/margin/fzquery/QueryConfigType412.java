/*
 * Configures query type 412, the fund flow screen. Its field keys hold the name and code keys and
 * then nine value keys, and the column titles give one title for the name column plus one per
 * value key in the same order. Display titles and display keys list the same nine values,
 * reordered to start with business_date and aligned by position.
 */
package com.cylelor.trade.margin.fzquery;

public class QueryConfigType412 implements QueryConfig{

	@Override
	public String getTitle() {
		return "资金流水查询";
	}

	@Override
	public String[] getColumnTitles() {
		return new String[]{
			"名称", "发生金额", "业务名称", "成交日期", "剩余金额",
			"成交价格", "成交数量", "股东代码", "币种", "备注"
		};
	}
	@Override
	public String getNameKey() {
		return "stock_name";
	}

	@Override
	public String getCodeKey() {
		return "stock_code";
	}

	@Override
	public String[] getDisplayTitles() {
		return new String[] { "成交日期", "业务名称", "发生金额", "剩余金额", "成交价格", "成交数量", "股东代码", "币种", "备注" };
	}

	@Override
	public String[] getFieldKeys() {
		return new String[] { "stock_name", "stock_code", "occur_balance", "business_name", "business_date", "post_balance", "business_price", "occur_amount", "stock_account", "money_type", "remark" };
	}

	@Override
	public String[] getDisplayKeys() {
		return new String[] { "business_date", "business_name", "occur_balance", "post_balance", "business_price", "occur_amount", "stock_account", "money_type", "remark" };
	}

	@Override
	public int getTypeCode() {
		return 412;
	}

}
