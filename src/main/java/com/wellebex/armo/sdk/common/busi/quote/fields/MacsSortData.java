/*
 * Decodes one sector sorting record: a FieldBean holding an 8-byte code and one value per field
 * tag, followed by a sort value. The configured protocol type drives both parts. Under protocol 64
 * the bean switches QuoteFieldUtils to its int64 or int32 field map before reading, and the
 * trailing sort value takes 8 bytes instead of 4. getLength repeats that choice so AnsMacsSort can
 * step to the next record.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteFieldUtils;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 *
 * <p>Description: 板块排序数据</p>
 */
public class MacsSortData {

    public class FieldBean {
        private CodeInfo codeInfo;
        private ArrayList<Object> fieldList;
        private int length = 0;

        public FieldBean(byte[] byteBuff, int offset, byte[] fieldTagArray, int functionId) throws Exception {
            length = 0;
            codeInfo = new CodeInfo(byteBuff, offset);

            int iOffset = offset + 8;
            length += 8;
			//如果为int64协议,这里需要做一些处理
			if (DtkConfig.getInstance().getProtocolType() == 64)
			{
				if (codeInfo != null)
				{
					int type = codeInfo.getCodeType() & 0xff00;
					if (type == 0x1100 || type == 0x1200 || type == 0x1300 || functionId == 5021)
						QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 2);
					else
						QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 1);
				}
			} else {
				QuoteFieldUtils.initInt64OrInt32QuoteFileMap((byte) 1);
			}
            fieldList = new ArrayList<>(fieldTagArray.length);
            for (int i = 0; i < fieldTagArray.length; i++) {
                fieldList.add(QuoteFieldUtils.getTagValue( fieldTagArray[i], byteBuff, iOffset));
                int tempDataLen = QuoteFieldUtils.getTagValueLength(fieldTagArray[i],byteBuff, iOffset);
                iOffset += tempDataLen;
                length += tempDataLen;
            }
        }

        public CodeInfo getCodeInfo() {
            return codeInfo;
        }

        /**
         * The index is the tag's position in fieldTagArray, so AnsMacsSort.getPosForFieldTag
         * supplies it for a given tag; an index out of range returns null.
         */
        public Object getFieldValue(int index) {
            return fieldList != null && index >= 0 && index < fieldList.size() ?
                fieldList.get(index) : null;
        }

        /**
         * An index out of range is ignored without error, and the list size never changes.
         */
        public void setFieldValue(int index, Object data) {
            if (fieldList != null && index >= 0 && index < fieldList.size())
                fieldList.set(index, data);
        }

        public int getLength() {
            return length;
        }
    }

    private FieldBean        fieldBean;
    private long       sortValue;


    public MacsSortData(byte[] byteBuff, int offset, byte[] fieldTagArray, int functionId) throws Exception {
        //Field bean
        fieldBean = new FieldBean(byteBuff, offset, fieldTagArray, functionId);

        offset += fieldBean.getLength();

        //Sort value
        if( DtkConfig.getInstance().getProtocolType() == 64 )
            sortValue = ByteArrayTool.byteArrayToLong(byteBuff, offset);
        else
            sortValue = (long) ByteArrayUtil.byteArrayToInt(byteBuff, offset);
    }

    public CodeInfo getCodeInfo() {
        return fieldBean == null ? null : fieldBean.getCodeInfo();
    }

    public Object getFieldData(int index) {
        return fieldBean == null ? null : fieldBean.getFieldValue(index);
    }

    public void setFieldData( int index, Object data) {
        if (fieldBean != null)
             fieldBean.setFieldValue(index, data);
    }

    /**
     * Under protocol 64, a bean of 8 + 12 bytes gives 28; under any other protocol the same bean
     * gives 24.
     */
    public int getLength() {
        return DtkConfig.getInstance().getProtocolType() == 64 ?
            (fieldBean == null ? 8 : fieldBean.getLength() + 8) :
            (fieldBean == null ? 4 : fieldBean.getLength() + 4) ;
    }
}
