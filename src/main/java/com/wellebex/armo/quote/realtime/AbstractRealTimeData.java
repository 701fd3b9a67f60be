/*
 * Base type for one instrument's real-time quote. It holds the shared fields (open, high, low and
 * latest price, best bid and ask with their volumes, lot size, total volume, total amount) and a
 * factory that picks the concrete parser from the instrument's market, kind and code type.
 * Subclasses fill the protected fields either by reading bytes directly or by copying them from a
 * nested base record. Each subclass reports its wire size through getLength.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;

public abstract class AbstractRealTimeData {

    /**
     * buyCount1 买入量
     */
    protected long buyCount1;
    /**
     * buyPrice1 买入价
     */
    protected int buyPrice1;
    /**
     * hand 每手股数
     */
    protected int hand;
    /**
     * maxPrice 最高价 单位：厘
     */
    protected int maxPrice;
    /**
     * minPrice 最低价 单位：厘
     */
    protected int minPrice;
    /**
     * newPrice 最新价
     */
    protected int newPrice;
    /**
     * open 开盘价
     */
    protected int open;
    /**
     * sellCount1 卖出量
     */
    protected long sellCount1;
    /**
     * sellPrice1 卖出价
     */
    protected int sellPrice1;
    /**
     * total 总手数
     */
    protected long total;
    /**
     * totalAmount 总金额 外汇：点差
     */
    protected float totalAmount;

    /**
     * nationDebtratio 国债收益率
     */
    protected int nationDebtratio = 0;

    /**
     * @return 买入价格
     */
    public int getBuyPrice1() {
        return buyPrice1;
    }

    /**
     * @return 卖出价格
     */
    public int getSellPrice1() {
        return sellPrice1;
    }

    /**
     * @return 买入量
     */
    public long getBuyCount1() {
        return buyCount1;
    }

    /**
     * @return 卖出量
     */
    public long getSellCount1() {
        return sellCount1;
    }

    /**
     * @return 每手股数
     */
    public int getHand() {
        return hand;
    }

    /**
     * @return 开盘价
     */
    public int getOpen() {
        return open;
    }

    /**
     * @return 最高价
     */
    public int getMaxPrice() {
        return maxPrice;
    }

    /**
     * @return 最低价
     */
    public int getMinPrice() {
        return minPrice;
    }

    /**
     * @return 最新价
     */
    public int getNewPrice() {
        return newPrice;
    }

    /**
     * @return 总手
     */
    public long getTotal() {
        return total;
    }

    /**
     * @return 国债收益率
     */
    public int getNationDebtratio() {
        return nationDebtratio;
    }

    /**
     * 获取报价数据结构体长度
     * 
     * @return 报价数据结构长度
     */
    public abstract int getLength();

    /**
     * 工厂方法 根据传入codeinfo的类型去判定创建数据对应的类对象
     * 
     * @param codeInfo
     *            解析的标的信息
     * @param stream
     *            字节数组
     * @param offset
     *            偏移
     * @return 实时行情的实体
     * @throws Exception
     *             解析错误存在
     */
    public static AbstractRealTimeData createEntity(CodeInfo codeInfo, byte[] stream, int offset) throws Exception {
        // Delegates with isExt false, so this overload yields only the non-extended record types.
        return createEntity(codeInfo, stream, offset, false);
    }

    /**
     * 工厂方法 根据传入codeinfo的类型去判定创建数据对应的类对象
     * 
     * @param codeInfo
     *            解析的标的信息
     * @param stream
     *            字节数组
     * @param offset
     *            偏移
     * @param isExt
     *            是否是扩展的实时行情
     * @return 实时行情的实体
     * @throws Exception
     *             解析错误存在
     */
    public static AbstractRealTimeData createEntity(CodeInfo codeInfo, byte[] stream, int offset, boolean isExt) throws Exception {
        // Stays null, and is returned as null, only when the 20480 branch's code type matches
        // neither of its tests.
        AbstractRealTimeData data = null;
        // 沪市
        if (codeInfo.getMarket() == 4096) {
            // For market 4096, kinds 0 and 14 go to the index parsers and every other kind goes to
            // the stock parsers; isExt picks the extended variant in both cases.
            switch (codeInfo.getKind()) {
            case 0:
            case 14:
                // 指数
                if (isExt) {
                    data = new IndexRealTimeExt(stream, offset);
                } else {
                    data = new HSIndexRealTimeData(stream, offset);
                }

                break;
            default:
                if (isExt) {
                    data = new StockRealTimeExt(stream, offset);
                } else {
                    // 恒生数据的股票
                    data = new HSStockRealTimeData(stream, offset);
                }
                break;
            }
        } else if (codeInfo.getMarket() == 12288) {
            // 深市
            switch (codeInfo.getKind()) {
            // Market 12288 routes only kind 0 to the index parsers, unlike market 4096, which also
            // routes kind 14 there.
            case 0:
                if (isExt) {
                    data = new IndexRealTimeExt(stream, offset);
                } else {
                    data = new HSIndexRealTimeData(stream, offset);
                }
                break;
            default:
                if (isExt) {
                    data = new StockRealTimeExt(stream, offset);
                } else {
                    // 默认创建恒生数据的股票
                    data = new HSStockRealTimeData(stream, offset);
                }
                break;
            }

        } else if (codeInfo.getMarket() == 16384) {
            // 期货
            data = new HSQHRealTimeData(stream, offset);
        } else if (codeInfo.getMarket() == 8192) {
            // 港股
            if (isExt) {
                // isExt is honoured only here, in the two kind switches above, and in market
                // -24576. The other markets always build their plain record whatever isExt says.
                data = new HKStockRealTimeExt(stream, offset);
            } else {
                data = new HSHKStockRealTimeData(stream, offset);
            }
        } else if (codeInfo.getMarket() == 20480) {
            // 期权市场
            // 判断期权标的的标的代码类型去创建相关标的的分笔数据信息
            if ((codeInfo.getCodeType() & 0xFF00) == 20736) {
                // Masking with 0xFF00 keeps the high byte of the code type: 0x5103 & 0xFF00 =
                // 0x5100 = 20736, which selects the index parser. The values 21248 and 21504
                // select HSQHRealTimeData, and any other high byte leaves data null.
                data = new HSIndexRealTimeData(stream, offset);
            } else if ((codeInfo.getCodeType() & 0xFF00) == 21248 || (codeInfo.getCodeType() & 0xFF00) == 21504) {
                data = new HSQHRealTimeData(stream, offset);
            }
        } else if (codeInfo.getMarket() == 24576) {
            // The same high-byte test splits market 24576: 24832 goes to HSSpotRealTime and every
            // other value goes to SpotRealTime.
            if ((codeInfo.getCodeType() & 0xFF00) == 24832) {
                // 现货延期点差
                data = new HSSpotRealTime(stream, offset);
            } else {
                // 现货行情
                data = new SpotRealTime(stream, offset);
            }
        } else if (codeInfo.getMarket() == 32768) {
            // 外汇市场
            data = new HSForexRealTimeData(stream, offset);
        } else if (codeInfo.getMarket() == -24576) {
            // 板块指数
            if (isExt) {
                data = new BlockIndexRealTimeExt(stream, offset);
            } else {
                data = new HSIndexRealTimeData(stream, offset);
            }
        } else if (codeInfo.getMarket() == 28672) {
            data = new HSOPTRealTimeData(stream, offset);
        } else {
            // Any market not listed falls back to the plain stock parser, so a null result comes
            // only from the 20480 branch.
            data = new HSStockRealTimeData(stream, offset);
        }

        return data;
    }

    /**
     * @return 总金额
     */
    public float getTotalAmount() {
        return totalAmount;
    }

}
