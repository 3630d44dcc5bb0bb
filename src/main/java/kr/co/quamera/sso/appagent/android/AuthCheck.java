/*
 * Runs single sign-on logon, logoff, logon checks and token refresh against a SOAP web service,
 * and keeps an offline copy of the authentication data on disk. Each network method builds an XML
 * request whose field values are encrypted with the configured crypto type and key, and sends it
 * through Util.callSoapWS. It then takes the text child of the operation's result element,
 * decrypts it, and passes the inner AuthResult XML to createAuthResult or dispatchAuthResultXml.
 * Those parsers replace the shared result field with an AuthResult subclass, which callers read
 * through getResult after checking the returned SSOStatus. Every method reads its settings from
 * SSOConfig.getInstance(), so that singleton must be ready before any call.
 */
package kr.co.quamera.sso.appagent.android;

import android.app.Activity;
import android.os.StrictMode;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kr.co.quamera.sso.appagent.util.SSOUtility;
import kr.co.quamera.sso.appagent.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the outcome of the latest operation in the result field, and most operations overwrite it.
 * One instance should therefore finish one operation before starting the next, or the earlier
 * outcome is lost.
 */
public class AuthCheck extends Activity { 
	
	/**
	 * Captured once in the constructor and sent, encrypted, in the logon requests built by
	 * logonFromServer and logonFromWebAppToken.
	 */
	public String deviceIP = "";
	/**
	 * Only read and written through getUserID and setUserID. Logon sends its own userid parameter
	 * instead.
	 */
	public String userID = "";
	/**
	 * Null until an operation assigns it. Most paths below put a new object here before returning,
	 * so after a call it usually describes that call's outcome.
	 */
	public AuthResult result = null;
	
