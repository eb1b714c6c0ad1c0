/*
 * Shows the user's switchable plugins in a list split into an "open" section and a "closed"
 * section, each with its own header row. onCreate builds the views, attaches PlugAdapter,
 * registers the icon download listener and hands a PlugListLoadTask to app.execute. loadPlugs
 * reads the plugin rows from the database, keeps those whose entry can be resolved, and fills
 * plugs and bitmapCache. buildViewItems must run after loadPlugs, because it flattens plugs into
 * viewItems, and viewItems is the only list the adapter reads. plugs, viewItems, bitmapCache and
 * entryCache are shared by all of these and emptied in onDestroy.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.config.DownloadIconsListener;
import com.tencent.mobileqq.data.Plug;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.JumpAction;
import com.tencent.mobileqq.utils.JumpParser;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PlugListLoadTask;
import unnamed.PlugItemClickListener;
import unnamed.PlugIconDownloadTask;
import unnamed.PlugIconsListener;

public class PlugMgrActivity extends IphoneTitleBarActivity {
	/**
	 * When the detail page started with this request code finishes with NEED_NOTIFIY_DATESET,
	 * onActivityResult reloads the list; any other result leaves it as it is.
	 */
	public final static int SHOW_DETAIL_ACTIVITY = 100000; //显示插件详情页面requestCode
		
	public final static String PLUG_ID = "plug_id";
	public final static int NEED_NOTIFIY_DATESET = 100001; //返回resultCode，表示列表需要更新
	public final static int NOT_NEED_NOTIFIY_DATESET = 100002;
	public Resources resources;

    /**
     * buildViewItems expects every plug with state 1 to come before the others; loadPlugs keeps
     * the order of its query, which sorts by cLocalState descending.
     */
    public List<Plug> plugs = new ArrayList<Plug>(); //插件列表
    public List<ViewItem> viewItems = new ArrayList<ViewItem>(); //插件及标题文字等
    /**
     * Filled by loadPlugs with icons decoded from the app's files directory, keyed by the plugin's
     * package name, and read by getView before falling back to disk or download.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>(); //插件icon缓存
    public PlugAdapter adapter;
    
    /**
     * 当前数据有两种，字符串和plug数据,其他标题等用TITLE表示只是标题，用NONE表示没有数据
     * 标题和值来区别两种数据
     *
     */
    public enum ViewDataType{
    	TITLE, 
    	NONE,
    	SERVER_PLUG,
    	LOCAL_PLUG
    };
    
    /**
     * data holds a String for TITLE and NONE rows and a Plug for SERVER_PLUG and LOCAL_PLUG rows;
     * getView casts it according to type.
     */
    public final class ViewItem{
    	public Object data;
    	public ViewDataType type;

		public ViewItem(Object data, ViewDataType type) {
			this.data = data;
			this.type = type;
		}
    }
    
    private ListView listView;
    AdapterView.OnItemClickListener itemClickListener = new PlugItemClickListener(this); //添加列表点击事件
    
    /**
     * Marker stored in entryCache for a goto URL that yields no class name to check, so
     * isPluginAvailable can accept it later without parsing the URL again.
     */
    private final static String NO_ENTRY = "noEntry";
    /**
     * Maps a plugin's goto URL to the class name parsed from it, or to NO_ENTRY, so each URL is
     * parsed at most once per activity.
     */
    Map<String, String> entryCache = new HashMap<String, String>();
    
    /**
     * Registered in initAdapter and removed in onDestroy; both steps are skipped when
     * app.configManager is null.
     */
    public DownloadIconsListener iconsListener = new PlugIconsListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();     
        initAdapter();
        scheduleLoadPlugs();
    }
    
    private void initViews() {
		this.setContentView(R.layout.plug_mgr);
		this.setTitle(R.string.plug_mgr_name);
        listView = (ListView) this.findViewById(R.id.plugListView);
        this.resources = this.getResources();
	}
    
    
    /**
     * The adapter is attached before any data is loaded, so the list stays empty until viewItems
     * is filled and the adapter is refreshed.
     */
    private void initAdapter() {
		adapter = new PlugAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
        if (app.configManager != null) {
        	app.configManager.addDownloadIconsListener(iconsListener);
		}
	}
    
    
	private void scheduleLoadPlugs() {
		app.execute(new PlugListLoadTask(this));
	}


    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (bitmapCache != null) {
        	bitmapCache.clear();
        }
        
        if (plugs != null) {
        	plugs.clear();
        }
        if (viewItems != null) {
        	viewItems.clear();
		}
        

        if (app.configManager != null) {
        	app.configManager.removeDownloadIconsListener(iconsListener);
		}
    }
    
    /**
     * Trace for plug states [1, 1, 0]: open header, plug, plug, closed header, plug, empty header.
     * For an empty plugs list: open header, NONE, closed header, NONE, empty header. The trailing
     * empty header means a plug row is never the last position.
     */
    public void buildViewItems() {
		viewItems.clear();
		int i = 0;
		int len = plugs.size();
    	viewItems.add(new ViewItem(resources.getString(R.string.plug_open_title), 
    			ViewDataType.TITLE));
		for (; i < len; i++) {
			Plug plug = plugs.get(i);
			// The open section ends at the first plug whose state is not 1; any later plug with
			// state 1 is listed in the closed section.
			if (plug.state != 1) {
				break;
			}
			viewItems.add(new ViewItem(plug, plug.type));
		}
		// i is 0 only when the first plug is not open or there are no plugs at all, so the open
		// section would have no rows.
		if (i == 0) {
			viewItems.add(new ViewItem(resources.getString(R.string.none_close_plug), 
					ViewDataType.NONE));
		}
		viewItems.add(new ViewItem(resources.getString(R.string.plug_close_title), 
				ViewDataType.TITLE));
		if (i >= len) {
			viewItems.add(new ViewItem(resources.getString(R.string.none_close_plug), 
					ViewDataType.NONE));
		} else {
			for (; i < len; i++) {
				Plug plug = plugs.get(i);
				viewItems.add(new ViewItem(plug, plug.type));
			}
		}
		
		viewItems.add(new ViewItem("", ViewDataType.TITLE));
	}
    
    /**
     * 是否是插件
     * @param type
     * @return
     */
    private static boolean isPlug(ViewDataType type) {
		return type == ViewDataType.SERVER_PLUG || 
			type == ViewDataType.LOCAL_PLUG;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	if (requestCode == SHOW_DETAIL_ACTIVITY && resultCode == NEED_NOTIFIY_DATESET) {
    		//刷新界面
    		app.execute(new PlugListLoadTask(this));
		}
    };
    
    /**
     * 读取插件列表数据
     */
    public void loadPlugs() {
    	// Clears the old list first, so a reload replaces the contents instead of appending to
    	// them. bitmapCache is not cleared, so a reload overwrites its entries key by key.
    	plugs.clear();
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		List<ResourcePluginInfo> pluginInfos = (List<ResourcePluginInfo>) 
				em.query(ResourcePluginInfo.class, "cCanChangeState=?", 
				new String[]{"1"}, "cLocalState desc", null);
		// The manager is closed right after the query; the rows it returned are still used after
		// this point.
		em.close();
		
		if (pluginInfos != null) {
			for (ResourcePluginInfo resourcePluginInfo : pluginInfos) {
				if (resourcePluginInfo != null && isPluginAvailable(resourcePluginInfo)) {
					plugs.add(resourcePluginInfo.toPlug());
					File file = null;
					try {
						// getFileStreamPath throws IllegalArgumentException for a name containing
						// a path separator; such a plugin is treated as having no icon file.
						file = this.getFileStreamPath(resourcePluginInfo.strPkgName);
					} catch (IllegalArgumentException e) {
						file = null;
					}
					
					Bitmap bitmap = null;
					if (file != null && file.exists()) {
						bitmap = makeBitmap(file);
					}
					if (bitmap != null) {
						bitmapCache.put(resourcePluginInfo.strPkgName, bitmap);
					}
	        	}
			}
			pluginInfos.clear();
		}
	}

    
    /**
     * 读取插件对应的icon
     * @param plug
     * @return
     */
    public final Bitmap loadPlugIcon(Plug plug) {
		Bitmap bitmap = null;
		File file = null;
		try {
			file = this.getFileStreamPath(plug.id);
		} catch (IllegalArgumentException e) {
			file = null;
		}
		if (file != null && file.exists()) {
			bitmap = makeBitmap(file);
		}
		return bitmap;
	}
	
	public final void downloadPlugIcon(Plug plug) {
		app.execute(new PlugIconDownloadTask(this, plug));
	}
	
	/**
	 * 插件列表适配器，根据相邻项类型设置背景
	 */
	public final class PlugAdapter extends BaseAdapter {
		LayoutInflater inflater;
		Context context;
		
		public PlugAdapter(Context ctx) {
			this.context = ctx;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return viewItems.size();
		}
		
		@Override
		public final int getItemViewType(int position) {
			return getIntegerType(viewItems.get(position).type);
		}
		
		/**
		 * Must cover every value getIntegerType can return, which is 0 to 3.
		 */
		@Override
		public final int getViewTypeCount() {
			//标题、空、服务器插件、本地插件四种类型
			return 4;
		}

		@Override
		public final Object getItem(int position) {
			return viewItems.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		private Object getData(int position) {
			return viewItems.get(position).data;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewDataType type = getViewDataType(getItemViewType(position));
			Object data = getData(position);
			switch (type) {
			case TITLE:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.plug_mgr_listitem_title, parent, false);
					
					TitleHolder holder = new TitleHolder();
					holder.textView = (TextView) convertView.findViewById(R.id.textview);
					
					convertView.setTag(holder);
				}
				TitleHolder holder = (TitleHolder) convertView.getTag();
				
				holder.textView.setText(String.valueOf(data));
				holder.textView.getPaint().setFakeBoldText(true);
				break;

			case NONE:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.plug_mgr_listitem_none, parent, false);
					
					NoneHolder noneHolder = new NoneHolder();
					noneHolder.textView = (TextView) convertView.findViewById(R.id.textview);
					
					convertView.setTag(noneHolder);
				}
				NoneHolder holder2 = (NoneHolder) convertView.getTag();
				
				holder2.textView.setText(String.valueOf(data));
				break;
				
			case SERVER_PLUG:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.plug_mgr_listitem_server_plug, 
							parent, false);
					
					ServerPlugHolder holder3 = new ServerPlugHolder();
					holder3.nameView = (TextView) convertView.findViewById(R.id.textview);
					holder3.lineView = convertView.findViewById(R.id.line);
					holder3.containerView = convertView.findViewById(R.id.textviewRel);
					holder3.iconView = (ImageView) convertView.findViewById(R.id.icon);
					holder3.newImageView = (ImageView) convertView.findViewById(R.id.new_img);
					
					convertView.setTag(holder3);
				}
				ServerPlugHolder holder3 = (ServerPlugHolder) convertView.getTag();
				Plug plug = (Plug) data;
				if (plug != null) {
					holder3.nameView.setText(plug.name);
					updateBackground(position, type, holder3.lineView, holder3.containerView);
					// The icon comes from the cache, then from the file on disk, and is otherwise
					// downloaded. An icon decoded from disk here is not put into bitmapCache, so
					// it is decoded again on the next bind.
					Bitmap bitmap = bitmapCache.get(plug.id);
					if (bitmap != null) {
						holder3.iconView.setImageBitmap(bitmap);
					} else {
						bitmap = loadPlugIcon(plug);
						if (bitmap != null) {
							holder3.iconView.setImageBitmap(bitmap);
						} else {
							// Clears any icon left on a recycled row before the download starts.
							holder3.iconView.setImageBitmap(null);
							downloadPlugIcon(plug);
						}
					}
					
					// The "new" badge appears only for a plug that is neither open nor read.
					if (plug.isOpen() || plug.isReaded()) {
						holder3.newImageView.setVisibility(View.GONE);
					} else {
						holder3.newImageView.setVisibility(View.VISIBLE);
					}
				}
				break;
				
			case LOCAL_PLUG:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.plug_mgr_listitem_local_plug, parent, false);
					
					LocalPlugHolder plugHolder = new LocalPlugHolder();
					plugHolder.nameView = (TextView) convertView.findViewById(R.id.textview);
					plugHolder.lineView = convertView.findViewById(R.id.line);
					plugHolder.containerView = convertView.findViewById(R.id.textviewRel);
					plugHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
					
					convertView.setTag(plugHolder);
				}
				LocalPlugHolder plugHolder = (LocalPlugHolder) convertView.getTag();
				plug = (Plug) data;
				if (plug != null) {
					plugHolder.nameView.setText(plug.name);
					updateBackground(position, type, plugHolder.lineView, plugHolder.containerView);
					// iconUrl is used as the name of a drawable resource in this package, not as a
					// URL.
					plugHolder.iconView.setImageResource(getResources().getIdentifier(plug.iconUrl, 
							"drawable", getPackageName()));
				}
				break;

			default:
				break;
			}
			return convertView;
		}
		
		/**
		 * Picks the top, middle, bottom or single background from whether the rows just before and
		 * after are plugs. For [title, P, P, title, P, ""]: position 1 gets top with its line
		 * shown, position 2 gets bottom, and position 4 gets single. Position 0 is always a header
		 * here, so it is skipped.
		 */
		private void updateBackground(int position, ViewDataType type, View lineView, View containerView) {
			if (position != -1 && isPlug(type))
			{
				if (position == 0) {
					//第一项不处理
				} else {
					ViewDataType typeP = getViewDataType(getItemViewType(position - 1));
					if (position == this.getCount() - 1) {
						if (isPlug(typeP)) {
							containerView.setBackgroundResource(R.drawable.list_blockbg_bottom_selector);
							lineView.setVisibility(View.GONE);
						} else {
							containerView.setBackgroundResource(R.drawable.list_blockbg_single_selector);
							lineView.setVisibility(View.GONE);
						}
					} else {
						ViewDataType typeN = getViewDataType(getItemViewType(position + 1));
						if (isPlug(typeP) && isPlug(typeN)) {
							containerView.setBackgroundResource(R.drawable.list_blockbg_middle_selector);
							lineView.setVisibility(View.VISIBLE);
						} else if (isPlug(typeP) && !isPlug(typeN)) {
							containerView.setBackgroundResource(R.drawable.list_blockbg_bottom_selector);
							lineView.setVisibility(View.GONE);
						} else if (!isPlug(typeP) && isPlug(typeN)) {
							containerView.setBackgroundResource(R.drawable.list_blockbg_top_selector);
							lineView.setVisibility(View.VISIBLE);
						} else if (!isPlug(typeP) && !isPlug(typeN)) {
							containerView.setBackgroundResource(R.drawable.list_blockbg_single_selector);
							lineView.setVisibility(View.GONE);
						}
					} 
				}
			}
		}
	}
	
	final class NoneHolder {
		TextView textView;
	}
	
	final class TitleHolder{
		TextView textView;
	}
	
	final class ServerPlugHolder {
		TextView nameView; 
		View lineView;
		View containerView;
		ImageView iconView;
		ImageView  newImageView;
	}
	
	final class LocalPlugHolder {
		TextView nameView; 
		View lineView;
		View containerView;
		ImageView iconView;
	}
	
	/**
	 * 是否能够处理插件
	 * @param pluginInfo
	 * @return
	 */
	private boolean isPluginAvailable(ResourcePluginInfo pluginInfo) {
		// The do/while(false) block lets each outcome break straight to the single return.
		boolean available = false;
		do {
			String plugLogic = entryCache.get(pluginInfo.strGotoUrl);
			if (plugLogic == null) {
				QLog.d("PlugMgr", "parse action: " + pluginInfo);
				// Only a jump action whose server name is "app" and which has a "cmp" attribute
				// gives a class name to check; every other case ends up as NO_ENTRY.
				JumpAction action = JumpParser.parser(app, PlugMgrActivity.this, pluginInfo.strGotoUrl);
				if (action != null) {
					String logic = action.getServerName();
					if ("app".equals(logic)) {
						plugLogic = action.getAttribute("cmp");
						if (plugLogic != null) {
							entryCache.put(pluginInfo.strGotoUrl, plugLogic);
						}
					}
				}
			}
			
			// A URL without a class name is cached as NO_ENTRY and the plugin counts as available.
			if (plugLogic == null) {
				entryCache.put(pluginInfo.strGotoUrl, NO_ENTRY);
				available = true;
				break;
			}
			
			if (plugLogic.equals(NO_ENTRY)) {
				QLog.d("PlugMgr", "hit no entry: " + pluginInfo);
				available = true;
				break;
			}
			
			// A cached class name is checked with Class.forName on every call, so the plugin is
			// listed only if that class can be loaded.
			QLog.d("PlugMgr", "validate entry: " + pluginInfo);
			available = false;
			try {
				Class.forName(plugLogic);
				available = true;
			} catch (ClassNotFoundException e) {
				available = false;
			}
		} while (false);
		
		return available;
	}
	
		
	
	/**
	 * Inverse of getIntegerType; the two switches must be kept in step, and an unknown number
	 * falls back to TITLE.
	 */
	private static ViewDataType getViewDataType(int type) {
		ViewDataType viewDataType = ViewDataType.TITLE;
		switch (type) {
		case 0:
			viewDataType = ViewDataType.TITLE;
			break;
			
		case 1: 
			viewDataType = ViewDataType.NONE;
			break;
		case 2:
			viewDataType = ViewDataType.SERVER_PLUG;
			break;
			
		case 3:
			viewDataType = ViewDataType.LOCAL_PLUG;
			break;

		default:
			break;
		}
		return viewDataType;
	}
	
	private static int getIntegerType(ViewDataType viewDataType) {
		int type = 0;
		switch (viewDataType) {
		case TITLE:
			type = 0;
			break;
			
		case NONE:
			type = 1;
			break;
			
		case SERVER_PLUG:
			type = 2;
			break;
			
		case LOCAL_PLUG:
			type = 3;
			break;

		default:
			break;
		}
		return type;
	}

	@Override
	protected boolean onBackEvent() {
		// The result is set before super handles the back event, so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
        return super.onBackEvent();
	};

	@Override
	protected String setLastActivityName() {
		return getString(R.string.plug_mgr_name);
	}
	
	/**
	 * Decodes in two passes. The first decode runs with inJustDecodeBounds set, so only outWidth
	 * and outHeight are used from it. The second decode produces the bitmap, subsampled when the
	 * image is large.
	 */
	public static Bitmap makeBitmap(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapManager.decodeFile(file.getAbsolutePath(), options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		// Both sides must exceed 300. A 600x450 image asks for a threefold reduction, while a
		// 300x900 image is decoded at full size because its width is not above 300.
		if (imageWidth > 300 && imageHeight > 300) {
			options.inSampleSize = 3;
		}
		options.inJustDecodeBounds = false;
		return BitmapManager.decodeFile(file.getAbsolutePath(), options);
	}

}
