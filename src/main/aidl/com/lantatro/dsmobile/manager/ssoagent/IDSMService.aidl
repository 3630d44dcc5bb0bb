package com.lantatro.dsmobile.manager.ssoagent;

interface IDSMService {
	void sendLog(String mobileid, String userid, String sessionid, String event, String text, String clientip);
	String getMobileId();
	void setMobileId(String mobileid);
	String logout();
	String getOtp(String userid);
	void setPort(int port);
	void setIp(String ip);
	int login(String userid, String password, int loginType, String mobileId);
	boolean isLoggedInWithServer(String userid, String ip, String port);
	boolean isLoggedIn(String userid);
	String regMobile(String userid, String password, int loginType);
}
