/*
 * Holds one typed item: an int type and a byte value. The byte-array constructor and getValue each
 * copy the array, so callers never share the stored bytes. makeStream writes the type, the value
 * length and the value bytes. length() reports those 8 header bytes plus the value size.
 */
package com.lantatro.packet;

import com.lantatro.util.Util;

import java.io.ByteArrayOutputStream;

public class PacketData {
    public int type;
    public byte[] value;
    public Util util = Util.getInstance();

    public PacketData(int type, int value){
        this.type = type;
        this.value = util.intsToBytes(value);
    }

    public PacketData(int type, byte[] value){
        this.type = type;
        if(value != null) {
            this.value = new byte[value.length];
            System.arraycopy(value, 0, this.value, 0, value.length);
        }
        else
            this.value = null;
    }

    public int getType(){
        return type;
    }

    /**
     * A null value is returned as an empty array, so callers never receive null from here.
     */
    public byte[] getValue(){
        if(this.value != null) {
            byte[] tmpVal = new byte[this.value.length];
            System.arraycopy(this.value, 0, tmpVal, 0, this.value.length);
            return tmpVal;
        } else {
            return new byte[0];
        }
    }

    /**
     * A null value counts as 0 bytes, matching the 0 length that makeStream writes. For example, a
     * 4-byte value gives 12.
     */
    public int length(){
        return 8 + (value != null ? value.length : 0);
    }

    public void makeStream(ByteArrayOutputStream dS) throws Exception{
        dS.write(util.intsToBytes(type));
        dS.write(util.intsToBytes(value != null ? value.length : 0));
        if(value != null)
            dS.write(value, 0, value.length);
    }

    public String toString(){
        String str = "";
        try
        {
            // A null value throws inside the try, leaving only the type in the output. A 4-byte
            // value is also shown as an int.
            if(value.length == 4)
                str = "[ " + String.valueOf(util.byteArrayToInt(value)) + " ]";

            str = str + "[ " + (new String(value, "UTF-16LE")).trim() + " ]";
            str = str + "[ " + util.toString(value) + " ]";
        }
        catch(Exception ex)
        {
        }
        return "└─ [ " + type + " ]" + str + "\n";
    }
}
