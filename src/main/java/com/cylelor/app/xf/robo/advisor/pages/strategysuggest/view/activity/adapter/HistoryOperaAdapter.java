/*
 * Shows a list of StrategyRecomDetailInfo entries as an expandable list. Each group is one
 * operation date, and its children are the StrategyRecomDetail trade rows for that date. Group
 * headers show the formatted date, and their arrow and bottom margin change with the expanded
 * state. Child rows reuse a ChildViewHolder kept in the view's tag. The constructor keeps the
 * caller's list reference rather than a copy, so that list is what every count and lookup reads.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.List;

public class HistoryOperaAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * One entry per group. Each entry supplies the operation date for the header and a details
     * list, which may be null, for the child rows.
     */
    private List<StrategyRecomDetailInfo> mGroups;

    public HistoryOperaAdapter(Context context, List<StrategyRecomDetailInfo> groups) {
        this.mContext = context;
        this.mGroups = groups;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child row can be selected; this adapter renders rows for display only.
        return false;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the raw operation date rather than the whole StrategyRecomDetailInfo, so callers
        // of getGroup get only the date value.
        return mGroups.get(groupPosition).getOperationDate();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.zntg_his_opera_suggest_group_item, null);
        }
        // These two keyed tags mark the view as a group header: its group position, and -1 in the
        // child-position slot.
        view.setTag(R.layout.zntg_his_opera_suggest_group_item, groupPosition);
        view.setTag(R.layout.zntg_his_opera_suggest_child_item, -1);
        TextView tvOperaTime = (TextView) view.findViewById(R.id.tv_opera_time);
        tvOperaTime.setText(FormatUtils.formatDateDots(mGroups.get(groupPosition).getOperationDate()));
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        View view_margin = view.findViewById(R.id.view_margin);
        // An expanded group hides its bottom margin and shows the up arrow.
        if (isExpanded) {
            view_margin.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.zntg_up_arrow);
        } else {
            view_margin.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.zntg_down_arrow);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null details list counts as zero children, so such a group expands to nothing.
        return mGroups.get(groupPosition).getDetails() == null ? 0 : mGroups.get(groupPosition).getDetails().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null details list; this holds when it is called only for indexes below
        // getChildrenCount.
        return mGroups.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since they are just the index within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // View-holder pattern: the child views are looked up once at inflation and stored in the
        // unkeyed tag, so recycled views skip findViewById.
        ChildViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.zntg_his_opera_suggest_child_item, null);
            holder = new ChildViewHolder();
            holder.ivTradeIcon = (ImageView) view.findViewById(R.id.iv_trade_icon);
            holder.tvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.tvStockNo = (TextView) view.findViewById(R.id.tv_stock_no);
            holder.tvStockPosition = (TextView) view.findViewById(R.id.tv_stock_position);
            holder.tvVolume = (TextView) view.findViewById(R.id.tv_volume);
            holder.tvTurnover = (TextView) view.findViewById(R.id.tv_turnover);
            holder.llChildNormal = (LinearLayout) view.findViewById(R.id.ll_child_normal);
            holder.llChildLast = (LinearLayout) view.findViewById(R.id.ll_child_last);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        // The last row shows only the ll_child_last block, and none of its detail fields are
        // bound.
        if (isLastChild) {
            holder.llChildNormal.setVisibility(View.GONE);
            holder.llChildLast.setVisibility(View.VISIBLE);
        } else {
            holder.llChildNormal.setVisibility(View.VISIBLE);
            holder.llChildLast.setVisibility(View.GONE);
            // An entrust value of exactly 1 shows the buy icon; every other value shows the sell
            // icon.
            if (1 == mGroups.get(groupPosition).getDetails().get(childPosition).getEntrustBs()) {
                holder.ivTradeIcon.setImageResource(R.drawable.zntg_buy);
            } else {
                holder.ivTradeIcon.setImageResource(R.drawable.zntg_sell);
            }
            holder.tvStockName.setText(mGroups.get(groupPosition).getDetails().get(childPosition).getStockName());
            holder.tvStockCode.setText(mGroups.get(groupPosition).getDetails().get(childPosition).getStockCode());
            // The share count column shows the trade amount as its plain String.valueOf text.
            holder.tvStockNo.setText(String.valueOf(mGroups.get(groupPosition).getDetails().get(childPosition).getTradeAmount()));
            double positionStart = mGroups.get(groupPosition).getDetails().get(childPosition).getPositionStart();
            double positionEnd = mGroups.get(groupPosition).getDetails().get(childPosition).getPositionEnd();
            // Position change reads as start percent, an arrow, then end percent, each formatted
            // by formatPercent.
            String position = FormatUtils.formatPercent(positionStart) + " → " + FormatUtils.formatPercent(positionEnd);
            holder.tvStockPosition.setText(position);
            double tradeAmount = mGroups.get(groupPosition).getDetails().get(childPosition).getTradeAmount();
            StrategyRecomDetail detail = mGroups.get(groupPosition).getDetails().get(childPosition);
            // The key string is the market, a hyphen, then the stock code; CodeTable.getDecimalPlaces on it sets the
            // price's decimal places.
            SecurityCode securityCode = new SecurityCode(detail.getMarket() + "-" + detail.getStockCode());
            double tradePrice = mGroups.get(groupPosition).getDetails().get(childPosition).getTradePrice();
            // This is the format package's FormatUtils, named in full to keep it apart from the
            // imported pages.util one. The price's decimal count comes from CodeTable for the
            // security code built above.
            holder.tvVolume.setText(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(tradePrice, CodeTable.getDecimalPlaces(securityCode)));
            // Turnover is amount times price divided by 10000, to 4 decimals: 500 shares at 12.34
            // give 6170 / 10000 = 0.617. It is then placed into the how_many_w_format_args string.
            String turnover = com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(detail.getTradeAmount() * tradePrice / 10000, 4);
            holder.tvTurnover.setText(mContext.getResources().getString(R.string.how_many_w_format_args, turnover));
        }
        return view;
    }

    /**
     * Holds the child row's views between rebinds; it is created only when a child row is
     * inflated.
     */
    private static class ChildViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockNo;
        public TextView tvStockPosition;
        public TextView tvVolume;
        public TextView tvTurnover;
        public ImageView ivTradeIcon;
        public LinearLayout llChildNormal;
        public LinearLayout llChildLast;
    }
}
