/*
 * Binds a home-page product to its row: term, display name, yield, maturity days, and an estimated
 * earnings figure computed from the yield percentage and maturity.
 */
package com.cylelor.trade.state.bond.holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.cylelor.trade.state.bond.BondMath;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.view.AutoScaleTextView;

/**
 * 首页产品holder
 */
public class HomePagerItemHolder extends BaseHolder<GovernSecRepEntity>{

    private TextView tvTime;
    private AutoScaleTextView tvCode;
    private TextView tvYield;
    private TextView tvDays;
    private AutoScaleTextView tvEarnings;

    public HomePagerItemHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity,R.layout.home_pager_item,null);

        tvTime = view.findViewById(R.id.tv_time);
        tvCode = view.findViewById(R.id.tv_code);
        tvYield = view.findViewById(R.id.tv_yield);
        tvDays = view.findViewById(R.id.tv_days);
        tvEarnings = view.findViewById(R.id.tv_earnings);

        return view;
    }

    @Override
    public void bindData(GovernSecRepEntity data) {
        Typeface typeface = FontLoader.getInstance(activity).getDinMediumTypeface();
        String yield = data.getRate();
        tvTime.setText(data.getTerm());
        tvTime.setTypeface(typeface);
        tvCode.setText(data.getDisplayName());
        tvCode.setTypeface(typeface);
        // A null yield or exactly "0.000%" is shown as --; an empty yield is shown as empty text.
        tvYield.setText(yield == null ? "--" : yield.equals("0.000%") ? "--" : yield);
        tvYield.setTypeface(typeface);
        // The first color marks a real yield; the second is used for null, empty or "0.000%".
        if (!TextUtils.isEmpty(yield) && !TextUtils.equals(yield, "0.000%")) {
            tvYield.setTextColor(Color.parseColor("#f21612"));
        } else {
            tvYield.setTextColor(Color.parseColor("#000f1a"));
        }
        // A null maturity shows --; otherwise the value is shown with the 天 suffix.
        tvDays.setText(data.getMaturity() == null ? "--" : data.getMaturity() + "天");
        tvDays.setTypeface(typeface);
        String category = data.getCategory();

        // Earnings need a shown yield that contains %; an empty yield passes the first check but
        // fails contains, so earnings show --.
        if (!tvYield.getText().toString().trim().equals("--") && yield != null && yield.contains("%")) {
            // Category "0" uses a principal of 1000 and any other category, null included, uses
            // 100000. For example, "2.500%" with getDaysNumber giving 7 at 1000 gives
            // 2.5*1000/36500*7 ≈ 0.47945, rounded to 0.479.
            String tmpStr = yield.substring(0, yield.indexOf("%"));
            // 收益 = 利率 * 本金 / 36500 * 天数，保留三位小数
            double earnings = TextUtils.equals("0", category) ?
                    BondMath.round(BondMath.mul(BondMath.div(BondMath.mul(Double.valueOf(tmpStr), Double.valueOf(1000)), 36500), Double.valueOf(BondUtils.getDaysNumber(data.getMaturity()))), 3) :
                    BondMath.round(BondMath.mul(BondMath.div(BondMath.mul(Double.valueOf(tmpStr), Double.valueOf(100000)), 36500), Double.valueOf(BondUtils.getDaysNumber(data.getMaturity()))), 3);
            tvEarnings.setText(BondUtils.formatNumber(earnings+"","0.000"));
            tvEarnings.setTypeface(typeface);
        } else {
            tvEarnings.setText("--");
        }
    }
}
