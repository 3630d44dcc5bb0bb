/*
 * Turns error codes from the SSO app agent into Korean messages for display. One static lookup
 * handles agent-side AppErrorCode values and the other handles ServerErrorCode values returned by
 * the authentication server. Each lookup walks an if-else chain, compares the code by reference
 * against the known constants, and returns the text of the first match. The two methods share
 * nothing and keep no state, so they can be called in any order.
 */
package com.lantatro.dsmobile.sso.ktis;

import kr.co.quamera.sso.appagent.android.AppErrorCode;
import kr.co.quamera.sso.appagent.android.ServerErrorCode;

/**
 * Used only through its static methods; it has no fields, so an instance adds nothing.
 */
public class ErrorMessage {
   /**
    * Compares the argument with ==, so a branch matches only the very same constant object.
    * Branches are tested top to bottom and the first equal constant decides the message. A newly
    * added code needs its own else-if before the final else; without one it falls through to the
    * generic unknown-code text.
    */
   public static String getAppErrorMessage(AppErrorCode appErrorCode) {
      // The empty initial value never reaches the caller, because the chain ends in an
      // unconditional else and every path assigns a message.
      String errorMessage = "";

      // NoError still maps to a sentence rather than an empty string, so callers must check the
      // code itself, not the returned text, to tell success from failure.
      if (appErrorCode == AppErrorCode.NoError)
         errorMessage = "에러가 발생하지 않았습니다.";
      else if (appErrorCode == AppErrorCode.NetworkOffLine)
         errorMessage = "네트워크 연결이 불가능한 상황입니다. 인터넷에 연결 후 다시 시도하십시오.";
      else if (appErrorCode == AppErrorCode.SSOLIveCheckFail)
         errorMessage = "인증서버와 연결이 원활하지 않습니다. 잠시후 다시 시도하십시오.";
      else if (appErrorCode == AppErrorCode.NonExistOffLineToken)
         errorMessage = "네트워크 연결이 불가능한 상황에서 오프 라인 인증을 시도했지만, 오프라인 인증 토큰이 없습니다.";
      else if (appErrorCode == AppErrorCode.InvalidOffLineToken)
         errorMessage = "오프라인 인증을 시도했지만, 오프라인 인증 토큰의 유효 기간이 초과되어 인증을 수행할 수 없습니다.";
      else if (appErrorCode == AppErrorCode.DecryptError)
         errorMessage = "데이터에 설정된 암호를 해독하는데 실패했습니다.";

      else if (appErrorCode == AppErrorCode.EncryptError)
         errorMessage = "데이터를 암호화하는데 실패했습니다.";

      else if (appErrorCode == AppErrorCode.InvalidLiveToken)
         errorMessage = "인증 토큰의 형식이 올바르지 않아 인증을 확인할 수 없습니다.";

      else if (appErrorCode == AppErrorCode.ExpiredLiveToken)
         errorMessage = "인증 토큰의 유효 기간이 초과되었습니다. 다시 인증하십시오.";

      else if (appErrorCode == AppErrorCode.InvalidOffLineCredential)
         errorMessage = "오프라인 인증 과정에서 사용자가 제공한 사용자 ID 또는 암호가 올바르지 않습니다.";

      else if (appErrorCode == AppErrorCode.FailedToSSOPolicy)
         errorMessage = "인증서버로 부터 인증 정책을 다운로드하는데 실패했습니다.";

      else if (appErrorCode == AppErrorCode.MismatchSSOProvider)
         errorMessage = "인증제공자를 식별하는 값이 틀립니다.";

      else if (appErrorCode == AppErrorCode.MismatchAppID)
         errorMessage = "실행중인 앱의 식별자와 인증서버에 등록된 앱의 식별자가 틀립니다.";

      else if (appErrorCode == AppErrorCode.FailedToLogon)
         errorMessage = "사용자 인증에 실패했습니다.";

      else if (appErrorCode == AppErrorCode.InternalError)
         errorMessage = "앱 에이전트 내부오류로 인해서 인증을 확인할 수 없습니다.";

      else if (appErrorCode == AppErrorCode.MissingNSSOConfig)
         errorMessage = "앱 인증을 수행하기 위해서 제공되는 환경설정 파일이 존재하지 않습니다.";

      else if (appErrorCode == AppErrorCode.FailedToSaveToken)
         errorMessage = "오프라인 인증을 위해서 사용할 인증 토큰을 저장하는데 실패했습니다.";

      else if (appErrorCode == AppErrorCode.InvalidUserCredential)
         errorMessage = "사용자 ID 또는 암호가 올바르지 않습니다.";

      else if (appErrorCode == AppErrorCode.NotUsingOffLine)
         errorMessage = "네트워크에 연결할 수 없거나, 인증 서버에 연결할 수 없지만, 현재 앱은 오프라인 인증을 사용하지 않기 때문에 인증을 수행할 수 없습니다.";

      else
         errorMessage = "정의된 오류 코드가 아닙니다.";

      // Never returns null or empty. A null argument matches none of the constants without
      // throwing, since only == is used, and yields the unknown-code message.
      return errorMessage;
   }

