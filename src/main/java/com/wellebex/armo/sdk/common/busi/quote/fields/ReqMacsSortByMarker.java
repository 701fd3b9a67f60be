/*
 * Serializes a sort request selected by a user marker and a set of market codes. The order is
 * field count and tags, then reserved, sort column, begin, count, order, alignment, market count,
 * the 64-bit marker and one short per market. Encoding of the shorts, int and long is delegated to
 * ByteArrayUtil, and getLength counts the same items in the same order.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReqMacsSortByMarker implements IQuoteRequest {

    /**
     * 字段个数
     */
    private short fieldSize;

    /**
     * 字段队列
     */
    private byte[] arrFields;

    /**
     * 用户自选股标志
     */
    private long marker;

    /**
     * 市场代码列表
     */
    private List<Short> markets;

    /**
     * 市场个数
     */
    private short size;

    /**
     * 起始条数
     */
    private short begin;

    /**
     * 排序条数
     */
    private short count;

    /**
     * 排序方式
     */
    private byte order;

    /**
     * 填充字段
     */
    private short reserved;

    /**
     * 按照哪列排序
     */
    private int colId;

    /**
     * 数据对齐
     */
    private byte alignment;

    public ReqMacsSortByMarker() {
        // Starts with an empty list, so toByteArray can iterate markets even if setMarkets is
        // never called.
        markets = new ArrayList<Short>();
    }

    @Override
    public int getLength() {
        int retVal = 0;
        retVal += 2;//fieldSize
        // getLength assumes 2, 4 and 8 bytes for each short, int and long written. The total is 24
        // bytes plus one per tag and two per market; for example, 3 tags and 2 markets give 31.
        retVal += fieldSize; //arrFields.length
        retVal += 2; //reserved
        retVal += 4; // colId
        retVal += 2; //begin
        retVal += 2; //count
        retVal += 1; //order
        retVal += 1; //alignment
        retVal += 2; //size    
        retVal += 8; //marker  
        for (int i = 0; i < size; i++) {
            retVal += 2;
        }
        return retVal;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            bos.write(ByteArrayUtil.shortToByteArray(this.fieldSize));
            // With null or empty tags, nothing follows the count, which stays 0 unless
            // setArrFields was called.
            if (arrFields != null && arrFields.length > 0) {
                bos.write(arrFields);
            }
            bos.write(ByteArrayUtil.shortToByteArray(this.reserved));
            bos.write(ByteArrayUtil.intToByteArray(this.colId));
            bos.write(ByteArrayUtil.shortToByteArray(this.begin));
            bos.write(ByteArrayUtil.shortToByteArray(this.count));
            // ByteArrayOutputStream.write(int) keeps only the low byte, so order and alignment
            // take one byte each.
            bos.write(this.order);
            bos.write(this.alignment);
            bos.write(ByteArrayUtil.shortToByteArray(this.size));
            bos.write(ByteArrayUtil.longToByteArray(this.marker));
            // Writes every element of the current list, while size was fixed in setMarkets, so the
            // list must not change after that call for the count to match.
            for (short market : markets) {
                bos.write(ByteArrayUtil.shortToByteArray(market));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    /**
     * 字段队列
     *
     * @param arrFields 字段数组
     */
    public void setArrFields(byte[] arrFields) {
        // A null argument is ignored, and the previous tags and count are kept.
        if (arrFields != null) {
            this.arrFields = arrFields;
            this.fieldSize = (short) arrFields.length;
        }
    }

    /**
     * 按列排序
     *
     * @param colId 排序列
     */
    public void setColId(int colId) {
        this.colId = colId;
    }

    /**
     * 开始位置
     *
     * @param begin 开始位置
     */
    public void setBegin(short begin) {
        this.begin = begin;
    }

    /**
     * 最大返回条数
     *
     * @param count 条数
     */
    public void setCount(short count) {
        this.count = count;
    }

    /**
     * 排序方式
     *
     * @param order 排序方式
     */
    public void setOrder(byte order) {
        this.order = order;
    }

    /**
     * 数据对齐
     * 
     * @param alignment 对齐方式
     */
    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    /**
     * 用户自选股标志
     * @param marker 标志
     */
    public void setMarker(long marker) {
        this.marker = marker;
    }

    /**
     * 市场代码
     * @param markets 市场代码列表
     */
    public void setMarkets(List<Short> markets) {
        // A null argument keeps the previous list; a non-null list is stored by reference and its
        // size captured now.
        if (markets != null) {
            this.markets = markets;
            this.size = (short) markets.size();
        }
    }
}
