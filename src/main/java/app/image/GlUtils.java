/*
 * Reads the GPU's GL_MAX_TEXTURE_SIZE by creating a temporary EGL display, a 64x64 pbuffer surface
 * and an OpenGL ES 2 context, making them current, reading the value and tearing everything down.
 * getMaxTextureSize wraps this and turns any exception into 0, which BitmapUtils treats as no
 * limit.
 */
package app.image;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;

public class GlUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int queryMaxTextureSize() {
        int maxSize = 0;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The same array receives the major version at index 0 and the minor version at index 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = new int[]{
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Requests at most one matching config; when none matches, the display is terminated and 0
        // is returned.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.length, numConfigs, 0);
        if (numConfigs[0] == 0) {
            EGL14.eglTerminate(display);
            return maxSize;
        }
        EGLConfig config = configs[0];
        int[] contextAttributes = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        EGLSurface surface;
        int[] surfaceAttributes = new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE,};
        surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttributes, 0);
        EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        // glGetIntegerv reads from the current context, so the pbuffer and context must be bound
        // first or the value is not meaningful.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        int[] maxSizeArray = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSizeArray, 0);
        maxSize = maxSizeArray[0];
        // The context is unbound before the surface and context are destroyed, then the display is
        // terminated, leaving no EGL state behind.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
        return maxSize;
    }


    /**
     * Any exception during the EGL or GL calls yields 0, the same value returned when no config
     * matches.
     */
    public static int getMaxTextureSize() {
        try {
            return queryMaxTextureSize();
        } catch (Exception e) {
            return 0;
        }
    }
}
