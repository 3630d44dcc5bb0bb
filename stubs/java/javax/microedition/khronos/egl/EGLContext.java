// Stand-in for the device's EGL entry point (javax.microedition.khronos.egl.EGLContext and the
// EGL10 behind getEGL()), which Robolectric cannot shadow: javax classes load outside its sandbox,
// and the real one needs the native EGL library. It keeps EGL's context bookkeeping only:
// eglCreateContext makes a context, eglMakeCurrent makes it current on the calling thread (the GL
// thread of the GLSurfaceView stand-in does so) and eglGetCurrentContext answers it, or
// EGL_NO_CONTEXT on a thread that made none current. It draws nothing; other calls give no display,
// surface or config.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final ThreadLocal<EGLContext> CURRENT = new ThreadLocal<>();
	private static final java.util.concurrent.atomic.AtomicLong NEXT = new java.util.concurrent.atomic.AtomicLong();

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[] { EGL10.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "eglCreateContext":
						return new com.google.android.gles_jni.EGLContextImpl(NEXT.incrementAndGet());
					case "eglMakeCurrent":
						CURRENT.set((EGLContext) args[3]);
						return true;
					case "eglGetCurrentContext":
						return CURRENT.get() != null ? CURRENT.get() : EGL10.EGL_NO_CONTEXT;
					default:
						return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
