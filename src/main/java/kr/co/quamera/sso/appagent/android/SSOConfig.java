/*
 * Loads the SSO client settings once into a shared singleton and fills in policy values from a
 * local cache or a server call. getInstance creates the object and runs InitializeConfig, which
 * decrypts the config data obtained from AuthCheck and reads the app ID, provider domain, service
 * URL, timeout and crypto settings from its XML. It then reads or creates an encrypted device ID
 * file on external storage. Finally it tries the encrypted policy cache under configPath/appID
 * and, failing that, requests the policy over SOAP. Both the cache and the server path hand the
 * decrypted XML to parsePolicy, which sets the policy fields. Context and configPath must be set
 * before initialization, because the cache path and the failure handling read them.
 */
package kr.co.quamera.sso.appagent.android;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kr.co.quamera.sso.appagent.util.SSOUtility;
import kr.co.quamera.sso.appagent.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * All fields are public and also have getters and setters, so any caller holding the instance can
 * change a setting after initialization.
 */
public class SSOConfig extends AuthCheck 
{
	/**
	 * Maps duplicate-logon options to their server codes; toString returns the code, so
	 * concatenating FirstPriority into a string yields "1001".
	 */
	public enum DuplicatedLogonOption
	{
		UnusedSession("1000"),
		FirstPriority("1001"),
		LastPriority("1002");

		public final String code;

		private DuplicatedLogonOption(String code)
		{
			this.code = code;
		}

		@Override
		public String toString()
		{
			return this.code;
		}
	}

	/**
	 * Filled by either getInstance overload and reset to null whenever initialization throws.
	 */
	public static SSOConfig instance = null;
	
	public String appID;
	public String ssoProvider;
	public String appServiceURL;
	public int webServiceCallTimeout;
	public String appCookieName;
	public String appTokenName;
	public EncType appCookieEncType;
	public EncType appTokenEncType;
	public EncType configCryptoType;
	public EncType configHashType;
	public String appCookieEncKey;
	public String appTokenEnckey;	
	public String configCryptokey;
	public boolean usingSSL;
	public int idleTimeOut;	
	public String configRevision;
	public boolean usingDuplicatedLogon;
	public DuplicatedLogonOption duplicatedLogonCheckOption;
	public int duplicatedLogonCheckPeriod;
	public boolean usingTokenExpire;
	public int tokenExpireTimeOut;
	public boolean usingOffLine	;
	public int  offLineTokenTimeOut;
	public boolean usingACLCheck;	
	public boolean usingSSO;
	public Context context;
	public String deviceID;
	public String configPath;
	public String SUCCESS = "T";
	/**
	 * Compared with the first character of the SOAP policy result to detect a server-side failure.
	 */
	public String Failure = "F";
	public String DataSeperator = "|";
	public int  IndexOfFalg = 0;
	public int  IndexOfRevision = 1;
	public int  IndexOfToken = 2;
	public int  IndexOfUserInfo = 3;
	/**
	 * The policy cache is stored under configPath/appID/ with this name, while the device ID file
	 * is stored at the root of external storage.
	 */
	public String policyFileName = "nssopolicy.dat";
	public String deviceIdFileName = "deviceid.dat";
	/**
	 * The type and key used both for decrypting the config data and for encrypting and decrypting
	 * the device ID file.
	 */
	public EncType configEncType = EncType.TDES;
	public String configEncKey ="CONFIG_ENC_KEY_PLACEHOLDER";
	
	/**
	 * Rebuilt by parsePolicy from every UserInfo element; appUserInfoNameList below is only
	 * changed through its setter here.
	 */
	public ArrayList<String> userInfoNames = new ArrayList<String>();
	public ArrayList<String> appUserInfoNameList = new ArrayList<String>();

	public SSOConfig() {}

	/**
	 * Static factory with the class's own name; it returns a new, uninitialized instance and does
	 * not touch the singleton.
	 */
	public static SSOConfig SSOConfig() 
	{		
		return new SSOConfig();
	}
	
