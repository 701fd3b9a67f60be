/*
 * Renders one row per date, each listing that date's issues as stacked NewShareIssueItem views
 * separated by thin dividers. setData supplies the ordered dates and a map from each date to its
 * issues. getView looks the list up by date, then sets which of the notification, search,
 * subscribe-end and new-share views show, using the last issue's remind flag and whether the date
 * is today and before 15:00. Each row carries its ViewHolder as tag so refreshItemButtons can
 * change a visible row in place. One click listener serves all three buttons.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.IssueStock;
import com.cylelor.trade.newshare.view.NewShareIssueItem;
import com.wellebex.winner.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueGroupAdapter extends NewShareBaseAdapter {

    /**
     * Row order follows this list, and each entry is the key into issuesByDate. Only entries in
     * yyyyMMdd form can match today in getView.
     */
    protected List<String> dates;
    /**
     * Every date in dates needs a non-null list here, because getView reads its size without a
     * null check.
     */
    protected Map<String, List<IssueStock>> issuesByDate;
    private View.OnClickListener clickListener;

    public IssueGroupAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        dates = new ArrayList<String>();
        issuesByDate = new HashMap<String, List<IssueStock>>();
    }

    /**
     * Acts only when pos is on screen. The child index is pos minus the first visible position, so
     * first visible 3 and pos 5 give child 2. The holder comes from the tag set in getView. It
     * hides the notification and new-share views and shows the search icon.
     */
    public void refreshItemButtons(int pos, ListView lvNewShare) {
        int firstVisiblePos = lvNewShare.getFirstVisiblePosition();
        int lastVisiblePos = lvNewShare.getLastVisiblePosition();
        if (pos >= firstVisiblePos && pos <= lastVisiblePos) {
            View view = lvNewShare.getChildAt(pos - firstVisiblePos);
            ViewHolder holder = (ViewHolder)view.getTag();
            holder.setVisible(R.id.tv_add_notification, true);
            holder.setVisible(R.id.iv_search_sys_date, false);
            holder.setVisible(R.id.btn_new_share, true);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both references are kept as passed, not copied, and no data-change notification is sent
     * here.
     */
    public void setData(List<String> dates,
        Map<String, List<IssueStock>> issuesByDate) {
        this.dates = dates;
        this.issuesByDate = issuesByDate;
    }

    @Override
    public int getCount() {
        if (dates == null) {
            return 0;
        }
        return dates.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }
        // A fresh holder per call replaces the inherited holder field, so its view cache starts
        // empty for this row.
        holder = new ViewHolder(context, convertView);

        String date = dates.get(position);
        final List<IssueStock> issues = issuesByDate.get(date);

        // The tag lets refreshItemButtons recover this holder from the on-screen child.
        convertView.setTag(holder);
        holder.setRootView(convertView);

        // Joins all issue names with commas, so issues A, B and C give "A,B,C", and every item
        // receives the whole string. The container is emptied next because a recycled row still
        // holds its previous items.
        String content = "";
        for (int i = 0; i < issues.size(); i++) {
            content += issues.get(i).getStockName();
            if (i != issues.size() - 1) {
                content += ",";
            }
        }

        ((LinearLayout)holder.findView(R.id.ll_items)).removeAllViews();
        // Starts at "0" and is overwritten by each issue, so only the last issue's remind flag
        // counts. An empty list keeps "0".
        String tag = "0";
        for (int i = 0; i < issues.size(); i++) {
            NewShareIssueItem item = new NewShareIssueItem(context);
            item.setData(issues.get(i));
            item.setContent(content);
            ((LinearLayout)holder.findView(R.id.ll_items)).addView(item);
            // A divider goes only between items, so n issues get n-1 lines, each 2 px tall with a
            // 16 dp left margin.
            if (i < issues.size() - 1) {
                View ruleLine = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
                layoutParams.setMargins(CommonUtils.dpToPx(16f), 0, 0, 0);
                ruleLine.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_dadde0));
                ((LinearLayout)holder.findView(R.id.ll_items)).addView(
                    ruleLine, layoutParams);
            }
            tag = issues.get(i).getRemindFlag();
        }

        // Since true hides, flag "1" hides the notification view and shows the search icon, and
        // any other flag does the reverse. Both cases hide subscribe-end and the new-share button.
        if (tag != null && tag.equals("1")) {
            holder.setVisible(R.id.tv_add_notification, true);
            holder.setVisible(R.id.iv_search_sys_date, false);

            holder.setVisible(R.id.tv_subscript_end, true);
            holder.setVisible(R.id.btn_new_share, true);
        } else {
            holder.setVisible(R.id.tv_add_notification, false);
            holder.setVisible(R.id.iv_search_sys_date, true);

            holder.setVisible(R.id.tv_subscript_end, true);
            holder.setVisible(R.id.btn_new_share, true);
        }

        // The date key is compared as text with today's yyyyMMdd. A match overrides all four views
        // set above.
        String sysDate = DateFormatUtils.format2(new Date(), "yyyyMMdd");

        if (TextUtils.equals(sysDate, date)) {
            holder.setText(R.id.tv_date, CommonUtils.formatMonthDay(dates.get(position))
                + "  今日");
            String sysDateTime = DateFormatUtils.format2(new Date(),
                "yyyyMMddHHmmss");
            holder.setTextColor(R.id.tv_date,
                context.getResources().getColor(R.color.text_e6174e));
            // Before 15:00:00 today, subscribe-end is hidden and new-share is shown. Otherwise
            // subscribe-end is shown and new-share is hidden. Notification and search are hidden
            // in both cases.
            if (CommonUtils.isBefore(sysDateTime, sysDate + "150000",
                "yyyyMMddHHmmss")) {
                holder.setVisible(R.id.tv_subscript_end, true);
                holder.setVisible(R.id.btn_new_share, false);
                holder.setVisible(R.id.tv_add_notification, true);
                holder.setVisible(R.id.iv_search_sys_date, true);
            } else {
                holder.setVisible(R.id.tv_subscript_end, false);
                holder.setVisible(R.id.btn_new_share, true);
                holder.setVisible(R.id.tv_add_notification, true);
                holder.setVisible(R.id.iv_search_sys_date, true);
            }

        } else {
            // Other dates show month-day and weekday. The new-share button is hidden, and the
            // flag-based views keep their earlier state.
            holder.setText(
                R.id.tv_date,
                CommonUtils.formatMonthDay(dates.get(position)) + "  "
                    + CommonUtils.formatWeekDay(dates.get(position)));
            holder.setVisible(R.id.btn_new_share, true);
            holder.setTextColor(R.id.tv_date,
                context.getResources().getColor(R.color._14171a));
        }

        // The tag on tv_add_notification holds the row position, so the shared listener can tell
        // which row was tapped.
        holder.setOnClick(R.id.tv_add_notification, clickListener).setTag(
            R.id.tv_add_notification, position);
        holder.setOnClick(R.id.btn_new_share, clickListener);
        holder.setOnClick(R.id.iv_search_sys_date, clickListener);
        return convertView;
    }
}
