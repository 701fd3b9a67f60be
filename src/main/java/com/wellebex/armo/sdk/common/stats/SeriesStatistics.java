/*
 * Static helpers over numeric series: summing the lengths of start/end ranges, finding the
 * smallest positive, smallest or largest Number within an index range of a list, testing a float
 * for nearness to zero, and picking a unit scale from a security's code type. The three list scans
 * clamp their bounds the same way. Begin rises to 0, an end below 0 or past the list drops to the
 * last index, and a begin past the end is pulled down to it.
 */
package com.wellebex.armo.sdk.common.stats;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.pair.ShortPair;

import java.util.Iterator;
import java.util.List;

public class SeriesStatistics {
	
	/**
	 * 统计多个首尾范围的长度总和
	 * 前者为起点、后者为终点(若无效则填-1，该区间不计;后者-前者即为该区间的长度)
	 * pRanges==null时返回241
	 */
	public static int sumRangeLengths(List<ShortPair> pRanges){
		
		int nLength=0;
		
		if(pRanges==null){
			nLength=241;
		}
		else{
			ShortPair spRanges[]=new ShortPair[pRanges.size()];
			
			int nIndex=0;
			Iterator<ShortPair> it=pRanges.iterator();
			while(it.hasNext()){
				spRanges[nIndex++]=it.next();
			}
			
			// The list overload copies into an array and delegates, so both overloads share one
			// summing rule.
			nLength=sumRangeLengths(spRanges);
		}
		
		return nLength;
	}
	/**
	 * 统计多个首尾范围的长度总和
	 * 前者为起点、后者为终点(若无效则填-1，该区间不计;后者-前者即为该区间的长度)
	 * pRanges==null时返回241
	 */
	public static int sumRangeLengths(ShortPair pRanges[]){
		
		int nLength=0;
		
		if(pRanges==null){
    		nLength=241;
		}
		else{
			for(int i=0;i<pRanges.length;i++){
				// Example: (10,40), (50,-1), null, (60,75) sums 30 + 15 = 45.
				if(pRanges[i]==null ||
						pRanges[i].getFirst()==-1 || pRanges[i].getSecond()==-1){
					continue;
				}
				else{
					nLength+=pRanges[i].getSecond()-pRanges[i].getFirst();
				}
			}
		}
		
		return nLength;
	}
	
	/**
	 * 获取一个数据列表指定范围内的最小正数
	 */
	public static Number minPositive(List<?> pData, int pBeginIndex, int pEndIndex){
		
		Number dReturn=0;
		
    	if(pData==null || pData.size()<=0){
    		dReturn=0;
    	}
    	else{
    		// Clamping with 5 elements: begin -3 and end 9 become 0 and 4, and begin 6 with end 2
    		// becomes 2 and 2.
    		if(pBeginIndex<0){
    			pBeginIndex=0;
    		}
    		if(pEndIndex<0 || pEndIndex>=pData.size()){
    			pEndIndex=pData.size()-1;
    		}
    		if(pBeginIndex>pEndIndex){
    			pBeginIndex=pEndIndex;
    		}
    		
    		// If the element at begin is not a Number the result is 0, even when later elements
    		// are numbers.
    		if(!(pData.get(pBeginIndex) instanceof Number) ){
    			dReturn=0;
    		}
    		else{
    			// That element is the start value, so with no positive number in range it is
    			// returned even if it is zero or negative. Example: -2, 5, 3, 0 gives 3.
    			dReturn=(Number)pData.get(pBeginIndex);
    			// 只要有一个正数，则最小值就不应该为0
    			for (int i=pBeginIndex;i<=pEndIndex;i++)
				{
					if (i<pData.size())
					{
						Object obj=pData.get(i);
						if ((obj instanceof Number))
						{
							if (((Number) obj).doubleValue()>0)
							{
								// A current value of zero or below is replaced by the first
								// positive value found. After that, a positive value replaces it
								// only when smaller.
								if (dReturn.doubleValue()<=0)
									dReturn=(Number) obj;
								else if (((Number) obj).doubleValue()<dReturn.doubleValue())
									dReturn=(Number) obj;
							}
						}
					}
				}
    		}
    	}
    	
    	return dReturn;
	}
	/**
	 * 获取一个数据列表的最小值
	 */
	public static Number min(List<?> pData, int pBeginIndex, int pEndIndex){
		
		Number dReturn=0;
		
    	if(pData==null || pData.size()<=0){
    		dReturn=0;
    	}
    	else{
    		if(pBeginIndex<0){
    			pBeginIndex=0;
    		}
    		if(pEndIndex<0 || pEndIndex>=pData.size()){
    			pEndIndex=pData.size()-1;
    		}
    		if(pBeginIndex>pEndIndex){
    			pBeginIndex=pEndIndex;
    		}
    		
    		if(!(pData.get(pBeginIndex) instanceof Number) ){
    			dReturn=0;
    		}
    		else{
    			dReturn=(Number)pData.get(pBeginIndex);
    			for(int nPosition=pBeginIndex;nPosition<=pEndIndex && nPosition<pData.size();nPosition++){
    				Object pValue=pData.get(nPosition);
    				
    				// Non-Number elements are skipped, and a tie keeps the earlier element.
    				dReturn=(pValue instanceof Number && 
    						((Number) pValue).doubleValue()<dReturn.doubleValue())?
    						(Number)pValue : dReturn;
    			}
    		}
    	}
    	
    	return dReturn;
	}

