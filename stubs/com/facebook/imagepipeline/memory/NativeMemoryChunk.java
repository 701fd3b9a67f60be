/* Stand-in for Fresco 0.11's NativeMemoryChunk, whose memory lives in its native library libimagepipeline.so, which only the Android ABIs have and this host can't load: the same chunk of bytes, held on the Java heap, so that images fetched from the network (banners, the launch ad) reach the decoder. */
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

/** A fixed-size block of bytes that a pool hands out; reads and writes past its end are cut short. */
public class NativeMemoryChunk implements Closeable {

    private final byte[] bytes;

    private boolean closed;

    public NativeMemoryChunk(int size) {
        bytes = new byte[size];
    }

    public NativeMemoryChunk() {
        bytes = new byte[0];
        closed = true;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getSize() {
        return bytes.length;
    }

    /** Copies up to count bytes of the array from offset into the chunk at position; answers how many. */
    public synchronized int write(int position, byte[] array, int offset, int count) {
        int n = Math.max(0, Math.min(count, bytes.length - position));
        System.arraycopy(array, offset, bytes, position, n);
        return n;
    }

    /** Copies up to count bytes of the chunk from position into the array at offset; answers how many. */
    public synchronized int read(int position, byte[] array, int offset, int count) {
        int n = Math.max(0, Math.min(count, bytes.length - position));
        System.arraycopy(bytes, position, array, offset, n);
        return n;
    }

    public synchronized byte read(int position) {
        return bytes[position];
    }

    /** Copies count bytes from offset of this chunk to targetOffset of the other. */
    public void copy(int offset, NativeMemoryChunk other, int targetOffset, int count) {
        synchronized (this) {
            synchronized (other) {
                System.arraycopy(bytes, offset, other.bytes, targetOffset, count);
            }
        }
    }

    /** There is no native address: the bytes live on the heap. */
    public long getNativePtr() {
        return 0;
    }
}
