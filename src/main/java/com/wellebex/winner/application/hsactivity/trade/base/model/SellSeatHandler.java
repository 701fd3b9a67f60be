/*
 * Sells one stock across several holding seats. querySellable records the order parameters and
 * requests sellable positions. When the multi-seat option is on, this handler gets the reply and
 * either falls back to a single sell request through defaultHandler or stores each seat's enable
 * amount in mChiCangSeatMap and shows the total. initAmount then splits the requested quantity
 * over seats into mMoreEntrustMap, and doSell sends the first seat's order. Each order reply or
 * network error for an order sends the next one, and the collected result lines appear in one
 * dialog once the map is drained, so the call order is querySellable, initAmount, doSell.
 */
package com.wellebex.winner.application.hsactivity.trade.base.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 多席位卖出操作的Handler
 * 
 */
public class SellSeatHandler extends HsHandler {

	/**
	 * Keyed by seat number with that seat's enable amount, plus the key "can_sell_count" holding
	 * the total; initMoreEntrust skips that key and the current seat.
	 */
	protected HashMap<String, BigDecimal> mChiCangSeatMap = new HashMap<String, BigDecimal>();// 持仓席位
	/**
	 * Seat to quantity still to send; sendTradePacketMore removes each entry as it sends it, so an
	 * empty map means the batch is finished.
	 */
	private HashMap<String, BigDecimal> mMoreEntrustMap = new HashMap<String, BigDecimal>();// 多席位委托份数

	/**
	 * Set by querySellable; receives the single-seat fallback request and the position query when
	 * the multi-seat option is off.
	 */
	Handler defaultHandler;

	/**
	 * Gains one line per order outcome and is cleared after the dialog shows it.
	 */
	private String sWarnTip = "";
	private Context mContext;
	/**
	 * When set, only positions in this seat are counted; cleared when the batch ends.
	 */
	private String forceSeatNo;
	private EntrusViewAction countTV;
	private String entrustProp = "0";// 委托属性
	private String code;
	String exchangeType, entrustPrice, entrustAmount, account;

	/**
	 * Checked against a null session here, but doSell recomputes it without that check, so doSell
	 * needs an active session.
	 */
	boolean isMargin = WinnerApplication.getInstance().getTradeConfig()
			.getCurrentSession() != null
			&& WinnerApplication.getInstance().getTradeConfig()
					.getCurrentSession().isMarginType();

	private SuccessListener successListener = null;

	/**
	 * 初始化时传入activity
	 *
	 */
	public SellSeatHandler(Context mContext) {
		this.mContext = mContext;
	}

	public void setForceSeatNo(String seatNo) {
		this.forceSeatNo = seatNo;
	}

	/**
	 * 初始化时传入EntrusViewAction，以便查询持仓时将结果赋给控件
	 */
	public void setTextView(EntrusViewAction t) {
		this.countTV = t;
	}

	/**
	 * 事件驱动 ： 当调用 {@link RequestAPI}.sendJYrequest( )后 重写方法来接受调用的事件方法。
	 */
	protected void receiveMsg(final int funID) {
	}

