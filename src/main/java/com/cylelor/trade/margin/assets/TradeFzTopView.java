/*
 * A margin-account summary header that inflates a fixed layout and exposes one text setter per
 * value. setTextTv1 to setTextTv6 show the given string unchanged, while setTextTv7 to setTextTv9
 * first pick a colour from the value through a shared PriceColorFormatter, then show the formatted
 * text in that colour.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.PriceColorFormatter;

public class TradeFzTopView extends LinearLayout {

    private TextView guaranteeRatio;
    private TextView totalAssets;
    private TextView totalDebt;
    private TextView holdMarketValue;
    private TextView rzDebt;
    private TextView rqDebt;
    private TextView availableProfit;
    private TextView holdProfit;
    private TextView rqProfit;
    /**
     * Built in initViews from bg_f21612, bg_11a611 and bg_7a848a, in that order, and shared by
     * setTextTv7, setTextTv8 and setTextTv9.
     */
    private PriceColorFormatter profitColors;

    public TradeFzTopView(Context context) {
        super(context);
        initViews();
    }

    public TradeFzTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TradeFzTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Called from every constructor, so a subclass override runs before the subclass's own field
     * initializers; all setters need it to have run.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.trade_assets_fz_view, this);

        guaranteeRatio =  (TextView)this.findViewById(R.id.wcdbbl);
        totalAssets =  (TextView)this.findViewById(R.id.zzc);
        totalDebt =  (TextView)this.findViewById(R.id.zfz);
        holdMarketValue =  (TextView)this.findViewById(R.id.ccsz);
        rzDebt =  (TextView)this.findViewById(R.id.rzfz);
        rqDebt =  (TextView)this.findViewById(R.id.rqfz);

        availableProfit =  (TextView)this.findViewById(R.id.ckzyk);
        holdProfit =  (TextView)this.findViewById(R.id.ccyk);
        rqProfit =  (TextView)this.findViewById(R.id.rqyk);

        profitColors =  new PriceColorFormatter(getContext().getResources().getColor(R.color.bg_f21612), getContext().getResources().getColor(R.color.bg_11a611), getContext().getResources().getColor(R.color.bg_7a848a));
    }


    /**
     * setTextTv1 to setTextTv6 write into guaranteeRatio, totalAssets, totalDebt, holdMarketValue,
     * rzDebt and rqDebt, with no formatting or colour.
     */
    public void setTextTv1(String str) {
        guaranteeRatio.setText(str);
    }

    public void setTextTv2(String str) {
        totalAssets.setText(str);
    }

    public void setTextTv3(String str) {
        totalDebt.setText(str);
    }

    public void setTextTv4(String str) {
        holdMarketValue.setText(str);
    }

    public void setTextTv5(String str) {
        rzDebt.setText(str);
    }

    public void setTextTv6(String str) {
        rqDebt.setText(str);
    }


    /**
     * The colour is computed first and passed to formatChange, so the text and its colour come
     * from the same value; setTextTv8 and setTextTv9 do the same for holdProfit and rqProfit.
     */
    public void setTextTv7(String str) {
        int color = profitColors.colorForValue(str);
        availableProfit.setTextColor(color);
        availableProfit.setText(profitColors.formatChange(color, str));
    }


    public void setTextTv8(String str) {
        int color = profitColors.colorForValue(str);
        holdProfit.setTextColor(color);
        holdProfit.setText(profitColors.formatChange(color, str));
    }


    public void setTextTv9(String str) {
        int color = profitColors.colorForValue(str);
        rqProfit.setTextColor(color);
        rqProfit.setText(profitColors.formatChange(color, str));
    }
}
