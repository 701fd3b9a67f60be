package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.message.product.ClientAccountQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

/**
 *
 * 结构化-委托查询
 */
public class AffianceEntrust extends TableBusiness implements IQueryBusiness {

	public AffianceEntrust(TablePage resultListener) {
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
		return new ClientAccountQuery();
	}

}
