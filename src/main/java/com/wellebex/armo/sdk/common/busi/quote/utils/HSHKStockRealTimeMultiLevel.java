/*
 * Decodes a fixed 313-byte quote block: open, high, low and latest prices, total volume and money,
 * ten bid levels followed by ten offer levels, lot size, two further fields, a status byte, two
 * yearly prices and a 24-byte GBK text. The constructor fills all fields in one pass, and the
 * getters expose only the first five levels of each side, with index 0 as level one. Each read
 * through ByteArrayUtil.byteArrayToLong advances 4 bytes, and each read through
 * ByteArrayTool.byteArrayToLong advances 8.
 */
package com.wellebex.armo.sdk.common.busi.quote.utils;

import android.util.Log;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class HSHKStockRealTimeMultiLevel
{
    private long open;
    private long maxPrice;//
    private long minPrice;//
    private long newPrice;// 4

    private long total;// 8
    private long money;// 8
    /**
     * Ten slots are allocated with the object and filled by the constructor;
     * StockLevelInfo.getLength places them 12 bytes apart, 120 bytes per side.
     */
    private StockLevelInfo[] bid = new StockLevelInfo[10];// 120
    private StockLevelInfo[] offer = new StockLevelInfo[10];// 120
    private int hand; // 每手 4
    /**
     * Read from the 4 bytes after hand.
     */
    private int nominalPrice;// 未知
    private char tradeStatus;// 1

    private long yearHighPrice;// 最高成交价格
    private long yearLowPrice;// 最低成交价格
    /**
     * Trimmed after decoding; stays null if decoding throws.
     */
    private String resData;// 24

    /**
     * Fixed size that callers use to step past this block: 16 bytes of prices, 16 of volume and
     * money, 240 of levels, 4 + 4 + 1 + 4 + 4 of tail fields and 24 of text make 313. It must
     * change with any change to the constructor's reads.
     */
    public int getLength()
    {
        return 313;
    }

    /**
     *  初始化HSHKStockRealTimeMultiLevel
     * @param b 二进制
     * @param offset 偏移量
     */
    public HSHKStockRealTimeMultiLevel(byte[] b, int offset) throws Exception
    {
        // Open, high, low and latest price follow each other 4 bytes apart from the given offset.
        open = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        this.maxPrice = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        this.minPrice = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        this.newPrice = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        // Volume starts 16 bytes in and money 24 bytes in, each taking 8 bytes.
        this.total = ByteArrayTool.byteArrayToLong(b, offset);// 成交总量
        offset += 8;
        this.money = ByteArrayTool.byteArrayToLong(b, offset);// 成交总金额
        offset += 8;
        // 当前报价--报买
        for (int i = 0; i < 10; ++i)
        {
            // Bid levels start 32 bytes in; level i sits at 32 + 12 * i, so level ten ends at 152,
            // where the offers begin.
            bid[i] = new StockLevelInfo(b, offset);
            offset += StockLevelInfo.getLength();

        }
        // 当前报价--报卖
        for (int i = 0; i < 10; ++i)
        {
            // Offer levels cover bytes 152 to 271 of the block.
            offer[i] = new StockLevelInfo(b, offset);
            offset += StockLevelInfo.getLength();
        }

        // Lot size sits at byte 272, just after the last offer level.
        hand = ByteArrayUtil.byteArrayToInt(b, offset);
        offset += 4;
        // 未使用的
        nominalPrice = ByteArrayUtil.byteArrayToInt(b, offset);
        offset += 4;
        // 未使用的
        tradeStatus = (char) b[offset];
        offset += 1;
        // Yearly high and low follow the 1-byte status, at bytes 281 and 285.
        yearHighPrice = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        yearLowPrice = ByteArrayUtil.byteArrayToLong(b, offset);
        offset += 4;
        try
        {
            // The last 24 bytes, 289 to 312, are decoded as GBK; an exception is printed and
            // swallowed, so the block still counts as parsed.
            resData = new String(b, offset, 24, "gbk").trim();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        offset += 24;
    }

    /**
     *  获取卖一量
     * @return 卖一量
     */
    public long getSellAmount1()
    {
        // Returns the count of offer level one, index 0; when offer is null it logs under this
        // class tag and returns 0.
        long sellAmount = 0;
        if (offer != null)
        {
            sellAmount = offer[0].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellAmount;
    }

    /**
     *  获取卖二量
     * @return 卖二量
     */
    public long getSellAmount2()
    {
        long sellAmount = 0;
        if (offer != null)
        {
            // Index 1 is offer level two; the other amount and price getters differ only in side
            // and index.
            sellAmount = offer[1].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellAmount;
    }

    /**
     *   获取卖三量
     * @return 卖三量
     */
    public long getSellAmount3()
    {
        long sellAmount = 0;
        if (offer != null)
        {
            sellAmount = offer[2].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellAmount;
    }

    /**
     *   获取卖四量
     * @return 卖四量
     */
    public long getSellAmount4()
    {
        long sellAmount = 0;
        if (offer != null)
        {
            sellAmount = offer[3].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellAmount;
    }

    /**
     *  获取卖五量
     * @return 卖五量
     */
    public long getSellAmount5()
    {
        long sellAmount = 0;
        if (offer != null)
        {
            sellAmount = offer[4].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellAmount;
    }

    /**
     *   获取每手股数
     * @return 每手股数
     */
    public int getHand()
    {
        // The answer packet copies this into its own hand field when a record is selected.
        return hand;
    }

    /**
     *  获取卖一价格
     * @return 卖一价格
     */
    public long getSellPrice1()
    {
        long sellPrice = 0;
        if (offer != null)
        {
            // Returns the raw stored price; the answer packet divides it by priceUnit.
            sellPrice = offer[0].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellPrice;

    }

    /**
     *  获取卖二价格
     * @return 卖二价格
     */
    public long getSellPrice2()
    {
        long sellPrice = 0;
        if (offer != null)
        {
            sellPrice = offer[1].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellPrice;

    }

    /**
     *  获取卖三价格
     * @return 卖三价格
     */
    public long getSellPrice3()
    {
        long sellPrice = 0;
        if (offer != null)
        {
            sellPrice = offer[2].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellPrice;

    }

    /**
     *  获取卖四价格
     * @return 卖四价格
     */
    public long getSellPrice4()
    {
        long sellPrice = 0;
        if (offer != null)
        {
            sellPrice = offer[3].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellPrice;
    }

    /**
     *  获取卖五价格
     * @return 卖五价格
     */
    public long getSellPrice5()
    {
        long sellPrice = 0;
        if (offer != null)
        {
            // Index 4, offer level five, is the deepest offer price exposed; levels six to ten
            // have no getter.
            sellPrice = offer[4].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "offer === null ");
        }
        return sellPrice;

    }

    /**
     *  获取买一价格
     * @return 买一价格
     */
    public long getBuyPrice1()
    {
        long buyPrice = 0;
        if (bid != null)
        {
        	// Bid prices mirror the offer getters, reading bid instead of offer.
        	buyPrice = bid[0].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyPrice;
    }

    /**
     *  获取买二价格
     * @return 买二价格
     */
    public long getBuyPrice2()
    {
        long buyPrice = 0;
        if (bid != null)
        {
            buyPrice = bid[1].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyPrice;
    }

    /**
     *  获取买三价格
     * @return 买三价格
     */
    public long getBuyPrice3()
    {
        long buyPrice = 0;
        if (bid != null)
        {
            buyPrice = bid[2].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyPrice;
    }

    /**
     *  获取买四价格
     * @return 买四价格
     */
    public long getBuyPrice4()
    {
        long buyPrice = 0;
        if (bid != null)
        {
            buyPrice = bid[3].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyPrice;

    }

    /**
     *  获取买五价格
     * @return 买五价格
     */
    public long getBuyPrice5()
    {
        long buyPrice = 0;
        if (bid != null)
        {
            buyPrice = bid[4].getPrice();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyPrice;
    }

    /**
     *  获取买一量
     * @return 买一量
     */
    public long getBuyAmount1()
    {
        long buyAmount = 0;
        if (bid != null)
        {
            // Bid amounts are returned unscaled, as read from the 8-byte count field.
            buyAmount = bid[0].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyAmount;
    }

    /**
     *  获取买二量
     * @return 买二量
     */
    public long getBuyAmount2()
    {
        long buyAmount = 0;
        if (bid != null)
        {
            buyAmount = bid[1].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyAmount;
    }

    /**
     *  获取买三量
     * @return 买三量
     */
    public long getBuyAmount3()
    {
        long buyAmount = 0;
        if (bid != null)
        {
            buyAmount = bid[2].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyAmount;

    }

    /**
     *  获取买四量
     * @return 买四量
     */
    public long getBuyAmount4()
    {
        long buyAmount = 0;
        if (bid != null)
        {
            buyAmount = bid[3].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyAmount;

    }

    /**
     *  获取买五量
     * @return 买五量
     */
    public long getBuyAmount5()
    {
        long buyAmount = 0;
        if (bid != null)
        {
            // Index 4 reads bid level five, the last bid amount exposed.
            buyAmount = bid[4].getCount();
        }
        else
        {
            Log.e("HSHKStockRealTimeMultiLevel", "bid === null ");
        }
        return buyAmount;

    }
}