	@Override
	public void hsHandleMessage(Message msg) {
		INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
		final int funcID = iNetworkEvent.getFunctionId();
		byte[] data = iNetworkEvent.getMessageBody();
		// 403: 查询可卖持仓
		if (403 == funcID) {
			StockPositionQuery spq = new StockPositionQuery(data);
			spq.beforeFirst();
			String currentSeat = WinnerApplication.getInstance()
					.getTradeConfig().getCurrentSession()
					.getSeatNo(exchangeType, account);
			// 该用户没有持仓，或只有一个席位且是当前席位的时候重新查询
			if (spq.getRowCount() < 1
					|| (spq.getRowCount() == 1 && currentSeat.equals(spq
							.getSeat()))) {
				// Fallback path: the request carries no entrust amount and goes to defaultHandler,
				// so its reply is not handled by this class.
				EntrustStockPacket sellPacket = new EntrustStockPacket();
				if (isMargin) {
					sellPacket.setSubSystemNo(112);
				}
				sellPacket.setStockAccount(account);
				sellPacket.setExchangeType(exchangeType);
				sellPacket.setStockCode(code);
				sellPacket.setEntrustPrice(entrustPrice);
				sellPacket.setEntrustProp(entrustProp);
				sellPacket.setEntrustBs("2");
				RequestAPI.sendJYrequest(sellPacket, defaultHandler);
			} else {
				BigDecimal allEnabalAmont = new BigDecimal(0);
				// A null code skips the loop, leaving the total at zero. Rows for other codes are
				// skipped, and a non-numeric enable amount drops that seat from both the total and
				// the map. Example: seats A=300 and B=200 give A=300, B=200, can_sell_count=500,
				// and "500" is shown.
				while (code != null && spq.nextRow()) {
					if (code.equals(spq.getStockCode())) {
						String seat = spq.getSeat();
						if (forceSeatNo != null && !forceSeatNo.equals(seat))
							continue;
						BigDecimal cc = null;
						try {
							cc = new BigDecimal(spq.getEnableAmount());
							allEnabalAmont = allEnabalAmont.add(cc);
							mChiCangSeatMap.put(seat, cc);
						} catch (Exception e) {
							continue;
						}
					}
				}
				mChiCangSeatMap.put("can_sell_count", allEnabalAmont);
				final String result = String.valueOf(allEnabalAmont);
				// 显示在txt
				post(new Runnable() {
					@Override
					public void run() {
						if (countTV != null)
							countTV.setEnableAmount(result);
					}
				});
			}
		} else if (funcID == 302) {
			// 302: 委托下单应答
			TradePacket etcp = null;
			if (isMargin)
				etcp = new MarginEntrustConfirmPacket(data);
			else
				etcp = new EntrustConfirmPacket(data);
			// A reply without answer data is ignored entirely: no toast and no next order.
			if (etcp.getAnsDataObj() == null)
				return;
			// An empty or "0" error number counts as success.
			if (Tool.isTrimEmpty(etcp.getErrorNum())
					|| etcp.getErrorNum().equals("0")) {
				// Fires once per successful seat order, not once per batch.
				if (null != successListener)
					successListener.success();
				String warnstr = "委托成功" + "\n";
				String _sn = "";
				if (isMargin)
					_sn = ((MarginEntrustConfirmPacket) etcp).getEntrustNo();
				else
					_sn = ((EntrustConfirmPacket) etcp).getEntrustNo();
				if (_sn != null && _sn.trim().length() > 0)
					warnstr += " " + "委托编号：" + _sn;
				sWarnTip = sWarnTip + " " + warnstr + "\n";
				// While another seat remains, its order is sent and the dialog waits; only the
				// last outcome shows all collected lines.
				if (!sendTradePacketMore()) {
					receiveMsg(funcID);
					post(new Runnable() {

						@Override
						public void run() {
							if (mContext instanceof Activity
                                    && ((Activity)mContext).isFinishing())
								return;
							// 2131297796: 提示框标题
							AlertDialog.Builder d = new AlertDialog.Builder(
									mContext).setTitle(
									2131297796).setNegativeButton(
									"确定", null).setIcon(
									android.R.drawable.ic_menu_agenda);
							d.setMessage(sWarnTip);
							d.show();
							sWarnTip = "";
						}
					});
					forceSeatNo = null;
				}
			} else {
				receiveMsg(funcID);
				String errorInfo = etcp.getErrorInfo();
				Tool.showToast("委托失败. " + (errorInfo == null ? "" : errorInfo));
			}
		}
	}

	@Override
	public void errorResult() {
	}

	/**
	 * A network error on an order still moves on to the next seat, and its failure line joins the
	 * summary; other function ids go to the base handler.
	 */
	protected void netWorkError(INetworkEvent event) {
		if (event.getFunctionId() == 302) {
			// 委托失败,出提示框
			sWarnTip = sWarnTip + " 委托失败," + event.getErrorInfo() + "\n";
			if (!sendTradePacketMore()) {
				receiveMsg(event.getFunctionId());
				post(new Runnable() {

					@Override
					public void run() {
						if (mContext instanceof Activity
								&& ((Activity) mContext).isFinishing())
							return;
						AlertDialog.Builder d = new AlertDialog.Builder(
								mContext).setTitle(2131297796)
								.setNegativeButton("确定", null).setIcon(
										android.R.drawable.ic_menu_agenda);
						d.setMessage(sWarnTip);
						d.show();
						sWarnTip = "";
					}
				});
				forceSeatNo = null;
			}
		} else {
			super.netWorkError(event);
		}
	}

	/**
	 * Per-seat quantities come from mMoreEntrustMap, so initAmount must have run first; with an
	 * empty map nothing is sent.
	 */
	public void doSell(String ExchangeType, String code, String Amount,
			String price, String StockAccount) {
		this.exchangeType = ExchangeType;
		this.code = code;
		this.entrustAmount = Amount;
		this.entrustPrice = price;
		this.account = StockAccount;
		isMargin = WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession().isMarginType();
		sendTradePacketMore();
	}

	/**
	 * 按持仓席位拆分委托数量
	 */
	public void initAmount(String Amount) {
		initMoreEntrust(Amount);
	}

	/**
	 * True when the split spans more than one seat.
	 */
	public boolean isMutiply() {
		return mMoreEntrustMap.size() > 1;
	}

