/*
 * Holds numeric codes as public static final int fields, with no methods or state. The DDT_
 * fields, the DMT_ fields and the one DLT_ field all share a single int space, so which kind a
 * value is depends only on where it is used. As compile-time constants they are copied into the
 * classes that use them, so changing a value means recompiling those classes. Writing a value in
 * decimal or hexadecimal makes no difference to the result.
 */
package com.lantatro.packet;

public class DSDataType {

    /**
     * The lowest codes are 1 to 5 and then 10, leaving 6 to 9 unassigned. The numbering across the
     * class is sparse, and nothing here rejects a repeated value, so a new code must be checked
     * against every existing field.
     */
    public static final int DDT_USERID = 1;					//(1) 사용자 ID
    public static final int DDT_USERPW = 2;					//(2) 사용자 PW
    public static final int DDT_USERNAME = 3;					//(3) 사용자 이름
    public static final int DDT_GROUPNAME = 4;					//(4) 그룹명
    public static final int DDT_DUTYNAME = 5;					//(5) 직위명
    public static final int DDT_DISTRIBID= 10;					//(10) 배포 ID

    /**
     * These values are not in numeric order (1309, 1311, then 106, 104, 108 and so on), so finding
     * a free value means scanning the whole class, not just the neighbouring lines.
     */
    public static final int DDT_PERIOD = 1309;                                                  //백업기간(일)
    public static final int DDT_BACKUPTIME = 1311;                                              //백업 등록일시
    /**
     * DDT_PW (106), DDT_USERPW (2) and DDT_PASSWORD_ENCRYPT (2102) are three separate codes. An
     * item stored under one of them is not found by a lookup that uses another.
     */
    public static final int DDT_PW = 106;                                                       //비밀번호
    public static final int DDT_CHANGEPWDATE = 104;                                             //비밀번호 사용 만료일
    public static final int DDT_COUNTPRINT= 108;                                                //출력횟수
    public static final int DDT_COUNTREAD= 107;                                                 //열람횟수
    public static final int DDT_CREATETIME = 113;                                               //작성일
    public static final int DDT_VALIDTIME = 133;                                                //유효기간
    public static final int DDT_VERSION = 110;                                                  //버전
    public static final int DDT_REQUESTCOUNT = 137;                                             //권한체크수행횟수
  
    /**
     * 601 and 603 leave 602 unassigned between the two key codes.
     */
    public static final int DDT_MASTERKEY = 601;                                                //마스터키
    public static final int DDT_ENCRYPTKEY = 603;                                               //데이터암복호화
    public static final int DDT_ERRCODE = 701;                                                  //에러코드용 상수
    
    public static final int DDT_PCID = 801;                                                     //PC-ID             
    public static final int DDT_PCIP = 802;                                                     //PC-IP             
    public static final int DDT_MOBILE_OTP = 10009;

    public static final int DDT_USERKEY = 4119;                                                 //사용자키
    public static final int DDT_LOGTEXT= 901;                                                   //로그텍스트
    public static final int DDT_SRCFNAME = 903;                                         	//원본문서명
    public static final int DDT_FNAME = 902;                                         	    //보안문서명
    public static final int DDT_LOGTYPEID = 913;                                                //로그타입
    public static final int DDT_CREATEUSERID = 921;                                             //작성자ID

    public static final int DDT_MNG_MODIFYPW = 204;                                             //GMU/GU 비밀번호 변경 허용 설정
    public static final int DDT_MNG_RESTRICTPWPATTERN = 205;                                    //GMU/GU 비밀번호 패턴입력 제한 설정
    public static final int DDT_MNG_CHANGEPWFIRSTLOGIN = 206;                                   //GMU/GU 비밀번호 첫 접속 변경 설정
    public static final int DDT_NOTUSE_PREPASSWORD = 2038;                                      //GMU/GU 직전 비밀번호 사용 제한 사용 안함 설정
    public static final int DDT_PWUPDATE_DATE = 2187;                                           //비밀번호 변경 일자
    public static final int DDT_PASSWORD_ENCRYPT = 2102;

    /**
     * 3071, 3080 and 3085 are separate decimal codes, with the gaps between them left unused.
     */
    public static final int DDT_OPT_STARTEND = 3071;                                            //옵션 시작과 끝
    public static final int DDT_OFFLINE_COUNTREAD = 3080;                                       //Off-Line 문서 열람횟수 설정 값
    public static final int DDT_OFFLINE_COUNTPRINT = 3085;

