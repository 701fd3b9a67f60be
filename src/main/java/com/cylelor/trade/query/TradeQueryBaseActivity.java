/*
 * Base screen that lists month groups in an expandable list and loads each month's records on
 * demand. Subclasses supply the header view, the adapter and the result handler. onCreate builds
 * the month list, appends an end-marker entry and loads the first group. A group click calls
 * loadChild, which marks the adapter as loading and starts TradeQueryApi.query with a fresh
 * handler tagged with the group position. The handler later calls setGroupChild, which accepts
 * rows only for the most recently requested position.
 */
package com.cylelor.trade.query;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.trade.http.dataHandler.QueryBaseHandler;
import com.cylelor.trade.query.adapter.BaseTradeQueryExpandableListAdapter;
import com.cylelor.trade.query.domain.QueryMonth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TradeQueryBaseActivity extends Activity {

    /**
     * Group names in the same order as monthDateMap's keys, so a group position indexes straight
     * into this list.
     */
    private List<String> monthNameList = new ArrayList<String>();
    private LinkedHashMap<String, QueryMonth> monthDateMap;
    private ExpandableListView queryResultListView;
    private BaseTradeQueryExpandableListAdapter expandableListAdapter;
    /**
     * Position of the latest loadChild request; it stays -1 until onCreate's first load.
     */
    private int searchingPosition = -1;

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trade_query_base);
        title = (TextView) findViewById(R.id.title);

        ImageButton homeBtn = (ImageButton) findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addBillTitle();

        monthDateMap = TradeQueryUtil.getMonthsOfLastTwoYears();

        // The end marker goes last and maps to null; its name contains neither "-" nor "月", so the
        // click listener never loads it.
        monthDateMap.put("已到结尾", null);
        for (Object key : monthDateMap.keySet()) {
            monthNameList.add(key.toString());
        }

        this.expandableListAdapter = createAdapter();
        expandableListAdapter.setMonthList(monthNameList);

        this.queryResultListView = (ExpandableListView) findViewById(R.id.bill_expandableListView);
        queryResultListView.setAdapter(expandableListAdapter);
        loadChild(0);

        queryResultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                String headerItem = monthNameList.get(groupPosition);
                // Only month headers load, and only while the adapter has no children for them;
                // returning false lets the list still expand or collapse the group itself.
                if ((headerItem.contains("-") || headerItem.contains("月")) &&
                        !expandableListAdapter.isGroupHasChild(monthNameList.get(groupPosition))) {
                    loadChild(groupPosition);
                }
                return false;
            }
        });
    }

    public void addBillTitle() {
        LinearLayout billTitleLinerLayout = (LinearLayout) findViewById(R.id.bill_title);
        billTitleLinerLayout.addView(headerView());
    }

    public abstract View headerView();

    public abstract BaseTradeQueryExpandableListAdapter createAdapter();

    public abstract QueryBaseHandler createHandler();

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setGroupChild(List<Object> resultObjectItems, int position) {
        if (expandableListAdapter != null) {
            if (resultObjectItems != null) {
                // Example: groups 3 and then 5 are clicked before 3 answers. searchingPosition is
                // then 5, so group 3's late rows are dropped, but its loading mark is still
                // cleared and group 3 is still expanded.
                if (position == searchingPosition) {
                    expandableListAdapter.setGroupChild(monthNameList.get(position), resultObjectItems);
                }
            }
            expandableListAdapter.onLoading(-1);
            queryResultListView.expandGroup(position, true);
        }
    }

    public void loadChild(int pos) {
        searchingPosition = pos;
        expandableListAdapter.onLoading(pos);
        String headerItem = monthNameList.get(pos);
        QueryBaseHandler tradeQueryHandler = createHandler();
        tradeQueryHandler.position = pos;
        // pos must name a month entry, because the map value for the end marker or any other
        // null-mapped key would reach query, which reads its year.
        new TradeQueryApi().query(monthDateMap.get(headerItem), tradeQueryHandler, this);
    }
}
