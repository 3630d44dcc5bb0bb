/*
 * Collects general helpers behind one shared instance. These cover little-endian conversion
 * between ints and four-byte arrays, byte-order swapping, date formatting in a "yyyy-MM-dd
 * HH:mm:ss" layout, stream reading, file copying, local address lookup, SHA-256 hex hashing, and
 * setup of an encrypted SharedPreferences store. Both the static initializer and the constructor
 * call initKeyStore, which assigns the static dsPreference and needs JNICallManager.getContext()
 * to supply an Android context before Util is first loaded. Many helpers catch their own
 * exceptions and return a fallback such as zero, an empty string or a zero-filled array. The IP
 * helpers build on toUnsignedInt and intsToBytes.
 */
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
  /**
   * Encrypted preference store shared by all Util instances, and each initKeyStore call reassigns
   * it with the result of a new create call.
   */
  public static SharedPreferences dsPreference;
  /**
   * previousMemory and currentMemory hold the last two free-memory readings taken by checkMemory,
   * and both start at zero.
   */
  public long previousMemory;
  public long currentMemory;
  public Runtime runtime = Runtime.getRuntime();

  static {
    // Runs once when the class loads, before any instance exists, and a security or I/O failure is
    // only printed, which leaves dsPreference null.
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
    // Repeats the store setup for each instance and replaces the shared dsPreference, and a
    // failure is printed while the constructor still completes.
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

  /**
   * Only an interface named wlan0, in any letter case, is used, and a missing interface, a null
   * hardware address or any exception each yield an empty string.
   */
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
    // The old reading is shifted before a new one is taken, so the first printed number is the
    // change in free memory since the previous call, and the first call compares against zero.
    this.previousMemory = this.currentMemory;
    this.currentMemory = this.runtime.freeMemory();
    System.out.println(this.currentMemory - this.previousMemory + "(" + this.runtime.freeMemory() + ")");
  }

  /**
   * Both arrays must be non-null. Arrays of different length are unequal without their contents
   * being checked, and two empty arrays compare equal.
   */
  public boolean compare(byte[] first, byte[] second) {
    if (first.length != second.length) {
      return false;
    }

    for (int i = 0; i < first.length; i++) {
      if (first[i] != second[i]) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the copy time in milliseconds, or Long.MAX_VALUE when opening, checking or copying
   * fails. bufferSize sizes both stream buffers, while the data moves in 1024-byte chunks.
   */
  public long copyFile(String srcPath, String destPath, int bufferSize) {
    long startTime = System.currentTimeMillis();
    BufferedInputStream localBufferedInputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      localBufferedInputStream = new BufferedInputStream(new FileInputStream(srcPath), bufferSize);

      localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destPath), bufferSize);

      byte[] arrayOfByte = new byte[1024];
      if (!new File(srcPath).exists()) {
        return Long.MAX_VALUE;
      }
      int read = 0;
      while ((read = localBufferedInputStream.read(arrayOfByte)) != -1) {
        localBufferedOutputStream.write(arrayOfByte, 0, read);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
      return Long.MAX_VALUE;
    } finally {
      // This runs on every path, including the early returns, so both streams that were opened get
      // closed.
      try {
        if (localBufferedInputStream != null) localBufferedInputStream.close();
        if (localBufferedOutputStream != null) localBufferedOutputStream.close();
      }
      catch (Exception localException2) {
        localException2.printStackTrace();
      }
    }

    // the elapsed time includes closing the streams
    long endTime = System.currentTimeMillis();

    System.out.println("[BUFFER_" + bufferSize + "] [SIZE]" + new File(srcPath).length() + " [TIME]" + (endTime - startTime));

    return endTime - startTime;
  }

  public String currentTime() {
      return new SimpleDateFormat("").format(new Date());
  }

  /**
   * For a non-negative length, returns an array of exactly length bytes. Each read asks for at
   * most 1024 bytes, and if the stream ends early the unread tail stays zero. Only an exception
   * during reading yields an empty array.
   */
  public byte[] getByte(InputStream in, int length)
  {
    byte[] arrayOfByte = new byte[length];
    int j = 0;
    int n;
    try {
      // a read may hand over fewer bytes than asked: read on at the running offset until
      // length bytes have come or the stream ends
      while (j < length) {
        if ((n = in.read(arrayOfByte, j, Math.min(1024, length - j))) == -1)
          break;
        j += n;
      }

      return arrayOfByte;
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new byte[0];
  }

  public byte[] getBytes(byte[] bytes, String charsetName) {
    // Rebuilds a String from the bytes with the platform default charset, then re-encodes it with
    // charsetName.
    return getBytes(new String(bytes), charsetName);
  }

  public byte[] getBytes(String text, String charsetName)
  {
      // An empty or unsupported charset name falls back to the platform default encoding, and the
      // exception is swallowed.
      try {
        if (charsetName.length() > 0)
          return text.getBytes(charsetName);
      }      catch (UnsupportedEncodingException localUnsupportedEncodingException) {
      }

      return text.getBytes();
  }

  /**
   * Returns the bytes of the current time in the platform charset, normally 19 characters for a
   * four-digit year, and returns 16 zero bytes if formatting throws.
   */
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

  public byte[] getDate(long offsetSeconds)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date();
      // The offset is in seconds and is multiplied as a long, so 60 moves the time one minute
      // ahead and -3600 moves it one hour back.
      localDate.setTime(localDate.getTime() + offsetSeconds * 1000L);
      return localDateFormat.format(localDate).getBytes();
    } catch (Exception localException) {
    }
    return new byte[16];
  }

  /**
   * Returns the date that lies days from today as the year, a two-digit month and a two-digit day,
   * and a negative count goes back. Day 5 of month 3 becomes 0305 after the year, while 12 and 25
   * pass through unchanged.
   */
  public String getDateAfterNum(int days) {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.add(Calendar.DATE, days);
    String year = String.valueOf(localCalendar.get(Calendar.YEAR));

    String month = String.valueOf(localCalendar.get(Calendar.MONTH) + 1);

    String day = String.valueOf(localCalendar.get(Calendar.DATE));

    // Only the one-digit strings "1" to "9" get a leading zero, and the non-short-circuit |
    // evaluates all nine comparisons every time.
    month = month.compareTo("1") == 0 | month.compareTo("2") == 0 | month.compareTo("3") == 0 | month.compareTo("4") == 0 | month.compareTo("5") == 0 | month.compareTo("6") == 0 | month.compareTo("7") == 0 | month.compareTo("8") == 0 | month.compareTo("9") == 0 ? "0" + month : month;

    day = day.compareTo("1") == 0 | day.compareTo("2") == 0 | day.compareTo("3") == 0 | day.compareTo("4") == 0 | day.compareTo("5") == 0 | day.compareTo("6") == 0 | day.compareTo("7") == 0 | day.compareTo("8") == 0 | day.compareTo("9") == 0 ? "0" + day : day;

    return year + month + day;
  }

  /**
   * Returns an empty string when no local address can be resolved.
   */
  public String getHostAddress() {
    InetAddress localInetAddress;
    try {
      localInetAddress = getLocalAddress();
    } catch (UnknownHostException localUnknownHostException) {
      return "";
    }
    return localInetAddress.getHostAddress();
  }

  /**
   * Reads up to four bytes and decodes them little-endian through byteArrayToInt. If the stream
   * ends early the unread high bytes stay zero, and an exception returns 0.
   */
  public int getInt(InputStream in) {
    byte[] arrayOfByte = new byte[4];
    try {
      for (int i = 0, n; i < 4; i += n) {
        if ((n = in.read(arrayOfByte, i, 4 - i)) == -1)
          break;
      }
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

  /**
   * Parses text in the "yyyy-MM-dd HH:mm:ss" layout, as produced by getDate, back to epoch
   * milliseconds in the default time zone, and unparseable input gives 0.
   */
  public long getTimeInMillis(byte[] dateBytes)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = localDateFormat.parse(new String(dateBytes));
      return localDate.getTime();
    } catch (Exception localException) {
    }
    return 0L;
  }

  /**
   * Formats epoch milliseconds in the default time zone in the same layout that
   * getTimeInMillis(byte[]) parses, and returns an empty string on failure.
   */
  public String getTimeToString(long millis)
  {
    try {
      DateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date(millis);
      return localDateFormat.format(localDate);
    } catch (Exception localException) {
    }
    return "";
  }

  /**
   * Decodes with the platform default charset, so a stream that ended early leaves trailing zero
   * characters in the result.
   */
  public String getString(InputStream in, int length) {
    return new String(getByte(in, length));
  }

  /**
   * Maps a signed byte to 0..255 by taking the low seven bits and adding 128 for negative values.
   * So -1 (0xFF) becomes 127 + 128 = 255, and -128 becomes 0 + 128 = 128.
   */
  public final int toUnsignedInt(byte value) {
    int i = value;

    if (i < 0)
    {
      byte b = (byte)(value & 0x7F);
      i = b + 128;
    }

    return i;
  }

  public int byteArrayToInt(byte[] bytes) {
    return byteArrayToInt(bytes, 0);
  }

  /**
   * Decodes four bytes little-endian from offset, which needs offset + 3 inside the array. {0x01,
   * 0x02, 0x00, 0x00} gives 1 + 2 * 256 = 513. A top byte of 128 or more overflows int, so {0, 0,
   * 0, 0x80} wraps to Integer.MIN_VALUE.
   */
  public int byteArrayToInt(byte[] bytes, int offset) {
    return toUnsignedInt(bytes[offset]) + toUnsignedInt(bytes[(offset + 1)]) * 256 + toUnsignedInt(bytes[(offset + 2)]) * 65536 + toUnsignedInt(bytes[(offset + 3)]) * 16777216;
  }

  /**
   * With swapBytes the same four bytes are read big-endian, so {0, 0, 0x02, 0x01} gives 513.
   */
  public int byteArrayToInt(byte[] bytes, boolean swapBytes)
  {
    if (swapBytes) {
      return swap(byteArrayToInt(bytes, 0));
    }
    return byteArrayToInt(bytes, 0);
  }

  /**
   * Encodes value little-endian with the lowest byte first, so 513 becomes {0x01, 0x02, 0x00,
   * 0x00}, the inverse of byteArrayToInt. The index i / 4 is 0 for every i below 4, so only the
   * single array element is read.
   */
  public byte[] intsToBytes(int value)
  {
    byte[] arrayOfByte = new byte[4];

    int[] arrayOfInt = { value };

    for (int i = 0; i < 4; i++) arrayOfByte[i] = (byte)(arrayOfInt[(i / 4)] >>> i % 4 * 8 & 0xFF);

    return arrayOfByte;
  }

  /**
   * With swapBytes the output is big-endian, so 513 becomes {0x00, 0x00, 0x02, 0x01}.
   */
  public byte[] intsToBytes(int value, boolean swapBytes)
  {
    if (swapBytes) {
      return intsToBytes(swap(value));
    }
    return intsToBytes(value);
  }

  public boolean isEncHeadString(String head)
  {
    return (head.compareTo("") == 0) || (head.compareTo("") == 0) || (head.compareTo("") == 0);
  }

  /**
   * Drops every character listed in delimiters, so "a-b--c" with "-" becomes "abc".
   */
  public String removeString(String text, String delimiters)
  {
    StringTokenizer localStringTokenizer = new StringTokenizer(text, delimiters);
    StringBuffer localStringBuffer = new StringBuffer();
    while (localStringTokenizer.hasMoreTokens()) {
      localStringBuffer.append(localStringTokenizer.nextToken());
    }
    return localStringBuffer.toString();
  }

  public char swap(char value)
  {
    // Exchanges the two bytes, so 0x0041 becomes 0x4100.
    return (char)((value << 8 & 0xFF00) | value >> 8 & 0xFF);
  }

  public short swap(short value)
  {
    // Masking after each shift stops the sign extension of negative shorts from leaking in. So
    // 0x1234 becomes 0x3412, and (short) 0xFF00 becomes 0x00FF.
    return (short)((value << 8 & 0xFF00) | value >> 8 & 0xFF);
  }

  public int swap(int value)
  {
    // Swaps each 16-bit half and exchanges the halves, and the & 0xFFFF keeps the sign of the low
    // swapped short out of the top bits. So 0x11223344 becomes 0x44332211.
    return swap((short)value) << 16 | swap((short)(value >> 16)) & 0xFFFF;
  }

  public long swap(long value)
  {
    // Uses the same scheme on 32-bit halves, with 0xFFFFFFFFL masking sign extension, so
    // 0x0102030405060708L becomes 0x0807060504030201L.
    return (long)swap((int)value) << 32 | swap((int)(value >> 32)) & 0xFFFFFFFFL;
  }

  public float swap(float value)
  {
    // Reverses the byte order of the raw bit pattern, so NaN payloads are carried through
    // unchanged instead of being normalized.
    return Float.intBitsToFloat(swap(Float.floatToRawIntBits(value)));
  }

  public double swap(double value) {
    return Double.longBitsToDouble(swap(Double.doubleToRawLongBits(value)));
  }

  /**
   * Keys must be Strings and values byte arrays, or the casts throw ClassCastException. Output is
   * one "key : value" line per entry in the table's enumeration order, with each value decoded in
   * the platform charset.
   */
  public String toString(Hashtable table)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    for (Enumeration localEnumeration = table.keys(); localEnumeration.hasMoreElements(); )
    {
      String key = (String)localEnumeration.nextElement();
      String value = new String((byte[])table.get(key));
      localStringBuffer.append(key + " : " + value + "\n");
    }

    return localStringBuffer.toString();
  }

  /**
   * Lists each byte as an unsigned decimal separated by commas, so {-1, 2} gives "255, 2" and an
   * empty array gives an empty string.
   */
  public String toString(byte[] bytes) {
    String str = "";
    for (int i = 0; i < bytes.length; i++) {
      int j = new Byte(bytes[i]).intValue();
      if (j < 0) {
        j += 256;
      }

      str = str + Integer.toString(j);
      if (i != bytes.length - 1) {
        str = str + ", ";
      }
    }
    return str;
  }

  /**
   * Decodes UTF-16LE pairs and re-encodes them in the platform default charset, so {0x41, 0x00}
   * becomes "A" and then {0x41}. A null input returns null.
   */
  public byte[] wideToByte(byte[] wideBytes)
  {
    byte[] arrayOfByte = wideBytes;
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

  /**
   * Encrypts keys with AES256-SIV and values with AES256-GCM under a master key that
   * MasterKeys.getOrCreate creates on first use and reuses afterwards.
   */
  public static void initKeyStore() throws GeneralSecurityException, IOException {
          dsPreference = EncryptedSharedPreferences.create(
            "com.lantatro.DSforMobileSDK.preference",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            JNICallManager.getContext(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
  }
    /**
     * Hex-encodes the SHA-256 digest of base's platform-charset bytes. Adding 0x100 and dropping
     * the first digit pads each byte to two digits, so 0x0A gives "10a" and then "0a", 64
     * characters in all. Returns null only when SHA-256 is unavailable.
     */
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
    // The host's own address is returned when its text form passes this check. Otherwise every
    // interface is scanned for the first address that is not loopback and passes both text checks.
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
    // A SocketException during the scan, or no matching address, falls back to a fresh
    // InetAddress.getLocalHost() lookup.
    return InetAddress.getLocalHost();
  }
  /**
   * Ensures a trailing separator and accepts either slash style, so "dir" becomes "dir/" while
   * "dir/" and "dir\" come back unchanged.
   */
  public String addSeparator(String path) {
    if (path == null) {
      return null;
    }
    if ((!path.endsWith("/")) && (!path.endsWith("\\"))) {
      return path + "/";
    }
    return path;
  }

  public byte[] getSystemIP(String ip) {
    int i = 0;
    byte[] arrayOfByte1 = new byte[16];
    try {
      StringTokenizer localStringTokenizer = new StringTokenizer(ip, ".");
      int tokenCount = localStringTokenizer.countTokens();

      byte[] arrayOfByte2 = new byte[tokenCount];
      int i1;
      // Every token is parsed before any copying starts, so a non-numeric token leaves all 16
      // bytes zero and the exception is printed.
      while (localStringTokenizer.hasMoreTokens()) {
        Integer localInteger = Integer.valueOf(localStringTokenizer.nextToken().trim());

        arrayOfByte2[(i++)] = localInteger.byteValue();
      }
      for (i1 = 0; i1 < tokenCount; i1++) {
        byte[] arrayOfByte3 = intsToBytes(toUnsignedInt(arrayOfByte2[i1]));
        System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 4 * i1, arrayOfByte3.length);
      }
    }      catch (Exception localException) {
      localException.printStackTrace();
    }
    return arrayOfByte1;
  }

  /**
   * Builds the same 16-byte layout from getLocalAddress(), where a four-byte IPv4 address fills it
   * exactly. An unresolvable host leaves all 16 bytes zero.
   */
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
    /**
     * Creating this instance first runs Util's static initializer and then the constructor, so
     * initKeyStore runs twice on first use.
     */
    public static Util instance = new Util();
  }
}
