/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members the app calls. */
package com.lidroid.xutils.http;

import java.io.InputStream;

/** The body of a response, read as it arrives. */
public class ResponseStream {
    private final int statusCode;
    private final InputStream baseStream;

    public ResponseStream(int statusCode, InputStream baseStream) {
        this.statusCode = statusCode;
        this.baseStream = baseStream;
    }

    public int getStatusCode() { return statusCode; }

    public InputStream getBaseStream() { return baseStream; }
}
