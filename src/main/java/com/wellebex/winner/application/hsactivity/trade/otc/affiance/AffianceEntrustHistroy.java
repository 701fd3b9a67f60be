package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.message.product.DateRangeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IHistoryBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

public class AffianceEntrustHistroy extends TableBusiness implements IHistoryBusiness {

	public AffianceEntrustHistroy(TablePage resultListener) {
		super(resultListener);
	}

	/*
	 * 委托查询
	 */
	@Override
	public BasePacket loadHistroy(String beginDate, String endDate) {
		DateRangeQuery dateRange = new DateRangeQuery();
		dateRange.setStartDate(beginDate);
		dateRange.setEndDate(endDate);
		return dateRange;
	}

	/**
	 * Result rows are grouped under this column name.
	 */
	@Override
	public String getGroup() {
		return "entrust_date";
	}

}
