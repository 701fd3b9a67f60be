/*
 * Builds one page of a trade detail pager from a single history transaction. The transaction
 * arrives in the fragment arguments under "detail". The inflated layout holds a title, a subtitle
 * and three linear sections. Each row is built by the inherited createSubView helper from a label
 * and a value, then appended, so rows appear in the order of the addView calls. Amount values pass
 * through the shared separator formatter first.
 */
package com.cylelor.trade.query.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.query.domain.HistoryTransactionItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

public class TradeQueryHistoryTransactionDetailFragment extends TradeQueryBaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the returned view is still unattached and the
		// fragment system adds it to the container itself.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.trade_query_detail_transaction_viewpager_fragment, container, false);
		// Requires arguments with a "detail" entry, as the pager adapter sets them. If no
		// arguments were set, getArguments returns null here and the view cannot be built.
		HistoryTransactionItem detail = (HistoryTransactionItem) getArguments().getSerializable("detail");
		LinearLayout mainContent = (LinearLayout) v.findViewById(R.id.ll_transaction_information);
		LinearLayout subContent = (LinearLayout) v.findViewById(R.id.ll_transaction_cost);
		LinearLayout otherContent = (LinearLayout) v.findViewById(R.id.ll_other_information);
		
		TextView tt = (TextView) v.findViewById(R.id.tv_title);
		setViewText(tt, detail.getBusinessName());
		// The view is freshly inflated on every call, so a direction other than buy or sell simply
		// keeps the layout's title color.
		if (detail.getEntrustBs().equals("买入")) {
			tt.setTextColor(getContext().getResources().getColor(R.color.red));
		} else if (detail.getEntrustBs().equals("卖出")) {
			tt.setTextColor(getContext().getResources().getColor(R.color.green));
		}
		
		TextView subTitle = (TextView)v.findViewById(R.id.tv_sub_title);
		// Date and time are joined with a single space, exactly as stored, without reformatting.
		setViewText(subTitle, detail.getInitDate() +" "+ detail.getBusinessTime());
		
		mainContent.addView(createSubView(inflater, container, "证券名称/代码", detail.getStockName() +" "+ detail.getStockCode()));
		mainContent.addView(createSubView(inflater, container, "成交价格(元)", detail.getBusinessPrice()));
		// Only the traded quantity uses the variant with a sign symbol; the other amounts use the
		// plain separator.
		mainContent.addView(createSubView(inflater, container, "成交数量", NumberStringFormatter.addSeparatorWithSymbol(detail.getBusinessAmount())));
		mainContent.addView(createSubView(inflater, container, "成交金额(元)", NumberStringFormatter.addSeparator(detail.getBusinessBalance())));
		mainContent.addView(createSubView(inflater, container, "发生金额(元)", NumberStringFormatter.addSeparator(detail.getOccurBalance())));
		mainContent.addView(createSubView(inflater, container, "股票剩余", NumberStringFormatter.addSeparator(detail.getPostAmount())));
		mainContent.addView(createSubView(inflater, container, "成交笔数", NumberStringFormatter.addSeparator(detail.getBusinessTimes())));
		mainContent.addView(createSubView(inflater, container, "成交状态", detail.getBusinessStatus()));
		
		// The three fee values are shown as stored, without separator formatting.
		subContent.addView(createSubView(inflater, container, "佣金(元)", detail.getCommission()));
		subContent.addView(createSubView(inflater, container, "印花税", detail.getStampDuty()));
		subContent.addView(createSubView(inflater, container, "过户费(元)", detail.getTransferFee()));
		
		otherContent.addView(createSubView(inflater, container, "业务名称", detail.getBusinessName()));
		otherContent.addView(createSubView(inflater, container, "市场类别", detail.getExchangeTypeName()));
		otherContent.addView(createSubView(inflater, container, "证券账号", detail.getStockAccount()));
		otherContent.addView(createSubView(inflater, container, "委托编号", detail.getEntrustNo()));
		return v;
	}
}
