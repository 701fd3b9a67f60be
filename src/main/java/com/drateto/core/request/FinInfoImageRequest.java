/*
 * Fetches an image for a news id from the "nf" server's /fininfoimage path through getImage, using
 * an in-memory cache kept by the CacheImageFinInfoList singleton. Each method first looks up the
 * newsId in that cache. On a hit, it calls the caller back at once, in the calling thread, with
 * the cached bytes and sends nothing. On a miss, it sends the request, and the wrapping callback
 * takes the raw bytes from data.b, caches any non-null result and passes it on. The cache is keyed
 * by newsId alone, so a cached image is returned whatever src or version a later call asks for.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheImageFinInfoList;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.FinInfoImageResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 財訊圖片資料
 */
public class FinInfoImageRequest extends F10Request {

    public void send(final String newsId, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                // The image comes as raw bytes in data.b, not as the text body that other requests
                // parse.
                response.imageData = data.b;
                // A null image is not cached, so a later call for the same newsId tries the
                // network again; the caller still gets a response whose imageData is null.
                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }
                callback.callback(response);
            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // The newsId travels in the SYMBOL header, and no source header or version is sent.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, newsId}};
        // The cache is checked before anything is sent, so a cached newsId never reaches the
        // server on this call.
        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            getImage("nf", "/fininfoimage", commands, cb);
        } else {
            // On a hit, the callback runs before send returns, and cb is not passed anywhere on
            // this path.
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            callback.callback(response);
        }
    }

    public void sendV2(final String newsId, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                response.imageData = data.b;
                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }
                callback.callback(response);
            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // Adds the shared SRC, but the cache lookup below still uses only newsId.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, newsId}, {HeaderType.SRC, SRC}};
        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            // The cache miss path passes "v2" to getImage as the version.
            getImage("nf", "/fininfoimage", commands, cb, "v2");
        } else {
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            callback.callback(response);
        }
    }

    public void sendV2(final String newsId, final String src, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                FinInfoImageResponse response = new FinInfoImageResponse();
                response.imageData = data.b;
                if (response.imageData != null) {
                    CacheImageFinInfoList.getInstance().addToCache(newsId, response.imageData);
                }
                callback.callback(response);
            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // The caller's src is sent only when the cache has no entry for newsId; a cached image is
        // returned regardless of src.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, newsId}, {HeaderType.SRC, src}};
        if (CacheImageFinInfoList.getInstance().getFromCache(newsId) == null) {
            getImage("nf", "/fininfoimage", commands, cb, "v2");
        } else {
            FinInfoImageResponse response = new FinInfoImageResponse();
            response.imageData = CacheImageFinInfoList.getInstance().getFromCache(newsId);
            // Serves the cached bytes synchronously, the same as the other two methods.
            callback.callback(response);
        }
    }
}
