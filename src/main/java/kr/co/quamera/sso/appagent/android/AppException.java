/*
 * An exception that carries an agent error code and a server error code and reports both in its
 * message. Building it with only an agent code sets the server code to NoError. Both fields stay
 * public and can be replaced after construction.
 */
package kr.co.quamera.sso.appagent.android;

public class AppException extends Exception
{
        public AppErrorCode appError;
        public ServerErrorCode serverError;
        

        
        @Override
        public String getMessage() 
        {
                // Uses each enum's toString, so the text holds the code strings rather than the
                // constant names; if either field was set to null, this throws
                // NullPointerException.
                return "App 에이전트 오류 코드 = " + appError.toString() + " , 인증 서버 오류 코드 = " + serverError.toString() ;
        }

        public AppException(AppErrorCode appErr) 
        {
                this.appError = appErr;
                this.serverError = ServerErrorCode.NoError; 
        }
        /**
         * Neither argument is checked, so a null passed here is only noticed when getMessage runs.
         */
        public AppException(AppErrorCode appErr, ServerErrorCode serverErr )
        {
               
                this.appError = appErr;
                this.serverError = serverErr;
        }

        
        /**
         * appError 데이터를 반환한다.
         * @return appError
         */
        public AppErrorCode getAppError() {
            return appError;
        }
        
        /**
         * 인증서버 오류 코드데이터를 반환한다.
         * @return serverError
         */
        public ServerErrorCode getServerError() {
            return serverError;
        }

        
        /**
         * 인자값을 appError에 설정한다.
         * @param appError
         */
        public void setAppError(AppErrorCode appError) {
            this.appError = appError;
        }

        /**
         * 인자값을 serverError에 설정한다.
         * @param serverError
         */
        public void setServerError(ServerErrorCode serverError) {
            this.serverError = serverError;
        }




}
