package kr.co.quamera.sso.appagent.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The Class StrUtil.
 */
public class StrUtil{

	/** The Constant EMPTY_ARRAY. */
	public static final String[] EMPTY_ARRAY = new String[0]; 
	
	/** The Constant EMPTY_STRING. */
	public static final String EMPTY_STRING = "";
	
	/**
	 * Array to list.
	 *
	 * @param strings the strings
	 * @return the list
	 */
	public static List<String> asList(String... strings){
		// The list is fixed-size and backed by the array: add or remove throws
		// UnsupportedOperationException, and set writes through.
		return Arrays.asList(strings);
	}
	
	/**
	 * String[] -> Set<String>.
	 *
	 * @param strings the strings
	 * @return the sets the
	 */
	public static Set<String> asSet(String... strings){
		// Duplicates collapse and order is not kept.
		Set<String> retSet = new HashSet<String>();
		for(String eStr : strings) retSet.add(eStr);
		return retSet;
	}
	
	/**
	 * 문자열 내에서 문자 갯수.
	 *
	 * @param value 대상 문자열
	 * @param key 찾을 문자
	 * @return the int
	 */
	public static int countChar(String value, char key) {
		char[] chars = value.toCharArray();
		int retInt = 0;
		for(char eChar : chars) if(eChar == key) retInt++;
		return retInt;
	}

	/**
	 * 첫번째 문자를 소문자로.
	 *
	 * @param value 대상 문자열
	 * @return 소문자로 치환된 문자열
	 */
	public static String firstCharToLower(String value) {
		// An empty string throws StringIndexOutOfBoundsException.
		return Character.toLowerCase(value.charAt(0)) + value.substring(1);
	}
	
	/**
	 * 첫번째 문자를 대문자로.
	 *
	 * @param value 대상 문자열
	 * @return 대문자로 치환된 문자열
	 */
	public static String firstCharToUpper(String value) {
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}
	 
	/**
	 * 스트링 에서 분할된 자원 하나를 반환한다
	 * @param str 스트링 
	 * @param delim 구분자
	 * @param indexNum java.util.StringTokenizer 구분에 의해 분할된 스트링에서 원하는 순서값
	 * @return
	 */
	public static String getSplitString(String str, String delim, int indexNum){
		// Tokens are trimmed and blank ones dropped, so the index counts only non-blank tokens:
		// ("a,,b", ",", 1) gives "b". An out-of-range index throws IndexOutOfBoundsException.
		List<String> errCodes = StrUtil.splitToList(str, delim);
		return errCodes.get(indexNum);
	}
	
	/**
	 * In.
	 *
	 * @param value the value
	 * @param candidates the candidates
	 * @return true, if successful
	 */
	public static boolean in(String value,String...candidates){
		for(String can : candidates){
			// A null candidate throws NullPointerException. A null value never matches.
			if(can.equals(value)) return true;
		}
		return false;
	}
	
	/**
	 * Checks if is not empty.
	 *
	 * @param value the value
	 * @return true, if is not empty
	 */
	public static boolean isNotEmpty(String value) {
		return (value != null && value.length() > 0);
	}

	/**
	 * Checks if is null or empty.
	 *
	 * @param value the value
	 * @return true, if is null or empty
	 */
	public static boolean isNullOrEmpty(String value) {
		return (value == null || value.length() == 0);
	}

	/**
	 *  배열 문자열 조합 (구분자 사용)
	 *
	 * @param strArray the str array
	 * @param seperator the seperator
	 * @return 조합된 문자열
	 */
	public static String join(String[] strArray, String seperator) {
		return join(new StringBuilder(), strArray, seperator).toString();
	}
	
	/**
	 * 배열 문자열 조합 (구분자 사용)
	 *
	 * @param sb 사용할 StringBuilder
	 * @param strArray 조합 대상 배열
	 * @param seperator 첨자 사이에 넣을 구분자
	 * @return 조합된 문자열
	 */
	public static StringBuilder join(StringBuilder sb, String[] strArray, String seperator) {
		if (strArray == null) return sb;
		int len = strArray.length;
		for (int i = 0; i < len; i++) {
			if (i > 0) sb.append(seperator);
			sb.append(strArray[i]);
		}
		return sb;
	}
	
