package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.query.FundAccountQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

/**
 *
 * 银行专户-委托查询
 */
public class BankPREntrust extends TableBusiness implements IQueryBusiness {

	public BankPREntrust(TablePage resultListener) {
		super(resultListener);
	}

	/**
	 * Any other response passed here is ignored.
	 */
	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	@Override
	public BasePacket onCreatePacket() {
		return new FundAccountQuery() ;
	}

}
