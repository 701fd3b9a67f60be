/*
 * Binds pool-stock rows of MyPoolStrategy into a list, using one of two layouts chosen by the
 * showIndustry flag. Each holder reads the flag when it builds its view, to pick the layout and to
 * decide whether the industry view is looked up. bind reads it again to decide whether that view
 * is filled. The flag therefore has to be set before any holder is created and kept unchanged
 * afterwards.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategydetail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

public class PoolStrategyAdapter extends HolderAdapter<MyPoolStrategy> {

  /**
   * Defaults to the layout without an industry column.
   */
  private boolean showIndustry = false;

  @Override
  public ViewHolder<HolderAdapter<MyPoolStrategy>, MyPoolStrategy> createHolder(ViewGroup parent, int viewType) {
    return new PoolStrategyViewHolder(parent, this, viewType);
  }

  public void setShowIndustry(boolean show) {
    this.showIndustry = show;
  }

  public class PoolStrategyViewHolder extends ViewHolder<HolderAdapter<MyPoolStrategy>, MyPoolStrategy> {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView priceView;
    private TextView industryView;

    public PoolStrategyViewHolder(ViewGroup parent, HolderAdapter<MyPoolStrategy> adapter, int viewType) {
      super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, MyPoolStrategy data) {
      super.bind(position, data);
      stockNameView.setText(data.getStockName());
      stockCodeView.setText(data.getStockCode());
      // The price arrives as a string, which PoolStrategyLoaderImpl writes through setNewPriceStr
      // in its quote step, and is formatted to two decimals here.
      priceView.setText(FormatUtils.formatTwoDecimals(data.getNewPriceStr()));
      // industryView is non-null only when showIndustry was true at view creation, so this check
      // keeps bind away from an unset view.
      if (showIndustry) {
        industryView.setText(data.getIndustry());
      }
    }

    @Override
    protected void onViewCreated(View view) {
      stockNameView = (TextView) view.findViewById(R.id.tv_stock_name);
      stockCodeView = (TextView) view.findViewById(R.id.tv_stock_code);
      priceView = (TextView) view.findViewById(R.id.tv_curr_price);
      if (showIndustry) {
        industryView = (TextView) view.findViewById(R.id.tv_belong_industry);
      }
    }

    @Override
    protected int getLayoutRes() {
      return showIndustry ? R.layout.zntg_my_self_stock_pool_item : R.layout.zntg_strategy_self_item;
    }
  }
}
