/*
 * Decodes a five-level quote push (function 0xcd) into one QuoteSnapshot and exposes its bid and
 * ask levels. Prices are raw level values divided by the inherited scale; volumes are returned
 * raw. loadSecurity only confirms that the snapshot belongs to the given security, and every
 * getter needs a successful parse first, because quoteData stays null when decoding fails.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.stock.quote.QuoteSnapshot;

/**
 * <p/>
 * 五档行情主推数据的解析类
 *
 */
public class FiveLevelQuote extends MainPushData {

    private QuoteSnapshot quoteData;

    public FiveLevelQuote(byte[] b) {
        super(b);
        setFunctionId(0xcd); // 205
        // The parent constructor's own parse call already dispatches to this override; this second
        // call decodes the same buffer again after the function id is set.
        parse(b);
    }

    @Override
    public boolean loadSecurity(SecurityCode security) {
        boolean flag = false;
        // quoteData is null when parsing failed, and then no security is loaded.
        if (quoteData != null && quoteData.getKey().equals(security)) {
            this.precision = quoteData.getDetail().getCount();
            flag = true;
        }
        return flag;
    }

    /**
     * Set by loadSecurity from the detail count of a matching snapshot; stays 0 otherwise.
     */
    private int precision;

    @Override
    public boolean parse(byte[] b) {
        boolean flag = true;
        try {
            // Decoding starts at offset 6, where MainPushData also starts its records after the
            // two-byte count at offset 4.
            quoteData = new QuoteSnapshot(b, 6);
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
            System.out.println("五档解析失败。。。");
        }
        return flag;
    }

    @Override
    public float getSellPrice2() {
        // Each price getter divides the raw level by scale, which this class never sets; it comes
        // from the parent.
        return quoteData.getDetail().getAskPrice2() / scale;
    }

    @Override
    public float getSellPrice1() {
        return quoteData.getDetail().getAskPrice1() / scale;
    }

    @Override
    public float getSellPrice3() {
        return quoteData.getDetail().getAskPrice3() / scale;
    }

    @Override
    public float getSellPrice4() {
        return quoteData.getDetail().getAskPrice4() / scale;
    }

    @Override
    public float getSellPrice5() {
        return quoteData.getDetail().getAskPrice5() / scale;
    }

    public long getTurnoverLevel1() {
        // The five methods from here return the ask-side volumes of levels one to five, in order,
        // whatever their names say.
        return quoteData.getDetail().getAskVolume1();
    }

    public long getTurnoverLevel2() {
        return quoteData.getDetail().getAskVolume2();
    }

    public long getBaseAmount() {
        return quoteData.getDetail().getAskVolume3();
    }

    public long getSecondaryAmount() {
        return quoteData.getDetail().getAskVolume4();
    }

    public long getTurnoverLevel5() {
        return quoteData.getDetail().getAskVolume5();
    }

    @Override
    public float getBuyPrice1() {
        return quoteData.getDetail().getBidPrice1() / scale;
    }

    @Override
    public float getBuyPrice2() {
        return quoteData.getDetail().getBidPrice2() / scale;
    }

    @Override
    public float getBuyPrice3() {
        return quoteData.getDetail().getBidPrice3() / scale;
    }

    @Override
    public float getBuyPrice4() {
        return quoteData.getDetail().getBidPrice4() / scale;
    }

    @Override
    public float getBuyPrice5() {
        return quoteData.getDetail().getBidPrice5() / scale;
    }

    public long getVolumeLevel1() {
        // Bid-side volumes, levels one to five, matching the order of the bid prices above.
        return quoteData.getDetail().getBidVolume1();
    }

    public long getVolumeLevel2() {
        return quoteData.getDetail().getBidVolume2();
    }

    public long getVolumeLevel3() {
        return quoteData.getDetail().getBidVolume3();
    }

    public long getVolumeLevel4() {
        return quoteData.getDetail().getBidVolume4();
    }

    public long getVolumeLevel5() {
        return quoteData.getDetail().getBidVolume5();
    }

}
