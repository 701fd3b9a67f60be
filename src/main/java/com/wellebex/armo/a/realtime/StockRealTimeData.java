/*
 * Decodes an 88-byte stock quote made of 22 consecutive 4-byte fields, then derives a price ladder
 * from a base price, a step, a last price and a tick. The buy and sell prices for levels 2 to 5
 * are computed, while the matching volume getters return parsed fields. computeLadder also
 * overwrites the inherited prevClose and volume fields, so the base-class getters return the base
 * and last prices.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class StockRealTimeData extends RealTimeData implements RealTimeQuote {
   private int ladderEnd;
   private int ladder1;
   private int ladder2;
   private int ladder3;
   private int ladder4;
   private int ladder5;
   private int ladder6;
   private int ladder7;
   private int basePrice;
   private int ladderStep;
   private int lastPrice;
   private int priceTick;
   private int tradeCount2;
   private int volume2;
   private int turnover2;
   private int openInterest;
   private int highPrice2;
   private int lowPrice2;
   private int tickSize;
   private int askSize;

   public StockRealTimeData(byte[] rawData, int offset) throws Exception {
      // The 88-byte check matches getSize and the 22 reads below, so no read goes past the checked
      // range.
      if (rawData.length < offset + 88) {
         throw new Exception("Can't Constructs StockRealTimeData Object");
      } else {
         this.openPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.highPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.lowPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.closePrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.holdings = ExtendedCodec.readUnsignedInt(rawData, offset);
         offset += 4;
         this.avgPrice = NumberCodec.readFloat(rawData, offset);
         offset += 4;
         this.basePrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.ladderStep = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.lastPrice = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.priceTick = NumberCodec.readInt(rawData, offset);
         offset += 4;
         // Turnover and totalVolume are read as 4-byte ints and widen into the inherited long
         // fields.
         this.turnover = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.tradeCount2 = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.volume2 = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.turnover2 = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.openInterest = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.totalVolume = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.highPrice2 = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.lowPrice2 = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.tickSize = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.askSize = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.tradeCount = NumberCodec.readInt(rawData, offset);
         offset += 4;
         this.status = NumberCodec.readInt(rawData, offset);
         offset += 4;
         // Must follow the reads, since it uses basePrice, ladderStep, lastPrice and priceTick.
         this.computeLadder();
      }
   }

   public int getSellVolume4() {
      return this.tickSize;
   }

   /**
    * Top of the sell ladder, four ticks above the last price when a step is set.
    */
   @Override
   public int getSellPrice5() {
      return this.ladderEnd;
   }

   public int getSellVolume5() {
      return this.askSize;
   }

   public int getLastPrice() {
      return this.lastPrice;
   }

   // Steps down from the base price and up from the last price; all levels stay 0 when no step is given.
   public void computeLadder() {
      // Example: base 1000, step 10, last 1005 and tick 5 give buy levels 990, 980, 970 and 960
      // and sell levels 1010, 1015, 1020 and 1025. The sell side is also gated on ladderStep, so a
      // step of 0 with a tick of 5 leaves every level at 0.
      this.prevClose = this.basePrice;
      this.ladder1 = this.ladderStep != 0 ? this.prevClose - this.ladderStep : 0;
      this.ladder2 = this.ladderStep != 0 ? this.ladder1 - this.ladderStep : 0;
      this.ladder3 = this.ladderStep != 0 ? this.ladder2 - this.ladderStep : 0;
      this.ladder4 = this.ladderStep != 0 ? this.ladder3 - this.ladderStep : 0;
      // Stores the last price in the inherited volume field, which getHeader and
      // HKStockRealTimeExt then read.
      this.volume = this.lastPrice;
      this.ladder5 = this.ladderStep != 0 ? this.volume + this.priceTick : 0;
      this.ladder6 = this.ladderStep != 0 ? this.ladder5 + this.priceTick : 0;
      this.ladder7 = this.ladderStep != 0 ? this.ladder6 + this.priceTick : 0;
      this.ladderEnd = this.ladderStep != 0 ? this.ladder7 + this.priceTick : 0;
   }

   @Override
   public int getSize() {
      return 88;
   }

   @Override
   public int getBuyPrice2() {
      return this.ladder1;
   }

   /**
    * Volumes for levels 2 to 5 are parsed fields: tradeCount2, volume2, turnover2 and openInterest
    * on the buy side, and highPrice2, lowPrice2, tickSize and askSize on the sell side.
    */
   public int getBuyVolume2() {
      return this.tradeCount2;
   }

   @Override
   public int getBuyPrice3() {
      return this.ladder2;
   }

   public int getBuyVolume3() {
      return this.volume2;
   }

   @Override
   public int getBuyPrice4() {
      return this.ladder3;
   }

   public int getBuyVolume4() {
      return this.turnover2;
   }

   @Override
   public int getBuyPrice5() {
      return this.ladder4;
   }

   public int getBuyVolume5() {
      return this.openInterest;
   }

   @Override
   public int getSellPrice2() {
      return this.ladder5;
   }

   public int getSellVolume2() {
      return this.highPrice2;
   }

   @Override
   public int getSellPrice3() {
      return this.ladder6;
   }

   public int getSellVolume3() {
      return this.lowPrice2;
   }

   @Override
   public int getSellPrice4() {
      return this.ladder7;
   }
}
