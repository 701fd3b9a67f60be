/*
 * Pages through the bank finance list sorted and filtered as search asks. requestPage builds a
 * function 729001 packet and sends it with the view's handler. onResponse builds a fresh
 * ExpectedYieldListAdapter, records the total count and posts the adapter swap through that
 * handler. pageTransition gates requests: while it is true, requestPage does nothing. onResponse
 * sets it after an empty page with paging off, or after any shown page with paging on, and it
 * stays set until search assigns it again.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.ExpectedYieldListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

/**
 * Description: 银行理财 预期年收益列表
 */

public class BankFinanListView extends PagedListView {
	String productType;
	String orderColumn;
	String orderDirection;
	private ExpectedYieldListAdapter adapter;

	public BankFinanListView(Context context) {
		super(context);
	}

	public BankFinanListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankFinanListView(Context context, boolean pagingEnabled) {
		super(context);
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	protected void initListView() {
		super.initListView();
		functionId = 729001;
	}

	@Override
	protected void requestPage(int offset) {

		if (pageTransition) {
			return;
		}

		ArmoPacket dataSet = new ArmoPacket(115, 729001);

		// Offsets become 1-based page numbers. For example, offset 20 with pageSize 10 gives page
		// 3. A pageSize of 0 would make this division throw ArithmeticException.
		String pageNo = String.valueOf(offset / pageSize + 1);
		dataSet.setParam("start", pageNo);
		dataSet.setParam("limit", String.valueOf(pageSize));

		if (!StringUtils2.isEmpty(productType)) {
			dataSet.setParam("prod_type", productType);
		}

		if (!StringUtils2.isEmpty(orderColumn)){
			dataSet.setParam("order_column", orderColumn);
		}

		if (!StringUtils2.isEmpty(orderDirection)){
			dataSet.setParam("order_direction", orderDirection);
		}
		// Every request carries this fixed prod_kind value, quotes included, whatever filters
		// search set.
		dataSet.setParam("prod_kind", "'6'");
		WinnerApplication.getInstance().getTradeMacs().sendRequest(dataSet, handler);
	}

	@Override
	protected void onResponse(ArmoPacket response) {
		stopRefresh();

		adapter = new ExpectedYieldListAdapter(getContext(),FinanceListItemView.class);

		// An empty response is treated as nothing to show only when paging is off. With paging on,
		// it goes through the normal branch.
		if (response.getCount() == 0 && !pagingEnabled) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(adapter);
				}
			});
			StringUtils2.showToast("无展示内容");
			pageTransition = true;
		} else {
			String l_total_count = response.getString("l_total_count");
			try {
				// A missing or non-numeric l_total_count makes Integer.valueOf throw
				// NumberFormatException, so the total falls back to 0.
				totalCount = Integer.valueOf(l_total_count);
			}catch (NumberFormatException e){
				totalCount = 0;
			}
			handleResponse(response);
			// Kept for onItemSelected, which reads the tapped row from this packet. It is only
			// assigned on this branch.
			this.response = response;
			adapter.setDataSet(response);
			handler.post(new Runnable() {
				@Override
				public void run() {
					lv.setFocusable(false);
					setAdapter(adapter);
					if (pagingEnabled) {
						resetHeight();
					} else {
						int pageNo = offset / pageSize + 1;
						setPullState(pageNo, hasPrevious, hasNext);
						StringUtils2.showToast("第" + pageNo + "页");
					}
					lv.setFocusable(true);
					if (pagingEnabled) {
						pageTransition = true;
					}
				}
			});
		}
	}

	public void search(String productType, boolean after, String orderByField,
					   String orderByDirection) {

		this.orderColumn = orderByField;
		this.orderDirection = orderByDirection;
		this.productType = productType;
		this.pageTransition = after;
		this.offset = 0;
		requestPage(0);
	}

	@Override
	protected void onItemSelected(int index) {
		Intent extras = new Intent();
		// index is used directly as the packet row, so it must lie within the stored response.
		response.setPosition(index);

		extras.putExtra("product_detail_type", "4");
		extras.putExtra("product_code", response.getString("prod_code"));
		extras.putExtra("product_name", response.getString("prod_abbrname"));
		ActivityNavigator.navigateWithIntent(getContext(), "1-50_1", extras);

	}

	public void setNeedResetHeight(boolean resetHeight) {
		pagingEnabled = resetHeight;
	}


	public void setPageSize(int pageSize){
		this.pageSize = pageSize;

	}
}
