/*
 * Combines column metadata, a row cursor for reading and row writing into one dataset type that
 * also carries a settable name.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.IResultSetReader;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.writer.IResultSetWriter;

public interface IDataset extends IDatasetMetaData, IResultSetReader, IResultSetWriter {

	public String getDatasetName();
	
	public void setDatasetName(String datasetName);
}
