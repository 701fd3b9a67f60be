/*
 * Requests and reads historical minute data for a security, kept as blocks of minute records.
 * parse flattens every block's minutes into one list in block order and then computes, for each
 * block, a running volume-weighted average price. currentIndex picks the block and the inherited
 * position picks the minute within it; the per-position getters read that pair. applyData merges
 * pushed real-time data into the last block, and range getters such as getValueBetween work on the
 * flat list.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.history.Block;
import com.wellebex.armo.message.history.BlockSet;
import com.wellebex.armo.message.history.HistoryPacket;
import com.wellebex.armo.message.history.HistoryRequest;
import com.wellebex.armo.message.history.MinuteRecord;
import com.wellebex.armo.a.realtime.RealTimeData;
import com.wellebex.armo.a.realtime.RealTimeQuote;
import com.wellebex.armo.sdk.common.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class StockHistoryTrend extends TrendBase {
	private PacketHeader header;

	private HistoryPacket reader;

	private BlockSet block;

	/**
	 * Blocks from the last parse; the last one is the only one applyData changes.
	 */
	private List<Block> blocks = new ArrayList<Block>();

	/**
	 * Minutes of all blocks joined in block order, so its indexes do not restart per block.
	 */
	private List<MinuteRecord> minutes = new ArrayList<MinuteRecord>();

	/**
	 * One list per block, with one entry per minute of that block, rebuilt as a whole by
	 * computeAverages.
	 */
	protected List<List<Float>> averages = new ArrayList<List<Float>>();

	/**
	 * Block selected for the per-position getters; an index past the end makes them return 0, null
	 * or an empty count.
	 */
	int currentIndex = 0;

	private long lastTime = 0;

	private HistoryRequest requestBody;

	public StockHistoryTrend() {
		super(109, 783, 783);

		requestBody = new HistoryRequest();

		addFilter(requestBody);
	}

	public StockHistoryTrend(byte[] data) {
		super(data);

		setCommandId(783);

		parse(data);
	}

	private int getField(RealTimeData item, boolean bid, int field) {
		int result = 0;

		// Any item that is not a RealTimeQuote counts as 0 for every field.
		if (item == null || !(item instanceof RealTimeQuote)) {
			return result;
		}

		RealTimeQuote quote = (RealTimeQuote) item;

		// Only fields 2 to 5 are mapped; any other field gives 0.
		switch (field) {
			case 2:
				return bid ? quote.getBuyPrice2() : quote.getSellPrice2();
			case 3:
				return bid ? quote.getBuyPrice3() : quote.getSellPrice3();
			case 4:
				return bid ? quote.getBuyPrice4() : quote.getSellPrice4();
			case 5:
				return bid ? quote.getBuyPrice5() : quote.getSellPrice5();
		}

		return result;
	}

	private void appendMinute(Block block, MainPushData data) {
		if (block == null || data == null
				|| data.findByCode(data.getCurrentSecurity()) == null) {
			return;
		}

		RealTimeData item = data.findByCode(
				data.getCurrentSecurity()).getBody();

		if (item == null) {
			return;
		}

		MinuteRecord mi = new MinuteRecord(block.getBaseTime());

		mi.setLevelCount(data.getLevelCount());

		mi.setHoldings(item.getHoldings());

		mi.setLevelVolume(data.getLevelVolume());

		mi.setPrice(item.getClosePrice());

		// The average price from the push, cut to a long, is stored as the cumulative volume.
		mi.setCumulativeVolume((long) item.getAvgPrice());

		// 累积的委托买数量
		mi.setBidTotal(item.getRawData() + getField(item, true, 2)
				+ getField(item, true, 3) + getField(item, true, 4)
				+ getField(item, true, 5));

		// 累计的委托卖数量
		mi.setAskTotal(item.getTotalVolume() + getField(item, false, 2)
				+ getField(item, false, 3) + getField(item, false, 4)
				+ getField(item, false, 5));

		// The record goes into both the block and the flat list so that index-based getters on
		// either stay in step.
		block.getMinutes().add(mi);

		block.setCount((short) (block.getCount() + 1));

		minutes.add(mi);

		// Averages are rebuilt for every block, not only the changed one.
		computeAverages();
	}

	/**
	 * 计算均价数据列表
	 */
	private void computeAverages() {
		this.averages = new ArrayList<List<Float>>();

		for (int i = 0; i < blocks.size(); i++) {
			List<Float> prices = new ArrayList<Float>();
			List<MinuteRecord> list = blocks.get(i).getMinutes();

			float totalMoney = 0;
			long totalQty = 0;

			for (int j = 0; j < list.size(); j++) {
				MinuteRecord curr = list.get(j);

				// Cumulative amounts become per-minute deltas; a zero cumulative is treated as
				// unchanged, which gives a delta of 0.
				long currVolume = curr.getCumulativeAmount();
				float currPrice = curr.getPrice();

				MinuteRecord prev = j != 0 ? list.get(j - 1) : null;

				if (prev != null) {
					long prevTotal = prev.getCumulativeAmount();

					if (currVolume == 0) {
						currVolume = prevTotal;
					}

					currVolume = currVolume - prevTotal;
				}

				// A zero price is replaced by the previous minute's price, or the block's previous
				// close for the first minute, and written back into the record.
				if (currPrice == 0) {
					currPrice = j == 0 ? blocks.get(i).getPrevClose() : list
							.get(j - 1).getPrice();

					MinuteRecord record = list.get(j);
					record.setPrice((int) currPrice);
					list.set(j, record);
				}

				totalQty += currVolume;

				// Example with scale 1000: minute 1 has amount 100 at 10000, giving average 10;
				// minute 2 has cumulative 300 at 11000, so the delta 200 adds 2200 and the average
				// is 3200/300, about 10.67.
				totalMoney += currVolume * currPrice / scale;

				float avgPrice = 0;

				// With no volume yet, the average repeats the last one, or the first price over
				// scale.
				if (totalQty == 0) {
					// 如果总量为0，那么取上一次的均价值
					avgPrice = j == 0 ? currPrice / scale
							: prices.get(j - 1);
				} else {
					avgPrice = totalMoney / totalQty;

					// 如果均价为0，那么取当前价格作为均价
					if (avgPrice == 0) {
						avgPrice = currPrice / scale;
					}
				}

				prices.add(avgPrice);
			}

			this.averages.add(prices);
		}
	}

	/**
	 * 所有分时记录中的最低价
	 */
	@Override
	public float getAvgPrice() {
		// Gives the lowest nonzero price of all minutes divided by scale; a zero first price
		// starts from the first block's previous close.
		float result = 0;

		for (int i = 0; i < minutes.size(); i++) {
			float mi = minutes.get(i).getPrice();

			if (i == 0) {
				result = mi == 0 ? blocks.get(0).getPrevClose() : mi;
				continue;
			}

			if (mi < result && mi != 0) {
				result = mi;
			}
		}

		return result / scale;
	}

	/**
	 * 当前位置的均价
	 */
	@Override
	public float getHighPrice() {
		float result = 0;

		try {
			// Gives the average at the selected block and position; any bad index falls back to 0.
			result = averages.get(currentIndex).get(position);

		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public String getStatusText() {
		return priceFormat.format(getHighPrice());
	}

	@Override
	public String getCurrentTimeText() {
		// "00:00" is returned when levels is null or when the position lies beyond every session.
		if (levels == null) {
			return "00:00";
		}

		int currentTime = 0, start = 0;
		// levels holds start/end pairs, and position counts across the sessions in order.
		// Example: with {570,690,780,900}, position 130 passes the first span of 120 and formats
		// 780+10 = 790. A position equal to a span's end matches that session, not the next one.
		int count = levels.length / 2;
		for (int i = 0; i < count; i++) {
			start = levels[i * 2];
			int end = levels[i * 2 + 1];

			if (currentTime <= position
					&& position <= currentTime + end - start) {
				return ParseUtils.formatTime(start + (position - currentTime));
			}

			currentTime += end - start;
		}

		return "00:00";

	}

	@Override
	public long getTotalAmount() {
		return getVolume() / getUnitScale();
	}

	@Override
	public String formatDeviation(float base) {
		// Percentage change of the current price from base, e.g. base 10 and price 10.5 give 5;
		// "--" when isZero holds for the four values.
		return !ParseUtils.isZero(getOpenPrice(),
				getBaseAmount(), getBuyPrice1(), getSellPrice1()) ? CodeTable.twoDecimalFormat
				.format((getBaseAmount() - base) * 100 / base) : "--";
	}

	@Override
	public void applyData(MainPushData data) {
		if (data == null || blocks == null || blocks.size() <= 0) {
			return;
		}

		Block block = blocks.get(blocks.size() - 1);

		if (block == null) {
			return;
		}

		int count = block.getMinutes().size();
		// Example with 31 minutes in the last block: a level count of 29 is dropped, 30 replaces
		// the last minute, and 31 appends a new one.
		if (count - 1 > data.getLevelCount()) {
			// 丢弃该条数据
			return;
		}

		if (count - 1 == data.getLevelCount()) {
			// The last minute is removed from the block, its count and the flat list together, so
			// appendMinute can put the new one in its place.
			block.getMinutes().remove(count - 1);

			block.setCount((short) (block.getCount() - 1));

			minutes.remove(minutes.size() - 1);

		}

		appendMinute(block, data);

	}

	public void setLimit(short value) {
		if (requestBody != null) {
			requestBody.setLimit(value);
		}
	}

	@Override
	public boolean loadSecurity(SecurityCode item) {
		boolean result = false;

		if (item != null) {
			security = item;
			this.loadLevels(item.getCodeType());
			priceFormat = CodeTable.getFormat(item);
			result = true;
		}

		return result;
	}

	@Override
	public boolean parse(byte[] data) {
		boolean flag = false;

		try {
			// A new flat list is made on each parse, so records from an earlier response do not
			// remain.
			minutes = new ArrayList<MinuteRecord>();

			reader = new HistoryPacket(data);

			this.header = reader.getHeader();

			block = reader.getBlockSet();

			blocks = block.getBlocks();

			for (int i = 0; i < blocks.size(); i++) {
				List<MinuteRecord> list = blocks.get(i).getMinutes();

				for (int j = 0; j < list.size(); j++) {
					MinuteRecord record = list.get(j);

					minutes.add(record);
				}
			}

			refresh();

			// Averages are built only after the flat list and blocks are both set.
			computeAverages();

			flag = true;
		} catch (Exception ex) {
			setErrorMessage("普通股票历史分时报文解包失败！");
			ex.printStackTrace();

			flag = false;
		}

		return flag;
	}

	@Override
	public int getRecordCount() {
		// Counts minutes in the selected block only, not in the flat list.
		return currentIndex >= blocks.size() ? 0 : blocks.get(currentIndex)
				.getMinutes().size();
	}

	public void setSecurity(SecurityCode entry) {
		// The code goes into the request body and into the header extension alike.
		if (requestBody != null && entry != null) {
			requestBody.setSecurity(entry);

			addSecurity(entry);
		}
	}

	public void setOffset(short offset) {
		if (requestBody != null) {
			requestBody.setStartIndex(offset);
		}
	}

	/**
	 * 获得开始位置到结束位置之间的最大分时成交量
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	@Override
	public float getValueBetween(int start, int end) {
		// end is clamped to the last record, but start is used as given.
		if (end >= minutes.size()) {
			end = minutes.size() - 1;
		}

		float result = 0;

		if (minutes.isEmpty()) {
			return result;
		}

		// From index 0, the first record's cumulative amount counts as a value of its own.
		if (start == 0) {
			result = minutes.get(start).getCumulativeAmount();
			start++;
		}

		MinuteRecord record = minutes.get(start - 1);
		while (start <= end) {
			MinuteRecord current = minutes.get(start);
			float value = 0;

			// When the bid total changes between two records, the cumulative amount is taken whole
			// instead of as a difference.
			if (record.getBidTotal() != current.getBidTotal()) {
				value = current.getCumulativeAmount();
			} else {
				value = current.getCumulativeAmount()
						- record.getCumulativeAmount();
			}

			if (result < value) {
				result = value;
			}

			record = current;
			start++;
		}

		// Example with unit scale 100: amounts 500, 800 and 900 under one bid total give values
		// 500, 300 and 100, so the result is 5.
		return result / getUnitScale();
	}

	public void setCurrentIndex(int value) {
		this.currentIndex = value;
	}

	public MinuteRecord getMinute(int position) {
		if (position < 0 || position >= minutes.size()) {
			return null;
		}
		return minutes.get(position);
	}

	public int getMinuteCount() {
		return minutes.size();
	}

	public MinuteRecord getCurrentMinute() {
		MinuteRecord record = null;

		if (currentIndex < blocks.size()) {
			List<MinuteRecord> list = blocks.get(currentIndex).getMinutes();
			// Gives null when position is past the block's last minute.
			record = list.size() < position + 1 ? null : list.get(position);
		}

		return record;
	}

	@Override
	public float getBaseAmount() {
		float result = 0;

		if (currentIndex >= blocks.size()) {
			result = 0;
		} else {
			List<MinuteRecord> list = blocks.get(currentIndex).getMinutes();
			result = list.size() < position + 1 ? 0 : list.get(position)
					.getPrice()
					/ scale;
		}

		return result;
	}

	@Override
	public String getSecondaryAmount() {
		return ParseUtils.isZero(getOpenPrice(), getBaseAmount(),
				getBuyPrice1(), getSellPrice1()) ? "--"
				: priceFormat.format(getBaseAmount());
	}

	@Override
	public long getVolume() {
		long result = 0;

		if (currentIndex >= blocks.size()) {
			result = 0;
		} else {
			List<MinuteRecord> list = blocks.get(currentIndex).getMinutes();

			// The cumulative volume is turned into a per-minute volume, e.g. 500 then 800 gives
			// 300; position 0 gives the raw cumulative.
			result = list.size() < position + 1 ? 0
					: position == 0 ? list.get(position).getCumulativeVolume()
					: list.get(position).getCumulativeVolume()
							- list.get(position - 1).getCumulativeVolume();

		}

		return result;

	}

	public List<Float> getAverages() {
		// Gives null, not an empty list, when currentIndex has no block.
		return currentIndex < averages.size() ? averages.get(currentIndex)
				: null;
	}

	public Block getCurrentBlock() {
		return currentIndex < blocks.size() ? blocks.get(currentIndex) : null;
	}

	public int getBlockCount() {
		return blocks != null ? blocks.size() : 0;
	}

	@Override
	public float getRatio() {
		// Takes the largest per-minute amount over the whole flat list, across all blocks.
		return getValueBetween(0, minutes.size() - 1);
	}

	/**
	 * 所有分时记录中的最高价
	 */
	@Override
	public float getRatioText() {
		// Gives the highest price of all minutes divided by scale, starting from the first
		// record's price; an empty list gives 0.
		float result = 0;
		if (minutes != null && minutes.size() > 0) {
			float value = 0;
			for (int i = 0; i < minutes.size(); i++) {
				float mi = minutes.get(i).getPrice();

				if (i == 0) {
					value = mi;
					continue;
				}

				if (mi > value) {
					value = mi;
				}
			}

			result = value / scale;
		}

		return result;
	}
}
