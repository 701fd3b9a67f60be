package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.IResultSetReader;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

public interface IResultSetWriter extends IResultSetReader {

	
	/**
	 * 向数据集中加一列
	 * @param columnName
	 * @param ColumnType 列类型
	 */
	public void addColumn(String columnName, int ColumnType); 
	
	/**
	 * 在数据集中添加一行
	 */
	public boolean appendRow();
	/**
	 * 更新指定列的值,作用于最后一行
	 * @param columnIndex
	 * @param value
	 * @throws DatasetRuntimeException
	 */
	public void updateString(int columnIndex, String value) throws DatasetRuntimeException;
	/**
	 * 更新指定列的二进制流数据,作用于最后一行
	 * @param columnIndex
	 * @param value
	 * @throws DatasetRuntimeException
	 */
	public void updateByteArray(int columnIndex, byte[] value) throws DatasetRuntimeException;
	/**
	 * 清空数据
	 */
	public void clear();
}
