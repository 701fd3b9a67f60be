/*
 * Shows a paged list of financing products on top of PagedListView. requestPage sends request
 * 720016 for the page that contains an offset. onResponse builds a fresh FinancingListAdapter from
 * each reply and attaches it on the handler's thread. onItemSelected opens the detail action for
 * the tapped row. The fields pageTransition, offset, pageSize, hasPrevious, hasNext, response and
 * handler come from the base class.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.FinancingListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class FinancingListView extends PagedListView {
	
	private FinancingListAdapter adapter;
	
	/**
	 * Keeps the page-number toast from showing for the first non-empty response.
	 */
	private boolean firstPage = true;

	public FinancingListView(Context context) {
		super(context);
	}
	
	@Override
	protected void initListView(){
		super.initListView();
		// Set after the base initialisation, to the same id that requestPage sends.
		functionId = 720016;
	}
	
	@Override
	protected void requestPage(int offset) {
		// A request goes out only while pageTransition is false. onResponse sets it to true after
		// each reply.
		if(!pageTransition){
			ArmoPacket packet = new ArmoPacket(115, 720016);
			// start is a 1-based page number. With pageSize 20, offset 40 gives "3", and offset 45
			// also gives "3" because of integer division.
			packet.setParameter("start", String.valueOf(offset/pageSize+1));
			
			// Asks for one row more than a page, for example 21 when pageSize is 20.
			packet.setParameter("limit", String.valueOf(pageSize+1));
			
			WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
		}
	}

	@Override
	protected void onResponse(final ArmoPacket response) {
		stopRefresh();
		// A new adapter is made for every reply, so the rows of the previous page are replaced
		// rather than added to.
		adapter = new FinancingListAdapter(getContext(), FinancingListItemView.class);
		// An empty reply still attaches the empty adapter and sets pageTransition. The toast here
		// is shown directly, not from the posted task.
		if(response.getRowCount()==0){
			handler.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(adapter);
				}
			});
			StringUtils2.showToast("无展示内容");
			pageTransition = true;
		}else{
			handleResponse(response);
			// Kept so that onItemSelected can move through the rows of the page currently shown.
			this.response = response;
			adapter.setDataSet(response);
			handler.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(adapter);
					// Uses the same formula as the start parameter, so offset 20 with pageSize 20
					// displays as page 2.
					int currentPage = offset/pageSize + 1;
					setPullState(currentPage, hasPrevious, hasNext);
					if(!firstPage){
						StringUtils2.showToast("第" + currentPage + "页");
					}
					firstPage = false;
					pageTransition = true;
				}
			});
		}
	}
	
	@Override
    protected void onItemSelected(int position) {
		Intent intent = new Intent();
        // setIndex moves the response cursor to the tapped row, so the getString calls below read
        // that row.
        response.setIndex(position);
        intent.putExtra("product_detail_type", "3");
        intent.putExtra("product_code", response.getString("prod_code"));
        intent.putExtra("product_name", response.getString("prod_name"));
        // This put uses the same key as the earlier one and replaces it, so the extra sent is "1".
        intent.putExtra("product_detail_type", "1");
        ActivityNavigator.navigateWithIntent(getContext(), "1-50_1", intent);
    }

}
