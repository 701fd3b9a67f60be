/*
 * Shows a list of bank finance ("4"), service ("5") or, for any other product_more_list_type
 * value, insurance products. Setup wires the three headers to one click listener and registers
 * each header's sort key and arrow in sortHolders. It then adds the matching list view to
 * more_list_layout and runs an initial query. Header clicks change sortOrder via updateSortArrow
 * and re-query the active list. As an InputProvider, it supplies no titles and no filter, an empty
 * index list and a fresh full-size LinearLayout.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.application.hsactivity.productstore.view.BankFinanListView;
import com.wellebex.winner.application.hsactivity.productstore.view.InsuranceListView;
import com.wellebex.winner.application.hsactivity.productstore.view.ServiceListView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiFinanMoreListViewActivity extends WinnerBaseActivity implements InputProvider {
	String listType = "";
	String currentSortKey;
	String sortOrder;
	String otherLabel = "其他";
	TextView sortTv1;
	TextView sortTv2;
	TextView sortTv3;
	ImageView imgButton1;
	ImageView imgButton2;
	ImageView imgButton3;
	/**
	 * Maps sort key tags to a header label and arrow; the service branch registers none.
	 */
	HashMap<String, SortHolder> sortHolders = new HashMap<String, SortHolder>();
	ServiceListView serviceListView;
	InsuranceListView insuranceListView;
	BankFinanListView bankFinanListView;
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

		if(listType.equals("4")){
			sortTv1.setText("预期收益");
			sortTv1.setTag("prod_year_yield_rate");
			sortHolders.put("prod_year_yield_rate", new SortHolder(sortTv1, imgButton1));
			sortTv2.setText("起购金额");
			sortTv2.setTag("prod_start_balance");
			sortHolders.put("prod_start_balance", new SortHolder(sortTv2, imgButton2));
			sortTv3.setText("风险等级");
			sortTv3.setTag("prod_risk_level");
			sortHolders.put("prod_risk_level", new SortHolder(sortTv3, imgButton3));
			currentSortKey = "prod_year_yield_rate";
			sortOrder = "asc";
			bankFinanListView = new BankFinanListView(this);
			bankFinanListView.setLayoutParams(params);
			moreLayout.addView(bankFinanListView);
			bankFinanListView.search(null, false, currentSortKey, sortOrder);
		}else if(listType.equals("5")){
			// Service lists register no sort keys and hide fund_title; currentSortKey and
			// sortOrder are still null at this first query.
			findViewById(R.id.fund_title).setVisibility(View.GONE);
			serviceListView = new ServiceListView(this);
			serviceListView.setLayoutParams(params);
			moreLayout.addView(serviceListView);
			serviceListView.query(null, false, currentSortKey, sortOrder);
		}else{
			// Insurance lists start ascending by prod_status, but that header and its arrow are
			// invisible. Invisible views receive no clicks, so the key cannot be chosen again once
			// another header is picked.
			sortTv1.setVisibility(View.INVISIBLE);
			sortTv1.setText("产品状态");
			sortTv1.setTag("prod_status");
			imgButton1.setVisibility(View.INVISIBLE);
			sortHolders.put("prod_status", new SortHolder(sortTv1, imgButton1));
			sortTv2.setText("产品期限");
			sortTv2.setTag("prod_term");
			sortHolders.put("prod_term", new SortHolder(sortTv2, imgButton2));
			sortTv3.setText("产品价格");
			sortTv3.setTag("prod_parvalue");
			sortHolders.put("prod_parvalue", new SortHolder(sortTv3, imgButton3));
			currentSortKey = "prod_status";
			sortOrder = "asc";
			insuranceListView = new InsuranceListView(this);
			insuranceListView.setLayoutParams(params);
			moreLayout.addView(insuranceListView);
			insuranceListView.query(null, false, currentSortKey, sortOrder);
		}
	}

	@Override
	public ViewFilter getTextWatcher() {

		return null;
	}

	View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String sortKey = (String)view.getTag();
			// A header without a tag skips the arrow update, but the active list is still
			// re-queried with the unchanged key and order. Otherwise, clicking the same key flips
			// the order and a new key starts ascending.
			if (sortKey != null){
				if(sortKey.equals(currentSortKey)){
					updateSortArrow(sortOrder, currentSortKey, "");
				}else{
					updateSortArrow("desc", sortKey, currentSortKey);
					currentSortKey = sortKey;
				}
			}
			if (listType.equals("4"))
				bankFinanListView.search(null, false, currentSortKey, sortOrder);
			else if(listType.equals("5"))
				serviceListView.query(null, false, currentSortKey, sortOrder);
			else
				insuranceListView.query(null, false, currentSortKey, sortOrder);
		}
	};

	/**
	 * For example, "asc" on prod_term sets sortOrder to "desc" and shows icon_drop, while "desc"
	 * sets "asc" and icon_up. A non-empty previousKey must already have a holder in sortHolders.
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
		// Every list type gets a new full-size LinearLayout here.
		LinearLayout tempView = new LinearLayout(this);
		tempView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return tempView;
	}

	@Override
	public String[] getTitles() {

		return null;
	}

	@Override
	public CharSequence getTitleText() {
		// Any type other than "4" or "5" gets the insurance title, matching the insurance branch
		// in setup.
		if (listType.equals("4"))
			return "银行理财";
		else if(listType.equals("5"))
			return "服务产品";
		else return "保险产品";
	}

	@Override
	public ArrayList<Integer> getIndexes() {
		return new ArrayList<Integer>();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
