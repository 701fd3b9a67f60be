/*
 * Hosts a FenshiView chart and feeds it request replies and live pushes for one security.
 * setCurrentCodeInfo puts the same code into codeInfo and mainCodeInfo and registers or
 * unregisters the view with QuotePushManager. dataHandler routes replies of functions 769, 1794
 * and 36862 to the chart, and onQuotePush forwards function 101 pushes that contain the code.
 * initViews or initWithColorSchema must run first, since it inflates the layout and looks up
 * fenshiView and the labels that setAvgTextAva and setType use. For the two index codes,
 * combined-reply packets and prices are also kept in static fields shared by every instance.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.theme.ThemeStyle;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图视图
 *
 */
public class FenshiMainView extends LinearLayout implements QuoteListener ,FenshiView.AvgTextListener{

	/**
	 * Null until initViews; the handlers check it, so replies that arrive before then are dropped.
	 */
	private FenshiView fenshiView;

	/**
	 * Compared with equals against mainCodeInfo to choose which static fields a combined reply
	 * writes.
	 */
	public static final SecurityCode SH_INDEX_CODE = new SecurityCode("1A0001", 4352);

	public static final SecurityCode SZ_INDEX_CODE = new SecurityCode("2A01", 4608);

	/**
	 * These static fields are written only by dataHandler while mainCodeInfo equals one of the two
	 * index codes, and every instance shares them.
	 */
	private static TrendBase shSnapshot = null;

	private static float shClosePrice = 0.0F;

	private static TrendBase szSnapshot = null;

	private static float szClosePrice = 0.0F;

	private SecurityCode mainCodeInfo = null;

	/**
	 * Set only in setCurrentCodeInfo, together with mainCodeInfo and to the same value.
	 */
	private SecurityCode codeInfo = null;

	private boolean landscape = false;

	/**
	 * Returned by onInterceptTouchEvent: when true this layout takes touch events from its
	 * children, the chart included.
	 */
	private boolean canClick = false;

