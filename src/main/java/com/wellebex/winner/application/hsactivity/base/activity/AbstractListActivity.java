/*
 * A base list activity that binds the ListView with id android.R.id.list and pages through a
 * larger data set as a moving window. firstIndex marks where the loaded window starts, and
 * addNextPage records the direction of the latest gesture. The touch, key and scroll listeners
 * each work out whether the user has pushed past the top or bottom of the list. When they have,
 * they move firstIndex and call the onFirstListItemDisplayed or onLastListItemDisplayed hooks that
 * subclasses override to load data, either directly or through requestNewPageIfNecessary. hasPaged
 * allows only one request per gesture. showChangePageToast reports that there is no further page
 * and shows that message at most once every three seconds.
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

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的列表类,可以适配ListView及HListView
 * 
 */
public abstract class AbstractListActivity extends AbstractActivity {
	/**
	 * 缓存页面大小
	 */
	protected short CACHE_PAGE_SIZE = 5;
	/**
	 * 单页数量大小
	 */
	protected short PAGE_SIZE = 20;
	/**
	 * 当前第一页的下标
	 */
	protected int firstIndex = 0;
	/**
	 * 是否请求下页
	 */
	protected boolean addNextPage = true;
	/**
	 * 选中的位置
	 */
	protected int selectionPosition = 0;
	/**
	 * 聚焦的位置
	 */
	protected int focusPosition = -1;
	/**
	 * 是否有下一页
	 */
	protected boolean hasNextPage = true;

	/**
	 * Set in onContentChanged and stays null until the content view has been set.
	 */
	protected ListView mList;
	protected ListAdapter mAdapter;

	private Handler mHandler = new Handler();

	private View.OnTouchListener mTouchListener;
	protected View.OnKeyListener mKeyListener;
	protected AbsListView.OnScrollListener mScrollListener;

	/**
	 * The first onContentChanged call skips setListAdapter. Later calls pass the stored adapter to
	 * the newly found ListView so it does not come up empty.
	 */
	private boolean mFinishedStart = false;

	protected List<Stock> mStocks = new ArrayList<Stock>();

	/**
	 * Total item count used by the key listener to decide that the window has reached the last
	 * page. The base class returns 0, so subclasses that page by keys override it.
	 */
	protected int getScNumber() {
		return 0;
	};

