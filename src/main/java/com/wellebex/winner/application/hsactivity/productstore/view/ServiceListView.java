/*
 * Lists service products through request 729001 with prod_kind "'s'", in either pull-paged or
 * fixed-height mode. Tapping a row opens the detail screen with detail type "5". query stores the
 * filter and sort values, sets pageTransition and rewinds offset before calling requestPage.
 * onResponse parses the total count, keeps the packet in response and posts the ServiceListAdapter
 * swap to the handler, which also decides whether the flag locks further requests.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.ServiceListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class ServiceListView extends PagedListView {
    
    /**
     * prodType, orderColumn and orderDirection are set only by query and sent only when non-empty.
     */
    String prodType;
    String orderColumn;
    String orderDirection;
    private ServiceListAdapter adapter;

    public ServiceListView(Context context) {
        super(context);
    }

    public ServiceListView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    
    public ServiceListView(Context context, boolean pagingEnabled) {
        super(context);
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    protected void initListView() {
        super.initListView();
        this.functionId = 729001;
    }

    @Override
    protected void requestPage(int offset) {

        // Returns without sending while pageTransition is true; in this class only query can set
        // it back to false.
        if (pageTransition) {
            return;
        }
        
        ArmoPacket packet = new ArmoPacket(115, 729001);
        // One-based page from the offset: pageSize 10 and offset 0 give start "1" and limit "10".
        packet.addField("start", String.valueOf((offset / pageSize) + 1));
        packet.addField("limit", String.valueOf(pageSize));
        if (!StringUtils2.isEmpty(prodType)) {
            packet.addField("prod_type", prodType);
        }
        if (!StringUtils2.isEmpty(orderColumn)) {
            packet.addField("order_column", orderColumn);
        }
        if (!StringUtils2.isEmpty(orderDirection)) {
            packet.addField("order_direction", orderDirection);
        }
        // This prod_kind value, quotes included, is the only field that differs from
        // InsuranceListView's request with the same id.
        packet.addField("prod_kind", "'s'");
       
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    @Override
    protected void onResponse(final ArmoPacket base) {
        stopRefresh();
        adapter = new ServiceListAdapter(getContext(), ServiceListItemView.class);
        // Empty results end here only in paged mode; a fixed-height list goes on and shows an
        // empty adapter after resizing.
        if (base.getRowCount() == 0 && !pagingEnabled) {
        	
            handler.post(new Runnable() {

                @Override
                public void run() {
                    setAdapter(adapter);
                }

            });
            StringUtils2.showToast("无展示内容");
            pageTransition = true;
            return;
        }

        String totalCount = base.getString("l_total_count");
        try {
        	// Falls back to 0 when l_total_count is missing or not a number.
        	this.totalCount = Integer.valueOf(totalCount);
        } catch (NumberFormatException e) {
        	this.totalCount = 0;
        }
        
        handleResponse(base);
        response = base;
        adapter.setDataSet(base);
        
        handler.post(new Runnable() {
            public void run() {
                lv.setFocusable(false);
                setAdapter(adapter);
                if (pagingEnabled) {
                    resetHeight();
                } else {
                    int pageNumber = (offset / pageSize) + 1;
                    setPullState(pageNumber, hasPrevious, hasNext);
                    StringUtils2.showToast("第" + pageNumber + "页");
                }
                lv.setFocusable(true);
                // Fixed-height lists lock after their first load; paged lists leave the flag
                // unchanged.
                if (pagingEnabled) {
                    pageTransition = true;
                }
            }

        });
    }
    
    /**
     * Sets the filter and sort order and requests the first page.
     */
    public void query(String prod_type, boolean transition, String order_column, String order_direction) {
        this.orderColumn = order_column;
        this.orderDirection = order_direction;
        this.prodType = prod_type;
        pageTransition = transition;
        offset = 0;
        requestPage(offset);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent();
        response.setIndex(position);
        // Detail type "5" plus the tapped row's code and name open "1-50_1", the same screen id
        // the other list views use.
        intent.putExtra("product_detail_type", "5");
        intent.putExtra("product_code", response.getString("prod_code"));
        intent.putExtra("product_name", response.getString("prod_abbrname"));
        ActivityNavigator.navigateWithIntent(this.getContext(), "1-50_1", intent);
    }

    public void setNeedResetHeight(boolean needResetHeight) {
        this.pagingEnabled = needResetHeight;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }
}
