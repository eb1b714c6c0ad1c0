/*
 * A GLSurfaceView that hosts the GL views; it is built from code only, so no XML attributes are
 * read.
 */
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface that the GL views are attached to.
 */
public class GLRootView extends GLSurfaceView
{
    public GLRootView(Context context)
    {
        super(context);
    }
}
