/*
 * A logo tile that inflates its layout into itself, then takes zero width, full height and weight
 * 1, so equal tiles share a row evenly. It tags itself with the given tag, then fills the name
 * text and logo image from the constructor arguments.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;

public class HomePageLogoView extends LinearLayout {
	private View contentView;

	public HomePageLogoView(Context context,String tag, String logoName,int logoBackgroundResId) {
		super(context);
		init(tag,logoName,logoBackgroundResId);
	}

	private void init( String tag, String logoName,
			int logoBackgroundResId ) {
		contentView = inflate(getContext(), R.layout.home_page_company_logo_item, this);
		LinearLayout.LayoutParams linearItem = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        linearItem.weight = 1.0f;
        contentView.setLayoutParams(linearItem);
        // inflate returned this view, so the tag is on the tile itself and a findViewWithTag
        // lookup by tag finds the whole tile.
        contentView.setTag(tag);
		TextView nameText = (TextView) contentView
				.findViewById(R.id.homepage_bank_text);
		nameText.setText(logoName);
		ImageView logo = (ImageView) contentView
				.findViewById(R.id.homepage_bank_image);
		logo.setImageResource(logoBackgroundResId);
	}
}
