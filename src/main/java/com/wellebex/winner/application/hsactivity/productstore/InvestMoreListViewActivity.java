/*
 * Shows a sortable list chosen by the product_more_list_type extra: "2" builds a FinanceListView,
 * and "3" builds a FundListView with fund-type tabs. Three header TextViews carry their sort key
 * as a tag, and sortHolders maps each key to its label and arrow image. A header click changes
 * sortOrder through updateSortArrow, then re-queries the active list with currentSortKey and
 * sortOrder. For funds, getTitles reads the tab labels from the data cache. The getTextWatcher
 * filter switches the fund type, changing the headers through updateSortLabels.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceListView;
import com.wellebex.winner.application.hsactivity.productstore.view.FundListView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestMoreListViewActivity extends WinnerBaseActivity implements InputProvider {
	String listType = "";
	FundListView fundListView;
	FinanceListView financeListView;
	String currentFundType;
	String otherLabel = "其他";
	String currentSortKey;
	String sortOrder;
	ViewFilter clickFilter;
	HashMap<String, String> fundTypeMap;
	TextView sortTv1;
	TextView sortTv2;
	TextView sortTv3;
	ImageView imgButton1;
	ImageView imgButton2;
	ImageView imgButton3;
	/**
	 * Keyed by sort key tag. updateSortLabels adds the type-5 keys and never removes earlier ones,
	 * so a lookup by any key registered so far still finds a holder.
	 */
	HashMap<String, SortHolder> sortHolders = new HashMap<String, SortHolder>();
	@Override
	public void initContent(Bundle savedInstanceState) {
		viewMode = 1;
		listType = this.getIntent().getStringExtra("product_more_list_type");
		
		setContentView(R.layout.product_more_list_activity);
		loadPreviousPage();
	}

	class SortHolder{
		TextView label;
		ImageView arrow;
		SortHolder(TextView label, ImageView arrow){
			this.label = label;
			this.arrow = arrow;
		}
	}

	private void loadPreviousPage(){
		sortTv1 = (TextView) findViewById(R.id.sort_tv1);
		sortTv1.setOnClickListener(sortClickListener);
		sortTv2 = (TextView) findViewById(R.id.sort_tv2);
		sortTv2.setOnClickListener(sortClickListener);
		sortTv3 = (TextView) findViewById(R.id.sort_tv3);
		sortTv3.setOnClickListener(sortClickListener);
		imgButton1 = (ImageView) findViewById(R.id.img_button1);
		imgButton2 = (ImageView) findViewById(R.id.img_button2);
		imgButton3 = (ImageView) findViewById(R.id.img_button3);
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.more_list_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if(listType.equals("2")){
			sortTv1.setText("预期收益");
			sortTv1.setTag("prod_year_yield_rate");
			sortHolders.put("prod_year_yield_rate", new SortHolder(sortTv1, imgButton1));
			sortTv2.setText("起购金额");
			sortTv2.setTag("prod_start_balance");
			sortHolders.put("prod_start_balance", new SortHolder(sortTv2, imgButton2));
			sortTv3.setTag("prod_risk_level");
			sortHolders.put("prod_risk_level", new SortHolder(sortTv3, imgButton3));
			// Finance lists start ascending by yield rate, and the first search passes null as its
			// first argument.
			currentSortKey = "prod_year_yield_rate";
			sortOrder = "asc";

			financeListView = new FinanceListView(this);
			financeListView.setLayoutParams(params);
			moreLayout.addView(financeListView);
			financeListView.search(null, false, currentSortKey, sortOrder);
			if (StringUtils2.matchesConfig("2:金玉管家"))
				findViewById(R.id.fund_title).setVisibility(View.GONE);
			findViewById(R.id.fund_title).setVisibility(View.GONE);
		}else if(listType.equals("3")){
			sortTv1.setTag("prod_nav");
			sortHolders.put("prod_nav", new SortHolder(sortTv1, imgButton1));
			sortTv2.setTag("prod_nav_total");
			sortHolders.put("prod_nav_total", new SortHolder(sortTv2, imgButton2));
			sortTv3.setTag("prod_risk_level");
			sortHolders.put("prod_risk_level", new SortHolder(sortTv3, imgButton3));
			currentSortKey = "prod_nav";
			sortOrder = "asc";

			fundListView = new FundListView(this);
			fundListView.setLayoutParams(params);
			moreLayout.addView(fundListView);
			// currentFundType is set by getTitles to the first cached fund type; if that has not
			// run yet, it is still null here.
			fundListView.query(currentFundType,false,currentSortKey,sortOrder);
		}
	}

	@Override
	public ViewFilter getTextWatcher() {
		if (clickFilter == null) {
			clickFilter = new ViewFilter(){
				@Override
				public boolean accept(View view) {
					String typeValue = "";
					String typeLabel = ((TextView)view).getText().toString();
					// The other label is not treated as a fund type: the filter returns false and
					// no query is made.
					if (typeLabel.equals(otherLabel)){
						Rect rect = new Rect();
						view.getGlobalVisibleRect(rect);
					} else{
						// updateSortLabels must run before currentFundType is overwritten, because
						// it compares the new type with the previous one to decide whether to
						// restore the net-value headers.
						typeValue = fundTypeMap.get(typeLabel);
						updateSortLabels(typeValue);
						currentFundType = typeValue;
						fundListView.query(typeValue,false,currentSortKey,sortOrder);
						return true;
					}
					return false;
				}
			};
		}
		return clickFilter;
	}

	View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String sortKey = (String)view.getTag();
			// Clicking the active header flips the order. Clicking a new header clears the old
			// arrow, and because "desc" is passed as the previous order, the new key always starts
			// ascending. For example, with prod_nav ascending, a click on prod_nav_total makes
			// prod_nav's arrow transparent and sets sortOrder to asc with icon_up. Only after that
			// does currentSortKey become prod_nav_total.
			if (sortKey.equals(currentSortKey)){
				updateSortArrow(sortOrder, currentSortKey, "");
			} else{
				updateSortArrow("desc", sortKey, currentSortKey);
				currentSortKey = sortKey;
			}
			if (listType.equals("2"))
				financeListView.search(null, false, currentSortKey, sortOrder);
			else if (listType.equals("3"))
				fundListView.query(currentFundType, false, currentSortKey, sortOrder);
		}
	};

	/**
	 * Sets sortOrder to the opposite of previousSortOrder and shows the matching arrow on
	 * currentKey; an empty previousKey skips the clearing step. Any previousSortOrder other than
	 * asc or desc leaves sortOrder and the arrows unchanged.
	 */
	public void updateSortArrow(String previousSortOrder, String currentKey, String previousKey){
		if (!StringUtils2.isEmpty(previousKey))
			sortHolders.get(previousKey).arrow.setImageResource(R.drawable.transparent);
		if(previousSortOrder.equals("desc")){
			sortOrder="asc";
			sortHolders.get(currentKey).arrow.setImageResource(R.drawable.icon_up);
		}else if(previousSortOrder.equals("asc")){
			sortOrder="desc";
			sortHolders.get(currentKey).arrow.setImageResource(R.drawable.icon_drop);
		}
	}

	@Override
	public ViewGroup getViewGroup() {
		ViewGroup tempView = null;
		// Only the finance type gets a full-size empty LinearLayout; fund lists return null.
		if (listType.equals("2")){
			tempView = new LinearLayout(this);
			tempView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return tempView;
	}

	@Override
	public String[] getTitles() {
		String[] names = null;
		if (listType.equals("3")){
			fundTypeMap = new HashMap<String, String>();
			// The cached value is a comma-separated list of label-value pairs split on "-", and
			// each entry needs a hyphen because temp[1] is read. For example, "A-1,B-5" gives
			// names [A, B], maps A to 1 and B to 5, and sets currentFundType to "1".
			String[] fundType = WinnerApplication.getInstance().getDataCache().getValue("product_fund_type").split(",");
			names= new String[fundType.length];
			for (int i = 0; i < fundType.length; i++){
				String typeString = fundType[i];
				String[] temp = typeString.split("-");
				fundTypeMap.put(temp[0], temp[1]);
				names[i] = temp[0];
			}
			currentFundType = fundType[0].split("-")[1];
		}
		return names;
	}

	@Override
	public CharSequence getTitleText() {
		// The type "2" title depends on a config match; every other type, not just "3", gets the
		// fund title.
		if (listType.equals("2"))
			return StringUtils2.matchesConfig("2:金玉管家") ? "资管产品" : "理财";
		else return "基金";
	}

	@Override
	public ArrayList<Integer> getIndexes() {
		ArrayList<Integer> startPositions = new ArrayList<Integer>();
		startPositions.add(Integer.valueOf(4));
		return startPositions;
	}
	
	/**
	 * 更新表头的标签以适应数据
	 */
	private void updateSortLabels(String fundType) {
		// 货币基金
		if (fundType.equals("5")) {
			sortTv1.setTag("prod_year_yield_rate");
			sortTv1.setText("七日年化");
			sortHolders.put("prod_year_yield_rate",	new SortHolder(sortTv1, imgButton1));

			sortTv2.setTag("gain");
			sortTv2.setText("万份收益");
			sortHolders.put("gain", new SortHolder(sortTv2,	imgButton2));
			
			// The sort key moves to its type-5 counterpart, so the next query still sorts by the
			// same header position. prod_risk_level is left as it is.
			if(currentSortKey.equals("prod_nav")) {
				currentSortKey = "prod_year_yield_rate";
			} else if(currentSortKey.equals("prod_nav_total")) {
				currentSortKey = "gain";
			} 
		} else {
			// Headers are restored only when leaving type 5, and switching between two other types
			// changes nothing. The prod_nav holders registered at setup are still in sortHolders,
			// so they are not re-added.
			if(currentFundType.equals("5")) {
				sortTv1.setTag("prod_nav");
				sortTv1.setText("单位净值");
				
				sortTv2.setTag("prod_nav_total");
				sortTv2.setText("累积净值");
				
				
				if(currentSortKey.equals("prod_year_yield_rate")) {
					currentSortKey = "prod_nav";
				} else if(currentSortKey.equals("gain")) {
					currentSortKey = "prod_nav_total";
				} 
			}
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
	}
}
