/*
 * Fetches a ranked security list for one MarketConfig and delivers it as QuoteItem2 objects.
 * startRequest sends the request through TradeRequestSender and stores its id in requestId, which
 * responseHandler uses to drop all but the latest reply. A matching reply is parsed as a TimerTask
 * on HsMainActivity.scheduler. The list is reordered by updateItems when the config is named
 * "股指期货". It is then posted to getHandler() as message 1 with the list as obj, and onComplete
 * posts an empty message -1.
 */
package com.cylelor.market.quote;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.PercentUtils;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
 * 请求证券列表行情, 并解析成QuoteItem2 list.
 */
public class QuoteTaskList extends MarketDataProvider {

	private int requestId;

	public QuoteTaskList(MarketConfig config) {
		super(config);
	}

	private int sendRequest(final MarketConfig config) {

		// 请求的行情字段
		byte[] fields = {1, 49, 2, 77, 50, 51, 14, 12, 3, 93, 72, 8};
		// Without config values the sort direction defaults to 1 and the sequence id to 10057. The
		// request starts at offset 0 and asks for config.getRequestCount() rows.
		byte order = config.getUpDown() != null ? config.getUpDown().byteValue() : 1;

		int sequenceId = config.getSequenceId() != null ? config.getSequenceId().intValue() : 10057;

		requestId = TradeRequestSender.sendSecuListRequest(config.getMarketType(), (short) 0, config.getRequestCount().shortValue(),
				sequenceId, order, fields, null, responseHandler);
		return requestId;
	}

