/*
 * Builds quote-field requests and reads the matching reply. The no-argument constructor prepares
 * an outgoing packet with a QuoteFieldRequest filter. setFilterType and setFilter add field tags
 * to it and setKey adds codes, each keeping the encoder's function-type and item counts in step.
 * The byte-array constructor parses a reply into a QuoteSource and its entry list. seek or
 * selectKey then picks the current entry, and the getters read from it, returning zero, null or an
 * empty string until one is picked. selectKey also calls updateScale; seek does not.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.message.report.quote.QuoteEntry;
import com.wellebex.armo.sdk.common.message.report.quote.QuoteSource;

import java.text.NumberFormat;
import java.util.List;

public class MarketDataMessage extends BasePacket {
    public static final byte[] EMPTY_BYTES = new byte[0];
    protected SecurityCode key;
    private QuoteSource snapshot = null;
    private QuoteFieldRequest header = null;
    private List<QuoteEntry> entries = null;
    private QuoteEntry current = null;
    private NumberFormat format = null;

    public MarketDataMessage() {
        // Under protocol type 64 the protocol and packet types change from 1039 to 5135.
        // MessageFactory routes both values to this class.
        super(109, 1039, 1039);

        if (DtkConfig.getInstance().getProtocolType() == 64) {
            setProtocolType(5135);
            setPacketType(5135);
        }

        header = new QuoteFieldRequest();
        addFilter(header);
        // Each call adds a tag to the request and sets the encoder's function type to the
        // request's field count, so tags 1 and 72 are requested by default.
        setFilterType((byte) 1);
        setFilterType((byte) 72);
    }

    public MarketDataMessage(byte[] data) {
        super(data);
        // The protocol type is set to 1039 before parsing, whatever type the reply carried.
        setProtocolType(1039);
        parse(data);
    }

    public float getBidVolume() {
        return current == null ? 0.0F : current.getBidVolume();
    }

    public float getAskVolume() {
        return current == null ? 0.0F : current.getAskVolume();
    }

    /**
     * Divides the raw value by scale, the same factor used by getLatestPrice, getChangeRate and
     * getReferencePrice. The open, high, low, pre-close and bid/ask getters return raw values.
     */
    public float getAveragePrice() {
        return current == null ? 0.0F : current.getAveragePrice() / scale;
    }

    public int getBidLevels() {
        return current == null ? 0 : current.getBidLevels();
    }

    public int getAskLevels() {
        return current == null ? 0 : current.getAskLevels();
    }

    public StockInfo2 getMarketCode() {
        return current == null ? null : current.getMarketCode();
    }

    public int getStatus() {
        return current == null ? 0 : current.getStatus();
    }

    public long getTimestamp() {
        return current == null ? 0L : current.getTimestamp();
    }

    public String getSymbol() {
        return current == null ? null : current.getSymbol();
    }

    public void setFilterType(byte value) {


        // Has no effect when no request header exists, as on a parsed reply.
        if (header != null) {
            header.addField(value);
            encoder.setFunctionType((short) header.getFieldCount());
        }


    }

    public void setKey(SecurityCode key) {
        // Null codes are dropped. Otherwise the code is added to the request, the item count
        // follows the key count, and the code is also registered through addSecurity.
        if ((key != null) && (header != null)) {
            header.setMarketKey(key);
            encoder.setItemCount((short) header.getKeyCount());
            addSecurity(key);
        }
    }

    @Override
    public boolean parse(byte[] bytes) {
        // Any exception during decoding is printed and false is returned. Fields assigned before
        // the failing step keep their new values. packet is pointed at the new source before
        // refresh is called, and entries are taken from the source afterwards.
        boolean done = false;
        if (bytes != null) {
            try {
                snapshot = new QuoteSource(bytes);
                packet = snapshot;
                refresh();
                entries = snapshot.getEntries();
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    @Override
    public int getRecordCount() {
        return entries == null ? 0 : entries.size();
    }

    public void setFilter(byte[] bytes) {
        if ((bytes != null) && (header != null)) {
            header.addFields(bytes);
            encoder.setFunctionType((short) header.getFieldCount());
        }
    }

    public boolean selectKey(SecurityCode key) {
        // Needs a prior successful parse, since snapshot is dereferenced. current is replaced even
        // when no entry matches, so after a miss the getters return their zero values and
        // getCurrentKey returns the requested key.
        boolean done = false;
        this.key = key;
        updateScale(key);
        QuoteEntry record = snapshot.getEntry(key);
        current = record;
        if (record != null) {
            format = CodeTable.getFormat(current.getCode());
            done = true;
        }
        return done;
    }

    @Override
    public void seek(int index) {
        // An out-of-range index leaves the current entry and format unchanged.
        if ((entries != null) && (index >= 0) && (index < entries.size())) {
            current = entries.get(index);
            if (current != null) {
                //设置价格格式化对象
                format = CodeTable.getFormat(current.getCode());
            }
        }
    }

    @Override
    public Object getPacket() {
        return entries;
    }

    public float getLatestPrice() {
        return current == null ? 0.0F : current.getLatestPrice() / scale;
    }

    public String formatLatestPrice() {
        // format is set only when selectKey or seek lands on an entry, so one of them must be
        // called first.
        return format.format(getLatestPrice());
    }

    public float getChangeRate() {

        // The scaled average price replaces the change rate only when three conditions hold: a
        // current code exists, it has market mask 0x4000 or high byte 0x5300 or 0x5400, and the
        // average price is non-zero. Every other case returns the entry's change rate divided by
        // scale, or 0 when there is no entry.
        float value = 0.0F;
        SecurityCode code = getCurrentKey();
        if ((code == null) || ((BitMasks.maskMarket(code.getCodeType()) != 0x4000) && (BitMasks.maskHighByte(code.getCodeType()) != 0x5300) && (BitMasks.maskHighByte(code.getCodeType()) != 0x5400)) || (getAveragePrice() == 0.0F)) {
            if (current != null) {
                value = current.getChangeRate() / scale;
            }
        } else {
            value = getAveragePrice();
        }

        return value;

    }

    public String formatChangeRate() {
        return format.format(getChangeRate());
    }

    public SecurityCode getCurrentKey() {
        // Falls back to the key last passed to selectKey when no entry is current.
        return current != null ? current.getCode() : key;
    }

    public String getName() {
        return current == null ? "" : current.getName();
    }

    public float getOpenPrice() {
        return current == null ? 0.0F : current.getOpenPrice();
    }

    public long getTotalVolume() {
        return current == null ? 0L : current.getTotalVolume();
    }

    public float getHighPrice() {
        return current == null ? 0.0F : current.getHighPrice();
    }

    public float getTotalAmount() {
        return current == null ? 0.0F : current.getTotalAmount();
    }

    public int getUnit() {
        // A unit of 0 becomes 100 for market 4096 and 1 for other markets. A non-zero unit is used
        // as is, and with no entry the result is 1.
        int value = 1;
        if (current != null) {
            int unit = current.getUnit();
            if (unit == 0) {
                if (current.getCode().getMarket() == 4096)
                    value = 100;
            } else {
                value = unit;
            }
        }
        return value;
    }

    public float getYieldRate() {
        // getYieldRate and getReferencePrice read the same reference value: the first returns it
        // raw, the second divides it by scale.
        return current == null ? 0.0F : current.getReferenceValue();
    }

    public float getReferencePrice() {
        return current == null ? 0.0F : current.getReferenceValue() / scale;
    }

    /**
     * The name of the current code's security type, from the code table; "" when the table has no
     * such type.
     */
    public String getStockTypeName() {
        SecurityCode code = getCurrentKey();
        StockLevel level = code == null || CodeTable.getInstance() == null ? null
                : CodeTable.getInstance().getCodeInfo(code.getCodeType());
        return level == null || level.name == null ? "" : level.name.trim();
    }

    public float getPreClose() {
        return current == null ? 0.0F : current.getPreClose();
    }

    public float getBid1() {
        return current == null ? 0.0F : current.getBid1();
    }

    public float getAsk1() {
        return current == null ? 0.0F : current.getAsk1();
    }

    public float getBid2() {
        return current == null ? 0.0F : current.getBid2();
    }

    public float getAsk2() {
        return current == null ? 0.0F : current.getAsk2();
    }

    public float getLowPrice() {
        return current == null ? 0.0F : current.getLowPrice();
    }
}
