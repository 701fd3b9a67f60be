/*
 * Checks indicator calculations against values worked out by hand. records() builds five DayData
 * objects from 32-byte records written with NumberCodec. Each test sets the static periods of the
 * class under test, constructs it on fresh records and compares results within a tolerance. The
 * class names do not match what they return: MaCalc gives K, D and J, and BiasCalc gives a CCI
 * value. Periods are static state; only upDownRatio and flowRatio restore defaults afterwards.
 */
package com.wellebex.armo.sdk.common.indicator;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.stock.DayData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Each indicator on the same five K-line records, against values worked out by hand.
 * <pre>
 * close 10 12 11 13 15, high 11 13 12 14 16, low 9 10 10 11 13, volume 100 200 150 300 250
 * </pre>
 */
public class IndicatorCalcTest {

	/**
	 * The tolerance allows for float rounding in the hand-worked values.
	 */
	private static final float DELTA = 0.001f;

	/**
	 * A new list on every call, so flowRatio's change to an open does not reach other tests.
	 */
	private static List<DayData> records() throws Exception {
		int[][] rows = { { 10, 11, 9, 100 }, { 12, 13, 10, 200 }, { 11, 12, 10, 150 }, { 13, 14, 11, 300 },
				{ 15, 16, 13, 250 } };
		List<DayData> records = new ArrayList<DayData>();
		for (int[] row : rows) {
			// date, open, high, low, close, turnover, volume, count: the 32-byte day record
			int[] fields = { 20240101, row[0], row[1], row[2], row[0], 0, row[3], 1 };
			byte[] bytes = new byte[32];
			for (int i = 0; i < fields.length; i++) {
				// Eight 4-byte fields at i × 4 fill the 32 bytes.
				System.arraycopy(NumberCodec.intToBytes(fields[i]), 0, bytes, i * 4, 4);
			}
			records.add(new DayData(bytes, 0, false));
		}
		return records;
	}

	@Test
	public void kdj() throws Exception {
		// setPeriods is static and is called before the constructor.
		MaCalc.setPeriods(new int[] { 3, 3, 3 });
		MaCalc kdj = new MaCalc(records());
		// RSV 50, 75, 50; K = (2K' + RSV) / 3, D = (2D' + K) / 3 from 50
		assertEquals(55.556f, kdj.getK(2), DELTA);
		// D runs 50, 52.778, 53.704.
		assertEquals(53.704f, kdj.getD(2), DELTA);
		// J = 3K − 2D = 166.667 − 107.407.
		assertEquals(59.259f, kdj.getJ(2), DELTA);
		// The largest of K, D and J over records 0 to 2 is J at record 1: 3 × 58.333 − 2 × 52.778.
		assertEquals(69.444f, kdj.getMax(0, 2), DELTA);
	}

	@Test
	public void macd() throws Exception {
		VolumeCalc.setPeriods(new int[] { 2, 4, 2 });
		// EMA2 closes 10, 11.333, 11.111 and EMA4 closes 10, 10.8, 10.88, giving DIFF values of 0,
		// 0.53333 and 0.23111.
		VolumeCalc macd = new VolumeCalc(records());
		// EMA2 11.1111, EMA4 10.88 at the third record
		assertEquals(0.23111f, macd.getDiff(2), DELTA);
		// DEA is the 2-period EMA of DIFF: 0, 0.35556, 0.27259.
		assertEquals(0.27259f, macd.getDea(2), DELTA);
		// 2 × (0.23111 − 0.27259).
		assertEquals(-0.08296f, macd.getMacd(2), DELTA);
		// After setScale(10) the same DIFF is a tenth as large, so the tolerance shrinks with it.
		macd.setScale(10);
		assertEquals(0.023111f, macd.getDiff(2), DELTA / 10);
	}

	@Test
	public void psy() throws Exception {
		BollCalc.setPeriods(new int[] { 3, 2 });
		BollCalc psy = new BollCalc(records());
		// rises at records 1, 3 and 4
		assertEquals(66.667f, psy.getPsy(3), DELTA);
		// PSY is 33.333 at record 2 and 66.667 at record 3, so their 2-period average is 50.
		assertEquals(50f, psy.getPsyMa(3), DELTA);
		assertEquals(66.667f, psy.getPsyMax(0, 4), DELTA);
	}

