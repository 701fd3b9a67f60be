package com.wellebex.armo.sdk.common.message.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.HistoryMinuteReport;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.TradeDetailReply;
import com.wellebex.armo.sdk.common.report.TrendReport;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

/**
 * Quote replies go through MessageFactory.parse into their report classes, which decode them
 * with the SDK's own message classes.
 */
public class ReportDecodeTest {

	private static final SecurityCode STOCK = new SecurityCode("600000", 0x1101);

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(NumberCodec.intToBytes(value), 0, 4);
	}

	private static ByteArrayOutputStream head(int functionId) {
		PacketHeader header = new PacketHeader();
		header.setFunctionId(functionId);
		header.setExtension(STOCK);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.toByteArray(), 0, 16);
		return out;
	}

	@Test
	public void klineReplyGivesRecordsAndMovingAverage() {
		ByteArrayOutputStream out = head(0x402);
		int[] closes = { 10000, 10200, 10100, 10400, 10300, 10600 };
		writeInt(out, closes.length);
		for (int i = 0; i < closes.length; i++) {
			writeInt(out, 20240101 + i);
			writeInt(out, closes[i] - 100);
			writeInt(out, closes[i] + 200);
			writeInt(out, closes[i] - 200);
			writeInt(out, closes[i]);
			writeInt(out, 5000);
			writeInt(out, 100 * (i + 1));
			writeInt(out, 0);
		}

		BasePacket packet = MessageFactory.parse(out.toByteArray());

		assertTrue(packet instanceof IndicatorSeries);
		IndicatorSeries series = (IndicatorSeries) packet;
		assertEquals(6, series.getRecordCount());
		assertEquals(20240105, series.getRecords().get(4).getDateInt());
		// MA5 of the closes 10000..10300 is 51000 / 5 = 10200, shown as 10.2 with the scale 1000;
		// the warm-up days before the fifth have none.
		assertEquals(10.2f, series.getMaValue(5, 4), 0.0001f);
		assertEquals(10.32f, series.getMaValue(5, 5), 0.0001f);
		assertEquals(0f, series.getMaValue(5, 3), 0f);
	}

	@Test
	public void trendReplyFillsZeroPricesAndAveragesByVolume() {
		ByteArrayOutputStream out = head(0x21A);
		out.write(NumberCodec.shortToBytes(3), 0, 2);
		out.write(new byte[2], 0, 2);
		out.write(new byte[24], 0, 24);
		out.write(new byte[112], 0, 112);
		int[][] minutes = { { 10000, 100 }, { 10100, 300 }, { 0, 300 } };
		for (int[] minute : minutes) {
			writeInt(out, minute[0]);
			writeInt(out, minute[1]);
		}

		BasePacket packet = MessageFactory.parse(out.toByteArray());

		assertTrue(packet instanceof TrendReport);
		TrendReport trend = (TrendReport) packet;
		assertEquals(3, trend.getRecordCount());
		trend.seek(1);
		// (100 × 10.0 + 200 × 10.1) / 300 shares
		assertEquals(10.0667f, trend.getHighPrice(), 0.0001f);
		assertEquals(200, trend.getVolume());
		trend.seek(2);
		// The minute without a price takes the one before it and, with no new volume, keeps the
		// average.
		assertEquals(10.1f, trend.getBaseAmount(), 0.0001f);
		assertEquals(10.0667f, trend.getHighPrice(), 0.0001f);
	}

	@Test
	public void tradeDetailReplyGivesEachTickItsOwnVolume() {
		ByteArrayOutputStream out = head(0x60C);
		int[] volumesSoFar = { 100, 150, 180 };
		out.write(NumberCodec.shortToBytes(volumesSoFar.length), 0, 2);
		out.write(new byte[2], 0, 2);
		for (int volume : volumesSoFar) {
			out.write(new byte[4], 0, 4);
			writeInt(out, 10000);
			writeInt(out, volume);
			writeInt(out, 10000);
			writeInt(out, 11000);
			writeInt(out, 9000);
		}

		BasePacket packet = MessageFactory.parse(out.toByteArray());

		assertTrue(packet instanceof TradeDetailReply);
		TradeDetailReply detail = (TradeDetailReply) packet;
		assertEquals(3, detail.getRecordCount());
		// The ticks carry the volume so far; each gets what was traded since the one before.
		detail.seek(1);
		assertEquals(50, detail.getAmount());
		detail.seek(2);
		assertEquals(30, detail.getAmount());
	}

	@Test
	public void historyMinuteReplyReadsItsFourByteValueOnly() {
		// The 20-byte answer (header and a 4-byte value) followed by more bytes of the packet.
		ByteArrayOutputStream out = head(2306);
		writeInt(out, 1700000000);
		writeInt(out, 7);

		assertEquals(1700000000L, new HistoryMinuteReport(out.toByteArray()).getTotalVolume());
	}
}