	public AuthCheck(){
				
		// The device address is resolved at construction, so later logon requests carry this value
		// even if the network changes.
		deviceIP = SSOUtility.getNetworkInfomation();	
		
		// Permits all operations on the constructing thread, including the blocking SOAP calls
		// that the methods below make directly.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	}


	/**
	 * Calls logonFromServer, which always leaves result set. Only on success does it persist
	 * result together with the user id and password through TokenStore.saveResult under the config
	 * path. If saving throws, the status turns to SSOFail and result becomes a FailedToSaveToken
	 * failure, so a caller never gets SSOSuccess without stored token data.
	 */
	public SSOStatus Logon(UserCredentialType userCredType, String userid, String pwd) {

		SSOStatus resultStatus = SSOStatus.SSOFail;

		SSOConfig ssoConfig = null;

		resultStatus = logonFromServer(userCredType, userid, pwd);

		// 로그온결과가 성공일 경우에만 사용자별 토큰정보를 디스크에 저장한다
		if (resultStatus.equals(SSOStatus.SSOSuccess)) {
			try {
				ssoConfig = SSOConfig.getInstance();
				TokenStore.saveResult(result,userid, pwd, ssoConfig.getConfigPath()); // 사용자별 토큰정보 디스크 저장
			} catch (Exception e) {
				resultStatus = SSOStatus.SSOFail;
				result = new AuthFailResult(AppErrorCode.FailedToSaveToken);
			}
		} else {
			resultStatus = SSOStatus.SSOFail;
		}

		return resultStatus;
	}
	/**
	 * Works in two phases. First it builds the LogoffUser request from the saved offline data, and
	 * any failure there deletes that data and returns SSOFail. Then it calls RequestSSOLogoff.
	 * Once a response is parsed, the data is deleted and the method reports SSOSuccess whatever
	 * the server answered. A failed call also deletes the data. Exceptions can still escape from
	 * the SSOConfig and TokenStore calls made inside the catch blocks.
	 */
	public SSOStatus LonOff() throws Exception {
		SSOStatus resultStatus = SSOStatus.SSOFail; // 실패코드로 초기화
		SSOConfig ssoConfig = null;
		StringBuffer sb = new StringBuffer(); // Using Stringbuffer

		// 1. 설정정보를 판독하고 로그오프 요청 메시지를 구성한다
		try {
			ssoConfig = SSOConfig.getInstance();

			// Can be null. savedData.getLiveToken() then throws NullPointerException, which the
			// generic catch below turns into an InternalError result.
			OfflineAuthData savedData = TokenStore.getOffLineAuthData(ssoConfig.getConfigPath());

			sb.append("<LogoffUser xmlns='http://ws.sso.quamera.co.kr/'>");
			sb.append("<appID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getAppID()) + "</appID>");
			sb.append("<deviceID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getDeviceID()) + "</deviceID>");
			sb.append("<ssoProvider>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getSSOProvider()) + "</ssoProvider>");
			// The live token's string form is encrypted like the other fields and identifies the
			// session the server should end.
			sb.append("<token>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), savedData.getLiveToken().ToString()) + "</token>");
			sb.append("</LogoffUser>");
		} catch (AppException ae) {
			// An AppException carries both an app code and a server code, and both are copied into
			// result. The stored auth data is still deleted, so the device ends up logged off
			// locally.
			ssoConfig = SSOConfig.getInstance();
			result = new AuthFailResult();
			result.appError = ae.getAppError();
			result.serverError = ae.getServerError();
			result.IsAuthenticated = false;
			TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			resultStatus = SSOStatus.SSOFail;
			return resultStatus;
		} catch (Exception e) {
			ssoConfig = SSOConfig.getInstance();
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			resultStatus = SSOStatus.SSOFail;
			return resultStatus;
		}

		// 2. 서버에 로그오프를 요청한다
		try {
			// Only the first LogoffUserResult element is read, and its first child node must be
			// the encrypted text. If either is missing, a NullPointerException sends control to
			// the catch block below.
			String responseXML = Util.callSoapWS(sb.toString(), "RequestSSOLogoff", SSOConfig.getInstance().getAppServiceURL(), ssoConfig.getWebServiceCallTimeout());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is = new InputSource(new StringReader(responseXML));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("LogoffUserResult");
			Node nNode = nList.item(0);
			Node childNode = nNode.getChildNodes().item(0);
			String returnValue = childNode.getNodeValue();

			String decVal = SSOCrypt.getInstance().Decrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), returnValue);
			// Unlike createAuthResult, this builds a plain AuthResult on a success status and
			// swallows its own parse errors, leaving result as it was.
			dispatchAuthResultXml(decVal);
			// 결과값에 관계없이 오프라인 인증정보를 삭제한다
			if (result.getIsSucces()) {
				TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			} else {
				TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			}

			// Once a response has been parsed, success is reported and result is rebuilt with no
			// errors and IsAuthenticated false. The server's parsed AuthResult is therefore
			// discarded.
			resultStatus = SSOStatus.SSOSuccess;
			result = new AuthFailResult();
			result.setAppErrorCode(AppErrorCode.NoError);
			result.setServerErrorCode(ServerErrorCode.NoError);
			result.setIsAuthenticated(false);
			
		}catch (Exception e){
			// The app error code chosen here depends on SSOUtility.getNetworkStatus. Both
			// branches, and both nested handlers, delete the stored auth data and report SSOFail.
			try{
				if(SSOUtility.getNetworkStatus(ssoConfig.getContext()) == true) {
					result = new AuthFailResult();
					result.appError = AppErrorCode.NetworkOffLine;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
					resultStatus = SSOStatus.SSOFail;
				}
				else{				
					result = new AuthFailResult();
					result.appError = AppErrorCode.SSOLIveCheckFail;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
					resultStatus = SSOStatus.SSOFail;
				}	
			}catch(AppException ae){
				ssoConfig = SSOConfig.getInstance();
				result = new AuthFailResult();
				result.appError = ae.getAppError();
				result.serverError = ae.getServerError();
				result.IsAuthenticated = false;
				TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
				resultStatus = SSOStatus.SSOFail;
			}catch(Exception ex){
				ssoConfig = SSOConfig.getInstance();
				result = new AuthFailResult();
				result.appError = AppErrorCode.InternalError;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
				resultStatus = SSOStatus.SSOFail;
			}
		
		}
		
		return resultStatus;
	}
	

	
	/*
	 * 서버에서 온라인 로그온 상태를 확인하는 메소드
	 */
	public final SSOStatus checkLogonWithServer() throws AppException {

	
		SSOStatus resultStatus = SSOStatus.SSOFail; // 실패코드로 초기화 
		
		SSOConfig ssoConfig = null;  

		StringBuffer sb = new StringBuffer(); // Using Stringbuffer
	
		try {

			// 1. 설정정보를 판독한다
			ssoConfig = SSOConfig.getInstance();

			// 2. OnLine 로그온체크 요청 메시지 구성
			sb.append("<CheckLogon xmlns='http://ws.sso.quamera.co.kr/'>");
			sb.append("<appID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getAppID()) + "</appID>");
			sb.append("<deviceID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getDeviceID()) + "</deviceID>");
			sb.append("<ssoProvider>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getSSOProvider()) + "</ssoProvider>");
			sb.append("</CheckLogon>");
		} catch (AppException ae) {
			result = new AuthFailResult();
			result.appError = ae.getAppError();
			result.serverError = ae.getServerError();
			result.IsAuthenticated = false;
			return resultStatus;
		} catch (Exception e) {
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			return resultStatus;
		}

		try {
			// Sent with the RequestSSOCheckLogon action. The reply is read from the first
			// CheckLogonResult element, the same way LonOff reads its reply.
			String responseXML = Util.callSoapWS(sb.toString(), "RequestSSOCheckLogon",   SSOConfig.getInstance().getAppServiceURL(), ssoConfig.getWebServiceCallTimeout());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is = new InputSource(new StringReader(responseXML));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("CheckLogonResult");
			Node nNode = nList.item(0);
			Node childNode = nNode.getChildNodes().item(0);
			String returnValue = childNode.getNodeValue();

			String decVal = SSOCrypt.getInstance().Decrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), returnValue);

			createAuthResult(decVal); // 이건 온라인 로그온 체크니까 서버 실행후 결과값 결과값 처리체크
			// 결과값에 대한 처리. 로그온체크 성공시 결과값 생성. 오프라인 로그온체크 성공정보 없음
			if (result.getIsSucces()) {
				resultStatus = SSOStatus.SSOSuccess; // 성공을 의미하는 코드
			}
			
		} catch (Exception e) {
			try{
				// Transport or parse failures are turned into an AuthFailResult whose app code
				// comes from the network status check. Nothing on disk is touched.
				if(SSOUtility.getNetworkStatus(ssoConfig.getContext()) == true) {
					result = new AuthFailResult();
					result.appError = AppErrorCode.NetworkOffLine;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}
				else{				
					result = new AuthFailResult();
					result.appError = AppErrorCode.SSOLIveCheckFail;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}	
			}catch(AppException ae){
				result = new AuthFailResult();
				result.appError = ae.getAppError();
				result.serverError = ae.getServerError();
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}catch(Exception ex){
				result = new AuthFailResult();
				result.appError = AppErrorCode.InternalError;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}
		} 

		return resultStatus;
	}
	
	/**
	 * Parses the decrypted AuthResult XML. statusCode is turned into a boolean by SSOConfig.getYN.
	 * On true it builds a base AuthResult through initAuthResult; otherwise handleFailureCode
	 * picks a failure subclass. Any exception is swallowed, for example a missing AuthResult
	 * element makes info null, and result then keeps its earlier value.
	 */
	public final void dispatchAuthResultXml(String authResultXml) {

		try {
			InputSource is = new InputSource();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();
			is = new InputSource();
			is.setCharacterStream(new StringReader(authResultXml));
			Document doc = db.parse(is);
			NodeList nodes = doc.getElementsByTagName("AuthResult");
			Element info = (Element) nodes.item(0);

			boolean status = SSOConfig.getInstance().getYN(info.getAttribute("statusCode"));

			ServerErrorCode serverErr = ServerErrorCode.NoError;
			ServerErrorCode[] serverCodes = ServerErrorCode.values();

			// Linear scan over every ServerErrorCode, comparing its toString() with the attribute.
			// If nothing matches, including an absent attribute (read as an empty string),
			// serverErr stays NoError.
			for (ServerErrorCode item : serverCodes) {
				if (info.getAttribute("serverErrorCode").equals(item.toString())) {
					serverErr = item; 
					break;
				}
			}
			if (status) {
				initAuthResult(authResultXml);
			} else {
				handleFailureCode(serverErr, authResultXml);
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Tries offline first. When no stored token exists it runs checkLogonWithServer and saves the
	 * result. A live token idle longer than getIdleTimeOut is refreshed through updateToken, and a
	 * failed refresh deletes the store. Finally the token's total age is checked against
	 * getTokenExpireTimeOut. A fresh, unexpired token succeeds with no server call at all.
	 */
	public SSOStatus checkLogon() throws Exception {

		// 실패코드로 초기화
		SSOStatus resultStatus = SSOStatus.SSOFail;

		SSOConfig ssoConfig = null;
		OfflineAuthData storedData = null; ;

		
		// 1. 설정정보를 판독한다
		ssoConfig = SSOConfig.getInstance();
		storedData = TokenStore.getOffLineAuthData(ssoConfig.getConfigPath()); // 사용자별 토큰정보 디스크 읽기
		if (storedData == null || storedData.getLiveToken() == null) {

			// 저장된 오프라인 인증정보가 없으면 온라인 체크
			resultStatus = checkLogonWithServer();
			// Returns before anything is saved, so result still holds the server failure from
			// checkLogonWithServer.
			if(resultStatus == SSOStatus.SSOFail) {
				return resultStatus;
			}
			
			// 2. OnLine 로그온체크 성공시 Offline 인증정보 저장
			TokenStore.saveResult(result, ssoConfig.getConfigPath());
			// Reloaded so that storedData reflects what TokenStore wrote. If this still yields
			// null, the next line throws to the caller.
			storedData = TokenStore.getOffLineAuthData(ssoConfig.getConfigPath());
		}		
		
		AuthToken savedToken = storedData.getLiveToken(); // 저장된 Token 을 가져온다.
		
		// 3 Offline 로그온 체크 로직 수행 Live 토큰이 Timeout 되었을 경우 updateToken 을 수행한다
		if (savedToken.isTimeOut(ssoConfig.getIdleTimeOut())) {
			
			// updateToken overwrites result. On success that result is replaced again by the
			// offline success result further down.
			resultStatus = updateToken(savedToken.ToString());
			if(resultStatus == SSOStatus.SSOFail) {
				//로그아웃 처리 (tokenstore 삭제) 
				TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
				return resultStatus;
			}							
						
			// The refreshed live token is written back, so the next idle check measures from this
			// refresh.
			storedData.updateLiveToken();
			TokenStore.saveOffLineAuthData(storedData, ssoConfig.getConfigPath());
			
		} 
			
		// 4. 토큰과 세션 유효 시간 체크후 결과값을 설정
		if (savedToken.isExpired(ssoConfig.getTokenExpireTimeOut())) {
			// 4-1. 로그온세션이 만료되었으므로 토큰정보를 삭제하고 로그인인증체크 실패를 의미하는 결과값 생성
			TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			result = new AuthFailResult(AppErrorCode.ExpiredLiveToken);
			return SSOStatus.SSOFail;
		} else {
			// 4.2 자동로그인이 가능한 상태이므로 인증성공을 의미하는 결과값 생성
			result = createSuccessResultFromOffline(storedData);
			resultStatus = SSOStatus.SSOSuccess; // 수행상태 값 변경
			return resultStatus;
		}
	}

	
	/*
	 * Foreground용 로그온체크 메소드
	 */
	public SSOStatus checkLogonForeground() throws Exception {

		// 실패코드로 초기화
		SSOStatus resultStatus = SSOStatus.SSOFail;

		SSOConfig ssoConfig = null;
		OfflineAuthData storedData = null;

		// 1. 설정정보를 판독한다
		ssoConfig = SSOConfig.getInstance();

		// 2. 온라인 로그온체크를 수행한다
		resultStatus = checkLogonWithServer();
		if(resultStatus == SSOStatus.SSOFail) {
			return resultStatus;
		}
		
		
		// 오프라인 로그온체크 로직과 동일하게 데이터를 가공한다.
		TokenStore.saveResult(result,ssoConfig.getConfigPath()); // Offline 인증정보 저장.
		// A null from the store makes the next line throw, and the exception propagates, since
		// this method declares throws Exception.
		storedData = TokenStore.getOffLineAuthData(ssoConfig.getConfigPath()); // 사용자별 토큰정보 디스크 읽기
		AuthToken savedToken = storedData.getLiveToken(); // 저장된 Token 을 가져온다.
		
		//WebService 호출
		resultStatus = updateToken(savedToken.ToString());
		if(resultStatus == SSOStatus.SSOFail) {
			//로그아웃처리 (tokenstore 삭제) 
			TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			return resultStatus;
		}
		
		// Live 토큰의 시간을 갱신
		storedData.updateLiveToken();
		// LIve 토큰의 시간을 업데이트시킨후 auth 데이터를 디스크에 저장.
		TokenStore.saveOffLineAuthData(storedData, ssoConfig.getConfigPath());
				
		// Checked after the refresh has been saved. If the token is expired, the data just written
		// is deleted.
		if (savedToken.isExpired(ssoConfig.getTokenExpireTimeOut())) {
			TokenStore.deleteOffLineAuthData(ssoConfig.getConfigPath());
			result = new AuthFailResult(AppErrorCode.ExpiredLiveToken);
			return SSOStatus.SSOFail;
		} else {
			result = createSuccessResultFromOffline(storedData);
			resultStatus = SSOStatus.SSOSuccess; // 수행상태 값 변경
			return resultStatus;
		}

	}
	/**
	 * Same parse as dispatchAuthResultXml, with two differences. A success status goes through
	 * handleSuccessCode to choose a success subclass. A parse failure leaves result as an
	 * InternalError failure instead of the earlier value. If the status is success but the code is
	 * one handleSuccessCode does not handle, no branch assigns result and it keeps its earlier
	 * value.
	 */
	public void createAuthResult(String authResultXml) {

		try {
			InputSource is = new InputSource();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			is = new InputSource();
			is.setCharacterStream(new StringReader(authResultXml));
			Document doc = db.parse(is);
			NodeList nodes = doc.getElementsByTagName("AuthResult");
			Element info = (Element) nodes.item(0);

			ServerErrorCode serverErr = ServerErrorCode.NoError;
			ServerErrorCode[] serverCodes = ServerErrorCode.values();
			// getYN interprets the attribute text. The parse does not depend on any particular
			// spelling of statusCode.
			boolean status = SSOConfig.getInstance().getYN(info.getAttribute("statusCode"));

			for (ServerErrorCode item : serverCodes) {
				if (info.getAttribute("serverErrorCode").equals(item.toString())) {
					serverErr = item;
					break;
				}
			}
			if (status) {
				handleSuccessCode(serverErr, authResultXml);
			} else {
				handleFailureCode(serverErr, authResultXml);
			}

		} catch (Exception e) {

			e.getMessage();
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
		}

	}
	/**
	 * Each init method assigns result before calling initialize. If initialize throws, result is
	 * left partly built: createAuthResult then replaces it with an InternalError failure, while
	 * dispatchAuthResultXml keeps it.
	 */
	public final void initDuplicatedLogonFailResult(String authResultXml) throws Exception {
		result = new AuthFailResultWithDuplicatedLogon();
		((AuthFailResultWithDuplicatedLogon) result).initialize(authResultXml);
	}
	
	public final void initPwdExpiredFailResult(String authResultXml) throws Exception {
		result = new AuthFailResultWithPwdExpired();
		((AuthFailResultWithPwdExpired) result).initialize(authResultXml);
	}
	public final void initSuccessResult(String authResultXml) throws Exception {
		result = new AuthSuccessResult();
		((AuthSuccessResult) result).initialize(authResultXml);
	}

	public final void initFailResult(String authResultXml) throws Exception {
		result = new AuthFailResult();
		((AuthFailResult) result).initialize(authResultXml);
	}	
	public final void initDuplicatedLogonSuccessResult(String authResultXml) throws Exception {
		result = new AuthSuccessResultWithDuplicatedLogon();
		((AuthSuccessResultWithDuplicatedLogon) result).initialize(authResultXml);
	}
	
	public final void initPwdExpiredSuccessResult(String authResultXml) throws Exception {
		result = new AuthSuccessResultWithPwdExpired();
		((AuthSuccessResultWithPwdExpired) result).initialize(authResultXml);
	}
	/**
	 * Builds the base AuthResult type. Within this class only dispatchAuthResultXml reaches it,
	 * through LonOff.
	 */
	public final void initAuthResult(String authResultXml) throws Exception {
		result = new AuthResult();
		result.initialize(authResultXml);
	}
	
	
	
	public final void initUserLockedFailResult(String authResultXml) throws Exception {
		result = new AuthFailResultWithUserLocked();
		((AuthFailResultWithUserLocked) result).initialize(authResultXml);
	}
	
	/**
	 * Picks a success subclass from the server code. UserPwdExpiredNotify and UserPwdExpired both
	 * map to the password-expired success. NoError gives a plain success. Any other code leaves
	 * result untouched.
	 */
	public final void handleSuccessCode(ServerErrorCode serverCode, String authResultXml) throws Exception {

		if (serverCode.equals(ServerErrorCode.NoError)) {
			initSuccessResult(authResultXml);
		} else if (serverCode.equals(ServerErrorCode.UserPwdExpiredNotify) || serverCode.equals(ServerErrorCode.UserPwdExpired)) {
			initPwdExpiredSuccessResult(authResultXml);
		} else if (serverCode.equals(ServerErrorCode.NotifyLogonSession)) {
			initDuplicatedLogonSuccessResult(authResultXml);
		}

	}	
	
	/**
	 * UserPwdExpired also appears in handleSuccessCode, so statusCode decides between the success
	 * and failure variants. Every code not listed, including NoError, falls through to a plain
	 * AuthFailResult.
	 */
	public final void handleFailureCode(ServerErrorCode serverCode, String authResultXml) throws Exception {
		if (serverCode.equals(ServerErrorCode.UserLocked)) {
			initUserLockedFailResult(authResultXml);
		} else if (serverCode.equals(ServerErrorCode.UserPwdExpired)) {
			initPwdExpiredFailResult(authResultXml);
		} else if (serverCode.equals(ServerErrorCode.AlreadyLogonSession)) {
			initDuplicatedLogonFailResult(authResultXml);
		} else {
			initFailResult(authResultXml);
		}
	}
	
	/**
	 * The local variable named result hides the field, so this method leaves the field unchanged.
	 * Callers assign the returned object themselves.
	 */
	public final AuthSuccessResult createSuccessResultFromOffline(OfflineAuthData OfflineData) {

		AuthSuccessResult result = new AuthSuccessResult();		
		result.setToken(OfflineData.getLiveToken());
		result.setUserInfos(OfflineData.getUserInfos());
	
		return result;
	}

	/* 사용자 토큰값을 서버에서 갱신하는 부분 */
	public final SSOStatus updateToken(String token) {

		SSOStatus resultStatus = SSOStatus.SSOFail;

		SSOConfig ssoConfig = null;

		StringBuffer sb = new StringBuffer();  
		
		try {
	
			ssoConfig = SSOConfig.getInstance();
			
			sb.append("<UpdateToken xmlns='http://ws.sso.quamera.co.kr/'>");
			sb.append("<appID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getAppID()) + "</appID>");
			sb.append("<deviceID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getDeviceID()) + "</deviceID>");
			sb.append("<ssoProvider>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getSSOProvider()) + "</ssoProvider>");
			sb.append("<token>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), token) + "</token>");
			sb.append("</UpdateToken>");
		} catch (AppException ae) {
			result = new AuthFailResult();
			result.appError = AppErrorCode.SSOLIveCheckFail;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			return resultStatus;
		} catch (Exception e) {
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			return resultStatus;
		}

		try {
			// Sent with the UpdateToken action, and the reply is read from the UpdateTokenResult
			// element.
			String responseXML = Util.callSoapWS(sb.toString(), "UpdateToken", SSOConfig.getInstance().getAppServiceURL(), ssoConfig.getWebServiceCallTimeout());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is = new InputSource(new StringReader(responseXML));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("UpdateTokenResult");
			Node nNode = nList.item(0);    

			Node childNode = nNode.getChildNodes().item(0);
			String returnValue = childNode.getNodeValue();

			String decVal = SSOCrypt.getInstance().Decrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), returnValue);
			
			createAuthResult(decVal); // 결과값에 대한 처리. 로그온체크 성공시 결과값 생성.			
			if (result.getIsSucces()) {
				resultStatus = SSOStatus.SSOSuccess;
			}

		} catch (Exception e) {
			try{
				if(SSOUtility.getNetworkStatus(ssoConfig.getContext()) == true) {
					result = new AuthFailResult();
					result.appError = AppErrorCode.NetworkOffLine;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}
				else{				
					result = new AuthFailResult();
					result.appError = AppErrorCode.SSOLIveCheckFail;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}	
			}catch(AppException ae){
				result = new AuthFailResult();
				result.appError = AppErrorCode.SSOLIveCheckFail;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}catch(Exception ex){
				result = new AuthFailResult();
				result.appError = AppErrorCode.InternalError;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}
		}
		return resultStatus;
	}

	/**
	 * Wraps logonFromWebAppToken the way Logon wraps logonFromServer. It stores the result without
	 * credentials, and a failure to save turns success into a FailedToSaveToken failure.
	 */
	public SSOStatus logonFormWebToken(String ssoDomain, String webAppToken) {

		SSOStatus resultStatus = SSOStatus.SSOFail;

		SSOConfig ssoConfig = null;  

		resultStatus = logonFromWebAppToken(ssoDomain, webAppToken);

		if (resultStatus.equals(SSOStatus.SSOSuccess)) {
			try {
				ssoConfig = SSOConfig.getInstance();
				TokenStore.saveResult(result, ssoConfig.getConfigPath()); // 사용자별 토큰정보 디스크 저장
			} catch (Exception e) {
			
				resultStatus = SSOStatus.SSOFail;
				result = new AuthFailResult(AppErrorCode.FailedToSaveToken);
			}
		} else {
			resultStatus = SSOStatus.SSOFail;
		}
		return resultStatus;
	}

	/**
	 * Exchanges a web application token for a device logon. The request carries the SSO domain and
	 * device IP in place of the provider id. It shares the RequestSSOLogon action with
	 * logonFromServer but reads a differently named result element.
	 */
	public final SSOStatus logonFromWebAppToken(String ssoDomain, String webAppToken) {

		SSOStatus resultStatus = SSOStatus.SSOFail; 

		SSOConfig ssoConfig = null; 

		StringBuffer sb = new StringBuffer();

		try {

			ssoConfig = SSOConfig.getInstance();
			
			sb.append("<LogonUserFromWebAppToken xmlns='http://ws.sso.quamera.co.kr/'>");
			sb.append("<appID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getAppID()) + "</appID>");
			sb.append("<deviceID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getDeviceID()) + "</deviceID>");
			sb.append("<ssoDomain>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoDomain) + "</ssoDomain>");
			sb.append("<deviceIP>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), deviceIP) + "</deviceIP>");
			sb.append("<webAppToken>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), webAppToken) + "</webAppToken>");
			sb.append("</LogonUserFromWebAppToken>");
		} catch (AppException ae) {
			result = new AuthFailResult();
			result.appError = ae.getAppError();
			result.serverError = ae.getServerError();
			result.IsAuthenticated = false;
			return resultStatus;
		} catch (Exception e) {
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			return resultStatus;
		}

		try {
			String responseXML = Util.callSoapWS(sb.toString(), "RequestSSOLogon", SSOConfig.getInstance().getAppServiceURL(), ssoConfig.getWebServiceCallTimeout());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is = new InputSource(new StringReader(responseXML));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("LogonUserFromWebAppTokenResult");
			Node nNode = nList.item(0);

			Node childNode = nNode.getChildNodes().item(0);
			String returnValue = childNode.getNodeValue();

			String decVal = SSOCrypt.getInstance().Decrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), returnValue);
			createAuthResult(decVal); 

			// 결과값에 대한 처리. 로그온 성공 여부 확인
			if (result.getIsSucces()) {
				resultStatus = SSOStatus.SSOSuccess; // 성공을 의미하는 코드
			}

		} catch (Exception e) {
			try{
				if(SSOUtility.getNetworkStatus(ssoConfig.getContext()) == true) {
					result = new AuthFailResult();
					result.appError = AppErrorCode.NetworkOffLine;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}
				else{				
					result = new AuthFailResult();
					result.appError = AppErrorCode.SSOLIveCheckFail;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}	
			}catch(AppException ae){
				result = new AuthFailResult();
				result.appError = ae.getAppError();
				result.serverError = ae.getServerError();
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}catch(Exception ex){
				result = new AuthFailResult();
				result.appError = AppErrorCode.InternalError;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}
		}

		return resultStatus;
	}
	/**
	 * Sends the full credential logon request. The credential type is sent as the enum's
	 * toString(). Success is judged from result.IsAuthenticated, not getIsSucces(), so it depends
	 * on that field being set by the chosen subclass.
	 */
	public SSOStatus logonFromServer(UserCredentialType userCredType, String userid, String pwd) {
	
		SSOStatus resultStatus = SSOStatus.SSOFail; // 실패코드로 초기화	

		SSOConfig ssoConfig = null;  

		StringBuffer sb = new StringBuffer(); // Using Stringbuffer

		try {
			// 1. 설정정보를 판독한다
			ssoConfig = SSOConfig.getInstance();
			// A null userCredType throws NullPointerException here, which the generic catch turns
			// into an InternalError result.
			String credType = userCredType.toString();

			sb.append("<LogonUser xmlns='http://ws.sso.quamera.co.kr/'>");
			sb.append("<appID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getAppID()) + "</appID>");
			sb.append("<deviceID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getDeviceID()) + "</deviceID>");
			sb.append("<ssoProvider>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), ssoConfig.getSSOProvider()) + "</ssoProvider>");
			sb.append("<deviceIP>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), deviceIP) + "</deviceIP>");
			sb.append("<credType>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), credType) + "</credType>");
			sb.append("<userID>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), userid) + "</userID>");
			sb.append("<pwd>" + SSOCrypt.getInstance().encrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), pwd) + "</pwd>");
			sb.append("</LogonUser>");
		} catch (AppException ae) {
			result = new AuthFailResult();
			result.appError = ae.getAppError();
			result.serverError = ae.getServerError();
			result.IsAuthenticated = false;
			return resultStatus;
		} catch (Exception e) {
			result = new AuthFailResult();
			result.appError = AppErrorCode.InternalError;
			result.serverError = ServerErrorCode.NoError;
			result.IsAuthenticated = false;
			return resultStatus;
		}

		try {
			// Kept in a local only so it can be passed to callSoapWS. It holds the encrypted
			// credentials.
			String callWS = sb.toString();
			
			String responseXML = Util.callSoapWS(callWS, "RequestSSOLogon", SSOConfig.getInstance().getAppServiceURL(), ssoConfig.getWebServiceCallTimeout());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is = new InputSource(new StringReader(responseXML));
			Document doc = db.parse(is);
			NodeList nList = doc.getElementsByTagName("LogonUserResult");
			Node nNode = nList.item(0);

			Node childNode = nNode.getChildNodes().item(0);
			String returnValue = childNode.getNodeValue();

			String decVal = SSOCrypt.getInstance().Decrypt(ssoConfig.getConfigCryptoType(), ssoConfig.getConfigCryptokey(), returnValue);
			
			createAuthResult(decVal); // 서버 실행후 결과값 결과값 처리

			// 결과값에 대한 처리. 인증 성공 여부 확인
			if (result.IsAuthenticated) {
				resultStatus = SSOStatus.SSOSuccess; // 성공을 의미하는 코드
			}
			
		} catch (Exception e) {
			try{	
				if(SSOUtility.getNetworkStatus(ssoConfig.getContext()) == true) {
					result = new AuthFailResult();
					result.appError = AppErrorCode.NetworkOffLine;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}
				else{				
					result = new AuthFailResult();
					result.appError = AppErrorCode.SSOLIveCheckFail;
					result.serverError = ServerErrorCode.NoError;
					result.IsAuthenticated = false;
					resultStatus = SSOStatus.SSOFail;
				}	
			}catch(AppException ae){
				result = new AuthFailResult();
				result.appError = ae.getAppError();
				result.serverError = ae.getServerError();
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}catch(Exception ex){
				result = new AuthFailResult();
				result.appError = AppErrorCode.InternalError;
				result.serverError = ServerErrorCode.NoError;
				result.IsAuthenticated = false;
				resultStatus = SSOStatus.SSOFail;
			}
		}

		return resultStatus;
	}

	
	
	
	/**
	 * Returns the field itself, so the object reflects whichever operation ran last.
	 */
	public AuthResult getResult() {
		return result;
	}
	
	/**
	 * Reads nssotoken.dat from the directory formed by the config path, a slash, the app id and a
	 * trailing slash. Any exception is ignored and null is returned.
	 */
	public String getAppToken(){
		String appToken = null;
		
		try{
			 
			SSOConfig ssoConfig = SSOConfig.getInstance();			
			appToken = SSOUtility.getReadDataFile(ssoConfig.getConfigPath()+"/"+ssoConfig.getAppID()+"/", "nssotoken.dat");
		}	
		catch(Exception e){
			e.getMessage();
		}
		
		return appToken;
	}

	/**
	 * Reads the packaged asset nssoconfig.dat through the configured Context. It returns null when
	 * available() reports zero bytes or when any exception occurs.
	 */
	public String getNssoConfigDat(){
		String filestr = null;
		InputStream inputStream = null;
		
		try{						 
			 SSOConfig ssoConfig = SSOConfig.getInstance();
			 inputStream = ssoConfig.getContext().getResources().getAssets().open("nssoconfig.dat");		   
			 int size = inputStream.available();
			 if(size > 0) {
				 // The buffer is sized from available(), and the bytes are decoded with the
				 // platform default charset.
				 byte[] buffer = new byte[size];
				 inputStream.read(buffer);		 
				 filestr = new String(buffer);
		   } 		

		}	
		catch(Exception e){
			e.getMessage();
		}
		finally{
			// The stream is closed in finally on every path. Errors from close are ignored, so
			// they cannot replace the value being returned.
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch(Exception ex) {
					ex.getMessage();
				}
			}
		}
		
		return filestr;
	}	
	
	public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}	

}