	/**
	 * 문자열의 utf-8 기준 길이.
	 *
	 * @param value the value
	 * @return int
	 */
	public static int lengthUTF8(String value) {
		if (value == null)
			return -1;
		int ret = 0;
		int len = value.length();
		for (int i = 0; i < len; i++) {
			char eChar = value.charAt(i);
			if (Character.isHighSurrogate(eChar) && i + 1 < len && Character.isLowSurrogate(value.charAt(i + 1))) { ret += 4; i++; continue; }
			// Per-char byte count. Example: "aé한" gives 1+2+3 = 6.
			ret += (eChar < 0x80) ? 1 : (eChar < 0x800) ? 2 : (eChar < 0x10000) ? 3 : 4;
		}
		return ret;
	}
	
	/**
	 * In.
	 *
	 * @param value the value
	 * @param candidates the candidates
	 * @return true, if successful
	 */
	public static boolean in(String value,List<String> candidates){
		for(String can : candidates){
			if(can.equals(value)) return true;
		}
		return false;
	}
	
	/**
	 * Removes the.
	 *
	 * @param value the value
	 * @param offset the offset
	 * @param length the length
	 * @return the string
	 */
	public static String remove(String value, int offset, int length) {
		StringBuilder sb = new StringBuilder(value.length());
		// Example: ("abcdef", 1, 2) gives "adef". offset+length must not exceed the length.
		sb.append(value.substring(0, offset));
		sb.append(value.substring(offset + length));
		return sb.toString();
	}
	
	/**
	 * Removes the.
	 *
	 * @param value the value
	 * @param offset the offset
	 * @return the string
	 */
	public static String remove(String value, int offset) {
		StringBuilder sb = new StringBuilder(value.length());
		// Keeps only the chars before offset: ("abcdef", 2) gives "ab".
		sb.append(value.substring(0, offset));
		return sb.toString();
	}
	
	/**
	 *  입력값의 모든 XSS입력될경우 제거할값.
	 *
	 * @param input the input
	 * @return the string
	 */
	public static String removeXSS(String input){
		if(input == null) return null;
		// Brackets are escaped first. "javascript" is removed before "script", so no "java" is
		// left over. "<b>JavaScript</b>" becomes "&lt;b&gt;&lt;/b&gt;".
		String out = input.
			replaceAll("<", "&lt;").
			replaceAll(">", "&gt;").
			replaceAll("\"", "&quot;").
			replaceAll("'", "&#39;");
		String prev;
		do {
			prev = out;
			out = out.
	        replaceAll("(?i)javascript", "").
	        replaceAll("(?i)script", "").
	        replaceAll("(?i)expression", "").
	        replaceAll("(?i)background", "").
	        replaceAll("(?i)alert", "");
		} while (!out.equals(prev));
		return out;
	}
	
	/**
	 * Split.
	 *
	 * @param value the value
	 * @param seperator the seperator
	 * @return the string[]
	 */
	public static String[] split(String value, String seperator) {
		List<String> elements = splitToList(value, seperator);
		return elements.toArray(new String[elements.size()]);
	}
	
