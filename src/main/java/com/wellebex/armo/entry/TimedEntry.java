/*
 * Builds a 12-byte record: the SecurityCode's bytes, followed by the sequence as 4 bytes from
 * NumberCodec.intToBytes.
 */
package com.wellebex.armo.entry;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

public class TimedEntry
        implements Packable
{
    private SecurityCode entry;
    private int sequence;

    public void setSequence(int seq)
    {
        this.sequence = seq;
    }

    public void setEntry(SecurityCode code)
    {
        this.entry = code;
    }

    @Override
    public int getLength()
    {
        return 12;
    }

    @Override
    public byte[] toByteArray()
    {
        byte[] data = new byte[12];

        int pos = 0;

        // setEntry must be called first. The code's reported length decides where the sequence
        // goes, and it must be 8 or less for the sequence to fit in 12 bytes.
        System.arraycopy(this.entry.toByteArray(), 0, data, pos, this.entry.getLength());
        pos += this.entry.getLength();

        System.arraycopy(NumberCodec.intToBytes(this.sequence), 0, data, pos, 4);
        pos += 4;

        return data;
    }
}
