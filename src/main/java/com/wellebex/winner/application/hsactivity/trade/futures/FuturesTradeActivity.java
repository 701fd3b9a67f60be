/*
 * Home menu for futures trading or for bank-futures transfer, chosen by the "TradeType" intent
 * extra. initContent sends a position request, reads tradeType and fills the menu; a function 1500
 * reply then loads history rows into the current trade session. onResume rebuilds the menu to
 * match the current tradeType. Each menu item is created with a string resource id, and
 * itemClickListener matches the clicked view's id against those same ids to pick a navigation key
 * or start an activity. The positive dialog listener closes the trade session and finishes.
 */
package com.wellebex.winner.application.hsactivity.trade.futures;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.account.trade.PositionRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeHomePage;
import com.wellebex.winner.application.hsactivity.trade.stock.BankHisFlowActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ViewFactory;

public class FuturesTradeActivity extends TradeAccountActivity implements TradeHomePage {
	/**
	 * Static, so the latest launch intent's value is shared by every instance and read by
	 * getTitleText and onResume.
	 */
	public static int tradeType = 1; // 默认为期货交易

	/**
	 * Holds the menu items, and onResume empties and refills it each time.
	 */
	private LinearLayout container = null;

	/**
	 * Cases with navigation keys go through ActivityNavigator. The bill, quick order and transfer
	 * flow items start their activity class directly with the local intent.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			Intent intent = new Intent();

			switch (id) {
			case R.string.ftt_putongweituo:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-3");
				break;
			case R.string.ftt_chacheweituo:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-4");
				break;
			case R.string.ftt_dangriweituo:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-5");
				break;
			case R.string.ftt_dangrichengjiao:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-6");
				break;
			case R.string.ftt_chaxunzijin:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-7");
				break;
			case R.string.ftt_chaxunchicang:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-8");
				break;
			case R.string.ftt_lishiweituo:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-9");
				break;
			case R.string.ftt_lishichengjiao:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-10");
				break;
			case R.string.ftt_zhangdan: // 账单
				intent.setClass(getApplicationContext(), BillActivity.class);
				startActivity(intent);
				break;

			case R.string.ftt_kuaisuweituo: // 快速委托
				intent.setClass(getApplicationContext(),
						FuturesKuaiSuWeiTuoActivity.class);
				startActivity(intent);
				break;

			case R.string.fft_futurestobank:
				 intent.putExtra("key_bank", false);
				 ActivityNavigator.navigateTo(FuturesTradeActivity.this,
				 "1-21-6-2");
				break;

			case R.string.fft_banktofutures:
				 intent.putExtra("key_bank", true);
				 ActivityNavigator.navigateTo( FuturesTradeActivity.this,
				 "1-21-6-1");
				break;

			case R.string.fft_turnflow:
				intent.setClass(getApplicationContext(),
						BankHisFlowActivity.class);
				startActivity(intent);
				break;

			case R.string.fft_bankbalance:
				ActivityNavigator.navigateTo( FuturesTradeActivity.this,
						"2-8-13");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The trade session is closed before finishing, so leaving through this dialog
				// ends the session and not just the screen.
				WinnerApplication.getInstance().getTradeConfigManager().closeCurrentSession();
				FuturesTradeActivity.this.finish();
			}
		};
	}

	@Override
	public DialogInterface.OnClickListener getNegativeClickListener() {
		// Does nothing, so the negative button only closes the dialog.
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
	}

	/**
	 * Created as a field, this Handler runs on the main thread.
	 */
	private Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseMessage message = (ResponseMessage) msg.obj;
			// A non-zero return code dismisses the loading dialog and shows the error. The dialog
			// is dismissed before the null-body check, so an empty reply still clears it.
			if (message.getReturnCode() != 0) {
				dismissLoadingDialog();
				showMessage(message.getErrorInfo());
				return;
			}
			int funcNo = message.getFunctionId();
			byte[] result = message.getMessageBody();

			dismissLoadingDialog();
			if (result == null) {
				return;
			}

			switch (funcNo) {
			case 1500:
				PositionRequest qr = new PositionRequest(result);
				// Rows are loaded into the session only when the reply parses to a data set.
				if (qr.getDataset() != null) {
					WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
							.loadHistoryRows(qr);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.trade_futures_main_activity);
		PositionRequest qr = new PositionRequest();
		qr.setPositionStr("");
		// The reply is handled later by responseHandler, and handling it needs none of the menu
		// state built below.
		TradeRequestSender.sendTrade(qr, responseHandler, true);
		// 得到当前交易的类型,是银期转账还是期货交易
		Intent intent = getIntent();
		// Overwrites the static tradeType with this launch's value, or 1 when the extra is
		// missing. Any value other than 2 gets the futures menu and title.
		tradeType = intent.getIntExtra("TradeType", 1);
		container = (LinearLayout) findViewById(R.id.linear_layout_container_1);
		// These eight items match the else branch of onResume, which removes them and adds its own
		// set, so after the first resume the set for the current tradeType is what shows.
		container.addView(ViewFactory.createMenuItem(R.drawable.li_trade_sjmr,
				R.string.ftt_putongweituo, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_trade_che,
						R.string.ftt_chacheweituo, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_bjhg_dangriweituo,
						R.string.ftt_dangriweituo, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_trade_futures_today_deal,
						R.string.ftt_dangrichengjiao, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_trade_search,
						R.string.ftt_chaxunzijin, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_trade_search,
						R.string.ftt_chaxunchicang, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_bjhg_history_entrust,
						R.string.ftt_lishiweituo, this, itemClickListener));
		container
				.addView(ViewFactory.createMenuItem(R.drawable.li_trade_futures_his_deal,
						R.string.ftt_lishichengjiao, this, itemClickListener));
	}

	@Override
	public CharSequence getTitleText() {
		String title = "";
		// For example, TradeType 2 gives the bank-futures transfer title, while 1, 0 or any other
		// value falls through to the futures title.
		switch (tradeType) {
		case 2:
			title = "银期转账";
			break;
		default:
			title = "期货交易";
			break;
		}
		return title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps repeated resumes from stacking duplicate items, and lets a changed
		// tradeType replace the whole menu.
		container.removeAllViews();
		// The transfer menu has four items: bank to futures, futures to bank, transfer flow and
		// bank balance.
		if (tradeType == 2) {
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_bank2stock, R.string.fft_banktofutures,
					this, itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_stock2bank, R.string.fft_futurestobank,
					this, itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_adngrizhuanzhang,
					R.string.fft_turnflow, this, itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_yue, R.string.fft_bankbalance, this,
					itemClickListener));
		} else {
			container = (LinearLayout) findViewById(R.id.linear_layout_container_1);
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_sjmr, R.string.ftt_putongweituo, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_che, R.string.ftt_chacheweituo, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_bjhg_dangriweituo, R.string.ftt_dangriweituo, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_futures_today_deal, R.string.ftt_dangrichengjiao,
					this, itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_search, R.string.ftt_chaxunzijin, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_search, R.string.ftt_chaxunchicang, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_bjhg_history_entrust, R.string.ftt_lishiweituo, this,
					itemClickListener));
			container.addView(ViewFactory.createMenuItem(
					R.drawable.li_trade_futures_his_deal, R.string.ftt_lishichengjiao,
					this, itemClickListener));
		}
	}
}
