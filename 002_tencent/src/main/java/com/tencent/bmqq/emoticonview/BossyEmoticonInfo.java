/*
 * A fixed set of built-in emoticons, each pairing a static drawable with a GIF resource by index.
 * getEmoticonList builds one info per index for the panel. send copies the GIF resource to a file
 * under storage once and sends that file as a custom emotion. The two drawable getters give a
 * static preview or an animated URL drawable.
 */
package com.tencent.bmqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BossyEmoticonInfo extends EmoticonInfo {
    public static final String KEY_STATIC_DRAWABLE_ID_NAME = "KEY_STATIC_DRAWABLE_ID";
    /**
     * drawableIds and gifDrawableIds are parallel arrays: entry i of one pairs with entry i of the
     * other, so both must keep the same length and order. Each holds 16 ids, so count is 16.
     */
    public static int[] drawableIds = new int[]{2130837945, 2130837947, 2130837949, 2130837951, 2130837953, 2130837955, 2130837957, 2130837959, 2130837961, 2130837963, 2130837965, 2130837967, 2130838486, 2130838488, 2130838490, 2130838492};
    public static int[] gifDrawableIds = new int[]{2130837946, 2130837948, 2130837950, 2130837952, 2130837954, 2130837956, 2130837958, 2130837960, 2130837962, 2130837964, 2130837966, 2130837968, 2130838487, 2130838489, 2130838491, 2130838493};
    public static int count = drawableIds.length;
    public int gifDrawableId;
    public int index;
    public String path;

    public static List getEmoticonList() {
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            BossyEmoticonInfo item = new BossyEmoticonInfo();
            // Every item gets type 10, the same value BossyPanelViewBinder passes to its base
            // class.
            item.type = 10;
            item.drawableId = drawableIds[i];
            item.gifDrawableId = gifDrawableIds[i];
            item.index = i;
            System.out.println("BossyEmoticonInfo getEmoticonList index: " + item.index + " | gifDrawableId: " + item.gifDrawableId + " | drawableId: " + item.drawableId);
            list.add(item);
        }
        return list;
    }

    @Override
    public void send(QQAppInterface app, Context context, EditText editText, SessionInfo sessionInfo) {
        // The cache file is named after the GIF's resource entry name, so each emoticon maps to
        // one fixed file that later sends reuse without rewriting.
        String picPath = AppConstants.STORAGE_ROOT_PATH + "EIM_Face/";
        System.out.println("BossyEmoticonInfo send index: " + this.index + " | gifDrawableId: " + this.gifDrawableId + " | drawableId: " + this.drawableId);
        new File(picPath).mkdirs();
        picPath = picPath + context.getResources().getResourceEntryName(this.gifDrawableId) + ".gif";
        if (!FileUtils.exists(picPath)) {
            System.out.println("BossyEmoticonInfo send save pic: " + picPath);
            // Any exception while copying is swallowed, and the send below still uses the path.
            try {
                byte[] content = readBytes(context.getResources().openRawResource(this.gifDrawableId));
                File file = new File(picPath);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(content);
                fileOutputStream.close();
            } catch (Exception e) {
            }
        }
        System.out.println("BossyEmoticonInfo send sendCustomEmotion: " + picPath);
        ChatActivityFacade.sendCustomEmotion(app, context, sessionInfo, picPath);
    }

    public Drawable getDrawable2(Context context, float density) {
        Drawable drawable = context.getResources().getDrawable(this.drawableId);
        if (drawable != null) {
            // The bounds are a fixed 100 by 100 square.
            drawable.setBounds(0, 0, 100, 100);
        }
        return drawable;
    }

    public Drawable getURLDrawable(Context context, float pixelSize) {
        // The side is 28 scaled by pixelSize, so a pixelSize of 2.0 gives 56.
        int size = (int) (28.0f * pixelSize);
        URL mURL = null;
        // If constructing the URL throws, mURL stays null and is passed on as is.
        try {
            mURL = new URL("emotion", context.getResources().getResourceEntryName(this.gifDrawableId), "");
        } catch (MalformedURLException e) {
        }
        ColorDrawable placeholder = new ColorDrawable();
        URLDrawable mDrawable = URLDrawable.getDrawable(mURL, placeholder, placeholder, true);
        // The GIF resource id travels in a header under KEY_STATIC_DRAWABLE_ID_NAME alongside the
        // URL.
        mDrawable.addHeader(KEY_STATIC_DRAWABLE_ID_NAME, Integer.toString(this.gifDrawableId));
        mDrawable.setBounds(0, 0, size, size);
        return mDrawable;
    }

    private byte[] readBytes(InputStream io) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, then closes both streams. A 2500-byte
        // resource arrives as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (true) {
            int read = io.read(buffer);
            if (read == -1) {
                break;
            }
            output.write(buffer, 0, read);
        }
        output.close();
        io.close();
        return output.toByteArray();
    }
}
