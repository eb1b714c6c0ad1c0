/*
 * Models one emoticon from a fixed set, each backed by a static image resource and a matching
 * animated GIF resource. createEmoticonList builds one instance per pair, giving entry i
 * drawableIds[i] and gifDrawableIds[i]. getDrawable serves the static image for the panel grid,
 * and getAnimatedDrawable builds a URLDrawable that names the GIF resource. send copies the GIF
 * resource into a folder on external storage the first time, then hands that file's path to
 * ChatActivityFacade.sendCustomEmotion.
 */
package com.tencent.bmqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.R;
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
	/**
	 * Static images in panel order. This array must stay the same length and order as
	 * gifDrawableIds, because createEmoticonList reads both with the same index.
	 */
	public static int[] drawableIds = {
		R.drawable.bossy_a0,
		R.drawable.bossy_a1,
		R.drawable.bossy_a2,
		R.drawable.bossy_a3,
		R.drawable.bossy_a4,
		R.drawable.bossy_a5,
		R.drawable.bossy_a6,
		R.drawable.bossy_a7,
		R.drawable.bossy_a8,
		R.drawable.bossy_a9,
		R.drawable.bossy_a10,
		R.drawable.bossy_a11,
		R.drawable.bossy_ta0,
		R.drawable.bossy_ta1,
		R.drawable.bossy_ta2,
		R.drawable.bossy_ta3
		};

	/**
	 * Sixteen entries today. This count sets how many emoticons createEmoticonList builds and how
	 * many pages BossyPanelViewBinder shows.
	 */
	public static int emoticonCount = drawableIds.length;

	/**
	 * Filled by createEmoticonList from gifDrawableIds at the same index as drawableId.
	 */
	public int gifDrawableId;
	public String name;
	/**
	 * Position of this emoticon in both resource arrays.
	 */
	public int index;

	public static int[] gifDrawableIds = {
		R.drawable.bossy_a0_gif,
		R.drawable.bossy_a1_gif,
		R.drawable.bossy_a2_gif,
		R.drawable.bossy_a3_gif,
		R.drawable.bossy_a4_gif,
		R.drawable.bossy_a5_gif,
		R.drawable.bossy_a6_gif,
		R.drawable.bossy_a7_gif,
		R.drawable.bossy_a8_gif,
		R.drawable.bossy_a9_gif,
		R.drawable.bossy_a10_gif,
		R.drawable.bossy_a11_gif,
		R.drawable.bossy_ta0_gif,
		R.drawable.bossy_ta1_gif,
		R.drawable.bossy_ta2_gif,
		R.drawable.bossy_ta3_gif
	};
	public static final String STATIC_DRAWABLE_KEY = "KEY_STATIC_DRAWABLE_ID";

	@Override
	public void send(QQAppInterface app, Context context, EditText editText, SessionInfo sessionInfo) {
		// Each GIF is cached under the folder as its resource entry name plus ".gif". For example,
		// resource bossy_a3_gif becomes EIM_Face/bossy_a3_gif.gif, so every emoticon maps to
		// exactly one file.
		String path = AppConstants.SDCARD_PATH + "EIM_Face/";

		System.out.println("BossyEmoticonInfo send index: " + this.index + " | gifDrawableId: " + this.gifDrawableId + " | drawableId: " + this.drawableId);

		File savePic = new File(path);
		// Creates the folder if it is missing; the result is not checked, and an existing folder
		// is left as is.
		savePic.mkdirs();
		String name = context.getResources().getResourceEntryName(gifDrawableId);
		String picPath = path + name + ".gif";
		// The resource is written only when the file is absent, so later sends reuse the cached
		// copy.
		if(!FileUtils.fileExists(picPath)){
			System.out.println("BossyEmoticonInfo send save pic: " + picPath);
			try {
			    // readStream loads the whole raw resource into memory and closes the resource
			    // stream itself.
			    byte[] picBuffer = readStream(context.getResources().openRawResource(gifDrawableId));
			    //取到的stream转换为byte[],用writ（）方法把 buffer写入到指定的路径
			    File picDirFile= new File(picPath);
			    FileOutputStream fosfrom = new FileOutputStream(picDirFile);
			    fosfrom.write(picBuffer);
			    fosfrom.close();
			} catch (Exception e) {
			}
		}
		System.out.println("BossyEmoticonInfo send sendCustomEmotion: " + picPath);
		// The emoticon is sent as a file path rather than a resource id.
		ChatActivityFacade.sendCustomEmotion(app, context, sessionInfo, picPath);
	}

	@Override
	public Drawable getDrawable(Context context, float density) {
		// The bounds are a fixed 100 by 100 pixels; the density argument is not used here.
		Drawable drawable = context.getResources().getDrawable(drawableId);
		if (drawable != null) {
			drawable.setBounds(0, 0, 100, 100);
		}
		return drawable;
	}

	@Override
	public Drawable getAnimatedDrawable(Context context, float density) {
		// Side length is 28 dp converted to pixels. For example, density 2.0 gives (int) 56.0 =
		// 56.
		int i = (int) (28.0F * density);
		URL animatedImageUrl = null;
		try {
			String gifName = context.getResources().getResourceEntryName(this.gifDrawableId);
			// The URL has scheme "emotion", the GIF entry name as host and an empty file part. If
			// construction throws, animatedImageUrl stays null.
			animatedImageUrl = new URL("emotion", gifName, "");
		} catch (MalformedURLException e) {
		}
		// One empty ColorDrawable serves as both placeholders passed below.
		ColorDrawable colorDrawable = new ColorDrawable();

		URLDrawable urlDrawable = URLDrawable.getDrawable(animatedImageUrl, colorDrawable, colorDrawable, true);
		// The header uses the same key text as STATIC_DRAWABLE_KEY and carries the GIF resource id
		// as a decimal string.
		urlDrawable.addHeader("KEY_STATIC_DRAWABLE_ID", Integer.toString(this.gifDrawableId));
		urlDrawable.setBounds(0, 0, i, i);
		return urlDrawable;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams. The caller's
	 * stream is therefore unusable afterwards.
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
	    byte[] buffer = new byte[1024];
	    int len = -1;
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    while ((len = inputStream.read(buffer)) != -1) {
	        outStream.write(buffer, 0, len);
	    }
	    outStream.close();
	    inputStream.close();
	    return outStream.toByteArray();
	}

	/**
	 * Builds a new list of fresh instances on each call. Type 10 is the same value
	 * BossyPanelViewBinder passes to its superclass constructor.
	 */
	public static List createEmoticonList() {
		List emoticonList = new ArrayList();
		for (int i = 0; i < emoticonCount; i++) {
			BossyEmoticonInfo emoticonInfo = new BossyEmoticonInfo();
			emoticonInfo.type = 10;
			emoticonInfo.drawableId = drawableIds[i];
			emoticonInfo.gifDrawableId = gifDrawableIds[i];
			emoticonInfo.index = i;
			System.out.println("BossyEmoticonInfo getEmoticonList index: " + emoticonInfo.index + " | gifDrawableId: " + emoticonInfo.gifDrawableId  + " | drawableId: " + emoticonInfo.drawableId);
			emoticonList.add(emoticonInfo);
		}
		return emoticonList;
	}
}
