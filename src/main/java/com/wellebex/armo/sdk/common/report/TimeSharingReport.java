/*
 * Keeps one security's intraday trend: entries2 holds TrendItem points with raw integer prices and
 * cumulative volumes, and avgPrices holds the running volume-weighted average for each point.
 * parse fills entries2 from a TrendAnswer, and applyData replaces or appends the newest point from
 * push data; both rebuild avgPrices through recalcAverages. Getters read the point at position,
 * divide prices by scale and turn cumulative volumes into per-point volumes by subtracting the
 * previous entry, so loadSecurity must have set the scale and format first.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.trend.TrendAnswer;
import com.wellebex.armo.message.trend.TrendItem;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.sdk.common.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为普通报文分时图数据接口报文。
 */
public class TimeSharingReport extends TrendBase {

	protected List<Float> avgPrices;
	protected float preClose;
	/**
	 * avgPrices index i belongs to entries2 index i; setEntries swaps the list without rebuilding
	 * avgPrices, so the two can differ until recalcAverages runs.
	 */
	private List<TrendItem> entries2 = new ArrayList<TrendItem>();

	/**
	 * @category 默认构造函数。
	 */
	public TimeSharingReport() {
		super(0x6D, 769, 769);
		this.avgPrices = new ArrayList<Float>();
		this.preClose = 0.0F;
	}

	/**
	 * 
	 * 默认构造函数。
	 * 
	 * @param mainConstant
	 *            报文类别。
	 * @param subConstant0
	 *            报文编号
	 * @param subConstant1
	 *            报文实际编号。
	 */
	public TimeSharingReport(int mainConstant, int subConstant0,
			int subConstant1) {
		super(mainConstant, subConstant0, subConstant1);
		this.avgPrices = new ArrayList<Float>();
		this.preClose = 0.0F;
	}

	/**
	 * @category 构造函数。
	 * @param rawPacket
	 *            填充此包体对象的报文。
	 */
	public TimeSharingReport(byte[] rawPacket) {
		super(rawPacket);
		avgPrices = new ArrayList<Float>();
		setSubPacketType(0x0301);
		parse(rawPacket);
		// preClose is still 0 when parse builds the averages, so a zero first price is filled with
		// 0; setPreClose rebuilds them with the real value.
		preClose = 0.0F;
	}

	private void appendEntry(MainPushData data) {
		if (this.entries2 != null) {
			TrendItem entry = new TrendItem();
			// Converts the display close price back to raw units and truncates, e.g. 12.5 with
			// scale 100 stores 1250; the volume stays cumulative like the decoded entries.
			entry.setPrice((int) (data.getClosePrice() * scale));
			entry.setVolume(data.getTotalVolume());
			this.entries2.add(entry);
			recalcAverages();
		}

	}

	/**
	 * @category 获取最低价（价格为0且无成交量的数据不参与计算）。
	 * @return 返回最低价。
	 */
	@Override
	public float getAvgPrice() {

		// Lowest raw price over qualifying points, divided by scale; a point qualifies if its
		// price is not near zero or its volume is nonzero. E.g. prices 0 (volume 0), 1020, 1005,
		// 1010 with scale 100 give 10.05; no qualifying point gives 0.
		float price = 0.0F;
		if ((this.entries2 != null) && (this.entries2.size() > 0)) {
			float minPrice = 0.0F;
			boolean foundMin = false;
			for (int p = 0; p < this.getRecordCount(); ++p) {
				float tPrice = this.entries2.get(p).getPrice();
				if (!foundMin) {
					if (!SeriesStatistics.isNearZero(tPrice)
							|| this.entries2.get(p).getVolume() != 0L) {
						minPrice = tPrice;
						foundMin = true;
					}
				} else if ((tPrice < minPrice)
						&& (!SeriesStatistics.isNearZero(tPrice) || this.entries2
								.get(p).getVolume() != 0L)) {
					minPrice = tPrice;
				}
			}
			price = minPrice / this.scale;
		}
		return price;
	}

