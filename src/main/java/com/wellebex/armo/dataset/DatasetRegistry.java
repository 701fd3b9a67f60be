/*
 * Keeps datasets by name in a map plus a list of names that fixes their index order for
 * getDataset. Named datasets are appended in arrival order, while an unnamed one is stored under
 * the null key at position 0, ahead of them.
 */
package com.wellebex.armo.dataset;

import com.wellebex.armo.sdk.api.data.dataset.Dataset;
import com.wellebex.armo.sdk.api.data.dataset.DatasetCollection;
import com.wellebex.armo.sdk.api.data.exception.DatasetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatasetRegistry implements DatasetCollection {
	private Map<String, Dataset> datasets = new HashMap<String, Dataset>();

	private List<String> datasetNames = new ArrayList<String>();

	@Override
	public int getDatasetCount() {
		return datasetNames.size();
	}

	@Override
	public Dataset getDataset(int index) {
		// Returns null for an index outside 0 to count - 1.
		Dataset d = null;
		if (index >= 0 && index < datasetNames.size()) {
			String name = datasetNames.get(index);
			d = datasets.get(name);
		}
		return d;
	}

	@Override
	public void addDataset(Dataset d) {
		// Rejects null with code 2. Only one unnamed dataset is allowed: a second throws code 8,
		// found by slot 0 already holding a null-named dataset. Re-adding a known name replaces
		// the dataset in the map but keeps its first position.
		if (d == null) {
			throw new DatasetException("2", "input dataset is null");
		}
		String name = d.getDatasetName();
		if (name == null) {
			if (getDatasetCount() > 0 && getDataset(0).getDatasetName() == null) {
				throw new DatasetException("8", "duplicate default dataset");
			}
			datasetNames.add(0, null);
			datasets.put(null, d);
		} else {
			if (datasetNames.indexOf(name) == -1) {
				datasetNames.add(name);
			}
			d.setDatasetName(name);
			datasets.put(name, d);
		}
	}

	@Override
	public void clear() {
		datasets.clear();
		datasetNames.clear();
	}
}
