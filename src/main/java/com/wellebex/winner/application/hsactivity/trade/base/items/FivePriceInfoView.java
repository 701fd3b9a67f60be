/*
 * Shows an order-book table of five sell levels above five buy levels, plus two limit-price rows,
 * in a FrameLayout that inflates and binds its child views in every constructor. Each data entry
 * point reads prices and volumes from one kind of quote object into four five-element arrays and
 * passes them to updatePriceViews. That method writes the text, colors each price against a
 * reference price and picks one font size per column. Most entry points post their work to a
 * Handler, but updateFivePriceSnapshot, clearPrices and the setters write to the views on the
 * caller's thread. Tapping a row sends the row's price text and the numeric tag of its price view
 * to the PriceSelectedListener.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateComponent;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.List;

public class FivePriceInfoView extends FrameLayout implements ColligateComponent {

    /**
     * The starting value is used until applyColorResources replaces it. Price views that are
     * already colored keep their old color until the next updatePriceViews call.
     */
    private int redColor = -2618344; // 价格高于标准价的颜色
    private int greenColor = -15428076; // 价格低于标准价的颜色
    /**
     * compareColor uses this for a price equal to the reference price and for a zero price. It is
     * also replaced by applyColorResources.
     */
    private int defaultColor = StockColors.blackColor;
    private boolean darkBg = true;

    /**
     * This may stay null; the row click handler checks for null before calling it.
     */
    private PriceSelectedListener priceSelectedListener;

    public void setPriceSelectedListener(PriceSelectedListener priceSelectedListener) {
        this.priceSelectedListener = priceSelectedListener;
    }

    /**
     * These fields are package-private and are assigned in bindViews. setTableRowBackground and
     * the click wiring use them.
     */
    TableRow sell5Row, sell4Row, sell3Row, sell2Row, sell1Row, buy1Row, buy2Row, buy3Row, buy4Row, buy5Row;

    private TextView buy1Price, buy2Price, buy3Price, buy4Price, buy5Price;
    private TextView sell1Price, sell2Price, sell3Price, sell4Price, sell5Price;
    private TextView buy1Amount, buy2Amount, buy3Amount, buy4Amount,
            buy5Amount;
    private TextView sell1Amount, sell2Amount, sell3Amount, sell4Amount,
            sell5Amount;
    private TextView upperPrice, lowerPrice, upperPriceWenzi, lowerPriceWenzi;
    private TableRow upperRow, lowerRow;
    private View limitSplit;
    private TableLayout buySellTable;

    /**
     * One listener serves all ten level rows and both limit rows. It logs an analytics event on
     * every click, before any of the checks below.
     */
    private OnClickListener rowClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 5档盘口的点击事件
            Analytics.trackEvent(context, "stock_detail_wudang_click_count");
            if (v instanceof TableRow) {
                TableRow row = (TableRow) v;
                // The price cell is expected at child index 1 of the row. Rows with fewer than
                // three children, or with another view at that index, do nothing beyond the
                // analytics event.
                if (row.getChildCount() >= 3) {
                    if (row.getChildAt(1) instanceof TextView) {
                        TextView tv = (TextView) row.getChildAt(1);
                        if (priceSelectedListener != null
                                && !"--".equals(tv.getText())) {
                            // The placeholder "--" is skipped, so no price is reported until data
                            // arrives. The tag is converted with toString and then parseInt, so
                            // both the Integer tags 1 and 2 and the String tag "0" set in
                            // bindViews become ints.
                            priceSelectedListener.onPriceSelected(tv.getText().toString(), Integer.parseInt(tv.getTag().toString()));
                        }
                    }
                }
            }
        }
    };

    /**
     * The Handler is created in a field initializer, so it is bound to the Looper of the thread
     * that constructs the view. Every posted update runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * The context is kept for the analytics call in the click handler and for the drawable lookups
     * in setTableRowBackground.
     */
    private Context context;

    /**
     * Each constructor calls inflateLayout at once, so every view field is bound before any other
     * method of this class can run.
     */
    public FivePriceInfoView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public FivePriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public FivePriceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    /**
     * This sets a plain color on the whole table. setFivePriceInfoViewBackground replaces it with
     * a drawable, and applyColorResources calls this again with a themed color.
     */
    public void setTableBackground(int backgroundColor) {
        buySellTable.setBackgroundColor(backgroundColor);
    }

    /**
     * getDrawable is called once per row, so each of the ten rows gets its own Drawable object
     * instead of sharing one instance. The two limit rows are not changed.
     */
    public void setTableRowBackground(int backGroundDrawable) {
        sell5Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        sell4Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        sell3Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        sell2Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        sell1Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        buy1Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        buy2Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        buy3Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        buy4Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
        buy5Row.setBackground(context.getResources().getDrawable(
                backGroundDrawable));
    }

    /**
     * 根据价格获得颜色，
     * 
     * @param curPrice
     *            当前价格
     * @param standardPrice
     *            标准价格
     * @return 前景色：黑色 涨：红色 跌：绿色
     */
    private int compareColor(float curPrice, float standardPrice) {

        // A zero price marks an empty level, so it gets the default color whatever the reference
        // is. For example, 0 against 10.50 is shown in the default color, not in green.
        if (curPrice == 0) {
            return defaultColor;
        }

        // Float.compare gives a negative, zero or positive result. For example, 10.52 against
        // 10.50 is positive and is shown in red, 10.48 is negative and is shown in green, and
        // 10.50 is zero and gets the default color.
        int result = Float.compare(curPrice, standardPrice);

        int textColor = -1;

        if (result < 0) { // 绿色
            textColor = greenColor;
        } else if (result == 0) { // 黑色
            textColor = defaultColor;
        } else if (result > 0) { // 红色
            textColor = redColor;
        } else {
            textColor = defaultColor;
        }

        return textColor;
    }

    /**
     * Index 0 of each array feeds level 1 (buy1 or sell1), and index 4 feeds level 5. Every array
     * needs at least five elements. All steps sit in one try block, so an exception partway
     * through leaves the earlier views updated and skips the rest of the steps.
     */
    private void updatePriceViews(int round, String standardPriceText, float[] buy5toBuy1,
            float[] sell5toSell1, long[] buy5VolsAmounts, long[] sell5VolsAmounts) {

        try {
            // 格式化价格， 五档的五笔价格
            QuoteFormatter.setFormattedText(buy1Price, round, buy5toBuy1[0]);
            QuoteFormatter.setFormattedText(buy2Price, round, buy5toBuy1[1]);
            QuoteFormatter.setFormattedText(buy3Price, round, buy5toBuy1[2]);
            QuoteFormatter.setFormattedText(buy4Price, round, buy5toBuy1[3]);
            QuoteFormatter.setFormattedText(buy5Price, round, buy5toBuy1[4]);
            // 卖一到卖五
            QuoteFormatter.setFormattedText(sell1Price, round, sell5toSell1[0]);
            QuoteFormatter.setFormattedText(sell2Price, round, sell5toSell1[1]);
            QuoteFormatter.setFormattedText(sell3Price, round, sell5toSell1[2]);
            QuoteFormatter.setFormattedText(sell4Price, round, sell5toSell1[3]);
            QuoteFormatter.setFormattedText(sell5Price, round, sell5toSell1[4]);

            // 按与标准价的比较设置价格颜色
            if (!StringUtils2.isBlank(standardPriceText)) {
                float standardPrice = Float.valueOf(standardPriceText);
                buy1Price.setTextColor(compareColor(buy5toBuy1[0], standardPrice));
                buy2Price.setTextColor(compareColor(buy5toBuy1[1], standardPrice));
                buy3Price.setTextColor(compareColor(buy5toBuy1[2], standardPrice));
                buy4Price.setTextColor(compareColor(buy5toBuy1[3], standardPrice));
                buy5Price.setTextColor(compareColor(buy5toBuy1[4], standardPrice));
                sell1Price.setTextColor(compareColor(sell5toSell1[0], standardPrice));
                sell2Price.setTextColor(compareColor(sell5toSell1[1], standardPrice));
                sell3Price.setTextColor(compareColor(sell5toSell1[2], standardPrice));
                sell4Price.setTextColor(compareColor(sell5toSell1[3], standardPrice));
                sell5Price.setTextColor(compareColor(sell5toSell1[4], standardPrice));
            }
            
            // This format is used here to measure width, not to display anything. Rounds outside 0
            // to 4 fall back to two decimals.
            DecimalFormat decimalFormat = QuoteFormatter.twoDecimalFormat;
            if (round == 0) {
                decimalFormat = QuoteFormatter.integerFormat;
            } else if (round == 1) {
                decimalFormat = QuoteFormatter.oneDecimalFormat;
            } else if (round == 2) {
                decimalFormat = QuoteFormatter.twoDecimalFormat;
            } else if (round == 3) {
                decimalFormat = QuoteFormatter.threeDecimalFormat;
            } else if (round == 4) {
                decimalFormat = QuoteFormatter.fourDecimalFormat;
            }
            // Only the level-1 buy and sell prices are measured, and all ten price views share the
            // resulting size. For example, with round 2 a price of 1234.56 formats to at least 7
            // characters, so every price switches to 10sp, while 123.45 stays at 12sp. If both
            // level-1 prices are zero, the size is 12sp.
            if ((buy5toBuy1[0] != 0 || sell5toSell1[0] != 0) 
                    && (decimalFormat.format(buy5toBuy1[0]).length() >= 7
                    || decimalFormat.format(sell5toSell1[0]).length() >= 7)) {
                // 价位已经占满。那设置默认字体能显示下
                buy1Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy3Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy4Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy5Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell1Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell3Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell4Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell5Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                // 设置默认字体能显示下
                buy1Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy3Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy4Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy5Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell1Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell3Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell4Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell5Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            
            // 买1到5
            buy1Amount.setText(QuoteFormatter.formatVolumeOrDash(buy5VolsAmounts[0]));
            buy2Amount.setText(QuoteFormatter.formatVolumeOrDash(buy5VolsAmounts[1]));
            buy3Amount.setText(QuoteFormatter.formatVolumeOrDash(buy5VolsAmounts[2]));
            buy4Amount.setText(QuoteFormatter.formatVolumeOrDash(buy5VolsAmounts[3]));
            buy5Amount.setText(QuoteFormatter.formatVolumeOrDash(buy5VolsAmounts[4]));
            // 卖1到5
            sell1Amount.setText(QuoteFormatter.formatVolumeOrDash(sell5VolsAmounts[0]));
            sell2Amount.setText(QuoteFormatter.formatVolumeOrDash(sell5VolsAmounts[1]));
            sell3Amount.setText(QuoteFormatter.formatVolumeOrDash(sell5VolsAmounts[2]));
            sell4Amount.setText(QuoteFormatter.formatVolumeOrDash(sell5VolsAmounts[3]));
            sell5Amount.setText(QuoteFormatter.formatVolumeOrDash(sell5VolsAmounts[4]));
            
            // This is the same rule as for prices, but the threshold is 6 characters. If the
            // level-1 buy or sell volume text reaches 6 characters, all ten volume views drop to
            // 10sp; otherwise they use 12sp.
            if ((buy5VolsAmounts[0] != 0 || sell5VolsAmounts[0] != 0) && 
                    (QuoteFormatter.formatVolume(buy5VolsAmounts[0]).length() >= 6 
                    || QuoteFormatter.formatVolume(sell5VolsAmounts[0]).length() >= 6)) {
                // 量已经占满。那设置默认字体能显示下
                buy1Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy2Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy3Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy4Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                buy5Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell1Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell2Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell3Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell4Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sell5Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                // 设置默认字体能显示下
                buy1Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy2Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy3Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy4Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                buy5Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell1Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell2Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell3Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell4Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                sell5Amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title ids that findViewById does not resolve are skipped instead of throwing.
     */
    private void setTitleColor(TextView title, String colorKey)
    {
        if(title != null)
        {
            title.setTextColor(ResourceManager.getColorValue(colorKey));
        }
    }
    
    /**
     * All ten level titles use the same ResourceManager color key.
     */
    private void applyTitleColors()
    {
    	setTitleColor((TextView)findViewById(R.id.sell5_price_title), "five_price_title_text_color");
    	setTitleColor((TextView)findViewById(R.id.sell4_price_title), "five_price_title_text_color");
    	setTitleColor((TextView)findViewById(R.id.sell3_price_title), "five_price_title_text_color");
    	setTitleColor((TextView)findViewById(R.id.sell2_price_title), "five_price_title_text_color");
    	setTitleColor((TextView)findViewById(R.id.sell1_price_title), "five_price_title_text_color");
        setTitleColor((TextView)findViewById(R.id.buy1_price_title), "five_price_title_text_color");
        setTitleColor((TextView)findViewById(R.id.buy2_price_title), "five_price_title_text_color");
        setTitleColor((TextView)findViewById(R.id.buy3_price_title), "five_price_title_text_color");
        setTitleColor((TextView)findViewById(R.id.buy4_price_title), "five_price_title_text_color");
        setTitleColor((TextView)findViewById(R.id.buy5_price_title), "five_price_title_text_color");
    }

    /**
     * inflate adds the layout's views as children of this FrameLayout. bindViews must run
     * afterward, because it looks up ids in that newly added tree.
     */
    private void inflateLayout() {

        inflate(getContext(), R.layout.trade_five_sellbuy_table, this);

        bindViews();
    }

    private void bindViews() {
        buySellTable = (TableLayout) findViewById(R.id.buy_sell_table);
        // The table background starts cleared. The background setters or applyColorResources can
        // set it later.
        buySellTable.setBackground(null);
        
        // 卖五到卖一
        sell5Row = (TableRow) findViewById(R.id.sell5_tr);
        sell4Row = (TableRow) findViewById(R.id.sell4_tr);
        sell3Row = (TableRow) findViewById(R.id.sell3_tr);
        sell2Row = (TableRow) findViewById(R.id.sell2_tr);
        sell1Row = (TableRow) findViewById(R.id.sell1_tr);
        buy1Row = (TableRow) findViewById(R.id.buy1_tr);
        buy2Row = (TableRow) findViewById(R.id.buy2_tr);
        buy3Row = (TableRow) findViewById(R.id.buy3_tr);
        buy4Row = (TableRow) findViewById(R.id.buy4_tr);
        buy5Row = (TableRow) findViewById(R.id.buy5_tr);

        sell5Row.setOnClickListener(rowClickListener);
        sell4Row.setOnClickListener(rowClickListener);
        sell3Row.setOnClickListener(rowClickListener);
        sell2Row.setOnClickListener(rowClickListener);
        sell1Row.setOnClickListener(rowClickListener);
        buy1Row.setOnClickListener(rowClickListener);
        buy2Row.setOnClickListener(rowClickListener);
        buy3Row.setOnClickListener(rowClickListener);
        buy4Row.setOnClickListener(rowClickListener);
        buy5Row.setOnClickListener(rowClickListener);

        buy1Price = (TextView) findViewById(R.id.buy1_price_tv);
        // The tag is the priceIndex given to PriceSelectedListener: 2 for every buy level and 1
        // for every sell level, as the listener's own doc lists.
        buy1Price.setTag(2);// tag 作为价格类型传给监听器
        buy2Price = (TextView) findViewById(R.id.buy2_price_tv);
        buy2Price.setTag(2);
        buy3Price = (TextView) findViewById(R.id.buy3_price_tv);
        buy3Price.setTag(2);
        buy4Price = (TextView) findViewById(R.id.buy4_price_tv);
        buy4Price.setTag(2);
        buy5Price = (TextView) findViewById(R.id.buy5_price_tv);
        buy5Price.setTag(2);

        // The "--" placeholder is also what the click handler ignores, so empty rows cannot be
        // selected.
        buy1Price.setText("--");
        buy2Price.setText("--");
        buy3Price.setText("--");
        buy4Price.setText("--");
        buy5Price.setText("--");

        sell1Price = (TextView) findViewById(R.id.sell1_price_tv);
        sell1Price.setTag(1);
        sell2Price = (TextView) findViewById(R.id.sell2_price_tv);
        sell2Price.setTag(1);
        sell3Price = (TextView) findViewById(R.id.sell3_price_tv);
        sell3Price.setTag(1);
        sell4Price = (TextView) findViewById(R.id.sell4_price_tv);
        sell4Price.setTag(1);
        sell5Price = (TextView) findViewById(R.id.sell5_price_tv);
        sell5Price.setTag(1);

        sell1Price.setText("--");
        sell2Price.setText("--");
        sell3Price.setText("--");
        sell4Price.setText("--");
        sell5Price.setText("--");

        // The lookup order does not matter, because each amount view has its own id.
        buy2Amount = (TextView) findViewById(R.id.buy2_amount_tv);
        buy3Amount = (TextView) findViewById(R.id.buy3_amount_tv);
        buy4Amount = (TextView) findViewById(R.id.buy4_amount_tv);
        buy1Amount = (TextView) findViewById(R.id.buy1_amount_tv);
        buy5Amount = (TextView) findViewById(R.id.buy5_amount_tv);

        buy1Amount.setText("--");
        buy2Amount.setText("--");
        buy3Amount.setText("--");
        buy4Amount.setText("--");
        buy5Amount.setText("--");

        sell1Amount = (TextView) findViewById(R.id.sell1_amount_tv);
        sell2Amount = (TextView) findViewById(R.id.sell2_amount_tv);
        sell3Amount = (TextView) findViewById(R.id.sell3_amount_tv);
        sell4Amount = (TextView) findViewById(R.id.sell4_amount_tv);
        sell5Amount = (TextView) findViewById(R.id.sell5_amount_tv);

        sell1Amount.setText("--");
        sell2Amount.setText("--");
        sell3Amount.setText("--");
        sell4Amount.setText("--");
        sell5Amount.setText("--");

        upperRow = (TableRow) findViewById(R.id.upper_tr);
        lowerRow = (TableRow) findViewById(R.id.lowwer_tr);
        // The limit rows share the level-row listener. They report a price only if their layout
        // places the price TextView at child index 1.
        upperRow.setOnClickListener(rowClickListener);
        lowerRow.setOnClickListener(rowClickListener);
        upperPrice = (TextView) findViewById(R.id.upper_price_tv);
        lowerPrice = (TextView) findViewById(R.id.lowwer_price_tv);
        // The String tag "0" becomes priceIndex 0 after the click handler's toString and parseInt.
        upperPrice.setTag("0");
        lowerPrice.setTag("0");
        limitSplit = findViewById(R.id.limit_split);
        upperPriceWenzi = (TextView) findViewById(R.id.upper_price_wenzi_tv);
        lowerPriceWenzi = (TextView) findViewById(R.id.lowwer_price_wenzi_tv);
    }

    
    /**
     * Title and amount colors change immediately. The red, green and default price colors are only
     * stored, so they show on price views after the next updatePriceViews call.
     */
    public void applyColorResources()
    {
    	applyTitleColors();
        setAmountTextColor(ResourceManager.getColorValue("five_price_amount_text_color"));
        redColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
        greenColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        defaultColor = ResourceManager.getColorValue("five_price_value_text_color_black");
        setTableBackground(ResourceManager.getColorValue("bg_land_scape_chart_view"));
    }
    
    public void setReceiveAutoData(boolean receiveAutoData) {
    }

    public void setStock(Stock stock) {
    }

    // As a panel of the colligate page: the five levels come only from real-time quotes.

    @Override
    public void setStock(com.wellebex.winner.model.Stock stock) {
        setStock((Stock) stock);
    }

    @Override
    public void addNeedRequestField(com.wellebex.winner.model.Stock stock, List<Byte> fieldList) {
    }

    @Override
    public void setFiledData(com.wellebex.winner.model.Stock stock, QuoteFieldsPacket quoteFieldsPacket) {
    }

    @Override
    public void setRealTimeData(com.wellebex.winner.model.Stock stock, Bundle bundle) {
    }

    /**
     * This delegates to clearPrices, which runs synchronously on the caller's thread.
     */
    @Override
    public void clearData() {
        clearPrices();
    }

    public void updateLimitPrices(MarketSnapshot data, Stock stock) {
        // Nothing changes unless the snapshot can load this stock's security. setLimitPrices then
        // posts the text change to the Handler.
        if (data.loadSecurity(stock.getSecurity()))
            setLimitPrices(data.formatClosePrice(), stock.getPrevCloseText());
    }

    /**
     * 更新五档，及五档上边的数据(包括成交量) 使用{@link MarketSnapshot}数据的方式
     * 
     * @param stock
     * @param data
     */
    public void updateFivePrices(final Stock stock, final MarketSnapshot data) {
        // The stock and snapshot are read when the runnable runs, not when this method is called.
        // The values shown reflect the snapshot's state at that later moment.
        handler.post(new Runnable() {

            @Override
            public void run() {
                SecurityCode curCode = stock.getSecurity();
                if (data.loadSecurity(curCode)) {
                    // The limit prices are refreshed inside this update only for the single code
                    // type compared here.
                    if (stock.getCodeType() == 9729) {
                        setLimitPricesSafe(data.formatClosePrice(),
                                stock.getPrevCloseText());
                    }

                    // For excluded code types the five levels are left as they are, although the
                    // limit prices above may still have been updated.
                    if (!StringUtils2.isExcludedType(curCode.getCodeType())) {

                        // 保留几位小数
                        int round = CodeTable.getDecimalPlaces(stock.getSecurity());
                        // The reference for price colors is the previous close, or the settlement
                        // price for the special types, so colors show the change against that
                        // price.
                        String standardPriceText = stock.getPrevCloseText();
                        // 判断是否是期货类型
                        if (StringUtils2.isSpecialType(stock.getCodeType())) {
                            standardPriceText = stock.getSettlePriceText();
                        }
                        // 买一到买五的价格
                        float[] buy5toBuy1 = new float[5];
                        data.loadSecurity(stock.getSecurity());
                        buy5toBuy1[0] = data.getBuyPrice1();
                        buy5toBuy1[1] = data.getBuyPrice2();
                        buy5toBuy1[2] = data.getBuyPrice3();
                        buy5toBuy1[3] = data.getBuyPrice4();
                        buy5toBuy1[4] = data.getBuyPrice5();

                        float[] sell5toSell1 = new float[5];
                        sell5toSell1[0] = data.getSellPrice1();
                        sell5toSell1[1] = data.getSellPrice2();
                        sell5toSell1[2] = data.getSellPrice3();
                        sell5toSell1[3] = data.getSellPrice4();
                        sell5toSell1[4] = data.getSellPrice5();

                        long[] buy5VolsAmounts = new long[5];
                        long[] sell5VolsAmounts = new long[5];

                        // The level-1 volumes are always read. For special stocks, levels 2 to 5
                        // stay at the zero values of a new long array.
                        buy5VolsAmounts[0] = data.getBuyVolume1(); //买一单量
                        sell5VolsAmounts[0] = data.getSellVolume1();//卖一单量

                        if (!StringUtils2.isSpecialStock(stock.getSecurity())) {
                            buy5VolsAmounts[1] = data.getBuyVolume2();
                            buy5VolsAmounts[2] = data.getBuyVolume3();
                            buy5VolsAmounts[3] = data.getBuyVolume4();
                            buy5VolsAmounts[4] = data.getBuyVolume5();
                            sell5VolsAmounts[1] = data.getSellVolume2();
                            sell5VolsAmounts[2] = data.getSellVolume3();
                            sell5VolsAmounts[3] = data.getSellVolume4();
                            sell5VolsAmounts[4] = data.getSellVolume5();
                        }

                        updatePriceViews(round, standardPriceText, buy5toBuy1,
                                sell5toSell1, buy5VolsAmounts, sell5VolsAmounts);
                    }

                }

            }
        });
    }

    public void updateFivePriceData(final Stock stock, final MainPushData data) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The function id is checked before the cast below, so a push message with any
                // other id returns before the cast is reached.
                if (stock == null || data == null || data.getFunctionId() != 205) {
                    return;
                }

                FiveLevelQuote snap = (FiveLevelQuote) data;
                
                // 需要的数据必须命中
                if (snap.loadSecurity(new SecurityCode(stock.getCode(), 8451))) {

                    // 保留几位小数
                    int round = CodeTable.getDecimalPlaces(stock.getSecurity());
                    
                    String standardPriceText = stock.getPrevCloseText();
                    // 判断是否是期货类型
                    if (StringUtils2.isSpecialType(stock.getCodeType())) {
                        standardPriceText = stock.getSettlePriceText();
                    }

                    // 买一到买五的价格
                    float[] buy5toBuy1 = new float[5];
                    buy5toBuy1[0] = snap.getBuyPrice1();
                    buy5toBuy1[1] = snap.getBuyPrice2();
                    buy5toBuy1[2] = snap.getBuyPrice3();
                    buy5toBuy1[3] = snap.getBuyPrice4();
                    buy5toBuy1[4] = snap.getBuyPrice5();
                    float[] sell5toSell1 = new float[5];
                    sell5toSell1[0] = snap.getSellPrice1();
                    sell5toSell1[1] = snap.getSellPrice2();
                    sell5toSell1[2] = snap.getSellPrice3();
                    sell5toSell1[3] = snap.getSellPrice4();
                    sell5toSell1[4] = snap.getSellPrice5();
                    long[] buy5VolsAmounts = new long[5];
                    buy5VolsAmounts[0] = snap.getVolumeLevel1();
                    buy5VolsAmounts[1] = snap.getVolumeLevel2();
                    buy5VolsAmounts[2] = snap.getVolumeLevel3();
                    buy5VolsAmounts[3] = snap.getVolumeLevel4();
                    buy5VolsAmounts[4] = snap.getVolumeLevel5();
                    long[] sell5VolsAmounts = new long[5];
                    sell5VolsAmounts[0] = snap.getTurnoverLevel1();
                    sell5VolsAmounts[1] = snap.getTurnoverLevel2();
                    sell5VolsAmounts[2] = snap.getBaseAmount();
                    sell5VolsAmounts[3] = snap.getSecondaryAmount();
                    sell5VolsAmounts[4] = snap.getTurnoverLevel5();
                    
                    updatePriceViews(round, standardPriceText, buy5toBuy1, sell5toSell1,
                            buy5VolsAmounts, sell5VolsAmounts);
                }

            }
        });
    }
    
    /**
     * This method is not posted to the Handler, so it must be called on the thread that owns these
     * views. It returns quietly for a null stock or snapshot, or when the response has no item for
     * the code with type 8451.
     */
    public void updateFivePriceSnapshot(Stock stock, QuoteResponse2 snap) {
        if (stock == null || snap == null || !snap.selectItem(new SecurityCode(stock.getCode(), 8451))) {
            return;
        }

        // 保留几位小数
        int round = CodeTable.getDecimalPlaces(stock.getSecurity());
        String standardPriceText = stock.getPrevCloseText();
        // 判断是否是期货类型
        if (StringUtils2.isSpecialType(stock.getCodeType())) {
            standardPriceText = stock.getSettlePriceText();
        }
        // 买一到买五的价格
        float[] buy5toBuy1 = new float[5];
        // Bid values fill the buy arrays and ask values fill the sell arrays, level 1 first.
        buy5toBuy1[0] = snap.getBidPrice1();
        buy5toBuy1[1] = snap.getBidPrice2();
        buy5toBuy1[2] = snap.getBidPrice3();
        buy5toBuy1[3] = snap.getBidPrice4();
        buy5toBuy1[4] = snap.getBidPrice5();
        float[] sell5toSell1 = new float[5];
        sell5toSell1[0] = snap.getAskPrice1();
        sell5toSell1[1] = snap.getAskPrice2();
        sell5toSell1[2] = snap.getAskPrice3();
        sell5toSell1[3] = snap.getAskPrice4();
        sell5toSell1[4] = snap.getAskPrice5();
        long[] buy5VolsAmounts = new long[5];
        buy5VolsAmounts[0] = snap.getBidVolume1();
        buy5VolsAmounts[1] = snap.getBidVolume2();
        buy5VolsAmounts[2] = snap.getBidVolume3();
        buy5VolsAmounts[3] = snap.getBidVolume4();
        buy5VolsAmounts[4] = snap.getBidVolume5();
        long[] sell5VolsAmounts = new long[5];
        sell5VolsAmounts[0] = snap.getAskVolume1();
        sell5VolsAmounts[1] = snap.getAskVolume2();
        sell5VolsAmounts[2] = snap.getAskVolume3();
        sell5VolsAmounts[3] = snap.getAskVolume4();
        sell5VolsAmounts[4] = snap.getAskVolume5();
        
        updatePriceViews(round, standardPriceText, buy5toBuy1, sell5toSell1,
                buy5VolsAmounts, sell5VolsAmounts);
    }

    /**
     * The five levels from a real-time quote packet (its auto-push and trend kinds included), when
     * the packet holds this stock. Posted like updateFivePrices.
     */
    public void setRealTimeData(final com.wellebex.winner.model.Stock stock, final QuoteRealTimePacket packet) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // setAnsCodeInfo must succeed before any getter is read; when it fails the views
                // keep their current contents.
                if (stock == null || packet == null || !packet.setAnsCodeInfo(stock.getCodeInfo())) {
                    return;
                }
                float[] buy5toBuy1 = { packet.getBuyPrice1(), packet.getBuyPrice2(), packet.getBuyPrice3(),
                        packet.getBuyPrice4(), packet.getBuyPrice5() };
                float[] sell5toSell1 = { packet.getSellPrice1(), packet.getSellPrice2(), packet.getSellPrice3(),
                        packet.getSellPrice4(), packet.getSellPrice5() };
                long[] buy5VolsAmounts = { packet.getBuyCount1(), packet.getBuyCount2(), packet.getBuyCount3(),
                        packet.getBuyCount4(), packet.getBuyCount5() };
                long[] sell5VolsAmounts = { packet.getSellCount1(), packet.getSellCount2(), packet.getSellCount3(),
                        packet.getSellCount4(), packet.getSellCount5() };
                // This path takes decimal places from QuoteSimpleInitPacket and the reference
                // price from getStandardPriceText. The CodeTable and settlement-price routes used
                // above are not used here.
                updatePriceViews(QuoteSimpleInitPacket.getDecimalPointSize(stock.getCodeInfo()), getStandardPriceText(stock),
                        buy5toBuy1, sell5toSell1, buy5VolsAmounts, sell5VolsAmounts);
            }
        });
    }

    /**
     * The five levels from a Hong Kong multi-level quote packet, when the packet holds this stock.
     */
    public void setHKAnsRealTimeMultiLevelPacket(final com.wellebex.winner.model.Stock stock, final HKAnsRealTimeMultiLevelPacket packet) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // This uses the same guard as setRealTimeData: nothing changes unless the packet
                // accepts this stock's code info.
                if (stock == null || packet == null || !packet.setAnsCodeInfo(stock.getCodeInfo())) {
                    return;
                }
                float[] buy5toBuy1 = { packet.getBuyPrice1(), packet.getBuyPrice2(), packet.getBuyPrice3(),
                        packet.getBuyPrice4(), packet.getBuyPrice5() };
                float[] sell5toSell1 = { packet.getSellPrice1(), packet.getSellPrice2(), packet.getSellPrice3(),
                        packet.getSellPrice4(), packet.getSellPrice5() };
                // The buy and sell amounts from this packet fill the volume arrays in level order.
                long[] buy5VolsAmounts = { packet.getBuyAmount1(), packet.getBuyAmount2(), packet.getBuyAmount3(),
                        packet.getBuyAmount4(), packet.getBuyAmount5() };
                long[] sell5VolsAmounts = { packet.getSellAmount1(), packet.getSellAmount2(), packet.getSellAmount3(),
                        packet.getSellAmount4(), packet.getSellAmount5() };
                updatePriceViews(QuoteSimpleInitPacket.getDecimalPointSize(stock.getCodeInfo()), getStandardPriceText(stock),
                        buy5toBuy1, sell5toSell1, buy5VolsAmounts, sell5VolsAmounts);
            }
        });
    }

    /** The previous close, or the previous settlement price for the special (futures) types. */
    private String getStandardPriceText(com.wellebex.winner.model.Stock stock) {
        // Special types use the previous settlement price. This differs from the
        // getSettlePriceText call in the MarketSnapshot, push and snapshot paths.
        if (StringUtils2.isSpecialType(stock.getCodeType())) {
            return stock.getPrevSettlementPriceStr();
        }
        return stock.getPrevCloseText();
    }

    /**
     * This runs on the caller's thread. Each hint is written independently, and a null view is
     * skipped.
     */
    public void setLimitHints(String upHint, String downHint) {
        if (upperPriceWenzi != null)
            upperPriceWenzi.setText(upHint);

        if (lowerPriceWenzi != null)
            lowerPriceWenzi.setText(downHint);
    }

    /**
     * This hides both limit rows but does not touch limitSplit; setDarkBg changes all three views
     * together.
     */
    public void hideLimitRows() {
        if (upperRow != null)
            upperRow.setVisibility(View.GONE);

        if (lowerRow != null)
            lowerRow.setVisibility(View.GONE);
    }

    /**
     * 把涨停跟跌停放到主线程中设置
     * 
     * @param upText
     * @param downText
     */
    public void setLimitPrices(final String upText, final String downText) {

        // If either text is null or empty, neither limit price changes, so one side is never
        // updated without the other.
        if (TextUtils.isEmpty(upText) || TextUtils.isEmpty(downText)) {
            return;
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                if ("--".equals(upText)) {
                    upperPrice.setText(upText);
                } else {
                    upperPrice.setText(upText);
                }
                if ("--".equals(downText)) {
                    lowerPrice.setText(downText);
                } else {
                    lowerPrice.setText(downText);
                }
            }
        });
    }

    /**
     * This runs synchronously, so an update posted earlier to the Handler can still run afterward
     * and refill the table. Colors and font sizes are not reset, only the text.
     */
    public void clearPrices() {
        buy1Price.setText("--");
        buy2Price.setText("--");
        buy3Price.setText("--");
        buy4Price.setText("--");
        buy5Price.setText("--");
        sell1Price.setText("--");
        sell2Price.setText("--");
        sell3Price.setText("--");
        sell4Price.setText("--");
        sell5Price.setText("--");

        buy1Amount.setText("--");
        buy2Amount.setText("--");
        buy3Amount.setText("--");
        buy4Amount.setText("--");
        buy5Amount.setText("--");
        sell1Amount.setText("--");
        sell2Amount.setText("--");
        sell3Amount.setText("--");
        sell4Amount.setText("--");
        sell5Amount.setText("--");

        upperPrice.setText("--");
        lowerPrice.setText("--");
    }

    /**
     * 安全更新涨停和跌停，空值显示为"--"
     * 
     * @param upText
     * @param downText
     */
    public void setLimitPricesSafe(final String upText, final String downText) {

        // This uses the same early return as setLimitPrices, so a null or empty argument leaves
        // both limit texts unchanged.
        if (TextUtils.isEmpty(upText) || TextUtils.isEmpty(downText)) {
            return;
        }

        handler.post(new Runnable() {

            @Override
            public void run() {

                if (upText == null || upText.length() <= 0) {
                    upperPrice.setText("--");
                } else {
                    upperPrice.setText(upText);
                }

                if (downText == null || downText.length() <= 0) {
                    lowerPrice.setText("--");
                } else {
                    lowerPrice.setText(downText);
                }
            }
        });
    }

    // 价格
    public String getBuy1Price() {
        // This returns null when the view is missing or empty. Otherwise it returns the text as
        // shown, which can be the placeholder "--" before data arrives, so callers may need to
        // check for it.
        if (buy1Price == null || StringUtils2.isEmpty(buy1Price.getText())) {
            return null;
        }
        return buy1Price.getText().toString();
    }

    // 价格
    public String getSell1Price() {
        // This follows the same rules as getBuy1Price: the result can be null or "--".
        if (sell1Price == null || StringUtils2.isEmpty(sell1Price.getText())) {
            return null;
        }
        return sell1Price.getText().toString();
    }

    /**
     * All ten volume views get the same color. Volume text is never colored by comparison, unlike
     * prices.
     */
    public void setAmountTextColor(int amountTextColor) {
        buy1Amount.setTextColor(amountTextColor);
        buy2Amount.setTextColor(amountTextColor);
        buy3Amount.setTextColor(amountTextColor);
        buy4Amount.setTextColor(amountTextColor);
        buy5Amount.setTextColor(amountTextColor);

        sell1Amount.setTextColor(amountTextColor);
        sell2Amount.setTextColor(amountTextColor);
        sell3Amount.setTextColor(amountTextColor);
        sell4Amount.setTextColor(amountTextColor);
        sell5Amount.setTextColor(amountTextColor);
    }

    public void setDarkBg(boolean darkBg) {
        this.darkBg = darkBg;
        if (darkBg) {
            setAmountTextColor(StockColors.getColor(R.color.black));
        } else {
            setAmountTextColor(StockColors.getColor(R.color.black));
        }
        // A true value hides both limit rows and the divider; false shows all three again.
        upperRow.setVisibility(darkBg ?View.GONE : View.VISIBLE);
        lowerRow.setVisibility(darkBg ? View.GONE : View.VISIBLE);
        limitSplit.setVisibility(darkBg ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置五档数据背景
     * @param backgroundDrawable
     */
    public void setFivePriceInfoViewBackground(Drawable backgroundDrawable){
        // The background is cleared first and then the given drawable is set; a null argument
        // leaves the table with no background.
        buySellTable.setBackground(null);
        buySellTable.setBackground(backgroundDrawable);
    }    
    
    /** 
     * @ClassName PriceSelectedListener 
     * @Description
     *    当单击买卖五档的价格和涨跌停的价格后，做出响应的监听器。
     * 
     */
    public interface PriceSelectedListener {
        /**
         * 
         * @param price
         * @param priceIndex 价格类型，取自价格控件的 tag：0代表涨跌停；1代表卖方；2代表买方
         */
        public void onPriceSelected(String price,int priceIndex);
    }
}
