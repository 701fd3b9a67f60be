package com.wellebex.armo.core.api.message.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.util.ArrayList;

/**
 * The datasets carried in a message body, in order.
 */
public class DatasetList extends ArrayList<IDataset> {
}
