/*
 * A base page that binds a ListView found under android.R.id.list and watches for the user
 * reaching the first or last loaded row, so that a subclass can load the next or previous page.
 * The scroll, touch and key listeners each record the direction in scrollDown. Guarded by the
 * shared loading flag, they call checkAutoLoad or the page hooks with a new start offset, and only
 * checkAutoLoad writes that offset back into offset. At either edge with nothing more to load,
 * showEdgeHint shows a toast. bindListeners must run before setAdapter or getListView is used,
 * because both rely on listView.
 */
package com.wellebex.winner.application.base.viewImpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListView extends BasePage {

	/**
	 * Kept so that a later bindListeners call can attach the same adapter to the newly looked-up
	 * list.
	 */
	protected ListAdapter adapter;
	protected ListView listView;

	protected AbsListView.OnScrollListener scrollListener;
	protected View.OnKeyListener keyListener;

	private View.OnTouchListener touchListener;

	// 页面的大小
	protected short pageSize = 20;
	/**
	 * Start index of the loaded page within the whole data set; neighbour pages are computed from
	 * it.
	 */
	protected int offset = 0; // 当前偏移量

	/**
	 * 是不是向下滑动
	 */
	protected boolean scrollDown = true;

	protected int pendingOffset = 0;

	/**
	 * When false, reaching the bottom shows the last-page hint instead of loading; reaching the
	 * top still loads the previous page.
	 */
	protected boolean autoLoad = true;

	/**
	 * Runs the focus request and the delayed hint reset on the thread that built this page.
	 */
	private Handler handler = new Handler();
	/**
	 * False until the first bindListeners finishes, so the first binding does not attach the
	 * still-null adapter.
	 */
	private boolean initialized = false;

	protected List<Stock> items = new ArrayList<Stock>();

	/**
	 * Posted rather than run inline, so the list offers itself for focus after the current
	 * message, once binding is done.
	 */
	private Runnable focusRunnable = new Runnable() {

		@Override
		public void run() {

			if (listView != null) {
				listView.focusableViewAvailable(listView);
			}
		}

	};

	public AbstractListView(Context activity, String title, Bundle bundle) {
		super(activity, title, bundle);
	}

	/**
	 * The cast holds because this listener is only installed on listView.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			onItemClicked((ListView) parent, view, position, id);
		}
	};

	private void prepareList() {
	}

	@Override
	public void bindListeners() {
		// The empty view is attached before any adapter, so an empty list shows it at once.
		View emptyView = findChildView(android.R.id.empty);
		listView = (ListView) findChildView(android.R.id.list);
		if (listView == null) {
			throw new RuntimeException("Your content must have a ListView or a HListView "
					+ "whose id attribute is 'android.R.id.list' or 'R.id.HList'");
		}
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
		listView.setOnItemClickListener(itemClickListener);

		// Subclasses can skip the scroll-based paging by overriding usesScrollListener.
		if (usesScrollListener()) {
			listView.setOnScrollListener(getScrollListener());
		}

		// On a re-binding, the adapter set earlier is attached to the list found this time.
		if (initialized) {
			setAdapter(adapter);
		}

		handler.post(focusRunnable);
		initialized = true;

	}

	/**
	 * Synchronized on the page, so the adapter field and the list's adapter are swapped together.
	 */
	public void setAdapter(ListAdapter adapter) {

		synchronized (this) {
			prepareList();
			this.adapter = adapter;
			listView.setAdapter(adapter);
		}
	}

	protected void onItemClicked(ListView listView, View view, int position, long id) {

	}

	protected void loadNextPage(short startOffset, int i) {
	}

	/**
	 * Throttle flag: true means a hint may be shown now.
	 */
	private boolean toastReady = true;

	/**
	 * The first call shows the toast for the given direction (true gives the last-page text, false
	 * the first-page text) and clears toastReady for 3000 ms; calls within that window do nothing.
	 */
	protected void showEdgeHint(boolean scrollDown) {
		if (toastReady) {
			toastReady = false;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					toastReady = true;
				}
			}, 3000);
			if (scrollDown) {

				StringUtils2.showToast("已经是最后一页了");
			} else {
				StringUtils2.showToast("已经是第一页了");
			}
		}
	}

	protected void loadPrevPage(short startOffset, int i) {
	}

	public ListView getListView() {

		prepareList();

		return listView;
	}

	/**
	 * Built once and reused; lastChildTop is therefore captured once for the life of the listener.
	 */
	protected View.OnTouchListener getTouchListener() {

		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {
				int lastChildTop = -1;

				@Override
				public boolean onTouch(View view, MotionEvent event) {

					switch (event.getAction()) {
					// The start Y is the reference for direction: a finger that ends higher
					// (smaller Y) means scrollDown is true.
					case MotionEvent.ACTION_DOWN:
						touchStartY = (int) event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Clearing loading here is the only place that re-arms automatic loading,
						// since loading is private and the other paths only set it.
						if (loading) {
							pendingOffset = 0;
						}
						loading = false;

						if (event.getY() < touchStartY) {
							scrollDown = true;
						} else {
							scrollDown = false;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						ListView listView2 = getListView();
						int count = listView2.getCount();
						int last = listView2.getLastVisiblePosition();
						int first = listView2.getFirstVisiblePosition();
						int childH = listView2.getChildCount();

						if (event.getY() < touchStartY) {
							scrollDown = true;
						} else {
							scrollDown = false;
						}

						// Paging is considered only when not every adapter row has a child view,
						// that is, when the list can actually scroll.
						if (childH != count) {
							if (lastChildTop == -1) {

								// last - first is the child index of the last visible row, so this
								// reads the row before it; e.g. first 5, last 12 reads child 6.
								if (listView2.getChildAt(last - first - 1) != null) {
									lastChildTop = listView2.getChildAt(last - first - 1).getTop();
								}

							}
							// Top edge: moving toward earlier rows while the first child's top is
							// more than 50 px below the list's top.
							if (!scrollDown && listView2.getChildAt(0) != null && listView2.getChildAt(0).getTop() > 50 && !loading) {

								loading = true;
								checkAutoLoad(first, last, childH, count);

							} else if (scrollDown && count - 1 == last && listView2.getChildAt(last - first) != null
									&& listView2.getChildAt(last - first).getTop() < lastChildTop && !loading) {
								loading = true;
								checkAutoLoad(first, last, childH, count);
							}
						}

						break;
					}

					// Returning false lets the list still handle the touch itself.
					return false;
				}
			};
		}
		return touchListener;
	}

	private int touchStartY = 0;

	/**
	 * Ignoring repeats and key-up means one held press triggers at most one page request.
	 */
	protected View.OnKeyListener getKeyListener() {

		if (keyListener == null) {
			keyListener = new View.OnKeyListener() {

				private int childCount = 0;
				private int count = 0;
				private int selectedPosition = 0;

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					if (event.getRepeatCount() != 0 || event.getAction() == KeyEvent.ACTION_UP) {
						return false;
					}

					boolean stopPropagation = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:

						childCount = getListView().getChildCount();
						selectedPosition = getListView().getSelectedItemPosition();
						scrollDown = false;
						// Only the top row pages upward; elsewhere the list moves the selection
						// normally.
						if (selectedPosition == 0) {

							if (offset == 0) {
								showEdgeHint(scrollDown);
								break;
							}

							// E.g. offset 40, pageSize 20 gives 20. A negative result is clamped
							// to 0 and that page is loaded.
							nextOffset = (short) (offset - pageSize);

							if (nextOffset < 0) {

								nextOffset = 0;
							}

							loadPrevPage(nextOffset, childCount);

						}

						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:

						childCount = getListView().getChildCount();
						count = getListView().getCount();
						scrollDown = true;
						selectedPosition = getListView().getSelectedItemPosition();

						// Pages down only from the last row; when offset plus row count equals
						// getTotalCount there is nothing more, so the hint is shown and the key is
						// consumed.
						if (selectedPosition == count - 1) {
							if (offset + count == getTotalCount()) {
								showEdgeHint(scrollDown);
								stopPropagation = true;
								break;
							}

							nextOffset = (short) (offset + count);
							loadNextPage(nextOffset, childCount);

						}
						break;

					}

					// True only in the bottom-edge hint case, so the list does not also handle
					// that key.
					return stopPropagation;
				}
			};
		}

		return keyListener;
	}

	protected int getTotalCount() {
		return 0;
	}

	/**
	 * Edge detection compares the screen Y of the edge child when a touch scroll starts with its Y
	 * when scrolling stops; if it has not moved, the list could not scroll further in that
	 * direction.
	 */
	protected AbsListView.OnScrollListener getScrollListener() {

		if (scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {

				private int lastScreenY;
				private int firstVisible = 0;
				private int lastVisible = 0;
				private int childCount = 0;
				private int count = 0;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

					if (view == null) {
						return;
					}

					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						childCount = view.getChildCount();
						count = view.getCount();

						// 取可见页第一个,最后一个条目的位置y
						int[] loc = new int[2];// 当前屏幕的绝对位移
						// Going down, the last child is watched; going up, the first child.
						if (scrollDown) {
							if (view.getChildAt(childCount - 1) != null) {
								view.getChildAt(childCount - 1).getLocationOnScreen(loc);
							}
						} else {
							if (view.getChildAt(0) != null) {
								view.getChildAt(0).getLocationOnScreen(loc);
							}

						}

						// E.g. the last child sits at y 900 both when the drag starts and when the
						// list goes idle, so the list is at the bottom and the next page is
						// requested.
						if (loc[1] == lastScreenY) {
							if (firstVisible == 0 && !scrollDown && !loading) {
								loading = true;
								checkAutoLoad(firstVisible, lastVisible, childCount, count);
							} else if (lastVisible == count - 1 && scrollDown && !loading) {
								loading = true;
								checkAutoLoad(firstVisible, lastVisible, childCount, count);
							}
						}

						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						childCount = view.getChildCount();
						count = view.getCount();

						// 取可见页第一个,最后一个条目的位置y
						int[] location = new int[2];// 当前屏幕的绝对位移

						// Preset to MAX_VALUE, so that if no child's position is read, a later
						// zero from IDLE or FLING cannot match and trigger a load.
						location[1] = Integer.MAX_VALUE;

						// Position reads during a touch scroll are wrapped; an exception only
						// leaves the preset value in place.
						try {
							if (scrollDown && childCount >= 1) {
								if (view.getChildAt(childCount - 1) != null) {
									view.getChildAt(childCount - 1).getLocationOnScreen(location);
								}
							} else {
								if (view.getChildAt(0) != null) {
									view.getChildAt(0).getLocationOnScreen(location);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						lastScreenY = location[1];

						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						childCount = view.getChildCount();
						count = view.getCount();

						// 取可见页第一个,最后一个条目的位置y
						int[] location2 = new int[2];// 当前屏幕的绝对位移
						if (scrollDown) {
							if (view.getChildAt(childCount - 1) != null) {
								view.getChildAt(childCount - 1).getLocationOnScreen(location2);
							}
						} else {
							if (view.getChildAt(0) != null) {
								view.getChildAt(0).getLocationOnScreen(location2);
							}

						}

						if (location2[1] == lastScreenY) {
							if (firstVisible == 0 && !scrollDown && !loading) {
								loading = true;
								checkAutoLoad(firstVisible, lastVisible, childCount, count);
							} else if (lastVisible == count - 1 && scrollDown && !loading) {
								loading = true;
								checkAutoLoad(firstVisible, lastVisible, childCount, count);
							}
						}

						break;
					default:
						break;
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					// 取可见页最后一个条目的位置
					int[] location = new int[2];

					View child = view.getChildAt(firstVisibleItem + visibleItemCount - 1);
					if (child != null) {
						child.getLocationInWindow(location);
					}

				}
			};
		}

		return scrollListener;
	}

	private short nextOffset = 0;
	private boolean loading = false;

	// 滑到列表顶部或底部时加载相邻页
	private void checkAutoLoad(final int firstVisible, final int lastVisible, int childCount, int count) {

		// The direction from the last gesture or key decides which neighbour page is requested.
		if (scrollDown) {
			if (autoLoad) {
				if (lastVisible == count - 1) {

					// E.g. offset 0 and 20 loaded rows give 20. The next page starts after the last
					// loaded row.
					nextOffset = (short) (offset + count);
					loadNextPage(nextOffset, childCount);
				}
			} else {
				if (lastVisible == count - 1) {
					// !autoLoad is always true in this branch, so the last-page hint is shown.
					showEdgeHint(!autoLoad ? true : false);
				}
			}

		} else {
			if (firstVisible == 0) {

				// E.g. offset 20 gives 0 and loads. Offset 10 gives -10, which is clamped to 0 and
				// loads; at offset 0 only the hint is shown.
				nextOffset = (short) (offset - pageSize);

				if (nextOffset < 0) {

					nextOffset = 0;

					if (offset == 0) {
						showEdgeHint(scrollDown);
					} else {
						loadPrevPage(nextOffset, childCount);
					}

				} else {
					loadPrevPage(nextOffset, childCount);
				}
			}
		}

		// Runs on every call, so offset takes nextOffset even when nothing was loaded, keeping the
		// value from the last computation.
		this.offset = nextOffset;
	}

	/**
	 * Return false to stop bindListeners from installing the scroll listener.
	 */
	protected boolean usesScrollListener() {
		return true;
	}

}
