/*
 * Shows average buy and sell prices and summed buy and sell volumes from quote data in four text
 * views, colored against the previous close. As a Level2Child it turns pushed ItemPackers and
 * Responses into PriceSummaryData through parseItems and parseResponse, then draws that data in
 * setStockData. Those entry points dereference parent, so setParent must be called before data
 * arrives. While the parent reports active, parsing returns null and drawing is skipped. Views
 * start gray with the default value, and missing fields fall back to that same state.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

public class StockOrderSummaryWidget extends LinearLayout implements Level2Child{
  private static final String TAG = PriceSummaryData.class.getSimpleName();
  /**
   * Shared by all instances and filled from string resources on first construction only, because
   * loadArrowStrings skips any field that is no longer empty.
   */
  protected static String upArrow = "";
  protected static String downArrow = "";

  int grayColor;
  private int redColor;
  private int greenColor;
  Integer id = -1;
  Context context = null;
  TextView sellPriceView = null;
  TextView sellVolumeView = null;
  TextView buyPriceView = null;
  TextView buyVolumeView = null;
  Float sellPrice = null;
  Float buyPrice = null;
  Level2Parent parent = null;

 public StockOrderSummaryWidget(Context context) {
	  super(context);
    this.context = context;
    loadArrowStrings();
    inflateView();
  }

  public StockOrderSummaryWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    loadArrowStrings();
    inflateView();
  }

  public StockOrderSummaryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    loadArrowStrings();
    inflateView();
  }

  /**
   * Shows the value in the given color, but null or the literal "一" falls back to the gray default
   * text; for example, a sumBuyText of "一" leaves the buy volume gray.
   */
  private void setValue(TextView target, String value, int color) {
    if(value != null && !"一".equals(value)) {
      target.setTextColor(color);
      target.setText(value);
    } else {
      target.setTextColor(grayColor);
      target.setText(R.string.default_value);
    }
  }

  private void loadArrowStrings() {
    if(upArrow.equals("")) {
        upArrow = getResources().getString(R.string.up_arrow);
    }
    if(downArrow.equals("")) {
        downArrow = getResources().getString(R.string.down_arrow);
    }
  }

  private void inflateView() {
    inflate(getContext(), R.layout.stock_order_summary_widget, this);
    bindViews();
  }
  
  private void bindViews() {
    sellPriceView = (TextView) findViewById(R.id.average_sell_price_value);
    sellVolumeView = (TextView) findViewById(R.id.average_sell_volume_value);
    buyPriceView = (TextView) findViewById(R.id.average_buy_price_value);
    buyVolumeView = (TextView) findViewById(R.id.average_buy_volume_value);
    grayColor = context.getResources().getColor(R.color.text_gray);
    // Red and green are read once here; loadColors can replace them later, but text already drawn
    // keeps its old color until the next setStockData.
    redColor = ResourceManager.getValueRedColor();
    greenColor = ResourceManager.getValueGreenColor();

    resetViews();
  }

  /**
   * Returns null for non-QuoteItem payloads and whenever the parent is active, so the caller gets
   * no summary to switch in at those times.
   */
  public PriceSummaryData createFromPacker(ItemPacker pack) {
    if (! (pack.getItem() instanceof QuoteItem) || parent.isActive()) {
      return null;
    }

    return new PriceSummaryData((QuoteItem)pack.getItem());
  }

  public PriceSummaryData createFromResponse(Response res) {
    if (! (res instanceof QuoteResponse) || parent.isActive()) {
      return null;
    }
    QuoteResponse resp = (QuoteResponse) res;
    // Builds the summary from the first quote item alone.
    return new PriceSummaryData(resp.quoteItems.get(0));
  }

  @Override
  public void onNoData() {
    ;
  }

  @Override
  public Switchable parseItems(ItemPacker pack) {
    return createFromPacker(pack);
  }

  @Override
  public Switchable parseResponse(Response res) {
    return createFromResponse(res);
  }

  public void resetViews() {
    sellPriceView.setText(R.string.default_value);
    sellPriceView.setTextColor(grayColor);
    sellVolumeView.setText(R.string.default_value);
    sellVolumeView.setTextColor(grayColor);

    buyPriceView.setText(R.string.default_value);
    buyPriceView.setTextColor(grayColor);
    buyVolumeView.setText(R.string.default_value);
    buyVolumeView.setTextColor(grayColor);
  }
  
  /**
   * Reloads red and green from named theme colors without repainting; the new colors appear on the
   * next setStockData.
   */
  public void loadColors() {
    redColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
    greenColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
  }

  public Integer getID() {
      return id;
  }

  @Override
  public void setID(Integer id) {
      this.id = id;
  }

  @Override
  public void setParent(Level2Parent parent) {
    this.parent = parent;
  }

  public void setStockData(PriceSummaryData summaryData) {
    if(summaryData == null || parent.isActive()) {
      return;
    }

    if(summaryData.averageBuyText != null) {
      // The buy price is green below the previous close and red otherwise, so equal prices show
      // red: a close of 10.00 and a buy of 10.00 give red. If either number is missing, the view
      // keeps its previous color.
      if(summaryData.averageBuyValue != null && summaryData.preClosePriceValue != null) {
        if(summaryData.averageBuyValue < summaryData.preClosePriceValue) {
          buyPriceView.setTextColor(greenColor);
        } else {
          buyPriceView.setTextColor(redColor);
        }
      }

      buyPriceView.setText(summaryData.averageBuyText);
      // buyPrice and sellPrice hold the last numeric averages and are left unchanged when the text
      // is missing.
      buyPrice = summaryData.averageBuyValue;
    } else {
      buyPriceView.setText(R.string.default_value);
      buyPriceView.setTextColor(grayColor);
    }

    if(summaryData.averageSellText != null) {
      // The sell price mirrors this: red only above the previous close and green at or below it,
      // so a sell of 10.00 against a close of 10.00 shows green.
      if(summaryData.averageSellValue != null && summaryData.preClosePriceValue != null) {
        if(summaryData.averageSellValue > summaryData.preClosePriceValue) {
          sellPriceView.setTextColor(redColor);
        } else {
          sellPriceView.setTextColor(greenColor);
        }
      }

      sellPriceView.setText(summaryData.averageSellText);
      sellPrice = summaryData.averageSellValue;
    } else {
      sellPriceView.setText(R.string.default_value);
      sellPriceView.setTextColor(grayColor);
    }

    // The volume colors are fixed (red for buy, green for sell) and do not depend on the close.
    setValue(buyVolumeView, summaryData.sumBuyText, redColor);

    setValue(sellVolumeView, summaryData.sumSellText, greenColor);
  }

  @Override
  public void setStockData(Switchable spec) {
    // The spec must be a PriceSummaryData or null; any other Switchable fails the cast.
    setStockData((PriceSummaryData)spec);
  }
}
