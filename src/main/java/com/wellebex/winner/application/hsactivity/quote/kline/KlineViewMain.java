/*
 * Hosts a KlineView candlestick chart, asks the quote server for its bars, and feeds the replies
 * back into the chart. initView must run first, because it inflates the layout and creates
 * klineView; most other methods do nothing or need that view. Changing the period calls
 * requestKlinePacket. For the first page, that call bundles the bars with ex-rights data into one
 * combo request, and the reply reaches handler. Scrolling back fires histroyListener, which
 * requests older pages; those replies reach historyHandler. After bars arrive, doXR applies the
 * price adjustment. For month and week periods it may first request day bars for each ex-rights
 * date and only finish when that reply reaches handler. In portrait, a row of zoom and shift
 * buttons sends simulated D-pad keys to the chart.
 */
package com.wellebex.winner.application.hsactivity.quote.kline;

import com.cylelor.app.xf.R;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.LongClickImageButton;
import com.cylelor.trade.detail.view.StockColligateHeadView;
import com.cylelor.trade.detail.widget.MyTabViewWithRedNoticeSpot;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.ReqDataRange;
import com.wellebex.armo.sdk.common.busi.quote.QuoteBigKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRangDayKLinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.XR.AnsXR;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.hsinterface.KlineHistroyListener;
import com.wellebex.winner.application.hsactivity.quote.main.view.ColligateLandscapeChartView;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteDataUpdateListener;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteObjectStockView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.Tool;

import java.util.Calendar;

/**
 * Layout wrapper whose fields are shared between the UI callbacks and the two network handlers;
 * all of them run on the Handler's thread.
 */
public class KlineViewMain extends LinearLayout {

    /**
     * Used as both the day count and the bar count of the first page after a period change in
     * portrait.
     */
    private final short KLINE_SIZE = 90; //竖屏 一次请求90根K线
    private final short KLINE_LADN_SIZE = 240;  //横屏 一次请求240根K线
    private Context context;
    private KlineView klineView;  //K线视图
    private StockColligateHeadView colligateHeadView;
    private View collgateLandView;  //横屏时的走势视图

    private Stock curStock;
    private QuoteObjectStockView objectStockView;
    private QuoteRealTimePacket curRealTimePacket;
    private float todayPreClosePrice;

	/**
	 * Period code sent with every kline request. It starts at 16, the value "日K" maps to in
	 * updateKlinePeriod. doXR treats 144 ("月K") and 128 ("周K") specially.
	 */
	private short period = 16;

    private MyTabViewWithRedNoticeSpot tabView;
    private QuoteDataUpdateListener dataUpdateListener;
    private PopupWindow zoomAndShiftOperationGuide;
    /**
     * The zoom, shift and more/less buttons are looked up only in portrait and stay null in
     * landscape.
     */
    LinearLayout InteractiveBtnsView;
    LongClickImageButton enlargeBtn, narrowBtn, shiftLeftBtn, shiftRightBtn;
    ImageButton lessBtn, moreBtn;
    LinearLayout interactiveView;

    /**
     * Reset to 0 on each period change so the first page always starts at position 0; history
     * paging passes its own begin instead.
     */
    private int startPos = 0;
    private boolean isLand = false;
    /**
     * Remembers the adjustment mode last given to doXR; datePo remembers its date argument. Both
     * are replayed when the range day-kline reply arrives. The starting value comes from the
     * "kline_set_fq" config.
     */
    private int xrPo = WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("kline_set_fq");
    private int datePo = 0;

    OnSeeLargeKlineViewClickedListener seeLargeKlineViewClickedListener;

    /**
     * Keeps the context for initView; no child views exist until initView inflates them.
     */
    public KlineViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KlineViewMain(Context context) {
        super(context);
        this.context = context;
    }

    public void setQuoteObjectStockView(QuoteObjectStockView objectStockView) {
        this.objectStockView = objectStockView;
    }

    public void setHeadView(StockColligateHeadView headView) {
        colligateHeadView = headView;
    }

    /**
     * If the chart is not created yet the stock is only stored; setQuoteKlinePacket pushes it to
     * the chart again with every packet.
     */
    public void setCurStock(Stock stock) {
        curStock = stock;
        if (klineView != null) {
            klineView.setStock(curStock);
        }
    }

    public void setCollgateLandView(View collgateLandView) {
        this.collgateLandView = collgateLandView;

    }

    /**
     * Read when handler gets message 9998, to put the live price back on curStock.
     */
    public void setQuoteRealTimePacket(QuoteRealTimePacket realTimePacket) {
        curRealTimePacket = realTimePacket;
    }

