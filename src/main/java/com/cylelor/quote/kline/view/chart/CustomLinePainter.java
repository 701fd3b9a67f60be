/*
 * Holds the line segments a user draws on the chart: one pending segment, set by setLine, and a
 * list of committed segments. drawAll draws the committed segments first and the pending one on
 * top. commitLine copies the pending segment into the list but keeps it as the pending line, and
 * clear empties both.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.util.FloatListUtils;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class CustomLinePainter {
    protected Paint paint = new Paint();
    /**
     * Pending segment as x0, y0, x1, y1; it stays null until the first setLine.
     */
    private float[] line;
    /**
     * Committed segments, four floats each, in the layout Canvas.drawLines expects.
     */
    private List<Float> points;

    public CustomLinePainter(Context context) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_PEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.kline_custom_line_width));
    }

    public void setLine(float x0, float y0, float x1, float y1) {
        if (line == null) {
            line = new float[4];
        }
        line[0] = x0;
        line[1] = y0;
        line[2] = x1;
        line[3] = y1;
    }

    public void drawAll(Canvas canvas) {
        if (points != null) {
            canvas.drawLines(FloatListUtils.toFloatArray(points), paint);
        }
        if (line != null) {
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
        }
    }

    /**
     * Returns false and changes nothing when no segment is pending. Committing the same pending
     * line again adds another copy of it.
     */
    public boolean commitLine() {
        boolean success = false;
        if (line != null) {
            if (points == null) {
                points = new ArrayList<Float>();
            }
            points.add(line[0]);
            points.add(line[1]);
            points.add(line[2]);
            points.add(line[3]);
            success = true;
        }
        return success;
    }

    public void clear() {
        if (points != null) {
            points.clear();
        }
        line = null;
    }
}