    //3090~3099
    public static final int DDT_DSSERVER_IP   = 3090;
    /**
     * DDT_DSSERVER_IP is 3090 and this is 3091, inside the 3090 to 3099 block noted above, so
     * further codes of this group fit in 3092 to 3099.
     */
    public static final int DDT_DSSERVER_PORT = 3091;

    /**
     * 0x0388 is 904 in decimal. That places it right beside the DDT_ codes 901 to 903 and below
     * DDT_LOGTYPEID (913).
     */
    public static final int DMT_SERVICELINKER_UNI_REGISTER_35 = 0x0388;                         // 서비스 등록
    public static final int DDT_SERVICEID = 3002;                                               //서비스ID
    public static final int DDT_SERVICENAME = 3003;                                     	//서비스이름
    public static final int DMT_SERVICELINKER_UNI_REQUESTSERVICES_35 = 0x038C;                  //서비스 인증
    public static final int DMT_SERVICELINKER_UNI_REQUESTKEYMANAGERS_35 = 0x038D;               //수신자 목록 조회
    public static final int DDT_USE_SERVICELINKER = 3006;                                       //서비스광역 적용여부

    /**
     * The service-linker DMT_ codes run 0x038B (907), 0x038C (908), 0x038D (909) and 0x038E (910),
     * with registration at 904.
     */
    public static final int DMT_SERVICELINKER_UNI_REQUESTKEY2 = 0x038B;                         //복호화 / 암호화 키 요청
    public static final int DDT_GRADE_ID = 3057;
    public static final int DDT_ENCRYPTKEY_ID = 3059;

    public static final int DMT_SERVICELINKER_UNI_REQUESTKEY3 = 0x038E; 
    public static final int DDT_TARGET_TYPE = 3013;
    public static final int DDT_TARGET_ID = 3014;
    public static final int DDT_TARGET_NAME = 3015;

    /**
     * 4072 and 4073 are separate from DDT_TARGET_TYPE and DDT_TARGET_ID (3013, 3014), so the two
     * pairs cannot be used in place of each other.
     */
    public static final int DDT_LAST_TARGET_TYPE = 4072;
    public static final int DDT_LAST_TARGET_ID = 4073;

    /**
     * 3128 to 3132 form a contiguous run. DDT_ONLINE_AUTH and DDT_OFFLINE_AUTH continue it at 3133
     * and 3134, and 0x0C42 below is 3138.
     */
    public static final int DDT_KEY_TYPE = 3128;                   //수신자 타입
    public static final int DDT_COUNT_USERKEY = 3129;		//보안사용자 수(ID) 설정
    public static final int DDT_COUNT_GROUPKEY = 3130;		//그룹 보안정책 설정
    public static final int DDT_COUNT_CATEGORYKEY = 3131;	//분류 보안정책 설정
    public static final int DDT_COUNT_GRADEKEY = 3132;		//등급 보안정책 설정

    /**
     * 0x2343 is 9027, while the variant without the 2 suffix, 0x233E, is 9022.
     */
    public static final int DMT_COMMON_UNI_FIND_CUSTOMPOLICYAUTHINFO2_40 = 0x2343;

    /**
     * In decimal these are 4042 and 4043.
     */
    public static final int DDT_RSA_PRIVATEKEY = 0xFCA;
    public static final int DDT_RSA_PUBLICKEY = 0xFCB;

    /**
     * 0x101F is 4127, immediately before the policy codes 0x1020 to 0x1024 (4128 to 4132).
     */
    public static final int DDT_USE_SECPROPERTY_FILE = 0x101F;

    /**
     * 0x0FB2 is 4018 and DMT_DS_UNI_SENDSECURITYLOG 0xFB8 is 4024.
     */
    public static final int DMT_DS_UNI_MODIFYPW_30 = 0x0FB2;

    public static final int DMT_COMMON_UNI_FIND_CUSTOMPOLICYAUTHINFO_40 = 0x233E;
    public static final int DDT_CUSTOMPOLICY_PRODUCT_TYPE = 0x75AD;

    public static final int DDT_ONLINE_AUTH = 3133;                                //온라인 권한
    public static final int DDT_OFFLINE_AUTH = 3134;                               //오프라인 권한
    public static final int DMT_DS_UNI_SENDSECURITYLOG = 0xFB8;

