/*
 * Groups user info, token cipher settings, a credential hash and two tokens, one live and one
 * offline. isSameOffLineUser checks supplied credentials against the stored hash, and
 * updateLiveToken refreshes the live token's idle time.
 */
package kr.co.quamera.sso.appagent.android;

import java.util.HashMap;

public class OfflineAuthData {
	
	public HashMap<String, String> userInfos;
	
	public String tokenEncKey;
	public EncType tokenEncType;
	
	public EncType getCredHashType() {
		return credHashType;
	}

	public AuthToken getLiveToken() {
		return liveToken;
	}

	public AuthToken getOffLineToken() {
		return offLineToken;
	}

	public String getTokenEncKey() {
		return tokenEncKey;
	}

	public EncType getTokenEncType() {
		return tokenEncType;
	}

	public String getUserCredentialHash() {
		return userCredentialHash;
	}

	public HashMap<String, String> getUserInfos() {
		return userInfos;
	}

	public EncType credHashType;
	
	/**
	 * Hashes the userID and password joined with no separator, using credHashType and an empty
	 * key, then compares the result with the stored hash while ignoring letter case; credHashType
	 * and userCredentialHash must be set first.
	 */
	public boolean isSameOffLineUser(String userID, String password) throws Exception{
		
		String credentialString = userID + password;
		String crededtialHashString = SSOCrypt.getInstance().encrypt(this.getCredHashType(), "", credentialString);
		
		if(this.getUserCredentialHash().equalsIgnoreCase(crededtialHashString)){
			return true;
		}else{
			return false;
		}
		
	}
	
	public void setCredHashType(EncType modulusHashType) {
		this.credHashType = modulusHashType;
	}

	public void setLiveToken(AuthToken liveToken) {
		this.liveToken = liveToken;
	}

	public void setOffLineToken(AuthToken offLineToken) {
		this.offLineToken = offLineToken;
	}

	public void setTokenEncKey(String tokenEncKey) {
		this.tokenEncKey = tokenEncKey;
	}

	public void setTokenEncType(EncType tokenEncType) {
		this.tokenEncType = tokenEncType;
	}

	public void setUserCredentialHash(String userCredentialHash) {
		this.userCredentialHash = userCredentialHash;
	}

	public void setUserInfos(HashMap<String, String> userInfos) {
		this.userInfos = userInfos;
	}

	public AuthToken liveToken;
	public String userCredentialHash;
	
	public AuthToken offLineToken;
	
	/**
	 * Requires liveToken to be set; it resets that token's idle-check time to now.
	 */
	public void updateLiveToken(){
		
		this.liveToken.refreshAuthCheckTime();
		
	}
}
