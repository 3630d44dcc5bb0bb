/*
 * Persists offline authentication data in one encrypted local file per app ID and reads it back
 * into OfflineAuthData. The save methods build a plaintext string of five key=value records joined
 * by ';', encrypt it with the config crypto type and key, and write it through SSOUtility.
 * getOffLineAuthData reverses this: it decrypts the file, splits the records, and rebuilds the
 * tokens and user infos using the token crypto settings stored in the CryptoInfo record. Each user
 * info value is also encrypted on its own with the app token key, before the outer encryption is
 * applied. The two-argument saveResult reads the existing file first, so the stored offline token
 * and credential hash survive a refresh.
 */
package kr.co.quamera.sso.appagent.android;

import java.util.HashMap;

import kr.co.quamera.sso.appagent.util.SSOUtility;

/**
 * Offline 인증 데이터를 관리하기 위한 클래스이다.<br/>
 * Offline 환경에서 사용하기 위해 저장한 LiveToken 정보, UserInfo, Offline 인증토큰, 사용자의 검증정보(pbk) 여부를 암호화된 local file로 관리합니다.
 * 
 */
public class TokenStore extends AuthCheck {

	/**
	 * The file is stored under <tmpDataPath>/<appID>/, so with tmpDataPath "/data/files" and app
	 * ID "A1" the file is "/data/files/A1/nssotoken.dat".
	 */
	public static String dataFileName = "nssotoken.dat";

	/**
	 * These are the record keys. On read they match case-insensitively, and every writer emits
	 * them in the order OfflineToken, LiveToken, UserInfo, CryptoInfo, CredHash.
	 */
	public static String offlineTokenKey = "OfflineToken";
	public static String liveTokenKey = "LiveToken";
	public static String userInfoKey = "UserInfo";
	public static String cryptoInfoKey = "CryptoInfo";
	public static String credHashKey = "CredHash";
	
	/**
	 * A plaintext example is
	 * "OfflineToken=t1;LiveToken=t2;UserInfo=id=e1,name=e2;CryptoInfo=T,K,H;CredHash=h". Each
	 * record splits at its first '=', so nested pairs such as "id=e1" stay inside the UserInfo
	 * value. No value may contain ';', and user info keys and encrypted values may not contain
	 * ','.
	 */
	public static String recordSeparator = ";";
	public static String keyValueSeparator = "=";
	public static String fieldSeparator = ",";

	public static void deleteOffLineAuthData(String tmpDataPath) throws Exception {
		// The trailing slash is required because SSOUtility joins the directory and the file name
		// by plain concatenation.
		final String dirPath = tmpDataPath + "/" + SSOConfig.getInstance().getAppID() + "/";
		SSOUtility.deleteDataFile(dirPath, dataFileName);
	}

	public static OfflineAuthData getOffLineAuthData(String tmpDataPath) {
		OfflineAuthData rst = null;
		try {
			SSOConfig config = SSOConfig.getInstance();
			final String dirPath = tmpDataPath + "/" + config.getAppID() + "/";

			String readData = SSOUtility.getReadDataFile(dirPath, dataFileName);

			// A missing directory or file makes getReadDataFile return "", which is treated here
			// as no stored data.
			if (readData == null || readData.equalsIgnoreCase("")) {
				return null;
			}

			SSOCrypt crypt = SSOCrypt.getInstance();
			// The outer layer uses the config crypto settings, which are separate from the
			// per-token settings read from CryptoInfo below.
			String cryptedData = crypt.Decrypt(config.getConfigCryptoType(), config.getConfigCryptokey(), readData);
			String[] records = cryptedData.split(TokenStore.recordSeparator);

			OfflineAuthData tempRst = new OfflineAuthData();

			String offlineTokenStr = "";
			String liveTokenStr = "";
			String userInfoStr = "";

			for (int k = 0; k < records.length; k++) {
				// A record without '=' makes indexOf return -1 and substring throw, and the catch
				// turns that into a null result.
				int separatorPos = records[k].indexOf(keyValueSeparator);
				String key = records[k].substring(0, separatorPos);
				String value = records[k].substring(separatorPos + 1);

				if (key == offlineTokenKey || key.equalsIgnoreCase(offlineTokenKey)) {
					offlineTokenStr = value;
				} else if (key == liveTokenKey || key.equalsIgnoreCase(liveTokenKey)) {
					liveTokenStr = value;
				} else if (key == userInfoKey || key.equalsIgnoreCase(userInfoKey)) {
					userInfoStr = value;
				} else if (key == cryptoInfoKey || key.equalsIgnoreCase(cryptoInfoKey)) {
					// CryptoInfo holds "encType,encKey,hashType", as built by the save methods.
					// The type names go through config.getEncType, while the key is kept as
					// written. With fewer than three fields this throws and the method returns
					// null.
					String[] cryptoInfos = value.split(fieldSeparator);
					tempRst.setTokenEncType(config.getEncType(cryptoInfos[0]));
					tempRst.setTokenEncKey(cryptoInfos[1]);
					tempRst.setCredHashType(config.getEncType(cryptoInfos[2]));
				} else if (key == credHashKey || key.equalsIgnoreCase(credHashKey)) {
					tempRst.setUserCredentialHash(value);
				}
			}

			// Tokens are initialized only after the loop because CryptoInfo follows the token
			// records in the file, so its type and key are unknown while scanning.
			AuthToken authToken = new AuthToken();
			// Without an offline token the whole result is null, even when live token or user info
			// records exist. The live token and user info are optional.
			if (!offlineTokenStr.equalsIgnoreCase("")) {
				authToken.Initialize(offlineTokenStr, tempRst.getTokenEncType(), tempRst.getTokenEncKey());
				tempRst.setOffLineToken(authToken);

				if (!liveTokenStr.equalsIgnoreCase("")) {
					authToken = new AuthToken();
					authToken.Initialize(liveTokenStr, tempRst.getTokenEncType(), tempRst.getTokenEncKey());
					tempRst.setLiveToken(authToken);
				}
				if (!userInfoStr.equalsIgnoreCase("")) {
					String[] userInfoRecords = userInfoStr.split(fieldSeparator);
					HashMap<String, String> tempUserInfos = new HashMap<String, String>();

					for (int k = 0; k < userInfoRecords.length; k++) {
						int separatorPos = userInfoRecords[k].indexOf(keyValueSeparator);
						String key = userInfoRecords[k].substring(0, separatorPos);
						String value = userInfoRecords[k].substring(separatorPos + 1);
						// Each value was encrypted with the app token key at save time and is
						// decrypted here with the key recovered from CryptoInfo.
						value = crypt.Decrypt(tempRst.getTokenEncType(), tempRst.getTokenEncKey(), value);

						tempUserInfos.put(key, value);
					}
					tempRst.setUserInfos(tempUserInfos);
				}

				rst = tempRst;
			}
		} catch (Exception ex) {
			rst = null;
		}
		return rst;
	}

