/*
 * Margin-trading sell page that sets sell-side labels, fills the price from a quote fallback
 * chain, and shows how many shares can be sold. Orders and sellable-amount queries go through the
 * shared seatHandler. submit validates the entry, stores the amount on the handler and opens the
 * confirmation. sendSubmitRequest calls doSell and registers a listener that resets the page on
 * success. A seat picked from the holdings list is forced onto the handler until reset clears it.
 */
package com.cylelor.trade.tradeMargin;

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
public class TradeMarginBusinessSellPage extends TradeMarginBusinessBasePage {
	/**
	 * Whenever the handler receives a message, holdings are requested again and the entrust button
	 * is re-enabled.
	 */
	SellSeatHandler seatHandler = new SellSeatHandler(getContext()) {
		@Override
		protected void receiveMsg(int funID) {
			requestChiCang();
			setEntrustEnable(true);
		}
	};

	public TradeMarginBusinessSellPage(Context context,
			TabViewPagerController controller) {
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

	/**
	 *报价
	 */
	@Override
	protected void onPriceReceived(String Bprice, String Sprice, String Cprice,
			String Oprice, String Hprice) {
		String priceStr = mTradeNormalEntrustView.getPrice();
		/**如果用户已经手动输入价格，则不再自动刷新价格了*/
		if (!Tool.isTrimEmpty(priceStr)){
			return;
		}
		// Quotes are tried in a fixed order: buy, latest, open, then previous close. The first one
		// above 0.00001 wins, so "0" or "0.000" counts as missing. For example, Bprice "0" and
		// Cprice "12.30" fill in 12.30.
		if (!Tool.isTrimEmpty(Bprice) && Float.parseFloat(Bprice) > 0.00001) {
			//买入价格不为空，且有效
			mTradeNormalEntrustView.setPriceAndFocusAmount(Bprice);
		} else if (!Tool.isTrimEmpty(Cprice) && Float.parseFloat(Cprice) > 0.00001) {
			//最新价格不为空，且有效
			mTradeNormalEntrustView.setPriceAndFocusAmount(Cprice);
		} else if (!Tool.isTrimEmpty(Oprice) && Float.parseFloat(Oprice) > 0.00001) {
			//开盘价格不为空，且有效
			mTradeNormalEntrustView.setPriceAndFocusAmount(Oprice);
		} else if (!Tool.isTrimEmpty(Hprice) && Float.parseFloat(Hprice) > 0.00001) {
			//昨收价格不为空，且有效
			mTradeNormalEntrustView.setPriceAndFocusAmount(Hprice);
		}
	}

	//查询可卖出，核算可委托数量
	@Override
	protected boolean handleResponseData(INetworkEvent event) {
		int functionId = event.getFunctionId();
		// Returning true marks the response as handled by this page; any other function id returns
		// false.
		if (300 == functionId) {
			EntrustStockPacket tradeQuery = new EntrustStockPacket(event.getMessageBody());
			String errorNo = tradeQuery.getErrorNum();
			// Zero is shown whenever no rows came back;
			// otherwise row 0 is selected before its amount is read.
			if (tradeQuery.getRowCount() <= 0) {
				mTradeNormalEntrustView.setEnableAmount("0");
			} else {
				tradeQuery.setIndex(0);
				mTradeNormalEntrustView.setEnableAmount(tradeQuery.getEnableAmount());
			}
			return true;
		} else if (819206 == functionId) {
			MdbStockSaleAmountPacket packet = new MdbStockSaleAmountPacket(event.getMessageBody());
			String errorNo = event.getErrorNo();
			// A blank error number or "0" means success and takes the packet's amount; any other
			// error number shows 0.
			if (!Tool.isTrimEmpty(errorNo) && !"0".equals(errorNo)) {
				mTradeNormalEntrustView.setEnableAmount("0");
			} else {
				mTradeNormalEntrustView.setEnableAmount(packet.getEnableAmount());
			}
			return true;
		}

		return false;
	}

	@Override
	protected void submit() {
		if (mTradeNormalEntrustView.validate()) {
			// The amount is stored on the handler before the confirmation dialog appears.
			seatHandler.initAmount(mTradeNormalEntrustView.getAmount());
			showAlterBeforeTradeSubmit(null);
		}
	}

	@Override
	protected void sendSubmitRequest(TablePacket tablePacket) {
		seatHandler.doSell(mTradeNormalEntrustView.getEntrustProp(),
				mTradeNormalEntrustView.getExchangeType(),
				mTradeNormalEntrustView.getCode(),
				mTradeNormalEntrustView.getAmount(),
				mTradeNormalEntrustView.getPrice(),
				mTradeNormalEntrustView.getStockAccount());

		// The success listener resets the page with clearCode true, which also clears the forced
		// seat through the override below.
		seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
			@Override
			public void success() {
				reset(true);
			}
		});
	}

	@Override
	protected void queryEnableAmount(String price) {
		seatHandler.querySellable(mHandler,
				mTradeNormalEntrustView,
				mTradeNormalEntrustView.getCode(),
				mTradeNormalEntrustView.getStockAccount(),
				mTradeNormalEntrustView.getExchangeType(),
				mTradeNormalEntrustView.getEntrustProp(),
				price);
	}

	@Override
	protected void reset(boolean clearCode) {
		super.reset(clearCode);
		// Clearing the forced seat stops the next order from reusing a seat chosen from an earlier
		// holdings row.
		seatHandler.setForceSeatNo(null);
	}

	@Override
	protected String getSubmitConfirmMessage() {
		String message = super.getSubmitConfirmMessage();
		// When the handler reports isMutiply, an extra resource string is appended to the message
		// on a new line.
		if (seatHandler.isMutiply()) {
			message += "\r\n" + getContext().getString(2131297799);
		}
		return message;
	}

	@Override
	protected void onAccountChanged(String value) {
		String price = mTradeNormalEntrustView.getPrice();
		// An unparsable price, which includes an empty field, or a price below 0.00001 skips the
		// query. For example, "" returns early, while "10.5" continues.
		try {
			if (0.00001 > Float.parseFloat(price)) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		canQueryAmount();
	}

	/**
	 * 代码为6位时查询可卖股数
	 */
	protected void canQueryAmount() {
		// Only codes exactly six characters long trigger a query, so "60051" is ignored.
		if (mTradeNormalEntrustView.getCode().length() == 6) {
			queryEnableAmount(mTradeNormalEntrustView.getPrice());
		}
	}

	public void setEntrustBsType(String entrustBsType) {
		// The new value is taken only when the current one is non-empty. After onCreate it holds
		// "2", so calls made after that take effect.
		if (!TextUtils.isEmpty(this.entrustBsType)) {
			this.entrustBsType = entrustBsType;
		}
	}

	@Override
	protected void onListMenu(int clickPos) {
		super.onListMenu(clickPos);
		// The seat of the chosen holdings row stays forced on later sells until reset.
		String seat = holdPacket.getInfoByParam("seat");
		seatHandler.setForceSeatNo(seat);
	}
}
