/*
 * A non-stock tile for the stock row. It inflates its layout into itself with zero width, full
 * height and weight 1, so it shares the row equally with other weighted tiles, and exposes setters
 * for its icon and text. The setters check for null first, so they do nothing if the layout lacks
 * those ids.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;

public class HomePageOptionalStockOtherView extends LinearLayout{
	private ImageView iconImage;
	private TextView textTarget;
	private View contentView;
	
	public HomePageOptionalStockOtherView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		contentView = inflate(getContext(), R.layout.home_page_stock_other_item, this);
		LinearLayout.LayoutParams linearItem = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        linearItem.weight = 1.0f;
        contentView.setLayoutParams(linearItem);
		iconImage = (ImageView) contentView.findViewById(R.id.stock_img_other);
		textTarget = (TextView) contentView.findViewById(R.id.stock_txt_other);
	}
	
	public void setIconImageResource(int iconImageSource){
		if(null != iconImage){
			iconImage.setImageResource(iconImageSource);
		}
	}
	
	public void setTextTargetValue(String textValue){
		if(null != textTarget){
			textTarget.setText(textValue);
		}
	}
}
