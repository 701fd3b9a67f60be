package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

public interface IDatasets {
	/**
	 * 从数据集对象中获得指定序号的数据集
	 * @param sequence int
	 * @return IDataset
	 */
	public IDataset getDataset(int sequence);
			
	/**
	 * 清除所有数据集
	 */
	public void clear();
		
	/**
	 * 获取数据集个数
	 * @return int
	 */
	public int getDatasetCount();
	
	/**
	 * 向数据集中添加一个已经存在的DataSet
	 * @param dataset
	 * @throws DatasetRuntimeException
	 */
	public void putDataset(IDataset dataset) throws DatasetRuntimeException;
}
