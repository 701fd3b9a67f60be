/*
 * Shows a paged list of products from request 720018 and opens a product detail screen when a row
 * is tapped. requestPage turns the inherited offset into a one-based page number and sends the
 * request through the inherited handler. onResponse builds a fresh adapter, and its posted
 * Runnable installs that adapter, updates the pull state and sets pageTransition. While
 * pageTransition is true, further requests are blocked. onItemSelected reads the chosen row from
 * the packet kept in response.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.adapter.CalendarListAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class CalendarListView extends PagedListView {
    
    /**
     * Cleared after the first filled page is shown, so the page-number toast appears only from the
     * second load on.
     */
    private boolean firstLoad = true;
    CalendarListAdapter adapter;

    public CalendarListView(Context context) {
        super(context);
        initListView();
    }
    
    @Override
    protected void initListView() {
        super.initListView();
        this.functionId = 720018;
    }
    

    @Override
    protected void requestPage(int offset) {

        if (pageTransition) {
            return;
        }
        
        ArmoPacket packet = new ArmoPacket(115, 720018);
        // Page number from the row offset: with pageSize 10, offset 20 gives start "3".
        packet.addField("start", String.valueOf((offset / pageSize) + 1));
        packet.addField("limit", String.valueOf(pageSize + 1));
                
        WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
    }

    @Override
    protected void onResponse(ArmoPacket base) {
        
        stopRefresh();
        adapter = new CalendarListAdapter(getContext(), CalendarListItemView.class);
        // An empty result shows an empty adapter and the "nothing to show" toast, and leaves
        // response as it was.
        if (base.getRowCount() == 0) {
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
        
        handleResponse(base);
        response = base;
        adapter.setDataSet(base);
        
        handler.post(new Runnable() {
            public void run() {
                setAdapter(adapter);
                int pageNumber = (offset / pageSize) + 1;
                setPullState(pageNumber, hasPrevious, hasNext);
                if (!firstLoad) {
                    StringUtils2.showToast("第" + pageNumber + "页");
                }
                firstLoad = false;
                pageTransition = true;
            }
            
        });
    }

    @Override
    protected void onItemSelected(int position) {
        
        response.setIndex(position);
        String type = response.getString("prod_kind");
        String index = "3";
        Intent intent = new Intent();
        // prod_kind maps to the detail type: "1" gives "3", "2" gives "2", "0" gives "1", and any
        // other value keeps the default "3"; only kinds "1" and "2" also pass the product name.
        if (type.equals("1")) {
            index = "3";
            intent.putExtra("product_name", response.getString("prod_abbrname"));
        } else if(type.equals("2")) {
            index = "2";
            intent.putExtra("product_name", response.getString("prod_abbrname"));
        } else if(type.equals("0")) {
            index = "1";
        }
        intent.putExtra("product_detail_type", index);
        intent.putExtra("product_code", response.getString("prod_code"));
        ActivityNavigator.navigateWithIntent(this.getContext(), "1-50_1", intent);
    }

}
