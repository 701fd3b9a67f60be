/*
 * Shows a five-level buy and sell panel from the inflated layout. Ten clickable rows each hold a
 * price view and a quantity view. setData writes formatted prices and quantities from a
 * GznhgBuyAndSellEntity. When a reference value is present, it colours the ten price views against
 * it. A click reads the row's second child and, unless that reads "--", passes the parsed price of
 * the matching price view to the listener, which must be set before the first click.
 */
package com.cylelor.trade.state.bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.trading.GznhgBuyAndSellEntity;

public class BuyAndSellFiveView extends LinearLayout implements View.OnClickListener {

    private AutoScaleTextView buyPrice5View;
    private AutoScaleTextView buyPrice4View;
    private AutoScaleTextView buyPrice3View;
    private AutoScaleTextView buyPrice2View;
    private AutoScaleTextView buyPrice1View;

    private AutoScaleTextView buyNumber5View;
    private AutoScaleTextView buyNumber4View;
    private AutoScaleTextView buyNumber3View;
    private AutoScaleTextView buyNumber2View;
    private AutoScaleTextView buyNumber1View;

    private AutoScaleTextView sellPrice1View;
    private AutoScaleTextView sellPrice2View;
    private AutoScaleTextView sellPrice3View;
    private AutoScaleTextView sellPrice4View;
    private AutoScaleTextView sellPrice5View;

    private AutoScaleTextView sellNumber1View;
    private AutoScaleTextView sellNumber2View;
    private AutoScaleTextView sellNumber3View;
    private AutoScaleTextView sellNumber4View;
    private AutoScaleTextView sellNumber5View;

    /**
     * Set through setOnItemClickListener. onClick calls it without a null check.
     */
    private OnPriceClickListener listener;


    public BuyAndSellFiveView(Context context) {
        this(context, null);
    }

    public BuyAndSellFiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyAndSellFiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        inflater.inflate(R.layout.buy_and_sell_five_view, this, true);

        // The row layouts are kept only as locals. They exist to receive clicks, which onClick
        // tells apart by id.
        LinearLayout layoutS1 = (LinearLayout) findViewById(R.id.ll_sell1);
        LinearLayout layoutS2 = (LinearLayout) findViewById(R.id.ll_sell2);
        LinearLayout layoutS3 = (LinearLayout) findViewById(R.id.ll_sell3);
        LinearLayout layoutS4 = (LinearLayout) findViewById(R.id.ll_sell4);
        LinearLayout layoutS5 = (LinearLayout) findViewById(R.id.ll_sell5);
        sellPrice1View = (AutoScaleTextView) findViewById(R.id.tv_sell_price1);
        sellPrice2View = (AutoScaleTextView) findViewById(R.id.tv_sell_price2);
        sellPrice3View = (AutoScaleTextView) findViewById(R.id.tv_sell_price3);
        sellPrice4View = (AutoScaleTextView) findViewById(R.id.tv_sell_price4);
        sellPrice5View = (AutoScaleTextView) findViewById(R.id.tv_sell_price5);

        sellNumber1View = (AutoScaleTextView) findViewById(R.id.tv_sell_number1);
        sellNumber2View = (AutoScaleTextView) findViewById(R.id.tv_sell_number2);
        sellNumber3View = (AutoScaleTextView) findViewById(R.id.tv_sell_number3);
        sellNumber4View = (AutoScaleTextView) findViewById(R.id.tv_sell_number4);
        sellNumber5View = (AutoScaleTextView) findViewById(R.id.tv_sell_number5);

        LinearLayout layoutB1 = (LinearLayout) findViewById(R.id.ll_buy1);
        LinearLayout layoutB2 = (LinearLayout) findViewById(R.id.ll_buy2);
        LinearLayout layoutB3 = (LinearLayout) findViewById(R.id.ll_buy3);
        LinearLayout layoutB4 = (LinearLayout) findViewById(R.id.ll_buy4);
        LinearLayout layoutB5 = (LinearLayout) findViewById(R.id.ll_buy5);

