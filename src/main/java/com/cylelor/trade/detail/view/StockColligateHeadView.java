/*
 * Shows a stock's latest price, change and change ratio in a header and hands the other quote
 * fields to a ColligateController. The price is drawn either from pushed snapshots (onAutoData,
 * setAutoData) or from K-line data (setKlineData and the focus-line listener). The other setters
 * pass data straight to the controller. While K-line data is shown, autoUpdateEnabled is false, so
 * pushes are only stored in lastAutoData under dataLock; resumeAutoUpdate or a non-focus message
 * redraws from that stored snapshot. setStock or setStockQuote must run before the K-line paths,
 * because klineStock is created there. With a StockDetailActivity host, the view also mirrors the
 * price into the subtitle and rotates the more-fields arrow.
 */
package com.cylelor.trade.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.view.ColligateController;
import com.cylelor.trade.detail.model.FocusKlineChangedListener;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

public class StockColligateHeadView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private View rootView;

	private LinearLayout priceUpDownLayout;
	private TextView upDownValueView;
	private TextView upDownPercentView;
	/**
	 * Text colour chosen by the last setCurrentPrice call; updateTitle reuses it for the activity
	 * subtitle.
	 */
	private int priceColor;

	/**
	 * The stock whose pushed data is drawn; it is set by setStock or setStockQuote and read by
	 * every push and click handler.
	 */
	private Stock stock;

	private TextView currentPriceView;

	/**
	 * Neutral colour, used for a price that neither rose nor fell and for the subtitle while it
	 * shows the stock code.
	 */
	private final int titleBackgroundColor = getResources().getColor(R.color.bg_home_page_title);
	/**
	 * False while K-line data is on screen; pushes are then stored but not drawn, so they cannot
	 * overwrite the focused bar.
	 */
	private boolean autoUpdateEnabled = true;
	/**
	 * A separate Stock for the same security that is overwritten with K-line prices, so the pushed
	 * stock's values are never changed by focus data.
	 */
	private Stock klineStock;

	/**
	 * lastAutoData holds the newest push whose security matched, so live data can be restored at
	 * once when K-line focus ends; dataLock guards it.
	 */
	private final Object dataLock = new Object();
	private MarketSnapshot lastAutoData = null;

	//判断是否接收自动推送的数据
	private boolean receiveAutoData = true;

	// 盘口信息的实现放在外部
	private ColligateController quoteDataView;
	/**
	 * Host activity; subtitle and popup features need a StockDetailActivity, and a null host turns
	 * off subtitle, popup and arrow updates.
	 */
	private Activity currentActivity;
	// 判断标题上显示的是否为产品代码
	private boolean titleShowsCode = true;

	private ImageView moreFieldsIcon;

	/**
	 * Both constructors inflate the layout at once, so every child view exists before any setter
	 * is called.
	 */
	public StockColligateHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public StockColligateHeadView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Picks a smaller font as the text grows: 12 or more characters get the smallest size, 8 to 11
	 * the next, 6 or 7 the next, and shorter text the default. For example, "+10.05%" has 7
	 * characters and gets font_smallest.
	 */
	private void setTextWithAdaptiveSize(TextView view, String text){
		if (text.length() >= 12) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimensionPixelSize(R.dimen.font_super_super_smallest));
		} else if (text.length() >= 8) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimensionPixelSize(R.dimen.font_super_smallest));
		} else if (text.length() >= 6) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimensionPixelSize(R.dimen.font_smallest));
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimensionPixelSize(R.dimen.font_smaller));
		}
		view.setText(text);		
	}

	/**
	 * Runs the rotation on the host activity's UI thread; with no activity set, the arrow is not
	 * rotated.
	 */
	private void updateMoreFieldsIcon(final boolean upFlag) {
		if(currentActivity != null){
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewUtils.rotateView(moreFieldsIcon, upFlag);
				}
			});
		}
	}

	/**
	 * Builds the controller over the quote data layout, then wires the price tap to onClick and
	 * the more-fields row to the activity's popup toggle.
	 */
	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.stock_colligate_head_view, this);
		rootView.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
		LinearLayout quoteDataLayout = (LinearLayout) rootView.findViewById(R.id.stock_quotation_data_layout);
		this.quoteDataView = new ColligateController(quoteDataLayout, context);
		currentPriceView = (TextView) rootView.findViewById(R.id.TV_price_current);
		currentPriceView.setOnClickListener(this);
		priceUpDownLayout = (LinearLayout) rootView.findViewById(R.id.price_up_down_layout);
		priceUpDownLayout.setBackgroundResource(R.drawable.bg_stock_detail_price_normal);
		upDownValueView = (TextView) rootView.findViewById(R.id.TV_up_down_value);
		upDownPercentView = (TextView) rootView.findViewById(R.id.TV_up_down_percent);

		rootView.findViewById(R.id.see_more_fields_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(context, "stock_detail_more_quote_arrow_click_count");
				// The event is tracked for any host, but only a StockDetailActivity actually
				// toggles the popup.
				if(currentActivity != null && currentActivity instanceof StockDetailActivity){
					((StockDetailActivity)currentActivity).toggleColligatePopup();
				}
			}
		});
		moreFieldsIcon = (ImageView) rootView.findViewById(R.id.see_more_fields_icon);
		moreFieldsIcon.setImageResource(ResourceManager.getResourceId("colligate_more_fields"));
	}

	/**
	 * Colours the price by comparing the latest price with the previous close, or with the
	 * settlement price for futures, and refreshes the subtitle at the end. A null stock changes
	 * nothing. A latest price of zero shows the no-data text in all three views.
	 */
	private void setCurrentPrice(Stock stock) {
		if (stock != null) {
			priceColor = titleBackgroundColor;
			if (stock.getLatestPrice() == 0) {
				currentPriceView.setText(R.string.no_data);
				upDownPercentView.setText(R.string.no_data);
				upDownValueView.setText(R.string.no_data);
				priceUpDownLayout.setBackgroundResource(R.drawable.bg_stock_detail_price_normal);
			} else {
				currentPriceView.setText(stock.getLatestPriceText());
				// Font size steps down with the length of the price text, and the steps differ
				// when DeviceInfo.isApi16 is true. For example, "1234.56" has 7 characters, so it
				// gets font_larger there and font_super_largest elsewhere.
				if(stock.getLatestPriceText().length() >= 8){
					if(DeviceInfo.isApi16()){
						currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								getResources().getDimensionPixelSize(R.dimen.font_medium));
					}else{
						currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								getResources().getDimensionPixelSize(R.dimen.font_larger));						
					}
				}else if(stock.getLatestPriceText().length() >= 6){
					if(DeviceInfo.isApi16()){
						currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
								getResources().getDimensionPixelSize(R.dimen.font_larger));
					}else{
						currentPriceView
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								getResources()
								.getDimensionPixelSize(
										R.dimen.font_super_largest));						
					}
				}else if(stock.getLatestPriceText().length() >= 4){
					currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
							getResources().getDimensionPixelSize(R.dimen.font_detail_price_largest));
				}else {
					currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
							getResources().getDimensionPixelSize(R.dimen.font_super_super_largest));
				}

				// The sign shown is added below from the colour comparison, so a flat price gets
				// no sign added.
				String percent = StringUtils2.stripSign(stock.getChangeRatioText());	
				String value = StringUtils2.stripSign(stock.getChangeText());
				int newColor = StockColors.getCompareColor(stock.getLatestPrice(), stock.getPrevClose());

				// Futures replace the comparison made just above, so their colour and sign follow
				// the settlement price.
				if(StringUtils2.isFutures(stock.getCodeType())){
					newColor = StockColors.getCompareColor(stock.getLatestPrice(), stock.getSettlePrice());
				}

				// -2618344 为上涨颜色，-15428076 为下跌颜色
				if (newColor == -2618344) {
					priceColor = ResourceManager.getColorValue("colligate_head_view price_color_red");
					percent = "+" + percent;
					value = "+" + value;
					priceUpDownLayout.setBackgroundResource(ResourceManager.getResourceId("drawable_colligate_head_view ratio_background_red"));
				} else if (newColor == -15428076) {
					priceColor = ResourceManager.getColorValue("colligate_head_view price_color_green");
					percent = "-" + percent;
					value = "-" + value;
					priceUpDownLayout.setBackgroundResource(ResourceManager.getResourceId("drawable_colligate_head_view ratio_background_green"));
				}else {
					priceUpDownLayout.setBackgroundResource(R.drawable.bg_stock_detail_price_normal);
				}
				setTextWithAdaptiveSize(upDownPercentView, percent);
				setTextWithAdaptiveSize(upDownValueView, value);
			}
			this.currentPriceView.setTextColor(priceColor);
			updateTitle();
		}
	}

	/**
	 * Copies the focused bar's previous close and close from the bundle into klineStock and
	 * redraws from it. Both keys must hold numbers that Float.parseFloat accepts; a missing or
	 * malformed value makes it throw.
	 */
	private void setKlineFoucusData(Bundle bundle) {
		if (bundle != null) {
			klineStock.setPrevClose(Float.parseFloat(bundle
					.getString("prevClosePrice")));
			klineStock.setLatestPrice(Float.parseFloat(bundle
					.getString("closePrice")));
			klineStock.setChangeRatio(null);
			setCurrentPrice(klineStock);
			quoteDataView.updateFromBundle(klineStock, bundle);
		}
	}

	/**
	 * Only while the title is not showing the code, this joins price, change and ratio with
	 * spaces, for example "12.30 +0.15 +1.23%", and shows it in priceColor.
	 */
	public void updateTitle(){
		if (currentActivity != null && !titleShowsCode
				&& currentActivity instanceof StockDetailActivity) {
			((StockDetailActivity) currentActivity).setSubtitle(currentPriceView.getText() + " " + upDownValueView.getText() +
					" " + upDownPercentView.getText(), priceColor);
		}
	}

	/**
	 * Auto update is switched off before anything is drawn, and it stays off even for a null
	 * quote. The quote's average price becomes the comparison base for the colour.
	 */
	public void setKlineData(QuoteSnapshot quote) {
		autoUpdateEnabled = false;
		if (quote != null) {
			klineStock.setPrevClose(quote.getAveragePrice());
			klineStock.setLatestPrice(quote.getClosePrice());
			klineStock.setChangeRatio(null);
			setCurrentPrice(klineStock);
			quoteDataView.updateFromKline(klineStock, quote);
		}
	}

	/**
	 * Posted to the UI thread. The snapshot is kept only if loadSecurity accepts this view's stock
	 * security; it is drawn only while auto update is on. The stock argument is only null-checked,
	 * and drawing uses this view's own stock.
	 */
	public void onAutoData(final Stock stock, final MarketSnapshot snapshot) {
		post(new Runnable() {
			public void run() {
				if (stock != null && snapshot!=null && snapshot.loadSecurity(StockColligateHeadView.this.stock.getSecurity())) {
					synchronized (dataLock) {
						lastAutoData = snapshot;
					}
					if (autoUpdateEnabled) {
						setCurrentPrice(StockColligateHeadView.this.stock);
						quoteDataView.updateFromQuote(StockColligateHeadView.this.stock, snapshot);

						StockColligateHeadView.this.invalidate();
					}
				}
			}
		});
	}

	/**
	 * Only stores the flag, which getReceiveAutoDataJug reads back.
	 */
	public void setReceiveAutoData(boolean receive) {
		this.receiveAutoData = receive;
	}

	/**
	 * Creates klineStock for the same security, which the K-line paths need; the stock must not be
	 * null.
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
		klineStock = new Stock(stock.getSecurity());
		this.quoteDataView.setStock(this.stock);
	}

	/**
	 * Does nothing unless baseInfo.selectKey returns true for this stock's security. When it does, the
	 * previous close comes from baseInfo.
	 */
	public void setStockQuote(Stock stock, MarketDataMessage baseInfo) {
		if (baseInfo.selectKey(stock.getSecurity())) {
			this.stock = stock;
			klineStock = new Stock(stock.getSecurity());
			// The passed Stock is changed in place and also becomes this view's stock, so callers
			// holding it see the new previous close.
			this.stock.setPrevClose(baseInfo.getPreClose());
			quoteDataView.updateFromDetail(stock, baseInfo);
		}
	}

	/**
	 * Posted so the controller is updated on the UI thread; the stock is passed on without being
	 * compared with this view's stock.
	 */
	public void updateDataText(final Stock stock, final String text) {
		post(new Runnable() {
			public void run() {
				quoteDataView.updateFromText(stock, text);
				StockColligateHeadView.this.invalidate();
			}
		});
	}

	/**
	 * Redraws the price at once from the pushed stock, then replays the stored snapshot to the
	 * controller, instead of waiting for the next push. setPressData's non-focus branch repeats
	 * these steps.
	 */
	public void resumeAutoUpdate() {
		autoUpdateEnabled = true;
		setCurrentPrice(stock);
		synchronized (dataLock) {
			if (lastAutoData != null) {
				if (stock != null) {
					quoteDataView.updateFromQuote(stock, lastAutoData);
				}
			}
		}
	}

	/**
	 * Forwards focus-line messages to setPressData; each getFocusKlineChangedListener call returns
	 * a new instance bound to this view.
	 */
	private class FocusKlineListener implements FocusKlineChangedListener {

		@Override
		public void focusKlineChanged(Message msg) {
			setPressData(msg);
		}

	}

	public FocusKlineChangedListener getFocusKlineChangedListener() {
		return new FocusKlineListener();
	}

	public boolean getReceiveAutoDataJug() {
		return receiveAutoData;
	}

	/**
	 * A tap on the current price opens a trade screen at that price, but only when the text is
	 * numeric, so the no-data text does nothing. Securities that pass the market test below only
	 * get a toast. Code type 9729 and the 7168 group each open their own screen after login, and
	 * both are refused with a toast while a non-normal account is logged in. Any other stock goes
	 * to openTradeOrder.
	 */
	@Override
	public void onClick(View v) {
		if (stock == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.TV_price_current: {
			if((stock.getCodeType()!=9729 && stock.getSecurity().getMarket() ==  8192) 
					|| stock.getSecurity().getMarket() ==  16384){
				StringUtils2.showToast("不支持港股和期货交易");
				return;
			}
			if(StringUtils2.isNumeric(((TextView)v).getText().toString())){
				if(stock.getCodeType() == 9729){
					if(WinnerApplication.getInstance().getTradeManager().isLoggedIn() &&
							!WinnerApplication.getInstance().getTradeManager().getCurrentSession().isNormalAccount()){
						StringUtils2.showToast("请切换到普通交易账号,再重新操作");
					}else{
						Intent credit = new Intent();
						credit.putExtra("index", 1);
						credit.putExtra("stock_key", stock);
						credit.putExtra("trade_is_buy_key", false);
						credit.putExtra("stock_price_key", Double.valueOf(((TextView)v).getText().toString()));
						ActivityNavigator.navigateAfterLogin(getContext(),"1-21-39",credit);
					}
				}else if(7168 == (stock.getCodeType() & 0xff00)){
					// This route also needs its function entry in the function config; without it,
					// only a toast is shown.
					if(WinnerApplication.getInstance().getFunctionConfig().findFunction("1-21-30") == null){
						StringUtils2.showToast("本版本暂不支持股转交易");
						return;
					}
					if(WinnerApplication.getInstance().getTradeManager().isLoggedIn() &&
							!WinnerApplication.getInstance().getTradeManager().getCurrentSession().isNormalAccount()){
						StringUtils2.showToast("请切换到普通交易账号,再重新操作");
					}else{
						Intent newThrid = new Intent();
						newThrid.putExtra("index", "2");
						newThrid.putExtra("stock_key", stock);
						newThrid.putExtra("trade_is_buy_key", true);		
						ActivityNavigator.navigateAfterLogin(getContext(),"1-21-30-3",newThrid);
					}
				}else{
					ActivityNavigator.openTradeOrder(getContext(),
							stock, true, false, Double.valueOf(((TextView)v).getText().toString()).doubleValue());

				}
			}
			break;
		}
		default:
			break;

		}
	}

	/**
	 * 设置自动刷新的行情数据
	 * @param snapshot
	 */
	public void setAutoData(final MainPushData snapshot){
		// Works like onAutoData for a MainPushData push, which is stored in the same lastAutoData
		// slot, so a later resume replays whichever matching push came last.
		post(new Runnable() {
			@Override
			public void run() {
				if(snapshot != null && snapshot.loadSecurity(stock.getSecurity())){
					synchronized (dataLock) {
						lastAutoData = snapshot;
					}
					if (autoUpdateEnabled) {
						setCurrentPrice(stock);
						quoteDataView.updateFromQuote(stock, snapshot);
					}
				}
			}
		});
	}

	/**
	 * A null group is ignored; otherwise the group is handed to the controller's attachView.
	 */
	public void setColligateDetailView(ViewGroup viewGroup){
		if(viewGroup != null){
			this.quoteDataView.attachView(viewGroup);
		}
	}

	/**
	 * On a StockDetailActivity, a panel listener rotates the arrow one way while the popup shows
	 * and back when it hides. The activity is stored whatever its type.
	 */
	public void setCurrentActivity(Activity activity) {

		if(activity instanceof StockDetailActivity){
			StockDetailActivity detailActivity = (StockDetailActivity) activity;
			detailActivity.setColligateListener(new StockDetailActivity.ColligatePanelListener() {

				@Override
				public void onColligateShow() {
					updateMoreFieldsIcon(false);
				}

				@Override
				public void onColligateHide() {
					updateMoreFieldsIcon(true);
				}
			});
		}

		this.currentActivity = activity;
	}

	/**
	 * Both overloads only post their payload to the controller on the UI thread: a FiveLevelQuote
	 * goes to applyStatusUpdate, a QuoteResponse2 to applyTradeUpdate.
	 */
	public void setHKWeiBi(final FiveLevelQuote quote) {
		post(new Runnable() {			
			@Override
			public void run() {
				quoteDataView.applyStatusUpdate(quote);
			}
		});
	}
	
	public void setHKWeiBi(final QuoteResponse2 quote) {
		post(new Runnable() {			
			@Override
			public void run() {
				quoteDataView.applyTradeUpdate(quote);
			}
		});
	}

	/**
	 * A focus message turns auto update off and draws the bundle's bar; any other message ends
	 * focus and restores live data, as resumeAutoUpdate does.
	 */
	public void setPressData(Message msg) {
		// 9997 表示K线焦点数据
		if (msg.what == 9997) {
			autoUpdateEnabled = false;
			setKlineFoucusData(msg.getData());
		} else {
			autoUpdateEnabled = true;
			setCurrentPrice(stock);
			synchronized (dataLock) {
				if (lastAutoData != null) {
					if (stock != null) {
						quoteDataView.updateFromQuote(stock, lastAutoData);
					}
				}
			}
		}
	}

	/**
	 * Acts only when the mode changes and the host is a StockDetailActivity; with no host, the new
	 * mode is not even stored. Switching to code shows stock.getCode() in the neutral colour, so
	 * stock must be set. Switching away shows the price line through updateTitle.
	 */
	public void setTitleChildToCodeValue(boolean titleShowsCode) {
		if (currentActivity == null) {
			return;
		}
		if (titleShowsCode != this.titleShowsCode && currentActivity instanceof StockDetailActivity) {
			this.titleShowsCode = titleShowsCode;
			if (titleShowsCode) {
				((StockDetailActivity) currentActivity).setSubtitle(stock.getCode(), titleBackgroundColor);
			} else {
				updateTitle();
			}

		}
	}
}
