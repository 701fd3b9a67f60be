/*
 * Keeps a table of DataValue rows under a FieldList of columns, with a cursor that marks one row
 * as current. Columns are addressed from 1, and a name lookup turns a missing name into 0 through
 * FieldList. Typed getters and setters work on currentRow only, so a row must be selected first
 * with beforeFirst, next, goToRow or appendRow. errorMode decides whether bad reads throw
 * DatasetException or fall back to a default, and the defaults come from the DatasetDefaults
 * passed to the constructor.
 */
package com.wellebex.armo.dataset;

import com.wellebex.armo.sdk.api.data.dataset.Dataset;
import com.wellebex.armo.sdk.api.data.dataset.DatasetDefaults;
import com.wellebex.armo.sdk.api.data.exception.DatasetException;
import com.wellebex.armo.sdk.common.data.model.column.DataField;
import com.wellebex.armo.sdk.common.data.model.column.DataValue;
import com.wellebex.armo.sdk.common.data.model.column.ValueFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DatasetImpl implements Dataset {

	protected FieldList columns = new FieldList();

	protected List<List<DataValue>> rows = new ArrayList<List<DataValue>>();

	/**
	 * Kept one ahead of the 0-based current row: getRowIndex returns rowIndex - 1, and next()
	 * passes rowIndex to goToRow to move forward by one.
	 */
	protected int rowIndex = 1;

	/**
	 * Row that every typed getter and setter reads or writes; null until a row is selected or
	 * created.
	 */
	protected List<DataValue> currentRow = null;

	protected String datasetName = null;

	protected DatasetDefaults defaults = new DefaultValues();

	protected int markedRow = -1;

	/**
	 * 1 by default, and only 0 makes shouldThrow true, so by default read failures return
	 * defaults.
	 */
	protected int errorMode = 1;

	protected final ValueFactory valueFactory;

	/**
	 * Replaces the field initialiser's DefaultValues with the given provider and builds from it
	 * the ValueFactory used for every value and field this dataset creates.
	 */
	protected DatasetImpl(DatasetDefaults defaults) {
		this.defaults = defaults;
		this.valueFactory = ValueFactory.create(defaults);
	}

	/**
	 * Returns the 1-based column position, or 0 for a missing or blank name; throws
	 * DatasetException code 68 for that 0 only when stopWhenNotExist is set.
	 */
	protected int findColumn(String colName, boolean stopWhenNotExist) {
		int idx = columns.indexOfField(colName);
		if ((idx == 0) && stopWhenNotExist) {
			throw new DatasetException("68", colName);
		}

		return idx;
	}

	/**
	 * Accepts 1 to getColumnCount(); anything else throws code 66 with the index and the bounds of
	 * the valid range.
	 */
	protected void checkColumnIndex(int index) {
		if (!this.columns.isValidIndex(index)) {
			throw new DatasetException("66", index, 1, this.columns.getColumnCount());
		}
	}

	// 错误模式为0时抛出异常，否则返回默认值
	protected boolean shouldThrow() {
		return (getErrorMode() == 0);
	}

	@Override
	public String getColumnName(int column) {
		return this.columns.getColumnName(column);
	}

	@Override
	public char getColumnType(int column) {
		return this.columns.getColumnType(column);
	}

	@Override
	public String getDatasetName() {
		return this.datasetName;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return this.columns.getColumnCount();
	}

	/**
	 * With 3 rows after beforeFirst, rowIndex goes 0, 1, 2, 3 over three next() calls, and the
	 * check fails once it reaches 3, so each row is visited once.
	 */
	@Override
	public boolean hasNext() {
		return rowIndex < this.rows.size();
	}

	/**
	 * rowIndex 0 makes the next next() call goToRow(0) and select row 0; currentRow already points
	 * at row 0 here, though getRowIndex reports -1.
	 */
	@Override
	public void beforeFirst() {
		this.rowIndex = 0;
		if (this.rows.size() != 0) {
			this.currentRow = this.rows.get(rowIndex);
		} else {
			this.currentRow = null;
		}
	}

	/**
	 * Selects the 0-based row and stores row + 1 in rowIndex. A negative row or one at or past the
	 * last index clamps to the last row, e.g. with 4 rows goToRow(7) and goToRow(-1) both select
	 * row 3. Does nothing on an empty dataset.
	 */
	@Override
	public void goToRow(int row) {
		if (this.rows == null || this.rows.size() == 0) {
			return;
		}
		if (row < 0 || row >= this.rows.size() - 1) {
			this.rowIndex = this.rows.size();
		} else {
			this.rowIndex = row + 1;
		}
		this.currentRow = this.rows.get(rowIndex - 1);
	}

	@Override
	public void next() {
		this.goToRow(this.rowIndex);
	}

	/**
	 * Adds a row holding one null-object value per column, makes it current and sets rowIndex so
	 * that getRowIndex returns its 0-based position.
	 */
	@Override
	public boolean appendRow() {
		this.currentRow = new Vector<DataValue>();
		this.rows.add(this.currentRow);
		this.rowIndex = this.rows.size();
		int colCount = this.columns.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			this.currentRow.add(this.valueFactory.createObjectValue(null));
		}
		return false;
	}

	@Override
	public int getRowIndex() {
		return rowIndex - 1;
	}

	public int getErrorMode() {
		return errorMode;
	}

	/**
	 * Reads the current row at a 1-based column; a DatasetException from the value is rethrown in
	 * error mode 0 and otherwise replaced by defaultValue. An invalid column index still throws
	 * from checkColumnIndex in any mode.
	 */
	public int getIntAt(int column, int defaultValue) {
		checkColumnIndex(column);
		DataValue val = currentRow.get(column - 1);
		try {
			return val.getInt(defaultValue);
		} catch (DatasetException e) {
			if (shouldThrow()) {
				throw e;
			}
			return defaultValue;
		}
	}

	public long getLongAt(int column, long defaultValue) {
		checkColumnIndex(column);
		DataValue val = currentRow.get(column - 1);
		try {
			return val.getLong(defaultValue);
		} catch (DatasetException e) {
			if (shouldThrow()) {
				throw e;
			}
			return defaultValue;
		}
	}

	public byte[] getBytesAt(int column, byte[] defaultValue) {
		checkColumnIndex(column);
		DataValue val = currentRow.get(column - 1);
		try {
			return val.getBytes(defaultValue);
		} catch (DatasetException e) {
			if (shouldThrow()) {
				throw e;
			}
			return defaultValue;
		}
	}

	/**
	 * Same pattern as getIntAt, but also returns defaultValue when no row is current; the column
	 * index is still checked first.
	 */
	public String getStringAt(int column, String defaultValue) {
		checkColumnIndex(column);
		
		
		
		if(currentRow==null){
			return defaultValue;
		}else{
			DataValue val = currentRow.get(column - 1);
			try {
				return val.getString(defaultValue);
			} catch (DatasetException e) {
				if (shouldThrow()) {
					throw e;
				}
				return defaultValue;
			}
		}
	}

	@Override
	public String getString(int column) {
		return getStringAt(column, defaults.getDefaultString());
	}

	public int getInt(String columnName) {
		return getIntByName(columnName, defaults.getDefaultInt());
	}

	public long getLong(String columnName) {
		return getLongByName(columnName, defaults.getDefaultLong());
	}

	@Override
	public String getString(String columnName) {
		return getStringByName(columnName, defaults.getDefaultString());
	}

	@Override
	public byte[] getBytes(String columnName) {
		return getBytesByName(columnName, defaults.getDefaultBytes());
	}

	/**
	 * In error mode 0 an unknown name throws from findColumn; otherwise it yields 0 and the method
	 * returns defaultValue without reading the current row.
	 */
	public int getIntByName(String columnName, int defaultValue) {
		int idx = findColumn(columnName, shouldThrow());
		if (idx != 0) {
			return getIntAt(idx, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public long getLongByName(String columnName, long defaultValue) {
		int idx = findColumn(columnName, shouldThrow());
		if (idx != 0) {
			return getLongAt(idx, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public byte[] getBytesByName(String columnName, byte[] defaultValue) {
		int idx = findColumn(columnName, shouldThrow());
		if (idx != 0) {
			return getBytesAt(idx, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public String getStringByName(String columnName, String defaultValue) {
		int idx = findColumn(columnName, shouldThrow());
		if (idx != 0) {
			return getStringAt(idx, defaultValue);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Reads any row directly by 1-based row and column, without moving the cursor or checking the
	 * column index; returns null when row is past the row count, and row 1 reads rows.get(0).
	 */
	@Override
	public String getValueAt(int row, int column) {
		DataValue val = null;
		if (this.rows.size()>(row-1))
			val = this.rows.get(row-1).get(column-1);
		else
		{
			return null;
		}
		return val.getString();
	}

	/**
	 * Replaces the value at the current row's column with a new string value; the column's
	 * declared type is not passed to the factory.
	 */
	@Override
	public void setString(int column, String value) {
		checkColumnIndex(column);
		DataValue val = this.valueFactory.createStringValue(value);
		currentRow.set(column - 1, val);
	}

	@Override
	public void setBytes(int column, byte[] value) {
		checkColumnIndex(column);
		DataValue val = this.valueFactory.createBytesValue(value);
		currentRow.set(column - 1, val);
	}

	public void setObject(int column, Object columnValue) {
		checkColumnIndex(column);
		DataValue val = this.valueFactory.createObjectValue(columnValue);
		currentRow.set(column - 1, val);
	}

	public void setInt(int column, int columnValue) {
		checkColumnIndex(column);
		DataValue val = this.valueFactory.createIntValue(columnValue);
		currentRow.set(column - 1, val);
	}

	public void setLong(int column, long columnValue) {
		checkColumnIndex(column);
		DataValue val = this.valueFactory.createLongValue(columnValue);
		currentRow.set(column - 1, val);
	}

	/**
	 * Always looks up with stopWhenNotExist true, so an unknown name throws code 68 in every error
	 * mode.
	 */
	public void setIntByName(String columnName, int columnValue) {
		int idx = findColumn(columnName, true);
		this.setInt(idx, columnValue);
	}

	public void setStringByName(String columnName, String value) {
		int idx = findColumn(columnName, true);
		this.setString(idx, value);
	}

	public void setLongByName(String columnName,  long value) {
		int idx = findColumn(columnName, true);
		this.setLong(idx, value);
	}

	/**
	 * addField returns the 1-based position, and a new name lands past the current row width, so
	 * each existing row gets an empty value of the column's type: rows of 2 values plus a new
	 * column at position 3 grow to 3 values. Re-adding an existing name replaces the field but
	 * leaves row data as is. Only the first row's width is compared.
	 */
	@Override
	public void addColumn(String columnName, int codeType) {
		DataField column = this.valueFactory.createField(columnName, codeType);
		int idx = columns.addField(column);
		int rowCount = rows.size();
		if (rowCount > 0 && idx > rows.get(0).size()) {
			for (int i = 0; i < rowCount; i++) {
				List<DataValue> row = rows.get(i);
				row.add(this.valueFactory.createEmptyValue(column.getType()));
			}
		}
	}

	/**
	 * Adds the column with type code 83, or just sets its value if it exists, through
	 * putColumnValue.
	 */
	public void addStringColumn(String columnName, String value) {
		this.putColumnValue(columnName, 83, value);
	}

	public void addEmptyStringColumn(String columnName) {
		this.addColumn(columnName, 83);
	}

	public void addIntColumn(String columnName, int value) {
		this.putColumnValue(columnName, 73, value);
	}

	/**
	 * Appends the row as given and ignores null; its width is not checked against the columns and
	 * the cursor does not move.
	 */
	public void addRow(List<DataValue> row) {
		if (row != null) {
			rows.add(row);
		}
	}

	/**
	 * idx is a 0-based position as in List.add, which throws for idx outside 0 to the row count.
	 */
	public void insertRow(List<DataValue> row, int idx) {
		if (row != null) {
			rows.add(idx, row);
		}
	}

	/**
	 * Takes a 0-based row and returns false for an index outside the table; rowIndex and
	 * currentRow are not changed.
	 */
	public boolean removeRow(int row) {
		boolean removed = false;
		if (row >= 0 && row < this.rows.size()) {
			try {
				rows.remove(row);
				removed = true;
			} catch (Exception e) {
			}
		}
		return removed;
	}

	public int indexOfColumn(String columnName) {
		return columns.indexOfField(columnName);
	}

	@Override
	public void setDatasetName(String name) {
		this.datasetName = name;
	}

	/**
	 * For an existing name, sets the value in the current row. For a new name, adds the field,
	 * creates and selects a first row if the table is empty, and appends the value to the current
	 * row only; unlike addColumn, other rows are not padded.
	 */
	public void putColumnValue(String columnName, int codeType, Object columnValue) {
		int idx = columns.indexOfField(columnName);
		if (idx != 0) {
			setObject(idx, columnValue);
		} else {
			DataField column = this.valueFactory.createField(columnName, codeType);
			columns.addField(column);
			if (rows.size() == 0) {
				currentRow = new Vector<DataValue>();
				rows.add(currentRow);
			}
			DataValue val = this.valueFactory.createObjectValue(columnValue);
			currentRow.add(val);
		}
	}

	/**
	 * Drops all rows and returns the cursor to its initial state; columns and the dataset name
	 * stay.
	 */
	@Override
	public void clear() {
		rows.clear();
		rowIndex = 1;
		currentRow = null;
	}

	/**
	 * Returns the live row list, so changes made through it alter the dataset.
	 */
	public List<DataValue> getCurrentRow() {
		return currentRow;
	}
}