	/**
	 * A reply whose error number is not "0" only shows its error text as a toast, when there is
	 * any, and never reaches the chart.
	 */
	public Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj != null && (msg.obj instanceof ResponseMessage)) {
				ResponseMessage rm = (ResponseMessage) msg.obj;

				if (!"0".equals(rm.getErrorNo())) {
					String errorMsg = rm.getErrorInfo();
					if (errorMsg != null && errorMsg.length() > 0) {
						StringUtils2.showToast(errorMsg);
					}
				} else {
					switch (rm.getFunctionId()) {
					// 分时图数据
					case 769:

						if (fenshiView != null) {
							TimeSharingReport trend = new TimeSharingReport(rm.getData());
							fenshiView.setTimeSharePacket(trend, mainCodeInfo);
						}
						break;
					// 大盘领先指标
					case 1794:
						if (fenshiView != null) {
							LeadingIndexHistory leadingReport = new LeadingIndexHistory(rm.getData());
							fenshiView.setLeadingIndexPacket(leadingReport, mainCodeInfo);
						}
						break;
					case 36862:
						
						// A combined reply carries several sub-packets; if it cannot be unpacked
						// the whole reply is skipped.
						CombinedPacket cfs = new CombinedPacket(rm.getData());
						
						if (cfs == null || (cfs != null && cfs.getUnpacked() == null)) {
							break;
						}
						
						int size = cfs.getSubPacketCount();
						
						for (int i = 0; i < size; i++) {
							// Each sub-packet is parsed on its own and handled by its runtime
							// type; types other than the three below are ignored.
							BasePacket bp = MessageFactory.parse(cfs.getSubPacket(i)); // 此处转化一下
							
							if (bp instanceof MarketDataMessage) {
								
								MarketDataMessage mdmsg = (MarketDataMessage) bp;
								
								// selectKey must succeed for mainCodeInfo before the price is
								// read, so prices of other securities in the same reply are
								// skipped.
								if (mainCodeInfo != null && mdmsg.selectKey(mainCodeInfo)) {
									
									float newClose = mdmsg.getLatestPrice();
									
									if (fenshiView != null) {
										// The latest price becomes the chart's overlay close price
										// and, for the index codes, is also stored statically.
										fenshiView.setOverlapPrcClosePrice(newClose);
									}

									if (mainCodeInfo.equals(SH_INDEX_CODE))
										shClosePrice = newClose;
									else if (mainCodeInfo.equals(SZ_INDEX_CODE))
										szClosePrice = newClose;
								}
							} else if (bp instanceof TimeSharingReport) {
								
								TimeSharingReport t = (TimeSharingReport) bp;
								
								// The chart is updated even when mainCodeInfo is null; only the
								// static store needs a code.
								if (fenshiView != null)
									fenshiView.setTimeSharePacket(t,mainCodeInfo);
								
								// This branch and the next store the packet only when mainCodeInfo
								// is set and is one of the index codes.
								if (mainCodeInfo != null && mainCodeInfo.equals(SH_INDEX_CODE))
									shSnapshot = t;
								else if (mainCodeInfo != null && mainCodeInfo.equals(SZ_INDEX_CODE))
									szSnapshot = t;
							} else if (bp instanceof LeadingIndexHistory) {
								
								LeadingIndexHistory li = (LeadingIndexHistory) bp;
								
								if (fenshiView != null)
									fenshiView.setLeadingIndexPacket(li,mainCodeInfo);
								
								if (mainCodeInfo != null && mainCodeInfo.equals(SH_INDEX_CODE))
									shSnapshot = li;
								else if (mainCodeInfo != null && mainCodeInfo.equals(SZ_INDEX_CODE))
									szSnapshot = li;
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};

	private TextView priceLabel;

	private TextView averageLabel;

	private TextView averageText;

	private PopupWindow popupWindow = null;

	private Context context;

	public FenshiMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FenshiMainView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Stops pushes but keeps the codes; a later setCurrentCodeInfo registers again.
	 */
	public void unregister() {
		QuotePushManager.unregisterListener(this);
	}

	public void initViews(Context context, boolean isLand) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children part of it, so the findViewById calls
		// below find them.
		inflater.inflate(R.layout.quote_trend_item, this, true);
		
		priceLabel=(TextView) findViewById(R.id.quote_trend_label_price);
		averageLabel=(TextView) findViewById(R.id.quote_trend_label_average_price);
		averageText = (TextView) findViewById(R.id.averageText);

		fenshiView = (FenshiView) findViewById(R.id.fenshi_view);
		fenshiView.setLand(isLand);
		
		this.landscape = isLand;
		// The chart calls setAvgTextAva on this view through the delegate.
		fenshiView.setAvgDelegate(this);
	}

	public void initWithColorSchema(Context context, boolean isLand,ThemeStyle schema) {
		initViews(context, isLand);
		// Applied after initViews, because fenshiView is null until then.
		fenshiView.setAbsColorSchemaType(schema);
	}

	@Override
	public void onQuotePush(MainPushData pushData) {
		// Only function 101 pushes are used, and only once the chart exists and the push contains
		// the current code; codeInfo and mainCodeInfo hold the same code here.
		if (pushData != null && pushData.getFunctionId() == 101
				&& fenshiView != null) {
			if(codeInfo!=null&&pushData.containsCode(mainCodeInfo)){
				fenshiView.updateData(pushData,mainCodeInfo);
			}
		}
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		// Adds codeInfo, then mainCodeInfo, so a set code appears twice in the list; before a code
		// is set the list is empty.
		List<SecurityCode> ret = new ArrayList<SecurityCode>();
		if (codeInfo != null) {
			ret.add(codeInfo);
		}
		if (mainCodeInfo != null) {
			ret.add(mainCodeInfo);
		}

		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The parent's result is discarded; interception depends on canClick alone.
		super.onInterceptTouchEvent(ev);
		return canClick;
	}

	@Override
	public void setAvgTextAva(boolean ava) {
		// INVISIBLE rather than GONE keeps the labels' space in the layout when they are hidden.
		if(ava){
			averageText.setVisibility(View.VISIBLE);
			averageLabel.setVisibility(View.VISIBLE);
		}else{
			averageText.setVisibility(View.INVISIBLE);
			averageLabel.setVisibility(View.INVISIBLE);
		}
		
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	/**
	 * Passing null clears both codes and stops pushes.
	 */
	public void setCurrentCodeInfo(SecurityCode codeInfo) {
		this.codeInfo = codeInfo;
		this.mainCodeInfo = codeInfo;
		if (codeInfo != null) {
			QuotePushManager.registerListener(this);
		} else {
			QuotePushManager.unregisterListener(this);
		}
	}

	public void setType(boolean isLead) {
		// averageText comes from initViews, which must run before this.
		if(isLead){
			averageText.setText("领先");
		}else{
			averageText.setText("均价");
		}
	}
	
}
