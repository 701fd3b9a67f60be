/*
 * Keeps one random numeric code and draws it over a grey background with random lines. Each call
 * to invalidate() replaces the code before asking for a redraw, so getVertyStr() afterwards gives
 * the code that is about to be shown. onDraw itself never changes the code; it only picks new line
 * positions and colours each time it runs.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The verification code a login page shows and asks the user to type: four random digits,
 * drawn with noise lines. invalidate() draws a new code.
 */
public class ImageAffix extends View {

	private static final int CODE_LENGTH = 4;

	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String vertyStr;

	public ImageAffix(Context context, AttributeSet attrs) {
		super(context, attrs);
		vertyStr = createCode();
	}

	/** The code now shown. */
	public String getVertyStr() {
		return vertyStr;
	}

	@Override
	public void invalidate() {
		// The code is replaced before super.invalidate(), so the next onDraw draws the same value
		// getVertyStr() returns. Any invalidate() call anywhere therefore discards the code the
		// user may be typing.
		vertyStr = createCode();
		super.invalidate();
	}

	private String createCode() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.rgb(235, 235, 235));
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			// The bounds are width + 1 and height + 1 because nextInt needs a positive bound. With
			// a zero size before layout, nextInt(1) gives 0 rather than throwing.
			canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
					random.nextInt(width + 1), random.nextInt(height + 1), paint);
		}
		paint.setTextSize(height * 0.6f);
		// The width is split into CODE_LENGTH + 1 steps. For width 200 the step is 40, and the
		// digits start at x 24, 64, 104 and 144, leaving the right part as margin.
		float step = width / (float) (CODE_LENGTH + 1);
		for (int i = 0; i < vertyStr.length(); i++) {
			// Channels below 150 keep the digits darker than the noise lines (below 200) and the
			// background (235).
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(String.valueOf(vertyStr.charAt(i)), step * (i + 0.6f), height * 0.7f, paint);
		}
	}
}