	/**
	 * @category 获取此刻的均价。
	 */
	@Override
	public float getHighPrice() {
		if ((this.avgPrices != null) && (this.avgPrices.size() > 0) && (this.position >= 0)
				&& (this.position < this.avgPrices.size())) {
			return this.avgPrices.get(this.position).floatValue() / this.scale;
		}
		return 0.0F;
	}

	/**
	 * @category 获取格式化后的此刻均价。
	 */
	@Override
	public String getStatusText() {
		return this.priceFormat.format(this.getHighPrice());
	}

	/**
	 * @category 获取此刻按成交量单位折算后的成交量。
	 */
	@Override
	public long getTotalAmount() {
		long total = 0;
		// Integer division by the unit scale, guarded against 0: volume 1250 with unit scale 100
		// gives 12, and a unit scale of 0 gives 0.
		if (this.getUnitScale() == 0) {
			total = 0;
		} else {
			total = this.getVolume() / this.getUnitScale();
		}

		return total;
	}

	/**
	 * @category 获取涨跌幅度。
	 */
	@Override
	public String formatDeviation(float preClose) {

		// Percentage change of the current price against the argument, e.g. 10.5 against 10.0
		// gives 5 before formatting; when ParseUtils.isZero reports the quote as empty it shows
		// --.
		if (!ParseUtils.isZero(this.getOpenPrice(), this.getBaseAmount(), this.getStatus(),
				this.getTotalVolume())) {
			return CodeTable.twoDecimalFormat
					.format((this.getBaseAmount() - preClose) * 100.0F
							/ preClose);
		} else {
			return "--";
		}
	}

	/**
	 * @category 处理推送数据：替换最后一条或追加一条新数据。
	 */
	@Override
	public void applyData(MainPushData data) {
		// Accepts data only when its level count is at least the last index: equal replaces the
		// last point, larger appends one point, smaller is dropped. E.g. with 10 points, level
		// count 9 replaces point 9, 12 appends a single point at index 10, and 8 changes nothing.
		if ((this.entries2 != null)
				&& (this.getRecordCount() - 1 <= data.getLevelCount())) {
			if (this.getRecordCount() - 1 == data.getLevelCount()) {
				this.entries2.remove(this.getRecordCount() - 1);
			}

			this.appendEntry(data);
		}
	}

	public void setEntries(List<TrendItem> entries) {
		this.entries2 = entries;
	}

	/**
	 * @category 加载相应码表的数据结构后方可进行其他操作。
	 * @param securityCode
	 *            梅花码，
	 * @return 码表相应数据结构加载成功则返回true；反之则返回false。
	 */
	@Override
	public boolean loadSecurity(SecurityCode securityCode) {
		if (securityCode == null) {
			return false;
		} else {
			this.security = securityCode;
			this.loadLevels(securityCode.getCodeType());
			this.priceFormat = CodeTable.getFormat(securityCode);
			this.updateScale(securityCode);
			return true;
		}
	}

	/**
	 * @category 普通股票分时K线数据相应报文解包函数。
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			// recalcAverages must follow the assignment of entries2, because it walks that list
			// and writes filled-in prices back into it.
			this.packet = new TrendAnswer(packet);
			this.refresh();
			this.stats = ((TrendAnswer) this.packet).getStats();
			this.data = ((TrendAnswer) this.packet).getData();
			this.entries2 = ((TrendAnswer) this.packet).getEntries();
			this.recalcAverages();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("普通股票分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @category 获取分时报文的记录信息。
	 */
	@Override
	public int getRecordCount() {
		return entries2 == null ? 0 : entries2.size();
	}

