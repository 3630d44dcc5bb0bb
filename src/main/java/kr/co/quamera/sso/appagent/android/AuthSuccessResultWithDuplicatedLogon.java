/*
 * Extends the authentication result for a logon that the server reports alongside another active
 * session. initialize first lets the superclass process the response, then decides success from
 * the server error code. It then reparses the same XML body to fill in the other session's details
 * and its list of accessed apps. The nested class is a plain holder for one app entry, built only
 * inside initialize, and the getters expose what initialize stored.
 */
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

public class AuthSuccessResultWithDuplicatedLogon extends AuthSuccessResult {
	
	/**
	 * One app entry from an App element; its time arrives as a 14-digit year-to-second string that
	 * initialize parses.
	 */
	public class AccessAppWithDuplicatedLogon{
		
		public Date getAccessTime() {
			return AccessTime;
		}
		public String getAppID() {
			return appID;
		}
		public String getAppName() {
			return appName;
		}
		public void setAccessTime(Date accessTime) {
			AccessTime = accessTime;
		}
		public void setAppID(String appID) {
			this.appID = appID;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		public String appID;
		public String appName;
		public Date AccessTime;
	}
	public List<AccessAppWithDuplicatedLogon> getAccessAppList() {
		return accessAppList;
	}

	public String getAnotherDeviceID() {
		return anotherDeviceID;
	}

	public String getAnotherIP() {
		return anotherIP;
	}

	public Date getAnotherLastCheckTime() {
		return anotherLastCheckTime;
	}

	public Date getAnotherLogonTime() {
		return anotherLogonTime;
	}

	public void setAccessAppList(List<AccessAppWithDuplicatedLogon> accessAppList) {
		this.accessAppList = accessAppList;
	}
	
	/**
	 * These keep empty strings and the object's creation time until initialize overwrites them
	 * from the response.
	 */
	public String anotherIP = "";
	public String anotherDeviceID = "";
	public Date 	anotherLogonTime = new Date();
	public Date 	anotherLastCheckTime = new Date();
	public List<AccessAppWithDuplicatedLogon> accessAppList = new ArrayList<AccessAppWithDuplicatedLogon>();

	public void setAnotherDeviceID(String anotherDeviceID) {
		this.anotherDeviceID = anotherDeviceID;
	}

	public void setAnotherIP(String anotherIP) {
		this.anotherIP = anotherIP;
	}	
	
	public void setAnotherLastCheckTime(Date anotherLastCheckTime) {
		this.anotherLastCheckTime = anotherLastCheckTime;
	}
	
	public void setAnotherLogonTime(Date anotherLogonTime) {
		this.anotherLogonTime = anotherLogonTime;
	}

	@Override
	public void initialize(String responseBodyString) throws Exception{
		super.initialize(responseBodyString);


		// NotifyLogonSession is accepted as success here, so a logon flagged for another session
		// still counts as authenticated; any code other than these two marks the logon failed.
		if(this.serverError == ServerErrorCode.NoError || 
				this.serverError == ServerErrorCode.NotifyLogonSession){
			this.appError = AppErrorCode.NoError;
			this.IsAuthenticated = true;
		}else{
			this.IsAuthenticated = false;
			this.appError = AppErrorCode.FailedToLogon;
		}
		
		// A fresh factory with DOCTYPE rejected is built on each call; if the parser lacks that
		// feature, the exception is swallowed and parsing goes ahead without it.
		docBuilderFactory = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so external entities are never resolved
		try {
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// the parser does not support this feature
		}
			
			docBuilder = docBuilderFactory.newDocumentBuilder();
			inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(responseBodyString));

			document = docBuilder.parse(inputSource);
			// Only the first DuplicatedCheck element is read, so the body is expected to contain
			// one.
			nodeList = document.getElementsByTagName("DuplicatedCheck");
			
				rootElement = (Element) nodeList.item(0);
				
				this.anotherLogonTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(rootElement.getAttribute("logonTime"));
				this.anotherLastCheckTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(rootElement.getAttribute("lastCheckTime"));
				this.anotherIP = rootElement.getAttribute("anotherIP");
				this.anotherDeviceID = rootElement.getAttribute("anotherDeviceID");
				
			nodeList = document.getElementsByTagName("App");
				
			// Each App element adds an entry to the existing list, which is not cleared first, so
			// a repeated initialize call appends to earlier entries; an app's access time is taken
			// from its lastCheckTime attribute.
			for(int i=0;i<nodeList.getLength();i++){
				
				rootElement = (Element) nodeList.item(i);
				
				AccessAppWithDuplicatedLogon tempApp = new AccessAppWithDuplicatedLogon();
				tempApp.setAppID(rootElement.getAttribute("id"));
				tempApp.setAppName(rootElement.getAttribute("name"));
				tempApp.setAccessTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(rootElement.getAttribute("lastCheckTime")));
				this.accessAppList.add(tempApp);
			}
	
	}
}
