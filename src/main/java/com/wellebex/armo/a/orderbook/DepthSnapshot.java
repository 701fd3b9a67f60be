/*
 * Parses a depth snapshot message: a 16-byte packet header, a 2-byte entry count, a 2-byte
 * sequence, then that many 358-byte DepthLevel records kept in wire order.
 */
package com.wellebex.armo.a.orderbook;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.util.ArrayList;
import java.util.List;

public class DepthSnapshot extends ArmoMessage {
   short entryCount;
   short sequence;
   List<DepthLevel> entries;

   /**
    * Only this constructor assigns rawData, and it does so after parsing from offset 0.
    */
   public DepthSnapshot(byte[] rawBytes) {
      this(rawBytes, 0);
      this.rawData = rawBytes;
   }

   public DepthSnapshot(byte[] rawBytes, int offset) {
      this.header = new PacketHeader(rawBytes, offset);
      offset += 16;
      this.entryCount = NumberCodec.readShort(rawBytes, offset);
      offset += 2;
      this.sequence = NumberCodec.readShort(rawBytes, offset);
      offset += 2;
      this.entries = new ArrayList<>();

      // each entry occupies 358 bytes
      for (int i = 0; i < this.entryCount; i++) {
         // With offset 0 the entries start at byte 20, so an entry count of 3 places them at 20,
         // 378 and 736; a zero or negative count leaves the list empty.
         DepthLevel level = new DepthLevel(rawBytes, offset);
         this.entries.add(level);
         offset += 358;
      }
   }

   public List<DepthLevel> getEntries() {
      return this.entries;
   }

   @Override
   public byte[] getRawData() {
      return this.rawData;
   }
}
