/*
 * Loads, downsamples, transforms and saves images for upload or display. The compressImage paths
 * measure the source with getSizeOpt. getSizeOpt calls getOptRatio for a starting sample size,
 * then raises it until the bounds fit. The resulting options go to CompressJPGFile, which decodes
 * once and writes a JPEG into the blog, mood or photo folder that getDir picks. getLimitSizeBitmap
 * uses the same options to decode a copy for display. The rotate, frame and scale helpers work on
 * bitmaps already in memory and share two static paints, and scaleAndFrameByWidthAndHeight briefly
 * changes one of them.
 */
package com.tencent.sc.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/** 
 * 功能描述 :图片工具类
 * 
 */

public class ImageUtil
{
    /**
     * Draws source bitmaps with anti-aliasing and bitmap filtering, so rotated and scaled output
     * is smoothed.
     */
    private static final Paint sPaint;
    /**
     * White 3-pixel stroke used for photo borders. Every caller shares it, so any change to its
     * settings affects all drawing that follows.
     */
    private static final Paint sStrokePaint;
    private static final float PHOTO_BORDER_WIDTH = 3.0f;
    public static final int TYPE_BLOG = 0;
    public static final int TYPE_MOOD = 1;
    public static final int TYPE_PHOTO = 2;
    private static final int PHOTO_BORDER_COLOR = Color.WHITE;
    /**
     * A random rotation magnitude is this minimum plus up to 5.5 more, so it falls from 2.5 up to
     * but not including 8 degrees.
     */
    private static final float ROTATION_ANGLE_MIN = 2.5f;
    private static final float ROTATION_ANGLE_EXTRA = 5.5f;
    private static final Random sRandom = new Random();
    /**
     * Display limit used by the one-argument getLimitSizeBitmap. The upload limits below are the
     * ones compressImage passes to getSizeOpt.
     */
    public static final int MAX_SHOW_WIDTH;
    public final static int MAX_SHOW_HEIGHT;
    public final static int MAX_UPLOAD_WIDTH;
    public final static int MAX_UPLOAD_HEIGHT;
    /**
     * Output folders chosen by getDir. checkDir creates any that are missing before
     * CompressJPGFile writes a file.
     */
    static File dirblog = new File("sdcard/Qzone/qzoneblog/");
    static File dirphoto = new File("sdcard/Qzone/qzonephoto/");
    static File dirmood = new File("sdcard/Qzone/qzonemood/");
    /**
     * Fixes the size limits and configures both paints once, when the class loads.
     */
    static
    {
        MAX_SHOW_WIDTH = 450;
        MAX_SHOW_HEIGHT = 450;
        MAX_UPLOAD_WIDTH = 800;
        MAX_UPLOAD_HEIGHT = 670;
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        sStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sStrokePaint.setStrokeWidth(PHOTO_BORDER_WIDTH);
        sStrokePaint.setStyle(Paint.Style.STROKE);
        sStrokePaint.setColor(PHOTO_BORDER_COLOR);
    }

    /**
     * Creates each output folder that does not exist yet, including missing parents. The mkdirs
     * results are ignored, so a failure only shows up later when the file is written.
     */
    public static void checkDir()
    {
        if (!dirblog.exists())
        {
            dirblog.mkdirs();
        }
        if (!dirphoto.exists())
        {
            dirphoto.mkdirs();
        }
        if (!dirmood.exists())
        {
            dirmood.mkdirs();
        }
    }

    /**
     * Maps TYPE_BLOG, TYPE_MOOD or TYPE_PHOTO to its folder; any other value gives null.
     */
    public static File getDir(int type)
    {
        File file = null;
        switch (type)
        {
            case TYPE_BLOG:
                file = dirblog;
                break;
            case TYPE_MOOD:
                file = dirmood;
                break;
            case TYPE_PHOTO:
                file = dirphoto;
                break;
        }
        return file;
    }

