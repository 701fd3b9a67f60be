/*
 * Builds a 16-byte record to send. Bytes 0–7 hold four 16-bit values, each -1 unless changed,
 * encoded by NumberCodec.shortToBytes; bytes 8–15 hold an 8-byte SecurityCode.
 */
package com.wellebex.armo.entry;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

public class ComboRecord
        implements Packable
{
    private short keyA = -1;
    private short keyB = -1;
    private short keyC = -1;
    private short keyD = -1;
    /**
     * setEntry must be called before toByteArray, which dereferences this field.
     */
    private SecurityCode entry;

    public void setEntry(SecurityCode code)
    {
        this.entry = code;
    }

    @Override
    public int getLength()
    {
        return 16;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[16];

        System.arraycopy(NumberCodec.shortToBytes(this.keyA), 0, data, 0, 2);
        System.arraycopy(NumberCodec.shortToBytes(this.keyB), 0, data, 2, 2);
        System.arraycopy(NumberCodec.shortToBytes(this.keyC), 0, data, 4, 2);
        System.arraycopy(NumberCodec.shortToBytes(this.keyD), 0, data, 6, 2);

        // Copies exactly 8 bytes, so the code's byte array must have at least 8, or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(this.entry.toByteArray(), 0, data, 8, 8);

        return data;
    }
}
