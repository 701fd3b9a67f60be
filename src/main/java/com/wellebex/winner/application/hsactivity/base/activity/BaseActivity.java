/*
 * An abstract Android activity base that binds a ListView with id android.R.id.list to
 * page-by-page loading. When content is set, it finds the list and an optional empty view,
 * attaches the item-click and scroll listeners, and posts a focus request. The scroll-state, touch
 * and D-pad key listeners detect that the user has reached the top or bottom edge of the list.
 * They then compute a start offset, directly or through handlePaging, and call the loadNextPage or
 * loadPreviousPage hooks that subclasses override. The listeners share scrollDown for the
 * direction, loading to guard against repeat calls, and pageOffset and targetOffset for the window
 * position. The touch and key listeners are only built lazily by their getters; subclasses must
 * attach them.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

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
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends WinnerBaseActivity {

	protected ListView listView;

	protected short smallPageSize = 5;

	protected short pageSize = 20;// 每页20条数据

	/**
	 * Index of the first loaded row within the full data set; handlePaging and the key listener
	 * move it after each page request.
	 */
	protected int pageOffset = 0;// 页面偏移量

	/**
	 * Set by the touch listener (finger moving up means true) and by the D-pad keys; read by the
	 * scroll listener and handlePaging to pick which edge to test.
	 */
	protected boolean scrollDown = true;// 页面是上翻还是下翻

	protected int lastScrollTop = 0;

	protected int selectedIndex = -1;

	protected boolean loadMoreEnabled = true;// 是否加载更多数据

	protected AbsListView.OnScrollListener scrollListener;

	private Handler handler = new Handler();

	/**
	 * False on the first onContentChanged, so the adapter is not reapplied before one exists;
	 * later calls reattach the stored adapter to the newly found list.
	 */
	private boolean contentInitialized = false;

	protected List<Stock> stocks = new ArrayList<Stock>();

	/**
	 * Posted through the handler from onContentChanged, so it runs after that call and the current
	 * message have finished rather than during content setup.
	 */
	private Runnable focusRunnable = new Runnable() {
		@Override
		public void run() {
			if (listView != null) {
				listView.focusableViewAvailable(listView);
			}

		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast holds because this listener is only registered on the ListView in
			// onContentChanged.
			BaseActivity.this.onListItemClick((ListView) parent, view, position, id);

		}
	};

	private int touchStartY = 0;// Touch事件开始的坐标

	/**
	 * Keeps a single gesture from triggering several page loads; it is set just before
	 * handlePaging and cleared only on ACTION_UP in the touch listener.
	 */
	private boolean loading = false;// 分页加载中标志

	/**
	 * Stored as a short, so any computed offset above 32767 wraps to a negative value when cast.
	 */
	private short targetOffset = 0;

	/**
	 * Throttles edge toasts: showEdgeToast clears it and a delayed runnable sets it back after
	 * 3000 ms.
	 */
	private boolean toastEnabled = true;

	protected View.OnKeyListener keyListener;

	private View.OnTouchListener touchListener;// 触摸监听器

	protected ListAdapter adapter;

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * Hook for subclasses: offset is the index of the first row to fetch, and visibleCount is the
	 * number of rows currently shown.
	 */
	protected void loadNextPage(short offset, int visibleCount) {
	}

	protected void loadPreviousPage(short offset, int visibleCount) {
	}

	/**
	 * 检查List实例对象是否为空
	 */
	private void checkListView() {
		if (listView != null) {
		}
	}

	/**
	 * Example scrolling down: pageOffset 0, totalCount 20, lastVisible 19 gives targetOffset 19
	 * and loadNextPage(19, visibleCount). Scrolling up with pageOffset 40 and pageSize 20 gives
	 * loadPreviousPage(20, visibleCount). With pageOffset 10, the target of -10 clamps to 0 and
	 * loadPreviousPage(0, 19) is called.
	 */
	private void handlePaging(int firstVisible, int lastVisible,
			int visibleCount, int totalCount) {
		if (scrollDown) {
			if (loadMoreEnabled) {
				if (lastVisible == totalCount - 1) {
					targetOffset = (short) (pageOffset + totalCount - 1);
					loadNextPage(targetOffset, visibleCount);
				}
			} else {
				if (lastVisible == totalCount - 1) {
					showEdgeToast(loadMoreEnabled ? false : true);
				}
			}
		} else {
			if (firstVisible == 0) {
				targetOffset = (short) (pageOffset - pageSize);
				if (targetOffset < 0) {
					targetOffset = 0;
					if (pageOffset != 0) {
						loadPreviousPage(targetOffset, pageSize - 1);
					} else {
						showEdgeToast(scrollDown);
					}
				} else {
					loadPreviousPage(targetOffset, visibleCount);
				}
			}

		}

		// Runs on every branch, so when no load happens pageOffset takes whatever value
		// targetOffset kept from its last computation.
		pageOffset = targetOffset;

	}

	/**
	 * Defaults to 0; the key listener compares pageOffset plus the loaded item count against it to
	 * detect the last page.
	 */
	protected int getTotalCount() {
		return 0;
	}

	protected AbsListView.OnScrollListener getScrollListener() {
		if (scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {
				private int firstVisible = 0;
				private int visibleCount = 0;
				private int lastVisible = 0;
				private int totalCount = 0;
				// Screen Y of the edge row (last row when scrolling down, first row otherwise),
				// recorded when a touch scroll starts.
				private int lastItemY;

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					int[] loc = new int[2];
					int topOrBottom = firstVisibleItem + visibleItemCount - 1;
					View child = view.getChildAt(topOrBottom);
					if (child != null) {
						child.getLocationInWindow(loc);
					}

				}

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if (view == null) {
						return;
					}
					switch (scrollState) {
					case SCROLL_STATE_TOUCH_SCROLL:
						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						visibleCount = view.getChildCount();
						totalCount = view.getCount();
						View child = null;
						// Starts at MAX_VALUE, so if no child is found the later equality test
						// against a real or zero Y fails and no paging happens.
						int[] loc = { Integer.MAX_VALUE, Integer.MAX_VALUE };
						try {
							if (scrollDown && visibleCount >= 1) {
								child = view.getChildAt(visibleCount - 1);
								if (child != null) {
									child.getLocationOnScreen(loc);
								}

							} else {
								child = view.getChildAt(0);
								if (child != null) {
									child.getLocationOnScreen(loc);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lastItemY = loc[1];
						break;
					case SCROLL_STATE_IDLE:
						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						visibleCount = view.getChildCount();
						totalCount = view.getCount();
						if (scrollDown) {
							// With no children, getChildAt(-1) returns null, so loc stays {0, 0}.
							child = view.getChildAt(visibleCount - 1);
							loc = new int[2];
							if (child != null) {
								child.getLocationOnScreen(loc);
							}

						} else {
							child = view.getChildAt(0);
							loc = new int[2];
							if (child != null) {
								child.getLocationOnScreen(loc);
							}
						}

						// Pages only when the edge row sits at the same screen Y as when the drag
						// began, meaning the list could not move further. For example, the last
						// row is still at y=1200 after pulling up at the bottom.
						if (loc[1] == lastItemY) {
							if (firstVisible == 0 && !scrollDown && !loading) {
								loading = true;
								handlePaging(firstVisible, lastVisible,
										visibleCount, totalCount);
							} else if (lastVisible == totalCount - 1
									&& scrollDown && !loading) {
								loading = true;
								handlePaging(firstVisible, lastVisible,
										visibleCount, totalCount);
							}
						}
						break;
					// Same edge test as the idle state, applied when a fling begins.
					case SCROLL_STATE_FLING:
						firstVisible = view.getFirstVisiblePosition();
						lastVisible = view.getLastVisiblePosition();
						visibleCount = view.getChildCount();
						totalCount = view.getCount();
						if (scrollDown) {
							child = view.getChildAt(visibleCount - 1);
							loc = new int[2];
							if (child != null) {
								child.getLocationOnScreen(loc);
							}

						} else {
							child = view.getChildAt(0);
							loc = new int[2];
							if (child != null) {
								child.getLocationOnScreen(loc);
							}
						}

						if (loc[1] == lastItemY) {
							if (firstVisible == 0 && !scrollDown && !loading) {
								loading = true;
								handlePaging(firstVisible, lastVisible,
										visibleCount, totalCount);
							} else if (lastVisible == totalCount - 1
									&& scrollDown && !loading) {
								loading = true;
								handlePaging(firstVisible, lastVisible,
										visibleCount, totalCount);
							}
						}
						break;

					}

				}

			};
		}

		return scrollListener;
	}

	/**
	 * Subclasses return false to stop onContentChanged from installing the paging scroll listener.
	 */
	protected boolean isScrollListenerEnabled() {
		return true;
	}

	/**
	 * Needs listView set by onContentChanged first; the adapter is kept so it can be reattached if
	 * the content view is replaced.
	 */
	public void setAdapter(ListAdapter adapter) {
		synchronized (this) {
			checkListView();
			this.adapter = adapter;
			this.listView.setAdapter(adapter);
		}

	}

	/**
	 * True shows the "already the last page" toast and false the "already the first page" toast.
	 * At most one toast appears per 3 seconds.
	 */
	protected void showEdgeToast(boolean scrollDown) {
		if (toastEnabled) {
			toastEnabled = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toastEnabled = true;
				}

			}, 3000L);
			if (scrollDown) {
				StringUtils2.showToast("已经是最后一页了");
			} else {
				StringUtils2.showToast("已经是第一页了");
			}
		}
	}

	public ListView getListView() {
		checkListView();
		return listView;
	}

	protected View.OnTouchListener getTouchListener() {
		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {
				// Top of the second-to-last visible row, captured on the first move that finds
				// that child and kept for the listener's lifetime.
				int lastItemTop = -1;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean handled = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartY = (int) event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						ListView list = getListView();
						final int itemCount = list.getCount();
						final int lastVisible = list.getLastVisiblePosition();
						final int firstVisible = list
								.getFirstVisiblePosition();
						final int visibleCount = list.getChildCount();
						if (event.getY() < touchStartY) {
							scrollDown = true;
						} else {
							scrollDown = false;
						}
						// Skips paging when every item is already on screen, since there is
						// nothing to scroll toward.
						if (visibleCount != itemCount) {
							if (lastItemTop == -1) {
								if (list.getChildAt(lastVisible - firstVisible
										- 1) != null) {
									lastItemTop = list.getChildAt(
											lastVisible - firstVisible - 1)
											.getTop();
								}
							}

							if (!scrollDown) {
								if (list.getChildAt(0) != null) {
									// Going up, a page load fires once the first row has been
									// dragged more than 50 px below the list top.
									if (list.getChildAt(0).getTop() > 50
											&& !loading) {
										loading = true;
										handlePaging(firstVisible,
												lastVisible, visibleCount,
												itemCount);
									}
								}
							} else {
								if (itemCount - 1 == lastVisible) {

									if (list.getChildAt(lastVisible
											- firstVisible) != null) {
										// Going down at the last item, a load fires when the last
										// row's top rises above the recorded lastItemTop.
										if (list.getChildAt(
												lastVisible - firstVisible)
												.getTop() < lastItemTop
												&& !loading) {
											loading = true;
											handlePaging(firstVisible,
													lastVisible, visibleCount,
													itemCount);
										}
									}
								}
							}

						}
						break;
					case MotionEvent.ACTION_UP:
						// Cleared on every release, so the next gesture may page again.
						if (loading) {
							lastScrollTop = 0;
						}
						loading = false;
						if (event.getY() < touchStartY) {
							scrollDown = true;
						} else {
							scrollDown = false;
						}

						break;
					}
					// Always false, so the ListView still receives and scrolls with every touch
					// event.
					return handled;
				}
			};
		}
		return touchListener;
	}

	protected View.OnKeyListener getKeyListener() {
		if (keyListener == null) {
			keyListener = new View.OnKeyListener() {
				private int childCount = 0;
				private int itemCount = 0;
				private int selectedPosition = 0;

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					// Acts only on the first key-down of a press; repeats and key-ups are ignored.
					if (event.getRepeatCount() == 0
							&& event.getAction() != KeyEvent.ACTION_UP) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP: // 前翻页
							childCount = getListView().getChildCount();
							selectedPosition = getListView()
									.getSelectedItemPosition();
							scrollDown = false;
							// Example: pageOffset 30 with pageSize 20 calls loadPreviousPage(10,
							// childCount). With pageOffset 10, the target clamps to 0, no load is
							// made, and pageOffset becomes 0.
							if (selectedPosition == 0) {
								if (pageOffset == 0) {
									showEdgeToast(scrollDown);
								} else {
									targetOffset = (short) (pageOffset - pageSize);
									if (targetOffset < 0) {
										targetOffset = 0;
									} else {
										loadPreviousPage(targetOffset,
												childCount);
									}
									pageOffset = targetOffset;
								}

							}
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN: // 下翻页
							childCount = getListView().getChildCount();
							itemCount = getListView().getCount();
							scrollDown = true;
							selectedPosition = getListView()
									.getSelectedItemPosition();
							if (selectedPosition == itemCount - 1) {
								// Example: with pageOffset 20 and 20 loaded items, a total of 40
								// shows the last-page toast. A total of 60 calls loadNextPage(40,
								// childCount) and sets pageOffset to 40.
								if (pageOffset + itemCount == getTotalCount()) {
									showEdgeToast(scrollDown);
									handled = true;
								} else {
									targetOffset = (short) (pageOffset + itemCount);
									loadNextPage(targetOffset, childCount);
									pageOffset = targetOffset;
								}

							}
							break;
						}
					}
					// True only at the final page edge; otherwise the ListView moves the selection
					// itself.
					return handled;
				}
			};
		}

		return keyListener;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View emptyView = findViewById(android.R.id.empty);
		// A missing list throws at once, because every listener and getListView depend on this
		// field.
		listView = (ListView) findViewById(android.R.id.list);
		if (listView == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is 'android.R.id.list' or 'R.id.HList'");
		}
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
		listView.setOnItemClickListener(itemClickListener);
		if (isScrollListenerEnabled()) {
			listView.setOnScrollListener(getScrollListener());
		}
		// On a repeat content change, the new ListView gets the adapter set earlier.
		if (contentInitialized) {
			setAdapter(adapter);
		}
		handler.post(focusRunnable);
		contentInitialized = true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		checkListView();
		super.onRestoreInstanceState(state);
	}
}
