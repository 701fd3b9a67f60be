/*
 * Supplies the fallback values and limits a dataset uses: zeros for numbers, empty text, null
 * bytes, an eight-digit date pattern and 1 MiB caps.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetAttribute;

/**
 * 数据集的缺省属性：取不到值时整数为 0，字符串为空串，二进制为 null。
 */
public class DatasetAttribute implements IDatasetAttribute {

	@Override
	public int getDefInt() {
		return 0;
	}

	@Override
	public long getDefLong() {
		return 0L;
	}

	@Override
	public String getDefString() {
		return "";
	}

	@Override
	public String[] getDefStrings() {
		// Returns a new empty array on each call, so callers never share one.
		return new String[0];
	}

	@Override
	public double getDefDouble() {
		return 0.0;
	}

	@Override
	public byte[] getDefBytes() {
		return null;
	}

	@Override
	public String getDateFormat() {
		return "yyyyMMdd";
	}

	@Override
	public int getMaxClobLength() {
		// 1024 * 1024 = 1,048,576 bytes.
		return 1024 * 1024;
	}

	@Override
	public int getMaxBlobLength() {
		return 1024 * 1024;
	}
}
