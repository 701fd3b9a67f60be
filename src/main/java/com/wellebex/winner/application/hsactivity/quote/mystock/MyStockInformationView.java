/*
 * A paged stock-information list whose rows are grouped by send date. requestData shows a progress
 * indicator and asks RequestAPI for one page plus one extra row, starting at requestStartIndex.
 * The handler clears the progress, uses the extra row to set hasNext and drops it, then copies
 * each row's fields into parallel arrays. fillview rebuilds a GroupedAdapter on the UI thread, and
 * a click passes the arrays and the clicked index to InfoContentPopup. When canMovePage is set,
 * moveNext and movePrevious shift the offset by one page and call requestData again with the same
 * code info.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockInfoIndexPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.GroupedAdapter;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class MyStockInformationView extends MovePageListView implements MovePageListView.OnPageMovedListener {
	/**
	 * Rebuilt by fillview for each response; the click listener uses its transformPosition to turn
	 * a list position into an index into the row arrays.
	 */
	private GroupedAdapter<MyStockInfoItemView> groudedAdapter;

	/**
	 * Offset of the first row of the current page. It is reset to 0 when the code info changes and
	 * moved by mCount when paging.
	 */
	private short requestStartIndex;
	private String  codeInfos;

	private InfoContentPopup infoContentPopup;
	/**
	 * These five arrays run in parallel: index i holds row i of the last non-empty response, and
	 * showContent reads all of them.
	 */
	private String[] serials;
	private String[] titles;
	private String[] dates;
	private String[] cgroup;
	private String[] vcfilepath;

	private int totalNum;
	private int mNum;
	/**
	 * Set by the handler when the response had more than mCount rows; moveNext reads it.
	 */
	private boolean hasNext;
	/**
	 * False by default, so both paging callbacks do nothing until setCanMovePage(true) is called.
	 */
	private boolean canMovePage;

	/**
	 * Both callbacks dismiss the progress that requestData showed. When the context is not an
	 * HsMainActivity, the cast requires it to be an AbstractActivity.
	 */
	private HsHandler handler = new HsHandler() {

		@Override
		public void errorResult() {
			if (getContext() instanceof HsMainActivity) {
				((HsMainActivity) getContext()).dismissProgress();
			} else {
				((AbstractActivity) getContext()).dismissProgressDialog();
			}
		}

		@Override
		public void hsHandleMessage(Message msg) {
			if (getContext() instanceof HsMainActivity) {
				((HsMainActivity) getContext()).dismissProgress();
			} else {
				((AbstractActivity) getContext()).dismissProgressDialog();
			}

			INetworkEvent event = (INetworkEvent) msg.obj;
			// Only responses with this function id are parsed; any other response just clears the
			// progress.
			if (event.getFunctionId() == 50891) {
				MacsStockInfoIndexPacket mStockInfoIndexPacket = new MacsStockInfoIndexPacket(event.getMessageBody());

				mStockInfoIndexPacket.beforeFirst();
				totalNum = mStockInfoIndexPacket.getRowCount();

				// One extra row is requested to detect whether a next page exists
				if (totalNum >= mCount + 1) {
					hasNext = true;
					// Example: mCount 20 means 21 rows are requested. If 21 arrive, row 20 is
					// deleted, leaving 20 and hasNext true. If 15 arrive, hasNext is false.
					mStockInfoIndexPacket.deleteRow(mCount);
					totalNum = mStockInfoIndexPacket.getRowCount();
				} else {
					hasNext = false;
				}

				// Resets the selected index, so a click that finds no adapter item opens the first
				// row.
				mNum = 0;

				// The arrays are replaced only when the response has rows; an empty one keeps the
				// previous arrays.
				if (mStockInfoIndexPacket.nextRow()) {
					serials = new String[totalNum];
					titles = new String[totalNum];
					dates = new String[totalNum];
					cgroup = new String[totalNum];
					vcfilepath = new String[totalNum];

					for (int i = 0; i < totalNum; ++i) {
						// Moves the packet onto row i before its fields are read.
						mStockInfoIndexPacket.setIndex(i);
						serials[i] = String.valueOf(mStockInfoIndexPacket.getSerialNo());
						titles[i] = mStockInfoIndexPacket.getTitle();
						dates[i] = String.valueOf(mStockInfoIndexPacket.getSendDate());
						cgroup[i] = mStockInfoIndexPacket.getGroup();
						vcfilepath[i] = mStockInfoIndexPacket.getFilePath();
					}
				}
				if (mStockInfoIndexPacket.getRowCount() > 0) {
					fillview(mStockInfoIndexPacket);
				} else {
					showToast("无数据");
				}
			}

		}
	};
	/**
	 * Ignores null or disabled views, then opens the popup at the mapped row index.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view == null || !view.isEnabled())
				return;
			Object obj = parent.getAdapter().getItem(position);
			if (obj != null) {
				mNum = groudedAdapter.transformPosition(position);
			}
			showContent(serials, dates, titles, totalNum, mNum, cgroup, vcfilepath);

		}
	};
	/**
	 * Default page size; requestData overwrites it with its count.
	 */
	private short mCount = 20;

	public MyStockInformationView(Context context) {
		super(context);
		setOnItemClickListener(listClickListener);
		setSelector(R.drawable.list_selector_background);
	}

	public MyStockInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The click and page listeners are registered again on every child attach, so views built with
	 * the two-argument constructor get them too.
	 */
	@Override
	protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
		super.attachViewToParent(child, index, params);
		setOnItemClickListener(listClickListener);
		setOnPageMovedListener(this);
	}

	/**
	 * Groups rows by their l_send_date field. The work runs directly on the main thread, otherwise
	 * it is posted to the view.
	 */
	private void fillview(final MacsStockInfoIndexPacket stockInfoIndexPacket) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				setDividerHeight(0);
				groudedAdapter = new GroupedAdapter<MyStockInfoItemView>(getContext(), MyStockInfoItemView.class);
				groudedAdapter.setDateBg(R.drawable.geguzixun_bgd);
				groudedAdapter.setDateTextColor(ColorUtils.getColor(R.color.colligate_stock_infomation));
				groudedAdapter.setDatas(stockInfoIndexPacket, new GroupedAdapter.OnGroup() {
					@Override
					public String getGroupField(TablePacket tablePacket) {
						String dateTime = tablePacket.getInfoByParam("l_send_date");
						return dateTime;
					}
				});
				setAdapter(groudedAdapter);

				// Fixes the height at 40dp per adapter item plus 1dp between items; for example, 5
				// items give 5×40 + 4×1 dp. Requires the view to already have layout params.
				getLayoutParams().height = Tool.dpToPx(40) * groudedAdapter.getCount() + Tool.dpToPx(1) * (groudedAdapter.getCount() - 1);
			}
		};
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			runnable.run();
		} else {
			this.post(runnable);
		}

	}

	/**
	 * Creates the popup once and reuses it. The group values become item codes and the file paths
	 * become item types.
	 */
	private void showContent(String[] mSerials, String[] mDates, String[] mTitles, int totalNum, int mNum, String[] cgroup, String[] vcfilepath) {
		if (infoContentPopup == null)
			infoContentPopup = new InfoContentPopup(getContext());
		infoContentPopup.setTitles(mTitles);
		infoContentPopup.setContentIds(mSerials);
		infoContentPopup.setDates(mDates);
		infoContentPopup.setCurrentIndex(mNum);
		infoContentPopup.setPageCount(totalNum);
		infoContentPopup.setUseSecondaryRequest(true);
		infoContentPopup.setItemCodes(cgroup);
		infoContentPopup.setItemTypes(vcfilepath);
		this.infoContentPopup.show();
	}

	/**
	 * A count of 0 or an empty code info only clears the adapter and sends nothing. The same code
	 * info keeps the current offset, which is how paging reuses this method. An empty adapter is
	 * set first so old rows disappear while the request is pending.
	 */
	public void requestData(String codeInfo, short count) {
		if (count == 0 || codeInfo == null || codeInfo.length() == 0)
			setAdapter(null);
		else {
			mCount = count;
			if (!codeInfo.equals(codeInfos)) {
				requestStartIndex = 0;
			}
			codeInfos = codeInfo;
			GroupedAdapter adapter = new GroupedAdapter(getContext(), MyStockInfoItemView.class);
			setAdapter(adapter);

			if (getContext() instanceof HsMainActivity) {
				((HsMainActivity) getContext()).showProgress();
			} else {
				((AbstractActivity) getContext()).showProgressDialog();
			}

			RequestAPI.requestStocksInfoIndex(codeInfos, requestStartIndex, (short) (mCount + 1), handler);
		}

	}

	@Override
	public void moveStop(int startPosition, int endPositon) {

	}

	public void setCanMovePage(boolean canMovePage) {
		this.canMovePage = canMovePage;
	}

	@Override
	public void movePrevious() {
		if (canMovePage) {
			// At offset 0 a toast is shown and no request is made.
			if (requestStartIndex == 0) {
				showToast("已经是第一页了");

			} else {
				// Example: with mCount 20, offset 40 becomes 20.
				requestStartIndex = (short) (requestStartIndex - mCount);
				requestData(codeInfos, mCount);
			}
			
		}
	}

	@Override
	public void moveNext() {
		if (canMovePage) {
			if (!hasNext) {
				showToast("已经是最后一页了");

			} else {
				requestStartIndex = (short) (requestStartIndex + mCount);
				requestData(codeInfos, mCount);
			}
		}
	}
	
	/**
	 * Uses HsMainActivity's toast when that is the context, otherwise Tool.showToast.
	 */
	private void showToast(String message) {
		if (getContext() instanceof HsMainActivity) {
			((HsMainActivity) getContext()).showToast(message);
		} else {
			Tool.showToast(message);
		}
	}
}
