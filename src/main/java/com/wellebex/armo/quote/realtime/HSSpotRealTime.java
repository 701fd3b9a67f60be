/*
 * Decodes one spot-quote record from a byte buffer, starting at a given offset. The values go into
 * the inherited price and volume fields and into this class's position, settlement, order-book and
 * reserved fields. The constructor moves a single cursor forward field by field. The configured
 * protocol type picks the layout: 64 means ten bid and ten offer levels of 12 bytes each with
 * 8-byte volume fields, and anything else means five levels of 8 bytes with 4-byte fields.
 * getLength reports the record size for the same choice, and the level getters read the parsed
 * arrays.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.option.OrderUnit;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 恒生现货实时数据
 *
 */
public class HSSpotRealTime extends AbstractRealTimeData implements ITradePrice {
    /**
     * 持仓
     */
    private long position;
    /**
     * 均价
     */
    private long avgPrice;
    /**
     * 昨结算价
     */
    private int preJieSuanPrice;
    /**
     * 结算价
     */
    private int jieSuanPrice;
    /**
     * 委托量
     */
    private long orderAmount;
    /**
     * 昨日持仓量
     */
    private long prevPosition;
    /**
     * 保留字段
     */
    private long reserved;

    /**
     * Last four-byte integer of the record, read right after the reserved field and returned by
     * getHand.
     */
    private int hand;

    /**
     * 买盘档位
     */
    private OrderUnit[] bid;
    /**
     * 卖盘档位
     */
    private OrderUnit[] offer;

    /**
     * Fields must be read in exactly this order, because each offset is the previous offset plus
     * that field's width; adding or resizing a field shifts everything after it, and getLength
     * must change to match.
     */
    public HSSpotRealTime(byte[] data, int start) throws Exception {
        int p = start;
        // Width in bytes of one order-book level; it stays 8 in the default layout and becomes 12
        // under protocol 64.
        int unitLength = 8;
        // 协议类型 64 时为十档行情, 否则为五档
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            // These array sizes also set how many levels the two loops below read, so they must
            // agree with the size getLength returns.
            this.bid = new OrderUnit[10];
            offer = new OrderUnit[10];
            unitLength = 12;
        } else {
            this.bid = new OrderUnit[5];
            offer = new OrderUnit[5];
        }

        // 今开盘
        this.open = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // 最高
        this.maxPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // 最低
        this.minPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // 最新价
        this.newPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // Protocol 64 widens total, position and total amount to 8-byte longs; the default layout
        // stores them as 4-byte values, with the amount read as a float.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            // 总量
            this.total = ByteArrayTool.byteArrayToLong(data, p);
            p += 8;
            // 持仓
            this.position = ByteArrayTool.byteArrayToLong(data, p);
            p += 8;
            // 总额
            this.totalAmount = ByteArrayTool.byteArrayToLong(data, p);
            p += 8;
        } else {
            // 总量
            this.total = ByteArrayTool.byteArrayToInt(data, p);
            p += 4;
            // 持仓
            this.position = ByteArrayTool.byteArrayToInt(data, p);
            p += 4;
            // 总额
            this.totalAmount = ByteArrayTool.byteArrayToFloat(data, p);
            p += 4;
        }
        // 买盘
        for (int i = 0; i < this.bid.length; ++i) {
            // Each level starts where the previous one ended; five 8-byte levels per side cover 80
            // bytes in all, and ten 12-byte levels cover 240.
            bid[i] = new OrderUnit(data, p);
            p += unitLength;
        }
        // 卖盘
        for (int i = 0; i < this.offer.length; ++i) {
            this.offer[i] = new OrderUnit(data, p);
            p += unitLength;
        }
        // 均价
        this.avgPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // 昨结算价
        this.preJieSuanPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // 结算价
        this.jieSuanPrice = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        // Order amount and previous position follow the same widening as total and position: 8
        // bytes each under protocol 64, 4 bytes otherwise.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            // 委托量
            this.orderAmount = ByteArrayTool.byteArrayToLong(data, p);
            p += 8;
            // 昨日持仓量
            this.prevPosition = ByteArrayTool.byteArrayToLong(data, p);
            p += 8;
        } else {
            // 委托量
            this.orderAmount = ByteArrayTool.byteArrayToInt(data, p);
            p += 4;
            // 昨日持仓量
            this.prevPosition = ByteArrayTool.byteArrayToInt(data, p);
            p += 4;
        }
        // 保留字段
        this.reserved = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
        this.hand = ByteArrayTool.byteArrayToInt(data, p);
        p += 4;
    }

    /**
     * 数据的长度
     */
    public int getLength() {
        // Both equal the bytes the constructor reads. Default layout, 136: 16 prices + 12
        // volumes/amount + 80 order levels + 12 average/settlement + 8 order/previous + 8
        // reserved/hand. Protocol 64, 316: 16 + 24 + 240 + 12 + 16 + 8.
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            return 316;
        } else {
            return 136;
        }
    }

    /**
     * Position as read from the record: an 8-byte value under protocol 64, or a 4-byte integer
     * widened to long.
     */
    public long getPosition() {
        return position;
    }

    public int getJieSuanPrice() {
        return jieSuanPrice;
    }

    public int getHand() {
        return hand;
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getBuyPrice1()
     */
    public int getBuyPrice1() {
        // The level getters use only the first five array slots, which exist in both layouts;
        // under protocol 64, levels six to ten are parsed into the arrays but have no getter in
        // this class.
        return bid[0].getPrice();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getBuyCount1()
     */
    public long getBuyCount1() {
        return (long) bid[0].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getBuyPrice2()
     */
    public int getBuyPrice2() {
        return bid[1].getPrice();
    }

    public long getBuyCount2() {
        return (long) bid[1].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getBuyPrice3()
     */
    public int getBuyPrice3() {
        return bid[2].getPrice();
    }

    public long getBuyCount3() {
        return (long) bid[2].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getBuyPrice4()
     */
    public int getBuyPrice4() {
        return bid[3].getPrice();
    }

    public long getBuyCount4() {
        return (long) bid[3].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getBuyPrice5()
     */
    public int getBuyPrice5() {
        return bid[4].getPrice();
    }

    public long getBuyCount5() {
        return (long) bid[4].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getSellPrice1()
     */
    public int getSellPrice1() {
        // Offer getters mirror the bid getters, with index 0 as the first level.
        return offer[0].getPrice();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.AbstractRealTimeData#getSellCount1()
     */
    public long getSellCount1() {
        return (long) offer[0].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getSellPrice2()
     */
    public int getSellPrice2() {
        return offer[1].getPrice();
    }

    public long getSellCount2() {
        return (long) offer[1].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getSellPrice3()
     */
    public int getSellPrice3() {
        return offer[2].getPrice();
    }

    public long getSellCount3() {
        return (long) offer[2].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getSellPrice4()
     */
    public int getSellPrice4() {
        return offer[3].getPrice();
    }

    public long getSellCount4() {
        return (long) offer[3].getQty();
    }

    /**
     * @see com.wellebex.armo.quote.realtime.ITradePrice#getSellPrice5()
     */
    public int getSellPrice5() {
        return offer[4].getPrice();
    }

    public long getSellCount5() {
        return (long) offer[4].getQty();
    }

}
