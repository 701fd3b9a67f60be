/*
 * Decodes one fixed 20-byte record made of an 8-byte CodeInfo followed by three 4-byte floats.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * <p>Description: 单刷报文</p>
 */
public class DDXData {
    private CodeInfo codeInfo;
    private float ddx1;
    private float ddx3;
    private float ddx10;

    public DDXData(byte[] byteBuff, int offset) throws Exception{
        codeInfo = new CodeInfo(byteBuff, offset);
        offset += 8;

        ddx1 = ByteArrayUtil.byteArrayToFloat(byteBuff, offset);
        offset += 4;

        ddx3 = ByteArrayUtil.byteArrayToFloat(byteBuff, offset);
        offset += 4;

        ddx10 = ByteArrayUtil.byteArrayToFloat(byteBuff, offset);
        offset += 4;
    }

    /**
     * The length is a constant rather than measured while reading, so callers step over records 20
     * bytes at a time.
     */
    public int getLength() {
        return 8 + 4 + 4 + 4;
    }
}
