/*
 * An abstract numeric entry field with increase and reduce buttons, used for trade inputs.
 * Construction inflates the layout, binds the edit box, the buttons and the box's container, and
 * prepares a short scale animation. Subclasses attach the button actions through the protected
 * listener setters, while callers read and write the text, add watchers, and switch between buy
 * and sell styling. Tapping anywhere in the container focuses the edit box with the cursor at the
 * end.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontManager;

public abstract class TradeValueView extends LinearLayout {
    private final Context context;
    private EditText editText; //主要输入框
    private LinearLayout increaseButton, reduceButton;  //单位修改按钮
    private LinearLayout editViewParent;  //输入框的父级

    private ScaleAnimation flashAnimation; //输入数值闪烁动画

    public TradeValueView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TradeValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    //初始化内部组件
    private void initView(){
        this.setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.widget_trade_ths_value_view, this);
        bindViews();

        // Scales from 1 to 1.5 on both axes around the view's center over 200 ms; with fillAfter
        // false the text snaps back to normal size when it ends.
        this.flashAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.flashAnimation.setDuration(200);
        this.flashAnimation.setFillAfter(false);
    }

    //绑定内部子控件
    private void bindViews(){
        editText = (EditText) findViewById(R.id.edit_trade_value);
        // The edit box takes the shared typeface from FontManager.
        editText.setTypeface(FontManager.getInstance().getTypeface());
        increaseButton = (LinearLayout) findViewById(R.id.button_increase);
        reduceButton = (LinearLayout) findViewById(R.id.button_reduce);
        editViewParent = (LinearLayout) findViewById(R.id.edit_view_parent);

        editViewParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted so that focus and cursor placement happen after the tap has been handled,
                // leaving the caret after the last character.
                post(new Runnable() {
                    public void run() {
                        editText.requestFocus();
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        });
    }

    //设置变更按钮背景色
    private void setChangeValueButtonBackgroundColor(int color){
        this.increaseButton.setBackgroundColor(color);
        this.reduceButton.setBackgroundColor(color);
    }

    /**************************************以下为外部接口*******************************************/
    //给输入框添加监听器
    public void addTextWatcher(TextWatcher textWatcher){
        this.editText.addTextChangedListener(textWatcher);
    }

    //在买入与卖出中切换样式
     public void applyBuySellStyle(boolean isBuy){
        // Buy uses the buy drawable with the bg_f21612 button color; sell uses the sell drawable
        // with text_deep_blue.
        if (isBuy) {
            this.editViewParent.setBackground(this.context.getResources().getDrawable(R.drawable.bg_business_ths_buy_edittext));
            setChangeValueButtonBackgroundColor(this.context.getResources().getColor(R.color.bg_f21612));
        } else {
            this.editViewParent.setBackground(this.context.getResources().getDrawable(R.drawable.bg_business_ths_sell_edittext));
            setChangeValueButtonBackgroundColor(this.context.getResources().getColor(R.color.text_deep_blue));
        }
    }

    //请求输入框焦点
    public void requestEditFocus(){
        this.editText.requestFocus();
    }

    public void clearEditFocus(){
        this.editText.clearFocus();
    }

    //获取输入框数据
    public String getTradeValue(){
        return  this.editText.getText().toString();
    }

    //获取主要的输入框
    public EditText getTradeValueEditText(){
        return  this.editText;
    }

    //显示或者隐藏步进按钮
    public void setButtonsShow(boolean isShow){
        // GONE rather than INVISIBLE, so the edit box takes the freed width.
        this.increaseButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.reduceButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //设置输入框提示
    public void setHintValue(String value){
        this.editText.setHint(value);
    }

    //设置增加减少按钮点击监听器
    protected void setIncreaseButtonClickListener(OnClickListener onClickListener){
        this.increaseButton.setOnClickListener(onClickListener);
    }

    protected void setReduceButtonClickListener(OnClickListener onClickListener){
        this.reduceButton.setOnClickListener(onClickListener);
    }

    //设置输入框内容
    public void setTradeValue(String value){
        // A null value is ignored, while an empty string clears the box.
        if (value != null) {
            this.editText.setText(value);
            // setText moves the caret, so it goes back to the end only when the user is editing;
            // an unfocused box keeps its default.
            if (this.editText.hasFocus()) {
                this.editText.setSelection(editText.getText().length());
            }
        }
    }

    //简单的数值调整动画
    public void setTradeValueWithAnimation(String value){
        if(value != null){
            this.setTradeValue(value);
            // The running animation is cleared first, so rapid repeated changes each restart the
            // pulse from scale 1.
            this.editText.clearAnimation();
            this.editText.startAnimation(this.flashAnimation);
        }
    }

    public void setValueEditFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
        this.editText.setOnFocusChangeListener(onFocusChangeListener);
    }
}
