/*
 * A LinearLayout that builds a stock's detail area in three pieces. The first is a colligate view
 * whose layout depends on the stock's code type. The second is an intraday (fenshi) panel inflated
 * from a layout together with a five-price view. The third is a K-line view, and a tab strip with
 * a minute-period popup switches between the panel and the K-line view. init must run first: it
 * stores curStock and builds everything. After that, the set*Packet methods and mHandler push
 * quote and tick data into whichever child views exist. currentId, landType and moreView record
 * the period being shown, and tapping either chart opens the landscape activity with landType.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.FzMyTabView;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.base.items.BottomMenuView;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateComponent;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateIndexDetailDownView;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateStockInformationView;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineViewMain;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.application.hsactivity.quote.main.view.StockDetailLandscapeActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiView;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.widget.MyTabView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StockDetailView extends LinearLayout {

	/**
	 * These codes are what judgeCodeType returns and what createColligateView switches on; only
	 * their identity matters, so 7 does not need to follow 3.
	 */
	private final byte CODETYPE_STOCK = 0;// 股票
	private final byte CODETYPE_INDEX = 1;// 指数
	private final byte CODETYPE_FUTURES = 2;// 期货
	private final byte CODETYPE_OPTION = 3;// 期权
	private final byte CODETYPE_STRAIT = 7;// 跨市场港股通

	/**
	 * Set by init; every data setter returns without doing anything while it is null.
	 */
	private Stock curStock;
	private StockColligateHeadView headView;
	private BottomMenuView bottomMenuView;
	private View colligateView;

	private FzMyTabView tabView;
	private LinearLayout fenShiLayout;

	private FenshiMainView fenShiMainViewTrend;

	private KlineViewMain kline;

	private KlineViewMain kline_mainView;

	private FenshiMainView trend_mainView;
	private FenshiView trend_fenshi;
	private ColligateComponent colligate_detailRightView;

	private ColligateComponent colligate_detailDownView;
	private ColligateStockInformationView colligate_infoView;
	private FivePriceInfoView colligate_detailRightView_fivePrice;
	private ChengjiaomingxiView colligate_detailRightView_CJMX;
	private Context context;
	/**
	 * Built in initView from four string resources (time-share, day, week, month) before
	 * createTabView reads it; tab index n selects tabNames[n-1].
	 */
	private String[] tabNames;
	/**
	 * The tab TextView acting as the "more" anchor while a minute period is shown; its label is
	 * rewritten to that period and restored to "更多" when a fixed tab is chosen.
	 */
	private TextView moreView;
	private PopupWindow popupWindow;
	private PopupWindow detailWindow;
	public StockDetailView(final Context context) {
		super(context);
		this.context = context;
	}

	public StockDetailView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Expects tabNames to be filled already, since both branches read tabNames[0]. The first call
	 * creates the strip; later calls (a repeat init) only reSet it and keep the listener. Both
	 * paths end on the fenshi panel with landType set to the first tab name.
	 */
	public void createTabView() {
		if (tabView == null) {
			tabView = new FzMyTabView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tabView.setLayoutParams(params);
			tabView.showLoadingView();

			tabView.setOnTabSelectedListener(onTabViewSelectedListener);
			tabView.setTabs(tabNames, 16, 35, MyTabView.TabType.NORMAL, 0);
			tabView.showLoadingView();

			// Gives currentId its first valid period, so a later initView can pass it back to
			// updateKlinePeriod.
			currentId = R.string.mt_FenShi;

			addView(tabView);

		} else {
			tabView.reSet();
		}

		landType = tabNames[0];
		tabView.showView(fenShiLayout);
	}

	/**
	 * Indices are 1-based. Cases 1–3 map to tabNames[0..2] and the fenshi or day/week K-line. Case
	 * 4 depends on the fourth tab's current text. Case 5 treats the last tab as the "more" button.
	 */
	MyTabView.OnTabViewSelectedListener onTabViewSelectedListener = new MyTabView.OnTabViewSelectedListener() {

		@Override
		public void onTabViewSelected(final int index) {
			switch (index) {
			case 1:
				tabView.showLoadingView();
				currentId = R.string.mt_FenShi;
				tabView.showView(fenShiLayout);
				MobclickAgent.onEvent(context,"stock_time-share");
				// Leaving a minute period: the anchor tab gets its "更多" label back and is
				// forgotten, so the next "more" tap picks its anchor again.
				if(moreView != null){
					moreView.setText("更多");
					moreView = null;
				}
				landType = tabNames[0];
				break;
            case 2:
            	MobclickAgent.onEvent(context,"stock_day");
            	tabView.showLoadingView();
            	kline.updateKlinePeriod(R.string.PeriodDay);
            	currentId = R.string.PeriodDay;
            	tabView.showView(kline);
            	if(moreView != null){
            		moreView.setText("更多");
            		moreView = null;
            	}
            	landType = tabNames[1];
            	break;
            case 3:
            	MobclickAgent.onEvent(context,"stock_week");
            	tabView.showLoadingView();
            	kline.updateKlinePeriod(R.string.PeriodWeek);
            	currentId = R.string.PeriodWeek;
            	tabView.showView(kline);
            	if(moreView != null){
            		moreView.setText("更多");
            		moreView = null;
            	}
            	landType = tabNames[2];
            	break;
            case 4:
            	MobclickAgent.onEvent(context, "stock_month");
            	// The fourth tab can carry either the month label or the "more" label. Its text
            	// decides whether this tap switches to the monthly K-line or opens the
            	// minute-period popup.
            	TextView monText = tabView.GetTabView().get(3);
            	if(moreView != null){
            		moreView.setText("更多");
            		moreView = null;
            	}
            	if(monText.getText().equals(getContext().getResources().getString(R.string.PeriodMonth))){
            		tabView.showLoadingView();
            		kline.updateKlinePeriod(R.string.PeriodMonth);
            		currentId = R.string.PeriodMonth;
            		tabView.showView(kline);
            		landType = tabNames[3];
            	}
            	else if(monText.getText().equals(getContext().getResources().getString(R.string.mt_GengDuo))){

            		// moreView must be set before showPopWindow, because the popup's click handler
            		// rewrites its text.
            		moreView = monText;
            		showPopWindow(moreView);
            	}
            	break;
            case 5:
            	// Uses the last tab of the strip, whatever its count, as the popup anchor.
            	moreView = tabView.GetTabView().get(tabView.GetTabView().size()-1);
            	showPopWindow(moreView);
            	break;
			}
		}
	};

	/**
	 * 构建PopupWindow
	 *
	 * @param view
	 */
	private void showPopWindow(final View view) {
        // The popup is built once and cached; later calls only show it again, 10 px below the
        // given anchor.
        if(popupWindow != null){
        	popupWindow.showAsDropDown(view, 0, 10);
        }else{
		//加载popupWindow的布局文件
		final View contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.colligate_more_pop_window, null);
		final TextView onemin = (TextView) contentView
				.findViewById(R.id.colligate_1_minu);
		final TextView fivemin = (TextView) contentView
				.findViewById(R.id.colligate_5_minu);
		final TextView fifmin = (TextView) contentView
				.findViewById(R.id.colligate_15_minu);
		final TextView thirmin = (TextView) contentView
				.findViewById(R.id.colligate_30_minu);
		final TextView sixmin = (TextView) contentView
				.findViewById(R.id.colligate_60_minu);
		onemin.setOnClickListener(new popWindowClickListener());
		fivemin.setOnClickListener(new popWindowClickListener());
		fifmin.setOnClickListener(new popWindowClickListener());
		thirmin.setOnClickListener(new popWindowClickListener());
		sixmin.setOnClickListener(new popWindowClickListener());

		// Passing true as the last argument makes the window focusable, so a tap outside dismisses
		// it together with setOutsideTouchable and the background drawable.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(view, 0, 10);
        }
	}

	/**
	 * One instance per popup row. Every tap closes the popup and then does the same work for the
	 * chosen minute period: show loading, set the K-line period and currentId, relabel moreView
	 * and set landType, which forwardLandscape later sends.
	 */
	class popWindowClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Dismissed before the switch, so even an id matched by no case closes the popup.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.colligate_1_minu:
				tabView.showLoadingView();
				kline.updateKlinePeriod(R.string.Period1Minute);
				currentId = R.string.Period1Minute;
				// moreView is not null here because both callers set it before opening the popup.
				moreView.setText("1分");
				tabView.showView(kline);

				// The 1-minute choice sets landType to its own label.
				landType = "1分";
				break;
			case R.id.colligate_5_minu:
				tabView.showLoadingView();
				kline.updateKlinePeriod(R.string.Period5Minute);
				currentId = R.string.Period5Minute;
				moreView.setText("5分");
				tabView.showView(kline);
				landType = "5分";
				break;
			case R.id.colligate_15_minu:
				tabView.showLoadingView();
				kline.updateKlinePeriod(R.string.Period15Minute);
				currentId = R.string.Period15Minute;
				moreView.setText("15分");
				tabView.showView(kline);
				landType = "15分";
				break;
			case R.id.colligate_30_minu:
				tabView.showLoadingView();
				kline.updateKlinePeriod(R.string.Period30Minute);
				currentId = R.string.Period30Minute;
				moreView.setText("30分");
				landType = "30分";
				tabView.showView(kline);
				break;
			case R.id.colligate_60_minu:
				tabView.showLoadingView();
				kline.updateKlinePeriod(R.string.Period60Minute);
				currentId = R.string.Period60Minute;
				moreView.setText("60分");
				landType = "60分";
				tabView.showView(kline);
				break;
			}
		}
	}

	/**
	 * Must be called before any data setter. Calling it again with another stock rebuilds the
	 * views and reuses the existing kline and tab strip.
	 */
	public void init(final Stock stock, final StockColligateHeadView headView) {
		curStock = stock;
		this.headView = headView;
		initView();
	}

	public void setBottomMenuView(final BottomMenuView bottomView) {
		this.bottomMenuView = bottomView;
	}

	/**
	 * 综合头部 所有普通股票 实时数据接口
	 */

	public void setQuoteTrendPacket(final QuoteTrendAbstractPacket trendPacket) {
		if (curStock != null) {
			if (this.colligate_detailDownView != null) {
				this.colligate_detailDownView.setRealTimeData(curStock,
						trendPacket);
			}

			if (this.colligate_detailRightView_fivePrice != null) {
				this.colligate_detailRightView_fivePrice.setRealTimeData(
						curStock, trendPacket);
				// postInvalidate queues a redraw of the five-price view and may be called from any
				// thread.
				this.colligate_detailRightView_fivePrice.postInvalidate();
			}

			if (this.colligate_detailRightView != null) {
				this.colligate_detailRightView.setRealTimeData(curStock,
						trendPacket);
			}

			if (trend_mainView != null) {
				trend_mainView.setCurrentCodeInfo(curStock.getCodeInfo());
			}

			if (trend_fenshi != null) {
				trend_fenshi.setStock(curStock);
				if (trendPacket instanceof QuoteTrendPacket) {
					trend_fenshi.setGeneralTrendData(
							(QuoteTrendPacket) trendPacket,
							curStock.getCodeInfo());
				} else if (trendPacket instanceof QuoteLeadTrendPacket) {
					trend_fenshi.setLeadTrendData(
							(QuoteLeadTrendPacket) trendPacket,
							curStock.getCodeInfo());
				}

				// refresh runs even when trendPacket matched neither subclass, so the view redraws
				// with its current data.
				trend_fenshi.refresh();
			}
		}
	}

	/**
	 * 综合头部 所有普通股票 实时数据接口
	 */
	public void setQuoteRealTimePacket(
			final QuoteRealTimePacket realTimePacket) {
		// Same fan-out as setQuoteTrendPacket, without the fenshi view; the K-line main view also
		// gets the real-time packet so its latest bar can follow the quote.
		if (curStock != null) {
			if (this.colligate_detailDownView != null) {
				this.colligate_detailDownView.setRealTimeData(curStock,
						realTimePacket);
			}

			if (this.colligate_detailRightView_fivePrice != null) {
				this.colligate_detailRightView_fivePrice.setRealTimeData(
						curStock, realTimePacket);
			}

			if (this.colligate_detailRightView != null) {
				this.colligate_detailRightView.setRealTimeData(curStock,
						realTimePacket);
			}

			if (this.kline_mainView != null) {
				this.kline_mainView.setQuoteRealTimePacket(realTimePacket);
			}
		}
	}

	/**
	 * 综合头部 所有普通股票 实时数据接口
	 *
	 * @param autoPacket
	 */
	public void setAutoData(final QuoteRtdAutoPacket autoPacket) {
		// A null packet is dropped here, unlike setQuoteTrendPacket, which forwards whatever it
		// gets.
		if (curStock != null && autoPacket != null) {
			if (trend_fenshi != null) {
				trend_fenshi.setAutoData(autoPacket, curStock.getCodeInfo());
			}
		}
	}

	/**
	 * 综合头部 所有普通指数 实时数据接口
	 */
	public void setStockIndexPacket(final QuoteFieldsPacket fieldsPacket) {
		// Only an index-style detail view takes field data through this entry. For any other
		// ColligateComponent the packet is ignored.
		if (curStock != null && fieldsPacket != null) {
			if (this.colligate_detailDownView != null
					&& this.colligate_detailDownView instanceof ColligateIndexDetailDownView) {
				((ColligateIndexDetailDownView) this.colligate_detailDownView)
						.setFiledData(curStock, fieldsPacket);
			}

		}
	}

	/**
	 * 综合头部 三大市指数数据，数据接口
	 *
	 * @param fieldsPacket
	 */
	public void setQuoteFieldPacket(final QuoteFieldsPacket fieldsPacket) {
		// Forwards field data to every existing component with no type check, unlike
		// setStockIndexPacket.
		if (curStock != null && fieldsPacket != null) {
			if (this.colligate_detailDownView != null) {
				this.colligate_detailDownView.setFiledData(curStock,
						fieldsPacket);
			}

			if (this.colligate_detailRightView != null) {
				this.colligate_detailRightView.setFiledData(curStock,
						fieldsPacket);
			}

			if (this.kline_mainView != null) {
				this.kline_mainView.setQuoteFieldsPacket(fieldsPacket);
			}
		}
	}

	/**
	 * 综合界面切到横屏
	 */
	private void forwardLandscape() {
		// Does nothing before init has stored a stock. Both chart click listeners call this.
		if (curStock != null) {
			final Intent intent = new Intent(getContext(),
					StockDetailLandscapeActivity.class);
			intent.putExtra("stock_key", curStock);
			intent.putExtra("stock_detail_landscape_type", 1);
			intent.putExtra("quote_stock_time", "");
			// The same key was put earlier with the int 1. This later put replaces it, so the
			// landscape activity gets landType as a String: a tab name, or "1分"
			// to "60分".
			intent.putExtra("stock_detail_landscape_type", landType);
			getContext().startActivity(intent);
		}
	}

	public void showDetailWindow() {
	}

	private void initView() {
		// The colligate view must be built first, because createColligateView assigns
		// colligate_detailDownView, which the setters use.
		colligateView = createColligateView();
        fenShiLayout = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.stock_detail_view, null);
         fenShiMainViewTrend = (FenshiMainView) fenShiLayout.findViewById(R.id.fen_shi_main_view);
         fenShiMainViewTrend.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));

         fenShiMainViewTrend.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 forwardLandscape();
			 }
		 });
		// This assigns trend_mainView and trend_fenshi, the targets of setQuoteTrendPacket and
		// setAutoData.
		initTrendMainView(fenShiMainViewTrend);

		colligate_detailRightView_fivePrice = (FivePriceInfoView)fenShiLayout.findViewById(R.id.five_price_info_view);
		colligate_detailRightView_fivePrice.applyColorResources();
		// This dereferences curStock, so init needs a non-null stock. Indices and Hong Kong stocks
		// hide the five-level quote view.
		if(Tool.isIndex(curStock.getCodeType())||Tool.isHK(curStock.getCodeType())){//当 为指数和 港股分时时  买卖五档视图暂时不显示
			colligate_detailRightView_fivePrice.setVisibility(View.GONE);
		}
		colligate_detailRightView_fivePrice.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {

			@Override
			public void onPriceSelected(String price, int flag) {
				if(bottomMenuView!=null){
					// A flag of 2 starts a sell; any other flag starts a buy. Nothing happens
					// until setBottomMenuView has been called.
					if(2 == flag)
						bottomMenuView.performSellOperation();
					else
						bottomMenuView.performBuyOperation();
				}

			}
		});
		if(this.moreView != null){
			this.moreView = null;
		}
		// kline survives repeated init calls. Only a reused kline gets its previous period back,
		// because on the first build currentId is still 0 until createTabView sets it.
		boolean firstInit = false;
		if (kline == null) {
			kline = new KlineViewMain(getContext());
			kline.setBackgroundColor(ResourceManager.getColorValue("bg_stock_dde"));
			firstInit = true;
		}
		initKlineMainView(kline);
		kline.initView(false);

		kline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forwardLandscape();
			}
		});
		if (!firstInit) {
			kline.updateKlinePeriod(currentId);
		}
		List<String> list = new ArrayList<>();
		list.add(getContext().getResources().getString(R.string.mt_FenShi));
		list.add(getContext().getResources().getString(R.string.PeriodDay));
		list.add(getContext().getResources().getString(R.string.PeriodWeek));
        list.add(getContext().getResources().getString(R.string.PeriodMonth));
        // The list is copied into a fixed array because the tab strip and the listener index
        // tabNames directly.
        tabNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
        	tabNames[i] = list.get(i);
		}
		// Runs last, since createTabView needs both tabNames and fenShiLayout.
		createTabView();

	}

	/**
	 * 初始化 综合首页的 分时视图 主图
	 *
	 * @param trendMainView
	 */
	private void initTrendMainView(final FenshiMainView trendMainView) {
		// The fenshi view is found inside the main view only after initViews, so that call comes
		// first.
		if (trendMainView != null && curStock != null) {
			trendMainView.initViews(getContext(), false);

			final FenshiView fenshiView = (FenshiView) trendMainView
					.findViewById(R.id.fenshi_view);
			fenshiView.setStock(curStock);
			trendMainView.setCurrentCodeInfo(curStock.getCodeInfo());
			trend_mainView = trendMainView;
			trend_fenshi = fenshiView;

		}
	}

	/**
	 * 初始化 综合首页的 K线图、走势图视图 主图
	 *
	 * @param klineView
	 */
	private void initKlineMainView(final KlineViewMain klineView) {
		// kline_mainView is only the alias used by the real-time and field setters to reach the
		// same kline object.
		if (klineView != null && curStock != null) {
			klineView.setCurStock(curStock);
			kline_mainView = klineView;
		}
	}

	private View createColligateView() {
		View colligateView = null;
		// Without a stock, null is returned and no colligate component is set.
		if (curStock == null) {

		} else {
			// Example: a futures code gives 2, so the futures layout is inflated; a strait code
			// gives 7 and reuses that same layout.
			final byte codeType = judgeCodeType(curStock);
			switch (codeType) {
			case CODETYPE_FUTURES:
				colligateView = inflate(getContext(),
						R.layout.quote_colligate_future_main_view, null);
				break;
			case CODETYPE_INDEX:
				colligateView = inflate(getContext(),
						R.layout.quote_colligate_index_main_view, null);
				break;
			case CODETYPE_OPTION:
				colligateView = inflate(getContext(),
						R.layout.quote_colligate_option_main_view, null);
				break;
			case CODETYPE_STOCK:
				// Plain stocks are split again here, with Hong Kong codes getting their own
				// layout.
				if (Tool.isHK(curStock.getCodeType())) {
					colligateView = inflate(getContext(),
							R.layout.quote_colligate_hk_stock_main_view, null);
				} else {
					colligateView = inflate(getContext(),
							R.layout.quote_colligate_stock_main_view, null);
				}
				break;
			case CODETYPE_STRAIT:// 跨市场港股通，界面和期货一致
				colligateView = inflate(getContext(),
						R.layout.quote_colligate_future_main_view, null);
				break;
			default:
				colligateView = inflate(getContext(),
						R.layout.quote_colligate_stock_main_view, null);
				break;
			}
			initColligateView(colligateView, codeType);
		}
		return colligateView;
	}

	private void initColligateView(final View colligateView, final byte codeType) {
		if (colligateView != null) {

			// Code type 9729 reads its detail component from a different view id than every other
			// type.
			if(curStock.getCodeType()==9729){// 港股通
				colligate_detailDownView = (ColligateComponent) colligateView
						.findViewById(R.id.quote_colligate_detail_view_hksh);
			}else{
				colligate_detailDownView = (ColligateComponent) colligateView
						.findViewById(R.id.quote_colligate_detail_view);
			}

			// setVisibility needs a View, so the component is cast only when it really is one.
			if (colligate_detailDownView instanceof View) {
				((View) colligate_detailDownView).setVisibility(View.VISIBLE);
			}
		}
	}

	private byte judgeCodeType(final Stock stock) {
		byte codeType = 0;
		// Tests run in order and the first match wins. An HK index code assigns nothing, and any
		// code no test matches keeps 0, CODETYPE_STOCK.
		if (Tool.isIndex(curStock.getCodeType())) {// 指数
			codeType = CODETYPE_INDEX;
		} else if (Tool.isHKIndex(curStock.getCodeType())) {// 港股指数

		} else if (Tool.isFutures(curStock.getCodeType())) {// 期货
			codeType = CODETYPE_FUTURES;
		} else if (Tool.isStockOption(curStock.getCodeType())) {// 期权
			codeType = CODETYPE_OPTION;
		} else if (Tool.isStrait(curStock.getCodeType())) {//港股通
			codeType = CODETYPE_STRAIT;
		}
		return codeType;

	}

	/**
	 * Click handler for the stock-information "more" row and the tick-detail row; each opens its
	 * activity for curStock.
	 */
	private View.OnClickListener onClickList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.TV_stock_information_more) {

				// 更多个股消息
				ForwardUtils.openStockInformationActivity(getContext(),
						curStock);

			} else if (id == R.id.ll_item_times_first) {

				// Code type 9729 builds its own tick-detail intent carrying the per-hand value
				// from setHand; other types use the shared opener.
				if (curStock.getCodeType() == 9729) {
					// 港股通
					final Intent intent = new Intent(
							getContext(),
							ChengjiaomingxiActivity.class);
					intent.putExtra("stock_key", curStock);
					intent.putExtra("info_site", "FA");
					intent.putExtra("per_hand", hand);

					ForwardUtils.forward(getContext(), "1-6-4", (intent));
				}else{
					ForwardUtils.openChengjiaomingxiActivity(getContext(),
							curStock);

				}

			}
		}
	};
	/**
	 * Resource id of the period currently shown. It is written by every tab and popup choice and
	 * replayed into a reused kline by initView.
	 */
	private int currentId;
	private int hand=0;
	/**
	 * The value is kept for the tick-detail intent and passed on to the tick view when one exists.
	 */
	public void setHand(int hand){
		if(colligate_detailRightView_CJMX!=null){
			this.colligate_detailRightView_CJMX.setHand(hand);
		}
		this.hand = hand;
	}

	/**
	 * Label of the period being shown: a tab name, or a minute label such as "5分".
	 * forwardLandscape sends it to the landscape screen.
	 */
	private String landType = "";
	public Handler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Only INetworkEvent objects are handled; other messages are ignored.
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				final INetworkEvent event = (INetworkEvent) msg.obj;// 通讯返回的事件
				switch (event.getFunctionId()) {
				// Function id 1539 is the only one handled. Its body is parsed as a limit-tick
				// packet and, when data is present, tagged with the current stock's code info
				// before the tick view redraws.
				case 1539:
					QuoteLimitTickPacket quoteLimitTickPacket = new QuoteLimitTickPacket(
							event.getMessageBody());
					if (colligate_detailRightView_CJMX != null
							&& quoteLimitTickPacket.getAnsDataObj() != null) {
						quoteLimitTickPacket.setAnsCodeInfo(curStock
								.getCodeInfo());
						colligate_detailRightView_CJMX.setStock(curStock);
						colligate_detailRightView_CJMX.setTickData(
								quoteLimitTickPacket, curStock.getCodeInfo(),
								false);
						colligate_detailRightView_CJMX.postInvalidate();
					}
					break;
				}
			}
		}
		@Override
		public void errorResult() {
		}

	};
}
