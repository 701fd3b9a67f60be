package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.common.packet.BasePacket;
import com.wellebex.armo.sdk.common.message.product.FundAccountRequest;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.IHoldingBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TableBusiness;

public class AffianceShare extends TableBusiness implements IHoldingBusiness {

	public AffianceShare(TablePage resultListener) {
		super(resultListener);

	}

	/**
	 * Each holding query sends a new FundAccountRequest with no fields set here.
	 */
	@Override
	public BasePacket onCreatePacket() {
		return new FundAccountRequest();
	}

}
