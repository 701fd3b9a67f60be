/*
 * Lists products of kind '4' through request 729001, with the same query, paging and fixed-height
 * modes as FundListView. Rows are drawn by FinanceListAdapter with FinanceListItemView.
 * requestPage adds the stored filter and sort fields. onResponse parses the total count, keeps the
 * packet in response and posts the adapter swap. onItemSelected opens the detail screen for the
 * tapped row.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.FinanceListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class InsuranceListView extends PagedListView {
    
    String prodType;
    String orderColumn;
    String orderDirection;
    private FinanceListAdapter adapter;

    public InsuranceListView(Context context) {
        super(context);
    }

    public InsuranceListView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    
    /**
     * pagingEnabled true means fixed height: the view resizes through resetHeight instead of
     * showing page state and page toasts.
     */
    public InsuranceListView(Context context, boolean pagingEnabled) {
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

        // Once pageTransition is true, no request goes out; in this class only query can set it
        // back to false.
        if (pageTransition) {
            return;
        }
        
        ArmoPacket packet = new ArmoPacket(115, 729001);
        // start is a one-based page number: pageSize 3 and offset 6 give start "3" and limit "3".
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
        // The single quotes are part of the value sent; ServiceListView uses the same request id
        // with "'s'" instead.
        packet.addField("prod_kind", "'4'");
       
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    @Override
    protected void onResponse(final ArmoPacket base) {
        stopRefresh();
        adapter = new FinanceListAdapter(getContext(), FinanceListItemView.class);
        // In paged mode an empty result shows an empty adapter and the "nothing to show" toast,
        // and blocks further requests.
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
        // A missing or non-numeric l_total_count falls back to 0 instead of aborting the response.
        try {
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
                // Only fixed-height lists lock after loading; in paged mode the flag is left as it
                // was.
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
        // Moves the packet cursor to the tapped row, so each getString call below reads that row.
        response.setIndex(position);
        String profitMode = response.getString("prod_profit_mode");
        if(!TextUtils.isEmpty(profitMode)) {
            if (profitMode.equals("0") || profitMode.equals("1")) {
                intent.putExtra("product_detail_type", "2");
            } else {
                intent.putExtra("product_detail_type", "2");
            }
        } else {
            intent.putExtra("product_detail_type", "2");
        }
        intent.putExtra("product_code", response.getString("prod_code"));
        intent.putExtra("product_name", response.getString("prod_abbrname"));
        ActivityNavigator.navigateWithIntent(this.getContext(), "1-50_1", intent);
    }


    /**
     * Same flag as the pagingEnabled constructor argument; onResponse reads it, so a change takes
     * effect from the next response.
     */
    public void setNeedResetHeight(boolean needResetHeight) {
        this.pagingEnabled = needResetHeight;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }
}
