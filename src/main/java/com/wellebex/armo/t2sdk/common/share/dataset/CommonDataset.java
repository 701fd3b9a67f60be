/*
 * Holds a table in memory. Column definitions live in CommonMetadata, rows are lists of
 * FieldValue, and a cursor (currentLineIndex with currentLine) picks the row that getters and
 * update methods act on. FieldCreator, built from the IDatasetAttribute, turns raw values into
 * FieldValue objects and supplies per-type defaults. The attribute itself supplies the fallbacks
 * used by the getters that take no default. Columns are numbered from 1, and a failed name lookup
 * yields 0. Reading follows beforeFirst, then hasNext and next. Writing uses appendRow or
 * insertParam followed by update calls. workMode decides whether lookup and conversion failures
 * throw or fall back to the default.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.Field;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetAttribute;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 通用的数据集对象
 * 
 */
public class CommonDataset implements IDataset {

	protected CommonMetadata metadata;

	protected List<List<FieldValue>> lines;

	/**
	 * One-based position of the current row. It is 0 after beforeFirst, k when zero-based row k-1
	 * is current, and equal to the row count on the last row.
	 */
	protected int currentLineIndex;

	/**
	 * The row that getters and update methods act on; it is null until a row is selected or
	 * created, and again after clear.
	 */
	protected List<FieldValue> currentLine;

	protected String datasetName;

	protected IDatasetAttribute dssa;

	protected int totalCount;

	/**
	 * Mode 0 makes unknown names in getters and failed conversions throw. The constructor sets 1,
	 * so by default they return the supplied default.
	 */
	protected int workMode;

	protected final FieldCreator fc;

	/**
	 * The cursor starts at 1, not 0, so call beforeFirst before a hasNext/next loop. Otherwise,
	 * with two or more rows, the first next() lands on the second row, and with one row hasNext is
	 * already false.
	 */
	protected CommonDataset(IDatasetAttribute dssa) {
		this.metadata = new CommonMetadata();
		this.lines = new ArrayList<List<FieldValue>>();
		this.currentLineIndex = 1;
		this.currentLine = null;
		this.datasetName = null;
		this.dssa = new DatasetAttribute();
		this.totalCount = -1;
		this.workMode = 1;
		this.dssa = dssa;
		// The FieldCreator is built from the attribute passed in, so value conversion follows the
		// same attribute as the defaults.
		this.fc = FieldCreator.getNewInstance(dssa);
	}

	/**
	 * 获取数据集名字
	 * 
	 * @return String
	 */
	public String getDatasetName() {
		return this.datasetName;
	}

	/**
	 * 通过字段名字获取字节
	 * 
	 * @param columnName
	 *            列名
	 * @return 字节
	 * @throws DatasetRuntimeException
	 */
	public byte[] getByteArray(String columnName)
			throws DatasetRuntimeException {
		// The getters without a default take their fallback from the dataset attribute; the other
		// one-argument getters below work the same way.
		return getByteArray(columnName, dssa.getDefBytes());
	}

	/**
	 * 通过字段名字获取整型数
	 * 
	 * @param columnName
	 *            列名
	 * @return 整型数
	 * @throws DatasetRuntimeException
	 */
	public int getInt(String columnName) throws DatasetRuntimeException {
		return getInt(columnName, dssa.getDefInt());
	}

	/**
	 * 通过字段名字获取长整型数
	 * 
	 * @param columnName
	 *            列名
	 * @return 长整型数
	 * @throws DatasetRuntimeException
	 */
	public long getLong(String columnName) throws DatasetRuntimeException {
		return getLong(columnName, dssa.getDefLong());
	}

	/**
	 * 通过字段名字获取字符串
	 * 
	 * @param columnName
	 *            列名
	 * @return 字符串
	 * @throws DatasetRuntimeException
	 */
	public String getString(String columnName) throws DatasetRuntimeException {
		return getString(columnName, dssa.getDefString());
	}

	/**
	 * 通过字段序号获取字符串信息
	 * 
	 * @param columnIndex
	 *            列序号
	 * @return 字符串
	 * @throws DatasetRuntimeException
	 */
	public String getString(int columnIndex) throws DatasetRuntimeException {
		return getString(columnIndex, dssa.getDefString());
	}

