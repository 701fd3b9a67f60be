/*
 * Decodes a quantity and price pair: a 4-byte int followed by a price whose width depends on the
 * global protocol type.
 */
package com.wellebex.armo.a.unit;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class OrderUnit {
   private int quantity;
   private float price;

   /**
    * Leaves quantity and price at 0.
    */
   public OrderUnit() {
   }

   public OrderUnit(byte[] buffer, int index) throws Exception {
      if (buffer.length < index + 8) {
         throw new Exception("Can't Constructs OrderUnit Object");
      } else {
         this.quantity = NumberCodec.readInt(buffer, index);
         index += 4;
         // protocol type 64 carries the price in 8 bytes
         if (DtkConfig.getInstance().getProtocolType() == 64) {
            // The 8-byte long converts to the float field, so large values may be rounded; the
            // record then spans 12 bytes instead of 8, and since no size is returned, callers must
            // account for that themselves.
            this.price = ExtendedCodec.readLong(buffer, index);
            index += 8;
         } else {
            this.price = NumberCodec.readFloat(buffer, index);
            index += 4;
         }
      }
   }

   public int getQuantity() {
      return this.quantity;
   }

   public float getPrice() {
      return this.price;
   }
}
