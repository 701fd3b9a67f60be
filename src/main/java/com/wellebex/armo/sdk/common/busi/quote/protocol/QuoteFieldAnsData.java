package com.wellebex.armo.sdk.common.busi.quote.protocol;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a quote field request, laid out as fields/AnsFields reads it: the 16-byte data head,
 * the field count (1 byte), a reserved byte, the field tags, then one record per security (an
 * 8-byte code followed by the tagged fields, read by QuoteFieldBean).
 */
public class QuoteFieldAnsData extends AnswerData {

	private final List<QuoteFieldBean> beanList = new ArrayList<QuoteFieldBean>();

	public QuoteFieldAnsData(byte[] data) throws Exception {
		super(data);
		int offset = 16;
		int fieldSize = data[offset++] & 0xFF;
		offset++;
		byte[] tags = new byte[fieldSize];
		System.arraycopy(data, offset, tags, 0, fieldSize);
		offset += fieldSize;
		while (offset < data.length) {
			QuoteFieldBean bean = new QuoteFieldBean(tags, data, offset);
			if (bean.getLength() <= 0) {
				break;
			}
			offset += bean.getLength();
			beanList.add(bean);
		}
	}

	public List<QuoteFieldBean> getBeanList() {
		return beanList;
	}

	/**
	 * The record of the given security, or null.
	 */
	public QuoteFieldBean getBean(CodeInfo codeInfo) {
		for (QuoteFieldBean bean : beanList) {
			if (codeInfo != null && codeInfo.equals(bean.getCodeInfo())) {
				return bean;
			}
		}
		return null;
	}
}
