/*
 * Decodes an action-654 market reply into a map from marker name to state. The byte-array
 * constructor turns each dataset row into one state. It then stores the finished map in a static
 * field shared by all instances, replacing any map from an earlier reply.
 */
package com.wellebex.armo.sdk.common.packet.info;

import com.wellebex.armo.sdk.common.model.state.RequestState;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Classname: MarketInfoResponse2
<br/> *
<br/> * Description: 行情信息对应用户返回信息类
<br/> *
 */
public class MarketInfoResponse2 extends BaseRequest {
	
	// 最近一次解析的返回结果，按marker_name索引
	private static Map<String, RequestState> markerMap = null;
	
	/**
	 * Null until a reply has been decoded through the byte-array constructor.
	 */
	public static Map<String, RequestState> getMarkerMap() {
		return markerMap;
	}

	public MarketInfoResponse2(){
		super(654);
    }	
    
	public MarketInfoResponse2(byte[] src){
		super(src);
		this.setSubFunctionId(654);
		beforeFirst();
		RequestState requestState = null;
		// The map is filled locally and assigned only after the loop. A repeated marker_name
		// replaces the earlier state but keeps its first position in iteration order.
		Map<String, RequestState> map = new LinkedHashMap<String, RequestState>();
		while(nextRow()){
			requestState=new RequestState();
			String token = getMarkerName();
			requestState.setRequestId(getMarker());
			requestState.setToken(token);
			requestState.setStatus(getCodeNum());
			requestState.setCodes(getMarkets());
			map.put(token, requestState);
		}
		markerMap=map;
	}
	
	/**
	 * 获取marker
	 * @return marker
	 */
    public long getMarker(){
        if(dataset!=null){
            return dataset.getLong("marker");
        }
        else {
            return 0;
        }
    }
    
	/**
	 * 获取marker_name
	 * @return marker_name
	 */
    public String getMarkerName(){
        if(dataset!=null){
            return dataset.getString("marker_name");
        }
        else {
            return "";
        }
    }
    
	/**
	 * 获取code_num
	 * @return code_num
	 */
    public int getCodeNum(){
        if(dataset!=null){
            return dataset.getInt("code_num");
        }
        else {
            return 0;
        }
    }
    
	/**
	 * 获取markets，逗号分隔的市场列表
	 * @return markets，为空时返回null
	 */
    public List<Short> getMarkets(){
    	List<Short> l = null;
    	String markets;
    	if(dataset!=null){
    		markets = dataset.getString("markets");
    	}
    	else {
    		markets = null;
    	}
    	// A null or empty markets value gives null, not an empty list.
    	if(markets != null && markets.length() > 0){
    		// Example: "1,2," gives [1, 2], since split drops trailing empty parts, while "1,,2"
    		// makes parseShort throw.
    		String [] marekts_arr = markets.split(",");
    		l = new ArrayList<Short>();
    		for(String str: marekts_arr){
    			l.add(Short.parseShort(str));
    		}
    	}
    	return l;
    }

}
