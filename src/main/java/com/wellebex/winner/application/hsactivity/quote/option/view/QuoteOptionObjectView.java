/*
 * Shows one underlying security's name, code, last price, change and change ratio above an option
 * chain, and keeps them live. setCodeInfo stores the security, picks its price format and sends
 * one request. The handler processes the reply, sets referencePrice and priceUnit, and sets
 * hasQuote. Later prices come through pushListener, or through onQuotePush once register has been
 * called. Every path ends in updateViews, which posts the drawing to handler; setCodeInfo must run
 * before register or any touch, since both read codeInfo.
 */
package com.wellebex.winner.application.hsactivity.quote.option.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TradeRecordHistory;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColors;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteOptionObjectView extends LinearLayout implements QuoteListener {

	private Stock codeInfo;

	private TextView nameView;

	private TextView codeView;

	private TextView priceView;

	private TextView riseValueView;

	private TextView riseRatioView;

	/**
	 * Stays -1 until the request reply arrives; updateViews draws nothing while it is -1, so
	 * prices pushed earlier are dropped.
	 */
	private float referencePrice = -1;

	private boolean hasQuote = false;

	private DecimalFormat priceFormat;

	/**
	 * Divisor that turns raw prices from the reply into displayed prices; kept as it was when the
	 * reply carries an amount of 0.
	 */
	private int priceUnit = 1000;

	/**
	 * Gets each security passed to setCodeInfo and is returned by getCodeInfos as part of
	 * QuoteListener.
	 */
	private List<SecurityCode> codeInfos;

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}

	public QuoteOptionObjectView(Context context) {
		super(context);
		initViews();
	}

	public QuoteOptionObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private MessageListener pushListener = new MessageListener() {
		@Override
		public void onMessage(ResponseMessage msg) {
			// Only messages with function id 101 are read, and only after the reply has set
			// hasQuote; a push for another security fails loadSecurity and is ignored.
			if (msg.getFunctionId() == 101 && hasQuote) {
				MainPushData data = new MainPushData(msg.getMessageBody());
				if (data.loadSecurity(codeInfo.getSecurity())) {
					float newPrice = data.getNewPrice();
					updateViews(null, newPrice, referencePrice);
				}
			}
		}
	};

	private Handler handler = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			// Replies with any other function id are ignored.
			if (1039 == responseMessage.getFunctionId()) {
				TradeRecordHistory recordHistory = new TradeRecordHistory(responseMessage.getMessageBody());
				// The record must hold the security this view shows; otherwise nothing changes and
				// hasQuote stays false.
				if (recordHistory.getRecordData() != null && recordHistory.selectRecord(codeInfo.getSecurity())) {
					StockInfo2 stockinfo = (StockInfo2) recordHistory.getRecordAt((byte) 117);
					if (stockinfo.getAmount() != 0) {
						priceUnit = stockinfo.getAmount();
					}
					// Each raw field is divided by priceUnit, for example 12345 with priceUnit
					// 1000 gives 12.345; the field read as 1 becomes the displayed name.
					float newPrice = Float.parseFloat(recordHistory.getRecordAt((byte) 49).toString()) / priceUnit;
					referencePrice = Float.parseFloat(recordHistory.getRecordAt((byte) 2).toString()) / priceUnit;
					hasQuote = true;
					updateViews(recordHistory.getRecordAt((byte) 1).toString(), newPrice, referencePrice);
				}
			}
		}

		@Override
		public void onComplete() {

		}

	};

	private void updateViews(String name, float newPrice, float referencePrice) {
		// Drawing is posted to handler, so every caller, push callbacks included, changes the
		// views on that handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (referencePrice != -1) {
					if (!TextUtils.isEmpty(name)) {
						nameView.setText(name);
					}
					String price = priceFormat.format(newPrice);
					int color = StockColors.getCompareColor(newPrice, referencePrice);
					priceView.setText(price);
					priceView.setTextColor(color);
					String rise = "0.00";
					// A new price of 0 shows a change of 0.00 instead of minus the reference
					// price.
					if (newPrice != 0) {
						rise = priceFormat.format(newPrice - referencePrice);
					}
					riseValueView.setText(rise);
					riseValueView.setTextColor(color);
					String ratio = "";
					// No ratio is shown when the reference price is near zero or the price is 0.
					// For example, 10.5 against 10 gives 0.5 * 100 / 10 = +5.00%; a fall already
					// carries its minus sign, so only gains get a plus.
					if (!SeriesStatistics.isNearZero(referencePrice) && newPrice != 0) {
						if (newPrice - referencePrice > 0) {
							ratio = "+" + CodeTable.twoDecimalFormat.format((newPrice - referencePrice) * 100 / referencePrice) + "%";
						} else {
							ratio = CodeTable.twoDecimalFormat.format((newPrice - referencePrice) * 100 / referencePrice) + "%";
						}
					}
					riseRatioView.setText(ratio);
					riseRatioView.setTextColor(color);
				}
			}
		});
	}

	/**
	 * Runs from both constructors, so the text views exist before setCodeInfo writes to codeView.
	 */
	private void initViews() {
		codeInfos = new ArrayList<SecurityCode>();
		inflate(getContext(), R.layout.stock_option_object_view, this);
		getChildAt(0).setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		nameView = (TextView) findViewById(R.id.object_name);
		codeView = (TextView) findViewById(R.id.object_code);
		priceView = (TextView) findViewById(R.id.object_new_price);
		riseValueView = (TextView) findViewById(R.id.object_rise_value);
		riseRatioView = (TextView) findViewById(R.id.object_rise_ratio);
	}

	private void requestQuote() {
		ArrayList<SecurityCode> codes = new ArrayList<SecurityCode>();
		codes.add(codeInfo.getSecurity());
		// Asks for the four fields that handleResult reads; handler gets the reply and
		// pushListener gets later pushes for the list.
		TradeRequestSender.sendSecuListWithCallback(codes, new byte[] { (byte) 49, (byte) 1, (byte) 2, (byte) 117 }, handler, pushListener);
	}

	public void register() {
		QuotePushManager.registerListener(this);
	}

	@Override
	public void onQuotePush(MainPushData data) {
		// Unlike pushListener this does not check hasQuote, but updateViews still draws nothing
		// until referencePrice is set.
		if (data.loadSecurity(codeInfo.getSecurity())) {
			float newPrice = data.getNewPrice();
			updateViews(null, newPrice, referencePrice);
		}
	}

	public void unregister() {
		QuotePushManager.unregisterListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Opens the detail screen on touch down; the event is still passed on to the
			// superclass.
			ActivityNavigator.openStockDetail(getContext(), codeInfo);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setCodeInfo(Stock stockData) {
		codeInfo = stockData;
		codeView.setText(stockData.getCode());
		priceFormat = CodeTable.getFormat(codeInfo.getSecurity());
		// priceFormat is set first because updateViews formats with it once the reply comes.
		requestQuote();
		codeInfos.add(codeInfo.getSecurity());
	}

}
