/*
 * Builds a fixed 20-byte request block from two shorts, an int position, two category shorts and
 * an 8-byte SecurityCode. The fields are filled through setters, and setExtraInfo must come before
 * toByteArray, because validate throws NullPointerException when no SecurityCode is set. The
 * shorts are written low byte first, while position and the SecurityCode bytes come from
 * NumberCodec.intToBytes and SecurityCode.toByteArray.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

public class CodeInfo implements Packable 
{

    private short major ;
    private short minor ;
    private int position ;
    private short category ;
    private short subCategory ;
    private SecurityCode extraInfo ;
   
    public void validate() {
        if ( this.extraInfo == null ) throw new NullPointerException("CodeInfo not initialized") ;
    }
    public void setPosition(int value){
    	position = value;
    }

    /**
     * setSize writes minor, which ends up in bytes 2 and 3.
     */
    public void setSize(short size){
    	minor = size;
    }
    
    public void setExtraInfo(SecurityCode codeInfo){
    	this.extraInfo = codeInfo;
    }
    
    public void setCategory(short category){
    	this.category = category;
    }
    
    public void setSubCategory(short subCategory){
    	this.subCategory = subCategory;
    }
    @Override
    public int getLength() {
        return 20 ;
    }

    @Override
    public byte[] toByteArray() { 
        validate() ;
        
        byte[] bytes = new byte[20] ;
        
        bytes[0] = (byte) (major & 0xFF) ;
        bytes[1] = (byte) ((major >> 8) & 0xFF) ;
        
        bytes[2] = (byte) (minor & 0xFF) ;
        bytes[3] = (byte) ((minor >> 8) & 0xFF) ;
        
        // Position fills bytes 4 to 7, between the two leading shorts and the category pair.
        System.arraycopy(NumberCodec.intToBytes(position), 0, bytes, 4, 4) ;
        
        bytes[8] = (byte) (category & 0xFF) ;
        bytes[9] = (byte) ((category >> 8) & 0xFF) ;
        
        bytes[10] = (byte) (subCategory & 0xFF);
        bytes[11] = (byte) ((subCategory >> 8) & 0xFF) ;
        
        // Exactly 8 bytes are copied into bytes 12 to 19, so the SecurityCode array must hold at
        // least 8.
        System.arraycopy(extraInfo.toByteArray(), 0, bytes, 12, 8) ;
        
        return bytes ;
    }

}
