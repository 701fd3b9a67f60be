/*
 * Chooses a reply class from the packet's first two bytes, read as an unsigned short, and passes
 * the whole buffer to that class's constructor. Several types share a class with a variant that is
 * the base plus 0x1000, such as 0x301 and 0x1301, or 0x1391 and 0x2391. Unknown types give null. A
 * constructor that throws also gives null, with the exception printed.
 */
package com.wellebex.armo.sdk.common.message.factory;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.OrderSortReply;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketDataReply;
import com.wellebex.armo.sdk.common.report.TradeDetailReply;
import com.wellebex.armo.sdk.common.report.AhCompareReply;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.report.SimpleRightsReport;
import com.wellebex.armo.sdk.common.report.TradeDetailReport;
import com.wellebex.armo.sdk.common.report.QuoteBoardReport;
import com.wellebex.armo.sdk.common.report.TradeDetailReport2;
import com.wellebex.armo.sdk.common.report.DdxQueryReport;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.report.DynamicBidReport;
import com.wellebex.armo.sdk.common.report.RankingReport;
import com.wellebex.armo.sdk.common.report.TrendReport;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TimeShareHistory;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.TradeDetailReport3;
import com.wellebex.armo.sdk.common.report.HistoryRequestA;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.report.DdxQueryCompact;
import com.wellebex.armo.sdk.common.report.FundFlow;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.ListReport1041;
import com.wellebex.armo.sdk.common.report.RealtimeData;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;

public class MessageFactory {

    /**
     * null is returned both for an unknown type and for a buffer a constructor fails on, so a null
     * result does not tell the two apart.
     */
    public static BasePacket parse(byte[] data) {
        BasePacket result = null;
        try {
            // The type is read at offset 0, so data must begin at the packet header, not at the
            // body.
            int type = ExtendedCodec.readUnsignedShort(data, 0);
            switch (type) {

                case 0x65: //101
                    result = new MainPushData(data);
                    break;

                case 0x69: //105
                    result = new FundFlow(data);
                    break;

                case 0x201: //513
                    result = new MarketSnapshot(data);
                    break;

                case 0x203: //515
                    result = new OrderSortReply(data);
                    break;

                // 0x20F and 0x120F go to two different classes, compact and full, unlike the pairs
                // that share a class below.
                case 0x20F: //527
                    result = new RealtimeDataCompact(data);
                    break;

                case 0x21A: //538
                    result = new TrendReport(data);
                    break;

                // Both members of each pair get the same constructor and no flag, so the class has
                // to handle either layout from the bytes alone.
                case 0x301: //769
                case 0x1301: //4865
                    result = new TradeDetailReport2(data);
                    break;

                case 0x304: //772
                case 0x1304: //4868
                    result = new TimeShareHistory(data);
                    break;

                case 0x30B: //779
                case 0x130B: //4875
                    result = new QuoteBoardReport(data);
                    break;

                case 0x402: //1026
                    result = new IndicatorSeries(data);
                    break;

                case 0x40B: //1035
                    result = new RatioReport(data);
                    break;

                case 0x40D: //1037
                    result = new SimpleRightsReport(data);
                    break;

                // These are the two protocol types MarketDataMessage sets for itself: 1039 by
                // default and 5135 under protocol type 64.
                case 0x40F: //1039
                case 0x140F: //5135
                    result = new MarketDataMessage(data);
                    break;

                case 0x411: //1041
                    result = new ListReport1041(data);
                    break;

                case 0x601: //1537
                case 0x1601: //5633
                    result = new TradeDetailReport(data);
                    break;

                case 0x603: //1539
                case 0x1603: //5635
                    result = new TradeDetailReport3(data);
                    break;

                case 0x60C: //1548
                case 0x160C: //5644
                    result = new TradeDetailReply(data);
                    break;

                case 0x612: //1554
                case 0x1612: //5650
                    result = new DynamicBidReport(data);
                    break;

                case 0x702: //1794
                case 0x1702: //5890
                    result = new LeadingIndexHistory(data);
                    break;

                case 0x120F: //4623
                    result = new RealtimeData(data);
                    break;

                case 0x138B: //5003
                    result = new TimeSharingReport(data);
                    break;

                case 0x138D: //5005
                    result = new AhCompareReply(data);
                    break;

                case 0x138E: //5006
                    result = new CodeTable(data);
                    break;

                case 0x138F: //5007
                    result = new MarketDataReply(data);
                    break;

                case 0x1390: //5008
                    result = new RankingReport(data);
                    break;

                // This pair and the two after it add 0x1000 to a 0x139x base, giving 0x239x.
                case 0x1391: //5009
                case 0x2391: //9105
                    result = new DdxQuery2(data);
                    break;

                case 0x1392: //5010
                    result = new DdxQueryReport(data);
                    break;

                case 0x1393: //5011
                case 0x2393: //9107
                    result = new HistoryRequestA(data);
                    break;

                case 0x1394: //5012
                case 0x2394: //9108
                    result = new DdxQueryCompact(data);
                    break;

                case 0x1396: //5014
                    result = new DividendSource(data);
                    break;

                // Any unlisted type yields null instead of an error; for example, 0x1201 yields
                // null even though 0x201 is handled.
                default:
                    result = null;
                    break;
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, and the caller sees only the null result.
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
