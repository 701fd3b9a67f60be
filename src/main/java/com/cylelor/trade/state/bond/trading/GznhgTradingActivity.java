/*
 * Runs the repo lending screen for one instrument passed in the launching Intent. onCreate reads
 * the instrument, builds a TradingPresenter and wires the views, and initData then requests
 * quotes, the order book, the latest price and the positions. The View2 callbacks take the
 * results: quote data fills the five-level view and seeds the order price. Positions start a chain
 * through showPositions, showHoldingQuote and showUsableDate, where each step waits until a count
 * matches before going on. onPause cancels presenter work and onResume reloads.
 */
package com.cylelor.trade.state.bond.trading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.base.BaseTradeActivity;
import com.cylelor.trade.state.bond.holder.PositionItemHolder;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;
import com.cylelor.trade.state.bond.repoterm.TermDaysMap;
import com.cylelor.trade.state.bond.task.RefreshTask;
import com.cylelor.trade.state.bond.view.BuyAndSellFiveView;
import com.cylelor.trade.state.bond.view.LendTimeView;
import com.cylelor.trade.state.bond.view.LendingOperationsView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GznhgTradingActivity extends BaseTradeActivity implements View.OnClickListener, TradingContract.View2 {
	
	private LendTimeView lendTimeView;
	
	private LendingOperationsView lendingOperationsView;
	
	/**
	 * usableDates, codeInfos and selectedDates are read by index against positions, so entry i of
	 * each is taken to belong to position i; showPositions clears all four together.
	 */
	private List<GznhgUsableDate> usableDates;
	
	private BuyAndSellFiveView buyAndSellFiveView;
	
	private GovernSecRepEntity repEntity;
	
	private List<GznhgPositionEntity> positions;
	
	private LinearLayout positionLayout;
	
	private GznhgUsableDate occupyData;

	private TradingPriceListener listener;

	private TradingContract.Presenter presenter;
	private List<SecurityCode> codeInfos;
	/**
	 * priceSet records that a nonzero order price is already in place, which stops later pushes in
	 * showBuyAndSell from overwriting it.
	 */
	private boolean priceSet;
	private List<GznhgUsableDate> selectedDates;
	/**
	 * accountCode is set in showTradeResult and copied into each entity's gain-date field; it is
	 * null until the first trade result arrives.
	 */
	private String today;
	private String accountCode;


	/**
	 * Called from onCreate, onStatusRefresh and onResume after a detail visit, so each call
	 * subscribes and reloads everything again; occupyData is null if the Intent lacked it.
	 */
	private void initData() {
		presenter.subscribeQuotes(repEntity);
		presenter.loadBuyAndSellData(repEntity.getQuote());
		presenter.loadLatestPrice();
		presenter.loadPositions();
		lendTimeView.setLendTime(occupyData);
		lendingOperationsView.setShijiZhankuanDateNum(occupyData);
		// When the operations view reports the lend action finished, it takes the current price
		// from the five-level view.
		lendingOperationsView.setlendOverListener(new LendingOperationsView.LendOverListener() {
			@Override
			public void onLendOver() {
				lendingOperationsView.setPrice(buyAndSellFiveView.getPrice());
			}
		});
	}

	private void initViews() {
		usableDates = new ArrayList<>();
		codeInfos = new ArrayList<>();
		positions = new ArrayList<>();
		selectedDates = new ArrayList<>();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ImageView at_back = (ImageView) findViewById(R.id.at_back);
		at_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView tv_treasury_code = (TextView)findViewById(R.id.tv_treasury_code);
		tv_treasury_code.setText("国债逆回购"+"("+repEntity.getDisplayName()+")");
		lendTimeView = (LendTimeView)findViewById(R.id.lendTimeView);
		lendingOperationsView = (LendingOperationsView)findViewById(R.id.lendingoperView);
		lendingOperationsView.setData(repEntity);
		buyAndSellFiveView = (BuyAndSellFiveView)findViewById(R.id.buyandsellfiveview);
		positionLayout = (LinearLayout)findViewById(R.id.ll_position_content);

		tvTitle.setText(repEntity.getTerm());
		tv_treasury_code.setOnClickListener(this);
		buyAndSellFiveView.setOnItemClickListener(new BuyAndSellFiveView.OnPriceClickListener() {
			@Override
			public void onPriceClick(double price) {
				lendingOperationsView.setPrice(price);
			}
		});

		String category = repEntity.getCategory();
		// Category "0" labels the quantity unit 深市 and "1" labels it 沪市; any other value leaves
		// the unit as the view set it.
		if (TextUtils.equals(category, "0")) {
			lendingOperationsView.setNumberUnit("深市");
		} else if (TextUtils.equals(category, "1")) {
			lendingOperationsView.setNumberUnit("沪市");
		}
	}
	
	
	@Override
	public void showBuyAndSell(final GznhgBuyAndSellEntity quotedatafiveEntity) {	
	// A null push is ignored; the rest is posted with runOnUiThread because views may only be
	// touched on the main thread.
	if(quotedatafiveEntity==null) return;
		 runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 quotedatafiveEntity.setGainDate(accountCode);
				 buyAndSellFiveView.setData(quotedatafiveEntity, false);
				 // A quote seeds the order price only while no price is set and the view shows
				 // zero; the parsed quote price is divided by 1000, so a parsed 2500 becomes an
				 // order price of 2.5.
				 if (!priceSet && lendingOperationsView.getPrice() == 0) {
					 double dealPrice = lendingOperationsView.getPrice();
					 if (dealPrice != 0)
						 priceSet = true;
					 dealPrice = BondUtils.parseNumber(quotedatafiveEntity.getPrice());
					 lendingOperationsView.setPrice(dealPrice / 1000);
				 }
			 }
		 });
	}

	/**
	 * 所有持仓的可用日期返回后，筛选出可用日期在今天之后的持仓
	 */
	@Override
	public void showUsableDate(GznhgUsableDate usableDate, final GovernSecRepEntity entity) {
		// Each call adds one date; filtering starts only once as many dates as positions have
		// arrived, and the i-th date collected is used as the i-th position's expire clearing
		// date.
		selectedDates.add(usableDate);
		final  List<GznhgPositionEntity> positionEntities = new ArrayList<>();
		if (selectedDates.size() == positions.size()){

			for(int i=0;i<positions.size();i++){
				today = BondFormatUtils.formatDate(new Date(),"yyyyMMdd");
				positions.get(i).setUsableDate(selectedDates.get(i).getExpireClearingDate());
				if (BondFormatUtils.isDateAfter(positions.get(i).getUsableDate(),today)){
					positionEntities.add(positions.get(i));
				}
			}
			if (positionEntities.size()<=0){
			}
			for(int i = 0;i<positionEntities.size();i++){
				PositionItemHolder holder = new PositionItemHolder(GznhgTradingActivity.this);
				holder.bindData(positionEntities.get(i));
				TextView line = new TextView(this);
				line.setBackgroundColor(getResources().getColor(R.color.line));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
				line.setLayoutParams(params);

			}

		}
	}

	@Override
	public void showHoldingQuote(SecurityCode holdingQuote) {
		if (holdingQuote != null) {
			codeInfos.add(holdingQuote);
		}
		// A null quote is not added, so the usable-date queries start only once as many non-null
		// quotes as positions have arrived; each query uses the matching position's occupy days
		// and first clearing date.
		if (codeInfos.size() == usableDates.size()) {
			// 所有持仓行情返回后，按代码查询可用日期
			for (int i = 0; i < codeInfos.size(); i++) {
				presenter.queryUsableDateByCode(codeInfos.get(i).getCodeType(),
						usableDates.get(i).getOccupyDays(), usableDates.get(i).getFirstClearingDate());
			}
		}
	}

	@Override
	public void showTradeResult(TrendBase tradeResult) {
		// The price is applied only when its formatted value is not "--"; any nonzero price then
		// turns on priceSet, which stops showBuyAndSell from replacing it.
		if (!TextUtils.equals(BondUtils.formatNumber(tradeResult.getNewPrice() + ""), "--"))
			lendingOperationsView.setPrice(tradeResult.getNewPrice());
		if (lendingOperationsView.getPrice() != 0) {
			priceSet = true;
		}
		tradeResult.loadSecurity(repEntity.getQuote());
		GznhgBuyAndSellEntity buyAndSellEntity = new GznhgBuyAndSellEntity();
		// The gain-date text is the amount text, or the yield text for code types that use
		// turnover ratio; it stays in accountCode for later pushes.
		accountCode = repEntity.getAmountText();
		if (StringUtils2.usesTurnoverRatio(repEntity.getQuote().getCodeType())) {
			accountCode = repEntity.getYieldText();
		}
		buyAndSellEntity.setGainDate(accountCode);
		buyAndSellEntity.setPrice(tradeResult.getNewPrice() + "");
		buyAndSellEntity.setHighPrice(tradeResult.getHighPrice() + "");
		buyAndSellEntity.setLowPrice(tradeResult.getLowPrice() + "");
		buyAndSellEntity.setPreClose(tradeResult.getPreClose() + "");
		buyAndSellEntity.setVolume(tradeResult.getVolume() + "");
		buyAndSellEntity.setBuyPrice2(tradeResult.getBuyPrice2() + "");
		buyAndSellEntity.setBuyVolume2(tradeResult.getBuyVolume2() + "");
		buyAndSellEntity.setSellPrice2(tradeResult.getSellPrice2() + "");
		buyAndSellEntity.setSellVolume2(tradeResult.getSellVolume2() + "");
		buyAndSellEntity.setBuyPrice3(tradeResult.getBuyPrice3() + "");
		buyAndSellEntity.setStockCode(tradeResult.getStockCode() + "");
		buyAndSellEntity.setStockName(repEntity.getDisplayName() + "");
		buyAndSellEntity.setMarket(tradeResult.getMarket() + "");
		buyAndSellEntity.setLastPrice(tradeResult.getStockLastPrice() + "");
		buyAndSellEntity.setOpenPrice(tradeResult.getOpenPrice() + "");
		buyAndSellEntity.setAmount(tradeResult.getLevelAmount() + "");
		buyAndSellEntity.setBuyPrice1(tradeResult.getBuyPrice1() + "");
		buyAndSellEntity.setBuyVolume1(tradeResult.getBuyVolume1() + "");
		buyAndSellEntity.setSellPrice1(tradeResult.getSellPrice1() + "");
		buyAndSellEntity.setSellVolume1(tradeResult.getSellVolume1() + "");
		// The trade result fills the view with flag true, while pushes in showBuyAndSell pass
		// false.
		buyAndSellFiveView.setData(buyAndSellEntity, true);
	}

	/** The realtime record's book, into the entity's fields in the order BuyAndSellFiveView shows them. */
	@Override
	public void showBook(MarketSnapshot b) {
		GznhgBuyAndSellEntity e = new GznhgBuyAndSellEntity();
		e.setGainDate(accountCode);
		e.setPrice(b.getBuyPrice1() + "");
		e.setHighPrice(b.getBuyPrice2() + "");
		e.setLowPrice(b.getBuyPrice3() + "");
		e.setPreClose(b.getBuyPrice4() + "");
		e.setVolume(b.getBuyPrice5() + "");
		e.setBuyPrice2(b.getSellPrice1() + "");
		e.setBuyVolume2(b.getSellPrice2() + "");
		e.setSellPrice2(b.getSellPrice3() + "");
		e.setSellVolume2(b.getSellPrice4() + "");
		e.setBuyPrice3(b.getSellPrice5() + "");
		e.setStockCode(b.getBuyVolume1() + "");
		e.setStockName(b.getBuyVolume2() + "");
		e.setMarket(b.getBuyVolume3() + "");
		e.setLastPrice(b.getBuyVolume4() + "");
		e.setOpenPrice(b.getBuyVolume5() + "");
		e.setAmount(b.getSellVolume1() + "");
		e.setBuyPrice1(b.getSellVolume2() + "");
		e.setBuyVolume1(b.getSellVolume3() + "");
		e.setSellPrice1(b.getSellVolume4() + "");
		e.setSellVolume1(b.getSellVolume5() + "");
		buyAndSellFiveView.setData(e, true);
	}

	@Override
	public void showPrice(Double price) {
		// The Double received here is shown as the usable money amount.
		lendingOperationsView.setUsableMoney(price);
	}

	@Override
	public void showPositions(ArrayList<GznhgPositionEntity> entities) {
		StringBuilder builder = new StringBuilder();
		// positions and the lists built from it are reset on each call. showHoldingQuote
		// compares against usableDates.size().
		positions.clear();
		usableDates.clear();
		codeInfos.clear();
		selectedDates.clear();
		positions.addAll(entities);
		for (GznhgPositionEntity data : entities) {
			builder.append(data.getStockCode())
					.append(",");
			GznhgUsableDate usableDate = new GznhgUsableDate();
			// Occupy days come from TermDaysMap by stock code, and the first clearing date comes
			// from the position's date; showHoldingQuote later passes both to
			// queryUsableDateByCode.
			usableDate.setOccupyDays(TermDaysMap.getInstance().getDays(data.getStockCode()));
			usableDate.setFirstClearingDate(data.getDate());
			usableDates.add(usableDate);
		}
		// Codes are joined by commas and the trailing comma is removed, so codes A and B give
		// "A,B"; with no positions an empty string is sent.
		String holdingCodes = builder.toString();
		if (holdingCodes.length() > 0)
			holdingCodes = holdingCodes.substring(0, holdingCodes.length() - 1);
		presenter.loadHoldingCodes(holdingCodes);
	}

	@Override
	protected void onStatusRefresh() {
		super.onStatusRefresh();
		initData();
	}

	@Override
	public void showLoading() {
		positionLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trading);
		showNetworkStatus();
		// If the bundle is missing, extras.get throws, and the catch supplies an empty
		// GovernSecRepEntity and leaves occupyData null; a failed cast ends in the same catch.
		Bundle extras = getIntent().getBundleExtra("GOVERNSECREPENTITY");
		try {
			repEntity = (GovernSecRepEntity)extras.get("GOVERNSECREPENTITY");
			occupyData = (GznhgUsableDate)extras.get("occupydata");
		}catch(Exception e){
			repEntity = new GovernSecRepEntity();
		}
		// The presenter is built before initData uses it, and the operations view's controller is
		// cleared and replaced with TradingPriceListener before the first load.
		presenter = new TradingPresenter(this);
		initViews();
		lendingOperationsView.clearController();
		listener = new TradingPriceListener();
		lendingOperationsView.setController(listener);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.cancelOperation();
	}


	private boolean jumpingToDetail;

	@Override
	protected void onResume() {
		super.onResume();
		// After a return from the detail screen opened by onClick, input is cleared and all data
		// reloaded; in every case the order book is requested again unless the presenter reports
		// it is processing.
		if (jumpingToDetail) {
			lendingOperationsView.clearInput();
			initData();
		}
		if (!presenter.isProcessing())
			presenter.loadBuyAndSellData(repEntity.getQuote());
		jumpingToDetail = false;
	}

	@Override
	public void onClick(View v) {
		// The flag tells onResume to reset input and reload when the user comes back from the
		// detail screen.
		jumpingToDetail = true;
		Stock stock = new Stock();
		stock.setSecurity(repEntity.getQuote());
		Intent intent = new Intent(this, StockDetailActivity.class);
		intent.putExtra("stock_key", stock);
		intent.putExtra("info_site", "FA");
		intent.putExtra("activity_id", "1-6");
		startActivity(intent);
	}


	/**
	 * Installed as the operations view's controller; each execute asks the presenter for the
	 * latest price again.
	 */
	class TradingPriceListener extends RefreshTask {

		@Override
		public void execute() {
			presenter.loadLatestPrice();
		}

	}
}