	public static void saveOffLineAuthData(OfflineAuthData offLineAuthData, String tmpDataPath) {

		try {
			SSOConfig config = SSOConfig.getInstance();
			final String dirPath = tmpDataPath + "/" + config.getAppID() + "/";

			// This is written as CryptoInfo, so a later read uses the token settings that were in
			// effect at save time.
			String appTokenCrypto = config.getAppTokenEncType() + TokenStore.fieldSeparator + config.getAppTokenEnckey() + TokenStore.fieldSeparator + config.getConfigHashType();
			String offlineTokenStr = offLineAuthData.getOffLineToken().ToString();
			String liveTokenStr = offLineAuthData.getLiveToken().ToString();

			String userInfoStr = "";
			SSOCrypt crypt = SSOCrypt.getInstance();
			Object[] keyArray = offLineAuthData.getUserInfos().keySet().toArray();
			for (int j = 0; j < keyArray.length; j++) {
				userInfoStr += keyArray[j] + TokenStore.keyValueSeparator + crypt.encrypt(config.getAppTokenEncType(), config.getAppTokenEnckey(), offLineAuthData.getUserInfos().get(keyArray[j])) + TokenStore.fieldSeparator;
			}
			// This drops the trailing ','. It needs at least one user info entry; otherwise
			// substring(0, -1) throws and the catch below skips the write.
			userInfoStr = userInfoStr.substring(0, userInfoStr.length() - 1);

			String data = TokenStore.offlineTokenKey + TokenStore.keyValueSeparator + offlineTokenStr + TokenStore.recordSeparator;
			data += TokenStore.liveTokenKey + TokenStore.keyValueSeparator + liveTokenStr + TokenStore.recordSeparator;
			data += TokenStore.userInfoKey + TokenStore.keyValueSeparator + userInfoStr + TokenStore.recordSeparator;
			data += TokenStore.cryptoInfoKey + TokenStore.keyValueSeparator + appTokenCrypto + TokenStore.recordSeparator;
			data += TokenStore.credHashKey + TokenStore.keyValueSeparator + offLineAuthData.getUserCredentialHash();

			data = crypt.encrypt(config.getConfigCryptoType(), config.getConfigCryptokey(), data);
			SSOUtility.saveDataFile(dirPath, dataFileName, data);

		} catch (Exception ex) {
			// Failures are not reported to the caller.
			ex.getMessage();
		}
	}

