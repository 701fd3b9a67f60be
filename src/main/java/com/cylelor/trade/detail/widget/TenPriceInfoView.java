/*
 * Displays a ten-level buy and sell order table plus limit-up and limit-down rows, bound through
 * fixed arrays of view ids, as a Level2Child of a Level2Parent. The parent calls parseItems or
 * parseResponse to build a TenPriceData from a pushed item or a response. It then passes that back
 * to setStockData, which writes each cell. Building and rendering both do nothing while
 * parent.isActive() is true, so setParent must come before any data. Row taps send the row's price
 * text and trade type to the OnPriceSelectedListener.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import org.apache.commons.lang.StringUtils;

public class TenPriceInfoView extends FrameLayout implements Level2Child {


    private Context context;

    private View tableView;

    /**
     * When false, setStockData writes the placeholder to both limit prices instead of the quote's
     * values.
     */
    private boolean upDownLimitExist = true;

    private boolean darkBg = true;

    /**
     * Bound only when layoutMode is 2, the horizontal layout, and every use checks that mode; they
     * swap between the price table and an empty-state view.
     */
    private LinearLayout priceLayout;
    private LinearLayout emptyLayout;

    private View limitSplitView;

    private TableRow upperRow, lowerRow;

    private TextView upperPriceView, lowerPriceView, upperPriceWenziView, lowerPriceWenziView;

    //竖屏
    int layoutMode = 1;

    Integer viewId = -1;
    Level2Parent parent = null;

    /**
     * Defaults used until reloadColors replaces all three with theme colors from ResourceManager.
     */
    private int riseColor = 0xffd80c18;
    private int fallColor = 0xff149614;
    private int flatColor = StockColors.blackColor;


    private final TextView[] buyPriceViews = new TextView[10];
    private final TextView[] sellPriceViews = new TextView[10];
    private final TextView[] buyAmountViews = new TextView[10];
    private final TextView[] sellAmountViews = new TextView[10];

    private OnPriceSelectedListener priceSelectedListener;//listener
    /**
     * Indexed by level, index 0 being level 1. Each id array needs ten entries to match the
     * ten-slot view arrays and TenPriceData.
     */
    private static final int[] buyPriceIds = new int[]{R.id.buy1_price_tv, R.id.buy2_price_tv, R.id.buy3_price_tv, R.id.buy4_price_tv,
            R.id.buy5_price_tv, R.id.buy6_price_tv, R.id.buy7_price_tv, R.id.buy8_price_tv, R.id.buy9_price_tv, R.id.buy10_price_tv};

    private static final int[] buyAmountIds = new int[]{R.id.buy1_amount_tv, R.id.buy2_amount_tv, R.id.buy3_amount_tv, R.id.buy4_amount_tv,
            R.id.buy5_amount_tv, R.id.buy6_amount_tv, R.id.buy7_amount_tv, R.id.buy8_amount_tv, R.id.buy9_amount_tv, R.id.buy10_amount_tv};

    private static final int[] sellPriceIds = new int[]{R.id.sell1_price_tv, R.id.sell2_price_tv, R.id.sell3_price_tv, R.id.sell4_price_tv,
            R.id.sell5_price_tv, R.id.sell6_price_tv, R.id.sell7_price_tv, R.id.sell8_price_tv, R.id.sell9_price_tv, R.id.sell10_price_tv};

    private static final int[] sellAmountIds = new int[]{R.id.sell1_amount_tv, R.id.sell2_amount_tv, R.id.sell3_amount_tv, R.id.sell4_amount_tv,
            R.id.sell5_amount_tv, R.id.sell6_amount_tv, R.id.sell7_amount_tv, R.id.sell8_amount_tv, R.id.sell9_amount_tv, R.id.sell10_amount_tv};
    private static final int[] sellRowIds = new int[]{R.id.sell1_tr, R.id.sell2_tr, R.id.sell3_tr, R.id.sell4_tr, R.id.sell5_tr,
            R.id.sell6_tr, R.id.sell7_tr, R.id.sell8_tr, R.id.sell9_tr, R.id.sell10_tr};

    private static final int[] buyRowIds = new int[]{R.id.buy1_tr, R.id.buy2_tr, R.id.buy3_tr, R.id.buy4_tr, R.id.buy5_tr,
            R.id.buy6_tr, R.id.buy7_tr, R.id.buy8_tr, R.id.buy9_tr, R.id.buy10_tr};

    private static final int[] buyPriceTitleIds = new int[]{R.id.buy1_price_title, R.id.buy2_price_title, R.id.buy3_price_title, R.id.buy4_price_title,
            R.id.buy5_price_title, R.id.buy6_price_title, R.id.buy7_price_title, R.id.buy8_price_title, R.id.buy9_price_title, R.id.buy10_price_title};

    private static final int[] sellPriceTitleIds = new int[]{R.id.sell1_price_title, R.id.sell2_price_title, R.id.sell3_price_title, R.id.sell4_price_title,
            R.id.sell5_price_title, R.id.sell6_price_title, R.id.sell7_price_title, R.id.sell8_price_title, R.id.sell9_price_title, R.id.sell10_price_title};

    public interface OnPriceSelectedListener {
        /**
         * @param price     the clicked price text
         * @param tradeType tag of the clicked price view: 2 for buy, 1 for sell, 0 for limit prices
         */
        public void onPriceSelected(String price, int tradeType);
    }

    /**
     * Shared by all twenty level rows and both limit rows. It expects the price TextView as the
     * row's second child and skips the "--" placeholder. The tag is parsed from its string form,
     * so Integer tags (buy 2, sell 1) and the String tag "0" both work.
     */
    private OnClickListener rowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records an analytics event on every row tap, even when no price is forwarded.
            com.umeng.analytics.MobclickAgent.onEvent(context, "stock_detail_wudang_click_count");
            if (v instanceof TableRow && ((TableRow) v).getChildCount() >= 3 && ((TableRow) v).getChildAt(1) instanceof TextView) {
                TextView priceView = (TextView) ((TableRow) v).getChildAt(1);
                if (priceSelectedListener != null && !"--".equals(priceView.getText())) {
                    priceSelectedListener.onPriceSelected(priceView.getText().toString(), Integer.parseInt(priceView.getTag().toString()));
                }
            }
        }
    };

    /**
     * Created from code, this view keeps layoutMode 1 and so inflates the default layout.
     */
    public TenPriceInfoView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TenPriceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.StockOrder);
            // Index 0 of the StockOrder styleable picks the layout, 2 for horizontal and 1 by
            // default. It must be read before initLayout, which inflates according to it.
            layoutMode = attr.getInt(0, 1);
            attr.recycle();
        }
        initLayout();
    }

    public TenPriceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.StockOrder);
            layoutMode = attr.getInt(0, 1);
            attr.recycle();
        }
        initLayout();
    }

    Handler handler = new Handler();

    /**
     * Compares the parsed price with the previous close. Against 10.0, "10.50" gives riseColor and
     * "9.80" gives fallColor, while an equal, null or unparsable price keeps flatColor.
     */
    private int getPriceColor(String price, float pre_close) {
        int color = flatColor;

        try {
            if (price != null) {
                int comp = Float.compare(Float.parseFloat(price), pre_close);
                if (comp > 0) {
                    color = riseColor;
                } else if (comp == 0) {
                    color = flatColor;
                } else {
                    color = fallColor;
                }
            }
        } catch (NumberFormatException nfe) {
        }

        return color;
    }


    /**
     * Passes -1 as the previous close so amount views keep the color from setAmountTextColor.
     * Non-empty amounts are formatted for the parent's market and sub-type, so parent must be set.
     */
    private void setVolumeText(TextView v, String amountStr) {
        if (StringUtils.isEmpty(amountStr)) {
            setPriceText(v, null, -1F);
        } else {
            setPriceText(v, FormatUtility.formatVolume(amountStr, parent.getMarket(), parent.getSubType()), -1F);
        }
    }

    /**
     * pre_close picks the coloring. A negative value leaves the text color untouched, and null
     * colors only real values flat. A non-negative value colors the placeholder flat and a real
     * price by getPriceColor; for example, a TenPriceData whose previous close failed to parse
     * passes null, so all its prices show in flatColor.
     */
    private void setPriceText(TextView v, String priceStr, Float pre_close) {
        if (v == null) {
            return;
        }
        // Empty text and a single dash both become the "--" placeholder.
        if (StringUtils.isEmpty(priceStr) || "-".equals(priceStr)) {
            v.setText("--");
            if (pre_close != null && pre_close >= 0) {
                v.setTextColor(flatColor);
            }
        } else {
            v.setText(priceStr);
            if (pre_close != null) {
                if (pre_close >= 0) {
                    v.setTextColor(getPriceColor(priceStr, pre_close));
                }
            } else {
                v.setTextColor(flatColor);
            }
        }
    }

    private void setColorFromResource(TextView view, String resourceName) {
        if (view == null)
            return;
        view.setTextColor(ResourceManager.getColorValue(resourceName));
    }

    private void refreshTitleColors() {
        for (int i = 0; i < 10; i++) {
            setColorFromResource((TextView) findViewById(sellPriceTitleIds[i]), "five_price_title_text_color");
            setColorFromResource((TextView) findViewById(buyPriceTitleIds[i]), "five_price_title_text_color");
        }
    }

    private void initLayout() {
        // Only the horizontal layout defines priceLayout and emptyLayout.
        if (layoutMode == 2) {
            inflate(getContext(), R.layout.trade_ten_sellbuy_table_horizontal, this);
            priceLayout = (LinearLayout) findViewById(R.id.ten_price_layout);
            emptyLayout = (LinearLayout) findViewById(R.id.ten_price_empty);

        } else {
            inflate(getContext(), R.layout.trade_ten_sellbuy_table, this);
        }

        bindViews();
    }

    private void bindViews() {

        tableView = findViewById(R.id.buy_sell_table);
        // Clears the layout-defined background of the table; setTableBackground can set a color
        // later.
        tableView.setBackground(null);

        for (int i = 0; i < 10; i++) {
            findViewById(sellRowIds[i]).setOnClickListener(rowClickListener);
            findViewById(buyRowIds[i]).setOnClickListener(rowClickListener);

            buyPriceViews[i] = (TextView) findViewById(buyPriceIds[i]);
            // The tags 2 for buy and 1 for sell are what rowClickListener reports as the trade
            // type.
            buyPriceViews[i].setTag(2);
            buyPriceViews[i].setText("--");
            sellPriceViews[i] = (TextView) findViewById(sellPriceIds[i]);
            sellPriceViews[i].setTag(1);
            sellPriceViews[i].setText("--");
            buyAmountViews[i] = (TextView) findViewById(buyAmountIds[i]);
            buyAmountViews[i].setText("--");
            sellAmountViews[i] = (TextView) findViewById(sellAmountIds[i]);
            sellAmountViews[i].setText("--");
        }

        upperRow = (TableRow) findViewById(R.id.upper_tr);
        lowerRow = (TableRow) findViewById(R.id.lowwer_tr);
        upperRow.setOnClickListener(rowClickListener);
        lowerRow.setOnClickListener(rowClickListener);

        upperPriceView = (TextView) findViewById(R.id.upper_price_tv);
        lowerPriceView = (TextView) findViewById(R.id.lowwer_price_tv);
        // Limit price views carry trade type 0, stored as a String.
        upperPriceView.setTag("0");
        lowerPriceView.setTag("0");
        limitSplitView = findViewById(R.id.limit_split);

        upperPriceWenziView = (TextView) findViewById(R.id.upper_price_wenzi_tv);
        lowerPriceWenziView = (TextView) findViewById(R.id.lowwer_price_wenzi_tv);

    }


    /**
     * create TenPriceData from a pushed quoteItem pack.
     *
     * @param packer quote pack.
     * @return TenPriceData, or null if the pack holds no QuoteItem
     * @hide
     */
    public TenPriceData createPriceData(ItemPacker packer) {
        // Returns null instead of building data while the parent reports active, and for any item
        // that is not a QuoteItem.
        if (packer.getItem() instanceof QuoteItem && !parent.isActive()) {
            return new TenPriceData((QuoteItem) packer.getItem());
        }
        return null;
    }

    /**
     * create TenPriceData from a quote response.
     *
     * @param response quote response.
     * @return TenPriceData, or null if the response is no QuoteResponse
     * @hide
     */
    public TenPriceData createPriceData(Response response) {
        if (response instanceof QuoteResponse && !parent.isActive()) {
            QuoteResponse quoteRes = (QuoteResponse) response;
            // Only the first quote item of the response is used.
            return new TenPriceData(quoteRes.quoteItems.get(0));
        }
        return null;
    }

    /**
     * @{hide}
     */
    @Override
    public void onNoData() {
    }

    /**
     * @hide
     */
    @Override
    public Switchable parseItems(ItemPacker packer) {
        return createPriceData(packer);
    }

    /**
     * @hide
     */
    @Override
    public Switchable parseResponse(Response response) {
        return createPriceData(response);
    }

    public void reloadColors() {
        // Title and amount colors change at once. The new rise, fall and flat colors only reach
        // cells written by later setPriceText calls.
        refreshTitleColors();
        setAmountTextColor(ResourceManager.getColorValue("five_price_amount_text_color"));

        riseColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
        fallColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        flatColor = ResourceManager.getColorValue("five_price_value_text_color_black");
    }

    /**
     * reset this view
     */
    public void reset() {
        // In the horizontal layout the empty-state view replaces the table until setStockData
        // shows it again. Text colors are left as they were.
        if (layoutMode == 2) {
            priceLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }
        for (int i = 0; i < 10; i++) {
            buyPriceViews[i].setText("--");
            sellPriceViews[i].setText("--");
            buyAmountViews[i].setText("--");
            sellAmountViews[i].setText("--");
        }
        upperPriceView.setText("--");
        lowerPriceView.setText("--");
    }

    public String getBuy1Price() {
        // Reads the level-1 price back from the cell's text, not from stored data, so it returns
        // whatever was last rendered there, or null when StringUtils2.isEmpty reports it empty.
        if (buyPriceViews[0] != null && !StringUtils2.isEmpty(buyPriceViews[0].getText())) {
            return buyPriceViews[0].getText().toString();
        }
        return null;
    }

    /**
     * @{hide}
     */
    public Integer getID() {
        return this.viewId;
    }

    public String getSell1Price() {
        if (sellPriceViews[0] != null && !StringUtils2.isEmpty(sellPriceViews[0].getText())) {
            return sellPriceViews[0].getText().toString();
        }
        return null;
    }

    public void setAmountTextColor(int color) {
        for (int i = 0; i < 10; i++) {
            buyAmountViews[i].setTextColor(color);
            sellAmountViews[i].setTextColor(color);
        }
    }

    public void setDarkBg(boolean isdark) {
        this.darkBg = isdark;
        if (darkBg) {
            setAmountTextColor(StockColors.getColor(R.color.black));
        } else {
            setAmountTextColor(StockColors.getColor(R.color.black));
        }
        // A dark background hides both limit rows and their divider, and a light one shows them.
        upperRow.setVisibility(darkBg ? GONE : VISIBLE);
        lowerRow.setVisibility(darkBg ? GONE : VISIBLE);
        limitSplitView.setVisibility(darkBg ? GONE : VISIBLE);
    }

    /**
     * @{hide}
     */

    @Override
    public void setID(Integer id) {
        this.viewId = id;
    }

    /**
     * 判断是否有涨跌停价格
     *
     * @param upDownLimitExist false=没有。
     */
    public void setIsUpDownLimitExist(boolean upDownLimitExist) {
        this.upDownLimitExist = upDownLimitExist;
        // Clears the limit prices at once; later setStockData calls keep writing the placeholder
        // while the flag stays false.
        if (upDownLimitExist == false) {
            upperPriceView.setText("--");
            lowerPriceView.setText("--");
        }
    }

    /**
     * @{hide}
     */
    @Override
    public void setParent(Level2Parent parent) {
        this.parent = parent;
    }

    /**
     * @{hide}
     */
    public void setPriceSelectedListener(OnPriceSelectedListener listener) {
        this.priceSelectedListener = listener;
    }

    /**
     * @{hide}
     */
    public void setStockData(TenPriceData tItem) {
        // Ignores null data and, like createPriceData, any data arriving while the parent is
        // active.
        if (tItem == null || parent.isActive()) {
            return;
        }

        // In the horizontal layout, data arriving while the empty-state view shows swaps it back
        // for the table.
        if (layoutMode == 2 && emptyLayout.getVisibility() == VISIBLE) {
            emptyLayout.setVisibility(GONE);
            priceLayout.setVisibility(VISIBLE);
        }
        if (upDownLimitExist) {
            // Limit prices are passed -1 so they keep their current text color.
            setPriceText(upperPriceView, tItem.limitUp, -1f);
            setPriceText(lowerPriceView, tItem.limitDown, -1f);
        } else {
            upperPriceView.setText("--");
            lowerPriceView.setText("--");
        }

        // TenPriceData arrays have ten slots, matching the ten view slots, and null levels become
        // the "--" placeholder.
        for (int i = 0; i < tItem.buyPrices.length; i++) {
            setPriceText(buyPriceViews[i], tItem.buyPrices[i], tItem.preClosePrice);
            setVolumeText(buyAmountViews[i], tItem.buyVolumes[i]);
            setPriceText(sellPriceViews[i], tItem.sellPrices[i], tItem.preClosePrice);
            setVolumeText(sellAmountViews[i], tItem.sellVolumes[i]);
        }
    }

    /**
     * @{hide}
     */
    @Override
    public void setStockData(Switchable item) {
        // The parent hands back the Switchable built by parseItems or parseResponse, so the cast
        // expects a TenPriceData.
        setStockData((TenPriceData) item);
    }


    public void setTableBackground(int color) {
        tableView.setBackgroundColor(color);
    }

    public void setTableRowBackground(int res) {
        for (int id : buyRowIds) {
            // Fetches the drawable once per row, so the rows do not share one Drawable instance.
            findViewById(id).setBackground(context.getResources().getDrawable(res));
        }
        for (int id : sellRowIds) {
            findViewById(id).setBackground(context.getResources().getDrawable(res));
        }
    }

    /**
     * Only a true argument changes anything: it sets prices, amounts and titles to 8 scaled
     * pixels. False leaves the current sizes.
     */
    public void setTextSize16(boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < 10; i++) {
                buyPriceViews[i].setTextSize(8);
                sellPriceViews[i].setTextSize(8);
                buyAmountViews[i].setTextSize(8);
                sellAmountViews[i].setTextSize(8);

                ((TextView) findViewById(buyPriceTitleIds[i])).setTextSize(8);
                ((TextView) findViewById(sellPriceTitleIds[i])).setTextSize(8);
            }
        }
    }

}