	private Handler responseHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
			if (getHandler() != null) {
				getHandler().sendEmptyMessage(-1);
			}
		}

		@Override
		public void handleResult(Message msg) {
			if (msg.obj == null) {
				return;
			}
			final ResponseMessage response = ResponseMessage.class.cast(msg.obj);
			// requestId holds only the newest request, so replies to earlier requests are dropped
			// instead of overwriting newer data.
			if (requestId != response.getRequestId()) {
				return;
			}
			// Parsing runs on the scheduler and the result returns through the handler's message
			// queue; nothing is posted when getHandler() is null.
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					DdxQuery2 query = new DdxQuery2(response.getBody());
					List<QuoteItem2> items = parseItems(query);
					if ("股指期货".equals(config.getName())) {
						items = updateItems(items);
					}
					Handler handler = getHandler();
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(1, items));
					}
				}

				/**
				 * 将从交易请求收到的数据, 解析成QuoteItem2 list.
				 */
				private List<QuoteItem2> parseItems(DdxQuery2 query) {
					// A null query yields an empty immutable list. For each record, seek moves the
					// cursor so getString and getCurrentEntry read record i.
					List<QuoteItem2> items = query == null ? Collections.<QuoteItem2> emptyList() : new ArrayList<QuoteItem2>();
					for (int i = 0; query != null && i < query.getRecordCount(); i++) {
						query.seek(i);
						QuoteItem2 item = parseItem(query);
						items.add(item);
					}
					return items;
				}

				/**
				 * 解析每一条数据记录, 转化为QuoteItem2.
				 */
				private QuoteItem2 parseItem(DdxQuery2 query) {
					QuoteItem2 item = new QuoteItem2();
					item.setName(query.getString((byte) 1));
					// The contract must be set before getCodeType is read below, and it also
					// selects the item's number format.
					item.setContract(query.getCurrentEntry());
					item.setTurnover(parseTurnover(query));
					item.setRatio(parseRatio(query));
					item.setRemark(parseRemark(query));
					item.setHint(parseHint(query));
					item.setAmount(parseAmount(query));
					// Raw prices are divided by the code type's StockLevel.category, or by 1000
					// when CodeTable has no entry, so raw "12345" becomes 12.345. Missing price
					// fields leave the item's 0 defaults.
					int deno = 1000;
					StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(item.getCodeType());
					if (null != stockLevel) {
						deno = stockLevel.category;
					}
					String closePrice = query.getString((byte) 2);
					if (closePrice != null) {
						item.setPrevClose(Float.valueOf(closePrice) / deno);
					}

					String settlePrice = query.getString((byte) 77);
					if (settlePrice != null) {
						item.setPrevSettle(Float.valueOf(settlePrice) / deno);
					}
					String currPrice = query.getString((byte) 49);
					if (currPrice != null) {
						item.setPrice(Float.valueOf(currPrice) / deno);
					}
					return item;
				}

				/**
				 * 获取当前成交金额.
				 */
				private Double parseAmount(DdxQuery2 query) {
					Double amount = null;
					String amountS = query.getString((byte) 51);
					if (amountS != null) {
						amount = Double.valueOf(amountS);
						SecurityCode contract = query.getCurrentEntry();
						// For kind 0 contracts in market 4096 the amount is multiplied by 100, so
						// 1234.5 becomes 123450. A missing field gives null.
						if (contract.getKind() == 0 && contract.getMarket() == 4096) {
							amount *= 100;
						}
					}
					return amount;
				}

				/**
				 * 获取涨跌百分比.
				 */
				private String parseRemark(DdxQuery2 query) {
					// The remark is the label PercentUtils builds from the latest price and the
					// turnover value, which is already multiplied by 10000.
					return PercentUtils.createPercentInfo(parseLatestPrice(query), parseTurnover(query)).label;
				}

				/**
				 * 获得最近的成交价格
				 */
				private float parseLatestPrice(DdxQuery2 query) {
					float lastPrice = 0;
					String priceS = query.getString((byte) 50);
					if (priceS != null) {
						lastPrice = Float.valueOf(priceS);
						SecurityCode contract = query.getCurrentEntry();
						// For kind 0 contracts outside market 8192, parseScale also multiplies the
						// scale by 100, so the two factors cancel in parseReferencePrice.
						if (contract.getKind() == 0 && contract.getMarket() != 8192) {
							lastPrice *= 100;
						}
					}
					return lastPrice;
				}

				/**
				 * 获取当前换手率.
				 */
				private float parseTurnover(DdxQuery2 query) {
					SecurityCode contract = query.getCurrentEntry();
					float turnover = 0;
					// The source field depends on the contract: kind 2 reads one field, percent
					// code types read another multiplied by 100, and all others read a third. A
					// missing field gives 0.
					if (contract.getKind() == 2) {
						String turnoverS = query.getString((byte) 12);
						if (turnoverS != null) {
							turnover = Float.valueOf(turnoverS);
						}
					} else if (StringUtils2.isPercentType(contract.getCodeType())) {
						String value = query.getString((byte) 8);
						if (null != value)
							turnover = 100f * Float.valueOf(value);
					} else {
						String turnoverS = query.getString((byte) 14);
						if (turnoverS != null) {
							turnover = Float.valueOf(turnoverS);
						}
					}
					// Every branch is scaled by 10000, so a percent-type raw value "0.5" becomes
					// 50 and then 500000.
					return turnover * 10000;
				}

				/**
				 * 获取预估信息.
				 */
				private String parseHint(DdxQuery2 query) {
					float ratio = parseRatio(query);
					float price = parseReferencePrice(query);
					int count = parseCount(query);
					SecurityCode contract = query.getCurrentEntry();
					return PercentUtils.createEstimateInfo(ratio, price, count, contract).label;
				}

				/**
				 * 获取委比.
				 */
				private float parseRatio(DdxQuery2 query) {
					String ratioS = query.getString((byte) 3);
					// Missing or empty text counts as 0; other non-numeric text throws
					// NumberFormatException.
					return !TextUtils.isEmpty(ratioS) ? Float.valueOf(ratioS) : 0;
				}

				/**
				 * 获取参考价格: 最新价, 非百分比类型时除以缩放基数.
				 */
				private float parseReferencePrice(DdxQuery2 query) {
					float price = 0;
					SecurityCode contract = query.getCurrentEntry();
					if (null != contract) {
						// Percent code types use the latest price as read, and others divide it by
						// parseScale. Example: a kind 0 contract outside market 8192 with raw
						// "1234" gets 123400, and a scale field of "1000" becomes 100000, which
						// gives 1.234.
						if (StringUtils2.isPercentType(contract.getCodeType())) {
							price = parseLatestPrice(query);
						} else {
							price = parseLatestPrice(query) / parseScale(query);
						}
					}
					return price;
				}

				/**
				 * 获取数量.
				 */
				private int parseCount(DdxQuery2 query) {
					String countS = query.getString((byte) 93);
					return !TextUtils.isEmpty(countS) ? Integer.valueOf(countS) : 0;
				}

				/**
				 * 从返回结果获取缩放基数.
				 */
				private int parseScale(DdxQuery2 query) {
					int scale = 1;
					SecurityCode contract = query.getCurrentEntry();
					// The scale field is read only outside market 8192 or for code type 9729;
					// otherwise the scale stays 1.
					if (contract.getMarket() != 8192
							|| contract.getCodeType() == 9729) {
						String priceRatio = query.getString((byte) 72);
						if (priceRatio != null) {
							scale = Integer.valueOf(priceRatio);
							// A zero or negative scale becomes 1, so parseReferencePrice never
							// divides by zero.
							if (scale <= 0)
								scale = 1;
							if (contract.getKind() == 0) {
								scale *= 100;
							}
						}
					}
					return scale;
				}
			};
			HsMainActivity.scheduler.execute(task);
		}
	};

	/**
	 * 期指需要差异化处理 展示顺序为：当年（次年）IF、IH、IC合约各取前两个, 然后IF0001、IH0001、IC0001
	 */
	private List<QuoteItem2> updateItems(List<QuoteItem2> updateItems) {
		List<QuoteItem2> tempLists = new ArrayList<QuoteItem2>();
		QuoteItem2 item_IF0001 = null;
		QuoteItem2 item_IH0001 = null;
		QuoteItem2 item_IC0001 = null;
		List<QuoteItem2> secondLists_IF = new ArrayList<QuoteItem2>();
		List<QuoteItem2> secondLists_IH = new ArrayList<QuoteItem2>();
		List<QuoteItem2> secondLists_IC = new ArrayList<QuoteItem2>();
		// 获取年份
		Calendar c = Calendar.getInstance();
		String thisYear = String.valueOf(c.get(Calendar.YEAR)).substring(2);
		String nextYear = String.valueOf(c.get(Calendar.YEAR) + 1).substring(2);
		// Each "0001" code keeps only its last match. Other codes go into buckets by prefix
		// followed by this or next year's last two digits, and codes that fit no bucket are
		// dropped.
		for (QuoteItem2 items : updateItems) {
			String code = items.getCode();
			if (code.contains("IF0001")) {
				item_IF0001 = items;
			} else if (code.contains("IH0001")) {
				item_IH0001 = items;
			} else if (code.contains("IC0001")) {
				item_IC0001 = items;
			} else {
				if (code.contains("IF" + thisYear) || code.contains("IF" + nextYear)) {
					secondLists_IF.add(items);
				} else if (code.contains("IH" + thisYear) || code.contains("IH" + nextYear)) {
					secondLists_IH.add(items);
				} else if (code.contains("IC" + thisYear) || code.contains("IC" + nextYear)) {
					secondLists_IC.add(items);
				}
			}
		}
		// Buckets sort by code string, so each prefix contributes its two lowest codes.
		Collections.sort(secondLists_IF, codeComparator);
		Collections.sort(secondLists_IH, codeComparator);
		Collections.sort(secondLists_IC, codeComparator);

		// The output takes the first of IF, IH and IC, then the second of each, then the three
		// 0001 items, for at most nine rows. Absent entries are skipped.
		addIfPresent(tempLists, getItemAt(secondLists_IF, 0));
		addIfPresent(tempLists, getItemAt(secondLists_IH, 0));
		addIfPresent(tempLists, getItemAt(secondLists_IC, 0));
		addIfPresent(tempLists, getItemAt(secondLists_IF, 1));
		addIfPresent(tempLists, getItemAt(secondLists_IH, 1));
		addIfPresent(tempLists, getItemAt(secondLists_IC, 1));
		addIfPresent(tempLists, item_IF0001);
		addIfPresent(tempLists, item_IH0001);
		addIfPresent(tempLists, item_IC0001);

		return tempLists;
	}

	private Comparator<QuoteItem2> codeComparator = new Comparator<QuoteItem2>() {

		public int compare(QuoteItem2 o1, QuoteItem2 o2) {
			// Null items or contracts compare as equal, so the stable sort leaves their relative
			// order unchanged.
			if (o1 == null || o2 == null || o1.getContract() == null || o2.getContract() == null) {
				return 0;
			}
			return o1.getContract().getCode().compareTo(o2.getContract().getCode());
		}
	};

	private void addIfPresent(List<QuoteItem2> containers, QuoteItem2 item) {
		if (item != null) {
			containers.add(item);
		}
	}

	private QuoteItem2 getItemAt(List<QuoteItem2> items, int i) {
		return items != null && i < items.size() ? items.get(i) : null;
	}

	@Override
	protected void startRequest() {
		// Sends a fresh request, and its id replaces the previous one so late replies to older
		// requests are ignored.
		requestId = sendRequest(config);
	}

}