	/**
	 * Split.
	 *
	 * @param value the value
	 * @param seperator the seperator
	 * @return the string[]
	 */
	public static String[] splitRC(String value, String seperator) {
		List<String> list = new ArrayList<String>();
		String tmp = "";
		
		// Unlike split, this keeps empty tokens: ("a;;b", ";") gives ["a", "", "b"]. Input with no
		// separator gives an empty array. It advances one character past the match, so seperator
		// is expected to be one character long.
		while(value.indexOf(seperator) >=0 ){
			tmp = value.substring( 0,value.indexOf(seperator) );
			value = value.substring( value.indexOf(seperator) + 1 );

			if( tmp.length() >= 0) list.add(tmp);

			if( value.indexOf(seperator) < 0 ){
				list.add( value);
			}
		}

		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Split to list.
	 *
	 * @param value the value
	 * @param seperator the seperator
	 * @return the list
	 */
	public static List<String> splitToList(String value, String seperator) {
		List<String> elements = new ArrayList<String>();
		// Every character of seperator acts as a delimiter. Tokens are trimmed and blanks dropped,
		// so "a, ,b" on "," gives [a, b].
		StringTokenizer st = new StringTokenizer(value, seperator);
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.length() > 0) {
				elements.add(token);
			}
		}
		return elements;
	}

	
	/**
	 * String -> Set<String> (구분자 삼입).
	 *
	 * @param value the value
	 * @param seperator the seperator
	 * @return the sets the
	 */
	public static Set<String> splitToSet(String value, String seperator){
		// Same tokenizing as splitToList, but duplicates collapse.
		Set<String> elements = new HashSet<String>();
		StringTokenizer st = new StringTokenizer(value, seperator);
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.length() > 0) {
				elements.add(token);
			}
		}
		return elements;
	}
	
	/**
	 * To lower cases.
	 *
	 * @param values the values
	 * @return the string[]
	 */
	public static String[] toLowerCases(String[] values){
		// Uses the default locale, so results can vary with device locale (for example, Turkish
		// dotted and dotless i).
		String[] converts = new String[values.length];
		for(int loop=0;loop<values.length;loop++){
			converts[loop] = values[loop].toLowerCase();
		}
		return	converts;
	}
	
	/**
	 * To lower cases.
	 *
	 * @param values the values
	 * @return the list
	 */
	public static List<String> toLowerCases(Collection<String> values){
		List<String> converts = new ArrayList<String>(values.size());
		for(String eVal : values){
			converts.add(eVal.toLowerCase());
		}
		return converts;
	}
	
	/**
	 *  Map<String, String> 생성 (구분자 삽입).
	 *
	 * @param value the value
	 * @param pairSeparator the pair separator
	 * @param keyValueSeperator the key value seperator
	 * @return the map
	 */
	public static Map<String, String> toMap(String value, String pairSeparator, String keyValueSeperator) {
		List<String> pairs = splitToList(value, pairSeparator);
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : pairs) {
			StringTokenizer st = new StringTokenizer(pair, keyValueSeperator);

			// The first occurrence of a key wins, a key with no value maps to "", and text after a
			// second "=" is dropped. "a=1&a=2&b" gives {a=1, b=""}. A pair made only of "=" throws
			// NoSuchElementException.
			String key = st.nextToken().trim();
			if (!map.containsKey(key)) {
				if (st.hasMoreTokens()) {
					map.put(key, st.nextToken().trim());
				} else {
					map.put(key, EMPTY_STRING);
				}
			}
		}
		return map;
	}
	
	/**
	 * To upper cases.
	 *
	 * @param values the values
	 * @return the string[]
	 */
	public static String[] toUpperCases(String[] values){
		String[] converts = new String[values.length];
		for(int loop=0;loop<values.length;loop++){
			converts[loop] = values[loop].toUpperCase();
		}
		return	converts;
	}
	
	/**
	 * To upper cases.
	 *
	 * @param values the values
	 * @return the list
	 */
	public static List<String> toUpperCases(Collection<String> values){
		List<String> converts = new ArrayList<String>(values.size());
		for(String eVal : values){
			converts.add(eVal.toUpperCase());
		}
		return converts;
	}
	
	/**
	 * Trim.
	 *
	 * @param value 대상 문자열
	 * @return 앞뒤 공백 및 제어문자가 제거된 문자열
	 */
	public static String trim(String value) {
		if (value == null) return null;
		char[] chars = value.toCharArray();
		int len = chars.length;
        int st = 0;
        while ((st < len) && (chars[st] <= ' ' || chars[st] <= 0x0D || chars[st] <= 0x0A || chars[st] <= 0x09 ) ) {
            st++;
        }
        while ((st < len) && (chars[len - 1] <= ' ' || chars[st] <= 0x0D || chars[st] <= 0x0A || chars[st] <= 0x09 ) ) {
            len--;
        }
		// Null in, null out. The same instance is returned when nothing is stripped.
		return ((st > 0) || (len < chars.length)) ? value.substring(st, len) : value;
	}
	
	/**
	 * Trim all.
	 *
	 * @param values the values
	 * @return the string[]
	 */
	public static String[] trimAll(String...values){
		String[] retStr = new String[values.length];
		for(int loop=0;loop<values.length;loop++){
			// Null and empty entries are copied unchanged. The input array is not modified.
			if(!isNotEmpty(values[loop])) retStr[loop] = values[loop];
			else	retStr[loop] = trim(values[loop]);
		}
		return retStr;
	}
	
	/**
	 * Trim all (리스트의 각 원소를 직접 치환).
	 *
	 * @param values the values
	 * @return the list
	 */
	public static List<String> trimAll(List<String> values){
		// Trims in place, so the list must support set(). Null elements stay null.
		int size = values.size();
		for(int loop=0;loop<size;loop++){
			values.set(loop, trim(values.get(loop)));
		}
		return values;
	}
	
	/**
	 * @param value
	 * @return value가 null이 아니고, 길이가 1보다 크거나 arr[0]의 길이가 0보다 큰가?
	 */
	public static boolean isNotEmpty(String[] value) {
		// A one-element array holding "" counts as empty.
		return (value != null && (value.length > 1 || (value.length == 1 && value[0].length() > 0)));
	}
	
	/**
	 * @param value
	 * @return array가 null 이거나, value length=1 이고 value[0]의 길이가 0인가?
	 */
	public static boolean isNullOrEmpty(String[] value) {
		return (value == null || value.length == 0 || (value.length == 1 && value[0].length() == 0)); 
	}
	
	/**
	 *  배열 문자열 조합 (구분자 사용).
	 *
	 * @param <T> the generic type
	 * @param sb the sb
	 * @param values the values
	 * @param seperator the seperator
	 * @return the string builder
	 */
	public static <T> StringBuilder join(StringBuilder sb, Collection<T> values, String seperator) {
		if (values == null) return sb;
		for(T eVal : values){
			// The separator test uses sb's length, so a non-empty sb gets a leading separator ("x"
			// with [a, b] gives "x,a,b"). Leading empty elements get none.
			if(sb.length() > 0) sb.append(seperator);
			sb.append(eVal);
		}
		return sb;
	}
	
	/**
	 * 지정 index 이후 배열 문자열 조합 (구분자 사용).
	 *
	 * @param index 시작 인덱스
	 * @param value the value
	 * @param seperator the seperator
	 * @return the string
	 */
	public static String join(int index, String seperator, String...value){
		// join(1, "-", "a", "b", "c") gives "b-c". An index past the end gives "".
		if((value.length-1) < index) return "";		
		StringBuilder retStr = new StringBuilder();
		for(int loop=index;loop<value.length;loop++){
			if(retStr.length() > 0) retStr.append(seperator);
			retStr.append(value[loop]);
		}
		
		return retStr.toString();
	}
	
	/**
	 *  URL 만들때사용됨 &유저명=홍길동 으로 조합
	 *
	 * @param values the values
	 * @return the string
	 */
	public static String join(Map<String, String> values){
		return join(values, "&","=");
	}
	
	/**
	 *  Map 데이터 문자열 조합 (구분자 및 key&Value 구분자 사용).
	 *
	 * @param values the values
	 * @param seperator the seperator
	 * @param mapper the mapper
	 * @return the string
	 */
	public static String join(Map<String, String> values, String seperator, String mapper) {
		// Keys and values are not URL-encoded, and order follows map iteration. 32 chars per entry
		// is only the initial capacity.
		StringBuilder sb = new StringBuilder(values.size() * 32);
		for(Map.Entry<String, String> e : values.entrySet()){
			if(sb.length() > 0) sb.append(seperator);
			sb.append(e.getKey()).append(mapper).append(e.getValue());
		}
		return sb.toString();
	}
	
	/**
	 *  배열 문자열 조합 (구분자 사용).
	 *
	 * @param <T> the generic type
	 * @param value the value
	 * @param seperator the seperator
	 * @return the string
	 */
	public static <T> String join(Collection<T> value, String seperator){
		return join(new StringBuilder(),value,seperator).toString();
	}

	/**
	 *  쿼리스트링 풀어서 map으로 리턴 
	 *  
	 * @param query
	 * @param encCode
	 * @return
	 */
	public static Map<String, String> toMap(String query, String encCode){
		// Only values are URL-decoded, with encCode; keys are left as-is.
		Map<String, String> rst = toMap(query, "&", "=");
		for(Map.Entry<String, String> entry : rst.entrySet()){
			// put() replaces existing keys only, which is not a structural change, so iterating
			// entrySet stays valid.
			rst.put(entry.getKey(), Decode.url(entry.getValue(), encCode));
		}
		return rst;
	}
	
	/**
	 *  쿼리스트링 풀어서 map으로 리턴 (디폴트 인코딩 사용)
	 *  
	 * @param query
	 * @return
	 */
	public static Map<String, String> toMap(String query){
		return toMap(query, "UTF-8");
	}
}
