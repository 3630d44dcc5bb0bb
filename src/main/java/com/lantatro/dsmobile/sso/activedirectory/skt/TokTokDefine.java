package com.lantatro.dsmobile.sso.activedirectory.skt;

import android.content.Context;

import com.lantatro.dsmobile.R;

/**
 * Connection constants, package name lists and server result codes, plus the mapping from a result
 * code to a user-facing message.
 */
public class TokTokDefine {
	/**
	 * TokTok.isTokTokLogin appends a path starting with '/' to this base, so it must not end with
	 * '/'.
	 */
	static final String REAL_CONN = "https://m.messenger.example:9443";
	static final String DEV_CONN = "http://203.0.113.10:9000";
	static final String HOMEPAGE = "http://m.messenger.example";
	/**
	 * These prefixes end in "appId=", so appending an app ID completes the link.
	 */
	static final String DS_DOWNLOAD_URL_PHONE = "toktok://com.skt.pe.activity.mobileclient.detail?appId=";
	static final String DS_DOWNLOAD_URL_TABLET = "toktok://com.sk.tablet.group.store.detail?appId=";
	
	public static final String[] TOKTOK_PACKAGES = { "com.skt.pe.provider",
			"com.skt.pe.activity.mobileclient" };
	
	public static final String[] TABLET_STORE_PACKAGES = { "com.sk.tablet.group.login",
			"com.sk.tablet.group.store" };
	
	/** 성공. */
    public final int code1000 = 1000;
    
    /** [필수]: primitive 형식이 맞지 않음. */
    public final int code3104 = 3104;
    
    /** [필수]: 조건에 대입되는 값이 유효하지 않음. */
    public final int code3205 = 3205;
    
    /** [필수]: 요청 primitive 값을 처리할 때 내부적으로 오류가 발생함. */
    public final int code3403 = 3403;
    
    /** mdn cert 에 대한 hash 값 비교 시, msisdn 이 없음. */
    public final int code3601 = 3601;
    
    /** mdn cert 에 대한 hash 값이 아닌 비교 시, mac address 이 없음. */
    public final int code3602 = 3602;
    
    /** mdn cert 에 대한 probably hash 값이 일치하지 않음. */
    public final int code3603 = 3603;
    
    /** [선택]: 인증키가 만료됨. 프로비저닝 필요함. */
    public final int code4300 = 4300;
    
    /** [선택]: program id 는 userKey 필드에 대한 구분 태그임. */
    public final int code5500 = 5500;
    
    /** [선택]: userKey 값이 없거나 형식이 맞지 않음. */
    public final int code5501 = 5501;
    
    /** [선택]: text 는 userKey 필드에 대한 구분 태그임. */
    public final int code5502 = 5502;
    
    /** [선택]: email 값이 없거나 형식이 맞지 않음. */
    public final int code5503 = 5503;
    
    /** [선택]: 이메일로 userKey 값 조회 시 데이터가 없음. */
    public final int code5504 = 5504;
    
    /** [선택]: MDN값이 없음. */
    public final int code7001 = 7001;
    
    /** [선택]: MDN값이TokTok 상용 운영환경에 가입되어 있지 않음. */
    public final int code7003 = 7003;
    
    /** [선택]: MDN값이TokTok 가입 상태가 아님. */
    public final int code7004 = 7004;
    
    /** [선택]: MDN값이 SKT 가입자가 아님. */
    public final int code7005 = 7005;
    
    /** [필수]: mdn cert 에 대한 hash 값이 아닌 비교 시, WIFI MAC Address 이 없음. */
    public final int code7009 = 7009;
    
    /** [선택]: obaid 값이 일치하지 않음. */
    public final int code7010 = 7010;
    
    /** [선택]: 메일 수신서버와 통신에 오류가 발생함. */
    public final int code7011 = 7011;
    
    /** [선택]: 메일 수신서버 인증 오류가 발생함. */
    public final int code7012 = 7012;
    
    /** [선택]: MDN값이 SKT 단말로 등록되어 있지 않음. */
    public final int code7014 = 7014;
    
    /** [선택]: SKT 외의 가입자는 COMMON.LOGIN primitive 로 로그인 할 수 없음. 프로비저닝 필요함. */
    public final int code7015 = 7015;
    
    /** [선택]: 프로비저닝/휴대기기 등록 릭퀘스트 처리 시, 동시에 여러번 요청받음. */
    public final int code17001 = 17001;
    
    /** [선택]: 로그인 유지중에 동일 단말기로 기기 등록 요청 릭퀘스트가 올 경우. */
    public final int code17002 = 17002;
    
    /** [선택]: 기기 등록 성공하였으나, 프로비저닝 전송 요청이 실패함. */
    public final int code17003 = 17003;
    
    /** [필수]: 기본. */
    public final int codeMinus100 = -100;
    
    /** [선택]: 로컬상태가TokTok앱을사용하지못하는상태임. */
    public final int codeMinus4004 = -4004;

	public TokTokDefine() {}

	/**
	 * Codes 3601 to 3603 share one message, and codes without a case get the generic text. The
	 * case labels compile only because the code fields are final with constant initializers.
	 * Dropping final from any of them breaks this switch.
	 */
	public String getErrorMassage(Context context, int nErrCode){

		String strMsg = "";

		switch (nErrCode) {
		case codeMinus100:
			strMsg = context.getResources().getString(R.string.toktok_notice_error);
			break;
			
		case codeMinus4004:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_2);
			break;

		case code3205:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_1); 
			break;

		case code7003:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_12); 
			break;

		case code7004:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_3); 
			break;

		case code7010:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_4);
			break;

		case code7011:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_5);
			break;

		case code7012:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_6);
			break;

		case code7001:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_7);
			break;

		case code7009:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_8);
			break;

		case code7014:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_10);
			break;

		case code3601:
		case code3602:
		case code3603:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_11);
			break;

		case code7005:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_9);
			break;
			
		case code17001:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_15);
			break;
			
		case code17002:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_17);
			break;
			
		case code17003:
			strMsg = context.getResources().getString(R.string.dialog_message_toktok_notice_msg_16);
			break;

		default:
			// The code is appended in parentheses, e.g. "(4300)", so an unmapped code can still be
			// told apart in the message.
			strMsg = "톡톡 로그인 확인 중 오류가 발생 하였습니다 ("+nErrCode+")";
		}
		return strMsg;
	}
}
