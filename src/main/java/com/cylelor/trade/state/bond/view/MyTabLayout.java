/*
 * Two-tab header inflated into this LinearLayout. A click on either tab row highlights that tab's
 * text and indicator, dims the other tab, and reports the tab as 1 or 2 to an optional listener.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class MyTabLayout extends LinearLayout implements View.OnClickListener{
    private OnTabChangeListener tabChangeListener;
    private TextView tvShenzhen;
    private TextView tvHushi;
    private View indicatorShenzhen;
    private View indicatorHushi;
    private Context context;

    public MyTabLayout(Context context) {
        super(context);
        // Each constructor keeps the context for the color lookups in onClick and inflates the tab
        // layout with this view as the parent.
        this.context = context;
        initViews(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot true adds the inflated rows as children of this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.textview_tab_gznhg_home, this, true);

        LinearLayout llShenzhen = (LinearLayout) findViewById(R.id.ll_tab_shenzhen);
        LinearLayout llHushi = (LinearLayout) findViewById(R.id.ll_tab_hushi);
        tvShenzhen = (TextView) findViewById(R.id.tv1);
        tvHushi = (TextView) findViewById(R.id.tv2);
        indicatorShenzhen = findViewById(R.id.view1);
        indicatorHushi = findViewById(R.id.view2);

        llShenzhen.setOnClickListener(this);
        llHushi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_shenzhen:
                tvShenzhen.setTextColor(context.getResources().getColor(R.color.gznhg_tab_bg_select));
                tvHushi.setTextColor(context.getResources().getColor(R.color.gznhg_tab_bg_nomal));
                indicatorShenzhen.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's space in the layout.
                indicatorHushi.setVisibility(View.INVISIBLE);
                // Clicking the tab that is already selected still notifies the listener; with no
                // listener set, only the visuals change.
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(1);
                }
                break;
            case R.id.ll_tab_hushi:
                tvHushi.setTextColor(context.getResources().getColor(R.color.gznhg_tab_bg_select));
                tvShenzhen.setTextColor(context.getResources().getColor(R.color.gznhg_tab_bg_nomal));
                indicatorHushi.setVisibility(View.VISIBLE);
                indicatorShenzhen.setVisibility(View.INVISIBLE);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(2);
                }
                break;
            default:
                break;
        }
    }

    public void setOnTabChangeLister(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public interface OnTabChangeListener {
        /**
         * Positions are 1 for the ll_tab_shenzhen row and 2 for the ll_tab_hushi row, not
         * zero-based.
         */
        void onTabSelected(int position);
    }
}
