/*
 * Loads emoticon drawables from resource ids, scaled down to a requested height, and keeps them in
 * one shared ImageCache. A single instance is created on the first getInstance call with a
 * non-null context, and later calls return it whatever context they pass. loadGifFrame decodes the
 * first frame of a raw GIF resource, and getDrawable2 loads a plain drawable with R.drawable.f001
 * as the fallback. Both key the cache by resource id, and the GIF path uses the negated id.
 */
package com.tencent.mobileqq.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.eim.R;
import com.tencent.mobileqq.gif.GIFDrawable;
import com.tencent.mobileqq.util.ImageCache;
import com.tencent.mobileqq.utils.ImageUtil;

import java.io.InputStream;

public class EmoLoader {
    private static EmoLoader self = null;
    private ImageCache imageCache;
    private Context context;
    
    private EmoLoader(Context context){
        this.context = context;
        this.imageCache = new ImageCache(5);
    }

    /**
     * A null context gives null even when an instance already exists. Otherwise the first caller's
     * context is kept for all later loads.
     */
    public static EmoLoader getInstance(Context context){
        if(context == null){
            return null;
        }
         
        if(self == null){
            self = new EmoLoader(context);
       }
        
        return self;
    }
    
    private void clearCache(){
        if(imageCache != null){
            imageCache.clear();
        }
    }
    
    public final Drawable loadGifFrame(int emotionId, int h){
        // Negating the id keeps GIF frames apart from getDrawable2 entries for the same id: id 12
        // is stored under "-12" here and "12" there.
        String emotionKey = emotionId * -1 + "";
    	Drawable emotion = imageCache.get(emotionKey);
    	
        if(emotion != null){
               return emotion;
        }
        
        try{
               Resources resource = context.getResources();
               
               InputStream iss = resource.openRawResource(emotionId);
               GIFDrawable gifDw = new GIFDrawable(resource, iss, true);
               emotion = (BitmapDrawable) gifDw.getFrame(0);
               
                // Only shrinks: a frame 48 high with h = 32 is zoomed to 32 by 32, while h = 64
                // keeps it as decoded.
                if(h < emotion.getIntrinsicHeight()){
                    emotion = ImageUtil.zoomDrawable(emotion, h, h);
                }
          }catch(Exception e){
               emotion = null;
          }
          
          if(emotion != null){
               imageCache.put(emotionKey, emotion);
          }
          
          return emotion;
     }
    
    public final Drawable getDrawable2(int emotionId, int h){
		 String emotionKey = emotionId + "";
		 Drawable emotion = imageCache.get(emotionKey);	
		 if(emotion != null){
			return emotion;
		 }
		
		 Resources resource = context.getResources();
	     try{
	         emotion = resource.getDrawable(emotionId);
	     }catch(Resources.NotFoundException e){
	         emotion = null;
	     }
	     
	     if(emotion == null){
	    	 // The fallback is cached under the requested id, so later calls for the missing id
	    	 // get it straight from the cache.
	    	 emotion = resource.getDrawable(R.drawable.f001);
	    	 if(emotion == null){
	    		 
	    		 return null;
	    	 }
	     }
	     
	     if(h < emotion.getIntrinsicHeight()){
	    	 emotion = ImageUtil.zoomDrawable(emotion, h, h);
	     }
	      
	     if(emotion != null){
	    	 imageCache.put(emotionKey, emotion);
	     }
	     
	     return emotion;
    }
}
