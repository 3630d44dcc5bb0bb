/*
 * Wraps a shared SSO AuthCheck in static helpers that check an existing logon, log on with an id
 * and password, log off, and turn the outcome into alert dialogs. login(Context) configures
 * SSOConfig, finds this app's own process, and runs checkLogon or checkLogonForeground depending
 * on ActivityGround visibility, recording the outcome in the static fields. login(Context, String,
 * String) calls Logon and sends a success with a server code other than NoError to
 * showAuthSuccessDialog, and a failure to processLogonFailed. Every method reads
 * authCheck.getResult() right after its own call, because that result reflects only the latest
 * call on the one shared AuthCheck.
 */
package com.lantatro.dsmobile.sso.ktis;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;

import com.lantatro.dsmobile.utils.DSMLogs;

import java.util.List;

import kr.co.quamera.sso.appagent.android.ActivityGround;
import kr.co.quamera.sso.appagent.android.AppErrorCode;
import kr.co.quamera.sso.appagent.android.AuthCheck;
import kr.co.quamera.sso.appagent.android.AuthFailResult;
import kr.co.quamera.sso.appagent.android.AuthFailResultWithDuplicatedLogon;
import kr.co.quamera.sso.appagent.android.AuthFailResultWithPwdExpired;
import kr.co.quamera.sso.appagent.android.AuthFailResultWithUserLocked;
import kr.co.quamera.sso.appagent.android.AuthSuccessResult;
import kr.co.quamera.sso.appagent.android.AuthSuccessResultWithDuplicatedLogon;
import kr.co.quamera.sso.appagent.android.AuthSuccessResultWithPwdExpired;
import kr.co.quamera.sso.appagent.android.SSOConfig;
import kr.co.quamera.sso.appagent.android.SSOStatus;
import kr.co.quamera.sso.appagent.android.ServerErrorCode;
import kr.co.quamera.sso.appagent.android.UserCredentialType;

/**
 * All members are static, so every caller in the process shares one AuthCheck and one copy of the
 * login state below.
 */
public class SSOUtil {

	private static final String TAG = "KTIS_SSOUtil";
	/**
	 * Single instance used by every login and logout path; its getResult() is read right after
	 * each call that produces a result.
	 */
	public static AuthCheck authCheck = new AuthCheck();
	/**
	 * Set to true only on the success branch of login(Context) and to false on its SSOFail branch;
	 * the id/password login and logout leave it untouched.
	 */
	public static boolean isLoggedIn = false;
	public static String userId;
	/**
	 * Recomputed only when a non-empty previous userId exists, so the first successful check keeps
	 * whatever value was here before.
	 */
	public static boolean isDifferentUser = false;
	/**
	 * Last failure seen by login(Context); a later success does not clear it.
	 */
	public static AuthFailResult authFailResult = null;

	/**
	 * Only the three server codes tested below produce a dialog; any other code returns without
	 * showing anything. Each cast relies on the result object being the subclass that matches its
	 * code.
	 */
	public static void showAuthSuccessDialog(Context context, AuthSuccessResult result) {

	    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);

