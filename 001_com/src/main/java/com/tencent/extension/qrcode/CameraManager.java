/*
 * Owns the one Camera shared by the scanner's UI and the decoding thread, and every method is
 * synchronized, so opening, frame requests, torch changes and closing never interleave. setState
 * gates opening, and openCamera binds the preview to a surface and records where frames go. Each
 * requestPreview arms a one-shot callback that posts exactly one frame to that handler, so the
 * decoder has to ask again after every frame. closeCamera releases the device and is also the
 * recovery path when opening fails.
 */
package com.tencent.extension.qrcode;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.tencent.qphone.base.util.QLog;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opened on the scanner's surface while the scanner is in front (state 1),
 * it hands one preview frame at a time, on request, to the decoding thread, and lights its torch.
 */
public class CameraManager
{
    private static final String TAG = "CameraManager";

    private final Context context;
    private Camera camera;
    /**
     * Only the value 1 lets openCamera go ahead; any other value refuses without touching the
     * camera.
     */
    private int state;
    /**
     * Set by openCamera and read by the preview callback on the camera's callback thread.
     */
    private Handler frameHandler;
    private int frameMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(byte[] data, Camera previewCamera)
        {
            // The size is read when the frame arrives, so arg1 and arg2 describe this buffer's
            // width and height.
            Camera.Size size = previewCamera.getParameters().getPreviewSize();
            Message.obtain(frameHandler, frameMessage, size.width, size.height, data).sendToTarget();
        }
    };

    public CameraManager(Context context)
    {
        this.context = context;
    }

    /** 1 while the scanner is in front, 0 while it is not: a camera is opened only in front. */
    public synchronized void setState(int state)
    {
        this.state = state;
    }

    /**
     * Opens the camera (if it is not open) and shows its preview on the surface; the frames that
     * requestPreview asks for reach the handler as the message (width, height, the NV21 data).
     *
     * @return whether the preview runs
     */
    public synchronized boolean openCamera(SurfaceHolder holder, Handler handler, int message)
    {
        if (state != 1)
        {
            return false;
        }
        frameHandler = handler;
        frameMessage = message;
        try
        {
            // An open camera is reused as it is, keeping the orientation and surface it was first
            // given; only the preview is started again.
            if (camera == null)
            {
                camera = Camera.open();
                if (camera == null)
                {
                    return false;
                }
                // Portrait screens rotate the shown preview 90 degrees, but setDisplayOrientation
                // does not change the byte order of the frames handed to the callback.
                boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                camera.setDisplayOrientation(portrait ? 90 : 0);
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e)
        {
            QLog.e(TAG, "open camera failed", e);
            // Releasing the camera here means the next openCamera starts from a fresh Camera.open
            // rather than a half-set camera.
            closeCamera();
            return false;
        }
    }

    /** The next preview frame goes to the decoding thread. */
    public synchronized void requestPreview()
    {
        if (camera != null)
        {
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Turns the torch on or off where the camera has one.
     *
     * @return whether the torch is on now
     */
    public synchronized boolean setTorch(boolean on)
    {
        if (camera == null)
        {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Torch mode must be among the supported modes; otherwise the parameters stay untouched
        // and false is returned, even when the request was to turn it off.
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
        {
            return false;
        }
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return on;
    }

    public synchronized void closeCamera()
    {
        if (camera != null)
        {
            // The pending one-shot callback is cleared before stopping, so no frame is delivered
            // for a camera that is about to be released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
