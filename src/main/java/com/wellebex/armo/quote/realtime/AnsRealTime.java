/*
 * Parses a real-time quote reply: a 16-byte DataHead, a 2-byte record count and 2 alignment bytes,
 * then that many RealTimeData or RealTimeExtData records of varying length. The constructor
 * decodes all records into a list, which callers can read whole or search by CodeInfo.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/*
 * 实时分笔返回数据包（RealTime）
 */
public class AnsRealTime extends AnswerData {
	/**
     * 返回的记录个数
     */
    private short size;
    
    private ArrayList<RealTimeData> realTimeData;

	public ArrayList<RealTimeData> getRealTimeData() {
		return realTimeData;
	}

	public RealTimeData getRealTimeData(CodeInfo info) {
		
		// Returns null for a null key, an empty list or no match; otherwise it returns the first
		// record whose CodeInfo equals info.
		RealTimeData item=null;
		
		//ArrayList 的遍历（根据codeinfo）
		if(info==null)
		{
			return item;
		}
		
		if(realTimeData==null||realTimeData.size()<=0)
		{
			return item;
		}
		else
		{
			for(int i=0;i<realTimeData.size();i++)
			{
				item=realTimeData.get(i);
				if(info.equals(item.getCodeInfo()))
				{					
					return item;
				}
			}
			return null;
		}		
	}
	
	private void addRealTimeData(RealTimeData realTimeData) {
		this.realTimeData.add(realTimeData);
	}
	
	public AnsRealTime(byte[] stream) throws Exception {
		this(stream,0);
		this.stream = stream;
	}

	/**
	 * 构造方法 stream
	 * 注意：按ARMO的结构编码格式进行
	 */
	public AnsRealTime(byte[] stream, int offset) throws Exception {
		this(stream,offset,false);
	}

    /**
     * stream
     * 注意：按ARMO的结构编码格式进行
     * @param isExt 是否解析扩展的实时行情
     */
	public AnsRealTime(byte[] stream, int offset, boolean isExt) throws Exception {
		
		dataHead = new DataHead(stream, offset);
		offset += 16;
		// 记录个数2
		size = ByteArrayUtil.byteArrayToShort(stream, offset);
		offset += 2;
		offset += 2;// 对齐字节
		
		// The list must be created before addRealTimeData runs, because that method appends to
		// this field. A negative count makes the ArrayList constructor throw
		// IllegalArgumentException.
		realTimeData = new ArrayList<RealTimeData>(size);
		for (int i = 0; i < size; i++) {
		    RealTimeData _data;
		    if (isExt) {
		        _data = new RealTimeExtData(stream, offset);
		    } else {
                // 解析没有扩展的实时分笔数据
                _data = new RealTimeData(stream, offset);
            }
			// Records are not a fixed size, so each record's own getLength moves offset to the
			// start of the next one.
			offset += _data.getLength();
			addRealTimeData(_data);
		}

	}

}
