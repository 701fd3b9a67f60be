/*
 * Batches several quote requests into one packet under function 36862 and splits the combined
 * answer back into per-request byte arrays. Requests are added with addReqPacket and serialized by
 * pack, and replies are parsed by unpack and read by index.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CompAnsData;
import com.wellebex.armo.quote.CompAskData;
import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 组合包报文
 */
public class QuoteComboPacket extends CommonBizPacket {

	/**
	 * Parsed combined answer; it stays null until unpack succeeds, and getAnsSize reports that
	 * case as 0.
	 */
	protected CompAnsData mAnsPackets = null;

	/**
	 * Only the request constructor creates this, so on a response instance addReqPacket does
	 * nothing and pack returns null.
	 */
	protected CompAskData mReqPackets;

	public QuoteComboPacket() {
		super(109, 36862);
		mReqPackets = new CompAskData();
	}

	public QuoteComboPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(36862);
		unpack(dataBuf);
	}

	public final byte[] pack() {
		byte[] reqData = null;
		try {
			reqData = mReqPackets.toByteArray();
		} catch (Exception e) {
			reqData = null;
		}
		return reqData;
	}

	public boolean unpack(byte[] dataBuf) {
		try {
			int offset = 0;
			// The first two bytes are read as an unsigned short function number; only 36862 leads
			// to parsing the whole buffer as a combined answer.
			int sFuncNo = ByteArrayUtil.byteArrayToUnsignedShort(dataBuf,
					offset);
			if (sFuncNo == 36862) {
				mAnsPackets = new CompAnsData(dataBuf);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			setErrorInfo("组合包解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	public void addReqPacket(QuotePacket pack) {
		if (pack != null && mReqPackets != null) {
			mReqPackets.addAskData(pack.toAskData());
		}
	}

	public int getAnsSize() {
		return mAnsPackets == null ? 0 : mAnsPackets.size();
	}

	public byte[] getAnsPacket(int packIdx) {
		try {
			// Any exception, including no parsed answer or an index out of range, yields null.
			return mAnsPackets.getValue(packIdx);
		} catch (Exception e) {

		}
		return null;
	}

	public Object getAnsDataObj() {
		return mAnsPackets;
	}
}
