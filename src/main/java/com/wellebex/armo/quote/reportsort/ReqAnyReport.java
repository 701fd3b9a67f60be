/*
 * Builds a sort-report request as bytes. A 16-byte header holds the market type, start, count,
 * order byte, one pad byte, column id, size and two reserved bytes, and the serialized CodeInfo
 * entries follow it. Shorts are written low byte first. getLength and toByteArray must agree,
 * since the output buffer is sized by getLength.
 */
package com.wellebex.armo.quote.reportsort;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

public class ReqAnyReport implements IQuoteRequest {
    private short marketType; //   0 -- 沪A 沪B深A 深B    1 -- 沪深A股    2 -- 沪A 深A
                                                //   3 -- 认购权证 认沽权证
    private short begin;
    private short count;
    private byte order; //  0xff 降序  0xfe 升序
    private int colId;
    private short size;
    ArrayList<CodeInfo> reportDatas = null;

    @Override
    public int getLength() {
        int nRet = 16; // beforsize
         
        // With a null list the length is 16 + 8 = 24, and toByteArray leaves those last 8 bytes
        // zero. With a list it is 16 plus each entry's length.
        if (reportDatas!=null){
            for (int i=0; i<reportDatas.size(); i++){
                CodeInfo reportData = reportDatas.get(i);
                nRet += reportData.getLength();
            }
        }else 
        	nRet += 8;
        return nRet;
    }

    @Override
    public byte[] toByteArray() {
        int len = getLength();
        byte[] retVal = new byte[len];

        
        int n = 0;
        retVal[n++] = (byte) (this.marketType & 0xff);
        retVal[n++] = (byte) ((this.marketType >> 8) & 0xff);

        retVal[n++] = (byte) (this.begin & 0xff);
        retVal[n++] = (byte) ((this.begin >> 8) & 0xff);

        retVal[n++] = (byte) (this.count & 0xff);
        retVal[n++] = (byte) ((this.count >> 8) & 0xff);

        retVal[n++] = this.order;
        // 对齐填充字节
        n++;

        // The column id occupies bytes 8 to 11, after the pad byte that keeps it 4-byte aligned.
        byte[] byteTemp = ByteArrayUtil.intToByteArray(this.colId);
        System.arraycopy(byteTemp, 0, retVal, n, 4);
        n += 4;
        
        retVal[n++] = (byte) (this.size & 0xff);
        retVal[n++] = (byte) ((this.size >> 8) & 0xff);
        // 保留字段
        n += 2;

        if (reportDatas != null) {
			for (int i = 0; i < reportDatas.size(); i++) {
				CodeInfo reportData = reportDatas.get(i);
				System.arraycopy(reportData.toByteArray(), 0, retVal, n,
						reportData.getLength());
				n += reportData.getLength();
			}
		}
        return retVal;
    }
}
