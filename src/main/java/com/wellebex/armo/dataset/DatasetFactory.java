/*
 * Holds one shared factory and one shared default provider, and hands out DatasetImpl objects
 * built on a given provider or on that shared default. createDataset passes the provider straight
 * to the new dataset, which builds its own ValueFactory from it, so the factory's own config and
 * valueFactory are not used there.
 */
package com.wellebex.armo.dataset;

import com.wellebex.armo.sdk.api.data.dataset.DatasetDefaults;
import com.wellebex.armo.sdk.common.data.model.column.ValueFactory;

/**
 * 构建数据集，数据集的配置提供器，数据集对象工厂的生成
 *
 */
public class DatasetFactory {
	protected static DatasetDefaults defaultProvider = new DefaultValues();

	/**
	 * Must stay after defaultProvider: static fields initialise in text order, and if they were
	 * swapped the constructor would receive null and build a fresh DefaultValues instead of the
	 * shared one.
	 */
	protected static DatasetFactory instance = new DatasetFactory(defaultProvider);

	protected DatasetDefaults config;

	protected ValueFactory valueFactory;

	protected DatasetFactory(DatasetDefaults provider) {
		if (provider == null) {
			this.config = new DefaultValues();
		} else {
			this.config = provider;
		}
		valueFactory = ValueFactory.create(this.config);
	}

	// 静态工厂方法
	public static DatasetFactory getInstance() {
		return instance;
	}

	public DatasetImpl createDataset(DatasetDefaults provider) {
		return new DatasetImpl(provider);
	}

	public DatasetImpl createDefaultDataset() {
		// Every default dataset shares the same static provider object.
		return createDataset(defaultProvider);
	}
}
