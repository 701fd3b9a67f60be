/*
 * Holds a table of security groups and per-code-type levels decoded from a StockBlockResponse
 * reply, and answers display questions from it: decimal places, number formats, price limits and
 * trading time slots. The no-argument constructor builds a request carrying a StockCodeRequest
 * that setFilter fills. The byte constructor parses a reply, builds the group index and the static
 * level index, and publishes itself through getInstance. The static getDecimalPlaces and getFormat
 * read the static index, so their answers change whenever another reply is parsed.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.stock.block.StockBlockResponse;
import com.wellebex.armo.sdk.common.stock.block.StockCodeRequest;
import com.wellebex.armo.sdk.common.stock.block.StockHeader;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.stock.block.StockRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CodeTable extends BasePacket {
	
	/**
	 * Set only after a reply parses and both indexes are built; null until then.
	 */
	private static CodeTable instance;
	public static final DecimalFormat integerFormat = new DecimalFormat("#0");
	public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	public static final DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
	public static final DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000");
	private StockBlockResponse root = null;
	private StockCodeRequest observer = null;
	private Map<Integer, StockRecord> groupsByKey = null;
	/**
	 * Static, so every instance shares it and each parsed reply replaces it; keys are each level's
	 * volume field, looked up with a security's code type.
	 */
	private static Map<Integer, StockLevel> codeTypeIndex = null;

	public CodeTable() {
		super(109, 5006, 5006);
		// Only request instances have an observer; on parsed instances it stays null and setFilter
		// does nothing.
		observer = new StockCodeRequest();
		encoder.addItem(observer);
	}
	
	public CodeTable(byte[] dataIn) {
		this(dataIn, (short)0);
	}
	
	public CodeTable(byte[] dataIn, short protocolID) {
		super(dataIn);
		try {
			root = new StockBlockResponse(dataIn, 0, protocolID);
			if (root == null) return;
		} catch (Exception e) {
			// On failure groupsByKey stays null and codeTypeIndex keeps whatever an earlier reply
			// left, so lookups give null, empty lists or defaults.
			e.printStackTrace();
			return;
		}
		packet = root;
		
		// 建立索引
		groupsByKey = new HashMap<Integer, StockRecord>();
		for (StockRecord record:root.records) {
			groupsByKey.put(record.header.code, record);
		}
		// 建立第二个索引
		codeTypeIndex = new HashMap<Integer, StockLevel>();
		for (StockRecord record:root.records) {
			for (StockLevel item:record.levels) {
				// Levels from all records share one map, so a repeated volume keeps the last level
				// seen.
				codeTypeIndex.put(item.volume, item);
			}
		}
		instance = this;
	}
	
	public static DecimalFormat getFormat(SecurityCode code) {
		return createFormat(getDecimalPlaces(code));
	}
	
	/**
	 * A null code gives 2. Otherwise, with at least two attribute pairs, the last pair's second
	 * value is used when it is 0 to 9; failing that, a fixed table chosen by maskMarket decides,
	 * starting from 3.
	 */
	public static int getDecimalPlaces(SecurityCode code) {
		short idx = 3;
		
		if (code == null) {
			idx = 2;
		} else {
			ShortPair[] attrs = null;
			StockLevel entry = null; 
			
			if (codeTypeIndex != null)
				entry = codeTypeIndex.get(code.getCodeType());
			
			if (entry != null)
				attrs = entry.attributes;
			
			// 先检查返回包自带的最后一个属性位,若属性合法则直接返回
			if (attrs != null && attrs.length > 1) {
				ShortPair last = attrs[attrs.length - 1];
				if (last != null && last.getSecond() >= 0 && last.getSecond() < 10) {
					return last.getSecond();
				}
			}
			
			//如果包的属性位非法，则用以下写死的小数位表查小数位
			int codeType = code.getCodeType();
			
			if (BitMasks.maskMarket(codeType) ==  0x1000) {
				// 0x1102 and 0x1203 keep the default of three decimals
				if (codeType != 0x1102 && codeType != 0x1203) {
					String name;
					// Example: type 0x1103 with code "204001" returns 3 here, while "600000" falls
					// through to the prefix table below and gets 2.
					if (codeType == 0x1103) {
						name = code.getCode();
						if (name == null || name.length() < 4) {
							return 2;
						}
						if (name.charAt(0) == '2' && name.charAt(1) == '0' || name.charAt(0) == '4' && name.charAt(1) == '2') {
							return idx;
						}
					} else {
						if (BitMasks.maskLowByte(codeType) == 0x04 || BitMasks.maskLowByte(codeType) == 0x08) {
							return idx;
						}
						if (codeType == 0x1202) {
							return 2;
						}
						if (BitMasks.maskLowByte(codeType) == 0x09) {
							return idx;
						}
					}
					
					// Codes shorter than four characters get 2; otherwise prefixes 18, 500, 58,
					// 03, 15 and 42 get 3 and all others get 2.
					name = code.getCode();
					if (name == null || name.length() < 4) {
						idx = 2;
					} else if (name.charAt(0) == '1' && name.charAt(1) == '8' ||
						name.charAt(0) == '5' && name.charAt(1) == '0' && name.charAt(2) == '0' ||
						name.charAt(0) == '5' && name.charAt(1) == '8' ||
						name.charAt(0) == '0' && name.charAt(1) == '3' ||
						name.charAt(0) == '1' && name.charAt(1) == '5' ||
						name.charAt(0) == '4' && name.charAt(1) == '2') {
						idx = 3;
					} else {
						idx = 2;
					}
				}
			} else if (BitMasks.maskMarket(codeType) ==  0x4000) {
				// 0 by default; 0x4205 gives 2, 0x4504 gives 3 and any other 0x45xx type gives 1.
				idx = 0;
				if (codeType == 0x4205) {
					idx = 2;
				} else if ((0xff00 & codeType) == 0x4500) {
					if (codeType == 0x4504) {
						idx = 3;
					} else {
						idx = 1;
					}
				}
			} else if (BitMasks.maskMarket(codeType) ==  0x8000) {
				idx = 4;
			} else if (BitMasks.maskMarket(codeType) ==  0x2000) {
				idx = 3;
			}else if (BitMasks.maskMarket(codeType) ==  0x7000) {
				idx = 4;
			} else {
				idx = 2;
			}
			
		}
		
		return idx;
	}
	
	/**
	 * Builds "#0." plus one zero per place, e.g. 3 gives "#0.000"; zero or a negative count
	 * returns the shared integerFormat instead of a new instance.
	 */
	private static DecimalFormat createFormat(int decimals) {
		DecimalFormat formatter;
		StringBuffer buffer = new StringBuffer();
		if (decimals > 0) {
			buffer.append("#0.");
			for (int i = 0; i < decimals; i ++) {
				buffer.append("0");
			}
			formatter = new DecimalFormat(buffer.toString());
        } else {
        	formatter = integerFormat;
        }
		return formatter;
	}

	public static CodeTable getInstance() {
		return instance;
	}

	public void setFilter(short type) {
		if (observer != null) {
			observer.addCode(type);
		}
	}

	public StockLevel[] findGroup(int key, int mask) {
		StockLevel[] result = null;
		if (groupsByKey == null) return null;
		// The masked key is cast through short, so a set high bit sign-extends: key 0x8101 with
		// mask 0xff00 looks up -32512, not 0x8100.
		StockRecord group = groupsByKey.get((int)(short)(key & mask));
		if (group != null) {
			result = group.levels;
		}
		return result;
	}

	public StockLevel[] getCodesOfType(int key) {
		return findGroup(key, 0xff00);
	}
	
	public ArrayList<StockLevel> getCodesByMarket(short marketId) {
		List<StockRecord> groups = getAllGroups();
		if (groups == null) return null;
		ArrayList<StockLevel> result = new ArrayList<StockLevel>();
		for (StockRecord item:groups) {
			if (item == null) continue;
			// Only the top four bits of the group code and marketId are compared, so every group
			// in that market adds its levels through getCodesOfType.
			if ((item.header.code & 0xf000) == (marketId & 0xf000)) {
				StockLevel[] codes = getCodesOfType(BitMasks.maskHighByte(item.header.code));
				if (codes != null) {
					for (StockLevel info:codes) {
						result.add(info);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Uses the first value of the second-to-last attribute pair when the level has more than five
	 * pairs; otherwise, or with no code, index or level, 800.
	 */
	public int getUpperLimit(SecurityCode code){
		int upper = 800;
		if (code != null && codeTypeIndex != null) {
			StockLevel entry = codeTypeIndex.get(code.getCodeType());
			if (entry == null) return upper;
			if (entry.attributes == null || entry.attributes.length <= 5) {
				upper = 800;
			} else {
				ShortPair value = entry.attributes[entry.attributes.length - 2];
				upper = value.getFirst();
			}
		}
		return upper;
	}
	
	/**
	 * Reads the same pair as getUpperLimit, taking its second value; the default is 0.
	 */
	public int getLowerLimit(SecurityCode code) {
		int lower = 000;
		if (code != null && codeTypeIndex != null) {
			StockLevel entry = codeTypeIndex.get(code.getCodeType());
			if (entry == null) return lower;
			if (entry.attributes == null || entry.attributes.length <= 5) {
				lower = 0;
			} else {
				ShortPair value = entry.attributes[entry.attributes.length - 2];
				lower = value.getSecond();
			}
		}
		return lower;
	}
	
	/**
	 * Without an index, returns two default slots in minutes since midnight, 570 to 690 and 780 to
	 * 900. With an index, copies the level's pairs except the last, stopping at the first pair
	 * holding -1; an unknown code type gives an empty list.
	 */
	public List<ShortPair> initEncoder(int codeType) {
		List<ShortPair> slots = new ArrayList<ShortPair>();
		if (codeTypeIndex == null) {
			slots.add(new ShortPair((short)(9 * 60 + 30), (short)(11 * 60 + 30)));
			slots.add(new ShortPair((short)(13 * 60), (short)(15 * 60)));
		} else {
			StockLevel entry = codeTypeIndex.get(codeType);
			if (entry != null) {
				ShortPair[] attrs = entry.attributes;
				for (int i = 0; attrs != null && i < attrs.length - 1; i++) {
					if (attrs[i].getFirst() == -1 || attrs[i].getSecond() == -1) break;
					slots.add(attrs[i]);
				}
			}
		}
		return slots;
	}
	
	public StockLevel getCodeInfo(int code) {
		if (codeTypeIndex == null) return null;
		return codeTypeIndex.get(code);
	}

	/**
	 * Headers of every group in map order; empty, never null, when there is no index.
	 */
	public List<StockHeader> getAllCodes() {
		List<StockHeader> result = new ArrayList<StockHeader>();
		if (groupsByKey == null) return result;
		Collection<StockRecord> models = groupsByKey.values();
		if (models == null) return result;
		Iterator<StockRecord> iter = models.iterator();
		if (iter == null) return result;
		while (iter.hasNext()) {
			result.add(iter.next().header);
		}
		return result;
	}

	public List<StockRecord> getAllGroups() {
		// Unlike getAllCodes, returns null when there is no index, and getCodesByMarket passes
		// that null on.
		if (groupsByKey == null)
			return null;
		List<StockRecord> result = new ArrayList<StockRecord>();
		Collection<StockRecord> models = groupsByKey.values();
		if (models == null) return null;
		Iterator<StockRecord> iter = models.iterator();
		if (iter == null) return null;
		while (iter.hasNext()) {
			result.add(iter.next());
		}
		return result;
	}
}
