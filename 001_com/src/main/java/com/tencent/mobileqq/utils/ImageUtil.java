/*
 * Static bitmap helpers that callers use in small chains. Default faces are loaded from
 * BaseApplication's resources. Path helpers turn content URIs into file paths and name cache files
 * by a URI's hash. Sampling helpers read only a picture's header to size a decode. The compress
 * methods chain decodeScaledBitmap, zoomIn, an EXIF-based rotateAndFrame and saveBitmap to write
 * JPEG copies, and shadowRound rounds corners with a layer mask.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers: default faces, sample sizes for decoding large pictures, thumbnails and the
 * copies that are sent, rotation and rounded corners. A sample size or ratio compares a
 * picture's size with the size wanted; it is never below 1.
 */
public class ImageUtil
{
    private static Drawable drawable(int resId)
    {
        // Resources come from BaseApplication's context, so no caller context is needed.
        return BaseApplication.getContext().getResources().getDrawable(resId);
    }

    public static Drawable getDefaultFaceDrawable()
    {
        return drawable(R.drawable.qq_default_face);
    }

    public static Bitmap getDefaultFaceBitmap()
    {
        return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.qq_default_face);
    }

    public static Drawable getDefaultTroopFaceDrawable()
    {
        return drawable(R.drawable.qq_default_troop_face);
    }

    public static Drawable getDefaultDiscussionFaceDrawable()
    {
        return drawable(R.drawable.qq_default_discussion_face);
    }

    public static Drawable getDefaultDeviceFaceDrawable()
    {
        return drawable(R.drawable.qq_default_device_face);
    }

    public static Drawable getDefaultSubAccountFaceDrawable()
    {
        return drawable(R.drawable.qq_default_subaccount_face);
    }

    // ---- paths

    /** The file path behind a file or media content URI, or null. */
    public static String getRealPathFromContentURI(Context context, Uri uri)
    {
        if (uri == null)
        {
            return null;
        }
        if (!"content".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
                null, null);
        if (cursor == null)
        {
            return null;
        }
        try
        {
            // Only the DATA column of the first row is read; an empty result gives null, and the
            // cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public static String getRealPathFromUri(Context context, Uri uri)
    {
        return getRealPathFromContentURI(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri)
    {
        return getRealPathFromContentURI(context, uri);
    }

    private static String cachePath(Context context, String folder, Uri uri)
    {
        File dir = new File(context.getCacheDir(), folder);
        dir.mkdirs();
        // The file name is the URI string's hash in hex, so one URI always maps to the same cache
        // file and a later write replaces the earlier one.
        return new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg").getPath();
    }

    /** Where the thumbnail of the picture at uri is kept. */
    public static String getThumbPath(Context context, Uri uri)
    {
        return cachePath(context, "thumb", uri);
    }

    /** Where the copy of the picture at uri that is sent is written. */
    public static String getToSendPicPath(Context context, Uri uri)
    {
        return cachePath(context, "send", uri);
    }

    /** The path for the picture turned by rotation degrees: "a.jpg" and 90 give "a_90.jpg". */
    public static String getToSendPicPath(String path, int rotation)
    {
        int dot = path.lastIndexOf('.');
        // The dot counts only when it lies after the last slash, so "/a.b/c" gives
        // "/a.b/c_90.jpg"; the extension is always .jpg.
        return (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + "_" + rotation + ".jpg";
    }

    // ---- sizes

    private static BitmapFactory.Options bounds(InputStream in)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is read, and the stream is left advanced, so a caller must open a new
        // stream to decode the pixels.
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }

    /** How many times the picture is larger than fits in width x height. */
    public static float getOptRatio(InputStream in, int width, int height)
    {
        BitmapFactory.Options options = bounds(in);
        // Example: 4000 x 3000 into 1000 x 1000 gives max(4.0, 3.0) = 4.0. A 500 x 400 picture
        // gives 0.5, which is raised to 1. An unreadable stream leaves both sizes at -1 and also
        // gives 1.
        return Math.max(1f, Math.max(options.outWidth / (float) width, options.outHeight / (float) height));
    }

    public static float calculateInSampleSize(InputStream in, int width, int height)
    {
        return getOptRatio(in, width, height);
    }

    public static float calculateSampleSize(InputStream in, int width, int height)
    {
        return getOptRatio(in, width, height);
    }

    /** The sample size that still covers width x height, as a background fills the screen. */
    public static int getBackgroundOptRatio(InputStream in, int width, int height)
    {
        BitmapFactory.Options options = bounds(in);
        // Integer division and min keep both sides at least as large as the target: 4000 x 3000
        // into 1000 x 1000 gives min(4, 3) = 3, about 1333 x 1000 after decoding. A zero width or
        // height throws ArithmeticException.
        return Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
    }

    /** The sample size that keeps a clip region of width x height covered. */
    public static int getClipOptSampleSize(InputStream in, int width, int height)
    {
        return getBackgroundOptRatio(in, width, height);
    }

    /** A size given for sourceDensity as it is at targetDensity, rounded. */
    public static int scaleFromDensity(int size, int sourceDensity, int targetDensity)
    {
        // Adding half the source density rounds to the nearest value: 11 px from 160 to 240 gives
        // (2640 + 80) / 160 = 17, where 16.5 would truncate to 16.
        return (size * targetDensity + (sourceDensity >> 1)) / sourceDensity;
    }

    /**
     * Bounds for a thumbnail: the longer side is kept between minDp and maxDp (times density),
     * the other side follows the picture's proportions.
     */
    public static Rect calculateThumbBounds(Drawable drawable, int minDp, int maxDp, float density)
    {
        // A drawable without a size reports -1; raising it to 1 keeps the scale finite.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        float longer = Math.max(width, height);
        // Example at density 2 with minDp 50 and maxDp 120: a 400 x 200 picture gets side 240,
        // scale 0.6 and bounds 240 x 120. A 30 x 20 picture gets side 100 and bounds 100 x 67.
        float side = Math.max(minDp * density, Math.min(maxDp * density, longer));
        float scale = side / longer;
        return new Rect(0, 0, Math.round(width * scale), Math.round(height * scale));
    }

    /**
     * A picture smaller than minDp (times density) on both sides is enlarged until its longer side
     * reaches that size; for a larger one the answer is null and the bounds stay.
     */
    public static Rect calculateBigImageBounds(Rect bounds, int minDp, float density)
    {
        float min = minDp * density;
        float longer = Math.max(bounds.width(), bounds.height());
        // Empty bounds also give null, which avoids dividing by zero.
        if (longer <= 0 || longer >= min)
        {
            return null;
        }
        // Example: 40 x 20 with minDp 100 at density 1 scales by 2.5 to 100 x 50.
        float scale = min / longer;
        return new Rect(0, 0, Math.round(bounds.width() * scale), Math.round(bounds.height() * scale));
    }

    /** The degrees the camera recorded that the picture must be turned by: 0, 90, 180 or 270. */
    public static int getRotateDegree(String path)
    {
        try
        {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Normal, undefined, flipped and transposed orientations all give 0, as does a file
            // that ExifInterface can't open.
            default:
                return 0;
            }
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    // ---- bitmaps

    /** Decodes the file no larger than needed for width x height. */
    public static Bitmap decodeScaledBitmap(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample is the whole-number ratio of the larger overshoot, so 4000 x 3000 for 160 x
        // 160 gives 25. The decoder may use a smaller power of two, so the bitmap can still exceed
        // the target, which is why callers pass it on to zoomIn. For an unreadable file the sizes
        // are -1, the sample becomes 1 and the decode below returns null.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap shrunk to fit in width x height, proportions kept; a smaller one comes back as it is. */
    public static Bitmap zoomIn(Bitmap bitmap, int width, int height)
    {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // When no shrinking is needed the input object itself comes back, not a copy. Example:
        // 1000 x 500 into 160 x 160 gives scale 0.16 and 160 x 80.
        if (scale >= 1f)
        {
            return bitmap;
        }
        // max(1, ...) stops a very thin picture from rounding a side to 0, which
        // createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Drawable zoomDrawable(Drawable drawable, int width, int height)
    {
        // The drawable is first drawn at its own size and then stretched to exactly width x
        // height, so its proportions are not kept.
        return new BitmapDrawable(BaseApplication.getContext().getResources(),
                Bitmap.createScaledBitmap(drawabletoBitmap(drawable), width, height, true));
    }

    public static Bitmap drawabletoBitmap(Drawable drawable)
    {
        // Sizes below 1, such as the -1 of a colour drawable, become 1 because createBitmap
        // rejects sizes of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** A copy that can be drawn on. */
    public static Bitmap convertToMutable(Context context, Bitmap bitmap)
    {
        // Null and already mutable bitmaps come back as the same object; others are copied as
        // ARGB_8888.
        return bitmap == null || bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The bitmap turned by degrees (a video call's stop frame follows the device's rotation). */
    public static Bitmap rotateAndFrame(Bitmap bitmap, int degrees)
    {
        // Multiples of 360, including 0 and -360, return the same bitmap.
        if (bitmap == null || degrees % 360 == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy with corners rounded by radius pixels. */
    public static Bitmap round(Bitmap bitmap, float radius)
    {
        return shadowRound(bitmap, radius, 0, 0, 0);
    }

    /**
     * A copy with rounded corners, a border of borderWidth pixels in borderColor and a shadow of
     * shadowColor one pixel below it; zero widths and colours leave those out.
     */
    public static Bitmap shadowRound(Bitmap bitmap, float radius, int borderColor, int borderWidth, int shadowColor)
    {
        if (bitmap == null)
        {
            return null;
        }
        // The shadow adds one row at the bottom, so a 100 x 100 bitmap with a shadow colour gives
        // 100 x 101.
        int shadow = shadowColor == 0 ? 0 : 1;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + shadow, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (shadow != 0)
        {
            paint.setColor(shadowColor);
            // The shadow is drawn first and one pixel lower, so the rounded picture drawn next
            // covers all of it except its bottom edge.
            canvas.drawRoundRect(new RectF(0, shadow, bitmap.getWidth(), bitmap.getHeight() + shadow), radius, radius, paint);
        }
        // The layer isolates the mask: a black rounded rectangle is drawn first, then the bitmap
        // with SRC_IN keeps only the pixels inside it, which leaves the corners transparent when
        // the layer is merged back.
        int layer = canvas.saveLayer(rect, null);
        paint.setColor(0xFF000000);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        if (borderWidth > 0)
        {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the rectangle's edge, so the outer half of the border
            // mostly falls outside the bitmap and is cut off.
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        return out;
    }

    // ---- compressed copies

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality)
    {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    /** Writes the picture at path in the format (making its folder); false when it can't. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality)
    {
        if (bitmap == null)
        {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // compress answers false when it can't write; an IOException from opening or closing
            // the file also gives false.
            return bitmap.compress(format, quality, out);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** Writes the picture at src, shrunk to fit in width x height, as a JPEG at dst. */
    public static boolean compressImagetoSize(Context context, String src, String dst, int width, int height)
    {
        Bitmap bitmap = decodeScaledBitmap(src, width, height);
        // Two steps: a sampled decode keeps memory low, then zoomIn gives the exact fit, written
        // at quality 80. A null decode gives false without writing anything.
        return bitmap != null && writeJpeg(zoomIn(bitmap, width, height), dst, 80);
    }

    /** Writes the chat thumbnail (160 x 160 at most) of the picture at src to dst. */
    public static boolean compressAIOThumbImg(Context context, String src, String dst)
    {
        return compressImagetoSize(context, src, dst, 160, 160);
    }

    /**
     * Writes the copy that is sent: the longer side at most maxSide pixels, turned upright, at
     * JPEG quality. Gives dst, or src when the picture can't be read.
     */
    public static String compressPicToSend(Context context, String src, String dst, int maxSide, int quality)
    {
        Bitmap bitmap = decodeScaledBitmap(src, maxSide, maxSide);
        if (bitmap == null)
        {
            return src;
        }
        // Shrinking comes before rotating, so the rotation works on the small bitmap. The degrees
        // come from the source file's EXIF, because the decoded bitmap carries none.
        Bitmap upright = rotateAndFrame(zoomIn(bitmap, maxSide, maxSide), getRotateDegree(src));
        return writeJpeg(upright, dst, quality) ? dst : src;
    }

    /**
     * A troop picture may be at most maxBytes long: the JPEG quality is lowered step by step until
     * the copy fits. Gives the copy's path.
     */
    public static String compressImageForGroup(Context context, String path, int maxBytes) throws IOException
    {
        // The whole picture is decoded without sampling, and an unreadable file throws IOException
        // instead of returning.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
        {
            throw new IOException("not a picture: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int quality = 90; ; quality -= 10)
        {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // Quality goes 90, 80 and so on down to 10, and at 10 the loop stops even if the copy
            // is still larger than maxBytes. Example: 300 KB at 90 and 180 KB at 80 with a 200 KB
            // limit stops at 80.
            if (bytes.size() <= maxBytes || quality <= 10)
            {
                break;
            }
        }
        // The output name comes from the source's file URI, so repeated calls for one path
        // overwrite the same copy.
        String out = getToSendPicPath(context, Uri.fromFile(new File(path)));
        try (FileOutputStream stream = new FileOutputStream(out))
        {
            bytes.writeTo(stream);
        }
        return out;
    }
}
