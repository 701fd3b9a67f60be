/*
 * Builds Field and FieldValue objects, boxing int and long values, and supplies per-type fill
 * values read from the dataset attribute given to getNewInstance, or literal zeros, null or an
 * empty string when that attribute is null.
 */
package com.wellebex.armo.t2sdk.common.share.event.field;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasetAttribute;

/**
 * 按数据集属性创建列和值；类型缺省值取自数据集属性。
 */
public class FieldCreator {

	private final IDatasetAttribute attribute;

	private FieldCreator(IDatasetAttribute attribute) {
		this.attribute = attribute;
	}

	public static FieldCreator getNewInstance(IDatasetAttribute attribute) {
		return new FieldCreator(attribute);
	}

	public Field getField(String name, int type) {
		return new Field(name, type);
	}

	public FieldValue getFieldValue(Object value) {
		return new FieldValue(value);
	}

	public FieldValue getFieldValue(int value) {
		return new FieldValue(Integer.valueOf(value));
	}

	public FieldValue getFieldValue(long value) {
		return new FieldValue(Long.valueOf(value));
	}

	/**
	 * 新列补到已有行时的值：整数类为 0，浮点为 0.0，二进制为属性的缺省字节，其余为属性的缺省字符串。
	 */
	public FieldValue getDefaultValue(int type) {
		// Type codes are chars compared as ints; 'F' and 'D' share the double case, and any
		// unlisted code such as 'S' or 'C' falls to the string default. Example: type 'I' with a
		// null attribute gives Integer 0.
		switch (type) {
		case 'I':
			return new FieldValue(Integer.valueOf(attribute == null ? 0 : attribute.getDefInt()));
		case 'L':
			return new FieldValue(Long.valueOf(attribute == null ? 0L : attribute.getDefLong()));
		case 'F':
		case 'D':
			return new FieldValue(Double.valueOf(attribute == null ? 0.0 : attribute.getDefDouble()));
		case 'R':
			return new FieldValue(attribute == null ? null : attribute.getDefBytes());
		default:
			return new FieldValue(attribute == null ? "" : attribute.getDefString());
		}
	}
}
