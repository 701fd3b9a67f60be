/*
 * Adapts a QueryResponse result set to a column list, binding each row view straight from the
 * response's cursor rather than from item objects. Two modes, read from ObjectCache, change which
 * rows appear. With "debit" at 1, only the rows named in a selection list are shown. With
 * "transfer" at 1, the count is two less than the row count. Otherwise every row is shown. The
 * offset set by the caller shifts every row index used in getView.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.trade.margin.assets.ColumnAdapterBase;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;

import java.util.List;

public class RepaymentContractAdapter extends ColumnAdapterBase {

    private QueryResponse queryResult;
    private String[] titles;
    private int offset;

    private List<Integer> selectedIndexes;
    private int debitMode = 0;
    private int transferMode = 0;

    public RepaymentContractAdapter(Context context, String[] columnsTitles) {
        super(context, columnsTitles.length - 1);
        titles = columnsTitles;

        // Both modes are read once here, so a later change to these cache entries doesn't reach an
        // existing adapter; an absent entry leaves the mode at 0.
        if(ObjectCache.getInstance().get("debit") != null) {
            debitMode = (Integer) ObjectCache.getInstance().get("debit");
        }
        if(ObjectCache.getInstance().get("transfer") != null) {
            transferMode = (Integer) ObjectCache.getInstance().get("transfer");
        }
    }

    public void setQueryResult(QueryResponse queryResult) {
        this.queryResult = queryResult;
    }

    public void setQueryResultWithSelection(QueryResponse queryResult, List<Integer> indexes){
        this.queryResult = queryResult;
        selectedIndexes = indexes;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int getCount() {
        int count = 0;
        // The debit check comes first, so when both modes are 1 the selection list decides the
        // count.
        if(debitMode == 1) {
            if (selectedIndexes != null)
                count = selectedIndexes.size();
        } else if (transferMode == 1) {
            if (queryResult != null)
                count = queryResult.getRowCount() - 2;
        } else {
            if (queryResult != null)
                count = queryResult.getRowCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryRowView row = null;
        if (convertView == null) {
            row = new QueryRowView(context, this.fixedColumnParams, this.titles.length - 2, this.columnParams);
        } else {
            row = (QueryRowView) convertView;
        }

        // setIndex must run before bindData, since bindData reads whatever row the shared cursor
        // points at. In debit mode, with selection [4, 1] and offset 1, position 1 binds row 2.
        if(debitMode == 1) {
            queryResult.setIndex(selectedIndexes.get(position) + offset);
            row.bindData(queryResult, titles);
        } else {
            queryResult.setIndex(offset + position);
            row.bindData(queryResult, titles);
        }
        return row;
    }
}
