/*
 * Extends the authentication result for a logon that succeeds while the password is expired or
 * near expiry. initialize lets the superclass process the response and treats the two
 * password-expiry codes like NoError. It then reparses the body to read the expiry date and the
 * remaining days from the first PwdExpiredInfo element.
 */
package kr.co.quamera.sso.appagent.android;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AuthSuccessResultWithPwdExpired extends AuthSuccessResult {
	
	public Date getDtExpired() {
		return dtExpired;
	}

	public int getRemainDay() {
		return remainDay;
	}

	public Date dtExpired;
	public int remainDay = 0;

	public void setDtExpired(Date dtExpired) {
		this.dtExpired = dtExpired;
	}

	public void setRemainDay(int remainDay) {
		this.remainDay = remainDay;
	}

    @Override
    public void initialize(String responseBodyString) throws Exception
    {
    	super.initialize(responseBodyString);
    	
		// Any code outside these three marks the logon failed, but the PwdExpiredInfo element is
		// still parsed afterwards.
		if (this.serverError.equals(ServerErrorCode.NoError)
				|| this.serverError.equals(ServerErrorCode.UserPwdExpired)
				|| this.serverError.equals(ServerErrorCode.UserPwdExpiredNotify)) {
			this.appError = AppErrorCode.NoError;
			this.IsAuthenticated = true;
		} else {
			this.IsAuthenticated = false;
			this.appError = AppErrorCode.FailedToLogon;
		}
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
		nodeList = document.getElementsByTagName("PwdExpiredInfo");
		
		rootElement = (Element) nodeList.item(0);
		// The expiry date has day precision, eight digits year-month-day; a remainDay value that
		// is not an integer makes parseInt throw NumberFormatException out of initialize.
		this.dtExpired = new SimpleDateFormat("yyyyMMdd").parse(rootElement.getAttribute("expiredDate"));
		this.remainDay = Integer.parseInt(rootElement.getAttribute("remainDay"));
    }

}
