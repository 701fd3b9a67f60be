/*
 * Shows a tick-by-tick trade list for one stock. setStock stores the stock, clears dataLoaded and
 * sends a query; dataHandler decodes the function 1539 reply and passes it to showDetail.
 * showDetail fills the shared TickListAdapter on the UI thread and only then sets dataLoaded, so
 * onQuotePush ignores pushes until the first full list has arrived. Later pushes for the same
 * security update the stock's change ratio and reach the adapter through updateList.
 * setVisibility, setStock and onWindowVisibilityChanged register or unregister the view with
 * QuotePushManager as its visibility changes.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.ListViewWithScrollViewParent;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.TradeDetailReport3;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细视图（分笔数据）
 *
 */
public class ChengjiaomingxiLayout extends LinearLayout implements QuoteListener {

	/**
	 * Receives a message with what 798 each time a list row is tapped; until setMsgHandler is
	 * called it is null and taps do nothing.
	 */
	private Handler						msgHandler;

	private ListViewWithScrollViewParent	listView;
	private View						contentView;

	private Stock						stock	;
	private TickListAdapter				adapter ;

	// 表示是否开始收数据，若为false则不允许推送刷新
	private boolean dataLoaded=false;
	/**
	 * Receives replies to the query sent by subscribe. Everything is dropped while no stock is
	 * set, and only a 1539 reply whose packet decodes against the current stock reaches
	 * showDetail.
	 */
	public Handler dataHandler = new ResponseHandler() {
		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {

			if (stock == null)
				return;
			if (msg == null)
				return;

			if (msg.obj != null && (msg.obj instanceof ResponseMessage)) {
				ResponseMessage rm = (ResponseMessage) msg.obj;
				switch (rm.getFunctionId()) {
				case 1539:
					TradeDetailReport3 detial = new TradeDetailReport3(
							rm.getData());
					// Both checks must pass: a reply with no packet, or one that
					// setSecurityAndDecode rejects for this stock, leaves the list as it was.
					if (detial.getPacket() != null
							&& detial.setSecurityAndDecode(stock.getSecurity())) {
						showDetail(detial, stock);
						postInvalidate();
					}
					break;
				default:
					break;
				}
			}
		}

		@Override
		public boolean isReloginEnabled() {
			return false;
		}
	};
	public ChengjiaomingxiLayout(Context context) {
		super(context);
		init();
	}

	public ChengjiaomingxiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 更新当前的列表状态
	 */
	private void updateList(final MarketSnapshot reportNew) {
		// Posted to the view's queue so the adapter is changed on the UI thread, whichever thread
		// delivered the push.
		post(new Runnable() {

			@Override
			public void run() {
				TickListAdapter adapter = (TickListAdapter) listView
						.getAdapter();
				if (adapter == null) {
					adapter = new TickListAdapter(getContext());
				}
				adapter.onPriceUpdate(reportNew);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void init() {
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		// With this view as root the layout is attached and the root is returned, so contentView
		// is this layout itself.
		contentView = inflate(getContext(), R.layout.mingxi_layout_view, this);

		listView = (ListViewWithScrollViewParent) contentView
				.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (msgHandler != null) {
					Message msg = new Message();
					msg.what = 798;
					msgHandler.sendMessage(msg);
				}
			}
		});
		adapter = new TickListAdapter(getContext());

		listView.setAdapter(adapter);
		// Keeps the list scrolled to its last row whenever the data set changes, so the newest
		// ticks stay in view.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	private void subscribe() {
		// Asks for one page of defaultPageSize ticks, answered in dataHandler; stock must already
		// be set.
		TradeRequestSender.sendSecuQuery(stock.getSecurity(), dataHandler,
				TradeConstants.defaultPageSize);
	}


	public void refreshSkin() {
		contentView.setBackground(null);
		contentView.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
		adapter.resetColors();;
	}

	@Override
	public void onQuotePush(MainPushData pushData) {

		try {
			// 若数据未收到，则不刷新推送数据
			if(!dataLoaded){
				return;
			}
			// loadSecurity is false for pushes about other securities, which are ignored;
			// updateList then reads the same push as a MarketSnapshot.
			if (pushData.loadSecurity(stock.getSecurity())) {
				stock.setChangeRatio(null);
				stock.setChangeRatio(pushData.formatDeviation(stock.getPrevClose()));
				updateList((MarketSnapshot) pushData);
			}
		} catch (Exception e) {
			// An exception while decoding or applying a push is printed and only that push is
			// lost.
			e.printStackTrace();
		}
	}

	public void showDetail(final TradeDetailReport3 detailData, final Stock stock) {
		post(new Runnable() {

			@Override
			public void run() {
				adapter.setTickData(detailData, stock);
				adapter.notifyDataSetChanged();
				// Set only after the full list is in the adapter, which lets onQuotePush start
				// applying pushes.
				dataLoaded=true;
			}
		});
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		List<SecurityCode> ret = new ArrayList<SecurityCode>();
		if (stock != null) {
			ret.add(stock.getSecurity());
		}
		return ret;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hiding the window while the view itself is visible stops pushes, and showing it again
		// resumes them; while the view itself is hidden neither branch runs.
		if (visibility != VISIBLE && getVisibility() == VISIBLE) {
			if (stock != null) {
				QuotePushManager.unregisterListener(this);
			}
		} else if (visibility == VISIBLE && getVisibility() == VISIBLE && stock != null) {
			QuotePushManager.registerListener(this);
		}
	}

	public void setBackgroundColorSkin(int color) {
		contentView.setBackgroundColor(color);
	}

	public void setMsgHandler(Handler msgHandler) {
		this.msgHandler = msgHandler;
	}

	/**
	 * A null stock is ignored and the previous one kept. A new stock resets dataLoaded so pushes
	 * wait for its first full list.
	 */
	public void setStock(Stock stock) {
		if (stock != null) {
			this.stock = stock;
			dataLoaded = false;
			subscribe();

			if(getVisibility() == VISIBLE)
			{
				QuotePushManager.registerListener(this);
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Becoming visible with a stock both re-queries the list and re-registers; any other
		// visibility, or no stock, unregisters.
		if (visibility == VISIBLE && stock != null) {
			subscribe();
			QuotePushManager.registerListener(this);
		} else {
			QuotePushManager.unregisterListener(this);
		}
	}
}
