/*
 * Decodes a notice after the parent's own unpack. Byte 16 is the notice type, bytes 17–18 are a
 * length read by ByteArrayTool, and that many following bytes are the UTF-8 text.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

import java.io.UnsupportedEncodingException;

public class MacsNoticePacket extends CommonBizPacket {

    short size;
    String data;
    byte noticeType;

    public MacsNoticePacket(byte[] data) {
        super(data);
        setFunctionId(202);
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        super.unpack(dataBuf);
        int offset = 16;
        noticeType = dataBuf[offset];
        ++offset;
        size = ByteArrayTool.byteArrayToShort(dataBuf, offset);
        offset += 2;

        try {
            // The size is the raw short. If it is negative or runs past the end of the buffer,
            // this throws instead of returning false.
            data = new String(dataBuf, offset, size, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public enum NoticeType {
        ENUM_NEEQ_FC((byte) 0x00);

        NoticeType(byte type) {
            this.type = type;
        }

        private final byte type;

        public byte getType() {
            return type;
        }

    }

    /**
     * Raw byte; compare it with NoticeType.getType() to identify the notice.
     */
    public byte getNoticeType() {
        return noticeType;
    }
}
