/*
 * A tile that shows an icon and a caption, using the same themed background as the stock tiles.
 * init inflates the layout, caches both views and applies the theme.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class OptionalStockOtherView extends LinearLayout {

    private View rootView;

    private ImageView iconImage;
    private TextView targetText;

    public OptionalStockOtherView(Context context) {
        super(context);
        init();
    }

    private void init() {
        rootView = inflate(getContext(), R.layout.home_page_optional_stock_other_view, this);
        // Width 0, full height and weight 1 let the tile share a horizontal row evenly with its
        // siblings.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        rootView.setLayoutParams(lp);
        iconImage = (ImageView) rootView.findViewById(R.id.image_icon);
        targetText = (TextView) rootView.findViewById(R.id.text_target);
        applyTheme();
    }

    /**
     * Reads the current theme values on each call, so calling it after a theme switch updates the
     * background and caption colour in place. The icon is left as it was set.
     */
    public void applyTheme() {
        rootView.setBackground(ResourceManager.getDrawable("home_optional_stock_background"));
        targetText.setTextColor(ResourceManager.getColorValue("home_features_content_color"));
    }

    public void setIconImageResource(int iconImageResource) {
        if (iconImage != null) {
            iconImage.setImageResource(iconImageResource);
        }
    }

    public void setTextTargetValue(String textValue) {
        if (targetText != null) {
            targetText.setText(textValue);
        }
    }
}
