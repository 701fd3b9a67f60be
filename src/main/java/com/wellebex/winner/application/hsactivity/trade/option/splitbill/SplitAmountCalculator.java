/*
 * Turns a total order quantity into a list of per-order quantities using one of three strategies:
 * fixed chunks, decreasing chunks or random chunks within a range. For positive inputs the entries
 * sum to the total. A total of zero or less gives an empty list, and any exception, such as
 * division by zero or an empty random range, makes the method return null.
 */
package com.wellebex.winner.application.hsactivity.trade.option.splitbill;

import java.util.ArrayList;
import java.util.Random;

/**
 * 拆单委托数量计算器
 * 
 */

public class SplitAmountCalculator {

	/**
	 * 按单笔固定数量拆单
	 * @param amount 委托总数量
	 * @param singleMax 单笔最大数量
	 * @return 拆单结果
	 */
	public static ArrayList<Integer> splitByFixedAmount(int amount, int singleMax){
		ArrayList<Integer> splitedEntrustNos = null;
		
		try{
			splitedEntrustNos = new ArrayList<Integer>();
			splitedEntrustNos.clear();
			
			// Example: amount 250 with singleMax 100 gives fullCount 2 and lastPart 50, so the
			// result is [100, 100, 50]. singleMax 0 throws, and the result is null.
			int fullCount = amount / singleMax;
			int lastPart = amount % singleMax;
			
			for (int i = 0; i < fullCount; i ++)
				splitedEntrustNos.add(singleMax);
			if(lastPart > 0)
				splitedEntrustNos.add(lastPart);
		}catch (Exception e){
			splitedEntrustNos = null;
		}
		
		return splitedEntrustNos;
	}
	
	/**
	 * 按数量递减方式拆单
	 * @param amount 委托总数量
	 * @param firstEntrust 首次下单数量
	 * @param decrement 递减数量
	 * @return 拆单结果
	 */
	public static ArrayList<Integer> splitDecreasing(int amount, int firstEntrust, int decrement){
		ArrayList<Integer> splitedEntrustNos = null;
		
		try{
			splitedEntrustNos = new ArrayList<Integer>();
			splitedEntrustNos.clear();
			
			int currentSingleMaxNo = 0;
			
			// Trace for amount 100, firstEntrust 40, decrement 10: the first pass only sets the
			// chunk to 40. Then 40, 30 and 20 are added, leaving 10; the loop stops because 10 is
			// not above 10, and the 10 is appended, giving [40, 30, 20, 10]. If the chunk drops to
			// zero or below, the else branch restarts it from firstEntrust.
			while(amount > currentSingleMaxNo){
				if(currentSingleMaxNo > 0){
					splitedEntrustNos.add(currentSingleMaxNo);
					amount -= currentSingleMaxNo;
					currentSingleMaxNo -= decrement;
				}else{
					currentSingleMaxNo = amount > firstEntrust? firstEntrust : amount;
				}
			}
			
			if(amount > 0)
				splitedEntrustNos.add(amount);
		}catch (Exception e){
			splitedEntrustNos = null;
		}
		
		return splitedEntrustNos;
	}
	
	/**
	 * 未启用拆单策略时按单笔最大数量拆单
	 * @param amount 委托总数量
	 * @param singleMax 单笔最大数量
	 * @return 拆单结果
	 */
	public static ArrayList<Integer> splitByFixedAmountFallback(int amount, int singleMax){
		// Same arithmetic as splitByFixedAmount; SplitBillView calls it with the mode's maximum
		// when splitting is not switched on.
		ArrayList<Integer> splitedEntrustNos = null;
		
		try{
			splitedEntrustNos = new ArrayList<Integer>();
			splitedEntrustNos.clear();
			
			int fullCount = amount / singleMax;
			int leftAmount = amount % singleMax;
			
			for (int i = 0; i < fullCount; i ++)
				splitedEntrustNos.add(singleMax);
			if(leftAmount > 0)
				splitedEntrustNos.add(leftAmount);
		}catch (Exception e){
			splitedEntrustNos = null;
		}
		
		return splitedEntrustNos;
	}
	
	/**
	 * 随机拆单
	 * @param amount 委托总数量
	 * @param singleMax 单笔最大数量
	 * @param singleMin 单笔最小数量
	 * @return 拆单结果
	 */
	public static ArrayList<Integer> splitRandomly(int amount, int singleMax, int singleMin){
		ArrayList<Integer> splitedEntrustNos = null;
		
		try{
			splitedEntrustNos = new ArrayList<Integer>();
			splitedEntrustNos.clear();
			
			Random rand = new Random();
			
			// The loop runs only while the remainder exceeds singleMax, so each draw, which is at
			// most singleMax, leaves a positive remainder that becomes the last entry. If
			// singleMin is above singleMax, nextInt throws and the result is null.
			while(amount > singleMax){
				int currentEntrustNo = rand.nextInt(singleMax - singleMin + 1) + singleMin;	// 在最小数量和最大数量之间产生随机数
				splitedEntrustNos.add(currentEntrustNo);
				
				amount -= currentEntrustNo;
			}
			if(amount > 0){
				splitedEntrustNos.add(amount);
			}
		}catch (Exception e){
			splitedEntrustNos = null;
		}
		
		return splitedEntrustNos;
	}
}
