/*
 * Frames a nested item list as one message: a 7-byte signature, 2 header bytes, a 4-byte int, a
 * 4-byte packet id, then the body that PacketDataList reads and writes. Constructors either parse
 * a stream or byte array, optionally reading the header first, or start an empty depth-0 list for
 * a given id. Every other method delegates to dataList, so all of them fail once clear() has set
 * it to null. The int after the header bytes is written as the body length plus 4, but when parsed
 * it is stored into flags.
 */
package com.lantatro.packet;

import com.lantatro.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Packet {

    public int flags;
    public int packetId;
    public static String signature = "SFTCAMP";
    public static byte[] headerBytes = new byte[2];
    private String packetSignature = signature;
    private byte[] packetHeader = new byte[2];
    public PacketDataList dataList = null;
    public Util util = Util.getInstance();

    public Packet(InputStream inputStream){
        this(inputStream, false, Integer.MAX_VALUE);
    }

    public Packet(InputStream inputStream, int n){
        this(inputStream, false, n);
    }

    public Packet(InputStream inputStream, boolean bool){
        this(inputStream, bool, Integer.MAX_VALUE);
    }

    /**
     * With bool true the header is read before the body. Otherwise the stream must already be
     * positioned at the body's 4-byte entry count. n caps how many top-level entries are read.
     */
    public Packet(InputStream inputStream, boolean bool, int n){
        if (bool) {
            packetSignature = util.getString(inputStream, 7);
            packetHeader = util.getByte(inputStream, 2);
            flags = util.getInt(inputStream);
            packetId = util.getInt(inputStream);
        }

        load(inputStream, n);
    }

    public final void load(InputStream inputStream, int n){
        dataList = new PacketDataList(inputStream, n);
    }

    public Packet(byte[] bytes) {
        this(bytes, Integer.MAX_VALUE);
    }

    /**
     * Detects a header by comparing the first 7 bytes with the signature. If they differ, or
     * reading throws, the array is re-read from byte 0 as a bare body, so both framed and unframed
     * arrays are accepted.
     */
    public Packet(byte[] bytes, int n) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        try{
            String tmpSignature = util.getString(inputStream, 7);
            if(tmpSignature.equals("SFTCAMP")){
                packetSignature = tmpSignature;
                packetHeader = util.getByte(inputStream, 2);
                flags = util.getInt(inputStream);
                packetId = util.getInt(inputStream);
            }
            else{
                inputStream.close();
                inputStream = new ByteArrayInputStream(bytes);
            }

        }catch(Exception e){
            inputStream = new ByteArrayInputStream(bytes);
        }
        load(inputStream, n);
    }

    public Packet(int packetId){
        // Sets the first header byte to 74 and leaves the second at 0; getStream writes both
        // bytes.
        packetHeader[0] = (new Integer(74)).byteValue();
        this.packetId = packetId;
        dataList = new PacketDataList(0);
    }

    public void add(PacketData packetData){
        dataList.add(packetData);
    }
    
    public void add(PacketDataList arrayList){
        dataList.add(arrayList);
    }

    public void add(int n, PacketDataList arrayList){
        dataList.add(n, arrayList);
    }

    public void clear(){
        if(dataList != null){
            dataList.clear();
            dataList = null;
        }
    }
    
    public int getCount(){
        return dataList.getCount();
    }

    /**
     * Writes only the body: no signature, header bytes, length or packet id.
     */
    public byte[] getKeyFileStream() throws Exception{
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        dataList.makeStream(byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public PacketDataList getPacketDataList(int n){
        return dataList.getPacketDataList(n);
    }

    public byte[] getStream() throws Exception{
        // 17 is 7 signature bytes plus 2 header bytes plus two 4-byte ints.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(17 + dataList.length());

        byteArrayOutputStream.write(packetSignature.getBytes(), 0, packetSignature.getBytes().length);
        byteArrayOutputStream.write(packetHeader, 0, packetHeader.length);
        // Counts the body plus the 4-byte packet id that follows it. For example, an empty
        // top-level list has length 4, so 8 is written here.
        byteArrayOutputStream.write(util.intsToBytes(dataList.length() + 4));
        byteArrayOutputStream.write(util.intsToBytes(packetId));
        dataList.makeStream(byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] getValue(int n){
        return dataList.getValue(n);
    }

    public byte[] getValue(int n, int m) {
        return dataList.getValue(n, m);
    }

    /**
     * Uses the same 17-byte header allowance as getStream, so this equals the size of the full
     * serialised message.
     */
    public int length() {
        return 17 + dataList.length();
    }

    public void remove(int n){
        dataList.remove(n);
    }

    public String toString() {
        return dataList.toString();
    }
}
