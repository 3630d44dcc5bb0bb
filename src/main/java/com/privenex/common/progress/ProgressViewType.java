/*
 * View-mode progress types; each one maps to PhDefaultViewProgress, whose setProgress switches on
 * the constant to choose the Progressable.
 */
package com.privenex.common.progress;

public enum ProgressViewType implements PhProgressFactory.ProgressType
{
	OPEN(PhDefaultViewProgress.class),
	SAVE(PhDefaultViewProgress.class),
	SEARCH(PhDefaultViewProgress.class),
	PDF_EXPORT(PhDefaultViewProgress.class),
	SHEET(PhDefaultViewProgress.class),
	PRINT(PhDefaultViewProgress.class);

	public Class progressClass = null;
	private ProgressViewType(Class ProgressClass) {
		progressClass = ProgressClass;
	}

	@Override
	public Class getProgressClass(){
		return progressClass;
	}
	@Override
	public String getString(){
		// Returns the constant's name, e.g. "PDF_EXPORT".
		return this.toString();
	}
}
