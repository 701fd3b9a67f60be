/*
 * Parses a batch message: a 16-byte packet header, a count, and then that many variable-size
 * packets, each of which moves the position forward by its own reported total size. The resulting
 * list can then be searched by security code.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;

public class RealTimeBatch extends ArmoMessage {
   private short count;
   private ArrayList<Packet> items;

   public RealTimeBatch(byte[] rawData) throws Exception {
      this(rawData, 0);
   }

   public RealTimeBatch(byte[] rawData, int offset) throws Exception {
      this(rawData, offset, false);
   }

   public RealTimeBatch(byte[] rawData, int position, boolean isQueryReply) throws Exception {
      this.header = new PacketHeader(rawData, position);
      position += 16;
      this.count = NumberCodec.readShort(rawData, position);
      // The count is a 2-byte value but the position moves 4, so the two bytes after it are
      // skipped; a negative count makes the ArrayList constructor throw IllegalArgumentException.
      position += 4;
      this.items = new ArrayList<>(this.count);

      for (int i = 0; i < this.count; i++) {
         Packet packet;
         if (isQueryReply) {
            packet = new QueryReply(rawData, position);
         } else {
            packet = new Packet(rawData, position);
         }

         position += packet.getTotalSize();
         this.addItem(packet);
      }
   }

   private void addItem(Packet item) {
      this.items.add(item);
   }

   public Packet findItem(SecurityCode code) {
      Packet result = null;
      if (code != null) {
         if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
               result = this.items.get(i);
               if (code.equals(result.getHeader())) {
                  return result;
               }
            }
         }

         // The reset makes a scan with no match return null rather than the last item checked; a
         // null code or an empty list also yields null.
         result = null;
      }

      return result;
   }

   public ArrayList<Packet> getItems() {
      return this.items;
   }
}
