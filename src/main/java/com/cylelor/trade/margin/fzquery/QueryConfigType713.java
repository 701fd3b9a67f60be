/*
 * Configures query type 713 with parallel arrays. getFieldKeys lists the name and code keys and
 * then twelve value keys. getColumnTitles has one title for the name column followed by one per
 * value key in the same order, so 13 titles face 14 keys. getDisplayTitles and getDisplayKeys each
 * hold the same twelve values in display order, aligned by position and starting with init_date
 * and curr_time.
 */
package com.cylelor.trade.margin.fzquery;

public class QueryConfigType713 implements QueryConfig {

	@Override
	public String getTitle() {
		return "划转记录查询";
	}

	@Override
	public String[] getColumnTitles() {
		return new String[]{
			"名称", "委托数量", "成交数量", "发生日期", "发生时间", "委托价格",
			"成交价格", "撤单标志", "委托日期", "委托时间", "委托属性",
			"订单名称", "废单原因"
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
			"发生日期", "发生时间", "委托数量", "成交数量", "委托价格", "成交价格",
			"撤单标志", "委托日期", "委托时间", "委托属性", "订单名称", "废单原因"
		};
	}

	@Override
	public String[] getFieldKeys() {
		return new String[] {
			"stock_name", "stock_code",
			"entrust_amount", "business_amount", "init_date", "curr_time",
	        "entrust_price", "business_price", "cancel_flag",
			"entrust_date", "entrust_time", "entrust_prop", "trade_name",
			"cancel_info"  // 废单原因
		};
	}

	@Override
	public String[] getDisplayKeys() {
		return new String[] {
			"init_date", "curr_time", "entrust_amount", "business_amount", "entrust_price", "business_price",
			"cancel_flag", "entrust_date", "entrust_time", "entrust_prop", "trade_name", "cancel_info"
		};
	}

	@Override
	public int getTypeCode() {
		return 713;
	}
}
