/*
 * Wraps one android.hardware.Camera at a time. open picks a camera and opens it, and startPreview
 * binds it to a surface with the upright rotation from getCameraOrientation. switchCamera releases
 * it and opens the next id in its place. The id is kept next to the Camera so the rotation can be
 * looked up again after a switch.
 */
package com.tencent.video.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.tencent.qphone.base.util.QLog;

import java.io.IOException;

/**
 * The camera of a call: the device's front camera, else its first. It shows its preview on the
 * call screen's surface, turned upright on the landscape screen.
 */
public class VcCamera
{
    private Camera camera;
    private int cameraId;

    private VcCamera(Camera camera, int cameraId)
    {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    /**
     * The front camera (else the first) opened; null when the device has none or it is taken.
     */
    public static VcCamera open()
    {
        int count = Camera.getNumberOfCameras();
        // Stays 0 when no camera faces front, so the first camera is taken.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                id = i;
                break;
            }
        }
        try
        {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be
            // reached. That ends in null, just as a device without cameras does.
            return count == 0 ? null : new VcCamera(Camera.open(id), id);
        } catch (RuntimeException e)
        {
            QLog.w("VcCamera", 1, "camera " + id + " can't be opened: " + e);
            return null;
        }
    }

    /**
     * The degrees the preview is turned by to stand upright on the landscape screen (a front
     * camera's is mirrored); 0 for the usual cameras, which are mounted for landscape.
     */
    public int getCameraOrientation()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // For a front camera mounted at 270 degrees: (270 + 90) % 360 = 0, giving 0. Mounted
            // at 90: (90 + 90) % 360 = 180, giving 360 − 180 = 180.
            return (360 - (info.orientation + 90) % 360) % 360;
        }
        // For a back camera mounted at 90 degrees: (90 + 270) % 360 = 0.
        return (info.orientation + 270) % 360;
    }

    public void startPreview(SurfaceHolder holder)
    {
        try
        {
            camera.setPreviewDisplay(holder);
            // Set on every start, because the camera may have been switched since the last one.
            camera.setDisplayOrientation(getCameraOrientation());
            camera.startPreview();
        } catch (IOException e)
        {
            QLog.w("VcCamera", 1, "no preview: " + e);
        }
    }

    public void stopPreview()
    {
        camera.stopPreview();
    }

    /**
     * Takes the device's next camera in place of this one and shows its preview on the holder, if
     * there is one; false when the device has one camera only.
     */
    public boolean switchCamera(SurfaceHolder holder)
    {
        int count = Camera.getNumberOfCameras();
        if (count < 2)
        {
            return false;
        }
        camera.stopPreview();
        // The old camera is released first, because the new one is opened in its place.
        camera.release();
        // Cycles through the ids: with 2 cameras, id 1 goes to 0.
        cameraId = (cameraId + 1) % count;
        camera = Camera.open(cameraId);
        if (holder != null)
        {
            startPreview(holder);
        }
        return true;
    }

    public void release()
    {
        camera.release();
    }
}
