/*
 * Static helpers for quote calculations: a default lot size picked from the market values
 * MarketTypeUtils derives from a code type, total trading minutes summed over open/close periods,
 * the largest or smallest Number in a clamped index range of a list, and a near-zero float test.
 * The methods share no state; the List overload of the minute count copies into an array and
 * delegates to the array version.
 */
package com.wellebex.armo.sdk.common.busi.tool;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.util.MarketTypeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 计算需要的工具类
 * 
 */
public class QuoteTool {

	/**
	 * 返回默认手数
	 * 
	 * @param codeInfo
	 * @return <b>int</b>
	 */
	public static int getDefaultHand(CodeInfo codeInfo) {
		// The default of 1 applies to a null codeInfo and to any code type matching neither branch
		// below.
		int hand = 1;
		if (codeInfo != null) {
			// Market value 4096 picks the lot by sub-market: 0 gives 1, 3 gives 10, any other
			// gives 100.
			if (4096 == MarketTypeUtils
					.MakeMarket(codeInfo.getCodeType())) {
				// 按子市场区分手数
				if (0 == MarketTypeUtils
						.MakeSubMarket(codeInfo.getCodeType())) {
					hand = 1;
				} else if (3 == MarketTypeUtils
						.MakeSubMarket(codeInfo.getCodeType())) {
					hand = 10;
				} else {
					hand = 100;
				}
			} else {
				// Otherwise only bourse value 13056 changes the lot: sub-market 0 or market value
				// 12288 gives 1, anything else 100.
				if (MarketTypeUtils.MakeBourseMarket(codeInfo.getCodeType()) == 13056) {
					if (0 == MarketTypeUtils
							.MakeSubMarket(codeInfo.getCodeType())
							|| 12288 == MarketTypeUtils
									.MakeMarket(codeInfo.getCodeType())) {
						hand = 1;
					} else {
						hand = 100;
					}
				}
			}
		}
		return hand;
	}

	/**
	 * 计算开收市分钟数
	 * 
	 * @param openCloseTime 开收市时间数组
	 * @return 每日总交易分钟数
	 */
	public static int calculateOpenCloseTotalMinute(SecuTypeTime[] openCloseTime) {
		// 每个品种的开收市时间计算
		int totalMinute = 241;
		// A null array yields 241, but an empty array yields 0 because the sum restarts from zero.
		if (openCloseTime != null) {
			totalMinute = 0;
			for (int i = 0; i < openCloseTime.length; i++) {
				if (openCloseTime[i] != null) {
					int openTime = openCloseTime[i].getOpenTime();
					int closeTime = openCloseTime[i].getCloseTime();
					// A null entry or a period with -1 as either bound adds nothing; e.g. periods
					// (570, 690) and (780, 900) add 120 + 120 = 240.
					if (openTime != -1 && closeTime != -1) {
						totalMinute += closeTime - openTime;
					}
				}
			}
		}
		return totalMinute;
	}

	/**
	 * A null list gives 241; otherwise the elements, nulls included, are copied in iteration order
	 * and summed by the array overload, so an empty list gives 0.
	 */
	public static int calculateOpenCloseTotalMinute(List<SecuTypeTime> openCloseTime) {
		int totalMinute;
		if (openCloseTime == null) {
			totalMinute = 241;
		} else {
			SecuTypeTime tempData[] = new SecuTypeTime[openCloseTime.size()];
			Iterator<SecuTypeTime> iter = openCloseTime.iterator();
			int index = 0;
			while (iter.hasNext()) {
				SecuTypeTime element = iter.next();
				tempData[index++] = element;
			}

			totalMinute = QuoteTool.calculateOpenCloseTotalMinute(tempData);
		}
		return totalMinute;
	}

