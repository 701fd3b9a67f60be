/*
 * Row showing one stock's code, name, latest price, change amount and change percentage, inflated
 * from a list-item layout. setStock is the entry point: it stores the stock, picks one of three
 * display cases from the latest price and previous close, colors the price and sets the change
 * area's background. The other setters each write one text view or the background and can also be
 * called on their own.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

public class MyStockView extends BaseStockView {
	private TextView stockCodeView;
	private TextView stockNameView;
	private TextView currentPriceView;
	private TextView upDownAmountView;
	private TextView upDownPersentView;
	private LinearLayout upDownLayout;

	private Stock stock;//当前用于存放view展示数据的stock
	/**
	 * Kept so setStock can load the background drawables.
	 */
	private Context context;

	public MyStockView(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_stocklist_item, this, true);

		stockCodeView = (TextView) findViewById(R.id.stock_code);
		stockNameView = (TextView) findViewById(R.id.stock_name);
		currentPriceView = (TextView) findViewById(R.id.current_price);
		upDownAmountView = (TextView) findViewById(R.id.up_down_amount);
		upDownPersentView = (TextView) findViewById(R.id.up_down_persent);
		upDownLayout = (LinearLayout) findViewById(R.id.up_down_layout);
	}

	@Override
	public Stock getStock() {
		return stock;
	}

	public void setCurrentPrice(String price) {
		currentPriceView.setText(price);
	}

	@Override
	public void setStock(Stock stock) {
		this.stock = stock;
		Resources res = context.getResources();
		// Both values zero means no quote data: every price field shows dashes, the price uses the
		// neutral color and the change area is gray.
		if (stock.getLatestPrice() == 0 && stock.getPrevClose() == 0) {
			setCurrentPrice("--");
			setUpDownAmount("--");
			setUpDownPersent("--");
			currentPriceView.setTextColor(getResources().getColor(R.color.stock_price_color));
			setStockCode(stock.getCode());
			setStockName(stock.getName());
			setUpDownBg(res.getDrawable(R.drawable.s_gray_btn));

		} else {
			// A previous close but no latest price: dashes everywhere, with the percentage field
			// showing '--%'.
			if (stock.getLatestPrice() == 0) {
				setCurrentPrice("--");
				setUpDownAmount("--");
				setUpDownPersent("--%");
				currentPriceView.setTextColor(getResources().getColor(R.color.stock_price_color));
			} else {
				// Change texts pass through StringUtils2.toDisplayValue, and StockColors picks the
				// price color by comparing the latest price with the previous close.
				setCurrentPrice(stock.getLatestPriceText());
				setUpDownAmount(StringUtils2.toDisplayValue(stock.getChangeText()));
				setUpDownPersent(StringUtils2.toDisplayValue(stock.getChangeRatioText()));
				currentPriceView.setTextColor(StockColors.getPriceColor(stock.getLatestPrice(), stock.getPrevClose()));
			}
			setStockCode(stock.getCode());
			setStockName(stock.getName());

			// Gray when there is no price or no change; otherwise the change ratio text decides,
			// e.g. '-1.20%' gives the green minus background and '0.50%' the red plus one.
			if (stock.getLatestPrice() == 0 || stock.getLatestPrice() == stock.getPrevClose()) {
				setUpDownBg(res.getDrawable(R.drawable.s_gray_btn));
			} else if (stock.getChangeRatioText().startsWith("-")) {
				setUpDownBg(res.getDrawable(R.drawable.s_green_minus));
			} else {
				setUpDownBg(res.getDrawable(R.drawable.s_red_plus));
			}

		}
	}

	public void setStockCode(String code) {
		stockCodeView.setText(code);
	}

	public void setStockName(String name) {
		if (name != null) {
			// A three-character name gets one trailing space appended; other names are shown
			// unchanged and null shows empty text.
			if (name.length() == 3) {
				stockNameView.setText(name + " ");
			} else {
				stockNameView.setText(name);
			}
		} else {
			stockNameView.setText("");
		}
	}

	public void setUpDownAmount(String text) {
		upDownAmountView.setText(text);
	}

	public void setUpDownBg(Drawable dr) {
		upDownLayout.setBackgroundDrawable(dr);
	}

	public void setUpDownPersent(String text) {
		upDownPersentView.setText(text);
	}
}
