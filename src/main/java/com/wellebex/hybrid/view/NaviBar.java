/*
 * Builds a horizontal bar entirely in code: a left button, a centre container holding the title,
 * and a right button, added in that order. The background, button selectors and text colours are
 * resolved by name through ResourceUtils against the app's package. A colour that is missing
 * resolves to 0, and getColor then fails, so the app must provide those resources. Callers reach
 * the three child views through the getters to set text, listeners and visibility.
 */
package com.wellebex.hybrid.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hybrid.util.ResourceUtils;

/**
 * Hybrid 框架提供的默认导航栏，由“左侧按钮+页面标题+右侧按钮”三部分构成，默认情况它的左右按钮不可见，可通过调用他们的 <code>setVisibility</code>
 * 方法来显示他们。
 */
public class NaviBar extends LinearLayout {

    private final Button naviButton1;
    private final Button naviButton2;
    private final TextView naviTitle;

    public NaviBar(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(ResourceUtils.getResourceId(context, "R.drawable.hl_bg_navi_bar"));

        naviButton1 = new Button(context);
        // Weight 0 keeps the button at its wrapped width, so only the centre container stretches.
        LayoutParams button1Param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        // Margins on LayoutParams are raw pixels, not dp, so this gap looks smaller on denser
        // screens.
        button1Param.leftMargin = 5;
        button1Param.rightMargin = 3;
        button1Param.gravity = Gravity.CENTER_VERTICAL;
        naviButton1.setLayoutParams(button1Param);
        naviButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        naviButton1.setBackgroundResource(ResourceUtils.getResourceId(context, "R.drawable.hl_selector_navi_button1"));
        naviButton1.setTextColor(context.getResources().getColor(
                ResourceUtils.getResourceId(context, "R.color.hl_white")));
        naviButton1.setVisibility(GONE);

        LinearLayout naviCenter = new LinearLayout(context);
        // Weight 1 lets the centre take whatever width the two wrap-width buttons leave.
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        centerParams.gravity = Gravity.CENTER_VERTICAL;
        naviCenter.setLayoutParams(centerParams);
        // CENTER places the title in the middle of the space left between the buttons. When only
        // one button is visible, the title therefore sits off the bar's true centre.
        naviCenter.setGravity(Gravity.CENTER);
        naviCenter.setOrientation(LinearLayout.HORIZONTAL);

        naviTitle = new TextView(context);
        naviTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        naviTitle.setTextColor(context.getResources().getColor(
                ResourceUtils.getResourceId(context, "R.color.hl_white")));
        // The title is sized in dip, so it ignores the user's font scale, while the buttons use sp
        // and follow it.
        naviTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        naviButton2 = new Button(context);
        LayoutParams button2Param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        button2Param.leftMargin = 3;
        button2Param.rightMargin = 5;
        button2Param.gravity = Gravity.CENTER_VERTICAL;
        naviButton2.setLayoutParams(button2Param);
        naviButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        naviButton2.setBackgroundResource(ResourceUtils.getResourceId(context, "R.drawable.hl_selector_navi_button2"));
        naviButton2.setTextColor(context.getResources().getColor(
                ResourceUtils.getResourceId(context, "R.color.hl_white")));
        naviButton2.setVisibility(GONE);

        // The title sits inside the centre container, while the bar itself holds the three slots
        // from left to right.
        naviCenter.addView(naviTitle);
        addView(naviButton1);
        addView(naviCenter);
        addView(naviButton2);
    }

    public Button getNaviButton1() {
        return naviButton1;
    }

    public Button getNaviButton2() {
        return naviButton2;
    }

    public TextView getNaviTitle() {
        return naviTitle;
    }

}
