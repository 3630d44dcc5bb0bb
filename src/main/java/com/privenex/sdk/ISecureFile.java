package com.privenex.sdk;

public interface ISecureFile 
{
	/**
	 * 사용자 처리시작, 두번이상 사용금지.
	 */
	public enum IFT_MODE
	{
		/**
		 * 읽기전용. 스트림 캐스팅 과정에서 사용자가 먼저 열려 한다.
		 */
		READ,
		
		/**
		 * 쓰기전용. 사용자 결과물을 먼저 사용자가 스트림을 개방하고 처리를 받아준다.
		 */
		SAVE 
	};
	
	/**
	 * 열기/저장(불이행) 사용자 처리시작과 동시에 데이터 전달을 받을 파일 핸들이 넘어온다.
	 * 사용자는 해당 파일에 접근해야 한다. 사용자는 file stream 초기화를 필요로 한다.
	 * Office 캐스팅 필드는 OPEN시 새로 초기화한다.  
	 * @param eMode : Open or Save
	 * @param type : ".doc", ".ppt", ".xls"  
	 * @return
	 */
	public int prepareFileTransfer(IFT_MODE eMode, String type);
	
	/**
	 * Reads from the stream that prepareFileTransfer opened in READ mode.
	 */
	public byte[] readFileData(String type);
	/**
	 * Writes to the stream that prepareFileTransfer opened in SAVE mode.
	 */
	public void saveFileData(String type, byte[] data, boolean bDelte);
	
	/**
	 * Operation 결과
	 */
	public void onError(String type);
	
	/**
	 * 종료시 호출, 파일 핸들 반환.
	 */
	public void endFileTransfer(IFT_MODE eMode, String type);
	
	/**
	 * Reports the length for the same type value passed to prepareFileTransfer.
	 */
	public long length(String type);
	
	public void IsExportPdf(boolean value);
	
	/**
	 * @brief Zero byte ppt 에 대한 지원
	 * @param type : ".ppt"같이 Zero byte인데 PPT인 경우
	 * @return 화면에서 사용할 파일명
	 */
	public String getFileNameForZeroBytePPT(String type);
}
