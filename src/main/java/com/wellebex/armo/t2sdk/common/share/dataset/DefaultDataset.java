/*
 * Adds name-based write helpers over CommonDataset. The many setter names all go through putValue,
 * and the column helpers all go through addColumn.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetAttribute;

import java.util.List;

/**
 * 数据集服务创建的数据集。除通用数据集的读写外，提供请求包按字段名填值的写法：
 * 字段不存在时先加列，还没有行时先加一行。
 */
public class DefaultDataset extends CommonDataset {

	public DefaultDataset(IDatasetAttribute attribute) {
		super(attribute);
	}

	public void addField(String columnName) {
		addColumn(columnName);
	}

	public void putValue(String columnName, Object value) {
		// A row is appended first only when there are columns but no rows yet, so the value lands
		// in that first row.
		if (getRowCount() == 0 && getColumnCount() > 0) {
			appendRow();
		}
		// Only an Integer gets type 'I'; anything else, including the Long from setLong, goes in
		// as 'S'.
		insertParam(columnName, value instanceof Integer ? 'I' : 'S', value);
	}

	public void setString(String columnName, String value) {
		putValue(columnName, value);
	}

	public void setValue(String columnName, Object value) {
		putValue(columnName, value);
	}

	public void setFieldValue(String columnName, Object value) {
		putValue(columnName, value);
	}

	public void setLong(String columnName, long value) {
		putValue(columnName, Long.valueOf(value));
	}

	public String getFieldValue(String columnName) {
		return getString(columnName);
	}

	public void insertField(String columnName) {
		addColumn(columnName);
	}

	/**
	 * Adds the column when the dataset does not have it yet.
	 */
	public void locate(String columnName) {
		addColumn(columnName);
	}

	public boolean addRecord() {
		return appendRow();
	}

	public int count() {
		return getRowCount();
	}

	public void insertInt(String columnName, int value) {
		insertInteger(columnName, value);
	}

	public int getRecordCount() {
		return getRowCount();
	}

	/**
	 * 第 row 行（从 1 开始）第 column 列（从 1 开始）的值，越界时为 null（行在前，同 getString(row, column)）。
	 */
	public String getValue(int row, int column) {
		// Example: with 2 rows and 3 columns, getValue(2, 3) reads the last cell, while
		// getValue(3, 1) and getValue(1, 0) return null.
		if (row < 1 || row > getRowCount() || !metadata.isValidColumnIndex(column)) {
			return null;
		}
		return lines.get(row - 1).get(column - 1).getString();
	}

	public String getValue(String columnName) {
		return getString(columnName);
	}

	/**
	 * 当前行第 column 列（从 1 开始）的值，越界或没有当前行时为 null。
	 */
	public String getValueAt(int column) {
		if (currentLine == null || column < 1 || column > currentLine.size()) {
			return null;
		}
		return currentLine.get(column - 1).getString();
	}

	/**
	 * 全部行，供打包使用。
	 */
	public List<List<FieldValue>> getLines() {
		// Returns the live row list rather than a copy, so changes made to it change the dataset.
		return lines;
	}
}