	/**
	 * 获取一个数据列表的最大值(起始值为0)
	 */
	public static Number max(List<?> pData, int pBeginIndex, int pEndIndex){
		
		Number dReturn=0;
		
    	if(pData==null || pData.size()<=0){
    		dReturn=0;
    	}
    	else {
    		if(pBeginIndex<0){
    			pBeginIndex=0;
    		}
    		if(pEndIndex<0 || pEndIndex>=pData.size()){
    			pEndIndex=pData.size()-1;
    		}
    		if(pBeginIndex>pEndIndex){
    			pBeginIndex=pEndIndex;
    		}
			for (int i = pBeginIndex; i <= pEndIndex && i < pData.size(); i++)
			{
				Object pValue=pData.get(i);
				
				// The start is 0, not the first element, so an all-negative range gives 0.
				dReturn=(pValue instanceof Number && 
						((Number) pValue).doubleValue()>dReturn.doubleValue())?
						(Number)pValue : dReturn;
			}
		}
    	
    	return dReturn;
	}
	
	/**
	 * 是否接近零
	 */
	public static boolean isNearZero(float pValue){
		// The interval is open, so exactly 0.001 or -0.001 gives false.
		return (pValue < 0.001F && pValue > -0.001F);
	}
	
	/**
	 * 根据代码类型获取数据单位系数
	 */
	public static int getUnitScale(SecurityCode securityCode){
		int temp = 1;

		if(securityCode != null){
    		// A null code gives 1. With market mask 4096, a low byte of 0 gives 1, 3 gives 10 and
    		// any other value gives 100. Otherwise the result is 100 only when the high-byte mask
    		// is 13056, the low byte is nonzero and the market mask is not 12288, else 1.
    		if(BitMasks.maskMarket(securityCode.getCodeType()) == 4096){
    			temp = BitMasks.maskLowByte( securityCode.getCodeType() ) != 0 ? (BitMasks.maskLowByte( securityCode.getCodeType() ) == 3 ? 10 : 100 ) : 1;
    		}else{
    			if(BitMasks.maskHighByte(securityCode.getCodeType()) == 13056 && BitMasks.maskLowByte( securityCode.getCodeType() ) != 0 && 12288 !=  BitMasks.maskMarket(securityCode.getCodeType())){
    				temp = 100;
    			}
    		}
		}

		return temp;
	}
}
