package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.message.body.FieldEntry;
import com.wellebex.armo.sdk.common.message.body.IndexedTable;
import com.wellebex.armo.sdk.common.message.body.RecordHeader;

import java.util.ArrayList;

/**
 * Description: DDX查询请求和返回数据的解析
 */
public class DdxQuery2 extends BasePacket {
	private IndexedTable indexTable;

	private FieldEntry dataTable;

	private RecordHeader requestData;

	public DdxQuery2() {
		super(109, 5009, 5009);

		// Protocol type 64 changes both the command id and the header function id to 9105. The two
		// must stay in step.
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			setCommandId(9105);
			setPacketType(9105);
		}

		requestData = new RecordHeader();

		addFilter(requestData);
	}

	public DdxQuery2(int packetType) {
		super(109, packetType, packetType);

		requestData = new RecordHeader();

		addFilter(requestData);
	}

	/**
	 * Reply-side constructor. requestData stays null, so every request setter below does nothing.
	 */
	public DdxQuery2(byte[] data) {
		super(data);

		setCommandId(5009);

		parse(data);
	}

	public DdxQuery2(byte[] data, int packetType) {
		super(data);

		setCommandId(packetType);

		parse(data);
	}

	/**
	 * The market (code type) of a list request, which travels as the request header's type; the
	 * function stays the packet's own (5009 unless set otherwise).
	 */
	public void initEncoder(int codeType) {
		if (requestData != null) {
			setPacketType(codeType);
		}
	}

	/**
	 * 设置取数标志
	 * 
	 * @param value
	 */
	public void setFlag(byte value) {
		if (requestData != null) {
			requestData.setFlags(value);
		}
	}

	/**
	 * 修改某一个字段的值
	 * 
	 * @param key
	 * @param value
	 */
	public void setValue(byte key, Object value) {
		// Works only after parse and a seek that selected a row. An unknown key gives a negative
		// index and the write is skipped.
		if (indexTable == null || dataTable == null) {
			return;
		}

		int position = indexTable.indexOfKey(key);

		if (position >= 0) {
			dataTable.setValue(position, value);
		}
	}

	/**
	 * 设置证券标识
	 * 
	 * @param code
	 */
	public void setSecurity(SecurityCode code) {
		if (requestData == null || code == null) {
			return;
		}

		// Adds the code to the entry list and also stamps it into the packet header extension.
		requestData.addEntry(code);

		addSecurity(code);

	}

	/**
	 * 添加多个股票
	 * 
	 * @param codes
	 */
	public void setSecurities(ArrayList<SecurityCode> codes) {
		if (requestData == null || codes == null) {
			return;
		}

		// Replaces the entries but leaves the header extension untouched, unlike setSecurity.
		requestData.setEntries(codes);
	}

	/**
	 * 返回条数限制
	 */
	public void setLimit(short limit) {
		if (requestData != null) {
			requestData.setChannelType(limit);
		}
	}

	@Override
	public boolean parse(byte[] data) {
		boolean result = false;


		// Null input returns false without setting an error message.
		if (data == null) {

			result = false;
		} else {
			try {
				// packet and indexTable refer to the same object.
				packet = new IndexedTable(data, getFunctionId());

				indexTable = (IndexedTable) packet;

				refresh();

				result = true;
			} catch (Exception e) {
				setErrorMessage("DDX查询数据报文解包失败！");
				e.printStackTrace();

				result = false;
			}
		}


		return result;

	}

	@Override
	public int getRecordCount() {
		if (indexTable == null) {
			return 0;
		}
		return (int) indexTable.getCount();
	}

	/**
	 * 获得指定返回字段的字符串值
	 * 
	 * @param field
	 * @return
	 */
	public String getString(byte field) {
		Object data = getValue(field);

		if (data == null) {
			return null;
		}
		return data.toString();
	}

	/**
	 * 设置起始返回的位置
	 * 
	 * @param value
	 */
	public void setOffset(short value) {
		if (requestData != null) {
			requestData.setStatus(value);
		}
	}

	public void setBody(byte[] body) {
		if (requestData != null && body != null) {
			requestData.setExtraBytes(body);
		}
	}

	public Object getValue(byte field) {
		Object data = null;

		if (indexTable == null || dataTable == null) {
			return data;
		}

		int position = indexTable.indexOfKey(field);

		if (position >= 0) {
			data = dataTable.getValue(position);
		}

		return data;
	}

	@Override
	public void seek(int index) {
		// An index out of range keeps the previously selected row. Unlike BasePacket.seek, this
		// neither clamps nor updates position.
		if (indexTable != null && index >= 0 && index < indexTable.getCount()) {
			dataTable = indexTable.getRow(index);
		}
	}

	/** The reply's rows, which the watch list counts (StockListManager.onSnapshot). */
	@Override
	public int getRowCount() {
		return getRecordCount();
	}

	/** Selects a row of the reply, as seek does (the block sort's readers, HistoryRequestB, go by setIndex). */
	@Override
	public void setIndex(int index) {
		seek(index);
	}

	/** Selects a row of the reply, false when there is none at the index. */
	@Override
	public boolean moveTo(int index) {
		if (index < 0 || index >= getRecordCount()) {
			return false;
		}
		seek(index);
		return true;
	}

	public void setSessionId(int connectionId) {
		if (requestData != null) {
			requestData.setSessionId(connectionId);
		}
	}

	public void setSize(int size) {
		if (requestData != null) {
			requestData.setTimestamp(size);
		}
	}

	public SecurityCode getCurrentEntry() {
		return dataTable == null ? null : dataTable.getKey();
	}
}
