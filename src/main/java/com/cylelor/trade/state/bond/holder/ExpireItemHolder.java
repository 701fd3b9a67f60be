/*
 * Binds one expired ContractItem to its row. Name, code and start date are always set. When term
 * days are known, it also derives the principal, net earnings, rate, earnings ratio and end date
 * from the item's strings.
 */
package com.cylelor.trade.state.bond.holder;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondFormatUtils;
import com.cylelor.trade.state.bond.BondMath;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.contract.ContractItem;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

/**
 * 已到期合约item
 */
public class ExpireItemHolder extends BaseHolder<ContractItem>{

    private TextView tvMoney;
    private TextView tvName;
    private AutoScaleTextView tvEarnings;
    private TextView tvInterestRate;
    private TextView tvBreakEven;
    private TextView tvStartDate;
    private AutoScaleTextView tvEndDate;
    private TextView tvNameCode;

    public ExpireItemHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity.getApplicationContext(), R.layout.gznhg_expire_item,null);

        tvMoney = view.findViewById(R.id.tv_money);
        tvName = view.findViewById(R.id.tv_name);
        tvEarnings = view.findViewById(R.id.tv_earnings);
        tvInterestRate = view.findViewById(R.id.tv_interest_rate);
        tvBreakEven = view.findViewById(R.id.tv_break_even);
        tvStartDate = view.findViewById(R.id.tv_startDate);
        tvEndDate = view.findViewById(R.id.tv_enddate);
        tvNameCode = view.findViewById(R.id.tv_name_code);

        return view;
    }

    @Override
    public void bindData(ContractItem data) {

        tvName.setText(data.getStockName());
        tvNameCode.setText("("+data.getNameCode()+")");
        tvStartDate.setText(data.getStartDate());
        String days = data.getDays();

        // Without days only name, code and start date are set; the other views show "--".
        if(days != null){
            // price is the business balance the loader stored, used here as the principal; both it
            // and occurBalance must parse as numbers or parseDouble throws.
            double price = Double.parseDouble(data.getPrice()) ;
            double occurBalance = Double.parseDouble(data.getOccurBalance());
            // The term count is the text of the stock name before 天, so a name starting "7天" gives
            // 7; a name without 天 makes substring throw.
            double fee = BondUtils.calculatePoundage(price, Integer.parseInt(data.getStockName().substring(0, data.getStockName().indexOf("天"))));
            // Interest comes from the principal, the rate with surrounding spaces trimmed, and the
            // term days.
            double interest = BondUtils.calculateEarnings(price, Double.parseDouble(data.getInterestRate().trim()), Integer.valueOf(days));
            Log.e("bindData: ",""+interest);
            // Net earnings are interest minus the fee, cut to two decimals before further use.
            double profit = Double.valueOf(BondFormatUtils.truncateDecimals(String.valueOf(BondMath.sub(interest, fee)),2));
            // Ratio to principal in percent: a profit of 1.5 on 10000 gives 0.015 before it is cut
            // to two decimals for display.
            double profitRate = BondMath.mul(BondMath.div(profit,price),100);
            tvMoney.setText(BondUtils.formatNumber(price + "", "#.##"));
            // A non-negative profit gets a leading plus; a negative one keeps its own minus.
            if(profit >= 0){
                tvEarnings.setText("+" + BondUtils.formatNumber(profit + "", "0.00") + "元");
            }else{
                tvEarnings.setText(BondUtils.formatNumber(profit + "", "0.00") + "元");
            }
            tvInterestRate.setText(data.getInterestRate() + "%");
            tvBreakEven.setText(BondFormatUtils.truncateDecimals(profitRate + "",2) + "%");
            tvEndDate.setText(data.getEndDate() != null ? BondUtils.formatDate(data.getEndDate(), "yyyy.MM.dd") : "--");

        }else{
            tvMoney.setText("--");
            tvEarnings.setText("--");
            tvInterestRate.setText("--");
            tvBreakEven.setText("--");
            tvEndDate.setText("--");
        }

    }
}
