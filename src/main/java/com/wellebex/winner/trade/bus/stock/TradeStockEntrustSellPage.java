/*
 * Sell-side stock entrust page: it fixes the business type to "2" and the button and labels to
 * selling, fills an empty price field from quote data, and reads the sellable amount from two
 * kinds of response. Ordering and sellable-amount queries go through one SellSeatHandler, which
 * also holds a forced seat number. The seat number is set from the holdings list menu and cleared
 * on every reset. On submit the page validates, stores the amount in the handler and asks for
 * confirmation. The confirmed request then goes to doSell, and a success callback resets the form.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.mdb.trade.stock.MdbStockSaleAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.model.SellSeatHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabViewPagerController;

@SuppressLint("ViewConstructor")
public class TradeStockEntrustSellPage extends AbstractTradeStockEntrustPage {
	/**
	 * Shared by submit, query and reset. Whenever it reports a message, the holdings are requested
	 * again and the entrust controls are re-enabled.
	 */
	SellSeatHandler seatHandler = new SellSeatHandler(getContext()) {
		@Override
		protected void receiveMsg(int funID) {
			requestChiCang();
			setEntrustEnable(true);
		}
	};

	public TradeStockEntrustSellPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		entrustBsType = "2";
		setOkButtonStyle(1, "卖出");
		mEntrustBsName = "委托卖出";
		mTradeNormalEntrustView.setEnableAmountLabel("可卖股数");
	}

	@Override
	protected void onPriceReceived(String bprice, String sprice, String curPrice, String openPrice, String prePrice) {
		// The price is filled only when the field is empty, so a price the user typed is never
		// overwritten by later quotes.
		String price = mTradeNormalEntrustView.getPrice();
		if (Tool.isTrimEmpty(price)) {
			try {

				// 空价格按0处理，避免某一个价格为空时其余价格都无法使用
				float f = Tool.isTrimEmpty(bprice) ? 0 : Float.parseFloat(bprice);
				// All four prices are parsed before any is chosen, so a non-numeric value in any
				// of them sends control to the catch block and no price is filled.
				float c = Tool.isTrimEmpty(curPrice) ? 0 : Float.parseFloat(curPrice);
				float o = Tool.isTrimEmpty(openPrice) ? 0 : Float.parseFloat(openPrice);
				float pc = Tool.isTrimEmpty(prePrice) ? 0 : Float.parseFloat(prePrice);

				// The first price above 1e-05 wins, in the order bid, current, open, previous. For
				// example, with bprice "0" and curPrice "10.5", f is 0, c is 10.5 and curPrice is
				// used. If all four are zero or empty, the field stays empty.
				if (!Tool.isTrimEmpty(bprice) && f > 1e-05) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(bprice);
				} else if (!Tool.isTrimEmpty(curPrice) && c > 1e-05) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(curPrice);
				} else if (!Tool.isTrimEmpty(openPrice) && o > 1e-05) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(openPrice);
				} else if (!Tool.isTrimEmpty(prePrice) && pc > 1e-05) {
					mTradeNormalEntrustView.setPriceAndFocusAmount(prePrice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected boolean handleResponseData(INetworkEvent event) {
		boolean b = true;
		// Function 300 carries the amount in its body. "0" is shown only when there are no rows
		// and a non-empty error number other than "0". Otherwise the first row is read.
		if (300 == event.getFunctionId()) {
			EntrustStockPacket entrustPacket = new EntrustStockPacket(event.getMessageBody());
			String errorNum = entrustPacket.getErrorNum();
			if (entrustPacket.getRowCount() <= 0 && !Tool.isTrimEmpty(errorNum) && !"0".equals(errorNum)) {
				mTradeNormalEntrustView.setEnableAmount("0");
			} else {
				entrustPacket.setIndex(0);
				mTradeNormalEntrustView.setEnableAmount(entrustPacket.getEnableAmount());
			}
		} else if (819206 == event.getFunctionId()) {
			// For 819206 the error number comes from the event, not the packet. Both an empty
			// error and "0" count as success.
			MdbStockSaleAmountPacket packet = new MdbStockSaleAmountPacket(event.getMessageBody());
			String ret = event.getErrorNo();
			if (Tool.isTrimEmpty(ret) || "0".equals(ret)) {
				mTradeNormalEntrustView.setEnableAmount(packet.getEnableAmount());
			} else {
				mTradeNormalEntrustView.setEnableAmount("0");
			}
		} else {
			// Other function IDs return false so the caller can handle them.
			b = false;
		}
		return b;
	}

	@Override
	protected void submit() {
		if (mTradeNormalEntrustView.validate()) {
			// The amount is handed to the seat handler before the confirmation dialog, which comes
			// before sendSubmitRequest.
			seatHandler.initAmount(mTradeNormalEntrustView.getAmount());
			showAlterBeforeTradeSubmit(null);
		}
	}

	@Override
	protected void sendSubmitRequest(TablePacket tablePacket) {
		// 提交
		seatHandler.doSell(mTradeNormalEntrustView.getEntrustProp(),
				mTradeNormalEntrustView.getExchangeType(),
				mTradeNormalEntrustView.getCode(), mTradeNormalEntrustView.getAmount(),
				mTradeNormalEntrustView.getPrice(),
				mTradeNormalEntrustView.getStockAccount());

		// Each submission installs a new listener that clears the form, including the code, on
		// success.
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {

			@Override
			public void success() {
				reset(true);
			}
		});
	}

	@Override
	protected void queryEnableAmount(String price) {
		seatHandler.querySellable(mHandler, mTradeNormalEntrustView,
				mTradeNormalEntrustView.getCode(),
				mTradeNormalEntrustView.getStockAccount(),
				mTradeNormalEntrustView.getExchangeType(),
				mTradeNormalEntrustView.getEntrustProp(), price);
	}

	@Override
	protected void reset(boolean code_reset) {
		super.reset(code_reset);
		// Drops any seat number forced from the holdings menu, so the next order does not reuse
		// it.
		seatHandler.setForceSeatNo(null);
	}

	@Override
	protected String getSubmitConfirmMessage() {
		String ret = super.getSubmitConfirmMessage();
		// When the seat handler reports isMutiply, a string resource is appended on its own line
		// to the confirmation text.
		if (seatHandler.isMutiply()) {
			ret += "\r\n" + getContext().getString(2131297799);
		}
		return ret;
	}

	@Override
	protected void onAccountChanged(String account) {
		String price = mTradeNormalEntrustView.getPrice();
		try {
			// A zero, empty or non-numeric price ends the method without querying.
			if (1e-05 > Float.parseFloat(price)) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		canQueryAmount();

	}

	protected void canQueryAmount() {
		// The query is sent only for a six-character stock code.
		if (mTradeNormalEntrustView.getCode().length() == 6) {
			queryEnableAmount(mTradeNormalEntrustView.getPrice());
		}
	}

	public void setEntrustBsType(String ebt) {
		// The new value is taken only when the current one is non-empty. After onCreate that value
		// is "2".
		if (!TextUtils.isEmpty(entrustBsType)) {
			entrustBsType = ebt;
		}
	}

	@Override
	protected void onListMenu(int index) {
		super.onListMenu(index);

		// After the parent handles the chosen row, its "seat" field forces the seat used by the
		// next sell.
		String seatNo = holdPacket.getInfoByParam("seat");
		seatHandler.setForceSeatNo(seatNo);
	}
}
