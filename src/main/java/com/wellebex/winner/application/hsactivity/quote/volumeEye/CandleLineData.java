package com.wellebex.winner.application.hsactivity.quote.volumeEye;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;

import java.text.DecimalFormat;

/**
 * 蜡烛线数据
 */
public class CandleLineData {
	/**
	 *      |maxPriceStr................
	 *      |                          .
	 *      |                          .
	 *   ___|openPriceStr........................
	 *  |输 |                          .        .
	 *  |入 |                          .        .
	 *  |区 |                          .        .
	 *  |域_|closePriceStr........................
	 *      |                          .
	 *      |                          .
	 *      |minPriceStr................
	 */
	/** 是否需要输入区域 */
	public boolean isDrawIn = true;
	
	/** 上面壳Chart启始位Y
	 * - 详细见示意图
	 */
	public float topValue = 0;
	
	/** 下面壳Chart终了位Y
	 * - 详细见示意图
	 */
	public float bottomValue = 0;
	
	/** 蜡烛线的宽度 */
	public int candleWidth = 5;
	
	/** 开始显示的Bar的index */
	public int startIndex = 0;
	
	/** 蜡烛线的开盘价 */
	public float[] openPriceArray  = null;
	/** 蜡烛线的收盘价 */
	public float[] closePriceArray = null;
	/** 蜡烛线的最大价 */
	public float[] maxPriceArray   = null;
	/** 蜡烛线的最小价 */
	public float[] minPriceArray   = null;
	
	/** 指标数据的小数位数据
	 * - 初期显示用保留2位形式
	 */
	public DecimalFormat decimalFormat = QuoteSimpleInitPacket.DECIMALFORMAT_2;
	
}
