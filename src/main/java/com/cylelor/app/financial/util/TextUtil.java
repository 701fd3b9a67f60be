/*
 * toHalfWidth converts full-width characters to their ASCII forms, and maskText replaces a run of
 * characters near the middle with asterisks.
 */
package com.cylelor.app.financial.util;

public class TextUtil {
	public static String toHalfWidth(String sourceString) {
		char[] dataChar = sourceString.toCharArray();

		for (int index = 0; index < dataChar.length; index++) {
			//判断此字符是否为全角字符或者全角空格
			if (dataChar[index] == 12288) {
				dataChar[index] = 32;
			} else if (dataChar[index] > 65280 && dataChar[index] < 65375) {
				dataChar[index] = (char) (dataChar[index] - 65248);
			}
		}

		return new String(dataChar);
	}

	public String maskText(String sourceString, int maskSize) {
		String temp = "";

		if (sourceString != null && sourceString.equals("") == false) {
			int length = sourceString.length();
			int startIndex = -1;
			int endIndex = -1;

			// Null or empty input returns "". Length 10 with maskSize 4 masks indices 4 to 7,
			// while length 11 with maskSize 4 masks indices 4 to 8.
			if ((length % 2) == 0) {
				startIndex = length / 2 - 1;
				endIndex = length / 2 +maskSize - 2;
			} else {
				startIndex = length / 2 - 1;
				endIndex = length / 2 + maskSize - 1;
			}

			char[] sourceCharArray = sourceString.toCharArray();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < length; i++) {
				if (i < startIndex || i > endIndex) {
					sb.append(sourceCharArray[i]);
				} else {
					sb.append("*");
				}
			}

			temp = sb.toString();
		}

		return temp;
	}
}