	    if (result.getServerErrorCode() == ServerErrorCode.UserPwdExpiredNotify) {
	        AuthSuccessResultWithPwdExpired authResult = (AuthSuccessResultWithPwdExpired)result;

	        String expiredDate = authResult.getDtExpired().toLocaleString();
	        int remainDay = authResult.getRemainDay();
	        // A remainDay of 3 yields the "3 days left" message; 0 or less falls to the "expires
	        // today" wording.
	        if( remainDay > 0 ) {
	            expiredDate = "비밀번호 만료일은" + expiredDate + "로" + remainDay + "일 남았습니다. 비밀번호를 변경해 주세요";
	        }
	        else {
	            expiredDate = "비밀번호 만료일은" + expiredDate + "로 오늘 입니다. 비밀번호를 변경해 주세요.";
	        }

	        alert_confirm.setMessage(expiredDate).setCancelable(true).setPositiveButton("확인", null);
	        alert_confirm.show();
	    }
	    else if(result.getServerErrorCode() == ServerErrorCode.UserPwdExpired) {
	        AuthSuccessResultWithPwdExpired authResult = (AuthSuccessResultWithPwdExpired)result;

	        String message = "비밀번호 만료일은 " + authResult.getDtExpired().toLocaleString() + "로 이미 만료된 비밀번호를 사용하고 있습니다. 비밀번호를 변경해 주세요";

	        alert_confirm.setMessage(message).setCancelable(true).setPositiveButton("확인", null);
	        alert_confirm.show();
	    }
	    else if (result.getServerErrorCode() == ServerErrorCode.NotifyLogonSession) {

	        AuthSuccessResultWithDuplicatedLogon authResult = (AuthSuccessResultWithDuplicatedLogon)result;

	        //다른곳에서 로그인
	        String messgeForDuplicated = "";
	        messgeForDuplicated += "다른 사용자가 당신의 ID를 이용하여 다음과 같은 장비에서 로그온 되어 있습니다.\n";
	        messgeForDuplicated += "접속 IP = " + authResult.getAnotherIP() + "\n";
	        messgeForDuplicated += "접속 장비 식별자 = " + authResult.getAnotherDeviceID() + "\n";
	        messgeForDuplicated += "로그온 시간 = " + authResult.getAnotherLogonTime() + "\n";
	        messgeForDuplicated += "마지막 접속 시간 = " + authResult.getAnotherLastCheckTime();

	        alert_confirm.setMessage(messgeForDuplicated).setCancelable(true).setPositiveButton("확인", null);
	        alert_confirm.show();
	    }
	}

	/**
	 * Returns the current isLoggedIn, so a thrown exception or an unexpected status returns
	 * whatever an earlier call left there.
	 */
	public static boolean login(Context context) {

		try {
			String dsmPath = context.getFilesDir().getAbsolutePath();
			// Called for its side effect with the app's private files directory; the returned
			// instance is not kept.
			SSOConfig.getInstance(context, dsmPath);
			// Stays SSOFail when no running process matches this package, so the failure branch
			// then reads whatever result authCheck already holds.
			SSOStatus status = SSOStatus.SSOFail;

			String pkgname = context.getPackageName();
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> pids = am
					.getRunningAppProcesses();
			// Stops at the first process whose name equals the package name ignoring case, so at
			// most one check runs per call.
			for (int i = 0; i < pids.size(); i++) {
				ActivityManager.RunningAppProcessInfo info = pids.get(i);
				if (!pkgname.equalsIgnoreCase(info.processName))
					continue;

				// A visible activity uses checkLogon; otherwise checkLogonForeground is used.
				if (ActivityGround.getisActivityVisible()) {

					DSMLogs.d(context, TAG, "checkLogon :::::::::::::::::::::::::::::::::::::");
					status = authCheck.checkLogon();
				}
				else {

					DSMLogs.d(context, TAG, "checkLogonForeground :::::::::::::::::::::::::::::::::::::");
					status = authCheck.checkLogonForeground();
				}

				break;
			}



			// A status that is neither SSOFail nor SSOSuccess leaves all static state as it was.
			if (status == SSOStatus.SSOFail) {

				DSMLogs.d(context, TAG, "checkLogon Fail!");
				DSMLogs.d(context, TAG, "checkLogon :: server error code :: "
								+ authCheck.getResult().getServerErrorCode());
				DSMLogs.d(context, TAG, "checkLogon :: app error code :: "
								+ authCheck.getResult().getAppErrorCode());
				authFailResult = (AuthFailResult) authCheck.getResult();
				isLoggedIn = false;
			} else if (status == SSOStatus.SSOSuccess) {
				AuthSuccessResult result = (AuthSuccessResult)authCheck.getResult();

				DSMLogs.d(context, TAG, "checkLogon Success! ");
				DSMLogs.d(context, TAG, "checkLogon :: server error code :: "
								+ result.getServerErrorCode());
				DSMLogs.d(context, TAG, "checkLogon :: app error code :: "
								+ result.getAppErrorCode());
				DSMLogs.d(context, TAG, "checkLogon :: user id :: "
								+ result.getToken().getUserID());

				// Detect a change of the logged-in user
				String newUserId = result.getToken().getUserID();

				// With stored "abc" and new "ABC", equalsIgnoreCase makes isDifferentUser false; a
				// null or empty stored id skips the comparison.
				if(userId != null && userId.length() != 0)
					isDifferentUser = !userId.equalsIgnoreCase(newUserId);

				userId = newUserId;

				isLoggedIn = true;
			}
		} catch (Exception e) {
			// Failures are only printed, not rethrown, so callers see the previous login state.
			e.printStackTrace();
		}

		return isLoggedIn;
	}

	/**
	 * Always returns false and does not reset isLoggedIn, userId or authFailResult.
	 */
	public static boolean logout(Context context) {


		try {
			authCheck.LonOff();
		} catch (Exception e) {
			e.printStackTrace();
		}




		return false;
	}

	/**
	 * A FailedToLogon app code is refined by the server code; any other app code is shown through
	 * ErrorMessage.getAppErrorMessage.
	 */
	public static void processLogonFailed(Context context, AuthFailResult result) {

	    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);

	    if (result.getAppErrorCode() == AppErrorCode.FailedToLogon) {
	        String errorMsg = "";

	        if (result.getServerErrorCode() == ServerErrorCode.UserLocked) {

	            AuthFailResultWithUserLocked authFailResult = (AuthFailResultWithUserLocked)result;

	            // Without auto-release the message tells the user to contact an administrator;
	            // otherwise it includes the release time.
	            if (!authFailResult.getIsAutoRelease()) {
	                errorMsg = "인증 요청한 사용자 ID는 잠겨 있습니다. 현재 계정 잠금을 자동을 해제할 수 없습니다. 관리자에게 문의하십시오";
	            }
	            else {
	                errorMsg = "인증 요청한 사용자 ID는 잠겨 있습니다." + authFailResult.getAutoReleaseTime().toString() + "에 자동으로 잠금이 해제 됩니다.";
	            }

	            alert_confirm.setMessage(errorMsg).setCancelable(true).setPositiveButton("확인", null);
	            alert_confirm.show();
	        }
	        else if(result.getServerErrorCode() == ServerErrorCode.UserPwdExpired) {

	            AuthFailResultWithPwdExpired authFailResult = (AuthFailResultWithPwdExpired)result;

	            errorMsg = "비밀번호 만료일은 " + authFailResult.getPwdExpiredDate().toString() + "로 이미 만료된 비밀번호를 사용하고 있습니다. 비밀번호를 변경해 주세요";

	            alert_confirm.setMessage(errorMsg).setCancelable(true).setPositiveButton("확인", null);
	            alert_confirm.show();
	        }
	        else if (result.getServerErrorCode() == ServerErrorCode.AlreadyLogonSession) {

	            AuthFailResultWithDuplicatedLogon authResult = (AuthFailResultWithDuplicatedLogon)result;

	            //다른곳에서 로그인
	            String messgeForDuplicated = "";
	            messgeForDuplicated += "다른 사용자가 당신의 ID를 이용하여 다음과 같은 장비에서 로그온 되어 있어, 사용자 인증을 수행 할 수 없습니다.\n";
	            messgeForDuplicated += "접속 IP =" + authResult.getAnotherIP();
	            messgeForDuplicated += "접속 장비 식별자 = " + authResult.getAnotherDeviceID();
	            messgeForDuplicated += "로그온 시간 = " + authResult.getAnotherLogonTime();
	            messgeForDuplicated += "마지막 접속 시간 = " + authResult.getAnotherLastCheckTime();

	            alert_confirm.setMessage(messgeForDuplicated).setCancelable(true).setPositiveButton("확인", null);
	            alert_confirm.show();
	        }
	        else if (result.getServerErrorCode() == ServerErrorCode.NoExistDeviceID) {

	            String defaultErrorMessage = "다른 App을 사용하여 현재 인증되어 있는지 확인하였지만, 인증 기록이 없습니다. 로그인 후 이용하실 수 있습니다.";

	            // Unlike the other branches, this dialog is built with its own builder and cannot
	            // be dismissed by cancelling.
	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	            alertDialogBuilder.setMessage(defaultErrorMessage).setCancelable(false).setPositiveButton("확인", null);
	            alertDialogBuilder.create().show();
	        }
	        else if (result.getServerErrorCode() == ServerErrorCode.SameDeviceIDNotSameUserID) {

	            String errorMessage = "인증확인을 요청한 사용자 ID가 다른 기기를 사용하여 로그인 되어 있습니다.\n";
	            errorMessage += "다른 아이디로 로그인 해 주십시오.\n";
	            // Appends the generic text for this server code after the specific explanation.
	            errorMessage += ErrorMessage.getServerErrorMessage(result.getServerErrorCode());

	            alert_confirm.setMessage(errorMessage).setCancelable(true).setPositiveButton("확인", null);
	            alert_confirm.show();
	        }
	        else {
	            // Fallback for any other server code under FailedToLogon, prefixed with a general
	            // "authentication check failed" line.
	            String errorMsg2 = "인증 확인에 실패 했습니다.\n";
	            errorMsg2 += ErrorMessage.getServerErrorMessage(result.getServerErrorCode());

	            alert_confirm.setMessage(errorMsg2).setCancelable(true).setPositiveButton("확인", null);
	            alert_confirm.show();
	        }
	    }
	    else {
	        String errorMsg3 = ErrorMessage.getAppErrorMessage(result.getAppErrorCode());

	        alert_confirm.setMessage(errorMsg3).setCancelable(true).setPositiveButton("확인", null);
	        alert_confirm.show();
	    }

	}


	/**
	 * Leaves isLoggedIn, userId and isDifferentUser unchanged; only the return value and the
	 * dialogs report the outcome.
	 */
	public static boolean login(Context context, String id, String password) {

		boolean ret = false;

		// Called outside the try block, so an exception from Logon propagates to the caller.
		SSOStatus status = authCheck.Logon(UserCredentialType.BasicCredential, id, password);
		if(status == SSOStatus.SSOSuccess) {
			AuthSuccessResult result;
			try {
				// Set before the cast and logging, so an exception inside this block still returns
				// true.
				ret = true;
				result = (AuthSuccessResult) authCheck.getResult();

				DSMLogs.d(context, TAG, "checkLogon :: server error code :: " + authCheck.getResult().getServerErrorCode());
				DSMLogs.d(context, TAG, "checkLogon :: app error code :: " + authCheck.getResult().getAppErrorCode());
				DSMLogs.d(context, TAG, "checkLogon :: user id :: " + result.getToken().getUserID());

				// NoError shows no dialog; other codes go to showAuthSuccessDialog, which reacts
				// only to expiry and duplicate-session codes.
				if(result.getServerErrorCode() != ServerErrorCode.NoError) {
					showAuthSuccessDialog(context, result);
				}

		    } catch (Exception e) {
				e.printStackTrace();
		    }

		} else if(status == SSOStatus.SSOFail) {
			AuthFailResult result = (AuthFailResult) authCheck.getResult();

			DSMLogs.d(context, TAG, "checkLogon :: server error code :: " + authCheck.getResult().getServerErrorCode());
			DSMLogs.d(context, TAG, "checkLogon :: app error code :: " + authCheck.getResult().getAppErrorCode());

			processLogonFailed(context, result);

			ret = false;
		}

		// Any status other than SSOSuccess or SSOFail returns false without a dialog.
		return ret;
	}

}
