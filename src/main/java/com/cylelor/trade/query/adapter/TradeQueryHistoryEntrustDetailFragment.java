/*
 * Renders one history entrust record as a detail page. The page has a title showing the buy or
 * sell direction in its colour, a date and time subtitle, and label-and-value rows in a business
 * section and an other section. The record arrives as the detail argument, which the entrust pager
 * adapter sets when it creates the fragment.
 */
package com.cylelor.trade.query.adapter;

import com.cylelor.app.xf.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.query.domain.HistoryCommissionItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

public class TradeQueryHistoryEntrustDetailFragment extends TradeQueryBaseFragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.trade_query_common_detail_content, container, false);
        // The detail argument must hold a HistoryCommissionItem; getArguments is null for a
        // fragment created without arguments.
        HistoryCommissionItem commissionItem = (HistoryCommissionItem) this.getArguments().getSerializable("detail");
        
        LinearLayout businessInformation = (LinearLayout) contentView.findViewById(R.id.query_detail_business_information);
        LinearLayout transactionCostGroup = (LinearLayout) contentView.findViewById(R.id.query_detail_transaction_cost);
        LinearLayout otherInformation = (LinearLayout) contentView.findViewById(R.id.query_detail_other_information);
        
        TextView title = (TextView) contentView.findViewById(R.id.query_detail_common_title);
        setViewText(title, commissionItem.getEntrustBs());
        // Only the two direction texts recolour the title; any other value keeps the layout's
        // colour.
        if (commissionItem.getEntrustBs().equals("买入")) {
            title.setTextColor(getContext().getResources().getColor(R.color.market_tick_buy));
        }
        else if (commissionItem.getEntrustBs().equals("卖出")) {
            title.setTextColor(getContext().getResources().getColor(R.color.market_tick_sell));
        }

        TextView datetime = (TextView) contentView.findViewById(R.id.query_detail_common_sub_title);
        // Date and time are joined with one space as stored, without reformatting.
        setViewText(datetime, commissionItem.getEntrustDate() + " " + commissionItem.getEntrustTime());
        
        // Rows appear in each section in the order they are added here.
        businessInformation.addView(createSubView(inflater, container, "证券名称/代码", commissionItem.getStockName() + " " + commissionItem.getStockCode()));
        businessInformation.addView(createSubView(inflater, container, "买卖方向", commissionItem.getEntrustBs()));
        businessInformation.addView(createSubView(inflater, container, "委托状态", commissionItem.getEntrustStatus()));
        businessInformation.addView(createSubView(inflater, container, "委托价格(元)", commissionItem.getEntrustPrice()));
        // Amounts go through NumberStringFormatter to gain separators. The entrust amount uses the
        // symbol variant; the business amount does not.
        businessInformation.addView(createSubView(inflater, container, "委托数量", NumberStringFormatter.addSeparatorWithSymbol(commissionItem.getEntrustAmount())));
        businessInformation.addView(createSubView(inflater, container, "成交价格(元)", commissionItem.getBusinessPrice()));
        businessInformation.addView(createSubView(inflater, container, "成交数量", NumberStringFormatter.addSeparator(commissionItem.getBusinessAmount())));
        
        // No rows are added to the cost section, so it is hidden rather than shown empty.
        transactionCostGroup.setVisibility(View.GONE);
        
        otherInformation.addView(createSubView(inflater,container,"市场类别",commissionItem.getExchangeTypeName()));
        otherInformation.addView(createSubView(inflater, container, "委托类型", commissionItem.getEntrustType()));
        // This row is added for every record; its value is whatever the record holds.
        otherInformation.addView(createSubView(inflater, container, "废单原因", commissionItem.getCancelInfo()));
        otherInformation.addView(createSubView(inflater, container, "委托编号", commissionItem.getEntrustNo()));
        otherInformation.addView(createSubView(inflater, container, "证券账号", commissionItem.getStockAccount()));
        return contentView;
    }

}
