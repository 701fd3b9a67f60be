/*
 * Hosts the portrait K-line chart and its toolbar: it inflates the chart layout, wires the zoom,
 * shift, collapse and full-screen buttons, and reflects chart limits back into button images.
 * initKlineView must run first, because setPeriod, setCurStock and setOnItemSelectedListener
 * dereference klineView and the buttons it finds. Button presses flow through posted runnables
 * into handleButtonClick, which calls klineView. The chart reports limit changes back through
 * zoomShiftLimitListener, which swaps drawables and shows a toast. The collapsed or expanded
 * toolbar state and the first-time guide flag persist in the application's flow store.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.LongClickImageButton;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;

public class KlineToolbarView extends LinearLayout implements KlineIndexSettings.KlineSetChangeListener {
	/**
	 * Kept for inflating the chart layout and for the limit toasts.
	 */
	private Context context;
	/**
	 * Stays non-null after the first show, even once dismissed, so showGuidePopup never builds a
	 * second popup for this view instance.
	 */
	private PopupWindow guidePopup;

	public KlineToolbarView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Used until setPeriod runs; setPeriod overwrites it on every call.
	 */
	private KlinePeriod period = KlinePeriod.DAY;

	private KlineView klineView;

	LinearLayout interactiveView;
	SeeLargeKlineListener seeLargeKlineListener;

	LongClickImageButton shiftToLeftButton;
	LongClickImageButton shiftToRightButton;
	LongClickImageButton narrowButton;
	LongClickImageButton enlargeButton;
	LinearLayout moreBtnView;
	ImageButton detailMoreButton;
	ImageButton lessButton;

	private Stock curStock;

	/**
	 * Maps each toolbar button id to one analytics event and one klineView call; ids not listed
	 * are ignored.
	 */
	private void handleButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_shift_to_left:
			Analytics.onEvent("700015");
			klineView.resetZoom();
			break;
		case R.id.btn_shift_to_right:
			Analytics.onEvent("700016");
			klineView.clearSelection();
			break;
		case R.id.btn_narrow:
			Analytics.onEvent("700014");
			klineView.hideCrosshair();
			break;
		case R.id.btn_enlarge:
			Analytics.onEvent("700013");
			klineView.showCrosshair();
			break;
		}
	}

	public interface SeeLargeKlineListener {
		void onSeeLargeKlineClicked();
	}

	/**
	 * The more button and the less button are never visible together; moreBtnView is shown only in
	 * the expanded state.
	 */
	private void updateInteractiveState(boolean more) {
		if (more) {
			detailMoreButton.setVisibility(View.GONE);
			lessButton.setVisibility(View.VISIBLE);
			moreBtnView.setVisibility(View.VISIBLE);
		} else {
			lessButton.setVisibility(View.GONE);
			moreBtnView.setVisibility(View.GONE);
			detailMoreButton.setVisibility(View.VISIBLE);
		}
	}

	// Shows the zoom/shift guide popup only the first time the kline is displayed
	private void showGuidePopup() {
		// onLayout calls this on every layout pass, so the null check and the stored flag are what
		// keep the popup from reappearing.
		if (guidePopup == null) {
			if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("stock_detail_kline_first_time")) {
				// Cleared before the popup is shown, so a crash or early dismissal still counts as
				// the first showing.
				WinnerApplication.getInstance().getFlowStore().putString("stock_detail_kline_first_time", "false");
				final View view = LayoutInflater.from(getContext()).inflate(R.layout.kline_zoom_shift_guid_layout,
						null);
				// Measuring with zero specs (unspecified) gives the popup's natural height, which
				// the y offset below needs before the popup is on screen.
				view.measure(0, 0);
				guidePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				// A non-null background lets outside touches close the popup together with
				// setOutsideTouchable.
				guidePopup.setBackgroundDrawable(new BitmapDrawable());
				guidePopup.setOutsideTouchable(true);
				guidePopup.setFocusable(true);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissGuideRunnable.run();
					}
				});
				guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Cancels the pending 3-second auto-dismiss when the popup closes by a tap
						// or an outside touch.
						removeCallbacks(dismissGuideRunnable);
					}
				});
				// The negative y offset lifts the popup above the anchor: with a 120 px popup and
				// an 80 px interactiveView the offset is -200, so the popup's bottom lands on the
				// anchor's top.
				guidePopup.showAsDropDown(interactiveView, interactiveView.getLeft(),
						-view.getMeasuredHeight() - interactiveView.getMeasuredHeight());
				postDelayed(dismissGuideRunnable, 3000);
			}
		}
	}

	/**
	 * Safe to run more than once; dismissing an already dismissed popup changes nothing.
	 */
	private Runnable dismissGuideRunnable = new Runnable() {
		@Override
		public void run() {
			if (guidePopup != null) {
				guidePopup.dismiss();
			}
		}
	};

	private void initViews() {
		interactiveView = (LinearLayout) findViewById(R.id.interactive_view);

		ImageButton largeButton = (ImageButton) findViewById(R.id.btn_switch);
		largeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (seeLargeKlineListener != null) {
					Analytics.onEvent("700089");
					seeLargeKlineListener.onSeeLargeKlineClicked();
				}
			}
		});
		shiftToLeftButton = (LongClickImageButton) findViewById(R.id.btn_shift_to_left);
		shiftToRightButton = (LongClickImageButton) findViewById(R.id.btn_shift_to_right);
		narrowButton = (LongClickImageButton) findViewById(R.id.btn_narrow);
		enlargeButton = (LongClickImageButton) findViewById(R.id.btn_enlarge);

		// Shift buttons repeat with a smaller value (50) than zoom buttons (150) while held.
		shiftToLeftButton.setRepeat(longClickListener, 50);
		shiftToRightButton.setRepeat(longClickListener, 50);
		narrowButton.setRepeat(longClickListener, 150);
		enlargeButton.setRepeat(longClickListener, 150);

		moreBtnView = (LinearLayout) findViewById(R.id.more_btn_view);
		detailMoreButton = (ImageButton) findViewById(R.id.detail_btn_more);
		lessButton = (ImageButton) findViewById(R.id.btn_less);
		lessButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting defers the state change to the view's message queue, after the click
				// callback returns.
				post(new Runnable() {
					@Override
					public void run() {
						Analytics.onEvent("700088");
						// Stored as a string but read back with getConfigBoolean at init.
						WinnerApplication.getInstance().getFlowStore().putString("interactive button state", "false");
						updateInteractiveState(false);
					}
				});
			}
		});

		detailMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				post(new Runnable() {

					@Override
					public void run() {
						Analytics.onEvent("700087");
						WinnerApplication.getInstance().getFlowStore().putString("interactive button state", "true");
						updateInteractiveState(true);
					}
				});

			}
		});

		// Only the collapsed state is applied here; when the stored value is true the views keep
		// the visibility the layout gives them.
		boolean defaultInteractionState = WinnerApplication.getInstance().getFlowStore().getConfigBoolean("interactive button state");
		if (!defaultInteractionState)
			updateInteractiveState(false);

		// The dark theme needs different drawables, so each toolbar image is swapped for its
		// themed resource.
		if (ResourceManager.isBlack()) {
			largeButton.setImageResource(ResourceManager.getResourceId("drawable_kline_switch_button"));
			shiftToLeftButton.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_left_button"));
			shiftToRightButton
					.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_right_button"));
			narrowButton.setImageResource(ResourceManager.getResourceId("drawable_kline_narrow_button"));
			enlargeButton.setImageResource(ResourceManager.getResourceId("drawable_kline_enlarge_button"));
			detailMoreButton.setImageResource(ResourceManager.getResourceId("drawable_kline_more_button"));
			lessButton.setImageResource(ResourceManager.getResourceId("drawable_kline_less_button"));
		}
	}

	private LongClickImageButton.RepeatListener longClickListener = new LongClickImageButton.RepeatListener() {

		@Override
		public void onRepeat(final View view) {
			// Each repeat is queued on the UI thread instead of calling klineView directly from
			// the repeat callback.
			post(new Runnable() {
				@Override
				public void run() {
					handleButtonClick(view);
				}
			});
		}
	};

	/**
	 * Clearing the flags means the first limit hit for a new stock shows its toast again.
	 */
	private void resetButtonImages() {
		narrowAtLimit = false;
		enlargeAtLimit = false;
		shiftLeftAtLimit = false;
		shiftRightAtLimit = false;

		narrowButton.setImageResource(ResourceManager.getResourceId("drawable_kline_narrow_button"));
		enlargeButton.setImageResource(ResourceManager.getResourceId("drawable_kline_enlarge_button"));
		shiftToLeftButton.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_left_button"));
		shiftToRightButton.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_right_button"));
	}

	/**
	 * Last reported limit per button; the toasts fire only on a change from false to true.
	 */
	private boolean narrowAtLimit = false;
	private boolean enlargeAtLimit = false;
	private boolean shiftLeftAtLimit = false;
	private boolean shiftRightAtLimit = false;

	private KlineView.OnZoomShiftLimitListener zoomShiftLimitListener = new KlineView.OnZoomShiftLimitListener() {

		@Override
		public void onZoomMaxChanged(boolean max) {
			if (max) {
				narrowButton.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_narrow_button"));
				// Repeated true reports while held at the limit keep the disabled image but show
				// the toast once: true, true, false, true gives two toasts.
				if (!narrowAtLimit)
					Toast.makeText(context, "已是最小K线", Toast.LENGTH_SHORT).show();
			} else {
				narrowButton.setImageResource(ResourceManager.getResourceId("drawable_kline_narrow_button"));
			}

			narrowAtLimit = max;
		}

		@Override
		public void onZoomMinChanged(boolean min) {
			if (min) {
				enlargeButton.setImageResource(ResourceManager.getResourceId("drawable_kline_disable_enlarge_button"));
				if (!enlargeAtLimit)
					Toast.makeText(context, "已是最大K线", Toast.LENGTH_SHORT).show();
			} else {
				enlargeButton.setImageResource(ResourceManager.getResourceId("drawable_kline_enlarge_button"));
			}

			enlargeAtLimit = min;
		}

		@Override
		public void onShiftLeftLimitChanged(boolean limit) {
			if (limit) {
				shiftToLeftButton.setImageResource(ResourceManager
						.getResourceId("drawable_kline_disable_shift_to_left_button"));
				if (!shiftLeftAtLimit)
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
			} else {
				shiftToLeftButton.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_left_button"));
			}

			shiftLeftAtLimit = limit;
		}

		@Override
		public void onShiftRightLimitChanged(boolean limit) {
			if (limit) {
				shiftToRightButton.setImageResource(ResourceManager
						.getResourceId("drawable_kline_disable_shift_to_right_button"));
				if (!shiftRightAtLimit)
					Toast.makeText(context, "当前是最新K线", Toast.LENGTH_SHORT).show();
			} else {
				shiftToRightButton
						.setImageResource(ResourceManager.getResourceId("drawable_kline_shift_to_right_button"));
			}

			shiftRightAtLimit = limit;
		}
	};

	/**
	 * Must be called once before any other public setter; it adds the layout as children of this
	 * view.
	 */
	public void initKlineView() {
		inflate(context, R.layout.quote_kline_view_container_portrait, this);
		klineView = (KlineView) findViewById(R.id.kline_view);
		// The chart is configured not to drag, to hide amount in its indicator, and to keep focus
		// on release before the limit listener is attached.
		klineView.setEnableGestureDrag(false);
		klineView.setShowAmountInZhibiao(false);
		klineView.setShowFocusWhenRelease(true);
		klineView.setOnKlineZoomOrShiftToLimitStatusChangedListener(zoomShiftLimitListener);

		initViews();
	}

	@Override
	public void onKeyEnumChanged(KlineSetKeyEnum keyenum) {
		if (klineView != null) {
			klineView.setKlineSet(keyenum);
		}
	}

	/**
	 * Unknown labels, including null-free strings not listed, fall back to the 15-minute period,
	 * not the initial DAY.
	 */
	public void setPeriod(String modeName) {
		switch (modeName) {
		case "1分":
			period = KlinePeriod.MINUTE1;
			break;
		case "5分":
			period = KlinePeriod.MINUTE5;
			break;
		case "15分":
			period = KlinePeriod.MINUTE15;
			break;
		case "30分":
			period = KlinePeriod.MINUTE30;
			break;
		case "60分":
			period = KlinePeriod.MINUTE60;
			break;
		case "日K":
			period = KlinePeriod.DAY;
			break;
		case "周K":
			period = KlinePeriod.WEEK;
			break;
		case "月K":
			period = KlinePeriod.MONTH;
			break;
		default:
			period = KlinePeriod.MINUTE15;
			break;
		}

		// The tab view gets this view as content before the chart reloads for the new period.
		notifyTabView();
		klineView.setKlineData(period);
		// Registers for index-setting changes, which arrive through onKeyEnumChanged.
		KlineIndexSettings.addListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The guide needs laid-out anchor sizes, so it is triggered after layout instead of at
		// init.
		showGuidePopup();
	}

	public void setCurStock(Stock stock) {
		this.curStock = stock;

		// Button images and limit flags are reset before the chart gets the new stock, so limit
		// reports for it start fresh.
		resetButtonImages();
		klineView.setStock(stock);
	}

	/**
	 * The given listener must be non-null; the wrapper also hides the toolbar row while a bar is
	 * selected and shows it again on deselection.
	 */
	public void setOnItemSelectedListener(final KlineView.OnItemSelectedListener listener) {
		klineView.setOnItemSelectedListener(new KlineView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(QuoteSnapshot info) {
				listener.onItemSelected(info);
				interactiveView.setVisibility(View.GONE);
			}

			@Override
			public void onItemDeselected() {
				listener.onItemDeselected();
				interactiveView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setQuoteFieldsPacket(MarketDataMessage pack) {
		// Ignored until both a stock is set and the chart is initialised.
		if (curStock == null || klineView == null)
			return;
		// The packet is pointed at the current stock's security before its name and rate are read.
		pack.selectKey(curStock.getSecurity());
		curStock.setName(pack.getName());
		curStock.setPrevClose(pack.getChangeRate());
	}

	public void setSeeLargeKlineViewClickedListener(SeeLargeKlineListener listener) {
		seeLargeKlineListener = listener;
	}

	private MyTabViewWithNotice tabView;

	public void setTabView(MyTabViewWithNotice tabView) {
		this.tabView = tabView;
	}

	/**
	 * Does nothing unless setTabView was called before setPeriod.
	 */
	private void notifyTabView() {
		if (tabView != null) {
			tabView.setContent(this);
		}
	}
}
