/*
 * A successful authentication result that, after the base parse, parses the reply again to build
 * an AuthToken from the first AppToken element's value and to collect UserInfo name/value pairs
 * into userInfos. Each value is decrypted with the app cookie encryption type and key taken from
 * SSOConfig, except the text null, which is stored as the string "null".
 */
package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AuthSuccessResult extends AuthResult{

	//토큰 Object
	public AuthToken token = null;
	
	//사용자 정보 목록
	public HashMap<String, String> userInfos = new HashMap<String, String>();
	
		
	/**
	 * token 데이터를 반환한다.
	 * @return token
	 */
	public AuthToken getToken() {
	    return token;
	}

	/**
	 * userInfos 데이터를 반환한다.
	 * @return userInfos
	 */
	public HashMap<String, String> getUserInfos() {
		return userInfos;
	}


	/**
	 * userInfos 에서 key 에 해당하는 값을 반환한다.
	 * @return key 에 해당하는 값
	 */
	public String getUserInfos(String key) {
		// Returns null both when the map is null and when the key is absent.
		if (getUserInfos() == null)
		{
			return null;
		}
		return (String)getUserInfos().get(key);
	}
	
	/**
	 * token 데이터를 저장한다.
	 * @param token
	 */
	public void setToken(AuthToken token) {
	    this.token = token;
	}

	/**
	 * userInfos 데이터를 저장한다.
	 * @param userInfos
	 */
	public void setUserInfos(HashMap<String, String> userInfos) {
		this.userInfos = userInfos;
	}
	
	/**
	 * Sets the flag to true, but the base step of initialize then overwrites it from statusCode
	 * and from any server error.
	 */
	public AuthSuccessResult()
	{
		this.IsAuthenticated = true;
	}

	private static DocumentBuilderFactory newDocumentBuilderFactory()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			//기능을 지원하지 않는 파서는 기본 설정을 따른다
		}
		factory.setXIncludeAware(false);
		return factory;
	}	
	

	@Override
	public void initialize(String resultXML) throws Exception
	{

		super.initialize(resultXML);
		
		this.docBuilderFactory = newDocumentBuilderFactory();
		this.docBuilder = this.docBuilderFactory.newDocumentBuilder();
		this.inputSource = new InputSource();
		this.inputSource.setCharacterStream(new StringReader(resultXML));
		this.document = this.docBuilder.parse(this.inputSource);

		this.nodeList =  this.document.getElementsByTagName("AppToken");
		// If there is no AppToken element, rootElement is null and the later getAttribute throws
		// NullPointerException.
		this.rootElement = (Element)this.nodeList.item(0);		
		//토큰 생성
		this.token = new AuthToken();
		this.token.Initialize(this.rootElement.getAttribute("value"));	
		
		
		String name = "";
		String strCipher = "";
		
		SSOCrypt crypt = SSOCrypt.getInstance();
		SSOConfig ssoConfig = SSOConfig.getInstance();

		//사용자 정보 셋팅
		this.nodeList = this.document.getElementsByTagName("UserInfo");
		for (int loop=0; loop<this.nodeList.getLength(); loop++)
		{
			this.rootElement = (Element)this.nodeList.item(loop);
			
			//Param 이름		
			name = this.rootElement.getAttribute("name");
			// This default is stored when the value attribute equals null in any letter case; for
			// example, NULL also stores the string "null" without any decryption.
			strCipher = "null";
			//Param 값
			if (!this.rootElement.getAttribute("value").equalsIgnoreCase("null")) {
			    if(this.rootElement.getAttribute("value") != null){
			        strCipher = crypt.Decrypt(ssoConfig.getAppCookieEncType(), ssoConfig.getAppCookieEncKey(), this.rootElement.getAttribute("value"));
			    }
				
			}	
			// HashMap.put replaces an earlier entry, so when two UserInfo elements share a name,
			// the later value is kept.
			this.userInfos.put(name, strCipher);
		}

	}
	

}
