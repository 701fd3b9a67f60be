package com.jalvirex.mobile.account.open.support;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks the photo and video files of the account-opening steps.
 */
public class FileChecker {

    /**
     * True when the path is not empty and names an existing file.
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
