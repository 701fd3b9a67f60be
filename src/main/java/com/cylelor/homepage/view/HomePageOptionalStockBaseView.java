/*
 * Base tile for one stock in a home-page row. It inflates the stock item layout, sizes it from the
 * screen width, and offers protected setters that format and colour the name, price, change amount
 * and change rate. Subclasses implement updateValue to feed a Stock through those setters and set
 * mStock and position themselves. Colour follows the sign of upDownFloatNum, while null and the
 * placeholder "--" keep their current colour.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.utilities.platform.PlatformUtils;
import com.wellebex.winner.model.Stock;

public abstract class HomePageOptionalStockBaseView extends LinearLayout {
	protected Stock mStock;
	private TextView stockName, stockPrice, priceChangeAmount, priceChangeRate;
	private LinearLayout rootLayout;
	private View contentView;
	private WindowManager wm;
	/**
	 * Set by subclasses and read back through getPosition.
	 */
	protected int position;
	
	public HomePageOptionalStockBaseView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		contentView = inflate(getContext(), R.layout.home_page_stock_item, this);
		wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		if(null != wm){
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			// Each tile is a third of the display width, with height in a 90:124 ratio to it,
			// using integer division. For example, width 1080 gives 360, then 360*90/124 = 261.
			// Without a WindowManager the height stays MATCH_PARENT.
			height = (width/3)*90/124;
		}
		LinearLayout.LayoutParams linearItem = new LinearLayout.LayoutParams(0, height);
        linearItem.weight = 1.0f;
        contentView.setLayoutParams(linearItem);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
		stockName = (TextView) contentView.findViewById(R.id.stock_name);
		stockPrice = (TextView) contentView.findViewById(R.id.stock_price);
		priceChangeAmount = (TextView) contentView.findViewById(R.id.stock_value);
		priceChangeRate = (TextView) contentView.findViewById(R.id.stock_ratio);
	}

	protected void setDefaultFieldValueColor(int defaultColor) {
		stockPrice.setTextColor(defaultColor);
		priceChangeAmount.setTextColor(defaultColor);
		priceChangeRate.setTextColor(defaultColor);
	}
	
	public Stock getStock() {
		return mStock;
	}
	
	protected void setStockName(String stockName) {
		if (null != this.stockName) {
			// Names longer than 10 characters drop to 10sp, but only when
			// PlatformUtils.isSDKJellyBean() is true. Nothing here resets the size for a later
			// shorter name.
			if(stockName != null && stockName.length() > 10 && PlatformUtils.isSDKJellyBean()) {
				this.stockName.setTextSize(10);
			}
			this.stockName.setText(stockName);
		}
	}
	
	protected void setPriceChangeAmount(String priceChangeAmount) {
		if (null != this.priceChangeAmount) {
			// Prefixes a plus unless the value is null, "--" or already negative. For example,
			// "1.23" becomes "+1.23" and "-0.50" stays as is. Unlike the rate, zero also gets a
			// plus: "0.00" becomes "+0.00".
			if(priceChangeAmount!=null &&!"--".equals(priceChangeAmount) && !priceChangeAmount.startsWith("-")){
				priceChangeAmount="+"+priceChangeAmount;
			}
			// Length is measured after the sign is added: "+12345.67" has 9 characters and drops
			// to 8sp.
			if(priceChangeAmount != null&&priceChangeAmount.length()>=9)
				this.priceChangeAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			this.priceChangeAmount.setText(priceChangeAmount);
		}
	}
	
	protected void setPriceChangeAmountWithColor(String priceChangeAmount, float upDownFloatNum) {
		if (null == this.priceChangeAmount)
			return;

		setPriceChangeAmount(priceChangeAmount);
		// The colour sign comes from upDownFloatNum, not from the text, so the text and the colour
		// are set independently.
		if(priceChangeAmount!=null &&!"--".equals(priceChangeAmount)){
			this.priceChangeAmount.setTextColor(getColorByUpDownFloatNum(upDownFloatNum));
		}
	}

	protected void setPriceChangeRate(String priceChangeRate) {
		if (null != this.priceChangeRate) {
			// The rate also skips "0.00%", so an unchanged rate shows without a plus, while
			// "1.20%" becomes "+1.20%".
			if(priceChangeRate!=null &&!"--".equals(priceChangeRate) && !"0.00%".equals(priceChangeRate) && !priceChangeRate.startsWith("-")){
				priceChangeRate="+"+priceChangeRate;
			}
			// Shrinks only above 7 characters after signing: "+12.34%" (7) keeps its size and
			// "+123.45%" (8) drops to 8sp.
			if(priceChangeRate!=null&&priceChangeRate.length()>7)
				this.priceChangeRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			this.priceChangeRate.setText(priceChangeRate);
		}
	}
	
	protected void setPriceChangeRateWithColor(String priceChangeRate, float upDownFloatNum) {
		if (null == this.priceChangeRate)
			return;

		setPriceChangeRate(priceChangeRate);
		if(priceChangeRate!=null &&!"--".equals(priceChangeRate)){
			this.priceChangeRate.setTextColor(getColorByUpDownFloatNum(upDownFloatNum));
		}
	}

	protected void setStockPriceAndPriceColor(String stockPrice, float upDownFloatNum) {
		if (null == this.stockPrice)
			return;

		this.stockPrice.setText(stockPrice);
		// The text is set even for null or "--", but only a real price is recoloured.
		if(stockPrice!=null &&!"--".equals(stockPrice)){
			this.stockPrice.setTextColor(getColorByUpDownFloatNum(upDownFloatNum));
		}
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * Above zero uses bkcolor18 and below zero uses bkcolor3. Zero, and NaN (both comparisons
	 * false), keep the default colour resource.
	 */
	private int getColorByUpDownFloatNum(float upDownFloatNum) {
		int color = getResources().getColor(2131624118);
		if (0.0f < upDownFloatNum) {
			color = getResources().getColor(R.color.bkcolor18);
		} else if (0.0f > upDownFloatNum) {
			color = getResources().getColor(R.color.bkcolor3);
		}
		return color;
	}
	
	/**
	 * Implementations receive a quote and route its fields through the protected setters above.
	 */
	public abstract void updateValue(Stock stock);
}
