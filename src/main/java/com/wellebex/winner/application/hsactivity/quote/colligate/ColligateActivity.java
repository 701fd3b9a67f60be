/*
 * Shows a combined quote screen for the one security held in mStock. init classifies its code type
 * as index, futures, stock option or ordinary stock, then inflates the matching layout and wires a
 * head view, an intraday trend view and one or two detail views. onResume rebuilds the requested
 * field list from the head view, asks RequestAPI for combo data with mHandler as the reply target,
 * and registers for auto-push; onPause unregisters. mHandler routes replies by function id: it
 * updates mStock's name, previous close and new price and feeds the packets to each view.
 * ReceiveAuto applies pushed real-time updates the same way.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.RealTimeData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiView;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.HsTabView4NinePatch;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs init from onWellebexCreate and onNewIntent; onResume then requests data, so every view must
 * already be inflated when requests go out.
 */
public class ColligateActivity extends AbstractStockActivity implements View.OnClickListener,AutoPushListener{

	/**
	 * When false, mHandler leaves the head view untouched while still feeding field and real-time
	 * data to the other views.
	 */
	private boolean isReloadHead=true;
	private ViewAnimator viewPager;
	private ColligateHeadView headView;
	private ColligateFenshiView fenshiView;
	private ColligateComponent detailrightView;
	private ColligateComponent detailDownView;
	private ChengjiaomingxiView tradeDetail;
	private ArrayList<View> viewLists;
	private ColligateStockInformationView stockInformationView;
	private TextView moreInfo;
	
	public static final byte FIVEPRICE = 1;
	public static final byte TRADEDETAIL = 2;
	private FivePriceInfoView fivePriceInfoView;

	@Override
	public CharSequence getCustomeTitle() {
		return "综合屏";
	}

	/**
	 * Attached to the trend view by setFenShiSellListener; clicking the chart opens the full
	 * intraday trend screen for the current mStock.
	 */
	private View.OnClickListener mFenshiListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.quote_colligate_fenshi_view:
				ForwardUtils.openFenshiActivity(ColligateActivity.this, mStock);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set by init; at most one is true, and all false means an ordinary stock.
	 * requestInformationData loads only when all three are false.
	 */
	private boolean mIsFutures;
	private boolean mIsStokOption;
	private boolean mIsZhishu;

	/**
	 * Reads mStock, not startIntent, and does nothing when mStock is null. Checks run in order
	 * index (including the HK index check), futures, then option, so a code type matching several
	 * checks takes the first. Each init*View calls setContentView, so a second call from
	 * onNewIntent re-inflates the layout and rebinds the view fields.
	 */
	private void init(Intent startIntent) {
			
		if (mStock!=null) {
			
			mIsFutures = false;
			mIsZhishu = false;
			mIsStokOption = false;

			if (Tool.isIndex(mStock.getCodeType()) || Tool.isHKIndex(mStock.getCodeType())) {
				mIsZhishu = true;
			} else if (Tool.isFutures(mStock.getCodeType())) {
				mIsFutures = true;
			} else if (Tool.isStockOption(mStock.getCodeType())) {
				mIsStokOption = true;
			}

			if (mIsFutures){
				initFutureView();
			}
			else if (mIsZhishu){
				initIndexView();
			}
			else if (mIsStokOption){
				initStockOptionView();
			}
			else{
				initStockView();
			}
			
			headView.setStock(mStock);
			setFenShiSellListener();

			registerGestureChangeActivity();
		}	
	}

	/**
	 * The only layout with the information panel, its "more" link and a stock set on the lower
	 * detail view. initStockViewPager installs one price listener, and the later
	 * setBuySellListener replaces it with mPriceListener, so mPriceListener is the one that stays
	 * in effect.
	 */
	private void initStockView() {
		
		setContentView(R.layout.quote_colligate_stock_activity);
		initStockViewPager();

		/** 详情，开盘，最高，昨收 **/
		moreInfo=(TextView)findViewById(R.id.TV_stock_information_more);
		moreInfo.setOnClickListener(this);
		stockInformationView=(ColligateStockInformationView)findViewById(R.id.quote_colligate_stock_information_view);
		stockInformationView.setType((byte) 0);
		
		/** 名称，现价，涨幅，买入，卖出 */
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		
		/** 分时图 */
		fenshiView = (ColligateFenshiView) findViewById(R.id.quote_colligate_fenshi_view);
		
		detailDownView = (ColligateComponent) findViewById(R.id.quote_colligate_detail_view);
		detailDownView.setStock(mStock);
		
		setBuySellListener();
	}

