/*
 * Builds one page of the statement detail pager from a statement item passed in the arguments
 * under "detail". The title shows the business name, and the subtitle shows the init date
 * reformatted. Labelled rows from the inherited createSubView helper then fill three sections:
 * trade facts, nine fee rows, and reference data such as times and numbers. Rows appear in the
 * order of the addView calls.
 */
package com.cylelor.trade.query.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.query.domain.StatementItem;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberStringFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TradeQueryStatementDetailFragment extends TradeQueryBaseFragment {

	private static final String TAG = TradeQueryStatementDetailFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the history-transaction detail layout, so both detail pages rely on the same
		// section and title ids.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.trade_query_detail_transaction_viewpager_fragment, container, false);

		// Requires arguments set by the pager adapter. If none were set, getArguments returns null
		// and the page cannot be built.
		StatementItem detail = (StatementItem) getArguments().getSerializable("detail");

		LinearLayout mainContent = (LinearLayout) v.findViewById(R.id.ll_transaction_information);
		LinearLayout subContent = (LinearLayout) v.findViewById(R.id.ll_transaction_cost);
		LinearLayout otherContent = (LinearLayout) v.findViewById(R.id.ll_other_information);

		TextView tt = (TextView) v.findViewById(R.id.tv_title);
		setViewText(tt, detail.getBusinessName());

		TextView subTitle = (TextView) v.findViewById(R.id.tv_sub_title);
		// Parses the compact init date and writes it back with hyphens between the parts. If
		// parsing fails, the error is logged, the subtitle keeps the layout's text, and the rest
		// of the page is still built.
		try {
			setViewText(subTitle,
					new SimpleDateFormat("yyyy-mm-dd").format(new SimpleDateFormat("yyyymmdd").parse(detail.getInitDate())));
		} catch (ParseException e) {
			// The exception message may be null, so an empty string is logged in its place.
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		}

		// Unlike the history page, the direction appears here as a row, and the title is never
		// colored.
		mainContent.addView(createSubView(inflater, container, "买卖方向", detail.getEntrustBs()));
		mainContent.addView(createSubView(inflater, container, "名称/代码", detail.getStockName() + " "
				+ detail.getStockCode()));
		mainContent.addView(createSubView(inflater, container, "成交价格(元)", detail.getBusinessPrice()));
		// Quantity, traded amount and occurred amount use the signed separator variant; the
		// remaining amount and quantity use the plain one.
		mainContent.addView(createSubView(inflater, container, "成交数量",
				NumberStringFormatter.addSeparatorWithSymbol(detail.getOccurAmount())));
		mainContent.addView(createSubView(inflater, container, "成交金额(元)",
				NumberStringFormatter.addSeparatorWithSymbol(detail.getBusinessBalance())));
		mainContent.addView(createSubView(inflater, container, "发生金额(元)",
				NumberStringFormatter.addSeparatorWithSymbol(detail.getOccurBalance())));
		mainContent.addView(createSubView(inflater, container, "剩余金额(元)",
				NumberStringFormatter.addSeparator(detail.getPostBalance())));
		mainContent.addView(createSubView(inflater, container, "剩余数量", NumberStringFormatter.addSeparator(detail.getPostAmount())));

		// All nine fee values are shown as stored, without separator formatting.
		subContent.addView(createSubView(inflater, container, "佣金(元)", detail.getFare0()));
		subContent.addView(createSubView(inflater, container, "印花税", detail.getFare1()));
		subContent.addView(createSubView(inflater, container, "过户费(元)", detail.getFare2()));
		subContent.addView(createSubView(inflater, container, "费用3(元)", detail.getFare3()));
		subContent.addView(createSubView(inflater, container, "费用x(元)", detail.getFarex()));
		subContent.addView(createSubView(inflater, container, "认购经手费(元)", detail.getExchangeFare4()));
		subContent.addView(createSubView(inflater, container, "认购手续费(元)", detail.getExchangeFare5()));
		subContent.addView(createSubView(inflater, container, "其他费(元)", detail.getExchangeFare6()));
		subContent.addView(createSubView(inflater, container, "风险费(元)", detail.getExchangeFarex()));

		// Report and business times are shown as stored, unlike the subtitle date, which is
		// reformatted.
		otherContent.addView(createSubView(inflater, container, "申报时间", detail.getReportTime()));
		otherContent.addView(createSubView(inflater, container, "成交时间", detail.getBusinessTime()));
		otherContent.addView(createSubView(inflater, container, "业务名称", detail.getBusinessName()));
		otherContent.addView(createSubView(inflater, container, "成交类别", detail.getTypeName()));
		otherContent.addView(createSubView(inflater, container, "市场类别", detail.getExchangeTypeName()));
		otherContent.addView(createSubView(inflater, container, "证券账号", detail.getStockAccount()));
		otherContent.addView(createSubView(inflater, container, "席位编号", detail.getSeatNo()));
		otherContent.addView(createSubView(inflater, container, "委托编号", detail.getEntrustNo()));
		otherContent.addView(createSubView(inflater, container, "成交编号", detail.getBusinessNo()));
		otherContent.addView(createSubView(inflater, container, "申请编号", detail.getReportNo()));
		otherContent.addView(createSubView(inflater, container, "备注", detail.getRemark()));

		return v;
	}
}
