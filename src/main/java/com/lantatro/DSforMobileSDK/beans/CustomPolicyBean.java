/*
 * Serializable holder for a custom policy entry: its product type, two Integer usage flags, and an
 * id, title, description and value, kept as public fields with plain getters and setters.
 */
package com.lantatro.DSforMobileSDK.beans;

import java.io.Serializable;

/**
 * Custom Policy Bean 
 *
 * 기업 보안 정책 설정 클래스
 */

public class CustomPolicyBean implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -2945551742637456064L;
	
	public String customPolicyProductType;
	/**
	 * Boxed Integer, so this and mngUseUserPolicy can be null, unlike int fields.
	 */
	public Integer mngUsePolicy;
	public Integer mngUseUserPolicy;
	public String policyDesc;
	public String policyId;
	public String policyTitle;
	public String policyValue;
	
	
	public String getCustomPolicyProductType(){
		return customPolicyProductType;
	}
	
	public Integer getMngUsePolicy(){
		return mngUsePolicy;
	}
	
	public Integer getMngUseUserPolicy(){
		return mngUseUserPolicy;
	}
	
	public String getPolicyDesc(){
	    return policyDesc;
	}
	
	public String getPolicyId(){
		return policyId;
	}
	
	public String getPolicyTitle(){
		return policyTitle;
	}
	
	public String getPolicyValue(){
		return policyValue;
	}
	
	public void setCustomPolicyProductType(String customPolicyProductType) {
		this.customPolicyProductType = customPolicyProductType;
	}
	
	public void setMngUsePolicy(Integer mngUsePolicy) {
		this.mngUsePolicy = mngUsePolicy;
	}
	
	public void setMngUseUserPolicy(Integer mngUseUserPolicy) {
		this.mngUseUserPolicy = mngUseUserPolicy;
	}
	
	public void setPolicyDesc(String policyDesc) {
		this.policyDesc = policyDesc;
	}
	
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public void setPolicyTitle(String policyTitle) {
		this.policyTitle = policyTitle;
	}
	
	public void setPolicyValue(String policyValue) {
		this.policyValue = policyValue;
	}
}