	/**
	 * 获取数据集总记录条数
	 * 
	 * @return 数据集记录条数
	 */
	public int getRowCount() {
		return lines.size();
	}

	/**
	 * 移动数据集游标到头，第一条记录的前面，并使当前字段中的记录变成第一条记录。
	 * 
	 * @see next
	 * @see hasNext
	 */
	public void beforeFirst() {
		// Position 0 means before the first row, yet currentLine already points at row 0, so reads
		// made right after beforeFirst see the first row.
		currentLineIndex = 0;
		if (lines.size() != 0) {
			currentLine = (List) lines.get(currentLineIndex);
		} else {
			currentLine = null;
		}
	}

	/**
	 * 判断数据集游标的后面是否有记录
	 * 
	 * @return true：有后续记录，false：已经是最后一条记录
	 */
	public boolean hasNext() {
		// True while rows remain after the current one; with 3 rows, position 3 (the last row)
		// gives false.
		return currentLineIndex < lines.size();
	}

	/**
	 * 将数据集游标往后移动一位，并将当前记录变为下一条记录
	 * 
	 * @see next
	 * @see beforeFirst
	 */
	public void next() {
		// Passing the one-based position as a zero-based target selects the following row. At
		// position 1 (row 0), setIndex(1) makes row 1 current and moves to position 2.
		setIndex(currentLineIndex);
	}

	/**
	 * 将数据集游标移动到指定的位置，并将当前记录变为nIndex指定的记录
	 * 
	 * @param index
	 *            位置（0-（记录条数-1））
	 * @see next
	 * @see beforeFirst
	 */
	public void setIndex(int index) {
		// On an empty dataset the cursor is left unchanged.
		if (lines == null || lines.size() == 0)
			return;
		// Negative values and values at or past the last zero-based index both select the last
		// row. With 3 rows, setIndex(2), setIndex(7) and setIndex(-1) all leave position 3 with
		// row 2 current.
		if ((index < 0) || (index >= (lines.size() - 1)))
			currentLineIndex = lines.size();
		else {
			currentLineIndex = (index + 1);
		}
		// index[1-(记录条数)]
		currentLine = (List) lines.get(currentLineIndex - 1);
	}

	/**
	 * 获取当前数据集游标的位置，从0开始
	 * 
	 * @return 位置
	 */
	public int getIndex() {
		// Zero-based row of the cursor; it is -1 right after beforeFirst.
		return currentLineIndex - 1;
	}

	/**
	 * 获取数据集字段总数
	 * 
	 * @return 字段总数
	 */
	public int getColumnCount() {
		return metadata.getColumnCount();
	}

	/**
	 * 根据字段序号，获取字段名
	 * 
	 * @param index
	 *            字段序号（index从1开始）
	 * @return 字段名
	 */
	public String getColumnName(int index) {
		return metadata.getColumnName(index);
	}

	public char getColumnType(int index) {
		return metadata.getColumnType(index);
	}

	public boolean appendRow() {
		boolean result = false;
		// The new row gets one empty FieldValue per current column and becomes the current row, so
		// update calls that follow fill it. The returned flag stays false.
		currentLine = new Vector<FieldValue>();
		lines.add(currentLine);
		int size = metadata.getColumnCount();
		for (int i = 1; i <= size; i++) {
			currentLine.add(fc.getFieldValue((Object) null));
		}
		return result;
	}

	/**
	 * The row is added as given, without checking its length against the column count, and the
	 * cursor does not move; null is ignored.
	 */
	public void addRow(List<FieldValue> row) {
		if (row == null) {
			return;
		}
		lines.add(row);
	}

	public void addRow(List<FieldValue> row, int index) {
		if (row == null) {
			return;
		}
		// List.add throws IndexOutOfBoundsException when index is outside 0 through the row count.
		lines.add(index, row);
	}

