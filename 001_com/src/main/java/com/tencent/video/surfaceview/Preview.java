/*
 * A SurfaceView whose surface events drive the camera preview. A changed surface goes through the
 * screen's bindPreviewHolder, and a destroyed one clears slot 2 so the controller stops the
 * preview.
 */
package com.tencent.video.surfaceview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.video.VideoController;
import com.tencent.video.activity.ChatVideoActivity;
import com.tencent.video.app.VideoAppInterface;

/**
 * The call screen's own camera picture: once its surface is there the screen hands it to the
 * controller, which shows the camera's preview on it; gone, the preview stops.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
    private final VideoAppInterface app;

    public Preview(VideoAppInterface app, Context context)
    {
        super(context);
        this.app = app;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        ((ChatVideoActivity) getContext()).bindPreviewHolder(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // When the app has no controller there is no preview to stop.
        VideoController controller = app.getVideoController();
        if (controller != null)
        {
            // null tells the controller the surface has gone: it stops the preview and forgets the
            // holder.
            controller.setSurfaceHolder(2, null);
        }
    }
}
