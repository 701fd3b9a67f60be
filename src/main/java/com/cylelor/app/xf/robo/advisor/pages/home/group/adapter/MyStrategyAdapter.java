/*
 * Binds the user's own strategies into rows of the zntg_home_group_item layout, which the
 * intelligent strategy rows also use. createHolder makes a MyStrategyViewHolder, onViewCreated
 * caches its views, and bind fills them from a MyStrategy. Unlike the intelligent rows, the yield
 * is already a double, the first term shows a creation date and the second shows a run duration.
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
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyStrategy;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

public class MyStrategyAdapter extends HolderAdapter<MyStrategy> {

    /**
     * Set only by the constructor; bind reads it for colour resources, so it must be non-null.
     */
    private Context context;

    public MyStrategyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> createHolder(ViewGroup parent, int viewType) {
        return new MyStrategyViewHolder(parent, this, viewType);
    }

    public class MyStrategyViewHolder extends ViewHolder<HolderAdapter<MyStrategy>, MyStrategy> {

        private TextView yieldValue;
        private TextView yieldName;
        private TextView itemName;
        private ImageButton gotoButton;

        private TextView termOneName;
        private TextView termOneValue;
        private TextView termTwoName;
        private TextView termTwoValue;

        public MyStrategyViewHolder(ViewGroup parent, HolderAdapter<MyStrategy> holderAdapter, int viewType) {
            super(parent, holderAdapter, viewType);
        }

        @Override
        public void bind(int position, MyStrategy item) {
            super.bind(position, item);
            itemName.setText(item.getName());

            // income value
            double yield = item.getYield();
            // yield is a primitive double, so nothing is parsed: 0.03 takes text_ff322f, 0.0 or
            // -0.0 takes _ffffff, and -0.03 takes text_00e004; NaN leaves the previous colour in
            // place.
            if (yield > 0) {
                yieldValue.setTextColor(context.getResources().getColor(R.color.text_ff322f));
            } else if (yield == 0f) {
                yieldValue.setTextColor(context.getResources().getColor(R.color._ffffff));
            } else if (yield < 0) {
                yieldValue.setTextColor(context.getResources().getColor(R.color.text_00e004));
            }
            yieldValue.setText(FormatUtils.formatSignedPercent(yield));

            // income name
            yieldName.setText(R.string.total_income_rate);

            // term one
            termOneName.setText(R.string.create_date);
            // The creation date is a long and is passed unchanged to formatDateDots.
            long time = item.getCreateDate();
            termOneValue.setText(FormatUtils.formatDateDots(time));

            // term two
            termTwoName.setText(R.string.run_time);
            // The colour is set on every bind, so this view never keeps a colour from an earlier
            // binding.
            termTwoValue.setTextColor(0xffffffff);
            // getDuration is concatenated as is, followed by a fixed suffix string.
            termTwoValue.setText(item.getDuration() + "天");
        }

        @Override
        protected void onViewCreated(View view) {
            // bind dereferences each of these, so every id must exist in zntg_home_group_item.
            yieldValue = ((TextView) view.findViewById(R.id.tv_income_value));
            yieldName = ((TextView) view.findViewById(R.id.tv_income_name));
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
