/*
 * Reads, builds and writes a tree of items three levels deep. Depths 0 and 1 hold an ArrayList of
 * child lists one depth deeper, and depth 2 holds a Hashtable of PacketData keyed by the type as a
 * decimal string. On the wire each level is a 4-byte count followed by entries that each carry a
 * 4-byte length prefix. readData parses this recursively, and makeStream writes the same layout
 * using length() for the prefixes. Since the table is keyed by type, each depth-2 list holds at
 * most one item per type.
 */
package com.lantatro.packet;

import com.lantatro.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PacketDataList {
    /**
     * readData and the int constructor test only for depth 2, so any other depth value behaves as
     * an array level.
     */
    public static final int PACKET_DEPTH_ARRAYLIST = 0;
    public static final int PACKET_DEPTH_INFOLIST = 1;
    public static final int PACKET_DEPTH_DATALIST = 2;
    
    public Util util = Util.getInstance();
    public ArrayList arrayList = null;
    public Hashtable hashtable = null;
    public int depth;

    public PacketDataList(InputStream inputStream){
        this(inputStream, Integer.MAX_VALUE);
    }

    public PacketDataList(InputStream inputStream, int arrayLen){
        this(PACKET_DEPTH_ARRAYLIST, inputStream, arrayLen, Integer.MAX_VALUE);
    }

    public PacketDataList(int n, InputStream inputStream){
        this(n, inputStream, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Exactly one collection is created here, and add, getValue, length and makeStream use
     * whichever is non-null to decide what kind of node this is.
     */
    public PacketDataList(int depth){
        this.depth = depth;
        if(this.depth == PACKET_DEPTH_DATALIST){
            hashtable = new Hashtable();
        }else{
            arrayList = new ArrayList();
        }
        
        this.depth = depth;
    }

    public PacketDataList(int depth, InputStream inputStream, int arrayLen, int packetLen){
        this.depth = depth;
        readData(inputStream, arrayLen, packetLen);
    }

    /**
     * On an array level the item goes into the last child, and a first child at depth+1 is created
     * when the list is empty. This recurses until a depth-2 table stores the item. On a new
     * Packet(id), for example, the call creates depth 1, then depth 2, and stores the item there.
     * A later item of the same type replaces the earlier one.
     */
    public void add(PacketData packetData){
        if(arrayList != null) {
            PacketDataList pDL = null;
            if(arrayList.isEmpty()) {
                pDL = new PacketDataList(depth + 1);
                arrayList.add(pDL);
            } else {
                pDL = (PacketDataList) arrayList.get(arrayList.size() - 1);
            }

            pDL.add(packetData);
        }

        if(hashtable != null){
            hashtable.put(String.valueOf(packetData.getType()), packetData);
        }
    }
    
    public void add(PacketDataList arrayList){
        this.add(-1, arrayList);
    }

    /**
     * A list exactly one depth deeper is appended, or inserted at n when n is not -1. A deeper
     * list is passed down into the last child, creating that child when empty, and n is dropped
     * because the recursion uses -1. A list at this depth or shallower, or any call on a depth-2
     * node, is ignored without error.
     */
    public void add(int n, PacketDataList arrayList){
        if(this.arrayList != null) {
            if(depth < arrayList.getDepth() -1) {
                if(this.arrayList.isEmpty()) {
                    PacketDataList pDL = new PacketDataList(depth + 1);
                    pDL.add(arrayList);
                    this.arrayList.add(pDL);
                } else {
                    PacketDataList pDL = (PacketDataList)this.arrayList.get(this.arrayList.size() - 1);
                    pDL.add(arrayList);
                }
            } else if(depth == arrayList.getDepth() - 1) {
                if(n == -1)
                    this.arrayList.add(arrayList);
                else {
                    this.arrayList.add(n, arrayList);
                }
            }
        }
    }

    /**
     * Clears the children recursively before emptying this level. The collections are kept, so the
     * node can still be used afterwards.
     */
    public void clear(){
        if(arrayList != null){
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()){
                PacketDataList pacData = (PacketDataList)iterator.next();
                pacData.clear();
            }

            arrayList.clear();
        }

        if(hashtable != null){
            hashtable.clear();
        }
    }

    public ArrayList getArrayList(){
        return arrayList;
    }
    
    /**
     * Counts direct children only. On a depth-2 node, whose arrayList is null, this throws
     * NullPointerException.
     */
    public int getCount(){
        return arrayList.size();
    }
    
    public int getDepth(){
        return depth;
    }
    
    /**
     * Returns null when the type is absent. Only depth-2 nodes have a table, so calling this on an
     * array level throws.
     */
    public PacketData getPacketData(int type){
        return (PacketData)hashtable.get(String.valueOf(type));
    }
    
    public PacketDataList getPacketDataList(int index) {
        return (PacketDataList)arrayList.get(index);
    }
    
    /**
     * Depth-first search. A table answers directly, while an array level asks each child in order
     * and returns the first non-null result, so with repeated types the earliest entry wins. A
     * stored item with a null value yields an empty array rather than null.
     */
    public byte[] getValue(int type){
        if(hashtable != null){
            if(hashtable.containsKey(Integer.toString(type))){
                return ((PacketData)hashtable.get(Integer.toString(type))).getValue();
            }
        } else if (arrayList != null) {
            if(arrayList.size() != 0) {
                Iterator iterator = arrayList.iterator();
                while(iterator.hasNext()) {
                    PacketDataList pacData = (PacketDataList)iterator.next();
                    byte[] value = pacData.getValue(type);
                    if(value != null)
                        return value;
                }
            }
        }

        return null;
    }
    
    /**
     * Searches only the child at index. An index at or past the end returns null instead of
     * throwing.
     */
    public byte[] getValue(int index, int type) {
        if(arrayList != null) {
            if(arrayList.size() > index) {
                PacketDataList pDL = (PacketDataList)arrayList.get(index);
                return pDL.getValue(type);
            }
        }
        
        return null;
    }

    public final void readData(InputStream inputStream, int arrayLen, int packetLen){
        if (depth == PACKET_DEPTH_DATALIST) {
            hashtable = new Hashtable();
        } else {
            arrayList = new ArrayList();
        }

        int i = 0;
        if(depth == PACKET_DEPTH_DATALIST){
            // Each depth-2 entry is an entry length, then the type, the value length and the
            // value. Only the value length drives the actual reading. readLen adds up the entry
            // lengths so the loop stops once packetLen bytes are consumed, even if the count
            // claims more. For example, one item with a 4-byte value is written with a prefix of
            // 20, and readLen reaches 4 + 4 + 12 = 20, ending the loop.
            int endDepth = util.getInt(inputStream);
            // bytes consumed so far, starting with the 4-byte count
            int readLen = 4;
            for(i = 0; i < endDepth; ++i){
                int dataLen = util.getInt(inputStream);
                readLen += 4 + dataLen;
                int type = util.getInt(inputStream);
                int len = util.getInt(inputStream);
                byte[] val = util.getByte(inputStream, len);
                hashtable.put(String.valueOf(type), new PacketData(type, val));
                if(readLen >= packetLen){
                    break;
                }
            }
        }
        else{
            int endDepth = util.getInt(inputStream);

            // Children beyond arrayLen are left unread in the stream.
            if(endDepth > arrayLen)
                endDepth = arrayLen;

            for(i = 0; i < endDepth; ++i){
                int dataLen = util.getInt(inputStream);

                // Each child's length prefix becomes its packetLen. Only depth-2 nodes use that
                // value; array children read every entry they count.
                arrayList.add(new PacketDataList(depth + 1, inputStream, Integer.MAX_VALUE, dataLen));
            }
        }
    }

    /**
     * Gives the size exactly as makeStream writes it: 4 for the count, plus 4 for each entry's
     * prefix and the entry's own length. A depth-2 table with one 4-byte item gives 4 + 4 + 12 =
     * 20.
     */
    public int length(){
        int bufLen = 0;

        if(arrayList != null) {
            bufLen = 4;
            Iterator iterator = arrayList.iterator();
            while(iterator.hasNext()) {
                bufLen += 4;
                PacketDataList pacData = (PacketDataList)iterator.next();
                bufLen += pacData.length();
            }
        } else if(hashtable != null){
            bufLen = 4;
            String key;
            for(Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements(); bufLen += ((PacketData)hashtable.get(key)).length()){
                key = (String)enumeration.nextElement();
                bufLen += 4;
            }
        }
        
        return bufLen;
    }

    /**
     * The prefixes come from length(), so length and makeStream must stay in step or readData will
     * misparse the result. Table items are written in Hashtable key order, which need not match
     * insertion order.
     */
    public void makeStream(ByteArrayOutputStream dS) throws Exception {
        if(arrayList != null) {
            Iterator iterator = arrayList.iterator();
            dS.write(util.intsToBytes(arrayList.size()));
            while(iterator.hasNext()){
                PacketDataList pacData = (PacketDataList)iterator.next();
                dS.write(util.intsToBytes(pacData.length()));
                pacData.makeStream(dS);
            }

        } else if(hashtable != null){
            Enumeration enumeration = hashtable.keys();
            dS.write(util.intsToBytes(hashtable.size()));
            while(enumeration.hasMoreElements()){
                String key = (String)enumeration.nextElement();
                PacketData packetData = (PacketData)hashtable.get(key);
                dS.write(util.intsToBytes(packetData.length()));
                packetData.makeStream(dS);
            }
        }
    }

    /**
     * Does nothing on depth-2 nodes. On array levels the index must be in range.
     */
    public void remove(int index){
        if(arrayList != null){
            arrayList.remove(index);
        }
    }

    /**
     * Produces a debug dump. Children that are themselves array levels are preceded by their byte
     * length in parentheses, and table items are indented by two tabs and followed by a blank
     * line.
     */
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        if(arrayList != null) {
            Iterator iterator = arrayList.iterator();
            while(iterator.hasNext()){
                PacketDataList pacData = (PacketDataList)iterator.next();
                if(pacData.getArrayList() != null) {
                    stringBuffer.append("\t(" + pacData.length() + ")\n");
                }
                stringBuffer.append(pacData.toString());
            }
        }else if(hashtable != null){
            String key;
            for(Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements(); stringBuffer.append("\t\t").append(((PacketData)hashtable.get(key)).toString()))
                key = (String)enumeration.nextElement();
            stringBuffer.append("\n");
        }

        return stringBuffer.toString();
    }
}
