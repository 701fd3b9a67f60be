/*
 * Customizes MyTabView's tab look by overriding its hooks for tab background, text color, strip
 * background color and bottom margin. Every constructor lets the superclass build the view, then
 * loads default drawables and colors from ResourceManager by name. The two setters can replace
 * those defaults afterwards. The rightmost tab gets one background and every other tab the other,
 * while text color follows selection.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.widget.MyTabView;

public class FzMyTabView extends MyTabView {

    private int rightTabViewBackground;
    private int leftTabViewBackground;
    private int normalColor;
    private int selectedColor;

    public FzMyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResource();
    }

    public FzMyTabView(Context context) {
        super(context);
        initResource();
    }

    public FzMyTabView(Context context, int tabLayoutType) {
        super(context, tabLayoutType);
        initResource();
    }

    /**
     * This only stores the drawable ids; nothing is repainted here, and the new values apply the
     * next time setTabBackground runs.
     */
    public void setTabBackgroundResource(int rightTabViewBackground, int leftTabViewBackground) {
        this.rightTabViewBackground = rightTabViewBackground;
        this.leftTabViewBackground = leftTabViewBackground;
    }


    /**
     * These are color values, not resource ids, because setTabTextColor passes them straight to
     * TextView.setTextColor.
     */
    public void setTabTextColorResource(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void initResource() {
        rightTabViewBackground = ResourceManager.getResourceId("my_tab_view_background_right");
        leftTabViewBackground = ResourceManager.getResourceId("my_tab_view_background_left");
        normalColor = ResourceManager.getColorValue("my_tab_text_color_normal");
        selectedColor = ResourceManager.getColorValue("my_tab_text_color_selected");
    }

    @Override
    protected void setTabBackground(TextView tabView, boolean isRightMostTab, TabType type) {
        if (tabView != null) {
            if (isRightMostTab) {
                tabView.setBackgroundResource(rightTabViewBackground);
            } else {
                tabView.setBackgroundResource(leftTabViewBackground);
            }
        }
    }

    @Override
    protected void setTabTextColor(TextView tabView, boolean isSelected) {
        if (tabView != null) {
            if (isSelected) {
                tabView.setTextColor(selectedColor);
            } else {
                tabView.setTextColor(normalColor);
            }
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ResourceManager.getColorValue("stock_detail_tab_background_color");
    }

    /**
     * Returning zero gives the tab strip no bottom margin.
     */
    @Override
    protected int getMarginBottomValue() {
        return 0;
    }
}
