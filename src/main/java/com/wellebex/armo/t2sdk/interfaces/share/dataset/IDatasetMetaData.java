package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * 数据集接口类，定义数据集的基本信息
 */
public interface IDatasetMetaData {
	/**
	 * 获取指定列的类型
	 * @param col int 要获得类型的列索引
	 * @return char
	 */
	public char getColumnType(int col);
	
	/**
	 * 获取数据集结果集的列数
	 * @return int
	 */
	public int getColumnCount();
	
	/**
	 * 获取指定列的列名
	 * @param col int 从1开始
	 * @return String
	 */
	public String getColumnName(int col);

}
