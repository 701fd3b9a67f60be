/*
 * Trade-detail packet: the default constructor registers a TimedEntry request body, setCode puts
 * the security into it, and initEncoder sets its sequence. parse decodes an EntryListResponse and
 * replaces the inherited items with its entries.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.entry.EntryListResponse;
import com.wellebex.armo.entry.TimedEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * <p>Description: 成交明细</p>
 */
public class TradeDetailReport3 extends TradeDetailReport {
    protected TimedEntry detailBody; // 请求包体

	public TradeDetailReport3() {
		super(109, 0x0603, 0x0603);
        detailBody = new TimedEntry();
        addFilter(detailBody);
	}

    public TradeDetailReport3(byte[] data) {
        // Byte-array constructor for received data. This class leaves detailBody null on this
        // path, so setCode and initEncoder need an instance from the default constructor.
        super(data);
        this.setPacketId(0x0603);
        parse(data);
    }

    @Override
    public void setCode(SecurityCode security) {
        detailBody.setEntry( security );
        if (encoder != null) {
            if (DtkConfig.getInstance().getProtocolType() == 64) {
                // Only the high byte of the code type is compared: 0x1204 & 0xFF00 = 0x1200
                // matches. With an encoder present and protocol type 64, packet id and type then
                // become 0x1603.
                int codeType = security.getCodeType( ) & 0xFF00;
                if ( codeType == 0x1100
                        || codeType == 0x1200
                        || codeType == 0x1300
                        ) {
                    this.setPacketId(0x1603); 
                    this.setPacketType(0x1603);
                }
                
            }
        }
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            packet = new EntryListResponse(data);
            items = ((EntryListResponse) packet).getEntries();
            return true;
        } catch (Exception e) {
            setErrorMessage("成交明细报文解包失败！");
            e.printStackTrace();
        }
        return false;
    }

    public void initEncoder(int count) {
        detailBody.setSequence( count );
    }
}
