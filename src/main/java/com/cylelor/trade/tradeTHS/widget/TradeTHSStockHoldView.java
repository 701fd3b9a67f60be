/*
 * Scrollable holdings list with an empty view and a button that opens the home tab. Its touch
 * handling lets the list keep a gesture only when its rows do not all fit, and leaves the parent
 * to handle it otherwise. Callers supply the adapter and the item click listener.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 交易买卖持仓列表，可上下滚动
 */
public class TradeTHSStockHoldView extends LinearLayout {

    private ListView listView;
    private TradeTHSStockHoldViewAdapter adapter;

    public TradeTHSStockHoldView(Context context) {
        super(context);
        initView();
    }

    public TradeTHSStockHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.trade_ths_stock_hold_view, this);
        listView = (ListView) view.findViewById(R.id.stock_hold_list);
        // The list shows this empty view whenever the adapter has no items.
        listView.setEmptyView(view.findViewById(R.id.stock_hold_empty));
        Button button = (Button) view.findViewById(R.id.button_my_stock);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityNavigator.openHomeTab(getContext());
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    float lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                // With no rows laid out, nothing is requested. With 10 items and rows 0 to 9
                // visible, every item fits and the check below leaves the parent alone. With rows
                // 0 to 5 visible, the list asks ancestors not to intercept.
                if (listView.getChildCount() > 0) {
                    int scrollY = listView.getFirstVisiblePosition();
                    int totalItemCount = listView.getLastVisiblePosition();
                    // All items already visible: leave parent scrolling alone
                    if (scrollY == 0 && totalItemCount == listView.getCount() - 1) {
                        break;
                    }
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Always false, so events keep reaching the list.
        return false;
    }

    public void setAdapter(TradeTHSStockHoldViewAdapter adapter) {
        this.adapter = adapter;
        // A null adapter is stored, but the list keeps its current one.
        if (null != this.adapter) {
            listView.setAdapter(this.adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }


}
