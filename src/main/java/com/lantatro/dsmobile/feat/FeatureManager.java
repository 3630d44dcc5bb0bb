/*
 * Turns the customer name from the app's string resources into a set of per-customer feature
 * switches. The constructor stores that name in clientName and sets pocClient from it. Most is*
 * methods then compare clientName against one or a few fixed names and return true only on a
 * match. isUsingAvailable instead rereads the resource and, for the two trial customers, checks a
 * fixed end date through getPOCstate, which also shows a toast with the outcome.
 */
package com.lantatro.dsmobile.feat;

import android.content.Context;
import android.widget.Toast;

import com.lantatro.dsmobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FeatureManager {

	public Context context;

	//고객사명
	public String clientName = null;
	//POC 클라이언트 여부
	public boolean pocClient = false;

	public FeatureManager(Context context) {

		this.context = context;
		clientName = context.getString(R.string.customerName);
		// On a match checkPocClient also writes its argument into clientName; here that is the
		// same resource string, so the field keeps the same value.
		pocClient = checkPocClient(context.getString(R.string.customerName));

	}

	/**
	 * True only for two fixed trial-customer names, compared ignoring case; a null argument would
	 * throw because equalsIgnoreCase is called on it.
	 */
	public final boolean checkPocClient(String customerName) {

		if (customerName.equalsIgnoreCase("소프트캠프(POC)")) {
			clientName = customerName;
			return true;
		}else if (customerName.equalsIgnoreCase("POCEXAMPLE2")) {
			clientName = customerName;
			return true;
		}
		return false;
	}

	// POC 고객사는 사용 기한을 확인한다
	public boolean isUsingAvailable() {

		// Reads the resource again instead of using clientName, so the result does not depend on
		// any later write to that field.
		String customerName = context.getString(R.string.customerName);

		if (customerName.equalsIgnoreCase("소프트캠프(POC)")) {
			return getPOCstate("2017-01-15");
		}else if (customerName.equalsIgnoreCase("POCEXAMPLE2")) {
			return getPOCstate("2017-01-05");
		}

		// Customers other than the two trial names have no end date and are always allowed.
		return true;
	}


	//특정 날짜가 현재날짜보다 같거나 크면 true, 작으면 false (alert 띄워줌)
	public boolean getPOCstate(String endDay) {

		Calendar cal = Calendar.getInstance();
		// Formatting the current time and parsing it back drops the time of day, so both dates sit
		// at midnight and the difference compares whole days.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


		Date date = null;
		Date nowDate = null;

		try {

			//현재날짜
			nowDate = dateFormat.parse(dateFormat.format(cal.getTime()));

			//특정날짜
			date = dateFormat.parse(endDay);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Difference in milliseconds; for example, an endDay equal to today gives 0, which still
		// counts as available, and yesterday gives a negative value.
		long diff = date.getTime() - nowDate.getTime();

		if (diff >= 0) {
			// Both branches show a Toast, so this method must be called where a Toast can be
			// shown.
			Toast.makeText(context, endDay + context.getString(R.string.feat_poc_available), Toast.LENGTH_SHORT).show();
			return true;
		} else {
			Toast.makeText(context, R.string.feat_poc_expire, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public boolean isSetForDocsReadonly() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;

	}

	public boolean isDocScreenMarkOn() {

		if (clientName.equalsIgnoreCase("KTCS_NO_USE")) {
			return true;
		}

		return false;

	}

	public boolean isDeleteToastDisable() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isDocImmediatelyDelete() {

		if (clientName.equalsIgnoreCase("SK네트웍스")) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the stored name, which every switch below compares against.
	 */
	public String getclientName() {

		return clientName;

	}

	public boolean isDisableSaveAs() {

		if (clientName.equalsIgnoreCase("olleh KT_")) {
			return true;
		}

		return false;
	}

	/**
	 * - SD card 를 디폴트 저장 경로로 설정할 수 있도록 하는게 유리.
	 */
	public boolean isSDcardWritable() {

		if (clientName.equalsIgnoreCase("olleh KT")) {
			return true;
		}

		return false;
	}

	public boolean isForbidStandalone() {

		if (clientName.equalsIgnoreCase("SK네트웍스")) {
			return true;
		}

		return false;
	}

	public boolean isLoginSpinnerAvailable() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isCustomFont() {

		if (clientName.equalsIgnoreCase("네트웍오앤에스")) {
			return true;
		}

		return false;
	}

	public boolean isCustomFont2() {

		if (clientName.equalsIgnoreCase("교원")) {
			return true;
		}

		return false;
	}

	public boolean isCustomFont3() {

		if (clientName.equalsIgnoreCase("하나유한공사")) {
			return true;
		}

		return false;
	}

	public boolean isLoginAvailableInOffline() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isPocClient() {
		return pocClient;
	}

	public boolean isCustomUpdateMessage() {

		if (clientName.equalsIgnoreCase("olleh KT")) {
			return true;
		}

		return false;
	}

	/**
	 * @return -- 설정 버튼 제공 유무.
	 */
	public boolean isSettingDisable() {

		// Unlike the other switches, three customer names turn this one on.
		if (clientName.equalsIgnoreCase("olleh KT")
				|| clientName.equalsIgnoreCase("SK핀크스")
				|| clientName.equalsIgnoreCase("하나은행")) {

			return true;
		}

		return false;
	}

	public boolean isOfflineWaterMark() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isLogoutBtnDisable() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isUsingChangePassword() {

		// The only switch using case-sensitive equals, so a name differing just in letter case
		// does not match here.
		if (clientName.equals("빗썸")) {
			return true;
		}

		return false;
	}

	public boolean isLimitFileOpen() {

		if (clientName.equalsIgnoreCase("하나은행")) {
			return true;
		}

		return false;
	}

	public boolean isUsingSecondIP() {

		if (clientName.equalsIgnoreCase("PlayD")) {
			return true;
		}

		return false;
	}

	/**
	 * Two customer names turn this switch on.
	 */
	public boolean isFixedSavedPath() {

		if (clientName.equalsIgnoreCase("KTCS")) {
			return true;
		}else if (clientName.equalsIgnoreCase("현대제철")){
			return true;
		}

		return false;

	}

}
