/*
 * Hands out new empty DefaultDataset objects from one shared service, and every dataset it makes
 * uses the same default attribute object.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

/**
 * 创建空数据集。
 */
public class DatasetService {

	private static final DatasetService DEFAULT = new DatasetService();

	private final DatasetAttribute attribute = new DatasetAttribute();

	public static DatasetService getDefaultInstance() {
		return DEFAULT;
	}

	public IDataset getDataset() {
		return new DefaultDataset(attribute);
	}
}
