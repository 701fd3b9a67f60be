/*
 * Reads the unsigned 16-bit type at offset 0 of an answer and constructs the matching packet
 * class. Each paired case maps a plain type and its 64-bit form to one class. The chosen packet's
 * constructor parses the whole answer.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

import com.wellebex.armo.sdk.common.busi.quote.HkBreakerCasPacket;
import com.wellebex.armo.sdk.common.busi.quote.HkBreakerVcmPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteGeneralSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsAHSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteStockTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * Builds the quote packet of one answer (a sub-answer of a combo packet) from the request type in
 * its data head. The 64-bit protocol's types (0x1xxx, 0x2xxx) map to the packet of the plain type.
 */
public class QuoteReponsePacketFactory {

	/**
	 * @return the packet, or null for a type no packet here reads
	 */
	public static QuotePacket getQuotePacket(byte[] answer) {
		// Fewer than two bytes cannot hold the type, so null is returned.
		if (answer == null || answer.length < 2) {
			return null;
		}
		// Read as unsigned, so types above 0x7FFF stay positive and can match their cases.
		int type = ByteArrayUtil.byteArrayToUnsignedShort(answer, 0);
		switch (type) {
		case 513:
			return new QuoteRealTimePacket(answer);
		case QuoteRealTimeExtPacket.FUNCTION_ID:
			return new QuoteRealTimeExtPacket(answer);
		case 0x040f:
		case 0x140f:
			return new QuoteFieldsPacket(answer);
		// For example, 4865 is 0x1301, the 64-bit form of 769 (0x0301), and both build
		// QuoteTrendPacket.
		case 769:
		case 4865:
			return new QuoteTrendPacket(answer);
		case 779:
		case 4875:
			return new QuoteTrendExtPacket(answer);
		// This type has no 64-bit partner case.
		case 1035:
			return new QuoteSimpleStockInfoPacket(answer);
		case 1794:
		case 5890:
			return new QuoteLeadTrendPacket(answer);
		case 1537:
		case 5633:
			return new QuoteStockTickPacket(answer);
		case 1539:
		case 5635:
			return new QuoteLimitTickPacket(answer);
		case 1554:
		case 5650:
			return new QuoteCurrDayTickQueryPacket(answer);
		case QuoteTimePacket.FUNCTION_ID:
			return new QuoteTimePacket(answer);
		case 5003:
			return new QuoteGeneralSortPacket(answer);
		case 5009:
		// 9105 is 0x2391, which sits 0x1000 above 5009 (0x1391), and both build
		// QuoteMacsSortPacket.
		case 9105:
			return new QuoteMacsSortPacket(answer);
		case QuoteMacsAHSortPacket.FUNCTION_ID:
			return new QuoteMacsAHSortPacket(answer);
		case HkBreakerCasPacket.FUNCTION_ID:
			return new HkBreakerCasPacket(answer);
		case HkBreakerVcmPacket.FUNCTION_ID:
			return new HkBreakerVcmPacket(answer);
		default:
			// Unlisted types, such as 5005, give null, so callers must check the result before
			// use.
			return null;
		}
	}
}
