/*
 * Screen that shows a head panel and a trend chart for mStock. init inflates the layout and gives
 * mStock to the head view, FenshiMainView and FenshiView. On window attach, and on every later
 * resume, it requests either a combined packet (head fields plus trend) or the trend alone,
 * depending on needRequestHeadData. mHandler splits responses by packet type and pushes prices
 * into mStock, the head view and the chart. Orientation changes toggle full screen, and landscape
 * hides the title and switch point.
 */
package com.wellebex.winner.application.hsactivity.quote.trend;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class FenshiActivity extends AbstractStockActivity {

	private FenshiView fenshiView;
	private FenshiMainView fenshiMainView;

	private ColligateHeadView headView;
	/**
	 * Becomes true after onAttachedToWindow sends the first request, so onResume requests data
	 * only from then on.
	 */
	private boolean canRequest;
	/**
	 * Rebuilt in each onResume from the head view's needs and sent with getColligate.
	 */
	private List<Byte> fieldList;
	/**
	 * Both buttons open this screen for the given stock through ForwardUtils.
	 */
	private ColligateHeadView.PageChanger pageChanger = new ColligateHeadView.PageChanger() {
		@Override
		public void onPreviousButtonClicked(Stock stock) {
			ForwardUtils.openFenshiActivity(FenshiActivity.this, stock);
		}

		@Override
		public void onNextButtonClicked(Stock stock) {
			ForwardUtils.openFenshiActivity(FenshiActivity.this, stock);
		}
	};

	/**
	 * Orientation at creation; onDestroy compares it with the current one.
	 */
	private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * A non-zero return code dismisses the progress and toasts any non-empty error text. Otherwise
	 * the response is dispatched on its function id.
	 */
	public Handler mHandler = new Handler() {
		private QuoteRealTimePacket realTimepacket;

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				if (event.getReturnCode() != 0) {
					dismissProgressDialog();
					String errorMsg = event.getErrorInfo();
					if (errorMsg != null && errorMsg.length() > 0) {
						Tool.showToast(errorMsg);
					}
				} else {
					switch (event.getFunctionId()) {

					case 36862:
						// The combined response carries several sub-packets, each turned into a
						// typed packet by the factory.
						QuoteComboPacket comboPacket = new QuoteComboPacket(event.getMessageBody());

						if (comboPacket == null || comboPacket.getAnsDataObj() == null) {
							return;
						}
						QuotePacket qp;
						int size = comboPacket.getAnsSize();

						for (int i = 0; i < size; i++) {
							qp = QuoteReponsePacketFactory.getQuotePacket(comboPacket.getAnsPacket(i));

							if (qp instanceof QuoteFieldsPacket) {
								QuoteFieldsPacket fieldsPacket = (QuoteFieldsPacket) qp;

								if (fieldsPacket != null && fieldsPacket.getAnsDataObj() != null) {
									// The name and previous close are copied only when the packet
									// matches the stock's code info. The title and head view are
									// refreshed either way.
									if (fieldsPacket.setAnsCodeInfo(mStock.getCodeInfo())) {
										mStock.setStockName(fieldsPacket.getStockName());
										mStock.setPrevClosePrice(fieldsPacket.getPreClosePrice());
									}
									loadTitle();

									headView.setFiledData(mStock, fieldsPacket);
								}
							} else if (qp instanceof QuoteTrendPacket) {
								QuoteTrendPacket ansTrend = (QuoteTrendPacket) qp;
								doQuoteTrendPacket(ansTrend);
							} else if (qp instanceof QuoteLeadTrendPacket) {
								QuoteLeadTrendPacket ansLeadTrend = (QuoteLeadTrendPacket) qp;
								doQuoteLeadTrendPacket(ansLeadTrend);
							}

							// realTimepacket is a handler field that is not cleared between
							// messages, so a combined response without a real-time part reuses the
							// previous one.
							if (qp instanceof QuoteRealTimePacket) {
								realTimepacket = (QuoteRealTimePacket) qp;
							}
						}

						if (realTimepacket == null || realTimepacket.getAnsDataObj() == null) {
							return;
						}

						if (realTimepacket.setAnsCodeInfo(mStock.getCodeInfo())) {
							mStock.setNewPrice(realTimepacket.getNewPrice());
							mStock.setAnyPersent(null);

							headView.setRealTimeData(mStock, realTimepacket);
							Log.d("FenshiActivity", "realTimepacket != null");
						}
						break;

					// Standalone trend responses from requestFenshiData go to the same handlers as
					// trend parts of a combined response.
					case 769:
						QuoteTrendPacket ansTrend = new QuoteTrendPacket(event.getMessageBody());
						doQuoteTrendPacket(ansTrend);
						break;
					case 1794:
						QuoteLeadTrendPacket ansLeadTrend = new QuoteLeadTrendPacket(event.getMessageBody());
						doQuoteLeadTrendPacket(ansLeadTrend);
						break;
					default:
						break;

					}
				}
			}
		}
	};

	/**
	 * The title is the parent of the view with id screen. Landscape hides it and the switch point
	 * and sets the head view's mode; portrait only shows them again.
	 */
	private void checkScreenStatus(Configuration newConfig) {
		View title = (View) findViewById(R.id.screen).getParent();
		View switchPoint = findViewById(com.cylelor.app.xf.R.id.switch_point);

		int visibility = View.VISIBLE;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			visibility = View.GONE;
			headView.setShowMode(newConfig.orientation);
		}

		title.setVisibility(visibility);
		switchPoint.setVisibility(visibility);
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		pageChanger.onPreviousButtonClicked(stock);
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {
		pageChanger.onNextButtonClicked(stock);
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		Configuration configuration = getResources().getConfiguration();
		// Read before super so onDestroy can detect an orientation change since creation.
		currentOrientation = configuration.orientation;
		super.onWellebexCreate(savedInstanceState);
		Intent intent = getIntent();
		init(intent);
	}

	/**
	 * Shows the progress dialog, which trend handling or an error response dismisses.
	 */
	private void requestData() {
		showProgressDialog();

		CodeInfo codeInfo = mStock.getCodeInfo();

		RequestAPI.getColligate(codeInfo, fieldList, null, mHandler);
	}

	/**
	 * Shows no progress dialog, unlike requestData.
	 */
	private void requestFenshiData() {
		headView.onResume();
		loadTitle();

		RequestAPI.getTrend(mStock.getCodeInfo(), null, mHandler);
	}

	private void initFieldList() {
		fieldList = new ArrayList<Byte>();

		if (headView != null) {
			headView.addNeedRequestField(mStock, fieldList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void doQuoteTrendPacket(QuoteTrendPacket ansTrend) {
		if (ansTrend != null && ansTrend.getAnsDataObj() != null) {
			mStock.setNewPrice(ansTrend.getNewPrice());
			// Percent change = (new − previous close) × 100 / previous close; for example,
			// previous close 10.00 and new 10.50 give 5, which is formatted and suffixed with "%".
			double total = ansTrend.getNewPrice() - mStock.getPrevClosePrice();
			mStock.setAnyPersent(Tool.getPersentDecimalFormat().format(total * 100 / mStock.getPrevClosePrice()) + "%");
			updateFenshiStockCode(mStock);
			fenshiView.setGeneralTrendData(ansTrend, mStock.getCodeInfo());
			fenshiView.postInvalidate();
			dismissProgressDialog();
			Log.d("FenshiActivity", "QuoteTrendPacket != null");
		}
	}

	/**
	 * Lead-trend data clears the percentage instead of computing it.
	 */
	private void doQuoteLeadTrendPacket(QuoteLeadTrendPacket ansLeadTrend) {
		if (ansLeadTrend != null && ansLeadTrend.getAnsDataObj() != null) {
			mStock.setNewPrice(ansLeadTrend.getNewPrice());
			mStock.setAnyPersent(null);
			updateFenshiStockCode(mStock);
			fenshiView.setLeadTrendData(ansLeadTrend, mStock.getCodeInfo());
			fenshiView.postInvalidate();
			dismissProgressDialog();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// First data request for this screen; onResume repeats it only once canRequest is set.
		if (needRequestHeadData())
			requestData();
		else
			requestFenshiData();
		canRequest = true;
	}

	/**
	 * Registers the gesture change on every call, sets full screen in landscape and clears it
	 * otherwise. Returns whether the screen is landscape, which callers ignore.
	 */
	private boolean fullScreenOperation() {
		Configuration configuration = getResources().getConfiguration();

		registerGestureChangeActivity();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			return false;
		}
	}

	private synchronized void updateFenshiStockCode(Stock newStock) {
		fenshiView.setStock(newStock);
		fenshiMainView.setCurrentCodeInfo(newStock.getCodeInfo());
	}

	/**
	 * Only dismisses the progress dialog; any exception from that is printed and swallowed.
	 */
	protected void doDrawTrend(byte[] data1, byte[] data2) {
		try {
			dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		fullScreenOperation();
		if (newConfig != null) {
			checkScreenStatus(newConfig);
			if (headView != null) {
				headView.setShowMode(newConfig.orientation);
			}
		}
	}

	/**
	 * Full screen is applied before the layout is set. mStock must already be set, since it is
	 * handed to all three views.
	 */
	private void init(Intent intent) {
		fullScreenOperation();
		setContentView(com.cylelor.app.xf.R.layout.quote_trend_activity);

		headView = (ColligateHeadView) findViewById(com.cylelor.app.xf.R.id.quote_colligate_head_view);
		headView.setStock(mStock);
		headView.setPageChanger(pageChanger);

		fenshiMainView = (FenshiMainView) findViewById(com.cylelor.app.xf.R.id.fenshi_main_view);
		fenshiMainView.initViews(getApplicationContext(), false);
		fenshiView = (FenshiView) findViewById(com.cylelor.app.xf.R.id.fenshi_view);
		fenshiView.setStock(mStock);

		fenshiMainView.setCurrentCodeInfo(mStock.getCodeInfo());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt before any request so the field list matches what the head view currently needs.
		initFieldList();
		if (canRequest) {
			if (needRequestHeadData())
				requestData();
			else
				requestFenshiData();
		}

		checkScreenStatus(getResources().getConfiguration());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Resets the head view and rebinds mStock without requesting data here.
		headView.clearData();
		headView.setStock(mStock);
	}

	@Override
	protected boolean isFlingEnabled() {
		// Flinging is off while the chart shows a cross index.
		return !fenshiView.hasCrossIndex();
	}
	
	@Override
	protected void onDestroy() {
		Configuration configuration = getResources().getConfiguration();
		// After an orientation change, mStock is put into the current intent under "stock_key".
		if (currentOrientation != configuration.orientation) {
			Intent intent = getIntent();
			intent.putExtra("stock_key", mStock);
		}
		super.onDestroy();
	}
}
