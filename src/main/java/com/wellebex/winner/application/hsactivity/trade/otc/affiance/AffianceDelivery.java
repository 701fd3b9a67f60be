package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.message.product.ProductRequest;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IQueryBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

/**
 *
 * 交割单查询
 */
public class AffianceDelivery extends TableBusiness implements IQueryBusiness {

	public AffianceDelivery(TablePage resultListener) {
		super(resultListener);

	}

	@Override
	public BasePacket onCreatePacket() {
		return new ProductRequest() ;
	}

	/**
	 * Any other response passed here is ignored.
	 */
	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

}
