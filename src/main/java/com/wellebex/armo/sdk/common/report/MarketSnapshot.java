/*
 * Wraps a decoded real-time quote reply and exposes its selected record as prices, volumes and
 * formatted strings for display. parse builds a RealTimeBatch from the raw bytes and keeps its
 * item list in entries; next moves through that list using the inherited position, while
 * loadSecurity jumps straight to the item for one security. Either path sets current, data, stats,
 * the price format, the period table in levels and the inherited scale together, and the getters
 * read from those fields, so their values describe the last selected record. Because data can be
 * one of several record types, most depth getters test its class and read the matching field,
 * falling back to 0. Most prices are raw fields divided by scale, hand volumes are raw volumes
 * divided by getUnitScale, and most format methods print "--" when ParseUtils.isZero flags the
 * open, latest, buy-one and sell-one prices.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockOtherData;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.a.realtime.ExtendedQuoteReply;
import com.wellebex.armo.a.realtime.FuturesRealTimeData;
import com.wellebex.armo.a.realtime.IndexRealTimeData;
import com.wellebex.armo.a.realtime.LevelRealTimeData;
import com.wellebex.armo.a.realtime.OptionRealTimeData;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.a.realtime.QuoteReply;
import com.wellebex.armo.a.realtime.RealTimeBatch;
import com.wellebex.armo.a.realtime.RealTimeData;
import com.wellebex.armo.a.realtime.SnapshotRealTimeData;
import com.wellebex.armo.a.realtime.StockRealTimeData;
import com.wellebex.armo.a.realtime.StockRealTimeData2;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.sdk.common.util.ParseUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情报文
 */
public class MarketSnapshot extends BasePacket {
    //需要处理的证券
    protected SecurityCode security;
    //证券当前行情列表
    protected List<Packet> entries = new ArrayList<Packet>();
    //证券当前行情项
    protected Packet current;
    //证券当前行情数据
    protected RealTimeData data;
    //证券统计数据
    protected StockOtherData stats;

    //当前证券使用的价格格式
    protected DecimalFormat priceFormat = CodeTable.twoDecimalFormat;
    //起止值成对存放的时段数据
    protected short[] levels = new short[]{570, 690, 780, 900};


    public MarketSnapshot(){
        // Creates an instance with no records: entries is empty and current, data and stats are
        // null, so the getters return their fallback values until parse or loadSecurity supplies
        // data.
        super(109, 0x201, 0x201);
    }

    protected MarketSnapshot(int bizVersion, int bodyVersion, int headerVersion) {
        super(bizVersion, bodyVersion, headerVersion);
    }

    public MarketSnapshot(byte[] data) {
        super(data);
        // The function id is fixed before parsing. A parse failure is recorded through
        // setErrorInfo rather than thrown, and if the batch cannot be built, entries stays as its
        // initial empty list.
        super.setFunctionId(0x201);
        parse(data);
    }

    //设置证券代码并取出对应的行情数据
    public boolean loadSecurity(SecurityCode security){
        // A null security returns false and changes nothing. Otherwise security is replaced first,
        // then the matching item is looked up in the batch that parse stored. Any exception on the
        // way, including a failed cast or a lookup that yields no item, is swallowed and gives
        // false. Fields assigned before the failure keep their new values.
        boolean result = false;
        if(security != null){
            this.security = security;
            try {
                // packet must hold the RealTimeBatch that parse created; the cast and the lookup
                // both sit inside the try, so neither can escape this method.
                current = ((RealTimeBatch)packet).findItem(security);
                data = current.getBody();
                stats = current.getMeta();
                // Format, period table and scale are refreshed only after data and stats point at
                // the new item, the same order next uses, so values read afterwards are tuned to
                // this security.
                priceFormat = CodeTable.getFormat(security);
                loadLevels(security.getCodeType());
                updateScale(security);
                result = true;
            } catch (Exception ignored) {}
        }
        return result;
    }

    public void setSecurityAndDecode(SecurityCode sc){
        // Registers sc with the inherited request as both a filter and a requested security, and
        // ignores a null argument. sc must also be a Packable, since it is cast before addFilter.
        if(sc != null) {
            addFilter((Packable) sc);
            addSecurity(sc);
        }
    }


    //加载证券类型对应的时段数据
    protected void loadLevels(int codeType) {
        // The period table is replaced only when a CodeTable instance exists, the code type is
        // non-zero and initEncoder returns at least one pair; otherwise levels keeps its previous
        // contents. Pairs are copied flat as start, end, so (570, 690) and (780, 900) give {570,
        // 690, 780, 900}.
        if (CodeTable.getInstance() != null && codeType != 0) {
            List<ShortPair> realLevels = CodeTable.getInstance().initEncoder(codeType);
            if (realLevels.size() > 0) {
                int total = realLevels.size();
                levels = new short[total * 2];
                for (int i = 0; i < realLevels.size(); i++) {
                    // A pair whose start is -1 stops the copy. The array was already sized for
                    // every pair, so the slots after it stay 0: [(570, 690), (-1, x), (780, 900)]
                    // gives {570, 690, 0, 0, 0, 0}.
                    if (realLevels.get(i).getFirst() != -1) {
                        levels[i * 2] = realLevels.get(i).getFirst();
                        levels[i * 2 + 1] = realLevels.get(i).getSecond();
                    } else {
                        break;
                    }
                }
            }
        }
    }

    public SecurityCode getCurrentSecurity(){
        // The current record's header wins over the security field, so after next or loadSecurity
        // this reports the record actually selected. Before any record is selected, it falls back
        // to whatever security was last set.
        return current != null ? current.getHeader() : security;
    }

    public int getPrecision(){
        // Returns the record's getTradeCount, read through the LevelRealTimeData cast for level
        // records and from current's body otherwise, and 1 when there is no record. getUnitScale
        // starts from the same field.
        return data instanceof LevelRealTimeData ? ((LevelRealTimeData)data).getTradeCount() :
                current != null && current.getBody() != null ? current.getBody().getTradeCount() : 1;
    }

