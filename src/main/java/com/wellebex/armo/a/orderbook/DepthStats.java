/*
 * Decodes one 64-byte statistics block from a buffer at an offset: eight 4-byte floats followed by
 * eight 4-byte ints, read in wire order as a local offset advances 4 bytes per field. DepthLevel
 * reads five of these back to back, so the 64-byte width here must match its stride. Only the last
 * price, turnover and ask price are exposed.
 */
package com.wellebex.armo.a.orderbook;

import com.wellebex.armo.codec.NumberCodec;

public class DepthStats {
   float minPrice;
   float maxPrice;
   float avgPrice;
   float lastPrice;
   float prevClose;
   float turnover;
   float bidPrice;
   float askPrice;
   int volume;
   int count;
   int tradeVolume;
   int tradeCount;
   int bidVolume;
   int askVolume;
   int openInterest;
   int state;

   public DepthStats(byte[] rawBytes, int offset) {
      this.minPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.maxPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.avgPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.lastPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.prevClose = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.turnover = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.bidPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.askPrice = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      // The integer fields begin 32 bytes into the block, after the eight floats, and the final
      // field, state, ends at byte 64.
      this.volume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.count = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.tradeVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.tradeCount = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.bidVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.askVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.openInterest = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.state = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
   }

   public float getLastPrice() {
      return this.lastPrice;
   }

   public float getTurnover() {
      return this.turnover;
   }

   public float getAskPrice() {
      return this.askPrice;
   }
}
