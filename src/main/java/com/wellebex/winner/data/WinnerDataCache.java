/*
 * Serves values by key, first from an in-memory map and otherwise by deserializing an app-private
 * file with the same name. requestToken sends an access-token request through MacsManager. Its
 * listener then stores the returned token in the map under "tdc_token", so later get calls for
 * that key no longer read the file.
 */
package com.wellebex.winner.data;

import android.content.Context;

import com.cylelor.common.macs.MacsManager;
import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.AccessTokenResponse;
import com.wellebex.winner.http.request.BaseResponse;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存
 *
 */
public class WinnerDataCache {

    private Context context;

    /**
     * Only tokenCallback writes to this map. A key that is present with a null value still wins
     * over its file.
     */
    private Map<String, Object> cache;
    private Object lock = new Object();

    public WinnerDataCache(Context context) {
        this.context = context;
        cache = new HashMap<String, Object>();
    }

    /**
     * Opens the file named by the key with openFileInput and reads one serialized object. A
     * missing file, a bad stream or an unknown class all give null. The finally block closes the
     * stream when an exception skipped the close above.
     */
    private Object readFromFile(String key) {
        Object value = null;
        FileInputStream fileStream = null;
        try {
            fileStream = context.openFileInput(key);
            ObjectInputStream objStream = new ObjectInputStream(fileStream);
            value = objStream.readObject();
            objStream.close();
            fileStream.close();
        } catch (Exception e) {
            // 文件不存在或读取失败时返回 null
            value = null;
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return value;
    }

    public Object get(String key) {
        return cache.containsKey(key) ? cache.get(key) : readFromFile(key);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value != null ? value.toString() : defaultValue;
    }

    public void reset() {
    }

    /**
     * 请求访问token
     */
    public void requestToken() {

        BaseResponse request = new AccessTokenResponse();
        request.setRetryCount(100);

        MacsManager.sendTrade(request, tokenCallback);
    }

    private ResponseListener tokenCallback = new ResponseListener() {

        @Override
        public void onResponse(Response2 response) {

            // Responses with any other sequence id are ignored, and the cached token stays as it
            // was.
            if (response.getSequenceId() == 100) {
                AccessTokenResponse wrappedResponse = new AccessTokenResponse(
                        response);
                cache.put("tdc_token", wrappedResponse.getAccessToken());

            }

        }
    };
}