	/**
	 * @category 设置需要获取的码表的相关信息。
	 * @param securityCode
	 *            需要获取的码表的梅花码。
	 */
	@Override
	public void setSecurityAndDecode(SecurityCode securityCode) {
		super.setSecurityAndDecode(securityCode);
		if (this.encoder != null
				&& DtkConfig.getInstance().getProtocolType() == 64) {
			// Under protocol type 64, a code type whose high byte is 0x11, 0x12 or 0x13 (e.g.
			// 0x1203 masks to 0x1200) switches both packet types to 0x1301, since 4865 equals
			// 0x1301.
			int market = securityCode.getCodeType() & '\uff00';
			if (market == '\u1100' || market == '\u1200' || market == '\u1300') {
				this.setSubPacketType(0x1301);
				this.setPacketType(4865);
			}
		}
	}

	/**
	 * @category 获取在指定索引start与end之间的最大成交量值。
	 * @param start
	 *            需要获取的成交量值的起始索引。
	 * @param end
	 *            需要获取的成交量值的终止索引。
	 * @return 返回在指定索引start与end之间的最大成交量值。
	 */
	@Override
	public float getValueBetween(int start, int end) {

		float volume = 0.0F;
		float currentVolume = 0.0F;

		if ((this.entries2 != null) && (this.entries2.size() > 0)) {
			// Bad bounds are clamped rather than rejected: start becomes 0 and end becomes the
			// last index, e.g. (-1, 99) over 50 points scans 0 to 49.
			if ((start < 0) || (start >= entries2.size())) {
				start = 0;
			}

			if ((end < 0) || (end >= entries2.size())) {
				end = entries2.size() - 1;
			}
			for (int i = start; i <= end; ++i) {
				TrendItem entry = this.entries2.get(i);
				TrendItem prevEntry = null;
				if (i != 0) {
					prevEntry = this.entries2.get(i - 1);
				}

				if (entry instanceof TrendItem) {
					// Per-point volume is the cumulative volume minus the previous entry's, while
					// index 0 uses its own; e.g. 5300 after 5000 counts as 300.
					if (prevEntry == null) {
						currentVolume = entry.getVolume();
					} else {
						currentVolume = entry.getVolume() - prevEntry.getVolume();
					}
				} else {
					currentVolume = 0.0F;
				}

				if (volume < currentVolume) {
					volume = currentVolume;
				}
			}
			volume /= this.getUnitScale();
		}

		return volume;
	}

	/**
	 * @category 设置昨收价，用于替换首条价格为0的数据，并重新计算均价。
	 */
	public void setPreClose(float preClose) {
		this.preClose = preClose;
		this.recalcAverages();
	}

	/**
	 * @category 获取此刻即分时线的价格信息值。
	 * @return 返回此刻的价格信息值。
	 */
	@Override
	public float getBaseAmount() {
		return this.entries2 != null
				&& this.entries2.size() > 0
				&& this.position >= 0
				&& this.position < this.entries2.size()
				&& this.entries2.get(this.position) instanceof TrendItem ? this.entries2
				.get(this.position).getPrice() / this.scale
				: 0.0F;
	}

	/**
	 * @category 获取格式化后的此刻价格。
	 */
	@Override
	public String getSecondaryAmount() {
		return !ParseUtils.isZero(this.getOpenPrice(), this.getBaseAmount(),
				this.getStatus(), this.getTotalVolume()) ? this.priceFormat.format(this.getBaseAmount())
				: "--";
	}

	/**
	 * @category 获取此刻的成交量值。
	 * @return 返回此刻的成交量值。
	 */
	@Override
	public long getVolume() {
		if ((this.entries2 == null) || (this.entries2.size() <= 0)
				|| (this.position < 0) || (this.position >= entries2.size())
				|| !(this.entries2.get(this.position) instanceof TrendItem)) {

			return 0;
		}

		return this.position == 0 ? this.entries2.get(this.position).getVolume() :
			 this.entries2.get(this.position).getVolume() - this.entries2.get(this.position - 1).getVolume();

	}