	/**
	 * Builds no pager and no right-hand detail view, so detailrightView is not assigned here.
	 */
	private void initIndexView() {
		
		setContentView(R.layout.quote_colligate_index_activity);

		/** 名称，现价，涨幅 */
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);

		/** 分时图 */
		fenshiView = (ColligateFenshiView) findViewById(R.id.quote_colligate_fenshi_view);
		
		detailDownView = (ColligateComponent) findViewById(R.id.quote_colligate_detail_view);
		
	}

	private void initFutureView() {
		
		setContentView(R.layout.quote_colligate_future_activity);

		/** 名称，现价，涨幅，买入，卖出 */
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		
		/** 分时图 */
		fenshiView = (ColligateFenshiView) findViewById(R.id.quote_colligate_fenshi_view);
		
		detailDownView = (ColligateComponent) findViewById(R.id.quote_colligate_detail_view);
	}
	
	/**
	 * The pager must be built before the layout's other views are looked up; the lower detail view
	 * shows order ratio and difference, volume and open interest.
	 */
	private void initStockOptionView() {
		
		setContentView(R.layout.quote_colligate_option_activity);
		initStockOptionViewPager();
		/** 名称，现价，涨幅，买入，卖出 */
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		
		/** 分时图 */
		fenshiView = (ColligateFenshiView) findViewById(R.id.quote_colligate_fenshi_view);

		/** 委比，委差，总量，持仓量 */
		detailDownView = (ColligateComponent) findViewById(R.id.quote_colligate_detail_view);
	}

	/**
	 * Builds a two-page ViewAnimator: page 0 is the five-price view and page 1 is the tick-detail
	 * list. The tab bar built below switches between them.
	 */
	private void initStockViewPager() {
		
		viewPager = (ViewAnimator) findViewById(R.id.vPager);
		detailrightView = new FivePriceInfoView(this);
		((FivePriceInfoView)detailrightView).setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
			
			@Override
			public void onPriceSelected(String price,int flag) {
				if(mStock!=null){
					// For markets 8192 and 16384 a toast is shown instead of opening the order
					// screen.
					if(mStock.getCodeInfo().getMarket()!=8192&&mStock.getCodeInfo().getMarket()!=16384){
						// isDouble keeps Double.valueOf from running on text that is not a number.
						if (Tool.isDouble(price)) {
							ForwardUtils.openBuyStockActivity(ColligateActivity.this, mStock, true,
									false, Double.valueOf(price));
						}
					}else{
						Tool.showToast("不支持港股和期货交易");
					}
				}
			}
		});

		((View) detailrightView).setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		tradeDetail = new ChengjiaomingxiView(this);
		tradeDetail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tradeDetail.setType((byte) 3);
		tradeDetail.setTextSize(Tool
				.pxToDp(Tool
						.getDimensionPixelSize(R.dimen.font_smaller)));
		// onClick treats id 0 as the tick-detail view and opens the full trade-detail screen.
		tradeDetail.setId(0);
		tradeDetail.setOnClickListener(this);
		viewLists = new ArrayList<View>();
		viewLists.add((View) detailrightView);
		// viewLists keeps the same order as the pager's children, so list index and child index
		// match.
		viewLists.add(tradeDetail);
		viewPager.addView((View) detailrightView);
		viewPager.addView(tradeDetail);
		viewPager.setDisplayedChild(0);
		
		HsTabView4NinePatch hsTabView4NinePatch = (HsTabView4NinePatch) findViewById(R.id.button_tab);
		hsTabView4NinePatch.addTab("盘口", 14,getResources().getColor(R.color.colligate_little_dim));
		hsTabView4NinePatch.addTab("明细", 14,getResources().getColor(R.color.colligate_little_dim));
		hsTabView4NinePatch.setTabDrawables(R.drawable.pan_kou_selector, 0,R.drawable.ming_xi_selector);
		hsTabView4NinePatch.setSelectedTabDrawables(R.drawable.s_pankoumingxi_selectedl_bgd, 0,R.drawable.s_pankoumingxi_selectedr_bgd);
		hsTabView4NinePatch.setOnTabChangeListener(new HsTabView4NinePatch.OnTabChangeListener() {
			@Override
			public void onTabChanged(int tabIndex) {
				// Tab 0 re-requests combo data through requestData. Tab 1 fetches 15 recent ticks
				// for the list.
				switch (tabIndex) {
				case 0:
					viewPager.setDisplayedChild(0);
					requestData();
					break;
				case 1: {
					viewPager.setDisplayedChild(1);
					requestTradeDetailData();
					break;
				}
				}
			}
		});
		hsTabView4NinePatch.show();
	}
	
	/**
	 * Option variant: page 0 is ColligateOptionDetailRightView and page 1 is a five-price view.
	 * That view is kept in fivePriceInfoView so mHandler can feed it real-time data.
	 */
	private void initStockOptionViewPager() {
		
		viewPager = (ViewAnimator) findViewById(R.id.vPager);
		detailrightView = new ColligateOptionDetailRightView(this);

		((View) detailrightView).setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		fivePriceInfoView = new FivePriceInfoView(this);
		fivePriceInfoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Id 0 also routes a click on this view to the trade-detail screen in onClick.
		fivePriceInfoView.setId(0);
		fivePriceInfoView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {
			@Override
			public void onPriceSelected(String price,int flag) {
				if(mStock!=null){
					if(mStock.getCodeInfo().getMarket()!=8192&&mStock.getCodeInfo().getMarket()!=16384){
						if (Tool.isDouble(price)) {
							ForwardUtils.openBuyStockActivity(ColligateActivity.this, mStock, true,
									false, Double.valueOf(price));
						}
					}else{
						Tool.showToast("不支持港股和期货交易");
					}
				}
			}
		});
		fivePriceInfoView.setOnClickListener(this);

		viewLists = new ArrayList<View>();
		viewLists.add((View) detailrightView);
		viewLists.add(fivePriceInfoView);
		viewPager.addView((View) detailrightView);
		viewPager.addView(fivePriceInfoView);
		viewPager.setDisplayedChild(0);

		HsTabView4NinePatch hsTabView4NinePatch = (HsTabView4NinePatch) findViewById(R.id.button_tab);
		hsTabView4NinePatch.addTab("实时", 14,getResources().getColor(R.color.colligate_little_dim));
		hsTabView4NinePatch.addTab("盘口", 14,getResources().getColor(R.color.colligate_little_dim));
		hsTabView4NinePatch.setTabDrawables(R.drawable.pan_kou_selector, 0,R.drawable.ming_xi_selector);
		hsTabView4NinePatch.setSelectedTabDrawables(R.drawable.s_pankoumingxi_selectedl_bgd, 0,R.drawable.s_pankoumingxi_selectedr_bgd);
		hsTabView4NinePatch.setOnTabChangeListener(new HsTabView4NinePatch.OnTabChangeListener() {
			@Override
			public void onTabChanged(int tabIndex) {
				switch (tabIndex) {
				case 0:
					viewPager.setDisplayedChild(0);
					requestData();
					break;
				// No request is needed because the five-price page is filled from the same combo
				// reply as page 0.
				case 1: {
					viewPager.setDisplayedChild(1);
					break;
				}
				}
			}
		});
		hsTabView4NinePatch.show();
		
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);

		Intent startIntent = getIntent();
		init(startIntent);
	}

	private List<Byte> fieldList;

	/**
	 * Rebuilt on every resume; the head view appends the field ids it needs for mStock. If
	 * headView is null the list stays empty.
	 */
	private void initFieldList() {

		fieldList = new ArrayList<Byte>();
		if(headView!=null){
			headView.addNeedRequestField(mStock, fieldList);
		}
	}

	/**
	 * The lifecycle calls onResume after onNewIntent, and onResume reloads the data. Setting
	 * stockChanged makes that reload include the information panel. Clearing the views removes the
	 * old security's values until the new replies arrive, and requestReOrder updates the auto-push
	 * subscription.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		init(intent);
		stockChanged=true;
		if (headView != null) {
			headView.clearData();
		}
		if (detailDownView != null) {
			detailDownView.clearData();
		}
		if (detailrightView != null) {
			detailrightView.clearData();
		}
		AutoPushUtil.requestReOrder(this);
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {

		ForwardUtils.openStockDetailActivity(this, stock);
	}

	/**
	 * Unregisters before super.onPause so no pushed packets reach the views while paused.
	 */
	@Override
	protected void onPause() {
		
		AutoPushUtil.unRegisterAutoPush(this);
		super.onPause();
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		ForwardUtils.openStockDetailActivity(this, stock);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must run before requestData, because request sends fieldList with the combo query.
		initFieldList();
		requestData();
		
		AutoPushUtil.registerAutoPush(this);
	}
	
	/**
	 * Loads 10 information entries only for an ordinary stock that has the information view.
	 */
	private void requestInformationData() {
			if (stockInformationView != null && !mIsFutures && !mIsZhishu && !mIsStokOption) {
				stockInformationView.loadQuote(mStock.getCodeInfo(),(short) 10);
			}
	}

	/**
	 * isFirstTime delays the very first request; stockChanged decides whether requestData also
	 * reloads the information panel.
	 */
	private boolean isFirstTime = true;
	private boolean stockChanged = true;
	

	@Override
	protected boolean isFlingEnabled() {
		return true;
	}
	/**
	 * The first call posts the work on mHandler 200 ms later, then clears both flags. Later calls
	 * run at once and reload information only after a stock change. For example, the first resume
	 * loads combo and information, switching back to tab 0 loads only combo, and a resume after
	 * onNewIntent loads both again.
	 */
	private void requestData() {
		if (isFirstTime) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ColligateActivity.this.showProgressDialog();
					request();
					requestInformationData();

					isFirstTime = false;
					stockChanged = false;
				}
			}, 200);
		}else {
			showProgressDialog();
			request();
			if(stockChanged){
				requestInformationData();
				stockChanged=false;
			}
		}
	}

	/**
	 * Sends the combo query for the current code with the field list; the reply comes back to
	 * mHandler as function id 36862.
	 */
	private void request() {
		/** 综合屏行情数据 **/
		CodeInfo codeInfo = mStock.getCodeInfo();
		RequestAPI.getColligate(codeInfo, fieldList, null, mHandler);
	}

	/**
	 * tradeDetail is created only in the stock layout. The count of 15 given to the view matches
	 * the 15 ticks requested, and the reply arrives as function id 1539.
	 */
	private void requestTradeDetailData() {
		showProgressDialog();
		CodeInfo codeInfo = mStock.getCodeInfo();
		tradeDetail.setCounts(15);
		RequestAPI.requestLimitTickInfo(codeInfo, mHandler,15);
	}

	private void setBuySellListener() {
		if (detailrightView instanceof FivePriceInfoView) {
			((FivePriceInfoView)detailrightView).setPriceSelectedListener(mPriceListener);
		}
	}

	/**
	 * A price of "--" is ignored. Flag 2 opens the order screen with false as its third argument
	 * and flag 1 with true; any other flag does nothing.
	 */
	private FivePriceInfoView.PriceSelectedListener mPriceListener = new FivePriceInfoView.PriceSelectedListener() {
		@Override
		public void onPriceSelected(String price,int flag) {
			if(!"--".equals(price)){
				if(mStock.getCodeInfo().getMarket()!=8192&&mStock.getCodeInfo().getMarket()!=16384){
					if (flag == 2) {
						ForwardUtils.openBuyStockActivity(ColligateActivity.this, mStock, false,
								false, Double.valueOf(price));
					} else if (flag == 1) {
						ForwardUtils.openBuyStockActivity(ColligateActivity.this, mStock, true,
								false, Double.valueOf(price));
					}	
				}else{
					Tool.showToast("不支持港股和期货交易");
				}
			}
					
		}
	};

	private void setFenShiSellListener() {
		fenshiView.setOnClickListener(mFenshiListener);
	}

	/**
	 * Id 0 belongs to both tradeDetail and fivePriceInfoView, so a click on either opens the
	 * trade-detail screen.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==R.id.TV_stock_information_more) {
			
			ForwardUtils.openStockInformationActivity(this, mStock);
		
		} else if (id==0) {
			
			ForwardUtils.openChengjiaomingxiActivity(this, mStock);
		}
	}

	/**
	 * Handles only messages that carry an INetworkEvent and dismisses the progress dialog first. A
	 * zero return code dispatches on the function id; any other code shows the trimmed error text
	 * as a toast when it is not blank.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				ColligateActivity.this.dismissProgressDialog();
				INetworkEvent networkEvent = (INetworkEvent) msg.obj;
				if (networkEvent.getReturnCode() == 0) {
					switch (networkEvent.getFunctionId()) {
					// The combo reply bundles sub-packets. A fields packet for this code updates
					// name, previous close, title and views. A fields packet for another code goes
					// only to an index lower detail view. Trend and lead-trend packets redraw the
					// chart.
					case 36862: {
						QuoteComboPacket comboPacket = new QuoteComboPacket(
								networkEvent.getMessageBody());
						if (comboPacket != null && comboPacket.getAnsDataObj() != null) {
							QuoteRealTimePacket realTimepacket = null;
							
							// Trend packets that are also real-time packets are kept only while no
							// real-time packet with data is held, but a plain real-time packet
							// always replaces the held one. So the last plain one wins.
							int size = comboPacket.getAnsSize();
							for (int i = 0; i < size; i++) {
								QuotePacket qp = QuoteReponsePacketFactory
										.getQuotePacket(comboPacket
												.getAnsPacket(i));
								if (qp instanceof QuoteFieldsPacket) {
									QuoteFieldsPacket fieldsPacket = (QuoteFieldsPacket) qp;
									if (fieldsPacket != null
											&& fieldsPacket.getAnsDataObj() != null) {
										if (fieldsPacket
												.setAnsCodeInfo(mStock.getCodeInfo())) {
											mStock.setStockName(fieldsPacket
													.getStockName());
											mStock
													.setPrevClosePrice(fieldsPacket
															.getPreClosePrice());
											// The previous close is stored before any later trend
											// sub-packet computes its percent, so a fields packet
											// that comes earlier in the combo feeds that percent.
											loadTitle();
											
											if(isReloadHead){
												headView.setFiledData(mStock,
													fieldsPacket);
												}
											fenshiView.setFiledData(mStock,
													fieldsPacket);
											detailDownView.setFiledData(mStock,
													fieldsPacket);
											
											if (detailrightView != null) {
												detailrightView.setFiledData(mStock, fieldsPacket);
											}
										} else {
											if (detailDownView instanceof ColligateIndexDetailDownView) {
												detailDownView.setFiledData(mStock,
														fieldsPacket);
											}
										}
									}
								} else if (qp instanceof QuoteTrendPacket) {
									QuoteTrendPacket ansTrend = (QuoteTrendPacket) qp;
									doQuoteTrendPacket(ansTrend);
									if(qp instanceof QuoteRealTimePacket&&(realTimepacket == null||realTimepacket.getAnsDataObj() == null)){
										realTimepacket = (QuoteRealTimePacket) qp;
									}
								} else if (qp instanceof QuoteLeadTrendPacket) {
									QuoteLeadTrendPacket ansLeadTrend = (QuoteLeadTrendPacket) qp;
									doQuoteLeadTrendPacket(ansLeadTrend);
									if(qp instanceof QuoteRealTimePacket&&(realTimepacket == null||realTimepacket.getAnsDataObj() == null)){
										realTimepacket = (QuoteRealTimePacket) qp;
									}
								} else if (qp instanceof QuoteRealTimePacket){
									realTimepacket = (QuoteRealTimePacket) qp;
								}
							}
							// Runs after the loop so every view gets the same single real-time
							// packet, and only when it matches mStock's code.
							if(realTimepacket != null && realTimepacket.getAnsDataObj() != null && realTimepacket.setAnsCodeInfo(mStock.getCodeInfo())){
								mStock.setNewPrice(realTimepacket
										.getNewPrice());
								mStock.setAnyPersent(null);
								if(isReloadHead){
								headView.setRealTimeData(mStock,
										realTimepacket);
								}
								detailDownView.setRealTimeData(mStock,
										realTimepacket);
								if (detailrightView != null) {
									detailrightView.setRealTimeData(mStock,
											realTimepacket);
								}
								fenshiView.setRealTimeData(mStock, realTimepacket);
								if(fivePriceInfoView != null){
									fivePriceInfoView.setRealTimeData(mStock, realTimepacket);
								}
							}
						}
						dismissProgressDialog();
					}
						break;
					// A standalone trend reply, handled the same way as a trend sub-packet.
					case 769: {
						QuoteTrendPacket ansTrend = new QuoteTrendPacket(
								networkEvent.getMessageBody());
						doQuoteTrendPacket(ansTrend);
						break;
					}
					case 1794: {
						QuoteLeadTrendPacket ansLeadTrend = new QuoteLeadTrendPacket(
								networkEvent.getMessageBody());
						doQuoteLeadTrendPacket(ansLeadTrend);
						break;
					}
					// Tick data is applied only when the tick view exists and the packet has data;
					// otherwise the reply is dropped.
					case 1539: {
						QuoteLimitTickPacket quoteLimitTickPacket = new QuoteLimitTickPacket(
								networkEvent.getMessageBody());
						if (tradeDetail != null
								&& quoteLimitTickPacket != null
								&& quoteLimitTickPacket.getAnsDataObj() != null) {
							quoteLimitTickPacket.setAnsCodeInfo(mStock
									.getCodeInfo());

							tradeDetail.setStock(mStock);
							tradeDetail.setTickData(quoteLimitTickPacket, mStock
									.getCodeInfo(), false);
							tradeDetail.postInvalidate();
							ColligateActivity.this.dismissProgressDialog();
						}
						break;
					}
					}
				} else {
					String errorInfo = networkEvent.getErrorInfo();
					if (errorInfo != null) {
						errorInfo = errorInfo.trim();
					}
					if (errorInfo != null && errorInfo.length() > 0) {
						Tool.showToast(errorInfo);
						return;
					}
				}
			}
		}
	};

	/**
	 * 处理分时走势数据
	 */
	private void doQuoteTrendPacket(QuoteTrendPacket ansTrend) {
		ansTrend.setAnsCodeInfo(mStock.getCodeInfo());
		if (ansTrend.getAnsDataObj() != null) {
			fenshiView.setStock(mStock);
			fenshiView.setGeneralTrendData(ansTrend, mStock.getCodeInfo());
			mStock.setNewPrice(ansTrend.getNewPrice());
			double diff = ansTrend.getNewPrice() - mStock.getPrevClosePrice();
			mStock.setAnyPersent(Tool.getPersentDecimalFormat().format(
					(100.0 * diff) / mStock.getPrevClosePrice())
					+ "%");
			// 刷新界面
			fenshiView.postInvalidate();
		}
	}

	/**
	 * 处理领先走势数据
	 */
	private void doQuoteLeadTrendPacket(QuoteLeadTrendPacket ansLeadTrend) {
		if (ansLeadTrend != null
				&& ansLeadTrend.getAnsDataObj() != null) {

			fenshiView.setStock(mStock);
			fenshiView.setLeadTrendData(ansLeadTrend,
					mStock.getCodeInfo());

			mStock.setNewPrice(ansLeadTrend.getNewPrice());
			mStock.setAnyPersent(null);
			// 刷新界面
			fenshiView.postInvalidate();
		}
	}

	/**
	 * Ignores packets for other codes. The raw price is divided by the security type's price unit,
	 * which is 1000 when no type is found; for example, a raw 10500 gives 10.5. The update goes to
	 * the trend and detail views but not to the head view.
	 */
	@Override
	public void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
		
		if(rtdAutoPacket.getAnsCodeInfo(mStock.getCodeInfo())){
			RealTimeData realTimeData = rtdAutoPacket.getRealTimeData(mStock.getCodeInfo());
			float priceUnit = 1000.0f;
			SimpleSecuType type = QuoteSimpleInitPacket.getInstance().getSecuType(mStock.getCodeInfo().getCodeType());
			if(type != null){
				priceUnit = type.priceUnit;
			}
			mStock.setNewPrice(realTimeData.getData().getNewPrice()/priceUnit);
			mStock.setAnyPersent(null);
			fenshiView.setStock(mStock);
			fenshiView.setAutoData(rtdAutoPacket, mStock.getCodeInfo());
			detailDownView.setRealTimeData(mStock, rtdAutoPacket);
			if (detailrightView != null) {
				detailrightView.setRealTimeData(mStock, rtdAutoPacket);
			}
		}
	}

	/**
	 * Returns a one-element list holding the code of the security this screen follows.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		
		ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
		list.add(mStock.getCodeInfo());
		return list;
		
	}	
}
