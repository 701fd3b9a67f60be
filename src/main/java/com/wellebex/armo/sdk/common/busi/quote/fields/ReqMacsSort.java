/*
 * Serializes a sort request as a fixed little-endian header, an optional list of 8-byte codes, a
 * tag count and the field tags. The setters only store values. getLength and toByteArray follow
 * the same field order, so the buffer sized by getLength is filled exactly by toByteArray.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求排序
 */
public class ReqMacsSort implements IQuoteRequest {

    /**
     * 查询分类
     */
    private int marketType;

    /**
     *开始
     */
    private short begin;

    /**
     * 条数
     */
    private short count;

    /**
     * 排序方式
     */
    private byte order;

    /**
     * 对齐
     */
    private byte alignment;

    /**
     * 字段个数
     */
    private short filedSize;

    /**
     * 填充字段
     */
    private short reserved;
    
    /**
     * 排序列
     */
    private int colId;
    
    /**
     * 用户自定义的代码股列表
     */
    private List<CodeInfo> codeInfoList;

    /**
     * 代码个数
     */
    private short codeInfoSize;
    
    /**
     * 字段队列
     */
    private byte[] arrFields;

    /**
     * @param marketType the marketType to set
     */
    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    /**
     * @param begin the begin to set
     */
    public void setBegin(short begin) {
        this.begin = begin;
    }

    /**
     * @param count the count to set
     */
    public void setCount(short count) {
        this.count = count;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(byte order) {
        this.order = order;
    }

    /**
     * @param colId the colId to set
     */
    public void setColId(int colId) {
        this.colId = colId;
    }

    /**
     * @param codeInfoList the codeInfoList to set
     */
    public void setCodeInfoList(List<CodeInfo> codeInfoList) {
        if (codeInfoList == null)
            return;
        this.codeInfoList = codeInfoList;
        // Keeps the caller's list reference and fixes codeInfoSize now; later changes to that list
        // are not reflected in the count written out.
        this.codeInfoSize = (short) codeInfoList.size();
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
        codeInfoSize = (short) codeInfoList.size();
    }

    /**
     * @param fieldList the arrFields to set
     */
    public void setFieldList(byte[] fieldList) {
        if (fieldList == null)
            return;
        // Unlike ReqFields, tags are stored as given, so any duplicates are sent as they are.
        this.arrFields = fieldList;
        this.filedSize = (short) arrFields.length;
    }

    @Override
    public int getLength() {
        // The fixed part is 18 bytes: 16 counted before the codes plus 2 for filedSize. For
        // example, 2 codes and 3 tags give 18 + 16 + 3 = 37.
        int len = 0;
        len += 2; // marketType
        len += 2; // begin
        len += 2; // count
        len += 1; // order
        len += 1; // alignment
        len += 2; // reserved
        len += 4; // colId
        len += 2; // codeInfoSize
        len += codeInfoSize * 8;
        
        len += 2; // filedSize
        if (arrFields != null) {
            len += arrFields.length;
        }
        return len;
    }

    @Override
    public byte[] toByteArray() {
        byte[] retVal = new byte[getLength()];
        int offset = 0;
        
        // Only the low 16 bits of the int marketType are written, matching the 2 bytes counted in
        // getLength.
        retVal[offset++] = (byte)(marketType & 0xFF);
        retVal[offset++] = (byte)(marketType >> 8 & 0xFF);
        
        retVal[offset++] = (byte)(begin & 0xFF);
        retVal[offset++] = (byte)(begin >> 8 & 0xFF);
        
        retVal[offset++] = (byte)(count & 0xFF);
        retVal[offset++] = (byte)(count >> 8 & 0xFF);
        
        // order and alignment take one byte each; alignment and reserved have no setters here, so
        // they are sent as zero.
        retVal[offset++] = (byte)(order & 0xFF);
        retVal[offset++] = (byte)(alignment & 0xFF);
        
        retVal[offset++] = (byte)(reserved & 0xFF);
        retVal[offset++] = (byte)(reserved >> 8 & 0xFF);
        
        // colId is written as four bytes, low byte first.
        retVal[offset++] = (byte)(colId & 0xFF);
        retVal[offset++] = (byte)(colId >> 8 & 0xFF);
        retVal[offset++] = (byte)(colId >> 16 & 0xFF);
        retVal[offset++] = (byte)(colId >> 24 & 0xFF);
        
        retVal[offset++] = (byte)(codeInfoSize & 0xFF);
        retVal[offset++] = (byte)(codeInfoSize >> 8 & 0xFF);
        
        // Writes codeInfoSize entries, each taken from the first 8 bytes of the code's own
        // encoding.
        for (int i = 0; codeInfoSize > 0 && i < codeInfoSize; i++) {
            System.arraycopy(codeInfoList.get(i).toByteArray(), 0, retVal, offset, 8);
            offset += 8;
        }
        
        // The tag count precedes the tags, so a reader can tell where the tag bytes end.
        retVal[offset++] = (byte)(filedSize & 0xFF);
        retVal[offset++] = (byte)(filedSize >> 8 & 0xFF);
        
        if (arrFields != null && arrFields.length > 0) {
            System.arraycopy(this.arrFields, 0, retVal, offset, this.arrFields.length);
            offset += this.arrFields.length;

        }
        
        return retVal;
    }
}
