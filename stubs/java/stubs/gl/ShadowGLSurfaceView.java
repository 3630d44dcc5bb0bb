// Stand-in for the device's OpenGL surface (GLSurfaceView's GL thread and EGL context), which
// Robolectric lacks: no GL thread with EGL is started. Instead one plain "GLThread" per view runs
// the renderer's callbacks when the real GL thread would: onSurfaceCreated once the surface exists,
// onSurfaceChanged and a frame when it is sized, and onDrawFrame for each requestRender (or queued
// event) while the surface is there. Nothing is drawn; the GL object handed to the renderer is
// null. The GL thread makes an EGL context current (see the EGL stand-in,
// stubs/java/javax/microedition/khronos/egl/EGLContext.java), so the renderer finds one.
package stubs.gl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {

	private GLSurfaceView.Renderer mRenderer;
	private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private ExecutorService mGLThread;
	private boolean mHasSurface;
	private int mWidth;
	private int mHeight;
	private boolean mRenderRequested;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
		mGLThread = Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(() -> {
				EGL10 egl = (EGL10) EGLContext.getEGL();
				egl.eglMakeCurrent(EGL10.EGL_NO_DISPLAY, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						egl.eglCreateContext(EGL10.EGL_NO_DISPLAY, null, EGL10.EGL_NO_CONTEXT, null));
				r.run();
			}, "GLThread");
			thread.setDaemon(true);
			return thread;
		});
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		mRenderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return mRenderMode;
	}

	@Implementation
	protected void requestRender() {
		gl(() -> {
			mRenderRequested = true;
			drawIfReady();
		});
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		gl(event);
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
		gl(() -> {
			mHasSurface = true;
			mRenderer.onSurfaceCreated(null, null);
		});
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		gl(() -> {
			mWidth = width;
			mHeight = height;
			mRenderer.onSurfaceChanged(null, width, height);
			mRenderRequested = true;
			drawIfReady();
		});
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
		gl(() -> mHasSurface = false);
	}

	private void drawIfReady() {
		if (mHasSurface && mWidth > 0 && mHeight > 0 && mRenderRequested) {
			mRenderRequested = false;
			mRenderer.onDrawFrame(null);
		}
	}

	private void gl(Runnable event) {
		if (mGLThread != null)
			mGLThread.execute(event);
	}
}
