/*
 * A TimelineView that draws its start and end points as filled circles with the given paint and
 * its marker bitmap with rounded corners. The rounded marker is built on the first draw and kept
 * in the inherited roundedMarker field; building it recycles the original marker bitmap, so later
 * draws rely on that cached copy.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

public class RoundTimelineView extends TimelineView {

    public RoundTimelineView(Context context) {
        this(context, null);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawMarker(Canvas canvas, float x, float y, int radius) {
        // The radius argument is used as the side length of the rounded bitmap, which is drawn
        // with its top-left corner at x, y.
        if (marker != null) {
            if (roundedMarker == null) {
                roundedMarker = roundBitmap(marker, radius);
            }
            if (roundedMarker != null)
                canvas.drawBitmap(roundedMarker, x, y, null);
        }
    }

    @Override
    public void drawStartPoint(Canvas canvas, Paint paint, float x, float y, float radius) {
        drawCircle(canvas, x, y, radius, paint);
    }

    @Override
    protected void drawEndPoint(Canvas canvas, Paint paint, float x, float y, float radius) {
        drawCircle(canvas, x, y, radius, paint);
    }

    /**
     * Returns a rounded copy of the given bitmap, sized diameter x diameter;
     * the source bitmap is recycled.
     */
    private Bitmap roundBitmap(Bitmap bitmap, int diameter) {
        Bitmap output = null;
        // A null source yields null, and drawMarker then draws nothing.
        if (bitmap != null) {
            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(
                    getResources(), bitmap);
            // The corner radius is a fixed 100 px, independent of the diameter.
            roundDrawable.setCornerRadius(100);
            int w = diameter;
            int h = w;
            Bitmap.Config config;
            // A bitmap with no reported config falls back to ARGB_8888.
            if (bitmap.getConfig() != null) {
                config = bitmap.getConfig();
            }
            else {
                config = Bitmap.Config.ARGB_8888;
            }

            output = Bitmap.createBitmap(w, h, config);

            Canvas canvas = new Canvas(output);
            roundDrawable.setAntiAlias(true);
            // The drawable scales the source into the diameter x diameter bounds of the new
            // bitmap.
            roundDrawable.setBounds(0, 0, diameter, diameter);
            roundDrawable.draw(canvas);

            if (bitmap != output) {
                bitmap.recycle();
            }
        }
        return output;
    }

    private void drawCircle(Canvas canvas, float x, float y, float radius, Paint paint) {
        // A null canvas is skipped rather than drawn to.
        if (canvas != null) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

}