    /**
     * 130 lies in the same range as DDT_ codes such as 113 and 133. Only the prefix tells this
     * value apart from them.
     */
    public static final int DLT_SECURITY_DOC_TRACKING = 130;

    public static final int DDT_MNG_USE_POLICY = 0x1021;                 //사용 정책 적용 유무
    public static final int DDT_MNG_USE_USERPOLICY = 0x1022;                 //사용 정책 적용 유무(사용자별)

    public static final int DDT_POLICY_TITLE = 0x1020;                    //보안정책타이틀
    /**
     * 0xFFC is 4092, outside the 0x1020 to 0x1024 run used by the other policy fields.
     */
    public static final int DDT_POLICY_ID = 0xFFC;                                    //보안정책 ID
    public static final int DDT_POLICY_DESC = 0x1023;                    //보안정책 설명
    public static final int DDT_POLICY_VALUE = 0x1024;                    //보안정책 값

    /**
     * The mobile DMT_ codes are hexadecimal in the 11000 range, for example 0x2B05 is 11013 and
     * 0x2AF8 is 11000. The mobile DDT_ codes are decimal in the 10000 range.
     */
    public static final int DMT_MDS_UNI_FIND_MOBILECHECKVERLISTINFO = 0x2B05;                    //최신 버전 확인
    /**
     * These follow DDT_MOBILE_OTP (10009) as 10010 to 10012.
     */
    public static final int DDT_MOBILEVERLIST_OSTYPE = 10010;
    public static final int DDT_MOBILEVERLIST_CLIENTVERSION = 10011;
    public static final int DDT_MOBILEVERLIST_DOWNLOADURL = 10012;

    public static final int DDT_MOBILE_IP = 4150;                         //mobile ip

    //사용자 단말 정보
    public static final int DDT_MOBILE_ID = 0x1033;
    /**
     * Together with DDT_MOBILE_ID (0x1033) these are 4147 to 4149. DDT_MOBILE_IP (4150), written
     * in decimal, continues the run, while 0x1072 is 4210.
     */
    public static final int DDT_MOBILE_UUID = 0x1034;
    public static final int DDT_MOBILE_SYSINFO = 0x1035;
    public static final int DDT_MOBILE_MAC = 0x1072;

    public static final int DMT_MDS_UNI_REGISTER_MOBILEINFO = 0x2AF8;
    public static final int DMT_MDS_UNI_SEND_MOBILELOGINFO = 0x2AFA;
    public static final int DDT_MOBILE_TOKEN = 10029;

    public static final int DMT_MDS_UNI_LOGOUT_MOBILEINFO = 0x2B0B;
    /**
     * 0x2721 is 10017, which falls inside the decimal 100xx mobile item range.
     */
    public static final int DDT_MOBILE_CLIENT_VERSION = 0x2721;

    /**
     * 10026 to 10028 sit next to DDT_MOBILE_TOKEN (10029).
     */
    public static final int DDT_MOBILEAUTH_LOGINKEEP_AUTH = 10026;
    public static final int DDT_MOBILEAUTH_LOGINKEEP_TIME = 10027;
    public static final int DDT_MOBILEAUTH_LOGINKEEP_UNIT = 10028;
    public static final int DMT_MDS_UNI_MOBILE_AUTHENTICATEINFO = 0x2AF9;
    public static final int DMT_MDS_UNI_MOBILE_AUTHENTICATEINFO_NOPW = 0x2AFD;

    public static final int DMT_MDS_UNI_REGISTER_MOBILEINFO_NOPW = 0x2AFC;

    /**
     * 0x2B04, 0x2B02 and 0x2B03 are 11012, 11010 and 11011.
     */
    public static final int DMT_MDS_UNI_CHECK_ENCRYPT_IDPW = 0x2B04;
    public static final int DMT_MDS_UNI_REQUEST_OTP = 0x2B02;
    public static final int DMT_MDS_UNI_MOBILE_AUTHENTICATEINFO_OTP = 0x2B03;

    public static final int DDT_INCLUDE_SPECIALCHAR = 0x0C42;		//보안파일명에 특수문자 사용금지
    public static final int DMT_MDS_UNI_FIND_PASSWORD_POLICY = 0x2B10;

}
