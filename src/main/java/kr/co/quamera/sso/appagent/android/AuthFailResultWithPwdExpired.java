/*
 * A failed-login result for an expired password. After the base parse of the AuthResult element,
 * it parses the same XML again and reads the expiry date from the first PwdExpiredInfo element.
 */
package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AuthFailResultWithPwdExpired extends AuthFailResult{

	//사용자 비밀번호 만료일
	public Date pwdExpiredDate;

	/**
	 * pwdExpiredDate 데이터를 반환한다.
	 * @return pwdExpiredDate
	 */
	public Date getPwdExpiredDate() {
	    return pwdExpiredDate;
	}

	/**
	 * Builds a parser factory with external general entities, external parameter entities,
	 * external DTD loading and XInclude turned off; a parser that lacks one of these features
	 * keeps its default for it.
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

	/**
	 * pwdExpiredDate 데이터를 저장한다.
	 * @param pwdExpiredDate
	 */
	public void setPwdExpiredDate(Date pwdExpiredDate) {
	    this.pwdExpiredDate = pwdExpiredDate;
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
		
		//PwdExpiredInfo
		this.nodeList = this.document.getElementsByTagName("PwdExpiredInfo");
		// If there is no PwdExpiredInfo element, rootElement is null and the next getAttribute
		// throws NullPointerException. The expiredDate text is read with the pattern yyyyMMdd as
		// midnight in the default time zone, and text that cannot be parsed throws ParseException.
		this.rootElement = (Element)this.nodeList.item(0);
		
		//만료일
		this.pwdExpiredDate = new SimpleDateFormat("yyyyMMdd").parse(this.rootElement.getAttribute("expiredDate"));
	}
}
