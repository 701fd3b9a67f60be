/*
 * Fetches product rows with request 720001, filtered and sorted by the values query stores. When
 * pagingEnabled is false the rows show as a pull-paged list; when it is true they show as a fixed
 * block whose height is reset to fit. query stores the filter, sets pageTransition and rewinds
 * offset before calling requestPage. onResponse reads the total count, keeps the packet in
 * response and posts the adapter swap to the handler. Tapping a row opens the detail screen with
 * detail type "3".
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.FundListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class FundListView extends PagedListView {
    
    private String prodType;
    /**
     * orderColumn and orderDirection are sent only when non-empty; a null or empty value adds no
     * order field to the request.
     */
    String orderColumn;
    String orderDirection;
    FundListAdapter adapter;

    public FundListView(Context context) {
        super(context);
    }

    public FundListView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    
    /**
     * pagingEnabled true selects the fixed-height mode, which InvestListView also turns on through
     * setNeedResetHeight.
     */
    public FundListView(Context context, boolean pagingEnabled) {
        super(context);
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    protected void initListView() {
        super.initListView();
        this.functionId = 720001;
    }

    @Override
    protected void requestPage(int offset) {

        // No request is sent while pageTransition is true. A shown self-sizing list or an empty
        // result sets it to true, and query resets it from its argument.
        if (pageTransition) {
            return;
        }
        
        ArmoPacket packet = new ArmoPacket(115, 720001);
        packet.addField("start", String.valueOf((offset / pageSize) + 1));
        // The limit is exactly pageSize; with setPageSize(3), the first call sends start "1" and
        // limit "3".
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
        
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    @Override
    protected void onResponse(final ArmoPacket base) {
        stopRefresh();
        adapter = new FundListAdapter(getContext(), FundListItemView.class);
        // The empty toast applies only in paged mode; in fixed-height mode an empty result still
        // goes on to parsing and resetHeight.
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

        
        totalCount = Integer.valueOf(base.getString("l_total_count"));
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
                // Fixed-height lists lock after their first load, while paged lists clear the flag
                // here so the next pull can request again.
                pageTransition = pagingEnabled;
            }

        });
    }
    
    /**
     * Sets the filter and sort order and requests the first page.
     */
    public void query(String prod_type,boolean transition, String order_column, String order_direction) {
        this.orderColumn = order_column;
        this.orderDirection = order_direction;
        this.prodType = prod_type;
        // transition true makes this call send nothing, since requestPage returns at once; false
        // lets it request page 1.
        this.pageTransition = transition;
        this.offset = 0;
        requestPage(offset);
    }

    @Override
    protected void onItemSelected(int position) {
        Intent intent = new Intent();
        // Moves the cursor of the last shown packet to the tapped row before reading its fields,
        // so position must index that packet's rows.
        response.setIndex(position);
        intent.putExtra("product_detail_type", "3");
        intent.putExtra("product_code", response.getString("prod_code"));
        intent.putExtra("product_name", response.getString("prod_abbrname"));
        intent.putExtra("product_id", response.getString("prod_id"));

        ActivityNavigator.navigateWithIntent(this.getContext(), "1-50_1", intent);
    }

    public void setNeedResetHeight(boolean needResetHeight) {
        this.pagingEnabled = needResetHeight;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }
    
}
