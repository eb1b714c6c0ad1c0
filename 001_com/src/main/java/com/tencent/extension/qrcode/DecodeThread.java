/*
 * Runs a Looper of its own so QR decoding stays off the main thread. The scanner sends requests
 * through getHandler and gets every outcome as a message on its scan handler. Camera work is a
 * request cycle: an open camera replies 111, one frame arrives here as DECODE_FRAME, and a miss
 * replies 111 again while a hit replies 104 with the Result. Gallery pictures are read downsampled
 * and go through the same decoder. The paused flag is volatile because pauseDecoding sets it from
 * another thread while this loop reads it.
 */
package com.tencent.extension.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.extension.qrcode.activity.ScanerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The scanner's decoding thread. Its handler takes: 110 open the camera on the surface (the
 * holder), 101 a preview frame (width, height, NV21 data), 100 a picture chosen from the gallery
 * (its uri), 102 end. It tells the scanner's handler: 111 the camera is open or a frame held no
 * code (so the next frame is asked for), 112 the camera would not open, 104 a frame's code, 103 a
 * picture's code, 105 no code in the picture.
 */
public class DecodeThread extends Thread
{
    public static final int DECODE_PICTURE = 100;
    public static final int DECODE_FRAME = 101;
    public static final int QUIT = 102;
    public static final int OPEN_CAMERA = 110;
    /** The longest side a gallery picture is read at. */
    private static final int MAX_PICTURE_SIDE = 1024;

    private final ScanerActivity activity;
    /**
     * Counted down only once the handler exists, so getHandler never reads the field before run
     * has set it.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private Handler handler;
    private volatile boolean paused;

    public DecodeThread(ScanerActivity activity)
    {
        super("QRDecode");
        this.activity = activity;
    }

    /** The thread's handler, once the thread runs. */
    public Handler getHandler()
    {
        try
        {
            // Blocks the caller until run has created the handler. If the wait is interrupted, the
            // interrupt flag is restored and the handler may still be null.
            started.await();
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    /** Preview frames are dropped until the camera is opened again. */
    public void pauseDecoding()
    {
        paused = true;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                switch (message.what)
                {
                    case OPEN_CAMERA:
                        // A new camera session clears any earlier pause, so frames are decoded
                        // again.
                        paused = false;
                        // The decoder's own handler is handed to the camera, so frames come back
                        // here as DECODE_FRAME messages carrying width, height and the NV21 bytes.
                        // The camera is opened on this thread.
                        boolean open = activity.getCameraManager().openCamera((SurfaceHolder) message.obj, this, DECODE_FRAME);
                        reply(open ? 111 : 112, null);
                        break;
                    case DECODE_FRAME:
                        // Frames still queued after a pause are dropped without a reply, so no
                        // next frame is asked for until OPEN_CAMERA comes again.
                        if (!paused)
                        {
                            // The Y plane at the start of the NV21 buffer serves as the luminance
                            // of the whole frame, read from (0, 0) at full width and height and
                            // not mirrored.
                            Result result = decode(new PlanarYUVLuminanceSource((byte[]) message.obj, message.arg1, message.arg2, 0, 0,
                                    message.arg1, message.arg2, false));
                            reply(result == null ? 111 : 104, result);
                        }
                        break;
                    case DECODE_PICTURE:
                        Result result = decodePicture((Uri) message.obj);
                        reply(result == null ? 105 : 103, result);
                        break;
                    case QUIT:
                        // quit ends the loop and discards the messages still queued.
                        Looper.myLooper().quit();
                        break;
                    default:
                        break;
                }
            }
        };
        // Runs only after the handler is assigned, so callers waiting in getHandler are released
        // with a handler to use.
        started.countDown();
        Looper.loop();
    }

    private void reply(int what, Result result)
    {
        // The Result is null for the replies 111, 112 and 105.
        Message.obtain(activity.getScanHandler(), what, result).sendToTarget();
    }

    private Result decodePicture(Uri uri)
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's dimensions into outWidth and outHeight,
            // without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri))
            {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the long side fits. For a 4000 x 3000 picture, 4000
            // and 2000 are too long, so inSampleSize ends at 4 and the picture decodes near 1000 x
            // 750. Unreadable bounds give -1, and the loop is skipped.
            while (side / options.inSampleSize > MAX_PICTURE_SIDE)
            {
                options.inSampleSize *= 2;
            }
            Bitmap picture;
            // The stream is opened again because the bounds pass has already consumed the first
            // one.
            try (InputStream in = activity.getContentResolver().openInputStream(uri))
            {
                picture = BitmapFactory.decodeStream(in, null, options);
            }
            if (picture == null)
            {
                return null;
            }
            int[] pixels = new int[picture.getWidth() * picture.getHeight()];
            picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
            return decode(new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels));
        } catch (IOException | RuntimeException | OutOfMemoryError e)
        {
            return null;
        }
    }

    private static Result decode(LuminanceSource source)
    {
        // TRY_HARDER trades speed for accuracy on every frame and picture, and the hints are
        // rebuilt on each call.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try
        {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e)
        {
            return null;
        }
    }
}