	/**
	 * 查询可卖数量
	 * 
	 * @param mHandler
	 * @param view
	 * @param code
	 * @param stockAccount
	 * @param exchangeType
	 * @param etstProp
	 * @param price
	 */
	public void querySellable(Handler mHandler, EntrusViewAction view,
			String code, String stockAccount, String exchangeType,
			String etstProp, String price) {
		// Cleared so that a new query does not keep seat amounts from an earlier stock.
		if (mChiCangSeatMap.size() > 0) {
			mChiCangSeatMap.clear();
		}
		entrustProp = etstProp;
		// With an empty code only entrustProp changes and no query is sent.
		if (!Tool.isTrimEmpty(code)) {
			setTextView(view);
			this.code = code;
			this.exchangeType = exchangeType;
			entrustPrice = price;
			account = stockAccount;
			entrustProp = etstProp;
			defaultHandler = mHandler;

			boolean isoption = WinnerApplication.getInstance()
					.getParamConfig().getConfigBoolean("trade_more_seat");
			if (isoption) {
				RequestAPI.querySellableStocks(isoption, this, code,
						stockAccount, isMargin, exchangeType, etstProp, price);
			} else {
				RequestAPI.querySellableStocks(isoption, defaultHandler, code,
						stockAccount, isMargin, exchangeType, etstProp, price);
			}
		}

	}

	// 发送多个请求
	private boolean sendTradePacketMore() {
		// Each entry is removed before sending and zero entries are skipped; returns true once one
		// order is sent. HashMap iteration leaves the seat order undefined.
		if (mMoreEntrustMap == null || mMoreEntrustMap.size() == 0)
			return false;
		Iterator<String> it = mMoreEntrustMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			BigDecimal iValue = mMoreEntrustMap.get(key);
			it.remove();
			if (iValue.signum() == 0) {
				continue;
			} else {
				sendTradePacket(key, iValue);
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends one order for seat key; its reply comes back to this handler.
	 */
	public void sendTradePacket(String key, BigDecimal iValue) {
		if (isMargin) {
			MarginEntrustConfirmPacket packet = new MarginEntrustConfirmPacket();
			packet.setExchangeType(exchangeType);
			packet.setStockCode(code);
			packet.setEntrustAmount(iValue.toString());
			packet.setEntrustPrice(entrustPrice);
			packet.setEntrustBs("2");
			packet.setEntrustProp(entrustProp);
			packet.setStockAccount(account);
			packet.setSeatNo(key);
			RequestAPI.sendJYrequest(packet, SellSeatHandler.this);
		} else {
			EntrustConfirmPacket packet = new EntrustConfirmPacket();
			packet.setExchangeType(exchangeType);
			packet.setStockCode(code);
			packet.setEntrustAmount(iValue.toString());
			packet.setEntrustPrice(entrustPrice);
			packet.setEntrustBs("2");
			packet.setStockAccount(account);
			packet.setEntrustProp(entrustProp);
			packet.setSeatNo(key);
			RequestAPI.sendJYrequest(packet, SellSeatHandler.this);
		}
	}

	/**
	 * Greedy split over other seats. Example: request 500, seats A=300 then B=400: after A, aa=300
	 * is below 500, so A=300; after B, aa=700 reaches 500, so B=500-700+400=200 and the loop
	 * stops. Amount must parse as a BigDecimal.
	 */
	private void initMoreEntrust(String Amount) {
		if (mMoreEntrustMap.size() > 0) {
			mMoreEntrustMap.clear();
		}
		BigDecimal cc = new BigDecimal(Amount);
		String currentSeat = WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession().getSeatNo(exchangeType, account);
		Iterator<String> it = mChiCangSeatMap.keySet().iterator();
		BigDecimal aa = new BigDecimal(0);
		while (it.hasNext()) {
			String key = it.next();
			if (key.equals(currentSeat) || key.equals("can_sell_count"))
				continue;
			BigDecimal iValue = mChiCangSeatMap.get(key);
			if (iValue.signum() == 0) {
				continue;
			} else {
				aa = aa.add(iValue);
				if (aa.compareTo(cc) >= 0) {
					// cc - aa + iValue is the part of the request this seat still has to cover.
					mMoreEntrustMap.put(key, cc.subtract(aa).add(iValue));
					break;
				}
				mMoreEntrustMap.put(key, iValue);
			}
		}

		// Any shortfall goes to the current seat, whose own holdings are not checked here.
		if (aa.compareTo(cc) < 0) {
			mMoreEntrustMap.put(currentSeat, cc.subtract(aa));
		}
	}

	/**
	 * Sets entrustProp before delegating, since the other overload does not touch it.
	 */
	public void doSell(String entrustProp, String exchangeType, String code,
			String amount, String price, String stockAccount) {
		this.entrustProp = entrustProp;
		doSell(exchangeType, code,amount, price, stockAccount);
	}

	public void setSuccessListener(SuccessListener listener) {
		successListener = listener;
	}

	public interface SuccessListener {
		public void success();
	}

}
