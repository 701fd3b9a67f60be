package com.wellebex.armo.codec;

/**
 * The same conversions as NumberCodec, under the name the extended (8-byte volume) records use.
 */
public final class ExtendedCodec extends NumberCodec {

	private ExtendedCodec() {
	}
}
