/*
 * Backs an expandable list of historical trade operations. Each element of the supplied list is
 * one group, shown as a header with its formatted operation date, and the entries returned by its
 * getDetails() are the child rows. Child rows are recycled through a ChildViewHolder kept in the
 * view tag. The last child of every group shows only a footer layout instead of trade fields. The
 * list is held by reference, so later changes to it appear after the owning list view refreshes.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.view.activity.suggestlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetail;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetailInfo;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.List;

public class HistoryOperaAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * One element per group; a null getDetails() is reported as zero children by getChildrenCount.
     */
    private List<AssetRecomDetailInfo> groups;

    public HistoryOperaAdapter(Context context, List<AssetRecomDetailInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's details list is non-null, which holds for any child position the
        // list view asks for, since null details yield zero children.
        return groups.get(groupPosition).getDetails().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list view does not expect
        // them to stay tied to the same item.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder vh = null;
        // A new view is inflated and its subviews are looked up once; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.zntg_his_opera_suggest_child_item, null);
            vh = new ChildViewHolder();
            vh.tradeIcon = (ImageView) convertView.findViewById(R.id.iv_trade_icon);
            vh.stockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            vh.stockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            vh.stockNo = (TextView) convertView.findViewById(R.id.tv_stock_no);
            vh.stockPosition = (TextView) convertView.findViewById(R.id.tv_stock_position);
            vh.volume = (TextView) convertView.findViewById(R.id.tv_volume);
            vh.turnover = (TextView) convertView.findViewById(R.id.tv_turnover);
            vh.normalLayout = (LinearLayout) convertView.findViewById(R.id.ll_child_normal);
            vh.lastLayout = (LinearLayout) convertView.findViewById(R.id.ll_child_last);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }
        // The last child switches to the footer layout and skips every trade field, so the last
        // detail entry's own values are not bound to the row.
        if (isLastChild) {
            vh.normalLayout.setVisibility(View.GONE);
            vh.lastLayout.setVisibility(View.VISIBLE);
        } else {
            vh.normalLayout.setVisibility(View.VISIBLE);
            vh.lastLayout.setVisibility(View.GONE);
            // An entrustBs value of 1 shows the buy icon; any other value shows the sell icon.
            if (groups.get(groupPosition).getDetails().get(childPosition).getEntrustBs() == 1) {
                vh.tradeIcon.setImageResource(R.drawable.zntg_buy);
            } else {
                vh.tradeIcon.setImageResource(R.drawable.zntg_sell);
            }
            vh.stockName.setText(groups.get(groupPosition).getDetails().get(childPosition).getStockName());
            vh.stockCode.setText(groups.get(groupPosition).getDetails().get(childPosition).getStockCode());
            // The stockNo field shows the trade amount as a plain number.
            vh.stockNo.setText(String.valueOf(groups.get(groupPosition).getDetails().get(childPosition).getTradeAmount()));
            double tempStart = groups.get(groupPosition).getDetails().get(childPosition).getPositionStart();
            double tmpEnd = groups.get(groupPosition).getDetails().get(childPosition).getPositionEnd();
            // Produces text such as the start position, an arrow, then the end position, each
            // through formatPercent.
            String percentStr = FormatUtils.formatPercent(tempStart) + " → " + FormatUtils.formatPercent(tmpEnd);
            vh.stockPosition.setText(percentStr);
            AssetRecomDetail tradeDetail = groups.get(groupPosition).getDetails().get(childPosition);
            // 获取价格保留的位数
            SecurityCode securityCode = new SecurityCode(tradeDetail.getMarket() + "-" + tradeDetail.getStockCode());
            // The trade price is what fills the volume field, rounded to the decimal count the
            // code table gives for the "market-code" key.
            double tmpVolume = tradeDetail.getTradePrice();
            String volumeStr = com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(tmpVolume,
                    CodeTable.getDecimalPlaces(securityCode));
            vh.volume.setText(volumeStr);
            // Turnover is amount times price divided by 10000 and shown with four decimals in the
            // ten-thousand string format; for example, 500 × 12.34 / 10000 = 0.617, formatted to
            // four places.
            double tmpTurnover = tradeDetail.getTradeAmount() * tmpVolume / 10000;
            String turnoverStr = com.cylelor.app.xf.robo.advisor.format.FormatUtils
                    .formatDecimal(tmpTurnover, 4);
            vh.turnover.setText(context.getResources().getString(R.string.how_many_w_format_args, turnoverStr));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getDetails() == null ? 0 : groups.get(groupPosition).getDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the raw operation date rather than the whole info entry.
        return groups.get(groupPosition).getOperationDate();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zntg_his_opera_suggest_group_item, null);
        }
        // Tags keyed by the two layout ids record this view's group position and a child index of
        // -1, marking it as a header.
        convertView.setTag(R.layout.zntg_his_opera_suggest_group_item, groupPosition);
        convertView.setTag(R.layout.zntg_his_opera_suggest_child_item, -1);
        TextView tvOperaTime = (TextView) convertView.findViewById(R.id.tv_opera_time);
        tvOperaTime.setText(FormatUtils.formatDateDots(groups.get(groupPosition).getOperationDate()));
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        View line = convertView.findViewById(R.id.view_margin);
        // When expanded, the divider is hidden and the up arrow is shown; when collapsed, the
        // divider is visible and the arrow points down.
        if (isExpanded) {
            line.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.zntg_up_arrow);
        } else {
            line.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.zntg_down_arrow);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the child row's subviews so recycled rows skip findViewById.
     */
    private static class ChildViewHolder {
        public ImageView tradeIcon;
        public TextView stockName;
        public TextView stockCode;
        public TextView stockNo;
        public TextView stockPosition;
        public TextView volume;
        public TextView turnover;
        public LinearLayout normalLayout;
        public LinearLayout lastLayout;
    }
}
