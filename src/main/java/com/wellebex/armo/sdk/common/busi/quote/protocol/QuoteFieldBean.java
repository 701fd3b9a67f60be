/*
 * Parses one quote record out of a byte buffer: an 8-byte code header decoded into CodeInfo, then
 * a run of fields whose presence and order come from a separate tag set. The constructor walks the
 * tags in order and calls getTagValue with the current read position. getTagValue stores one
 * decoded field in the matching member and returns the bytes it consumed, which moves the position
 * forward and adds to the running total. That total, header included, is kept in length. Whether
 * volume, amount and order-book counts take 4 or 8 bytes depends on the protocol type from
 * DtkConfig and the code type's high byte.
 */
package com.wellebex.armo.sdk.common.busi.quote.protocol;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.UnsupportedEncodingException;

public class QuoteFieldBean {
	/**
	 * Bytes the whole record occupies, the 8-byte header included; it stays 0 until the
	 * constructor finishes walking the tags.
	 */
	private int length = 0;
	private String stockName;

	/**
	 * Price fields in this class hold the raw integers read from the buffer; no scaling is applied
	 * here.
	 */
	private int preClosePrice;
	private long fiveDayVol;

	private float upLimit;
	private float downLimit;

	/**
	 * Filled by tag 6, which carries a 4-byte int that is turned into a float through its decimal
	 * text.
	 */
	private float publicationDate;
	private float currentQuarter;

	private float capitalizationTotal;
	private float capitalizationNational;
	private float capitalizationInitiator;
	private float capitalizationCorporation;
	private float capitalizationB;

	private float capitalizationH;
	private float capitalizationPassA;
	private float capitalizationEmployee;

	private float financeTotalAssets;
	private float financeCurrentAssets;
	private float financeCapitalAssets;
	private float financeUnbodiedAssets;
	private float financeLongInvestment;
	private float financeCurrentLiabilities;
	private float financeLongLiabilities;
	private float financeCapitalAccfund;

	private float financePerstockAccfund;
	private float financePartnerRight;
	private float financeMainIncome;
	private float financeMainProfit;
	private float financeOtherProfit;
	private float financeTakingProfit;
	private float financeYield;

	private float financeOtherIncome;
	private float financeLaprofitLoss;
	private float financeTotalProfit;
	private float financeScotProfit;
	private float financeRetainedProfits;
	private float financeUnpaidProfit;

	private float financePerUnpaid;
	private float financePerIncome;
	private float financePerAssets;
	private float financeAdjuperAssets;
	private float financePartnerRightRatio;
	private float financeAssetsYield;

	private int hand;
	/**
	 * In accuracy mode this float is filled from an 8-byte long; otherwise it is read directly as
	 * a 4-byte float.
	 */
	private float money;
	
	// 涨速
	private float riseSpeed;
	
	private int openPrice;
	
    /**
     * A long, so that both the 4-byte unsigned form and the 8-byte accuracy form fit.
     */
    private long volume;

	private int maxPrice;
	
	private int minPrice;
	
	private int newPrice;
	
	private int buyPrice1;

	private long buyCount1;

	private int buyPrice2;

	private long buyCount2;

	private int buyPrice3;

	private long buyCount3;

	private int buyPrice4;

	private long buyCount4;

	private int buyPrice5;

	private long buyCount5;

	private int sellPrice1;

	private long sellCount1;

	private int sellPrice2;

	private long sellCount2;

    private int sellPrice3;

    private long sellCount3;

    private int sellPrice4;

    private long sellCount4;

    private int sellPrice5;

    private long sellCount5;

	/**
	 * Written by two tags: -15 carries a 4-byte int and -16 a single byte. If both appear, the
	 * later one in the tag set wins.
	 */
	private int carbonMinDealRatio;

	private long carbonTotalDeclareVolume;

	private long carbonMaxVolume;

	private long carbonListVolume;

	private long carbonMaxPrice;

	private long specialMarker;
	
	private float nationalDebtRatio;
	