   /**
    * Works like getAppErrorMessage but over ServerErrorCode constants, testing them in order with
    * == and taking the first match. The last three branches cover codes with a Ktis suffix;
    * UserPasswordNullKtis and UserBirthNullKtis map to the same sentence, so the returned text
    * alone cannot tell them apart. Unlisted codes and null get the generic unknown-code message,
    * whose wording differs slightly from the fallback in getAppErrorMessage.
    */
   public static String getServerErrorMessage(ServerErrorCode serverErrorCode) {
      // Always replaced before return, since the final else covers every value not matched above.
      String errorMessage = "";

      // As on the app side, NoError yields a non-empty message rather than an empty one.
      if (serverErrorCode == ServerErrorCode.NoError)
         errorMessage = "오류가 발생하지 않음.";

      else if (serverErrorCode == ServerErrorCode.InvalidParameter)
         errorMessage = "인증 서버에서 제공하는 공용함수에 전달된 입력 매개 변수가 누락되거나, 값이 올바르지 않음.";

      else if (serverErrorCode == ServerErrorCode.RaisedDotNET)
         errorMessage = "SSO 오류가 아닌  Android 오류.";

      else if (serverErrorCode == ServerErrorCode.MissingSSOProvider)
         errorMessage = "중앙 인증 도메인 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingUserID)
         errorMessage = "사용자 아이디 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingPwd)
         errorMessage = "비밀번호가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingCredType)
         errorMessage = "CredType 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingIP)
         errorMessage = "IP 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingWebToken)
         errorMessage = "도메인 인증토큰 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingAppID)
         errorMessage = "App ID 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingDeviceID)
         errorMessage = "Device ID 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingAppToken)
         errorMessage = "App 토큰 정보가 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.MissingUserCookie)
         errorMessage = "사용자 정보 항목의 값이 전달되지 않음.";

      else if (serverErrorCode == ServerErrorCode.DecryptError)
         errorMessage = "웹 서비스 실행 시 입력값이 복호화 되지 않음.";

      else if (serverErrorCode == ServerErrorCode.EncryptError)
         errorMessage = "웹 서비스 실행 시 입력값이 암호화 되지 않음.";

      else if (serverErrorCode == ServerErrorCode.NullPolicyRule)
         errorMessage = "인증 정책 엔진을 load 했지만 null이어서 실행하지 못함.";

      else if (serverErrorCode == ServerErrorCode.NotExistUserID)
         errorMessage = "인증 저장소에 사용자 아이디가 존재 하지 않음.";

      else if (serverErrorCode == ServerErrorCode.NotSamePwd)
         errorMessage = "입력 받은 사용자의 비밀번호가 틀림.";

      else if (serverErrorCode == ServerErrorCode.NotSetCredentialHandler)
         errorMessage = "policy에 usercredentialtype에 맞는 handler가 설정되지 않음.";

      else if (serverErrorCode == ServerErrorCode.FailToProviderAuthCookie)
         errorMessage = "중앙 인증 토큰 정보 확인(복호화 오류)";

      else if (serverErrorCode == ServerErrorCode.FailToSSODomainAuthCookie)
         errorMessage = "도메인 인증 토큰 생성 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailToSSODomainCustomCookie)
         errorMessage = "참여 도메인을 위한 custom 쿠키를 생성하는데 실패.";

      else if (serverErrorCode == ServerErrorCode.NotSetTokenHandler)
         errorMessage = "Policy에 Token handler가 설정되지 않음.";

      else if (serverErrorCode == ServerErrorCode.TokenIdleTimeout)
         errorMessage = "Token의 idle 타임아웃이 발생.";

      else if (serverErrorCode == ServerErrorCode.TokenExpired)
         errorMessage = "Token의 인증만료 시간이 지났습니다.";

      else if (serverErrorCode == ServerErrorCode.FailCreateMainAppSession)
         errorMessage = "MainAppSession 정보 생성 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailUpdateMainAppSession)
         errorMessage = "MainAppSession 정보 수정 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailCreateAppSession)
         errorMessage = "AppSession 정보 생성 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailUpdateAppSession)
         errorMessage = "AppSession 정보 수정 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailDeleteMainAppSession)
         errorMessage = "MainAppSession 정보 삭제시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.FailDeleteAppSession)
         errorMessage = "AppSession 정보 삭제 시 오류 발생.";

      else if (serverErrorCode == ServerErrorCode.NoExistUserIDSessionValue)
         errorMessage = "MainAppSession에 입력 한 userid && sessionValue가 없음.";

      else if (serverErrorCode == ServerErrorCode.NoExistDeviceID)
         errorMessage = "mainAppsession에 입력한 device ID가 없음.";

      else if (serverErrorCode == ServerErrorCode.SameDeviceIDNotSameUserID)
         errorMessage = "mainAppsession에 입력한 device ID는 같지만 사용자 ID가 다름.";

      else if (serverErrorCode == ServerErrorCode.NotSetUserLockHandler)
         errorMessage = "UserLock 핸들러가 설정되지 않음.";

      else if (serverErrorCode == ServerErrorCode.UserLocked)
         errorMessage = "잠긴 사용자 입니다.";

      else if (serverErrorCode == ServerErrorCode.AlreadyLogonSession)
         errorMessage = "선입자 우선인 경우 , 이미 로그인 한 사용자 입니다.";

      else if (serverErrorCode == ServerErrorCode.NotifyLogonSession)
         errorMessage = "후입자 우선인 경우";

      else if (serverErrorCode == ServerErrorCode.NotSetPwdExpireHandler)
         errorMessage = "비밀번호 만료 핸들러가 설정되지 않음.";

      else if (serverErrorCode == ServerErrorCode.UserPwdExpired)
         errorMessage = "사용저의 비밀번호가 만료 됨.";

      else if (serverErrorCode == ServerErrorCode.UserPwdExpiredNotify)
         errorMessage = "비밀번호 만료 알림 기간";

      else if (serverErrorCode == ServerErrorCode.NotSetAclHandler)
         errorMessage = "Acl 핸들러가 설정되지 않음.";

      else if (serverErrorCode == ServerErrorCode.UserAccessDenied)
         errorMessage = "사용자의 접근이 거부 되었습니다.";
      
      else if (serverErrorCode == ServerErrorCode.UserPasswordModifyKtis)
         errorMessage = "초기 비밀번호 사용자 입니다. 비밀번호를 변경하여 주시기 바랍니다.";
      
      else if (serverErrorCode == ServerErrorCode.UserPasswordNullKtis)
         errorMessage = "비정상 사용자 입니다. 관리자에게 문의 하세요.";
      
      else if (serverErrorCode == ServerErrorCode.UserBirthNullKtis)
         errorMessage = "비정상 사용자 입니다. 관리자에게 문의 하세요.";

       else
         errorMessage = "정의된 에러 코드가 아닙니다.";

      // Returns display text only; nothing here logs the code or throws.
      return errorMessage;
   }

}