    public void setSeeLargeKlineViewClickedListener(OnSeeLargeKlineViewClickedListener seeLargeKlineViewClickedListener) {
        this.seeLargeKlineViewClickedListener = seeLargeKlineViewClickedListener;
    }

    /**
     * Fired by the portrait switch button when the user asks for the large chart.
     */
    public static interface OnSeeLargeKlineViewClickedListener {
        public void seeLargeKlineViewClicked();
    }

    /**
     * 设置股票的基本信息，包括名字，昨收等
     *
     * @param fieldsPacket 基本信息
     */
    public void setQuoteFieldsPacket(QuoteFieldsPacket fieldsPacket) {
        // Ignored until both a stock and the chart exist. The packet is stamped with the stock's
        // code info before the chart reads it.
        if (curStock != null && klineView != null) {
            fieldsPacket.setAnsCodeInfo(curStock.getCodeInfo());
            klineView.setFiledData(curStock, fieldsPacket);
            curStock.setStockName(fieldsPacket.getStockName());
            curStock.setPrevClosePrice(fieldsPacket.getPreClosePrice());
            // Kept so the 9998 branch of handler can restore this close price on curStock.
            todayPreClosePrice = fieldsPacket.getPreClosePrice();
        }
    }

    /**
     * 向前历史数据
     */
    public void setHistoryKlinePacket(QuoteKlinePacket klinePacket) {
        // Unlike the first-page path, this passes msgHandler and a true flag to setData. klineView
        // must already exist.
        klineView.setData(klinePacket, msgHandler, true);
    }

    /**
     * 设置K线数据
     *
     * @param klinePacket 服务器返回的k数据
     */
    public void setQuoteKlinePacket(QuoteKlinePacket klinePacket) {
        // Any packet arriving before a stock is set, or before initView, is dropped.
        if (curStock != null && klineView != null) {
            if (klinePacket != null && klinePacket.getAnsDataObj() != null) {
                // Data and stock are swapped between setDrawLock(true) and setDrawLock(false);
                // keep any new setup of the chart inside this pair.
                klineView.setDrawLock(true);
                klineView.setData(klinePacket, handler); //K线数据
                klineView.setStock(curStock);
                klineView.setDrawLock(false);
                // When ex-rights data is present, the redraw goes through doXR with the configured
                // mode. For month and week periods, doXR may send a range request instead of
                // drawing now.
                if (klineView.hasXRData()) {
                    doXR(WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("kline_set_fq"), 0);
                } else {
                    klineView.postInvalidate();
                }
            } else {
                // A null packet, or one without answer data, clears the chart's data.
                klineView.setData(null, handler);
            }
        }
    }


