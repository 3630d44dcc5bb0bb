/*
 * The base authentication result, parsed from the server's XML reply. Its initialize method reads
 * the first AuthResult element for the success flag, the server error code and the config
 * revision. Any server code other than NoError forces FailedToLogon and a false success flag, and
 * a revision that differs from SSOConfig's triggers a config reload. The parser fields are public
 * and each subclass rebuilds them: it calls this initialize first, then parses the same string
 * again for its own elements.
 */
package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AuthResult 
{
	//인증 성공여부
	protected boolean IsAuthenticated;

	//에이전트 오류
	protected AppErrorCode appError;

	//인증서버 오류정보
	protected ServerErrorCode serverError;
	
	//설정파일 버전
	protected String configRevision;
	
	//생성자 
	public AuthResult()
	{
		this.appError = AppErrorCode.NoError;
		this.serverError = ServerErrorCode.NoError;
		this.IsAuthenticated = false;
	}

	//생성자
	public AuthResult(AppErrorCode appError, ServerErrorCode serverError, boolean IsAuthenticated)
	{
		this.appError = appError;
		this.serverError = serverError;
		this.IsAuthenticated = IsAuthenticated;
	}	
	
	/**
	 * appError 데이터를 반환한다.
	 * @return appError
	 */
	public AppErrorCode getAppErrorCode() {
	    return appError;
	}

	/**
	 * 설정파일버전 데이터를 반환한다.
	 * @return configRevision
	 */
	public String getConfigRevision() {
	    return configRevision;
	}
	
	/**
	 * IsAuthenticated 데이터를 반환한다.
	 * @return IsAuthenticated
	 */
	public boolean getIsAuthenticated() {
	    return IsAuthenticated;
	}
	
	/**
	 * IsAuthenticated 데이터를 반환한다.
	 * @return IsAuthenticated
	 */
	public boolean getIsSucces() {
	    // Returns the same flag as getIsAuthenticated.
	    return IsAuthenticated;
	}

	/**
	 * serverError 데이터를 반환한다.
	 * @return serverError
	 */
	public ServerErrorCode getServerErrorCode() {
	    return serverError;
	}

	public void setAppErrorCode(AppErrorCode appErrorCode) {
	    this.appError = appErrorCode;
	}

	public void setConfigRevision(String configRevision) {
	    this.configRevision = configRevision;
	}

	/**
	 * IsAuthenticated 데이터를 저장한다.
	 * @param isAuthenticated
	 */
	public void setIsAuthenticated(boolean isAuthenticated) {
	    IsAuthenticated = isAuthenticated;
	}

	/**
	 * serverError 데이터를 저장한다.
	 * @param serverErrorCode
	 */
	public void setServerErrorCode(ServerErrorCode serverErrorCode) {
	    this.serverError = serverErrorCode;
	}

	//API 결과 XML 파싱에 사용하는 변수
	public DocumentBuilderFactory docBuilderFactory = null;
	public DocumentBuilder docBuilder = null;

	public Document document = null;
	public NodeList nodeList = null;
	public Element rootElement = null;

	public InputSource inputSource = new InputSource();

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading.
	 * The three calls share one try block, so after the first unsupported feature the remaining
	 * ones keep their defaults. XInclude is turned off in either case.
	 */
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

	public void initialize(String resultXML) throws Exception 
	{
		this.docBuilderFactory = newDocumentBuilderFactory();
		this.docBuilder = this.docBuilderFactory.newDocumentBuilder();
		this.inputSource = new InputSource();
		this.inputSource.setCharacterStream(new StringReader(resultXML));
		this.document = this.docBuilder.parse(this.inputSource);
		
		this.nodeList = this.document.getElementsByTagName("AuthResult");
		// If the reply has no AuthResult element, rootElement is null and the next getAttribute
		// throws NullPointerException.
		this.rootElement = (Element)this.nodeList.item(0);
		
		//성공 여부
		this.IsAuthenticated = SSOConfig.getInstance().getYN(this.rootElement.getAttribute("statusCode"));
			
		//서버 오류 코드 설정
		for(ServerErrorCode code : ServerErrorCode.values())
		{
			// A serverErrorCode attribute that matches no constant's code string leaves
			// serverError at its earlier value, which is NoError after the default constructor.
			if (this.rootElement.getAttribute("serverErrorCode").equals(code.toString()))
			{
				this.serverError = code;
				break;
			} 	
		}		
	
		// Any recognised server error overrides the statusCode result: the flag becomes false and
		// appError becomes FailedToLogon, which AuthFailResult may later narrow further.
		if (!(this.serverError == ServerErrorCode.NoError))
		{
			//에이전트 오류 코드 설정 - 로그온 실패
			this.appError = AppErrorCode.FailedToLogon;
			
			this.IsAuthenticated = false;
		}
	
		this.configRevision = this.rootElement.getAttribute("configRevision");
		// The comparison ignores case, so two revisions that differ only in letter case do not
		// trigger a reload.
		if(!SSOConfig.getInstance().getConfigRevision().equalsIgnoreCase(this.configRevision))
		{	//설정 버전이 다르면 설정파일 갱신
			SSOConfig.getInstance().InitializeConfig(false);
		}
	}
}
