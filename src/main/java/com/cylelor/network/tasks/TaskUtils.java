/*
 * Helpers for the connect and receive tasks: a check that a socket can still carry data both ways,
 * and an input stream wrapper that lets them report how many bytes each decode read.
 */
package com.cylelor.network.tasks;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class TaskUtils {

    /**
     * True only when connected, not closed and neither direction shut down; null gives false.
     */
    public static boolean isSocketAvailable(Socket socket) {
        return socket != null && socket.isConnected() && !socket.isClosed()
                && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    /**
     * Counts the bytes read through it; take() gives the count since the last take.
     */
    public static class CountingInputStream extends FilterInputStream {
        private long count = 0;

        public CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // A -1 at end of stream is not a byte and is not counted.
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            // A result of -1 or 0 adds nothing.
            if (n > 0) {
                count += n;
            }
            return n;
        }

        public long take() {
            long taken = count;
            // Resetting on take means each caller reports only the bytes read since the previous
            // take.
            count = 0;
            return taken;
        }
    }
}
