/*
 * Asks the device's OpenGL ES driver for its largest texture size and turns an image file's
 * dimensions into a downscale factor for decoding. getBitmapSampleSize reads only the file's
 * bounds and calls getMaxTextureSize. That call builds and tears down a temporary EGL context on
 * every call. The larger of the two side ratios is then matched against steps of two.
 */
package com.velrarex.cutguide.util;

import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ScreenUtils {

    /**
     * This value is used when the driver leaves the queried maximum texture size at 0.
     */
    private static int DEFAULT_MAX_SIZE = 2048;

    /**
     * glGetIntegerv needs a current context. So a throwaway 64x64 pbuffer surface and a context
     * are created, made current, queried and then destroyed, and no EGL state is kept between
     * calls.
     */
    public static int getMaxTextureSize() {

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(dpy, version);

        int[] configAttr = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
        EGLConfig config = configs[0];
        int[] surfAttr = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE};
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);

        // A client version of 1 matches the GLES10 query made below.
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] ctxAttrib = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
        egl.eglMakeCurrent(dpy, surf, surf, ctx);

        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // The context is unbound before the surface and context are destroyed, and eglTerminate
        // releases the display initialized above.
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);

        return maxSize[0] == 0 ? DEFAULT_MAX_SIZE : maxSize[0];
    }

    /**
     * Returns the first of 1, 2, 4, 6, ... 198 that is not below the larger of width/max and
     * height/max. For example, 5000x3000 with max 2048 gives a ratio of 2.44 and returns 4.
     * Returns 0 on any exception, and when the graphics library is missing (a LinkageError).
     */
    public static int getBitmapSampleSize(String pathName) {

        int scale = 0;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Only the width and height are filled into option. No pixel data is decoded.
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(pathName, option);

            // maxSize is a double so the divisions below keep their fractions. For example,
            // 5000/2048 gives 2.44 rather than 2.
            double maxSize = ScreenUtils.getMaxTextureSize();

            double ratioHeight = (option.outHeight / maxSize);
            double ratioWidth = (option.outWidth / maxSize);

            // The larger ratio is kept so that the sample size covers the longer side.
            if (ratioHeight < ratioWidth) {
                ratioHeight = ratioWidth;
            }

            int size = 0;
            for (int i = 0; i < 100; ++i) {
                size = i * 2;
                if (size == 0) {
                    size = 1;
                }
                // A ratio at or below 1 stops at the first pass with 1. A ratio above 198 runs out
                // the loop and leaves 198.
                if (ratioHeight <= size) {
                    break;
                }
            }

            scale = size;
        } catch (Exception | LinkageError e) {
            return 0;
        }
        return scale;
    }
}
