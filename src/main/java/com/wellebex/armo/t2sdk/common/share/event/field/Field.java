package com.wellebex.armo.t2sdk.common.share.event.field;

/**
 * 数据集的列：列名和类型（'S' 字符串，'I' 整数，'L' 长整数，'F' 浮点，'C' 字符，'R' 二进制）。
 */
public class Field {

	private final String name;

	private final int type;

	public Field(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
