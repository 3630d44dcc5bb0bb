/*
 * Cipher and hash identifiers, each carrying a numeric string code; toString returns that code, so
 * concatenating AES128 yields "1003".
 */
package kr.co.quamera.sso.appagent.android;

public enum EncType {
	Invalid ("1000"),
	DES		("1001"),
	TDES	("1002"),
	AES128	("1003"),
	AES192	("1004"),
	AES256	("1005"),
	SEED128	("1006"),
	MD5		("1007"),
	SHA256	("1008"),
	SHA384	("1009"),
	SHA512	("1010"),
	SHA1    ("1011");
	
	public final String code;
	
	private EncType(String s) {
        code = s;
    }
 
    @Override
    public String toString() {
        return code;
    }	
}