    /**
     * Downsamples the image behind a content URI to the upload limits and saves it as a JPEG.
     * Returns the new file's path, or null with the error printed when sizing, opening, decoding
     * or writing fails.
     */
    public static String compressImage(Context context, Uri imageUri, int type)
    {
        String pathFile = null;
        InputStream is = null;
        try
        {
            // The options are worked out from separate streams, so a fresh stream is opened here
            // for the actual decode.
            BitmapFactory.Options opt = getSizeOpt(imageUri, context, MAX_UPLOAD_WIDTH,
                    MAX_UPLOAD_HEIGHT);
            is = context.getContentResolver().openInputStream(imageUri);
            pathFile = CompressJPGFile(is, opt, getDir(type));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return pathFile;
    }

    /**
     * File-path variant. Returns null without any error when the file is missing or the type has
     * no folder. It also returns null on any exception, which is swallowed silently.
     */
    public static String compressImage(Context context, String path_file, int type)
    {
        String pathFile = null;
        InputStream is = null;
        try
        {
            File imageToBeUploaded = new File(path_file);
            if (!imageToBeUploaded.exists())
            {
                return pathFile;
            }
            BitmapFactory.Options opt = getSizeOpt(imageToBeUploaded, MAX_UPLOAD_WIDTH,
                    MAX_UPLOAD_HEIGHT);
            is = new FileInputStream(imageToBeUploaded);
            File dir = getDir(type);
            if (dir != null)
            {
                pathFile = CompressJPGFile(is, opt, dir);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (null != is)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return pathFile;
    }

    /**
     * Decodes a file scaled down toward the 450 by 450 display limit. If getSizeOpt fails it
     * returns null options, and decodeFile then decodes the image at full size.
     */
    public static Bitmap getLimitSizeBitmap(String filePath)
        throws IOException
    {
        BitmapFactory.Options opt = ImageUtil.getSizeOpt(filePath, MAX_SHOW_WIDTH, MAX_SHOW_HEIGHT);
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeFile(filePath, opt);
        return bitmap;
    }

    public static Bitmap getLimitSizeBitmap(String filePath, int maxWidth, int maxHeight)
        throws IOException
    {
        BitmapFactory.Options opt = ImageUtil.getSizeOpt(filePath, maxWidth, maxHeight);
        return BitmapFactory.decodeFile(filePath, opt);
    }

    /**
     * Wraps the File overload and turns every exception into a null result instead of passing it
     * on, despite the declared IOException.
     */
    public static BitmapFactory.Options getSizeOpt(String filePath, int maxWidth, int maxHeight)
        throws IOException
    {
        BitmapFactory.Options opt = null;
        try
        {
            File imageToBeUploaded = new File(filePath);
            opt = getSizeOpt(imageToBeUploaded, maxWidth, maxHeight);
        }
        catch (Exception e)
        {
        }
        return opt;
    }

    /**
     * Tries the string as a URI through the content resolver first. If that throws, for example
     * for a plain path, it opens the string as a file instead. Returns null when both attempts
     * fail, and the caller must close the stream it gets.
     */
    public static InputStream getInputStream(String imageUriString, Context context)
    {
        InputStream is = null;
        Uri imageUri;
        try
        {
            imageUri = Uri.parse(imageUriString);
            is = context.getContentResolver().openInputStream(imageUri);
        }
        catch (Exception e)
        {
            File imageToBeUploaded = new File(imageUriString);
            try
            {
                is = new FileInputStream(imageToBeUploaded);
            }
            catch (FileNotFoundException fileNotFoundException)
            {
                fileNotFoundException.printStackTrace();
            }
        }
        return is;
    }

    /**
     * Reads only the image bounds, closes the stream and returns a starting sample size, which is
     * 0 when the image already fits. The ratios use integer division before widening, so they are
     * whole numbers rounded down. Example: 1600 by 1000 against 800 by 670 gives 1600/800 = 2 and
     * 1000/670 = 1, so 2 is returned.
     */
    public static double getOptRatio(InputStream in, int maxWidth, int maxHeight)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, opt);
        try
        {
            in.close();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        int width = opt.outWidth;
        int height = opt.outHeight;
        double optRatio = 0;
        if (width > maxWidth || height > maxHeight)
        {
            double ratio_x = 0;
            double ratio_y;
            // For a landscape image, width is divided by maxWidth and height by maxHeight.
            // Otherwise height is divided by maxWidth and width by maxHeight. The larger quotient
            // wins.
            if (width > height)
            {
                ratio_x = width / maxWidth;
                ratio_y = height / maxHeight;
            }
            else
            {
                ratio_x = height / maxWidth;
                ratio_y = width / maxHeight;
            }
            if (ratio_x > ratio_y)
            {
                optRatio = ratio_x;
            }
            else
            {
                optRatio = ratio_y;
            }
        }
        return optRatio;
    }

    /**
     * Computes decode options whose inSampleSize brings the width within maxWidth. getOptRatio
     * consumes and closes the first stream, so each bounds-only decode opens a new one. A sample
     * size of 0 or 1 decodes at full size. Each loop pass adds one to the sample size and measures
     * again. Example: width 900 with limit 800 gives a ratio of 1. outWidth 900 still exceeds 800,
     * so the loop raises the size to 2 and outWidth becomes 450. Only width is checked here,
     * unlike the URI overload. inJustDecodeBounds is cleared last, so the options decode real
     * pixels.
     */
    public static BitmapFactory.Options getSizeOpt(File imageToBeUploaded, int maxWidth,
            int maxHeight)
        throws IOException
    {
        BitmapFactory.Options opt;
        opt = new BitmapFactory.Options();
        InputStream in;
        in = new FileInputStream(imageToBeUploaded);
        opt.inSampleSize = (int) getOptRatio(in, maxWidth, maxHeight);
        opt.inJustDecodeBounds = true;
        in = new FileInputStream(imageToBeUploaded);
        BitmapFactory.decodeStream(in, null, opt);
        in.close();
        while (opt.outWidth > maxWidth)
        {
            opt.inSampleSize = opt.inSampleSize + 1;
            in = new FileInputStream(imageToBeUploaded);
            BitmapFactory.decodeStream(in, null, opt);
            in.close();
        }
        opt.inJustDecodeBounds = false;
        return opt;
    }

    /**
     * Runs the same search as the File overload, but on a content URI, and loops until both width
     * and height fit. Each decode needs its own stream because a decoded stream cannot be rewound.
     */
    public static BitmapFactory.Options getSizeOpt(Uri imageUri, Context context, int maxWidth,
            int maxHeight)
        throws IOException
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        InputStream in;
        in = context.getContentResolver().openInputStream(imageUri);
        opt.inSampleSize = (int) getOptRatio(in, maxWidth, maxHeight);
        opt.inJustDecodeBounds = true;
        in.close();
        in = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(in, null, opt);
        in.close();
        while (opt.outWidth > maxWidth || opt.outHeight > maxHeight)
        {
            opt.inSampleSize = opt.inSampleSize + 1;
            in = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(in, null, opt);
            in.close();
        }
        opt.inJustDecodeBounds = false;
        return opt;
    }

    /**
     * Decodes the stream with the given options and writes the bitmap into dir as a quality-100
     * JPEG named by the current time in milliseconds. Returns the file path, or null when decoding
     * gives no bitmap or writing fails. The bitmap is recycled after a successful write, so it
     * must not be used afterwards; it is not recycled on failure.
     */
    private static String CompressJPGFile(InputStream is, final BitmapFactory.Options opt, File dir)
    {
        String pathFile = null;
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
        if (null != bmp)
        {
            int bmp_width = bmp.getWidth();
            int bmp_height = bmp.getHeight();
            pathFile = dir.getAbsolutePath() + File.separatorChar + (System.currentTimeMillis());
            File file = new File(pathFile);
            OutputStream os = null;
            try
            {
                // Recreates the output folders in case they were removed since startup, so the
                // file can be created.
                checkDir();
                if (!file.exists())
                {
                    file.createNewFile();
                }

                os = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
                bmp.recycle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                pathFile = null;
            }
            finally
            {
                if (null != os)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        return pathFile;
    }

    /**
     * 对图片进行随机的旋转角度和加白边边框处理.
     * 
     * @param input 待处理的图片.
     * @return 处理完成后得到的图片.
     */
    public static Bitmap randomRotateAndFrame(Bitmap input)
    {
        // Picks clockwise or counter-clockwise with equal odds, then a magnitude from the range
        // set by the rotation constants.
        boolean direction = sRandom.nextFloat() >= 0.5f;
        float angle = ROTATION_ANGLE_MIN + sRandom.nextFloat() * ROTATION_ANGLE_EXTRA;
        if (!direction)
        {
            angle = -angle;
        }
        double rads = Math.toRadians(angle);
        int oldWidth = input.getWidth();
        int oldHeight = input.getHeight();
        double cosVal = Math.abs(Math.cos(rads));
        double sinVal = Math.abs(Math.sin(rads));
        // The border width is added on both sides before sizing, so the stroke stays inside the
        // canvas after rotation.
        oldWidth += PHOTO_BORDER_WIDTH * 2;
        oldHeight += PHOTO_BORDER_WIDTH * 2;
        // The new canvas size is the bounding box of the rotated, bordered rectangle. Example: a
        // 100 by 100 input becomes 106 by 106. At 5 degrees cos is about 0.996 and sin about
        // 0.087, so both sides come to 114 and the image is drawn at origin 7, 7.
        int newWidth = (int) ((oldHeight * sinVal) + (oldWidth * cosVal));
        int newHeight = (int) ((oldWidth * sinVal) + (oldHeight * cosVal));
        float originX = (newWidth - input.getWidth()) / 2f;
        float originY = (newHeight - input.getHeight()) / 2f;
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Rotating about the canvas centre before drawing keeps both the centred image and its
        // border rectangle centred.
        canvas.rotate(angle, newWidth / 2f, newHeight / 2f);
        canvas.drawBitmap(input, originX, originY, sPaint);
        // Border line
        canvas.drawRect(originX, originY, input.getWidth() + originX, input.getHeight() + originY,
                sStrokePaint);
        return result;
    }

    /**
     * 按指定角度旋转图片（角度为0时按90度旋转）.
     * 
     * @param input 待处理的图片.
     * @param angle 角度
     * @return 处理完成后得到的图片.
     */
    public static Bitmap rotateAndFrame(Bitmap input, float angle)
    {
        // Treats 0 as 90 degrees, so this method cannot produce an unrotated copy. Unlike
        // randomRotateAndFrame, it adds no border and draws none.
        if (angle == 0.0f)
        {
            angle = 90.0f;
        }
        double rads = Math.toRadians(angle);
        int oldWidth = input.getWidth();
        int oldHeight = input.getHeight();
        double cosVal = Math.abs(Math.cos(rads));
        double sinVal = Math.abs(Math.sin(rads));
        // Example: a 200 by 100 bitmap at 90 degrees gives a 100 by 200 canvas. It is drawn at
        // -50, 50 and rotated about 50, 100, which lands it exactly inside.
        int newWidth = (int) ((oldHeight * sinVal) + (oldWidth * cosVal));
        int newHeight = (int) ((oldWidth * sinVal) + (oldHeight * cosVal));
        float originX = (newWidth - input.getWidth()) / 2f;
        float originY = (newHeight - input.getHeight()) / 2f;
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.rotate(angle, newWidth / 2f, newHeight / 2f);
        canvas.drawBitmap(input, originX, originY, sPaint);
        return result;
    }

    /**
     * 讲原图按照图框的大小缩放图片并加上图框.
     * 
     * @param img 原图片.
     * @param width 图框区域宽度.
     * @param height 图框区域高度.
     * @return 处理后的图片.
     */
    public static Bitmap scaleAndFrameByWidthAndHeight(Bitmap img, float width, float height)
    {
        Bitmap result = null;
        // Returns null when either target size is 0. The image is stretched to the exact size, so
        // its aspect ratio is not kept.
        if (width != 0f && height != 0f)
        {
            result = Bitmap.createScaledBitmap(img, (int) width, (int) height, true);
            Canvas canvas = new Canvas(result);
            // Turns anti-aliasing off on the shared stroke paint for a crisp border inset by one
            // pixel, then turns it back on for the rotate helpers. Example: width 100 draws the
            // rectangle from x 1 to 98.
            sStrokePaint.setAntiAlias(false);
            float pos = 1f;
            float maxWidth = width - pos - 1f;
            float maxHeight = height - pos - 1f;
            canvas.drawRect(pos, pos, maxWidth, maxHeight, sStrokePaint);
            sStrokePaint.setAntiAlias(true);
        }
        return result;
    }

    /**
     * 不用边框，按照图按照图框的大小缩放图片
     * 
     * @param img 原图片.
     * @param width 图框区域宽度.
     * @param height 图框区域高度.
     * @return 处理后的图片.
     */
    public static Bitmap scaleNoFrame(Bitmap img, float width, float height)
    {
        Bitmap result = null;

        try
        {
            if (null != img)
            {
                int bmp_width = img.getWidth();
                // 获取这个图片的高
                int bmp_height = img.getHeight();
                // Takes the larger scale factor so the result covers the whole box, matching it on
                // one side and overflowing on the other. Example: 400 by 200 into 100 by 100 gives
                // factors 0.25 and 0.5. 0.5 is used, so the result is 200 by 100.
                float scaleWidth = width / bmp_width;
                float scaleHeight = height / bmp_height;
                float scale;
                if (scaleWidth > scaleHeight)
                {
                    scale = scaleWidth;
                }
                else
                {
                    scale = scaleHeight;
                }
                // 缩放图片
                int scaleWidth2 = (int) (bmp_width * scale);
                int scaleHeight2 = (int) (bmp_height * scale);
                // A side truncated to 0 cannot be used to create a bitmap, so null is returned
                // without trying.
                if (scaleWidth2 != 0 && scaleHeight2 != 0)
                {
                    result = Bitmap.createScaledBitmap(img, scaleWidth2, scaleHeight2, true);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills exactly MAX_WIDTH by MAX_HEIGHT: it scales the image to cover the box first, then
     * crops the overflow around the centre. Returns null when scaleNoFrame does.
     */
    public static Bitmap scaleImage2FitImage(Bitmap img, int MAX_WIDTH, int MAX_HEIGHT)
    {
        Bitmap result = scaleNoFrame(img, MAX_WIDTH, MAX_HEIGHT);
        if (null == result)
        {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Truncation in scaleNoFrame can leave a side a pixel short. In that case the image is
        // stretched to size instead of cropped.
        if (width < MAX_WIDTH || height < MAX_HEIGHT)
        {
            result = Bitmap.createScaledBitmap(result, MAX_WIDTH, MAX_HEIGHT, true);
        }
        else
        {
            // Crops the overflow evenly from both sides. Continuing the example, 200 by 100 into
            // 100 by 100 starts the crop at x 50, y 0.
            int x = (width > MAX_WIDTH) ? ((width - MAX_WIDTH) / 2) : 0;
            int y = (height > MAX_HEIGHT) ? ((height - MAX_HEIGHT) / 2) : 0;
            result = Bitmap.createBitmap(result, x, y, MAX_WIDTH, MAX_HEIGHT);
        }

        return result;
    }

    /**
     * Resolves a URI to a file path. File URIs give their path, and content URIs give the
     * MediaStore data column of the first row. Any other scheme gives the whole URI string.
     */
    public static String getRealPathFromContentURI(Context ctx, Uri contentUri)
    {
        String scheme = contentUri.getScheme();
        String path = "";
        if ("file".equals(scheme))
        {
            path = contentUri.getPath();
        }
        else if ("content".equals(scheme))
        {
            Cursor cursor = null;
            try
            {
                String[] proj = {
                    MediaStore.Images.Media.DATA
                };
                int index = 0;
                cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
                index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result, a null cursor or a missing column each ends in the catch, which
                // returns null.
                cursor.moveToFirst();
                path = cursor.getString(index);
            }
            catch (Exception e)
            {
                path = null;
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        else
        {
            path = contentUri.toString();
        }
        return path;
    }
}
