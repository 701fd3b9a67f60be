/*
 * Decodes a 148-byte fund quote (2 + 2 + 112 + 32) by parsing an embedded index record and copying
 * its common values into the inherited fields, so callers can read it through the RealTimeData
 * getters.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

/**
 * Layout: 2-byte market, 2-byte kind, the index record padded to 112 bytes, then a 32-byte
 * SymbolRecord.
 */
public class FundRealTimeData extends RealTimeData {
   private short marketCode;
   private short kindCode;
   private IndexRealTimeData indexData;
   private SymbolRecord extraData;

   public FundRealTimeData(byte[] rawData, int offset) throws Exception {
      this.marketCode = ExtendedCodec.readShort(rawData, offset);
      offset += 2;
      this.kindCode = ExtendedCodec.readShort(rawData, offset);
      offset += 2;
      this.indexData = new IndexRealTimeData(rawData, offset);
      offset += 112;
      // Must run after indexData is built; the symbol record then starts at offset + 116, past the
      // two codes and the padded index block.
      this.copyFromIndex(this.indexData);
      this.extraData = new SymbolRecord(rawData, offset);
      offset += 32;
   }

   /**
    * getRawData yields the index's turnover and getHeader its volume, so each inherited field
    * receives its own counterpart from the index record.
    */
   private void copyFromIndex(IndexRealTimeData indexData) {
      this.turnover = indexData.getRawData();
      this.prevClose = indexData.getPrevClose();
      this.tradeCount = indexData.getTradeCount();
      this.highPrice = indexData.getHighPrice();
      this.lowPrice = indexData.getLowPrice();
      this.status = indexData.getStatus();
      this.closePrice = indexData.getClosePrice();
      this.openPrice = indexData.getOpenPrice();
      this.totalVolume = indexData.getTotalVolume();
      this.volume = indexData.getHeader();
      this.holdings = indexData.getHoldings();
      this.avgPrice = indexData.getAvgPrice();
   }

   @Override
   public int getSize() {
      return 148;
   }
}
