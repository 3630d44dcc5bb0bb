package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;

import com.lantatro.util.Util;

/**
 * SDK preference에 접근(Get, Set)하기 위한 유틸리티
 */
public class DSMPreference {

    public static final String DSM_SHARED_PREFERENCE_NAME = "com.lantatro.DSforMobileSDK.preference";

    public class Keys {

		/**
		 * preference key name for 파일 공유 차단
		 */
		public static final String DSM_PREFERENCE_SAVEAS_DISABLE =
		                                     "preference_saveas_disable";

        /**
         * preference key name for DS 서버 정보를 File에 저장하고 사용할지 여부.
         */
        public static final String DSM_PREFERENCE_USE_SVRSET_IN_FILE =
                                             "preference_use_svrset_in_file";

        /**
         * preference key name for User Login ID
         */
        public static final String DSM_PREFERENCE_LOGIN_USERID = "preference_login_userid";

        /**
         * preference key name for User Login PW
         */
        public static final String DSM_PREFERENCE_LOGIN_USERPW = "preference_login_userpw";

        /**
         * preference key name for session Keep(Auto Login)
         */
        public static final String DSM_PREFERENCE_USE_AUTO_LOGIN =
                                            "preference_use_auto_login";


        /**
         * preference key name for 마지막으로 로그인 된 UserID
         */
        public static final String DSM_PREFERENCE_LAST_LOGGEDIN_USER =
                                             "preference_last_loggedin_user";


        /**
         * preference key name for 서버로 부터 내려 받은 uesrID
         */
        public static final String DSM_PREFERENCE_SERVER_USERID =
                                             "preference_server_userid";

        /**
         * preference key name for 서버로 부터 내려 받은 그룹명칭
         */
        public static final String DSM_PREFERENCE_LOGIN_GROUPNAME =
                                             "preference_login_groupname";

        /**
         * preference key name for 서버로 부터 내려 받은 직급명칭
         */
        public static final String DSM_PREFERENCE_LOGIN_DUTYNAME =
                                             "preference_login_dutyname";

        /**
         * preference key name for 서버로 부터 내려 받은 사용자명칭
         */
        public static final String DSM_PREFERENCE_LOGIN_USERNAME =
                                             "preference_login_username";

		/**
		 * preference key name for 로그인 성공 시간 (Auto Login)
		 */
		public static final String DSM_PREFERENCE_LOGIN_TIME = 
		                                     "preference_login_time";

        /**
         * preference key name for 세션(로그인) 유지를 위한 토큰
         */
        public static final String DSM_PREFERENCE_LOGIN_TOKEN =
                                             "preference_login_token";

        /**
         * preference key name for 로그인 유지 만료전 남은 횟수
         */
        public static final String DSM_PREFERENCE_LOGIN_TOKEN_CNT =
                                             "preference_login_token_cnt";


        public static final String DSM_PREFERENCE_FORCE_WRITE =
                                             "preference_force_write";

        /**
         * preference key name for SDK 기능 사용 여부
         * (When use old DsServer and Kt_getoldid)
         */
        public static final String DSM_PREFERENCE_KT_GETOLDID =
                                             "preference_kt_getoldid";

        /**
         * preference key name for SDK 기능 사용 여부
         */
        public static final String DSM_PREFERENCE_USE_LINKAGE_LIBRARY =
                                             "preference_use_linkage_library";

        /**
         * preference key name for SDK 사용 라이선스 키
         */
        public static final String DSM_PREFERENCE_APP_LICENSE_KEY =
                                             "preference_app_license_key";

        /**
         * preference key name for DD에서 전달받은 DS Custom
         * hashcode(Tas에 붙여주는 헤더 정보) 값
         */
        public static final String DSM_PREFERENCE_DS_CUSTOM_HEADER_KEY =
                                             "preference_ds_custom_header_key";

        /**
         * preference key name for DD에서 전달받은 DS Server
         * hashcode(Tas에 붙여주는 헤더 정보) 값
         */
        public static final String DSM_PREFERENCE_DS_SERVER_HEADER_KEY =
                                             "preference_ds_server_header_key";



        /**
         * preference key name for 현재 로그인 정보 절취할 당시 DocInfo에 적용하는
         * 해당C/S사용자에 대한 DS 서버의 사용자 ID 값
         */
        public static final String DSM_PREFERENCE_DOCINFO_WRITERID =
                                             "preference_docinfo_writerid";

