/*
 * Builds one request packet: a caller-supplied 16-byte header, a two-byte item count, a two-byte
 * function type, then each Packable item's bytes in the order added. addItem keeps the count until
 * finish or setLengthFixed(true) freezes it; finish derives a count from the payload size if none
 * is set. setHeader must come before toBytes, and before finish when the count is 0, because both
 * read the header.
 */
package com.wellebex.armo.message;

import java.util.ArrayList;

/**
 * 类功能描述：单个请求报文，由包头、数据个数、功能类型及请求数据组成
 */
public class AskPacket {

    private PacketHeader header;

    private short functionType;

    private boolean lengthFixed = false;

    private short itemCount = 0;

    private ArrayList<Packable> items = new ArrayList<Packable>();

    public PacketHeader getHeader() {
        return header;
    }

    public void setHeader(final PacketHeader header) {
        this.header = header;
    }

    /**
     * 增加要请求的数据
     * @param oneItem 要请求的数据
     */
    public void addItem(final Packable oneItem) {
        // Once the length is fixed, items still go into the list and into the bytes, but itemCount
        // no longer follows them.
        if (lengthFixed == false) {
            itemCount++;
        }
        items.add(oneItem);
    }

    /**
     * 设置要请求的数据个数
     * @param num 要请求的数据个数
     */
    public void setItemCount(final short num) {
        itemCount = num;
    }

    public void setLengthFixed(final boolean lengthFixed) {
        this.lengthFixed = lengthFixed;
    }

    /**
     * 准备将所有动作完成，准备发送
     */
    public void finish() {
        lengthFixed = true;
        if (itemCount == 0) {
            // 如果itemCount没有正确设置，这里计算一次
            final int length2 = getLength2() - 16 - 4;
            if (header.getFunctionId() == 3082) {
                // 使用字节数量
                itemCount = (short) length2;
                return;
            }
            // 按照8个字节一个数据来等价
            itemCount = (short) Math.ceil(length2 / 8.0);
        }

    }

    public void setFunctionType(final short functionType) {
        this.functionType = functionType;
    }

    /**
     * 生成发送需要的字节信息带包头的
     */
    public byte[] toBytes() {
        int newOffset = 0;
        // Runs the subclass hook before the size is computed, so any items it adds are counted in
        // length2.
        prepareToSerialize();
        final int length2 = getLength2();
        final byte[] buffer = new byte[length2];
        byte[] temp;
        temp = header.toByteArray();
        System.arraycopy(temp, 0, buffer, newOffset, 16);
        newOffset += 16;
        buffer[newOffset++] = (byte) (itemCount & 0xff);
        buffer[newOffset++] = (byte) ((itemCount >> 8) & 0xff);
        short functionType2 = functionType;
        buffer[newOffset++] = (byte) (functionType2 & 0xff);
        buffer[newOffset++] = (byte) ((functionType2 >> 8) & 0xff);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final Packable askItem = items.get(i);
                temp = askItem.toByteArray();
                System.arraycopy(temp, 0, buffer, newOffset, askItem.getLength());
                newOffset += askItem.getLength();
            }
        }
        return buffer;
    }

    public void prepareToSerialize() {
        // 空方法，等待子类具体实现
    }

    public int getLength2() {
        int length2 = 0;
        length2 = 16 + 2 + 2;// 包头的长度，再加上itemCount，再加上functionType
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final Packable packable = items.get(i);
                length2 += packable.getLength();
            }
        }
        return length2;
    }

}
