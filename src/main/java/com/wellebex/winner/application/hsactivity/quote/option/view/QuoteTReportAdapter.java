/*
 * Fills each row of an option T-report list from an OptionInfo: call bid and ask cells, put bid
 * and ask cells, and the strike label between them. Prices are coloured by comparing them with a
 * reference value stored on the row. Each side carries a Stock tag built from its contract.
 * clickListener is shared by the call and put halves of every row and hands that Stock to
 * itemClickListener.
 */
package com.wellebex.winner.application.hsactivity.quote.option.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.base.items.ListAdapterBase;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StockColors;

public class QuoteTReportAdapter extends ListAdapterBase {
	public QuoteTReportAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View callView;
		View putView;
		TextView callPriceView;
		TextView callBuyAmountView;
		TextView callSellAmountView;
		TextView callSellPriceView;
		TextView putPriceView;
		TextView putBuyAmountView;
		TextView putSellAmountView;
		TextView putSellPriceView;
		TextView maturityDateView;

		// Rows are recycled: a view is inflated only when none is passed in, and its cells are
		// looked up again on every call.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.quote_treport_list_item, null);

		callView = view.findViewById(R.id.quote_treport_list_item_c);
		putView = view.findViewById(R.id.quote_treport_list_item_p);
		callBuyAmountView = (TextView) view.findViewById(R.id.quote_treport_buy_amount1_c);
		callPriceView = (TextView) view.findViewById(R.id.quote_treport_buy_pirce1_c);

		callSellAmountView = (TextView) view.findViewById(R.id.quote_treport_sell_amount1_c);
		callSellPriceView = (TextView) view.findViewById(R.id.quote_treport_sell_pirce1_c);

		putPriceView = (TextView) view.findViewById(R.id.quote_treport_buy_pirce1_p);
		putBuyAmountView = (TextView) view.findViewById(R.id.quote_treport_buy_amount1_p);

		putSellPriceView = (TextView) view.findViewById(R.id.quote_treport_sell_pirce1_p);
		putSellAmountView = (TextView) view.findViewById(R.id.quote_treport_sell_amount1_p);

		maturityDateView = (TextView) view.findViewById(R.id.trade_treport_price);

		OptionInfo optionInfo = items.get(position);
		// A null row clears every cell, tag and click listener, so a recycled view keeps none of
		// the previous row's values and does not open its contract.
		if (optionInfo == null) {
			callPriceView.setText("");
			callBuyAmountView.setText("");
			callSellPriceView.setText("");
			callSellAmountView.setText("");

			putPriceView.setText("");
			putBuyAmountView.setText("");

			putSellPriceView.setText("");
			putSellAmountView.setText("");

			// 行权价
			maturityDateView.setText("");

			callView.setTag("");
			putView.setTag("");

			callView.setOnClickListener(null);
			putView.setOnClickListener(null);

		} else {
			// 认购买一价
			callPriceView.setText(optionInfo.getCallPrice());
			// 认购买一量
			callBuyAmountView.setText(optionInfo.getPutVolume());
			// 认购卖一量
			callSellAmountView.setText(optionInfo.getPutOpenInterest());
			// 认购卖一价
			callSellPriceView.setText(optionInfo.getCallVolume());

			// 认沽买一价
			putPriceView.setText(optionInfo.getCallOpenInterest());
			// 认沽买一量
			putBuyAmountView.setText(optionInfo.getCallSettle());

			// 认沽卖一价
			putSellPriceView.setText(optionInfo.getPutPrice());
			// 认沽卖一量
			putSellAmountView.setText(optionInfo.getPutSettle());

			// 行权价
			maturityDateView.setText(optionInfo.getStrikeLabel());
			// Each colour is set on its own; a value that fails to parse gets the plain content colour.
			setCompareColor(callPriceView, optionInfo.getCallPrice(), optionInfo.getPutDelta());
			// Call prices compare against getPutDelta and put prices against getExpireDate.
			// QuoteOptionList fills these from the last argument of the C update and of the P
			// update.
			setCompareColor(callSellPriceView, optionInfo.getCallVolume(), optionInfo.getPutDelta());
			setCompareColor(putPriceView, optionInfo.getCallOpenInterest(), optionInfo.getExpireDate());
			setCompareColor(putSellPriceView, optionInfo.getPutPrice(), optionInfo.getExpireDate());

			// A side without a contract gets an empty-string tag, which clickListener treats as
			// not clickable; the Stock takes the contract code as its name.
			if (optionInfo.getCallOption() != null) {
				Stock tempStock = new Stock();
				tempStock.setSecurity(optionInfo.getCallOption());
				tempStock.setName(optionInfo.getCallCode());
				callView.setTag(tempStock);
			} else {
				callView.setTag("");
			}
			if (optionInfo.getPutOption() != null) {
				Stock tempStock = new Stock();
				tempStock.setSecurity(optionInfo.getPutOption());
				tempStock.setName(optionInfo.getPutCode());
				putView.setTag(tempStock);
			} else {
				putView.setTag("");
			}
			callView.setOnClickListener(clickListener);
			putView.setOnClickListener(clickListener);
		}
		// Set after both branches because the strike cell never takes a compare colour.
		maturityDateView.setTextColor(ResourceManager.getColorValue("optionTMarketContentValueTextColor"));
		return view;
	}

	/**
	 * For example, price "1.2" against "1.1" reaches StockColors.getCompareColor as 1.2f and 1.1f;
	 * a null or non-numeric string throws and ends in the catch branch.
	 */
	private static void setCompareColor(TextView textView, String price, String delta) {
		try {
			textView.setTextColor(StockColors.getCompareColor(Float.valueOf(price), Float.valueOf(delta)));
		} catch (Exception e) {
			textView.setTextColor(ResourceManager.getColorValue("optionTMarketContentValueTextColor"));
		}
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				// Nothing happens without an itemClickListener, or when the tag is the empty
				// string set for a missing contract; any other tag is the Stock built in getView.
				if (!view.getTag().equals("")) {
					if (view.getTag() != null) {
						Stock stock = (Stock) view.getTag();
						if (stock != null)
							itemClickListener.onStockClick(stock);
					}
				}
			}
		}
	};

}
