/*
 * Lets the user draw one straight line at a time on a view. touch_start and touch_move rebuild a
 * preview path from the touch-down point to the finger. touch_up stamps that line onto the
 * bitmap-backed mCanvas from ShapeDrawer. onShapeDraw paints the committed bitmap first and the
 * live preview over it. Calls are expected in the order start, any number of moves, then up.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeColor;

public class LineDrawer extends ShapeDrawer {

    private float mX;
    private float mY;

    /**
     * 笔迹信息
     */
    private Path mPath;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * The pen colour is read from the theme once here, so a later theme change does not recolour
     * this drawer.
     */
    public LineDrawer(View view) {
        super(view);
        this.mPath = new Path();
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置消除锯齿
        mPaint.setDither(true);//防抖动
        mPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_PEN));//设置画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔类型，空心
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆滑 / SQUARE 棱角
        mPaint.setStrokeWidth(2);
    }

    @Override
    public void onShapeDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    @Override
    public void touch_move(float downx, float downy, float movex, float movey) {
        // Clearing on every move keeps a single previewed segment from the down point to the
        // current point; a move within 4 pixels on both axes leaves the path empty, so a tap shows
        // nothing.
        mPath.reset();
        //与按下点相比超出指定距离时，才画出从按下点到当前点的直线
        float dx = Math.abs(movex - downx);
        float dy = Math.abs(movey - downy);
        if (dx >= 4 || dy >= 4) {
            mPath.moveTo(downx, downy);
            mPath.lineTo(movex, movey);
            mX = movex;
            mY = movey;
        }
    }

    @Override
    public void touch_up(float downx, float downy, float upx, float upy) {
        //与按下点相比超出指定距离时，把直线画到画布上
        float dx = Math.abs(upx - downx);
        float dy = Math.abs(upy - downy);
        // Uses the same 4-pixel threshold as touch_move; the up point is appended before the path
        // is stamped onto mCanvas, and the path is reset either way so the preview disappears.
        if (dx >= 4 || dy >= 4) {
            mX = upx;
            mY = upy;
            mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
        }
        mPath.reset();
    }

    @Override
    public void clearCanvas() {
        if (mCanvas != null) {
            Paint paint = new Paint();
            // CLEAR mode turns every pixel of the bitmap behind mCanvas transparent rather than
            // filling it with a colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }


}
