/*
 * Maps the two agent callback outcomes to string codes, "0" for fail and "1" for success, which
 * toString returns.
 */
package kr.co.quamera.sso.appagent.android;

/**
 * SSO Agent Call Back result
 * */
public enum SSOStatus{

	SSOFail ("0"),
	SSOSuccess ("1");
	
	public final String code;
	SSOStatus(String code){
		this.code = code;
	}

	@Override
	public String toString(){
		return this.code;
	}
}
