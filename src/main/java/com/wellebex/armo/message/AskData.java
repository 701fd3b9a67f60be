/*
 * Assembles a batch request out of AskPacket objects, recording each packet and its length as it
 * is added. toBytes writes a 16-byte header with function id 0x8FFE, then a packet count, one
 * length per packet and each packet's bytes. All two-byte values are written low byte first.
 */
package com.wellebex.armo.message;

import java.util.ArrayList;

/**
 * 类功能描述：批量请求总报文体
 */
public class AskData {
    private PacketHeader header = new PacketHeader();

    private short packetCount;

    private ArrayList<AskPacket> packets;

    private ArrayList<Short> packetLengths;

    private int totalLength;

    public AskData() {
        header.setFunctionId(0x8FFE);
        packets = new ArrayList<AskPacket>();
        packetCount = 0;
        packetLengths = new ArrayList<Short>();
        // The size starts at 20 and grows by 2 + length per packet, while toBytes writes 18 bytes
        // plus 2 + length per packet, so the last two bytes stay zero. For example, one 28-byte
        // packet gives a 50-byte buffer with 48 bytes written.
        totalLength = 20;
    }

    public int getTotalLength() {
        return totalLength;
    }

    /**
     * 加入一条批量请求数据
     * @param askPacket 要加入的请求
     */
    public void addPacket(final AskPacket askPacket) {
        packets.add(askPacket);
        packetCount++;
        // The length is taken now, so every item must be in the packet before it is added here.
        // Items added later change what toBytes copies, but not the recorded length or the buffer
        // size.
        final short length = (short) askPacket.getLength2();
        totalLength += 2;
        packetLengths.add(new Short(length));
        totalLength += length;
    }

    /**
     * @return 全部请求数据内容
     */
    public byte[] toBytes() throws Exception {
        prepare();
        final byte[] buffer = new byte[getTotalLength()];
        byte[] temp;
        temp = header.toByteArray();
        int totalOffset = 0;
        System.arraycopy(temp, 0, buffer, totalOffset, 16);
        totalOffset += 16;
        buffer[totalOffset++] = (byte) (packetCount & 0xff);
        buffer[totalOffset++] = (byte) ((packetCount >> 8) & 0xff);
        for (int i = 0; i < packetLengths.size(); i++) {
            final short length = packetLengths.get(i);
            buffer[totalOffset++] = (byte) (length & 0xff);
            buffer[totalOffset++] = (byte) ((length >> 8) & 0xff);
        }
        for (int i = 0; i < packets.size(); i++) {
            final AskPacket askPacket = packets.get(i);
            System.arraycopy(askPacket.toBytes(), 0, buffer, totalOffset, askPacket.getLength2());
            totalOffset += askPacket.getLength2();
        }
        return buffer;
    }

    /**
     * 总请求发送准备
     */
    public void prepare() throws Exception {
        // An empty batch cannot be serialized, so toBytes fails here before it allocates anything.
        if (packets.size() < 1) {
            throw new Exception(
                    "AskData is not initialized.");
        }
        if (packetCount < 1) {
            packetCount = (short) packets.size();
            for (int i = 0; i < packets.size(); i++) {
                final AskPacket askPacket = packets.get(i);
                totalLength += askPacket.getLength2();
            }
        }
    }
}
