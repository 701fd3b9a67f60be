package com.jalvirex.mobile.account.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Square camera preview of the face photo screen. A tap focuses the camera until a picture has
 * been taken.
 */
public class SquareCameraPreview extends SurfaceView {

    /**
     * Set while the taken picture is shown; taps then do nothing.
     */
    public boolean pictureTaken;

    private Camera camera;

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !pictureTaken && camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // The preview is not running; the tap is ignored.
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
