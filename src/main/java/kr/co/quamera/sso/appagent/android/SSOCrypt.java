package kr.co.quamera.sso.appagent.android;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.quamera.sso.appagent.util.Util;

/**
 * ssoAgent에서 사용하는 Cryptography를 위한 class
 * */
public class SSOCrypt {

	static final String AES_KEY_GEN_TRANS  = "AES";
	static final String AES_CIPHER_TRANS = "AES/CBC/NoPadding";
	static final String DES_KEY_GEN_TRANS  = "DES";
	static final String DES_CIPHER_TRANS = "DES/CBC/PKCS5Padding";
	static final String KEY_GEN_TRANS  = "DESede";
	static final String CIPHER_TRANS = "DESede/CBC/PKCS5Padding";
	
	static final String CHAR_SET = "UTF-8";
	static final int BUFSIZE = 2048;

	public static SSOCrypt instance = null;

	public static SSOCrypt createInstance() {
		return new SSOCrypt();
	}
	
	/**
	 * 인스턴스를 가져옵니다.
	 * */
	public static SSOCrypt getInstance() {
		instance = createInstance();
		return instance;
	}

	public String Decrypt(EncType enctype, String encKey, String String)
			throws BadPaddingException, IllegalBlockSizeException,
			UnsupportedEncodingException, InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, CryptException, Exception {

		return getCryptString(enctype, encKey, String);
	}

	public String Encrypt(EncType enctype, String encKey, String String)
			throws Exception {
		String encryptString = "";

		if(enctype != EncType.MD5 && enctype != EncType.SHA1 && enctype != EncType.SHA256 && enctype != EncType.SHA384  && enctype != EncType.SHA512) {			
			if ((encKey == null) || (String == null)) {	
				return encryptString;
			}
		}		
		else {
			if (String==null) {	
				return encryptString;
			}			
		}

		encryptString = encrypt(enctype, encKey, String);
		
		return encryptString;
	}
	
	/**
    * IBM JCE 프로바이더를 등록하고, 실패하면 SunJCE 프로바이더를 등록한다.
    * 
    */      
    public final void installProvider()
    {
    	try { 
    		//IBM crypto Provider 
    		Security.addProvider((Provider) Class.forName("com.ibm.crypto.provider.IBMJCE").newInstance()); 
    	} catch (Exception e) { 
    		try {             
    			Security.addProvider((Provider) Class.forName("com.sun.crypto.provider.SunJCE").newInstance()); 
    		} catch (Exception e2) {             
    			e2.printStackTrace(); 
    		} 
    	}
    	
    }
        
	/**
	 * AES 방식을 사용해 암호화된 문자열을 복호화한다.
	 * 
	 * @param key 복호화에 사용될 키값
	 * @param str 암호화된 문자열
	 * @return 복호화된 값
	 */
	public final String decryptAes(String key, String str, EncType enctype)
	throws CryptException  {
		String resultString = "";
		try {
			Key desKey = makeAesKey(key, enctype);
			IvParameterSpec ivSpec = new IvParameterSpec(makeAesIv(key));
			Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANS);
			cipher.init(Cipher.DECRYPT_MODE, desKey, ivSpec);

			byte[] bytes1 = hexStringToBytes(str);  
			
			byte[] bytes = cipher.doFinal(bytes1);

			// PKCS7 padding 삭제 작업
			int checkByte = bytes[bytes.length - 1];
			if (checkByte > 0 && checkByte < 16 && isPadded(bytes, checkByte)) {
				for (int i = bytes.length - 1; i >= bytes.length - checkByte; i--) {
					int ch = bytes[i];
					if (ch > 0 && ch < 16) {
						bytes[i] = 0;
					} else {
						break; // 패딩의 범위가 0x01~0x0f 에서 벗어나면 패딩 삭제 중지
					}
				}
			}
			resultString = new String(bytes, CHAR_SET);
			
			Arrays.fill(bytes, (byte) 0);
			
		} catch (Exception e) {
			throw new CryptException(e.toString());
		}
		
