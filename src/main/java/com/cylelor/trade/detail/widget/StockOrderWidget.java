/*
 * Shows up to 17 levels of buy and sell order quantities in two tables, plus per-side headers
 * holding either counts or best prices, and the average volume per order. Parsing turns pushed
 * packers and quote responses into OrderQuantityData. As a side effect, quote items update shared
 * state: lotSize, the best buy and sell price strings and the previous close. setStockData then
 * draws the first rowCount rows and the headers from that state, so a quote must be parsed before
 * the data it should color. setParent must be called before parsing or drawing, and nothing is
 * parsed or drawn while the parent reports active.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.wellebex.winner.util.StringUtils2;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class StockOrderWidget extends LinearLayout implements Level2Child {
	/**
	 * Row ids in display order; initViews binds index i of each array to buyRows[i] and
	 * sellRows[i], and refreshColors walks all of them.
	 */
	static final int[] sellRowIds = {R.id.distinguish_sell_tr_1, R.id.distinguish_sell_tr_2,
	    R.id.distinguish_sell_tr_3, R.id.distinguish_sell_tr_4, R.id.distinguish_sell_tr_5,
	    R.id.distinguish_sell_tr_6, R.id.distinguish_sell_tr_7, R.id.distinguish_sell_tr_8,
	    R.id.distinguish_sell_tr_9, R.id.distinguish_sell_tr_10, R.id.distinguish_sell_tr_11,
	    R.id.distinguish_sell_tr_12, R.id.distinguish_sell_tr_13, R.id.distinguish_sell_tr_14,
	    R.id.distinguish_sell_tr_15, R.id.distinguish_sell_tr_16, R.id.distinguish_sell_tr_17};
	static final int[] buyRowIds = {R.id.distinguish_buy_tr_1, R.id.distinguish_buy_tr_2,
	    R.id.distinguish_buy_tr_3, R.id.distinguish_buy_tr_4, R.id.distinguish_buy_tr_5,
	    R.id.distinguish_buy_tr_6, R.id.distinguish_buy_tr_7, R.id.distinguish_buy_tr_8,
	    R.id.distinguish_buy_tr_9, R.id.distinguish_buy_tr_10, R.id.distinguish_buy_tr_11,
	    R.id.distinguish_buy_tr_12, R.id.distinguish_buy_tr_13, R.id.distinguish_buy_tr_14,
	    R.id.distinguish_buy_tr_15, R.id.distinguish_buy_tr_16, R.id.distinguish_buy_tr_17};

	Integer id = -1;
	/**
	 * A value of 1 selects the vertical scrolling layout and any other value the standard one; it
	 * is read from the StockOrder styled attribute, with 2 as the default.
	 */
	int layoutMode = 2;
	Context context = null;
	TextView sellCountView = null;
	TextView sellAverageView = null;
	TextView buyCountView = null;
	TextView buyAverageView = null;
	private TextView buyAverageExtraView, sellAverageExtraView;
	private int greenColor;
	private int redColor;
	private float preClosePrice;
	/**
	 * -1 is used whenever no last price has been parsed, and onNoData resets it to that.
	 */
	private int lotSize = -1;
	/**
	 * Number of leading rows that setStockData and onNoData update.
	 */
	private int rowCount = 17;
	private int grayColor;
	/**
	 * The last data passed to setStockData, kept so that setShowRowCount can redraw it.
	 */
	private OrderQuantityData lastData;
	private TableLayout sellTable;
	private TableLayout buyTable;
	private ScrollView scrollLayout;
	private View dividerLine;
	private String sellPrice,buyPrice;
	StockOrderBuyRowWidget[] buyRows = new StockOrderBuyRowWidget[17];
	StockOrderSellRowWidget[] sellRows = new StockOrderSellRowWidget[17];

	private boolean vertical = false;
	/**
	 * Cleared after the first changed layout, so the auto-scroll in onLayout runs only once.
	 */
	private boolean scrollPending = true;

	Level2Parent parent = null;


	/**
	 * Formats with exactly one decimal: 2.5 becomes "2.5" and 12345 becomes "12345.0".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("##########0.0");

	public StockOrderWidget(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	public StockOrderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if(!isInEditMode()) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StockOrder);
			layoutMode = attributes.getInt(0,  2);
			attributes.recycle();
		}

		inflateLayout();
	}

	public StockOrderWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		if(!isInEditMode()) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StockOrder);
			layoutMode = attributes.getInt(0,  2);
			attributes.recycle();
		}
		inflateLayout();
	}

	/**
	 * Compares a price string with the previous close. With a close of 10.0, "10.5" gives red,
	 * "9.8" gives green and "10.0" gives gray. An unparseable string is treated as the close
	 * itself and so also comes out gray, as does any price when the close is 0.
	 */
	private int getPriceColor(String strprice) {
		if(0 == preClosePrice || StringUtils.isEmpty(strprice)) {
			return grayColor;
		}
		float nowprice = preClosePrice;
		try {
			nowprice = Float.parseFloat(strprice);
		} catch (NumberFormatException e) {
			nowprice = preClosePrice;
		}

		int color = grayColor;
		if (preClosePrice > nowprice) {
			color = greenColor;
		}
		else if (preClosePrice < nowprice) {
			color = redColor;
		}

		return color;
	}

	/**
	 * Scales by unit: 250000000 gives "2.5亿", 1500000 gives "1.5百万", 20000 gives "2.0万" and 5000
	 * gives "5000.0". Exactly 1000000 is not above the 百万 bound, so it becomes "100.0万".
	 */
	private String formatAmount(double amount) {
		String strAmount;
		try {
			if (amount >= 100000000) {
				strAmount = decimalFormat.format(amount / 100000000) + "亿";
			} else if (amount > 1000000) {
				strAmount = decimalFormat.format(amount / 1000000) + "百万";
			} else if (amount > 10000) {
				strAmount = decimalFormat.format(amount / 10000) + "万";
			} else {
				strAmount = decimalFormat.format(amount);
			}
		} catch (Exception e) {
			strAmount = String.valueOf(amount);
		}

		return strAmount;
	}

	/**
	 * Formats the total through FormatUtility for the parent's market and subtype, then divides by
	 * count. An empty, "-" or unparseable result leaves the no_data text. A count of 0 throws
	 * nothing, because double division yields Infinity or NaN. The 手/笔 suffix is appended in every
	 * case.
	 */
	private String formatAverage(int total, int count) {
		String averageStr = context.getResources().getString(R.string.no_data);
		String volume = FormatUtility.formatVolumeRowData(String.valueOf(total), parent.getMarket(),
			parent.getSubType());
		if (!StringUtils.isEmpty(volume) && !"-".equals(volume)) {
			try {
				double average = Double.parseDouble(volume) / count;
				averageStr = formatAmount(average);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}

		return averageStr + "手" + "/" + "笔";
	}

	private void setPriceText(TextView countView, String price) {
		if (StringUtils.isEmpty(price) || "-".equals(price)) {
			countView.setText("--");
			countView.setTextColor(grayColor);
		} else {
			countView.setText(price);
			countView.setTextColor(getPriceColor(price));
		}
	}
  
  /**
   * layoutMode must be settled before this runs, which is why the attribute constructors read it
   * first; divide_line3 is looked up and colored in either layout.
   */
  private void inflateLayout() {
    if(layoutMode == 1) {
      vertical = true;
      inflate(getContext(), R.layout.stock_order_widget_vertical, this);
      scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
    } else{
      inflate(getContext(), R.layout.stock_order_widget, this);
    }
    initViews();
		dividerLine = findViewById(R.id.divide_line3);
		dividerLine.setBackgroundColor(context.getResources().getColor(R.color.bg_e1e1e1));
  }

	private void initViews() {
		grayColor = context.getResources().getColor(R.color.text_gray);
		redColor = ResourceManager.getValueRedColor();
		greenColor = ResourceManager.getValueGreenColor();
		sellCountView = (TextView) findViewById(R.id.distinguish_sell_count);
		sellAverageView = (TextView) findViewById(R.id.distinguish_sell_average);
		buyCountView = (TextView) findViewById(R.id.distinguish_buy_count);
		buyAverageView = (TextView) findViewById(R.id.distinguish_buy_average);
		// When DeviceInfo.isApi16 holds, the vertical layout shows the alternate average views
		// instead; setStockData checks the same condition to choose which pair to fill.
		if (DeviceInfo.isApi16() && layoutMode == 1) {
			buyAverageView.setVisibility(View.GONE);
			buyAverageExtraView = (TextView) findViewById(R.id.distinguish_buy_average2);
			buyAverageExtraView.setVisibility(View.VISIBLE);
			sellAverageView.setVisibility(View.GONE);
			sellAverageExtraView = (TextView) findViewById(R.id.distinguish_sell_average2);
			sellAverageExtraView.setVisibility(View.VISIBLE);
		}

		sellTable = (TableLayout) findViewById(R.id.sell_table_layout);
		buyTable = (TableLayout) findViewById(R.id.buy_table_layout);

		for (int i = 0; i < 17; i++) {
			buyRows[i] = (StockOrderBuyRowWidget) findViewById(buyRowIds[i]);
			sellRows[i] = (StockOrderSellRowWidget) findViewById(sellRowIds[i]);
		}
		// The rows must be bound before this call, because onNoData clears them.
		onNoData();
	}

	/**
	 * Caches lotSize and the best buy and sell price strings that the vertical layout shows in its
	 * headers.
	 */
	private void setLargeAmountAndPrice1(QuoteItem quoteItem) {
		if (null == quoteItem) {
			return;
		}
		setLargeOrderAmount(quoteItem);
		sellPrice = quoteItem.sellPrice;
		buyPrice = quoteItem.buyPrice;
	}

	/**
	 * A missing or unparseable close becomes 0, which makes getPriceColor return gray for every
	 * price.
	 */
	private void setPreClosePrice(String strPreClosePrice) {
		if (!StringUtils.isEmpty(strPreClosePrice)) {
			try {
				preClosePrice = Float.parseFloat(strPreClosePrice);
			} catch (NumberFormatException e) {
				preClosePrice = 0;
			}
		} else {
			preClosePrice = 0F;
		}
	}

  /**
   * Nothing is parsed while the parent is active. A couple yields data with first as buy and
   * second as sell. A QuoteItem only updates the cached state and yields null, as does any other
   * payload.
   */
  public OrderQuantityData createFromPacker(ItemPacker pack) {
    if(parent.isActive()) {
      return null;
    }
    if (pack.getItem() instanceof OrderListArrCouple) {
      OrderListArrCouple orderList = (OrderListArrCouple) pack.getItem();
      return new OrderQuantityData((ArrayList) orderList.first, (ArrayList) orderList.second);
    } else if (pack.getItem() instanceof QuoteItem) {
	    QuoteItem quoteItem = (QuoteItem) pack.getItem();
	    setLargeAmountAndPrice1(quoteItem);
    }
    return null;
  }

  public OrderQuantityData createFromResponse(Response res) {
    // A null response returns empty data even while the parent is active.
    if (res == null) {
      return OrderQuantityData.getEmpty();
    }

    if (!(res instanceof QuoteResponse) || parent.isActive()) {
      return null;
    }

	  QuoteResponse quoteResponse = (QuoteResponse) res;
	  // With no quote items, the cached prices, lot size and close from earlier quotes remain in
	  // place.
	  if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
		  QuoteItem item = quoteResponse.quoteItems.get(0);
		  setLargeAmountAndPrice1(item);
		  setPreClosePrice(quoteResponse.quoteItems.get(0).preClosePrice);
	  }
    return new OrderQuantityData(quoteResponse.OrderQuantityBuyList, quoteResponse.OrderQuantitySellList);
  }

  /**
   * Resets the cached state and clears only the first rowCount rows; rows hidden by
   * setShowRowCount keep their content.
   */
  @Override
  public void onNoData() {
    lotSize = -1;
	  preClosePrice = 0F;
	  sellPrice = "";
	  buyPrice = "";
    for(int i = 0; i < rowCount; i++){
      buyRows[i].updateCells(null, null, null, lotSize);
      sellRows[i].updateCells(null, null, null, lotSize);
    }
  }

  @Override
  public Switchable parseItems(ItemPacker pack) {
    return createFromPacker(pack);
  }

  @Override
  public Switchable parseResponse(Response res) {
    return createFromResponse(res);
  }
  
  /**
   * All 17 rows are refreshed regardless of rowCount; header price colors change only at the next
   * setStockData.
   */
  public void refreshColors() {
    greenColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
    redColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");

    for(int id: sellRowIds) {
      ((StockOrderSellRowWidget) findViewById(id)).refreshColors();
    }
    for(int id: buyRowIds) {
      ((StockOrderBuyRowWidget) findViewById(id)).refreshColors();
    }
    dividerLine.setBackgroundColor(ResourceManager.getColorValue("divide_line_color"));
  }

  public Integer getID() {
      return id;
  }
    
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // On the first layout, scroll so the divider between sell and buy rows sits mid-view
    if(vertical && scrollPending && changed) {
      // Only the first layout pass with changed set gets here. For example, a 400 px scroll view
      // with the divider at 350 scrolls to 150, while a divider at or above 200 leaves it
      // unscrolled.
      scrollPending = false;
      int half = scrollLayout.getMeasuredHeight() / 2;
	    int offsetY = dividerLine.getTop();
      if(offsetY > half) {
        scrollLayout.scrollTo(0, offsetY-half);
      }
    }
  }

	public void setBuyPrice1(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	@Override
  public void setID(Integer id) {
      this.id = id;
  }

	public void setLargeOrderAmount(QuoteItem quoteItem) {
		if (null == quoteItem || StringUtils.isEmpty(quoteItem.lastPrice)) {
			return;
		}

    // A last price of "12.5" gives 80000. An unparseable price sets -1, while "0" gives Infinity,
    // which the int cast turns into Integer.MAX_VALUE.
    try {
	    // Volume worth 1,000,000 at the last price
	    lotSize = (int) Math.floor(1000000f / Float.parseFloat(quoteItem.lastPrice));
    } catch(Exception exp) {
      lotSize = -1;
      Log.e("StockOrderWidget", exp.getMessage());
    }
	}

  public void setOnTableClickListener(OnClickListener listener) {
    sellTable.setOnClickListener(listener);
    buyTable.setOnClickListener(listener);
  }

  @Override
  public void setParent(Level2Parent parent) {
    this.parent = parent;
  }
  
  public void setSellPrice1(String sellPrice) {
	  this.sellPrice = sellPrice;
  }
    
  /**
   * All rows are shown first, then rows from rowCount onward are hidden, so 5 keeps rows 0 to 4. A
   * positive count does not redraw; 0 or below restores all 17 rows and redraws lastData so the
   * newly shown rows get content.
   */
  public void setShowRowCount(int rowCount) {
    for(int i = 0; i < 17; i++) {
      buyRows[i].setVisibility(View.VISIBLE);
      sellRows[i].setVisibility(View.VISIBLE);
    }
    if(rowCount > 0) {
      this.rowCount = rowCount;
      for(int i = this.rowCount; i < 17; i++) {
        buyRows[i].setVisibility(View.GONE);
        sellRows[i].setVisibility(View.GONE);
      }
    } else {
      this.rowCount = 17;
      setStockData(lastData);
    }
  }

  public void setStockData(OrderQuantityData data) {
	  // Stored before the guard, so data that arrives while the parent is active can still be
	  // drawn by a later setShowRowCount(0).
	  lastData = data;
	  if (parent.isActive() || data == null) {
      return;
    }
    for (int i = 0; i < rowCount; i++){
      buyRows[i].updateCells(data.buyQuantities, parent.getMarket(), parent.getSubType(), lotSize);
      sellRows[i].updateCells(data.sellQuantities, parent.getMarket(), parent.getSubType(), lotSize);
    }
    // Vertical mode puts the cached best sell and buy prices in the count views; the standard
    // layout shows order counts with the 笔 suffix.
    if (layoutMode == 1) {
      setPriceText(sellCountView, sellPrice);
      setPriceText(buyCountView, buyPrice);
    } else {
      sellCountView.setText(String.valueOf(data.sellCount) + "笔");
      buyCountView.setText(String.valueOf(data.buyCount) + "笔");
    }
    String sellAverage = formatAverage(data.sellTotal, data.sellCount);
    String buyAverage = formatAverage(data.buyTotal, data.buyCount);
    if (DeviceInfo.isApi16() && layoutMode == 1) {
      buyAverageExtraView.setText(buyAverage);
	    sellAverageExtraView.setText(sellAverage);
    } else {
	    sellAverageView.setText(sellAverage);
	    buyAverageView.setText(buyAverage);
    }
    // Only the vertical layout adjusts the average text, with fitTextSize choosing a size between
    // 10 sp and 9 sp from the string.
    if (layoutMode == 1) {
      int defaultFontSize = 10;
      int minFontSize  = 9;
      if (DeviceInfo.isApi16() && layoutMode == 1) {
        sellAverageExtraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils2.fitTextSize(defaultFontSize, minFontSize, sellAverage));
	      buyAverageExtraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils2.fitTextSize(defaultFontSize, minFontSize, buyAverage));
      } else {
	      sellAverageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils2.fitTextSize(defaultFontSize, minFontSize, sellAverage));
	      buyAverageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StringUtils2.fitTextSize(defaultFontSize, minFontSize, buyAverage));
      }
    }
  }

  @Override
  public void setStockData(Switchable spec) {
    // The spec must be OrderQuantityData or null; any other type fails the cast.
    setStockData((OrderQuantityData)spec);
  }
}
