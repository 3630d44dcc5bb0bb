/*
 * Enumerates user credential kinds, each carrying a numeric string code, which toString returns
 * instead of the constant name.
 */
package kr.co.quamera.sso.appagent.android;

public enum UserCredentialType {
	Unknown("0"), BasicCredential("1"), EncryptedBasicCredential("2"), PKICertCredential("3"), OTPCombined("6"), DirectoryServiceTokenCredential("7"), WebAppToken("8");
	
	public final String code;
	
	private UserCredentialType(String code) { this.code = code; }
	
	public String toString(){
		return code;
	}
}
