/*
 * Configures query type 728 with parallel arrays. getFieldKeys lists the name and code keys and
 * then fourteen value keys, and getColumnTitles gives one title for the name column plus one per
 * value key in the same order, so 15 titles face 16 keys. getDisplayTitles and getDisplayKeys each
 * hold those fourteen values aligned by position, with init_date moved to the front.
 */
package com.cylelor.trade.margin.fzquery;

public class QueryConfigType728 implements QueryConfig {
	
	@Override
	public String getTitle() {
		return "负债变动流水";
	}

	@Override
	public String[] getColumnTitles() {
		return new String[]{
			"名称","发生金额","后资金额","委托日期","合约类型","发生数量",
			"后证券额","发生费用","后余费用","发生利息","后余利息","合约编号",
			"资金账号","客户号","股东代码"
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
		return new String[]{
			"委托日期", "发生金额", "后资金额", "合约类型", "发生数量", "后证券额",
			"发生费用", "后余费用", "发生利息", "后余利息", "合约编号", "资金账号",
			"客户号", "股东代码"
		};
	}

	@Override
	public String[] getFieldKeys() {
		return new String[]{
			"stock_name", "stock_code", "occur_balance", "post_balance", "init_date", "compact_type",
			"occur_amount", "post_amount", "occur_fare", "post_fare", "occur_interest", "post_interest",
			"compact_id", "fund_account", "client_id", "stock_account"
		};
	}

	@Override
	public String[] getDisplayKeys() {
		return new String[]{
			"init_date", "occur_balance", "post_balance", "compact_type", "occur_amount", "post_amount",
			"occur_fare", "post_fare", "occur_interest", "post_interest", "compact_id", "fund_account", 
			"client_id", "stock_account"
		};
	}

	@Override
	public int getTypeCode() {
		return 728;
	}
}