        /**
         * preference key name for 현재 로그인 정보 절취할 당시 DocInfo에 적용하는
         * 문서 생성 시간 값.
         */
        public static final String DSM_PREFERENCE_DOCINFO_CREATETIME =
                                             "preference_docinfo_createtime";


        /**
         * preference key name for 최근 문서 읽기 시간 정보
         */
        public static final String DSM_PREFERENCE_RECENT_READ_TIME =
                                           "preference_recent_read_time";

        /**
         * preference key name for long 형태의 time differ<br>
         * 안드로이드 기기의 NTP Classic 값과의 시간 차이 값
         */
        public static final String DSM_PREFERENCE_DIFFERENCE_TIME =
                                             "preference_difference_time";

        public static final String DSM_PREFERENCE_LOGINKEEP_TIME =
                                             "preference_loginkeep_time";
        public static final String DSM_PREFERENCE_LOGINKEEP_AUTH =
                                             "preference_loginkeep_auth";
        public static final String DSM_PREFERENCE_LOGINKEEP_LOGOUT_TIME =
                                             "preference_loginkeep_logout_time";
        public static final String DSM_PREFERENCE_SERVER_LOGIN_TIME =
                                             "preference_server_login_time";
        public static final String DSM_PREFERENCE_SERVER_IP =
                                             "preference_server_ip";
        public static final String DSM_PREFERENCE_SERVER_PORT =
                                             "preference_server_port";

        public static final String DSM_PREFERENCE_USE_WEB_BROWSER =
                                             "preference_use_web_browser";

        /**
         * preference key name for JNI 모듈에서
         * 사용자별로 발급된 DS 서버 정보(SvrSet), onbn값을
         * 계산하기 위해 사용할 정보
         */
        public static final String DSM_PREFERENCE_MOBILE_TOKEN =
                                             "preference_mobile_token";

        public static final String DSM_PREFERENCE_MOBILE_ID =
                                              "preference_mobile_id";

		public static final String DSM_PREFERENCE_SET_DEBUGMODE =
		                                     "preference_set_debugmode";

		public static final String DSM_PREFERENCE_DECRYPT_DOC =
		                                     "preference_decrypt_doc";

		public static final String DSM_PREFERENCE_CLIENT_CODE =
		                                     "preference_client_code";

		public static final String DSM_PREFERENCE_CLIENT_NAME =
		                                     "preference_client_name";

		public static final String DSM_PREFERENCE_APP_VERSION =
		                                     "preference_app_version";
		
		/**
		 * preference key name for SDK 헤더 암호화 키
		 */
		public static final String DSM_PREFERENCE_DS_KEY_ENCRYPTION_KEY =
		                                     "preference_ds_key_encryption_key";
		
		/**
		 * preference key name for DSM Service 서비스 연결 여부
		 */
		public static final String DSM_STATE_DSM_SERVICE_BIND =
		                                     "dsm_service_bind";

		/**
		 * preference key name for DSM Service의 AMS 모듈 초기화 여부
		 */
		public static final String DSM_PREFERENCE_AMS_PERMISSION_GRANTED =
		                                     "preference_ams_permission_state";
		/**
		 * preference key name for DSM Service에서 초기화 중인 AMS URL VALUE
		 */
		public static final String DSM_PREFERENCE_AMS_URL_INFO =
		                                     "preference_ams_url_info";

		/**
		 * preference key name for toekn 재생성 모드 사용여부.
		 */
		public static final String DSM_PREFERENCE_USE_MKEY_MODE =
		                                     "preference_use_mkey_mode";

		/**
		 * preference key name for<br>
		 * 파일을 화면 캡쳐 기능 사용 여부를 설정
		 */
		public static final String DSM_PREFERENCE_CAPTURE_ENABLE =
		                                     "preference_capture_enable";

		/**
		 * preference key name for<br>
		 * DS문서의 WaterMark를 사용여부를 설정.
		 */
		public static final String DSM_PREFERENCE_DOC_SCREEN_MARK =
		                                     "preference_doc_screen_mark";

		/**
		 * preference key name for<br>
		 * DS문서의 변경 기능 사용 여부를 설정.
		 */
		public static final String DSM_PREFERENCE_DOC_EDIT_DISABLE =
		                                     "preference_doc_edit_disable";

