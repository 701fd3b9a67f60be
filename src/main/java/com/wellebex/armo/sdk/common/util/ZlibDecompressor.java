/*
 * Inflates zlib data with one reusable Inflater, a 1 KiB chunk buffer and an output stream kept
 * across calls. Because these fields are shared, calls on one instance must not overlap. Each call
 * resets state, inflates chunk by chunk into the stream, returns the bytes and resets again.
 */
package com.wellebex.armo.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * Zlib解压缩器, 用于对收到的byte进行zlib解压.
 */
public class ZlibDecompressor {

    /** buf缓存的buffer */
    private byte[] buffer = null;

    /** buffer默认大小 */
    private static int bufferSize = 1 << 10;

    /** zlib inf lator */
    private Inflater inflater = null;

    /** 输出数据缓存 */
    ByteArrayOutputStream output = null;

    public ZlibDecompressor() {
        buffer = new byte[bufferSize];
        inflater = new Inflater();
        output = new ByteArrayOutputStream();
    }

    /**
     * 这个的主体实现.目标是接受一些通过zlib压缩过的信息,并通过zlib inf lator,
     * 解压缩到output stream中,等待都入后,返回解压后的数据
     * 
     * @param out
     *            要被解压的数据
     * @return 被解压的数据
     */
    public byte[] inflate(byte[] out) throws Exception {
        // Clears any state left by an earlier call that stopped before the stream finished.
        inflater.reset();
        inflater.setInput(out);
        try {
            int n;
            while (!inflater.finished()) {
                n = inflater.inflate(buffer);
                // Zero output with input needed means the data ended early; the loop stops and the
                // partial result is returned without error.
                if (n == 0) {
                    if (inflater.needsInput()) {
                        break;
                    } else if (inflater.needsDictionary()) {
                        throw new Exception("Need Dictionary");
                    }
                }
                output.write(buffer, 0, n);
            }
            byte[] result = output.toByteArray();
            // Resetting here lets the next call start fresh; the stream keeps its grown capacity.
            inflater.reset();
            output.reset();
            return result;
        } catch (Exception e) {
            // After a failure the inflater is ended and replaced, and only the message is
            // rethrown, so the original cause is lost.
            inflater.end();
            inflater = new Inflater();
            output.reset();
            throw new Exception(e.getMessage());
        }
    }

}
