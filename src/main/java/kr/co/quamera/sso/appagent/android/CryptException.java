/*
 * Checked exception that passes only a message string to Exception.
 */
package kr.co.quamera.sso.appagent.android;

public class CryptException extends Exception {

	private static final long serialVersionUID = 6359535911503014918L;

	public CryptException(String s) {

		super(s);

	}

}
