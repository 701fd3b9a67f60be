/*
 * Renders one AhItem as a list row. The constructor inflates the row layout and looks up its six
 * TextViews once. setModel fills them with the name, each stock's price and code, and the ratio,
 * and applies the item's precomputed colors. Because AhAdapter reuses these views, setModel
 * overwrites every field on each bind.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;

public class AhItemView extends LinearLayout {
	private TextView mName;
	private TextView mAPrice;
	private TextView mHPrice;
	private TextView mYijia;
	
	private TextView mACode;
	private TextView mHCode;

	public AhItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout as a child of this view, which lets the
		// findViewById calls below find its ids.
		inflater.inflate(R.layout.quote_hk_ah_list_item, this, true);
		
		mName = (TextView) findViewById(R.id.stock_name);
		mAPrice = (TextView) findViewById(R.id.stock_a_price);
		mHPrice = (TextView) findViewById(R.id.stock_h_price);
		mYijia = (TextView) findViewById(R.id.stock_yijia);
		mACode = (TextView) findViewById(R.id.stock_a_code);
		mHCode = (TextView) findViewById(R.id.stock_h_code);
	}

	public void setModel(AhItem model) {
		mName.setText(model.getName());
		mAPrice.setText(model.getStockA().getNewPriceStr());
		mAPrice.setTextColor(model.getaPriceColor());
		mHPrice.setText(model.getStockH().getNewPriceStr());
		mHPrice.setTextColor(model.gethPriceColor());
		mYijia.setText(model.getYijia());
		mYijia.setTextColor(model.getYijiaColor());
		// Shows the A code as AhItem left it, with any market prefix it added.
		mACode.setText(model.getStockA().getCode());
		mHCode.setText(model.getStockH().getCode());
	}
}
