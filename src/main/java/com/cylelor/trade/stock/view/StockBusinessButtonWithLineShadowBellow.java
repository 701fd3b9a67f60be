/*
 * Compound button made of a text label and a line beneath it, inflated from one layout into this
 * LinearLayout. Both constructors inflate at once, so the setters work as soon as the view exists.
 * The enabled look is expressed only through the line's visibility and the text colour; the view's
 * own enabled flag is not changed.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class StockBusinessButtonWithLineShadowBellow extends LinearLayout {

    /** 上下文 */
    private Context     context;

    /** 下方的黑线按钮 */
    private View        lineShadow;

    /** 按钮文字 */
    private TextView    buttonText;

    public StockBusinessButtonWithLineShadowBellow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StockBusinessButtonWithLineShadowBellow(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Must run before either setter, since both dereference the views found here.
     */
    private void initViews() {
        View mainView = inflate(context, R.layout.stock_business_button_with_line_shadow_bellow, this);
        buttonText = (TextView)mainView.findViewById(R.id.button_text);
        lineShadow = mainView.findViewById(R.id.line_shadow);
    }

    public void setButtonEnable(boolean isEnable) {

        // Enabled shows the line and the darker colour resource; disabled removes the line from
        // layout (GONE) and switches to the other colour resource.
        if (isEnable) {
            lineShadow.setVisibility(VISIBLE);
            buttonText.setTextColor(context.getResources().getColor(R.color._333333));
        } else {
            lineShadow.setVisibility(GONE);
            buttonText.setTextColor(context.getResources().getColor(R.color.skin2_home_mystock_code_color));
        }
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }
}
