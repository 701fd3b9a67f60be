/*
 * Binds recommended trade operations of MySuggestStrategy into a list. Each row shows a buy or
 * sell icon, the stock name and code, the trade amount and the trade price. The price's decimal
 * count is looked up per security: a SecurityCode is built from the market and stock code and
 * passed to CodeTable.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MySuggestStrategy;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

public class SuggestStrategyAdapter extends HolderAdapter<MySuggestStrategy> {

  private Context context;

  public SuggestStrategyAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolder<HolderAdapter<MySuggestStrategy>, MySuggestStrategy> createHolder(ViewGroup parent, int viewType) {
    return new SuggestStrategyViewHolder(parent, this, viewType);
  }

  public class SuggestStrategyViewHolder extends ViewHolder<HolderAdapter<MySuggestStrategy>, MySuggestStrategy> {

    private ImageView buySellIcon;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView amountView;
    private TextView priceView;

    public SuggestStrategyViewHolder(ViewGroup parent, HolderAdapter<MySuggestStrategy> adapter, int viewType) {
      super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, MySuggestStrategy data) {
      super.bind(position, data);
      // Only an entrustBs of exactly 1 shows the buy icon; every other value, including 0 or any
      // unknown code, shows the sell icon.
      if (data.getEntrustBs() == 1) { // buy
        buySellIcon.setImageResource(R.drawable.zntg_buy);
      } else {
        buySellIcon.setImageResource(R.drawable.zntg_sell);
      }
      stockNameView.setText(data.getStockName());
      stockCodeView.setText(data.getStockCode());
      amountView.setText(String.valueOf(data.getTradeAmount()));

      // The code string is the market, a hyphen, then the stock code; for example, market 1 and
      // code 600000 give "1-600000".
      SecurityCode code = new SecurityCode(data.getMarket() + "-" + data.getStockCode());
      // The decimal-count argument of formatDecimal comes from CodeTable.getDecimalPlaces(code) rather than the fixed 2
      // used for profit elsewhere.
      priceView.setText(FormatUtils.formatDecimal(data.getTradePrice(), CodeTable.getDecimalPlaces(code)));
    }

    @Override
    protected void onViewCreated(View view) {
      // The icon is an ImageView, unlike the four text fields of the row.
      buySellIcon = (ImageView) view.findViewById(R.id.iv_buy_sell);
      stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
      stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
      amountView = (TextView) view.findViewById(R.id.tv_stock_amount);
      priceView = (TextView) view.findViewById(R.id.tv_curr_price);
    }

    @Override
    protected int getLayoutRes() {
      return R.layout.zntg_my_opera_suggest_item;
    }
  }
}
