/*
 * Declares the image property operations and hands out one lazily created ImageAPIImpl as the
 * shared instance.
 */
package com.privenex.engine.api.property;

public abstract class ImageAPI extends ObjectAPI {

	public static volatile ImageAPI instance;

	public static ImageAPI getInstance() {

		// Double-checked locking: the field is volatile, so a thread that sees it non-null also
		// sees a fully built object. The lock ensures only one instance is created.
		if (instance == null) {
			synchronized (ImageAPI.class) {
				if (instance == null) {
					instance = new ImageAPIImpl();
				}
			}
		}

		return instance;
	}


	/**
	 * Change Image Properties - crop
	 */
	public abstract void setImgCropMode(int nSelector, int nPercent);

	/**
	 * Change Image Properties - color scale
	 */
	public abstract void setImgColorScale(int nImageStyle);

	public abstract void setImgBright(int nBright);

	public abstract void setImgContrast(int nContrast);

	public abstract void setImgStyle(int nStyle);

	public abstract void setImgEffectReset();

	public abstract int getImgStyle();

}
