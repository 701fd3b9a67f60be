/*
 * Base for the quote request and response packets, with a builder side and a reader side. A
 * request is built by the int constructor, which creates a fixed-length AskPacket with a fresh
 * header and puts packetType into the header's function id. Subclasses then add body items through
 * addFilter and a security code through addSecurity, and encode finishes and serializes the
 * result. A response goes through parse, which wraps the bytes in an ArmoMessage and calls refresh
 * to take the price scale from the security code's level in CodeTable. The position field is a
 * record cursor shared by reset, hasNext, next and seek.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.AskPacket;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;

/**
 * 请求数据包基类
 */
public class BasePacket extends ArmoPacket{
	protected ArmoMessage packet;

	/**
	 * Only created by the int constructor; a packet built from bytes has none, and addSecurity
	 * returns quietly in that case.
	 */
	protected AskPacket encoder;

	/**
	 * Cursor over the records; reset sets it to -1, so the first next lands on record 0.
	 */
	protected int position;

	/**
	 * Divisor for raw prices; updateScale replaces the default with the code's level category when
	 * CodeTable knows the code type.
	 */
	protected float scale = 1000;

	protected BasePacket(int packetTypeId, int functionId,
			int packetType) {
		super(packetTypeId, functionId);

		initEncoder(packetType);
	}

	protected BasePacket(byte[] bytes) {
		super(bytes);
	}

	private void initEncoder(int packetType) {
		encoder = new AskPacket();

		encoder.setHeader(new PacketHeader());
		encoder.setLengthFixed(true);

		setPacketType(packetType);
	}

	/**
	 * Does nothing before a successful parse, because only then is packet set.
	 */
	public void refresh() {
		if(packet != null){
			SecurityCode code = packet.getHeader().getExtension();

			updateScale(code);
		}
	}

	protected AskPacket getEncoder() {
		// encode calls finish, so the returned encoder is already complete.
		encode();

		return encoder;
	}

	public SecurityCode getSecurity() {
		return packet.getHeader().getExtension();
	}

	public byte[] getRawBytes() {
		return packet.getRawData();
	}

	public void reset() {
		position = -1;
	}

	public boolean hasNext() {
		// With 3 records, positions -1, 0 and 1 have a next record and 2 does not; with the base
		// count of 0 it is always false.
		return position < getRecordCount() - 1;
	}

	/**
	 * 记录数量
	 */
	public int getRecordCount() {
		return 0;
	}

	public float getScale() {
		return scale;
	}

	protected void addFilter(Packable filter) {
		if (filter != null) {
			encoder.addItem(filter);
		}
	}

	@Override
	public boolean parse(byte[] data) {
		boolean result = false;

		try {
			// If the constructor throws, packet keeps its previous value and false is returned.
			packet = new ArmoMessage(data);
			refresh();

			result = true;
		} catch (Exception e) {
			setErrorMessage("行情报文解包失败！");
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 处理下一条记录
	 */
	public void next() {
		seek(++position);
	}

	/**
	 * 选择记录
	 * 
	 * @param recordIndex
	 */
	public void seek(int recordIndex) {
		// Clamps to 0..count-1: with 5 records, seek(9) gives 4 and seek(-3) gives 0; with none it
		// gives 0.
		if (recordIndex > getRecordCount() - 1) {
			this.position = getRecordCount() - 1;
		} else {
			this.position = recordIndex;
		}

		if (this.position < 0) {
			this.position = 0;
		}
	}

	/**
	 * 根据证券类型更新单位尺寸
	 * 
	 * @param data
	 */
	public void updateScale(SecurityCode data) {
		// Scale stays unchanged when there is no code, no CodeTable instance, or no level for the
		// code type.
		if (data == null || CodeTable.getInstance() == null) {
			return;
		}

		StockLevel level = CodeTable.getInstance().getCodeInfo(
				data.getCodeType());

		if (level != null) {
			scale = level.category;
		}
	}

	protected void addSecurity(SecurityCode data) {
		if (encoder == null || data == null) {
			return;
		}

		PacketHeader head = encoder.getHeader();
		head.setExtension(data);
	}

	@Override
	public final byte[] encode() {
		// Stays null when finish or toBytes throws; the exception is only printed.
		byte[] result = null;

		try {
			encoder.finish();

			result = encoder.toBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}


		return result;

	}

	public Object getPacket() {
		return packet;
	}

	protected void setPacketType(int value) {
		PacketHeader head = encoder.getHeader();

		head.setFunctionId(value);
	}

}
