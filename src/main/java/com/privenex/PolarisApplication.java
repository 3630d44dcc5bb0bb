/*
 * Application subclass that prepares shared process state. On start it resets the static activity
 * lists, switches the B2B configuration to library mode and fills the CMDefine storage path fields
 * from the context's private, files, external and cache directories. It also keeps a two-slot
 * table of the currently open documents, filled through setOpeninfoItem, and on termination it
 * deletes the office root directory.
 */
package com.privenex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.privenex.base.ActivityFragment;
import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public class PolarisApplication extends Application {
	
	protected static PolarisApplication m_oApplication;
	final public String tag = "PolarisApplication";
	
	/**
	 * Returns the stored static instance, building one with the public constructor when none is
	 * stored yet.
	 */
	public static PolarisApplication getInstance() {
		if( m_oApplication == null )
			m_oApplication = new PolarisApplication();
		
		return m_oApplication;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super so the base context exists before secondary dex files are loaded.
		MultiDex.install(this);
	}

	/**
	 * Static lists shared by all callers; onCreate replaces both with fresh empty lists.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	public static ArrayList<ActivityFragment> fragmentActivityList = new ArrayList<ActivityFragment>();

	public class OpenInfoItem {
		public Object		 m_ownerObject;
		public long		 m_interfaceHandle;
		public int			 m_iInternalType;

		public OpenInfoItem( Object ownerObject, long interfaceHandle, int iInternalType) {
			m_ownerObject = ownerObject;
			m_interfaceHandle = interfaceHandle;
			m_iInternalType = iInternalType;
		}

		public long	 getInterfaceHandle() { return m_interfaceHandle; }
		public int getInternalType() { return m_iInternalType; }
		public Object getOwnerObject() { return m_ownerObject; }
	}

	/**
	 * Holds two slots, created by the constructor: slot 0 for non-negative internal types and slot
	 * 1 for negative ones.
	 */
	public OpenInfoItem[] openInfoItems;

	public OpenInfoItem[] getOpenInfoItem() {
		return openInfoItems;
	}

	public PolarisApplication() {
		openInfoItems = new OpenInfoItem[2];
	}
	
	/*
	 * @brief 현재 열린 문서의 정보를 변수에 셋팅함.
	 * */
	public void setOpeninfoItem( Object ownerObject, long interfaceHandle, int iInternalType) {
		
		// Example: internal type 2 goes to slot 0 and -1 to slot 1; a later call for the same slot
		// overwrites the earlier item.
		int iIndex = 0;
		
		if( iInternalType > -1 )
			iIndex = 0;
		else
			iIndex = 1;
		
		openInfoItems[iIndex] = new OpenInfoItem( ownerObject , interfaceHandle , iInternalType );
	}
	@Override
	public void onCreate() {
		// activity list 초기화.
		activityList = new ArrayList<Activity>();
		fragmentActivityList = new ArrayList<ActivityFragment>();

		// Application 시작시 항상 Library 모드로 초기화
		B2BConfig.setLibraryMode();
		
 		// Application의 내부 저장소 위치(/data/data/패키지명 또는, /data/user/무명/패키지명)
		CMDefine.InternalRootPath = getDir("", MODE_PRIVATE).toString();
		// Application의 내부 파일 저장소 위치(/data/data/패키지명/files 또는, /data/user/무명/패키지명/files)
		CMDefine.InternalFileRootPath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;		
		// Application의 외부 파일 저장소 위치(/storage/1EC9-AF18/Android/data/패키지명/files)
		CMDefine.ExternalFileRootPath = getExternalFilesDir(null).toString() + "/";
		// Application의 Provider 위치(/data/data/패키지명/cache 또는, /data/user/무명/패키지명/cache)
		CMDefine.ProviderRootPath = getCacheDir().toString();
		
		// The root paths are logged before the working paths are set. The working paths below
		// reuse the same external directory, but use a "polaris" private directory for internal
		// storage and a "po_shared" folder under the cache.
		CMLog.i( tag, "[onCreate] InternalRootPath : " + CMDefine.InternalRootPath + "\n"
				+	"InternalFileRootPath : " + CMDefine.InternalFileRootPath + "\n"
				+	"ExternalFileRootPath : " + CMDefine.ExternalFileRootPath + "\n"
				+	"ProviderRootPath : " + CMDefine.ProviderRootPath );
		
		
		// Application의 내부 저장소 위치(/data/data/패키지명 또는, /data/user/무명/패키지명)
		CMDefine.InternalPath = this.getDir("polaris", MODE_PRIVATE).toString() + "/";
		// Application의 외부 파일 저장소 위치(/storage/1EC9-AF18/Android/data/패키지명/files)
		CMDefine.ExternalPath = this.getExternalFilesDir(null).toString() + "/";
		// Application Provider용 위치(/data/data/패키지명/cache/po_shared 또는, /data/user/무명/패키지명/cache/po_shared)
		CMDefine.ProviderPath = this.getCacheDir() + "/po_shared";
		
		CMLog.e( tag, "[onCreate] InternalPath : " + CMDefine.InternalPath + "\n"
				+	"ExternalPath : " + CMDefine.ExternalPath + "\n"
				+	"ProviderPath : " + CMDefine.ProviderPath );
		
		// The parent onCreate runs only after every CMDefine path is set.
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		CMLog.e( tag, "onTerminate" );
		// 오피스 루트 경로를 삭제한다.
		FileUtils.deleteDirectory( CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true );
		// The parent teardown runs only after the office root deletion call returns.
		super.onTerminate();
	}
}
