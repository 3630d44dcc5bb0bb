/*
 * Edit-mode progress types; each one maps to PhDefaultEditProgress as the fragment class the
 * factory builds.
 */
package com.privenex.common.progress;

public enum ProgressEditType implements PhProgressFactory.ProgressType
{
	AUTO_SAVE(PhDefaultEditProgress.class),
	PAGE_LAYOUT(PhDefaultEditProgress.class);

	public Class progressClass = null;
	private ProgressEditType(Class ProgressClass) {
		this.progressClass = ProgressClass;
	}

	@Override
	public Class getProgressClass(){
		return progressClass;
	}
	@Override
	public String getString(){
		// Returns the constant's name, e.g. "AUTO_SAVE".
		return this.toString();
	}
}
