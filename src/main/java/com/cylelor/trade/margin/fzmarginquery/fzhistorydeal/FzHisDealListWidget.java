/*
 * Shows historical deals as a table with one fixed name column and a row of draggable column
 * headers, each a quarter of the screen wide. refresh builds a new DealListAdapter over the given
 * list, and setTitle fills the headers; clicking a header rebinds the current list. setFlag picks
 * what tapping a row does. In list mode it toggles a row's second child view; in detail mode it
 * opens FzHisDealDetailsActivity with the whole list and the tapped position.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistorydeal;

import android.content.Context;
import android.content.Intent;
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

public class FzHisDealListWidget extends LinearLayout {

	/**
	 * Column width is the screen width divided by this, e.g. 1080 px gives 270 px per column.
	 */
	private final int columnCount = 4;

	private int selectedColumn = -1;
	private TextView fixedTitleView;
	public DragToScrollItemListView listView;
	private DealListAdapter adapter;
	private Context context;

	private LinearLayout.LayoutParams titleParams;
	private LinearLayout dragTitleLayout;
	
	/**
	 * titles[0] labels the fixed column and the other 13 become draggable headers; the same array
	 * sets the adapter's column count.
	 */
	private String[] titles= new String[] { "名称", "成交价格", "成交数量", "成交日期", "成交时间", "买卖标志", "成交金额", "佣金", "印花税", "过户费", "其他费", "成交编号", "委托编号", "股东代码" };
	private List<DealRecord> deals = new ArrayList<DealRecord>();
	private boolean detailMode = false;

	public FzHisDealListWidget(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FzHisDealListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public FzHisDealListWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.my_stock_widget_layout2, this);
		fixedTitleView = (TextView) view.findViewById(R.id.my_stock_fixed_item_title);
		dragTitleLayout = (LinearLayout) view.findViewById(R.id.my_stock_drag_item_title_layout);

		int screenWidth = (context.getResources().getDisplayMetrics().widthPixels) / columnCount;

		// One LayoutParams object sizes the fixed title and every draggable header, so all of them
		// share the same width.
		titleParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		findViewById(R.id.my_stock_fixed_title_layout).setLayoutParams(titleParams);
		listView = (DragToScrollItemListView) view.findViewById(R.id.my_stock_list);
		listView.setTitle(dragTitleLayout);
		listView.setSelected(true);

		listView.setOffsetXChangedListener(new DragToScrollItemListView.OffsetChangedListener() {
			@Override
			public void onOffsetChanged(final ImageView moreImageView, final int offset) {
				post(new Runnable() {
					@Override
					public void run() {
						if (moreImageView != null) {
							// An offset below 1, such as 0, shows the more arrow; a larger offset,
							// e.g. 40, makes it invisible but keeps its space.
							if (offset < 1) {
								moreImageView.setVisibility(View.VISIBLE);
							} else {
								moreImageView.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
			}
		});
		setTitle(titles);
		listView.setEmptyView(findViewById(R.id.empty));
	}

	public void resetScroll() {
		dragTitleLayout.scrollTo(0, 0);
	}

	/**
	 * Each call replaces the adapter, so rows are rebuilt from scratch and the new adapter's view
	 * cache starts empty.
	 */
	public void refresh(List<DealRecord> deals) {
		this.deals = deals;
		adapter = new DealListAdapter(context, titles, deals);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	public List<DealRecord> getList() {
		return deals;
	}
	
	//是否有空页面
	public void setEmptyView(View emptyView) {
		if (emptyView != null) {
			listView.setEmptyView(emptyView);
		}
	}

	/**
	 * Row taps get a handler here: false sets the expand/collapse handler, true sets the detail
	 * launcher.
	 */
	public void setFlag(boolean b) {
		this.detailMode = b;
		if(detailMode == false){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					ViewGroup parent = (ViewGroup)view;
					// Child 1 of the tapped row is toggled; then each on-screen row whose child
					// index differs from position has its child 1 hidden.
					if(parent.getChildAt(1).getVisibility() == View.VISIBLE){
						parent.getChildAt(1).setVisibility(View.GONE);
					}else{
						parent.getChildAt(1).setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < adapterView.getChildCount(); i++) {
						ViewGroup group = (ViewGroup) adapterView.getChildAt(i);
						if (position != i) {
							if (group.getChildAt(1).getVisibility() == View.VISIBLE) {
								group.getChildAt(1).setVisibility(View.GONE);
							}
						}
					}
				}
		
			});
		}else{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					Intent detailIntent = new Intent(context, FzHisDealDetailsActivity.class);
					// Reads the field at click time, so a later refresh or setList changes what is
					// sent. The list must be an ArrayList because the detail activity casts it
					// back to one.
					detailIntent.putExtra("list", (Serializable)deals);
					detailIntent.putExtra("index", position);
					context.startActivity(detailIntent);
				}
			});
		}
		 
	}
	
	/**
	 * Replaces only the list seen by getList and by the click handlers; the adapter keeps its own
	 * list until refresh.
	 */
	public void setList(List<DealRecord> dealList) {
		this.deals = dealList;
	}

	public void setTitle(String[] titles) {
		// Needs a fixed title plus at least one draggable title; a shorter or null array leaves
		// the headers unchanged.
		if (titles == null || titles.length < 2) {
			return;
		}
		fixedTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		fixedTitleView.setText(titles[0]);

		dragTitleLayout.removeAllViews();

		for (int i = 1; i < titles.length; i++) {
			DragItemTitleView dragItemTitleView = new DragItemTitleView(context, titleParams);
			dragItemTitleView.setTitle(titles[i]);
			// Only the header for titles[3] shows the more arrow.
			if (i == 3) {
				dragItemTitleView.setMoreImageViewShow(true);
			}
			// The tag stores the header's index in titles, which the click handler reads back as
			// the selected column.
			dragItemTitleView.setTag(i);
			dragItemTitleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					if (selectedColumn != index) {
						selectedColumn = index;
						if (dragTitleLayout != null && dragTitleLayout.getChildCount() > 0) {
							for (int j = 0; j < dragTitleLayout.getChildCount(); j++) {
								DragItemTitleView dragItemTitleView = (DragItemTitleView) dragTitleLayout.getChildAt(j);
							}
						}
					}
					// Rebinds only when the list is non-empty, by setting it on the adapter again
					// and refreshing the rows.
					if (deals != null && deals.size() > 0) {
						adapter.setDeals(deals);
						adapter.notifyDataSetChanged();
					}
				}
			});
			dragTitleLayout.addView(dragItemTitleView);
		}
	}



}
