/*
 * Wraps a response body so that every read from its source reports the cumulative downloaded
 * kilobytes to a ProgressListener. source() builds the counting wrapper once and returns it for
 * later calls.
 */
package com.cylelor.utilities.repo.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * <p>Wrap the response body with {@link ProgressResponseBody} for reporting downloading progress</p>
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressListener listener;

    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls share one counter and buffer instead of
        // restarting from zero.
        if (source == null) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

    private Source wrapSource(Source rawSource) {
        return new ForwardingSource(rawSource) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // done is true only on the read that reaches end of stream; a 3000-byte body then
                // reports total 2, current 2. An unknown length of -1 reports total 0.
                listener.onProgress((int) (delegate.contentLength() / 1024), (int) (totalBytesRead / 1024), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
