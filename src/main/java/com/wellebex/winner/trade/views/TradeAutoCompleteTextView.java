/*
 * Auto-complete input field that paints an extra right-aligned text, set by setRightText, over its
 * normal content on each draw.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.util.StringUtils2;

public class TradeAutoCompleteTextView extends AutoCompleteTextView {

	private String rightText;

	public TradeAutoCompleteTextView(Context context) {
		super(context);
	}

	public TradeAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getRightText() {
		return rightText;
	}

	/**
	 * After the normal drawing, measures rightText with the view's own paint and draws it at the
	 * right edge, centered vertically. For example, a drawing-rect bottom of 100 and a text height
	 * of 40 put the baseline at 70 minus 3dp in pixels.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(rightText)) {
			Paint mPaint = getPaint();
			Rect rect = new Rect();
			getDrawingRect(rect);

			// When DeviceInfo.isApi16() is true, the paint size is set to dimen t7 and the right
			// padding is left out of x.
			if (DeviceInfo.isApi16()) {
				mPaint.setTextSize(this.getResources().getDimensionPixelSize(
						R.dimen.t7));
			}

			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float textWidth = mPaint.measureText(rightText);
			float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
			float x = rect.right - textWidth - getPaddingRight();
			if (DeviceInfo.isApi16()) {
				x = rect.right - textWidth;
			}
			float y = (rect.bottom + textHeight) / 2.0F
					- StringUtils2.dipToPx(3.0F);
			canvas.drawText(rightText, x, y, mPaint);
		}
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
		invalidate();
	}
}