		return resultString.replaceAll("\\u0000", ""); // 널 문자 제거
	}
	
	/**
    * AES 방식을 사용해 문자열을 암호화한다.
    * 
    * @param key 암호화에 사용될 Key 값
    * @param str 암호화 대상
    * @return 암호화된 문자열
    */
    public final String encryptAes(String key, String str, EncType enctype) throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException, NumberFormatException 
    {
        String strHex = null;
        
        Key desKey = makeAesKey(key, enctype);
        
        IvParameterSpec ivSpec = new IvParameterSpec(makeAesIv(key));

        Cipher cipher = Cipher.getInstance(AES_CIPHER_TRANS);

        cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);

        
        byte[] bytes = str.getBytes(CHAR_SET);
        
        // PKCS7 padding 처리
    	int blockLen = 16;
    	int fillZeroBlankflag = 0;
    	int strLen = 0;
    	
    	if(bytes.length % blockLen == 0) {
    		strLen = bytes.length;
    	}else {
    		strLen = (bytes.length / blockLen + 1) * blockLen;
    	}
    	
    	byte[] byteData = new byte[strLen];
    	
    	for(int i=0, k=0; i<strLen; i++, k++) {
    		if(i<bytes.length) {
    			byteData[i] = bytes[i];
    		}
    		else {
    			int fChar = (byte) (strLen - k);
    			for(; i<strLen; i++) byteData[i] = (byte) fChar;
    			i--;
    		}
    	}
    	
    	// 끝부분이 0 바이트로 채워진 경우 해당 구간을 패딩 값으로 바꾼다
    	if(byteData[strLen-1] == 0) {
    		int lastPos = 0;
        	for(int i=strLen-1; i>0; i--) {
        		if(byteData[i] == 0) lastPos = i;
        		else break;
        	}        	
        	if(lastPos > 0) {
        		fillZeroBlankflag = 1;
        	}
        	
        	if(fillZeroBlankflag == 1) {
        		int fChar = strLen-lastPos;
        		
        		for(int i=lastPos; i<strLen; i++) {
        			byteData[i] = (byte) fChar;
        		}
        	}        	
    	}

        byte[] cipherByte = cipher.doFinal(byteData);

        strHex = bytesToHex(cipherByte);
        
        Arrays.fill(byteData, (byte) 0);
        Arrays.fill(bytes, (byte) 0);
        
        return strHex;
    }

    /**
    * DES 방식을 사용해 암호화된 문자열을 복호화한다.
    * 
    * @param key 복호화에 사용될 Key 값
    * @param str 암호화된 문자열
    * @return 복호화된 값
    */   
    public final String decryptDes(String key, String str)
    throws CryptException
    {
        String resultString = "";
        try {
            SecretKey desKey = makeDesKey(key);
            IvParameterSpec ivSpec = new IvParameterSpec(makeDesIv(key));
            Cipher cipher = Cipher.getInstance(DES_CIPHER_TRANS);
            cipher.init(Cipher.DECRYPT_MODE, desKey, ivSpec);

            byte[] bytes1 = hexStringToBytes(str);
            byte[] bytes = cipher.doFinal(bytes1);
            resultString = new String(bytes, CHAR_SET);
            
            Arrays.fill(bytes, (byte) 0);
            Arrays.fill(bytes1, (byte) 0);
            
        } catch (Exception e) {
            throw new CryptException(e.toString());
        }

        return resultString;
    }

    /**
    * DES 방식을 사용해 문자열을 암호화한다.
    * 
    * @param key 암호화에 사용될 Key 값
    * @param str 암호화할 문자열
    * @return 암호화된 값
    */   
    public final String encryptDes(String key, String str)
    throws CryptException
    {   
        String strHex = null;
        try {
            SecretKey desKey = makeDesKey(key);
            IvParameterSpec ivSpec = new IvParameterSpec(makeDesIv(key));

            Cipher cipher = Cipher.getInstance(DES_CIPHER_TRANS);
            cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);

            byte[] bytes = str.getBytes(CHAR_SET);
            byte[] cipherByte = cipher.doFinal(bytes);

            strHex = bytesToHex(cipherByte);
            
            Arrays.fill(cipherByte, (byte) 0);
            Arrays.fill(bytes, (byte) 0);
            
        } catch (Exception e) {
            throw new CryptException(e.toString());
        }

        return strHex;
    }
    
    public String encrypt(EncType enctype, String encKey, String str) throws Exception
    {   
    	String strHex = "";
    	
        if(enctype.equals(EncType.DES)) {
        	strHex = encryptDes(encKey, str);
        }
        else if(enctype.equals(EncType.AES128)) {
        	strHex = encryptAes(encKey, str, enctype);
        }
        else if(enctype.equals(EncType.AES192)) {
        	strHex = encryptAes(encKey, str, enctype);
        }
        else if(enctype.equals(EncType.AES256)) {
        	strHex = encryptAes(encKey, str, enctype);
        }
        else if(enctype.equals(EncType.SEED128)) {
        	strHex = encryptSeed(encKey, str);
        }
        else if(enctype.equals(EncType.TDES)) {
        	strHex = tdesEncryptString(encKey, str);
        }
        else if(enctype.equals(EncType.SHA1)) {
        	strHex = sha1Hex(str);
        }
        else if(enctype.equals(EncType.SHA256)) {
        	strHex = digestHex("SHA-256", str);
        }
        else if(enctype.equals(EncType.SHA384)) {
        	strHex = digestHex("SHA-384", str);
        }
        else if(enctype.equals(EncType.SHA512)) {
        	strHex = digestHex("SHA-512", str);
        }
        else if(enctype.equals(EncType.MD5)) {
        	strHex = digestHex("MD5", str);
        }

        return strHex;
    }

    public String getCryptString(EncType enctype, String encKey, String str)
    throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException, CryptException
    {
        String cryptString = "";
        
        if((encKey!=null && !"".equals(encKey)) && (str!=null && !"".equals(str))) {
        	if(enctype.equals(EncType.DES)) {
            	cryptString = decryptDes(encKey, str);
            
            }else if(enctype.equals(EncType.AES128)) {
            	cryptString = decryptAes(encKey,str, enctype);
            
            }else if(enctype.equals(EncType.AES192)) {
            	cryptString = decryptAes(encKey,str, enctype);
            
            }else if(enctype.equals(EncType.AES256)) {
            	cryptString = decryptAes(encKey,str, enctype);
            	
            }else if(enctype.equals(EncType.SEED128)) {
            	cryptString = decryptSeed(encKey,str);
            	
            }else if(enctype.equals(EncType.TDES)) {
            	cryptString = tdesDecryptString(encKey, str);
        	}
        }        
    	
        return cryptString;
    }

    /**
    * 입력된 바이트 배열을 Hex 값 형태의 문자열로 변환한다.
    * 
    * @param bytes 변환할 값
    * @return Hex 문자열
    */    
    public final String bytesToHex(byte[] bytes)
    {
        StringBuffer buff = new StringBuffer(bytes.length * 3);
        for(int i=0; i < bytes.length; i++) {

            String hex;
            int n;
            if (bytes[i] < 0) {
                n = bytes[i] + 256;
                hex = Integer.toHexString(n).toLowerCase();

            } else {
                hex = Integer.toHexString(bytes[i]).toLowerCase();
            }

            if(hex.length()<2) {
                buff.append("0"+hex);

            } else {
                buff.append(hex);
            }
        }
        return buff.toString();
    }
	
	/**
    * DES용 initial vector를 생성한다.
    * 
    * @param key 암호화에 사용될 Key 값
    * @return 8byte 길이를 가진 이니셜 벡터용 byte 배열
    */
    public final byte[] makeDesIv(String key) throws UnsupportedEncodingException
    {
        byte[] iv = new byte[8];

        if(key.getBytes(CHAR_SET).length<8) {
            byte[] tmpkey = key.getBytes(CHAR_SET);
            for(int i=0;i<tmpkey.length;i++) {
                iv[i] = tmpkey[i];
            }
            for(int i=tmpkey.length;i<8;i++) {
                iv[i] = (byte)' ';
            }
            Arrays.fill(tmpkey, (byte) 0);

        } else {
            byte[] tmpkey = key.getBytes(CHAR_SET);
            for(int i=0;i<8;i++) {
                iv[i] = tmpkey[i];
            }
            Arrays.fill(tmpkey, (byte) 0);
        }

        return iv;
    }
 
    /**
    * AES용 initial vector를 생성한다.
    * 
    * @param key 암호화에 사용될 Key 값
    * @return 16byte 의 길이를 가진 이니셜 벡터용 byte 배열
    */
    public final byte[] makeAesIv(String key) throws UnsupportedEncodingException
    {
        byte[] iv = new byte[16];

        if(key.getBytes(CHAR_SET).length<16) {
            byte[] tmpkey = key.getBytes(CHAR_SET);
            for(int i=0;i<tmpkey.length;i++) {
                iv[i] = tmpkey[i];
            }
            for(int i=tmpkey.length;i<16;i++) {
                iv[i] =  (byte)' ';
            }
            Arrays.fill(tmpkey, (byte) 0);

        } else {
        	byte[] tmpkey = key.getBytes(CHAR_SET);
            for(int i=0;i<16;i++) {
                iv[i] = tmpkey[i];
            }
            Arrays.fill(tmpkey, (byte) 0);
        }

        return iv;
    }

    /**
    * DES용 key를 생성한다.
    * 
    * @param str 암호화에 사용될 Key 값
    * @return 8byte 길이를 가진 DES용 시크릿 키
    */
    public final SecretKey makeDesKey(String str)
    throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException
    {
    	byte[] desKey = new byte[8];

        if(str.getBytes(CHAR_SET).length<8) {
        	byte[] strByte = str.getBytes(CHAR_SET);
        	System.arraycopy(strByte, 0, desKey, 0, strByte.length);
            for(int i=strByte.length;i<8;i++) {
                desKey[i] = (byte)' ';
            }
            Arrays.fill(strByte, (byte) 0);
        }
        else {
        	byte[] strByte = str.getBytes(CHAR_SET);

        	System.arraycopy(strByte, 0, desKey, 0, desKey.length);
            Arrays.fill(strByte, (byte) 0);
        }

        DESKeySpec dkeySpec = new DESKeySpec(desKey);
        SecretKey skey = SecretKeyFactory.getInstance(DES_KEY_GEN_TRANS).generateSecret(dkeySpec);

        Arrays.fill(desKey, (byte) 0);
        
        return skey;
    }

    /**
    * AES용 key를 생성한다. 
    * 
    * @param str 암호화에 사용될 Key 값
    * @return 길이 ECType 에 따라 다름 ( AES128 -> 16byte, AES192 -> 24byte, AES256 -> 32byte)  
    */
    public final Key makeAesKey(String str, EncType enctype)
    throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException
    {   
    	byte[] desKey = null;
    	int keyLen = 0;

    	if(enctype.equals(EncType.AES128)) {
    		desKey = new byte[16];
    		keyLen = 16;
    	}
    	else if(enctype.equals(EncType.AES192)) {
    		desKey = new byte[24];
    		keyLen = 24;
    	}
    	else {
    		desKey = new byte[32];
    		keyLen = 32;
    	}

        if(str.getBytes(CHAR_SET).length<keyLen) {
        	byte[] strByte = str.getBytes(CHAR_SET);
            
        	System.arraycopy(strByte, 0, desKey, 0, strByte.length);

            for(int i=strByte.length;i<keyLen;i++) {
                desKey[i] = (byte)' ';
            }
            Arrays.fill(strByte, (byte) 0);
        }
        else {
        	byte[] strByte = str.getBytes(CHAR_SET);    
        	System.arraycopy(strByte, 0, desKey, 0, desKey.length);
        	Arrays.fill(strByte, (byte) 0);
        	
        }

        SecretKeySpec skeySpec = new SecretKeySpec(desKey, AES_KEY_GEN_TRANS);
        Arrays.fill(desKey, (byte) 0);
        
        return skeySpec; 
    }
    
    /**
    * @param str 16진수 두 글자
    * @return 변환된 byte 값
    */   
    public final byte hexToByte(String str)
    {        
        byte vByte = 0;

        char[] chars = str.toUpperCase().toCharArray();
        for(int i=0; i<chars.length; i++) {

            if(i==0) {
                if(chars[i]>='A') {
                    vByte += (chars[i]-0x41+10)*16;

                } else {
                    vByte += (chars[i]-0x30)*16;
                }

            } else if(i==1) {
                if(chars[i]>='A') {
                	vByte += (chars[i]-0x41+10);

                } else {
                	vByte += (chars[i]-0x30);
                }

            } else {
            	vByte = 0;
                break;
            }
        }

        return vByte;
	}

    /**
    * 주어진 Hex 문자열을 바이트 배열로 변환한다.
    * '+'로 구분된 Hex 값 / 연속된 Hex 값 두가지 형태의 경우 모두 다 가능
    *
    * @param str 바이트 배열로 변환하고자 하는 String
    * @return 변환된 값
    */
    public final byte[] hexStringToBytes(String str)
    {
    	str = str.toUpperCase();
		str = str.replace(' ','+');
		str = replaceAllOccurrences(str, "%2B", "+");

        byte[] vBytes = null;
        if(str.indexOf("+")>0) {

        	String[] aHex = Util.split(str.toUpperCase(), "+");
            vBytes = new byte[aHex.length];

            for(int i=0; i<aHex.length; i++) {
                vBytes[i] = hexToByte(aHex[i]);
            }

        } else {

            vBytes = new byte[str.length()/2];
            for(int i=0; i<vBytes.length; i++) {
                String _str = str.substring(i*2,i*2+2);
                vBytes[i] = hexToByte(_str);
            }
        }

        return vBytes;
    }
    
	
	// Seed Encrypt
    public final String encryptSeed(String key, String str)
    throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, CryptException {
		
    	return CryptoSeed.seedEnc(key, str);
    }
	
	// Seed Decrypt
    public final String decryptSeed(String key, String str)
    throws BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException,
            InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, CryptException {
		
    	return CryptoSeed.seedDec(key, str);
    }
	
	/**
	* SHA-1 방식의 단방향 해쉬를 구해 Hex 문자열로 반환한다.
	*
	* @param str 해쉬 하고자 하는 문자열
	* @return 해쉬된 값
	*/
	public final String sha1Hex(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
	    MessageDigest md = MessageDigest.getInstance("SHA");
	    
		byte[] bytes = md.digest(str.getBytes(CHAR_SET));
		
	    String cipher_str = bytesToHex(bytes);	    
	    Arrays.fill(bytes, (byte) 0);
	    
	    return cipher_str;
	}

	private String digestHex(String algorithm, String str) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		MessageDigest md = MessageDigest.getInstance(algorithm);
		byte[] bytes = md.digest(str.getBytes(CHAR_SET));
		String hex = bytesToHex(bytes);
		Arrays.fill(bytes, (byte) 0);
		return hex;
	}

	private boolean isPadded(byte[] bytes, int n)
	{
		for (int i = bytes.length - n; i < bytes.length; i++) {
			if (bytes[i] != n) return false;
		}
		return true;
	}
	
	/**
	 * 지정된 시작지점과 끝지점 사이의 문자열을 얻는다.
	 * 
	 * @param text 대상이 되는 원본 문자열
	 * @param begin 시작 위치
	 * @param end 끝 위치
	 * @return 중간지점 문자열, text가 null이거나 범위가 잘못된 경우 null
	 */
	public final String substringSafe(String text, int begin, int end)
	{
		if (text == null) return null;

		try {
			return text.substring(begin, end);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * 지정된 특정문자열을 서치하여 그 문자열의 시작지점 위치를 찾는다.
	 *  
	 * @param text 대상이 되는 원본 문자열
	 * @param searchstr 서치 패턴
	 * @param start 서치 시작시 오프셋
	 * @return 시작지점 위치, 패턴이 없거나 text 또는 패턴이 null이면 -1 반환
	 */
	public final int indexOfSafe(String text, String searchstr, int start) 
	{
		if (text == null) return -1;

		try {
			return text.indexOf(searchstr, start);
		} catch (NullPointerException e) {
			return -1;
		}
	}

	/**
	 * 원본 문자열/대상 문자열/교체 문자열을 이용해 대상 문자열이 일치하는 위치를 
	 * 교체 문자열로 바꾼후 결과값을 리턴한다.
	 * 
	 * @param text 원본문자열
	 * @param searchstr 대상 문자열
	 * @param replacestr 교체 문자열
	 * @return 결과 문자열
	 */
	public final String replaceAllOccurrences(String text, String searchstr, String replacestr)
	{
		if (text == null || searchstr == null || replacestr == null) {
			return null;
		}

		int curpos = 0;

		while (curpos < text.length()) {
			int start = indexOfSafe(text, searchstr, curpos);
			if (start == -1) return text;
			text = replaceRange(text, start, searchstr.length(), replacestr);
			if (text == null) return null;
			curpos = start + replacestr.length();
		}

		return text;
	}
	
	/**
	 * 원본 문자열중 지정된 구간을 교체 문자열로 
	 * 바꾼후 결과값을 리턴한다.
	 * 
	 * @param text 원본문자열
	 * @param start 시작 오프셋
	 * @param length 교체할 구간의 길이
	 * @param replacestr 교체 문자열
	 * @return 결과 문자열
	 */
	public final String replaceRange(String text, int start, int length, String replacestr)
	{
		if (text == null) return null;

		return
			substringSafe(text, 0, start) +
				replacestr +
				substringSafe(text, start + length, text.length());
	}
	
	/**
	 * TripleDES 방식을 사용해 암호화된 문자열을 복호화한다.
	 * 
	 * @param key 복호화에 사용될 Key 값
	 * @param str 암호화된 문자열
	 * @return 복호화된 값
	 */
	public String tdesDecryptString(String key, String str)
			throws CryptException {
		String resultString = "";
		try {
			SecretKey desKey = makeTdesKey(key);
			IvParameterSpec ivSpec = new IvParameterSpec(makeDesIv(key));
			Cipher cipher = Cipher.getInstance(CIPHER_TRANS);
			cipher.init(Cipher.DECRYPT_MODE, desKey, ivSpec);

			byte[] bytes1 = hexStringToBytes(str);
			byte[] bytes = cipher.doFinal(bytes1);
			resultString = new String(bytes, CHAR_SET);

			Arrays.fill(bytes, (byte) 0);
			Arrays.fill(bytes1, (byte) 0);

		} catch (Exception e) {
			throw new CryptException(e.toString());
		}

		return resultString;
	}
	
	/**
	 * TripleDES 방식을 사용해 문자열을 암호화한다.
	 * 
	 * @param key 암호화에 사용될 Key 값
	 * @param str 암호화할 문자열
	 * @return 암호화된 값
	 */
	public String tdesEncryptString(String key, String str)
			throws BadPaddingException, IllegalBlockSizeException,
			UnsupportedEncodingException, InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException,
			InvalidAlgorithmParameterException {
		String strHex = null;

		SecretKey desKey = makeTdesKey(key);
		IvParameterSpec ivSpec = new IvParameterSpec(makeDesIv(key));

		Cipher cipher = Cipher.getInstance(CIPHER_TRANS);
		cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec);

		byte[] bytes = str.getBytes(CHAR_SET);
		byte[] cipherByte = cipher.doFinal(bytes);

		strHex = bytesToHex(cipherByte);

		Arrays.fill(cipherByte, (byte) 0);
		Arrays.fill(bytes, (byte) 0);

		return strHex;
	}
	
	/**
	 * TripleDES용 key를 생성한다.
	 * 
	 * @param str 암호화에 사용될 Key 값
	 * @return 24byte 길이를 가진 tripleDES용 시크릿 키
	 */
	public final SecretKey makeTdesKey(String str) throws InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		byte[] desKey = new byte[24];

		if (str.getBytes(CHAR_SET).length < 24) {
			byte[] strByte = str.getBytes(CHAR_SET);
			System.arraycopy(strByte, 0, desKey, 0, strByte.length);
			for (int i = strByte.length; i < 24; i++) {
				desKey[i] = (byte) ' ';
			}
			Arrays.fill(strByte, (byte) 0);
		} else {
			byte[] strByte = str.getBytes(CHAR_SET);

			System.arraycopy(strByte, 0, desKey, 0, desKey.length);
			Arrays.fill(strByte, (byte) 0);
		}

		DESedeKeySpec dkeySpec = new DESedeKeySpec(desKey);
		SecretKey skey = SecretKeyFactory.getInstance(KEY_GEN_TRANS)
				.generateSecret(dkeySpec);

		Arrays.fill(desKey, (byte) 0);

		return skey;
	}
}
