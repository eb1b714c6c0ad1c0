/*
 * Shows one plugin's detail screen: onCreate inflates the views, attaches the open/close button
 * listener and passes a PlugDataObserver to app.execute. loadPlug reads the ResourcePluginInfo
 * whose id comes from the "plug_id" intent extra into plug. updateView renders the name,
 * description, open state and icon from that plug, and does nothing until plug is set. Server
 * plugin icons come from an app-private file named by the plugin id, or from an IconLoadTask when
 * no bitmap is decoded. On back, the result code tells the caller whether anything changed.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.LBSHandler;
import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.app.message.MsgProxy;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.Plug;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.util.BitmapManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.IconLoadTask;
import unnamed.OpenButtonClickListener;
import unnamed.PlugDataObserver;

public class PlugDetailActivity extends IphoneTitleBarActivity
{
	public TextView nameText;
	public TextView descText;
	public ImageView iconImage;
	public ImageView openIconImage;
	public TextView openStateText;
	public Button openButton;
	
	/**
	 * updateView sets both to plug.state; if currentState differs from initialState when back is
	 * pressed, the result reports a change.
	 */
	public byte initialState = 0;
	public byte currentState = 0;
	public Plug plug;
	/**
	 * Set only by loadPlug when it writes an unread plugin back; it forces the "changed" result
	 * even if the open state is unchanged.
	 */
	public boolean markedRead = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initViews();
        bindClickListener();
        registerListener();
    }
    
    private void initViews()
    {
    	setContentView(R.layout.plug_detail);
        setTitle(R.string.plug_detail_name);
        nameText = (TextView) findViewById(R.id.name_textview);
        descText = (TextView) findViewById(R.id.desc_textview);
        iconImage = (ImageView) findViewById(R.id.icon_img);
        openIconImage = (ImageView) findViewById(R.id.open_icon_img);
        openStateText = (TextView) findViewById(R.id.open_state_textview);
        openButton = (Button) findViewById(R.id.open_btn);
    }
    
    private void bindClickListener()
    {
    	openButton.setOnClickListener(clickListener);
    }
    
    private void registerListener()
    {
    	app.execute(new PlugDataObserver(this));
    }
    
    public void loadPlug()
    {
    	String id = getIntent().getStringExtra("plug_id");
		
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		ResourcePluginInfo ldi = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, id);
		if(ldi != null) {

			plug=ldi.toPlug();
			// An unread plugin gets isNew=1 persisted through the same EntityManager before it is
			// closed below.
			if(plug!=null && !plug.isReaded()){
				ldi.isNew=1;
				em.update(ldi);
				markedRead = true;
			}
		}
		// Closed whether or not a record was found.
		em.close();
    }
    
    public void updateView()
    {
    	if(plug == null)
    		return;
		// Resets the change-detection baseline on every render, so a repeated updateView discards
		// earlier differences.
		currentState = initialState = plug.state;
		
		nameText.setText(plug.name);
		descText.setText(plug.desc);
		if(plug.isOpen())
		{
			openStateText.setText(R.string.plug_open_state);
			openButton.setText(R.string.plug_close);
			openButton.setBackgroundResource(R.drawable.list_blockbg_single_deny_selector);
			openIconImage.setImageResource(R.drawable.plugin_open);
		}
		else
		{
			openStateText.setText(R.string.plug_close_state);
			openButton.setText(R.string.plug_open);
			openButton.setBackgroundResource(R.drawable.list_blockbg_single_confirm_selector);
			openIconImage.setImageResource(R.drawable.plugin_close);
		}
		// Leaves the button disabled for plugins whose state cannot be changed.
		openButton.setEnabled(plug.canChangeState());
		switch(plug.type)
		{
		case LOCAL_PLUG:
			// For local plugins iconUrl is a drawable name; an unknown name makes getIdentifier
			// return 0.
			iconImage.setImageResource(getResources().getIdentifier(plug.iconUrl, "drawable", getPackageName()));
			break;
		case SERVER_PLUG:
			
			File icon = null;
			try
			{
				// getFileStreamPath throws IllegalArgumentException when the id contains a path
				// separator; the icon is then left as is.
				icon = getFileStreamPath(plug.id);
			}
			catch(IllegalArgumentException e)
			{
				break;
			}
			
			Bitmap bitmap = null;
			
			if(icon != null && icon.exists())
			{
				bitmap = makeBitmap(icon);
			}
			
			
			
			if(bitmap != null)
			{
				iconImage.setImageBitmap(bitmap);
				
			}
			else
			{
				// Clears any previous image before the asynchronous load fills it in.
				iconImage.setImageBitmap(null);
				loadIcon(plug, iconImage);
			}
			
			break;
		}
    }
    
    /**
     * Uses the same file path as updateView, so a downloaded icon is found there on the next
     * render.
     */
    private void loadIcon(Plug plug, ImageView iconView)
    {
    	File targetFile = null;
		
		try
		{
			targetFile = getFileStreamPath(plug.id);
		}
		catch(IllegalArgumentException e)
		{
			return;
		}
    	
    	app.execute(new IconLoadTask(this, plug, targetFile, iconView));
    }
    
    @Override
    public boolean onBackEvent()
    {
    	// 100001 means changed or marked read; 100002 means nothing changed.
    	if(currentState != initialState || markedRead)
    		setResult(100001);
    	else
    		setResult(100002);
    	return super.onBackEvent();
    }
    
    /**
     * Created with the instance, so it exists before bindClickListener runs in onCreate.
     */
    View.OnClickListener clickListener = new OpenButtonClickListener(this);
    
    
    public void clearLbsLocation()
    {
    	if(app==null)
    	{
    		return;
    	}
    	LBSHandler handler = (LBSHandler) app.getBusinessHandler("lbs");
    	if(handler!=null)
    	{
    		handler.clearLocation();
    		// The preference key is the string resource text plus the account, so each account has
    		// its own flag.
    		PreferenceManager.getDefaultSharedPreferences(this).edit()
    			.putBoolean(getString(R.string.pref_clrloc_title) + app.getAccount(), false).commit();
    	}
    }
    
    public void clearMessageTables()
	{
		if(app==null)
		{
			return;
		}
		SQLiteDatabase db = app.getWritableDatabase();
		if(db==null)
		{
			return;
		}
		
		// Deduplicates senders so each per-sender table is cleared once.
		Set<String> clearSet = new HashSet<String>();
		
		MsgProxy mp = app.getMsgProxy(0);
		
		@SuppressWarnings("unchecked")
		List<MessageRecord> messages = mp==null?null:mp.getMsgList(String.valueOf(9999), 1001);
		if(messages!=null)
		{
			for(MessageRecord mr:messages)
			{
				clearSet.add(mr.senderuin);
			}
		
			for(String uin:clearSet)
			{
				db.clearTable(MessageRecord.getTableName(uin, 1001));
			}
		
			// The shared table is cleared after the per-sender tables, because its list supplied
			// their uins.
			db.clearTable(MessageRecord.getTableName(String.valueOf(9999), 1001));
			
			Handler h = app.getHandler(Contacts.class);
			if(h!=null)
			{
				// Sent only when the message list was non-null, since this code lies inside that
				// check.
				h.sendEmptyMessage(1003);
			}
		}		
	}
    
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    
    public static Bitmap makeBitmap(File file) {
	    Bitmap bm = null;
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    
	     
	    // The first pass reads only the dimensions, without allocating pixels.
	    opts.inJustDecodeBounds = true;
	    BitmapManager.decodeFile(file.getAbsolutePath(),opts);
	    int w = opts.outWidth;
	    int h = opts.outHeight;
	    	    
	    // Both sides must exceed 300: 600x600 asks for one third scale, while 800x200 decodes at
	    // full size.
	    if (w > 300 && h > 300) {
		    opts.inSampleSize = 3;
	    }

	    opts.inJustDecodeBounds = false;
	    bm = BitmapManager.decodeFile(file.getAbsolutePath(),opts);
	    return bm ;
    }
}
