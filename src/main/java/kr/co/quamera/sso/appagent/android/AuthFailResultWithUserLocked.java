/*
 * A failed-login result for a locked account, which reads the lock details from the first
 * UserLockInfo element. Its parsing method is named intialize and does not override initialize, so
 * the lock fields are filled only when a caller uses that name. That method runs AuthFailResult's
 * initialize first and then parses the same XML again.
 */
package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AuthFailResultWithUserLocked extends AuthFailResult{

	//자동 해제 유무
	public boolean isAutoRelease;
	
	//자동 해제 시간
	public Date autoReleaseTime;
	
	/**
	 * autoReleaseTime 데이터를 반환한다.
	 * @return autoReleaseTime
	 */
	public Date getAutoReleaseTime() {
	    return autoReleaseTime;
	}

	/**
	 * isAutoRelease 데이터를 반환한다.
	 * @return isAutoRelease
	 */
	public boolean getIsAutoRelease() {
	    return isAutoRelease;
	}

	/**
	 * Uses the same factory settings as the other result classes: external entities, external DTD
	 * loading and XInclude are off, and any unsupported feature stays at its default.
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
	
	public void intialize(String resultXML) throws Exception 
	{
		super.initialize(resultXML);
		
		this.docBuilderFactory = newDocumentBuilderFactory();
		this.docBuilder = this.docBuilderFactory.newDocumentBuilder();
		this.inputSource = new InputSource();
		this.inputSource.setCharacterStream(new StringReader(resultXML));
		this.document = this.docBuilder.parse(this.inputSource);
		
		//UserLockInfo		
		this.nodeList = this.document.getElementsByTagName("UserLockInfo");
		// If there is no UserLockInfo element, rootElement is null and the next getAttribute
		// throws NullPointerException. autoReleaseYN is converted through SSOConfig's getYN, and
		// autoReleaseTime must match yyyyMMddHHmmss or ParseException is thrown.
		this.rootElement = (Element)this.nodeList.item(0);
		
		//자동 해제 유무
		this.isAutoRelease = SSOConfig.getInstance().getYN(this.rootElement.getAttribute("autoReleaseYN"));
		
		//자동 해제 시간
		this.autoReleaseTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(this.rootElement.getAttribute("autoReleaseTime"));
		
	}
	
	/**
	 * autoReleaseTime 데이터를 저장한다.
	 * @param autoReleaseTime
	 */
	public void setAutoReleaseTime(Date autoReleaseTime) {
	    this.autoReleaseTime = autoReleaseTime;
	}
	
	/**
	 * isAutoRelease 데이터를 저장한다.
	 * @param isAutoRelease
	 */
	public void setIsAutoRelease(boolean isAutoRelease) {
	    this.isAutoRelease = isAutoRelease;
	}
}
