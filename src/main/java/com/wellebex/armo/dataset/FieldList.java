/*
 * Keeps DataField entries in insertion order and exposes them by 1-based position. A hash map from
 * name to 0-based slot serves lookups, and 0 is the not-found result that DatasetImpl tests for.
 */
package com.wellebex.armo.dataset;

import com.wellebex.armo.sdk.api.data.dataset.ColumnInfo;
import com.wellebex.armo.sdk.common.data.model.column.DataField;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 数据源对象的列信息
 */

public class FieldList implements ColumnInfo {
	private Vector<DataField> fields = new Vector<DataField>();
	private Map<String, Integer> indexByName = new HashMap<String, Integer>();

	/**
	 * Replaces a field of the same name in place or appends a new one, returning its 1-based
	 * position; with fields A and B, adding another B returns 2 and the count stays 2. A blank
	 * name is never found, so each such field is appended again.
	 */
	public int addField(DataField field) {
		int index = indexOfField(field.getName());
		if (index != 0) {
			this.fields.set(index - 1, field);
			this.indexByName.put(field.getName(), index - 1);
		} else {
			this.fields.add(field);
			index = this.fields.size();
			indexByName.put(field.getName(), index - 1);
		}
		return index;
	}

	/**
	 * Null or blank names give 0; other names must match exactly, case and spaces included.
	 */
	public int indexOfField(String name) {
		if (name == null || name.trim().length() == 0) {
			return 0;
		}
		Integer i = this.indexByName.get(name);
		return (i == null) ? 0 : i.intValue() + 1;
	}

	public boolean isValidIndex(int index) {
		return (index > 0) && (index <= this.fields.size());
	}

	@Override
	public String getColumnName(int index) {
		return !isValidIndex(index) ? null : this.fields.get(index-1)
				.getName();
	}

	@Override
	public char getColumnType(int index) {
		// Returns 'N' for an invalid index, as getColumnName returns null.
		return !this.isValidIndex(index) ? 'N' : this.fields.get(index-1)
				.getType();
	}

	@Override
	public int getColumnCount() {
		return fields.size();
	}

}
