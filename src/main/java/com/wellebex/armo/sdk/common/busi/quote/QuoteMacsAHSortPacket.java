/*
 * Requests and decodes a sorted list of AHBean records. Client constructors create a ReqMacsSort
 * body, and the setters fill it with market, range, order and sort column. byte[] constructors
 * decode an AnsMacsAHSort instead and leave the request null, so the setters then do nothing.
 * Readers either fetch a record by index, or call setIndex and then the no-argument getter.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.AHBean;
import com.wellebex.armo.sdk.common.busi.quote.fields.AnsMacsAHSort;
import com.wellebex.armo.sdk.common.busi.quote.fields.ReqMacsSort;

public class QuoteMacsAHSortPacket extends QuotePacket {
	public static final int FUNCTION_ID = 5020;
	private ReqMacsSort reqMacsSortData;
	private AnsMacsAHSort ansMacsAHSortData;
	private AHBean curMacsAHSortElementData;

	public QuoteMacsAHSortPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
		reqMacsSortData = new ReqMacsSort();
		addReqData(reqMacsSortData);
	}

	public QuoteMacsAHSortPacket(int functionId) {
		super(109, functionId, functionId);
		reqMacsSortData = new ReqMacsSort();
		addReqData(reqMacsSortData);
	}

	public QuoteMacsAHSortPacket(byte[] data) {
		super(data);
		this.setFunctionId(FUNCTION_ID);
		unpack(data);
	}

	public QuoteMacsAHSortPacket(byte[] data, int functionId) {
		super(data);
		this.setFunctionId(functionId);
		unpack(data);
	}

	public void setMarketType(int marketType) {
		if (reqMacsSortData != null) {
			reqMacsSortData.setMarketType(marketType);
		}
	}

	public void setBegin(short begin) {
		if (reqMacsSortData != null) {
			reqMacsSortData.setBegin(begin);
		}
	}

	public void setCount(short count) {
		if (reqMacsSortData != null) {
			reqMacsSortData.setCount(count);
		}
	}

	public void setOrder(byte order) {
		if (reqMacsSortData != null) {
			reqMacsSortData.setOrder(order);
		}
	}

	public void setSequenceId(int sequenceType) {
		if (reqMacsSortData != null) {
			reqMacsSortData.setColId(sequenceType);
		}

	}

	public int getDataSize() {
		return (ansMacsAHSortData == null ? 0 : (int) ansMacsAHSortData.getSize());
	}

	public void setIndex(int ite) {
		if (ansMacsAHSortData != null) {
			// Out-of-range indexes are ignored, so the previously selected record stays current.
			// For example, with 5 records, setIndex(5) changes nothing.
			if (ite >= 0 && ite < ansMacsAHSortData.getSize()) {
				curMacsAHSortElementData = ansMacsAHSortData
						.getMacsAHSortElementData(ite);
			}
		}
	}

	public boolean unpack(byte[] dataBuf) {
		boolean ret = false;
		if (null == dataBuf) {
			ret = false;
		} else {
			try {
				// The answer is stored both in the shared mResponseData and in a typed field for
				// the getters.
				mResponseData = new AnsMacsAHSort(dataBuf);

				ansMacsAHSortData = (AnsMacsAHSort) mResponseData;
				ret = true;
			} catch (Exception e) {
				// A failure leaves any earlier decoded answer in place and records an error
				// message instead of printing.
				ret = false;
				setErrorInfo("AH sort error");
			}
		}

		return ret;
	}

	public AHBean getCurMacsAHSortElementData() {
		return curMacsAHSortElementData;
	}

	public AHBean getCurMacsAHSortElementData(int ite) {
		// Returns null for an index outside the decoded list.
		return ansMacsAHSortData.getMacsAHSortElementData(ite);
	}

}
