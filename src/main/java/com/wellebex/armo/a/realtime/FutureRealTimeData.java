/*
 * Reads seven consecutive 4-byte ints, namely open, high, low, close, previous close, volume and
 * settle price, which gives the fixed 28-byte size that getSize reports; the other inherited
 * fields keep their defaults.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.NumberCodec;

public class FutureRealTimeData extends RealTimeData {
   private int settlePrice;

   /**
    * Has no length check, so the caller must make sure 28 bytes remain from offset.
    */
   public FutureRealTimeData(byte[] rawData, int offset) {
      this.openPrice = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.highPrice = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.lowPrice = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.closePrice = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.prevClose = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.volume = NumberCodec.readInt(rawData, offset);
      offset += 4;
      this.settlePrice = NumberCodec.readInt(rawData, offset);
      offset += 4;
   }

   @Override
   public int getSize() {
      return 28;
   }
}