		/**
		 * preference key name for<br>
		 * 복호화 후 파일의 자동 삭제 여부 설정<br>
		 * ( true : 파일 삭제  false : 파일 삭제 하지 않음 )
		 */
		public static final String DSM_PREFERENCE_AUTO_DELETE_FILE =
		                                     "preference_auto_delete_file";

		/**
		 * preference key name for<br>
		 * 문서의 설정 삭제기능 사용 여부를 설정<br>
		 * ( true : 삭제 허용  false 삭제 기능 사용 안함 )
		 */
		public static final String DSM_PREFERENCE_DEL_DOC_TYPE =
		                                     "preference_delete_doc_type";

		/**
		 * preference key name for<br>
		 * 오프라인 로그인 사용 여부.
		 */
		public static final String DSM_PREFERENCE_USE_OFFLINE_LOGIN =
		                                     "preference_use_offline_login";
		
		/**
		 * preference key name for<br>
		 * 업데이트 이후 DS문서 파일을 자동으로 삭제할 것인지 설정<br>
		 * ( true : 업데이트 이후 파일 삭제  false : 업데이트 이후 삭제 하지 않음 )
		 */
		public static final String DSM_PREFERENCE_DEL_DOC_UPDATE =
		                                     "preference_del_doc_update";

		/**
		 * preference key name for<br>
		 * 설치이후 DS문서 파일을 자동으로 삭제할 것인지 설정<br>
		 * ( true : 설치 이후 파일 삭제  false : 설치 이후 삭제 하지 않음 )
		 */
		public static final String DSM_PREFERENCE_DEL_DOC_INSTALL =
		                                     "preference_del_doc_install";

		/**
		 * preference key name for<br>
		 * 삭제 이후 DS문서 폴더 내 폴더 삭제 여부 설정<br>
		 * ( true : 삭제처리  false : 삭제처리 하지 않음 )
		 */
		public static final String DSM_PREFERENCE_DELETE_TARGET_TYPE =
		                                     "preference_delete_target_type";

		/**
		 * preference key name for<br>
		 * File관리자에서 선택한 폴더의 전체 문서파일 삭제 요청 여부 <br>
		 * ( true : 삭제요청  false : 삭제요청 하지 않음 )
		 */
		public static final String DSM_PREFERENCE_DEL_DOC_INFLDER =
		                                     "preference_delete_doc_in_folder";

		/**
		 * preference key name for 문서 삭제를 위한 기본 정책<br>
		 * ( 6 : 로그아웃시  7 : 더이상 필요 없을 때 삭제 )
		 */
		public static final String DSM_PREFERENCE_DELETE_DOCFILE_POLICY =
		                                     "preference_delete_docfile_policy";

		/**
		 * preference key name for 복호화 문서 열람 후 삭제기준(단위: 초 )<br>
		 * ( -1 : 설정안함 )
		 */
		public static final String DSM_PREFERENCE_DELETE_DOCFILE_PERIOD =
		                                     "preference_delete_docfile_period";

		/**
		 * preference key name for 폴더선택 여부<br>
		 */
		public static final String DSM_PREFERENCE_SELECT_FOLDER =
		                                     "preference_select_folder";

		/**
		 * preference key name for<br>
		 * 디버깅모드에서 선택한 파일 정보
		 */
		public static final String DSM_PREFERENCE_SELECTED_FILE =
		                                     "preference_selected_file";

		/**
		 * preference key name for<br>
		 * 디버깅모드에서 빠른 로그인 정보 액티비티 종료후 사용자 정보 유지<br>
		 * 텍스트 필드 main으로 전달
		 */
		public static final String DSM_PREFERENCE_SAVED_USERID =
		                                     "preference_saved_userid";
		
		public static final String DSM_PREFERENCE_CURRENT_ORIGINAL_FILE_PATH =
		                                     "preference_current_original_filepath";

		public static final String DSM_PREFERENCE_STANDALONE_DISABLE =
		                                     "preference_standalone_disable";

		public static final String DSM_PREFERENCE_SETTING_DISABLE =
		                                     "preference_setting_disable";

		public static final String DSM_PREFERENCE_DOC_TRACKING_USE =
		                                     "preference_doc_tracking_use";
		public static final String DSM_PREFERENCE_FINGERPRINT_LOGIN =
		                                     "preference_fingerprint_login";
    }

    public static void initDsPreference(Context context){
        Util.dsPreference.edit().commit();
    }
}
