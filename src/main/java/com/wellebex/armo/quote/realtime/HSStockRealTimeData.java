/*
 * Decodes one stock-quote record from a byte buffer. It fills the inherited open, high, low, last,
 * total, amount and first bid and offer fields, and it holds the second to fifth bid and offer
 * levels here. The constructor checks the buffer length first, then moves a single cursor through
 * the fields in a fixed order. The configured protocol type decides the widths: under 64 the
 * total, the amount and every level quantity take 8 bytes, otherwise 4. getLength repeats that
 * choice to report 160 or 112 bytes, and the getters return the stored levels through ITradePrice.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 股票实时数据.
 *
 *
 */
public class HSStockRealTimeData extends AbstractRealTimeData implements ITradePrice {

    /**
     * 买二价.
     */
    private int buyPrice2;

    /**
     * 买二量.
     */
    private long buyCount2;

    /**
     * 买三价.
     */
    private int buyPrice3;

    /**
     * 买三量.
     */
    private long buyCount3;

    /**
     * 买四价.
     */
    private int buyPrice4;

    /**
     * 买四量.
     */
    private long buyCount4;

    /**
     * 买五价.
     */
    private int buyPrice5;

    /**
     * 买五量.
     */
    private long buyCount5;

    /**
     * 卖二价.
     */
    private int sellPrice2;

    /**
     * 卖二量.
     */
    private long sellCount2;

    /**
     * 卖三价.
     */
    private int sellPrice3;

    /**
     * 卖三量.
     */
    private long sellCount3;

    /**
     * 卖四价.
     */
    private int sellPrice4;

    /**
     * 卖四量.
     */
    private long sellCount4;

    /**
     * 卖五价.
     */
    private int sellPrice5;

    /**
     * 卖五量.
     */
    private long sellCount5;


    /**
     * @param data 待解析数据
     * @param start 起始坐标
     * @throws Exception 解析异常.
     */
    public HSStockRealTimeData(byte[] data, int start) throws Exception {
        // Throws for any buffer with fewer than 112 bytes from start, the default-layout record
        // size; for example, with start 20 the array must hold at least 132 bytes.
        if (data.length < start + 112) {
            throw new Exception("Can't Constructs StockRealTimeData Object");
        }

        // Single read cursor; each field's offset is the sum of the widths before it, so the order
        // of the reads below is the wire layout.
        int tmp = start;
        //今开盘
        open = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //最高
        maxPrice = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //最低
        minPrice = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //最新价
        newPrice = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //总量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            total = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            total = ByteArrayTool.byteArrayToInt_unsigned(data, tmp);
            tmp += 4;
        }


        //总金额
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            totalAmount = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            totalAmount = ByteArrayUtil.byteArrayToFloat(data, tmp);
            tmp += 4;
        }

        //买第一价.
        buyPrice1 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //买第一量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            buyCount1 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            buyCount1 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //买第二价.
        buyPrice2 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //买第二量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            buyCount2 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            buyCount2 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //买第三价.
        buyPrice3 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //买第三量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            buyCount3 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            buyCount3 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //买第四价.
        buyPrice4 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //买第四量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            buyCount4 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            buyCount4 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //买第五价.
        buyPrice5 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //买第五量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            buyCount5 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            buyCount5 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //卖一价.
        sellPrice1 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //卖一量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sellCount1 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            sellCount1 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //卖二价.
        sellPrice2 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //卖二量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sellCount2 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            sellCount2 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //卖三价.
        sellPrice3 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //卖三量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sellCount3 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            sellCount3 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //卖四价.
        sellPrice4 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //卖四量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sellCount4 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            sellCount4 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //卖五价.
        sellPrice5 = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //卖五量.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            sellCount5 = ByteArrayTool.byteArrayToLong(data, tmp);
            tmp += 8;
        } else {
            sellCount5 = ByteArrayUtil.byteArrayToInt(data, tmp);
            tmp += 4;
        }

        //hand
        hand = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

        //nationDebtratio.
        nationDebtratio = ByteArrayUtil.byteArrayToInt(data, tmp);
        tmp += 4;

    }

    /**
     * @return Returns the buyCount2.
     */
    public long getBuyCount2() {
        // Level getters return the parsed values directly; the quantity fields are long, so 8-byte
        // protocol 64 values fit without narrowing.
        return buyCount2;
    }

    /**
     * @return Returns the buyPrice2.
     */
    public int getBuyPrice2() {
        return buyPrice2;
    }

    /**
     * @return Returns the buyCount3.
     */
    public long getBuyCount3() {
        return buyCount3;
    }

    /**
     * @return Returns the buyPrice3.
     */
    public int getBuyPrice3() {
        return buyPrice3;
    }

    /**
     * @return Returns the buyCount4.
     */
    public long getBuyCount4() {
        return buyCount4;
    }

    /**
     * @return Returns the buyPrice4.
     */
    public int getBuyPrice4() {
        return buyPrice4;
    }

    /**
     * @return Returns the buyCount5.
     */
    public long getBuyCount5() {
        return buyCount5;
    }

    /**
     * @return Returns the buyPrice5.
     */
    public int getBuyPrice5() {
        return buyPrice5;
    }

    /**
     * @return Returns the sellCount2.
     */
    public long getSellCount2() {
        return sellCount2;
    }

    /**
     * @return Returns the sellPrice2.
     */
    public int getSellPrice2() {
        return sellPrice2;
    }

    /**
     * @return Returns the sellCount3.
     */
    public long getSellCount3() {
        return sellCount3;
    }

    /**
     * @return Returns the sellPrice3.
     */
    public int getSellPrice3() {
        return sellPrice3;
    }

    /**
     * @return Returns the sellCount4.
     */
    public long getSellCount4() {
        return sellCount4;
    }

    /**
     * @return Returns the sellPrice4.
     */
    public int getSellPrice4() {
        return sellPrice4;
    }

    /**
     * @return Returns the sellCount5.
     */
    public long getSellCount5() {
        return sellCount5;
    }

    /**
     * @return Returns the sellPrice5.
     */
    public int getSellPrice5() {
        return sellPrice5;
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getLength()
     */
    public int getLength() {
        // Sizes follow the constructor's walk; because this method reads the config again, it
        // matches the parsed record only while the protocol type stays as it was at construction.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            return 160;
        } else {
            return 112;
        }
    }
}
