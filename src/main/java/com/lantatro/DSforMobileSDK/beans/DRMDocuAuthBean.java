/*
 * Serializable holder for a document's permissions: boolean edit, send and write flags, and int
 * counts and flags for expiry, opening, printing and reading.
 */
package com.lantatro.DSforMobileSDK.beans;

import java.io.Serializable;

/**
 * DRM Document Authority Bean 
 * 
 * DRM 문서 권한 설정 클래스
 */

public class DRMDocuAuthBean implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 2899075387146788416L;

    public  boolean editable;
    public  int expiredFlag;
    public  int openCount;
    public  int printCount;
    /**
     * An int rather than a boolean, unlike the other permission flags; unset ints default to 0.
     */
    public  int readable;
    public  boolean sendable;
    public  boolean writetable;


	public int getExpiredFlag() {
		return expiredFlag;
	}

	public int getOpenCount() {
		return openCount;
	}

	public int getPrintCount() {
		return printCount;
	}

	public int getReadable() {
		return readable;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public boolean isSendable() {
		return sendable;
	}

	public boolean isWritetable() {
		return writetable;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setExpiredFlag(int expiredFlag) {
		this.expiredFlag = expiredFlag;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}

	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}

	public void setReadable(int readable) {
		this.readable = readable;
	}

	public void setSendable(boolean sendable) {
		this.sendable = sendable;
	}

	public void setWritetable(boolean writetable) {
		this.writetable = writetable;
	}
}
