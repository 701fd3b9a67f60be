/*
 * Base type for decoded real-time quote records: it holds the price, volume and status fields all
 * variants share, and a static factory picks and builds a variant from a security code. Subclasses
 * fill these protected fields while parsing and report their byte width through getSize, which
 * callers use to step through a buffer.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.message.SecurityCode;

public abstract class RealTimeData {
   protected int openPrice;
   protected int highPrice;
   protected int lowPrice;
   protected int closePrice;
   protected int prevClose;
   protected int volume;
   protected long turnover;
   protected long totalVolume;
   protected long holdings;
   protected float avgPrice;
   protected int tradeCount;
   /**
    * Stays 0 for records that never parse a status.
    */
   protected int status = 0;

   /**
    * Same as the four-argument form with isSnapshot set to false.
    */
   public static RealTimeData create(SecurityCode code, byte[] buffer, int index) throws Exception {
      return create(code, buffer, index, false);
   }

   // Picks the concrete record type from the market, kind and code type of the security.
   public static RealTimeData create(SecurityCode code, byte[] buffer, int index, boolean isSnapshot) throws Exception {
      RealTimeData data = null;
      // Markets 4096 and 12288 differ only in that kind 14 also selects the index or snapshot
      // record under 4096; any other kind gets a stock or extended quote record.
      if (code.getMarket() == 4096) {
         switch(code.getKind()) {
            case 0:
            case 14:
               if (isSnapshot) {
                  data = new SnapshotRealTimeData(buffer, index);
               } else {
                  data = new IndexRealTimeData(buffer, index);
               }
               break;
            default:
               if (isSnapshot) {
                  data = new ExtendedQuoteReply(buffer, index);
               } else {
                  data = new StockRealTimeData2(buffer, index);
               }
         }
      } else if (code.getMarket() == 12288) {
         switch(code.getKind()) {
            case 0:
               if (isSnapshot) {
                  data = new SnapshotRealTimeData(buffer, index);
               } else {
                  data = new IndexRealTimeData(buffer, index);
               }
               break;
            default:
               if (isSnapshot) {
                  data = new ExtendedQuoteReply(buffer, index);
               } else {
                  data = new StockRealTimeData2(buffer, index);
               }
         }
      } else if (code.getMarket() == 16384) {
         data = new FuturesRealTimeData(buffer, index);
      } else if (code.getMarket() == 8192) {
         // For this market the snapshot flag picks the 128-byte HKStockRealTimeExt and otherwise
         // the 88-byte StockRealTimeData.
         if (isSnapshot) {
            data = new HKStockRealTimeExt(buffer, index);
         } else {
            data = new StockRealTimeData(buffer, index);
         }
      } else if (code.getMarket() == 20480) {
         // The mask keeps the upper eight bits of the code type; for example 20800 masks to 20736
         // and yields an index record, while any other upper byte leaves data null, so the method
         // returns null.
         if ((code.getCodeType() & '\uff00') == 20736) {
            data = new IndexRealTimeData(buffer, index);
         } else if ((code.getCodeType() & '\uff00') == 21248 || (code.getCodeType() & '\uff00') == 21504) {
            data = new FuturesRealTimeData(buffer, index);
         }
      } else if (code.getMarket() == 24576) {
         if ((code.getCodeType() & '\uff00') == 24832) {
            data = new LevelRealTimeData(buffer, index);
         } else {
            data = new QuoteReply(buffer, index);
         }
      } else if (code.getMarket() == 32768) {
         data = new FutureRealTimeData(buffer, index);
      } else if (code.getMarket() == -24576) {
         if (isSnapshot) {
            data = new FundRealTimeData(buffer, index);
         } else {
            data = new IndexRealTimeData(buffer, index);
         }
      } else if (code.getMarket() == 28672) {
         data = new OptionRealTimeData(buffer, index);
      } else {
         // Any market not listed falls through to StockRealTimeData2; a null code throws
         // NullPointerException at the first getMarket call.
         data = new StockRealTimeData2(buffer, index);
      }

      return data;
   }

   public int getPrevClose() {
      return this.prevClose;
   }

   /**
    * Returns volume, which StockRealTimeData sets to its last price.
    */
   public int getHeader() {
      return this.volume;
   }

   public long getRawData() {
      return this.turnover;
   }

   public long getTotalVolume() {
      return this.totalVolume;
   }

   public int getTradeCount() {
      return this.tradeCount;
   }

   public int getOpenPrice() {
      return this.openPrice;
   }

   public int getHighPrice() {
      return this.highPrice;
   }

   public int getLowPrice() {
      return this.lowPrice;
   }

   public int getClosePrice() {
      return this.closePrice;
   }

   public long getHoldings() {
      return this.holdings;
   }

   public int getStatus() {
      return this.status;
   }

   /**
    * Byte width the record consumed, used by callers to move to the next record.
    */
   public abstract int getSize();

   public float getAvgPrice() {
      return this.avgPrice;
   }
}
