/*
 * Base list view that pages through server results, with offset, pageSize and totalCount deciding
 * hasNext and hasPrevious. Pulling past the top or bottom moves offset by one page and calls
 * requestPage, which subclasses implement along with onResponse. Replies reach onResponse through
 * handler only when their function id equals functionId. handleResponse must run after totalCount
 * and offset are updated, since it recomputes both flags from them.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.widget.OverScrollListener;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.util.ResponseHandler;

/**
 * 分页列表控件基类
 * 继承自{@link PullToRefreshListView}
 */
public class PagedListView extends PullToRefreshListView {

	protected boolean pagingEnabled = false;
	protected int pageSize = 20;
	protected int offset;
	protected boolean hasNext = false;
	protected boolean hasPrevious = false;
	protected boolean pageTransition = false;
	protected ArmoPacket response;
	/**
	 * 只处理功能号与此相同的应答
	 */
	protected int functionId = -1;
	protected int totalCount = 0;
	protected int lastPageSize = pageSize;
	
	/**
	 * Example with pageSize 20 and totalCount 45: pageCount is 2. Offset 0 gives true, offset 20
	 * gives true and sets lastPageSize to 5, and offset 40 gives false. With totalCount 40, offset
	 * 20 gives false because there is no remainder.
	 */
	private boolean hasMorePages() {
		int pageCount = totalCount / pageSize;
		int page = offset / pageSize;
		if (page < pageCount) {
			page++;
			if (page == pageCount) {
				if (totalCount % pageSize == 0) {
					return false;
				}
				lastPageSize = totalCount % pageSize;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With the default functionId of -1, no reply passes until a subclass sets it.
	 */
	Handler handler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			ResponseMessage rmsg = (ResponseMessage) msg.obj;
			if (rmsg.getFunctionId() != functionId) {
				return;
			}
			ArmoPacket item = new ArmoPacket(rmsg.getData());
			onResponse(item);
		}

		@Override
		public void onComplete() {
		}

	};

	public PagedListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initListView();
	}

	public PagedListView(Context context) {
		super(context);

		initListView();
	}

	public PagedListView(Context context, boolean pagingEnabled) {
		super(context);

		this.pagingEnabled = pagingEnabled;

		initListView();
	}

	/**
	 * Sets transparent dividers and selector, routes item clicks to onItemSelected and installs
	 * the over-scroll paging listener.
	 */
	protected void initListView() {
		lv.setDrawSelectorOnTop(false);
		lv.setCacheColorHint(0);
		ColorDrawable drawable = new ColorDrawable(getResources().getColor(
				R.color.transparent));
		lv.setDivider(drawable);
		lv.setDividerHeight(1);
		lv.setSelector(R.drawable.transparent);
		setOnItemClickListener(itemClickListener);

			setPageChangListener(new OverScrollListener() {
				@Override
				public void onOverScrollStart() {
					// At offset 0 there is no earlier page, so nothing is requested.
					if (offset != 0) {
						offset = offset - pageSize;
						pageTransition = false;
						requestPage(offset);
					}
				}

				@Override
				public void onOverScrollEnd() {
					// Advances only if the last response reported a next page; the sum is narrowed
					// to short before it is stored.
					if (hasNext) {
						offset = (short) (offset + pageSize);
						pageTransition = false;
						requestPage(offset);
					}
				}
			});
	}

	protected void requestPage(int offset) {
	};

	protected void onResponse(ArmoPacket response) {
	};

	public void refresh() {
		requestPage(0);
	}

	protected void onItemSelected(int position) {
	}

	
	
	protected void handleResponse(ArmoPacket response) {
		hasNext = hasMorePages();
		if (offset != 0) {
			this.hasPrevious = true;
		} else {
			this.hasPrevious = false;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			PagedListView.this.onItemSelected(position);
		}
	};

	/**
	 * Sizes this view to show every row without scrolling. Each row is built and measured with
	 * unspecified specs (0), then one divider per gap is added, so three 100-pixel rows with
	 * 1-pixel dividers give 302. Without an adapter nothing changes.
	 */
	public void resetHeight() {
		ListAdapter adapter = lv.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, PagedListView.this);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = totalHeight
					+ (lv.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
			setLayoutParams(params);
		}
	}
	
	/**
	 * Has the same paging behaviour as the listener installed in initListView.
	 */
	protected OverScrollListener getPagerListener(){
		return new OverScrollListener() {
			@Override
			public void onOverScrollStart() {
				if (offset != 0) {
					offset = offset - pageSize;
					pageTransition = false;
					requestPage(offset);
				}
			}

			@Override
			public void onOverScrollEnd() {
				if (hasNext) {
					offset = (short) (offset + pageSize);
					pageTransition = false;
					requestPage(offset);
				}
			}
		};
	}
}
