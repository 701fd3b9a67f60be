package com.jalvirex.mobile.account.open.support;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera choices of the photo and video screens.
 */
public class CameraUtils {

    /**
     * The id of the first camera facing the given way (CameraInfo.CAMERA_FACING_*), or -1.
     */
    public static int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns the preview so that it stands upright for the activity's current rotation.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Continuous picture focus if the camera has it, else continuous video focus, else null.
     */
    public static String getContinuousFocusMode(List<String> supportedModes) {
        if (supportedModes != null) {
            if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
            if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
        }
        return null;
    }

    /**
     * Auto focus if the camera has it, else null.
     */
    public static String getAutoFocusMode(List<String> supportedModes) {
        if (supportedModes != null && supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return null;
    }
}
