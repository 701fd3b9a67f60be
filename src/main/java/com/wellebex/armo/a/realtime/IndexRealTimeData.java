/*
 * Decodes an index quote whose width depends on the global protocol type: under type 64 the
 * holdings and average fields take 8 bytes each instead of 4, giving 88 bytes in place of 80.
 * Fields are read in order through a local offset, with prices first and then breadth counts, five
 * rankings, a rank, a count, three extra ints and the trade count. Inherited price and volume
 * fields are filled directly, so callers can treat the result as RealTimeData.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class IndexRealTimeData extends RealTimeData {
   private short[] rankings = new short[5];
   private int[] extraCounts = new int[3];
   private short upCount;
   private short downCount;
   private int totalStocks;
   private short unchangedCount;
   private short limitUpCount;
   private short limitDownCount;
   private short suspendedCount;
   private short rank;
   private int turnoverCount;

   public IndexRealTimeData(byte[] rawData, int offset) throws Exception {
      // Layout without type 64: 16 bytes of prices, 4 of holdings, 4 of average, 24 of counts and
      // totals, 10 of rankings, 2 of rank, 4 of count, 12 of extras and 4 of trade count, 80 in
      // all.
      if (rawData.length < offset + 80) {
         throw new Exception("Can't Constructs HSIndexRealTimeData Object");
      } else {
         this.openPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.highPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.lowPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.closePrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         // protocol type 64 carries these two values in 8 bytes each
         if (DtkConfig.getInstance().getProtocolType() == 64) {
            this.holdings = ExtendedCodec.readLong(rawData, offset);
            offset += 8;
         } else {
            this.holdings = ExtendedCodec.readUnsignedInt(rawData, offset);
            offset += 4;
         }

         // The protocol type is read a second time here, and both reads must agree for the later
         // offsets to line up.
         if (DtkConfig.getInstance().getProtocolType() == 64) {
            // Java's widening conversion puts the 8-byte long into the float field, so values
            // above 2^24 may be rounded.
            this.avgPrice = ExtendedCodec.readLong(rawData, offset);
            offset += 8;
         } else {
            this.avgPrice = NumberCodec.readFloat(rawData, offset);
            offset += 4;
         }

         this.upCount = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.downCount = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.totalStocks = NumberCodec.readInt(rawData, offset);
         offset += 4;
         // The 4-byte int widens into the long turnover field, and totalVolume below does the
         // same.
         this.turnover = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.totalVolume = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.unchangedCount = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.limitUpCount = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.limitDownCount = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.suspendedCount = NumberCodec.readShort(rawData, offset);
         offset += 2;

         for (int i = 0; i < 5; i++) {
            this.rankings[i] = NumberCodec.readShort(rawData, offset);
            offset += 2;
         }

         this.rank = NumberCodec.readShort(rawData, offset);
         offset += 2;
         this.turnoverCount = NumberCodec.readInt(rawData, offset);
         offset += 4;

         for (int i = 0; i < 3; i++) {
            this.extraCounts[i] = NumberCodec.readInt(rawData, offset);
            offset += 4;
         }

         this.tradeCount = NumberCodec.readInt(rawData, offset);
         offset += 4;
      }
   }

   @Override
   public int getSize() {
      // Reads the protocol type at call time rather than the one in force during parsing, so a
      // config change after construction changes the reported size.
      return DtkConfig.getInstance().getProtocolType() == 64 ? 88 : 80;
   }

   public short getUpCount() {
      return this.upCount;
   }

   public short getDownCount() {
      return this.downCount;
   }

   public int getTotalStocks() {
      return this.totalStocks;
   }

   public short getLimitUpCount() {
      return this.limitUpCount;
   }

   public short getLimitDownCount() {
      return this.limitDownCount;
   }

   public short getSuspendedCount() {
      return this.suspendedCount;
   }

   public short getRank() {
      return this.rank;
   }
}
