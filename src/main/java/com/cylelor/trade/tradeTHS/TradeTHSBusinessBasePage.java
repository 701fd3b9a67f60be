/*
 * Runs an abstract order-entry tab page for buying or selling one stock. The user types a code on
 * a custom keyboard or picks a holding. `HsRequest` search replies come back on the shared
 * `handler`, and a match becomes `mStock` through `setStock`. That triggers a combo quote request
 * whose reply fills the limit prices, the lot size and the five-level book. Quote pushes and, when
 * both Level2 flags hold, a Level2 subscription keep the books and chart live. Price and amount
 * watchers validate input and flash a total-value popup, and the submit button opens a
 * confirmation view that calls the subclass's `submit`. `setIsBuyPage` must run before `onCreate`,
 * because `initView` reads `isBuyPage` once to pick colours, hints and labels.
 */
package com.cylelor.trade.tradeTHS;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.common.fonts.DinMediumTypeFace;
import com.cylelor.trade.detail.widget.TenPriceInfoView;
import com.cylelor.trade.keyboard.view.AmountKeyboardView;
import com.cylelor.trade.keyboard.view.NumberKeyboardView;
import com.cylelor.trade.keyboard.view.StockKeyboardView;
import com.cylelor.trade.stock.datafinder.HsRequest;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.OnSubmitButtonClickListener;
import com.cylelor.trade.stock.model.StockEditTextWatcher;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.util.TradeStockBusinessAmountUtils;
import com.cylelor.trade.stock.view.StockBusinessErrorView;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockBusinessSubmitView;
import com.cylelor.trade.stock.view.StockHoldListViewItem;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.tradeTHS.widget.AccountSelector;
import com.cylelor.trade.tradeTHS.widget.AmountValueSetView;
import com.cylelor.trade.tradeTHS.widget.EntrustSelector;
import com.cylelor.trade.tradeTHS.widget.PriceValueSetView;
import com.cylelor.trade.tradeTHS.widget.StockCodeSearchResultView;
import com.cylelor.trade.tradeTHS.widget.TradeTHSStockHoldView;
import com.cylelor.trade.tradeTHS.widget.TradeTHSStockHoldViewAdapter;
import com.cylelor.trade.tradeTHS.widget.TradeTHSTimeSharingChartView;
import com.cylelor.utilities.level2.access.Level2Access;
import com.cylelor.utilities.level2.core.Level2Base;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.quote.QuoteResponseHandler;
import com.cylelor.utilities.level2.push.Level2PushHandler;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.cylelor.utilities.level2.request.Level2RequestType;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses supply `submit`, `onPriceReceived`, `queryEnableAmount` and `handleResponseData`. As
 * a `QuoteListener`, the page is called back through `onQuotePush` and `getCodeInfos` once it is
 * registered with `QuotePushManager`.
 */
public abstract class TradeTHSBusinessBasePage extends TabPage implements QuoteListener {
    private static final String              TAG                                = TradeTHSBusinessBasePage.class.getSimpleName();
    /**
     * Monitor held by the methods that read or replace `mStock` (quote parsing, limit setting,
     * push handling, submit preparation), so a stock swap cannot interleave with those reads.
     */
    private final Object                     stockLock                          = new Object();
    /**
     * Function id of order (entrust) replies: `handler` sends successful ones to
     * `processEntrustResult`, and both outcomes are timed for analytics.
     */
    private final int                        mEntrustFuncId                     = 302;
    /**
     * Function id of the holdings query: failures with this id are not shown in `submitView`, and
     * successes refill the holdings list.
     */
    private final int                        mStockHoldFuncId                   = 403;
    /**
     * Passed to `queryEnableAmount` when a non-`PROP_0` entrust type is chosen, instead of a typed
     * price.
     */
    private final String                     defaultExchangeType                = "1";
    /**
     * Milliseconds the total-value popup stays up before the timer dismisses it; each new showing
     * restarts the count.
     */
    private final int                        popupDuration                      = 3000;
    /**
     * Chart height in dp; `onCreate` converts it into `fenshiHeight`, the scroll offset at which
     * the chart is fully hidden.
     */
    private final int                        fenshiHeightDP                     = 200;
    /**
     * Split of the content height between the trade form and the holdings list; see `onLayout`.
     */
    private final int                        tradeMainLayoutWeight              = 133;
    private final int                        stockHoldWeight                    = 155;
    /**
     * Pixel default used only until `onCreate` replaces it with the converted dp value.
     */
    private             int                  fenshiHeight                       = 400;
    /**
     * Per-stock flag from `Tool.isLevel2Available`, reset to true when the stock is cleared. The
     * ten-level book and the Level2 push are used only while both this flag and `isLevel2` are
     * true.
     */
    private             boolean              isLevel2Available                  = true;
    
    private myLevel2Controller                 mController                        = null;
    private Level2PushHandler<Level2Store>                       mPushHandler                     = null;
    private QuoteResponseHandler                                          mResponseHandler                 = null;
    /**
     * Set from `Level2CertificationManager` in `onCreate` and later overwritten by `onAuthStatus`.
     */
    private boolean                                                       isLevel2                           = false;
    /**
     * Whether the chart is treated as open; `viewSrcolledTo` flips it when a scroll crosses the
     * snap threshold.
     */
    private boolean                                                       showKline                          = true;
    private View                                                          contentView;
    private RelativeLayout                                                tradeMainLayout;
    private LinearLayout                                                  titleLayout;
    private VerticalScrollView                                            scrollLayout;
    private TradeTHSTimeSharingChartView timeSharingChartView;
    private LinearLayout                   fenshiLayout;
    private TradeTHSStockHoldView          stockHoldView;
    private TradeTHSStockHoldViewAdapter   stockHoldViewAdapter;
    protected EntrustSelector              entrustSelector;
    protected AccountSelector              accountSelector;
    private EditText         searchStockCode;
    private TextView         stockName;
    protected AmountValueSetView amountValue;
    protected PriceValueSetView priceValue;
    private TextView  stockEnableAmount;
    private Button    buttonSubmit;
    private TextView  limitUpPrice;
    private TextView  limitDownPrice;
    private TextView  tv_remove_focus;
    
    private TextView            notifyTextView;
    private TenPriceInfoView    tenPriceInfoView;
    private View                notifyView;
    private PopupWindow         popupWindow;
    
    private StockCodeSearchResultView    searchResultView;
    private StockKeyboardView     stockKeyboardView;
    private FivePriceInfoView     fivePriceInfoView;
    private NumberKeyboardView    numberKeyboardView;
    private AmountKeyboardView    amountKeyboardView;
    protected StockBusinessSubmitView submitView;
    
    protected TradeStock mStock;
    protected   double   mixPrice  = 0.00001;
    /**
     * True while the entrust type is `Keys.PROP_0`. When false, the price field is disabled, taps
     * on book or limit prices are ignored, and the price watcher stores 1.0 instead of parsing.
     */
    private     boolean  isPROP0   = true;
    /**
     * Lot size. It defaults to 100 and is replaced by any nonzero lot from the quote reply; buy
     * amounts are checked to be multiples of it.
     */
    private     long     handAmount = 100;
    /**
     * Whole-share part of the last available amount, used for the over-limit warning and passed to
     * `amountDivedUtils`.
     */
    private     long     enableAmount   = 0;
    protected   boolean  isBuyPage  = false;
    private     String                 tradeText            = "可买";
    /**
     * Set when the search field regains focus while a stock is shown. While set, a single-row
     * search reply is not auto-selected; it is cleared once the text differs from `searchCode`.
     */
    private     boolean                mustShowInSearchView = false;
    /**
     * Marks that the code came from a tap in the holdings or search list: the watcher then does
     * not open the results list, and a miss shows an error.
     */
    private     boolean                isCodeFromStockHoldOrSearchList = false;
    
    /**
     * Start time supplied by `setBuyStartTime`; the entrust reply's analytics duration is measured
     * from it.
     */
    private long       buyStartTime;
    private long       searchStockStartTime;
    /**
     * Code whose search returned no stock; `queryCode` skips the network for any code starting
     * with it. The empty string set by `resetBusinessLocalMessage` blocks nothing and is cleared
     * to null on the next query.
     */
    private String     dirtyCodePrefix;
    /**
     * Last code sent to `HsRequest`; single-row replies are accepted only when their code equals
     * it.
     */
    private String     searchCode;
    
