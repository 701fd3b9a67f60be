/*
 * Single-method callback interface that is handed a DownloadProgress value.
 */
package com.cylelor.app.react.codepush;

public interface DownloadProgressCallback {
    void call(DownloadProgress downloadProgress);
}
