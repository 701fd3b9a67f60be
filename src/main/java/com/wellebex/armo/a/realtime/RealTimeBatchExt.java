/*
 * Parses a batch whose items are all QueryReply packets by passing true to RealTimeBatch.
 */
package com.wellebex.armo.a.realtime;

public class RealTimeBatchExt extends RealTimeBatch {
   public RealTimeBatchExt(byte[] body) throws Exception {
      this(body, 0);
   }

   public RealTimeBatchExt(byte[] body, int pos) throws Exception {
      super(body, pos, true);
   }
}
