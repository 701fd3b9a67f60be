/*
 * Parses a money-flow reply: a 16-byte DataHead, a 2-byte record count and 2 alignment bytes, then
 * that many fixed 358-byte MoneyFlowData records laid end to end. The constructor decodes all
 * records at once and getData exposes them as a list.
 */
package com.wellebex.armo.quote.moneyflow;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsMoneyFlowData extends AnswerData {
	/**
	 * M_NSIZE:资金流向返回个数
	 */
	short m_nSize;
	/**
	 * 对齐字段
	 */
	short m_nAlignment;
	
	List<MoneyFlowData> m_MFData;
	
	public List<MoneyFlowData> getData(){
		return this.m_MFData;
	}
	/**
	 * 构造方法
	 * 注意：重新布局，必须按ARMO的结构编码格式进行
	 * @param _stream
	 * @throws Exception 
	 */
	public AnsMoneyFlowData(byte[] _stream) throws Exception{
		this(_stream,0);
		this.stream = _stream;
	}
	/**
	 * 重载构造方法
	 * @param _stream
	 * @throws Exception
	 */
	public AnsMoneyFlowData(byte[] _stream, int offset) throws Exception{
		//16 字节datahead
		dataHead = new DataHead(_stream, offset);
		offset += 16;
		
		//2 個字节返回个数
		m_nSize = ByteArrayUtil.byteArrayToShort(_stream, offset);
		offset = offset + 2;
		//2 个字节对齐
		m_nAlignment = ByteArrayUtil.byteArrayToShort(_stream, offset);
		offset = offset + 2;

		m_MFData = new ArrayList<MoneyFlowData>();
		// Record i starts at offset + 20 + i*358, so in a reply at offset 0 the second record
		// begins at byte 378. A count of zero or a negative count leaves the list empty.
		for(int i=0; i<m_nSize; i++){
			MoneyFlowData mfd = new MoneyFlowData(_stream, offset);
			m_MFData.add(mfd);
			// 每条资金流向数据358字节
			offset += 358;
		}
		
	}
	
	@Override
	public byte[] getStream(){
		return this.stream;
	}
}