    /**
     * Cached vertical offset of the interactive button row, computed once in onLayout; -1 means
     * not yet computed.
     */
    int btn_Y = -1;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 显示互动按钮说明引导
     */
    private void showZoomShiftGuid() {
        // The config flag is switched to "false" before the popup shows, so the guide appears at
        // most once per install.
        if (WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("stock_detail_kline_first_time")) {
            WinnerApplication.getInstance().getRuntimeConfig().setConfig("stock_detail_kline_first_time", "false");
            View view = LayoutInflater.from(getContext()).inflate(R.layout.kline_zoom_and_translate_guide, null);
            // Measuring with unspecified specs gives the popup content a size before it is shown;
            // the offsets below need that size.
            view.measure(0, 0);
            // -2 is WRAP_CONTENT for both sides; the last argument makes the popup focusable.
            zoomAndShiftOperationGuide = new PopupWindow(view, -2, -2, true);
            // A background drawable is set together with outside-touchable, so a touch outside the
            // popup dismisses it.
            zoomAndShiftOperationGuide.setBackgroundDrawable(new BitmapDrawable());
            zoomAndShiftOperationGuide.setOutsideTouchable(true);
            zoomAndShiftOperationGuide.setFocusable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeGuideRunnable.run();
                }
            });
            // However the popup closes, this listener removes the pending timed close so it does
            // not fire later on a stale popup.
            zoomAndShiftOperationGuide.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    handler.removeCallbacks(closeGuideRunnable);
                }
            });
            // The x offset lines up the right edges of popup and button row. The y offset lifts
            // the popup above the row by both heights.
            zoomAndShiftOperationGuide.showAsDropDown(interactiveView,
                    interactiveView.getMeasuredWidth() - view.getMeasuredWidth(),
                    -view.getMeasuredHeight() - interactiveView.getMeasuredHeight());
            // Closes the guide automatically after 3000 ms unless the user taps or dismisses it
            // first.
            handler.postDelayed(closeGuideRunnable, 3000);
        }
    }

    /**
     * Shared by the tap listener and the timed close. dismiss also triggers the dismiss listener,
     * which clears any queued copy.
     */
    private final Runnable closeGuideRunnable = new Runnable() {

        @Override
        public void run() {
            if (zoomAndShiftOperationGuide != null) {
                zoomAndShiftOperationGuide.dismiss();
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions the button row once, in portrait only, on the first changed layout after
        // initView has created both views.
        if (!isLand && changed && loadOnce && interactiveView != null && klineView != null) {
            if (btn_Y <= 0) {
                // Places the row from the view height minus the chart's gaps, scaled by 3/5,
                // lifted by the row height and pushed down by 2/5 of the M5 height. For example,
                // height 800, gaps 20 and 30, row 60 and M5 25 give (750*3/5) - 60 + 10 = 400.
                btn_Y = (this.getMeasuredHeight() - klineView.getSpaceKlineToAmount() - klineView.getSpaceAmountToZhibiao()) * 3 / 5
                        - interactiveView.getMeasuredHeight() + (klineView.getM5Height() * 2 / 5);
            }
            paramsSmall.y = btn_Y;
            interactiveView.setLayoutParams(paramsSmall);
            loadOnce = false;
        }
        super.onLayout(changed, l, t, r, b);
        // Runs on every later layout pass, but showZoomShiftGuid returns at once after its first
        // showing because of the config flag.
        if (!isLand && !loadOnce) {
            showZoomShiftGuid();
        }
    }

    boolean loadOnce = true;

    /**
     * Must be called before the data setters. It inflates kline_main_view into this layout and
     * wires the chart to this object's listeners.
     */
    public void initView(boolean isLand) {
        inflate(context, R.layout.kline_main_view, this);
        klineView = (KlineView) findViewById(R.id.view);
        // Drag gestures are turned on only in landscape; portrait moves the chart through the
        // buttons instead.
        klineView.setEnableGestureDrag(isLand);
        // Clearing ex-rights data makes the next first-page request in requestKlinePacket ask for
        // it again.
        klineView.clearXRData();
        // Set before initInteractiveButtonView, which branches on isLand.
        this.isLand = isLand;
        initInteractiveButtonView();
        klineView.setPeriodLinearLayout(mFunctionButtons);
        klineView.setHistroyListener(histroyListener);
        // The chart posts its press, focus, adjustment and setting messages to handler.
        klineView.setMsgHandler(handler);
        if (!isLand) {
            // Only portrait has the buttons whose icons this listener changes.
            klineView.setOnKlineZoomOrShiftToLimitStatusChangedListener(zoomOrTranslateToLimitStatusChangedListener);
        }
    }

    /**
     * Starts at x 0, y 0. onLayout replaces y with btn_Y before applying these params to the
     * button row.
     */
    AbsoluteLayout.LayoutParams paramsSmall = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);

    /**
     * In portrait it wires the buttons, restores the saved expanded state and applies the dark
     * theme icons. In landscape it just hides the row.
     */
    private void initInteractiveButtonView() {
    	 interactiveView = (LinearLayout) findViewById(R.id.kline_zoom_and_shift_view);
        if (!isLand) {
            // The button row is hidden while a bar is selected and shown again on deselection.
            klineView.setOnItemSelectedListener(new KlineView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(QuoteSnapshot s) {
                    interactiveView.setVisibility(View.GONE);
                }

                @Override
                public void onItemDeselected() {
                    interactiveView.setVisibility(View.VISIBLE);
                }
            });

            ImageButton switchBtn = (ImageButton) findViewById(R.id.kline_switch_btn);
            switchBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seeLargeKlineViewClickedListener != null) {
                    	AnalyticsUtil.onEvent("700089");
                        seeLargeKlineViewClickedListener.seeLargeKlineViewClicked();
                    }
                }
            });
            shiftLeftBtn = (LongClickImageButton) findViewById(R.id.kline_shift_left);
            shiftRightBtn = (LongClickImageButton) findViewById(R.id.kline_shift_right);
            narrowBtn = (LongClickImageButton) findViewById(R.id.kline_narrow);
            enlargeBtn = (LongClickImageButton) findViewById(R.id.kline_enlarge);
            // Every button repeats through btnLongClickListener, which dispatches by view id. The
            // shift buttons get a smaller repeat value than the zoom buttons.
            shiftLeftBtn.setRepeat(btnLongClickListener, 50);
            shiftRightBtn.setRepeat(btnLongClickListener, 50);
            narrowBtn.setRepeat(btnLongClickListener, 150);
            enlargeBtn.setRepeat(btnLongClickListener, 150);
            
            InteractiveBtnsView = (LinearLayout) findViewById(R.id.kline_interactive_btns_view);
            moreBtn = (ImageButton) findViewById(R.id.show_hide_btn);
            lessBtn = (ImageButton) findViewById(R.id.show_less_btn);
            lessBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The click work is posted, and the choice is saved under "interactive button
                	// state" so the next initView restores it.
                	post(new Runnable() {
                		
                		@Override
                		public void run() {
                			AnalyticsUtil.onEvent("700088");
                			WinnerApplication.getInstance().getRuntimeConfig().setConfig("interactive button state", "false");
                			showMoreInteractiveButton(false);
                		}
                	});
                  
                }
            });
            moreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	post(new Runnable() {
                		
                		@Override
                		public void run() {
                			AnalyticsUtil.onEvent("700087");
                			WinnerApplication.getInstance().getRuntimeConfig().setConfig("interactive button state", "true");
                			showMoreInteractiveButton(true);
                		}
                	});
               
                }
            });
            // A false or absent saved state collapses the row. Otherwise the layout's own
            // visibility stays.
            if (!WinnerApplication.getInstance().getRuntimeConfig().getConfigBoolean("interactive button state")) {
            	showMoreInteractiveButton(false);
            } 
            // The dark theme replaces every button icon with the matching ResourceManager
            // drawable.
            if (ResourceManager.isBlack()) {
            	 switchBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_switch_button"));
                 shiftLeftBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_shift_to_left_button"));
                 shiftRightBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_shift_to_right_button"));
                 narrowBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_narrow_button"));
                 enlargeBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_enlarge_button"));
                 moreBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_more_button"));
                 lessBtn.setImageResource(ResourceManager
                         .getResourceId("drawable_kline_less_button"));
            }
            
        } else {
        	interactiveView.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of more and less is visible; the button group follows showMore.
     */
    private void showMoreInteractiveButton(boolean showMore) {
    	if (showMore) { 
        	moreBtn.setVisibility(View.GONE);
        	lessBtn.setVisibility(View.VISIBLE);
        	InteractiveBtnsView.setVisibility(View.VISIBLE);
        } else {
        	lessBtn.setVisibility(View.GONE);
        	InteractiveBtnsView.setVisibility(View.GONE);
        	moreBtn.setVisibility(View.VISIBLE);
        }
	}

    private LongClickImageButton.RepeatListener btnLongClickListener = new LongClickImageButton.RepeatListener() {

        @Override
        public void onRepeat(View view) {
            dealButtonClickAction(view);
        }
    };

    /**
     * Maps each button to the D-pad key the chart already handles. The analytics event is logged
     * on every repeat, not only once per press.
     */
    private void dealButtonClickAction(View v) {
        switch (v.getId()) {
            case R.id.kline_shift_left:
            	AnalyticsUtil.onEvent("700015");
                dealKey(KeyEvent.KEYCODE_DPAD_LEFT);//左移键
                break;
            case R.id.kline_shift_right:
            	AnalyticsUtil.onEvent("700016");
                dealKey(KeyEvent.KEYCODE_DPAD_RIGHT);//右移键
                break;
            case R.id.kline_narrow:
            	AnalyticsUtil.onEvent("700014");
                dealKey(KeyEvent.KEYCODE_DPAD_DOWN);//下键 缩小
                break;
            case R.id.kline_enlarge:
            	AnalyticsUtil.onEvent("700013");
                dealKey(KeyEvent.KEYCODE_DPAD_UP);//上键 放大
                break;
            default:
                break;
        }
    }

    /**
     * 模拟按键
     *
     * @param action
     */
    private void dealKey(final int action) {
        if (klineView != null) {
        	post(new Runnable() {
				
				@Override
				public void run() {
					klineView.dealKey(action);
				}
			});
        }
    }

    public KlineView getKlineView() {
        return klineView;
    }

    /**
     * The period toggle that is currently checked, used by mButtonListener to make the toggles
     * behave like radio buttons.
     */
    private ToggleButton mCurrentToggleBtn;

    private OnClickListener mButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ToggleButton mCurrentBtn = (ToggleButton) v;
            // Tapping another toggle unchecks the previous one and makes its text white. Tapping
            // the same one re-checks it, because ToggleButton flips its own state on click.
            if (mCurrentToggleBtn != null) {
                if (mCurrentToggleBtn.getId() != v.getId()) {
                    mCurrentToggleBtn.setChecked(false);
                    mCurrentToggleBtn.setTextColor(Color.WHITE);
                } else {
                    mCurrentBtn.setChecked(true);
                }
            }
            mCurrentToggleBtn = mCurrentBtn;
            mCurrentToggleBtn.setTextColor(Color.BLACK);
            updateKlinePeriod(v.getId());
        }
    };
    private LinearLayout mFunctionButtons;

    /**
     * Only VOLUMN shows the amount inside the indicator pane. An unknown id leaves the settings as
     * they are but still redraws.
     */
    public void updateZhibiao(int id) {
        switch (id) {
            case R.id.kline_function_volumn:
                klineView.setShowAmountInZhibiao(true);
                klineView.setKlineSet(KlineSetKeyEnum.VOLUMN);
                break;
            case R.id.kline_function_macd:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.MACD);
                break;
            case R.id.kline_function_kdj:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.KDJ);
                break;
            case R.id.kline_function_rsi:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.RSI);
                break;
            case R.id.kline_function_vol:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.VOL);
                break;
            case R.id.kline_function_boll:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.BOLL);
                break;
            case R.id.kline_function_psy:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.PSY);
                break;
            case R.id.kline_function_obv:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.OBV);
                break;
            case R.id.kline_function_vr:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.VR);
                break;
            case R.id.kline_function_dma:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.DMA);
                break;
            case R.id.kline_function_dmi:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.DMI);
                break;
            case R.id.kline_function_wr:
                klineView.setShowAmountInZhibiao(false);
                klineView.setKlineSet(KlineSetKeyEnum.WR);
                break;
        }
        klineView.invalidate();
    }

    @Deprecated
    public void updateKlinePeriod(int id) {
        switch (id) {
            case R.id.kline_period_day:
                period = 16;
                break;
            case R.id.kline_period_five:
                period = 48;
                break;
            case R.id.kline_period_fifteen:
                period = 64;
                break;
            case R.id.kline_period_month:
                period = 144;
                break;
            case R.id.kline_period_one:
                period = 192;
                break;
            case R.id.kline_period_sixty:
                period = 96;
                break;
            case R.id.kline_period_thirty:
                period = 80;
                break;
            case R.id.kline_period_week:
                period = 128;
                break;
            default:
                period = 64;
        }
        // Resetting the focus and start position makes the new period load from the newest page.
        klineView.focusIndex = 0;
        startPos = 0;
        klineView.setPeriod(period);
        if (isLand) {
            requestKlinePacket(startPos, KLINE_LADN_SIZE);
        } else {
            requestKlinePacket(startPos, KLINE_SIZE);
        }
    }

    /**
     * Maps a period label to its request code and reloads page one. For example, "周K" gives 128
     * and requests 240 bars in landscape or 90 in portrait. An unknown label falls back to 64.
     */
    public void updateKlinePeriod(String periodName) {
        switch (periodName) {
            case "日K":
                period = 16;
                break;
            case "5分":
                period = 48;
                break;
            case "15分":
                period = 64;
                break;
            case "月K":
                period = 144;
                break;
            case "1分":
                period = 192;
                break;
            case "60分":
                period = 96;
                break;
            case "30分":
                period = 80;
                break;
            case "周K":
                period = 128;
                break;
            default:
                period = 64;
        }
        klineView.focusIndex = 0;
        startPos = 0;
        klineView.setPeriod(period);
        if (isLand) {
            requestKlinePacket(startPos, KLINE_LADN_SIZE);
        } else {
            requestKlinePacket(startPos, KLINE_SIZE);
        }
    }

    public void showSetDialog() {
        klineView.showSetDialog();
    }

    /**
     * 日期选择对话框
     */
    public void showDateDialog() {
        // The chart's time at index 0 seeds the picker. A value of nine or more digits is divided
        // by 10000 and offset by 19900000, so that the next line can split it like an eight-digit
        // yyyyMMdd value.
        long date = klineView.getTimeAt(0);
        if (date / 100000000 > 0) {
            date = 19900000 + date / 10000;
        }
        // DatePickerDialog takes a zero-based month, hence the minus one.
        int year = (int) (date / 10000), month = (int) (date % 10000 / 100 - 1), day = (int) (date % 100);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), getDateSetListener(), year, month, day);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Sends message 1 to msgHandler on every close; setMsgHandler must have been
                // called before the dialog opens.
                msgHandler.sendEmptyMessage(1);

            }
        });
    }

    /**
     * Handler supplied from outside through setMsgHandler; it is used for history data and date
     * dialog closes.
     */
    private Handler msgHandler;

    private DatePickerDialog.OnDateSetListener getDateSetListener() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so it is raised by one to rebuild yyyyMMdd in the form
                // findIndex takes.
                int date = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
                // findIndex returns a bar index when it is 0 or more. -1, -2 and -3 each show a
                // toast: the date is outside the loaded history, later than it, or a non-trading
                // day. Any other negative value gives no feedback.
                int check = klineView.findIndex(date);
                if (check >= 0) {
                    klineView.showFocusFenshiDialog(check);
                } else if (check == -1) {
                    Tool.showToast("您选择的时间不在当前历史K线");
                } else if (check == -2) {
                    Tool.showToast("您选择的时间超过当前历史K线");
                } else if (check == -3) {
                    Tool.showToast("您选择的时间为休假日");
                }
            }
        };
        return dateSetListener;
    }

    /**
     * 请求K线数据，非历史请求时一并请求除权除息数据
     *
     * @param begin 开始位置
     * @param size  请求的K线根数
     */
    private void requestKlinePacket(int begin, short size) {
        // Builds one combo request holding the kline request and, for page one only, the ex-rights
        // request.
        if (curStock != null && klineView != null) {
            QuoteComboPacket quoteComboPacket = new QuoteComboPacket();

            // K 线
            QuoteKlinePacket kinePacket;
            // Index codes use QuoteBigKlinePacket instead of the plain kline packet.
            if (Tool.isIndex(curStock.getCodeInfo().getCodeType())) {
                kinePacket = new QuoteBigKlinePacket();
            } else {
                kinePacket = new QuoteKlinePacket();
            }
            kinePacket.setReqBeginPosition(begin);
            kinePacket.setReqCodeInfo(curStock.getCodeInfo());
            // The same size is sent as both the day count and the bar count.
            kinePacket.setReqDay(size);
            kinePacket.setReqSize(size);
            kinePacket.setReqPeriod(period);
            quoteComboPacket.addReqPacket(kinePacket);

            boolean isHistroyKline;
            // Any begin above 0 is a history page; 0 is the first page.
            if (begin > 0) {
                isHistroyKline = true;
            } else {
                isHistroyKline = false;
            }

            // 除权除息简单数据
            if (!isHistroyKline && !klineView.hasXRData()) {
                if (Tool.isHK(curStock.getCodeInfo())) {
                    if (!klineView.hasXRHKData()) {
                        QuoteSimpleXRHK quoteSimpleXRHK = new QuoteSimpleXRHK();
                        quoteSimpleXRHK.setReqCodeInfo(curStock.getCodeInfo());
                        quoteComboPacket.addReqPacket(quoteSimpleXRHK);
                    }
                } else {
                    QuoteSimpleXR quoteSimpleXR = new QuoteSimpleXR();
                    quoteSimpleXR.setReqCodeInfo(curStock.getCodeInfo());
                    quoteComboPacket.addReqPacket(quoteSimpleXR);
                }
            }

            // History replies go to historyHandler, which uses only the kline part. First-page
            // replies go to handler. Before a first page the range day-kline packet is cleared, so
            // doXR will request it again for month and week periods.
            if (isHistroyKline) {
                MacsNetManager.sendRequest(quoteComboPacket, historyHandler);
            } else {
                klineView.setQuoteRangDayKLinePacket(null);
                MacsNetManager.sendRequest(quoteComboPacket, handler);
            }

        }
    }

    /**
     * 更新按下时候的数据view信息
     *
     * @param msg
     */
    private void updateKlineDataView(Message msg) {
        // Sends a press message to whichever of the two data views is set; it does nothing before
        // a stock is set.
        if (curStock != null) {
            if (objectStockView != null) {
                objectStockView.setPressData(msg);
            }
            if (colligateHeadView != null) {
                colligateHeadView.setPressData(msg);
            }
        }
    }

    /**
     * Handles only combo replies with function id 36862 and adds every kline sub-packet as
     * history; other sub-packets are skipped.
     */
    public Handler historyHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                if (event.getFunctionId() == 36862) {
                    QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());
                    if (comboPacket.getAnsDataObj() != null) {
                        int size = comboPacket.getAnsSize();
                        
                        for (int i = 0; i < size; i++) {
                            QuotePacket qp = QuoteReponsePacketFactory.getQuotePacket(comboPacket.getAnsPacket(i));
                            if (qp instanceof QuoteKlinePacket) {
                                QuoteKlinePacket klinePacket = (QuoteKlinePacket) qp;
                                setHistoryKlinePacket(klinePacket);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Called by the chart when it needs older bars from begin. The view's page size is cast to
     * short, so any value above 32767 would wrap to negative.
     */
    private KlineHistroyListener histroyListener = new KlineHistroyListener() {

        @Override
        public void histroy(int begin) {
            requestKlinePacket(begin, (short) klineView.getHistoryDataSizeOnceTime());
        }
    };

    /**
     * Handles both the chart's own messages, told apart by what, and network replies, told apart
     * by function id.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 9997) {
                updateKlineDataView(msg);
            } else if (msg.what == 9998) {
                // Before the data views update, the live price and today's close are written back
                // to curStock, and the percent is reset to null.
                if (curRealTimePacket != null) {
                    curStock.setNewPrice(curRealTimePacket.getNewPrice());
                    curStock.setPrevClosePrice(todayPreClosePrice);
                    curStock.setAnyPersent(null);
                }
                updateKlineDataView(msg);

            } else if (msg.what == 9996) {
                // Asks the chart for the focused bar's intraday data at the pressed position,
                // using the current period.
                int index = msg.arg1;  //手指按下的屏内位置
                klineView.requestFocusFenshi(period, index);

            } else if (msg.what == 9995) {
                // arg1 and arg2 are taken as the adjustment mode and date for doXR.
                doXR(msg.arg1, msg.arg2);

            } else if (msg.what == 9994) {
                ((ColligateLandscapeChartView) collgateLandView).onKeyEnumChanged(KlineSetKeyEnum.valueOf(String.valueOf(msg.obj)));
                klineView.loadConfig();
                klineView.postInvalidate();
            } else if (msg.obj != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                QuoteHisTrendPacket ansHisTrendPacket;
                switch (event.getFunctionId()) {
                    case 772:
                        // Trend data is applied only while the chart cursor is showing, and only
                        // if setAnsCodeInfo returns true for the current stock's code.
                        if (klineView.isCursorShow()) {
                            ansHisTrendPacket = new QuoteHisTrendPacket(event.getMessageBody());
                            if (ansHisTrendPacket.setAnsCodeInfo(curStock.getCodeInfo())) {
                                klineView.setHistroyTrendData(ansHisTrendPacket);
                            }
                        }
                        break;

                    case 1026:
                        QuoteKlinePacket klinePacket = new QuoteKlinePacket(event.getMessageBody());
                        setQuoteKlinePacket(klinePacket);
                        break;

                    case 1037:
                        QuoteSimpleXR quoteSimpleXR = new QuoteSimpleXR(event.getMessageBody());
                        klineView.setXRData(quoteSimpleXR);
                        break;

                    // Reply to the combo request from requestKlinePacket; each sub-packet is
                    // dispatched by its type.
                    case 36862:
                        QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());
                        if (comboPacket.getAnsDataObj() != null) {
                            int size = comboPacket.getAnsSize();
                            for (int i = 0; i < size; i++) {
                                QuotePacket qp = QuoteReponsePacketFactory.getQuotePacket(comboPacket.getAnsPacket(i));
                                if (qp instanceof QuoteKlinePacket) {
                                    klinePacket = (QuoteKlinePacket) qp;
                                    // setQuoteKlinePacket may call doXR, which can start a range
                                    // day-kline request and set isRequtstingRangDayKLine. The flag
                                    // must be checked after this call.
                                    setQuoteKlinePacket(klinePacket);
                                    // While a range request is pending, the tab is shown later,
                                    // when the 1040 reply arrives.
                                    if (!isRequtstingRangDayKLine)
                                        tabViewShowKlineView();

                                } else if (qp instanceof QuoteSimpleXR) {
                                    QuoteSimpleXR xrPacket = (QuoteSimpleXR) qp;
                                    klineView.setXRData(xrPacket);
                                    // New ex-rights data is applied at once with the configured
                                    // mode and date 0.
                                    doXR(WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("kline_set_fq"), 0);

                                } else if (qp instanceof QuoteSimpleXRHK) {
                                    QuoteSimpleXRHK quoteSimpleXRHK = (QuoteSimpleXRHK) qp;
                                    klineView.setXRHKData(quoteSimpleXRHK);
                                    doXR(WinnerApplication.getInstance().getRuntimeConfig().getConfigInt("kline_set_fq"), 0);
                                }
                            }

                        }
                        break;

                    case 5014:
                        QuoteSimpleXRHK quoteSimpleXRHK = new QuoteSimpleXRHK(event.getMessageBody());
                        klineView.setXRHKData(quoteSimpleXRHK);
                        break;
                    // Reply to the range day-kline request sent by doXR. The pending flag is
                    // cleared, and the last doXR arguments are replayed. The packet is now set, so
                    // doXR goes straight to the chart.
                    case 1040:
                        QuoteRangDayKLinePacket quoteRangDayKLinePacket = new QuoteRangDayKLinePacket(event.getMessageBody());
                        klineView.setQuoteRangDayKLinePacket(quoteRangDayKLinePacket);
                        isRequtstingRangDayKLine = false;
                        doXR(xrPo, datePo);
                        tabViewShowKlineView();

                        break;
                }

            }
        }
    };

    /**
     * True from the moment doXR sends a range day-kline request until its reply arrives in
     * handler.
     */
    private boolean isRequtstingRangDayKLine = false;


    public void setTabView(MyTabViewWithRedNoticeSpot tabView) {
        this.tabView = tabView;
    }

    /**
     * getContext() must be an Activity. A set data-update listener takes precedence over the tab
     * view.
     */
    private void tabViewShowKlineView() {
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataUpdateListener != null) {
                    dataUpdateListener.update();
                } else if (tabView != null)
                    tabView.showView(KlineViewMain.this);
            }
        });
    }


    public void setDataUpdateListener(QuoteDataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

    /**
     * Returns false only when it has sent a range day-kline request, so the adjustment waits for
     * that reply. It returns true in every other case, including early exits that apply nothing.
     */
    public boolean doXR(int xr, int date) {
        this.xrPo = xr;
        this.datePo = date;

        QuoteSimpleXR simpleXR = klineView.getQuoteSimpleXR();
        // 月K、周K复权时需按除权日请求对应区间的日K数据
        if ((period == 144 || period == 128)
                && (xr == 1 || xr == 0) && simpleXR != null) {
            QuoteRangDayKLinePacket quoteRangDayKLinePacket = klineView.getQuoteRangDayKLinePacket();
            if (quoteRangDayKLinePacket != null) {
                klineView.doXR(xr, date);
            } else {
                AnsXR ansXR = null;
                QuoteKlinePacket klinePacket = klineView.getQuoteKlinePacket();
                // No bars yet means nothing to adjust; the call returns without touching the
                // chart.
                if (klinePacket == null) return true;
                CodeInfo codeInfo = curStock.getCodeInfo();

                if (codeInfo != null)
                    ansXR = simpleXR.getAnsXRData(codeInfo);

                // No ex-rights entries for this code: return without adjusting.
                if (ansXR == null || ansXR.xrItemList == null)
                    return true;

                Calendar calendar = Calendar.getInstance();
                int size = ansXR.xrItemList.size();

                ReqDataRange[] reqDataRanges = null;
                if (size > 0) {
                    reqDataRanges = new ReqDataRange[size];
                    // One range per ex-rights entry: the entry time becomes a date through
                    // getStringDate, then getDataRanges turns that date into a range for the
                    // current period.
                    for (int i = 0; i < size; i++) {
                        long time = ansXR.xrItemList.get(i).time;
                        int xrTime = QuoteKlinePacket.getStringDate(calendar, time, 0);
                        ReqDataRange reqDataRange = QuoteKlinePacket.getDataRanges(xrTime, period);
                        reqDataRanges[i] = reqDataRange;
                    }
                }

                if (reqDataRanges != null) {
                    QuoteRangDayKLinePacket kinePacket = new QuoteRangDayKLinePacket();
                    kinePacket.setReqCodeInfo(curStock.getCodeInfo());
                    // Period 16 requests day bars for those ranges.
                    kinePacket.setReqPeriod((short) 16);
                    kinePacket.setDataRange(reqDataRanges);
                    isRequtstingRangDayKLine = true;
                    MacsNetManager.sendRequest(kinePacket, handler);
                    return false;
                } else {
                    // An empty entry list stores an empty range packet so later calls take the
                    // direct path, then adjusts at once.
                    klineView.setQuoteRangDayKLinePacket(new QuoteRangDayKLinePacket());
                    klineView.doXR(xr, date);
                }


            }
        } else {
            klineView.doXR(xr, date);
        }

        return true;
    }

    /**
     * Changes each button's icon to or from its disabled look as the chart reports zoom and shift
     * limits. Every change is posted to this view's queue.
     */
    private KlineView.OnZoomShiftLimitListener zoomOrTranslateToLimitStatusChangedListener = new KlineView.OnZoomShiftLimitListener() {

        @Override
        public void onZoomMaxChanged(final boolean zoomToMin) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (zoomToMin) {
                        narrowBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_narrow_button"));
                    } else {
                        narrowBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_narrow_button"));
                    }
                }
            });
        }

        @Override
        public void onZoomMinChanged(final boolean zoomToMax) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (zoomToMax) {
                        enlargeBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_enlarge_button"));
                    } else {
                        enlargeBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_enlarge_button"));
                    }
                }
            });
        }

        @Override
        public void onShiftLeftLimitChanged(final boolean shiftToLeftLimit) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (shiftToLeftLimit) {
                        shiftLeftBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_shift_to_left_button"));
                    } else {
                        shiftLeftBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_left_button"));
                    }
                }
            });

        }

        @Override
        public void onShiftRightLimitChanged(final boolean shiftToRightLimit) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (shiftToRightLimit) {
                        shiftRightBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_shift_to_right_button"));
                    } else {
                        shiftRightBtn.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_right_button"));
                    }
                }
            });

        }
    };

    /**
     * Needed by setHistoryKlinePacket and by the date dialog's dismiss listener, which use it
     * without a null check.
     */
    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
    }

}
