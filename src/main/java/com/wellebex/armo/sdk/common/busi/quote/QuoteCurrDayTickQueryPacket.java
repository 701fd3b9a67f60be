/*
 * Requests the current day's trade ticks for one security under function 1554 and walks the
 * returned ticks with a cursor. A request instance fills a ReqCurrDayTick registered through
 * addReqData, while a response instance parses AnsStockTickEx into a list. Callers pick a record
 * with setIndex and set the price unit with setAnsCodeInfo. They then read the time, price,
 * volume, bid price and ask price of that record.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.stocktick.StockTick;
import com.wellebex.armo.sdk.common.busi.quote.fields.AnsStockTickEx;
import com.wellebex.armo.sdk.common.busi.quote.fields.ReqCurrDayTick;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 当日成交明细 <br>
 */
public class QuoteCurrDayTickQueryPacket extends QuotePacket implements QuoteTickInterface {

	private ReqCurrDayTick reqCurrDayTick;
	private AnsStockTickEx ansStockTickExData;
	protected StockTick mStockTick;
	/**
	 * Starts empty, so getDataSize is 0 before any parse; unpack replaces it with the parsed list,
	 * and a failed parse keeps the old list.
	 */
	protected List<StockTick> mStockTickList = new ArrayList<StockTick>();

	/******************************
	 *                             以下为初始化方法
	 ******************************/

	/**
	 * 构造函数
	 */
	public QuoteCurrDayTickQueryPacket() {
		super(109, 1554, 1554);
		reqCurrDayTick = new ReqCurrDayTick();
		addReqData(reqCurrDayTick);
	}

	/**
	 * 当日成交明细协议包构造函数
	 *
	 *@param dataBuf
	 */
	public QuoteCurrDayTickQueryPacket(byte[] dataBuf) {
		super(dataBuf);
		setFunctionId(1554);
		unpack(dataBuf);
	}

	public boolean unpack(byte[] dataBuf) {
		try {
			ansStockTickExData = new AnsStockTickEx(dataBuf);
			mResponseData = ansStockTickExData;
			mStockTickList = ansStockTickExData.getTickListData();
			return true;
		} catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	/******************************
	 *                             请求数据CodeInfo
	 *************************************/

	/**
	 * 设置请求的CodeInfo对象
	 *
	 *@param reqCodeInfo
	 */
	public void setReqCodeInfo(CodeInfo reqCodeInfo){
		// Only a request instance has reqCurrDayTick, so on a response instance this setter and
		// the ones below do nothing.
		if (reqCurrDayTick != null) {
			reqCurrDayTick.setCodeInfo(reqCodeInfo);
			// 协议类型为64时，部分市场类别改用5650功能号请求
			if (mRequestData != null && DtkConfig.getInstance().getProtocolType() == 64) {
				// Masking keeps the high byte of the code type: e.g. 0x1203 & 0xff00 = 0x1200 =
				// 4608, which matches and switches both the function id and the request type to
				// 5650. A later code info that does not match does not switch them back.
				int type = reqCodeInfo.getCodeType() & 0xff00;
				if (type == 4352 || type == 4608 || type == 4864) {
					setFunctionId(5650);
					setReqType(5650);
				}
			}
		}
	}

	/**
	 * 设置请求分钟数
	 * @param min
     */
	public void setReqMin(short min){
		if (reqCurrDayTick != null) {
			reqCurrDayTick.setMin(min);
		}
	}

	/**
	 * 设置请求的偏移量
	 *
	 *@param off
	 */
	public void setReqOffset(short off){
		if (reqCurrDayTick != null) {
			reqCurrDayTick.setOffset(off);
		}
	}
	/**
	 * 设置请求的记录数量
	 *
	 * @param coun
	 */
	public void setReqCount(short coun){
		if (reqCurrDayTick != null) {
			reqCurrDayTick.setCount(coun);
		}
	}

	/******************************
	 *         服务器给客户端返回的成交明细数据集合
	 ******************************/
	/**
	 * 获取返回的成交明细数据集合大小
	 *
	 * @return
	 */
	public int getDataSize() {
		return mStockTickList.size();
	}

	/**
	 * 设置当前取第index个数据
	 *
	 * @param index
	 */
	public void setIndex(int index) {
		// Moves the cursor that every getter below reads from; call it before any getter, with
		// index between 0 and getDataSize()-1.
		mStockTick = mStockTickList.get(index);
	}

	/**
	 * 根据代码类别初始化精度
	 *
	 *@param codeInfo
	 */
	public boolean setAnsCodeInfo(CodeInfo codeInfo) {
		if (codeInfo != null) {
			// Sets priceUnit from the code info; call it before getPrice, getBuyPrice or
			// getSellPrice so they divide by the right unit.
			initPriceUnit(codeInfo);
			return true;
		} else {
			return false;
		}
	}

	/******************************
	 *         当前设置到的明细包获取数据方法
	 ******************************/
	/**
	 * 获取成交时间
	 *
	 * @return the short
	 */
	public short getMinutes() {
		return mStockTick.getTime();
	}

	/**
	 * 将返回的价格数据按价格单位转化为float数据
	 *
	 * @return the float data
	 */
	public float getPrice() {
		// The raw tick price is divided by priceUnit, the same scaling that getBuyPrice and
		// getSellPrice use.
		return mStockTick.getPrice() / priceUnit;
	}

	/**
	 * 获取成交量
	 *
	 * @return the long
	 */
	public long getVolume() {
		return mStockTick.getVolume();
	}

	/**
	 * 将返回的买价按价格单位转化为float数据
	 *
	 * @return the float
	 */
	public float getBuyPrice() {
		return mStockTick.getBuyPrice() / priceUnit;
	}

	/**
	 * 将返回的卖价按价格单位转化为float数据
	 *
	 * @return the float
	 */
	public float getSellPrice() {
		return mStockTick.getSellPrice() / priceUnit;
	}
}
