/*
 * Converts text to and from AES-encrypted hex strings under one fixed key, so the output of
 * encrypt can travel as text and be fed back to decrypt. Text is encoded as EUC-KR before
 * encryption and decoded the same way after, and a failure in either direction returns null
 * instead of throwing.
 */
package com.lantatro.dsmobile.sso.skn;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AuthTokenCrypt {
	
	private static final String key = "AES_KEY_16_BYTES";
	
	public static String bytesToHex(byte[] data){
	    // Null or empty input gives null, not "".
	    if(data == null || data.length == 0)
	        return null;

	    int len = data.length;
	    String str = "";

	    StringBuffer stringBuffer = new StringBuffer(len * 2);
	    for(int i = 0; i < len; i++){
	        // 한 바이트를 항상 두 자리 16진수로 만든다.
	        str = "0" + Integer.toHexString(data[i] & 0xFF);
	        // Byte -1 masks to 255 and becomes "0ff", which is trimmed to "ff"; byte 5 becomes
	        // "05".
	        stringBuffer.append(str.substring(str.length() - 2));
	    }
	   
	    return stringBuffer.toString();
	}

	public static byte[] hexToBytes(String str){
	    if(str == null)
	        return null;
	    else if(str.length() == 0)
	        return null;
	    else{
	        // An odd trailing character is dropped, so "0a1" gives one byte, 10. A pair like "ff"
	        // parses to 255 and the cast wraps it to -1, while a non-hex pair throws
	        // NumberFormatException.
	        byte[] byteArray = new byte[str.length() / 2];

	        for(int i = 0; i < byteArray.length; i++){
	            String item = str.substring(2 * i, 2 * i + 2);

	            byteArray[i] = (byte)Integer.parseInt(item, 16);
	        }

	        return byteArray;
	    }
	}
	public static String decrypt(String str) {
		   byte[] raw = null;  
		   SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");
		   Cipher cipher=null;
		   String decryptStr=null;
		   
		  try{
		      // encrypt and decrypt build the same "AES" transformation from the same key bytes,
		      // which lets their outputs round-trip.
		      cipher = Cipher.getInstance("AES");
		      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		      raw = cipher.doFinal(hexToBytes(str));
		      decryptStr = new String(raw, "EUC-KR");
		  } catch (Exception e) {
		      // Bad hex, a wrong key or bad padding all end here, and decryptStr stays null.
		      e.printStackTrace();
		  }
		 return decryptStr;
		}
	
	public static String encrypt(String str) {
		   SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");
		   Cipher cipher=null;
		   byte[] encrypted = null;
		   try{
		     cipher = Cipher.getInstance("AES");
		     cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			 encrypted = cipher.doFinal(str.getBytes("EUC-KR"));
		   }catch(Exception e){
		      e.printStackTrace();
		   }
		   
		  // A null str throws inside the try, so encrypted stays null and bytesToHex returns null.
		  return bytesToHex(encrypted);
		}
}
