/*
 * Lists component bonds in a table and gives each row a 购买 option. Choosing a row takes that row's
 * component_code and starts the route "1-21-23-1-1" with it as an Intent extra. SZBjhgBuyBusiness
 * reads the same key at view init to preselect its bond.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.content.Intent;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.BondComponentInfo;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.util.ActivityNavigator;

public class SZBjhgBuyList extends PageDelegate  
implements WithdrawCallback{
	public SZBjhgBuyList(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public OptionAdapter onCreateOptionAdapter(){
		OptionAdapter oa = new OptionAdapter(getContext());
		oa.setOptionText("购买");
		return oa;
	}
	
	@Override
	public ArmoPacket onCreatePacket() {
		// The rows that onSubmit reads come from this bond list query.
		return new BondComponentInfo();
	}

	@Override
	public void onSubmit(int paramInt) {
        // paramInt is the chosen row's position; the cast requires the page to be a
        // WinnerTradeTablePage.
        com.wellebex.armo.sdk.common.trade2.QueryResponse data = ((WinnerTradeTablePage)getPage()).getItem3(paramInt);
        Intent intent = new Intent();
        // Only the component code is passed on; the receiving page loads the bond details itself.
        intent.putExtra("component_code",data.getString("component_code"));
        ActivityNavigator.navigateWithIntent(getContext(), "1-21-23-1-1", intent);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "确定购买？";
	}

	@Override
	public int getWithdrawFunctionId() {
		return 0;
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		
	}
	
}
