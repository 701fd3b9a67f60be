/*
 * Holds the codes and field tags of a field request and writes them as consecutive 8-byte code
 * entries followed by one byte per tag. Every path that adds tags goes through setFieldList, which
 * drops duplicates while keeping first-seen order, so fieldSize equals the stored tag count. size
 * is refreshed on each add or set and drives both getLength and toByteArray.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

import java.util.ArrayList;
import java.util.List;

public class ReqFields implements IQuoteRequest {

    /**
     * 股票队列
     */
    private List<CodeInfo> codeInfoList;
    /**
     * 数量
     */
    private short size = 0;
    /**
     * 字段队列
     */
    private byte[] arrFields;
    /**
     * 字段个数
     */
    private short fieldSize = 0;

    /**
     * @param codeInfoList the codeInfoList to set
     */
    public void setCodeInfoList(List<CodeInfo> codeInfoList) {
        if (codeInfoList == null)
            return;
        // The caller's list is kept, not copied, and size is captured now; codes added to that
        // list later are not counted unless they go through addRequestStock.
        this.codeInfoList = codeInfoList;
        this.size = (short) codeInfoList.size();
    }

    /**
     * 添加代码到请求数据中
     * @param codeInfo 代码信息
     */
    public void addRequestStock(CodeInfo codeInfo) {

        if (codeInfo == null)
            return;
        if (codeInfoList == null) {
            codeInfoList = new ArrayList<CodeInfo>();
        }
        codeInfoList.add(codeInfo);
        size = (short) codeInfoList.size();
    }

    /**
     * 获取代码数量
     */
    public int getRequestStockSize() {
        return size;
    }

    /**
     * 去掉重复的字段, 保留首次出现的顺序
     */
    public byte[] repairFiledList(byte[] fieldList) {
        if (fieldList == null) {
            return null;
        }
        List<Byte> list = new ArrayList<Byte>();
        for (int i = 0; i < fieldList.length; i++) {
            list.add(fieldList[i]);
        }
        // Quadratic scan: each later match of the current tag is removed, and j is stepped back so
        // the element shifted into that slot is still checked; for example, {1,72,1,5} becomes
        // {1,72,5}. Comparing boxed Bytes with == works here because boxing caches every byte
        // value.
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i) == list.get(j)) {
                    list.remove(j);
                    j--;
                }
            }
        }
        byte[] retVal = new byte[list.size()];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = list.get(i);
        }
        return retVal;
    }

    public void addFieldList(byte[] fieldList) {
        if (fieldList == null)
            return;

        // Existing tags come first, then the new ones, and setFieldList removes repeats; for
        // example, {1,72} plus {72,10} gives {1,72,10} with fieldSize 3.
        byte[] tempTagList = new byte[fieldSize + fieldList.length];

        if (arrFields == null) {
            System.arraycopy(fieldList, 0, tempTagList, 0, fieldList.length);

        } else {
            System.arraycopy(this.arrFields, 0, tempTagList, 0, fieldSize);
            System.arraycopy(fieldList, 0, tempTagList, fieldSize, fieldList.length);
        }

        setFieldList(tempTagList);
    }

    /**
     * 请求字段
     * @param fieldList 字段数组
     */
    public void setFieldList(byte[] fieldList) {
        if (fieldList == null)
            return;
        this.arrFields = repairFiledList(fieldList);
        this.fieldSize = (short) arrFields.length;
    }

    /**
     * 添加一只股票字段
     * @param fieldTag 字段
     */
    public void addRequestField(byte fieldTag) {
        if (fieldSize < 0) {
            fieldSize = 0;
        }
        // Builds a copy one tag longer than the current list; setFieldList then discards the new
        // tag if it is already present.
        byte[] tempTagList = new byte[fieldSize + 1];

        if (fieldSize == 0) {
            tempTagList[0] = fieldTag;
        } else if (fieldSize > 0) {
            System.arraycopy(this.arrFields, 0, tempTagList, 0, fieldSize);
            tempTagList[fieldSize] = fieldTag;
        }

        setFieldList(tempTagList);
    }

    /**
     * 获取字段个数
     */
    public int getRequestFieldSize() {
        return fieldSize;
    }

    @Override
    public int getLength() {
        int len = 0;
        // Each code takes 8 bytes and each tag takes one; for example, 2 codes and 3 tags give 19
        // bytes.
        len += (size * 8);
        len += fieldSize;
        return len;
    }

    @Override
    public byte[] toByteArray() {

        byte[] retVal = new byte[getLength()];
        int offset = 0;

        // Relies on size matching the list length, which holds when codes are added through this
        // class.
        for (int i = 0; size > 0 && i < size; i++) {
            System.arraycopy(codeInfoList.get(i).toByteArray(), 0, retVal, offset, 8);
            offset += 8;
        }

        if (arrFields != null && arrFields.length > 0) {
            System.arraycopy(this.arrFields, 0, retVal, offset, this.arrFields.length);
            offset += this.arrFields.length;

        }

        return retVal;
    }
}
