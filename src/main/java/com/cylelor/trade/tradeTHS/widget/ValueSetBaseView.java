/*
 * An abstract input row: an EditText for a trade value between an increase button and a reduce
 * button. Both constructors inflate the same layout, so all fields are bound before any public
 * method can run. Subclasses give the buttons their actions through the protected listener
 * setters. Callers read and write the value as text, listen for edits, and pick a red buy theme or
 * a blue sell theme.
 */
package com.cylelor.trade.tradeTHS.widget;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylelor.common.fonts.DinMediumTypeFace;

public abstract class ValueSetBaseView extends LinearLayout {

    private final Context mContext;
    private LinearLayout reduceButton;
    private LinearLayout increaseButton;
    private EditText tradeValue;
    private LinearLayout editViewParent;

    private ScaleAnimation valueChangeAnimation;

    public ValueSetBaseView(Context context) {
        super(context);
        mContext = context;
        // Both constructors go through setContentView, so a view built from XML is set up the same
        // way as one built in code.
        setContentView();
    }

    public ValueSetBaseView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        setContentView();
    }

    private void setContentView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(mContext, R.layout.trade_ths_common_price_set, this);
        initView();

        // The pulse grows to 1.5 times its size around its centre over 200 ms, and the view
        // returns to normal afterwards.
        valueChangeAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        valueChangeAnimation.setDuration(200);
        valueChangeAnimation.setFillAfter(false);
    }

    private void initView() {
        tradeValue = (EditText) findViewById(R.id.trade_value_text);
        tradeValue.setTypeface(DinMediumTypeFace.getInstance().getDinMediumFont());
        increaseButton = (LinearLayout) findViewById(R.id.increase_value_button);
        reduceButton = (LinearLayout) findViewById(R.id.reduce_value_button);

        //点击外围方框时让输入框获取焦点，并把光标移到末尾
        editViewParent = (LinearLayout) findViewById(R.id.trade_value_text_parent);
        // A tap anywhere in the surrounding box is posted, so focus and the move to the end of the
        // text happen after the click has been handled.
        editViewParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        tradeValue.requestFocus();
                        tradeValue.setSelection(tradeValue.getText().length());
                    }
                });
            }
        });
    }

    /**
     * true gives the red border and red buttons. false gives the blue border and sell_blue_color
     * buttons.
     */
    public void isBuyPage(boolean b) {
        if (b) {
            editViewParent.setBackground(mContext.getResources().getDrawable(R.drawable.trade_ths_trade_text_meesage_red_border));
            setChangeValueButtonBackgroundColor(mContext.getResources().getColor(R.color.quote_text_red));
        } else {
            editViewParent.setBackground(mContext.getResources().getDrawable(R.drawable.trade_ths_trade_text_meesage_blue_border));
            setChangeValueButtonBackgroundColor(mContext.getResources().getColor(R.color.sell_blue_color));
        }
    }

    private void setChangeValueButtonBackgroundColor(int color) {
        increaseButton.setBackgroundColor(color);
        reduceButton.setBackgroundColor(color);
    }

    public void setHintValue(String hintValue) {
        tradeValue.setHint(hintValue);
    }

    public void addTradeValueChangedListener(TextWatcher tradeValueChangedListener) {
        tradeValue.addTextChangedListener(tradeValueChangedListener);
    }

    public void setValueEditFocusChangeListener(OnFocusChangeListener listener) {
        tradeValue.setOnFocusChangeListener(listener);
    }

    public EditText getTradeValueEditText() {
        return tradeValue;
    }

    /**
     * A null value leaves the text as it is. The cursor moves to the end only while the field has
     * focus.
     */
    public void setTradeValue(String value) {
        if (value != null) {
            tradeValue.setText(value);
            if (tradeValue.hasFocus()) {
                tradeValue.setSelection(tradeValue.getText().length());
            }
        }
    }

    /**
     * Clearing the animation first restarts the pulse when values arrive quickly one after
     * another.
     */
    public void setTradeValueWithAnimation(String value) {
        if (value != null) {
            setTradeValue(value);
            tradeValue.clearAnimation();
            tradeValue.startAnimation(valueChangeAnimation);
        }
    }

    /**
     * Returns the raw text, which may be empty or not a number.
     */
    public String getTradeValue() {
        return tradeValue.getText().toString();
    }

    public void focusTradeValue() {
        tradeValue.requestFocus();
    }

    public void unfocusTradeValue() {
        tradeValue.clearFocus();
    }

    /**
     * GONE also frees the space the buttons took up.
     */
    public void setButtonsShow(boolean show) {
        increaseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        reduceButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call replaces the listener set before.
     */
    protected void setReduceButtonClickListener(OnClickListener onClickListener) {
        reduceButton.setOnClickListener(onClickListener);
    }

    protected void setIncreaseButtonClickListener(OnClickListener onClickListener) {
        increaseButton.setOnClickListener(onClickListener);
    }
}
