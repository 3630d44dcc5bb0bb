/*
 * A fixed set of agent error codes, each paired with a code string: NoError carries "0" and every
 * failure carries an eight-digit code.
 */
package kr.co.quamera.sso.appagent.android;

public enum AppErrorCode {
        NoError("0"),
        NetworkOffLine("14000001"),
        SSOLIveCheckFail("14000002"),
        NonExistOffLineToken("14000003"),
        InvalidOffLineToken("14000004"),
        ValidOffLineToken("14000005"),
        DecryptError("14000006"),
        EncryptError("14000007"),
        InvalidLiveToken("14000008"),
        ExpiredLiveToken("14000009"),
        InvalidOffLineCredential("14000010"),
        FailedToSSOPolicy("14000011"),
        MismatchSSOProvider("14000012"),
        MismatchAppID("14000013"),
        InternalError("14000014"),
        FailedToLogon("14000015"), // 로그인 실패
        MissingNSSOConfig("14000016"), // 구성오류/미구성/미참조
        FailedToSaveToken("14000017"),// 토큰을 저장하지 못함
        InvalidUserCredential("14000018"), // 아이디 또는 비밀번호 오류
        NotUsingOffLine("14000021"); // 오프라인 설정 사용안함
        
        
        public final String code;
        AppErrorCode(String str)
        {
                code = str;
        }
        
    
        /**
         * Returns the code string rather than the constant name, so string concatenation shows the
         * number; AppException's message, for example, shows 14000015 for FailedToLogon.
         */
        @Override
        public String toString()
        {
            return code;
        }

}
