/*
 * Lists paired A-share and H-share quotes one page at a time. On create it inflates a header with
 * column titles and a rate notice. It fetches the exchange rate only while the shared static
 * exchangeRate is still -1.0, and attaches autogrow listeners when supported. Each resume, and
 * each callback for reaching the first or last row, requests a page starting at mBegin. mHandler
 * stores the rate and rebuilds mStocks and mStocksHK from the newest page reply, then
 * fillTableData pairs them into AhItem rows for the adapter. Tapping a row opens that row's
 * H-share stock.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractListActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂牌A/H同步交易一览表
 */
public class AHActivity extends AbstractListActivity {
	/**
	 * Cleared after the first fill, so the buttons lose focus only once.
	 */
	private boolean isFirstLoad = true;
	protected AhAdapter msla;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	protected List<Stock> mStocksHK = new ArrayList<Stock>();

	private int scNum;

	public static final int MENU_MORE = 1;

	public static final int MENU_PAIXU = 2;

	public static final int MENU_SHICHANG = 3;
	/**
	 * Start row and page size for every request; the list-end callbacks replace mBegin, while
	 * mCount stays PAGE_SIZE.
	 */
	private short mBegin = 0;
	private short mCount = PAGE_SIZE;
	private TextView notice;

	/**
	 * Shared with AHView. -1.0 means no rate has been parsed yet, and the value stays -1.0 if a
	 * reply fails to parse, so the next create asks again.
	 */
	public static double exchangeRate = -1.0;
	/**
	 * 最后发送的请求，用于判断网络应答是否为最后一次请求，若不是则不更新UI
	 */
	private int mLastSenderId;

	protected int mMoreMenuType = MENU_MORE;

	/**
	 * Rows last given to msla; every fill builds a new list.
	 */
	private List<AhItem> m;

