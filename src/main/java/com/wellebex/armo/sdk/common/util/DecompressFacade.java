package com.wellebex.armo.sdk.common.util;

/**
 * Static facade over a shared ZlibDecompressor.
 */
public class DecompressFacade {
    static ZlibDecompressor decompressor = new ZlibDecompressor();

    public static byte[] inflate(byte[] out) throws Exception {
        return decompressor.inflate(out);
    }

}
