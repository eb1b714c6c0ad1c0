/*
 * A SurfaceView that reports its surface to the call screen's controller as slot 1 each time the
 * surface's size or format is set. Creation and destruction are not acted on.
 */
package com.tencent.video.surfaceview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tencent.video.activity.ChatVideoActivity;

/**
 * A small window over other programs with the other side's video, placed by the call screen
 * with its windowParams; its surface is where the controller draws that video.
 */
public class ChatWinRemoteView extends SurfaceView implements SurfaceHolder.Callback
{
    public final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private final ChatVideoActivity activity;

    public ChatWinRemoteView(Context context)
    {
        super(context);
        // The context must be the call screen itself; any other context makes this cast fail.
        this.activity = (ChatVideoActivity) context;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // setSurfaceHolder returns at once for slot 1, so the controller does not keep this
        // holder.
        activity.videoController.setSurfaceHolder(1, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
