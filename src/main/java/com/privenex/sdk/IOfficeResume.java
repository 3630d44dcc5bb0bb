/*
 * Host callbacks told when the office pauses and when it resumes.
 */
package com.privenex.sdk;

public interface IOfficeResume 
{
	public void onOfficePause();
	public void onOfficeResume();
}
