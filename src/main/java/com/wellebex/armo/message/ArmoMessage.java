/*
 * Base for the protocol messages: keeps a decoded 16-byte packet header and the array it came
 * from, or, for outgoing messages, a fresh header with only the function id set.
 */
package com.wellebex.armo.message;

/**
 * 类功能描述：报文基类，保存包头和原始数据
 */
public class ArmoMessage {
    protected PacketHeader header;
    protected byte[] rawData = null;

    public ArmoMessage() {}

    public ArmoMessage(final int functionId) {
        header = new PacketHeader();
        header.setFunctionId(functionId);
    }

    public ArmoMessage(final byte[] fullData) {
        this(fullData, 0);
    }

    public ArmoMessage(final byte[] fullData, final int offset) {
        // 包头长度为16字节
        if ((fullData == null) || (fullData.length < (offset + 16))) {
            return;
        }
        // Reached only when offset + 16 bytes exist; otherwise header and rawData both stay null.
        // rawData keeps the whole array, not only the part from offset.
        header = new PacketHeader(fullData, offset);
        rawData = fullData;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
