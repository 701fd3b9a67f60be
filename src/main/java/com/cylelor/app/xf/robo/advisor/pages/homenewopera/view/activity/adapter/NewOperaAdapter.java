/*
 * Binds each MyStrategy to a row showing its name, its yield as a signed percent and a fixed
 * label. The yield is turned into one double, which drives both the text colour and the formatted
 * value, so the colour and the sign shown always come from the same number. The activity that owns
 * the adapter supplies the items through setItems.
 */
package com.cylelor.app.xf.robo.advisor.pages.homenewopera.view.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.AutoScaleTextView;

public class NewOperaAdapter extends HolderAdapter<MyStrategy> {

  /**
   * Used only in bind to look up colour resources.
   */
  private Context context;

  public NewOperaAdapter(Context context) {
    this.context = context;
  }

  @Override
  public ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> createHolder(ViewGroup parent, int viewType) {
    return new StrategyViewHolder(parent, this, viewType);
  }
  public class StrategyViewHolder extends ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> {

    private AutoScaleTextView incomeValueView;
    private TextView incomeNameView;
    private TextView nameView;
    private ImageButton gotoButton;

    public StrategyViewHolder(ViewGroup parent, HolderAdapter<MyStrategy> adapter, int viewType) {
      super(parent, adapter, viewType);
    }

    @Override
    public void bind(int position, MyStrategy data) {
      super.bind(position, data);
      nameView.setText(data.getName());
      // The yield becomes a double so it can be compared with zero and passed to the percent
      // formatter.
      double income=Double.valueOf(data.getYield());
      // Color by sign of the yield
      if (income > 0) {
        incomeValueView.setTextColor(context.getResources().getColor(R.color.text_ff322f));
        incomeNameView.setTextColor(context.getResources().getColor(R.color.text_ff322f));
      } else if (income == 0) {
        incomeValueView.setTextColor(context.getResources().getColor(R.color._ffffff));
        incomeNameView.setTextColor(context.getResources().getColor(R.color._ffffff));
      } else if (income < 0) {
        incomeValueView.setTextColor(context.getResources().getColor(R.color.text_00e004));
        incomeNameView.setTextColor(context.getResources().getColor(R.color.text_00e004));
      }

      // The same parsed double is passed to formatting, so the sign in the text matches the colour
      // chosen above.
      incomeValueView.setText(FormatUtils.formatSignedPercent(income));
      // The label is always the total_income_rate string, whatever the yield.
      incomeNameView.setText(R.string.total_income_rate);
    }

    @Override
    protected void onViewCreated(View v) {
      incomeValueView = (AutoScaleTextView) v.findViewById(R.id.tv_income_value);
      incomeNameView = (TextView) v.findViewById(R.id.tv_income_name);
      nameView = (TextView) v.findViewById(R.id.tv_item_name);
      gotoButton = (ImageButton) v.findViewById(R.id.ib_goto);
    }

    @Override
    protected int getLayoutRes() {
      return R.layout.zntg_new_opera_item;
    }

  }
}
