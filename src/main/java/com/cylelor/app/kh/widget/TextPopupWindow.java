/*
 * Sizes a popup from measured text and places it with an arrow image pointing at an anchor view.
 * setContent must run before either show method, since it sets the width, height and arrowView
 * they use. showAboveCenter centres the popup on the screen above the anchor; showAlignRight lines
 * up its right edge with the anchor's.
 */
package com.cylelor.app.kh.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.res.R;

/**
 * 文本提示框
 */
public class TextPopupWindow extends PopupWindow {

    private DisplayMetrics metrics;

    private ImageView arrowView;//小三角标

    private int width;//提示框宽度
    private int height;//提示框高度

    private int arrowWidth;

    private int padding;

    public TextPopupWindow(Context context) {
        super(context);

        this.metrics = context.getResources().getDisplayMetrics();

        //箭头标的宽度
        arrowWidth = 18 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;

        // 10 dp in pixels, added to the popup height in setContent.
        padding = 10 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Sums getX of the view and its ancestors. The walk continues through views whose x is 0 up to
     * the root view. For example, x 20 inside x 30 inside x 0 gives 50.
     */
    private float computeAbsoluteX(View view, float currentX) {
        float viewX = view.getX();

        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View) {
            currentX = computeAbsoluteX((View) viewParent, currentX + viewX);
        } else {
            currentX = currentX + viewX;
        }

        return currentX;
    }

    /**
     * @param context    上下文环境
     * @param layoutId   布局文件
     * @param content    提示框内容
     * @param maxWidth   提示框宽度；传入ViewGroup.LayoutParams.WRAP_CONTENT时TextView以wrap_content方式，
     *                   从而使提示框窗体以TextView自身文本的总长度决定其长度
     * @param textSizeSp 文本字体大小，以sp为单位
     * @param textFont   文本的字体样式
     */
    public void setContent(Context context, int layoutId, CharSequence content, int maxWidth, int textSizeSp, Typeface textFont) {
        View contentView = View.inflate(context, layoutId, null);

        TextView textView = (TextView) contentView.findViewById(R.id.tv_remark);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTypeface(textFont);
        textView.setText(content);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Width of the whole content on one line, in pixels.
        int textWidth = (int) textView.getPaint().measureText(content.toString());

        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // Height of one text line from the font's top to bottom.
        int height = (int) (fm.bottom - fm.top);

        if (ViewGroup.LayoutParams.WRAP_CONTENT == maxWidth) {
            // Wrap mode: one line, with the text view's padding added on both axes.
            maxWidth = textWidth + textView.getPaddingLeft() + textView.getPaddingRight();
            height += textView.getPaddingTop() + textView.getPaddingBottom();
        } else {
            int paddingWidth = textView.getPaddingLeft() + textView.getPaddingRight();
            int lineWidth = maxWidth - paddingWidth;

            int count = 0;
            // Rounds up to whole lines, e.g. text 500 px over 200 px lines gives 3, and 400 px
            // gives 2.
            if (textWidth % lineWidth == 0) {
                count = textWidth / lineWidth;
            } else {
                count = textWidth / lineWidth + 1;
            }

            // One extra line is added, so the 500 px example is sized for 4 lines.
            count = count + 1;

            height = count * height + textView.getPaddingTop() + textView.getPaddingBottom();
        }

        arrowView = (ImageView) contentView.findViewById(R.id.iv_arrow);

        this.width = maxWidth;
        this.height = height + padding;

        setWidth(this.width);
        setHeight(this.height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // With outside touch enabled, a background drawable lets a tap outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }

    /**
     * @param view    紧靠的View组件，即该窗体显示在此View组件的上方，窗体在屏幕中水平居中，箭头指向View组件中心
     * @param yOffset y轴方向上的偏移量
     */
    public void showAboveCenter(View view, int yOffset) {
        int absX = (int) computeAbsoluteX(view, 0);
        // Offset from the anchor's left edge that puts the popup's left at screen width / 2 -
        // width / 2; e.g. screen 1080, anchor at 400, width 600 gives -160, so the popup starts at
        // 240.
        int xOffset = metrics.widthPixels / 2 - (absX + width / 2);//使窗体在屏幕中水平居中

        // Drop-down offsets are measured from the anchor's bottom, so subtracting the popup height
        // and the anchor height puts the popup's bottom at the anchor's top, and yOffset lifts it
        // further.
        int yPos = (0 - height) - view.getHeight() - yOffset;//相对于view底部的偏移，使窗体位于view上方

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // -xOffset is the anchor's left inside the popup; adding half the anchor minus half the
        // arrow centres the arrow on it, e.g. 160 + 100 - 27 = 233 for a 200 px anchor and 54 px
        // arrow.
        layoutParams.leftMargin = 0 - xOffset + (view.getWidth() / 2 - arrowWidth / 2);
        arrowView.setLayoutParams(layoutParams);

        PopupWindowCompat.showAsDropDown(this, view, xOffset, yPos, Gravity.NO_GRAVITY);
    }

    /**
     * @param view    紧靠的View组件，即该窗体跟随此View组件向右对齐
     * @param yOffset y轴方向上的偏移量（负数向上偏移）
     * @param xOffset x轴方向上的偏移量（正数向左偏移）
     */
    public void showAlignRight(View view, int yOffset, int xOffset) {
        // Shifts left by the width difference so both right edges match, then xOffset further
        // left, e.g. width 600, anchor 200, xOffset 0 gives -400.
        int xPos = 0 - (width - view.getWidth()) - xOffset;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Measured from the popup's right edge; with a 200 px anchor and 54 px arrow this is 73,
        // centring the arrow on the anchor, and xOffset is subtracted because the popup moved left
        // by that much.
        layoutParams.rightMargin = view.getWidth() / 2 - arrowWidth / 2 - xOffset;
        arrowView.setLayoutParams(layoutParams);

        PopupWindowCompat.showAsDropDown(this, view, xPos, yOffset, Gravity.NO_GRAVITY);
    }

}
