/*
 * A SurfaceView that has the call screen redraw its placeholder each time the surface's size or
 * format is set. The app passed to the constructor is not kept.
 */
package com.tencent.video.surfaceview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.video.activity.ChatVideoActivity;
import com.tencent.video.app.VideoAppInterface;

/**
 * Stands in the camera picture's place while the camera is off: it shows the screen's
 * placeholder picture.
 */
public class PreviewCover extends SurfaceView implements SurfaceHolder.Callback
{
    public PreviewCover(VideoAppInterface app, Context context)
    {
        super(context);
        // Registers itself for its surface's events; only surfaceChanged acts on them.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        ((ChatVideoActivity) getContext()).drawPreviewBackground();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
