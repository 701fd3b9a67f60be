/*
 * Sends stock queries over the application's trade connection and routes each asynchronous reply
 * back to the callback that asked for it. A query method builds a packet, stores its callback in a
 * map under the message's request id, and sends the message together with the shared Handler. When
 * a reply reaches that Handler, its function id picks a decoder, and its request id removes the
 * matching callback from the map. The single lazily created instance owns both the map and the
 * Handler. Replies with any other function id are ignored, and a reply whose id is not in the map
 * is decoded with a null callback, so its result goes nowhere.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockInfoQuery {

	private static final String TAG = StockInfoQuery.class.getSimpleName();
	private static StockInfoQuery instance;
	
	/**
	 * Keyed by request id as a string. Entries are added on send and removed when the response arrives.
	 */
	private Map<String, Object> callbacks;
	
	private StockInfoQuery(){
		callbacks = new HashMap<String, Object>();
	}
	
	/**
	 * synchronized ensures the lazy creation runs only once, even when several threads make the
	 * first call at the same time.
	 */
	public static synchronized StockInfoQuery getInstance(){
		if(instance == null){
			instance = new StockInfoQuery();
		}
		return instance;
	}
	
	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that creates the
	 * singleton, so replies are handled on that thread. That thread needs a Looper, or
	 * construction throws.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj != null && msg.obj instanceof ResponseMessage){
				ResponseMessage response = (ResponseMessage) msg.obj;
				// remove both fetches and unregisters the callback, so a second reply with the
				// same id finds none. Function id 36862 goes to the quote decoder, 200 to the name
				// decoder and 1731 to the entrust decoder.
				if(36862 == response.getFunctionId()){
					handleQuoteResponse(response, (ListCallback<StockInfo>) callbacks.remove(String.valueOf(response.getRequestId())));
				}else if(200 == response.getFunctionId()){
					handleStockNameResponse(response, (ListCallback<StockInfo>) callbacks.remove(String.valueOf(response.getRequestId())));
				}else if(1731 == response.getFunctionId()){
					handleEntrustResponse(response, (ObjectCallback<List<EntrustInfo>>) callbacks.remove(String.valueOf(response.getRequestId())));
				}
			}
		}
		
		//a股行情
		private void handleQuoteResponse(ResponseMessage response, ListCallback<StockInfo> callback){
			// One reply can hold several sub-packets. Each is parsed by MessageFactory and merged
			// into one list keyed by security, so a stock reported in both sub-packets gives one
			// StockInfo. An empty merged list is reported through onStart, not onSuccess.
			if(ResponseHandler.isSuccess(response)){
				CombinedPacket combinedPacket = new CombinedPacket(response.getBody());
				int size = combinedPacket.getSubPacketCount();
				List<StockInfo> list = new ArrayList<StockInfo>();
				for (int i = 0; i < size; i++) {
					BasePacket packet = MessageFactory.parse(combinedPacket.getSubPacket(i));
					if(packet instanceof MarketDataMessage){
						MarketDataMessage quotePacket = (MarketDataMessage) packet;
						addQuoteStocks(list, quotePacket);
					}else if(packet instanceof DdxQuery2){
						DdxQuery2 ddx2 = (DdxQuery2) packet;
						addDdxStocks(list, ddx2);
					}
				}
				if(callback != null){
					if(list.isEmpty()){
						callback.onStart();
					}else{
						callback.onSuccess(list);
					}
				}
			}else{
				if(callback != null){
					callback.onFailure(ResponseHandler.getErrorMessage(response));
				}
			}
		}
		
		//a股名称
		private void handleStockNameResponse(ResponseMessage response, ListCallback<StockInfo> callback){
			if(ResponseHandler.isSuccess(response)){
				StockInfoRequest request = new StockInfoRequest(response.getBody());
				// A reply counts as having data when it holds more than one record or its current
				// stock name is not empty; otherwise the callback gets onStart. rewind() moves the
				// cursor back to the first record so that hasNext() walks all of them.
				if(request.getRecordCount() > 1 || !"".equals(request.getStockName())){
					List<StockInfo> list = new ArrayList<StockInfo>();
					request.rewind();
					while(request.hasNext()){
						String code = request.getStockCode();
						String name = request.getStockName();
						long type = request.getStockType();
						StockInfo info = new StockInfo(code, (short)type);
						info.setStockName(StringUtils2.cleanString(name).trim());
						list.add(info);
					}
					if(callback != null){
						callback.onSuccess(list);
					}
				}else{
					if(callback != null){
						callback.onStart();
					}
				}
			}else{
				if(callback != null){
					callback.onFailure(ResponseHandler.getErrorMessage(response));
				}
			}
		}
		
		//查询委托记录
		private void handleEntrustResponse(ResponseMessage response, ObjectCallback<List<EntrustInfo>> callback){
			if(ResponseHandler.isSuccess(response)){
				ArmoPacket packet = new ArmoPacket(response.getBody());
				List<EntrustInfo> result = new ArrayList<EntrustInfo>();
				// seek(i) positions the record cursor before each field is read by name.
				for(int i=0; i<packet.getRecordCount(); i++){
					packet.seek(i);
					String stockCode = packet.getString("stock_code");
					String entrustNo = packet.getString("entrust_no");
					String errorResult = packet.getString("error_result");
					EntrustInfo info = new EntrustInfo();
					info.setEntrustNo(entrustNo);
					info.setStockCode(stockCode);
					// An entrust number of "-1" marks the record as failed; any other value,
					// including null, counts as success.
					info.setSuccess(!"-1".equals(entrustNo));
					info.setErrorResult(errorResult);
					result.add(info);
				}
				if(callback != null){
					callback.onSuccess(result);
				}
			}else{
				if(callback != null){
					callback.onFailure(ResponseHandler.getErrorMessage(response));
				}
			}
		}
		
		//添加股票
		private void addQuoteStocks(List<StockInfo> list, MarketDataMessage message){
			int count = message.getRecordCount();
			for(int i=0; i<count; i++){
				message.seek(i);
				SecurityCode security = message.getCurrentKey();
				// The same search runs for both sub-packet types. When an existing StockInfo
				// equals the security, it is updated rather than added again.
				int index = findStockIndex(list, security);
				StockInfo info;
				if(index == -1){//新建
					info = new StockInfo(security.getCode(), security.getCodeType());
					list.add(info);
				}else{//更新
					info = list.get(index);
				}
				info.setStopFlag(message.getStatus());
			}
		}
		
		//添加股票
		private void addDdxStocks(List<StockInfo> list, DdxQuery2 ddx2){
			int count = ddx2.getRecordCount();
			for(int i=0; i<count; i++){
				ddx2.seek(i);
				SecurityCode security = ddx2.getCurrentEntry();
				int index = findStockIndex(list, security);
				StockInfo info;
				if(index == -1){//新建
					info = new StockInfo(security.getCode(), security.getCodeType());
					list.add(info);
				}else{//更新
					info = list.get(index);
				}
				try {
					// Prices are divided by the code table's category for the stock's code type,
					// or by 1000 when the table has no entry; for example, a raw "12340" with no
					// entry becomes 12.34.
					StockLevel level = CodeTable.getInstance().getCodeInfo(info.getCodeType());
					float category = 1000;
					if(level != null){
						category = level.category;
					}
					// A parse failure is caught below and only logged, which leaves the stock with
					// whatever fields were set before the failing line.
					info.setNewPrice(Float.parseFloat(ddx2.getString((byte) 49)) / category);
					info.setYesterdayPrice(Float.parseFloat(ddx2.getString((byte) 2)) / category);
					info.setStockName(ddx2.getString((byte) 1));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		
		// A linear search that returns the first match or -1, so merging n stocks costs up to n²
		// comparisons.
		private int findStockIndex(List<StockInfo> list, SecurityCode key){
			int count = list.size();
			for(int i=0; i<count; i++){
				if(list.get(i).equals(key)){
					return i;
				}
			}
			return -1;
		}
	};
	
	/**
	 * 根据codetype和stockcode查询股票名称
	 */
	public void queryStockInfoByCode(long type, String code, final ListCallback<StockInfo> callback){
		// An empty code calls onStart and sends nothing, which gives the caller the same signal as
		// a reply with no data.
		if (TextUtils.isEmpty(code))
		{
			callback.onStart();
			return;
		}
		else if (code.matches("^[0-9]]*$") && code.length() < 0)
		{
			callback.onStart();
			return;
		}
		StockInfoRequest request = new StockInfoRequest();
		request.setType(type);
		request.setCode(code);
		request.setCount(100);
		ResponseMessage message = com.wellebex.armo.sdk.common.message2.MessageFactory.create();
		message.setBizPacket(request);
		// The callback must be stored before send, so that the reply finds it in the map whenever
		// the Handler receives it.
		callbacks.put(String.valueOf(message.getRequestId()), callback);
		WinnerApplication.getInstance().getTradeMacs().send(message, handler);
	}
	
	/**
	 * 查询股票最新数据
	 */
	public void queryStockInfoByList(List<SecurityCode> list, final ListCallback<StockInfo> callback){
		// A null or empty list calls onStart and sends no request.
		if(list == null || list.isEmpty()){
			callback.onStart();
			return;
		}
		DdxQuery2 ddx2 = new DdxQuery2();
		MarketDataMessage s30 = new MarketDataMessage();
		
		// Each code is added to both the DdxQuery2 and the MarketDataMessage, so the single reply
		// carries both sub-packets for the same stocks.
		for(SecurityCode code : list){
			ddx2.setSecurity(code);
			s30.setKey(code);
		}
		
		// The field bytes include 1, 49 and 2, the same ids that addDdxStocks reads back for the
		// name, the new price and yesterday's price.
		ddx2.setBody(new byte[]{1, 49, 2, 79});
		ddx2.setOffset((short)list.size());
		s30.setFilterType((byte)0x76);
		
		CombinedPacket combinedPacket = new CombinedPacket();
		combinedPacket.addReport(ddx2);
		combinedPacket.addReport(s30);
		
		ResponseMessage message = com.wellebex.armo.sdk.common.message2.MessageFactory.create();
		message.setBizPacket(combinedPacket);
		
		// As in queryStockInfoByCode, the callback is registered under the request id before the
		// message is sent.
		callbacks.put(String.valueOf(message.getRequestId()), callback);
    	WinnerApplication.getInstance().getTradeMacs().send(message, handler);
	}
}
