package com.wellebex.armo.core.impl.base.dataset.codec;

import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

/**
 * Writes datasets into a message body and reads them back, in the T2 pack format of
 * {@link PackService}.
 */
public class DatasetCodec {

	private final String charset;

	private IPack pack;

	public DatasetCodec(String charset) {
		this.charset = charset;
		this.pack = PackService.getPacker(PackService.VERSION, charset);
	}

	public void add(IDataset dataset) {
		pack.addDataset(dataset);
	}

	public byte[] encode() {
		return pack.Pack();
	}

	/**
	 * @return false when the bytes are no packed datasets
	 */
	public boolean decode(byte[] body) {
		IPack decoded = PackService.getPacker(body, charset);
		if (decoded == null) {
			return false;
		}
		pack = decoded;
		return true;
	}

	public int size() {
		return pack.getDatasetCount();
	}

	public IDataset get(int index) {
		return pack.getDataset(index);
	}
}
