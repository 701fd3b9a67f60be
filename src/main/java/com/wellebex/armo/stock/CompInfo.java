/*
 * Packs an 18-byte block: the 8-byte SecurityCode, then category as 2 bytes, then startPos and
 * endPos as 4 bytes each, all converted by NumberCodec. setExtraInfo must be called before
 * toByteArray, since the SecurityCode is used without a null check.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

public class CompInfo implements Packable 
{
    
    private SecurityCode extraInfo;
    private short category;
    private int startPos;
    private int endPos;
   
    
    
    public void setExtraInfo(SecurityCode codeInfo){
    	this.extraInfo = codeInfo;
    }
    public void setCategory(short category){
    	this.category = category;
    }
    @Override
    public int getLength() {
        return 18 ;
    }

    @Override
    public byte[] toByteArray() { 
        
        byte[] bytes = new byte[18] ;
        
        System.arraycopy(this.extraInfo.toByteArray(), 0, bytes, 0, 8) ;
        
        // Category takes bytes 8 and 9, so the two ints follow at 10 and 14.
        System.arraycopy(NumberCodec.shortToBytes(category), 0, bytes, 8, 2) ;
        
        System.arraycopy(NumberCodec.intToBytes(startPos), 0, bytes, 10, 4) ;
        
        System.arraycopy(NumberCodec.intToBytes(endPos), 0, bytes, 14, 4) ;      
        
        return bytes ;
    }

   
}
