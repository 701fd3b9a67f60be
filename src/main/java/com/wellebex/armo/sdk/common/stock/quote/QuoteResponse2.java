/*
 * Parses a multi-item quote reply and serves prices and volumes for one item chosen by its
 * security code. parse reads the item and page counts at bytes 16 and 18, then decodes
 * QuoteSnapshot records one after another from byte 20. selectItem must succeed before any getter
 * is called, because the getters read through currentItem, which is null until then. Prices are
 * divided by the inherited scale and returned as float; volumes are returned unscaled.
 */
package com.wellebex.armo.sdk.common.stock.quote;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;

import java.util.ArrayList;
import java.util.List;

public class QuoteResponse2 extends BasePacket {

	private PacketHeader header;
	private short itemCount;
	private short pageSize;
	private int tradeCount;
	private List<QuoteSnapshot> items; // item's count == itemCount ..
	private QuoteSnapshot currentItem;

	public QuoteResponse2() {
		// Constructs an outgoing request. The 0x022A passed to BasePacket matches the function id
		// set on the parsing path.
		super(109, 0x022A, 0x022A);
	}

	/**
	 * construction from buffer
	 * */
	public QuoteResponse2(byte[] data) {
		super(data);
		this.setFunctionId(0X022A);
		// The parse result is discarded here. A malformed buffer produces an empty item list
		// instead of an exception.
		this.parse(data);
	}

	private void addItem(QuoteSnapshot item) {
		this.items.add(item);
	}

	/**
     * 获取申卖量3
     * @return
     */
    public long getAskVolume3()
    {
        // Like every level getter below, this needs a prior successful selectItem.
        return currentItem.getDetail().getAskVolume3();
    }

    /**
     * 获取申卖量4
     * @return
     */
    public long getAskVolume4()
    {
        return currentItem.getDetail().getAskVolume4();
    }

    /**
     * 获取申卖量5
     * @return
     */
    public long getAskVolume5()
    {
        return currentItem.getDetail().getAskVolume5();
    }
    

	/**
	 * specify the items to request
	 * 
	 * @param key
	 */
	public void setKey(SecurityCode key) {
		// A null key is ignored. Otherwise the same code is registered both as a filter and as a
		// requested security.
		if (key != null) {
			this.addFilter(key);
			this.addSecurity(key);
		}

	}

	@Override
	public boolean parse(byte[] buf) {
		boolean res = false;
		try {

			header = new PacketHeader(buf, 0);
			itemCount = NumberCodec.readShort(buf, 16);
			pageSize = NumberCodec.readShort(buf, 18);
			// itemCount is a signed short. A negative value makes the ArrayList constructor throw,
			// and the catch then leaves an empty list.
			items = new ArrayList<QuoteSnapshot>(itemCount);
			int offset = 20;
			for (int i = 0; i < itemCount; i++) {
				QuoteSnapshot item = new QuoteSnapshot(buf, offset);
				// Each snapshot spans 48 + 313 = 361 bytes, so item i starts at 20 + 361 * i.
				offset += item.getSize();
				addItem(item);
			}
			res = true;
		} catch (Exception e) {
			// a malformed packet leaves the result false
			items = new ArrayList<QuoteSnapshot>();
			itemCount = 0;
		}
		return res;
	}

	public boolean selectItem(SecurityCode code) {

		boolean res = false;
		// A linear scan with SecurityCode.equals. The first match wins, and a miss keeps the
		// previous selection and tradeCount.
		for (QuoteSnapshot item : this.items) {
			if (item.getKey().equals(code)) {
				this.currentItem = item;
				this.tradeCount = currentItem.getDetail().getCount();
				res = true;
				break;
			}
		}

		return res;
	}

	/**
	 * Getting data from selected item
	 * 
	 * */
	public float getBidPrice1() {
		// The raw integer price from the detail is divided by the inherited scale field.
		return currentItem.getDetail().getBidPrice1() / scale;
	}

	public float getBidPrice2() {
		return currentItem.getDetail().getBidPrice2() / scale;
	}

	public float getBidPrice3() {
		return currentItem.getDetail().getBidPrice3() / scale;
	}

	public float getBidPrice4() {
		return currentItem.getDetail().getBidPrice4() / scale;
	}

	public float getBidPrice5() {
		return currentItem.getDetail().getBidPrice5() / scale;
	}

	/**
	 * Volumes are passed through from the detail without scaling.
	 */
	public long getBidVolume1() {
		return currentItem.getDetail().getBidVolume1();
	}

	public long getBidVolume2() {
		return currentItem.getDetail().getBidVolume2();
	}

	public long getBidVolume3() {
		return currentItem.getDetail().getBidVolume3();
	}

	public long getBidVolume4() {
		return currentItem.getDetail().getBidVolume4();
	}

	public long getBidVolume5() {
		return currentItem.getDetail().getBidVolume5();
	}
	
	public float getAskPrice1() {
		return currentItem.getDetail().getAskPrice1() / scale;
	}

	public float getAskPrice2() {
		return currentItem.getDetail().getAskPrice2() / scale;
	}

	public float getAskPrice3() {
		return currentItem.getDetail().getAskPrice3() / scale;
	}

	public float getAskPrice4() {
		return currentItem.getDetail().getAskPrice4() / scale;
	}

	public float getAskPrice5() {
		return currentItem.getDetail().getAskPrice5() / scale;
	}

	/**
	 * The ask volume getters for levels 3 to 5 appear near the top of the class. All of them read
	 * the selected item.
	 */
	public long getAskVolume1() {
		return currentItem.getDetail().getAskVolume1();
	}

	public long getAskVolume2() {
		return currentItem.getDetail().getAskVolume2();
	}

}
