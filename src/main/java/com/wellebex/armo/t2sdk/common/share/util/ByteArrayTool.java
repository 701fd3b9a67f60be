package com.wellebex.armo.t2sdk.common.share.util;

/**
 * The same little-endian conversions as ByteArrayUtil, under the name the MACS quote structures use.
 */
public final class ByteArrayTool extends ByteArrayUtil {

	private ByteArrayTool() {
	}
}