        buyPrice1View = (AutoScaleTextView) findViewById(R.id.tv_buy_price1);
        buyPrice2View = (AutoScaleTextView) findViewById(R.id.tv_buy_price2);
        buyPrice3View = (AutoScaleTextView) findViewById(R.id.tv_buy_price3);
        buyPrice4View = (AutoScaleTextView) findViewById(R.id.tv_buy_price4);
        buyPrice5View = (AutoScaleTextView) findViewById(R.id.tv_buy_price5);

        buyNumber1View = (AutoScaleTextView) findViewById(R.id.tv_buy_number1);
        buyNumber2View = (AutoScaleTextView) findViewById(R.id.tv_buy_number2);
        buyNumber3View = (AutoScaleTextView) findViewById(R.id.tv_buy_number3);
        buyNumber4View = (AutoScaleTextView) findViewById(R.id.tv_buy_number4);
        buyNumber5View = (AutoScaleTextView) findViewById(R.id.tv_buy_number5);

        // This view handles clicks for all ten rows.
        layoutS1.setOnClickListener(this);
        layoutS2.setOnClickListener(this);
        layoutS3.setOnClickListener(this);
        layoutS4.setOnClickListener(this);
        layoutS5.setOnClickListener(this);

        layoutB1.setOnClickListener(this);
        layoutB2.setOnClickListener(this);
        layoutB3.setOnClickListener(this);
        layoutB4.setOnClickListener(this);
        layoutB5.setOnClickListener(this);
    }

    /**
     * Only text that is exactly "--" after trimming counts as empty, so blank text does not.
     */
    private boolean isEmptyText(TextView tv) {
        String text = tv.getText().toString().trim();
        return text.equals("--");
    }

    /**
     * Returns 0 when the text does not parse. For example, "--" or an empty string gives 0.
     */
    public double parseNumber(TextView tv) {
        double out = 0;
        String text = tv.getText().toString().trim();
        try {
            out = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return out;
    }

    public void setData(GznhgBuyAndSellEntity fiveLevelEntity, boolean drawout) {
        // Buy levels 1 to 5 are filled from getPrice, getHighPrice, getLowPrice, getPreClose and
        // getVolume, in that order.
        buyPrice1View.setText(BondUtils.formatPrice(fiveLevelEntity.getPrice()));
        buyPrice2View.setText(BondUtils.formatPrice(fiveLevelEntity.getHighPrice()));
        buyPrice3View.setText(BondUtils.formatPrice(fiveLevelEntity.getLowPrice()));
        buyPrice4View.setText(BondUtils.formatPrice(fiveLevelEntity.getPreClose()));
        buyPrice5View.setText(BondUtils.formatPrice(fiveLevelEntity.getVolume()));

        // Sell levels 1 to 5 are filled from getBuyPrice2, getBuyVolume2, getSellPrice2,
        // getSellVolume2 and getBuyPrice3.
        sellPrice1View.setText(BondUtils.formatPrice(fiveLevelEntity.getBuyPrice2()));
        sellPrice2View.setText(BondUtils.formatPrice(fiveLevelEntity.getBuyVolume2()));
        sellPrice3View.setText(BondUtils.formatPrice(fiveLevelEntity.getSellPrice2()));
        sellPrice4View.setText(BondUtils.formatPrice(fiveLevelEntity.getSellVolume2()));
        sellPrice5View.setText(BondUtils.formatPrice(fiveLevelEntity.getBuyPrice3()));

        // Every quantity view is formatted with getQuantity() as the second argument. The quantity
        // views are never recoloured.
        buyNumber1View.setText(BondUtils.formatQuantity(fiveLevelEntity.getStockCode(), fiveLevelEntity.getQuantity()));
        buyNumber2View.setText(BondUtils.formatQuantity(fiveLevelEntity.getStockName(), fiveLevelEntity.getQuantity()));
        buyNumber3View.setText(BondUtils.formatQuantity(fiveLevelEntity.getMarket(), fiveLevelEntity.getQuantity()));
        buyNumber4View.setText(BondUtils.formatQuantity(fiveLevelEntity.getLastPrice(), fiveLevelEntity.getQuantity()));
        buyNumber5View.setText(BondUtils.formatQuantity(fiveLevelEntity.getOpenPrice(), fiveLevelEntity.getQuantity()));

        sellNumber1View.setText(BondUtils.formatQuantity(fiveLevelEntity.getAmount(), fiveLevelEntity.getQuantity()));
        sellNumber2View.setText(BondUtils.formatQuantity(fiveLevelEntity.getBuyPrice1(), fiveLevelEntity.getQuantity()));
        sellNumber3View.setText(BondUtils.formatQuantity(fiveLevelEntity.getBuyVolume1(), fiveLevelEntity.getQuantity()));
        sellNumber4View.setText(BondUtils.formatQuantity(fiveLevelEntity.getSellPrice1(), fiveLevelEntity.getQuantity()));
        sellNumber5View.setText(BondUtils.formatQuantity(fiveLevelEntity.getSellVolume1(), fiveLevelEntity.getQuantity()));

        // 参考价，用于确定各档价格的颜色
        String gainDate = fiveLevelEntity.getGainDate();

        // Colours change only when a reference value is present; otherwise the previous colours
        // stay. The value must parse as a double, because Double.valueOf throws
        // NumberFormatException otherwise.
        if (gainDate != null){
            Log.e("setData: ", gainDate);
            double preClose = Double.valueOf(gainDate);

            // A level that formats as "--" is compared with the reference itself. For example, a
            // reference of 2.5 leads to priceColor(2.5, 2.5).
            buyPrice1View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getPrice()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getPrice()) )));
            buyPrice2View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getHighPrice()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getHighPrice()) )));
            buyPrice3View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getLowPrice()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getLowPrice()) )));
            buyPrice4View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getPreClose()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getPreClose()) )));
            buyPrice5View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getVolume()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getVolume()) )));

            sellPrice1View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getBuyPrice2()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getBuyPrice2()) )));
            sellPrice2View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getBuyVolume2()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getBuyVolume2()) )));
            sellPrice3View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getSellPrice2()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getSellPrice2()) )));
            sellPrice4View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getSellVolume2()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getSellVolume2()) )));
            sellPrice5View.setTextColor(BondUtils.priceColor(preClose, Double.valueOf(BondUtils.formatPrice(fiveLevelEntity.getBuyPrice3()).equals("--")? preClose+"":BondUtils.formatPrice(fiveLevelEntity.getBuyPrice3()) )));
        }

    }

    /**
     * 买价
     */
    public double getPrice() {

        // Reads buy level 1 and returns 0 when it shows "--" or anything else that does not parse.
        double out = 0;
        String text = buyPrice1View.getText().toString().trim();
        try {
            out = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return out;
    }

    @Override
    public void onClick(View v) {
        // Each row must be a LinearLayout with its text at child index 1. Only that child is
        // checked for "--", while the price itself is read from the field view matched by id.
        LinearLayout lay = (LinearLayout) v;
        TextView tv = (TextView) lay.getChildAt(1);

        if (isEmptyText(tv))
            return;

        // An id outside the ten rows does nothing.
        switch (v.getId()) {
            case R.id.ll_sell1:
                listener.onPriceClick(parseNumber(sellPrice1View));
                break;
            case R.id.ll_sell2:
                listener.onPriceClick(parseNumber(sellPrice2View));
                break;
            case R.id.ll_sell3:
                listener.onPriceClick(parseNumber(sellPrice3View));
                break;
            case R.id.ll_sell4:
                listener.onPriceClick(parseNumber(sellPrice4View));
                break;
            case R.id.ll_sell5:
                listener.onPriceClick(parseNumber(sellPrice5View));
                break;
            case R.id.ll_buy1:
                listener.onPriceClick(parseNumber(buyPrice1View));
                break;
            case R.id.ll_buy2:
                listener.onPriceClick(parseNumber(buyPrice2View));
                break;
            case R.id.ll_buy3:
                listener.onPriceClick(parseNumber(buyPrice3View));
                break;
            case R.id.ll_buy4:
                listener.onPriceClick(parseNumber(buyPrice4View));
                break;
            case R.id.ll_buy5:
                listener.onPriceClick(parseNumber(buyPrice5View));
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnPriceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the parsed price of the clicked level.
     */
    public interface OnPriceClickListener {
        void onPriceClick(double price);
    }
}
