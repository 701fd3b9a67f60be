/*
 * Decodes a raw reply, tagged with sub-function 202, into a one-byte flag and a UTF-8 text whose
 * byte length comes just before it. The constructor runs the parse and drops its boolean result.
 */
package com.wellebex.armo.sdk.common.packet.info;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.sdk.common.packet.RawPacket;
import java.io.UnsupportedEncodingException;

/**
 * Classname: ContentResponse
<br/> *
<br/> * Description: 内容返回信息类
<br/> *
 */
public class ContentResponse extends RawPacket {

    public static enum FlagType {
        ENUM_NEEQ_FC((byte)0x00);

        private final byte value;
        FlagType(byte value){
            this.value = value;
        }
        public byte getValue(){
            return this.value;
        }
    }

    byte flag;
    short contentLength;
    String content;

    public ContentResponse(byte [] src){
        super(src);
        this.setSubFunctionId(202);
        this.parseBytes(src);
    }

    // 16字节包头之后依次为：标志(1字节)、内容长度(2字节)、UTF-8内容
    @Override
    public boolean parseBytes(byte[] src) {
        super.parseBytes(src);
        // 19 is the 16-byte header plus the flag byte and the two length bytes, so anything
        // shorter is rejected before any field is read.
        if (src == null || src.length < 19) {
            return false;
        }
        this.flag = src[16];
        this.contentLength = ExtendedCodec.readShort(src, 17);
        // Example: a 25-byte src has 6 bytes past offset 19, so a length of 6 passes and a length
        // of 7 fails.
        if (contentLength < 0 || contentLength > src.length - 19) {
            return false;
        }
        try {
            this.content = new String(src,19,contentLength,"UTF-8");
            return true;
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return false;
    }

    public byte getFlag() {
        return this.flag;
    }
}
