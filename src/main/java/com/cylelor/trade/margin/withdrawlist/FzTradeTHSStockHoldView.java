/*
 * Wraps a list of holdings, plus a button that closes the hosting Activity and switches to the
 * quote home page. Its touch interception lets the list keep vertical gestures while some of its
 * rows are out of view, and hands gestures back to ancestors otherwise. The adapter and item click
 * listener it is given go straight to the inner ListView.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;

/**
 * 资金股份信息
 *
 */
public class FzTradeTHSStockHoldView extends LinearLayout {
    float touchStartY;

    private ListView stockListView;

    private StockHoldAdapter stockAdapter;

    /**
     * Set only by the one-argument constructor. The attribute constructor leaves it null, so the
     * button falls back to getContext(), which must then be an Activity.
     */
    private Context activityContext;

    public FzTradeTHSStockHoldView(Context context) {
        super(context);
        this.activityContext = context;
        initView();
    }

    public FzTradeTHSStockHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View containerView = inflate(getContext(),
                R.layout.trade_ths_stock_hold_view2, this);
        stockListView = (ListView) containerView.findViewById(R.id.stock_hold_list);
        
        //跳转到自选股
        Button myStock = (Button) containerView.findViewById(R.id.button_my_stock);
        myStock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == activityContext) {
                    Activity act = (Activity) getContext();
                    act.finish();
                } else {
                    Activity act = (Activity) activityContext;
                    act.finish();
                }
                
                // The Activity is finished first; then PageManager switches to the page registered
                // as HomePageRegistry.quoteId, with index 0 in its bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                PageManager.getInstance().switchPage(HomePageRegistry.quoteId, bundle, false, true);
            }
        });
    }

    public ListView getListView() {
        return stockListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        
        switch(e.getAction()){
        case MotionEvent.ACTION_DOWN: 
            touchStartY = e.getRawY();
            // Example: with 30 rows and positions 0 to 9 visible, 9 != 29, so ancestors are told
            // not to intercept and the list scrolls. With 5 rows all visible, ancestors may take
            // the gesture.
            if (stockListView.getChildCount() > 0){
                int firstPosition = stockListView.getFirstVisiblePosition();
                int count = stockListView.getCount();
                        
                int lastPosition = stockListView.getLastVisiblePosition();
                if (firstPosition != 0 || lastPosition != count-1){
                    requestDisallowInterceptTouchEvent(true);  
                }
            }
            break;
            
        
        default:
            // Any action other than down clears the request, and ViewGroup forwards that up the
            // parent chain.
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * 为列表视图设置适配器
     */
    public void setAdapter(StockHoldAdapter adapter) {
        this.stockAdapter = adapter;
        // A null adapter is stored, but the list keeps whatever adapter it already had.
        if (this.stockAdapter != null) {
            stockListView.setAdapter(this.stockAdapter);
        }
    }

    /**
     * 为列表视图设置事件监听器
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        stockListView.setOnItemClickListener(listener);
    }

}
