/*
 * A cash-order entrust form with a fund account, an available amount and an editable entrust
 * amount, which the base class reaches through `getView`. `check` validates the amount before the
 * base check, and `reset` clears it.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

public class CashOrderEntrustView extends TradeEntrustMainView{
	private EditText fundAccount;
	private EditText enableMoney;
	private EditText entrustBalance;
	public CashOrderEntrustView(Context context) {
		super(context);
	}
	
	protected void init() {
		super.init();
		fundAccount = (EditText) findViewById(2131689901);
		enableMoney = (EditText) findViewById(2131689903);
		entrustBalance = (EditText) findViewById(2131689906);
		bindSoftKeyBoard(entrustBalance);
	}

	@Override
	protected int inflateLayout() {
		return 2130968656;
	}

	/**
	 * Unlike the other views, any label outside these three yields `null` rather than the base
	 * class lookup.
	 */
	public TextView getView(Label label) {
		TextView textView = null;
		if (Label.enable_balance == label) {
			textView = enableMoney;
		} else if (Label.balance == label) {
			textView = entrustBalance;
		} else if(Label.fundaccount == label){
			textView = fundAccount;
		}
		
		return textView;
	}
	
	public boolean check() {
		if (!checkDouble(entrustBalance)) {
			Tool.showToast("委托金额错误，请检查");
			return false;
		}
		return super.check();
	}

	public void reset() {
		super.reset();
		entrustBalance.setText("");
	}
}
