/*
 * Decodes one 358-byte money-flow record. It holds an 8-byte CodeInfo, then a header of dates,
 * times, period, comparison amount and trade counts, then five 64-byte MoneyFlowInfoData blocks
 * for main, small, middle, large and super-large orders. Fields are read strictly in wire order,
 * and each read depends on the running offset left by the one before.
 */
package com.wellebex.armo.quote.moneyflow;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class MoneyFlowData {
	/**
	 * 标的代码信息
	 */
	CodeInfo 			m_codeInfo;
	/**
	 * 开始日期
	 */
	int					m_startDate;
	/**
	 * 开始时间
	 */
	int					m_startTime;
	/**
	 * 结束日期
	 */
	int					m_endDate;
	/**
	 * 结束时间
	 */
	int					m_endTime;
	/**
	 * 周期
	 */
	char				m_freq;
	/**
	 * 比较金额
	 */
	float  				m_comparativeAmount;
	/**
	 * 买入笔数
	 */
	int					m_amountInCount;
	/**
	 * 卖出笔数
	 */
	int					m_amountOutCount;
	/**
	 * 主力资金
	 */
	MoneyFlowInfoData	MFInfo;
	/**
	 * 小单资金
	 */
	MoneyFlowInfoData 	smallMFInfo;

	/**
	 * 中单资金
	 */
	MoneyFlowInfoData 	middleMFInfo;
	/**
	 * 大单资金
	 */
	MoneyFlowInfoData 	largeMFInfo;
	/**
	 * 超大单资金
	 */
	MoneyFlowInfoData 	superMFInfo;
	
	/**
	 * 构造方法
	 * 注意：重新布局，必须按ARMO的结构编码格式进行
	 * @param _stream
	 * @throws Exception 
	 */
	public MoneyFlowData(byte[] _stream,int offset) throws Exception{
		// The header adds up to 8 + 4*4 + 2 + 4 + 4 + 4 = 38 bytes, and the five blocks add 5*64 =
		// 320. That gives the 358 bytes AnsMoneyFlowData steps by for each record.
		m_codeInfo = new CodeInfo(_stream, offset);
		// 代码信息8字节
		offset += 8;
		
		//m_startDate
		m_startDate = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		//m_startTime
		m_startTime = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		//m_endDate
		m_endDate = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		//m_endTime
		m_endTime = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		//m_freq
		m_freq = (char)ByteArrayUtil.byteArrayToShort(_stream, offset);
		offset = offset + 2;

		//m_comparativeAmount
		m_comparativeAmount = ByteArrayUtil.byteArrayToFloat(_stream, offset);
		offset = offset + 4;

		//m_amountInCount
		m_amountInCount = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		//m_amountOutCount 
		m_amountOutCount = ByteArrayUtil.byteArrayToInt(_stream, offset);
		offset = offset + 4;

		// 每个资金信息64字节
		MFInfo = new  MoneyFlowInfoData(_stream, offset);
		offset +=  64;

		smallMFInfo = new  MoneyFlowInfoData(_stream, offset);
		offset +=   64;
		
		middleMFInfo = new  MoneyFlowInfoData(_stream, offset);
		offset +=   64;
		
		largeMFInfo = new  MoneyFlowInfoData(_stream, offset);
		offset +=   64;
		
		superMFInfo = new  MoneyFlowInfoData(_stream, offset);
		offset +=   64;
	}
	public CodeInfo getM_codeInfo() {
		return m_codeInfo;
	}
	public MoneyFlowInfoData getMFInfo() {
		return MFInfo;
	}
	public MoneyFlowInfoData getSmallMFInfo() {
		return smallMFInfo;
	}
	public MoneyFlowInfoData getMiddleMFInfo() {
		return middleMFInfo;
	}
	public MoneyFlowInfoData getLargeMFInfo() {
		return largeMFInfo;
	}
	public MoneyFlowInfoData getSuperMFInfo() {
		return superMFInfo;
	}
}