	/**
	 * Creates and initializes the singleton on the first call only, with the cache enabled.
	 * Context and configPath are left null on this path, yet the cache lookup and the failure
	 * branch read both.
	 */
	public static SSOConfig getInstance() throws Exception 
	{
		try 
		{
			if (instance == null) 
			{
				instance = SSOConfig();
				instance.InitializeConfig(true);
			}
		} 
		catch (Exception ex) 
		{
			// Clearing the instance makes the next call retry initialization instead of returning
			// a partly filled object.
			instance = null;
			throw ex;
		}
		return instance;
	}
	
	/**
	 * Context and configPath are set before InitializeConfig because loadCachedPolicy and the
	 * network check read them. Once the singleton exists, later calls ignore both arguments.
	 */
	public static SSOConfig getInstance(Context context,String configPath) throws Exception 
	{
		try 
		{
			if (instance == null) 
			{
				instance = SSOConfig();
				instance.setContext(context);
				instance.setConfigPath(configPath);
				instance.InitializeConfig(true);
			}
		} 
		catch (Exception ex) 
		{
			instance = null;
			throw ex;
		}
		return instance;
	}
	
	/**
	 * When isUsingConfigCach is true, a readable cached policy ends the method before any request
	 * is built. Otherwise the policy is fetched over SOAP, and on success it is both parsed and
	 * saved to the cache.
	 */
	public void InitializeConfig(boolean isUsingConfigCach) throws Exception 
	{
		StringBuffer strIN;
		try 
		{
			// 1. Config Data load
			String NSSOConfigData = super.getNssoConfigDat();
			// This exception is caught by the outer handler below, so callers see
			// FailedToSSOPolicy, not MissingNSSOConfig.
			if(NSSOConfigData == null)
			{
			    AppException appEx = new AppException(AppErrorCode.MissingNSSOConfig);
			    throw appEx;
			}
			String ConfigOPenData = SSOCrypt.getInstance().Decrypt(this.configEncType, this.configEncKey, NSSOConfigData);
			
			InputSource is = new InputSource();
			DocumentBuilder parser	= DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource source = new InputSource();
			source.setCharacterStream(new StringReader(ConfigOPenData));
			Document  document = parser.parse(source);
		
			NodeList lst = document.getElementsByTagName("NSSOConfig");
			// A missing NSSOConfig element gives null here; the resulting exception is likewise
			// turned into FailedToSSOPolicy.
			Element eleSSOConfig = (Element) lst.item(0);		            
			
			this.appID = eleSSOConfig.getAttribute("appID");
            this.usingSSL = Boolean.parseBoolean(eleSSOConfig.getAttribute("usingSSL"));
            
            NodeList lstSSOProvider = eleSSOConfig.getChildNodes();
            // The provider settings must be the very first child node; a leading whitespace text
            // node would make this cast fail.
            Element eleSSOProvider = (Element) lstSSOProvider.item(0);
            this.ssoProvider = eleSSOProvider.getAttribute("providerDomain");
            this.appServiceURL = eleSSOProvider.getAttribute("appServiceURL");
            // A non-numeric timeOut throws NumberFormatException, which ends initialization with
            // FailedToSSOPolicy.
            this.webServiceCallTimeout = Integer.parseInt(eleSSOProvider.getAttribute("timeOut"));
            
            NodeList lstSSOProviderCrypt= eleSSOProvider.getChildNodes();
            // The same first-child rule applies to the crypto element nested inside the provider
            // element.
            Element eleSSOProviderCrypt = (Element) lstSSOProviderCrypt.item(0);
            // Unrecognized names fall through to TDES in getEncType, so an empty cryptoType still
            // yields a usable type.
            this.configCryptoType = getEncType(eleSSOProviderCrypt.getAttribute("cryptoType"));
            this.configCryptokey = eleSSOProviderCrypt.getAttribute("cryptoKey");
            this.configHashType = getEncType(eleSSOProviderCrypt.getAttribute("hashType"));
            
            String rootPath = Environment.getExternalStorageDirectory().toString()+"/";
            String enDeviceid = SSOUtility.getReadDataFile(rootPath, this.deviceIdFileName);
            this.deviceID = enDeviceid;
            // A null or empty file counts as absent. A new ID is then generated and saved
            // encrypted, so later runs read back the same ID.
            if(enDeviceid != null && !enDeviceid.equalsIgnoreCase(""))
            	this.deviceID = SSOCrypt.getInstance().Decrypt(this.configEncType, this.configEncKey, this.deviceID);
            else
            {
            	this.deviceID = SSOUtility.getUniqueDeviceID();
            	String enDeviceID = SSOCrypt.getInstance().encrypt(this.configEncType, this.configEncKey, this.deviceID);
            	SSOUtility.saveDataFile(rootPath, this.deviceIdFileName, enDeviceID);
            }
            
            // Loading SSO Policy
			if (isUsingConfigCach) 
			{
                // On a successful cache load the method returns here with no network call; on a
                // failed load it goes on to the server request.
                boolean isLoad = loadCachedPolicy();
                if (isLoad) 
                {
                    // chach data Load and return
                    return;
                }
            } 

            try
            {
                // The request carries appID and ssoProvider, each encrypted with the provider
                // crypto type and key read above.
                strIN = new StringBuffer();

                strIN.append("<RequestSSOPolicy xmlns='http://ws.sso.vendor.example/'>");
                strIN.append("<appID>").append(
                        "" + SSOCrypt.getInstance().encrypt(this.configCryptoType, this.configCryptokey, (this.getAppID())) + "").append(
                        "</appID>");
                strIN.append("<ssoProvider>").append(
                        "" + SSOCrypt.getInstance().encrypt(this.configCryptoType, this.configCryptokey, (this.getSSOProvider()))+"").append(
                        "</ssoProvider>");
                strIN.append("</RequestSSOPolicy>");
            }
            catch(AppException appEx)
            {
            	// An AppException while building the request ends initialization normally, and the
            	// policy fields keep their previous values.
            	return;
            }
		} 
		catch (Exception ex) 
		{
			// Any other failure in the config, device ID or request stage is reported as
			// FailedToSSOPolicy, without the original cause.
			throw new AppException(AppErrorCode.FailedToSSOPolicy);
		}

		try
		{
			//Web Services Call For SSO Policy 
			StringBuffer WebRequestOut = new StringBuffer();
			WebRequestOut.append(strIN);
			
			// The instance is assigned before InitializeConfig runs, so getInstance returns this
			// same object here rather than recursing. getAppServiceURL switches the scheme to
			// https when usingSSL is set.
			String strResult = Util.callSoapWS(WebRequestOut.toString(), 
					"ReauestSSOPolicy",
					SSOConfig.getInstance().getAppServiceURL(),
					this.getWebServiceCallTimeout()
					);
			
			DocumentBuilder parser	= DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doxResult = parser.parse(new InputSource(new StringReader(strResult)));
			// The policy payload is the first text child of the first RequestSSOPolicyResult
			// element.
			String strRequestSSOPolicyResultXML = doxResult.getElementsByTagName("RequestSSOPolicyResult").item(0).getChildNodes().item(0).getNodeValue();
			
			// The first character is the status flag. On failure, characters 2 to 7 name a
			// ServerErrorCode, so a result with a flag, a separator and a six-character code
			// yields that code. On success the flag and separator are dropped, leaving the
			// encrypted policy. The exception thrown here is caught by the handler below, so
			// callers receive the network-check error instead.
			if(strRequestSSOPolicyResultXML.substring(0, 1).equals(this.getInstance().Failure))
				throw 	new AppException
				(
					AppErrorCode.FailedToSSOPolicy,
					ServerErrorCode.valueOf(strRequestSSOPolicyResultXML.substring(2, 8))
				);
			else
				strRequestSSOPolicyResultXML = strRequestSSOPolicyResultXML.substring(2);
					            		
			// Parsing happens before the save, so a policy that fails to parse is never written to
			// the cache. The file keeps the still-encrypted form.
			parsePolicy(SSOCrypt.getInstance().Decrypt(this.configCryptoType, this.configCryptokey, strRequestSSOPolicyResultXML));
			// Save Cash File 
			SSOUtility.saveDataFile(this.configPath + "/" + this.getAppID()+"/",this.policyFileName,strRequestSSOPolicyResultXML );	
			return;
		}
		catch(Exception ex)
		{                    	
			try
			{
				// The result of getNetworkStatus picks the error: true gives NetworkOffLine, false
				// gives SSOLIveCheckFail. Any exception from the check itself gives
				// FailedToSSOPolicy.
				if(SSOUtility.getNetworkStatus(SSOConfig.getInstance().getContext()))
					throw new AppException(AppErrorCode.NetworkOffLine);
				else
					throw new AppException(AppErrorCode.SSOLIveCheckFail);
			}
			catch(AppException appEx)
			{                        		
				// Network failures end initialization with that error, without a policy
				throw appEx;
			}
			catch(Exception checkEx)
			{
				throw new AppException(AppErrorCode.FailedToSSOPolicy);
			}
		}
	}
	
