/*
 * Binds a list of plan allocations to rows that show each holding's name, code, percentage and
 * money amount. Each row's amount is the adapter's total times the row's ratio, so the total set
 * through setTotalAmount must be in place before rows are bound. It starts at 0, which makes every
 * amount zero until it is set.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetPlanAllocation;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;

import java.util.List;

public class AllocationAdapter extends HolderAdapter<AssetPlanAllocation>{
    private double totalAmount = 0;

    public AllocationAdapter(List<AssetPlanAllocation> datas) {
        super(datas);
    }

    @Override
    public ViewHolder<HolderAdapter<AssetPlanAllocation>, AssetPlanAllocation> createHolder(ViewGroup parent, int viewType) {
        return new AllocationHolder(parent,this, viewType);
    }

    /**
     * Only stores the value; rows already shown keep their old amount until they are bound again.
     */
    public void setTotalAmount(double amount) {
        totalAmount = amount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public class AllocationHolder extends ViewHolder<HolderAdapter<AssetPlanAllocation>, AssetPlanAllocation> {

        private TextView nameText;
        private TextView codeText;
        private TextView ratioText;
        private TextView amountText;
        public AllocationHolder(ViewGroup parent, HolderAdapter<AssetPlanAllocation> adapter, int layout) {
            super(parent, adapter, layout);
        }

        @Override
        public void bind(int position, AssetPlanAllocation data) {
            super.bind(position, data);
            nameText.setText(data.getName());
            codeText.setText(data.getCode());
            double ratio = data.getRatio();
            ratioText.setText(FormatUtils.formatPercent(ratio));
            // The ratio is a fraction of the total: 10000 with ratio 0.25 gives 2500, formatted to
            // two decimals by the other FormatUtils.
            String amount = com.cylelor.app.xf.robo.advisor.format.FormatUtils.formatDecimal(totalAmount * ratio, 2);
            amountText.setText(amount);
        }

        @Override
        protected void onViewCreated(View view) {
            // Finds the row views once per holder, and bind relies on them being set.
            nameText = (TextView) view.findViewById(R.id.tv_stock_name);
            codeText = (TextView) view.findViewById(R.id.tv_stock_code);
            ratioText = (TextView) view.findViewById(R.id.tv_proport);
            amountText = (TextView) view.findViewById(R.id.tv_amount_money);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_invest_plan_item;
        }
    }

}
