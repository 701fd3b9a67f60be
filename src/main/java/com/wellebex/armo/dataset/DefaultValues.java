/*
 * Supplies fixed fallback values for datasets through the DatasetDefaults getters: zero numbers,
 * an empty string, empty arrays, zero decimals and length, and a date pattern. The fields are
 * protected, so a subclass can set other values. The getters return the stored arrays themselves,
 * so every caller shares the same instances.
 */
package com.wellebex.armo.dataset;

import com.wellebex.armo.sdk.api.data.dataset.DatasetDefaults;

/**
 * 数据集默认值
 *
 */
public class DefaultValues implements DatasetDefaults {
	protected int intValue=0;

	protected long longValue = 0L;

	protected double doubleValue = 0.0D;

	protected String stringValue = "";

	protected byte[] bytesValue = new byte[0];

	protected String[] stringArrayValue = new String[0];

	protected boolean booleanValue = true;

	protected int decimals = 0;

	protected int length = 0;

	/**
	 * Date-time pattern whose quoted space is literal text between the date part and the time
	 * part.
	 */
	protected String dateFormat = "yyyy-MM-dd' 'HH:mm:ss";

	protected int defaultCount = 1;

	@Override
	public int getDefaultInt() {
		return this.intValue;
	}

	@Override
	public long getDefaultLong() {
		return this.longValue;
	}

	@Override
	public double getDefaultDouble() {
		return this.doubleValue;
	}

	@Override
	public String getDefaultString() {
		return this.stringValue;
	}

	@Override
	public byte[] getDefaultBytes() {
		return this.bytesValue;
	}

	@Override
	public String[] getDefaultStringArray() {
		return this.stringArrayValue;
	}

	@Override
	public int getDefaultDecimals() {
		return this.decimals;
	}

	@Override
	public int getDefaultLength() {
		return this.length;
	}

	@Override
	public String getDateFormat() {
		return this.dateFormat;
	}
}