	/**
	 * 返回List内容中从start到end位置之间的顶值，List内容必须是Number类型,当传入参数为null或空列表回传0
	 * 
	 * @param list
	 *            内容必须是Number类型
	 * @param _start
	 *            开始位置
	 * @param _end
	 *            结束位置
	 */
	public static Number getTopValue(List<?> list, int _start, int _end) {
		Number ret = null;
		if (list == null || list.isEmpty()) {
			ret = (Integer.valueOf("0"));
		} else {
			// 范围判断
			if (_start < 0) {
				_start = 0;
			}
			// An end below zero or past the last index becomes the last index, and a start after
			// the end is moved onto it; e.g. [3, 7, 5] with start 5 and end 1 scans only index 1
			// and returns 7.
			if (_end < 0 || _end >= list.size()) {
				_end = list.size() - 1;
			}
			// The maximum is seeded with 0, so non-Number entries are ignored and a range of
			// values all at or below zero returns 0.
			ret = (Integer.valueOf("0"));
			if (_start > _end) {
				_start = _end;
			}
			for (int i = _start; i <= _end && i < list.size(); i++) {
				Object tmp = list.get(i);
				if (tmp instanceof Number) {
					if (((Number) tmp).doubleValue() > ret.doubleValue()) {
						ret = (Number) tmp;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 返回List内容中从start到end之间的底值，List内容必须是Number类型,当传入参数为null或空列表回传0
	 * 
	 * @see QuoteTool#getTopValue(List list,int
	 *      _start,int _end)
	 */
	public static Number getBottomValue(List<?> list, int _start, int _end) {
		Number ret = null;
		if (list != null && list.size() > 0) {
			// 范围判断
			if (_start < 0) {
				_start = 0;
			}
			if (_end < 0 || _end >= list.size()) {
				_end = list.size() - 1;
			}
			if (_start > _end) {
				_start = _end;
			}
			// The element at the clamped start both gates and seeds the scan: if it is null or not
			// a Number the result is 0, even when later entries are numbers.
			if (list.get(_start) instanceof Number) {
				ret = (Number) list.get(_start);
				for (int i = _start; i <= _end && i < list.size(); i++) {
					Object tmp = list.get(i);
					if (tmp instanceof Number) {
						if (((Number) tmp).doubleValue() < ret.doubleValue()) {
							ret = (Number) tmp;
						}
					}
				}
			} else {
				ret = (Integer.valueOf("0"));
			}
		} else {
			ret = (Integer.valueOf("0"));
		}
		return ret;
	}

	/**
	 * 返回List内容中从start到end之间的底值，List内容必须是Number类型,当传入参数为null或空列表回传0.<br>
	 * 去除零值
	 * 
	 *
	 */
	public static Number getBottomValue_largerZero(List<?> list, int _start, int _end) {
		Number ret = null;
		if (list != null && list.size() > 0) {
			// 范围判断
			if (_start < 0) {
				_start = 0;
			}
			if (_end < 0 || _end >= list.size()) {
				_end = list.size() - 1;
			}
			if (_start > _end) {
				_start = _end;
			}
			if (list.get(_start) instanceof Number) {
				ret = (Number) list.get(_start);
				for (int i = _start; i <= _end && i < list.size(); i++) {
					Object tmp = list.get(i);
					if (tmp instanceof Number) {
						// Only strictly positive values count; a seed of 0 is replaced by the
						// first one, then smaller ones win, e.g. [0, 4, 2] goes 0, 4, 2. With no
						// positive value the seed is returned as is.
						if (((Number) tmp).doubleValue() > 0) {
							if (ret.doubleValue() == 0) {
								ret = (Number) tmp;
							} else if (((Number) tmp).doubleValue() < ret.doubleValue()) {
								ret = (Number) tmp;
							} // if
						} // if
					} // if
				} // for
			} else {
				ret = (Integer.valueOf("0"));
			}
		} // if
		else {
			ret = (Integer.valueOf("0"));
		}
		return ret;
	}

	/**
	 * 检测浮点数为0
	 * 
	 * @param _num
	 * @return <b>boolean</b> 注:返回true表示为零
	 */
	public static boolean isFloatZero(float _num) {
		// Both bounds are exclusive, so exactly 0.001f or -0.001f counts as nonzero.
		return _num < 0.001f && _num > -0.001f;
	}

}
