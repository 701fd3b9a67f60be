/*
 * Packs a security code and four short fields into a fixed 16-byte record. The code fills bytes
 * 0–7, which stay zero when no code is set. Each short follows as two bytes, low byte first.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

public class ExpandedKey implements Packable {
    private SecurityCode code;
    private short seq;
    private short status;
    private short extra;
    private short reserved;

    public void setCode(SecurityCode code) {
        this.code = code;
    }

    public void setSeq(short seq) {
        this.seq = seq;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setExtra(short extra) {
        this.extra = extra;
    }

    @Override
    public int getLength() {
        return 16;
    }

    @Override
    public byte[] toByteArray() {
        // The offsets are fixed: code 0–7, seq 8–9, status 10–11, extra 12–13, reserved 14–15. The
        // array size must stay equal to the value getLength reports.
        byte[] buf = new byte[16];
        if (this.code != null) {
            // Only the first eight bytes of the code's encoding are copied.
            System.arraycopy(this.code.toByteArray(), 0, buf, 0, 8);
        }
        // Low byte first: seq 0x1234 gives buf[8]=0x34 and buf[9]=0x12.
        buf[8] = ((byte) (this.seq & 0xFF));
        buf[9] = ((byte) (this.seq >> 8 & 0xFF));

        buf[10] = ((byte) (this.status & 0xFF));
        buf[11] = ((byte) (this.status >> 8 & 0xFF));

        buf[12] = ((byte) (this.extra & 0xFF));
        buf[13] = ((byte) (this.extra >> 8 & 0xFF));

        buf[14] = ((byte) (this.reserved & 0xFF));
        buf[15] = ((byte) (this.reserved >> 8 & 0xFF));
        return buf;
    }
}