	//期权相关字段
    private int hisHigh ;//历史最高价
    private int hisLow ;//历史最低价
    private String currencyUnit ;//货币单位
    private int stopFlag ;//停牌标志
    private String quoteCurrency;//报价货币单位
    private OptionInfo optionInfo;
	
    /**
     * The cae fields are filled only from negative tags -1 to -8; any tag absent from the tag set
     * leaves its field at 0.
     */
    private long caeLatestTime;//最后一次波动性中断的时间点
    private long caeCompleteEndTime;//波动性中断结束时间点
    private long caeValidListingTime ;//可买卖时间点
    private long caeListPrice;//波动性中断参考价格
    private long caeNewPrice ;//波动性中断成交价格
    private int caelistDate;//波动性中断20日线
    private int caeDefaultRatio;//波动性中断偏离值
    private int caeMarginRatio;//波动性中断保证金
    private String layerName;
    
    private int positionOpen;
    private int positionFlat;
    
    private int nominalOpen;
    private int nominalFlat;
    
    
    private String longCode;
    
    //中金所期货冲单标峰
    private int chiChang;

	/**
	 * Filled by tag 93, which is the only field read as a 2-byte value.
	 */
	private short time;

	/**
	 * The three AH values are read as 8-byte longs and widened into these floats.
	 */
	private float ah_premium;//AH股溢价
	private float ah_rate;//AH股比价
	private float ah_premium_rate;//AH股溢价率
	
	private int currentClosePrice;
	
	private CodeInfo codeInfo;

	private int preChiCang;
	
	private float settlementPrice;
	private int prevSettlementPrice;

	private int highLimit;
	private int lowLimit;
	
	/**五档最优买价**/
	private int bestBuyPrice;
	/**五档最优卖价**/
	private int bestSellPrice;
	
	/**买卖价差**/
	private int buySpread;
	/**买卖价差**/
	private int sellSpread;

