/*
 * Decodes one fixed 358-byte depth record from a buffer at a given offset: an 8-byte security
 * code, eight scalar fields taking 30 bytes, then five 64-byte DepthStats blocks read back to
 * back. Each read advances a local offset by that field's width, so the reads must stay in wire
 * order. Only the security code and the five stats blocks have getters.
 */
package com.wellebex.armo.a.orderbook;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

public class DepthLevel {
   SecurityCode security;
   int bidVolume;
   int askVolume;
   int totalVolume;
   int tradeCount;
   char flag;
   float ratio;
   int high;
   int low;
   DepthStats levelOne;
   DepthStats levelTwo;
   DepthStats levelThree;
   DepthStats levelFour;
   DepthStats levelFive;

   /**
    * Reads nothing past offset + 358, so the caller must supply that many bytes, as DepthSnapshot
    * does by stepping 358 bytes per entry.
    */
   public DepthLevel(byte[] rawBytes, int offset) {
      this.security = new SecurityCode(rawBytes, offset);
      offset += 8;
      this.bidVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.askVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.totalVolume = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.tradeCount = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      // Casting the 2-byte value to char keeps its 16 bits as an unsigned code unit instead of a
      // signed short.
      this.flag = (char)NumberCodec.readShort(rawBytes, offset);
      offset += 2;
      this.ratio = NumberCodec.readFloat(rawBytes, offset);
      offset += 4;
      this.high = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      this.low = NumberCodec.readInt(rawBytes, offset);
      offset += 4;
      // The stats blocks begin 38 bytes into the record: 8 for the code plus 30 for the scalars.
      this.levelOne = new DepthStats(rawBytes, offset);
      offset += 64;
      this.levelTwo = new DepthStats(rawBytes, offset);
      offset += 64;
      this.levelThree = new DepthStats(rawBytes, offset);
      offset += 64;
      this.levelFour = new DepthStats(rawBytes, offset);
      offset += 64;
      this.levelFive = new DepthStats(rawBytes, offset);
      offset += 64;
   }

   public SecurityCode getSecurity() {
      return this.security;
   }

   public DepthStats getLevelOne() {
      return this.levelOne;
   }

   public DepthStats getLevelTwo() {
      return this.levelTwo;
   }

   public DepthStats getLevelThree() {
      return this.levelThree;
   }

   public DepthStats getLevelFour() {
      return this.levelFour;
   }

   public DepthStats getLevelFive() {
      return this.levelFive;
   }
}
