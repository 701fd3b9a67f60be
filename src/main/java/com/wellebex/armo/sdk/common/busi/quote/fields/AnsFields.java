/*
 * Decodes a field-tagged quote answer. After the inherited 16-byte header come a one-byte tag
 * count, one reserved byte and the tag list, which says which fields each record carries. Records
 * then repeat until the buffer ends. Each FieldBean reads an 8-byte code followed by one value per
 * tag, using QuoteFieldUtils for both the value and its byte size, and reports its total size so
 * the outer loop can step to the next record. getPosForFieldTag maps a tag to the index used with
 * getFieldValue.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteFieldUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 返回数据</p>
 */
public class AnsFields extends AnswerData {
    public class FieldBean {
        private CodeInfo codeInfo;
        private ArrayList<Object> fieldList;
        private int length = 0;

        public FieldBean(byte[] byteBuff, int offset, byte[] fieldTagArray) throws Exception {
            length = 0;
            codeInfo = new CodeInfo(byteBuff, offset);

            // The code takes 8 bytes; with 3 tags of sizes 4, 4 and 8, a record is 8 + 16 = 24
            // bytes long.
            int iOffset = offset + 8;
            length += 8;
            fieldList = new ArrayList<>(fieldTagArray.length);
            for (int i = 0; i < fieldTagArray.length; i++) {
                fieldList.add(QuoteFieldUtils.getTagValue(fieldTagArray[i],
                                                          byteBuff,
                                                          iOffset));
                int tempDataLen = QuoteFieldUtils.getTagValueLength(
                        fieldTagArray[i],
                        byteBuff, iOffset);
                iOffset += tempDataLen;
                length += tempDataLen;
            }
        }

        public boolean equals(CodeInfo code) {
            return codeInfo != null && code != null ?
                    codeInfo.equals(code) : false;
        }

        public Object getFieldValue(int index) {
            return fieldList != null && index >= 0 && index < fieldList.size() ?
                    fieldList.get(index) : null;
        }

        public int getLength() {
            return length;
        }
    }

    private byte[] arrFields;

    private int fieldSize;

    private List<FieldBean> beanList = new ArrayList<FieldBean>();

    public AnsFields(byte[] byteBuff) throws Exception {
        super( byteBuff );

        int iOffset = 16;
        // Masking with 0xFF reads the count as 0 to 255, so a byte of 0x80 gives 128 tags rather
        // than -128.
        fieldSize = byteBuff[iOffset++] & 0xFF;
        // 跳过一个保留字节
        iOffset++;

        arrFields = new byte[fieldSize];
        System.arraycopy(byteBuff, iOffset, arrFields, 0, fieldSize);
        iOffset += fieldSize;

        // Records are not counted; the loop relies on each bean's length to land exactly on the
        // end of the buffer.
        while (iOffset < byteBuff.length) {
            FieldBean bean = new FieldBean(byteBuff, iOffset, arrFields);
            iOffset += bean.getLength();
            beanList.add(bean);
        }
    }

    public List<FieldBean> getBeanList() {
        return beanList;
    }

	/**
	 * 判断字段说明标识arrFields中是否有与tag匹配的字段
	 * @param tag Byte：字段说明标识
	 * @return 如果有，则返回对应的数据项的索引（arrFields[index]=tag=>index）；
	 * 		      否则返回－1
     */
	public int getPosForFieldTag( byte tag){
		if( arrFields != null){
			for (int i = 0; i < arrFields.length; i++)
				if (arrFields[i] == tag)
					return i;
		}
		return -1;
	}

     public int getSize() {
		return beanList == null ? 0 : beanList.size();
	}
}
