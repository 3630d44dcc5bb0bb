/*
 * Keeps one lazily created shared holder of the host's SDK interface, together with a package
 * name, a finish flag and the time the interface was last set, which serves as its id. It tells
 * whether optional host callbacks exist by null checks on that interface. It also picks the
 * secure-file source: open type 2 gives a file-based one made once and reused, while any other
 * value gives the host's own.
 */
package com.privenex.sdk;

public class InterfaceManager
{
	public static InterfaceManager instance;
	public SdkInterface sdkInterface;
	public String packageName;
	public boolean finishCalled;

	public long sdkInterfaceTime;

	public static synchronized InterfaceManager getInstance()
	{
		if(null == instance)
			instance = new InterfaceManager();
		 
		return instance;
	}
	
	/*!
	 * @brief  mOpenType 이 2 일 때 사용하는 기본 파일 기반 Secure File Stream
	 */
	public ISecureFile secureFileImpl;
	/*!
	 * @brief  Open 방식 ( 2 : 기본 파일 기반 ISecureFile 사용 )
	 */
	public int mOpenType = 0;
	public InterfaceManager()
	{
		packageName = null;
		finishCalled = false;		
		sdkInterface = new SdkInterface();
		sdkInterfaceTime = 0;
	}
	
	/**
	 * After release, the next getInstance builds a fresh manager with a new SdkInterface and an id
	 * of 0.
	 */
	public static void releaseInstance()
	{
		if (null != instance)
		{
			instance.sdkInterface = null;
		}
		instance = null;
	}
	
	public ISecureFile getOnReadISecureFileIMP()
	{
		if(mOpenType == 2) // 2 : 기본 파일 기반 impl 사용
		{			
			if(secureFileImpl == null)
				secureFileImpl = new ISecureFileImpl();
			return secureFileImpl;
		}
		else
			return sdkInterface.mISecureFile;
	}
	

	public String getPackageName()
	{
		return packageName;
	}
	
	public SdkInterface getSdkInterface()
	{
		return sdkInterface;
	}
	
	public boolean isFinishCalled()
	{
		return finishCalled;
	}

	public boolean isMemoryOpen()
	{
		return null != sdkInterface.mISecureFile ? true : false;
	}
	
	public void setPackageName( String pkgName )
	{
		packageName = pkgName;
	}
	
	public void setFinishCalled(boolean isCall)
	{
		finishCalled = isCall;
	}	

    public void setSdkInterface(SdkInterface sdkInterface)
    {
	    this.sdkInterface = sdkInterface;
	    sdkInterfaceTime = System.currentTimeMillis();
    }

	public long getSdkInterfaceId()
	{
		return sdkInterfaceTime;
	}
	
	public boolean useOfficeResume()
	{
		return null != sdkInterface.mIOfficeResume ? true : false;
	}
	
	/* IUserWaterMark 인터페이스 구현이 있으면(null이 아니면) true
	 */
	public boolean useUserWaterMark()
	{
		return null != sdkInterface.mIUserWaterMark ? true : false;
	}
	
}
