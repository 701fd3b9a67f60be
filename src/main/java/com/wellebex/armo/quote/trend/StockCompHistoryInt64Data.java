/*
 * Holds one history point in the 64-bit layout. The byte constructor reads a 4-byte price followed
 * by an 8-byte volume, average, buy count and sell count, 36 bytes in all. Date, time and
 * per-minute volume are not part of that layout and are set only through the date constructor or
 * the setters.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

public class StockCompHistoryInt64Data {
    private long date;

    private long time;
    private long totalPerMin;

    private long newPrice;
    private long total;
    private long avgPrice;
    private long buyCount;
    private long sellCount;

    /**
     * There is no bounds check, so pack must hold at least offset + 36 bytes.
     */
    public StockCompHistoryInt64Data(byte[] pack, int offset) {

        // The 4-byte price is widened into a long field.
        newPrice = ByteArrayTool.byteArrayToInt(pack, offset);
        offset += 4;

        total = ByteArrayTool.byteArrayToLong(pack, offset);
        offset += 8;

        avgPrice = ByteArrayTool.byteArrayToLong(pack, offset);
        offset += 8;

        buyCount = ByteArrayTool.byteArrayToLong(pack, offset);
        offset += 8;

        sellCount = ByteArrayTool.byteArrayToLong(pack, offset);
        offset += 8;
    }

    /**
     * Creates a point carrying only a date; the price, volume and counts stay 0 until their
     * setters are called.
     */
    public StockCompHistoryInt64Data(long date) {
        super();
        this.date = date;
    }

    public long getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(long newPrice) {
        this.newPrice = newPrice;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setBuyCount(long l) {
        buyCount = l;

    }

    public void setSellCount(long l) {
        sellCount = l;

    }

    public void setAvgPrice(long l) {
        avgPrice = l;

    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTotalPerMin() {
        return totalPerMin;
    }

    public void setTotalPerMin(long totalPerMin) {
        this.totalPerMin = totalPerMin;
    }

}
