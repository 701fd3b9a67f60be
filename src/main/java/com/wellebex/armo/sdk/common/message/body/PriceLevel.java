/*
 * Decodes one fixed-width price record: an 8-byte SecurityCode followed by three floats, read in
 * the order price, high, low. getSize reports 20 (8 + 3×4), which PositionList uses as its stride,
 * so the reads and getSize must change together.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

public class PriceLevel {
    private SecurityCode code;
    private float high;
    private float low;
    private float price;

    public PriceLevel(byte[] data, int offset) {
        this.code = new SecurityCode(data, offset);
        int cursor = offset + 8;

        this.price = NumberCodec.readFloat(data, cursor);
        cursor += 4;
        this.high = NumberCodec.readFloat(data, cursor);
        cursor += 4;
        this.low = NumberCodec.readFloat(data, cursor);
        cursor += 4;
    }

    public int getSize() {
        return 20;
    }
}
