/*
 * Drives the header of a quote detail screen: stock name, latest price and change, open, previous
 * close, high and low, plus four figures whose meaning depends on the security type. setStock must
 * run first, after inflation has bound the views, because every later call reads mStock.
 * setFiledData then caches reference values (previous close, earnings, share capital, limit
 * prices) that setStockValue and setHKindex read later. setRealTimeData and auto-push packets
 * (ReceiveAuto to setAutoData) refresh prices through posted runnables, and setChangeValue and
 * setChangeLabel pick matching value routines and label arrays by code type. The arrow buttons
 * cycle through the application's shared stock list and pass the chosen stock to a PageChanger.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.ColligateHeadDataModel;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情头部视图
 */
public class ColligateHeadView extends LinearLayout implements
		ColligateComponent, View.OnClickListener, AutoPushListener {
	/**
	 * One model shared by every instance of this view; setRealTimeData writes the stock, its
	 * number format, and the open, high and low prices with their colors into it, so a reader sees
	 * whatever the last updated view stored.
	 */
	private static  ColligateHeadDataModel colligateHeadDataModel = new ColligateHeadDataModel();

	public static synchronized ColligateHeadDataModel getColligateHeadDataModel() {
		return colligateHeadDataModel;
	}

	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView stockNameTv;
	private TextView maxLabel;
	private TextView minLabel;
	private TextView currentPrice;
	private TextView zuoshou;
	private TextView jinkai;
	private TextView max;
	private TextView min;
	private TextView upDownValue;
	private TextView upDownPersent;

	/**
	 * Copies of the change value and percent inside tableRow4, which is the row shown in
	 * landscape; setCurrentPrice writes the same text into both pairs.
	 */
	private TextView upDownValueR4;
	private TextView upDownPersentR4;

	private TextView zuoShouLabel;
	private TextView changeLabel1;
	private TextView changeLabel2;
	private TextView changeLabel3;
	private TextView changeLabel4;
	/**
	 * Four value cells whose meaning depends on the security type; setChangeValue fills them in
	 * the same order as the labels chosen by setChangeLabel.
	 */
	private TextView changeVlaue1;
	private TextView changeVlaue2;
	private TextView changeVlaue3;
	private TextView changeVlaue4;
	private LinearLayout loadMoreLayout;
	private LinearLayout headLayout;
	private StockDetailView detailView;
	private Stock mStock ;
	/**
	 * Gate for pushed quotes, checked in ReceiveAuto and changed through setReceiveAutoData; while
	 * false, pushed packets are dropped.
	 */
	private boolean isRecAutoData = true;
	private PageChanger pageChanger;
	private View fatherView;
	private View switchView;
	/**
	 * Original padding of fatherView, captured in initViews so that portrait mode can restore it
	 * after landscape mode has squeezed the vertical padding to 1 pixel.
	 */
	int left, right, top, bottom;
	private LinearLayout tableRow3;
	private LinearLayout tableRow4;
	
	/**
	 * Each array holds four labels for changeLabel1 to changeLabel4, and the value routine for
	 * that type must write its cells in the same order; for example, index_labels lines up with
	 * setIndexValue's turnover, volume, rising count and falling count.
	 */
	private String[] stock_labels = new String[] {
			"成交量(手)", "换手率", "市盈率", "总市值" };
	private String[] option_labels = new String[] {
			"成交量(张)", "换手率", "市盈率", "总市值" };
	private String[] index_labels = new String[] {
			"成交额", "成交量(手)", "涨家数", "跌家数" };
	private String[] futures_labels = new String[] {
			"结算", "前结", "总持", "日增" };
	private String[] hk_index_labels = new String[] {
			"成交额", "振幅", "总市值", "30日涨跌" };
	private String[] hk_labels = new String[] {
			"成交量(股)", "换手率", "市盈率", "总市值" };

	Handler handler = new Handler();
	/**
	 * preClosePrice is set by setFiledData and copied into the stock by setRealTimeData; until
	 * setFiledData has run, it keeps the float default of 0.
	 */
	private float preClosePrice, newPrice;
	private float financePerIncome;
	private float currentQuarter;
	private float financePerAssets;
	/**
	 * Limit prices already formatted as text by setFiledData; futures show them in the max and min
	 * cells in place of the day's high and low.
	 */
	private String upLimit, downLimit;
	/**
	 * Both share-capital values are stored multiplied by 10000. capitalization is the base for the
	 * turnover rate, and capitalizationTotal times the latest price gives the market value.
	 */
	private float capitalizationTotal;
	private float capitalization;
	// 5日成交量
	private long fiveDayVol;

	/**
	 * Finds the current stock in the shared list by CodeInfo equality and takes the next one,
	 * wrapping at the end: with 5 stocks and the current one at index 4, (4 + 1) % 5 selects index
	 * 0. If no entry matches, pos stays 0, so index 1 is chosen.
	 */
	protected void onNextButtonClicked() {
		int pos = 0;
		List<Stock> localStockList = WinnerApplication.getInstance()
				.getActivityShareData().getStockList();
		if (localStockList != null && mStock != null) {
			for (int i = 0; i < localStockList.size(); i++) {
				if (localStockList.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
					pos = i;
					break;
				}
			}
		}
		if (localStockList != null) {
			Stock localStock = localStockList.get((pos + 1)
					% localStockList.size());
			if (pageChanger != null) {
				pageChanger.onNextButtonClicked(localStock);
			}
		}
	}

	/**
	 * Adding the list size before subtracting keeps the index non-negative: pos 0 in a list of 5
	 * gives (5 + 0 - 1) % 5 = 4, the last stock. An unmatched current stock also leads to the last
	 * entry.
	 */
	private void onPreviousButtonClicked() {
		int pos = 0;
		List<Stock> localStockList = WinnerApplication.getInstance()
				.getActivityShareData().getStockList();
		if (localStockList != null) {
			if (mStock != null) {
				for (int i = 0; i < localStockList.size(); i++) {
					if (localStockList.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
						pos = i;
						break;
					}
				}
			}
			Stock localStock = localStockList.get((localStockList.size() + pos
					- 1)
					% (localStockList.size()));
			if (pageChanger != null) {
				pageChanger.onPreviousButtonClicked(localStock);
			}
		}
	}

	/**
	 * Listener shared by both arrow buttons; setStock also attaches it to headLayout, whose clicks
	 * fall to the default branch unless its id is one of the two buttons.
	 */
	protected View.OnClickListener mTitleButtonOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.previous_button:
				onPreviousButtonClicked();
				break;
			case R.id.next_button:
				onNextButtonClicked();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Callback implemented by the host screen, which receives the stock chosen by the arrow
	 * buttons and shows its page.
	 */
	public interface PageChanger {
		/**
		 * 点击显示前一个分时页面
		 */
		public void onPreviousButtonClicked(Stock preStock);

		/**
		 * 点击显示后一个分时页面
		 */
		public void onNextButtonClicked(Stock nextStock);
	}

	public void setPageChanger(PageChanger pageChanger) {
		this.pageChanger = pageChanger;
	}

	public ColligateHeadView(Context context) {
		super(context);
	}

	public ColligateHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every view field is bound here, so the fields stay null until inflation of the layout has
	 * finished, and the data methods must not run before that.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/*
	 * 竖屏横屏切换时，显示隐藏相关按钮。
	 */
	public void setShowMode(int type) {
		// Landscape shows the switch view, sets the top and bottom padding to 1 pixel, hides the
		// up/down block and row 3, and shows row 4, which carries the change copies. Portrait
		// reverses each step and restores the saved padding.
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			switchView.setVisibility(View.VISIBLE);
			fatherView.setPadding(left, 1, right, 1);
			this.findViewById(R.id.Layout_up_down).setVisibility(View.GONE);
			tableRow3.setVisibility(View.GONE);
			tableRow4.setVisibility(View.VISIBLE);
		} else {
			switchView.setVisibility(View.GONE);
			fatherView.setPadding(left, top, right, bottom);
			this.findViewById(R.id.Layout_up_down).setVisibility(View.VISIBLE);
			tableRow4.setVisibility(View.GONE);
			tableRow3.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		this.leftButton = (ImageButton) this
				.findViewById(R.id.previous_button);
		this.rightButton = (ImageButton) this.findViewById(R.id.next_button);
		this.stockNameTv = (TextView) this.findViewById(R.id.name);
		this.zuoShouLabel = (TextView) this.findViewById(R.id.zuoshou_label);
		leftButton.setOnClickListener(mTitleButtonOnClickListener);
		rightButton.setOnClickListener(mTitleButtonOnClickListener);

		loadMoreLayout = (LinearLayout) this.findViewById(R.id.load_more);
		headLayout = (LinearLayout) this.findViewById(R.id.head_layout);
		loadMoreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				detailView.showDetailWindow();
			}
		});
		switchView = this.findViewById(R.id.switch_view);
		fatherView = this.findViewById(R.id.TableLayout_price_now);
		// The padding is read here, before setShowMode can change it, so the values saved are the
		// layout's own.
		top = fatherView.getPaddingTop();
		bottom = fatherView.getPaddingBottom();
		left = fatherView.getPaddingLeft();
		right = fatherView.getPaddingRight();

		max = (TextView) this.findViewById(R.id.TV_highest_assets_value);
		maxLabel = (TextView) this.findViewById(R.id.TV_highest_assets);
		min = (TextView) this.findViewById(R.id.TV_lowest_assets_value);
		minLabel = (TextView) this.findViewById(R.id.TV_lowest_assets_label);

		currentPrice = (TextView) this.findViewById(R.id.TV_price_current);
		upDownValue = (TextView) this.findViewById(R.id.TV_up_down_value);
		upDownPersent = (TextView) this.findViewById(R.id.TV_up_down_persent);
		zuoshou = (TextView) this.findViewById(R.id.TV_last_close_value);
		jinkai = (TextView) this.findViewById(R.id.TV_open_price_value);

		changeVlaue1 = (TextView) this
				.findViewById(R.id.TV_earnings_atio_value);
		changeVlaue2 = (TextView) this
				.findViewById(R.id.TV_total_assets_value);
		changeVlaue3 = (TextView) this.findViewById(R.id.TV_huanshou_value);
		changeVlaue4 = (TextView) this
				.findViewById(R.id.TV_total_amount_value);

		changeLabel1 = (TextView) this.findViewById(R.id.TV_earnings_atio);
		changeLabel2 = (TextView) this.findViewById(R.id.TV_total_assets);
		changeLabel3 = (TextView) this.findViewById(R.id.tv_huanshou_label);
		changeLabel4 = (TextView) this.findViewById(R.id.TV_total_amount_label);

		tableRow3 = (LinearLayout) this.findViewById(R.id.tableRow3);
		tableRow4 = (LinearLayout) this.findViewById(R.id.tableRow4);

		upDownValueR4 = (TextView) this.findViewById(R.id.TV_updown_value);
		upDownPersentR4 = (TextView) this
				.findViewById(R.id.TV_updown_persent_value);
	}

	public void setStockDetailView(StockDetailView detailView) {
		this.detailView = detailView;
	}

	public void onResume() {
	}

	@Override
	public void setFiledData(Stock stock, QuoteFieldsPacket ansQuoteFieldsPack) {
		mStock = stock;
		preClosePrice = ansQuoteFieldsPack.getPreClosePrice();
		financePerIncome = ansQuoteFieldsPack.getFinancePerIncome();
		currentQuarter = ansQuoteFieldsPack.getCurrentQuarter();
		financePerAssets = ansQuoteFieldsPack.getFinancePerAssets();
		if (stock.getCodeInfo().getKind() == 2) {
			capitalization = ansQuoteFieldsPack.getCapitalizationB() * 10000;
		} else {
			capitalization = ansQuoteFieldsPack.getCapitalizationPassA() * 10000;
		}
		capitalizationTotal = ansQuoteFieldsPack.getCapitalizationTotal() * 10000;
		if (stock.getCodeInfo().getMarket() == 8192) {
			capitalizationTotal = capitalizationTotal * 100;
			capitalization = capitalizationTotal;
		}
		// Limit prices arrive as integers scaled by 1000, or by 100 when Tool.isCAE holds; a raw
		// value of 12340 becomes 12.34 before the stock's DecimalFormat formats it.
		float fieldPrecision = 1000f;
		if (Tool.isCAE(stock.getCodeInfo().getCodeType())) {
			fieldPrecision = 100f;
		}

		upLimit = QuoteSimpleInitPacket.getDecimalFormat(stock.getCodeInfo())
				.format(ansQuoteFieldsPack.getHighLimit() / fieldPrecision);// 涨停价
		downLimit = QuoteSimpleInitPacket
				.getDecimalFormat(stock.getCodeInfo()).format(
						ansQuoteFieldsPack.getLowLimit() / fieldPrecision);// 跌停价
		// 5日成交量
		this.fiveDayVol = ansQuoteFieldsPack.getFiveDayVol();
		// Futures show their limit prices at once, because setRealTimeData leaves max and min
		// untouched for futures.
		if (Tool.isFutures(mStock.getCodeType())) {
			max.setText(upLimit);
			min.setText(downLimit);
		}
		
		// Options show the previous settlement price in the previous-close cell, matching the "昨结"
		// label set in setStock.
		if (Tool.isStockOption(stock.getCodeType())) {
			zuoshou.setText(stock.getPrevSettlementPriceStr());
		} else {
			zuoshou.setText(stock.getPrevPriceStr());
		}
		// 设置昨收颜色为 black
		zuoshou.setTextColor(Color.BLACK);

	}

	/**
	 * A latest price of exactly 0 puts the no-data text in all five price fields, sets the neutral
	 * background on this view and the activity header, and returns before any sign is added.
	 */
	private void setCurrentPrice(Stock stock) {
		if (null == stock) {
			return;
		}
		
		if (stock.getNewPrice() == 0) {
			currentPrice.setText(R.string.no_data);
			upDownPersent.setText(R.string.no_data);
			upDownValue.setText(R.string.no_data);
			upDownValueR4.setText(R.string.no_data);
			upDownPersentR4.setText(R.string.no_data);
			currentPrice.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownPersent.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownValue.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownPersentR4.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownValueR4.setTextColor(getResources().getColor(R.color.white_list_bg));
			
			headLayout.setBackgroundColor(getResources().getColor(R.color.stock_detail_no_data));
			setParentTitleBackGround(getResources().getColor(R.color.stock_detail_no_data));
			return;
		}

		currentPrice.setText(stock.getNewPriceStr());
		// Price strings of 7 or more characters get the smaller font, so "1234.56" uses
		// font_super_largest and "123.45" uses font_super_super_largest.
		if(stock.getNewPriceStr().length() >= 7){
			currentPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_super_largest));
		}else{
			currentPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_super_super_largest));
		}
		// absPersent yields magnitudes only; the sign is added below from the color comparison.
		String persent = Tool.absPersent(stock.getAnyPersent());
		String upDownNum = Tool.absPersent(stock.getUpDownNum());
		int color = ColorUtils.getColor(stock.getNewPrice(),
				stock.getPrevClosePrice());
		// Options compare against the previous settlement price rather than the previous close.
		if (Tool.isStockOption(stock.getCodeType())) {
			color = ColorUtils.getColor(stock.getNewPrice(),
					stock.getPrevSettlementPrice());
		}
		// 跌为绿色，涨为红色，其余为无数据底色
		if (color == -15428076) {
			headLayout.setBackgroundColor(getContext().getResources().getColor(
					R.color.fz_color_green));
			persent = "-" + persent;
			upDownNum = "-" + upDownNum;
			setParentTitleBackGround(getContext().getResources().getColor(
					R.color.fz_color_green));
		} else if (color == -2618344) {
			headLayout.setBackgroundColor(getContext().getResources().getColor(
					R.color.fz_color_red));
			persent = "+" + persent;
			upDownNum = "+" + upDownNum;
			setParentTitleBackGround(getContext().getResources().getColor(
					R.color.fz_color_red));
		} else {
			// Only this neutral branch resets the text colors; the green and red branches change
			// the backgrounds only.
			currentPrice.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownPersent.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownValue.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownPersentR4.setTextColor(getResources().getColor(R.color.white_list_bg));
			upDownValueR4.setTextColor(getResources().getColor(R.color.white_list_bg));
			
			headLayout.setBackgroundColor(getResources().getColor(R.color.stock_detail_no_data));
			setParentTitleBackGround(getResources().getColor(R.color.stock_detail_no_data));
		}
		// Both the portrait fields and the landscape row 4 copies receive the same signed text.
		upDownPersent.setText(persent);
		upDownValue.setText(upDownNum);
		upDownPersentR4.setText(persent);
		upDownValueR4.setText(upDownNum);

	}

	/**
	 * 根据自动推送设置界面的数据
	 */
	public void setAutoData(final QuoteRtdAutoPacket rtdAutoPacket) {
		// post queues the work on this view's message queue, so the widgets are touched on the UI
		// thread. The price is repainted only when the packet carries this stock's code, while the
		// top values and the four cells are always refreshed.
		post(new Runnable() {

			@Override
			public void run() {
				if (rtdAutoPacket.getAnsCodeInfo(mStock.getCodeInfo())) {
					setCurrentPrice(mStock);
				}

				setTopValue(rtdAutoPacket);
				setChangeValue(rtdAutoPacket);

			}
		});

	}

	/**
	 * A value of "--" in the packet means it has none, so the cell keeps its earlier text instead
	 * of being blanked. Futures keep their limit prices in max and min.
	 */
	public void setTopValue(QuoteRealTimePacket rtdPacket) {
		if (!rtdPacket.getOpenPriceStr().equals("--"))
			this.jinkai.setText(rtdPacket.getOpenPriceStr());

		if (Tool.isFutures(mStock.getCodeInfo())) {
			max.setText(upLimit);
			min.setText(downLimit);
		} else {
			if (!rtdPacket.getMaxDealPriceStr().equals("--"))
				this.max.setText(rtdPacket.getMaxDealPriceStr());
			if (!rtdPacket.getMinDealPriceStr().equals("--"))
				this.min.setText(rtdPacket.getMinDealPriceStr());
		}
		// 昨收
		if (Tool.isStockOption(mStock.getCodeType())) {
			zuoshou.setText(mStock.getPrevSettlementPriceStr());
		} else {
			zuoshou.setText(mStock.getPrevPriceStr());
		}
	}

	/**
	 * The stock's new price and previous close are set before the runnable is posted, so
	 * setCurrentPrice compares against the value cached by setFiledData; if setFiledData has not
	 * run yet, that value is 0.
	 */
	@Override
	public void setRealTimeData(final Stock stock,
			final QuoteRealTimePacket ansQuoteRealTimePacket) {
		mStock = stock;
		colligateHeadDataModel.setStock(mStock);
		final DecimalFormat format = QuoteSimpleInitPacket.getDecimalFormat(mStock.getCodeInfo());
		colligateHeadDataModel.setDecimalFormat(format);
		newPrice = ansQuoteRealTimePacket.getNewPrice();
		stock.setPrevClosePrice(preClosePrice);
		stock.setNewPrice(newPrice);
		// The Handler was created when the view was constructed, so the runnable runs on that
		// thread's looper.
		handler.post(new Runnable() {
			@Override
			public void run() {
				setCurrentPrice(mStock);
				float openPrice = ansQuoteRealTimePacket.getOpenPrice();
				// An open price of zero or below shows the no-data text instead of a formatted 0.
				if (openPrice>0) {
					jinkai.setText(format.format(openPrice));
				}else{
					jinkai.setText(getContext().getResources().getString(R.string.no_data));
				}
				jinkai.setTextColor(Color.BLACK);
				colligateHeadDataModel.setOpenPrice(ansQuoteRealTimePacket.getOpenPrice());
				
				// The open-price color is stored only when both the open and the previous close
				// are positive; otherwise the model keeps its earlier color. Options then color
				// against the settlement price.
				if(ansQuoteRealTimePacket.getOpenPrice() > 0 && stock.getPrevClosePrice() > 0){
					if (Tool.isStockOption(mStock.getCodeType())) {
						colligateHeadDataModel.setOpenPriceColor(ColorUtils.getColor(
						ansQuoteRealTimePacket.getOpenPrice(),
						mStock.getPrevSettlementPrice()));
					} else {
						colligateHeadDataModel.setOpenPriceColor(ColorUtils.getColor(
								ansQuoteRealTimePacket.getOpenPrice(),
								mStock.getPrevClosePrice()));
					}
				}
                
				if (Tool.isStockOption(stock.getCodeType())) {
					zuoshou.setText(ansQuoteRealTimePacket
							.getPreSettlementPriceStr());
				} else {
					zuoshou.setText(stock.getPrevPriceStr());
				}
				zuoshou.setTextColor(Color.BLACK);

				// Futures skip this block, because their max and min cells hold limit prices.
				if (!Tool.isFutures(mStock.getCodeInfo())) {
					max.setText(ansQuoteRealTimePacket
							.getMaxDealPriceStr());
					colligateHeadDataModel.setHigestPrice(ansQuoteRealTimePacket.getMaxDealPrice());
					if(ansQuoteRealTimePacket.getMaxDealPrice() > 0 && mStock.getPrevClosePrice() > 0){
						if (Tool.isStockOption(mStock.getCodeType())) {
							colligateHeadDataModel.setHigestPriceColor(ColorUtils.getColor(
									ansQuoteRealTimePacket.getMaxDealPrice(),
									mStock.getPrevSettlementPrice()));
						} else {
							colligateHeadDataModel.setHigestPriceColor(ColorUtils.getColor(
									ansQuoteRealTimePacket.getMaxDealPrice(),
									mStock.getPrevClosePrice()));
						}
					}else{
						colligateHeadDataModel.setHigestPriceColor(ColorUtils.getColor(
								ansQuoteRealTimePacket.getMaxDealPrice(),
								mStock.getPrevClosePrice()));
					}
					

					// 勿判断，原数据中有--
					min.setText(ansQuoteRealTimePacket
							.getMinDealPriceStr());
					colligateHeadDataModel.setLowestPrice(ansQuoteRealTimePacket.getMinDealPrice());
					
					if(ansQuoteRealTimePacket.getMinDealPrice() > 0 && mStock.getPrevClosePrice() > 0){
						if (Tool.isStockOption(mStock.getCodeType())) {
							colligateHeadDataModel.setLowestPriceColor(ColorUtils.getColor(
									ansQuoteRealTimePacket.getMinDealPrice(),
									mStock.getPrevSettlementPrice()));
						} else {
							colligateHeadDataModel.setLowestPriceColor(ColorUtils.getColor(
									ansQuoteRealTimePacket.getMinDealPrice(),
									mStock.getPrevClosePrice()));
						}
					}
				}
								
				// The four type-specific cells are refreshed from the same packet after the top
				// values.
				setChangeValue(ansQuoteRealTimePacket);

				invalidate();

			}
		});
	}

	/**
	 * 设置指数实时数据
	 */
	public void setIndexValue(QuoteRealTimePacket rtdPacket) {
		// For kind 0 in market 4096, the turnover is multiplied by 100; every other index uses 1.
		// For turnover and volume, a value of zero or below keeps the existing text and writes
		// "--" only when the cell is empty.
		int hand = 1;
		CodeInfo codeinfo = mStock.getCodeInfo();
		if (codeinfo.getKind() == 0
				&& codeinfo.getMarket() == 4096) {
			hand = 100;
		}

		float tempTotalAmountOfMoney = rtdPacket.getTotalAmountOfMoney() * hand;
		if (tempTotalAmountOfMoney > 0)
			changeVlaue1.setText(FormatUtils
					.formatBalance(tempTotalAmountOfMoney));
		else if (TextUtils.isEmpty(changeVlaue1.getText()))
			changeVlaue1.setText("--");

		long tempTotalDealAmount = rtdPacket.getTotalDealAmount();
		if (tempTotalDealAmount > 0)
			changeVlaue2.setText(FormatUtils
					.formatVolume(tempTotalDealAmount));
		else if (TextUtils.isEmpty(changeVlaue2.getText()))
			changeVlaue2.setText("--");

		// The counts are shown when they are 0 or more, so a count of zero displays "0" rather
		// than "--".
		if (rtdPacket.getRiseCount() >= 0)
			changeVlaue3.setText(String.valueOf(rtdPacket.getRiseCount()));
		else if (TextUtils.isEmpty(changeVlaue3.getText()))
			changeVlaue3.setText("--");

		if (rtdPacket.getFallCount() >= 0)
			changeVlaue4.setText(String.valueOf(rtdPacket.getFallCount()));
		else if (TextUtils.isEmpty(changeVlaue4.getText()))
			changeVlaue4.setText("--");

	}

	/**
	 * 刷新股票实时数据
	 * 
	 * @param rtdPacket
	 */
	public void setStockValue(QuoteRealTimePacket rtdPacket) {
		// The unit size starts from QuoteTool's default. A default of 1 becomes 100 except for
		// options, and Hong Kong codes are forced back to 1.
		DecimalFormat df = new DecimalFormat("0.00");
		int hand = 1;

		CodeInfo codeinfo = rtdPacket.getCodeInfo();
		if (null == codeinfo) {
			codeinfo = mStock.getCodeInfo();
		}

		hand = QuoteTool.getDefaultHand(codeinfo);
		if (hand == 1 && !Tool.isStockOption(codeinfo.getCodeType())) {
			hand = 100;
		}
		if (Tool.isHK(mStock.getCodeInfo())) {
			hand = 1;
		}
		// 成交量－手
		long tempTotalDealAmount = rtdPacket.getTotalDealAmount() / hand;
		if (tempTotalDealAmount > 0)
			changeVlaue1.setText(Tool.numberToStringWithUnit(""
					+ tempTotalDealAmount, 2));
		else if (TextUtils.isEmpty(changeVlaue1.getText()))
			changeVlaue1.setText(getContext().getResources().getString(
					R.string.no_data));

		// 换手率
		String hsl = rtdPacket
				.getChangedHand(this.capitalization);
		// A zero rate text, made only of zeros, points and percent signs, is shown as "--".
		if (hsl.matches("[0.%]+"))
			changeVlaue2.setText("--");
		else
			changeVlaue2.setText(hsl);

		// 市盈率

		if (financePerIncome != 0) {
			float result = mStock.getNewPrice() / financePerIncome;
			if (mStock.getCodeInfo().getMarket() == 4096) {
				result = result * (currentQuarter / 4.0f);
				if (mStock.getCodeInfo().getKind() == 3 || 0.0f == financePerIncome*currentQuarter) {
					result = -1;
				}
			}
			if (Tool.isFloatZero(result)) {
				changeVlaue3.setText("--");
			} else {
				changeVlaue3.setText(df.format(result));
			}
		} else if (TextUtils.isEmpty(changeVlaue3.getText()))
			changeVlaue3.setText(getContext().getResources().getString(
					R.string.no_data));

		// 市值
		String shizhi = FormatUtils.formatBalance(capitalizationTotal
				* mStock.getNewPrice());
		changeVlaue4.setText(shizhi);

	}

	public void setHKindex(QuoteRealTimePacket rtdPacket) {

		// A per-lot amount of 0 falls back to 100 before the turnover is scaled.
		int hand = rtdPacket.getPerHandAmount();
		if (hand == 0) {
			hand = 100;
		}
		// 成交金额
		changeVlaue1.setText(FormatUtils.formatBalance(rtdPacket
				.getTotalAmountOfMoney() * hand));

		String shizhi = FormatUtils.formatBalance(capitalizationTotal
				* mStock.getNewPrice());
		// 振幅
		String zf = FormatUtils.formatPercent(((rtdPacket.getMaxDealPrice() - rtdPacket.getMinDealPrice()) / mStock.getPrevClosePrice() * 100));
		changeVlaue2.setText(zf);

		// 总市值
		changeVlaue3.setText(shizhi);
		changeVlaue4.setText("--");
	}

	/**
	 * Both settlement prices are formatted with the stock's own precision; the open interest and
	 * daily change already arrive as text.
	 */
	public void setFutures(QuoteRealTimePacket rtdpacket) {
		DecimalFormat df = QuoteSimpleInitPacket.getDecimalFormat(mStock
				.getCodeInfo());
		// 1结算
		changeVlaue1.setText(df.format(rtdpacket.getSettlementPrice()));
		// 2前结
		changeVlaue2.setText(df.format(rtdpacket.getPreSettlementPrice()));

		// 3总持
		changeVlaue3.setText(rtdpacket.getChiCangLiangStr());
		// 4 日增仓
		changeVlaue4.setText(rtdpacket.getDayUp());
	}

	/**
	 * The branch order matches setChangeLabel, so the values land under the labels chosen for the
	 * same type: index first, then fund, then Hong Kong (index or not), then futures, and finally
	 * every remaining code, options included, through setStockValue. Codes that match isHKIndex
	 * but not isHK update none of the cells.
	 */
	public void setChangeValue(QuoteRealTimePacket rtdPacket) {
		if (Tool.isIndex(mStock.getCodeType())) {
			setIndexValue(rtdPacket);
		} else if (Tool.isFund(mStock.getCodeInfo())) {
			setStockValue(rtdPacket);
		} else if (Tool.isHK(mStock.getCodeInfo())) {
			if (Tool.isHKIndex(mStock.getCodeType())) {
				setHKindex(rtdPacket);
			} else {
				setStockValue(rtdPacket);
			}
		} else if (!Tool.isHKIndex(mStock.getCodeType())) {
			if (Tool.isFutures(mStock.getCodeType())) {
				setFutures(rtdPacket);
			} else if(Tool.isStockOption(mStock.getCodeType())) {
				setStockValue(rtdPacket);
			} else {
				setStockValue(rtdPacket);
			}
		}

	}

	/**
	 * Every branch assigns an array, so all four labels are always set.
	 */
	public void setChangeLabel() {
		String[] labels = null;

		if (Tool.isIndex(mStock.getCodeType())) {
			labels = index_labels;
		} else if (Tool.isFund(mStock.getCodeInfo())) {
			labels = stock_labels;
		} else if (Tool.isHK(mStock.getCodeInfo())) {
			if (Tool.isHKIndex(mStock.getCodeType())) {
				labels = hk_index_labels;
			} else {
				labels = hk_labels;
			}
		} else if (Tool.isFutures(mStock.getCodeType())) {
			labels = futures_labels;
		} else if(Tool.isStockOption(mStock.getCodeType())) {
			labels = option_labels;
		} else {
			labels = stock_labels;
		}

		if (null != labels) {
			changeLabel1.setText(labels[0]);
			changeLabel2.setText(labels[1]);
			changeLabel3.setText(labels[2]);
			changeLabel4.setText(labels[3]);
		}

	}

	/**
	 * Appends the field ids that setFiledData reads from the answer packet. The kind 2 test picks
	 * the same share-capital field that setFiledData uses. The final block is skipped only when
	 * market 4096 and kind 3 hold together; there, options add one id and other codes add two.
	 */
	@Override
	public void addNeedRequestField(Stock stock, List<Byte> fieldList) {
		fieldList.add(Byte.valueOf((byte) 2));
		fieldList.add(Byte.valueOf((byte) 3));
		fieldList.add(Byte.valueOf((byte) 4));
		fieldList.add(Byte.valueOf((byte) 5));
		fieldList.add(Byte.valueOf((byte) 8));
		fieldList.add(Byte.valueOf((byte) 41));

		fieldList.add(Byte.valueOf((byte) 1));
		fieldList.add(Byte.valueOf((byte) 77));

		// B股与其他股票请求的流通股本字段不同
		if (stock.getCodeInfo().getKind() == 2) {
			fieldList.add(Byte.valueOf((byte) 12));
		} else {
			fieldList.add(Byte.valueOf((byte) 14));
		}
		if (stock.getCodeInfo().getMarket() != 4096
				|| stock.getCodeInfo().getKind() != 3) {
			if(Tool.isStockOption(stock.getCodeInfo().getCodeType())) {
				fieldList.add(Byte.valueOf((byte) 117));
			} else {
				fieldList.add(Byte.valueOf((byte) 40));
				fieldList.add(Byte.valueOf((byte) 7));
			}
		}
		

	}

	/**
	 * Tapping the price opens a trade screen pre-filled with that price, but only when the text
	 * parses as a number, so the no-data text is ignored.
	 */
	@Override
	public void onClick(View v) {

		if (mStock != null && v.getId() == R.id.TV_price_current) {
			// 如果该代码不支持交易
			if (mStock.getCodeType() != 9729
					&& mStock.getCodeInfo().getMarket() == 8192 || mStock.getCodeInfo().getMarket() == 16384) {
				Tool.showToast("不支持港股和期货交易");
				return;
			}

			if (Tool.isDouble(((TextView) v).getText().toString())) {
				// Code type 9729 opens the sell side (trade_is_buy_key false) with the tapped
				// price, unless a logged-in session is not a stock-type session, in which case
				// only a toast is shown.
				if (mStock.getCodeType() == 9729) {
					if (WinnerApplication.getInstance().getTradeConfig().isLogin()
							&& !WinnerApplication.getInstance().getTradeConfig()
									.getCurrentSession().isStockType()) {
						Tool.showToast("请切换到普通交易账号,再重新操作");
					} else {
						Intent intent = new Intent();
						intent.putExtra("index",1);
						intent.putExtra("stock_key", mStock);
						intent.putExtra("trade_is_buy_key", false);
						intent.putExtra(
								"stock_price_key",
								  Double.valueOf(((TextView) v)
										.getText().toString()));
						ForwardUtils.openTradeActivity(getContext(),
								"1-21-39", intent);
					}
				} else if (7168 == (mStock.getCodeType() & 0xff00)) {
					if(WinnerApplication.getInstance().getTradeSysConfig().getMenuName("1-21-30")==null){
						Tool.showToast("本版本暂不支持股转交易");
					}else if (WinnerApplication.getInstance().getTradeConfig()
							.isLogin()
							&& !WinnerApplication.getInstance().getTradeConfig()
									.getCurrentSession().isStockType()) {
						Tool.showToast("请切换到普通交易账号,再重新操作");
					}else{
						Intent intent = new Intent();
						intent.putExtra("index", "2");
						intent.putExtra("stock_key", mStock);
						intent.putExtra("trade_is_buy_key", true);
						ForwardUtils.openTradeActivity(getContext(),
								"1-21-30-3", intent);
					}
				}else{
					
					// 买入时打开价格
					ForwardUtils.openBuyStockActivity(getContext(), mStock, true,
							false, Double.valueOf(((TextView) v).getText().toString()));
				}
			}
		}
	}

	/**
	 * Resets the name, open, previous close, the four cells and the change fields to the no-data
	 * text; max, min and upDownPersentR4 keep their current text.
	 */
	@Override
	public void clearData() {
		String no_data = getResources().getString(R.string.no_data);
		stockNameTv.setText(no_data);
		jinkai.setText(no_data);
		zuoshou.setText(no_data);
		upDownPersent.setText(no_data);
		changeVlaue1.setText(no_data);
		changeVlaue2.setText(no_data);
		changeVlaue3.setText(no_data);
		changeVlaue4.setText(no_data);
		currentPrice.setText(no_data);
		upDownValue.setText(no_data);
		upDownValueR4.setText(no_data);

	}

	@Override
	public void setRealTimeData(Stock stock, Bundle arg1) {
	}

	/**
	 * Must run after inflation and before any data call, since those read mStock. It sets the
	 * labels for the type, shows the arrows only when the shared list holds more than one stock,
	 * and registers for pushed quotes.
	 */
	@Override
	public void setStock(Stock stock) {
		mStock = stock;

		if (!Tool.isIndex(mStock.getCodeType())) {
			headLayout.setOnClickListener(mTitleButtonOnClickListener);
		}

		if (Tool.isStockOption(mStock.getCodeType())) {
			zuoShouLabel.setText("昨结");
			maxLabel.setText("最高");
			minLabel.setText("最低");
		} else if (Tool.isFutures(mStock.getCodeType())) {
			zuoShouLabel.setText("昨结");
			maxLabel.setText("涨停");
			minLabel.setText("跌停");
		} else {
			zuoShouLabel.setText("昨收");
			maxLabel.setText("最高");
			minLabel.setText("最低");
		}
		setChangeLabel();

		List<Stock> stockList = WinnerApplication.getInstance()
				.getActivityShareData().getStockList();
		if (stockList != null && stockList.size() > 1 && mStock != null) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			stockNameTv.setText(mStock.getStockName());
		} else if (mStock != null) {
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			stockNameTv.setText(mStock.getStockName());
		}
		
		AutoPushUtil.registerAutoPush(this);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			AutoPushUtil.registerAutoPush(this);
		} else {
			AutoPushUtil.unRegisterAutoPush(this);
		}

	}

	/**
	 * Drops packets that do not carry the current stock's code or that arrive while receiving is
	 * switched off.
	 */
	@Override
	public void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
		if (null != mStock) {
			if(rtdAutoPacket.getAnsCodeInfo(mStock.getCodeInfo())){
				if (isRecAutoData) {
					setAutoData(rtdAutoPacket);
				}
			}
		}

	}

	/**
	 * Returns null rather than an empty list while no stock is set; otherwise it returns a
	 * one-item list with the current code.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		List<CodeInfo> codes = null;
		if (null != mStock) {
			codes = new ArrayList<CodeInfo>();
			codes.add(mStock.getCodeInfo());
		}

		return codes;
	}

	@Override
	public void setReceiveAutoData(boolean isRecAutoData) {
		this.isRecAutoData = isRecAutoData;
	}

	public boolean getReceiveAutoDataJug() {
		return isRecAutoData;
	}

	// 设置一级页面背景
	public void setParentTitleBackGround(int color) {
		if (activity != null) {
			((StockDetailActivity) activity).setHeaderBackgroundColor(color);
		}
	}

	private Activity activity;

	// 设置当前所在的Activity
	public void setCurrentActivity(Activity activity) {
		this.activity = activity;
	}

}
