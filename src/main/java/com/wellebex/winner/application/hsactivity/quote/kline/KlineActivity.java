/*
 * Shows a stock's candlestick chart under a header of quote fields, with a row of toggle buttons
 * for choosing the chart period. init builds the layout and wires the header, chart and listeners.
 * onAttachedToWindow and then onResume send requests through requestData, whose replies come back
 * on mHandler. mHandler splits each reply by function id and packet type, then feeds mStock, the
 * header and the chart. The chosen period is written back into the intent on destroy, under the
 * key onWellebexCreate reads it from.
 */
package com.wellebex.winner.application.hsactivity.quote.kline;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.view.KlineView;
import com.facebook.react.R;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.base.hsinterface.KlineHistroyListener;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * k线界面。包含k线及分时图
 *
 */
public class KlineActivity extends AbstractStockActivity {
	private KlineView klineView;
	private Button klineSetBtn;
	private Button histroyFenshiBtn;
	/**
	 * Code sent with every candle request and handed to the chart. 16 is what the day button maps
	 * to, and it is also the default when the intent carries no period.
	 */
	private short period = 16;
	private LinearLayout mFunctionButtons;
	/**
	 * The toggle drawn as selected, with black text. Every other period toggle keeps white text.
	 */
	private ToggleButton mCurrentToggleBtn;
	/**
	 * Filled from mStock in init, or from the first field packet while it is still zero. The 9998
	 * message writes it back to mStock as the previous close.
	 */
	private float todayPreClosePrice; // 当日昨收,当出现除权除息时需要参考
	private List<Byte> fieldList; // 请求字段列表
	/**
	 * Set by requestData from reqType > 0. It also decides whether the chart is draw-locked while
	 * candle data is loaded.
	 */
	private boolean isHistroyKline = false; // 是否是历史k线
	/**
	 * Combined replies whose event id differs from this are dropped. requestKlineXR stores its own
	 * request id here too.
	 */
	private int lastRequestId; // 最后一次请求的id
	private ColligateHeadView headView;
	/**
	 * init resets this to true. histroyListener asks for older candles only while it is true.
	 */
	private boolean needRequest = true;
	/**
	 * onResume and onAttachedToWindow clear it when the header does not need its own data, so the
	 * handler leaves the header alone.
	 */
	private boolean isReloadHead = true; // 是否需要重新设置数据到头部界面，当头部界面隐藏是，不需要设置
	/**
	 * Orientation at creation, compared with the current one in onDestroy.
	 */
	private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Read before the superclass setup. The period must come from the intent before init,
		// because setFunctionButtons checks the button whose code equals it.
		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
		currentOrientation = mConfiguration.orientation; //获取屏幕方向
		super.onWellebexCreate(savedInstanceState);
		Intent intent = getIntent();
		period = intent.getShortExtra("k_period", (short) 16);
		init(intent ,false);
	}
	/**
	 * 全屏操作。
	 * 
	 */
	private boolean fullScreenOperation(){
		Configuration config = getResources().getConfiguration(); 
		registerGestureChangeActivity();
		// Returns true only in landscape. onConfigurationChanged calls this again so the
		// fullscreen flag follows each rotation.
		boolean isFull = false;
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示 
			isFull = true;
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
		return isFull;
	}
	/**
	 * In landscape this hides the parent of the screen view and the switch point, and puts the
	 * header in landscape mode. In portrait both views are shown again, and onConfigurationChanged
	 * sets the header mode.
	 */
	private void checkScreenStatus(Configuration config){
		ViewParent parent = findViewById(R.id.screen).getParent();
		View view = (View)parent;
		View point = findViewById(com.cylelor.app.xf.R.id.switch_point);
		int visibility = View.VISIBLE;
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			visibility = View.GONE;
			headView.setShowMode(config.orientation);
			
		}
		view.setVisibility(visibility); //设置顶部不显示
		point.setVisibility(visibility);
	}
	/**
	 * Both directions reopen this chart for the stock the header hands over, so swipes and header
	 * buttons share one path.
	 */
	private ColligateHeadView.PageChanger pageChanger = new ColligateHeadView.PageChanger() {
		@Override
		public void onPreviousButtonClicked(Stock currenntStock) {
			ForwardUtils.openKlineActivity(KlineActivity.this,currenntStock);
		}

		@Override
		public void onNextButtonClicked(Stock currenntStock) {
			ForwardUtils.openKlineActivity(KlineActivity.this,currenntStock);
		}
	};
	/**
	 * 左右滑动回调
	 */
	@Override
	protected void onPreviousButtonClicked(Stock currenntStock) {
		
		pageChanger.onPreviousButtonClicked(currenntStock);
	}

	@Override
	protected void onNextButtonClicked(Stock currenntStock) {
		
		pageChanger.onNextButtonClicked(currenntStock);
	}

	private void updateKlineDataView(Message msg) {
		// Only 9999 messages that carry a bundle reach the header. Anything else is ignored.
		if (msg.what == 9999) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				headView.setRealTimeData(mStock, bundle);
			}
		}
	}
	/**
	 * Clicking a different toggle unchecks the old one. Clicking the same toggle checks it again,
	 * because the click would otherwise have switched it off, so the clicked toggle always ends up
	 * selected. The chart then reloads at the period for that button's id.
	 */
	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToggleButton mCurrentBtn = (ToggleButton) v;
			if (mCurrentToggleBtn != null) {
				if(mCurrentToggleBtn.getId() != v.getId()){
					mCurrentToggleBtn.setChecked(false);
					mCurrentToggleBtn.setTextColor(Color.WHITE);
				}else{
					mCurrentBtn.setChecked(true);
				}
			}
			mCurrentToggleBtn = mCurrentBtn;
			mCurrentToggleBtn.setTextColor(Color.BLACK);
			updateKlinePeriod(v.getId());
		}
	};
	/**
	 * Mirrors the draw lock handed to the chart while candle data is being set.
	 */
	private boolean lock = false;
	// 处理界面通知及行情应答
	public android.os.Handler mHandler = new android.os.Handler() {
		// Last real-time packet taken from a combined reply. The 9998 message applies it again to
		// mStock and the header.
		private QuoteRealTimePacket realTimepacket;
		public void handleMessage(Message msg) {
			if (msg.what == 9999) {
				updateKlineDataView(msg);
			} else if (msg.what == 9998) {
				// Shows the settings button and hides the history button. It then reapplies the
				// stored packet and restores the previous close kept in todayPreClosePrice.
				klineSetBtn.setVisibility(View.VISIBLE);
				histroyFenshiBtn.setVisibility(View.GONE);
				if (realTimepacket != null) {
					if (realTimepacket.setAnsCodeInfo(mStock.getCodeInfo())) {
						mStock.setNewPrice(realTimepacket.getNewPrice());
						mStock.setPrevClosePrice(todayPreClosePrice);
						if (Tool.isStockOption(mStock.getCodeType())) {
							mStock.setPrevSettlementPrice(realTimepacket.getPreSettlementPrice());
						}
						mStock.setAnyPersent(null);// 刷新成交价
						headView.setRealTimeData(mStock, realTimepacket);
					}
				}
			} else if ((msg.what == 9997)) {
				// The reverse of 9998: hides the settings button and shows the history button.
				klineSetBtn.setVisibility(View.GONE);
				histroyFenshiBtn.setVisibility(View.VISIBLE);
			} else if ((msg.what == 9996)) {
				// arg1 is a candle index. The chart gets it together with the current period.
				int index = msg.arg1;
				klineView.requestFocusFenshi(period,index);
			} else if((msg.what == 9995)){
				klineView.doXR(msg.arg1, msg.arg2);
			} else if((msg.what == 9994)){
				klineView.loadConfig();
				klineView.postInvalidate();
			} else {
				if (msg.obj == null) {
					return;
				}
				if (msg.obj instanceof INetworkEvent) {
					INetworkEvent event = (INetworkEvent) msg.obj;
					// A non-zero return code ends handling after closing the progress dialog and
					// showing any non-empty error text.
					if (event.getReturnCode() != 0) {
						dismissProgressDialog();
						String error = event.getErrorInfo();
						if (error != null && error.length() > 0) {
							Tool.showToast(error);
						}
						return;
					}

					// For the combined reply, only the one matching the latest request is used.
					// Each sub-packet is decoded by the factory and dispatched by its type.
					if (event.getFunctionId() == 36862) {
						if (lastRequestId != event.getEventId()) {
							return;
						}
						QuoteComboPacket result = new QuoteComboPacket(
								event.getMessageBody());
						if (result != null && result.getAnsDataObj() != null) {
							int size = result.getAnsSize();
							for (int i = 0; i < size; ++i) {
								QuotePacket ansPacket = QuoteReponsePacketFactory
										.getQuotePacket(result.getAnsPacket(i));
								if (ansPacket instanceof QuoteFieldsPacket) {
									QuoteFieldsPacket fieldPacket = (QuoteFieldsPacket) ansPacket;
									if (fieldPacket != null
											&& fieldPacket.getAnsDataObj() != null) {
										fieldPacket.setAnsCodeInfo(mStock.getCodeInfo());
										mStock.setStockName(fieldPacket
												.getStockName());
										// The day's previous close is only taken while still zero,
										// whereas mStock's previous close follows every field
										// packet.
										if (Tool.isFloatZero(todayPreClosePrice)) {
											todayPreClosePrice = fieldPacket
													.getPreClosePrice();
										}
										mStock.setPrevClosePrice(fieldPacket
												.getPreClosePrice());
										loadTitle();
									}
									// The header is updated only while isReloadHead is set; the
									// chart always gets the fields.
									if(isReloadHead){
										headView.setFiledData(mStock, fieldPacket);
									}
									klineView.setFiledData(mStock, fieldPacket);
								} else if (ansPacket instanceof QuoteKlinePacket) {
									// While a history load is in progress, the chart is locked
									// from drawing as the data is set. It is then unlocked and
									// redrawn either way.
									lock = isHistroyKline;
									klineView.setDrawLock(lock);
									QuoteKlinePacket kanspacket = (QuoteKlinePacket) ansPacket;
									doQuoteKlinePacket(kanspacket);
									lock = false;
									klineView.setDrawLock(lock);
									klineView.postInvalidate();
								} else if (ansPacket instanceof QuoteRealTimeExtPacket) {
									realTimepacket = (QuoteRealTimeExtPacket) ansPacket;
									if (realTimepacket == null
											|| realTimepacket.getAnsDataObj() == null) {
										// doNothing
									} else {
										// mStock is updated only when the packet accepts the
										// stock's code info.
										if (realTimepacket.setAnsCodeInfo(mStock.getCodeInfo())) {
											mStock.setNewPrice(realTimepacket.getNewPrice());
											// Option stocks also take the previous settlement
											// price.
											if (Tool.isStockOption(mStock.getCodeType())) {
												mStock.setPrevSettlementPrice(realTimepacket.getPreSettlementPrice());
											}
											mStock.setAnyPersent(null);// 刷新成交价
											if(isReloadHead){
												headView.setRealTimeData(mStock, realTimepacket);
											}
										}
									}
								} else if (ansPacket instanceof QuoteRealTimePacket) {
									realTimepacket = (QuoteRealTimePacket) ansPacket;
									if (realTimepacket == null
											|| realTimepacket.getAnsDataObj() == null) {
										// doNothing
									} else {
										if (realTimepacket.setAnsCodeInfo(mStock.getCodeInfo())) {
											mStock.setNewPrice(realTimepacket.getNewPrice());
											mStock.setAnyPersent(null);// 刷新成交价
											if(isReloadHead){
												headView.setRealTimeData(mStock, realTimepacket);
											}
										}
									}
								} else if (event.getFunctionId() == 518) {
									needRequest = false;
								}
							}
						}
						// Runs after every sub-packet is handled, including when the reply carried
						// no answer data.
						dismissProgressDialog();
					} else if (event.getFunctionId() == 1026) {
						// A standalone candle reply. It is not filtered by lastRequestId and uses
						// the same lock sequence as the combined reply.
						lock = isHistroyKline;
						klineView.setDrawLock(lock);
						QuoteKlinePacket kanspacket = new QuoteKlinePacket(
								event.getMessageBody());
						doQuoteKlinePacket(kanspacket);
						lock = false;
						klineView.setDrawLock(lock);
						klineView.postInvalidate();
					} else if (event.getFunctionId() == 772) {
						// Past trend data is applied, and the dialog closed, only while the
						// chart's cursor is shown.
						if(klineView.isCursorShow()){
							QuoteHisTrendPacket packet = new QuoteHisTrendPacket(event.getMessageBody());
							if(packet.setAnsCodeInfo(mStock.getCodeInfo())){
								klineView.setHistroyTrendData(packet);
							}
							dismissProgressDialog();
						}
					} else if(event.getFunctionId() == 1037) {
						// The two ex-rights replies match the two request types sent by
						// requestKlineXR.
						QuoteSimpleXR simple = new QuoteSimpleXR(event.getMessageBody());
						klineView.setXRData(simple);
						dismissProgressDialog();
					} else if(event.getFunctionId() == 5014){
						QuoteSimpleXRHK simpleXRHK = new QuoteSimpleXRHK(event.getMessageBody());
						klineView.setXRHKData(simpleXRHK);
						dismissProgressDialog();
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * While a candle is selected, the header stops taking automatic data. It resumes when the
	 * selection is cleared.
	 */
	private KlineView.OnItemSelectedListener cursorShowListener = new KlineView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(QuoteSnapshot s) {
			onCusorShow(true);
		}

		@Override
		public void onItemDeselected() {
			onCusorShow(false);
		}

		public void onCusorShow(boolean isShow) {
			if(isShow){
				headView.setReceiveAutoData(false);
			}else{
				headView.setReceiveAutoData(true);
			}
		}
	};

	/**
	 * 动态修改默认选中的周期
	 */
	private Button getButton(int strId, View.OnClickListener mButtonListener,
			boolean isChecked) {
		// The string resource id serves as the label source and as the view id, which
		// updateKlinePeriod later switches on.
		String testText = getResources().getString(strId);
		ToggleButton testBut = new ToggleButton(KlineActivity.this);
		testBut.setText(strId);
		testBut.setTextOn(testText);
		testBut.setTextOff(testText);
		testBut.setId(strId);
		testBut.setTextColor(Color.WHITE);
		testBut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		testBut.setBackgroundResource(com.cylelor.app.xf.R.drawable.kline_toggle_btn_background);
		
		testBut.setChecked(isChecked);
		// A button created checked becomes mCurrentToggleBtn, so the click listener knows which
		// one to uncheck.
		if(isChecked){
			mCurrentToggleBtn = testBut;
			testBut.setTextColor(Color.BLACK);
		}
		
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 on each button spreads the row evenly across the layout.
		buttonParams.weight = 1;
		buttonParams.gravity = Gravity.CENTER;
		testBut.setLayoutParams(buttonParams);

		testBut.setPadding(2, 2, 2, 2);
		testBut.setOnClickListener(mButtonListener);
		return testBut;
	}
	
	private void updateKlinePeriod(int resId) {
		// Maps a button id to a period code; unknown ids fall back to 64. For example, the
		// 5-minute button's id gives period 48, then setPeriod(48) and a live request with reqType
		// 0.
		switch (resId) {
		case com.cylelor.app.xf.R.string.PeriodDay:// 日线
			period = 16;
			break;
		case com.cylelor.app.xf.R.string.PeriodWeek:// 周线
			period = 128;
			break;
		case com.cylelor.app.xf.R.string.PeriodMonth:// 月线
			period = 144;
			break;
		case com.cylelor.app.xf.R.string.Period1Minute:// 1分钟
			period = 192;
			break;
		case com.cylelor.app.xf.R.string.Period5Minute:// 5分钟
			period = 48;
			break;
		case com.cylelor.app.xf.R.string.Period15Minute:// 15分钟
			period = 64;
			break;
		case com.cylelor.app.xf.R.string.Period30Minute:// 30分钟
			period = 80;
			break;
		case com.cylelor.app.xf.R.string.Period60Minute:// 60分钟
			period = 96;
			break;
		default:// 默认15分钟
			period = 64;
			break;
		}
		// Chart focus returns to index 0 so the new period starts from its first candle.
		klineView.focusIndex = 0;
		klineView.setPeriod(period);
		requestData(0,true);
		klineSetBtn.setVisibility(View.VISIBLE);
		histroyFenshiBtn.setVisibility(View.GONE);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Header reloading is enabled again each time the screen resumes.
		isReloadHead = true;
		checkScreenStatus(getResources().getConfiguration());
		initFieldList();
		// Ex-rights data is requested only while the chart holds neither kind.
		requestKlineXR();
		// canRequest stays false until onAttachedToWindow has sent its request, so an earlier
		// onResume does not send the same one.
		if(canRequest){
			if(!needRequestHeadData()){
				headView.onResume();
				loadTitle();
				isReloadHead = false;
			}
			requestData(0,true);
		}
	}
	private boolean canRequest;
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!needRequestHeadData()){
			headView.onResume();
			loadTitle();
			isReloadHead = false;
		}
		requestData(0,true);
		canRequest = true;
	}

	private void initFieldList() {
		// The list is rebuilt from what the header needs for mStock, and stays empty when there is
		// no header.
		fieldList = new ArrayList<Byte>();
		if (null != headView) {
			headView.addNeedRequestField(mStock, fieldList);
		}
	}
	
	
	private void requestData(int reqType,boolean hasReal) {
		// The dialog shown here is dismissed by the reply handling. isHistroyKline and
		// lastRequestId are set before any reply can arrive.
		showProgressDialog();
		isHistroyKline = reqType > 0 ? true : false;
		lastRequestId = RequestAPI.getKline(reqType,
				mStock.getCodeInfo(),
				fieldList, period, null, mHandler,hasReal);
	}

	private void requestKlineXR(){
		// Hong Kong stocks use the HK ex-rights request, and every other stock uses the plain one.
		// Both replies come back on mHandler.
		if(!klineView.hasXRData() && !klineView.hasXRHKData()){
			if(Tool.isHK(mStock.getCodeInfo())){
				QuoteSimpleXRHK simpleXRHK = new QuoteSimpleXRHK();
				simpleXRHK.setReqCodeInfo(mStock.getCodeInfo());
				lastRequestId = MacsNetManager.sendRequest(simpleXRHK, mHandler);
			}else{
				QuoteSimpleXR xr = new QuoteSimpleXR();
				xr.setReqCodeInfo(mStock.getCodeInfo());
				lastRequestId = MacsNetManager.sendRequest(xr, mHandler);
			}
		}
	}
	private void setFunctionButtons(LinearLayout layout) {

		// Each button is checked only when its code equals period. For example, period 144 on a
		// stock whose month button is skipped leaves no button checked.
		Button dayButton = getButton(com.cylelor.app.xf.R.string.PeriodDay, mButtonListener,
				16 == period);
		layout.addView(dayButton); // 增加一个daybutton,然后用getButton设置参数
		Button weekButton = getButton(com.cylelor.app.xf.R.string.PeriodWeek, mButtonListener,
				128 == period);
		layout.addView(weekButton);
		// The month button is left out when the stock's market code is 16384.
		if (16384 != mStock.getCodeInfo()
				.getMarket()) {
			Button monthButton = getButton(com.cylelor.app.xf.R.string.PeriodMonth,
					mButtonListener, 144 == period);
			layout.addView(monthButton);
		}
		Button minButton = getButton(com.cylelor.app.xf.R.string.Period1Minute, mButtonListener,
				192 == period);
		layout.addView(minButton);
		Button minButton1 = getButton(com.cylelor.app.xf.R.string.Period5Minute, mButtonListener,
				48 == period);
		layout.addView(minButton1);
		Button minButton2 = getButton(com.cylelor.app.xf.R.string.Period15Minute, mButtonListener,
				64 == period);
		layout.addView(minButton2);
		Button minButton3 = getButton(com.cylelor.app.xf.R.string.Period30Minute, mButtonListener,
				80 == period);
		layout.addView(minButton3);
		Button minButton4 = getButton(com.cylelor.app.xf.R.string.Period60Minute, mButtonListener,
				96 == period);
		layout.addView(minButton4);
	}

	private void doQuoteKlinePacket(QuoteKlinePacket packet) {
		// Packets that are null or have no answer data are ignored. The dialog is closed only
		// after the chart accepts the data.
		if (packet == null) {
			return;
		}
		if (null != packet.getAnsDataObj()) {
			try {
				klineView.setData(packet, mHandler, isHistroyKline);
				klineView.setStock(mStock);
				dismissProgressDialog();
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
	}
	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(com.cylelor.app.xf.R.string.custom_cm_kline_text);
	}
	
	private void init(Intent intent,boolean isNewIntent){
		// Reset to zero unless mStock already carries a non-zero previous close. The first field
		// packet fills it otherwise.
		todayPreClosePrice = 0;
		if (mStock != null && !Tool.isFloatZero(mStock.getPrevClosePrice())) {
			todayPreClosePrice = mStock.getPrevClosePrice();
		}
		// The layout and listeners are built only on first creation. A new intent only resets the
		// price and needRequest.
		if(!isNewIntent){
			fullScreenOperation();
			// setContentView must come before every findViewById below.
			setContentView(com.cylelor.app.xf.R.layout.quote_kline_activity);
			mFunctionButtons = (LinearLayout) findViewById(com.cylelor.app.xf.R.id.function_buttons);
			
			mFunctionButtons.removeAllViews();
			
			fieldList = new ArrayList<Byte>();
			
			setFunctionButtons(mFunctionButtons);
			
			klineView = (KlineView) findViewById(com.cylelor.app.xf.R.id.kline_view);
			headView = (ColligateHeadView) findViewById(com.cylelor.app.xf.R.id.quote_colligate_head_view);
			headView.setStock(mStock);
			headView.setPageChanger(pageChanger);
			histroyFenshiBtn.setOnClickListener(klineClickListener);
			klineSetBtn.setOnClickListener(klineClickListener);
			klineView.setPeriodLinearLayout(mFunctionButtons);
			klineView.setHistroyListener(histroyListener);
			klineView.setOnItemSelectedListener(cursorShowListener);
		}
		needRequest = true;
	}
	private View.OnClickListener klineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener(){
		return new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at zero, so one is added. Year, month and day are packed
				// into a single number as year*10000 + month*100 + day.
				int date = year*10000+(monthOfYear+1)*100+dayOfMonth;
				// findIndex returns a candle index when the date is found. Negative results -1, -2
				// and -3 each get a message, and other negatives are ignored.
				int state = klineView.findIndex(date);
				if(state >= 0){
					klineView.showFocusFenshiDialog(state);
				}else if(state == -1){
					showToast("您选择的时间不在当前历史K线");
				}else if(state == -2){
					showToast("您选择的时间超过当前历史K线");
				}else if(state == -3){
					showToast("您选择的时间为休假日");
				}
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The header is cleared and given mStock again before init resets the per-stock state.
		headView.clearData();
		headView.setStock(mStock);
		init(intent,true);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Fullscreen state and view visibility are reapplied for the new orientation, and the
		// header mode is set for either orientation.
		fullScreenOperation();
		if(newConfig != null){
			checkScreenStatus(newConfig);
			if(headView != null){
				headView.setShowMode(newConfig.orientation);
			}
			
		}
	}
	/**
	 * The chart asks for older candles with a request type. They are loaded without real-time
	 * data.
	 */
	KlineHistroyListener histroyListener = new KlineHistroyListener() {
		@Override
		public void histroy(int type) {
			if(needRequest){
				requestData(type,false);
			}
		}
	};
	@Override
	protected boolean isFlingEnabled(){
		// Swiping to another stock is disabled while the chart's cursor is shown.
		return !klineView.isCursorShow();
	}
	@Override
	protected void onDestroy() {
		// The current period is saved before teardown. If the orientation changed since creation,
		// the stock is also put in the intent under stock_key.
		getIntent().putExtra("k_period", period);
		Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
		if(currentOrientation != mConfiguration.orientation) {
			Intent intent = getIntent();
			intent.putExtra("stock_key", mStock);
		}
		super.onDestroy();
	}
}
