/*
 * Runs the sell side of a stock order page on top of TradeStockBusinessBasePage. When a quote
 * arrives and the price box is empty, it fills in a price. queryEnableAmount asks for the sellable
 * amount, either with a direct packet for certain bond repo codes or through seatHandler, and
 * handleResponseData picks a packet type by function id and puts the amount on screen. submit
 * passes the order to seatHandler.doSell, and submitHandler hands each message on to
 * processEntrustResult. Of the EntrusViewAction methods, only setEnableAmount, validate and
 * getEntrustProp do any work.
 */
package com.cylelor.trade.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cylelor.trade.stock.model.StockBusinessSellSeatHandler;
import com.wellebex.armo.sdk.common.busi.mdb.trade.stock.MdbStockSaleAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.views.tab.TabViewPagerController;

import org.apache.commons.lang.StringUtils;

/**
 * 卖出页面
 */
public class TradeStockBusinessSellPage extends TradeStockBusinessBasePage
		implements EntrusViewAction {

    /**
     * Built during field initialization, which runs after the super constructor but before the
     * constructor body assigns mContext, so it takes getContext() instead. This one instance
     * serves both the sellable-amount query and the sell order.
     */
    StockBusinessSellSeatHandler seatHandler = new StockBusinessSellSeatHandler(getContext()) {
    };

    private Context mContext;

    public TradeStockBusinessSellPage(Context context, TabViewPagerController controller) {
		super(context, controller);
        mContext = context;
        // Marks the page as the sell side before initShowingInfoIndex sets which info view is
        // shown.
        setIsBuyPage(false);
		initShowingInfoIndex();

	}

	@Override
	protected void initShowingInfoIndex() {
		// The sell page always uses info view index 2.
		setShowingInfoViewIndex(2);
	}



	/**
	 * Works only while the price box is empty, so a price typed by the user is never replaced.
	 * Quotes are tried in the order bid1, last, open, close. The first one that is not blank and
	 * is strictly above mixPrice becomes the price, and focus moves to the amount; if none
	 * qualifies, focus goes to the price box. For example, with bid1 blank and last "10.50" above
	 * mixPrice, the price becomes "10.50".
	 */
	@Override
	protected void onPriceReceived(String bid1, String ask1, String last,
			String open, String close) {
        String tmpPrice = stockBusinessPrice.getText().toString();

        if (StringUtils.isEmpty(tmpPrice)) {
            // Every non-blank quote is parsed before any branch. If any one is not a number,
            // the catch takes over, and neither a price nor focus is set.
            try {
                float bid1_f = Tool.isTrimEmpty(bid1) ? 0 : Float.parseFloat(bid1);
                float last_f = Tool.isTrimEmpty(last) ? 0 : Float.parseFloat(last);
                float open_f = Tool.isTrimEmpty(open) ? 0 : Float.parseFloat(open);
                float close_f = Tool.isTrimEmpty(close) ? 0 : Float.parseFloat(close);
                if (!Tool.isTrimEmpty(bid1) && bid1_f > mixPrice) {
                    setPriceValueAndFocusAmount(bid1);
                } else if (!Tool.isTrimEmpty(last) && last_f > mixPrice) {
                    setPriceValueAndFocusAmount(last);
                } else if (!Tool.isTrimEmpty(open) && open_f > mixPrice) {
                    setPriceValueAndFocusAmount(open);
                } else if (!Tool.isTrimEmpty(close) && close_f > mixPrice) {
                    setPriceValueAndFocusAmount(close);
                } else {
                    focusPrice();
                }
                // Separate from the choice above: a valid last price is stored as the stock's new
                // price even when bid1 filled the box.
                if (!Tool.isTrimEmpty(last)  && last_f > mixPrice) {
                    mStock.setNewPrice(Float.parseFloat(last));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

	}

	@Override
	protected void submit() {

		// With no current trade session the order is dropped without any message.
		if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession() == null){
			return;
		}

        // The amount and submitHandler are set on seatHandler before doSell is called. doSell gets
        // the entrust prop, the exchange type, the code, the amount, the price and the selected
        // account's stock account number.
        seatHandler.initAmount(getBusinessAmount());
		seatHandler.setSubmitHandler(submitHandler);
        seatHandler.doSell(getEntrustProp(),
                getSelectedStockAccount().getExchangeType(), mStock.getCode(),
                getBusinessAmount(), getBusinessPrice(),
                getSelectedStockAccount().getStockAccountNo());

	}

	@Override
	public void switchTabPage() {
		Bundle bundle = new Bundle();
		if (mStock != null) {
		}
		// Switches to page "1-21-4-1" with an empty bundle.
		super.changePage("1-21-4-1", bundle);
	}



	/**
	 * Made with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the page. Every message it gets goes to processEntrustResult.
	 */
	private Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			processEntrustResult(msg);

		}

	};

	@Override
	protected void handleResponseData(INetworkEvent message) {

		// A message with no body is ignored and the shown amount stays as it was; otherwise the
		// function id chooses how the body is parsed.
		if (null != message.getMessageBody()) {
			if (300 == message.getFunctionId()) {
				EntrustStockPacket packet = new EntrustStockPacket(
						message.getMessageBody());
				String msg = packet.getErrorNum();
				// The amount is read from row 0 when there is at least one row, or when the error
				// number is blank or "0". Only zero rows together with another error number, for
				// example rowCount 0 and errorNum "-1", shows "0".
				if (!(packet.getRowCount() <= 0)
						|| (Tool.isTrimEmpty(msg) || "0".equals(msg))) {
					packet.setIndex(0);
					String enableAmount = packet.getEnableAmount();
					this.setEnableAmount(enableAmount);
				} else {
					setEnableAmount("0");
				}
			}else if(819206 == message.getFunctionId()){
				MdbStockSaleAmountPacket packet = new MdbStockSaleAmountPacket(
						message.getMessageBody());
				// Here the error number comes from the event itself, not from the packet.
				String msg = message.getErrorNo();
				if ((Tool.isTrimEmpty(msg) || "0".equals(msg))) {
					String enableAmount = packet.getEnableAmount();
					this.setEnableAmount(enableAmount);
				} else {
					setEnableAmount("0");
				}
			}else if (301 == message.getFunctionId()) {

				EntrustPricePacket packet = new EntrustPricePacket(
						message.getMessageBody());

				processEnableAmountResults(packet);
			}
		}

	}

	/**
	 * Nothing is sent without a stock, a selected account and a non-empty account number. When an
	 * entrust prop other than Keys.PROP_VALUE_0 is set, the price is replaced by "1", so a blank
	 * or non-numeric price does not stop the query. With no prop, or with PROP_VALUE_0, such a
	 * price ends it.
	 */
	@Override
	protected void queryEnableAmount(String price) {
		if (mStock != null && getSelectedStockAccount() != null) {
			String account_code = getSelectedStockAccount().getStockAccountNo();
			if (account_code != null && account_code.length() > 0) {
				String tmpProp = this.getEntrustProp();
				if (!Tool.isTrimEmpty(tmpProp) && !Keys.PROP_VALUE_0.equals(tmpProp)) {
					price = "1";
				} else if (Tool.isTrimEmpty(price) || !Tool.isFloat(price)) {
					return;
				}

                int bondRepoCircuit = WinnerApplication.getInstance().getParamConfig().getConfigInt("bond_repo_circuit");
                // In stock trading, with the bond_repo_circuit setting at 0, codes starting with
                // "131" or "204" get a packet with fixed entrust prop "4" and direction "2", sent
                // through RequestAPI without the price. For example, "204001" goes this way, while
                // "600000" goes to seatHandler.querySellable with the prop and the price.
                if (TradeAccountUtils.isStockTrade() && bondRepoCircuit == 0 && (mStock.getCode().startsWith("131") || mStock.getCode().startsWith("204"))) {
					EntrustPricePacket packet = new EntrustPricePacket();
					packet.setStockAccount(account_code);
					packet.setExchangeType(mStock.getExchangeType());
					packet.setStockCode(mStock.getCode());
					packet.setEntrustProp("4");
					packet.setEntrustBs("2");

					RequestAPI.queryStockEnableAmount(packet, handler);
				} else {
                    seatHandler.querySellable(handler, this,
							mStock.getCode(), account_code,
							mStock.getExchangeType(), tmpProp, price);
				}
			}
		}
	}

    /**
     * A blank or "0" error number shows the packet's enable amount. Otherwise the error text is
     * shown as a toast if it is not blank. In either failure case the amount shown before is kept.
     */
    protected void processEnableAmountResults(EntrustPricePacket packet) {
		if (Tool.isTrimEmpty(packet.getErrorNum()) || "0".equals(packet.getErrorNum())) {
			String enableAmount = packet.getEnableAmount();
			setStockEnableAmount(enableAmount);
		} else if (!Tool.isTrimEmpty(packet.getErrorInfo())){
			Tool.showToast(packet.getErrorInfo());
		}
	}

	/**
	 * From here on, most EntrusViewAction methods do nothing or return null or false, so callers
	 * going through the interface get no code, price, amount or account from this page.
	 */
	@Override
	public void setCode(String code) {
	}

	@Override
	public void setPrice(String p) {
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public String getFXPrice() {
		return null;
	}

	@Override
	public String getExchangeType() {
		return null;
	}

	@Override
	public void setExchangeType(String exchangeType) {
	}

	@Override
	public boolean isPriceEditorShown() {
		return false;
	}

	@Override
	public boolean getPriceEditorEnabled() {
		return false;
	}

	@Override
	public void setStatusChangedListener(TradeNormalEntrustView.StatusListener mIStatusChanged) {
	}

	@Override
	public void setKeyBoard(MySoftKeyBoard mSoftKeyBoard) {}

	@Override
	public void setPriceAndFocusAmount(final String price) {
	}

	@Override
	public void doClearData(boolean clearEntrust) {
	}

	@Override
	public void setPassStockAccount(String stock_account) {
	}

	public String getEntrustPropName() {
		return null;
	}

	@Override
	public String getSubmitConfirmMessage() {
		return null;
	}

	@Override
	public String getAmount() {
		return null;
	}

	@Override
	public String getPrice() {
		return null;
	}

	@Override
	public void setEnableAmountLabel(String label) {
	}

	/**
	 * Both reply types parsed in handleResponseData end here, so they update the same display as
	 * processEnableAmountResults.
	 */
	@Override
	public void setEnableAmount(String enableAmount) {
		setStockEnableAmount(enableAmount);
	}

	public String getEnableAmount() {
		return null;
	}

	@Override
	public String getStockName() {
		return null;
	}

	@Override
	public void setDividedMod(int dividedMod) {
	}

	/**
	 * Validity rests only on the base page's check that all values are set.
	 */
	@Override
	public boolean validate() {
		return super.validateWhetherAllValueSet();
	}

	@Override
	public String getStockAccount() {
		return null;
	}

	@Override
	public String getEntrustProp(){
		return super.getEntrustProp();
	}

	@Override
	public void setUseDayLayoutVisible(boolean isVisible) {

	}

	@Override
	public void setUseDay(String useDayVal) {

	}
}
