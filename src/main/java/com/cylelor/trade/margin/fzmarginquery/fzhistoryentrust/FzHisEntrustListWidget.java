/*
 * Shows history entrust records as a horizontally draggable table. The first title labels a fixed
 * column, and every other title becomes a draggable header cell one quarter of the screen wide.
 * showRecords installs a new adapter for each data set. setFlag chooses what a row click does:
 * either toggle the row's second child to expand it, or open FzHisEntrustDetailsActivity with the
 * whole list and the tapped position. An offset listener shows the left hint image only while the
 * horizontal offset is below 1.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.DragItemTitleView;
import com.cylelor.trade.margin.assets.DragToScrollItemListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FzHisEntrustListWidget extends LinearLayout {
	private TextView titleView;

	public DragToScrollItemListView listView;
	private LinearLayout titleLayout;
	private LinearLayout.LayoutParams cellParams;
	private FzHisEntrustAdapter adapter;
	private Context context;
	/**
	 * Cells are sized so that 4 fit across the screen; for example, a width of 1080 px gives 270
	 * px per cell.
	 */
	private final int visibleColumns = 4;
	private int selectedColumn = -1;
	/**
	 * There are 12 titles: the first labels the fixed column and the other 11 become draggable
	 * header cells.
	 */
	private String[] titles = new String[] { "名称", "委托价格", "委托数量", "委托日期",
			"委托时间", "买卖标志", "成交价格", "成交数量", "委托类别", "状态说明", "委托编号", "股东代码" };
	/**
	 * Only stored here; the click behaviour itself is decided by the listener that setFlag
	 * installs.
	 */
	private boolean clickToDetail = false;
	private List<FzHisEntrustRecord> records = new ArrayList<FzHisEntrustRecord>();
	private ArrayList<FzHisEntrustRecord> displayRecords = new ArrayList<FzHisEntrustRecord>();

	public FzHisEntrustListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FzHisEntrustListWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FzHisEntrustListWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.my_stock_widget_layout2, this);

		titleView = (TextView) view
				.findViewById(R.id.my_stock_fixed_item_title);
		titleLayout = (LinearLayout) view
				.findViewById(R.id.my_stock_drag_item_title_layout);
		int width = context.getResources().getDisplayMetrics().widthPixels
				/ visibleColumns;
		cellParams = new LinearLayout.LayoutParams(width,
				LayoutParams.MATCH_PARENT);
		View fixedTitleLayout = findViewById(R.id.my_stock_fixed_title_layout);
		fixedTitleLayout.setLayoutParams(cellParams);

		listView = (DragToScrollItemListView) view
				.findViewById(R.id.my_stock_list);
		listView.setTitle(titleLayout);
		listView.setSelected(true);
		listView.setOffsetXChangedListener(new DragToScrollItemListView.OffsetChangedListener() {
			@Override
			public void onOffsetChanged(final ImageView leftMoreView,
					final int offsetX) {
				// Posted to this view so the visibility change runs on the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						if (leftMoreView != null) {
							// An offset of 0 shows the hint image; any offset of 1 or more hides
							// it.
							if (offsetX < 1) {
								leftMoreView.setVisibility(View.VISIBLE);
							} else {
								leftMoreView.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}
		});

		setTitle(titles);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	public void resetTitleScroll() {
		titleLayout.scrollTo(0, 0);
	}

	public void showRecords(List<FzHisEntrustRecord> records) {
		this.records = records;
		// The cast requires an ArrayList; any other List implementation throws ClassCastException.
		displayRecords = (ArrayList<FzHisEntrustRecord>) records;
		// A new adapter is created on every call, so its per-position view cache starts out empty.
		adapter = new FzHisEntrustAdapter(context, titles, records);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public List<FzHisEntrustRecord> getList() {
		return records;
	}

	public void setEmptyView(View emptyView) {
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
	}

	public void setFlag(boolean clickToDetail) {
		this.clickToDetail = clickToDetail;
		// In this mode a tap toggles the second child of the tapped row. It then hides the second
		// child of every list child whose index differs from the tapped position.
		if (clickToDetail == false) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> viewGroup, View view,
						int position, long arg3) {
					ViewGroup vg = (ViewGroup) view;
					if (vg.getChildAt(1).getVisibility() == View.VISIBLE) {
						vg.getChildAt(1).setVisibility(View.GONE);
					} else {
						vg.getChildAt(1).setVisibility(View.VISIBLE);
					}

					ViewGroup child = null;
					for (int i = 0; i < viewGroup.getChildCount(); i++) {
						child = (ViewGroup) viewGroup.getChildAt(i);
						if (position != i) {
							if (child.getChildAt(1).getVisibility() == View.VISIBLE) {
								child.getChildAt(1).setVisibility(View.GONE);
							}
						}
					}
				}
			});
		} else {
			// In this mode a tap opens the details pager at the tapped position.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					Intent intent = new Intent(FzHisEntrustListWidget.this.context, FzHisEntrustDetailsActivity.class);
					Bundle mBundle = new Bundle();
					// The whole list is passed so the details pager can swipe between records. The
					// cast requires a List implementation that is serializable, such as ArrayList.
					intent.putExtra("list", (Serializable) records);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});
		}
	}

	public void setList(List<FzHisEntrustRecord> records) {
		this.records = records;
	}

	/**
	 * Does nothing when texts is null or has fewer than 2 entries. texts[0] goes to the fixed
	 * title, and each later entry becomes a DragItemTitleView tagged with its index in texts.
	 */
	public void setTitle(String[] texts) {
		if (texts != null && texts.length >= 2) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			titleView.setText(texts[0]);

			titleLayout.removeAllViews();
			DragItemTitleView titleItem;
			for (int i = 1; i < texts.length; i++) {
				titleItem = new DragItemTitleView(context, cellParams);
				titleItem.setTitle(texts[i]);
				// Only texts[3], the third draggable title, shows the more indicator.
				if (i == 3) {
					titleItem.setMoreImageViewShow(true);
				}
				titleItem.setTag(i);
				titleItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the title's index in texts, which is 1 for the first
						// draggable column.
						int index = (Integer) v.getTag();
						if (selectedColumn != index) {
							selectedColumn = index;
							if (titleLayout != null
									&& titleLayout.getChildCount() > 0) {
								int count = titleLayout.getChildCount();
								DragItemTitleView item;
								for (int i = 0; i < count; i++) {
									item = (DragItemTitleView) titleLayout
											.getChildAt(i);
								}
							}
						}

						// Rebinds the records and redraws the rows; nothing happens when records
						// is null or empty.
						if (records != null && records.size() > 0) {
							adapter.setRecords(records);
							adapter.notifyDataSetChanged();
						}
					}
				});
				titleLayout.addView(titleItem);
			}
		}
	}

}