    /**
     * The `Timer`/`TimerTask` pair that auto-dismisses the popup; `stopTimer` nulls both so that
     * `startTimer` can build new ones.
     */
    private Timer timer;
    private TimerTask task;
    private TradeStockBusinessAmountUtils amountDivedUtils;
    
    private final Context mContext;
    
    /**
     * `loadOnce` makes the layout sizing in `onLayout` run only on the first changed layout pass.
     */
    private boolean loadOnce;
    private int contentHeight;
    
    /**
     * The five-level and ten-level books are shown one at a time: true shows five-level and hides
     * ten-level, false does the reverse.
     */
    private void showFivePriceInfo(boolean show){
        if(show){fivePriceInfoView.setVisibility(View.VISIBLE);tenPriceInfoView.setVisibility(View.GONE);}
        else{tenPriceInfoView.setVisibility(View.VISIBLE);fivePriceInfoView.setVisibility(View.GONE);}
    }
    
    
    /**
     * Reacts to Level2 authorisation: `onAuthStatus` stores availability, swaps the visible book
     * and, with a stock set, asks for Level2 data. `onAuthResult` drops the current push
     * subscription when both flags are true.
     */
    private class myLevel2Controller extends Level2Base{
        public myLevel2Controller(Activity activity) {
            super(activity);
        }
        
        @Override
        protected void onAuthResult(boolean level2Availability)
        {
            if(isLevel2&&isLevel2Available){
                stopLevel2Listener();
            }
        }
        
