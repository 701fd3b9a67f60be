package com.wellebex.armo.t2sdk.interfaces.share.event;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

/**
 * 数据包类,数据处理程序处理单元。
 */
public interface IPack {
	
	/**
	 * 获得数据集
	 */
	public IDataset getDataset(int sequence);
	
	/**
	 * 返回数据集数目
	 * @return 数据集数目
	 */
	public int getDatasetCount() ;
	
	/**
	 * 增加一个数据集
	 */
	public void addDataset(IDataset dataset);

	/**
	 * 数据打包处理
	 */
	public byte[] Pack();
}
