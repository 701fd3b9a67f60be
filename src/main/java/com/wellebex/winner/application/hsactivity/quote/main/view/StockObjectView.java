/*
 * Shows one security's quote header (name, code, latest price, change, open, previous close, high,
 * low, amount and a turnover-style figure) and keeps it current. setCodeInfo stores the stock,
 * picks its price format and sends a field-list request, and the reply comes back to handler. The
 * handler stores the quote snapshot and derives prevClose, handVolume and amountValue from it,
 * passes the snapshot to the kline view once one is attached, and sets dataReady when realtime
 * data arrives. setData posts all drawing onto the handler's thread. Pushes redraw only while
 * autoPush is true; showKlineInfo and setPressData turn it off to show a focused bar, and
 * refreshData or other press messages turn it back on and redraw from latestData.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockObjectView extends LinearLayout {

	private KlineView klineView;
	private Stock codeInfo;
	private DecimalFormat priceFormat;
	/**
	 * Guards latestData, which the handler and setAutoPushData write and refreshData and
	 * setPressData read.
	 */
	private final Object dataLock = new Object();
	private MarketSnapshot latestData;
	/**
	 * Starts at -1, and setData draws nothing while it is still -1, so no figure appears until a
	 * quote snapshot reply has set it.
	 */
	private float prevClose;
	/**
	 * Set by the handler from the quote snapshot and passed to formatTurnoverRatio in setData for
	 * securities that are neither amount-based nor futures.
	 */
	private float handVolume;
	/**
	 * Set by the handler from the quote snapshot and passed to formatTurnoverRatio in setData for
	 * amount-based securities.
	 */
	private float amountValue;

	private TextView stockName;
	private TextView stockCode;
	private TextView newPrice;
	private TextView upDownPercent;
	private TextView openPrice;
	private TextView handChange;
	private TextView prevClosePrice;
	private TextView highPrice;
	private TextView lowPrice;
	private TextView dealMoney;
	private TextView changeHandTitle;

	/**
	 * Becomes true only after the handler has matched realtime data or a snapshot to this
	 * security; until then pushes are stored but not drawn.
	 */
	private boolean dataReady;
	/**
	 * True while live data may redraw the header; false while a kline bar or pressed point is
	 * being shown.
	 */
	private boolean autoPush;

	/**
	 * Holds the latest matched quote snapshot until a kline view exists; whichever of setKlineView
	 * or the reply comes last delivers it.
	 */
	private MarketDataMessage pendingQuote;

	public StockObjectView(Context context) {
		super(context);
		this.latestData = null;
		this.prevClose = -1f;
		this.dataReady = false;
		this.autoPush = true;

		// Inflation must happen here, because every other method writes to the TextViews that
		// initViews looks up.
		initViews();
	}

	/**
	 * Returns the theme's red color when current is above previous, green when below, and the
	 * normal color when they are equal or either is zero or negative. For example, 10.50 against
	 * 10.20 gives red, and 10.50 against 0 gives normal.
	 */
	private int compareColor(float current, float previous) {
		int color = ResourceManager.getValueNormalColor();
		if (previous > 0 && current > 0) {
			int compare = Float.compare(current, previous);
			if (compare > 0) {
				color = ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
			} else if (compare < 0) {
				color = ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
			}
		}
		return color;
	}

	/**
	 * Maps two fixed ARGB values and StockColors.blackColor onto the theme's red, green and normal
	 * colors, so colors supplied by the kline side follow this view's theme; any other value
	 * passes through unchanged.
	 */
	private int mapColor(int raw) {
		if (raw == -2618344) {
			return ResourceManager.getColorValue("quote_object_stock_view_value_color_red");
		}
		if (raw == -15428076) {
			return ResourceManager.getColorValue("quote_object_stock_view_value_color_green");
		}
		if (raw == StockColors.blackColor) {
			return ResourceManager.getValueNormalColor();
		}
		return raw;
	}

	// Quote field ids requested for the given security
	private List<Byte> buildRequestFields(SecurityCode security) {
		// Seven base ids are always sent; the rest depend on the security's kind and code type.
		List<Byte> fields = new ArrayList<Byte>();
		fields.add(Byte.valueOf((byte) 2));
		fields.add(Byte.valueOf((byte) 72));
		fields.add(Byte.valueOf((byte) 8));
		fields.add(Byte.valueOf((byte) 41));
		fields.add(Byte.valueOf((byte) 1));
		fields.add(Byte.valueOf((byte) 77));
		fields.add(Byte.valueOf((byte) 117));

		// A null security gets only the seven base ids.
		if (security == null) {
			return fields;
		}

		// Kind 2 gets id 12 and every other kind gets id 14, one extra id in either case.
		if (security.getKind() == 2) {
			fields.add(Byte.valueOf((byte) 12));
		} else {
			fields.add(Byte.valueOf((byte) 14));
		}

		// The extended set takes precedence, and the code type 9729 set is tried only when it is
		// not chosen.
		if (StringUtils2.needsExtendedFields(security.getCodeType())) {
			byte[] extraFields = new byte[]{49, 50, 51, 47, 48, 46};
			for (int i = 0; i < extraFields.length; i++) {
				fields.add(Byte.valueOf(extraFields[i]));
			}
		} else if (security.getCodeType() == 9729) {
			fields.add(Byte.valueOf((byte) 6));
			fields.add(Byte.valueOf((byte) 120));
			fields.add(Byte.valueOf((byte) 40));
			fields.add(Byte.valueOf((byte) 31));
			fields.add(Byte.valueOf((byte) 41));
			fields.add(Byte.valueOf((byte) 17));
			fields.add(Byte.valueOf((byte) 121));
			fields.add(Byte.valueOf((byte) 44));
			fields.add(Byte.valueOf((byte) 42));
			fields.add(Byte.valueOf((byte) 18));
		}
		return fields;
	}

	/**
	 * Skips views that are null, because some title labels are looked up by id and may be absent
	 * from the layout.
	 */
	private void setTextColorSafe(TextView textView, int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	private void initViews() {
		// Inflating into this view is what lets the findViewById calls below resolve against this
		// view's own children.
		inflate(getContext(), R.layout.stock_object_view, this);

		changeHandTitle = (TextView) this.findViewById(R.id.kline_change_hand_title);
		stockName = (TextView) this.findViewById(R.id.stock_name);
		stockCode = (TextView) this.findViewById(R.id.stock_code);
		newPrice = (TextView) this.findViewById(R.id.new_price);
		upDownPercent = (TextView) this.findViewById(R.id.up_down_persent);
		openPrice = (TextView) this.findViewById(R.id.kline_open);
		prevClosePrice = (TextView) this.findViewById(R.id.kline_pre_close);
		highPrice = (TextView) this.findViewById(R.id.kline_high);
		lowPrice = (TextView) this.findViewById(R.id.kline_low);
		handChange = (TextView) this.findViewById(R.id.kline_change_hand);
		dealMoney = (TextView) this.findViewById(R.id.kline_deal_money);

		Button backBtn = (Button) this.findViewById(R.id.btn_back);
		// The cast assumes the view's context is an Activity; the click logs an analytics event
		// and then closes that Activity.
		backBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(getContext(), "quote_landscape_back_portrait_click_count");
				((Activity) getContext()).finish();
			}
		});
		backBtn.setBackground(ResourceManager.getDrawable("drawable_quote_object_stock_view_back_button"));

		// Name, code, amount, previous close and turnover values share the title color, while
		// their label views get the normal tab color below.
		int nameTitleColor = ResourceManager.getColorValue("stock_object_view_name_title_color");
		stockName.setTextColor(nameTitleColor);
		stockCode.setTextColor(nameTitleColor);
		dealMoney.setTextColor(nameTitleColor);
		prevClosePrice.setTextColor(nameTitleColor);
		handChange.setTextColor(nameTitleColor);

		setBackgroundColor(ResourceManager.getColorValue("bg_stock_object_view_color"));

		int valueNormalColor = ResourceManager.getColorValue("my_tab_text_color_normal");
		setTextColorSafe((TextView) findViewById(R.id.kline_open_title), valueNormalColor);
		setTextColorSafe(changeHandTitle, valueNormalColor);
		setTextColorSafe((TextView) findViewById(R.id.kline_high_title), valueNormalColor);
		setTextColorSafe((TextView) findViewById(R.id.kline_low_title), valueNormalColor);
		setTextColorSafe((TextView) findViewById(R.id.kline_pre_close_title), valueNormalColor);
		setTextColorSafe((TextView) findViewById(R.id.kline_deal_money_title), valueNormalColor);
	}

	private void requestQuote() {
		// Does nothing until a stock is set; the reply is handled by handler.
		if (codeInfo != null) {
			SecurityCode security = codeInfo.getSecurity();
			TradeRequestSender.sendOrderWithByteList(security, buildRequestFields(security), handler);
		}
	}

	private void pushPendingToKline() {
		// Needs both a kline view and a snapshot; clearing pendingQuote afterwards means each
		// snapshot is handed over only once.
		if (klineView != null && pendingQuote != null) {
			klineView.setStockInfo(codeInfo, pendingQuote);
			pendingQuote = null;
		}
	}

	private void setData(final MarketSnapshot data) {
		// Posting lets callers on any thread use this; codeInfo, prevClose and the formats are
		// read when the runnable runs, not when it is posted.
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Null data, no stock, or prevClose still at -1 leaves the current text as it is.
				if (codeInfo != null && data != null && -1f != prevClose) {
					float tempNew = data.getNewPrice();
					int newPriceColor = compareColor(tempNew, codeInfo.getReferencePrice());
					newPrice.setText(priceFormat.format(tempNew));
					newPrice.setTextColor(newPriceColor);

					// With a two-decimal price format, reference 10.00 and new price 10.50 give
					// "+0.50 +5.00%"; a falling price gets no "+" because the formatted negative
					// carries its own sign.
					String upDownPercentText = "0.00%";
					if (codeInfo.getReferencePrice() > 0 && tempNew != 0) {
						String prefix = "";
						if (tempNew - codeInfo.getReferencePrice() > 0) {
							prefix = "+";
						}
						upDownPercentText = prefix + priceFormat.format(tempNew - codeInfo.getReferencePrice()) + " " + "" + prefix
								+ CodeTable.twoDecimalFormat.format((tempNew - codeInfo.getReferencePrice()) * 100 / codeInfo.getReferencePrice()) + "%";
					}
					upDownPercent.setTextColor(newPriceColor);
					upDownPercent.setText(upDownPercentText);

					float openp = data.getOpenPrice();
					// An open price of zero or below leaves the previous open text in place.
					if (openp > 0) {
						openPrice.setText(priceFormat.format(openp));
						openPrice.setTextColor(compareColor(openp, prevClose));
					}

					prevClosePrice.setText(priceFormat.format(prevClose));

					highPrice.setText(data.formatHighPrice());
					highPrice.setTextColor(compareColor(data.getHighPrice(), prevClose));
					lowPrice.setText(data.formatLowPrice());
					lowPrice.setTextColor(compareColor(data.getLowPrice(), prevClose));
					dealMoney.setText(QuoteFormatter.formatAmount(data.getChangeRate()));
					// The last cell shows the turnover ratio from amountValue for amount-based
					// securities, the average buy price for futures, and otherwise the turnover
					// ratio from handVolume.
					if (StringUtils2.isAmountBased(codeInfo.getSecurity())) {
						handChange.setText(data.formatTurnoverRatio(amountValue));
					} else if (StringUtils2.isFutures(codeInfo.getCodeType())) {
						handChange.setText(data.formatAvgBuyPrice());
					} else {
						handChange.setText(data.formatTurnoverRatio(handVolume));
					}
				}
			}
		});
	}

	private void setFenshiFoucusData(Bundle bundle) {

	}

	private void setKlineFoucusData(Bundle bundle) {
		// A null bundle changes nothing; the values are already formatted strings, and only their
		// colors go through mapColor.
		if (null != bundle) {
			openPrice.setText(bundle.getString("openPrice"));
			openPrice.setTextColor(mapColor(bundle.getInt("openPriceColor")));
			prevClosePrice.setText(bundle.getString("prevClosePrice"));
			highPrice.setText(bundle.getString("maxPrice"));
			highPrice.setTextColor(mapColor(bundle.getInt("maxPriceColor")));
			lowPrice.setText(bundle.getString("minPrice"));
			lowPrice.setTextColor(mapColor(bundle.getInt("minPriceColor")));
			newPrice.setText("" + bundle.getString("closePrice"));
			newPrice.setTextColor(mapColor(bundle.getInt("closePriceColor")));
			upDownPercent.setText(bundle.getString("rangeamount") + " " + bundle.getString("range"));
			upDownPercent.setTextColor(mapColor(bundle.getInt("rangeColor")));
			dealMoney.setText(bundle.getString("money"));
			handChange.setText(bundle.getString("hand"));
		}
	}

	/**
	 * Turns live updates back on and redraws at once from the latest stored data.
	 */
	public void refreshData() {
		autoPush = true;
		// The lock only covers reading latestData for posting; the runnable later draws the object
		// captured here.
		synchronized (dataLock) {
			setData(latestData);
		}
	}

	public void showKlineInfo(QuoteSnapshot bean) {
		// Cleared even when bean is null, so live pushes stop overwriting the header while a bar
		// is focused.
		autoPush = false;
		if (bean != null) {
			openPrice.setText(bean.getOpenPriceText());
			openPrice.setTextColor(mapColor(bean.getOpenPriceColor()));
			// In this mode the previous-close cell shows the bar's average price text.
			prevClosePrice.setText(bean.getAveragePriceText());
			highPrice.setText(bean.getHighPriceText());
			highPrice.setTextColor(mapColor(bean.getHighPriceColor()));
			lowPrice.setText(bean.getLowPriceText());
			lowPrice.setTextColor(mapColor(bean.getLowPriceColor()));

			newPrice.setText(bean.getClosePriceText());
			newPrice.setTextColor(mapColor(bean.getClosePriceColor()));
			upDownPercent.setText(bean.getChangeText() + " " + bean.getChangeRateText());
			upDownPercent.setTextColor(mapColor(bean.getChangeColor()));
			dealMoney.setText(bean.getAmountText());
			handChange.setText(bean.getTurnoverRateText());
		}

	}

	public void setAutoPushData(MainPushData data) {
		// Needs codeInfo to be set, since its security is read first; pushes for other securities
		// are ignored.
		if (data != null && data.containsCode(codeInfo.getSecurity())) {
			synchronized (dataLock) {
				latestData = data;
			}

			// The data is stored even when not drawn, so a later refreshData or setPressData shows
			// it.
			if (dataReady && autoPush) {
				setData(data);
			}
		}
	}

	public void setCodeInfo(Stock stock) {
		// A null stock is ignored; each non-null call sets a new price format and sends a new
		// request.
		if (stock != null) {
			codeInfo = stock;
			stockName.setText(codeInfo.getName());
			stockCode.setText(codeInfo.getCode());
			if (codeInfo != null) {
				// For futures, the turnover label is retitled, matching the average buy price that
				// setData shows there.
				if (StringUtils2.isFutures(codeInfo.getCodeType())) {
					changeHandTitle.setText("昨结");
				}
			}
			priceFormat = CodeTable.getFormat(codeInfo.getSecurity());
			requestQuote();
		}
	}

	public void setKlineView(KlineView klineView) {
		// Delivers any snapshot that arrived before the kline view was attached.
		this.klineView = klineView;
		pushPendingToKline();
	}

	public Handler handler = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage event = (ResponseMessage) msg.obj;
				// Only function id 36862 is handled; its body is a combined packet whose
				// sub-packets are parsed one by one and matched to this stock by security.
				switch (event.getFunctionId()) {
					case 36862:
						CombinedPacket pack = new CombinedPacket(event.getMessageBody());
						if (pack.getUnpacked() != null) {
							int packetCount = pack.getSubPacketCount();
							for (int i = 0; i < packetCount; i++) {
								BasePacket bp = MessageFactory.parse(pack.getSubPacket(i));
								if (bp instanceof MarketDataMessage) {
									MarketDataMessage quote = (MarketDataMessage) bp;

									// The snapshot must carry a packet and select this security,
									// so data for other securities in the same reply is skipped.
									if ((quote.getPacket() != null) && (quote.selectKey(codeInfo.getSecurity()))) {
										pendingQuote = quote;
										codeInfo.setName(pendingQuote.getName());
										if (codeInfo.getSecurity().getKind() == 2) {
											// Scaled by 10000; for kind 2 the value comes from
											// getBid1, otherwise from getAsk1.
											handVolume = pendingQuote.getBid1() * 10000;
										} else {
											handVolume = pendingQuote.getAsk1() * 10000;
										}
										amountValue = pendingQuote.getBid2() * 10000;
										// On market 8192 amountValue is scaled by a further 100
										// and handVolume takes the same value; for example, a
										// getBid2 of 1.5 gives 15000 and then 1500000.
										if (codeInfo.getSecurity().getMarket() == 8192) {
											amountValue = amountValue * 100;
											handVolume = amountValue;
										}
										// Stored on the stock too, so later realtime packets and
										// other users of the stock see the same value.
										prevClose = pendingQuote.getChangeRate();
										codeInfo.setPrevClose(prevClose);

										if (StringUtils2.isFutures(codeInfo.getCodeType())) {
											codeInfo.setSettlePrice(pendingQuote.getAveragePrice());
										}

										pushPendingToKline();
									}
								} else if (bp instanceof RealtimeDataCompact) {
									RealtimeDataCompact data = (RealtimeDataCompact) bp;
									if (data.getPacket() != null && data.loadSecurity(codeInfo.getSecurity())) {
										if (StringUtils2.isFutures(codeInfo.getCodeType())) {
											// For futures, prevClose is reloaded from the stock
											// before being written back.
											prevClose = codeInfo.getPrevClose();
										}
										codeInfo.setPrevClose(prevClose);
										// The change ratio is cleared on every realtime packet for
										// this security.
										codeInfo.setChangeRatio(null);
										dataReady = true;
										synchronized (dataLock) {
											latestData = data;
										}
										setData(data);
									}
								} else if (bp instanceof MarketSnapshot) {
									MarketSnapshot data = (MarketSnapshot) bp;
									if (data.getPacket() != null && data.loadSecurity(codeInfo.getSecurity())) {
										dataReady = true;
										synchronized (dataLock) {
											latestData = data;
										}
										codeInfo.setPrevClose(prevClose);
										setData(data);
									}
								}
							}
						}
						break;
				}
			}
		}

		@Override
		public void onComplete() {
		}
	};

	public void setPressData(Message msg) {
		// Codes 987 and 9997 pause live updates and hand the message bundle to the focus handlers;
		// any other code resumes live updates and redraws from latestData.
		if (msg.what == 987) {
			autoPush = false;
			setFenshiFoucusData(msg.getData());
		} else if (msg.what == 9997) {
			autoPush = false;
			setKlineFoucusData(msg.getData());
		} else {
			autoPush = true;
			synchronized (dataLock) {
				setData(latestData);
			}
		}
	}
}
