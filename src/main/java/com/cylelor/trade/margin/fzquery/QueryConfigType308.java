/*
 * Configures query type 308 with parallel arrays, each call building a new array. getFieldKeys
 * lists the name and code keys and then 17 value keys. getColumnTitles has 18 entries, one for the
 * name column plus one per value key in the same order, so the second title aligns with
 * business_price. getDisplayTitles and getDisplayKeys are a second pairing of 18 entries each,
 * aligned by position and starting with init_date. That pairing includes remark, which
 * getFieldKeys lacks.
 */
package com.cylelor.trade.margin.fzquery;

public class QueryConfigType308 implements QueryConfig {

	@Override
	public String getTitle() {
		return "交割单查询";
	}

	@Override
	public String[] getColumnTitles() {
		return new String[] {
			"名称", "成交价格", "成交金额", "成交日期", "买卖标志", "成交数量", "佣金",
			"印花税", "过户费", "其他费用", "发生金额", "剩余金额", "交易规费", "净佣金",
			"证券数量", "股东代码", "委托编号", "成交编号"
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
		return new String[] {
			"成交日期", "成交价格", "成交金额", "买卖标志", "成交数量", "备注", "佣金",
			"印花税", "过户费", "其他费用", "发生金额", "剩余金额", "交易规费", "净佣金",
			"证券数量", "股东代码", "委托编号", "成交编号"
		};
	}

	@Override
	public String[] getFieldKeys() {
		return new String[] {
			"stock_name", "stock_code", "business_price", "business_balance", "init_date", "entrust_bs",
			"business_amount", "fare0", "fare1", "fare2", "exchange_fare6", "occur_balance", "post_balance",
			"exchange_fare4", "clear_fare0", "occur_amount", "stock_account", "entrust_no", "business_no"
		};
	}

	@Override
	public String[] getDisplayKeys() {
		return new String[] {
			"init_date", "business_price", "business_balance", "entrust_bs", "business_amount", "remark",
			"fare0", "fare1", "fare2", "exchange_fare6", "occur_balance", "post_balance", "exchange_fare4",
			"clear_fare0", "occur_amount", "stock_account", "entrust_no", "business_no"
		};
	}

	@Override
	public int getTypeCode() {
		return 308;
	}
}
