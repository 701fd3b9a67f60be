/*
 * Shows one stock as a list row with code, name, latest price and change ratio, inflating its
 * layout into itself. setStock fills every field and colours the price text and the percentage
 * background by comparing the latest price with the previous close. A latest price of zero counts
 * as no quote and shows dashes. setPercentText strips a leading minus sign, while the green minus
 * or red plus background chosen in setStock marks the direction.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.items.BaseStockView;

public class PaimingStockView extends BaseStockView{
	private Context context;
	private Stock stock;
	private TextView priceView; 
	private TextView codeView;
	private TextView nameView;
	private TextView persentView;

	public PaimingStockView(Context context) {
		super(context);
		this.context = context;
		// Inflating with attachToRoot true makes this view the parent, which is what lets
		// findViewById below reach the row's children.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_sort_stock_list_item, this, true);
		codeView = (TextView) findViewById(R.id.stock_code);
		nameView = (TextView) findViewById(R.id.stock_name);
		priceView = (TextView) findViewById(R.id.current_price);			
		persentView = (TextView) findViewById(R.id.up_down_persent);
	}
	
	/**
	 * Drops a single leading minus, so "-1.25%" becomes "1.25%", while a value starting with "--"
	 * is left as is.
	 */
	public void setPercentText(String percent, int color){
		// 去掉负号，"--" 保持原样
		if (percent.startsWith("-")) {
			if (percent.length() > 1) {
				if (percent.charAt(1) != '-') {
					percent = percent.substring(1);
				}
			}
		}
		persentView.setText(percent);
		persentView.setTextColor(color);
	}

	@Override
	public Stock getStock() {
		return stock;
	}

	public void setCurrentPrice(String price) {
		priceView.setText(price);		
	}
	
	@Override
	public void setStock(Stock stock) {
		this.stock = stock;
		if (stock.getLatestPrice() == 0) {
			setCurrentPrice("--");
			persentView.setText("      --%");
			persentView.setTextColor(Color.WHITE);
		} else {
			setCurrentPrice(stock.getLatestPriceText());
			if (stock.getChangeRatioText() != null)
				setPercentText(stock.getChangeRatioText(), -1);
		}
		setStockCode(stock.getCode());
		setStockName(stock.getName());
		// Price and percentage are written again below, and those later writes decide what is
		// shown.
		Resources resources = context.getResources();
		if (stock.getLatestPrice() == 0)
			setCurrentPrice("--");
		else
			setCurrentPrice(stock.getLatestPriceText());
		// Grey with white text when there is no quote or the price equals the previous close,
		// green when it is below, red otherwise; exact float equality decides the unchanged case.
		if (0.0f == this.stock.getLatestPrice() || this.stock.getLatestPrice() == this.stock
				.getPrevClose()) {
			setUpDownBg(resources.getDrawable(R.drawable.s_gray_btn));
			priceView.setTextColor(0xFFFFFFFF);
		} else {
			if (this.stock.getLatestPrice() < this.stock.getPrevClose()) {
				setUpDownBg(resources.getDrawable(R.drawable.s_green_minus));
				priceView.setTextColor(0xFF149614);
			} else {
				setUpDownBg(resources.getDrawable(R.drawable.s_red_plus));
				priceView.setTextColor(0xFFD80C18);
			}
		}
		
		// A null ratio or a zero price shows the placeholder; otherwise the ratio is shown without
		// its sign, in colour -1, which as an ARGB int is opaque white.
		if (stock.getChangeRatioText() == null) {
			persentView.setText("      --%");
			persentView.setTextColor(Color.WHITE);
		} else {
			if (stock.getLatestPrice() == 0) {
				persentView.setText("      --%");
				persentView.setTextColor(Color.WHITE);
			} else {
				setPercentText(stock.getChangeRatioText(), -1);
			}
		}		
	}
	
	public void setStockCode(String code){
		codeView.setText(code);
	}
	
	public void setStockName(String name){
		nameView.setText(name);
	}
	
	public void setUpDownBg(Drawable bg){
		persentView.setBackgroundDrawable(bg);
	}
	
	public void setUpDownPersent(String persent){
		persentView.setText(persent);
	}

	public void setUpDownIcon(Drawable icon){
	}	

}
