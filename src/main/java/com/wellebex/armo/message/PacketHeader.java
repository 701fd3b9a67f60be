/*
 * Holds the fixed 16-byte packet header. Its layout is a 2-byte function id, a status byte, a
 * sub-type byte, a 4-byte sequence and an 8-byte SecurityCode extension at offset 8. A header is
 * built empty with a status or parsed from a buffer, and toByteArray writes the same layout back.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.NumberCodec;

/**
 * 通讯数据包的包头.
 */
public class PacketHeader implements Packable {

	private int functionId;
	private byte status = 0;
	private byte subType;
	private int sequence;
	private SecurityCode extension;

	public PacketHeader() {
		this(0);
	}

	public PacketHeader(int status) {
		this.status = (byte) status;
	}

	public PacketHeader(byte[] buffer) {
		this(buffer, 0);
	}

	/**
	 * With a null buffer or fewer than 16 bytes past offset, every field keeps its default and
	 * extension stays null.
	 */
	public PacketHeader(byte[] buffer, int offset) {
		// 长度不足16字节时不解析
		if (buffer != null && buffer.length >= offset + 16) {
			functionId = NumberCodec.readUnsignedShort(buffer, offset);
			offset += 2;
			status = buffer[offset++];
			subType = buffer[offset++];
			sequence = NumberCodec.readInt(buffer, offset);
			offset += 4;
			extension = new SecurityCode(buffer, offset);
		}
	}

	public int getFunctionId() {
		return functionId;
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	public void setExtension(SecurityCode extension) {
		this.extension = extension;
	}

	public SecurityCode getExtension() {
		return this.extension;
	}

	@Override
	public int getLength() {
		return 16;
	}

	@Override
	public byte[] toByteArray() {
		byte[] buffer = new byte[16];
		// functionId is written low byte first, and only its lower 16 bits are kept.
		buffer[0] = (byte) (functionId & 0xFF);
		buffer[1] = (byte) ((functionId >> 8) & 0xFF);
		buffer[2] = status;
		buffer[3] = subType;
		System.arraycopy(NumberCodec.toIntBytes(sequence), 0, buffer, 4, 4);
		// Without an extension, bytes 8 to 15 stay zero.
		if (extension != null) {
			System.arraycopy(extension.toByteArray(), 0, buffer, 8, 8);
		}
		return buffer;
	}
}
