package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Failure result for a duplicated logon. On top of the base fields, it reads the first
 * DuplicatedCheck element and every App element from the same XML.
 */
public class AuthFailResultWithDuplicatedLogon extends AuthFailResult{

	//중복로그인 정보 목록 데이터
	public List<AccessAppWithDuplicatedLogon> accessAppList = new ArrayList<AuthFailResultWithDuplicatedLogon.AccessAppWithDuplicatedLogon>();
	
	//중복 로그인 시도자 접속 서버 IP
	public String anotherIP = "";
	
	//중복 로그인 시도자 단말기ID
	public String anotherDeviceID = "";
	
	//중복 로그인 시도자 로그인 시간
	public Date anotherLogonTime = new Date();
	
	//중복 로그인 시도자 마지막 연결 시간
	public Date anotherLastCheckTime = new Date();

	/**
	 * accessAppList 데이터를 반환한다.
	 * @return accessAppList
	 */
	public List<AccessAppWithDuplicatedLogon> getAccessAppList() {
	    return accessAppList;
	}

	/**
	 * anotherDeviceID 데이터를 반환한다.
	 * @return anotherDeviceID
	 */
	public String getAnotherDeviceID() {
	    return anotherDeviceID;
	}

	/**
	 * anotherIP 데이터를 반환한다.
	 * @return anotherIP
	 */
	public String getAnotherIP() {
	    return anotherIP;
	}
	
	/**
	 * anotherLastCheckTime 데이터를 반환한다.
	 * @return anotherLastCheckTime
	 */
	public Date getAnotherLastCheckTime() {
	    return anotherLastCheckTime;
	}
	
	/**
	 * anotherLogonTime 데이터를 반환한다.
	 * @return anotherLogonTime
	 */
	public Date getAnotherLogonTime() {
	    return anotherLogonTime;
	}
	
	@Override	
	public void initialize(String resultXML) throws Exception
	{
		// The base parse runs first: it sets the error codes and may reload the config. The XML is
		// then parsed again here.
		super.initialize(resultXML);
		
		// Every parse builds its own factory with external entities, external DTD loading and
		// XInclude turned off.
		this.docBuilderFactory = newDocumentBuilderFactory();
		this.docBuilder = this.docBuilderFactory.newDocumentBuilder();
		this.inputSource = new InputSource();
		this.inputSource.setCharacterStream(new StringReader(resultXML));
		this.document = this.docBuilder.parse(this.inputSource);
		
		//DuplicatedCheck
		this.nodeList = this.document.getElementsByTagName("DuplicatedCheck");
		// Only the first DuplicatedCheck element is read. If there is none, rootElement is null
		// and the following attribute reads throw NullPointerException.
		this.rootElement = (Element)this.nodeList.item(0);	
		
		//중복 로그인 시도자 로그인 시간
		this.anotherLogonTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(this.rootElement.getAttribute("logonTime"));
		
		//중복 로그인 시도자 마지막 연결 시간
		this.anotherLastCheckTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(this.rootElement.getAttribute("lastCheckTime"));
		
		//중복 로그인 시도자 접속 서버 IP
		this.anotherIP = this.rootElement.getAttribute("anotherIP");
		
		//중복 로그인 시도자 단말기ID
		this.anotherDeviceID = this.rootElement.getAttribute("anotherDeviceID");
		
		//App
		this.nodeList = this.document.getElementsByTagName("App");
		// Every App element in the document is taken, however deeply nested. A second initialize
		// appends to the existing list instead of replacing it.
		for (int loop=0; loop<nodeList.getLength(); loop++)
		{
			this.rootElement = (Element)this.nodeList.item(loop);	

			AccessAppWithDuplicatedLogon accessApp = new AccessAppWithDuplicatedLogon();
			accessApp.setAppID(this.rootElement.getAttribute("id"));
			accessApp.setAppName(this.rootElement.getAttribute("name"));
			
			//마지막 접속 시간
			accessApp.setAccessTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(this.rootElement.getAttribute("lastCheckTime")));
			
			this.accessAppList.add(accessApp);
		}			
	}
	
	
	/**
	 * 접속해 있는 App 정보중 List
	 * accessAppList 데이터를 저장한다.
	 * @param accessAppList
	 */
	public void setAccessAppList(List<AccessAppWithDuplicatedLogon> accessAppList)
	{
	    this.accessAppList = accessAppList;
	}
	
	/**
	 * 중복 로그인 시도자 단말기ID
	 * anotherDeviceID 데이터를 저장한다.
	 * @param anotherDeviceID
	 */
	public void setAnotherDeviceID(String anotherDeviceID)
	{
	    this.anotherDeviceID = anotherDeviceID;
	}
	
	/**
	 * 중복 로그인 시도자 접속 서버 IP
	 * anotherIP 데이터를 저장한다.
	 * @param anotherIP
	 */
	public void setAnotherIP(String anotherIP)
	{
	    this.anotherIP = anotherIP;
	}

	/**
	 * 중복 로그인 시도자 마지막 연결 시간
	 * anotherLastCheckTime 데이터를 저장한다.
	 * @param anotherLastCheckTime
	 */
	public void setAnotherLastCheckTime(Date anotherLastCheckTime)
	{
	    this.anotherLastCheckTime = anotherLastCheckTime;
	}
	
	/**
	 * 중복 로그인 시도자 로그인 시간
	 * anotherLogonTime 데이터를 저장한다.
	 * @param anotherLogonTime
	 */
	public void setAnotherLogonTime(Date anotherLogonTime)
	{
	    this.anotherLogonTime = anotherLogonTime;
	}
	
	/**
	 * If the parser rejects one of these features, the remaining ones are skipped and its defaults
	 * stay in force. XInclude is still turned off either way.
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

	//중복로그인 했을때 접속되어 있는 App 정보
	public class AccessAppWithDuplicatedLogon
	{
	
		//App ID
		public String AppID;
		
		//App명
		public String AppName;
		
		//App 마지막접근일
		public Date AccessTime;
		
	
		/**
		 * App 마지막접근일 데이터를 반환한다.
		 * @return AccessTime
		 */
		public Date getAccessTime() {
		    return AccessTime;
		}

		/**
		 * App ID 데이터를 반환한다.
		 * @return AppID
		 */
		public String getAppID() {
		    return AppID;
		}

		/**
		 * App명 데이터를 반환한다.
		 * @return AppName
		 */
		public String getAppName() {
		    return AppName;
		}
		/**
		 * App 마지막접근일 데이터를 저장한다.
		 * @param accessTime
		 */
		public void setAccessTime(Date accessTime) {
			AccessTime = accessTime;
		}
	
		/**
		 * App ID 데이터를 저장한다.
		 * @param appID
		 */
		public void setAppID(String appID) {
			AppID = appID;
		}
	
		/**
		 * App명 데이터를 저장한다.
		 * @param appName
		 */
		public void setAppName(String appName) {
			AppName = appName;
		}
	}

	
}