        @Override
        protected void onAuthStatus(boolean level2Availability)
        {
            // Overwrites the value read from `Level2CertificationManager` in `onCreate`.
            isLevel2=level2Availability;
            if(null!=fivePriceInfoView&&null!=tenPriceInfoView){
                if(isLevel2&&isLevel2Available)
                {
                    showFivePriceInfo(false);
                    if(mStock!=null){
                        // The request is posted through `handler` rather than sent directly from
                        // the auth callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestLevel2Data();
                            }
                        });
                    }   
                }
                else
                    showFivePriceInfo(true);
            }
        }
    }
    
    
    /**
     * The controller is built here, before `onCreate`, because `initView` registers
     * `tenPriceInfoView` with it. The context must be an `Activity`, since `initLevel2Contorller`
     * casts it.
     */
    public TradeTHSBusinessBasePage(Context context, TabViewPagerController tabViewPagerController)
    {
        super(context, tabViewPagerController);
        this.mContext = context;
        initLevel2Contorller();
    }
    
    private void initLevel2Contorller(){
        mController = new myLevel2Controller((Activity)mContext);
        // The response handler feeds Level2 quote replies from `requestLevel2Data` into the same
        // controller.
        mResponseHandler = new QuoteResponseHandler(mController);
    }
    
    
    protected void inflate()
    {
        contentView = inflate(getContext(), R.layout.trade_new_business_base_page, this);
    }
    
    
    @Override
    protected void onCreate()
    {
        // Sends a one-time analytics event and stores the `trade_type` flag so that later
        // creations skip it.
        if (!WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("trade_type")) {
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("trade_type","true");
            Map<String, String> param = new HashMap<String, String>();
            param.put("trade_type_name","同花顺版");
            AnalyticsUtil.onEvent("400298",param);
        }
    	// Order matters: views must be inflated before `initView` looks them up. `isLevel2` must
    	// be read first so that `initView` shows the right book.
    	inflate();
    	fenshiHeight = Tool.dpToPx(fenshiHeightDP);

    	isLevel2 = Level2CertificationManager.getInstance(mContext).isSuccess();
        initView();

    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    {
    	// Sizing is attempted once. If the measured height is 0 on that pass, the weights are
    	// never applied, because `loadOnce` is still set.
    	if(changed && !loadOnce) 
        {
    		contentHeight = contentView.getMeasuredHeight();
    		if(contentHeight > 0)
			{
        		//交易主界面
        		ViewGroup.LayoutParams mainLayoutParams = tradeMainLayout.getLayoutParams();
        		// Integer split by weights. For example, `contentHeight` 1440 gives a main height
        		// of 1440*133/288 = 665 and a hold height of 1440*155/288 = 775.
        		int mainHeight = contentHeight * tradeMainLayoutWeight / (tradeMainLayoutWeight + stockHoldWeight);
        		mainLayoutParams.height = mainHeight;
        		tradeMainLayout.setLayoutParams(mainLayoutParams);
        		
        		//持仓
        		ViewGroup.LayoutParams holdViewParams = stockHoldView.getLayoutParams();
        		int holdHeight = contentHeight * stockHoldWeight / (tradeMainLayoutWeight + stockHoldWeight);
        		holdViewParams.height = holdHeight;
        		stockHoldView.setLayoutParams(holdViewParams);
			}
    		
    		int titleHeight = titleLayout.getMeasuredHeight();
    		int searchViewHeight = searchStockCode.getMeasuredHeight();
    		// Drops the search results list just below the title and search field by giving it
    		// their combined height as a top margin.
    		if(searchViewHeight > 0 && titleHeight > 0 )
    		{
    			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)searchResultView.getLayoutParams();
    			lp.topMargin = searchViewHeight + titleHeight;
    			searchResultView.setLayoutParams(lp);
    		}
        	
			//折线图
			fenshiLayout.setVisibility(View.VISIBLE);
			
			loadOnce = true;
           
        }
        super.onLayout(changed, l, t, r, b);

        // With no stock selected, a layout pass while scrolled above `fenshiHeight` - 10 (below
        // 390 for a height of 400) scrolls the chart out of view.
        if(mStock == null && scrollLayout != null && scrollLayout.getScrollY() < fenshiHeight - 10)
        {
        	showKline(false);
        }

    }
    
    @Override
    protected void onResume()
    {
    	// Parks focus on the hidden `tv_remove_focus` view so that no edit field holds focus.
    	// Their focus listeners then dismiss the custom keyboards.
    	searchStockCode.clearFocus();
        tv_remove_focus.setFocusable(true);
        tv_remove_focus.setFocusableInTouchMode(true);
        tv_remove_focus.requestFocus();
        tv_remove_focus.requestFocusFromTouch();
        priceValue.clearEditFocus();
        amountValue.clearEditFocus();
        // Applies any stock handed in through the bundle before the push listener is registered
        // below.
        initViewData();

        if(mStock != null)
        {
        	// Push registration needs a current stock; `setStock` registers later stocks itself.
        	QuotePushManager.registerListener(this);
        }
        if (isLevel2&&isLevel2Available) {
            startLevel2AutoPush();
        }
        // Starts the Level2 controller and refreshes the holdings list on every resume; `onStop`
        // stops the controller.
        if(mController!=null)mController.start();
        requestChiCang();
    }
    
    /**
     * Builds the popups and confirmation views, then looks up and wires every view. It needs
     * `inflate` done and `mController` built, and it reads `isBuyPage` once for colours, hints and
     * labels.
     */
    private void initView()
    {
        errorView = new StockBusinessErrorView(mContext);
        submitView = new StockBusinessSubmitView(mContext, isBuyPage);
        submitView.setOnSubmitButtonClickedListener(submitButtonClickListener);
        submitView.setOnForwardButtonClickedListener(new StockBusinessSubmitView.onForwardButtonClickedListener() {
            @Override
            public void forward() {
                // Navigation to the `general_stock_query` page is posted so that it runs after the
                // current callback returns.
                post(new Runnable() {
                    
                    @Override
                    public void run() {
                        changePage("general_stock_query", null);
                    }
                });
            }
        });

        initPopupWindowAndView();

        scrollLayout=(VerticalScrollView)findViewById(R.id.scrollLayout);
        scrollLayout.setScrollCompleteListener(new VerticalScrollView.ScrollCompleteListener() {
			
			@Override
			public void onScrollComplete() {
			       // Waits 100 ms after a scroll ends, then snaps the chart open or closed from
			       // the final scroll position.
			       handler.postDelayed(new Runnable() {
			            
			            @Override
			            public void run() {
			                viewSrcolledTo(scrollLayout.getScrollY());
			            }
			        },100);

			}
		});
        
        tradeMainLayout = (RelativeLayout)findViewById(R.id.layoutTradeMain);
        titleLayout = (LinearLayout)findViewById(R.id.title);
        fenshiLayout = (LinearLayout)findViewById(R.id.fenshi);
        entrustSelector = (EntrustSelector)findViewById(R.id.entrust);
        entrustSelector.setEntrustChangedListener(entrustChangedListener);
        entrustSelector.refreshEntrusts();

        accountSelector = (AccountSelector)findViewById(R.id.account);
        accountSelector.setWarningDialog(new WarningDialogBuilder(mContext));
        accountSelector.setAccountChangedListener(accountChangedListener);
        accountSelector.refreshAccounts();

        // Buy pages get the red header and sell pages the green one, fixed at this moment.
        findViewById(R.id.header).setBackground(mContext.getResources().getDrawable(isBuyPage ? R.drawable.khs_trade_ths_basepage_red_header : R.drawable.khs_trade_ths_basepage_green_header));
        searchStockCode = (EditText)findViewById(R.id.stockCode);
        Typeface df = DinMediumTypeFace.getInstance().getDinMediumFont();
        searchStockCode.setTypeface(df);

        stockName = (TextView)findViewById(R.id.stockName);
        stockName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                searchStockCode.requestFocus();
            }
        });
        // The custom stock keyboard types into the code field. The focus listener shows and hides
        // it, and the text watcher drives the search.
        stockKeyboardView = new StockKeyboardView(mContext);
        stockKeyboardView.bindEditText(searchStockCode);  
        searchStockCode.setOnFocusChangeListener(searchCodeGetFocusListener);
        searchStockCode.addTextChangedListener(searchCodeChangedWatcher);
        searchResultView = (StockCodeSearchResultView)findViewById(R.id.tradeStockCodeSearchResultListView);
        searchResultView.setResultListItemClickListener(onItemClickListener);
        searchResultView.setIsBuyPage(isBuyPage);
        priceValue = (PriceValueSetView)findViewById(R.id.priceValue);
        priceValue.applyBuySellStyle(isBuyPage);
        priceValue.setHintValue(isBuyPage ? "买入价" : "卖出价");
        priceValue.addTextWatcher(stockBusinessPriceChangeWatcher);
        priceValue.setValueEditFocusChangeListener(priceGetFocusListener);
        numberKeyboardView = new NumberKeyboardView(mContext);
        // Custom keyboards are bound to the inner edit texts of the price and amount views.
        numberKeyboardView.bindEditText(priceValue.getTradeValueEditText());
        amountValue = (AmountValueSetView)findViewById(R.id.amountValue);
        amountValue.applyBuySellStyle(isBuyPage);
        amountValue.setHintValue(isBuyPage ? "买入量" : "卖出量");
        amountValue.addTextWatcher(stockBusinessAmountChangeWatcher);
        
        
        amountValue.setValueEditFocusChangeListener(amountGetFocusListener);
        amountKeyboardView = new AmountKeyboardView(mContext);
        amountKeyboardView.bindEditText(amountValue.getTradeValueEditText());
        // The keyboard's position shortcuts return whatever `amountDivedUtils` computes from the
        // available amount and lot size it was last given.
        amountKeyboardView.setWarehouseOnClickListener(new AmountKeyboardView.WarehouseOnClickListener() {
            
            @Override
            public String third() {
               return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.third);
            }
            
            @Override
            public String half() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.half);
            }
            
            @Override
            public String forth() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.forth);
            }
            
            @Override
            public String all() {
                return amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.all);
            }
        });
        ((TextView)findViewById(R.id.enableAmountText)).setText(tradeText);

        stockEnableAmount = (TextView)findViewById(R.id.stockEnableAmount);
        buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
        buttonSubmit.setBackground(mContext.getResources().getDrawable(isBuyPage ? R.drawable.khs_trade_ths_basepage_red_submit : R.drawable.khs_trade_ths_basepage_green_submit));
        buttonSubmit.setText(isBuyPage ? "买入" : "卖出");
        // Logs a buy or sell analytics event, then validates and opens the confirmation view; the
        // order itself is sent from `submitButtonClickListener`.
        buttonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(isBuyPage) {
                    AnalyticsUtil.onEvent(mContext, "ths_trade_buy_button_click_count");
                } else {
                    AnalyticsUtil.onEvent(mContext, "ths_trade_sell_button_click_count");
                }
                showSubmitView(v);
            }
        });
        
        limitUpPrice = (TextView)findViewById(R.id.limitUpPrice);
        // Both limit rows share one listener, which branches on the clicked view id.
        this.findViewById(R.id.layoutUpLimit).setOnClickListener(onLimitPriceClickListener);
        limitDownPrice = (TextView)findViewById(R.id.limitDownPrice);
        this.findViewById(R.id.layoutDownLimit).setOnClickListener(onLimitPriceClickListener);
        
        // Must exist before `setStockEnableAmount` or `resetBusinessLocalMessage` run, because
        // both call it.
        amountDivedUtils=new TradeStockBusinessAmountUtils(isBuyPage);
        findViewById(R.id.layoutIn).setOnClickListener(positionButtonClickListener);
        findViewById(R.id.layoutHalf).setOnClickListener(positionButtonClickListener);
        findViewById(R.id.layoutThird).setOnClickListener(positionButtonClickListener);
        findViewById(R.id.layoutForth).setOnClickListener(positionButtonClickListener);
        
        
        fivePriceInfoView = (FivePriceInfoView) findViewById(R.id.tradePriceInfo);
        fivePriceInfoView.setTableRowBackground(R.drawable.khs_tradeviews_fivepriceinfo_table_row);
        // Taps on either book fill the price through `fivePriceSelected`, which ignores them
        // unless `isPROP0`.
        fivePriceInfoView.setPriceSelectedListener(new FivePriceInfoView.PriceSelectedListener() {

            
            @Override
            public void onPriceSelected(String selectPrice, int id) {
                fivePriceSelected(selectPrice);
            }
        });
        tenPriceInfoView = (TenPriceInfoView) findViewById(R.id.tradeTenPriceInfo);
        tenPriceInfoView.setTableRowBackground(R.drawable.khs_tradeviews_fivepriceinfo_table_row);
        tenPriceInfoView.setPriceSelectedListener(tenPricePriceSelectedListener);
        // Registers the ten-level view with the controller that receives the Level2 render data.
        mController.register(tenPriceInfoView);
        
        // Five-level is shown unless both Level2 flags are true.
        showFivePriceInfo(!isLevel2 || !isLevel2Available);
        
        stockHoldView = (TradeTHSStockHoldView)findViewById(R.id.tradeStockHoldView);
        stockHoldViewAdapter = new TradeTHSStockHoldViewAdapter(mContext);
        stockHoldView.setAdapter(stockHoldViewAdapter);
        // Tapping a holding fills its code. The flags keep the results list closed and make a
        // failed lookup show an error.
        stockHoldView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                StockHoldListViewItem stockHoldListViewItem = (StockHoldListViewItem)stockHoldViewAdapter.getItem(position);
                mustShowInSearchView = false;
                isCodeFromStockHoldOrSearchList = true;
                setSearchCode(stockHoldListViewItem.getHoldStockValueCode().getText());
            }
        });

        timeSharingChartView=(TradeTHSTimeSharingChartView)findViewById(R.id.shLayoutLineChartTimeSharing);

        tv_remove_focus = (TextView)findViewById(R.id.remove_focus);
    }
    
    /**
     * Search result the user tapped. When a reply has several rows, `processMacsStockExQuery`
     * selects the row whose name matches it; it is cleared after every search reply.
     */
    private StockBusinessListItem selectedItem = null;
    /**
     * Called by the confirmation view when the user confirms; the subclass's `submit` sends the
     * order.
     */
    protected OnSubmitButtonClickListener submitButtonClickListener = new OnSubmitButtonClickListener() {

        @Override
        public void OnSubmitClicked() {
            submit();
        }
    };
    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Object selectedObj = parent.getItemAtPosition(position);
                // Only `StockBusinessListItem` rows are acted on; any other row type is ignored.
                if (selectedObj instanceof StockBusinessListItem) {
                    //搜索到正确结果时隐藏搜索结果列表
                    mustShowInSearchView = false;
                    isCodeFromStockHoldOrSearchList = true;
                    selectedItem = (StockBusinessListItem) selectedObj;
                    setSearchCode(selectedItem.getCode());
                }
            }
        };
    
    private TenPriceInfoView.OnPriceSelectedListener tenPricePriceSelectedListener=new TenPriceInfoView.OnPriceSelectedListener() {

        @Override
        public void onPriceSelected(String selectPrice, int id) {
            fivePriceSelected(selectPrice);
        }
    };
    
    /**
     * Fills the price from a book tap only while the entrust type is `PROP_0`. The update is
     * posted so that it runs on the view's queue.
     */
    private void fivePriceSelected(final String selectPrice){
        if(isPROP0){
            post(new Runnable(){

                @Override
                public void run() {
                    priceValue.setTradeValueWithAnimation(selectPrice);
                }});
        }
    }

    /**
     * Snaps the chart after a scroll. For example, with `fenshiHeight` 400 and the chart open, y=5
     * reopens it and y=50 closes it. With the chart closed, y=300 reopens it because 100 > 10, and
     * y=395 keeps it closed. With no stock, it always closes.
     */
    public void viewSrcolledTo(int y) {
    	if (mStock != null){
    		if(showKline){
    			if(y > 10){
        			showKline = !showKline;
        			showKline(false);
        		}else{
        			showKline(true);
        		}
	        }
	    	else {
	    		if(y < fenshiHeight && (fenshiHeight - y) > 10){
	    			showKline = !showKline;
	    			showKline(true);
				}else{
					showKline(false);
				}
	        }
    	}else
            myScrollTo(0, fenshiHeight);
	}
    
    /**
     * Only scrolls: true goes to the top, showing the chart, and false goes to `fenshiHeight`. It
     * leaves the `showKline` field unchanged.
     */
    public void showKline(boolean b){
    	if(b){
    	    myScrollTo(0, 0);
        }else{
        	myScrollTo(0, fenshiHeight);
        }
    }
    
    /**
     * Jumps to the target, then issues a smooth scroll to the same point.
     */
    private void myScrollTo(int x,int y) {
        scrollLayout.scrollTo(x,y);
        scrollLayout.smoothScrollTo(x,y);
    }

    /**
     * Reads a stock handed in by another page. The keys are removed after reading so that a later
     * resume does not reapply them, and `stock_key` takes precedence over `stock_code`.
     * `getBundle` must return non-null.
     */
    private void initViewData(){
        Bundle bundle=getBundle();
        if(bundle.containsKey("stock_key")){
            // Clearing `mustShowInSearchView` lets the single-row search reply select the stock
            // directly.
            Stock stock= (Stock) bundle.get("stock_key");
            bundle.remove("stock_key");
            if(null!=stock){
                mustShowInSearchView=false;
                setSearchCode(stock.getCode());
            }
        }else if(bundle.containsKey("stock_code")){
            String code=bundle.getString("stock_code");
            bundle.remove("stock_code");
            if(code!=null){
                mustShowInSearchView=false;
                setSearchCode(code);
            }
        }

    }

    protected abstract void submit();
    
    /**
     * Shows "no available account" without an account and stops on missing code, price or amount.
     * Otherwise it builds the order snapshot under `stockLock`. Amount warnings do not block: they
     * are shown with a note that the order may not succeed.
     */
    protected void showSubmitView(final View submitButton) {
        if (accountSelector.getSelectedStockAccount() == null) {
            errorView.show("无可用帐户");
        } else if(validateWhetherAllValueSet()) {
            synchronized (stockLock) {
                BusinessStock businessStock = new BusinessStock();
                businessStock.setAccount(accountSelector.getSelectedStockAccount().getStockAccountNo());
                businessStock.setCode(mStock.getCode());
                businessStock.setName(mStock.getName());
                businessStock.setPrice(priceValue.getTradeValue());
                businessStock.setAmount(amountValue.getTradeValue());
                businessStock.setLimitDownPrice(mStock.getLimitDownPrice());
                businessStock.setLimitUpPrice(mStock.getLimitUpPrice());

                String warning = validateAmountValue();
                if(StringUtils.isEmpty(warning)) {
                    submitView.show(submitButton, businessStock);
                } else {
                    submitView.showWithWarning(submitButton, businessStock, warning+"委托可能不会成功");
                }
            }
        }
    }

    /**
     * Checks buy pages only; sell pages always get "". For example, with `enableAmount` 500,
     * `handAmount` 100 and amount 550, both the over-limit and the lot-multiple messages are
     * appended.
     */
    private String validateAmountValue()
    {
        String warningMsg = "";
        if(isBuyPage) {
            if (amountValue.getStockAmount() > enableAmount) {
                warningMsg += "设置数量已超出"+tradeText+"数量,";
            }

            if (amountValue.getStockAmount() % handAmount > 0) {
                warningMsg += "设置数量非"+handAmount+"的整数倍,";
            }
        }
        return warningMsg;
    }

    /**
     * Called by `processQuoteQuery` with, in order: bid 1, ask 1, latest price, open price and
     * previous close, each formatted for the stock's code.
     */
    protected abstract void onPriceReceived(String ykPrice, String bjPrice, String zxPrice, String jkPrice, String zsPrice);

    protected StockBusinessErrorView errorView;

    private View.OnClickListener onLimitPriceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Limit taps are ignored unless the entrust type is `PROP_0`. The "--" placeholder set
            // by `resetBusinessLocalMessage` is never copied into the price.
            if (isPROP0) {
                String limitPrice = "";
                switch (v.getId()) {
                case R.id.layoutUpLimit:
                    AnalyticsUtil.onEvent(mContext, "ths_trade_surged_limit_button_click_count");
                    limitPrice = limitUpPrice.getText().toString();
                    break;
                case R.id.layoutDownLimit:
                    AnalyticsUtil.onEvent(mContext, "ths_trade_decline_limit_button_click_count");
                    limitPrice = limitDownPrice.getText().toString();
                    break;
                default:
                    break;
                }
                if (!StringUtils.isEmpty(limitPrice) && !"--".equals(limitPrice)) {
                    priceValue.setTradeValueWithAnimation(limitPrice);
                }
            }
        }
    };

    protected View.OnClickListener positionButtonClickListener = new View.OnClickListener() {



        @Override
        public void onClick(View v)
        {
            // Amount shortcuts need a selected stock; each fills the amount with the value
            // `amountDivedUtils` returns for that position.
            if (mStock != null) {
                switch (v.getId()) {
                    case R.id.layoutIn:
                        AnalyticsUtil.onEvent(mContext, "ths_trade_all_in_button_click_count");
                        amountValue.setTradeValueWithAnimation(amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.all));
                        break;
                    case R.id.layoutHalf:
                        AnalyticsUtil.onEvent(mContext, "ths_trade_half_in_button_click_count");
                        amountValue.setTradeValueWithAnimation(amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.half));
                        break;
                    case R.id.layoutThird:
                        AnalyticsUtil.onEvent(mContext, "ths_trade_third_in_button_click_count");
                        amountValue.setTradeValueWithAnimation(amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.third));
                        break;
                    case R.id.layoutForth:
                        AnalyticsUtil.onEvent(mContext, "ths_trade_forth_in_button_click_count");
                        amountValue.setTradeValueWithAnimation(amountDivedUtils.doFillData(TradeStockBusinessAmountUtils.PositionEnum.forth));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void initPopupWindowAndView() {
        // Inflates the popup content without a parent; the `PopupWindow` itself is created lazily
        // in `initPopupWindow`.
        notifyView     = inflate(getContext(), R.layout.popup_window_for_amount_set, null);
        notifyTextView = (TextView)notifyView.findViewById(R.id.notify_text);
    }
    
    /**
     * Shows the order total (amount × price) above the price field. It needs a stock, a positive
     * amount and a positive price, and nonempty text in both fields. For example, 200 shares at
     * 12.5 give 2500, which is formatted by `formatPrice` and then given separators.
     */
    private void notifyTheTotalValue(){
        if(mStock != null &&
                0 < amountValue.getStockAmount() &&
                priceValue.isPositive() &&
                !StringUtils.isEmpty(amountValue.getTradeValue()) &&
                !StringUtils.isEmpty(priceValue.getTradeValue())){

            notifyTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background_red_pressed));
            notifyTextView.setText(NumberStringFormatter.addSeparator(priceValue.formatPrice((double)amountValue.getStockAmount() * priceValue.getPrice())));
            notifyTextView.setTextColor(getResources().getColor(R.color.bg_yellow));
            initPopupWindow();
            // The popup is measured first so that its width is known. The x offset centres it on
            // the price field: a field 600 wide and a popup 200 wide give an offset of 300 - 100 =
            // 200.
            notifyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);            
            showPopupWindow(priceValue, priceValue.getWidth()/2 - notifyView.getMeasuredWidth()/2, 0);
        }
    }
    
    /**
     * A popup that is already showing gets its timer restarted, so it stays up `popupDuration`
     * after the latest update.
     */
    private void showPopupWindow(View anchor, int xoff, int yoff)
    {
        if (popupWindow.isShowing()) {
            restartTimer();
        } else {
            startTimer();
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
    
    /**
     * Also called from the `Timer` thread, so the work is moved onto the UI thread. An
     * `IllegalArgumentException` from `dismiss` is logged and swallowed.
     */
    protected void dismissPopupWindow(){
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (popupWindow != null&&popupWindow.isShowing()) {
                        stopTimer();
                        popupWindow.dismiss();
                    }
                }catch(IllegalArgumentException e){
                    Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
            }
        });
    }
    
    private void initPopupWindow(){
        if (null == popupWindow) {
            // Created non-focusable so that the edit fields keep focus while it shows. The touch
            // interceptor dismisses it on any touch and returns false, so the touch is still
            // handled normally.
            popupWindow = new PopupWindow(notifyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   dismissPopupWindow();
                   return false;
               }
            });
        }
    }
    
    private void restartTimer(){
        stopTimer();
        startTimer();
    }
    
    /**
     * A cancelled `java.util.Timer` cannot schedule again, and a `TimerTask` cannot be scheduled
     * twice. Both are therefore nulled so that `startTimer` builds fresh ones.
     */
    private void stopTimer(){
        if (null != timer){
            timer.cancel();
            timer = null;
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
    }
    
    /**
     * Builds the timer and task only when missing, then schedules a single dismissal after
     * `popupDuration`.
     */
    private void startTimer(){
        if (null == timer) {
            timer = new Timer();
        }
        if (null == task) {
            task = new TimerTask() {
                @Override
                public void run() {
                    dismissPopupWindow();
                }
            };
        }
        timer.schedule(task, popupDuration);           
    }
    
    /**
     * Swaps the chart and keyboard with focus. On gaining focus with text present, it writes the
     * same text back, which fires the watcher and re-runs the search. If a stock is already shown,
     * `mustShowInSearchView` is set so that the reply lists results instead of auto-selecting.
     */
    protected View.OnFocusChangeListener searchCodeGetFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showOrHiddenKlineViewWhenEditViewFocusChanged(hasFocus);
            if (hasFocus) {
                if (isEmptyView(v)) {
                    searchResultView.showResults(false);
                }else{
                    setSearchCode(getSearchCode(((EditText)v).getText().toString()));
                }
                
                if (!stockKeyboardView.isShowing()) {
                    stockKeyboardView.show();
                }
            }else {
                if (searchResultView.hasVisibleResults()) {
                    searchResultView.hideResults();
                }
                if (stockKeyboardView.isShowing()) {
                    stockKeyboardView.dismiss();
                }
            }
        }
    };
    
    /**
     * Keeps only the whole-share part: "1200.00" gives 1200, and "" or null gives 0. A non-numeric
     * value throws `NumberFormatException`, which is not caught here.
     */
    protected void setStockEnableAmount(String amount){

        if (!StringUtils.isEmpty(amount)){
            if(amount.contains(".")){
                enableAmount = Long.parseLong(amount.substring(0, amount.indexOf('.')));
            }else{
                enableAmount = Long.parseLong(amount);
            }
        } else {
            enableAmount = 0;
        }

        stockEnableAmount.setText(NumberStringFormatter.addSeparator(String.valueOf(enableAmount)));
        amountDivedUtils.setEnableAmount(enableAmount);
    }
    
    /**
     * Must be called before `onCreate`, because `initView` reads `isBuyPage` only once; the label
     * text is also set there from `tradeText`.
     */
    public void setIsBuyPage(boolean isBuyPage) {
        this.isBuyPage = isBuyPage;
        tradeText = isBuyPage ? "可买" : "可卖";
    }
    
    /**
     * Reports "please choose a stock first" when there is no selected stock or the code field is
     * empty.
     */
    private boolean isSearchCodeSet(){
        boolean isValidate = true;
        if(mStock == null || StringUtils.isEmpty(searchStockCode.getText().toString())){
            isValidate = false;
            errorView.show("请先指定一支股票");
        }        
        return isValidate;
    }
    
    /**
     * Stops at the first missing item (stock, then price, then amount), so only one error is
     * shown.
     */
    protected boolean validateWhetherAllValueSet(){
        boolean isValidate = isSearchCodeSet();
        if(isValidate && StringUtils.isEmpty(priceValue.getTradeValue())){
            isValidate = false;
            errorView.show("请设置交易价格");
        }        
        if(isValidate && StringUtils.isEmpty(amountValue.getTradeValue())){
            isValidate = false;
            errorView.show("请设置交易数量");
        }
        return isValidate;
    }
    
    /**
     * Acts only while a stock is set and the chart is open: focusing an input hides the chart, and
     * losing focus scrolls it back.
     */
    private void showOrHiddenKlineViewWhenEditViewFocusChanged(boolean hasFocus){
        if(mStock != null && showKline) {
            if (hasFocus) {
                showKline(false);
            } else {
                showKline(true);
            }
        }
    }
    
    /**
     * Returns the code unchanged; its effect is to set `mustShowInSearchView` when a stock name is
     * already displayed.
     */
    private String getSearchCode(String code) {
        if (mStock != null && stockName.getText().length() > 0) {
            mustShowInSearchView = true;
        }
        return code;
    }
    
    /**
     * Setting the text fires `searchCodeChangedWatcher`. The cursor is moved to the end only when
     * the field has focus.
     */
    private void setSearchCode(String code) {
        if (code != null) {
            searchStockCode.setText(code);
            if(searchStockCode.hasFocus()){
                searchStockCode.setSelection(searchStockCode.getText().toString().length());
            }
        }
    }
    /**
     * Drives the search on each code change. Empty text closes the results. Any change away from
     * the current stock's code clears the stock, and the results list opens only for typed codes.
     * Every nonempty change is then queried.
     */
    private StockEditTextWatcher searchCodeChangedWatcher = new StockEditTextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(StringUtils.isEmpty(s.toString())){
                    searchResultView.showResults(false);
                }else {
                    if(mustShowInSearchView && !s.toString().equals(searchCode)){
                        mustShowInSearchView = false;
                    }
                    if (mStock != null && !s.toString().equals(mStock.getCode())) {
                        resetBusinessLocalMessage();
                    }
                    // For a code tapped from a list, the else branch clears the local state
                    // instead of opening the results, and the query below then resolves the code.
                    if (!isCodeFromStockHoldOrSearchList
                            && s.length() > 0
                            && (!searchResultView.isSearchShown())) {
                        searchResultView.showResults(true);
                    } else {
                        resetBusinessLocalMessage();
                    }
                    queryCode(s.toString());
                }
            }
    };
    
    /**
     * Skips the network when the code extends a known miss. For example, after "60099" returns
     * nothing, "600991" is not sent; "60098" clears the prefix and is sent.
     */
    protected void queryCode(String code) {
        if (!StringUtils.isEmpty(dirtyCodePrefix) && code.startsWith(dirtyCodePrefix)) {
            searchResultView.resetSearch();
            return;
        }
        if (dirtyCodePrefix != null) {
            dirtyCodePrefix = null;
        }
        searchCode = code;
        // Start time for the search-latency analytics logged when the reply arrives in `doHandle`.
        searchStockStartTime = System.currentTimeMillis();
        HsRequest.requestCode(code, handler);
    }
    
    /**
     * Clears the selected stock (which also stops pushes), the available amount, the price and
     * amount fields, the name and the limit labels back to "--".
     */
    public void resetBusinessLocalMessage() {
        setStock(null);
        dirtyCodePrefix = "";
        enableAmount = 0;
        amountDivedUtils.setEnableAmount(enableAmount);
        priceValue.bindViews();
        amountValue.initView();
        stockEnableAmount.setText("0");
        stockName.setText("");
        limitDownPrice.setText("--");
        limitUpPrice.setText("--");
    }
    
    /**
     * Holdings are requested only when a trading session exists; the reply arrives on `handler`
     * under `mStockHoldFuncId`.
     */
    protected void requestChiCang() {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        if (null != session) {
            RequestAPI.querySTStocks(handler, null, session.isMarginType());
        }
    }
    
    /**
     * Single callback for every network reply on this page. Nonzero return codes are logged and,
     * except for holdings, shown as network errors. Successful entrust replies go to
     * `processEntrustResult`, and everything else goes to `doHandle`.
     */
    protected  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent)msg.obj;
            if (null != event){
                if (0 != event.getReturnCode()){
                    handleStatisticsEvents(event);
                    if (mStockHoldFuncId != event.getFunctionId()) {
                        submitView.showNetWorkError(event);
                    }
                } else {
                    if(mEntrustFuncId == event.getFunctionId()){
                        handleStatisticsEvents(event);
                        processEntrustResult(msg);
                    }else{
                        doHandle(event);           
                    }
                }
            }
        }
          
        // Only entrust replies are timed: the duration since `buyStartTime` is sent with the
        // result message.
        private void handleStatisticsEvents(INetworkEvent event) {
            if (null != event && mEntrustFuncId == event.getFunctionId()) {
                int duration = (int)(System.currentTimeMillis() - buyStartTime);
                Map<String, String> param = new HashMap<String, String>();
                param.put("result", HsHandler.getResultMessage(event));
                AnalyticsUtil.onEventValue("400224", param, duration);
            }
        }
    };
      
    /**
     * After an order reply, the holdings and the available amount are refreshed, because both may
     * have changed.
     */
    protected void processEntrustResult(Message msg) {
        submitView.showSubmitResult(msg);
        requestChiCang();
        queryEnableAmount(priceValue.getStringPrice());
    }

    protected abstract void queryEnableAmount(String price);
      
    /**
     * Routes successful replies by function id. 36862 goes to the quote parser and 217 to the
     * search parser, which also logs the time since `searchStockStartTime`. The holdings id
     * refreshes the list, and any other id goes to the subclass.
     */
    protected void doHandle(INetworkEvent event){
        if (null != event) {
            if (36862 == event.getFunctionId()){
                processQuoteQuery(event);
            }else if(217 == event.getFunctionId()){
                AnalyticsUtil.onEventValue("search_stock",null,(int)(System.currentTimeMillis() - searchStockStartTime));
                processMacsStockExQuery(event);
            }else if(mStockHoldFuncId==event.getFunctionId()){
                processStocksHolds(event);
            }else {
                handleResponseData(event);
            }
        }
    }

    private void processStocksHolds(INetworkEvent event)
    {
        stockHoldViewAdapter.setItemsWithTitleListViewItems(new TradeQuery(event.getMessageBody()));
        stockHoldViewAdapter.notifyDataSetChanged();
        // The search view also gets the holdings list.
        searchResultView.setStockHoldListViewItemList(stockHoldViewAdapter.getItems());
    }

    /**
     * Parses the combo quote reply for the current stock. The fields packet sets the lot size and
     * stop flag, and the last real-time and simple-info packets are kept. Simple info is applied
     * first, because its previous close is needed by the five-level view and `onPriceReceived`. It
     * does nothing when the stock has been cleared.
     */
    private void processQuoteQuery(INetworkEvent event){
                synchronized (stockLock) {
                    if (null != mStock) {
                        CodeInfo codeInfo = new CodeInfo(mStock.getCode(), mStock.getCodeType());
                        QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());
                        int size = comboPacket.getAnsSize();
                        if (size > 0) {
                            QuoteRealTimePacket realTimePacket = null;
                            QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket = null;
                            for (int i = 0; i < size; i++) {
                                byte[] itemBody = comboPacket.getAnsPacket(i);
                                QuotePacket qp = QuoteReponsePacketFactory.getQuotePacket(itemBody);
                                if (qp != null) {
                                    if (qp instanceof QuoteFieldsPacket) {
                                        QuoteFieldsPacket packet = (QuoteFieldsPacket) qp;
                                        if (packet.getAnsDataObj() != null) {
                                            // Only packets that accept this stock's code are used,
                                            // so a reply for a stock the user has since changed
                                            // away from is ignored.
                                            if (packet.setAnsCodeInfo(codeInfo)) {
                                                int intTemp = packet.getHand();
                                                // A zero lot is ignored and the previous
                                                // `handAmount` kept. Otherwise, with a lot of 100,
                                                // an amount of 250 on a buy page fails the multiple
                                                // check.
                                                if (intTemp != 0) {
                                                    handAmount = intTemp;
                                                    amountDivedUtils.setDividedMod(intTemp);
                                                }
                                                mStock.setStopFlag(packet.getStopFlag());
                                            }
                                        }
                                    } else if (qp instanceof QuoteRealTimePacket) {
                                        QuoteRealTimePacket realTimePacket1 = (QuoteRealTimePacket) qp;
                                        realTimePacket = realTimePacket1;
                                    } else if (qp instanceof QuoteSimpleStockInfoPacket) {
                                        QuoteSimpleStockInfoPacket msid = (QuoteSimpleStockInfoPacket) qp;
                                        quoteSimpleStockInfoPacket = msid;
                                    }
                                }
                            }
                            if (null != quoteSimpleStockInfoPacket) {
                                if (quoteSimpleStockInfoPacket.setAnsCodeInfo(codeInfo)) {
                                    mStock.setPrevPrice(quoteSimpleStockInfoPacket.getPrevClose());
                                    setLimitUpAndLimitDownPrice(quoteSimpleStockInfoPacket);
                                }
                            }

                            if (null != fivePriceInfoView && null != realTimePacket) {
                                if (realTimePacket.setAnsCodeInfo(codeInfo)) {
                                    com.wellebex.winner.model.Stock oldStock = new com.wellebex.winner.model.Stock(codeInfo);
                                    oldStock.setPrevClosePrice(mStock.getPrevPrice());
                                    fivePriceInfoView.setRealTimeData(oldStock, realTimePacket);
                                }
                            }
                            CodeInfo codeinfo=codeInfo;
                            if (null != realTimePacket) {
                                onPriceReceived(Tool.formatPrice(codeinfo,realTimePacket.getBuyPrice1()),
                                        Tool.formatPrice(codeinfo,realTimePacket.getSellPrice1()),
                                        Tool.formatPrice(codeinfo,realTimePacket.getNewPrice()),
                                        Tool.formatPrice(codeinfo,realTimePacket.getOpenPrice()),
                                        Tool.formatPrice(codeinfo,mStock.getPrevPrice()));
                            }
                        }
                    }
                }
    }

    /**
     * For a stock not flagged tradable and not a bond code, the real limits from the packet are
     * shown. Otherwise the stock gets 9999.99 and 0.00 and both labels say no limit.
     * `Float.parseFloat` throws on an unparsable limit string.
     */
    protected void setLimitUpAndLimitDownPrice(
            QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket)
    {
        synchronized (stockLock) {
            if (null != mStock) {
                if (!mStock.isTradable()&&!Tool.isBund(mStock.getCodeInfo())) {
                    mStock.setLimitUpPrice(Float.parseFloat(quoteSimpleStockInfoPacket.getUpperLimitStr()));
                    mStock.setLimitDownPrice(Float.parseFloat(quoteSimpleStockInfoPacket.getLowerLimitStr()));
                    limitUpPrice.setText(quoteSimpleStockInfoPacket.getUpperLimitStr());
                    limitDownPrice.setText(quoteSimpleStockInfoPacket.getLowerLimitStr());
                }else{
                    mStock.setLimitUpPrice(9999.99f);
                    mStock.setLimitDownPrice(0.00f);
                    limitUpPrice.setText(R.string.tradingview_no_limit);
                    limitDownPrice.setText(R.string.tradingview_no_limit);
                }
                // A tradable stock on the ten-level book has its limit markers turned off.
                if(mStock.isTradable()&& isLevel2&&isLevel2Available){tenPriceInfoView.setIsUpDownLimitExist(false);} 
            }
        }
    }
    
    /**
     * Handles the search reply in four cases. A single nameless row records the code as a miss. A
     * single row whose code matches `searchCode`, while results aren't forced, is selected.
     * Several rows after a list tap select the row named like `selectedItem`. Anything else fills
     * the results list.
     */
    private void processMacsStockExQuery(INetworkEvent event) {
        if (event.getMessageBody() != null) {
            MacsStockExQuery mData = new MacsStockExQuery(event.getMessageBody());
            if (mData.getAnsDataObj() != null) {
                int count = mData.getRowCount();
                if (1 == count && StringUtils.isEmpty(mData.getStockName())) {
                    setDirty();
                    if(isCodeFromStockHoldOrSearchList) {
                        isCodeFromStockHoldOrSearchList = false;
                        // The not-found error is shown only when the code came from a list tap,
                        // then the flag is cleared.
                        errorView.show(searchStockCode, "无此代码或该账号不支持此类型股票");
                    }
                }else if (1 == count && !mustShowInSearchView && searchCode.equals(mData.getStockCode())) {
                    showStockInfo(mData);
                }else if (isCodeFromStockHoldOrSearchList && selectedItem != null) {
                    StockBusinessListItem tmp = selectedItem;
                    mData.beforeFirst();
                    while(mData.nextRow()) {
                        if (mData.getStockName().equals(tmp.getName())) {
                            showStockInfo(mData);
                            break;
                        }
                    }
                }else{
                    // Rows failing `isValidStock` are left out of the results list.
                    searchResultView.clearSearchResults();
                    mData.beforeFirst();
                    while(mData.nextRow()){
                        TradeStock stockInfo = getStock(mData);
                        if (isValidStock(stockInfo)) {
                            searchResultView.addSearchResult(stockInfo.getCodeInfo(), stockInfo);
                        }
                    }
                    searchResultView.updateSearch(searchCode);
                }
            }else{
                setDirty();
            }
            // Cleared after every reply with a body, so a tapped item affects only the reply that
            // follows it.
            selectedItem = null;
        }
    }

    
    /**
     * Makes the chosen row current: it sets the stock, selects the account and entrust types for
     * its exchange, and shows the name. It then saves the code and name to search history, closes
     * the search and requests the quote.
     */
    private synchronized void showStockInfo(MacsStockExQuery data) {
        isCodeFromStockHoldOrSearchList = false;
        setStock(getStock(data));
        accountSelector.selectAccount(data.getExchangeType());
        entrustSelector.setEntrustPropAdapter(data.getExchangeType());
        stockName.setText(data.getStockName());
        searchResultView.saveHistory(data.getStockCode(), data.getStockName());
        hiddenSearchView();
        queryStockPrice();
    }
    
    private void queryStockPrice() {
        // A quote is requested only when a stock is set and the code field has at least 6
        // characters.
        if (mStock != null && searchStockCode.getText().length() >= 6) {
            requestQuote();
        }
    }

    /**
     * Sends one combo request with a fields request, a simple-info request and a real-time request
     * for the current stock. The reply comes back on `handler` and is routed by `doHandle`.
     */
    private void requestQuote(){
        synchronized (stockLock){
            if (null!=mStock){
                CodeInfo codeInfo=new CodeInfo(mStock.getCode(), mStock.getCodeType());
                QuoteFieldsPacket fieldsPacket=new QuoteFieldsPacket();
                fieldsPacket.addCodeInfo(codeInfo);
                fieldsPacket.addField((byte) 72);
                fieldsPacket.addField((byte) 118);

                QuoteRealTimePacket quoteRealTimePacket=new QuoteRealTimePacket();
                quoteRealTimePacket.setReqCodeInfo(codeInfo);

                QuoteSimpleStockInfoPacket simpleStockInfoPacket=new QuoteSimpleStockInfoPacket();
                simpleStockInfoPacket.setReqCodeInfo(codeInfo);

                QuoteComboPacket comboPacket=new QuoteComboPacket();
                comboPacket.addReqPacket(fieldsPacket);
                comboPacket.addReqPacket(simpleStockInfoPacket);
                comboPacket.addReqPacket(quoteRealTimePacket);

                MacsNetManager.sendRequest(comboPacket, handler);


            }
        }
    }

    /**
     * A row is listed only if it has a name and a nonempty exchange type other than "0".
     */
    private boolean isValidStock(TradeStock stockInfo) {
        return stockInfo.getName().length() > 0 &&
                stockInfo.getExchangeType().length() > 0 &&
                !"0".equals(stockInfo.getExchangeType());
    }
    
    private TradeStock getStock(MacsStockExQuery data) {
        TradeStock stockInfo = new TradeStock(data.getStockName(),data.getExchangeType());
        stockInfo.setCodeInfo(new SecurityCode(data.getStockCode(),(short)data.getStockType()));
        return stockInfo;
    }
    
    /**
     * Only the first miss is kept, so a shorter failing prefix is not overwritten by later, longer
     * codes.
     */
    private void setDirty(){
        if (dirtyCodePrefix == null) {
            dirtyCodePrefix = searchCode;
        }
        searchResultView.resetSearch();
    }
    
    /**
     * Central place where the current stock changes. A new stock refreshes the Level2
     * availability, picks the book, points the chart at the stock and registers for quote push.
     * Null stops pushes, resets the flag and clears the chart and both books.
     */
    private void setStock(TradeStock stock) {
        synchronized (stockLock) {
            mStock = stock;
        
            if (null != mStock) {
                isLevel2Available=Tool.isLevel2Available(mStock.getCodeInfo());
                if(showKline){
                    showKline(showKline);
                }
                if(isLevel2&&isLevel2Available){
                    showFivePriceInfo(false);
                    // Limit markers stay on only for a stock that is neither tradable nor a bond
                    // code.
                    tenPriceInfoView.setIsUpDownLimitExist(mStock.isTradable()||Tool.isBund(mStock.getCodeInfo())?false:true);
                    requestLevel2Data();
                }
                else
                    showFivePriceInfo(true);

                Stock oldStock = new Stock(mStock.getCodeInfo());
                oldStock.setName(mStock.getName());
                timeSharingChartView.setStock(oldStock);

                QuotePushManager.registerListener(this);
            } else {
                if(isLevel2&&isLevel2Available)
                    stopLevel2Listener();
                isLevel2Available=true;
                // With no stock, the ten-level book is shown only if the account has Level2;
                // otherwise the five-level book is shown.
                showFivePriceInfo(isLevel2?false:true);
                timeSharingChartView.setStock(null);
                fivePriceInfoView.clearPrices();
                tenPriceInfoView.reset();
                QuotePushManager.unregisterListener(this);
            }
        }
    }

    /**
     * Undoes `onResume`: it hides the popup and keyboard, and drops the quote push, the Level2
     * push and the controller.
     */
    @Override
    protected void onStop()
    {
    	Log.e("Trade","onStop");
        dismissPopupWindow();
        if(stockKeyboardView.isShowing()){
            stockKeyboardView.dismiss();
        }
        if(mStock != null)
            QuotePushManager.unregisterListener(this);
        if (isLevel2&&isLevel2Available)
            stopLevel2Listener();
        if(mController!=null)mController.stop();
        super.onStop();
    }

    /**
     * Unsubscribes every push type and drops the handler, so a later subscribe starts fresh.
     */
    private void stopLevel2Listener() {
        if (null != mPushHandler) {
            mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
            mPushHandler = null;
        }
    }


    /**
     * Asks for the Level2 quote detail keyed as "code.market" with parameter 10, with replies
     * going to `mResponseHandler`. It then starts the live push for the same key.
     */
    private void requestLevel2Data() {
        if (mStock!=null) {
            Map<String, Object> param = new HashMap<String, Object>();
            String codeMarket = mStock.getCodeInfo().getCode() + "." + mStock.getMarketCode();
            param.put(Level2Access.PARAM1, codeMarket);
            param.put(Level2Access.PARAM2, 10);
            Level2Access access=new Level2Access.Builder().setType(Level2RequestType.QUOTE_DETAIL).setParams(param).setHandler(mResponseHandler).build();
            access.execute();
            startLevel2AutoPush();
        }
    }

    /**
     * Replaces any previous subscription before making a new one keyed "code.market". Only the
     * quote stream is subscribed, and its packers and render data go through `mController`.
     */
    private void startLevel2AutoPush(){
        if(mStock!=null&&null!=mStock.getCodeInfo()){
            final String param = mStock.getCodeInfo().getCode() + "." + mStock.getMarketCode();
            if (null != mPushHandler) {
                mPushHandler.unsubscribe(Level2PushHandler.PushType.ALL);
                mPushHandler = null;
            }
            mPushHandler = new Level2PushHandler<Level2Store>((Activity) mContext) {
                @Override
                public String getPushID() {
                    return param;
                }

                @Override
                public Level2Store onPrepareQuoteItemPush(ItemPacker<QuoteItem> packer) {
                    return mController.dispatchPacker(packer);
                }

                @Override
                public Level2Store onPrepareOrderListPush(ItemPacker<OrderListArrCouple> packer) {
                    return mController.dispatchPacker(packer);
                }

                @Override
                protected void onRender(Level2Store renderData) {
                    mController.setStockData(renderData);
                }
            };
            mPushHandler.subscribe(Level2PushHandler.PushType.QUOTE);
        }
    }
    
    /**
     * Accepts positive whole numbers and stores them. Zero, negatives and non-numbers write the
     * previous stored amount back and show an error; for example "abc" restores the old value.
     */
    private boolean validateAmount(String lastAmount) {
        boolean isValidate = false;
        try {
            long tempAmount = Long.parseLong(lastAmount.toString());
            if (tempAmount <= 0) {
                amountValue.setTradeValue(String.valueOf(amountValue.getStockAmount()));
                errorView.show("数量不可为负数");
            } else {
                amountValue.setStockAmount(tempAmount);
                isValidate = true;
            }
        } catch (Exception e) {
            amountValue.setTradeValue(String.valueOf(amountValue.getStockAmount()));
            errorView.show("数量仅可输入整数数字");
        }
        
        return isValidate;
    }
    
    
    /**
     * Comparing against the stored amount stops the watcher reacting to text the page wrote
     * itself, such as the value restored by `validateAmount`.
     */
    private boolean isAmountValueNotChanged(String amount){
        if(amount == null){
            amount = "";
        }
        return amount.equals(String.valueOf(amountValue.getStockAmount()));
    }

    /**
     * The lot-multiple rule applies only on buy pages: with a lot of 100, 350 fails and 300
     * passes. Non-numeric text always fails.
     */
    private boolean validateWhetherAmountIsHandAmountIntegerTimes(String lastAmount) {
        boolean isValidate = true;
        try {
            long tempAmount = Long.parseLong(lastAmount.toString());
            if(isBuyPage && tempAmount % handAmount > 0) {
                isValidate = false;
                errorView.show("数量仅限"+handAmount+"的整数倍");
            }
        } catch (Exception e) {
            errorView.show("数量仅可输入数字");
            isValidate = false;
        }
        return isValidate;
    }
    
    /**
     * Compares with the stored price text, so text the page wrote back does not trigger another
     * validation.
     */
    private boolean isPriceValueNotChanged(String price){
        if(price == null){
            price = "";
        }
        return price.equals(priceValue.getStringPrice());
    }
    
    /**
     * Returns true with no stock selected. Otherwise the price must pass `priceValue.checkPrice`;
     * on failure or a parse error, the last accepted price is written back.
     */
    private boolean validateWhetherPriceOutOfRange(String lastPrice) {
        boolean isValidate = true;
        synchronized (stockLock) {
            if(null != mStock){
                try {
                    double doublePrice = Double.parseDouble(lastPrice);
                    if(!priceValue.checkPrice(doublePrice)){
                        isValidate = false;
                        priceValue.setTradeValue(priceValue.getStringPrice());
                        errorView.show("输入价格不合法");
                    }else{
                        priceValue.setPrice(doublePrice);
                    }
                } catch(Exception e) {
                    isValidate = false;
                    priceValue.setTradeValue(priceValue.getStringPrice());
                    errorView.show("价格仅可输入数字");
                }
            }
        }
        return isValidate;
    }

    /**
     * On a price change, it validates and shows the total under `PROP_0`. It then re-queries the
     * available amount using the stored price, which after a rejected entry is still the previous
     * one. Other entrust types store 1.0 before querying, and empty text stores 0.
     */
    private StockEditTextWatcher stockBusinessPriceChangeWatcher = new StockEditTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dismissPopupWindow();
            if(!isPriceValueNotChanged(s.toString()) ){
                if (!StringUtils.isEmpty(s.toString())) {
                    if(isPROP0){
                        if (validateWhetherPriceOutOfRange(s.toString())) {
                            notifyTheTotalValue();
                        }
                        queryEnableAmount(priceValue.getStringPrice());
                    }
                    else {
                        priceValue.setPrice(1.0);
                        queryEnableAmount(priceValue.getStringPrice());
                    }
                } else {
                    priceValue.setPrice(0.0);
                }
            }
        }
    };


    /**
     * Typing "0" clears the field. Other changes are validated, and a valid amount under `PROP_0`
     * shows the total. Empty text stores 0.
     */
    private StockEditTextWatcher stockBusinessAmountChangeWatcher = new StockEditTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dismissPopupWindow();
            if ("0".equals(s.toString())) {
                amountValue.setTradeValue("");
            } else if(!isAmountValueNotChanged(s.toString())){
                if (!StringUtils.isEmpty(s.toString())) {
                    if (validateAmount(s.toString())) {
                        if (isPROP0) {
                            notifyTheTotalValue();
                        }
                    }
                } else {
                    amountValue.setStockAmount(0L);
                }
            }

        }
    };

    /**
     * Shows the number keyboard on focus and reports a missing stock right away; the keyboard is
     * hidden when focus leaves.
     */
    private View.OnFocusChangeListener priceGetFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showOrHiddenKlineViewWhenEditViewFocusChanged(hasFocus);
            if (hasFocus) {
                numberKeyboardView.show();
                isSearchCodeSet();
            } else {
                numberKeyboardView.dismiss();
            }
        }
    };

    /**
     * On losing focus, a nonempty amount is checked against the lot size before the keyboard
     * closes.
     */
    private View.OnFocusChangeListener amountGetFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showOrHiddenKlineViewWhenEditViewFocusChanged(hasFocus);
            if (hasFocus) {
                amountKeyboardView.show();
                isSearchCodeSet();
            } else {
                if(!StringUtils.isEmpty(amountValue.getTradeValue()))
                    validateWhetherAmountIsHandAmountIntegerTimes(amountValue.getTradeValue());
                amountKeyboardView.dismiss();
            }
        }
    };

    /**
     * A new account can change the available amount, so it is re-queried when a stock and a
     * positive price are set.
     */
    private AccountSelector.AccountChangedListener accountChangedListener = new AccountSelector.AccountChangedListener() {
        @Override
        public void onAccountChanged() {
            if (mStock != null) {
                if (priceValue.isPositive()) {
                    queryEnableAmount(priceValue.getStringPrice());
                }
            }
        }
    };

    private void hiddenSearchView() {
        searchResultView.hideResults();
        // Clearing focus also fires the search field's focus listener, which dismisses the stock
        // keyboard.
        searchStockCode.clearFocus();
    }

    /**
     * `PROP_0` clears the price, re-requests the quote and makes the price editable. Any other
     * type needs a selected stock: the price field is locked, shows the type value, and the
     * available amount is queried with the default exchange value.
     */
    private EntrustSelector.EntrustChangedListener entrustChangedListener = new EntrustSelector.EntrustChangedListener() {

        @Override
        public void onEntrustChanged(String prop) {
            if (Keys.PROP_0.equals(prop)){
                priceValue.setTradeValue("");
                requestQuote();
                setIsPROP0(true);
            }else if(isSearchCodeSet()) {
                setIsPROP0(false);
                priceValue.setTradeValue(prop);
                synchronized (stockLock) {
                    if (mStock != null) {
                        queryEnableAmount(defaultExchangeType);
                    }
                }
            }
        }
    };
    
    private boolean isEmptyView(View view){
        return StringUtils.isEmpty(((EditText)view).getText().toString());
    }
    
    /**
     * Also disables the price field and hides its buttons when false.
     */
    private void setIsPROP0(boolean res) {
        isPROP0 = res;
        priceValue.getTradeValueEditText().setEnabled(isPROP0);
        priceValue.setButtonsShow(isPROP0);
    }

    public void setBuyStartTime(long buyStartTime) {
        this.buyStartTime = buyStartTime;
    }

    protected abstract void handleResponseData(INetworkEvent event);

    /**
     * For a push matching the current stock, it updates the five-level book when Level2 isn't in
     * use, feeds the chart and stores the latest price. With no stock or a null packet, the page
     * unregisters itself.
     */
    @Override
    public void onQuotePush(MainPushData rtdAutoPacket) {
        synchronized (stockLock) {
            if (null != mStock && null != rtdAutoPacket) {
                if (rtdAutoPacket.loadSecurity(mStock.getCodeInfo())) {
                    if (!isLevel2||!isLevel2Available){ 
                        if (null != fivePriceInfoView) {
                            Stock oldStock = new Stock(mStock.getCodeInfo());
                            oldStock.setPrevClose(mStock.getPrevPrice());
                            fivePriceInfoView.updateFivePrices(oldStock, rtdAutoPacket);
                        }
                    }
                    if (null != timeSharingChartView) {
                        timeSharingChartView.setAutoData(rtdAutoPacket);
                    }
                    mStock.setNewPrice(rtdAutoPacket.getNewPrice());
                }
            } else {
                QuotePushManager.unregisterListener(this);
            }
        }
    }


    /**
     * Tells `QuotePushManager` which code to push: the current stock's code, or an empty list when
     * none is selected. A new list is built on each call.
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        ArrayList<SecurityCode> infos = new ArrayList<SecurityCode>();
        synchronized (stockLock) {
            if (null != mStock) {
                infos.add(mStock.getCodeInfo());
            }
        }
        return infos;

    }
    
    

}
