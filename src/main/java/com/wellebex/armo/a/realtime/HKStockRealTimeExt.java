/*
 * Decodes a 128-byte record made of an 88-byte StockRealTimeData followed by a 40-byte
 * BuySellOrderQueue. It keeps a raw copy of the first 88 bytes and copies the stock's common
 * values into the inherited fields.
 */
package com.wellebex.armo.a.realtime;

public class HKStockRealTimeExt extends RealTimeData {
   private byte[] rawHeader;
   private StockRealTimeData stockData;
   private BuySellOrderQueue orderQueue;

   public HKStockRealTimeExt(byte[] buffer, int startOffset) throws Exception {
      // The 128-byte check covers both parts, so the nested checks of 88 and 40 bytes pass
      // whenever this one does.
      if (buffer.length < startOffset + 128) {
         throw new Exception("Can't Constructs HSHKStockRealTimeExtData Object");
      } else {
         this.rawHeader = new byte[88];
         System.arraycopy(buffer, startOffset, this.rawHeader, 0, 88);
         this.stockData = new StockRealTimeData(buffer, startOffset);
         startOffset += this.stockData.getSize();
         this.copyFromStock(this.stockData);
         this.orderQueue = new BuySellOrderQueue(buffer, startOffset);
         startOffset += this.orderQueue.getLength();
      }
   }

   private void copyFromStock(StockRealTimeData stockData) {
      this.turnover = stockData.getRawData();
      this.prevClose = stockData.getPrevClose();
      this.tradeCount = stockData.getTradeCount();
      this.highPrice = stockData.getHighPrice();
      this.lowPrice = stockData.getLowPrice();
      this.status = stockData.getStatus();
      this.closePrice = stockData.getClosePrice();
      this.openPrice = stockData.getOpenPrice();
      this.totalVolume = stockData.getTotalVolume();
      // computeLadder has already set the stock record's volume to its last price and its
      // prevClose to its base price, so those are the values copied here.
      this.volume = stockData.getHeader();
      this.holdings = stockData.getHoldings();
      this.avgPrice = stockData.getAvgPrice();
   }

   @Override
   public int getSize() {
      return 128;
   }
}
