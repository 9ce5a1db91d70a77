package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for Android's native EGL context (see EGLImpl): a handle with no GL behind it.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
