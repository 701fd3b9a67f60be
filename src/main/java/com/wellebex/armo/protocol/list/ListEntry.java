/*
 * Decodes one fixed 84-byte list entry. It reads an 8-byte code, a 24-byte name, price and
 * quantity, an 8-byte owner code and a 24-byte owner name, then bid volume, ask volume and flag as
 * 4-byte ints. There is no bounds check, so a short buffer throws ArrayIndexOutOfBoundsException.
 */
package com.wellebex.armo.protocol.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

import java.io.UnsupportedEncodingException;

public class ListEntry {

    private SecurityCode code;
    private String name;
    private int price;
    private int quantity;
    private SecurityCode owner;
    private String ownerName;
    private int bidVolume;
    private int askVolume;
    private int flag;

    public ListEntry(byte[] buffer, int pos, String encoding) throws UnsupportedEncodingException {
        code = new SecurityCode(buffer, pos);
        pos += 8;
        // 名称最长24字节，以0结尾
        int i = 0;
        // The scan stops at the first zero byte, so the bytes A, B, 0 give i = 2 and the name AB.
        // With no zero byte, all 24 bytes are decoded, and pos always advances the full 24.
        for (; i < 24; i++) {
            if (buffer[pos + i] == 0) break;
        }
        name = new String(buffer, pos, i, encoding);
        pos += 24;

        price = NumberCodec.readInt(buffer, pos);
        pos += 4;
        quantity = NumberCodec.readInt(buffer, pos);
        pos += 4;

        owner = new SecurityCode(buffer, pos);
        pos += 8;

        i = 0;
        for (; i < 24; i++) {
            if (buffer[pos + i] == 0) break;
        }
        ownerName = new String(buffer, pos, i, encoding);
        pos += 24;

        bidVolume = NumberCodec.readInt(buffer, pos);
        pos += 4;
        askVolume = NumberCodec.readInt(buffer, pos);
        pos += 4;

        flag = NumberCodec.readInt(buffer, pos);
    }

    public SecurityCode getCode() {
        return code;
    }
}