	public boolean deleteRow(int index) {
		boolean ret = false;
		// An out-of-range index returns false. The cursor and currentLine are not adjusted, so
		// currentLine can still refer to the removed row.
		if ((index < 0) || (index >= lines.size())) {
			return ret;
		}
		try {
			lines.remove(index);
			ret = true;
		} catch (Exception exc) {
			ret = false;
		}
		return ret;
	}

	public void updateByteArray(int columnIndex, byte[] v)
			throws DatasetRuntimeException {
		// The index check throws in every mode. The new value replaces slot columnIndex-1 of
		// currentLine, so a current row must exist.
		checkColumnIndex(columnIndex);
		FieldValue value = this.fc.getFieldValue(v);
		currentLine.set(columnIndex - 1, value);
	}

	public void updateInt(int columnIndex, int v) throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = fc.getFieldValue(v);
		currentLine.set(columnIndex - 1, value);
	}

	public void updateInt(String columnName, int v)
			throws DatasetRuntimeException {
		// The name-based updates always throw on an unknown name, even in the default mode where
		// getters fall back.
		int columnIndex = checkColumnName(columnName, true);
		updateInt(columnIndex, v);
	}

	public void updateLong(int columnIndex, long v)
			throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = fc.getFieldValue(v);
		currentLine.set(columnIndex - 1, value);
	}

	public void updateLong(String columnName, long v)
			throws DatasetRuntimeException {
		int columnIndex = checkColumnName(columnName, true);
		updateLong(columnIndex, v);
	}

	public void updateString(int columnIndex, String v)
			throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = fc.getFieldValue(v);
		currentLine.set(columnIndex - 1, value);
	}

	public void updateString(String columnName, String v)
			throws DatasetRuntimeException {
		int columnIndex = checkColumnName(columnName, true);
		updateString(columnIndex, v);
	}

	public void updateValue(int columnIndex, Object v) {
		checkColumnIndex(columnIndex);
		FieldValue value = fc.getFieldValue(v);
		currentLine.set(columnIndex - 1, value);
	}

	public byte[] getByteArray(String columnName, byte[] def)
			throws DatasetRuntimeException {
		// Outside exception mode an unknown name gives index 0, and def is returned without
		// touching the current row.
		int columnIndex = checkColumnName(columnName, isExceptionMode());
		if (columnIndex != 0) {
			return getByteArray(columnIndex, def);
		}
		return def;
	}

	public byte[] getByteArray(int columnIndex, byte[] def)
			throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = currentLine.get(columnIndex - 1);
		// A conversion failure is rethrown only in exception mode; otherwise def is returned.
		try {
			return value.getByteArray(def);
		} catch (DatasetRuntimeException exc) {
			if (isExceptionMode()) {
				throw exc;
			}
		}
		return def;
	}

	public int getInt(String columnName, int def)
			throws DatasetRuntimeException {
		int columnIndex = checkColumnName(columnName, isExceptionMode());
		if (columnIndex != 0) {
			return getInt(columnIndex, def);
		}
		return def;
	}

	public int getInt(int columnIndex, int def) throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = currentLine.get(columnIndex - 1);
		try {
			return value.getInt(def);
		} catch (DatasetRuntimeException exc) {
			if (isExceptionMode()) {
				throw exc;
			}
		}
		return def;
	}

	public long getLong(String columnName, long def)
			throws DatasetRuntimeException {
		int columnIndex = checkColumnName(columnName, isExceptionMode());
		if (columnIndex != 0) {
			return getLong(columnIndex, def);
		}
		return def;
	}

	public long getLong(int columnIndex, long def)
			throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		FieldValue value = currentLine.get(columnIndex - 1);
		try {
			return value.getLong(def);
		} catch (DatasetRuntimeException exc) {
			if (isExceptionMode()) {
				throw exc;
			}
		}
		return def;
	}

	public String getString(String columnName, String def)
			throws DatasetRuntimeException {
		int columnIndex = checkColumnName(columnName, isExceptionMode());
		if (columnIndex != 0) {
			return getString(columnIndex, def);
		}
		return def;
	}

	public String getString(int columnIndex, String def)
			throws DatasetRuntimeException {
		checkColumnIndex(columnIndex);
		// Only this getter checks for a missing current row, returning def in that case.
		if (currentLine != null) {
			FieldValue value = currentLine.get(columnIndex - 1);
			try {
				return value.getString(def);
			} catch (DatasetRuntimeException exc) {
				if (isExceptionMode()) {
					throw exc;
				}
			}
		}
		return def;
	}

	/**
	 * addField returns the position the field takes. Rows are padded only when that position
	 * exceeds the first row's length. For example, two rows of 3 values plus a field at position 4
	 * give each row one default value of the field's type.
	 */
	public void addColumn(String colName, int type) {
		Field field = this.fc.getField(colName, type);
		int realIndex = metadata.addField(field);
		int size = lines.size();
		if (size <= 0) {
			return;
		}
		List vs = (List) lines.get(0);
		// Only the first row's length is compared; the rows are assumed to be equally long.
		if (realIndex > vs.size()) {
			for (int i = 0; i < size; i++) {
				vs = (List) lines.get(i);
				FieldValue fv = fc.getDefaultValue(field.getType());
				vs.add(fv);
			}
		}
	}

	public void addColumn(String colName) {
		// Uses the type code 83, the same one insertString passes.
		addColumn(colName, 83);
	}

	public int getMode() {
		return this.workMode;
	}

	public void setDatasetName(String name) {
		this.datasetName = name;
	}

	/**
	 * Rows are removed but the column definitions are kept, and the cursor returns to its
	 * constructor value of 1.
	 */
	public void clear() {
		lines.clear();
		currentLineIndex = 1;
		currentLine = null;
	}

	protected boolean isExceptionMode() {
		return getMode() == 0;
	}

	/**
	 * findColumn gives 0 for an unknown name; the exception with code "68" is thrown only when
	 * bException is set.
	 */
	protected int checkColumnName(String columnName, boolean bException) {
		int index = metadata.findColumn(columnName);
		if ((index == 0) && (bException)) {
			throw new DatasetRuntimeException("68", columnName);
		}
		return index;
	}

	/**
	 * Valid indices run from 1 through the column count, and these bounds are passed into the
	 * exception.
	 */
	protected void checkColumnIndex(int columnIndex) {
		if (!metadata.isValidColumnIndex(columnIndex))
			throw new DatasetRuntimeException("66", columnIndex, 1,
					metadata.getColumnCount());
	}

	/**
	 * Builds a parameter row one field at a time. For an existing column the value replaces the
	 * one in the current row. For a new column the value is appended to the current row only, and
	 * other rows are not padded. For example, on an empty dataset insertString("a","x") then
	 * insertInteger("b",5) leave one row [x,5] with two columns.
	 */
	public void insertParam(String columnName, int type, Object v) {
		int index = metadata.findColumn(columnName);
		if (index != 0) {
			updateValue(index, v);
		} else {
			Field field = fc.getField(columnName, type);
			metadata.addField(field);
			int size = lines.size();
			// The first new column on an empty dataset creates the row that later insertions
			// append to.
			if (size == 0) {
				currentLine = new Vector<FieldValue>();
				lines.add(currentLine);
			}
			FieldValue fv = fc.getFieldValue(v);
			currentLine.add(fv);
		}
	}

	public void insertString(String columnName, String v) {
		insertParam(columnName, 83, v);
	}

	public void insertInteger(String columnName, int v) {
		insertParam(columnName, 73, Integer.valueOf(v));
	}

	public List<FieldValue> getCurrentLine() {
		return this.currentLine;
	}

	/**
	 * 通过行列索引，获取当前字段串
	 * 
	 * @param rowIndex
	 *            字段行索引（从1开始）
	 * @param columnIndex
	 *            字段列索引（从1开始）
	 * @return 字符串
	 */
	public String getString(int rowIndex, int columnIndex) {

		// Reads directly by one-based row and column without moving the cursor. A row past the
		// count returns null rather than a default, and the column index is not checked.
		if (lines.size() > rowIndex-1) {
			List<FieldValue> ret = lines.get(rowIndex-1);
			return ret.get(columnIndex-1).getString();
		} else {
			return null;
		}
	}
	

}