	/**
	 * Posted through mHandler instead of being run directly, so focus is requested after the
	 * current message, once the new content has been laid out.
	 */
	private Runnable mRequestFocus = new Runnable() {
		public void run() {
			if (mList != null) {
				mList.focusableViewAvailable(mList);
			}
		}
	};

	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			onListItemClick((ListView) parent, v, position, id);
		}

	};

	/**
	 * This method will be called when an item in the list is selected.
	 * Subclasses should over-ride this method to handle the click event.
	 * 
	 * @param l
	 *            the ListView where the click happened
	 * @param v
	 *            the view that was clicked within the ListView
	 * @param position
	 *            the position of the view in the list
	 * @param id
	 *            the row id of the item that was clicked
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		ensureList();
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View emptyView = findViewById(android.R.id.empty);
		mList = (ListView) findViewById(android.R.id.list);
		// A content view without a list is treated as a fatal setup error, because every listener
		// below reads mList.
		if (mList == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView "
							+ "whose id attribute is 'android.R.id.list' or 'R.id.HList'");
		}
		if (emptyView != null) {
			mList.setEmptyView(emptyView);
		}
		mList.setOnItemClickListener(mOnClickListener);
		// With the default isSupportAutogrow returning true, the scroll listener's paging is
		// active on every list.
		if (isSupportAutogrow()) {
			mList.setOnScrollListener(getOnScrollListener());
		}

		if (mFinishedStart) {
			setListAdapter(mAdapter);
		}
		// mFinishedStart is only set after the post, so the first call counts as the initial
		// start.
		mHandler.post(mRequestFocus);
		mFinishedStart = true;
	}

	/**
	 * Provide the adapter for the list view.
	 */
	public void setListAdapter(ListAdapter adapter) {

		// The adapter field and the list's adapter are set under the activity's own lock, so the
		// two are replaced together.
		synchronized (this) {
			ensureList();
			mAdapter = adapter;
			mList.setAdapter(adapter);
		}
	}

	private void ensureList() {
		if (mList != null) {
			return;
		}
	}

	/**
	 * Get the ListView widget of this activity.
	 * 
	 * @return The list view we are using.
	 */
	public ListView getListView() {
		ensureList();
		return mList;
	}

	/**
	 * 要自定义触摸分页处理请复写此方法
	 * 
	 * @return
	 */
	protected View.OnTouchListener getOnTouchListener() {
		if (mTouchListener == null) {
			mTouchListener = new View.OnTouchListener() {
				// Starts at -1 as "not measured". It is then taken once from the top of the
				// second-to-last visible row and reused for every later gesture, because it is
				// never reset.
				int dragDistance = -1;

				public boolean onTouch(View v, MotionEvent event) {
					int eventaction = event.getAction();
					switch (eventaction) {
					case MotionEvent.ACTION_DOWN:
						// The Y of the press is the reference for each move and for the release,
						// and decides whether the finger is pulling up or down.
						touchY = (int) event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						final ListView view = getListView();
						int total = view.getCount();
						int last = view.getLastVisiblePosition();
						int first = view.getFirstVisiblePosition();
						int count = view.getChildCount();
						// 判断是否向上拖动
						if (event.getY() < touchY) {
							// 上拉刷新下一页
							addNextPage = true;
						} else {
							// 下拉刷新上一页
							addNextPage = false;
						}

						// Paging is checked only when some items are off screen, that is, when the
						// visible child count differs from the item count.
						if (count != total) {// 确认屏幕列表是否顶满
							if (dragDistance == -1) {
								if (view.getChildAt(last - first - 1) != null) {// 顶满时获取最后一行的数据
									dragDistance = view.getChildAt(
											last - first - 1).getTop(); // 获取到列表最后一行的后2项屏幕显示Y值
								}
							}

							// Pulling down pages back once the first row has been dragged more
							// than 50 pixels below the top of the list, with at most one request
							// per gesture.
							if (!addNextPage
									&& view.getChildAt(0) != null
									&& view.getChildAt(0).getTop() > 50
									&& !hasPaged) {// 下拉
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							} else if (addNextPage
									&& total - 1 == last
									&& view.getChildAt(last - first) != null
									&& view.getChildAt(last - first).getTop() < dragDistance
									&& !hasPaged) {
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							}
						}

						break;
					case MotionEvent.ACTION_UP:
						// Releasing the finger resets hasPaged so the next gesture can page again,
						// and resets selectionPosition only if this gesture paged.
						if (hasPaged) {
							selectionPosition = 0;
						}
						hasPaged = false;

						if (event.getY() < touchY) {
							// 上拉刷新下一页
							addNextPage = true;
						} else {
							// 下拉刷新上一页
							addNextPage = false;
						}

					default:
						break;
					}
					// Returning false leaves the event to the ListView so it still scrolls
					// normally.
					return false;
				}
			};
		}
		return mTouchListener;
	}

	/**
	 * 要自定义按键分页处理请复盖本方法
	 * 
	 * @return
	 */
	protected View.OnKeyListener getOnKeyListener() {
		if (mKeyListener == null) {
			mKeyListener = new View.OnKeyListener() {
				private int count = 0;
				private int total = 0;
				private int tempFocusPosition = 0;// 临时选中的位置

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean back = false;
					// Held-key repeats are ignored, so holding a direction key pages at most once.
					if (event.getRepeatCount() != 0) {
						return false;
					}

					if (event.getAction() != KeyEvent.ACTION_UP) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							count = getListView().getChildCount();
							tempFocusPosition = getListView()
									.getSelectedItemPosition();
							addNextPage = false;

							// Paging back happens only when the selection is already on the top
							// row.
							if (tempFocusPosition == 0) {
								if (firstIndex == 0) {
									showChangePageToast(addNextPage);
								} else {
									// Paging back by one page means firstIndex 40 with PAGE_SIZE
									// 20 gives begin 20. A negative result is clamped to 0 and the
									// partial page is requested from there.
									begin = (short) (firstIndex - PAGE_SIZE);
									if (begin < 0) {
										begin = 0;
										onFirstListItemDisplayed(begin, PAGE_SIZE - 1);
									} else {
										onFirstListItemDisplayed(begin, count);
									}
									firstIndex = begin;
								}
							}

							break;

						case KeyEvent.KEYCODE_DPAD_DOWN:

							count = getListView().getChildCount();
							total = getListView().getCount();
							addNextPage = true;
							tempFocusPosition = getListView()
									.getSelectedItemPosition();

							// Forward paging is considered only when the selection is on the last
							// loaded item. For example, with firstIndex 20, total 20 and
							// getScNumber 40 the sum reaches 40 and the last-page toast is shown;
							// with getScNumber 60 the next window starts at 40.
							if (tempFocusPosition == total - 1) {
								if ((firstIndex + total) == getScNumber()) {
									showChangePageToast(addNextPage);
									// Only this case returns true, which consumes the down key so
									// focus does not leave the list.
									back = true;
								} else {
									begin = (short) (firstIndex + total);
									onLastListItemDisplayed(begin, count);
									firstIndex = begin;
								}
							}

							break;
						default:
							break;
						}
					}

					return back;
				}
			};
		}

		return mKeyListener;
	}

	/**
	 * 最后一条显示时
	 * 
	 * @param begin
	 * @param count
	 */
	protected void onLastListItemDisplayed(short begin, int count) {

	}

	/**
	 * 第一条显示时
	 * 
	 * @param begin
	 * @param count
	 */
	protected void onFirstListItemDisplayed(short begin, int count) {

	}

	/**
	 * 是否支持上下移动分页
	 * 
	 * @return
	 */
	protected boolean isSupportAutogrow() {
		return true;
	}

	protected AbsListView.OnScrollListener getOnScrollListener() {
		if (mScrollListener == null) {
			mScrollListener = new AbsListView.OnScrollListener() {
				private int y;
				private int first = 0;
				private int count = 0;
				private int last = 0;
				private int total = 0;

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					int count = visibleItemCount - 1;
					int[] pos = new int[2];
					View visualView = view.getChildAt(firstVisibleItem + count);
					if (visualView != null) {
						visualView.getLocationInWindow(pos);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if (view == null) {
						return;
					}
					switch (scrollState) {

					// When dragging starts, the screen Y of the edge row in the current direction
					// is recorded: the last child when moving forward, the first child otherwise.
					// If no such child exists, y stays at Integer.MAX_VALUE, which does not match
					// the zero default read at idle.
					case SCROLL_STATE_TOUCH_SCROLL:
						// 开始拖动时记录当前位置
						first = view.getFirstVisiblePosition();
						last = view.getLastVisiblePosition();
						count = view.getChildCount();
						total = view.getCount();
						int[] pos = { Integer.MAX_VALUE, Integer.MAX_VALUE };

						try {
							if (addNextPage && count >= 1) {
								if (view.getChildAt(count - 1) != null) {
									view.getChildAt(count - 1)
											.getLocationOnScreen(pos);
								}
							} else {
								if (view.getChildAt(0) != null) {
									view.getChildAt(0).getLocationOnScreen(pos); // 获取第一行的显示
																					// Y
																					// 值
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						y = pos[1];
						break;
					case SCROLL_STATE_IDLE:
						// 滚动停止的时候才进行操作
						first = view.getFirstVisiblePosition();
						last = view.getLastVisiblePosition();
						count = view.getChildCount();
						total = view.getCount();
						int[] pos2 = new int[2];
						if (addNextPage) {
							if (view.getChildAt(count - 1) != null) {
								view.getChildAt(count - 1).getLocationOnScreen(
										pos2);
							}
						} else {
							if (view.getChildAt(0) != null) {
								view.getChildAt(0).getLocationOnScreen(pos2);
							}
						}

						int tmpY = pos2[1];
						// An unchanged edge-row Y means the scroll hit the end of the list and
						// could not move it. That counts as a request for the previous page at the
						// top, or the next page at the bottom.
						if (tmpY == y) {
							if (first == 0 && !addNextPage && !hasPaged) { // 第一行问题
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							} else if (last == total - 1 && addNextPage
									&& !hasPaged) {
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							}
						}

						break;
					// A fling that ends against either edge is handled the same way as an idle
					// stop.
					case SCROLL_STATE_FLING:
						// 滚动操作

						first = view.getFirstVisiblePosition();
						last = view.getLastVisiblePosition();
						count = view.getChildCount();
						total = view.getCount();
						int[] pos3 = new int[2];

						if (addNextPage) {
							if (view.getChildAt(count - 1) != null) {
								view.getChildAt(count - 1).getLocationOnScreen(
										pos3);
							}
						} else {
							if (view.getChildAt(0) != null) {
								view.getChildAt(0).getLocationOnScreen(pos3);
							}
						}

						int tmpY2 = pos3[1];
						if (tmpY2 == y) {
							if (first == 0 && !addNextPage && !hasPaged) { // 第一行问题
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							} else if (last == total - 1 && addNextPage
									&& !hasPaged) {
								hasPaged = true;
								requestNewPageIfNecessary(first, last, count,
										total);
							}
						}

						break;

					default:
						break;
					}
				}
			};
		}
		return mScrollListener;
	}

	/* 以下为分页内容 */
	private short begin = (short) 0;
	/**
	 * 触屏时候Y值
	 */
	private int touchY = 0;
	/**
	 * Blocks further page requests until the touch listener's ACTION_UP clears it. Neither the key
	 * listener nor the scroll listener resets it.
	 */
	private boolean hasPaged = false;
	/**
	 * Cleared while a toast is showing and set again 3000 ms later by a delayed runnable.
	 */
	private boolean canShowToast = true;

	/**
	 * 请求数据
	 * 
	 * @param now
	 *            当前显示第一项的位置
	 * @param total
	 *            当前显示最后一项的位置
	 * @param count
	 *            当前页数据总数
	 * @param allSize
	 *            总数据数量
	 */
	private void requestNewPageIfNecessary(int now, int total, int count,
			int allSize) {
		// Forward paging happens only when the last visible position is the last loaded item. For
		// example, with firstIndex 0, allSize 20 and last visible position 19, begin becomes 19,
		// onLastListItemDisplayed(19, count) runs, and firstIndex becomes 19.
		if (addNextPage) {// 上拉 下一页
			if (hasNextPage) {// 拖到有下一页，可默认不设置
				if (total == allSize - 1) {
					begin = (short) (firstIndex + allSize - 1);
					onLastListItemDisplayed(begin, count);
					firstIndex = begin;
				}
			} else if (total == allSize - 1) {// 确认是否末页
				// With hasNextPage false this shows the last-page message rather than loading.
				showChangePageToast(hasNextPage ? false : true);
			}

		} else {// 向上 上一页
			if (now == 0) {// 选中第一项
				// For example, firstIndex 15 with PAGE_SIZE 20 gives -5, which is clamped to 0,
				// and PAGE_SIZE - 1 items are requested from 0. If firstIndex is already 0, the
				// first-page toast is shown instead.
				begin = (short) (firstIndex - PAGE_SIZE);
				if (begin < 0) { // 本页这是最后一页，上一页不足缓存页大小(不足20)
					begin = 0;

					if (firstIndex != 0) {
						onFirstListItemDisplayed(begin, PAGE_SIZE - 1);
						firstIndex = begin;
					} else {
						showChangePageToast(addNextPage);
					}
				} else {
					onFirstListItemDisplayed(begin, count);
					firstIndex = begin;
				}
			}
		}
	}

	/**
	 * 是否显示分页的Toast
	 * 
	 * @param last
	 *            --分页的方向，为真是最后一页，为假是第一页
	 */
	protected void showChangePageToast(boolean last) {
		// While canShowToast is false, later calls within the three-second window show nothing.
		if (canShowToast) {
			canShowToast = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					canShowToast = true;
				}
			}, 3000);

			// true shows the last-page message and false shows the first-page message.
			if (last) {
				Tool.showToast("已经是最后一页了");
			} else {
				Tool.showToast("已经是第一页了");
			}
		}
	}

}
