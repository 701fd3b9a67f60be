/*
 * Decodes a snapshot record made of a 2-byte sequence, 2-byte flags, an embedded IndexRealTimeData
 * quote and a 20-byte MarketSnapshot. The constructor copies the embedded quote's values into this
 * object's inherited fields, so it can be read like any other RealTimeData.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.codec.ExtendedCodec;

public class SnapshotRealTimeData extends RealTimeData {
	private short sequence;
	private short flags;
	private IndexRealTimeData quote;
	private MarketSnapshot extra;

	public SnapshotRealTimeData(byte[] buffer, int index) throws Exception {
		this.sequence = ExtendedCodec.readShort(buffer, index);
		index += 2;

		this.flags = ExtendedCodec.readShort(buffer, index);
		index += 2;

		this.quote = new IndexRealTimeData(buffer, index);
		// The offset moves by a fixed 160 or 112 bytes rather than by the quote's own size, so
		// these numbers must match IndexRealTimeData's layout for the same protocol.
		if(DtkConfig.getInstance().getProtocolType() == 64)
			index += 160;
		else
			index += 112;
		copyQuote(this.quote);

		this.extra = new MarketSnapshot(buffer, index);
		index += 20;
	}

	/**
	 * The getter-to-field mapping is not one-to-one by name: turnover comes from getRawData and
	 * volume from getHeader.
	 */
	private void copyQuote(IndexRealTimeData quote) {
		this.turnover = quote.getRawData();
		this.prevClose = quote.getPrevClose();
		this.tradeCount = quote.getTradeCount();
		this.highPrice = quote.getHighPrice();
		this.lowPrice = quote.getLowPrice();
		this.status = quote.getStatus();
		this.closePrice = quote.getClosePrice();
		this.openPrice = quote.getOpenPrice();
		this.totalVolume = quote.getTotalVolume();
		this.volume = quote.getHeader();
		this.holdings = quote.getHoldings();
		this.avgPrice = quote.getAvgPrice();
	}

	/**
	 * The total is 4 bytes of sequence and flags, plus the quote, plus 20: 4 + 160 + 20 = 184
	 * under protocol 64, and 4 + 112 + 20 = 136 otherwise.
	 */
	@Override
	public int getSize() {
		if(DtkConfig.getInstance().getProtocolType() == 64)
			return 184;
		return 136;
	}

	public IndexRealTimeData getQuote() {
		return this.quote;
	}
}
