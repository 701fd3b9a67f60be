/*
 * Lists issued stocks one per row, with name, code, prospectus date with weekday and issue price.
 * setIssues supplies the list, and getView reuses or inflates the row and fills it through a new
 * ViewHolder on every call.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.IssueStock;
import com.wellebex.winner.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueStockAdapter extends NewShareBaseAdapter {

    protected List<IssueStock> issues;
    protected ViewHolder itemHolder;

    public IssueStockAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        issues = new ArrayList<IssueStock>();
    }

    /**
     * Keeps the caller's list without copying. Null makes getCount return 0.
     */
    public void setIssues(List<IssueStock> issues) {
        this.issues = issues;
    }

    @Override
    public int getCount() {
        if (issues == null) {
            return 0;
        }
        return issues.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }
        itemHolder = new ViewHolder(context, convertView);

        IssueStock issue = issues.get(position);
        itemHolder.setText(R.id.tv_stock_name, issue.getStockName());
        itemHolder.setText(R.id.tv_stock_code, issue.getStockCode());
        // The date text is month-day, two spaces, then weekday, all from the prospectus date.
        itemHolder.setText(R.id.tv_issue_date,
            CommonUtils.formatMonthDay(issue.getProspectusDate()) + "  "
                + CommonUtils.formatWeekDay(issue.getProspectusDate()));
        // The price is compared as text: empty or exactly "0" shows "--", while "0.00" is
        // displayed unchanged.
        if (TextUtils.isEmpty(issue.getIssuePrice()) || TextUtils.equals(issue.getIssuePrice(), "0")) {
            itemHolder.setText(R.id.tv_issue_price, "--");
        } else {
            itemHolder.setText(R.id.tv_issue_price, issue.getIssuePrice());
        }
        return convertView;
    }
}
