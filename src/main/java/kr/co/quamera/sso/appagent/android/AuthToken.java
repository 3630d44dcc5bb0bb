/*
 * Models a single sign-on token as fields decoded from, and encoded back to, an encrypted string.
 * Initialize splits off a 24-character trailing postfix, decrypts the rest, splits it on the pipe
 * character and assigns fields by the static index constants. ToString writes the same fields back
 * in index order, encrypts them with the configured type and key, and reappends the postfix.
 * isTimeOut and isExpired compare the stored times with the current clock, and
 * refreshAuthCheckTime resets the idle-check time.
 */
package kr.co.quamera.sso.appagent.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AuthToken {
	
	/**
	 * Positions of each field in the decrypted, pipe-separated token; Initialize reads by these
	 * and ToString writes in this same order, so both must stay aligned.
	 */
	public static int idleCheckTimeIndex = 0;
	public 	 static int userIDIndex 		  = 1;
	public 	 static int userIPIndex		  = 2;
	public 	 static int duplicatedCheckTimeIndex      = 3;
	public 	 static int logonTimeIndex	= 4;
	public 	 static int roleIDIndex		=5;
	public 	 static int sessionGuidPrefixIndex	=6;
	
	public String userID = "";
	public String roleID = "";
	public String userIP = "";
	public Date idleCheckTime;
	public Date duplicatedCheckTime;	
	public Date logonTime;
	public String sessionGuidPrefix = "";	
	public String sessionGuidPostfix = "";
	
	
	
	
	public Date getDuplicatedCheckTime() {
		return duplicatedCheckTime;
	}

	public Date getIdleCheckTime() {
		return idleCheckTime;
	}

	public Date getLogonTime() {
		return logonTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getSessionGuidPostfix() {
		return sessionGuidPostfix;
	}

	public String getSessionGuidPrefix() {
		return sessionGuidPrefix;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserIP() {
		return userIP;
	}

	/**
	 * Expiry is counted in whole hours from logonTime, and zero disables it. Example: a logon at
	 * 09:00 with a timeout of 8 gives a limit of 17:00, and the token is expired only once the
	 * current time is strictly past that.
	 */
	public boolean isExpired(int logonAPITimeOut){
		
		if(logonAPITimeOut == 0){
			return false;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.logonTime);
		cal.add(Calendar.HOUR, logonAPITimeOut);
		Date dt = cal.getTime();
		Date nowDate = new Date();
		
		if(dt.getTime() < nowDate.getTime()){
			return true;
		}else{
			return false;
		}

	}
	
	public void setDuplicatedCheckTime(Date duplicatedCheckTime) {
		this.duplicatedCheckTime = duplicatedCheckTime;
	}
	
	public void setIdleCheckTime(Date idleCheckTime) {
		this.idleCheckTime = idleCheckTime;
	}

	public void setLogonTime(Date logonTime) {
		this.logonTime = logonTime;
	}

		
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setSessionGuidPostfix(String sessionGuidPostfix) {
		this.sessionGuidPostfix = sessionGuidPostfix;
	}

	public void setSessionGuidPrefix(String sessionGuidPrefix) {
		this.sessionGuidPrefix = sessionGuidPrefix;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}
	
	/**
	 * A timeout of zero allows 60 minutes from idleCheckTime; otherwise the allowance is half the
	 * given minutes, in seconds. Example: idleTimeOut 30 gives 30*60/2 = 900 seconds, so the token
	 * times out 15 minutes after its last idle check.
	 */
	public boolean isTimeOut(int idleTimeOut){
		
		Calendar cal = Calendar.getInstance();
		
		if(idleTimeOut == 0){
			cal.setTime(this.idleCheckTime);
			cal.add(Calendar.MINUTE, 60);  //default idle time out : 60 minutes
			Date dt = cal.getTime();
			Date nowDate = new Date();
			
			if(dt.getTime() < nowDate.getTime()){
				return true;
			}
						
		}else{
			int idleTimeOutInSec = (int)((idleTimeOut * 60)/2);
			cal.setTime(this.idleCheckTime);
			cal.add(Calendar.SECOND, idleTimeOutInSec);
			Date dt = cal.getTime();
			Date nowDate = new Date();
			
			if(dt.getTime() < nowDate.getTime()){
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * Takes the cipher type and key from the caller instead of SSOConfig; otherwise it decodes
	 * like the single-argument overload.
	 */
	public void Initialize(String sso_token, EncType encType, String encKey) throws Exception{
		

		// The last 24 characters are kept in clear as the postfix, and only the part before them
		// is decrypted.
		this.setSessionGuidPostfix(sso_token.substring(sso_token.length() - 24));
		
		sso_token = sso_token.substring(0, sso_token.length() - 24);
		
		String decryptedValue = sso_token;
		
		try{
			decryptedValue = SSOCrypt.getInstance().Decrypt(
					encType,
					encKey, 
					sso_token);
		}catch(Exception ex){
			// A decryption failure is reported as DecryptError, while later failures, such as too
			// few fields or an unparsable time, become InvalidLiveToken.
			throw new AppException(AppErrorCode.DecryptError);
		}
		
		try{
		// split takes a regex, so the pipe must be escaped; the token needs at least seven fields,
		// or an index throws inside this try.
		String[] tokenAttributes = decryptedValue.split("\\|");
		
		
		//ID
		this.userID = tokenAttributes[AuthToken.userIDIndex];
		
		//IP
		this.userIP = tokenAttributes[AuthToken.userIPIndex];
		
		//role id
		this.roleID = tokenAttributes[AuthToken.roleIDIndex];
		
	
		//session guid prefix
		this.sessionGuidPrefix = tokenAttributes[AuthToken.sessionGuidPrefixIndex];
		
		//IdleCheckTime
		this.idleCheckTime  = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.idleCheckTimeIndex]);
		
		//DuplicatedCheckTime
		this.duplicatedCheckTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.duplicatedCheckTimeIndex]);
		
		this.logonTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.logonTimeIndex]);
		
		}catch(Exception ex){
			
			throw new AppException(AppErrorCode.InvalidLiveToken);
		}
		
	}
	
	/**
	 * Marks activity now, which restarts the window that isTimeOut measures.
	 */
	public void refreshAuthCheckTime(){
		
		this.idleCheckTime = new Date();
		
	}

	/**
	 * Reads the cipher type and key from SSOConfig, the same settings ToString encrypts with.
	 */
	public void Initialize(String sso_token) throws Exception {
		
		SSOConfig config = SSOConfig.getInstance();		

		this.setSessionGuidPostfix(sso_token.substring(sso_token.length() - 24));
				
		sso_token = sso_token.substring(0, sso_token.length() - 24);
		
		String decryptedValue = sso_token;
		
		try{
			decryptedValue = SSOCrypt.getInstance().Decrypt(
					config.getAppTokenEncType(),
					config.getAppTokenEnckey(), 
					sso_token);
		}catch(Exception ex){
			throw new AppException(AppErrorCode.DecryptError);
		}
		
		try{
		String[] tokenAttributes = decryptedValue.split("\\|");
		
		
		//ID
		this.userID = tokenAttributes[AuthToken.userIDIndex];
		
		//IP
		this.userIP = tokenAttributes[AuthToken.userIPIndex];
		
		//role id
		this.roleID = tokenAttributes[AuthToken.roleIDIndex];
		
	
		//session guid prefix
		this.sessionGuidPrefix = tokenAttributes[AuthToken.sessionGuidPrefixIndex];
		
		//IdleCheckTime
		this.idleCheckTime  = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.idleCheckTimeIndex]);
		
		//DuplicatedCheckTime
		this.duplicatedCheckTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.duplicatedCheckTimeIndex]);
		
		this.logonTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(tokenAttributes[AuthToken.logonTimeIndex]);
		
		}catch(Exception ex){
			
			throw new AppException(AppErrorCode.InvalidLiveToken);
		}
		
	}
	
	public String ToString() throws Exception{
		
		SSOConfig config = SSOConfig.getInstance();
		String encryptedStr = "";
		DateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// Fields are joined with config.DataSeperator in index order, idle-check time first and
		// sessionGuidPrefix last, with no trailing separator.
		encryptedStr += (simpleDate.format(this.idleCheckTime) + config.DataSeperator);
		
		encryptedStr += (this.userID + config.DataSeperator);
		encryptedStr += (this.userIP + config.DataSeperator);
				
		encryptedStr += (simpleDate.format(this.duplicatedCheckTime) + config.DataSeperator);
				
		encryptedStr += (simpleDate.format(this.logonTime) + config.DataSeperator);
		
		encryptedStr += (this.roleID + config.DataSeperator);
		
		encryptedStr += this.sessionGuidPrefix;

		// Only the joined fields are encrypted; the postfix is appended in clear, matching the 24
		// characters Initialize strips before decrypting.
		encryptedStr = SSOCrypt.getInstance().encrypt(config.getAppTokenEncType(), config.getAppTokenEnckey(), encryptedStr) + this.sessionGuidPostfix;
		
		return encryptedStr;
	}

	

}
