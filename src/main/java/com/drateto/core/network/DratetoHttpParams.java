package com.drateto.core.network;

import java.util.Hashtable;

/**
 * What one HTTP call of the SDK needs: the server type and the address resolved from it, the api
 * path, the headers, the body, the data types of both directions and the callbacks.
 */
public class DratetoHttpParams {
    public String serverType;
    public String ip;
    public String api;
    public String[][] headers;
    /**
     * Client to server: 0 none, 1 raw bytes in b, 0 with kv for a form.
     */
    public int C2SDataType;
    /**
     * Server to client: 2 text, 3 bytes.
     */
    public int S2CDataType;
    public byte[] b;
    public Hashtable<String, String> kv;
    public boolean keepAlive;
    public String userAgent;
    public String proxyIP;
    public int proxyPort;
    public int maxReconnectCount;
    public int reconnectCount;
    public IRequestCallback requestCallback;
    public IHttpCallback callback;
}
