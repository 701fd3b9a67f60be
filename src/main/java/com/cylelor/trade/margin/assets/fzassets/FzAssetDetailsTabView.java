/*
 * Tab strip with two text tabs that switch between a stock-holdings view and an expandable cash
 * list, both inflated inside this layout. A click marks the chosen tab selected and white, greys
 * the other, swaps which list is visible and reports tab 0 or 1 to the registered
 * OnSelectTabListener. Tapping a holdings row toggles its selection in the adapter.
 */
package com.cylelor.trade.margin.assets.fzassets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.margin.withdrawlist.StockHoldAdapter;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutListView;
import com.cylelor.utilities.base.Analytics;

public class FzAssetDetailsTabView extends LinearLayout implements View.OnClickListener {

    public interface OnSelectTabListener {
        void onTabSelected(int tab);
    }


    private TextView stockValueTab;
    private TextView cashAssetTab;
    private LinearLayout titleTab;

    private ListView stockHoldList;
    private ExpandableLayoutListView expandableList;

    private FzTradeTHSStockHoldView stockHoldView;
    private Context context;

    private OnSelectTabListener listener;

    public FzAssetDetailsTabView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FzAssetDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public FzAssetDetailsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.asset_details_tab, this);
        stockValueTab = (TextView) findViewById(R.id.zqsz);
        cashAssetTab = (TextView) findViewById(R.id.xjzc);
        titleTab = (LinearLayout) findViewById(R.id.title_tab);

        stockValueTab.setOnClickListener(this);
        cashAssetTab.setOnClickListener(this);

        // Starts on the holdings tab, matching the page's default visibility.
        stockValueTab.setSelected(true);
        cashAssetTab.setSelected(false);

        stockHoldView = (FzTradeTHSStockHoldView) findViewById(R.id.stock_hold);
        stockHoldList = (ListView) stockHoldView.findViewById(R.id.stock_hold_list);
        expandableList = (ExpandableLayoutListView) findViewById(R.id.listview);
        stockHoldView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only reacts when the list is backed by a StockHoldAdapter.
                if (parent.getAdapter() instanceof StockHoldAdapter) {
                    ((StockHoldAdapter) parent.getAdapter()).toggleSelected(position);
                    // When the tapped row is the last visible one, setSelection moves it to the
                    // top of the list so its selected state stays in view.
                    if (parent.getLastVisiblePosition() == position) {
                        stockHoldList.setSelection(position);
                    }
                    // The analytics event is only sent while the cash list is hidden, i.e. while
                    // holdings are showing.
                    if (expandableList.getVisibility() == View.GONE) {
                        Analytics.onEvent("500180");
                    }
                }
            }
        });
    }

    /**
     * Hides the tab strip and the cash list but leaves the holdings view as it is.
     */
    public void hideTitleAndList() {
        titleTab.setVisibility(View.GONE);
        expandableList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Both ids are checked independently; a view with any other id changes nothing and
        // notifies nobody.
        if (id == R.id.zqsz) {
            stockValueTab.setSelected(true);
            stockValueTab.setTextColor(getResources().getColor(R.color.white));
            cashAssetTab.setSelected(false);
            cashAssetTab.setTextColor(Color.argb(0xff, 0x7a, 0x84, 0x8a));
            stockHoldView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            if (listener != null) {
                listener.onTabSelected(0);
            }
        }
        if (id == R.id.xjzc) {
            cashAssetTab.setSelected(true);
            cashAssetTab.setTextColor(getResources().getColor(R.color.white));
            stockValueTab.setSelected(false);
            stockValueTab.setTextColor(Color.argb(0xff, 0x7a, 0x84, 0x8a));
            stockHoldView.setVisibility(View.GONE);
            expandableList.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onTabSelected(1);
            }
        }
    }

    public void setOnSelectTabListener(OnSelectTabListener listener) {
        this.listener = listener;
    }
}