	/**
	 * Stores a fresh login. The cast requires an AuthSuccessResult, whose token is written as both
	 * the offline and the live token, and CredHash is derived from pbk and secret. Unlike
	 * saveOffLineAuthData, this method lets exceptions propagate, including the one an empty user
	 * info map causes at the trailing-separator trim.
	 */
	public static void saveResult(AuthResult authRst, String pbk, String secret, String tmpDataPath) throws Exception {
		SSOConfig config = SSOConfig.getInstance();
		final String dirPath = tmpDataPath + "/" + config.getAppID() + "/";

		String appTokenCrypto = config.getAppTokenEncType() + TokenStore.fieldSeparator + config.getAppTokenEnckey() + TokenStore.fieldSeparator + config.getConfigHashType();

		AuthSuccessResult sucessResult = (AuthSuccessResult)authRst;
		
		String offlineTokenStr = sucessResult.getToken().ToString();
		String liveTokenStr = sucessResult.getToken().ToString();

		SSOCrypt crypt = SSOCrypt.getInstance();
		Object[] keyArray = sucessResult.getUserInfos().keySet().toArray();
		String userInfoStr = "";
		for (int j = 0; j < keyArray.length; j++) {
			userInfoStr += keyArray[j] + TokenStore.keyValueSeparator + crypt.encrypt(config.getAppTokenEncType(), config.getAppTokenEnckey(), sucessResult.getUserInfos().get(keyArray[j])) + TokenStore.fieldSeparator;
		}		
		userInfoStr = userInfoStr.substring(0, userInfoStr.length() - 1);

		// The CredHash input is pbk followed directly by secret, processed with the configured
		// hash type.
		String credHash = crypt.Encrypt(config.getConfigHashType(), "", pbk + secret);

		String data = TokenStore.offlineTokenKey + TokenStore.keyValueSeparator + offlineTokenStr + TokenStore.recordSeparator;
		data += TokenStore.liveTokenKey + TokenStore.keyValueSeparator + liveTokenStr + TokenStore.recordSeparator;
		data += TokenStore.userInfoKey + TokenStore.keyValueSeparator + userInfoStr + TokenStore.recordSeparator;
		data += TokenStore.cryptoInfoKey + TokenStore.keyValueSeparator + appTokenCrypto + TokenStore.recordSeparator;
		data += TokenStore.credHashKey + TokenStore.keyValueSeparator + credHash;

		data = crypt.encrypt(config.getConfigCryptoType(), config.getConfigCryptokey(), data);
		SSOUtility.saveDataFile(dirPath, dataFileName, data);
	}

	/**
	 * Refreshes the file after a later successful login. The live token and user infos come from
	 * authRst, while any stored offline token and CredHash are kept. If no stored data can be
	 * read, the new token also becomes the offline token and CredHash is written empty.
	 */
	public static void saveResult(AuthResult authRst, String tmpDataPath) throws Exception {
		SSOConfig config = SSOConfig.getInstance();

		// This must run before the write below, because it reads the file that this method
		// overwrites.
		OfflineAuthData offlineAuthData = getOffLineAuthData(tmpDataPath);

		String offlineTokenStr = "";
		String liveTokenStr = "";
		String currCredHash = "";
		String userInfoStr = "";
		
		AuthSuccessResult sucessResult = (AuthSuccessResult)authRst;
		
		if (offlineAuthData != null) {
			offlineTokenStr = offlineAuthData.getOffLineToken().ToString();
			currCredHash = offlineAuthData.getUserCredentialHash();
		} else {
			offlineTokenStr = sucessResult.getToken().ToString();
			currCredHash = "";
		}
		
		liveTokenStr = sucessResult.getToken().ToString();
		String appTokenCrypto = config.getAppTokenEncType() + TokenStore.fieldSeparator + config.getAppTokenEnckey() + TokenStore.fieldSeparator + config.getConfigHashType();

		SSOCrypt crypt = SSOCrypt.getInstance();

		Object[] keyArray = sucessResult.getUserInfos().keySet().toArray();
		for (int j = 0; j < keyArray.length; j++) {
			userInfoStr += keyArray[j] + TokenStore.keyValueSeparator + crypt.encrypt(config.getAppTokenEncType(), config.getAppTokenEnckey(), sucessResult.getUserInfos().get(keyArray[j])) + TokenStore.fieldSeparator;
		}
		userInfoStr = userInfoStr.substring(0, userInfoStr.length() - 1);

		String data = TokenStore.offlineTokenKey + TokenStore.keyValueSeparator + offlineTokenStr + TokenStore.recordSeparator;
		data += TokenStore.liveTokenKey + TokenStore.keyValueSeparator + liveTokenStr + TokenStore.recordSeparator;
		data += TokenStore.userInfoKey + TokenStore.keyValueSeparator + userInfoStr + TokenStore.recordSeparator;
		data += TokenStore.cryptoInfoKey + TokenStore.keyValueSeparator + appTokenCrypto + TokenStore.recordSeparator;
		data += TokenStore.credHashKey + TokenStore.keyValueSeparator + currCredHash;

		data = crypt.encrypt(config.getConfigCryptoType(), config.getConfigCryptokey(), data);
		final String dirPath = tmpDataPath + "/" + config.getAppID() + "/";
		SSOUtility.saveDataFile(dirPath, dataFileName, data);
	}

}
