/*
 * Keeps a dataset's columns in order and maps their names to 1-based positions.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.Field;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集的列定义，列序号从 1 开始；列名查找不区分大小写，找不到返回 0。
 */
public class CommonMetadata implements IDatasetMetaData {

	private final List<Field> fields = new ArrayList<Field>();

	/**
	 * 加入一列并返回它的序号；同名的列已存在时不再加入，返回已有列的序号。
	 */
	public int addField(Field field) {
		// Example: with columns A and B, adding a field named b finds column 2 and returns 2
		// without adding; a new C is appended and gets 3.
		int index = findColumn(field.getName());
		if (index != 0) {
			return index;
		}
		fields.add(field);
		return fields.size();
	}

	public int findColumn(String columnName) {
		// 0 doubles as "not found", because real positions start at 1.
		if (columnName == null) {
			return 0;
		}
		for (int i = 0; i < fields.size(); i++) {
			if (columnName.equalsIgnoreCase(fields.get(i).getName())) {
				return i + 1;
			}
		}
		return 0;
	}

	public boolean isValidColumnIndex(int columnIndex) {
		return columnIndex >= 1 && columnIndex <= fields.size();
	}

	public Field getField(int columnIndex) {
		// No range check here: callers test with isValidColumnIndex first, since column 0 or a
		// column past the end throws from the list.
		return fields.get(columnIndex - 1);
	}

	@Override
	public char getColumnType(int col) {
		return (char) fields.get(col - 1).getType();
	}

	@Override
	public int getColumnCount() {
		return fields.size();
	}

	@Override
	public String getColumnName(int col) {
		return fields.get(col - 1).getName();
	}
}
