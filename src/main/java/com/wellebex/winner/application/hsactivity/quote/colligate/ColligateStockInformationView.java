/*
 * A paged list view that requests quote rows for one security, stores each row's fields in
 * parallel arrays, and shows them with an adapter chosen by viewType. loadQuote sends the request
 * for rows starting at requestStart. responseListener unpacks a function 207 reply, decides
 * hasNextPage, fills the arrays and posts the adapter attachment and height fitting. A row click
 * copies the arrays into a shared InfoContentPopup. Page moves shift requestStart by pageSize4 and
 * reload, but only when canMovePage is set.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.FileRequest;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.base.adapter2.ColligateTitleAdapter;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockInfoItemView;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class ColligateStockInformationView extends MovePageListView implements
		MovePageListView.OnPageMovedListener {
	/**
	 * Parallel arrays with one entry per shown row, each filled from the same FileRequest row
	 * index; they are replaced only when a reply has rows.
	 */
	private String[] stockCodes;
	private String[] turnovers;
	private String[] changeRates;
	private String[] latestPrices;
	private String[] stockNames;
	private String emptyTip;
	private String endDate;
	/**
	 * Number of rows held in the arrays, capped at pageSize4.
	 */
	private int recordCount;
	/**
	 * 1 selects the ItemListAdapter2 layout and 0 the title layout; any other value leaves the
	 * empty adapter set by loadQuote.
	 */
	private byte viewType;
	private ItemListAdapter2<MyStockInfoItemView> stockAdapter;
	private int selectedIndex;
	private InfoContentPopup infoAdapter;
	private boolean listExpanded = false;
	private boolean hasNextPage;
	private boolean canMovePage;
	/**
	 * Offset of the first requested row, moved in steps of pageSize4, e.g. 0, 20, 40 with the
	 * default page size.
	 */
	private short requestStart;
	private short pageSize4 = 20;
	private SecurityCode currentStock;
	private ResponseHandler responseListener = new ResponseHandler() {
		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			// Replies with any other function id are ignored.
			if (response.getFunctionId() == 207) {
				FileRequest request = new FileRequest(response.getData());
				request.unpack();
				recordCount = request.getRowCount();
				// one row more than a page was requested; its presence means a next page exists
				if (recordCount == pageSize4 + 1) {
					hasNextPage = true;
					request.setLRequestNum(pageSize4);
					recordCount = pageSize4;
				} else {
					hasNextPage = false;
				}
				// The selection starts over on every reply, whether or not it has rows.
				selectedIndex = 0;
				// On an empty reply the old arrays stay, but recordCount is 0, so the popup is
				// later given a page count of 0.
				if (request.getRowCount() > 0) {
					stockCodes = new String[recordCount];
					stockNames = new String[recordCount];
					latestPrices = new String[recordCount];
					changeRates = new String[recordCount];
					turnovers = new String[recordCount];
					for (int index = 0; index < recordCount; index++) {
						request.setIndex(index);
						stockCodes[index] = request.getLSerialNo();
						stockNames[index] = request.getVcTitle();
						latestPrices[index] = request.getLSendDate();
						changeRates[index] = request.getCGroup();
						turnovers[index] = request.getVcFilepath();
					}
				}
				if (request.getRowCount() > 0) {
					updateAdapter(request);
				} else if (emptyTip != null && emptyTip.trim().length() > 0) {
					// Toast needs a Looper on the calling thread, so it is queued through
					// responseListener like the adapter updates.
					responseListener.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getContext(), emptyTip,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	};

	public ColligateStockInformationView(Context context,
			AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	public ColligateStockInformationView(Context context) {
		super(context);
	}

	public ColligateStockInformationView(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private void updateAdapter(FileRequest request) {
		// Each branch builds its adapter here and attaches it in a posted Runnable, so setAdapter
		// runs before fitListHeight measures the new rows.
		if (viewType == 1) {
			stockAdapter = new ItemListAdapter2<MyStockInfoItemView>(
					getContext(), MyStockInfoItemView.class);
			stockAdapter.setTextColor3(getResources().getColor(
					R.color.colligate_stock_infomation));
			stockAdapter.setBackgroundRes(R.drawable.geguzixun_bgd);
			stockAdapter.bindWithTextProvider(request,
					new ItemListAdapter2.ItemTextProvider() {
						@Override
						public String getText(ArmoPacket armoPacket) {
							// Rows in this layout take their text from the packet's l_send_date
							// field.
							return armoPacket.getString("l_send_date");
						}
					});
			responseListener.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(stockAdapter);
					fitListHeight();
					invalidate();
				}
			});
		} else if (viewType == 0) {
			ColligateTitleAdapter adapter = new ColligateTitleAdapter(
					getContext(), ColligateInfoTitleView.class);
			adapter.setDataSet(request);
			responseListener.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(adapter);
					fitListHeight();
					invalidate();
				}
			});
		}

	}

	private void updateInfoPanel(String[] stockCodes, String[] latestPrices,
			String[] stockNames, int count, int selectedIndex,
			String[] changeRates, String[] turnovers) {
		// One popup is created lazily and reused; each call overwrites all of its data before
		// show().
		if (infoAdapter == null) {
			infoAdapter = new InfoContentPopup(getContext());
		}
		infoAdapter.setTitles(stockNames);
		infoAdapter.setContentIds(stockCodes);
		infoAdapter.setDates(latestPrices);
		infoAdapter.setCurrentIndex(selectedIndex);
		infoAdapter.setPageCount(count);
		infoAdapter.setUseSecondaryRequest(true);
		infoAdapter.setItemCodes(changeRates);
		infoAdapter.setItemTypes(turnovers);
		infoAdapter.show();
	}

	AdapterView.OnItemClickListener itemClickListener = (new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// resolveRow maps the list position to a data row, and a null item keeps the previous
			// selectedIndex; clicks on views of any other class are ignored.
			if (view instanceof MyStockInfoItemView) {
				if (adapterView.getAdapter().getItem(position) != null) {
					selectedIndex = stockAdapter.resolveRow(position);
				}
				updateInfoPanel(stockCodes, latestPrices, stockNames,
						recordCount, selectedIndex, changeRates, turnovers);
			} else if (view instanceof ColligateInfoTitleView) {
				selectedIndex = position;
				updateInfoPanel(stockCodes, latestPrices, stockNames,
						recordCount, selectedIndex, changeRates, turnovers);
			}
		}
	});

	/**
	 * Sizes the list to show every row without scrolling, but only when listExpanded is set, and
	 * it needs non-null layout params. Each row is measured with a zero (unspecified) spec, e.g. 3
	 * rows of 40 px with a 1 px divider give 3*40 + 1*2 = 122 px.
	 */
	public void fitListHeight() {
		ListAdapter adapter = getAdapter();
		if (listExpanded && adapter != null) {
			int totalHeight = 0;
			int count = adapter.getCount();
			for (int index = 0; index < count; index++) {
				View view = adapter.getView(index, null, this);
				view.measure(0, 0);
				totalHeight += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.height = (totalHeight + getDividerHeight()
					* (adapter.getCount() - 1));
			setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onVisibleRangeChanged(int start, int end) {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners are registered only after inflation, so click and page callbacks depend on the
		// view coming from a layout.
		setOnItemClickListener(itemClickListener);
		setOnPageMovedListener(this);
	}

	/**
	 * A null stock does nothing. The empty title adapter clears the old rows while the request is
	 * pending, and pageSize replaces pageSize4 before the request is built.
	 */
	public void loadQuote(SecurityCode stock, short pageSize) {
		if (stock != null && pageSize4 > 0) {
			pageSize4 = pageSize;
			currentStock = stock;
			setAdapter(new ColligateTitleAdapter(getContext(),
					ColligateInfoTitleView.class));
			TradeRequestSender.sendQuoteListRequest(stock.getCode(),
					requestStart, (short) (pageSize4 + 1), responseListener,
					endDate);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reloads the last stock each time the view is attached; before any loadQuote,
		// currentStock is null and nothing is sent.
		loadQuote(currentStock, pageSize4);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus requested through this overload is always refused.
		return false;
	}

	@Override
	public void loadNextPage() {
		// When canMovePage is false, page moves do nothing. hasNextPage comes from the last reply,
		// so the next page is asked for only if that reply had pageSize4 + 1 rows.
		if (canMovePage) {
			if (!hasNextPage) {
				StringUtils2.showToast("已经是最后一页了");
			} else {
				requestStart = (short) (requestStart + pageSize4);
				loadQuote(currentStock, pageSize4);
			}
		}
	}

	@Override
	public void loadPreviousPage() {
		if (canMovePage) {
			// A requestStart of 0 marks the first page; otherwise it steps back one page, e.g.
			// from 40 to 20.
			if (requestStart == 0) {
				StringUtils2.showToast("已经是第一页了");
			} else {
				requestStart = (short) (requestStart - pageSize4);
				loadQuote(currentStock, pageSize4);
			}
		}
	}

	/**
	 * Read when a reply arrives, so it must be set before loadQuote for the reply to use the
	 * chosen layout.
	 */
	public void setType(byte type) {
		viewType = type;
	}

	public void setListExpand(boolean listExpand) {
		listExpanded = listExpand;
	}

	public void setCanMovePage(boolean canMovePage) {
		this.canMovePage = canMovePage;
	}

	public void setRequestStart(short requestStart) {
		this.requestStart = requestStart;
	}

	public void setEmptyTip(String emptyTip) {
		this.emptyTip = emptyTip;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
