/*
 * Decodes one security type record from b: a 20-byte name, five 2-byte fields, two 1-byte lengths,
 * two skipped bytes, a count, and that many 4-byte SecuTypeTime entries. The constructor stores
 * the bytes it consumed in length, so a caller can step to the next record.
 */
package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.UnsupportedEncodingException;

/**
 * 速度版的证券.
 *
 */
public class SimpleSecuType {
	public SimpleSecuType(byte[] b, int offset, short charType) {
		int old_offset = offset;
		try {
			// charType 1 selects UTF8 and any other value selects GBK; all 20 bytes are decoded,
			// so padding stays in typeName.
			if (charType == 1)
				this.typeName = new String(b, offset, 20, "UTF8");
			else
				this.typeName = new String(b, offset, 20, "GBK");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset.
			this.typeName = new String(b, offset, 20);
		}

        offset += 20;
        this.stockType = ByteArrayUtil.byteArrayToShort(b, offset);
        this.stockType &= 0xFFFF;
        offset += 2;
        this.total = ByteArrayUtil.byteArrayToShort(b, offset);
        offset += 2;
        this.mOffset = ByteArrayUtil.byteArrayToShort(b, offset);
        offset += 2;
        this.priceUnit = ByteArrayUtil.byteArrayToShort(b, offset);
        offset += 2;
        this.totalTime = ByteArrayUtil.byteArrayToShort(b, offset);
        offset += 2;
        this.codeLength = b[offset++];
        this.nameLength = b[offset++];
        // 跳过2字节
        offset += 2;
        this.typeTimeSize = ByteArrayUtil.byteArrayToShort(b, offset);
        offset += 2;
        this.typeTimes = new SecuTypeTime[this.typeTimeSize];
        for (int i = 0; i != this.typeTimeSize; ++i) {
            this.typeTimes[i] = new SecuTypeTime(b, offset);
            offset += 4;
        }

        // With 3 time entries this gives 20 + 10 + 2 + 2 + 2 + 12 = 48; with none it gives 36.
        length = offset - old_offset;
    }
		
	/**
	 * 获得长度.
	 * @return 长度
	 */
	public int getLength(){
		return length;
	}	

	
	public String typeName;
	public int stockType;
	public short total;
    public short mOffset;
    public short priceUnit;
    public short totalTime;
    public byte codeLength;
    public byte nameLength;
    public short typeTimeSize;
    public SecuTypeTime[] typeTimes;
	int length;
}