	/**
	 * Any decrypt or parse failure, including a provider or app ID mismatch, returns false so the
	 * caller falls back to the server. An IOException from reading the file is passed on.
	 */
	public final boolean loadCachedPolicy() throws IOException 
	{
		String strPolicy= SSOUtility.getReadDataFile(this.configPath + "/" + this.getAppID()+"/", this.policyFileName);
		if(strPolicy =="") return false;
		
		try 
		{
			parsePolicy(SSOCrypt.getInstance().Decrypt(this.configCryptoType, this.configCryptokey, strPolicy));
		}
		catch(Exception ex)
		{
			return false;
		}
		return true;
	}
	
	// XML Data to Policy  
	public final void parsePolicy(String xmlData)
	{
		// Fields are assigned as they are read, so a failure partway through leaves the earlier
		// fields changed. For example, an app ID mismatch still leaves the idle timeout, revision,
		// logon and offline settings updated.
		try 
		{
			InputSource is = new InputSource();
			DocumentBuilder parser	= DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource source = new InputSource();
			source.setCharacterStream(new StringReader(xmlData));
			Document doc = parser.parse(source);
			
			NodeList objLst = doc.getElementsByTagName("SSOConfig");
			Element objEle = (Element) objLst.item(0);
			String providerDomain = objEle.getAttribute("providerDomain"); 
			
			// The comparison ignores case; a different domain aborts parsing before any policy
			// field is set.
			if(!providerDomain.equalsIgnoreCase(this.getSSOProvider()))
			{
				throw new AppException(AppErrorCode.MismatchSSOProvider);
			}
			
			this.idleTimeOut = Integer.parseInt(objEle.getAttribute("idleTimeOut"));
			this.configRevision = objEle.getAttribute("revision");
			
			objLst = doc.getElementsByTagName("DuplicatedLogonCheck");
			objEle = (Element) objLst.item(0);
			// getYN treats only "true" (any case) as enabled, so values such as "Y" or "1" disable
			// the feature.
			usingDuplicatedLogon = getYN(objEle.getAttribute("using"));
			
			// Any option other than 1000 or 1001, including a missing attribute, selects
			// LastPriority.
			if("1000".equals(objEle.getAttribute("option")))
				duplicatedLogonCheckOption = DuplicatedLogonOption.UnusedSession; 
			else if ("1001".equals(objEle.getAttribute("option")))
				duplicatedLogonCheckOption = DuplicatedLogonOption.FirstPriority;
			else 
				duplicatedLogonCheckOption = DuplicatedLogonOption.LastPriority;
			
			duplicatedLogonCheckPeriod = Integer.parseInt(objEle.getAttribute("checkTimeOut"));
			
			objLst = doc.getElementsByTagName("TokenExpire");
			objEle = (Element) objLst.item(0);
			usingTokenExpire = getYN(objEle.getAttribute("enabled"));
			tokenExpireTimeOut = Integer.parseInt(objEle.getAttribute("timeOut"));
						
			objLst = doc.getElementsByTagName("AppConfig");
			objEle = (Element) objLst.item(0);
			usingOffLine = getYN(objEle.getAttribute("usingOffLine"));
			offLineTokenTimeOut = Integer.parseInt(objEle.getAttribute("offLineTokenTimeOut"));
			usingACLCheck = getYN(objEle.getAttribute("usingACL"));
			usingSSO = getYN(objEle.getAttribute("usingSSO"));
			String appID  = objEle.getAttribute("appID");
			
			// The policy must name the same app as the config; otherwise the later token, cookie
			// and user info settings are not loaded.
			if(!appID.equalsIgnoreCase(this.getAppID()))
				throw new AppException(AppErrorCode.MismatchAppID);
				
			objLst = doc.getElementsByTagName("Token");
			objEle = (Element) objLst.item(0);
			appTokenName = objEle.getAttribute("name");
			// Codes 1001 to 1011 map to the algorithms and 1000 maps to Invalid. Any other number
			// leaves appTokenEncType at its previous value, while a non-numeric value throws.
			switch(Integer.parseInt(objEle.getAttribute("encType")))
			{
			case 1001 : appTokenEncType = EncType.DES ;
			break;
			case 1002 : appTokenEncType = EncType.TDES ;
			break;
			case 1003 : appTokenEncType = EncType.AES128 ;
			break;
			case 1004 : appTokenEncType = EncType.AES192 ;
			break;
			case 1005 : appTokenEncType = EncType.AES256 ;
			break;
			case 1006 : appTokenEncType = EncType.SEED128 ;
			break;
			case 1007 : appTokenEncType = EncType.MD5 ;
			break;
			case 1008 : appTokenEncType = EncType.SHA256 ;
			break;
			case 1009 : appTokenEncType = EncType.SHA384 ;
			break;
			case 1010 : appTokenEncType = EncType.SHA512 ;
			break;
			case 1011 : appTokenEncType = EncType.SHA1 ;
			break;
			case 1000 : appTokenEncType = EncType.Invalid ;
			default:
				break;
			}
			
			appTokenEnckey  = objEle.getAttribute("encKey");
			
			objLst = doc.getElementsByTagName("AppUserInfo");
			objEle = (Element) objLst.item(0);
			appCookieName = objEle.getAttribute("name");
			// Uses the same code table as the token block, applied here to the cookie settings.
			switch(Integer.parseInt(objEle.getAttribute("encType")))
			{
			case 1001 : appCookieEncType = EncType.DES ;
			break;
			case 1002 : appCookieEncType = EncType.TDES ;
			break;
			case 1003 : appCookieEncType = EncType.AES128 ;
			break;
			case 1004 : appCookieEncType = EncType.AES192 ;
			break;
			case 1005 : appCookieEncType = EncType.AES256 ;
			break;
			case 1006 : appCookieEncType = EncType.SEED128 ;
			break;
			case 1007 : appCookieEncType = EncType.MD5 ;
			break;
			case 1008 : appCookieEncType = EncType.SHA256 ;
			break;
			case 1009 : appCookieEncType = EncType.SHA384 ;
			break;
			case 1010 : appCookieEncType = EncType.SHA512 ;
			break;
			case 1011 : appCookieEncType = EncType.SHA1 ;
			break;
			case 1000: appCookieEncType = EncType.Invalid ;
			default:
				break;
			}
			appCookieEncKey  = objEle.getAttribute("encKey");
			
			objLst = doc.getElementsByTagName("UserInfo");
			// Clearing first means repeated loads replace the list rather than appending
			// duplicates; a document with no UserInfo elements leaves it empty.
			userInfoNames.clear();
			for(int i=0;i<objLst.getLength();i++)
			{
				objEle = (Element) objLst.item(i);
				userInfoNames.add(objEle.getAttribute("name"));
			}
	    } 
		catch (Exception ex) 
		{
			// Wrapping lets both callers catch a single type: InitializeConfig reports it through
			// its network-check handler, and loadCachedPolicy returns false.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Accepts either an algorithm name or its numeric code, ignoring case: "aes256" and "1005"
	 * both give AES256. Every other input, including "TDES", "1002" and the empty string, yields
	 * TDES. A null argument throws.
	 */
	public EncType getEncType(String encType)
	{
		EncType outresult = EncType.Invalid;
		if(encType.equalsIgnoreCase("DES") || encType.equalsIgnoreCase("1001"))
			outresult = EncType.DES;
		else if(encType.equalsIgnoreCase("SEED128") || encType.equalsIgnoreCase("1006"))
			outresult= EncType.SEED128;
		else if(encType.equalsIgnoreCase("AES128") || encType.equalsIgnoreCase("1003"))
			outresult= EncType.AES128;
		else if(encType.equalsIgnoreCase("AES192") || encType.equalsIgnoreCase("1004"))
			outresult= EncType.AES192;
		else if(encType.equalsIgnoreCase("AES256") || encType.equalsIgnoreCase("1005"))
			outresult= EncType.AES256;
		else if(encType.equalsIgnoreCase("MD5") || encType.equalsIgnoreCase("1007"))					
			outresult= EncType.MD5;
		else if(encType.equalsIgnoreCase("SHA1") || encType.equalsIgnoreCase("1011"))
			outresult= EncType.SHA1;
		else if(encType.equalsIgnoreCase("SHA256") || encType.equalsIgnoreCase("1008"))					
			outresult= EncType.SHA256;
		else if(encType.equalsIgnoreCase("SHA384") || encType.equalsIgnoreCase("1009"))					
			outresult= EncType.SHA384;
		else if(encType.equalsIgnoreCase("SHA512") || encType.equalsIgnoreCase("1010"))					
			outresult= EncType.SHA512;
		else
			outresult = EncType.TDES;
		
		return outresult;
	}
	
	/**
	 * Only "true" in any letter case returns true; a null argument throws.
	 */
	public boolean getYN(String value)
	{
		boolean outResult = false;
		if(value.equalsIgnoreCase("true")) outResult= true;
		return outResult;
	}
	
	public String getAppCookieEncKey() {
		return appCookieEncKey;
	}

	public EncType getAppCookieEncType() {
		return appCookieEncType;
	}

	public String getAppCookieName() {
		return appCookieName;
	}

	public String getAppID() {
		return appID;
	}
	
	public String getAppServiceURL() {
		if(this.usingSSL)
			return this.appServiceURL.replace("http://", "https://");
		else
			return this.appServiceURL;
	}

	public EncType getAppTokenEncType() {
		return appTokenEncType;
	}

	public String getAppTokenEnckey() {
		return appTokenEnckey;
	}

	public String getAppTokenName() {
		return appTokenName;
	}

	/**
	 * Returns the field itself, so changes made by the caller are seen by this object.
	 */
	public ArrayList<String> getAppUserInfoNameList() {
		return appUserInfoNameList;
	}
	
	public EncType getConfigCryptoType() {
		return configCryptoType;
	}

	public String getConfigCryptokey() {
		return configCryptokey;
	}
	
	public EncType getConfigHashType() {
		return configHashType;
	}

	public String getConfigPath() {
		return configPath;
	}

	public String getConfigRevision() {
		return configRevision;
	}

	public  Context getContext() {
		return context;
	}

	public  String getDeviceID() {
		return deviceID;
	}

	public DuplicatedLogonOption getDuplicatedLogonCheckOption() {
		return duplicatedLogonCheckOption;
	}

	public int getDuplicatedLogonCheckPeriod() {
		return duplicatedLogonCheckPeriod;
	}

	public  int getIdleTimeOut() {
		return idleTimeOut;
	}

	public int getOffLineTokenTimeOut() {
		return offLineTokenTimeOut;
	}
	
	public String getSSOProvider() {
		return ssoProvider;
	}

	public int getTokenExpireTimeOut() {
		return tokenExpireTimeOut;
	}

	public boolean getUsingACLCheck() {
		return usingACLCheck;
	}

	public boolean getUsingOffLine() {
		return usingOffLine;
	}
	
	/**
	 * The primitive field is boxed into a Boolean here.
	 */
	public Boolean getUsingSSL() {
		return usingSSL;
	}

	public boolean getUsingTokenExpire() {
		return usingTokenExpire;
	}
	public int getWebServiceCallTimeout() {
		return webServiceCallTimeout;
	}

	public boolean isUsingDuplicatedLogon() {
		return usingDuplicatedLogon;
	}

	public  boolean isUsingSSO() {
		return usingSSO;
	}


	
	public void setAppCookieEncKey(String appCookieEncKey) {
		this.appCookieEncKey = appCookieEncKey;
	}
	
	public  void setAppCookieEncType(EncType appCookieEncType) {
		this.appCookieEncType = appCookieEncType;
	}

	public  void setAppCookieName(String appCookieName) {
		this.appCookieName = appCookieName;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public  void setAppServiceURL(String appServiceURL) {
		this.appServiceURL = appServiceURL;
	}

	public void setAppTokenEncType(EncType appTokenEncType) {
		this.appTokenEncType = appTokenEncType;
	}

	public  void setAppTokenEnckey(String appTokenEnckey) {
		this.appTokenEnckey = appTokenEnckey;
	}

	public  void setAppTokenName(String appTokenName) {
		this.appTokenName = appTokenName;
	}

	public void setAppUserInfoNameList(ArrayList<String> appUserInfoNameList) {
		this.appUserInfoNameList = appUserInfoNameList;
	}
	
	public void setConfigCryptokey(String configCryptokey) {
		this.configCryptokey = configCryptokey;
	}

	public  void setConfigCrytoType(EncType configCryptoType) {
		this.configCryptoType = configCryptoType;
	}

	public void setConfigHashType(EncType configHashType) {
		this.configHashType = configHashType;
	}

	public  void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public  void setConfigRevision(String configRevision) {
		this.configRevision = configRevision;
	}

	public  void setContext(Context context) {
		this.context = context;
	}

	public  void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setDuplicatedLogonCheckOption(
			DuplicatedLogonOption duplicatedLogonCheckOption) {
		this.duplicatedLogonCheckOption = duplicatedLogonCheckOption;
	}

	public void setDuplicatedLogonCheckPeriod(int duplicatedLogonCheckPeriod) {
		this.duplicatedLogonCheckPeriod = duplicatedLogonCheckPeriod;
	}

	public void setIdleTimeOut(int idleTimeOut) {
		this.idleTimeOut = idleTimeOut;
	}

	public void setOffLineTokenTimeOut(int offLineTokenTimeOut) {
		this.offLineTokenTimeOut = offLineTokenTimeOut;
	}

	public  void setSSOProvider(String ssoProvider) {
		this.ssoProvider = ssoProvider;
	}

	public  void setTokenExpireTimeOut(int tokenExpireTimeOut) {
		this.tokenExpireTimeOut = tokenExpireTimeOut;
	}

	public  void setUsingACLCheck(boolean usingACLCheck) {
		this.usingACLCheck = usingACLCheck;
	}

	public void setUsingDuplicatedLogon(boolean usingDuplicatedLogon) {
		this.usingDuplicatedLogon = usingDuplicatedLogon;
	}

	public  void setUsingOffLine(boolean usingOffLine) {
		this.usingOffLine = usingOffLine;
	}

	public  void setUsingSSL(boolean usingSSL) {
		this.usingSSL = usingSSL;
	}

	public  void setUsingSSO(boolean usingSSO) {
		this.usingSSO = usingSSO;
	}

	public  void setUsingTokenExpire(boolean usingTokenExpire) {
		this.usingTokenExpire = usingTokenExpire;
	}

	public  void setWebServiceCallTimeout(int webServiceCallTimeout) {
		this.webServiceCallTimeout = webServiceCallTimeout;
	}
}
