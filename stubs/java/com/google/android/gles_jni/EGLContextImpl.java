// Stand-in for the device's EGL context object (part of the EGL stand-in, see
// stubs/java/javax/microedition/khronos/egl/EGLContext.java): the real one builds a GL object over
// the native GL library, which a JVM lacks. This one keeps its handle only; it has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(mEGLContext);
	}
}
