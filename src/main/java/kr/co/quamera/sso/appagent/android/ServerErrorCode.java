/*
 * Pairs each server error constant with its numeric string code; toString returns that code, so
 * concatenating or printing a constant yields the code rather than the constant name.
 */
package kr.co.quamera.sso.appagent.android;

public enum ServerErrorCode {

/** 오류 없음 */
	NoError ("0"),
	/**
	 * Apart from NoError, the 1000xxxx codes cover missing or invalid request input and the
	 * decrypt and encrypt failures.
	 */
	InvalidParameter ("10000001"),
	RaisedDotNET ("10000002"),
	MissingSSOProvider ("10000003"),
	MissingUserID ("10000006"),
	MissingPwd ("10000007"),
	MissingCredType ("10000009"),
	MissingIP ("10000010"),
	MissingWebToken ("10000011"),
	MissingAppID ("10000012"),
	MissingDeviceID ("10000013"),
	MissingAppToken ("10000014"),
	MissingUserCookie ("10000015"),
	DecryptError ("10000016"),
	EncryptError ("10000017"),
	NullPolicyRule ("10000019"),
	/**
	 * The 110xxxxx codes group by their third and fourth digits: user and password checks, cookies
	 * and tokens, sessions, lock, duplicate logon, password expiry, access control.
	 */
	NotExistUserID ("11020003"),
	NotSamePwd ("11020004"),
	NotSetCredentialHandler ("11020007"),
	FailToProviderAuthCookie ("11030001"),
	FailToSSODomainAuthCookie ("11030002"),
	FailToSSODomainCustomCookie ("11030003"),
	NotSetTokenHandler ("11030004"),
	TokenIdleTimeout ("11030005"),
	TokenExpired ("11030006"),
	FailCreateMainAppSession ("11040001"),
	FailUpdateMainAppSession ("11040002"),
	FailCreateAppSession ("11040003"),
	FailUpdateAppSession ("11040004"),
	FailDeleteMainAppSession ("11040005"),
	FailDeleteAppSession ("11040006"),
	NoExistUserIDSessionValue ("11040007"),
	NoExistDeviceID ("11040008"),
	SameDeviceIDNotSameUserID ("11040009"),
	NotSetUserLockHandler ("11050001"),
	UserLocked ("11050002"),
	AlreadyLogonSession ("11060001"),
	NotifyLogonSession ("11060002"),
	NotSetPwdExpireHandler ("11070001"),
	UserPwdExpired ("11070002"),
	UserPwdExpiredNotify ("1107003"),
	NotSetAclHandler ("11080001"),
	UserAccessDenied ("11080002"),
	UserPasswordModifyKtis ("50000001"),
	UserPasswordNullKtis ("50000002"),
	UserBirthNullKtis ("50000003");
	
	/**
	 * Callers can read this field directly or get the same value through toString.
	 */
	public final String code;
	ServerErrorCode(String code){
		this.code = code;
	}
	
	@Override
	public String toString(){
		return this.code;
	}
}