    //按无符号32位整数转换
    private long toUnsigned(int value){
        // Adds 2^32 to negative values, computed as (Integer.MAX_VALUE + 1) * 2 in long
        // arithmetic. -1 becomes 4294967295 and Integer.MIN_VALUE becomes 2147483648; non-negative
        // values pass through unchanged.
        return value < 0 ? Long.valueOf(value) + (Long.valueOf(Integer.MAX_VALUE) + 1) * 2 : Long.valueOf(value);
    }


    //买一量
    private long getRawBuyVolume1() {
        // Level one has no type dispatch: the raw buy-one volume is the record's getRawData value
        // for every record type, and 0 when no record is selected.
        return data == null ? 0 : data.getRawData();
    }

    //买二量
    private long getRawBuyVolume2() {
        // The depth getters below share this dispatch. The record's class is tested in a fixed
        // order and the first match supplies the field. A null record, or a class outside the six
        // listed, leaves the result at 0. QuoteReply keeps its levels in zero-based arrays, so
        // index 1 is the second level, and its volume is cast to int before being widened back to
        // long.
        long volume = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                volume = ((StockRealTimeData2) data).getBuyVolume2();
            } else if (data instanceof StockRealTimeData) {
                volume = ((StockRealTimeData) data).getBuyVolume2();
            } else if (data instanceof OptionRealTimeData) {
                volume = ((OptionRealTimeData) data).getBuyVolume2();
            } else if (data instanceof QuoteReply) {
                volume = (int) ((QuoteReply) data).getBidLevels()[1].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                volume = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume2();
            } else if (data instanceof LevelRealTimeData) {
                volume = ((LevelRealTimeData) data).getBuyVolume2();
            }
        }
        return volume;
    }

    //买一量（按手）
    public long getBuyVolume1() {
        // Integer division drops the remainder: a raw volume of 1250 with a unit scale of 100
        // gives 12 hands.
        return data == null ? 0 : data.getRawData() / getUnitScale();
    }

    public String formatBuyVolume1() {
        // Shows "--" under the shared zero-price check; otherwise the hand count is printed as a
        // plain number with no formatting.
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : getBuyVolume1() + "";
    }

    //卖一量
    public long getRawSellVolume1() {
        // Sell-one volume is read from the record's getTotalVolume field for every record type,
        // unlike the deeper sell levels, which come from type-specific fields.
        return data == null ? 0 : data.getTotalVolume();
    }

    //卖一量（按手）
    public long getSellVolume1() {
        return data == null ? 0 : data.getTotalVolume() / getUnitScale();
    }

    public String formatSellVolume1() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : getSellVolume1() + "";
    }

    //买二量（按手）
    public long getBuyVolume2() {
        // Uses the same dispatch as getRawBuyVolume2, but each branch divides by getUnitScale, so
        // the result is whole hands with the remainder dropped. For QuoteReply the int cast
        // applies to the volume before the division.
        long a = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                a = ((StockRealTimeData2) data).getBuyVolume2() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                a = ((StockRealTimeData) data).getBuyVolume2() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                a = ((OptionRealTimeData) data).getBuyVolume2() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                a = (int) ((QuoteReply) data).getBidLevels()[1].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                a = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume2() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                a = ((LevelRealTimeData) data).getBuyVolume2() / getUnitScale();
            }
        }
        return a;
    }

    //买三量（按手）
    public long getBuyVolume3() {
        // Level three reads bid index 2 for QuoteReply and is truncated to hands in each branch.
        long b = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                b = ((StockRealTimeData2) data).getBuyVolume3() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                b = ((StockRealTimeData) data).getBuyVolume3() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                b = ((OptionRealTimeData) data).getBuyVolume3() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                b = (int) ((QuoteReply) data).getBidLevels()[2].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                b = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume3() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                b = ((LevelRealTimeData) data).getBuyVolume3() / getUnitScale();
            }
        }
        return b;
    }

    public long getRawBuyVolume3() {
        // Unscaled counterpart of getBuyVolume3. The net and total unit sums add these raw values
        // and divide only once.
        long c = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                c = ((StockRealTimeData2) data).getBuyVolume3();
            } else if (data instanceof StockRealTimeData) {
                c = ((StockRealTimeData) data).getBuyVolume3();
            } else if (data instanceof OptionRealTimeData) {
                c = ((OptionRealTimeData) data).getBuyVolume3();
            } else if (data instanceof QuoteReply) {
                c = (int) ((QuoteReply) data).getBidLevels()[2].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                c = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume3();
            } else if (data instanceof LevelRealTimeData) {
                c = ((LevelRealTimeData) data).getBuyVolume3();
            }
        }
        return c;
    }

    //买四量（按手）
    public long getBuyVolume4() {
        // Level four reads bid index 3 for QuoteReply and is divided by getUnitScale like the
        // other hand getters.
        long d = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                d = ((StockRealTimeData2) data).getBuyVolume4() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                d = ((StockRealTimeData) data).getBuyVolume4() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                d = ((OptionRealTimeData) data).getBuyVolume4() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                d = (int) ((QuoteReply) data).getBidLevels()[3].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                d = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume4() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                d = ((LevelRealTimeData) data).getBuyVolume4() / getUnitScale();
            }
        }
        return d;
    }

    public long getRawBuyVolume4() {
        long e = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                e = ((StockRealTimeData2) data).getBuyVolume4();
            } else if (data instanceof StockRealTimeData) {
                e = ((StockRealTimeData) data).getBuyVolume4();
            } else if (data instanceof OptionRealTimeData) {
                e = ((OptionRealTimeData) data).getBuyVolume4();
            } else if (data instanceof QuoteReply) {
                e = (int) ((QuoteReply) data).getBidLevels()[3].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                e = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume4();
            } else if (data instanceof LevelRealTimeData) {
                e = ((LevelRealTimeData) data).getBuyVolume4();
            }
        }
        return e;
    }

    //买五量（按手）
    public long getBuyVolume5() {
        // Level five reads bid index 4, the last entry these getters use from getBidLevels.
        long f = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                f = ((StockRealTimeData2) data).getBuyVolume5() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                f = ((StockRealTimeData) data).getBuyVolume5() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                f = ((OptionRealTimeData) data).getBuyVolume5() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                f = (int) ((QuoteReply) data).getBidLevels()[4].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                f = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume5() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                f = ((LevelRealTimeData) data).getBuyVolume5() / getUnitScale();
            }
        }
        return f;
    }

    public long getRawBuyVolume5() {
        long g = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                g = ((StockRealTimeData2) data).getBuyVolume5();
            } else if (data instanceof StockRealTimeData) {
                g = ((StockRealTimeData) data).getBuyVolume5();
            } else if (data instanceof OptionRealTimeData) {
                g = ((OptionRealTimeData) data).getBuyVolume5();
            } else if (data instanceof QuoteReply) {
                g = (int) ((QuoteReply) data).getBidLevels()[4].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                g = ((ExtendedQuoteReply) data).getStockQuote().getBuyVolume5();
            } else if (data instanceof LevelRealTimeData) {
                g = ((LevelRealTimeData) data).getBuyVolume5();
            }
        }
        return g;
    }

    //卖二量（按手）
    public long getSellVolume2() {
        // The ask side reads getAskLevels for QuoteReply and is otherwise identical to the
        // bid-side hand getters.
        long h = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                h = ((StockRealTimeData2) data).getSellVolume2() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                h = ((StockRealTimeData) data).getSellVolume2() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                h = ((OptionRealTimeData) data).getSellVolume2() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                h = (int) ((QuoteReply) data).getAskLevels()[1].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                h = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume2() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                h = ((LevelRealTimeData) data).getSellVolume2() / getUnitScale();
            }
        }
        return h;
    }

    public long getRawSellVolume2() {
        // Raw ask level two, used by the five-level sums before any division by the unit scale.
        long i = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                i = ((StockRealTimeData2) data).getSellVolume2();
            } else if (data instanceof StockRealTimeData) {
                i = ((StockRealTimeData) data).getSellVolume2();
            } else if (data instanceof OptionRealTimeData) {
                i = ((OptionRealTimeData) data).getSellVolume2();
            } else if (data instanceof QuoteReply) {
                i = (int) ((QuoteReply) data).getAskLevels()[1].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                i = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume2();
            } else if (data instanceof LevelRealTimeData) {
                i = ((LevelRealTimeData) data).getSellVolume2();
            }
        }
        return i;
    }


    //卖三量（按手）
    public long getSellVolume3() {
        long j = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                j = ((StockRealTimeData2) data).getSellVolume3() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                j = ((StockRealTimeData) data).getSellVolume3() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                j = ((OptionRealTimeData) data).getSellVolume3() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                j = (int) ((QuoteReply) data).getAskLevels()[2].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                j = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume3() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                j = ((LevelRealTimeData) data).getSellVolume3() / getUnitScale();
            }
        }
        return j;
    }

    public long getRawSellVolume3() {
        long k = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                k = ((StockRealTimeData2) data).getSellVolume3();
            } else if (data instanceof StockRealTimeData) {
                k = ((StockRealTimeData) data).getSellVolume3();
            } else if (data instanceof OptionRealTimeData) {
                k = ((OptionRealTimeData) data).getSellVolume3();
            } else if (data instanceof QuoteReply) {
                k = (int) ((QuoteReply) data).getAskLevels()[2].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                k = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume3();
            } else if (data instanceof LevelRealTimeData) {
                k = ((LevelRealTimeData) data).getSellVolume3();
            }
        }
        return k;
    }

    //保留，固定返回0
    public long getReservedValue() {
        return 0;
    }

    //保留，固定返回0
    public long getReservedTotal() {
        return 0;
    }


    //指数类行情的统计字段
    public int getUpCount() {
        // Market breadth counts exist only on index records and on snapshot records, where they
        // sit inside getQuote(); any other record type, or no record, yields 0. The down, total,
        // rank, limit and suspended counts below use the same two-type pattern.
        short a = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                a = ((IndexRealTimeData) data).getUpCount();
            } else if (data instanceof SnapshotRealTimeData) {
                a = ((SnapshotRealTimeData) data).getQuote().getUpCount();
            }
        }
        return a;
    }

    public int getDownCount() {
        short b = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                b = ((IndexRealTimeData) data).getDownCount();
            } else if (data instanceof SnapshotRealTimeData) {
                b = ((SnapshotRealTimeData) data).getQuote().getDownCount();
            }
        }
        return b;
    }

    public int getTotalStocks() {
        int a = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                a = ((IndexRealTimeData) data).getTotalStocks();
            } else if (data instanceof SnapshotRealTimeData) {
                a = ((SnapshotRealTimeData) data).getQuote().getTotalStocks();
            }
        }
        return a;
    }

    public int getRank() {
        short c = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                c = ((IndexRealTimeData) data).getRank();
            } else if (data instanceof SnapshotRealTimeData) {
                c = ((SnapshotRealTimeData) data).getQuote().getRank();
            }
        }
        return c;
    }

    public short getLimitUpCount() {
        short d = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                d = ((IndexRealTimeData) data).getLimitUpCount();
            } else if (data instanceof SnapshotRealTimeData) {
                d = ((SnapshotRealTimeData) data).getQuote().getLimitUpCount();
            }
        }
        return d;
    }

    public short getLimitDownCount() {
        short e = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                e = ((IndexRealTimeData) data).getLimitDownCount();
            } else if (data instanceof SnapshotRealTimeData) {
                e = ((SnapshotRealTimeData) data).getQuote().getLimitDownCount();
            }
        }
        return e;
    }

    public short getSuspendedCount() {
        short f = 0;
        if (data != null) {
            if (data instanceof IndexRealTimeData) {
                f = ((IndexRealTimeData) data).getSuspendedCount();
            } else if (data instanceof SnapshotRealTimeData) {
                f = ((SnapshotRealTimeData) data).getQuote().getSuspendedCount();
            }
        }
        return f;
    }

    //切换到下一条行情并刷新当前证券的数据
    @Override
    public void next() {
        // The inherited next is called before the bounds check that reads position. When position
        // is at or past the end of entries, nothing below runs and the fields keep describing the
        // previous record.
        super.next();
        if (entries != null && position < entries.size()) {
            current = entries.get(position);
            data = current.getBody();
            stats = current.getMeta();

            // security must be replaced before loadLevels, updateScale and CodeTable.getFormat,
            // since all three are keyed on it. Skipping one would leave that piece tuned to the
            // previous security.
            security = current.getHeader();
            loadLevels(security.getCodeType());
            updateScale(security);
            priceFormat = CodeTable.getFormat(security);
        }
    }


    //解析行情数据报文
    @Override
    public boolean parse(byte[] buffer) {
        // Returns true only when the batch is built, its items are taken and refresh completes.
        // Any exception is caught, reported through setErrorInfo and the printed stack trace, and
        // turned into false.
        boolean result = false;
        try {
            // packet is replaced before getItems runs. A failure in getItems therefore leaves the
            // new batch in packet while entries still holds the old list; a failure in refresh
            // leaves both new. loadSecurity later casts this same packet.
            packet = new RealTimeBatch(buffer);
            entries = ((RealTimeBatch) packet).getItems();
            refresh();
            result = true;
        } catch (Exception e) {
            setErrorInfo("实时数据报文解包失败！");
            e.printStackTrace();
        }
        return result;
    }

    //总条目
    @Override
    public int getRecordCount(){
        // Counts every record in the reply, regardless of the current position; gives 0 when
        // entries is null.
        return entries == null ? 0 : entries.size();
    }


    public float getChangeRate() {
        float result;
        if (data == null) {
            result = 0;
        } else {
            // Returns the record's getAvgPrice value without dividing it by scale, unlike the
            // price getters. For index records it is multiplied by 100, so a stored 125 becomes
            // 12500.
            result = data.getAvgPrice();
            // 指数需要再乘以100
            if (data instanceof IndexRealTimeData) {
                result = result * 100f;
            }
        }
        return result;
    }

    public String formatChangeRate() {
        // Formats with the security's priceFormat from CodeTable.getFormat rather than the fixed
        // two-decimal format.
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getChangeRate());
    }

    public String formatHighPrice() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getHighPrice());
    }

    public float getHighPrice() {
        // The price getters share one rule: the raw field of the current record divided by the
        // inherited scale, which loadSecurity and next pass through updateScale whenever the
        // security changes. With no record they return 0.
        return data == null ? 0 : data.getHighPrice() / scale;
    }


    //相对给定价格的涨跌百分比
    public String formatDeviation(float basePrice) {
        // Two guards print "0.00%": a base near zero, as judged by SeriesStatistics.isNearZero,
        // and a latest price of exactly 0. Otherwise a latest price of 10.5 against a base of 10
        // gives (10.5 - 10) * 100 / 10 = 5, formatted by twoDecimalFormat with a % sign.
        return SeriesStatistics.isNearZero(basePrice) ? "0.00%" : (getClosePrice() != 0) ? CodeTable.twoDecimalFormat.format((getClosePrice() - basePrice) * 100f / basePrice) + "%" : "0.00%";
    }

    //每手的单位数
    public int getUnitScale(){
        // Starts from the record's getTradeCount. A 0 there falls back to
        // SeriesStatistics.getUnitScale for the security, or to 1 without one. A missing security
        // or market 0x2000 then forces 1 whatever was found. For example, a trade count of 100 on
        // another market gives 100, and with no record selected the result is 1. The hand-based
        // getters divide by this value.
        int unit = 1;
        if(data != null){
            unit = data.getTradeCount();
            //单位为0时按证券取
            unit = unit != 0 ? unit : security != null ? SeriesStatistics.getUnitScale(security) : 1;
            //无证券或市场为0x2000时按1处理
            unit = security == null || security.getMarket() == 0x2000 ? 1 : unit;
        }
        return unit;
    }

    public String formatClosePrice() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getClosePrice());
    }

    public float getLowPrice() {
        return data == null ? 0 : data.getLowPrice() / scale;
    }

    public String formatLowPrice() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getLowPrice());
    }


    public float getClosePrice() {
        return data == null ? 0 : data.getClosePrice() / scale;
    }

    //最新价
    public float getNewPrice() {
        // getNewPrice and getLatestPrice are aliases: both return getClosePrice, so they follow
        // the close field of the current record.
        return getClosePrice();
    }

    public float getLatestPrice() {
        return getClosePrice();
    }

    public float getOpenPrice() {
        return data == null ? 0 : data.getOpenPrice() / scale;
    }

    public float getBuyPrice1() {
        // Buy-one price comes from the record's getPrevClose field over scale, and sell-one from
        // getHeader below. These two, with the open and latest prices, form the zero check that
        // decides "--" in most format methods.
        return data == null ? 0 : data.getPrevClose() / scale;
    }

    public String formatBuyPrice1() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getBuyPrice1());
    }

    public float getSellPrice1() {
        // Sell-one price is the record's getHeader value over scale, read the same way for every
        // record type.
        return data == null ? 0 : data.getHeader() / scale;
    }

    public String formatSellPrice1() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getSellPrice1());
    }

    public float getSellPrice2() {
        // Ask prices follow the same type dispatch as the depth volumes. QuoteReply prices are
        // read from getAskLevels without an int cast and are divided by scale like the others.
        float r = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                r = ((StockRealTimeData2) data).getSellPrice2() / scale;
            } else if (data instanceof StockRealTimeData) {
                r = ((StockRealTimeData) data).getSellPrice2() / scale;
            } else if (data instanceof OptionRealTimeData) {
                r = ((OptionRealTimeData) data).getSellPrice2() / scale;
            } else if (data instanceof QuoteReply) {
                r = ((QuoteReply) data).getAskLevels()[1].getPrice() / scale;
            } else if (data instanceof ExtendedQuoteReply) {
                r = ((ExtendedQuoteReply) data).getStockQuote().getSellPrice2() / scale;
            } else if (data instanceof LevelRealTimeData) {
                r = ((LevelRealTimeData) data).getSellPrice2() / scale;
            }
        }
        return r;
    }


    public float getSellPrice3() {
        // Ask level three, read from index 2 for QuoteReply.
        float s = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                s = ((StockRealTimeData2) data).getSellPrice3() / scale;
            } else if (data instanceof StockRealTimeData) {
                s = ((StockRealTimeData) data).getSellPrice3() / scale;
            } else if (data instanceof OptionRealTimeData) {
                s = ((OptionRealTimeData) data).getSellPrice3() / scale;
            } else if (data instanceof QuoteReply) {
                s = ((QuoteReply) data).getAskLevels()[2].getPrice() / scale;
            } else if (data instanceof ExtendedQuoteReply) {
                s = ((ExtendedQuoteReply) data).getStockQuote().getSellPrice3() / scale;
            } else if (data instanceof LevelRealTimeData) {
                s = ((LevelRealTimeData) data).getSellPrice3() / scale;
            }
        }
        return s;
    }

    public float getSellPrice4() {
        float t = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                t = ((StockRealTimeData2) data).getSellPrice4() / scale;
            } else if (data instanceof StockRealTimeData) {
                t = ((StockRealTimeData) data).getSellPrice4() / scale;
            } else if (data instanceof OptionRealTimeData) {
                t = ((OptionRealTimeData) data).getSellPrice4() / scale;
            } else if (data instanceof QuoteReply) {
                t = ((QuoteReply) data).getAskLevels()[3].getPrice() / scale;
            } else if (data instanceof ExtendedQuoteReply) {
                t = ((ExtendedQuoteReply) data).getStockQuote().getSellPrice4() / scale;
            } else if (data instanceof LevelRealTimeData) {
                t = ((LevelRealTimeData) data).getSellPrice4() / scale;
            }
        }
        return t;
    }

    public float getSellPrice5() {
        float u = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                u = ((StockRealTimeData2) data).getSellPrice5() / scale;
            } else if (data instanceof StockRealTimeData) {
                u = ((StockRealTimeData) data).getSellPrice5() / scale;
            } else if (data instanceof OptionRealTimeData) {
                u = ((OptionRealTimeData) data).getSellPrice5() / scale;
            } else if (data instanceof QuoteReply) {
                u = ((QuoteReply) data).getAskLevels()[4].getPrice() / scale;
            } else if (data instanceof ExtendedQuoteReply) {
                u = ((ExtendedQuoteReply) data).getStockQuote().getSellPrice5() / scale;
            } else if (data instanceof LevelRealTimeData) {
                u = ((LevelRealTimeData) data).getSellPrice5() / scale;
            }
        }
        return u;
    }


    public float getBuyPrice2() {
        // Bid prices mirror the ask-price getters, reading getBidLevels for QuoteReply at the
        // level number minus one.
        float n = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                n = ((StockRealTimeData2) data).getBuyPrice2() / scale;
            } else if (data instanceof StockRealTimeData) {
                n = ((StockRealTimeData) data).getBuyPrice2() / scale;
            } else if (data instanceof OptionRealTimeData) {
                n = ((OptionRealTimeData) data).getBuyPrice2() / scale;
            } else if (data instanceof QuoteReply) {
                n = ((QuoteReply) data).getBidLevels()[1].getPrice() / scale;
            }else if (data instanceof ExtendedQuoteReply) {
                n = ((ExtendedQuoteReply) data).getStockQuote().getBuyPrice2() / scale;
            }else if (data instanceof LevelRealTimeData) {
                n = ((LevelRealTimeData) data).getBuyPrice2() / scale;
            }
        }
        return n;
    }

    public float getBuyPrice3() {
        float p = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                p = ((StockRealTimeData2) data).getBuyPrice3() / scale;
            } else if (data instanceof StockRealTimeData) {
                p = ((StockRealTimeData) data).getBuyPrice3() / scale;
            } else if (data instanceof OptionRealTimeData) {
                p = ((OptionRealTimeData) data).getBuyPrice3() / scale;
            } else if (data instanceof QuoteReply) {
                p = ((QuoteReply) data).getBidLevels()[2].getPrice() / scale;
            } else if (data instanceof ExtendedQuoteReply) {
                p = ((ExtendedQuoteReply) data).getStockQuote().getBuyPrice3() / scale;
            } else if (data instanceof LevelRealTimeData) {
                p = ((LevelRealTimeData) data).getBuyPrice3() / scale;
            }
        }
        return p;
    }


    public float getBuyPrice4() {
        float j = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                j = ((StockRealTimeData2) data).getBuyPrice4() / scale;
            } else if (data instanceof StockRealTimeData) {
                j = ((StockRealTimeData) data).getBuyPrice4() / scale;
            } else if (data instanceof OptionRealTimeData) {
                j = ((OptionRealTimeData) data).getBuyPrice4() / scale;
            } else if (data instanceof QuoteReply) {
                j = ((QuoteReply) data).getBidLevels()[3].getPrice() / scale;
            }else if (data instanceof ExtendedQuoteReply) {
                j = ((ExtendedQuoteReply) data).getStockQuote().getBuyPrice4() / scale;
            }else if (data instanceof LevelRealTimeData) {
                j = ((LevelRealTimeData) data).getBuyPrice4() / scale;
            }
        }
        return j;
    }


    public float getBuyPrice5() {
        // Bid level five, read from index 4 for QuoteReply; 0 for unlisted record types.
        float k = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                k = ((StockRealTimeData2) data).getBuyPrice5() / scale;
            } else if (data instanceof StockRealTimeData) {
                k = ((StockRealTimeData) data).getBuyPrice5() / scale;
            } else if (data instanceof OptionRealTimeData) {
                k = ((OptionRealTimeData) data).getBuyPrice5() / scale;
            } else if (data instanceof QuoteReply) {
                k = ((QuoteReply) data).getBidLevels()[4].getPrice() / scale;
            }else if (data instanceof ExtendedQuoteReply) {
                k = ((ExtendedQuoteReply) data).getStockQuote().getBuyPrice5() / scale;
            }else if (data instanceof LevelRealTimeData) {
                k = ((LevelRealTimeData) data).getBuyPrice5() / scale;
            }
        }
        return k;
    }


    //最高价与最低价之差占给定值的百分比
    public String formatDiffRatio(float divisor) {
        // A zero divisor, or a low above the high, gives "--". Otherwise high 11, low 10 and
        // divisor 10 give (11 - 10) * 100 / 10 = 10, formatted by twoDecimalFormat with no % sign,
        // unlike formatDeviation.
        String txt = "--";
        if (divisor != 0) {
            float num = getHighPrice() - getLowPrice();
            txt = (num < 0) ? "--" : CodeTable.twoDecimalFormat.format(num * 100f / divisor);
        }
        return txt;
    }


    //按交易时段长度折算的成交量比值
    public String formatCostPerShare(long priceSum) {
        String txt;
        // Needs a record, its stats, a security and a CodeTable instance; if any is missing the
        // result is "--". The ratio is the volume times the total length of the security's trading
        // ranges, divided by priceSum, and also by stats.getMarketId when that is non-zero.
        if (data != null && stats != null && security != null && CodeTable.getInstance() != null) {
            long holdings = data.getHoldings();
            // For kind 0 outside market 0x2000, both holdings and the unit are multiplied by 100,
            // so the two factors cancel in holdings / unit.
            if (security.getKind() == 0 && security.getMarket() != 0x2000) {
                holdings *= 100;
            }
            // sumRangeLengths totals the ranges that initEncoder returns for the code type, the
            // same list loadLevels copies into levels.
            int levelLength = SeriesStatistics.sumRangeLengths(CodeTable.getInstance().initEncoder(security.getCodeType()));
            int singleSum = stats.getMarketId();
            int unit = getUnitScale();
            if (security.getMarket() != 0x2000) {
                // Outside market 0x2000 the unit is clamped to at least 1 before division. Market
                // 0x2000 uses holdings as they are, matching getUnitScale, which forces 1 there.
                if (unit <= 0) {
                    unit = 1;
                }
                if (security.getKind() == 0) {
                    unit *= 100;
                }
            }
            float volume;
            if (security.getMarket() != 0x2000) {
                // holdings / unit is long division, truncated before it becomes a float: holdings
                // 5000 and a unit of 100 give 50.
                volume = holdings / unit;
            } else {
                volume = holdings;
            }
            if (volume != 0 && priceSum != 0) {
                // Worked example: volume 50, range length 240, priceSum 1000 and getMarketId 0
                // give 50 * 240 / 1000 = 12. With getMarketId 2, the same inputs give 6. Because
                // volume is a float, these divisions are floating-point.
                double picker = singleSum == 0 ? (double) (volume * levelLength / priceSum) : volume * levelLength / singleSum / priceSum;
                txt = CodeTable.twoDecimalFormat.format(picker);
            } else {
                txt = "--";
            }
        } else {
            txt = "--";
        }
        return txt;
    }

    //占流通股本或总股本百分比
    public String formatTurnoverRatio(float divisor) {
        // A total volume of 2000 against a divisor of 100000 gives 2000 / 100000 * 100 = 2,
        // formatted by twoDecimalFormat with a % sign. The long volume is divided by the float
        // divisor, so nothing is truncated. A zero divisor gives "--".
        return divisor != 0 ? CodeTable.twoDecimalFormat.format((getTotalVolume() / divisor) * 100f) + "%" : "--";
    }


    public int getTradeCount() {
        // The trade count comes from a different field per record type: getPreSettlePrice for
        // futures, getTradeVolume cast to int for level records, getBaseTime cast to int for
        // QuoteReply, and 0 for any other type.
        int count = 0;
        if (data != null) {
            if (data instanceof FuturesRealTimeData) {
                count = ((FuturesRealTimeData) data).getPreSettlePrice();
            } else if (data instanceof LevelRealTimeData) {
                count = (int) ((LevelRealTimeData) data).getTradeVolume();
            } else if (data instanceof QuoteReply) {
                count = (int) ((QuoteReply) data).getBaseTime();
            }
        }
        return count;
    }

    public String formatTradeCount() {
        // Prints the raw type-specific trade count, or "--" under the shared zero-price check.
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : getTradeCount() + "";
    }

    public long getTotalVolume() {
        // Total volume is the record's getHoldings field as is, not converted to hands. getVolume
        // and formatTurnoverRatio read it through here.
        return data == null ? 0 : data.getHoldings();
    }

    public String formatTotalVolume() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : getTotalVolume() + "";
    }

    public String getTradeCountDiff() {
        // Java applies the operators left to right, so the subtraction runs before the string
        // concatenation: counts of 120 and 100 give "20".
        return getTradeCount() - getPreTradeCount() + "";
    }

    public int getStatus() {
        return data == null ? 0 : data.getStatus();
    }

    //两个32位无符号值拼成的64位数值
    public String getPackedPriceVolume() {
        // Each 32-bit field is widened through toUnsigned, so a negative lower half cannot
        // sign-extend over the upper half. High 1 and open -1 give (1 << 32) | 4294967295 =
        // 8589934591. Returns "--" when there is no record.
        return data == null ? "--" : (new Long (toUnsigned(data.getHighPrice()))  << 32 |toUnsigned(data.getOpenPrice())) + "";
    }

    public String getPackedSellPriceVolume() {
        // Same packing, with close in the upper 32 bits and low in the lower 32 bits.
        return data == null ? "--" : (new Long (toUnsigned(data.getClosePrice()))  << 32 |toUnsigned(data.getLowPrice())) + "";
    }

    public int getPreTradeCount() {
        // Futures read getTotalVolume2 and QuoteReply reads getTurnover cast to int; every other
        // type gives 0. getTradeCountDiff subtracts this from getTradeCount.
        int tradeCount = 0;
        if (data != null) {
            if (data instanceof FuturesRealTimeData) {
                tradeCount = ((FuturesRealTimeData) data).getTotalVolume2();
            } else if (data instanceof QuoteReply) {
                tradeCount = (int) ((QuoteReply) data).getTurnover();
            }
        }
        return tradeCount;
    }

    public float getAvgBuyPrice() {
        // Futures read getOpenPrice2 and options read getTradeCount3, both over scale. The
        // QuoteReply value getTradeCount4 is returned without dividing by scale. Other types give
        // 0.
        float price = 0;
        if (data != null) {
            if (data instanceof FuturesRealTimeData) {
                price = ((FuturesRealTimeData) data).getOpenPrice2() / scale;
            } else if (data instanceof OptionRealTimeData) {
                price = ((OptionRealTimeData) data).getTradeCount3() / scale;
            } else if (data instanceof QuoteReply) {
                price = ((QuoteReply) data).getTradeCount4();
            }
        }
        return price;
    }


    public String formatAvgBuyPrice(){
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : priceFormat.format(getAvgBuyPrice());
    }

    public float getAvgSellPrice() {
        // Futures use getHighPrice3, QuoteReply uses getVolumeTotal and level records use
        // getLastTradeVolume, each divided by scale; other types give 0.
        float price = 0;
        if (data != null) {
            if (data instanceof FuturesRealTimeData) {
                price = ((FuturesRealTimeData) data).getHighPrice3() / scale;
            } else if (data instanceof QuoteReply) {
                price = ((QuoteReply) data).getVolumeTotal() / scale;
            } else if (data instanceof LevelRealTimeData) {
                price = ((LevelRealTimeData) data).getLastTradeVolume() / scale;
            }
        }
        return price;
    }

    public float getSettlePrice() {
        // The settlement price, like the limit prices below, is read only from futures records and
        // divided by scale.
        return data != null && data instanceof FuturesRealTimeData ? ((FuturesRealTimeData) data).getSettlePrice() / scale : 0;
    }

    /**
     * 涨停价、跌停价: only futures data carry them; any other data gives 0.
     */
    public float getUpLimitPrice() {
        return data != null && data instanceof FuturesRealTimeData ? ((FuturesRealTimeData) data).getUpperLimit() / scale : 0;
    }

    public float getDownLimitPrice() {
        return data != null && data instanceof FuturesRealTimeData ? ((FuturesRealTimeData) data).getLowerLimit() / scale : 0;
    }

    /**
     * 单价: the latest price of the reply's first record (the reply to a request for one
     * security) when no record is loaded yet.
     */
    public float getUnitPrice() {
        // With no record loaded, reset and next run here and select a record exactly as stepping
        // through the reply would. If data is still null afterwards, getNewPrice returns 0.
        if (current == null) {
            reset();
            next();
        }
        return getNewPrice();
    }

    /**
     * 均价: the day's amount (the field getChangeRate reads, shown as 成交额) over its volume
     * (getTotalVolume, shown as 成交量); 0 before any trade.
     */
    public float getAveragePrice() {
        // For example, an amount of 1000000 over a volume of 50000 gives 20. Neither value is
        // divided by scale. getTotalVolume is called twice: once for the zero check and once as
        // the divisor.
        return data == null || getTotalVolume() == 0 ? 0 : data.getAvgPrice() / getTotalVolume();
    }

    /**
     * The extended quote block of the current record (repos, bonds and funds carry one), or null.
     */
    private com.wellebex.armo.a.realtime.MarketSnapshot getQuoteBlock() {
        // The return type carries its full package name because the simple name MarketSnapshot in
        // this file means this class. Only ExtendedQuoteReply records carry the block; every other
        // type gives null, which the callers below turn into 0.
        return data instanceof ExtendedQuoteReply ? ((ExtendedQuoteReply) data).getQuoteBlock() : null;
    }

    /**
     * The extended block's count: a repo's interest (in thousandths), a fund's net value (in
     * hundredths of the unit); 0 without an extended block.
     */
    public long getCountA() {
        // getQuoteBlock is evaluated twice, once for the null test and once for the read.
        return getQuoteBlock() == null ? 0 : getQuoteBlock().getTradeStats().getCount();
    }

    /**
     * 参考净值 (IOPV): the extended block's count, which is kept in hundredths of the price unit,
     * as NavTab reads a fund's net value.
     */
    public float getIopvPrice() {
        // Float division: a count of 123450 with scale 1000 gives 123450 / 100 / 1000 = 1.2345.
        // Without an extended block the count is 0, so the result is 0.
        return getCountA() / 100f / scale;
    }

    /**
     * The extended block's two leading values: a repo's main and auxiliary weighted rates (scaled
     * by 100000); 0 without an extended block.
     */
    public long getZeroLongA() {
        return getQuoteBlock() == null ? 0 : getQuoteBlock().getSeqNo();
    }

    public long getZeroLongB() {
        return getQuoteBlock() == null ? 0 : getQuoteBlock().getTimeStamp();
    }

    public float getPreClose() {
        // Unlike getBuyPrice1, which reads the record's getPrevClose, this previous close comes
        // from the stats block through getLevelPreClose. It is divided by scale and is 0 without
        // stats.
        return getLevelPreClose() / scale;
    }

    public long getVolume() {
        // Alias of getTotalVolume: raw holdings, not hands.
        return getTotalVolume();
    }

    public String getStockCode() {
        // Goes through getCurrentSecurity, so the code comes from the current record's header when
        // one is loaded and from the security field otherwise. Returns an empty string when both
        // are null; getMarket below falls back to 0 the same way.
        return getCurrentSecurity() == null ? "" : getCurrentSecurity().getCode();
    }

    public int getMarket() {
        return getCurrentSecurity() == null ? 0 : getCurrentSecurity().getMarket();
    }

    public float getFuturesClosePrice() {
        // Futures-only close field getClosePrice2 over scale, whereas getClosePrice reads the
        // generic close field of any record type.
        return data != null && data instanceof FuturesRealTimeData ? ((FuturesRealTimeData) data).getClosePrice2() / scale : 0;
    }

    public float getStockLastPrice() {
        // Only records that are instances of StockRealTimeData supply a last price; others give 0.
        return data != null && data instanceof StockRealTimeData ? ((StockRealTimeData) data).getLastPrice() / scale : 0;
    }


    public int getLevelCount() {
        // The stats field getMarketId is returned as a count here; formatCostPerShare divides by
        // the same field when it is non-zero.
        return stats == null ? 0 : stats.getMarketId();
    }


    public long getLevelVolume() {
        // The stats-block figures (volume, amount and previous close) are returned raw, with no
        // scale or hand conversion, and are 0 when no stats block is loaded.
        return stats == null ? 0 : stats.getTotalVolume();
    }


    public String formatLevelVolume() {
        return ParseUtils.isZero(getOpenPrice(), getClosePrice(), getBuyPrice1(), getSellPrice1()) ? "--" : getLevelVolume() + "";
    }

    public long getLevelAmount() {
        return stats == null ? 0 : stats.getTotalAmount();
    }

    public long getLevelPreClose() {
        return stats == null ? 0 : stats.getPreClose();
    }

    public long getRawSellVolume4() {
        // Raw ask level four follows the shared type dispatch at ask index 3 and feeds the
        // five-level sums below.
        long d = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                d = ((StockRealTimeData2) data).getSellVolume4();
            } else if (data instanceof StockRealTimeData) {
                d = ((StockRealTimeData) data).getSellVolume4();
            } else if (data instanceof OptionRealTimeData) {
                d = ((OptionRealTimeData) data).getSellVolume4();
            } else if (data instanceof QuoteReply) {
                d = (int) ((QuoteReply) data).getAskLevels()[3].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                d = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume4();
            } else if (data instanceof LevelRealTimeData) {
                d = ((LevelRealTimeData) data).getSellVolume4();
            }
        }
        return d;
    }

    public long getRawSellVolume5() {
        // Raw ask level five, at ask index 4, is the last term of the sell-side sums.
        long d = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                d = ((StockRealTimeData2) data).getSellVolume5();
            } else if (data instanceof StockRealTimeData) {
                d = ((StockRealTimeData) data).getSellVolume5();
            } else if (data instanceof OptionRealTimeData) {
                d = ((OptionRealTimeData) data).getSellVolume5();
            } else if (data instanceof QuoteReply) {
                d = (int) ((QuoteReply) data).getAskLevels()[4].getVolume();
            } else if (data instanceof ExtendedQuoteReply) {
                d = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume5();
            } else if (data instanceof LevelRealTimeData) {
                d = ((LevelRealTimeData) data).getSellVolume5();
            }
        }
        return d;
    }

    //卖四量（按手）
    public long getSellVolume4() {
        // Hand-based ask level four: the raw level divided by getUnitScale, with the remainder
        // dropped.
        long d = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                d = ((StockRealTimeData2) data).getSellVolume4() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                d = ((StockRealTimeData) data).getSellVolume4() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                d = ((OptionRealTimeData) data).getSellVolume4() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                d = (int) ((QuoteReply) data).getAskLevels()[3].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                d = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume4() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                d = ((LevelRealTimeData) data).getSellVolume4() / getUnitScale();
            }
        }
        return d;
    }

    //卖五量（按手）
    public long getSellVolume5() {
        long d = 0;
        if (data != null) {
            if (data instanceof StockRealTimeData2) {
                d = ((StockRealTimeData2) data).getSellVolume5() / getUnitScale();
            } else if (data instanceof StockRealTimeData) {
                d = ((StockRealTimeData) data).getSellVolume5() / getUnitScale();
            } else if (data instanceof OptionRealTimeData) {
                d = ((OptionRealTimeData) data).getSellVolume5() / getUnitScale();
            } else if (data instanceof QuoteReply) {
                d = (int) ((QuoteReply) data).getAskLevels()[4].getVolume() / getUnitScale();
            } else if (data instanceof ExtendedQuoteReply) {
                d = ((ExtendedQuoteReply) data).getStockQuote().getSellVolume5() / getUnitScale();
            } else if (data instanceof LevelRealTimeData) {
                d = ((LevelRealTimeData) data).getSellVolume5() / getUnitScale();
            }
        }
        return d;
    }

    //买五档总量与卖五档总量之差（按手）
    public long getNetUnits(){
        // The sums are taken on raw volumes and divided once, so truncation happens only once.
        // Five bid levels of 150 with no asks and a unit of 100 give 750 / 100 = 7, whereas adding
        // getBuyVolume1 through getBuyVolume5 would give 5. The result is negative when the ask
        // side is larger.
        return (getRawBuyVolume1() + getRawBuyVolume2() + getRawBuyVolume3() + getRawBuyVolume4() + getRawBuyVolume5() - (getRawSellVolume1() + getRawSellVolume2() + getRawSellVolume3() + getRawSellVolume4() + getRawSellVolume5())) / getUnitScale();
    }

    //买五档总量（按手）
    public long getTotalBuyUnits(){
        // Level one comes from getRawData and the others from the type dispatch, so a record type
        // outside the dispatch contributes only its level one.
        return (getRawBuyVolume1() + getRawBuyVolume2() + getRawBuyVolume3() + getRawBuyVolume4() + getRawBuyVolume5()) / getUnitScale();
    }

    //卖五档总量（按手）
    public long getTotalSellUnits(){
        // Ask level one here is the record's getTotalVolume field, the same value
        // getRawSellVolume1 returns.
        return (getRawSellVolume1() + getRawSellVolume2() + getRawSellVolume3() + getRawSellVolume4() + getRawSellVolume5()) / getUnitScale();
    }

    //买卖五档总量之差占总量的百分比
    public String formatBalanceRatio() {
        // Both totals are kept raw, so the ratio does not depend on the unit scale.
        long d = getRawBuyVolume1() + getRawBuyVolume2() + getRawBuyVolume3() + getRawBuyVolume4() + getRawBuyVolume5();
        long i = getRawSellVolume1() + getRawSellVolume2() + getRawSellVolume3() + getRawSellVolume4() + getRawSellVolume5();
        // The cast to float before dividing avoids long division: bids of 300 and asks of 100 give
        // (300 - 100) / 400 * 100 = 50, formatted by twoDecimalFormat with a % sign. Both sides
        // empty gives "--".
        return (d + i) != 0 ? CodeTable.twoDecimalFormat.format(((float) (d - i) / (d + i)) * 100) + "%" : "--";
    }

}
