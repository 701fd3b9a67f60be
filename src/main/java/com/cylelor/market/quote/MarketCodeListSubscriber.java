/*
 * Fills a market list in two round trips. startRequest sends a code-list request, the reply gives
 * a table of security codes, and updateItems sends a quote request for those codes. On the
 * scheduler thread, the quote reply is combined with the saved code table into MarketStockItem
 * rows, which go to the base class handler as message 1. Request ids are stored so that replies
 * with another id are ignored, and the completion callback posts message -1, which the base class
 * reports as an error.
 */
package com.cylelor.market.quote;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.report.HistoryRequestB;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MarketCodeListSubscriber extends MarketDataProvider {
	private int codeListRequestId;
	private int quoteRequestId;
	/**
	 * Table from the latest code-list reply. The quote step reads names, codes and ratios from it,
	 * so it must be set before the quote reply is handled.
	 */
	private HistoryRequestB quoteResult;

	private Handler responseHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
			Handler handler = getHandler();
			if (handler != null) {
				handler.sendEmptyMessage(-1);
			}
		}

		@Override
		public void handleResult(Message message) {
			if (message.obj != null) {
				final ResponseMessage response = (ResponseMessage) message.obj;
				switch (response.getFunctionId()) {
					// Code-list reply: only the one matching the last sent id is used. Each row's
					// contract code is collected in row order and then requested for quotes.
					case 5018:
						if (codeListRequestId == response.getRequestId()) {
							final List<SecurityCode> codeInfos = new ArrayList<SecurityCode>();
							quoteResult = new HistoryRequestB(response.getBody());
							for (int i = 0; i < quoteResult.getRowCount(); i++) {
								quoteResult.setIndex(i);
								codeInfos.add((SecurityCode) quoteResult.getValue((byte) 108));
							}
							updateItems(codeInfos);
						}
						break;
					case 1039:
						if (quoteRequestId == response.getRequestId()) {
							// Captures the current table reference so the background task keeps
							// using it even if a newer code-list reply replaces the field.
							final HistoryRequestB rows = quoteResult;
							Runnable task = new Runnable() {
								@Override
								public void run() {
									HistoryRequestB quoteResult = rows;
									MarketDataMessage pushData = new MarketDataMessage(response.getBody());
									List<QuoteItem2> result = new ArrayList<QuoteItem2>();
									for (int i = 0; i < quoteResult.getRowCount(); i++) {
										quoteResult.setIndex(i);
										MarketStockItem item = new MarketStockItem();
										item.setName2(quoteResult.getString((byte) 113));
										String ratio = quoteResult.getString((byte) 112);
										// A missing ratio is treated as "0" so that parseFloat is
										// not handed null.
										if (ratio == null) ratio = "0";
										item.setRatio2(Float.parseFloat(ratio));
										item.setName(quoteResult.getString((byte) 116));
										SecurityCode code = new SecurityCode(quoteResult.getString((byte) 114), quoteResult.getSecurity().getCodeType());
										item.setStockCode(code);
										SecurityCode codeInfo = (SecurityCode) quoteResult.getValue((byte) 108);
										item.setContract(codeInfo);
										// Price fields are set only when the quote message holds
										// data for this contract; other rows keep their defaults.
										if (pushData.selectKey(codeInfo)) {
											item.setPrice(pushData.getLatestPrice());
											item.setPrevClose(pushData.getChangeRate());
										}
										result.add(item);
									}
									Handler handler = getHandler();
									if (handler != null) {
										handler.sendMessage(handler.obtainMessage(1, result));
									}
								}
							};
							// Rows are built off the response handler, and the finished list comes
							// back through the base handler.
							HsMainActivity.scheduler.execute(task);
						}
						break;
					default:
				}
			}
		}
	};

	public MarketCodeListSubscriber(MarketConfig config) {
		super(config);
	}

	/*
	 * 发送代码列表请求
	 */
	private int sendCodeListRequest(MarketConfig config) {
		// Fields requested for each row; the quote step reads several of them back by these same
		// byte keys.
		byte[] fields = {113, 112, 116, 108, 110, 115, 114};
		SecurityCode codeInfo = new SecurityCode("", config.getMarketType());
		// When the config gives no upDown or sequenceId, fixed defaults are sent instead.
		byte upDown = config.getUpDown() != null ? config.getUpDown().byteValue() : 1;
		int sequenceId = config.getSequenceId() != null ? config.getSequenceId().intValue() : 10057;
		return codeListRequestId = TradeRequestSender.sendSecuOptionalRequest(config.getMarketType(), (short) 0, config.getRequestCount(), sequenceId, upDown, fields, codeInfo, responseHandler);
	}

	private void updateItems(List<SecurityCode> codeInfos) {
		// Fields requested in the follow-up quote request for the collected codes.
		byte[] fields = {49, 2};
		quoteRequestId = WinnerApplication.getInstance().getTradeMacs().sendRequest(codeInfos, fields, responseHandler);
	}

	@Override
	protected void startRequest() {
		codeListRequestId = sendCodeListRequest(config);
	}
}
