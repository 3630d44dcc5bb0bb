package com.privenex.polarisoffice6;

import com.privenex.porting.B2BConfig;

/**
 * Build settings of the office module.
 */
public final class BuildConfig {
	/**
	 * The company this build is made for; B2BConfig.COMPANY reads it.
	 */
	public static final B2BConfig.COMPANY_LIST TARGET_COMPANY = B2BConfig.COMPANY_LIST.LANTATRO;
}
