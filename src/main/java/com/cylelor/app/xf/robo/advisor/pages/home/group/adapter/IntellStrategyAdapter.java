/*
 * Binds intelligent strategy rows on the home group list. The adapter makes one
 * IntellStrategyViewHolder per row, the holder caches its views in onViewCreated from the
 * zntg_home_group_item layout, and bind fills them from an IntellSAStrategy. The item's type picks
 * one of two contents. Type 1 shows a name, the total yield, the drawdown and yesterday's yield,
 * each parsed from a string. Type 2 shows a fixed title, a year income text, a drawdown range and
 * an empty characteristics value. bind reads the constructor's Context for colour resources and
 * formatting.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.view.AutoScaleTextView;

import java.util.ArrayList;
import java.util.List;

public class IntellStrategyAdapter extends HolderAdapter<IntellSAStrategy> {

    /**
     * bind dereferences this for colour resources and passes it to colorizeChange, so it must be
     * non-null while rows are bound.
     */
    private Context context;

    public IntellStrategyAdapter(Context context, List<IntellSAStrategy> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<IntellSAStrategy>, IntellSAStrategy> createHolder(ViewGroup parent, int viewType) {
        return new IntellStrategyViewHolder(parent, this, viewType);
    }

    public class IntellStrategyViewHolder extends ViewHolder<HolderAdapter<IntellSAStrategy>, IntellSAStrategy> {

        private AutoScaleTextView incomeValue;
        private TextView incomeName;
        private TextView itemName;
        private ImageButton gotoButton;

        private TextView termOneName;
        private TextView termOneValue;
        private TextView termTwoName;
        private TextView termTwoValue;

        private List<String> firstTextList = new ArrayList<>();
        private List<String> secondTextList = new ArrayList<>();

        private String yearIncome;

        public IntellStrategyViewHolder(ViewGroup parent, HolderAdapter<IntellSAStrategy> holderAdapter, int viewType) {
            super(parent, holderAdapter, viewType);
        }

        @Override
        public void bind(int position, IntellSAStrategy item) {
            super.bind(position, item);
            if (item.getType() == 1){
                itemName.setText(item.getName());

                // income value
                double yield = Double.valueOf(item.getYield());
                // The sign picks the colour: "1.5" takes text_ff322f, "0" or "-0" takes _ffffff
                // (the double equals 0f widened to 0.0), and "-2" takes text_00e004; NaN matches
                // no branch and leaves the colour unchanged.
                if (yield > 0) {
                    incomeValue.setTextColor(context.getResources().getColor(R.color.text_ff322f));
                } else if (yield == 0f) {
                    incomeValue.setTextColor(context.getResources().getColor(R.color._ffffff));
                } else if (yield < 0) {
                    incomeValue.setTextColor(context.getResources().getColor(R.color.text_00e004));
                }
                incomeValue.setText(FormatUtils.formatSignedPercent(yield));

                // income name
                incomeName.setText(R.string.total_income_rate);

                // term one
                termOneName.setText(R.string.max_return);
                double maxDrawdown = Double.valueOf(item.getMaxDrawdown());
                // The absolute value drops the sign, so a drawdown of "-0.12" and one of "0.12"
                // both reach formatPercent as 0.12.
                termOneValue.setText(FormatUtils.formatPercent(Math.abs(maxDrawdown)));

                // term two
                termTwoName.setText(R.string.yesterday_yield);
                double ystYield = Double.valueOf(item.getYstYield());
                if (ystYield > 0) {
                    termTwoValue.setTextColor(context.getResources().getColor(R.color.text_ff322f));
                } else if (ystYield == 0f) {
                    termTwoValue.setTextColor(context.getResources().getColor(R.color._ffffff));
                } else if (ystYield < 0) {
                    termTwoValue.setTextColor(context.getResources().getColor(R.color.text_00e004));
                }
                termTwoValue.setText(FormatUtils.formatSignedPercent(ystYield));
            }else if (item.getType() == 2){
                itemName.setText(R.string.asset_config);

                // income value
                yearIncome = item.getYearIncome();
                // The raw string goes to colorizeChange, and its result becomes the text.
                incomeValue.setText(FormatUtils.colorizeChange(yearIncome, context));

                // income name
                incomeName.setText(R.string.year_income_rate);

                // term one
                termOneName.setText(R.string.max_return);
                double maxDrawdown2 = Double.valueOf(item.getMaxDrawdown());
                // Builds the text "min ~ max": the minimum drawdown goes through formatMin and the
                // maximum through formatMax, and both strings must parse as doubles.
                termOneValue.setText(com.cylelor.app.xf.robo.advisor.utils.DrawdownFormatter.formatMin(Double.parseDouble(item.getMinDrawdown())) + " ~ " + com.cylelor.app.xf.robo.advisor.utils.DrawdownFormatter.formatMax(maxDrawdown2));

                // term two
                termTwoName.setText(R.string.characteristics);
                termTwoValue.setText("");
            }
        }

        @Override
        protected void onViewCreated(View view) {
            // bind dereferences every field set here, so each id must exist in the layout that
            // getLayoutRes returns.
            incomeValue = ((AutoScaleTextView) view.findViewById(R.id.tv_income_value));
            incomeName = ((TextView) view.findViewById(R.id.tv_income_name));
            itemName = ((TextView) view.findViewById(R.id.tv_item_name));
            gotoButton = ((ImageButton) view.findViewById(R.id.ib_goto));

            termOneName = ((TextView) view.findViewById(R.id.tv_term_one_name));
            termOneValue = ((TextView) view.findViewById(R.id.tv_term_one_value));
            termTwoName = ((TextView) view.findViewById(R.id.tv_term_two_name));
            termTwoValue = ((TextView) view.findViewById(R.id.tv_term_two_value));
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_home_group_item;
        }
    }
}
