/*
 * Decodes a reply that holds a security code, an extra-data block and a real-time body, storing
 * them through the inherited setHeader, setMeta and setBody. After two 16-bit values and the
 * 8-byte code, the width of the StockOtherData block (24 or 36 bytes) depends on the protocol type
 * and on the high byte of the code type. The body is built by RealTimeData.create at the offset
 * that follows.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class QueryReply extends Packet
{
    private short sequence;
    private short version;

    /**
     * Leaves header, meta and body unset.
     */
    public QueryReply()
    {
    }

    public QueryReply(byte[] data, int offset)
            throws Exception
    {
        this.sequence = ExtendedCodec.readShort(data, offset);
        offset += 2;
        this.version = ExtendedCodec.readShort(data, offset);
        offset += 2;

        SecurityCode securityCode = new SecurityCode(data, offset);
        setHeader(securityCode);
        offset += 8;

        StockOtherData stockOtherData = null;
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            if (securityCode != null) {
                // extended code types carry a 36-byte block instead of 24 bytes
                int type = securityCode.getCodeType() & 0xFF00;
                // Example: a code type of 0x1105 masks to 0x1100, which is 4352, so the 36-byte
                // form is read; a masked value of 0 takes the 24-byte branch.
                if ((type == 4352) || (type == 4608) || (type == 4864) || (type == 4099)) {
                    stockOtherData = new StockOtherData(data, offset, true);
                    offset += 36;
                } else {
                    stockOtherData = new StockOtherData(data, offset, false);
                    offset += 24;
                }
            }
        } else {
            stockOtherData = new StockOtherData(data, offset, false);
            offset += 24;
        }

        setMeta(stockOtherData);

        // The body starts right after the block chosen above, so that branch decides where it is
        // read from.
        RealTimeData realTimeData = RealTimeData.create(securityCode, data, offset, true);

        setBody(realTimeData);
    }
}
