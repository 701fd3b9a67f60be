/*
 * Builds the security initialisation request for function 5100 and decodes its answer. A client
 * creates the packet with a charset and calls setMarketCheckData once per market, which collects
 * market/CRC pairs into one ReqSecuInit. quoteInitDataPack then attaches that body and serialises
 * it. A received buffer goes through the byte[] constructor into an AnsSecuInit, whose market list
 * getMarketDataList exposes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.initdata.AnsSecuInit;
import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.ReqSecuInit;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteConfig;

import java.util.List;

public class QuoteInitDataPacket extends QuotePacket {
	public final static int FUNCTION_ID = 5100;
	protected ReqSecuInit mReqSecuInit;
	protected AnsSecuInit mAnsSecuInit;
	private QuoteConfig mQuoteConfig;
	
	private short mCharset;

	public QuoteInitDataPacket(short charset) {
		super(109, FUNCTION_ID, FUNCTION_ID);
		// Used both to build the request and to decode the answer. The byte[] constructor never
		// sets it, so its unpack runs with the default 0.
		mCharset = charset;
	}
	
	public QuoteInitDataPacket(byte[] data) {
		super(data);
		unpack(data);
	}

	/**
	 * 打包数据
	 * 
	 * @return 返回包
	 */
	public byte[] quoteInitDataPack() {
		byte[] packet = null;
		try {
			// setMarketCheckData must have run first, since that is where mReqSecuInit is created.
			addReqData(mReqSecuInit); // 加入数据体
			packet = super.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}

	public boolean unpack(byte[] dataBuf) {
		boolean ret = false;
		try {
			mAnsSecuInit = new AnsSecuInit(mCharset, dataBuf, 0);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 设置要初始化的市场信息
	 * 
	 * @param marketType
	 */
	public void setMarketCheckData(short marketType) {
		// The request is created once and reused, so entries from successive calls collect in the
		// same request.
		if (mReqSecuInit == null) {
			mReqSecuInit = new ReqSecuInit(mCharset);
		}

		mQuoteConfig = QuoteConfig.getQuoteConfigInstance();
		if (mQuoteConfig == null) {
			// Without a config there is no stored checksum, so the market is sent with CRC 0.
			mReqSecuInit.addSecuCRC(new MarketCRC(marketType, 0));
			return;
		}

		// Each of the three grouped codes expands into a fixed list of market codes, and each of
		// those carries its own stored CRC. Any other code is sent as given.
		switch (marketType) {
		case 4096:
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 4352, mQuoteConfig.getCRC((short) 4352)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 4608, mQuoteConfig.getCRC((short) 4608)));
			break;
		case 8192:
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 8448, mQuoteConfig.getCRC((short) 8448)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 8704, mQuoteConfig.getCRC((short) 8704)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 8960, mQuoteConfig.getCRC((short) 8960)));
			break;
		case 16384:
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 16640,
					mQuoteConfig.getCRC((short) 16640)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 16896,
					mQuoteConfig.getCRC((short) 16896)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 17152,
					mQuoteConfig.getCRC((short) 17152)));
			mReqSecuInit.addSecuCRC(new MarketCRC((short) 17664,
					mQuoteConfig.getCRC((short) 17664)));
			break;
		default:
			mReqSecuInit.addSecuCRC(new MarketCRC(marketType,
					mQuoteConfig.getCRC(marketType)));
			break;
		}
	}

	public List<SecuMarketData> getMarketDataList() {
		return (mAnsSecuInit != null ? mAnsSecuInit.getMarketDataList() : null);
	}

	public Object getAnsDataObj() {
		return mAnsSecuInit;
	}
}
