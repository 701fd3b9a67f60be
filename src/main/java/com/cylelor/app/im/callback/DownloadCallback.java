/*
 * Receives a download's progress as a percentage, then the path of the finished file.
 */
package com.cylelor.app.im.callback;

public interface DownloadCallback {
    void onProgress(int progressPercentage);

    void onFinished(String path);
}
