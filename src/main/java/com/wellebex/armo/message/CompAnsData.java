/*
 * Splits a batch reply into its inner blocks. After the 16-byte header it reads a two-byte count,
 * then that many unsigned two-byte lengths, then copies each block of that length in turn.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.NumberCodec;
import java.util.ArrayList;

/**
 * 类功能描述：批量回报报文
 */
public class CompAnsData extends ArmoMessage {

    private ArrayList<byte[]> blocks = null;

    public CompAnsData(final byte[] fullData) {
        super(fullData);
        // 先获取内包个数
        int offset = 16;
        if ((fullData == null) || (fullData.length < (offset + 2))) {
            return;
        }
        final short packetCount = NumberCodec.readShort(fullData, offset);
        offset += 2;
        // A negative count, or a length table that does not fit, leaves blocks null, so getCount
        // returns -1 and getBlock throws.
        if ((packetCount < 0) || ((fullData.length - offset) < (packetCount * 2))) {
            return;
        }
        blocks = new ArrayList<byte[]>(packetCount);
        // 循环获取各条内包
        final int[] blockLength = new int[packetCount];
        for (int i = 0; i < packetCount; i++) {
            blockLength[i] = NumberCodec.readUnsignedShort(fullData, offset);
            offset += 2;
        }
        for (int i = 0; i < blockLength.length; i++) {
            // Stops at the first block that runs past the data, dropping it and every later block.
            // For example, with count 2, lengths 5 and 10 and 12 bytes left, only the first block
            // is kept and getCount is 1.
            if (blockLength[i] > (fullData.length - offset)) {
                break;
            }
            final byte[] block = new byte[blockLength[i]];
            System.arraycopy(fullData, offset, block, 0, blockLength[i]);
            blocks.add(block);
            offset += blockLength[i];
        }
    }

    public int getCount() {
        return (blocks == null) ? -1 : blocks.size();
    }

    public byte[] getBlock(final int index) throws Exception {
        if (blocks == null) {
            throw new Exception("CompAnsData types : null");
        } else if (blocks.size() <= index) {
            throw new Exception(
                    "CompAnsData types size() <= index");
        }
        return blocks.get(index);
    }
}
