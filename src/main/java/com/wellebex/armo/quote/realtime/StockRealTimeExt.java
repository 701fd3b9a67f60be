/*
 * Decodes an extended stock quote: a 2-byte size and a 2-byte version, then an embedded
 * HSStockRealTimeData record, then a 20-byte trailer parsed by StockRealTimeExt_Other. The running
 * index moves past the embedded record by that record's own getLength, so its layout decides where
 * the trailer starts. The inherited level-1 and summary fields are copied from the embedded
 * record. Levels 2 to 5 are delegated to it on each call.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

/**
 * 股票实时数据拓展类
 *
 */
public class StockRealTimeExt extends AbstractRealTimeData implements ITradePrice  {
	/**
	 * 总长度
	 */
	private short size;
	/**
	 * 协议版本号
	 */
	private short version;
	/**
	 * 股票实时行情
	 */
	private HSStockRealTimeData stockRealTime;
	/**
	 * 其它信息
	 */
	private StockRealTimeExt_Other stockOther;

	
		public StockRealTimeExt(byte[] buff, int nOffset) throws Exception{  
			int nIndex = nOffset;
			this.size = ByteArrayTool.byteArrayToShort(buff, nIndex);	
			nIndex += 2;
			this.version = ByteArrayTool.byteArrayToShort(buff, nIndex);	
			nIndex += 2;
			this.stockRealTime = new HSStockRealTimeData(buff, nIndex);
			nIndex += stockRealTime.getLength();
			// 初始化数据
			this.initData(stockRealTime);
			this.stockOther = new StockRealTimeExt_Other(buff, nIndex);
			// 20 matches the trailer's layout: two 4-byte ints plus the 12-byte speed block.
			nIndex += 20;
		}
		
		/**
		 * 初始化数据
		 *
		 * @param stockRealTime void
		 */
		private void initData(HSStockRealTimeData stockRealTime){
			// 买入委托笔数
			buyCount1 = stockRealTime.getBuyCount1();
			// 买入委托价
			buyPrice1 = stockRealTime.getBuyPrice1();
			// 每手股数
			hand = stockRealTime.getHand();
			// 最高价
			maxPrice = stockRealTime.getMaxPrice();
			// 最低价
			minPrice = stockRealTime.getMinPrice();
			// 利率
			nationDebtratio = stockRealTime.getNationDebtratio();
			// 最新价
			newPrice = stockRealTime.getNewPrice();
			// 开盘价
			open = stockRealTime.getOpen();
			// 卖出委托笔数
			sellCount1 = stockRealTime.getSellCount1();
			// 卖出委托价
			sellPrice1 = stockRealTime.getSellPrice1();
			// 总成交量
			total = stockRealTime.getTotal();
			// 总金额
			totalAmount = stockRealTime.getTotalAmount();
		}
		

		/**
		 * 获得股票实时行情
		 *
		 * @return HSStockRealTimeData
		 */
		public HSStockRealTimeData getStockRealTime() {
			return stockRealTime;
		}


		/**
		 * Unlike the constructor, which advances by the embedded record's length, this returns a
		 * constant chosen by the global protocol type.
		 */
		@Override
		public int getLength() {
			// 根据协议取得长度
			return DtkConfig.getInstance().getProtocolType() == 64 ? 184 : 136;
		}


		/**
		 * Levels 2 to 5 are read from the embedded record on every call rather than copied in
		 * initData.
		 */
		@Override
		public int getBuyPrice2() {
			return stockRealTime.getBuyPrice2();
		}


		@Override
		public int getBuyPrice3() {
			return stockRealTime.getBuyPrice3();
		}


		@Override
		public int getBuyPrice4() {
			return stockRealTime.getBuyPrice4();
		}


		@Override
		public int getBuyPrice5() {
			return stockRealTime.getBuyPrice5();
		}


		@Override
		public int getSellPrice2() {
			return stockRealTime.getSellPrice2();
		}


		@Override
		public int getSellPrice3() {
			return stockRealTime.getSellPrice3();
		}


		@Override
		public int getSellPrice4() {
			return stockRealTime.getSellPrice4();
		}


		@Override
		public int getSellPrice5() {
			return stockRealTime.getSellPrice5();
		}

}
