package com.cylelor.trade.detail.view;

/**
 * Implementations of this interface can provide the information of the name of current
 * technical indexes.
 */
public interface ZhiBiaoNameProvider {
	
	/**
	 * Text shown on the button for this index.
	 */
	String getZhiBiaoName();
}