	/**
	 * Worked example with preClose 1000: entries (price 0, vol 0), (1010, 200), (1020, 500) become
	 * prices 1000, 1010, 1020 with per-point volumes 0, 200, 300. The averages are then 1000, then
	 * 202000/200 = 1010, then (202000+306000)/500 = 1016. Zero prices are written back into
	 * entries2 as a side effect.
	 */
	protected void recalcAverages() {

		// 此方法重新计算所有的均价。注意均价计算法则：均价 = ∑(价格i * 成交量i)/∑成交量i。

		this.avgPrices = new ArrayList<Float>();
		float vPrice = 0.0F;
		float vPriceSum = 0.0F;
		long vAmountSum = 0L;
		long vAmount = 0L;
		long vAmountSub = 0L;
		float vPriceAvg = 0.0F;

		for (int index = 0; index < this.getRecordCount(); ++index) {
			TrendItem entry = this.entries2.get(index);
			TrendItem preEntry = null;
			if (index != 0) {
				preEntry = this.entries2.get(index - 1);
			}

			// 获取此条数据的成交量与价格值。
			vAmount = entry.getVolume();
			vPrice = entry.getPrice();

			// 价格为0时，首条取昨收价，其余取前一条的价格。
			if (vPrice == 0.0F) {
				if (index == 0) {
					vPrice = this.preClose;
				} else {
					vPrice = preEntry.getPrice();
				}

				// 为了不影响均价线的算法，此处将此特殊的数据的价格更改为有效值。
				TrendItem tmpEntry = this.entries2.get(index);
				// The filled price is cast to int, so a preClose of 1000.7 is stored as 1000 while
				// this step's sum still uses 1000.7.
				tmpEntry.setPrice((int) vPrice);
				tmpEntry.setVolume(vAmount);
				this.entries2.set(index, tmpEntry);
			}

			// 成交量为累计值，此处换算为本条的成交量。
			if (preEntry != null) {
				vAmountSub = preEntry.getVolume();
				if (vAmount == 0L) {
					vAmount = 0L;
				} else {
					vAmount -= vAmountSub;
				}
			}

			vAmountSum += vAmount;
			vPriceSum = vAmount * vPrice + vPriceSum;

			// With no traded volume yet, or a weighted average of 0, the previous average carries
			// forward; at index 0 the point's own price is used.
			if (vAmountSum == 0) {
				if (index != 0) {
					vPriceAvg = this.avgPrices.get(this.avgPrices.size() - 1).floatValue();
				} else {
					vPriceAvg = vPrice;
				}
			} else {
				vPriceAvg = vPriceSum / vAmountSum;
				if (vPriceAvg == 0.0F) {
					if (index != 0) {
						vPriceAvg = this.avgPrices.get(this.avgPrices.size() - 1).floatValue();
					} else {
						vPriceAvg = vPrice;
					}
				}
			}

			this.avgPrices.add(Float.valueOf(vPriceAvg));
		}

	}

	/**
	 * @category 获取全部数据中的最大成交量。
	 * @return 第0至最后一个索引中数据的最大值。
	 */
	@Override
	public float getRatio() {
		return getValueBetween(0, getRecordCount() - 1);
	}

	/**
	 * @category 获取最高价，不低于参考价。
	 */
	@Override
	public float getRatioText() {
		// Highest raw price, raised to the reference price when that is higher, returned in
		// display units. The reference price is the previous close, kept in raw units like the
		// prices.
		float ratio = 0.0F;

		if ((this.entries2 != null) && (this.entries2.size() > 0)) {
			float maxValue = 0.0F;

			for (int i = 0; i < this.getRecordCount(); ++i) {
				float entry = this.entries2.get(i).getPrice();
				if (i == 0) {
					maxValue = entry;
				} else if (entry > maxValue) {
					maxValue = entry;
				}
			}
			float base = this.preClose;
			if (base > maxValue) {
				maxValue = base;
			}
			ratio = maxValue / this.scale;
		}

		return ratio;
	}
}
