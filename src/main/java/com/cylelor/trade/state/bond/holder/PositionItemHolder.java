/*
 * Fills a position row from a GznhgPositionEntity: market, label, yearly yield, sell amount and
 * usable date, taken straight from the entity with only number and date formatting applied.
 */
package com.cylelor.trade.state.bond.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

/**
 * 持仓 item holder
 */
public class PositionItemHolder extends BaseHolder<GznhgPositionEntity> {

    private TextView tvVariety;
    private TextView tvCode;
    private TextView tvYearYield;
    private AutoScaleTextView tvSellMoney;
    private AutoScaleTextView tvUsableDate;

    public PositionItemHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity.getApplicationContext(), R.layout.gznhg_position_item, null);
        tvVariety = view.findViewById(R.id.tv_variety);
        tvCode = view.findViewById(R.id.tv_code);
        tvYearYield = view.findViewById(R.id.tv_year_yield);
        tvSellMoney = view.findViewById(R.id.tv_sell_money);
        tvUsableDate = view.findViewById(R.id.tv_usableDate);
        return view;
    }

    @Override
    public void bindData(GznhgPositionEntity data) {
        tvVariety.setText(data.getMarket());
        tvCode.setText(data.getStockLabel());
        // The price is shown as the annual yield with % appended; a null price would print
        // "null%".
        tvYearYield.setText(data.getPrice() + "%");
        // The balance is formatted with the pattern "0", so it has no decimals; the date is
        // reformatted to dotted year.month.day.
        tvSellMoney.setText(BondUtils.formatNumber(data.getBalance(), "0"));
        tvUsableDate.setText(BondUtils.formatDate(data.getUsableDate(), "yyyy.MM.dd"));
    }
}
