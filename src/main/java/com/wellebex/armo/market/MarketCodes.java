/*
 * Builds a text code by putting a market prefix in front of a SecurityCode's code, and joins
 * several such codes with commas. prefixedCode first tests getMarket() against fixed market
 * values, then falls back to the high byte of getCodeType() in a switch, with SH for anything
 * unmatched. The prefixes are public and not final, so changing one changes the output of every
 * later call.
 */
package com.wellebex.armo.market;

import com.wellebex.armo.message.SecurityCode;

import java.util.List;

/**
 * 提供证券的市场代码前缀转换
 */
public class MarketCodes {
	
	public static String shPrefix = "SH";
	public static String szPrefix = "SZ";
	
	public static String scPrefix = "SC";
	public static String f1Prefix = "F1";
	public static String f2Prefix = "F2";
	public static String f3Prefix = "F3";
	public static String f4Prefix = "F4";
	
	public static String hiPrefix = "HI";
	public static String hePrefix = "HE";
	public static String hmPrefix = "HM";
	public static String wPrefix = "W";
	
	public static String frPrefix = "FR";
	
	public static String giPrefix = "GI";
	
	public static String osPrefix = "OS";
	public static String ozPrefix = "OZ";
	
	public static String ccPrefix = "CC";
	
	public static String x7Prefix = "X7";
	public static String x1Prefix = "X1";

	public static String hsPrefix = "HS";
	public static String htPrefix = "HT";

	
	public static String prefixedCode(SecurityCode code) {

		// Returns null for a null code. A market of 0x8000 gives FR and 0x3000 gives CC; 0x6000
		// picks X7 or X1 from getMarket(0xff00), and X7 if neither matches.
		if(code == null){
			return null;
		}
		
		String prefix = shPrefix;
		
		if(BitMasks.maskMarket(0x8000) == code.getMarket()){
				prefix = frPrefix;
		}else if(BitMasks.maskMarket(0x3000) == code.getMarket()){
			if(BitMasks.maskHighByte(0x3300) == code.getMarket(0xff00)){
				prefix= ccPrefix;
			}else{
				prefix = ccPrefix;
			}
		}else if(BitMasks.maskMarket(0x6000) == code.getMarket()){
			//X7, X1
			if(BitMasks.maskHighByte(0x6700) == code.getMarket(0xff00)){
				prefix= x7Prefix;
			}else if(BitMasks.maskHighByte(0x6100) == code.getMarket(0xff00)){
				prefix= x1Prefix;
			}else{
				prefix = x7Prefix;
			}
		}else{
			// maskHighByte keeps bits 8 to 15, so a code type of 0x1234 switches on 0x1200 and
			// yields SZ.
			int type = BitMasks.maskHighByte(code.getCodeType());
			switch(type){
			case 0x1100:
				prefix = shPrefix;
				break;
			case 0x1200:
				prefix = szPrefix;
				break;
			case 0x2100:
				prefix = hmPrefix;
				break;
			case 0x1c00:
				prefix = scPrefix;
				break;
			case 0x4100:
				prefix= f1Prefix;
				break;
			case 0x4200:
				prefix= f2Prefix;
				break;
			case 0x4300:
				prefix= f3Prefix;
				break;
			case 0x4500:
				prefix= f4Prefix;
				break;
			// For code type 0x5310, (0x5310 & 0xf00) >> 8 is 3, giving W3; any 0x54xx type gives
			// W4.
			case 0x5300:
			case 0x5400:
				// 前缀后接代码类型的第二个十六进制位
				prefix= wPrefix + Integer.toString((code.getCodeType() & 0xf00) >> 8);
				break;			
				
			case 0x2200:
				prefix= hePrefix;
				break;
			case 0x2300:
				prefix = hiPrefix;
				break;
			case 0x5100:
			case 0x5200:
				prefix = giPrefix;
				break;
			case 0x7100:
				prefix = osPrefix;
				break;
			case 0x7200:
				prefix = ozPrefix;
				break;
			case 0x2600:
				prefix = hsPrefix;
				break;
			case 0x2700:
				prefix = htPrefix;
				break;
			default:
				prefix = shPrefix;
				break;
			}			
		}
		return prefix + code.getCode();
	}

	// 以逗号分割的代码组
	public static String joinCodes(List<SecurityCode> codes){
		
		// Skips null entries and puts a comma after every code, so two codes give both prefixed
		// forms each followed by a comma, and a null or empty list gives an empty string.
		StringBuffer group = new StringBuffer();
		if(codes != null){
			for(SecurityCode code : codes){
				if(code != null){
					group.append(MarketCodes.prefixedCode(code));
					group.append(",");
				}
			}
		}
		return group.toString();
	}
}
