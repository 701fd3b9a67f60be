/*
 * Wraps a request body so that each chunk written to the network is counted and reported to a
 * ProgressListener in kilobytes. writeTo places a CountingSink between the real sink and the
 * delegate, and that sink calls contentLength on every write.
 */
package com.cylelor.utilities.repo.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * <p>Wrap the request body with {@link ProgressRequestBody} for reporting uploading progress</p>
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * Wrapped body
     */
    protected RequestBody delegate;

    /**
     * Callback listening to the progress
     */
    protected ProgressListener listener;

    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // A failure becomes -1, which is reported as total 0 and never equals the bytes written,
        // so done stays false.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it the final
        // call with done true would not happen before writeTo returns.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Sizes are truncated to whole KB: a 3000-byte body in one write reports total 2,
            // current 2, done true.
            listener.onProgress((int) (contentLength() / 1024), (int) (bytesWritten / 1024), contentLength() == bytesWritten);
        }
    }
}
