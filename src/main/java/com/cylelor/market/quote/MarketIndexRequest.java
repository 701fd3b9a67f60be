/*
 * Loads an index list in one request. startRequest sends a query built from the config, and the
 * matching reply is parsed on the scheduler thread into QuoteItem2 entries, which go back to the
 * base class handler as message 1. Replies with another request id are dropped, and the completion
 * callback posts message -1 so the base class reports an error.
 */
package com.cylelor.market.quote;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class MarketIndexRequest extends MarketDataProvider {
	private int requestId;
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
				// Only the reply to the most recent request is processed.
				if (requestId!=response.getRequestId()) return;
				TimerTask task = new TimerTask() {
					private List<QuoteItem2> parseItems(DdxQuery2 queryResult) {
						List<QuoteItem2> result;
						if (queryResult == null){result = Collections.emptyList();}else{
						result = new ArrayList<QuoteItem2>();
						for (int i = 0; i < queryResult.getRowCount(); i++) {
							queryResult.setIndex(i);
							result.add(parseItem(queryResult));
						}}
						return result;
					}

					private QuoteItem2 parseItem(DdxQuery2 queryResult) {
						QuoteItem2 item = new QuoteItem2();
						item.setName(queryResult.getString((byte) 1));
						SecurityCode codeInfo = queryResult.getCurrentEntry();
						item.setContract(codeInfo);
						StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(item.getCodeType());
						// Raw values are integers scaled by the category of the code type, or by
						// 1000 when the code table has no entry, so "12345" becomes 12.345.
						short multiple = stockLevel != null ? stockLevel.category : 1000;
						String prevClose = queryResult.getString((byte) 2);
						// A missing string leaves the field unset; non-numeric text makes
						// Float.valueOf throw.
						if (prevClose != null) item.setPrevClose(Float.valueOf(prevClose) / multiple);
						String quote = queryResult.getString((byte) 49);
						if (quote != null) item.setPrice(Float.valueOf(quote) / multiple);
						return item;
					}

					@Override
					public void run() {
						short protocolType = DtkConfig.getInstance().getProtocolType();
						// The protocol type is a global setting; it is switched only while
						// DdxQuery2 decodes the body and is restored straight after.
						DtkConfig.getInstance().setProtocolType((short) 64);
						DdxQuery2 queryResult = new DdxQuery2(response.getBody(), 5021);
						DtkConfig.getInstance().setProtocolType(protocolType);
						// A null result gives an empty list, so the handler still receives a list.
						List<QuoteItem2> result = parseItems(queryResult);
						Handler handler = getHandler();
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(1, result));
						}
					}
				};
				HsMainActivity.scheduler.execute(task);
			}
		}
	};

	public MarketIndexRequest(MarketConfig config) {
		super(config);
	}

	/*
	 * 发送指数列表请求
	 */
	private int sendIndexRequest(MarketConfig config) {
		byte[] fields = {1, 49, 2};
		int sequenceId = config.getSequenceId() != null ? config.getSequenceId().intValue() : 10057;
		// The configured or default sequence id is passed through CodeMapper before sending.
		sequenceId = CodeMapper.convertCode(sequenceId);
		byte upDown = config.getUpDown() != null ? config.getUpDown().byteValue() : 1;
		// Precondition: the config must have request_count (or count), marker and market_type,
		// because they are unboxed here.
		short requestCount = config.getRequestCount();
		long marker = config.getMarker();
		List<Short> types = new ArrayList<>();
		// Only the low 16 bits of a combined market type are sent, as a one-element list.
		types.add(Short.valueOf(config.getMarketType().shortValue()));
		return requestId = TradeRequestSender.sendRequestWithShortList(fields, (short)0, requestCount, sequenceId, upDown, marker, types, responseHandler);
	}

	@Override
	protected void startRequest() {
		requestId = sendIndexRequest(config);
	}
}
