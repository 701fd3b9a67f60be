package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.query.DateRangeFundQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IHistoryBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

/**
 * 历史委托查询
 *
 */
public class BankPREntrustHistroy extends TableBusiness implements IHistoryBusiness {

	public BankPREntrustHistroy(TablePage resultListener) {
		super(resultListener);
	}

	@Override
	public BasePacket loadHistroy(String beginDate, String endDate) {
		DateRangeFundQuery dateRange = new DateRangeFundQuery();

		dateRange.setBeginDate(beginDate);
		dateRange.setEndDate(endDate);
		return dateRange;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

}
