/*
 * Maps ten fixed function numbers to replacement numbers and returns any other number unchanged.
 * For example, 10049 becomes 9, 10122 becomes 10033 and 42 stays 42.
 */
package com.wellebex.armo.message;

/**
 * 功能号转换，未列出的功能号原样返回
 */
public class CodeMapper {
	public static int convertCode(int code) {
		switch(code){
			case 10049:
				code = 9;
				break;
			case 10050:
				code = 23;
				break;
			case 10053:
				code = 7;
				break;
			case 10054:
				code = 8;
				break;
			case 10057:
				code = 25;
				break;
			case 10059:
				code = 5;
				break;
			case 10060:
				code = 28;
				break;
			case 10067:
				code = 11;
				break;
			case 10070:
				code = 24;
				break;
			case 10122:
				code = 10033;
				break;
			default:
				break;
		}
		return code;
	}
}
