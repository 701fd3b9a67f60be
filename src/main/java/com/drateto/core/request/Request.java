/*
 * Base class for the request types. Each get, getImage or post overload fills a DratetoHttpParams
 * with the server type, API path, headers and callback, then hands it to the NetworkManager
 * singleton. The key NetworkManager returns is kept so that cancel can stop the request. Text and
 * image gets differ only in S2CDataType, and post alone sets C2SDataType to 1 and carries a body.
 */
package com.drateto.core.request;

import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.DratetoHttpParams;
import com.drateto.core.network.NetworkManager;

public class Request {

    /**
     * Holds only the key of the most recent request sent through this instance. Each new call
     * overwrites it, so cancel reaches only the latest request and does nothing before any request
     * has been sent.
     */
    private String key;

    /**
     * Default version for subclasses that pass verSion to the versioned overloads; because it is
     * public, it can be changed before sending.
     */
    public String verSion = "v2";

    public void cancel() {
        if (key != null) {
            NetworkManager.getInstance().cancel(key);
        }
    }

    /**
     * for text
     */
    public void get(String serverType, String api, String[][] headers, IRequestCallback requestCallback) {
        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = serverType;
        params.headers = headers;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 2;
        params.requestCallback = requestCallback;

        key = NetworkManager.getInstance().get(params);
    }

    /**
     * Same as the text get, but forwards version to NetworkManager.
     */
    public void get(String serverType, String api, String[][] headers, IRequestCallback requestCallback, String version) {
        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = serverType;
        params.headers = headers;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 2;
        params.requestCallback = requestCallback;

        key = NetworkManager.getInstance().get(params, version);
    }

    /**
     * for image
     */
    public void getImage(String serverType, String api, String[][] headers, IRequestCallback requestCallback) {

        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = serverType;
        params.headers = headers;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 3;
        params.requestCallback = requestCallback;

        key = NetworkManager.getInstance().get(params);
    }

    public void getImage(String serverType, String api, String[][] headers, IRequestCallback requestCallback, String version) {

        DratetoHttpParams params = new DratetoHttpParams();
        params.serverType = serverType;
        params.headers = headers;
        params.api = api;
        params.C2SDataType = 0;
        params.S2CDataType = 3;
        params.requestCallback = requestCallback;

        key = NetworkManager.getInstance().get(params, version);
    }

    /**
     * for post
     */
    public void post(String serverType, String api, String[][] headers, byte[] body, IRequestCallback requestCallback) {
        DratetoHttpParams params = new DratetoHttpParams();
        params.headers = headers;
        params.serverType = serverType;
        params.api = api;
        params.C2SDataType = 1;
        params.S2CDataType = 2;
        params.b = body;
        params.requestCallback = requestCallback;

        key = NetworkManager.getInstance().post(params);
    }

}
