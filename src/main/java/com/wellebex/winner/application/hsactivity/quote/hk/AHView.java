/*
 * An embeddable view that shows the same paired A/H quote table as AHActivity, with explicit
 * previous/next paging. Callers start loading with request(). It asks for the rate while the
 * shared AHActivity.exchangeRate is unset, and asks for one row more than the page size. mHandler
 * uses that extra row to learn whether a next page exists, scales raw prices by each security
 * type's price unit, and refills mStocks and mStocksHK. fillTableData then pairs the lists into
 * AhItem rows and posts the adapter update. The paging callbacks move mBegin by mCount and call
 * request() again.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.List;

public class AHView extends FrameLayout {
	private boolean isFirstLoad = true;
	protected AhAdapter msla;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	protected List<Stock> mStocksHK = new ArrayList<Stock>();

	private short mBegin = 0;
	/**
	 * Page size; each request asks for mCount + 1 rows.
	 */
	private short mCount = 20;
	private MovePageListView list;
	/**
	 * True when the last accepted reply held more than mCount rows.
	 */
	private boolean hasNext;

	/**
	 * 最后发送的请求，用于判断网络应答是否为最后一次请求，若不是则不更新UI
	 */
	private int mLastSenderId;

	private List<AhItem> m;
	TextView notice;

	public AHView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView();
	}

	public AHView(Context context) {
		super(context);
		setContentView();
	}

	private void setContentView() {
		inflate(getContext(), R.layout.quote_hk_ah_activity, this);
		initViews();
	}

	private void initViews() {
		list = (MovePageListView) findViewById(R.id.list);
		// Paging moves mBegin by mCount, for example 0 to 20 and back to 0. On the first page, or
		// when no following page exists, the callbacks only show a toast.
		list.setOnPageMovedListener(new MovePageListView.OnPageMovedListener() {
			@Override
			public void loadPreviousPage() {
				if (mBegin == 0) {
					showToast("已经是第一页了");
				} else {
					mBegin = (short) (mBegin - mCount);
					request();
				}
			}

			@Override
			public void loadNextPage() {
				if (!hasNext) {
					showToast("已经是最后一页了");
				} else {
					mBegin = (short) (mBegin + mCount);
					request();
				}
			}

			@Override
			public void onVisibleRangeChanged(int start, int end) {
			}
		});

		msla = new AhAdapter(getContext());
		notice = (TextView) findViewById(R.id.yijia_notice);
		notice.setText("*注：比价=H股价*0.8563/A股价15分钟延迟行情");

		TextView yijia_tv = (TextView) findViewById(R.id.yijia_tv);
		yijia_tv.setText("比价");

		TextView h_tv = (TextView) findViewById(R.id.h_tv);
		h_tv.setText("H股报价(港元)");

		TextView a_tv = (TextView) findViewById(R.id.a_tv);
		a_tv.setText("A股报价(人民币)");
		list.setAdapter(msla);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Before the H-share stock is opened, the current page's whole H-share list is
				// stored on the application object.
				AhItem mAhItem = (AhItem) msla.getItem((int) id);
				Stock mStock = mAhItem.getStockH();

				WinnerApplication.getInstance().setShareDataStockList(mStocksHK);
				ForwardUtils.openStockDetailActivity((Activity) getContext(), mStock);
			}
		});
	}

	private void showToast(String msg) {
		Toast mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void request() {
		if (AHActivity.exchangeRate == -1.0) {
			RequestAPI.requestHKExchangeRate(mHandler);
		}

		// The extra row only signals that another page follows; it is never shown.
		mLastSenderId = RequestAPI.requestHKAH(mHandler, mBegin, (short) (mCount + 1));
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null || (!(msg.obj instanceof INetworkEvent))) {
				return;
			}
			INetworkEvent event = (INetworkEvent) msg.obj;

			// Error replies are ignored entirely.
			if (event.getReturnCode() != 0) {
			} else {
				switch (event.getFunctionId()) {
				case 219:
					final MacsMoneyExchangeQuery macsMoneyExchangeQuery = new MacsMoneyExchangeQuery(
							event.getMessageBody());
					String temp = macsMoneyExchangeQuery.getExchange();
					// An empty or unparseable rate leaves exchangeRate as it was. A parsed rate
					// updates the notice through post on this view.
					if (temp.length() > 0) {
						try {
							AHActivity.exchangeRate = Double.parseDouble(temp);
							post(new Runnable() {
								@Override
								public void run() {
									notice.setText("*注：比价=H股价*" + macsMoneyExchangeQuery.getExchange()
											+ "/A股价15分钟延迟行情");
								}
							});
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					break;
				case 5005:
					// Same stale-reply check as in AHActivity: replies to older requests are
					// dropped, and event id 0 is always accepted.
					if (mLastSenderId != event.getEventId() && event.getEventId() != 0) {
						break;
					}
					QuoteSimpleAHPacket ansQuoteSimpleAHPacket = new QuoteSimpleAHPacket(
							event.getMessageBody());
					ansQuoteSimpleAHPacket.setPreviousIndex();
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

					// With mCount 20 the request asks for 21 rows. If 21 come back, hasNext is
					// set; 20 or fewer clears it.
					if (ansQuoteSimpleAHPacket.getDataSize() > mCount) {
						hasNext = true;
					} else {
						hasNext = false;
					}
					int i = 0;
					// Starts at 1 and keeps the last unit found. If a code type has no
					// SimpleSecuType, the previous stock's unit is used again.
					int priceUnint = 1;

					// When hasNext is true, the loop stops before the last row, so with 21 rows it
					// reads indexes 0 to 19 and drops the extra row.
					while (ansQuoteSimpleAHPacket.hasNext() && !(hasNext && i == ansQuoteSimpleAHPacket.getDataSize() - 1)) {// 当有下一页时，不对伪数据进行处理
						ansQuoteSimpleAHPacket.next();
						Stock stockA = new Stock();
						stockA.setCodeInfo(ansQuoteSimpleAHPacket.getCodeInfoA());
						SimpleSecuType tempSecuType = QuoteSimpleInitPacket.getInstance()
								.getSecuType(stockA.getCodeType());
						if (tempSecuType != null) {
							priceUnint = tempSecuType.priceUnit;
						}
						// The raw price is divided by the unit in float; with a unit of 1000, a
						// raw 12340 becomes 12.34.
						stockA.setNewPrice(Float.valueOf(ansQuoteSimpleAHPacket.getNewPriceA())
								/ priceUnint);
						stockA.setStockName(ansQuoteSimpleAHPacket.getCodeNameA());

						Stock stockH = new Stock();
						stockH.setCodeInfo(ansQuoteSimpleAHPacket.getCodeInfoH());
						tempSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(
								stockH.getCodeType());
						if (tempSecuType != null) {
							priceUnint = tempSecuType.priceUnit;
						}
						stockH.setNewPrice(Float.valueOf(ansQuoteSimpleAHPacket.getNewPriceH())
								/ priceUnint);
						stockH.setStockName(ansQuoteSimpleAHPacket.getCodeNameH());
						mStocks.add(stockA);
						mStocksHK.add(stockH);
						i++;
					}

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
	}

	/**
	 * Builds rows over the shorter of the two lists, then posts the adapter update through
	 * mHandler, so it runs on the looper of the thread that created the handler.
	 */
	protected void fillTableData() {
		if (isFirstLoad) {
			isFirstLoad = false;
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
		AhItemView aiv = new AhItemView(getContext());
		for (int i = 0; i < count; i++) {
			AhItem ai = new AhItem();
			ai.setDate(mStocks.get(i), mStocksHK.get(i));
			aiv.setModel(ai);
			m.add(ai);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				msla.setModel(m);
				list.setAdapter(msla);
			}
		});
	}

	public CharSequence getCustomeTitle() {
		return "AH对照表";
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
}
