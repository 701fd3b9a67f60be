/*
 * Decodes one fixed 44-byte list entry: a zero-terminated name in a 24-byte slot, an 8-byte
 * SecurityCode, then three 4-byte ints read with NumberCodec.readInt. The constructor does all the
 * parsing, and only the SecurityCode is exposed through a getter.
 */
package com.wellebex.armo.message.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

import java.io.UnsupportedEncodingException;

public class ItemRecord {
    private String name;
    private SecurityCode info;
    private int startOffset;
    private int endOffset;
    private int extraValue;
    private String charset = "UTF-8";

    public ItemRecord(byte[] data, int offset) throws UnsupportedEncodingException {
        parseFields(data, offset);
    }

    private void parseFields(byte[] data, int offset) throws UnsupportedEncodingException {

        // 名称以 0 结尾, 占 24 字节
        int nameLen =0 ;
        
    	// The name ends at the first zero byte, so a 5-character name gives nameLen 5.
    	while( data[offset + nameLen] != 0 ){
    		nameLen ++;
    	}
		
		this.name = new String(data, offset, nameLen, charset);
        // The slot is a fixed 24 bytes, so the offset skips the whole slot whatever the name's
        // length.
        offset += 24 ;

        this.info = new SecurityCode(data, offset);
        offset += 8 ;

        this.startOffset = NumberCodec.readInt(data, offset);
        offset += 4 ;

        this.endOffset  =  NumberCodec.readInt(data, offset);
        offset += 4 ;

        this.extraValue  =  NumberCodec.readInt(data, offset);
        // 24 + 8 + 4 + 4 + 4 gives the 44 bytes that ListReply steps by for each record.
        offset += 4 ;
    }

    public SecurityCode getInfo() {
        return this.info;
    }
}
