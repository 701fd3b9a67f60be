/*
 * Reads ten consecutive 4-byte values, five buy and then five sell, into two fixed Long arrays.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

public class BuySellOrderQueue {
   private Long[] buyOrders = new Long[5];
   private Long[] sellOrders = new Long[5];

   public BuySellOrderQueue(byte[] rawData, int startOffset) throws Exception {
      // Throws before reading anything unless 40 bytes, ten values of 4 bytes, remain from
      // startOffset.
      if (rawData.length < startOffset + 40) {
         throw new Exception("Can't Constructs HKBSOrder Object");
      } else {
         for (int i = 0; i < 5; i++) {
            this.buyOrders[i] = ExtendedCodec.readUnsignedInt(rawData, startOffset);
            startOffset += 4;
         }

         for (int i = 0; i < 5; i++) {
            this.sellOrders[i] = ExtendedCodec.readUnsignedInt(rawData, startOffset);
            startOffset += 4;
         }
      }
   }

   /**
    * Fixed width that HKStockRealTimeExt adds to its offset after this block.
    */
   public int getLength() {
      return 40;
   }
}
