/*
 * Reusable zlib inflater with a 1 KB working buffer and an output stream, both kept across calls
 * on one instance. Each call resets the inflater, feeds it the whole input and collects all
 * output.
 */
package com.wellebex.armo.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class InflaterUtil {

	private byte[] buf = null;
	private Inflater decompresser = null;
	private static int cachesize = 1024;
	ByteArrayOutputStream outStream = null;

	public InflaterUtil() {
		buf = new byte[cachesize];
		decompresser = new Inflater();
		outStream = new ByteArrayOutputStream();
	}

	// 解压缩
	public byte[] decompressBytes(byte[] input) throws Exception {
		decompresser.reset();
		decompresser.setInput(input);

		try {
			// Each pass inflates up to 1024 bytes. A pass that yields 0 bytes while more input is
			// needed means the input ended before the stream did, and the bytes gathered so far
			// are returned.
			while (!decompresser.finished()) {
				int got = decompresser.inflate(buf);
				if (got == 0) {
					if (decompresser.needsInput()) {
						break;
					} else if (decompresser.needsDictionary()) {
						throw new Exception("Need Dictionary");
					}
				}
				outStream.write(buf, 0, got);
			}
			byte[] output = outStream.toByteArray();
			// Both are reset so the next call starts with a fresh inflater state and an empty
			// output.
			decompresser.reset();
			outStream.reset();
			return output;
		} catch (Exception e) {
			// An ended Inflater cannot be reused, so it is replaced. The rethrown exception keeps
			// only the original message.
			decompresser.end();
			decompresser = new Inflater();
			outStream.reset();
			throw new Exception(e.getMessage());
		}

	}
}
