package kr.co.quamera.sso.appagent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import kr.co.quamera.sso.appagent.android.AppException;

public class SSOUtility extends Activity {

	/**
	 * SSO 에이전트에서 사용하는 "data file"을 삭제하기 위한 함수이다.<br/>
	 * 로컬 저장소(예, 앱실행파일 경로 또는 플레쉬 메모리 등) 상의 지정한 디렉토리에 존재하는 "data file"을 삭제한다.<br/>
	 * @param path data file의 로컬 디렉토리 경로
	 * @param fileName 삭제할 data file명
	 */
	public static void deleteDataFile(String path, String fileName) {
		File fps = new File(path);
		try {
			if (!fps.isDirectory()) {
				return;
			}
			// path is joined without a separator, so it must end with one. TokenStore passes a
			// path ending in "/".
			final String filename = path + fileName;
			File params = new File(filename);
			if (!params.exists()) { // 삭제할 파일이 없으면
				return;
			}
			
			// The result of delete() is not checked.
			params.delete();

		} catch (Exception ex) {
			ex.getMessage();
		}
	}


	/**
	 * 단말의 네트워크 정보를 가져오기 위한 함수이다.<br/>
	 * @return String 네트워크 정보
	 */
	@SuppressLint("DefaultLocale")
	public static String getNetworkInfomation() {
		// Returns the last non-loopback address in enumeration order, which may be IPv4 or IPv6.
		// Returns "" if there is none or on SocketException.
		String rst = "";
        try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	        while (interfaces.hasMoreElements()) {
	            NetworkInterface networkInterface = interfaces.nextElement();
	            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
	            
	            while (addresses.hasMoreElements()) {
	    		    InetAddress inetAddress = addresses.nextElement();
	    		    if (!inetAddress.isLoopbackAddress()) {
	    		    	rst = inetAddress.getHostAddress().toString();
	    		    }
		        }
	        }
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * Returns true only when neither mobile nor Wi-Fi is connected or connecting, that is, when
	 * the device is offline.
	 */
	public static boolean getNetworkStatus(Context activity) throws AppException {
		boolean rst = false;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean is3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        boolean isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		if (!is3g && !isWifi){
		    rst = true;
		}
		return rst;
	}


	/**
	 * SSO 에이전트에서 사용하는 "data file"을 읽기 위한 함수이다.<br/>
	 * 로컬 저장소(예, 앱실행파일 경로 또는 플레쉬 메모리 등) 상의 지정한 디렉토리에 존재하는 "data file"을 읽어(open) 값을 반환한다.<br/>
	 * @param path data file의 로컬 디렉토리 경로
	 * @param fileName 읽기할 data file명
	 * @return String 읽은 data
	 * @throws IOException 
	 */
	public static String getReadDataFile(String path, String fileName) throws IOException {
		// Returns "" when the directory or file is absent. Callers such as TokenStore treat "" as
		// "no data".
		File fps = new File(path);
		String rst = "";
		
		if (!fps.isDirectory()) {
			return rst;
		} else {
			final String filename = path + fileName;
			File f = new File(filename);
			if (!f.exists()) {
				return rst;
			}

			FileInputStream fis = new FileInputStream(filename);
			// Decodes with the platform default charset, matching data.getBytes() in saveDataFile.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

			String data = "";
			while((data = reader.readLine()) != null) {
				// Lines are joined without line breaks, so any newline in the stored data is lost.
				rst += data;
			}
			reader.close();
		}
		return rst;
	}
	
	
	/**
	 * 식별값으로 사용할 임의의 UUID 문자열(하이픈 제외)을 생성하는 함수이다.<br/>
	 * @return String 생성된 식별값
	 */
	@SuppressLint("NewApi")
	public static String getUniqueDeviceID() {
		// get unique ID
		final UUID uuid = UUID.randomUUID();
		// 32 hex characters, newly random on every call.
		final String uuid1 = uuid.toString().replace("-", "");
		
		return uuid1;
	}


	/**
	 * SSO 에이전트에서 사용하는 "data file"을 저장하기 위한 함수이다.<br/>
	 * 로컬 저장소(예, 앱실행파일 경로 또는 플레쉬 메모리 등) 상의 지정한 디렉토리에 "data file"을 생성한다.<br/>
	 * @param path data file 생성할 로컬 디렉토리 경로
	 * @param fileName 생성할 data file명
	 * @param data 저장할 Data
	 */
	public static void saveDataFile(String path, String fileName, String data) {

		File fps = new File(path);

		try {
			if (!fps.isDirectory()) {
				// Creates missing parent directories before the write.
				fps.mkdirs();
			}

			final String filename = path + fileName;

			File params = new File(filename);
			// Overwrites any existing file. A failure is caught and not reported to the caller.
			FileOutputStream fos = new FileOutputStream(params);
			try {
				fos.write(data.getBytes());
			} finally {
				fos.close();
			}

		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	public enum NetWorkInterfaceComponent{
		IPv4("0"), IPv6("1");
		
		public final String code;
		
		private NetWorkInterfaceComponent(String code) { this.code = code; }
		
		public String toString(){
			return code;
		}
	}
}
