package kr.co.quamera.sso.appagent.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Decode {

	/**
	 * URL-decodes value with encCode. null stays null; an unknown encCode throws
	 * IllegalArgumentException.
	 */
	public static String url(String value, String encCode) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, encCode);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
