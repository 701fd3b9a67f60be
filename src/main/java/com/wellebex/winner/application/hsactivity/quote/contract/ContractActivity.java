/*
 * Shows one stock's contract details as a list and keeps that stock's latest price current. Each
 * resume shows a progress dialog and sends a contract request, and the reply reaches mHandler.
 * There, a reply with function id 1510 is packed into an adapter for the list, and one with id
 * 1039 updates the stock's previous close. The screen is registered for auto push only between
 * onResume and onPause, and ReceiveAuto writes pushed prices into mStock on the UI thread.
 * Previous/next stock navigation reopens this same screen for the chosen stock.
 */
package com.wellebex.winner.application.hsactivity.quote.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.ItemUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class ContractActivity extends AbstractStockActivity implements AutoPushListener {
	private ListView listView;

	public void onWellebexCreate(Bundle icicle) {
		super.onWellebexCreate(icicle);
		setContentView(R.layout.quote_contract_activity);
		listView = (ListView) findViewById(R.id.contractlist);
		// Touches on the list go to the base class's gesture detector, and its result tells the
		// list whether the event was consumed.
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		registerGestureChangeActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on create, so coming back to the screen fetches the
		// contract again; mHandler dismisses the dialog for both error and success replies.
		showProgressDialog();
		RequestAPI.getContract(mStock.getCodeInfo(), null, mHandler);
		AutoPushUtil.registerAutoPush(this);
	}

	@Override
	protected void onPause() {
		// Unregistering before super.onPause pairs with the registration in onResume, so this
		// listener is subscribed only while the screen is resumed.
		AutoPushUtil.unRegisterAutoPush(this);
		super.onPause();
	}

	/**
	 * Drops messages whose obj is not an INetworkEvent. A nonzero return code shows the server's
	 * error text as a toast; otherwise the function id chooses how the body is parsed, and unknown
	 * ids are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null || (!(msg.obj instanceof INetworkEvent))) {
				return;
			}
			INetworkEvent event = (INetworkEvent) msg.obj;

			if (event.getReturnCode() != 0) {
				// 显示服务器返回的错误提示
				dismissProgressDialog();
				Tool.showToast(event.getErrorInfo());
			} else {
				dismissProgressDialog();
				switch (event.getFunctionId()) {
				case 1039:
					QuoteFieldsPacket fieldsPacket = new QuoteFieldsPacket(event.getMessageBody());
					// The previous close is copied only when the packet has data and can be
					// positioned on this stock's code.
					if (fieldsPacket.getAnsDataObj() != null
							&& fieldsPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
						mStock.setPrevClosePrice(fieldsPacket.getPreClosePrice());
					}

					break;

				case 1510:
					final TradeQuery tradeQuery = new TradeQuery(event.getMessageBody());
					if (tradeQuery.getAnsDataObj() != null) {
						// Moves the query to its first row before ItemUtils builds the adapter
						// from it; an empty answer shows a failure toast instead.
						tradeQuery.setIndex(0);
						final ViewGroupAdapter adapter = ItemUtils.packAdapterByTQ(
								getApplicationContext(), tradeQuery);
						listView.setAdapter(adapter);
					} else {
						showToast("查询合约信息失败");
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	@Override
	public CharSequence getCustomeTitle() {
		return "合约详情";
	}

	/**
	 * Neighbouring screens handed to the base class: ChengjiaomingxiActivity on the left and
	 * KlineActivity on the right.
	 */
	protected Class<? extends Activity> getLeftActivity() {
		return ChengjiaomingxiActivity.class;
	}

	protected Class<? extends Activity> getRightActivity() {
		return KlineActivity.class;
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		// Both navigation directions do the same thing: reopen this activity for the given stock
		// and set the title to its name.
		ForwardUtils.openContractActivity(this, stock);
		setCustomeTitle(stock.getStockName());
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {
		ForwardUtils.openContractActivity(this, stock);
		setCustomeTitle(stock.getStockName());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused through a new intent, auto push is asked to reorder for this
		// listener.
		AutoPushUtil.requestReOrder(this);
	}

	@Override
	protected boolean isFlingEnabled() {
		return false;
	}

	@Override
	public  void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {
		// The code is checked on the push thread, so only pushes for this stock post work to the
		// UI thread. There the packet is positioned on the code again before the new price is
		// read, and the stored percent value is cleared at the same time.
		if (rtdAutoPacket.getAnsCodeInfo(mStock.getCodeInfo())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rtdAutoPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
						mStock.setNewPrice(rtdAutoPacket.getNewPrice());
						mStock.setAnyPersent(null);
					}
				}
			});

		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns a new one-element list that holds only the current stock's code.
		ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
		list.add(mStock.getCodeInfo());
		return list;
	}

}
