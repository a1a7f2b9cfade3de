/*
 * Builds an immutable identifier from two 64-bit tags. The constructor lays the tags out as 16
 * big-endian bytes and renders them once as a 32-character lowercase hex string, which getUuid and
 * toString return. equals and hashCode both use the two tags plus that string, so instances built
 * from the same tags are equal and hash alike.
 */
package com.calvedor.framework.database.dao.domain;

import com.calvedor.framework.util.support.HashCodeUtil;

import java.io.Serializable;


public class UUID implements Serializable {
    
    private static final long serialVersionUID = -1390311588790505005L;
        
    private final long hiTag; 

    private final long loTag; 
    
    private final String uuid;

    public UUID(long hiTag, long loTag) {
        this.hiTag = hiTag;
        this.loTag = loTag;
        // The string is computed once here because toByteArray and generateUUIDString read only
        // the final tags. For example, hiTag 1 and loTag 255 give
        // "000000000000000100000000000000ff", with no dashes.
        this.uuid = this.generateUUIDString(this.toByteArray());
    }
    
    public long getHiTag() {
        return this.hiTag;
    }
    
    public long getLoTag() {
        return this.loTag;
    }
    
    public String getUuid() {
        return this.uuid;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            return ((this.hiTag == ((UUID)obj).getHiTag()) 
                    && (this.loTag == ((UUID)obj).getLoTag()) 
                    && (this.uuid.equals(((UUID)obj).getUuid())));
        }
    }

    public int hashCode() {
        int result = 23;
        result = HashCodeUtil.hash(result, this.hiTag);
        result = HashCodeUtil.hash(result, this.loTag);
        result = HashCodeUtil.hash(result, this.uuid);
        return result;
    }
    
    public String toString() {
        return this.uuid;
    }
    
    private String generateUUIDString(byte[] byteData) {
        StringBuffer returnValue = new StringBuffer();
        for (int index=0; index<16; index++) {
            int v = 0;
            byte b = byteData[index];
            v = this.hiNibble(b);
            returnValue.append(Integer.toHexString(v));
            v = this.loNibble(b);
            returnValue.append(Integer.toHexString(v));
        }
        return returnValue.toString();
    }
    
    // Big-endian layout: hiTag fills bytes 0-7, loTag fills bytes 8-15
    private byte[] toByteArray() {
        byte[] buf = new byte[16];
        int i = 15;
        long tagValue = this.loTag;
        for (int j=0; j<8;j++) {
            // Masking keeps only the low byte. Exactly 8 shifts consume all 64 bits, so the sign
            // bits brought in by the arithmetic shift never reach the buffer.
            buf[i--] = (byte)(tagValue & 0xFF);
            tagValue >>= 8;
        }
        tagValue = this.hiTag;
        for (int j=0; j<8;j++) {
            buf[i--] = (byte)(tagValue & 0xFF);
            tagValue >>= 8;
        }
        return buf;
    }
    
    private final byte hiNibble(byte b) {
        // The mask removes the sign extension of negative bytes, so (byte)0xAB gives 0xA rather
        // than a negative value.
        return (byte)((b >> 4) & 0xf);
    }

    private final byte loNibble(byte b) {
        return (byte)(b & 0xf);
    }
}
