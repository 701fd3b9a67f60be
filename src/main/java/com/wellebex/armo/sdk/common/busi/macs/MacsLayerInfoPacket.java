/*
 * Turns a function 654 reply into one LayerInfo per row, holding marker, marker name, code count
 * and market numbers. The byte-array constructor replaces a static map shared by every instance,
 * so the last parsed reply is what getLayerInfos returns.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.macs.bean.LayerInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/***************************************************************** 
 *             <p/>
 *               说明：
 *                       业务功能：资分层信息更新 
 * <p/>
 ***************************************************************/
public class MacsLayerInfoPacket extends MacsCommBiz {
	/**
	 * Null until the first reply is parsed. Keyed by marker name.
	 */
	private static Map<String,LayerInfo> layerInfos;
	public MacsLayerInfoPacket(byte[] data) {
		super(data);
		// 设置功能号
		setFunctionId(654);
		beforeFirst();
		// Built in a local LinkedHashMap and assigned at the end, so the shared field never holds
		// a half-built map. Order follows row order. A repeated marker name keeps its first
		// position but takes the later row's values.
		Map<String,LayerInfo> tmpMap = new LinkedHashMap<String, LayerInfo>();
		while(nextRow()){
			LayerInfo layerInfo = new LayerInfo();
			String markerName = getMarkerName();
			layerInfo.setMarker(getMarker());
			layerInfo.setMarkerName(markerName);
			layerInfo.setCodeNum(getCodeNum());
			layerInfo.setMarkets(getMarkets());
			tmpMap.put(markerName, layerInfo);
		}
		layerInfos = tmpMap;
	}
	

	public MacsLayerInfoPacket() {
		super(654);
	}

	public long getMarker(){
		return (mBizDataset != null)?mBizDataset.getLong("marker"):0;
	}

	public String getMarkerName(){
		return (mBizDataset != null)?mBizDataset.getString("marker_name"):"";
	}

	public int getCodeNum(){
		return (mBizDataset != null)?mBizDataset.getInt("code_num"):0;
	}

	public List<Short> getMarkets(){
		
		String markets = null;
		if(mBizDataset != null){
			markets = mBizDataset.getString("markets");
		}
		
		List<Short> list = null;
		// Example: "1,3,12" gives [1, 3, 12]. An empty or missing value gives null, not an empty
		// list. An entry that is not a plain number, such as " 3", makes parseShort throw.
		if(markets != null && markets.length() > 0){
			String[] tmp = markets.split(",");
			list = new ArrayList<Short>();
			for (String string : tmp) {
				list.add(Short.parseShort(string));
			}
		}
		
		return list;
	}
	
	/**
	 * 获取资分支更新后的结果
	 * */
	public static Map<String,LayerInfo> getLayerInfos() {
		return layerInfos;
	}
	
}