	public void onWellebexCreate(Bundle icicle) {
		setContentView(R.layout.quote_hk_ah_activity);
		if (exchangeRate == -1.0) {
			RequestAPI.requestHKExchangeRate(mHandler);
		}

		// loadView adds the header to the list before any adapter is set.
		loadView();
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		// Scroll, key and touch listeners from the base class are attached only when autogrow is
		// supported.
		if (isSupportAutogrow()) {
			getListView().setOnScrollListener(getOnScrollListener());
			getListView().setOnKeyListener(getOnKeyListener());
			getListView().setOnTouchListener(getOnTouchListener());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		firstRequestData(mBegin);
	}

	private void firstRequestData(short begin) {
		showProgressDialog();
		// Saves the id of the request just sent, so that mHandler ignores replies to earlier
		// requests.
		mLastSenderId = RequestAPI.requestHKAH(mHandler, begin, mCount);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null || (!(msg.obj instanceof INetworkEvent))) {
				return;
			}
			INetworkEvent event = (INetworkEvent) msg.obj;

			if (event.getReturnCode() != 0) {
				// On an error reply, only a failed page request (id 5005) closes the progress
				// dialog; a failed rate request changes nothing.
				if (event.getFunctionId() == 5005) {
					dismissProgressDialog();
				}
			} else {
				switch (event.getFunctionId()) {
				case 219:
					final MacsMoneyExchangeQuery macsMoneyExchangeQuery = new MacsMoneyExchangeQuery(
							event.getMessageBody());
					// An unparseable rate leaves exchangeRate and the notice text unchanged.
					try {
						exchangeRate = Double.parseDouble(macsMoneyExchangeQuery.getExchange());
					} catch (NumberFormatException e) {
						break;
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The notice shows the rate string from the reply, not the parsed
							// double.
							notice.setText("*注：比价=H股价*" + macsMoneyExchangeQuery.getExchange()
									+ "/A股价15分钟延迟行情");
						}
					});
					break;
				case 5005:
					// Replies to older requests are dropped, and event id 0 is always accepted.
					// For example, with mLastSenderId 7, a reply with id 5 is skipped, while
					// replies with id 7 or 0 are used.
					if (mLastSenderId != event.getEventId() && event.getEventId() != 0) {
						break;
					}
					QuoteSimpleAHPacket ansQuoteSimpleAHPacket = new QuoteSimpleAHPacket(
							event.getMessageBody());
					ansQuoteSimpleAHPacket.setPreviousIndex();
					// Both lists are cleared, not appended to, so each reply replaces the whole
					// table with just that page.
					if (null == mStocks) {
						mStocks = new ArrayList<Stock>();
					} else {
						if (mStocks.size() > 0)
							mStocks.clear();
					}
					if (null == mStocksHK) {
						mStocksHK = new ArrayList<Stock>();
					} else {
						if (mStocksHK.size() > 0)
							mStocksHK.clear();
					}
					while (ansQuoteSimpleAHPacket.hasNext()) {
						ansQuoteSimpleAHPacket.next();
						// Each row yields one A-share and one H-share Stock added at the same
						// index, which keeps the two lists aligned.
						Stock stockA = new Stock();
						stockA.setCodeInfo(ansQuoteSimpleAHPacket.getCodeInfoA());
						stockA.setNewPrice(ansQuoteSimpleAHPacket.getNewPriceA());
						stockA.setStockName(ansQuoteSimpleAHPacket.getCodeNameA());

						Stock stockH = new Stock();
						stockH.setCodeInfo(ansQuoteSimpleAHPacket.getCodeInfoH());
						stockH.setNewPrice(ansQuoteSimpleAHPacket.getNewPriceH());
						stockH.setStockName(ansQuoteSimpleAHPacket.getCodeNameH());

						mStocks.add(stockA);
						mStocksHK.add(stockH);
					}
					dismissProgressDialog();
					fillTableData();
					break;
				}
			}
		}
	};

	/**
	 * 加载view
	 */
	public void loadView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.quote_hk_ah_head, null);

		notice = (TextView) header.findViewById(R.id.yijia_notice);
		// Fixed notice text until a rate reply rewrites it.
		notice.setText("*注：比价=H股价*0.8563/A股价15分钟延迟行情");

		TextView yijia_tv = (TextView) header.findViewById(R.id.yijia_tv);
		yijia_tv.setText("比价");

		TextView h_tv = (TextView) header.findViewById(R.id.h_tv);
		h_tv.setText("H股报价(港元)");

		TextView a_tv = (TextView) header.findViewById(R.id.a_tv);
		a_tv.setText("A股报价(人民币)");

		// The header row is added as not selectable.
		getListView().addHeaderView(header, null, false);
		getListView().setHeaderDividersEnabled(true);
	}

	/**
	 * Pairs the two lists by index over the shorter length; for example, 20 A-shares and 19
	 * H-shares give 19 rows. It then gives the new row list to the adapter, sets it on the list
	 * and restores selectionPosition.
	 */
	protected void fillTableData() {
		if (isFirstLoad) {
			setButtonsNoFocus();
			isFirstLoad = false;
		}
		if (msla == null) {
			msla = new AhAdapter(this);
		}
		int countA = mStocks.size();
		int countB = mStocksHK.size();
		int count;
		if (countA < countB) {
			count = countA;
		} else {
			count = countB;
		}
		m = new ArrayList<AhItem>();
		AhItemView aiv = new AhItemView(this);
		for (int i = 0; i < count; i++) {
			AhItem ai = new AhItem();
			ai.setDate(mStocks.get(i), mStocksHK.get(i));
			aiv.setModel(ai);
			m.add(ai);
		}
		msla.setModel(m);
		setListAdapter(msla);
		getListView().setSelection(selectionPosition);
	}

	private void setButtonsNoFocus() {
		// Makes the context menu buttons, the home button and the search button unfocusable, so
		// the list keeps focus.
		for (int i = 0; i < mContextMenuBtns.length; i++) {
			mContextMenuBtns[i].setFocusable(false);
		}
		((ImageButton) findViewById(R.id.home_button)).setFocusable(false);
		((ImageButton) findViewById(com.facebook.react.R.id.search_button)).setFocusable(false);
	}

	/**
	 * 填充数据
	 */
	public void setData() {
		AhAdapter adapter = new AhAdapter(getBaseContext());

		setListAdapter(adapter);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "AH对照表";
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row id is used as the adapter index, and the H-share side of that row is opened
		// through ForwardUtils.openFenshiActivity.
		AhItem mAhItem = (AhItem) msla.getItem((int) id);
		Stock mStock = mAhItem.getStockH();
		ForwardUtils.openFenshiActivity(this, mStock);
	}

	/**
	 * When last item has be showed, execute the event.
	 */
	@Override
	protected void onLastListItemDisplayed(short begin, int count) {
		// Both list-end callbacks take the new start row from the base class and fetch a page of
		// the same size.
		mBegin = begin;
		firstRequestData(mBegin);
	}

	/**
	 * When first item has be showed, execute the event.
	 */
	@Override
	protected void onFirstListItemDisplayed(short begin, int count) {
		mBegin = begin;
		firstRequestData(mBegin);
	}

	/**
	 * get the current list size
	 * 
	 * @return current list size
	 */
	protected int getCurrentListSize() {
		// Size of the A-share list; it equals the table's row count when both lists have the same
		// length.
		return mStocks.size();
	}

	@Override
	protected int getScNumber() {
		return scNum;
	}
}