	@Test
	public void bias() throws Exception {
		ObvCalc.setPeriods(new int[] { 3 });
		ObvCalc bias = new ObvCalc(records());
		assertEquals(15.385f, bias.getValue(3, 4), DELTA); // (15 - 13) / 13
		assertEquals(9.091f, bias.getValue(3, 1), DELTA); // (12 - 11) / 11, two records so far
	}

	@Test
	public void boll() throws Exception {
		DmiCalc.setPeriods(new int[] { 3, 2 });
		DmiCalc boll = new DmiCalc(records());
		// closes 11, 13, 15: mid 13, standard deviation sqrt(8 / 3)
		assertEquals(13f, boll.getMid(4), DELTA);
		// 13 + 2 × 1.633, so the band lies two standard deviations from the mid.
		assertEquals(16.266f, boll.getUpper(4), DELTA);
		assertEquals(9.734f, boll.getLower(4), DELTA);
	}

	@Test
	public void dma() throws Exception {
		RocCalc.setPeriods(new int[] { 2, 3, 2 });
		RocCalc dma = new RocCalc(records());
		// DDD 0, 0, 0.5, 0, 1
		assertEquals(1f, dma.getDdd(4), DELTA);
		// The average of DDD 0.5 and 0 at records 2 and 3.
		assertEquals(0.25f, dma.getAma(3), DELTA);
		dma.setScale(10);
		assertEquals(0.1f, dma.getDdd(4), DELTA);
	}

	@Test
	public void dmi() throws Exception {
		DmaCalc.setPeriods(new int[] { 2, 2 });
		DmaCalc dmi = new DmaCalc(records());
		// TR 2, 3, 2, 3, 3; +DM 0, 2, 0, 2, 2; -DM all 0
		assertEquals(66.667f, dmi.getPdi(4), DELTA);
		assertEquals(0f, dmi.getMdi(4), DELTA);
		assertEquals(50f, dmi.getAdx(1), DELTA);
		assertEquals(75f, dmi.getAdxr(3), DELTA);
	}

	@Test
	public void obv() throws Exception {
		// No setPeriods call is made for CciCalc.
		CciCalc obv = new CciCalc(records());
		assertEquals(50f, obv.getObv(2), DELTA); // +200 - 150
		// The running total is 0, 200, 50, 350, 600, so the first record adds nothing.
		assertEquals(600f, obv.getMax(0, 4), DELTA);
		assertEquals(0f, obv.getMin(0, 4), DELTA);
	}

	@Test
	public void cci() throws Exception {
		BiasCalc.setPeriods(new int[] { 3 });
		// (14.667 − 12.778) / (0.015 × 1.259) = 100; the tolerance of 0.01 absorbs the rounding in
		// those figures.
		BiasCalc cci = new BiasCalc(records());
		// typical prices 11, 12.667, 14.667: mean 12.778, mean deviation 1.259
		assertEquals(100f, cci.getValue(4), 0.01f);
	}

	@Test
	public void rsi() throws Exception {
		// No setPeriods call is made here; the period, 6, is passed with each getValue call.
		RsiCalc rsi = new RsiCalc(records());
		assertEquals(50f, rsi.getValue(6, 0), DELTA); // no change yet
		assertEquals(62.5f, rsi.getValue(6, 2), DELTA); // (5/18) / (4/9)
		assertEquals(87.416f, rsi.getValue(6, 4), DELTA); // 521 / 596
	}

	@Test
	public void upDownRatio() throws Exception {
		UpDownRatioIndicator.setPeriods(new int[] { 2 });
		try {
			UpDownRatioIndicator vr = new UpDownRatioIndicator(records());
			// record 0's flat volume 100 leaves the window at record 2: (0 / 2 + 200) / (0 / 2 + 150)
			assertEquals(133.333f, vr.getValue(2), DELTA);
		} finally {
			// The period is restored in finally, so a failure still leaves 24 for later tests.
			UpDownRatioIndicator.setPeriods(new int[] { 24 });
		}
	}

	@Test
	public void flowRatio() throws Exception {
		FlowRatioIndicator.setPeriods(new int[] { 2, 3, 4 });
		try {
			List<DayData> records = records();
			records.get(0).setOpen(9); // the first day rises from 9 to 10
			FlowRatioIndicator ratio = new FlowRatioIndicator(records);
			// changes +1, +2: all rising energy
			assertEquals(100f, ratio.getValue(2, 1), DELTA);
		} finally {
			// Restored in finally for the same reason, to 6, 12 and 24.
			FlowRatioIndicator.setPeriods(new int[] { 6, 12, 24 });
		}
	}
}
