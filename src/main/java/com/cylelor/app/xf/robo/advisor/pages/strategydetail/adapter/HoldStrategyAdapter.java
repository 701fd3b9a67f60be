/*
 * Binds held-stock rows of MyHoldStrategy into a list. createHolder makes one
 * HoldStrategyViewHolder per row; its onViewCreated looks up six text views in the layout from
 * getLayoutRes, and its bind fills them from one entry. Profit and yield are each coloured by
 * sign, with separate colours for positive, negative and zero, and then formatted as text. The
 * Context passed to the constructor is shared by all holders and is used to look up those colours.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyHoldStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

public class HoldStrategyAdapter extends HolderAdapter<MyHoldStrategy> {

  private Context context;

  public HoldStrategyAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolder<HolderAdapter<MyHoldStrategy>, MyHoldStrategy> createHolder(ViewGroup parent, int viewType) {
    return new HoldStrategyViewHolder(parent, this, viewType);
  }

  /**
   * Inner (non-static), so bind can reach the adapter's context field for colour lookups.
   */
  public class HoldStrategyViewHolder extends ViewHolder<HolderAdapter<MyHoldStrategy>, MyHoldStrategy> {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView amountView;
    private TextView positionView;
    private TextView profitView;
    private TextView yieldView;

    public HoldStrategyViewHolder(ViewGroup parent, HolderAdapter<MyHoldStrategy> adapter, int viewType) {
      super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, MyHoldStrategy data) {
      super.bind(position, data);
      stockNameView.setText(data.getStockName());
      stockCodeView.setText(data.getStockCode());
      // Concatenating with an empty string turns whatever getAmount returns into its string form
      // before setText.
      amountView.setText(data.getAmount() + "");
      // Position uses formatPercent from pages.util, while profit below uses formatDecimal from
      // the separate format package, so the two FormatUtils classes are different.
      String positionStr = FormatUtils.formatPercent(data.getPosition());
      positionView.setText(positionStr);

      // A NaN profit fails all three comparisons, so the view keeps the colour it had from an
      // earlier bind of the same recycled row.
      double profit = data.getProfit();
      if (profit > 0) {
        profitView.setTextColor(context.getResources().getColor(R.color.text_ff322f));
      } else if (profit < 0) {
        profitView.setTextColor(context.getResources().getColor(R.color.text_00e004));
      } else if (profit == 0) {
        profitView.setTextColor(context.getResources().getColor(R.color.text_c6d1e4));
      }
      // The 2 asks formatDecimal for two decimal places for every profit, whatever its sign.
      profitView.setText(com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(data.getProfit(), 2));

      double yield = data.getYield();
      // Zero yield gets the neutral colour, as zero profit does.
      if (yield > 0) {
        yieldView.setTextColor(context.getResources().getColor(R.color.text_ff322f));
      } else if (yield < 0) {
        yieldView.setTextColor(context.getResources().getColor(R.color.text_00e004));
      } else if (yield == 0) {
        yieldView.setTextColor(context.getResources().getColor(R.color.text_c6d1e4));
      }
      // Yield goes through formatSignedPercent, unlike position, which uses the unsigned
      // formatPercent.
      yieldView.setText(com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.formatSignedPercent(yield));
    }

    @Override
    protected void onViewCreated(View view) {
      // Each field that bind writes to is looked up here; an id missing from the layout leaves
      // that field null.
      stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
      stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
      amountView = (TextView) view.findViewById(R.id.tv_stock_amount);
      positionView = (TextView) view.findViewById(R.id.tv_stock_position);
      profitView = (TextView) view.findViewById(R.id.tv_profit_num);
      yieldView = (TextView) view.findViewById(R.id.tv_profit_percent);
    }

    @Override
    protected int getLayoutRes() {
      return R.layout.zntg_my_hold_item;
    }
  }
}
