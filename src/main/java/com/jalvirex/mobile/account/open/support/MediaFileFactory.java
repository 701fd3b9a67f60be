package com.jalvirex.mobile.account.open.support;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the output files of the camera screens: type 1 is a JPEG photo, type 2 an MP4 video.
 */
public class MediaFileFactory {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Returns a new file in the account-opening media folder, or null when the folder can't be
     * made or the type is unknown.
     */
    public static File createOutputFile(int type) {
        File directory = getMediaDirectory();
        if (directory == null) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(directory, "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(directory, "VID_" + timeStamp + ".mp4");
        }
        return null;
    }

    static File getMediaDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), "openaccount");
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return directory;
    }
}
