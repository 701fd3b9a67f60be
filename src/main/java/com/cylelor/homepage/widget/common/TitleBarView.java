/*
 * Builds a fixed-height title bar row holding one label, themed from named colors when it is built
 * and again on each applyTheme() call; clicks are received by the whole bar, not only the label.
 */
package com.cylelor.homepage.widget.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

public class TitleBarView{

    private View rootView;

    private TextView titleText;

    public TitleBarView(Context context, String titleName){
        rootView = LayoutInflater.from(context).inflate(R.layout.home_page_title_bar_layout, null);
        // LinearLayout parameters, so the bar is laid out as intended when added to a LinearLayout
        // parent: full width, 37 dp tall, with an 8 dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StringUtils2.dpToPx(37));
        layoutParams.topMargin = StringUtils2.dpToPx(8f);
        rootView.setLayoutParams(layoutParams);
        titleText = (TextView)rootView.findViewById(R.id.title_bar_name);
        titleText.setText(titleName);
        // Same two colors as applyTheme(), so a fresh bar already matches the current theme.
        rootView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        titleText.setTextColor(ResourceManager.getColorValue("home_title_bar_name_text_color"));
    }

    public void applyTheme(){
        rootView.setBackgroundColor(ResourceManager.getColorValue("home_news_background"));
        titleText.setTextColor(ResourceManager.getColorValue("home_title_bar_name_text_color"));
        rootView.invalidate();
    }

    public void setOnClickListener(View.OnClickListener listener){
        rootView.setOnClickListener(listener);
    }

    public View getView(){
        return rootView;
    }
}
