/*
 * Shows account statements as an expandable list covering two years of months, with year rows
 * between them and an end row last. The labels come from TradeQueryUtil in order, and
 * monthNameList mirrors that map's keys, so one group position indexes both. Opening a month with
 * no rows yet calls loadChild, which marks the group as loading and sends a statement query. The
 * handler's callback passes the reversed rows, or null on error, to setGroupChild. That method
 * stores the rows only if the month is still the latest request, then clears the spinner and
 * expands the group.
 */
package com.cylelor.trade.query;

import com.cylelor.app.xf.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.trade.query.adapter.BaseTradeQueryExpandableListAdapter;
import com.cylelor.trade.query.adapter.TradeQueryStatementListViewAdapter;
import com.cylelor.trade.query.domain.QueryMonth;
import com.cylelor.trade.query.domain.StatementItem;
import com.cylelor.trade.query.handler.TradeQueryHandler;
import com.cylelor.trade.query.handler.TradeQueryStatementHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeQueryStatementActivity extends Activity  {
    
    private ExpandableListView queryResultListView;
    private BaseTradeQueryExpandableListAdapter expandableListAdapter;
    private TextView title;
    private List<String> monthNameList = new ArrayList<String>();
    /**
     * Maps each group label to its query month; year separator and end labels map to null.
     */
    private LinkedHashMap<String, QueryMonth> monthDateMap;
    /**
     * Group position of the most recent request, or -1 before any load; replies for older requests
     * are dropped by comparing against it.
     */
    private int searchingPosition = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_query_list);
        title = (TextView) findViewById(R.id.Title);
        ImageButton homeBtn = (ImageButton) findViewById(R.id.back_btn);
        homeBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TradeQueryStatementActivity.this.finish();
            }
        });
        addBillTitle();
        title.setText("对账单");
        monthDateMap =  TradeQueryUtil.getMonthsOfLastTwoYears();
        // Added last because LinkedHashMap keeps insertion order, so the end row is always the
        // final group.
        monthDateMap.put("已到结尾", null);
        for (Object s: monthDateMap.keySet()) {
            monthNameList.add(s.toString());
        }
        expandableListAdapter = createAdapter();
        expandableListAdapter.setMonthList(monthNameList);
        queryResultListView = (ExpandableListView) this.findViewById(R.id.content_list);
        queryResultListView.setAdapter(expandableListAdapter);
        // Loads group 0, the current month, right away so the list opens with data.
        loadChild(0);

        queryResultListView.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                String headerItem = monthNameList.get(groupPosition);
                // Only month groups are loaded on demand; year and end rows are not
                if (headerItem.contains("-") || headerItem.contains("月")) {
                    if (!expandableListAdapter
                            .isGroupHasChild(monthNameList.get(groupPosition))) {
                        loadChild(groupPosition);
                    }
                }
                // Returning false lets the list perform its own expand or collapse.
                return false;
            }
        });
    }
    
    public void addBillTitle() {
        LinearLayout billTitleLinerLayout = (LinearLayout) findViewById(R.id.listHead);
        billTitleLinerLayout.addView(headerView());
    }
    
    public void setGroupChild(List<Object> resultObjectItems, int position){
        if (expandableListAdapter != null) {
            // A reply for a group other than searchingPosition is discarded, but the spinner is
            // still cleared and that group expanded.
            if (resultObjectItems != null && position == searchingPosition) {
                expandableListAdapter.setGroupChild(monthNameList.get(position), resultObjectItems);
            }
            expandableListAdapter.onLoading(-1);
            queryResultListView.expandGroup(position, true);
        }
    }  
    
    public void loadChild(int position) {
        searchingPosition = position;
        expandableListAdapter.onLoading(position);
        String headerItem = monthNameList.get(position);
        TradeQueryHandler tradeQueryHandler = createHandler();
        tradeQueryHandler.position = position;
        TradeQueryApi queryApi = new TradeQueryApi();
        // Year and end labels map to null here. The click listener only calls loadChild for month
        // labels, and onCreate only for group 0.
        queryApi.queryStatement(monthDateMap.get(headerItem), (TradeQueryStatementHandler)tradeQueryHandler);
    }
    
    public View headerView() {
        return LayoutInflater.from(this).inflate(R.layout.trade_query_statement_head, null);
    }
    
    public BaseTradeQueryExpandableListAdapter createAdapter() {
        return new TradeQueryStatementListViewAdapter(this);
    }
    
    public TradeQueryHandler createHandler() {
        TradeQueryStatementHandler statementHandler = new TradeQueryStatementHandler() {

            @Override
            public void handleStatements(List<StatementItem> statements) {
                List<Object> listItem = new ArrayList<Object>();
                // Reversed like the history list: the last statement returned is shown first.
                for(int index = statements.size() - 1; index >= 0; index --){
                    listItem.add(statements.get(index));
                }
                setGroupChild(listItem, position);
            }

            @Override
            public void onError() {
                Toast.makeText(TradeQueryStatementActivity.this, "数据刷新失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                setGroupChild(null, position);
            }
            
        };    
        return statementHandler;
    }
}
