/*
 * Wraps an automatically pushed multilevel quote for one security. The constructor hands the
 * buffer to the parent, fixes function id 205 and parses a CommRealTimeDataSenior snapshot
 * starting at offset 6. Every getter reads that single parsed snapshot: the five buy and five sell
 * prices are divided by the inherited priceUnit, while the volumes are returned as stored.
 * setAnsCodeInfo lets a caller check that the push belongs to the security it asked for, and keeps
 * that security's lot size.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.utils.CommRealTimeDataSenior;

/**
 * Description 港股多档行情数据自动推送 <br>
 */
public class HKMultilevelQuoteRtdAutoPacket extends QuoteRtdAutoPacket {

    /**
     * Lot size copied from the snapshot by setAnsCodeInfo when the security matches; it keeps its
     * default of 0 until then.
     */
    private int hand;
    /**
     * Snapshot that all getters read; it is assigned only when parsing succeeds, so call getters
     * only after unpack has returned true at least once.
     */
    private CommRealTimeDataSenior currentCommRealTimeDataSenior;

    /******************************
     *                             以下为初始化方法
     ******************************/
    /**
     * 五档行情数据自动推送协议包构造函数
     *
     *@param data
     */
    public HKMultilevelQuoteRtdAutoPacket(byte[] data) {
        super(data);
        setFunctionId(205);
        unpack(data);
    }

    /**
     * 解析五档行情数据，数据从偏移6处开始
     */
    public boolean unpack(byte[] dataBuf) {
        try {
            // The field is assigned only if construction completes, so a failed parse leaves the
            // earlier snapshot (or null) in place and the catch below turns the exception into
            // false.
            currentCommRealTimeDataSenior = new CommRealTimeDataSenior(dataBuf, 6);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("五档解析失败。。。");
        }
        return false;
    }

    /*******************************
     *                服务器给客户端返回的五档数据集合
     ********************************/
    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        // Matching relies on CodeInfo.equals; on a mismatch hand keeps its earlier value and false
        // is returned.
        if (currentCommRealTimeDataSenior.getCodeInfo().equals(codeInfo)) {
            //如果品种一致的话，记录每手数量
            hand = currentCommRealTimeDataSenior.getRealTimeSenior().getHand();
            return true;
        } else {
            return false;
        }
    }
    /*******************************
     *买档推送的信息
     ********************************/
    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getBuyPrice1() {
        // The raw price is widened to float before dividing, so the division is in floating point;
        // e.g. a raw 12345 with priceUnit 1000 gives 12.345. The other price getters repeat these
        // steps for their own level.
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getBuyPrice1();
        return returnValue / priceUnit;
    }
    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getBuyPrice2() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getBuyPrice2();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getBuyPrice3() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getBuyPrice3();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     * @return the float data
     */
    public float getBuyPrice4() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getBuyPrice4();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getBuyPrice5() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getBuyPrice5();
        return returnValue / priceUnit;
    }

    /**
     * 获取返回的买量数据
     */
    public long getBuyAmount1() {
        // Volumes are passed through unscaled, unlike prices; levels 2 to 5 and the sell side work
        // the same way.
        return currentCommRealTimeDataSenior.getRealTimeSenior().getBuyAmount1();
    }
    /**
     * 获取返回的买量数据
     */
    public long getBuyAmount2() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getBuyAmount2();
    }
    /**
     * 获取返回的买量数据
     */
    public long getBuyAmount3() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getBuyAmount3();
    }
    /**
     * 获取返回的买量数据
     */
    public long getBuyAmount4() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getBuyAmount4();
    }
    /**
     * 获取返回的买量数据
     */
    public long getBuyAmount5() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getBuyAmount5();
    }

    /*******************************
     *卖档推送的信息
     ********************************/
    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getSellPrice1() {
        // Sell levels mirror the buy levels: they use the same snapshot and the same priceUnit
        // division, and only the field read differs.
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getSellPrice1();
        return returnValue / priceUnit;
    }
    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getSellPrice2() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getSellPrice2();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getSellPrice3() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getSellPrice3();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     * @return the float data
     */
    public float getSellPrice4() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getSellPrice4();
        return returnValue / priceUnit;
    }

    /**
     * 将返回的价格数据按价格单位转化为float数据
     *
     *@return the float data
     */
    public float getSellPrice5() {
        float returnValue = currentCommRealTimeDataSenior.getRealTimeSenior().getSellPrice5();
        return returnValue / priceUnit;
    }

    /**
     * 获取返回的卖量数据
     */
    public long getSellAmount1() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getSellAmount1();
    }
    /**
     * 获取返回的卖量数据
     */
    public long getSellAmount2() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getSellAmount2();
    }
    /**
     * 获取返回的卖量数据
     */
    public long getSellAmount3() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getSellAmount3();
    }
    /**
     * 获取返回的卖量数据
     */
    public long getSellAmount4() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getSellAmount4();
    }
    /**
     * 获取返回的卖量数据
     */
    public long getSellAmount5() {
        return currentCommRealTimeDataSenior.getRealTimeSenior().getSellAmount5();
    }
}
