/*
 * Parses a RecordListData reply for protocol 1035 and exposes three prices of the current record,
 * each divided by scale, plus text forms using the security's decimal format. setSecurityAndDecode
 * picks the current record by security, while seek picks it by list index and also sets scale from
 * CodeTable. The value getters give 0 when no record is current.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.RecordListData;
import com.wellebex.armo.message.SecurityCode;

import java.text.DecimalFormat;
import java.util.List;

public class RatioReport extends BasePacket {
	
	private RecordListData.RecordItem currentItem;
	private SecurityCode code;
	private DecimalFormat format = new DecimalFormat();
	private List<RecordListData.RecordItem> items;

	public RatioReport(){
		super(109, 1035, 1035);
	}
	
	public RatioReport(byte[] dataIn){
		super(dataIn);
		setProtocolId(1035);
		parse(dataIn);
	}
	
	public void setCode(SecurityCode code){
		if (code != null) {
			addFilter((Packable) code);
			addSecurity(code);
		}
	}
	
	@Override
	public boolean parse(byte[] dataIn) {
		try {
			packet = new RecordListData(dataIn);
			items = ((RecordListData)packet).getRecords();
			refresh();
			return true;
		} catch (Exception e) {
			setError("昨收精简数据报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int getRecordCount() {
		return items.size();
	}

	public boolean setSecurityAndDecode(SecurityCode aCode) {
		code = aCode;
		if (aCode == null) return false;
		// The found record may be null; scale is left unchanged here and is set only by seek.
		currentItem = ((RecordListData)packet).findRecord(code);
		format = CodeTable.getFormat(code);
		return true;
	}

	@Override
	public void seek(int index) {
		currentItem = items.get(index);
		if (currentItem == null || CodeTable.getInstance() == null || currentItem.code == null) return;
		// scale becomes the category of the level CodeTable holds for the record's code type.
		scale = CodeTable.getInstance().getCodeInfo(currentItem.code.getCodeType()).category;
	}

	@Override
	public Object getPacket() {
		// Returns the record list, not the parsed RecordListData.
		return items;
	}
	
	public float getValueA() {
		if (currentItem == null) return 0.0f;
		return currentItem.getOpenPrice() / scale;
	}
	
	public String getValueAText() {
		return format.format(getValueA());
	}
	
	public float getValueB() {
		if (currentItem == null) return 0.0f;
		return currentItem.getLowPrice() / scale;
	}
	
	public String getValueBText() {
		return format.format(getValueB());
	}
	
	public float getValueC() {
		if (currentItem == null) return 0.0f;
		return currentItem.getClosePrice() / scale;
	}
	
	public String getValueCText() {
		return format.format(getValueC());
	}
}
