package com.lantatro.util;

import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public final class Util
{
  private static final String LOCAL_HOSTNAME = "";
  public static SharedPreferences dsPreference;
  public long previousMemory;
  public long currentMemory;
  public Runtime runtime = Runtime.getRuntime();

  static {
    try {
      initKeyStore();
    }
    catch (GeneralSecurityException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public Util() {
    android.util.Log.i("dsutil", "");
    try {
      initKeyStore();
    }
    catch (GeneralSecurityException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static Util getInstance() {
    return UtilHolder.instance;
  }

  public static String getMacAddress() {
    try {
      for (NetworkInterface localNetworkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (!localNetworkInterface.getName().equalsIgnoreCase("wlan0")) {
          continue;
        }
        byte[] arrayOfByte = localNetworkInterface.getHardwareAddress();
        if (arrayOfByte == null) {
          return "";
        }
        StringBuilder localStringBuilder = new StringBuilder();
        for (int i = 0; i < arrayOfByte.length; i++) {
          localStringBuilder.append(String.format("", Byte.valueOf(arrayOfByte[i])));
        }
        // drop the trailing separator
        if (localStringBuilder.length() > 0) {
          localStringBuilder.deleteCharAt(localStringBuilder.length() - 1);
        }
        return localStringBuilder.toString();
      }
    } catch (Exception localException) {
    }
    return "";
  }

  public void checkMemory() {
    this.previousMemory = this.currentMemory;
    this.currentMemory = this.runtime.freeMemory();
    System.out.println(this.currentMemory - this.previousMemory + "(" + this.runtime.freeMemory() + ")");
  }

  public boolean compare(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) {
    if (paramArrayOfByte1.length != paramArrayOfByte2.length) {
      return false;
    }

    for (int i = 0; i < paramArrayOfByte1.length; i++) {
      if (paramArrayOfByte1[i] != paramArrayOfByte2[i]) {
        return false;
      }
    }

    return true;
  }

  public long copyFile(String paramString1, String paramString2, int paramInt) {
    long l1 = System.currentTimeMillis();
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      localBufferedInputStream = new BufferedInputStream(new FileInputStream(paramString1), paramInt);

      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramString2), paramInt);

      byte[] arrayOfByte = new byte['Ѐ'];
      if (!new File(paramString1).exists()) {
        return 9223372036854775807L;
      }
      int j = 0;
      while ((j = localBufferedInputStream.read(arrayOfByte)) != -1) {
        localBufferedOutputStream.write(arrayOfByte, 0, j);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
      return 9223372036854775807L;
    } finally {
      try {
        if (localBufferedInputStream != null) localBufferedInputStream.close();
        if (localBufferedOutputStream != null) localBufferedOutputStream.close();
      }
      catch (Exception localException2) {
        localException2.printStackTrace();
      }
    }

    // the elapsed time includes closing the streams
    long l2 = System.currentTimeMillis();

    System.out.println("[BUFFER_" + paramInt + "] [SIZE]" + new File(paramString1).length() + " [TIME]" + (l2 - l1));

    return l2 - l1;
  }

  public String currentTime() {
      return new SimpleDateFormat("").format(new Date());
  }

  public byte[] getByte(InputStream paramInputStream, int paramInt)
  {
    byte[] arrayOfByte = new byte[paramInt];
    int i = paramInt / 1024;
    int j;
    try {
      for (j = 0; j < i; j++) {
        if (paramInputStream.read(arrayOfByte, 1024 * j, 1024) == -1)
          break;
      }
      if (paramInt % 1024 != 0) {
        paramInputStream.read(arrayOfByte, 1024 * j, paramInt % 1024);
      }

      return arrayOfByte;
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new byte[0];
  }

  public byte[] getBytes(byte[] paramArrayOfByte, String paramString) {
    return getBytes(new String(paramArrayOfByte), paramString);
  }

  public byte[] getBytes(String paramString1, String paramString2)
  {
      try {
        if (paramString2.length() > 0)
          return paramString1.getBytes(paramString2);
      }      catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      }

      return paramString1.getBytes();
  }

  public byte[] getDate()
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date();
      return localDateFormat.format(localDate).getBytes();
    } catch (Exception localException) {
    }
    return new byte[16];
  }

  public byte[] getDate(long paramLong)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date();
      localDate.setTime(localDate.getTime() + paramLong * 1000L);
      return localDateFormat.format(localDate).getBytes();
    } catch (Exception localException) {
    }
    return new byte[16];
  }

  public String getDateAfterNum(int paramInt) {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.add(5, paramInt);
    String str1 = String.valueOf(localCalendar.get(1));

    String str2 = String.valueOf(localCalendar.get(2) + 1);

    String str3 = String.valueOf(localCalendar.get(5));

    str2 = str2.compareTo("1") == 0 | str2.compareTo("2") == 0 | str2.compareTo("3") == 0 | str2.compareTo("4") == 0 | str2.compareTo("5") == 0 | str2.compareTo("6") == 0 | str2.compareTo("7") == 0 | str2.compareTo("8") == 0 | str2.compareTo("9") == 0 ? "0" + str2 : str2;

    str3 = str3.compareTo("1") == 0 | str3.compareTo("2") == 0 | str3.compareTo("3") == 0 | str3.compareTo("4") == 0 | str3.compareTo("5") == 0 | str3.compareTo("6") == 0 | str3.compareTo("7") == 0 | str3.compareTo("8") == 0 | str3.compareTo("9") == 0 ? "0" + str3 : str3;

    String str4 = str1 + str2 + str3;
    return str4;
  }

  public String getHostAddress() {
    InetAddress localInetAddress;
    try {
      localInetAddress = getLocalAddress();
    } catch (UnknownHostException localUnknownHostException) {
      return "";
    }
    return localInetAddress.getHostAddress();
  }

  public int getInt(InputStream paramInputStream) {
    byte[] arrayOfByte = new byte[4];
    try {
      paramInputStream.read(arrayOfByte, 0, 4);
    } catch (Exception localException) {
      localException.printStackTrace();
      return 0;
    }
    return byteArrayToInt(arrayOfByte);
  }

  public long getTimeInMillis()
  {
    return Calendar.getInstance().getTime().getTime();
  }

  public long getTimeInMillis(byte[] paramArrayOfByte)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = localDateFormat.parse(new String(paramArrayOfByte));
      return localDate.getTime();
    } catch (Exception localException) {
    }
    return 0L;
  }

  public String getTimeToString(long paramLong)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date(paramLong);
      return localDateFormat.format(localDate);
    } catch (Exception localException) {
    }
    return "";
  }

  public String getString(InputStream paramInputStream, int paramInt) {
    return new String(getByte(paramInputStream, paramInt));
  }

  public final int toUnsignedInt(byte paramByte) {
    int i = paramByte;

    if (i < 0)
    {
      byte b = (byte)(paramByte & 0x7F);
      i = b + 128;
    }

    return i;
  }

  public int byteArrayToInt(byte[] paramArrayOfByte) {
    return byteArrayToInt(paramArrayOfByte, 0);
  }

  public int byteArrayToInt(byte[] paramArrayOfByte, int paramInt) {
    return toUnsignedInt(paramArrayOfByte[paramInt]) + toUnsignedInt(paramArrayOfByte[(paramInt + 1)]) * 256 + toUnsignedInt(paramArrayOfByte[(paramInt + 2)]) * 65536 + toUnsignedInt(paramArrayOfByte[(paramInt + 3)]) * 16777216;
  }

  public int byteArrayToInt(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    if (paramBoolean) {
      return swap(byteArrayToInt(paramArrayOfByte, 0));
    }
    return byteArrayToInt(paramArrayOfByte, 0);
  }

  public byte[] intsToBytes(int paramInt)
  {
    byte[] arrayOfByte = new byte[4];

    int[] arrayOfInt = { paramInt };

    for (int i = 0; i < 4; i++) arrayOfByte[i] = (byte)(arrayOfInt[(i / 4)] >>> i % 4 * 8 & 0xFF);

    return arrayOfByte;
  }

  public byte[] intsToBytes(int paramInt, boolean paramBoolean)
  {
    if (paramBoolean) {
      return intsToBytes(swap(paramInt));
    }
    return intsToBytes(paramInt);
  }

  public boolean isEncHeadString(String paramString)
  {
    return (paramString.compareTo("") == 0) || (paramString.compareTo("") == 0) || (paramString.compareTo("") == 0);
  }

  public String removeString(String paramString1, String paramString2)
  {
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString1, paramString2);
    StringBuffer localStringBuffer = new StringBuffer();
    while (localStringTokenizer.hasMoreTokens()) {
      localStringBuffer.append(localStringTokenizer.nextToken());
    }
    return localStringBuffer.toString();
  }

  public char swap(char paramChar)
  {
    return (char)((paramChar << '\b' & 0xFF00) | paramChar >> '\b' & 0xFF);
  }

  public short swap(short paramShort)
  {
    return (short)((paramShort << 8 & 0xFF00) | paramShort >> 8 & 0xFF);
  }

  public int swap(int paramInt)
  {
    return swap((short)paramInt) << 16 | swap((short)(paramInt >> 16)) & 0xFFFF;
  }

  public long swap(long paramLong)
  {
    return (long)swap((int)paramLong) << 32 | swap((int)(paramLong >> 32)) & 0xFFFFFFFFL;
  }

  public float swap(float paramFloat)
  {
    return Float.intBitsToFloat(swap(Float.floatToRawIntBits(paramFloat)));
  }

  public double swap(double paramDouble) {
    return Double.longBitsToDouble(swap(Double.doubleToRawLongBits(paramDouble)));
  }

  public String toString(Hashtable paramHashtable)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    for (Enumeration localEnumeration = paramHashtable.keys(); localEnumeration.hasMoreElements(); )
    {
      String str1 = (String)localEnumeration.nextElement();
      String str2 = new String((byte[])paramHashtable.get(str1));
      localStringBuffer.append(str1 + " : " + str2 + "\n");
    }

    return localStringBuffer.toString();
  }

  public String toString(byte[] paramArrayOfByte) {
    String str = "";
    for (int i = 0; i < paramArrayOfByte.length; i++) {
      int j = new Byte(paramArrayOfByte[i]).intValue();
      if (j < 0) {
        j += 256;
      }

      str = str + Integer.toString(j);
      if (i != paramArrayOfByte.length - 1) {
        str = str + ", ";
      }
    }
    return str;
  }

  public byte[] wideToByte(byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte = paramArrayOfByte;
    if (arrayOfByte == null) {
      return null;
    }

    try
    {
      arrayOfByte = new String(arrayOfByte, "UTF-16LE").getBytes();
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException) {
    }
    return arrayOfByte;
  }

  public static void initKeyStore() throws GeneralSecurityException, IOException {
          dsPreference = EncryptedSharedPreferences.create(
            "com.lantatro.DSforMobileSDK.preference",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            JNICallManager.getContext(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
  }
    public static String sha256(String base) {
        try{
          MessageDigest digest = MessageDigest.getInstance("SHA-256");
          digest.update(base.getBytes());
          byte[] hashed = digest.digest();
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < hashed.length; i++) {
              sb.append(Integer.toString((hashed[i] & 0xff) + 0x100, 16).substring(1));
          }
          return sb.toString();
        } catch(NoSuchAlgorithmException ex){
          ex.printStackTrace();
        }
        return null;
    }
  public final InetAddress getLocalAddress()
    throws UnknownHostException
  {
    InetAddress localInetAddress1 = InetAddress.getLocalHost();
    if (localInetAddress1.toString().indexOf("") == -1) {
      return localInetAddress1;
    }
    try
    {
      Enumeration<NetworkInterface> localEnumeration1 = NetworkInterface.getNetworkInterfaces();

      while (localEnumeration1.hasMoreElements()) {
        Enumeration localEnumeration2 = ((NetworkInterface)localEnumeration1.nextElement()).getInetAddresses();

        while (localEnumeration2.hasMoreElements()) {
          InetAddress localInetAddress2 = (InetAddress)localEnumeration2.nextElement();
          if ((localInetAddress2.toString().indexOf("") != -1) || (localInetAddress2.isLoopbackAddress()) || (!Pattern.compile("").matcher(localInetAddress2.toString()).find()))
            continue;
          return localInetAddress2;
        }
      }
    } catch (SocketException localSocketException) {
    }
    return InetAddress.getLocalHost();
  }
  public String addSeparator(String paramString) {
    if (paramString == null) {
      return null;
    }
    if ((!paramString.endsWith("/")) && (!paramString.endsWith("\\"))) {
      return paramString + "/";
    }
    return paramString;
  }

  public byte[] getSystemIP(String paramString) {
    int i = 0;
    byte[] arrayOfByte1 = new byte[16];
    try {
      StringTokenizer localStringTokenizer = new StringTokenizer(paramString, ".");
      int k = localStringTokenizer.countTokens();

      byte[] arrayOfByte2 = new byte[k];
      int i1;
      while (localStringTokenizer.hasMoreTokens()) {
        Integer localInteger = Integer.valueOf(localStringTokenizer.nextToken().trim());

        arrayOfByte2[(i++)] = localInteger.byteValue();
      }
      for (i1 = 0; i1 < k; i1++) {
        byte[] arrayOfByte3 = intsToBytes(toUnsignedInt(arrayOfByte2[i1]));
        System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 4 * i1, arrayOfByte3.length);
      }
    }      catch (Exception localException) {
      localException.printStackTrace();
    }
    return arrayOfByte1;
  }

  public byte[] getSystemIP()
  {
    byte[] arrayOfByte1 = new byte[16];
    try {
      InetAddress localInetAddress = getLocalAddress();
      byte[] arrayOfByte2 = localInetAddress.getAddress();

      for (int j = 0; j < arrayOfByte2.length; j++) {
        byte[] arrayOfByte3 = intsToBytes(toUnsignedInt(arrayOfByte2[j]));
        System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 4 * j, arrayOfByte3.length);
      } } catch (UnknownHostException localUnknownHostException) {
    }
    return arrayOfByte1;
  }

  // Holds the shared instance, created on first use.
  public static class UtilHolder
  {
    public static Util instance = new Util();
  }
}
