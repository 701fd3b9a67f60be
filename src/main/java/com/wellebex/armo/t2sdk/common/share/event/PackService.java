/*
 * Packs an ordered list of datasets into one byte array and reads it back. DatasetPack collects
 * datasets through addDataset and writes them with Pack. The byte-array getPacker reads the same
 * layout, rebuilds each dataset through DatasetService and converts each value by its column type.
 * Both sides must use the same charset for names and text values to survive the round trip.
 */
package com.wellebex.armo.t2sdk.common.share.event;

import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetService;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务包（数据集序列）的打包与拆包。
 * <p>
 * 格式（版本 2，整数为大端序）：版本号 1 字节；数据集个数 2 字节；每个数据集依次为：名字、
 * 列数 2 字节、每列的列名和类型（1 字节，如 'S'、'I'）、行数 4 字节、逐行逐列的值。名字和值
 * 都是 4 字节长度加字节，长度 -1 表示 null；二进制列（'R'）存原始字节，其他列存按字符集编码的文本。
 */
public class PackService {

	public static final int VERSION = 2;

	/**
	 * 取一个空的打包器。
	 */
	public static IPack getPacker(int version, String charset) {
		return new DatasetPack(version, charset);
	}

	/**
	 * 拆包；数据为空、版本不符或格式不对时返回 null。
	 */
	public static IPack getPacker(byte[] data, String charset) {
		// Three bytes is the least a pack can be: the version byte plus the two-byte dataset
		// count. A pack written with any version other than 2 is refused here.
		if (data == null || data.length < 3 || data[0] != VERSION) {
			return null;
		}
		// Charset.forName throws for an unknown name, and this line sits outside the try, so that
		// exception reaches the caller instead of becoming null.
		DatasetPack pack = new DatasetPack(VERSION, charset);
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			in.readByte();
			int datasetCount = in.readUnsignedShort();
			for (int d = 0; d < datasetCount; d++) {
				CommonDataset dataset = (CommonDataset) DatasetService.getDefaultInstance().getDataset();
				dataset.setDatasetName(readString(in, pack.charset));
				int columnCount = in.readUnsignedShort();
				char[] types = new char[columnCount];
				for (int c = 0; c < columnCount; c++) {
					String name = readString(in, pack.charset);
					types[c] = (char) (in.readByte() & 0xFF);
					dataset.addColumn(name, types[c]);
				}
				int rowCount = in.readInt();
				for (int r = 0; r < rowCount; r++) {
					dataset.appendRow();
					for (int c = 0; c < columnCount; c++) {
						byte[] raw = readBytes(in);
						// Values go into column c + 1 of the row just appended; a length of -1
						// stores null without conversion.
						dataset.updateValue(c + 1, raw == null ? null : toValue(raw, types[c], pack.charset));
					}
				}
				// Leaves the cursor before the first row, so reading the unpacked dataset starts
				// from row 1.
				dataset.beforeFirst();
				pack.addDataset(dataset);
			}
		} catch (IOException e) {
			// Any read or conversion failure gives null, never a partly filled pack.
			return null;
		} catch (RuntimeException e) {
			return null;
		}
		return pack;
	}

	private static Object toValue(byte[] raw, char type, Charset charset) {
		if (type == 'R') {
			return raw;
		}
		String text = new String(raw, charset);
		try {
			switch (type) {
			case 'I':
				// A value that does not parse, such as "12a" in an 'I' column, comes back as its
				// text instead of failing the unpack.
				return Integer.valueOf(text);
			case 'L':
				return Long.valueOf(text);
			case 'F':
			case 'D':
				return Double.valueOf(text);
			default:
				return text;
			}
		} catch (NumberFormatException e) {
			return text;
		}
	}

	private static String readString(DataInputStream in, Charset charset) throws IOException {
		byte[] raw = readBytes(in);
		return raw == null ? null : new String(raw, charset);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		// Keeps a corrupt length from allocating a huge array; for a byte-array stream, available
		// is exactly the count of unread bytes.
		if (length > in.available()) {
			throw new IOException("length exceeds remaining data");
		}
		byte[] raw = new byte[length];
		in.readFully(raw);
		return raw;
	}

	private static void writeBytes(DataOutputStream out, byte[] raw) throws IOException {
		if (raw == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(raw.length);
			out.write(raw);
		}
	}

	/**
	 * 数据集序列：打包器和拆包结果。
	 */
	public static class DatasetPack implements IPack, IDatasets {

		private final int version;

		private final Charset charset;

		private final List<IDataset> datasets = new ArrayList<IDataset>();

		DatasetPack(int version, String charset) {
			this.version = version;
			// A null charset name means UTF-8.
			this.charset = Charset.forName(charset == null ? "UTF-8" : charset);
		}

		@Override
		public IDataset getDataset(int sequence) {
			return sequence >= 0 && sequence < datasets.size() ? datasets.get(sequence) : null;
		}

		@Override
		public int getDatasetCount() {
			return datasets.size();
		}

		@Override
		public void addDataset(IDataset dataset) {
			if (dataset != null) {
				// Null datasets are dropped, so the count covers only real ones.
				datasets.add(dataset);
			}
		}

		@Override
		public void putDataset(IDataset dataset) {
			addDataset(dataset);
		}

		@Override
		public void clear() {
			datasets.clear();
		}

		@Override
		public byte[] Pack() {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			try {
				// Worked example: one dataset named d with a single 'S' column a and one row
				// holding x packs to 25 bytes: 1 version, 2 count, 5 name, 2 column count, 5
				// column name, 1 type, 4 row count, 5 value.
				out.writeByte(version);
				out.writeShort(datasets.size());
				for (IDataset dataset : datasets) {
					writeBytes(out, dataset.getDatasetName() == null ? null : dataset.getDatasetName().getBytes(charset));
					int columnCount = dataset.getColumnCount();
					out.writeShort(columnCount);
					for (int c = 1; c <= columnCount; c++) {
						writeBytes(out, dataset.getColumnName(c).getBytes(charset));
						// writeByte keeps only the low 8 bits of the char, so types must be
						// single-byte letters such as 'S' or 'I'.
						out.writeByte(dataset.getColumnType(c));
					}
					// Only DefaultDataset exposes its rows, so any other dataset is written with
					// its columns and a row count of 0.
					List<List<FieldValue>> rows = dataset instanceof DefaultDataset
							? ((DefaultDataset) dataset).getLines() : new ArrayList<List<FieldValue>>();
					out.writeInt(rows.size());
					for (List<FieldValue> row : rows) {
						for (int c = 1; c <= columnCount; c++) {
							// A row shorter than the column count is padded with nulls, each
							// written as length -1.
							FieldValue value = c <= row.size() ? row.get(c - 1) : null;
							if (value == null || value.getValue() == null) {
								writeBytes(out, null);
							} else if (value.getValue() instanceof byte[]) {
								writeBytes(out, (byte[]) value.getValue());
							} else {
								writeBytes(out, value.getValue().toString().getBytes(charset));
							}
						}
					}
				}
				out.flush();
			} catch (IOException e) {
				// 写入内存流不会失败
			}
			return buffer.toByteArray();
		}
	}
}
