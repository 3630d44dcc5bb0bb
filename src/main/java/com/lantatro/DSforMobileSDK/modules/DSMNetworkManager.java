/*
 * Acts as the client for a document-security server: every method that talks to the server opens a
 * new SCKMClient to the stored ip and port, sends one Packet built from numbered PacketData
 * fields, reads one reply, checks reply field 701 for an error code and disconnects in a finally
 * block. Shared state is the server address, mobileId, linkedLib, userId, returnId and the
 * ignoreSession and tryAutoLogin flags, seeded from Util.dsPreference. login calls registerDevice
 * first when no mobileId is stored, then saves user, session and server-settings data;
 * saveSvrsetToFile later writes the JNI-held settings to the same file name. Errors surface as
 * PacketException: 61000 for connection failures, -1 for other local failures, otherwise the
 * server's code. chgPassword and isExistUpdate also use the exception to report success (0) or an
 * available update (62000).
 */
package com.lantatro.DSforMobileSDK.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.beans.CustomPolicyBean;
import biz.source_code.base64Coder.Base64Coder;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.DSMOffLog;
import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.crypto.Cipher;
import com.lantatro.crypto.CipherException;
import com.lantatro.crypto.CipherOutputStream;
import com.lantatro.packet.Packet;
import com.lantatro.packet.PacketData;
import com.lantatro.packet.PacketDataList;
import com.lantatro.packet.PacketException;
import com.lantatro.sckm.SCKMClient;
import com.lantatro.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSMNetworkManager {
	private static final String TAG = "DSMNetworkManager";
	/**
	 * login runs the update check only when the running app's package name equals this value.
	 */
	public final String appPackageName = "com.lantatro.dsmobile";
	
	// Send Mobile Log Type
	// 로그인 성공 Mobile Log
	public static final String DSM_SENDLOG_TYPE_LOGIN = "E00";
	// 로그인 실패 Mobile Log
	public static final String DSM_SENDLOG_TYPE_LOGIN_FAIL = "E01";
	// 문서 보기 성공 Mobile Log
	public static final String DSM_SENDLOG_TYPE_OPEN_DOCUMENT = "E02";
	// 문서 보기 실패 Mobile Log
	public static final String DSM_SENDLOG_TYPE_OPEN_DOCUMENT_FAIL = "E04";

	/**
	 * Used for package info, private file output, ANDROID_ID lookup and offline logging.
	 */
	public Context context = null;
	/**
	 * Holds whatever address the constructor or setIp supplied; only the one-argument constructor
	 * resolves host names.
	 */
	public String ip = null;
	public int port;
	/**
	 * An empty or null value means the device is not registered yet, which makes login call
	 * registerDevice first; registerDevice overwrites it with the id the server returns.
	 */
	public String mobileId = null;
	/**
	 * Selects the linked request types 11011 in login and 11004 in registerDevice.
	 */
	public boolean linkedLib = false;
	
	// Option
	public boolean ignoreSession = false;
	/**
	 * When true, login skips all session keep-time handling.
	 */
	public boolean tryAutoLogin = false;
	/**
	 * Set by a successful login to the user id the caller should use from then on.
	 */
	public String returnId = null;
	/**
	 * Also hashed with sha256 to name the encrypted server-settings file, so it must match between
	 * login and saveSvrsetToFile.
	 */
	public String userId = null;
	
	// AES key for the server settings file (placeholder value)
	public static byte[] cipherKey = {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00		
		};

	/**
	 * Reads the server address, port and mobile id from preferences, then resolves the address to
	 * a numeric IP before storing it.
	 */
	public DSMNetworkManager(Context context) {
		this.context = context;
		// set IP & Port
		final String serverIp = Util.dsPreference.getString("preference_server_ip", null);
		
		DSMLog.i(TAG, "server ip : " +serverIp);
		
		// Stays 0 only when getInt throws, for example when the stored value has another type; a
		// missing key gives -1 instead.
		int serverPort = 0;
		try {
			serverPort = Util.dsPreference.getInt("preference_server_port", -1);
		} catch (Exception e) {
			DSMLog.e(TAG, "Port : null, set=0 \n"+e);
		}
		mobileId = Util.dsPreference.getString("preference_mobile_id", "");
		
		// If resolution fails, the unresolved string is kept as the address.
		String serverURL = serverIp;
		try {
			// With no stored address, InetAddress.getByName(null) resolves to the loopback address
			// rather than throwing.
			serverURL = InetAddress.getByName(serverIp).getHostAddress();
		} catch (UnknownHostException e) {
		}
		
		this.setIp(serverURL);
		this.setPort(serverPort);
		this.linkedLib = Util.dsPreference.getBoolean("preference_use_linkage_library", false);
	}

	/**
	 * Unlike the preference-based constructor, this one stores the given address as is, with no
	 * name resolution.
	 */
	public DSMNetworkManager(Context context, String ip, int port) {
		this.context = context;
		mobileId = Util.dsPreference.getString("preference_mobile_id", "");
		this.setIp(ip);
		this.setPort(port);
		this.linkedLib = Util.dsPreference.getBoolean("preference_use_linkage_library", false);
	}

	/**
	 * byte 배열을 공백으로 구분된 16진수 문자열로 변환한다.<br />
	 */
	public String bytesToHex(byte[] bytes) {
		// Each byte becomes two lowercase hex digits plus a space, so {0x0A, (byte)0xFF} yields
		// "0a ff " with a trailing space; the & 0xff turns the signed byte into 0..255.
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("%02x ", b & 0xff));
		}
		return builder.toString();
	}

	// '-' 를 제거한 뒤 앞의 9자리만 남긴다.
	public final String stripDashes(String value) {
		// "1234-5678-9012" becomes "123456789012" and then "123456789"; input with fewer than nine
		// non-dash characters throws StringIndexOutOfBoundsException.
		return value.replace("-", "").substring(0, 9);
	}

	// "yyyy-MM-dd HH:mm:ss" 형식의 시간을 millis로 변환한다. 파싱 실패 시 현재 시각을 반환한다.
	public final long parseServerTime(String time) {
		// Reads fixed positions (year 0-4, month 5-7, day 8-10, hour 11-13, minute 14-16, second
		// 17-19), so separators are never checked; the month is reduced by one because Calendar
		// months start at 0, and the millisecond field keeps the current value.
		Calendar calendar = Calendar.getInstance();
		try {
			// Every field is parsed before set runs, so a short or non-numeric string leaves the
			// calendar at the current time instead of half-applied.
			calendar.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(5, 7)) - 1,
					Integer.parseInt(time.substring(8, 10)), Integer.parseInt(time.substring(11, 13)),
					Integer.parseInt(time.substring(14, 16)), Integer.parseInt(time.substring(17, 19)));
		} catch (Exception e) {
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * 사용자 계정 및 패스워드를 이용하여 문서보안 서버에 로그인한다.<br />
	 *
	 * @param userId
	 *            - 로그인 ID
	 * @param userPw
	 *            - 로그인 패스워드
	 * @param isEncrypt
	 *            - ID/패스워드 암호화 여부
	 *
	 * @throws PacketException
	 *             - 로그인 과정중에 발생한 예외 처리
	 */
	public void login(String userId, String userPw, boolean isEncrypt)  throws PacketException {
		// Delegates with isEditor false, which picks request type 11001 unless linkedLib is set.
		this.userId = userId;
		login(userId, userPw, isEncrypt, false);
	}

	/**
	 * Registers the device if needed, builds and sends one login packet, then on error code 0
	 * stores identity, session and server-settings data. Any failure after the reply arrives
	 * throws before or part way through these writes.
	 */
	public void login(String userId, String userPw, boolean isEncrypt, boolean isEditor)  throws PacketException {
		String user_id = userId;
		String user_pwd = userPw;
		// 로그인 성공 시 저장할 암호화된 패스워드
		String saved_pwd = null;

		this.userId = userId;
		
		// registerDevice stores the new id in both the field and the preferences, and its
		// PacketException propagates, so login does not continue with an unregistered device.
		if(this.mobileId == null || this.mobileId.length() == 0) {
			registerDevice(user_id, user_pwd, isEncrypt, isEditor);
		}

		SCKMClient client = null;
		Packet request = null;
		Packet response = null;
		CipherOutputStream cos = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			// The MAC address travels in field 4210; null becomes an empty string so getBytes
			// cannot fail.
			String phoneNumber = Util.getMacAddress();
			if(phoneNumber == null) phoneNumber = "";
			
			// Model, OS name and release joined with slashes, sent in field 4149.
			String manufacturerinfo = Build.MODEL + "/"
					+ System.getProperty("os.name") + "/" // "Linux"
					+ Build.VERSION.RELEASE;
			
			// The id is encrypted from its UTF-16LE bytes and the password from its
			// default-charset bytes; both are Base64 encoded with '=' padding removed, and the
			// encrypted values are what get sent and stored.
			if(isEncrypt) {
				Cipher cryptoAES = Cipher.getInstance("AES");
				cryptoAES.init(0, "KEY_PLACEHOLDER!".getBytes());
				
				String encrypted_user_id = Base64Coder.encodeLines(cryptoAES.doFinal(user_id.getBytes("UTF-16LE")));
				encrypted_user_id = encrypted_user_id.replace("=", "");
				
				String encrypted_user_pwd = Base64Coder.encodeLines(cryptoAES.doFinal(user_pwd.getBytes()));
				encrypted_user_pwd = encrypted_user_pwd.replace("=", "");
				
				user_id = encrypted_user_id;
				user_pwd = encrypted_user_pwd;
				saved_pwd = encrypted_user_pwd;
			} else {
				
				// Here the password is encrypted only for local storage; a null or empty password
				// leaves saved_pwd null, so any previously stored password is left untouched.
				if(user_pwd != null && !user_pwd.isEmpty()) {
					// 저장용으로만 암호화하고 전송은 평문 패스워드로 한다.
					Cipher cryptoAES = Cipher.getInstance("AES");
					
					cryptoAES.init(0, "KEY_PLACEHOLDER!".getBytes());

					String encrypted_user_pwd = Base64Coder.encodeLines(cryptoAES.doFinal(user_pwd.getBytes()));
					encrypted_user_pwd = encrypted_user_pwd.replace("=", "");
					
					saved_pwd = encrypted_user_pwd;
				}
			}
					
			// linkedLib wins over isEditor: 11011 carries the password as UTF-16LE in field 10009,
			// 11005 carries only the stored push token when one exists, and 11001 carries the
			// password as default-charset bytes in field 2.
			if (linkedLib) {
				request = new Packet(11011);
				request.add(new PacketData(10009, user_pwd.getBytes("UTF-16LE")));
			} else if (isEditor) {
				request = new Packet(11005);
				String  pushToken = Util.dsPreference.getString("preference_mobile_token", null);
				if(pushToken != null)
					request.add(new PacketData(10029, pushToken.getBytes("UTF-16LE")));
			} else {
				request = new Packet(11001);
				request.add(new PacketData(2, user_pwd.getBytes()));
			}
			// These fields go into every login request type, so mobileId must be non-null at this
			// point.
			request.add(new PacketData(1, user_id.getBytes("UTF-16LE")));
			request.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));
			request.add(new PacketData(4149, manufacturerinfo.getBytes("UTF-16LE")));
			request.add(new PacketData(4150, Util.getInstance().getHostAddress().getBytes("UTF-16LE")));
			request.add(new PacketData(4210, phoneNumber.getBytes("UTF-16LE")));
			// Field 2102 tells the server whether fields 1 and 2 hold encrypted values.
			if(isEncrypt)
				request.add(new PacketData(2102, "1".getBytes("UTF-16LE")));
			else
				request.add(new PacketData(2102, "0".getBytes("UTF-16LE")));
			
        	// The app's versionName is sent in field 10017.
        	String packageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        	request.add(new PacketData(10017, packageVersion.getBytes("UTF-16LE")));
			
			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			response = new Packet(receiveByte);
			
			byte[] value;
			int errNo;
			// Field 701 is the server's result code: absent gives -1, nonzero is thrown with that
			// code, and only 0 reaches the success path.
			value = response.getValue(701);
			if(value != null) {
				errNo = Util.getInstance().byteArrayToInt(value, 0);
				DSMLog.d(TAG, " login() errNo : "+errNo);
				if(errNo == 0) {
					// If the server returns "USER01" for a caller id of "user01", returnId becomes
					// "USER01"; if they differ beyond case, the caller's id is kept.
					value = response.getValue(1);
					if(value != null) {
						String responseUserId = new String(value,"UTF-16LE");
						boolean isEqual = responseUserId.equalsIgnoreCase(userId);
						if(isEqual)
							returnId = responseUserId;
                     	else
                     		returnId = userId;
					} else {
						throw new PacketException(-1, "DDT_USERID is NULL");
					}
					
					// isExistUpdate throws 62000 when a newer version exists, and the exception
					// passes straight out of login, so no user data below is stored in that case.
					String packageName = this.context.getPackageName();
					if(packageName.equals(this.appPackageName)) isExistUpdate(returnId);

					// Name, group and position are optional reply fields and default to empty
					// strings.
					String userName = "";
					value = response.getValue(3);
					if(value != null) {
						userName = new String(value,"UTF-16LE");
						DSMLog.d(TAG, "login() sUserName : " + userName);
					}
					
					String groupName = "";
					value = response.getValue(4);
					if(value != null) {
						groupName = new String(value,"UTF-16LE");
						DSMLog.d(TAG, "login() sGroupName : " + groupName);
					}
					
					String positionName = "";
					value = response.getValue(5);
					if(value != null) {
						positionName = new String(value,"UTF-16LE");
						DSMLog.d(TAG, "login() sDutyName : " + positionName);
					}

					// Both server time fields are checked; if DsSDKUtil.isSdkExpired reports
					// either one expired, login fails with code 11.
					String timeStringFromServerStandardTime = null;
					value = response.getValue(3005);
					if(value != null) {
						timeStringFromServerStandardTime = new String(value, "UTF-16LE");
						if(DsSDKUtil.isSdkExpired(parseServerTime(timeStringFromServerStandardTime)))
							throw new PacketException(11, "SDK Expiration Date!");
					}

					String timeStringFromServerTimeStamp = null;
					value = response.getValue(111);
					if(value != null) {
						timeStringFromServerTimeStamp = new String(value, "UTF-16LE");
						if (DsSDKUtil.isSdkExpired(parseServerTime(timeStringFromServerTimeStamp)))
							throw new PacketException(11, "SDK Expiration Date!");
					}

					// The header key is kept Base64 encoded and stored as an empty string when the
					// server sends none.
					String serverHeaderKey = "";
					value = response.getValue(4069);
					if(value != null) {
						serverHeaderKey = Base64Coder.encodeLines(value);
					}
					
					DSMLog.i(TAG, "login() Time from SrvStandardTime : " + timeStringFromServerStandardTime);
					DSMLog.i(TAG, "login() Time from SrvTimeStamp : " + timeStringFromServerTimeStamp);
					// user_id here is the encrypted, padding-stripped form when isEncrypt is set,
					// so the stored login id matches what was sent.
					SharedPreferences.Editor ed = Util.dsPreference.edit();
					ed.putString("preference_login_userid", user_id);
					if(saved_pwd != null)
						ed.putString("preference_login_userpw", saved_pwd);
					ed.putString("preference_login_username", userName);
					ed.putString("preference_login_groupname", groupName);
					ed.putString("preference_login_dutyname", positionName);
					ed.putString("preference_ds_server_header_key", serverHeaderKey);
					ed.commit();

					// Keep-time values come from sub-list 9; an IndexOutOfBoundsException is taken
					// to mean the server lacks the feature, and a NullPointerException on field
					// 10028 means it sends no unit.
					if (!tryAutoLogin) {
						boolean bIsLoginKeepSession = false;
						int unit = 0;
						int loginKeepTime = 0;
						try {
							value = response.getValue(9, 10026);
							bIsLoginKeepSession = new String(value, "UTF-16LE").equals("1");

							value = response.getValue(9, 10027);
							loginKeepTime = Util.getInstance().byteArrayToInt(value);

							try {
								value = response.getValue(9, 10028);
								String loginKeepUnit = new String(value, "UTF-16LE");
								// Converts the unit letter to seconds: "m" is 60, "h" is 3600 and
								// "d" is 86400; any other letter leaves unit at 0, so the stored
								// keep time becomes 0.
								if (loginKeepUnit.trim().equalsIgnoreCase("m"))
									unit = 60;
								else if (loginKeepUnit.trim().equalsIgnoreCase("h"))
									unit = 60 * 60;
								else if (loginKeepUnit.trim().equalsIgnoreCase("d"))
									unit = 60 * 60 * 24;

								DSMLog.d(TAG, "login() DSMNetworkManager sessionKeepTime : " + loginKeepTime +
										"  loginKeepUnit : " + loginKeepUnit +
										"  unit : " + unit +
										"  isLoginKeepSession:" + bIsLoginKeepSession
								);
							} catch (NullPointerException e) {
								DSMLog.d(TAG, "login() 서버가 로그인 유지시간 단위 설정 기능을 지원하지 않습니다.");
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
							DSMLog.d(TAG, "login() 서버가 로그인 유지시간 기능을 지원하지 않습니다.");
						}

						// When keeping the session is off, the time is zeroed and the flag forced
						// true, so the stored keep-auth flag is true in every case.
						if (!bIsLoginKeepSession) {
							loginKeepTime = 0;
							bIsLoginKeepSession = true;
						}

						int savedKeepTime = Util.dsPreference.getInt("preference_loginkeep_time", 0);
						ed = Util.dsPreference.edit();
						// With ignoreSession set and an unchanged keep time in seconds, the
						// existing session is only checked against server time, preferring the
						// standard-time field over the timestamp; an invalid session gives 51000
						// and no server time gives 51004. Otherwise the new session values are
						// written.
						if (ignoreSession && savedKeepTime == loginKeepTime * unit) {
							// 유지시간이 같으면 기존 세션을 서버 시간으로 검증만 한다.
							if (timeStringFromServerStandardTime != null) {
								if (!DsSDKUtil.checkServerKeepLoginTime(context, userId, timeStringFromServerStandardTime))
									throw new PacketException(51000, "Expired Server Session!");
							} else if (timeStringFromServerTimeStamp != null) {
								if (!DsSDKUtil.checkServerKeepLoginTime(context, userId, timeStringFromServerTimeStamp))
									throw new PacketException(51000, "Expired Server Session!");
							} else {
								throw new PacketException(51004, "Fail to get Session info from Server!");
							}
						} else {
							ed.putBoolean("preference_loginkeep_auth", bIsLoginKeepSession);
							// Example: keep time 30 with unit "m" stores 1800 seconds.
							ed.putInt("preference_loginkeep_time", loginKeepTime * unit);   // 저장 단위는 sec
							ed.putLong("preference_login_time", System.currentTimeMillis());
							// Session 유지시간이 끝나는 로그아웃 시간
							long limitTime = System.currentTimeMillis() + (1000L * loginKeepTime * unit);
							ed.putLong("preference_loginkeep_logout_time", limitTime);

							if (timeStringFromServerStandardTime != null) {
								ed.putString("preference_server_login_time", timeStringFromServerStandardTime);
							} else if (timeStringFromServerTimeStamp != null) {
								ed.putString("preference_server_login_time", timeStringFromServerTimeStamp);
							}

							// A push token in the reply replaces the stored one, which the editor
							// login request sends later.
							value = response.getValue(10029);
							if (value != null) {
								ed.putString("preference_mobile_token", new String(value, "UTF-16LE"));
							}
							ed.commit();
						}
					}

					// The reply is reused as the server-settings blob: mobileId is appended to
					// list 1, and the connected address and port to list 2, before the whole
					// packet is serialized again.
					PacketDataList listUrlData = response.getPacketDataList(1);
					listUrlData.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));
					
					PacketDataList listIpData = response.getPacketDataList(2);
					listIpData.add(new PacketData(3090, getIp().getBytes()));
					listIpData.add(new PacketData(3091, getPort()));

					byte[] svrsetByte = response.getStream();
                    // With the file option on, the blob is AES-encrypted into a private file named
                    // from the sha256 of userId, the same name saveSvrsetToFile uses; otherwise it
                    // goes to native code through JNICallManager.
                    if ( Util.dsPreference.getBoolean("preference_use_svrset_in_file", false) ) {
						String dsSvrset = Util.sha256(this.userId) + "-DSSvrSet.dst";
						Cipher cryptoAES = Cipher.getInstance("AES");
						cryptoAES.init(0, DSMNetworkManager.cipherKey);
						cos = new CipherOutputStream(context.openFileOutput(dsSvrset, Context.MODE_PRIVATE), cryptoAES, 1024);

						cos.write(svrsetByte);
						cos.flush();

						DSMLog.d(TAG, "login() write svrset dsSvrset : " + dsSvrset);
					}
                    else {
						JNICallManager.setSvrsetInfo(svrsetByte);
						DSMLog.d(TAG, "login()  setSvrsetInfo done! getSvrsetsize()" + JNICallManager.getSvrsetSize());
					} 
				}
				else {
					throw new PacketException(errNo, "DDR_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
			
		} catch (PacketException e) {
			// PacketExceptions pass through unchanged, connection refusals become 61000, and
			// anything else becomes -1 while keeping the original stack trace.
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			Log.e(TAG, "Found Exception", e);
			PacketException pex = new PacketException(-1, "Found Exception : " + e);
			pex.setStackTrace(e.getStackTrace());
			
			throw pex;
		} finally {
			// Cleanup runs on every path; if SCKMClient construction failed, client is null and
			// the resulting NullPointerException is caught and printed here.
			if (request != null)
				request.clear();
			if (cos != null) {
				try {
					cos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (response != null)
					response.clear();
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the settings blob held by native code to the encrypted file login would write, and
	 * returns true only when the write, flush and close all succeed; a failed close turns an
	 * earlier success into false.
	 */
	public boolean saveSvrsetToFile() {
		boolean bRet = false;
		String svrsetFileName = Util.sha256(this.userId) + "-DSSvrSet.dst";
		CipherOutputStream cos = null;

		try {
			Cipher cryptoAES = Cipher.getInstance("AES");
			cryptoAES.init(0, DSMNetworkManager.cipherKey);

			// MODE_PRIVATE replaces any existing file of that name.
			FileOutputStream fos = context.openFileOutput(svrsetFileName, Context.MODE_PRIVATE);
			cos = new CipherOutputStream(fos, cryptoAES, 1024);
			cos.write(JNICallManager.getSvrsetInfo());
			cos.flush();
			DSMLog.d(TAG, "login() write svrset dsSvrset : " + svrsetFileName);
			bRet = true;
		} catch (CipherException e) {
			e.printStackTrace();
			bRet = false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bRet = false;
		} catch (IOException e) {
			e.printStackTrace();
			bRet = false;
		} finally {
			if (cos != null) {
				try {
					cos.close();
				} catch (IOException e) {
					e.printStackTrace();
					bRet = false;
				}
			}
		}

		return bRet;
	}

	/**
	 * 서버로부터 1회용 패스워드를 발급받아온다.<br />
	 *
	 * @param user_id
	 *            - 사용자 ID.
	 *
	 * @return 발급받은 1회용 패스워드
	 *
	 * @throws PacketException
	 *            - OTP(1회용 패스워드) 과정중에 발생한 예외 처리
	 */
	public String requestOTP(String user_id) throws PacketException {
		// Sends type 11010 with the device id and user id and returns the one-time password from
		// the reply.
		SCKMClient client = null;
		Packet request = null;
		Packet response = null;
		String userOTP = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			request = new Packet(11010);
			request.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));
			request.add(new PacketData(1, user_id.getBytes("UTF-16LE")));
			
			client.sendPacket(request.getStream());
			// The request is cleared right after sending; clearing it again in finally is harmless
			// because the same object is cleared.
			request.clear();

			byte[] receiveByte = client.receivePacket();
			response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo == 0) {
					// The OTP is read from field 10009 of list 1; a missing field becomes code -1.
					value = response.getValue(1, 10009);
					if(value != null) {
						userOTP = new String(value, "UTF-16LE");
					} else {
						throw new PacketException(-1, "DDT_MOBILE_OTP is NULL");
					}
				} else {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				if (response != null)
					response.clear();
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return userOTP;
	}

	/**
	 * Fetches the user's password policy with request 11024 and either validates a new password
	 * (fChgedPW true) or checks whether the change period has run out. It returns false only when
	 * no policy is in use and fChgedPW is false; violations are thrown with negative codes.
	 */
	public boolean verificatePasswordPolicy(String userId, String oldPw, String newPw, boolean fChgedPW) throws PacketException {
		SCKMClient client = null;
		Packet request = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			request = new Packet(11024);
			request.add(new PacketData(1, userId.getBytes("UTF-16LE")));

			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			Packet response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				
				PacketDataList list = null;
				String pw_policy_use = "";
				String pw_policy = "";
				String policyRecentPW = "";
				String policyReservedWord = "";
				String pw_changed_date = "";
				
				boolean isPasswordUserPolicyApplied = false;
				int chg_policy_val = -1;
				// Every item of every list is scanned for field 204; an item without it is
				// skipped, and a value other than "1" ends the scan of that list only.
				for (int i = 0; i < response.getCount(); i++) {
					list = response.getPacketDataList(i);
					for(int k = 0; k < list.getCount(); k++) {
						value = list.getValue(k, 204);
						if(value == null) {
							continue;
						}
						pw_policy_use = new String(value,"UTF-16LE");
						if(!pw_policy_use.equals("1"))  {
							break;
						}
						
						// Once an enabled item is found, the remaining policy fields are read from
						// the whole list rather than from item k, and a later match overwrites
						// earlier values.
						isPasswordUserPolicyApplied = true;
						
						value = list.getValue(2187);
						if(value != null) {
							pw_changed_date = new String(value,"UTF-16LE");
						}
						
						// Field 104 is the change period in units of 30 days; -1 means no period.
						value = list.getValue(104);
						if(value != null) {
							chg_policy_val = Util.getInstance().byteArrayToInt(list.getValue(104), 0);
						}
						
						// The value held in policyRecentPW is used below as a minimum password
						// length.
						value = list.getValue(205);
						if(value != null) {
							policyRecentPW = new String(list.getValue(205),"UTF-16LE");
						}
						// policyReservedWord acts below as the flag that forbids reusing the old
						// password.
						value = list.getValue(2038);
						if(value != null) {
							policyReservedWord = new String(list.getValue(2038),"UTF-16LE");
						}
						value = list.getValue(206);
						if(value != null) {
							new String(list.getValue(206),"UTF-16LE");
						}
						// pw_policy sets the complexity level: "1" letter and punctuation, "2"
						// letter and digit, "3" all of them.
						value = list.getValue(3138);
						if(value != null) {
							pw_policy = new String(list.getValue(3138), "UTF-16LE");
						}
					}
				}
				
				if (fChgedPW) {
					// 패스워드 변경시 패스워드 정책 체크
					if(oldPw.equals("") || newPw.equals("")) {
						throw new PacketException(-1, "공란 입력");
					}
					if(isPasswordUserPolicyApplied==false) {
						throw new PacketException(-517, "비밀번호 변경 불가능. 정책 미 사용");
					}

					// 최소 글자수 제한
					boolean isMinLengthLimited = !policyRecentPW.equals("");
					// The complexity rule sits inside the length check, so it is skipped when the
					// server sends no minimum length; a minimum of "8" with a five-character
					// password gives -516.
					if(isMinLengthLimited) {
						if(!(newPw.length() >= Integer.parseInt(policyRecentPW)))  {
							throw new PacketException(-516, "비밀번호 길이 미달");
						}	
						// 특수문자 / 숫자포함 사용제한 조건 체크
						if(!pw_policy.equals("")) {
							// p needs an ASCII letter and a punctuation mark in either order, and
							// n needs an ASCII letter and a digit; \p{Alpha} matches only A-Z and
							// a-z, so non-Latin letters never satisfy them. "pass!" meets p,
							// "pass1" meets n, and "pa1!" meets both.
							final Pattern p = Pattern.compile("(\\p{Punct}.*?\\p{Alpha})|(\\p{Alpha}.*?\\p{Punct})");
							final Pattern n = Pattern.compile("(\\p{Digit}.*?\\p{Alpha})|(\\p{Alpha}.*?\\p{Digit})");

							if(pw_policy.equals("1")) {
								if(!p.matcher(newPw).find())
									throw new PacketException(-515, "영문 + 특수 문자 포함 필요");
							}
							else if(pw_policy.equals("2")) {
								if(!n.matcher(newPw).find())
									throw new PacketException(-514, "영문 + 숫자 포함 필요");
							}
							else if(pw_policy.equals("3")) {
								final Matcher mP = p.matcher(newPw);
								final Matcher mN = n.matcher(newPw);
								if(!mP.find() || !mN.find())
									throw new PacketException(-513, "영문 + 숫자 + 특문 포함 필요");								
							}
						}
					}
					// 이전 패스워드 사용제한 조건 체크
					boolean isPreviousLimited = !policyReservedWord.equals("");
					// The old password is compared only when the flag equals "1", and then only
					// for exact equality, which gives -512.
					if(isPreviousLimited)
					{
						if(newPw.equals(oldPw) && policyReservedWord.equals("1")) {
							throw new PacketException(-512, "이전 패스워드와 동일한 패스워드 사용 금지");
						}
					}
					
					return true;
				}
				else {
					// Without an active policy, false signals that nothing applies.
					if(isPasswordUserPolicyApplied == false) {
						return false;
					}
					// 패스워드 변경 주기 제한 조건 체크
					if(chg_policy_val != -1) {
						// The stored change date must parse as "yyyy-MM-dd kk:mm:ss"; an empty or
						// malformed string throws ParseException, which surfaces as code -1.
						SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
						Date oldTime = simpleDate.parse(pw_changed_date);
						long todayTime = System.currentTimeMillis();
						long lastChgTime = todayTime - oldTime.getTime();
						// The long cast keeps 30 days in milliseconds, 2,592,000,000, from
						// overflowing int, whose maximum is 2,147,483,647. A period of 3 gives
						// 7,776,000,000 ms, so once about 90 days have passed since the change
						// date the method throws -518.
						long changePolicyTime = (long)1000 * 60 * 60 * 24 * 30;
						if(changePolicyTime * chg_policy_val <= lastChgTime) {
							throw new PacketException(-518, "비밀번호 변경 주기 초과. 비밀번호 변경 필요");
						}
					}
					return true;
				}
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 패스워드를 변경한다. 변경에 성공하면 코드 0의 PacketException 으로 결과를 알린다.<br />
	 */
	public void chgPassword(String userId, String oldPw, String newPw) throws PacketException {
		// Never returns normally: policy violations and server errors throw their codes, and
		// success also ends in a PacketException with code 0, which callers must treat as success.
		SCKMClient client = null;
		Packet request = null;

		// The policy check runs on its own connection before the change request, so a rejected
		// password never reaches the server's change handler.
		verificatePasswordPolicy(userId, oldPw, newPw, true);
		
		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			// Old and new passwords go as default-charset bytes in fields 106 and 2, and the
			// encryption flag "0" is not UTF-16LE encoded, unlike in login.
			request = new Packet(4018);
			request.add(new PacketData(1, userId.getBytes("UTF-16LE")));
			request.add(new PacketData(106, oldPw.getBytes()));
			request.add(new PacketData(2, newPw.getBytes()));
			request.add(new PacketData(2102, ("0").getBytes()));

			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			Packet response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		throw new PacketException(0, "SUCCESS");
	}

	/**
	 * 로그아웃시 호출되는 함수 <br />
	 *
	 * @throws PacketException
	 *             - 로그아웃 관련 예외 처리.
	 */
	public void logout() throws PacketException {
		// Tells the server this device's session has ended; the id is read from a fixed preference
		// key, and if it is missing the method fails with -1 before connecting.
		SCKMClient client = null;
		Packet request = null;
		
		String deviceID = Util.dsPreference.getString("com.lantatro.DSforMobileSDK.preference", null);
		
		if(deviceID == null)
			throw new PacketException(-1, "로그인 되어 있지 않은 단말기 입니다.");
		
		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();

			request = new Packet(11019);
			// The stored id goes in field 1 beside this device's mobileId.
			request.add(new PacketData(1, deviceID.getBytes("UTF-16LE")));
			request.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));

			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			Packet response = new Packet(receiveByte);

			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 단말기 등록을 위해 서버로 사용자 정보 및 단말 정보를 전송하고, 받은 단말기 ID를 저장한다.<br />
	 *
	 * @param user_id
	 *            - 사용자 Id.
	 *
	 * @param user_pwd
	 *            - 사용자 패스워드.
	 *
	 * @param isEncrypt
	 *            - ID/패스워드 암호화 여부.
	 *
	 * @param isEditor
	 *            - 에디터 여부.
	 *
	 * @throws PacketException
	 *             - device 등록 과정중에 발생한 예외 처리
	 */
	public final void registerDevice(String user_id, String user_pwd, boolean isEncrypt, boolean isEditor) throws PacketException {
		// Registers the device with its ANDROID_ID, model string, host address and MAC address,
		// and stores the server-assigned mobile id in the field and the preferences. login calls
		// this only when no mobile id exists yet.
		SCKMClient client = null;
		Packet request = null;
		Packet response = null;
				
		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			String phoneNumber = Util.getMacAddress();
			if(phoneNumber == null) phoneNumber = "";
			
			String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String manufacturerinfo = Build.MODEL + "/"
					+ System.getProperty("os.name") + "/" // "Linux"
					+ Build.VERSION.RELEASE;
			
			String user_id3 = user_id;
			String user_pwd2 = user_pwd;
			String user_pwd3 = user_pwd;

			String bEncrypt = "0";
            // Encrypts the id and password in the same way as login, so the server receives
            // matching forms on both calls.
            if (isEncrypt) {
                Cipher cryptoAES = Cipher.getInstance("AES");
                cryptoAES.init(0, "KEY_PLACEHOLDER!".getBytes());
                
                String encrypted_user_id = Base64Coder.encodeLines(cryptoAES.doFinal(user_id.getBytes("UTF-16LE")));
                encrypted_user_id = encrypted_user_id.replace("=", "");
                
				String encrypted_user_pwd = Base64Coder.encodeLines(cryptoAES.doFinal(user_pwd2.getBytes()));
				encrypted_user_pwd = encrypted_user_pwd.replace("=", "");
				
                user_id3 = encrypted_user_id;
                user_pwd3 = encrypted_user_pwd;
                
                bEncrypt = "1";
            }
			
				// Linked and editor registrations use type 11004 with an empty password; the
				// others use 11000 with the (possibly encrypted) password.
				if (linkedLib || isEditor) {
					request = new Packet(11004);
					request.add(new PacketData(2, ("").getBytes()));
				} else {
					request = new Packet(11000);
					request.add(new PacketData(2, user_pwd3.getBytes()));
				}
				request.add(new PacketData(1, user_id3.getBytes("UTF-16LE")));
				request.add(new PacketData(4148, androidID.getBytes("UTF-16LE")));
				request.add(new PacketData(4149, manufacturerinfo.getBytes("UTF-16LE")));
				request.add(new PacketData(4150, Util.getInstance().getHostAddress().getBytes("UTF-16LE")));
				request.add(new PacketData(4210, phoneNumber.getBytes("UTF-16LE")));
				request.add(new PacketData(2102, bEncrypt.getBytes("UTF-16LE")));
							
			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			response = new Packet(receiveByte);
			
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo == 0) {
					// The new id comes from field 4147 of list 1; if the field is missing, the
					// current mobileId is kept and still written back to the preferences.
					value = response.getValue(1, 4147);
					if(value != null) {
						mobileId = new String(value, "UTF-16LE");
					}
					
					SharedPreferences.Editor edit = Util.dsPreference.edit();
					edit.putString("preference_mobile_id", mobileId);
					edit.commit();
				} else {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				if (response != null)
					response.clear();
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 문서보안 서버 주소를 반환한다.<br />
	 *
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * 문서보안 서버 포트를 반환한다.<br />
	 *
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	public String getReturnId() {
		return returnId;
	}
	
	public boolean getfIsLinkedLib() {
		return this.linkedLib;
	}

	/**
	 * 문서보안 서버 주소를 설정한다.<br />
	 *
	 * @param ip
	 *            - the ip to set
	 */
	public void setIp(String ip) {
		// Stored as given, with no name resolution.
		this.ip = ip;
	}

	/**
	 * 문서보안 서버 포트를 설정한다.<br />
	 *
	 * @param port
	 *            - the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 로그인 유지시간 옵션을 설정한다. (true/false) <br />
	 *
	 * @param useOption
	 *            - the useOption to set
	 */
	public void setIgnoreSession(boolean useOption) {
		// When true, login only checks an existing session against server time if the keep time is
		// unchanged, instead of starting a new one.
		this.ignoreSession = useOption;
	}

	/**
	 * 자동 로그인 옵션을 설정한다. (true/false) <br />
	 *
	 * @param useOption
	 *            - the useOption to set
	 */
	public void setTryAutoLogin(boolean useOption) {
		// When true, login leaves all stored session keep-time values untouched.
		this.tryAutoLogin = useOption;
	}

	/**
	 * 지정한 문자열이 현재 버전보다 최신 버전인지 확인한다.<br />
	 * 
	 * @param strCurVersion 현재 버전
	 * @param strNewVersion 새로운 버전
	 * @return 같으면 0, 새로운 버전이 크면 -1, 현재 버전이 크면 1 
	 */
	public int compareVersions(String strCurVersion, String strNewVersion) {
        // Compares the versions number by number, with missing parts counted as 0: "1.2" against
        // "1.2.0" gives 0, and "1.10" against "1.9" gives 1 because 10 > 9 numerically. A part
        // that is not a number, such as "2-beta", throws NumberFormatException.
        String twoDigitVersionA[] = strCurVersion.split("\\.");
        String twoDigitVersionB[] = strNewVersion.split("\\.");

        int maxSize = Math.max(twoDigitVersionA.length, twoDigitVersionB.length);
        for (int index = 0; index < maxSize; ++index) {
            int aDigit = index < twoDigitVersionA.length ? Integer.parseInt(twoDigitVersionA[index]) : 0;
            int bDigit = index < twoDigitVersionB.length ? Integer.parseInt(twoDigitVersionB[index]) : 0;

            if (aDigit < bDigit) return -1;
            else if (aDigit > bDigit) return 1;
        }

        return 0;
    }
	
	/**
	 * 최신버전이 있는지 확인하고 단말기에 알린다.<br />
	 *
	 * @param targetId - 사용자 ID.
	 * @throws PacketException
	 *             - packet 처리 과정에서 발생한 예외 처리
	 */
	public int isExistUpdate(String targetId) throws PacketException {
		// Asks the server for version entries for the given id; if an entry with OS type "0" has a
		// newer version than the installed app, it stores that entry's download URL in
		// DSMPolicyManager.downloadUrl and throws 62000. Otherwise it returns the server's code,
		// even when it is nonzero.
		SCKMClient client = null;
		Packet request = null;
		Packet response = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();
			
			String phoneNumber = Util.getMacAddress();
			
			String manufacturerinfo = Build.MODEL + "/"
					+ System.getProperty("os.name") + "/" // "Linux"
					+ Build.VERSION.RELEASE;
			
			request = new Packet(11013);			
			request.add(new PacketData(1, targetId.getBytes("UTF-16LE")));
			
			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				boolean isExistNewVersion = false;
				
				value = null;
				PacketDataList list = null;
				
				for (int i = 0; i < response.getCount(); i++) {
					list = response.getPacketDataList(i);
					for(int k = 0; k < list.getCount(); k++) {
						// Field 10010 is read per item k; the break below leaves only the inner
						// loop, so later lists are still scanned, but the flag cannot be reset
						// once set.
						value = list.getValue(k, 10010);
						if(value != null) {
							String osType_str = new String(value,"UTF-16LE");
							DSMLog.i(TAG, "isExistUpdate() OS Type : " + osType_str);
							if(osType_str.equals("0")) {
								// android의 OS TYPE은 0
								String packageVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
								String packageServerVersion = new String(list.getValue(k, 10011),"UTF-16LE");

								DSMLog.e(TAG, "version : " + packageVersion + " server : " + packageServerVersion);
								// rc < 0 means the server's version is newer than the installed
								// one.
								int rc = compareVersions(packageVersion, packageServerVersion);
								DSMLog.e(TAG, "compareVersions :"+rc+", version : " + packageVersion + " server : " + packageServerVersion);
								if(rc < 0) {
									isExistNewVersion = true;
									DSMPolicyManager.downloadUrl = new String(list.getValue(k, 10012),"UTF-16LE");
									break;
								}
							}
						}
					}
				}
				if(isExistNewVersion) {
					throw new PacketException(62000, "Exist New Update");
				}
				return errNo;
			}
			else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			DSMLog.e(TAG, "Found Exception : "+ e);
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				if (response != null)
					response.clear();
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 현재 단말이 암호화를 사용가능한 환경인지여부를 확인한다.<br />
	 *
	 * @throws PacketException
	 *             - packet 처리 과정에서 발생한 예외 처리
	 */
	public int isEncryptEnable() throws PacketException {
		// Sends an empty 11012 request and returns the reply's result code unchanged, leaving its
		// meaning to the caller; only a missing code is thrown.
		SCKMClient client = null;
		Packet request = null;
		Packet response = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());

			DSMLog.i(TAG, "isEncryptEnable() new SCKMClient IP : " +this.getIp() + "  PORT:" + this.getPort());

			client.connect();

			String phoneNumber = Util.getMacAddress();
			String manufacturerinfo = Build.MODEL +
					"/" + System.getProperty("os.name") + // "Linux"
					"/" + Build.VERSION.RELEASE;

			request = new Packet(11012);

			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			response = new Packet(receiveByte);

			byte[] value = response.getValue(701);
			if (value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				DSMLog.e(TAG, "isEncryptEnable() errNo : "+ errNo);
				return errNo;
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : " + e);
		} catch (SocketTimeoutException e) {
			throw new PacketException(61000, "Found Exception : " + e);
		} catch (UnknownHostException e) {
			throw new PacketException(61000, "Found Exception : " + e);
		} catch (Exception e) {
			DSMLog.e(TAG, "isEncryptEnable() Found Exception : " + e);
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				if (response != null)
					response.clear();
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * 단말의 상태정보를 서버로 전송한다. 실패 시 오프라인 로그로 남긴다.<br />
	 *
	 * @param category
	 *            - 상태 정보 Type 상수값 (DSM_SENDLOG_카테고리 참조).
	 *
	 * @param mesg
	 *            - 전송하고자 하는 상태 메시지.
	 *
	 * @param wData1 ~ wData5
	 *            - 로그 부가 데이터.
	 *
	 * @throws PacketException
	 *             - packet 처리 과정에서 발생한 예외 처리
	 */
	public void sendLog(String category, String mesg, String wData1, String wData2, String wData3, String wData4,
			String wData5) throws PacketException {
		// Sends one 11002 log record with the category as UTF-16LE text in field 913. A server
		// error code is thrown without an offline entry, but a connection or local failure writes
		// an offline line before throwing.
		SCKMClient client = null;
		Packet request = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();

			request = new Packet(11002);

			request.add(new PacketData(913, category.getBytes("UTF-16LE")));
            request.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));
			request.add(new PacketData(1, mesg.getBytes("UTF-16LE")));
			request.add(new PacketData(901, wData1.getBytes("UTF-16LE")));
			request.add(new PacketData(902, wData2.getBytes("UTF-16LE")));
			request.add(new PacketData(903, wData3.getBytes("UTF-16LE")));
			request.add(new PacketData(113, wData4.getBytes("UTF-16LE")));
			request.add(new PacketData(921, wData5.getBytes("UTF-16LE")));
				
			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			Packet response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		}  catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			// An entry DSMOffLogSender resends is already kept in its offline file
			if (!wData1.startsWith("[OFFLINE] "))
			DSMOffLog.logMessage(context, ("".equals(category) ? " " : category) + "||" +
	        ("".equals(mesg) ? " " : mesg) + "||[OFFLINE] " + DSMLog.getCurrentTime() +  " " +
	        wData1.replaceAll("\\s*\\R\\s*", " ") + "||" + ("".equals(wData2) ? " " : wData2) + "||" + ("".equals(wData3) ? " " : wData3) + "||" + ("".equals(wData4) ? " " : wData4) + "||" + ("".equals(wData5) ? " " : wData5.replaceAll("\\s*\\R\\s*", " ")));
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			if (!wData1.startsWith("[OFFLINE] "))
			DSMOffLog.logMessage(context, ("".equals(category) ? " " : category) + "||" +
	        ("".equals(mesg) ? " " : mesg) + "||[OFFLINE] " + DSMLog.getCurrentTime() +  " " +
	        wData1.replaceAll("\\s*\\R\\s*", " ") + "||" + ("".equals(wData2) ? " " : wData2) + "||" + ("".equals(wData3) ? " " : wData3) + "||" + ("".equals(wData4) ? " " : wData4) + "||" + ("".equals(wData5) ? " " : wData5.replaceAll("\\s*\\R\\s*", " ")));
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 문서 추적 로그를 서버로 전송한다. 실패 시 오프라인 로그로 남긴다.<br />
	 *
	 * @param category
	 *            - 오프라인 로그에 남길 상태 정보 Type.
	 *
	 * @param mesg
	 *            - 전송하고자 하는 상태 메시지.
	 *
	 * @param wData1 ~ wData5
	 *            - 로그 부가 데이터.
	 *
	 * @throws PacketException
	 *             - packet 처리 과정에서 발생한 예외 처리
	 */
	public void sendTrackLog(String category, String mesg, String wData1, String wData2, String wData3, String wData4,
			String wData5) throws PacketException {
		// Sends a 4024 track-log record whose field 913 is the integer 130 instead of the category
		// text; category is used only in the offline line.
		SCKMClient client = null;
		Packet request = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();

			request = new Packet(4024);

			int logType = 130;			// 0x82 : TrackLog

			request.add(new PacketData(913, logType));
            request.add(new PacketData(4147, mobileId.getBytes("UTF-16LE")));
			request.add(new PacketData(1, mesg.getBytes("UTF-16LE")));
			request.add(new PacketData(901, wData1.getBytes("UTF-16LE")));
			request.add(new PacketData(902, wData2.getBytes("UTF-16LE")));
			request.add(new PacketData(903, wData3.getBytes("UTF-16LE")));
			request.add(new PacketData(113, wData4.getBytes("UTF-16LE")));
			request.add(new PacketData(921, wData5.getBytes("UTF-16LE")));
				
			client.sendPacket(request.getStream());

			byte[] receiveByte = client.receivePacket();
			Packet response = new Packet(receiveByte);
			
			byte[] value = response.getValue(701);
			if(value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}
		}  catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			// Unlike sendLog, this writes the offline line on every such failure and keeps wData1
			// and wData5 unchanged, line breaks included.
			DSMOffLog.logMessage(context, ("".equals(category) ? " " : category) + "||" +
	        ("".equals(mesg) ? " " : mesg) + "||[OFFLINE] " + DSMLog.getCurrentTime() +  " " +
	        wData1 + "||" + ("".equals(wData2) ? " " : wData2) + "||" + ("".equals(wData3) ? " " : wData3) + "||" + ("".equals(wData4) ? " " : wData4) + "||" + ("".equals(wData5) ? " " : wData5));
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			DSMOffLog.logMessage(context, ("".equals(category) ? " " : category) + "||" +
	        ("".equals(mesg) ? " " : mesg) + "||[OFFLINE] " + DSMLog.getCurrentTime() +  " " +
	        wData1 + "||" + ("".equals(wData2) ? " " : wData2) + "||" + ("".equals(wData3) ? " " : wData3) + "||" + ("".equals(wData4) ? " " : wData4) + "||" + ("".equals(wData5) ? " " : wData5));
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 서버에 커스텀 정책 목록을 요청한다.<br />
	 *
	 * @return 서버에서 받은 정책 목록
	 *
	 * @throws PacketException
	 *             - 서버와의 연결시 발생하는 예외 처리
	 */
	public ArrayList<CustomPolicyBean> requestCustomPolicy(String targetId, String catalogType, String policyId, String purpose, String productType) throws PacketException {
		// Requests custom policies with type 9027 and turns each entry of every list from index 1
		// on into a CustomPolicyBean; list 0 is never parsed.
		SCKMClient client = null;
		Packet request = null, response = null;

		ArrayList<CustomPolicyBean> customPolilyList = new ArrayList<CustomPolicyBean>();
		CustomPolicyBean dsmCustomPolicyBean = null;

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();

			request = new Packet(9027);
			request.add(new PacketData(3013, targetId.getBytes("UTF-16LE")));
			request.add(new PacketData(3014, catalogType.getBytes("UTF-16LE")));
			request.add(new PacketData(4092, policyId.getBytes("UTF-16LE")));
			request.add(new PacketData(801, purpose.getBytes("UTF-16LE")));
			request.add(new PacketData(30125, productType.getBytes("UTF-16LE")));

			client.sendPacket(request.getStream());
			byte[] responsePaket = client.receivePacket();
			response = new Packet(responsePaket);
			byte[] value = response.getValue(701);

			if (value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}

				PacketDataList packetDataList = null;

				for (int i = 1; i < response.getCount(); i++) {
					packetDataList = response.getPacketDataList(i);
					for (int j = 0; j < packetDataList.getCount(); j++) {
						dsmCustomPolicyBean = new CustomPolicyBean();
						try {
							// Fields 4092, 4129 and 4130 are read without their own try, so if one
							// is missing the outer catch logs it and the partly filled bean is
							// still added; an item lacking 4130 keeps its id, title and use-policy
							// value.
							PacketDataList item = packetDataList.getPacketDataList(j);
							
							value = item.getPacketData(4092).getValue();
							dsmCustomPolicyBean.setPolicyId(new String(value,"UTF-16LE"));
							try{
								value = item.getPacketData(4128).getValue();
								dsmCustomPolicyBean.setPolicyTitle(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								// Title, description, value and product type are optional, and
								// each failure only logs and leaves that bean property unset.
								DSMLog.d(TAG, "requestCustomPolicy() requestCustomPolicy() item.getPolicyTitle() null");
							}
							
							value = item.getPacketData(4129).getValue();
							dsmCustomPolicyBean.setMngUsePolicy(Util.getInstance().byteArrayToInt(value));
							value = item.getPacketData(4130).getValue();
							dsmCustomPolicyBean.setMngUseUserPolicy(Util.getInstance().byteArrayToInt(value));
							
							try {
								value = item.getPacketData(4131).getValue();
								dsmCustomPolicyBean.setPolicyDesc(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.getPolicyDesc() null");
							}
							
							try {
								value = item.getPacketData(4132).getValue();
								dsmCustomPolicyBean.setPolicyValue(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.getPolicyValue() null");
							}
							
							try {
								value = item.getPacketData(30125).getValue();
								dsmCustomPolicyBean.setCustomPolicyProductType(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.setCustomPolicyProductType() null");
							}
							
							DSMLog.d(TAG, "requestCustomPolicy() id:" + dsmCustomPolicyBean.getPolicyId()+", title:"+dsmCustomPolicyBean.getPolicyTitle() +", UserPolicy:"+dsmCustomPolicyBean.getMngUsePolicy()+", UseUserPolicy:"+dsmCustomPolicyBean.getMngUseUserPolicy());
						} catch (Exception e1) {
							DSMLog.d(TAG, "requestCustomPolicy() item.getPolicy...() null");
						}

						// A bean is added for every entry, even one whose parsing failed
						// completely, so list size equals the number of entries.
						customPolilyList.add(dsmCustomPolicyBean);
					}
				}
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}

			return customPolilyList;
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 사용자 ID와 정책 ID로 서버에 커스텀 정책 목록을 요청한다.<br />
	 *
	 * @param targetId
	 *            - 사용자 아이디.
	 *
	 * @param policyId
	 *            - 정책 아이디.
	 *
	 * @return 서버에서 받은 정책 목록
	 *
	 * @throws PacketException
	 *             - 서버와의 연결시 발생하는 예외 처리
	 */
	public ArrayList<CustomPolicyBean> requestCustomPolicyEx(String targetId, String policyId) throws PacketException {
		// Same parsing as requestCustomPolicy, but the request is type 9022 and carries only the
		// user id in field 1 and the policy id in field 4092.
		SCKMClient client = null;
		Packet request = null, response = null;

		ArrayList<CustomPolicyBean> customPolilyList = new ArrayList<CustomPolicyBean>();
		CustomPolicyBean dsmCustomPolicyBean = null;

		DSMLog.i(TAG, "requestCustomPolicyEx() Watch");	

		try {
			client = new SCKMClient(this.getIp(), this.getPort());
			client.connect();

			DSMLog.i(TAG, "requestCustomPolicyEx() targetId : " + targetId + ", " + "policyId:" + policyId);				

			request = new Packet(9022);
			request.add(new PacketData(1, targetId.getBytes("UTF-16LE")));
			request.add(new PacketData(4092, policyId.getBytes("UTF-16LE")));

			client.sendPacket(request.getStream());
			byte[] responsePaket = client.receivePacket();
			response = new Packet(responsePaket);
			byte[] value = response.getValue(701);

			if (value != null) {
				int errNo = Util.getInstance().byteArrayToInt(value, 0);
				if(errNo != 0) {
					throw new PacketException(errNo, "DDT_ERRCODE is " + Util.getInstance().byteArrayToInt(value, 0));
				}

				PacketDataList packetDataList = null;

				for (int i = 1; i < response.getCount(); i++) {
					packetDataList = response.getPacketDataList(i);
					// Logs both the entry count and the list length to help match the reply
					// structure.
					DSMLog.i(TAG, "requestCustomPolicyEx item.get packetDataList.getCount()!!! : " + packetDataList.getCount()+"  " + packetDataList.length());	
					for (int j = 0; j < packetDataList.getCount(); j++) {
						dsmCustomPolicyBean = new CustomPolicyBean();
						try {
							PacketDataList item = packetDataList.getPacketDataList(j);
							
							value = item.getPacketData(4092).getValue();
							dsmCustomPolicyBean.setPolicyId(new String(value,"UTF-16LE"));
							try{
								value = item.getPacketData(4128).getValue();
								dsmCustomPolicyBean.setPolicyTitle(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() requestCustomPolicy() item.getPolicyTitle() null");
							}
							
							value = item.getPacketData(4129).getValue();
							dsmCustomPolicyBean.setMngUsePolicy(Util.getInstance().byteArrayToInt(value));
							value = item.getPacketData(4130).getValue();
							dsmCustomPolicyBean.setMngUseUserPolicy(Util.getInstance().byteArrayToInt(value));
							
							try {
								value = item.getPacketData(4131).getValue();
								dsmCustomPolicyBean.setPolicyDesc(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.getPolicyDesc() null");
							}
							
							try {
								value = item.getPacketData(4132).getValue();
								dsmCustomPolicyBean.setPolicyValue(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.getPolicyValue() null");
							}
							
							try {
								value = item.getPacketData(30125).getValue();
								dsmCustomPolicyBean.setCustomPolicyProductType(new String(value,"UTF-16LE"));
							} catch(Exception e) {
								DSMLog.d(TAG, "requestCustomPolicy() item.setCustomPolicyProductType() null");
							}
							
							DSMLog.d(TAG, "requestCustomPolicyEx() id:" + dsmCustomPolicyBean.getPolicyId()+", title:"+dsmCustomPolicyBean.getPolicyTitle() +", UserPolicy:"+dsmCustomPolicyBean.getMngUsePolicy()+", UseUserPolicy:"+dsmCustomPolicyBean.getMngUseUserPolicy());
						} catch (Exception e1) {
							DSMLog.d(TAG, "requestCustomPolicy() item.getPolicy...() null");
						}

						// As in requestCustomPolicy, beans with failed required fields are still
						// added.
						customPolilyList.add(dsmCustomPolicyBean);
					}
				}
			} else {
				throw new PacketException(-1, "DDT_ERRCODE is NULL");
			}

			return customPolilyList;
		} catch (PacketException e) {
			throw e;
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new PacketException(61000, "Found Exception : "+ e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PacketException(-1, "Found Exception : " + e);
		} finally {
			if (request != null)
				request.clear();
			try {
				client.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