	/**
	 * 构造函数，外部调用
	 * 解析行情字段包
	 * @param tagSet 标签集
	 * @param data 字段包内容
	 * @param offset 字段包内容偏移位置
	 */
	public QuoteFieldBean(byte[] tagSet, byte[] data, int offset) {
		// The code header has a fixed size of 8 bytes. It is counted in totalLen before any field,
		// and field reading starts right after it.
		int codeLen = 8;
		int totalLen = codeLen;
		int pos = offset + codeLen;

		// If CodeInfo cannot parse the header, the stack trace is printed and construction goes on
		// with codeInfo left unset.
		try {
			codeInfo = new CodeInfo(data, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isAccuracy = false;
		// Accuracy mode is on only under protocol type 64 and when the code type's high byte is
		// 0x11, 0x12 or 0x13. For example, code type 0x1201 masks to 0x1200 and turns it on, while
		// 0x2201 masks to 0x2200 and leaves it off.
		if(DtkConfig.getInstance().getProtocolType() == 64){
			int typeFirst = codeInfo.getCodeType()  & 0xFF00;
			if(typeFirst == 0x1100 || typeFirst == 0x1200 || typeFirst == 0x1300 ){
				isAccuracy = true;
			}

		}
		// Tags must be handled strictly in tag set order, because each field's offset is the sum
		// of the lengths of all the fields before it. A tag that getTagValue does not recognise
		// contributes 0 bytes, so the position does not move for it.
		for (int i = 0; i < tagSet.length; i++) {
			int fieldLen = getTagValue(tagSet[i], data, pos,isAccuracy);
			pos += fieldLen;
			totalLen += fieldLen;
		}
		// Header plus every field length; it is exposed through getLength.
		this.length = totalLen;
	}
	/**
	 * 解析行情字段包
	 * @param tag 标签
	 * @param data 字段包内容
	 * @param offset 字段包内容偏移位置
	 * @return 包内容的长度
	 */
	private int getTagValue(byte tag, byte[] data, int offset,boolean isAccuracy) {
		int length = 4;
		int unsignedInt = 0;
		switch (tag) {
		case 1:
			// Length-prefixed string: one unsigned byte gives the count (0 to 255), followed by
			// that many UTF-8 bytes. A prefix of 5 therefore consumes 6 bytes. If the encoding
			// exception is caught, the name stays unset, but the length still advances.
			unsignedInt = data[offset] & 0xFF;
			try {
				stockName = new String(data, (offset + 1), unsignedInt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			length = unsignedInt + 1;
			break;
		case 2:
			preClosePrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 3:
			// Read as unsigned into a long, so values above Integer.MAX_VALUE stay positive.
			fiveDayVol = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
			break;
		case 4:
			upLimit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 5:
			downLimit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 6:
			publicationDate = Float.parseFloat(ByteArrayUtil.byteArrayToInt(data, offset) + "");
			break;
		case 7:
			currentQuarter = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 8:
			capitalizationTotal = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 9:
			capitalizationNational = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 10:
			capitalizationInitiator = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 11:
			capitalizationCorporation = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 12:
			capitalizationB = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 13:
			capitalizationH = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 14:
			capitalizationPassA = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 15:
			capitalizationEmployee = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 17:
			financeTotalAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 18:
			financeCurrentAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 19:
			financeCapitalAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 20:
			financeUnbodiedAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 21:
			financeLongInvestment = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 22:
			financeCurrentLiabilities = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 23:
			financeLongLiabilities = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 24:
			financeCapitalAccfund = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 25:
			financePerstockAccfund = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 26:
			financePartnerRight = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 27:
			financeMainIncome = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 28:
			financeMainProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 29:
			financeOtherProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 30:
			financeTakingProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 31:
			financeYield = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 33:
			financeOtherIncome = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 34:
			financeLaprofitLoss = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 35:
			financeTotalProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 36:
			financeScotProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 37:
			financeRetainedProfits = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 38:
			financeUnpaidProfit = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 39:
			financePerUnpaid = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 40:
			financePerIncome = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 41:
			financePerAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
			
		case 42:
			financeAdjuperAssets = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;

		case 43:
			financePartnerRightRatio = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
			
		case 44:
			financeAssetsYield = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 46:
			openPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 47:
			maxPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 48:
			minPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 49:
			newPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 50:
			// In accuracy mode the volume is an 8-byte long, so length grows from 4 to 8 and the
			// caller's position moves 8 bytes. Otherwise it is a 4-byte unsigned int.
			if(isAccuracy){
				volume = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				volume = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
			}
			break;
		case 51:
			// The same 4-or-8 rule as volume. Here the 4-byte form is a float, not an int.
			if(isAccuracy){
				money = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				money = ByteArrayUtil.byteArrayToFloat(data, offset);
			}
			break;
		case 52:
			buyPrice1 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 53:
			// The order-book counts follow the same rule. Their 4-byte form is read as a signed
			// int and widened to long, unlike volume, which is read unsigned.
			if(isAccuracy){
				buyCount1 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				buyCount1 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 54:
			buyPrice2 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 55:
			if(isAccuracy){
				buyCount2 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				buyCount2 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 56:
			buyPrice3 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 57:
			if(isAccuracy){
				buyCount3 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				buyCount3 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 58:
			buyPrice4 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 59:
			if(isAccuracy){
				buyCount4 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				buyCount4 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 60:
			buyPrice5 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 61:
			if(isAccuracy){
				buyCount5 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				buyCount5 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
			
		case 62:
			sellPrice1 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 63:
			if(isAccuracy){
				sellCount1 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				sellCount1 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 64:
			sellPrice2 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 65:
			if(isAccuracy){
				sellCount2 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				sellCount2 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 66:
			sellPrice3 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 67:
			if(isAccuracy){
				sellCount3 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				sellCount3 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 68:
			sellPrice4 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 69:
			if(isAccuracy){
				sellCount4 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				sellCount4 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 70:
			sellPrice5 = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 71:
			if(isAccuracy){
				sellCount5 = ByteArrayTool.byteArrayToLong(data,offset);
				length += 4;
			}else{
				sellCount5 = ByteArrayUtil.byteArrayToInt(data, offset);
			}
			break;
		case 72:
			hand = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 73:
			// The float field receives an int read, so the stored value has no fractional part.
			nationalDebtRatio = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		// Tags 74, 75 and 76 are recognised but not stored. They keep the default length of 4, so
		// their bytes are skipped rather than reread by the next tag.
		case 74:
			break;
		case 76:
			break;
		case 75:
			break;
		case 77://前结算
				prevSettlementPrice =ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 78://本结算
			settlementPrice =ByteArrayUtil.byteArrayToFloat(data, offset);
			break;
		case 79:
			currentClosePrice =ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 80://历史最高价
			this.hisHigh = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 81://历史最低价
			this.hisLow = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 82://最高成交价
			highLimit = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 83://最低成交价
			this.lowLimit = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 84://昨仓
			this.preChiCang = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 85://开仓量
			positionOpen = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 86://平仓量
			positionFlat = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 87://名义开仓量
			nominalOpen = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 88://名义平仓量
			nominalFlat = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 89://五档最优买价
			bestBuyPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 90://五档最优卖价
			bestSellPrice = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 91://买卖价差
			buySpread = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 92://买卖价差
			sellSpread = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 93://分时图需要的时间
			// The only 2-byte field; length must be set to 2 here, or the next field would start 2
			// bytes too late.
			time =ByteArrayUtil.byteArrayToShort(data, offset);
			length = 2;
			break;
		case 98://中金所期货冲单标峰
			this.chiChang = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case 106://涨速
			this.riseSpeed = ByteArrayUtil.byteArrayToFloat(data, offset);
			break;	
		case 117://期权信息
			// OptionInfo parses itself from offset. The bytes consumed come from the 2-byte size
			// prefix at offset plus the prefix itself, so a prefix of 30 advances 32 bytes.
			this.optionInfo = new OptionInfo(data, offset);
			length = ByteArrayUtil.byteArrayToShort(data, offset)+2;
			break;	
			
		case 118://停牌标志
			this.stopFlag = ByteArrayUtil.byteArrayToInt(data, offset);
			break;	
			
			case 120://货币单位
				// Uses the same one-byte-length UTF-8 layout as the stock name; tags 121, -17 and
				// -18 repeat it.
				unsignedInt = data[offset] & 0xFF;
				try {
					this.currencyUnit = new String(data, (offset + 1), unsignedInt, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				length = unsignedInt + 1;
				break;
				
			case 121://报价货币单位
				unsignedInt = data[offset] & 0xFF;
				try {
					this.quoteCurrency = new String(data, (offset + 1), unsignedInt, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				length = unsignedInt + 1;
				break;
		case -20:	
			// The AH values, the cae prices and times, specialMarker and the carbon volumes and
			// price are all 8-byte longs, so each of these cases sets length to 8.
			ah_rate = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
		case -21:
			ah_premium = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
		case -22:
			ah_premium_rate = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
			
		case -1:
			caeNewPrice = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
		case -2:
			caeListPrice = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
		case -3:
			// The cae ratios and the cae date are plain 4-byte ints and keep the default length.
			caeMarginRatio = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case -4:
			caeDefaultRatio = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case -5:
			caelistDate = ByteArrayUtil.byteArrayToInt(data, offset);
			break;
		case -6:
			caeValidListingTime = ByteArrayTool.byteArrayToLong(data,offset);
			length=8;
			break;
		case -7:
			caeCompleteEndTime = ByteArrayTool.byteArrayToLong(data,offset);
			length=8;
			break;
		case -8:
			caeLatestTime = ByteArrayTool.byteArrayToLong(data,offset);
			length =8;
			break;
		case -9:
			specialMarker = ByteArrayTool.byteArrayToLong(data,offset);
            length = 8;
            break;
		case -12:
			carbonListVolume = ByteArrayTool.byteArrayToLong(data,offset);
			length = 8;
			break;
		case -13:
			carbonMaxVolume = ByteArrayTool.byteArrayToLong(data,offset);
			length = 8;
			break;
		case -11:
			carbonMaxPrice = ByteArrayTool.byteArrayToLong(data,offset);
			length = 8;
			break;
		case -14:
			carbonTotalDeclareVolume = ByteArrayTool.byteArrayToLong(data,offset);
			length = 8;
			break;
		case -15:
			// Four-byte form of the ratio. Length is set to 4 explicitly, which matches the
			// default.
			carbonMinDealRatio = ByteArrayTool.byteArrayToInt(data,offset);
			length = 4;
			break;
		case -16:
			// One-byte form of the same ratio, read as a signed byte, so its range is -128 to 127.
			carbonMinDealRatio = (int)data[offset];
			length = 1;
            break;
		case -17:
			unsignedInt = data[offset] & 0xFF;
			try {
				longCode = new String(data, (offset + 1), unsignedInt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			length = unsignedInt + 1;
			
			break;
		case -18:
				unsignedInt = data[offset] & 0xFF;
			try {
				layerName = new String(data, (offset + 1), unsignedInt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			length = unsignedInt + 1;
			break;
		// Unrecognised tags report 0 bytes, so the constructor adds nothing for them.
		default:
			length = 0;
			break;
		}
		return length;
	}
	/**
	 * Null if no CodeInfo was stored because the header could not be parsed.
	 */
	public CodeInfo getCodeInfo() {
		return codeInfo;
	}
	public float getCurrentQuarter() {
		return currentQuarter;
	}

	public float getDownLimit() {
		return downLimit;
	}

	public float getCapitalizationB() {
		return capitalizationB;
	}

	public float getCapitalizationPassA() {
		return capitalizationPassA;
	}

	public float getCapitalizationTotal() {
		return capitalizationTotal;
	}

	public float getFinanceAdjuperAssets() {
		return financeAdjuperAssets;
	}

	public long getFiveDayVol() {
		return fiveDayVol;
	}

	public int getHand() {
		return hand;
	}

	public float getMoney() {
		return money;
	}

	public float getUpLimit() {
		return upLimit;
	}

	/**
	 * Filled from tag 83 as a raw int, unlike the float downLimit from tag 5.
	 */
	public int getLowLimit() {
		return lowLimit;
	}

	/**
	 * Filled from tag 82 as a raw int, separate from the float upLimit from tag 4.
	 */
	public int getHighLimit() {
		return highLimit;
	}

	public int getPreClosePrice() {
		return preClosePrice;
	}
	/**
	 * Stored as a float from tag 78, while the previous settlement from tag 77 is an int.
	 */
	public float getSettlementPrice() {
		return settlementPrice;
	}

	public int getPrevSettlementPrice() {
		return prevSettlementPrice;
	}
	/**
	 * Null unless tag 1 was present in the tag set.
	 */
	public String getStockName() {
		return stockName;
	}

	public float getFinanceYield() {
		return financeYield;
	}

	public float getFinancePerIncome() {
		return financePerIncome;
	}

	public float getFinancePerAssets() {
		return financePerAssets;
	}
	public int getNewPrice() {
		return newPrice;
	}
	/**
	 * Only meaningful after the constructor has run; it equals 8 plus the sum of getTagValue's
	 * results.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Null unless tag 117 was present in the tag set.
	 */
	public OptionInfo getOptionInfo() {
		return optionInfo;
	}
	/**
	 * Zero unless tag 118 was present.
	 */
	public int getStopFlag() {
		return stopFlag;
	}
	/**
	 * Filled only by tag -9, as an 8-byte long.
	 */
	public long getSpecialMarker() {
		return specialMarker;
	}
	/**
	 * Null unless tag -18 was present in the tag set.
	 */
	public String getLayerName() {
		return layerName;
	}
	
}
