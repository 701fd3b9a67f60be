/*
 * Decodes one daily row of the volume-eye answer, starting at a given offset in a byte buffer.
 * Eight price and volume values are read with ByteArrayTool.byteArrayToLong, each moving the
 * offset by 4. Four marker groups follow, each made of one shape byte and a 4-byte color, so a row
 * spans 32 + 20 = 52 bytes. The object does not record that size itself; length changes only
 * through setLength.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 *
 * <p>Title: InvestDayData</p>
 *
 * <p>Description: 每日行情数据</p>
 */
public class InvestDayData {
    /**
     * Stays 0 unless setLength is called, so getLength reports 0 for a freshly decoded row.
     */
    private int length;

    private long date; //0.日期

    private long openPrice, maxPrice, minPrice, closePrice; //1.开高低收

    private long money; //5.成交金额

    private long total; //6.成交数量

    private long nationalDebtRatio; //51.国债利率

    private byte buttomShape;
    private int buttomColor;

    private byte onLineShape;
    private int onLineColor;

    private byte lineItemShape;
    private int lineItemColor;

    private byte topShape;
    private int topColor;

    public InvestDayData(byte[] byteBuff, int iOffset) throws Exception {

        // Each value below moves the offset by 4 bytes, so the date starts at iOffset and the
        // close price at iOffset + 16.
        date = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        openPrice = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        maxPrice = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        minPrice = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        closePrice = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        money = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        total = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;

        nationalDebtRatio = ByteArrayTool.byteArrayToLong(byteBuff, iOffset);
        iOffset += 4;


        //1.锚标记
        buttomShape = byteBuff[iOffset];
        iOffset += 1;
        // The shape byte is taken raw and the color follows it directly, so the first color starts
        // at row start + 33 and the last at + 48.
        buttomColor = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;

        //2.锚标记
        onLineShape = byteBuff[iOffset];
        iOffset += 1;
        onLineColor = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;

        //3.锚标记
        lineItemShape = byteBuff[iOffset];
        iOffset += 1;
        lineItemColor = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;

        //4.锚标记
        topShape = byteBuff[iOffset];
        iOffset += 1;
        topColor = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getDate() {
        return date;
    }

    public long getOpenPrice() {
        return openPrice;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public long getClosePrice() {
        return closePrice;
    }

    public byte getOnLineShape() {
        return onLineShape;
    }

    public int getOnLineColor() {
        return onLineColor;
    }

    public int getLineItemColor() {
        return lineItemColor;
    }

}
