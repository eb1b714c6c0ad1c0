/*
 * Applies the current skin to UI elements, looking it up through SkinHashMap's static state.
 * Instance methods forward theme calls to a context that must be a BaseActivity. The static
 * methods find a skin entry by source name, read a value by key, and turn it into a color, a color
 * filter or an image loaded from assets under "skin/<skinId>/". Entry type 2 gives a color, 0 a
 * filter and 1 an image. Filter type 20 means a 20-number color matrix, and any other filter type
 * is an index into PorterDuff.Mode. Filters are set on the drawables passed in, so those objects
 * change in place.
 */
package com.tencent.mobileqq.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.BaseActivity;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 皮肤引擎，里面提供了自选皮肤的一些接口供UI组件调用
 * 
 */
public class SkinEngine implements SkinListener{
	public static final String CODECOLOR = "codecolor";//颜色值
	public static final String CODECOLOR_TAB_SELECT= "codecolor_tab_select";//底部icon标签选中颜色
	public static final String CODECOLOR_TAB_BALLOON = "codecolor_tab_balloon";//底部icon标签气泡背景颜色
	public static final String CODECOLOR_DOODLE_TOP_TEXTVIEW = "codecolor_doodle_top_textview";//自定义涂鸦页面最顶端标题文字颜色
	/**
	 * This is cast to BaseActivity on every use, so any other context type throws
	 * ClassCastException. Only the three overridden methods tolerate null.
	 */
	private Context context;
	public SkinEngine(Context ctx){
		this.context = ctx;
	}
	/**
	 * 换肤通知，与BaseActivity同步
	 */
	@Override
	public void reSetTheme(){
		if (context != null){
			((BaseActivity) context).reSetTheme();
		}
	}
	/**
	 * 获取当前Activity
	 */
	@Override
	public Activity getActivity(){
		return context == null ? null : ((BaseActivity) context).getActivity();
	}
	/**
	 * 获取当前皮肤id号，与BaseActivity同步
	 */
	@Override
	public String getCurSkinId(){
		 return context == null ? null : ((BaseActivity) context).getCurSkinId();
	}
	/**
	 * 用于判断取得的皮肤资源id是否与当前的一致，不一致则重新设置主题
	 * @param skinId
	 */
	public final void resetThemeIfSkinDiffers(String skinId){
		// Compares against the static SkinHashMap.skinId. Neither skinId nor the context is
		// checked for null here, so both must be non-null.
		if(!skinId.equals(SkinHashMap.skinId)){
			((BaseActivity)context).reSetTheme();	
		}	
	}
	
	
	/**
	 * 检查SP中保存的皮肤ID是否与当前皮肤ID一致，不一致则重新设置主题
	 * 
	 */
	public final void resetThemeIfPrefSkinDiffers(){
		// Reads the "skin" preference file in private mode, and uses the default skin name when no
		// value is stored. Both ids are trimmed so surrounding whitespace alone never forces a
		// reset.
		SharedPreferences sp = ((BaseActivity)context).getActivity().getSharedPreferences("skin", 0x0);			
		String prefSkin = sp.getString("skin", "qq_skin_3_black");
		if (!((BaseActivity)context).getCurSkinId().trim().equals(prefSkin.trim())) {
			((BaseActivity) context).reSetTheme();
		}
	}
	/**
	 * 获取皮肤数值，数值可能是颜色值也可能是皮肤图片的名字
	 * @param src
	 * UI组件元素标识符,来源于SkinHashMap
	 * @param resId
	 * UI组件具体属性的key
	 * @return
	 * 对应的数值，可能是表示ARGB色彩的整数，也可能是表示图片资源路径的字符串
	 */
	public static Object getSkinData(String src, String resId) {
		// Only Integer or String values are returned. A missing entry, a missing key or a value of
		// any other type yields null.
		skinSrcInfo skinSrc = (skinSrcInfo)SkinHashMap.getResource(src);
		if (skinSrc != null) {
			Object data = skinSrc.getValue(resId);
			if (data != null) {
				if (data instanceof Integer) {
					return (Integer)data;
				} else if (data instanceof String) {
					return (String)data;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取皮肤资源，根据autoFlag找到对应的皮肤配置，返回颜色、滤镜处理后的drawable或asset里的图片
	 * @param autoFlag
	 * View的id号
	 * @param src
	 * 皮肤配置中属性的key
	 * @param defaultDrawable
	 * 找不到使用默认的drawable
	 */
	public  static Drawable getSkinDrawable(int autoFlag, String src, Drawable defaultDrawable){
		try{
			HashMap<Integer, String> viewSrcMap = SkinHashMap.getSkinViewMap();
			// A view id with no mapped source, or a source without the key src, returns
			// defaultDrawable untouched.
			if(viewSrcMap.containsKey(autoFlag)){
				String viewSrc = (String)viewSrcMap.get(autoFlag);
				skinSrcInfo skinSrc = (skinSrcInfo)SkinHashMap.getResource(viewSrc);
				if(skinSrc != null && skinSrc.getValueMap().containsKey(src)){
					Object data = skinSrc.getValue(src);
					if(data != null){
						if(skinSrc.getType() == 2){//颜色类型，StateListDrawable保持不变，其他drawable换成ColorDrawable
							// For color entries the value must be an Integer ARGB color. A
							// StateListDrawable is kept as it is, and anything else is replaced by
							// a ColorDrawable of that color.
							if(!(defaultDrawable instanceof StateListDrawable)){
								defaultDrawable = new ColorDrawable(((Integer)data).intValue());
							}
						}else if(skinSrc.getType() == 0){//滤镜类型
							// A StateListDrawable is not filtered here. It is wrapped in
							// SkinStateListDrawable with the raw value and both type codes, and
							// returned at once.
							if(defaultDrawable instanceof StateListDrawable){
								StateListDrawable stateListDrawable=(StateListDrawable)defaultDrawable;
								defaultDrawable=new SkinStateListDrawable(stateListDrawable, (String)data, skinSrc.getFilterType(), skinSrc.getType());//返回自定义的StateListDrawable对象
								return defaultDrawable;
							}
							if(skinSrc.getFilterType() == 20){//颜色矩阵，由20个以"-"分隔的数字组成
								String matrixStr = (String)data;
								float[] array = new float[20];
								String tempArray[] = matrixStr.split("-");
								// Numbers are separated by "-", so none can be negative, and
								// anything but exactly 20 parts returns null rather than the
								// default. For example, "1-0-0-0-0-0-1-0-0-0-0-0-1-0-0-0-0-0-1-0"
								// is the identity matrix and leaves colors unchanged.
								if(tempArray.length != array.length){
									return null;
								}
								for(int i = 0; i < tempArray.length; i++)
									array[i] = Float.valueOf(tempArray[i]);
								defaultDrawable.setColorFilter(new ColorMatrixColorFilter(array));
							}else{
								PorterDuff.Mode[] modes = PorterDuff.Mode.values();
								// The filter type is used as an ordinal of PorterDuff.Mode, so 0
								// selects CLEAR, and the value must be an Integer color.
								defaultDrawable.setColorFilter((Integer)data, modes[skinSrc.getFilterType()]);
							}
						}else if(skinSrc.getType() == 1){//图片类型，从asset中读取
							if(defaultDrawable instanceof StateListDrawable){
								StateListDrawable stateListDrawable=(StateListDrawable)defaultDrawable;
								defaultDrawable=new SkinStateListDrawable(stateListDrawable, (String)data, skinSrc.getFilterType(), skinSrc.getType());//返回自定义的StateListDrawable对象
								return defaultDrawable;
							}
							InputStream is = null;
							// The asset path is built from the current skin id, so
							// SkinHashMap.skinId must be set before the image is read. A missing
							// asset sets the result to null.
							try{
								is = BaseApplicationImpl.getContext().getAssets().open("skin/" + SkinHashMap.skinId + "/" + (String)data);
								defaultDrawable = new BitmapDrawable(is);
							}catch(Exception e){
								e.printStackTrace();
								defaultDrawable = null;
							}finally{
								// Closes the stream after both success and failure, and ignores
								// any error from close.
								if(is != null){
									try{
										is.close();
									}catch(Exception e){
									}
								}
							}
						}
					}
				}
			}
		}catch(OutOfMemoryError e){
			//内存不足时返回当前的drawable
		}
		// Also reached after an OutOfMemoryError, which returns whatever defaultDrawable held at
		// that moment, possibly already replaced.
		return defaultDrawable;
	}
	/**
	 * 获取asset里的皮肤图片，图片按320的密度生成drawable
	 * @param resource
	 * @param autoFlag
	 * View的id号
	 * @param src
	 * 皮肤配置中属性的key
	 * @param defaultDrawable
	 * 找不到使用默认的drawable
	 */
	public  static Drawable getSkinDrawable(Resources resource, int autoFlag, String src, Drawable defaultDrawable){
		try{
			HashMap<Integer, String> viewSrcMap = SkinHashMap.getSkinViewMap();
			if(viewSrcMap.containsKey(autoFlag)){
				String viewSrc = (String)viewSrcMap.get(autoFlag);
				skinSrcInfo skinSrc = (skinSrcInfo)SkinHashMap.getResource(viewSrc);
				if(skinSrc != null && skinSrc.getValueMap().containsKey(src)){
					Object data = skinSrc.getValue(src);
					// This overload handles only image entries, so color and filter entries return
					// defaultDrawable unchanged.
					if(data != null && skinSrc.getType() == 1){
						if(defaultDrawable instanceof StateListDrawable){
							StateListDrawable stateListDrawable=(StateListDrawable)defaultDrawable;
							defaultDrawable=new SkinStateListDrawable(stateListDrawable, (String)data, skinSrc.getFilterType(), skinSrc.getType());//返回自定义的StateListDrawable对象
							return defaultDrawable;
						}
						InputStream is = null;
						Bitmap bitmap = null;
						try{
							is = BaseApplicationImpl.getContext().getAssets().open("skin/" + SkinHashMap.skinId + "/" + (String)data);
							bitmap=BitmapFactory.decodeStream(is);
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							if(is != null){
								try{
									is.close();
								}catch(Exception e){
								}
							}
						}
						if(bitmap != null){
							// Marks the bitmap as 320 dpi so the BitmapDrawable scales it to the
							// screen's density. For example, a 100-pixel-wide image draws 50
							// pixels wide on a 160 dpi screen.
							bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
							defaultDrawable = new BitmapDrawable(resource, bitmap);
						}else{
							// A failed open or decode returns null instead of the default.
							defaultDrawable = null;
						}
					}
				}
			}
		}catch(OutOfMemoryError e){
			//内存不足时返回当前的drawable
		}
		return defaultDrawable;
	}
	/**
	 * 设置ProgressBar的ProgressDrawable
	 * @param view
	 * 主要针对ProgressBar发散开来的控件
	 * @param src
	 * UI组件元素标识符,来源于SkinHashMap
	 * @param resId
	 * 皮肤配置中属性的key
	 */
	public static void setProgressDrawable(View view, String src, String resId){
		// Does nothing unless view is a ProgressBar and src has a skin entry.
		if(view instanceof ProgressBar){
			skinSrcInfo skinSrc = (skinSrcInfo)SkinHashMap.getResource(src);
			if(skinSrc != null){
				ProgressBar progressBar = (ProgressBar)view;
				Object data = skinSrc.getValue(resId);
				String backgroundKey = null;
				String progressKey = null;
				if(data != null && data instanceof String){
					/**
					 * 数值为包含"layer"、以"_"分隔的字符串
					 * 第3段为背景的值，第5段为进度前景的值，"none"表示不设置
					 */
					if(((String)data).contains("layer")){							
						// For example, "layer_a_0xFF000000_b_0xFFFF0000" gives background key
						// "0xFF000000" and progress key "0xFFFF0000", so the value needs at least
						// five "_" parts.
						String []keys = ((String)data).split("_");
						backgroundKey = keys[2].trim().equals("none")?null:keys[2].trim();
						progressKey = keys[4].trim().equals("none")?null:keys[4].trim();
					}
				}
				// Assumes the bar's progress drawable is a LayerDrawable. Its layers are copied
				// into iDrawables and stay in place unless a matching key changes them.
				LayerDrawable progressDrawable = (LayerDrawable)progressBar.getProgressDrawable();
				int num = progressDrawable.getNumberOfLayers();
				Drawable iDrawables[] = new Drawable[num];
				for(int index = 0; index < num; index++){
					int id = progressDrawable.getId(index);
					iDrawables[index] = progressDrawable.getDrawable(index);
					// For the color type, background or progress layers without a key, and all
					// other layers, keep the original layer in the new LayerDrawable.
					if(skinSrc.getType() == 2){
						if(id == android.R.id.background){
							if(backgroundKey != null && backgroundKey.length() != 0){
								// Long.decode accepts prefixes such as 0x or #, and parsing as a
								// long lets values above Integer.MAX_VALUE fit. The int cast keeps
								// the low 32 bits, so 0xFFFF0000 becomes -65536, which is opaque
								// red.
								long key = Long.decode(backgroundKey);
								iDrawables[index] = new ColorDrawable((int)key);
							}
						}else if(id == android.R.id.progress){
							if(progressKey != null && progressKey.length() != 0){
								long key = Long.decode(progressKey);
								iDrawables[index] = new ColorDrawable((int)key);
							}
						}
					}else if(skinSrc.getType() == 0){
						iDrawables[index] =progressDrawable.getDrawable(index);
						if(skinSrc.getFilterType() == 20){
							if(id == android.R.id.background){
								// The filter is set on the bar's own layer object, so the original
								// layer changes in place.
								if(iDrawables[index] != null && backgroundKey != null && backgroundKey.length() != 0){
									float[] array = new float[20];
									String tempArray[] = backgroundKey.split("-");
									if(tempArray.length != array.length){
										// A matrix without exactly 20 parts ends the method before
										// the new drawable is installed. Filters already set on
										// earlier layers remain.
										return ;
									}
									for(int i = 0; i < tempArray.length; i++)
										array[i] = Float.valueOf(tempArray[i]);
									ColorMatrixColorFilter cmFilter = new ColorMatrixColorFilter(array);
									iDrawables[index].setColorFilter(cmFilter);
								}
							}else if(id == android.R.id.progress){
								if(iDrawables[index] != null && progressKey != null && progressKey.length() != 0){
									float[] array = new float[20];
									String tempArray[] = progressKey.split("-");
									if(tempArray.length != array.length){
										return ;
									}
									for(int i = 0; i < tempArray.length; i++)
										array[i] = Float.valueOf(tempArray[i]);
									ColorMatrixColorFilter cmFilter = new ColorMatrixColorFilter(array);
									iDrawables[index].setColorFilter(cmFilter);
								}
							}
						}else{
							if(id == android.R.id.background ){
								if(iDrawables[index] != null && backgroundKey != null && backgroundKey.length() != 0){
									long key = Long.decode(backgroundKey);
									PorterDuff.Mode[] modes = PorterDuff.Mode.values();
									// This is the same ordinal lookup as in getSkinDrawable: the
									// filter type indexes PorterDuff.Mode, and the decoded key is
									// the color.
									iDrawables[index].setColorFilter((int)key, modes[skinSrc.getFilterType()]);
								}
							}else if(id == android.R.id.progress){
								if(iDrawables[index] != null && progressKey != null && progressKey.length() != 0){
									long key = Long.decode(progressKey);
									PorterDuff.Mode[] modes = PorterDuff.Mode.values();
									iDrawables[index].setColorFilter((int)key, modes[skinSrc.getFilterType()]);
								}
							}
						}
					}else if(skinSrc.getType() == 1){
						//图片类型不做处理
						continue;
					}
				}
				LayerDrawable result = new LayerDrawable(iDrawables);
				// Copies each layer id so the ProgressBar can still find its background and
				// progress layers by id.
				for(int index = 0; index < num; index++){
					result.setId(index, progressDrawable.getId(index));
				}
				progressBar.setProgressDrawable(result);
			}
		}
	}
	
}
