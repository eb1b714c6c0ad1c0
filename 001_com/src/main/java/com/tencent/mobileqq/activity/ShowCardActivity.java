/*
 * Shows the current account's own profile card and can save it as an image on external storage.
 * onCreate builds the title bar, records the screen density, fixes the save path, binds the views
 * and then fills them from the Card that FriendManager holds for the logged-in uin: a tag grid, a
 * grid of album thumbnails, avatar, nickname, age, gender, single status, signature and a cropped
 * background. Intent extras can change the back-button label, the signature text and the
 * default-background choice. saveCardImage renders the bound card layout into a bitmap and writes
 * it to cardImagePath, so it only works after onCreate has run.
 */
package com.tencent.mobileqq.activity;

import QQService.TagInfo;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.widget.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.BackClickListener;
import unnamed.SaveClickListener;

public class ShowCardActivity extends BaseActivity {
	private ImageView genderImage;
	private TextView signText;
	private MyGridView tagGridView;
	private MyGridView imageGridView;
	private View totalLayout ;
	private ImageView headView;
	private TextView nickNameText,ageText,isSingleText,titleText;
	private float displayDensity;
	private ArrayList<TagInfo> tagInfoList;
	/**
	 * One entry per album key that gave a non-empty path; an entry is null when the file is
	 * missing or could not be decoded, so grid positions follow key order.
	 */
	private ArrayList<Bitmap> imageBitmaps;
	private View backgroundLayout;
	public String cardImagePath;
	/**
	 * Holds the layout's drawing cache from the most recent saveCardImage call.
	 */
	Bitmap cardBitmap;

	Card card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showcard);
		
		String title = getString(R.string.card_show_title);
		setupTitleBar(title);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Converts the dp sizes used below into pixels, so it must be set before loadCardInfo and
		// before either adapter builds a view.
		displayDensity = getResources().getDisplayMetrics().density;
		// The file name is built from the account's uin. Each account
		// therefore writes its own card image, and saving again overwrites it.
		this.cardImagePath = AppConstants.SDCARD_IMG_SAVE+this.app.getCurrentAccountUin()+"card.png";
		// bindViews must come first because loadCardInfo writes into the views it looks up.
		bindViews();
		loadCardInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	private void setupTitleBar(String title) {
		View titlebar  = this.findViewById(R.id.rlCommenTitle);
		if (titlebar != null) 
			titlebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_top_bg));
		View titleText = this.findViewById(R.id.ivTitleName);
		if (titleText != null && (titleText instanceof TextView)) {
			((TextView)titleText).setText(title);
		}
		TextView leftBtn = (TextView)findViewById(R.id.ivTitleBtnLeft);
		// The back button's label comes from the "leftViewText" extra and falls back to the
		// generic back string when that extra is absent.
		Bundle bundle = getIntent().getExtras();
        String leftViewText = bundle.getString("leftViewText");
        if(leftViewText ==null)
           leftViewText = getString(R.string.button_back);
        if(leftBtn!=null){
			leftBtn.setText(leftViewText);
			leftBtn.setOnClickListener(new BackClickListener(this));
        }

	}
	@Override
	protected String setLastActivityName(){
		return getString(R.string.card_show_title) ;
	}
	/**
	 * Every card view is looked up under totalLayout, the same view that saveCardImage captures.
	 */
	private void bindViews() {
		totalLayout = findViewById(R.id.totalLayout);
		tagGridView = (MyGridView) totalLayout.findViewById(R.id.tagGridView);
		backgroundLayout = totalLayout.findViewById(R.id.backgroundLayout);
		headView = (ImageView) totalLayout.findViewById(R.id.headView);
		nickNameText = (TextView) totalLayout.findViewById(R.id.nickNameText);
		genderImage = (ImageView) totalLayout.findViewById(R.id.genderImage);
		ageText = (TextView) totalLayout.findViewById(R.id.ageText);
		isSingleText = (TextView) totalLayout.findViewById(R.id.isSingleText);
		signText = (TextView) totalLayout.findViewById(R.id.signText);
		imageGridView = (MyGridView) totalLayout.findViewById(R.id.imageGridView);
		findViewById(R.id.saveButton).setOnClickListener(new SaveClickListener(this));
		
	}
	
	/**
	 * Fills every card view in one pass. Tags come first, then album thumbnails, then the profile
	 * fields and background; the last two only when a Card exists for this uin.
	 */
	private void loadCardInfo() {
		card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(app.getCurrentAccountUin());
		if (card!=null) {
			tagInfoList = card.getTagInfoArray();
		}
		// With no card, or a card without tags, the tag grid is hidden rather than left empty.
		if (tagInfoList==null || tagInfoList.size()==0) {
			tagGridView.setVisibility(View.GONE);
		} else {
			tagGridView.setVisibility(View.VISIBLE);
			tagGridView.setAdapter(new TagGridAdapter(tagInfoList));
		}
		
	    try{
		card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(app.getCurrentAccountUin());
		String hexAlbumKey = card!=null?card.getStrJoinHexAlbumFileKey():null;
		
		ArrayList<String> imagePaths;
		// An empty or null joined key means the account has no album, so the image grid ends up
		// hidden.
		if ("".equals(hexAlbumKey) || hexAlbumKey==null) {
			imagePaths = null;
		} else {
			imagePaths = new ArrayList<String>();
			// The joined hex string is split into one hex key per album photo; each key is
			// converted from hex before it is mapped to a local thumbnail path at this device's
			// thumbnail scale.
			LinkedList<String> allKeys = CardHandler.getFileKeysHexStr(hexAlbumKey);
			for (int i=0; i<allKeys.size(); i++){
				String path = CardHandler.getPortrailPath(HexUtil.hexString2String(allKeys.get(i)), CardHandler.getAlbumThumbScale(this));
				// Keys that map to an empty path are dropped and take no slot in the grid.
				if (!"".equals(path)) {
					imagePaths.add(path);
				}
			}
		}
		
		imageBitmaps = new ArrayList<Bitmap>();
		Bitmap bitmap;
		if (imagePaths != null) {
			for(int i=0; i < imagePaths.size(); i++)
			{
				bitmap = null;
				String path = imagePaths.get(i);
				File imgFile = new  File(path);
				if(imgFile.exists()){
					imgFile.length();
				}
				if (imgFile.exists()) {
					bitmap = BitmapManager.decodeFile(path);
					if (bitmap != null) {
						bitmap = ImageUtil.shadowRound(bitmap, 2.0f * getResources().getDisplayMetrics().density, Color.WHITE, 1, 0x4c000000);
					}
				}
				// A null is still added for a missing file so the adapter can draw a grey
				// placeholder in that slot.
				imageBitmaps.add(bitmap);
			}
		}
		if (imageBitmaps.size()==0) {
			imageGridView.setVisibility(View.GONE);
		} else {
			imageGridView.setVisibility(View.VISIBLE);
			imageGridView.setAdapter(new BitmapGridAdapter(imageBitmaps));
		}
	    }catch(OutOfMemoryError e){
	    	e.printStackTrace();
	    }
		
		if (card != null) {
			headView.setImageDrawable(app.getFaceDrawable(card.nFaceID, app.getCurrentAccountUin(), false));
			if (!TextUtils.isEmpty(card.strNick)) {
				nickNameText.setText(card.strNick);
			} else {
				nickNameText.setText(app.getNickName(app.getCurrentAccountUin()));
			}
			// The age is shown as the number followed by the localized age-unit string.
			ageText.setText(card.shAge + getString(R.string.sui));
			
			// Only gender codes 0 and 1 set an icon; any other value leaves the image as the
			// layout defines it.
			if (card.shGender == 0) {
				genderImage.setImageResource(R.drawable.gender_male);
			} else if ( card.shGender == 1) {
				genderImage.setImageResource(R.drawable.gender_female);
			}
			
			if (card.bSingle == 1) {
				isSingleText.setVisibility(View.VISIBLE);
				isSingleText.setText(getString(R.string.isSingle));
			} else {
				isSingleText.setVisibility(View.GONE);
			}
			// A "textintroduction" extra, when present, replaces the card's own signature.
			String textinstorduction = getIntent().getStringExtra("textintroduction");
			if(textinstorduction == null){
				textinstorduction = card.strSign;
			}
			if (textinstorduction != null) {
				signText.setText(textinstorduction);
			}
		    // Three outcomes follow: a downloaded background, the bundled wallpaper when
		    // bIsDefault is true, or the plain cover resource otherwise.
		    Boolean bIsDefault = getIntent().getBooleanExtra("bIsDefault",true);
			String backgroundPath;
			if(card.vBackground!=null && card.vBackground.length>0)
			{
				// A background file key whose index is 0 forces the bundled default wallpaper even
				// if the caller passed bIsDefault as false.
				if (ProfileActivity.getIndexFromFilekey(card.vBackground) == 0) {
					backgroundPath = null;
					bIsDefault = true;
				} else {
					backgroundPath = MyBackgroundActivity.haveBackground(card.vBackground);
				}
			}else
				backgroundPath = null;
			
			Bitmap backgroundImage = null;
            try{
				if (backgroundPath != null) {
					backgroundImage = BitmapManager.decodeFile(backgroundPath);
				}
				if (backgroundImage != null) {
					// crop the bottom-right part to the card's background size
					int bitmapWidth = (int)(displayDensity*252);
					// Worked example at density 2.0 on a 480x800 image: the target is 504x240, the
					// width is clamped to 480, so the crop starts at x 0, y 560 and keeps a
					// 480x240 strip.
					bitmapWidth = Math.min(bitmapWidth, backgroundImage.getWidth());
					int bitmapHeight = (int)(displayDensity*120);
					bitmapHeight = Math.min(bitmapHeight, backgroundImage.getHeight());
					backgroundImage = Bitmap.createBitmap(backgroundImage, backgroundImage.getWidth()-bitmapWidth, backgroundImage.getHeight()-bitmapHeight , bitmapWidth , bitmapHeight );
					backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundImage));
				} else if(bIsDefault){
					//use defaultBitmap
					backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_default);
					if (backgroundImage != null) {
						int bitmapWidth = (int)(displayDensity*252);
						bitmapWidth = Math.min(bitmapWidth, backgroundImage.getWidth());
						int bitmapHeight = (int)(displayDensity*120);
						bitmapHeight = Math.min(bitmapHeight, backgroundImage.getHeight());
						backgroundImage = Bitmap.createBitmap(backgroundImage, backgroundImage.getWidth()-bitmapWidth, backgroundImage.getHeight()-bitmapHeight , bitmapWidth , bitmapHeight );
						backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundImage));
					}
				}else{
					backgroundLayout.setBackgroundResource(R.drawable.card_cover_default_bg);
				}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Repeats the tag step of loadCardInfo on its own, fetching the card again first.
	 */
	private void loadTags()
	{
		card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(app.getCurrentAccountUin());
		if (card!=null) {
			tagInfoList = card.getTagInfoArray();
		}
		if (tagInfoList==null || tagInfoList.size()==0) {
			tagGridView.setVisibility(View.GONE);
		} else {
			tagGridView.setVisibility(View.VISIBLE);
			tagGridView.setAdapter(new TagGridAdapter(tagInfoList));
		}

	}
	/**
	 * Repeats the album step of loadCardInfo without the OutOfMemoryError guard.
	 */
	private void loadImages()
	{
		card = ((FriendManager) app.getManager("FRIEND_MANAGER")).findCard(app.getCurrentAccountUin());
		String hexAlbumKey = card!=null?card.getStrJoinHexAlbumFileKey():null;
		
		ArrayList<String> imagePaths;
		if ("".equals(hexAlbumKey) || hexAlbumKey==null) {
			imagePaths = null;
		} else {
			imagePaths = new ArrayList<String>();
			LinkedList<String> allKeys = CardHandler.getFileKeysHexStr(hexAlbumKey);
			for (int i=0; i<allKeys.size(); i++){
				String path = CardHandler.getPortrailPath(HexUtil.hexString2String(allKeys.get(i)), CardHandler.getAlbumThumbScale(this));
				if (!"".equals(path)) {
					imagePaths.add(path);
				}
			}
		}
		
		imageBitmaps = new ArrayList<Bitmap>();
		Bitmap bitmap;
		if (imagePaths != null) {
			for(int i=0; i < imagePaths.size(); i++)
			{
				bitmap = null;
				String path = imagePaths.get(i);
				File imgFile = new  File(path);
				if(imgFile.exists()){
					imgFile.length();
				}
				if (imgFile.exists()) {
					bitmap = BitmapManager.decodeFile(path);
					if (bitmap != null) {
						bitmap = ImageUtil.shadowRound(bitmap, 2.0f * getResources().getDisplayMetrics().density, Color.WHITE, 1, 0x4c000000);
					}
				}
				imageBitmaps.add(bitmap);
			}
		}
		if (imageBitmaps.size()==0) {
			imageGridView.setVisibility(View.GONE);
		} else {
			imageGridView.setVisibility(View.VISIBLE);
			imageGridView.setAdapter(new BitmapGridAdapter(imageBitmaps));
		}

	}
	
	/**
	 * Repeats the background step of loadCardInfo. It reads card without fetching it again, so
	 * card must already hold a non-null value.
	 */
	private void loadBackground()
	{
		String backgroundPath;
		Boolean bIsDefault = getIntent().getBooleanExtra("bIsDefault",true);
		if(card.vBackground!=null && card.vBackground.length>0)
		{
			if (ProfileActivity.getIndexFromFilekey(card.vBackground) == 0) {
				backgroundPath = null;
				bIsDefault = true;
			} else {
				backgroundPath = MyBackgroundActivity.haveBackground(card.vBackground);
			}
		}else
			backgroundPath = null;
		
		Bitmap backgroundImage = null;
	try{
		if (backgroundPath != null) {
			backgroundImage = BitmapManager.decodeFile(backgroundPath);
		}
		if (backgroundImage != null) {
			int bitmapWidth = (int)(displayDensity*252);
			bitmapWidth = Math.min(bitmapWidth, backgroundImage.getWidth());
			int bitmapHeight = (int)(displayDensity*120);
			bitmapHeight = Math.min(bitmapHeight, backgroundImage.getHeight());
			backgroundImage = Bitmap.createBitmap(backgroundImage, backgroundImage.getWidth()-bitmapWidth, backgroundImage.getHeight()-bitmapHeight , bitmapWidth , bitmapHeight );
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundImage));
		} else if(bIsDefault){
			//use defaultBitmap
			backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper_default);
			if (backgroundImage != null) {
				int bitmapWidth = (int)(displayDensity*252);
				bitmapWidth = Math.min(bitmapWidth, backgroundImage.getWidth());
				int bitmapHeight = (int)(displayDensity*120);
				bitmapHeight = Math.min(bitmapHeight, backgroundImage.getHeight());
				backgroundImage = Bitmap.createBitmap(backgroundImage, backgroundImage.getWidth()-bitmapWidth, backgroundImage.getHeight()-bitmapHeight , bitmapWidth , bitmapHeight );
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundImage));
			}
		}else{
			backgroundLayout.setBackgroundResource(R.drawable.card_cover_default_bg);
		}
	}catch(OutOfMemoryError e){
		e.printStackTrace();
	}

	}

	
	/**
	 * Makes one non-clickable, centred text cell per tag, with a background and text colour taken
	 * from ProfileActivity's colour table.
	 */
	final class TagGridAdapter extends BaseAdapter {
		private ArrayList<TagInfo> tagInfos;
		
		public TagGridAdapter(ArrayList<TagInfo> tagInfos) {
			this.tagInfos = tagInfos;
		}

		@Override
		public final int getCount() {
			// At most eight tags are shown, so a card with 11 tags gives 8 cells.
			return tagInfos.size()<8?tagInfos.size():8;
		}

		@Override
		public final Object getItem(int position) {
			return tagInfos.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(parent.getContext());
				// Cells fill the column width and are 24 dp tall, for example 48 px at density
				// 2.0.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)(24*displayDensity));
				convertView.setLayoutParams(layoutParams);
				((TextView)convertView).setGravity(Gravity.CENTER);
				((TextView)convertView).setTextSize(10);
				// The colour cycles through the table rows by position; if the table had 4 rows,
				// position 5 would use row 1.
				int colorIndex = position%ProfileActivity.tagBtnTextColors.length;
				convertView.setBackgroundDrawable(getResources().getDrawable(ProfileActivity.tagBtnTextColors[colorIndex][0]));
				((TextView)convertView).setTextColor(getResources().getColor(ProfileActivity.tagBtnTextColors[colorIndex][1]));
			}
			((TextView)convertView).setText(tagInfos.get(position).strContent);
			return convertView;
		}

		@Override
		public final boolean isEnabled(int position) {
			return false;
		}
	}
	
	/**
	 * Makes one non-clickable square image cell per album entry, including the null entries.
	 */
	final class BitmapGridAdapter extends BaseAdapter {
		ArrayList<Bitmap> bitmaps;

		public BitmapGridAdapter(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		@Override
		public final int getCount() {
			return bitmaps.size();
		}

		@Override
		public final Object getItem(int position) {
			return bitmaps.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(parent.getContext());
				((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Cells are 56 dp square, which is 112 px at density 2.0, and CENTER_CROP fills
				// that square without distorting the thumbnail.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int)(56*displayDensity), (int)(56*displayDensity));
				convertView.setLayoutParams(layoutParams);
			}
			// A null entry shows a flat grey background in place of a thumbnail.
			if (bitmaps.get(position) != null) {
				((ImageView)convertView).setImageBitmap(bitmaps.get(position));
			} else {
				((ImageView)convertView).setBackgroundColor(Color.parseColor("#e4e5e7"));
			}
			return convertView;
		}

		@Override
		public final boolean isEnabled(int position) {
			return false;
		}
	}
	
	/**
	 * Returns true only when the layout was captured and the file stream opened. It returns false
	 * and shows a toast when storage is not mounted or the drawing cache is null, and it returns
	 * false with no toast when the file cannot be opened.
	 */
	public final boolean saveCardImage() {
		boolean result = true;
		if(Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			totalLayout.setDrawingCacheEnabled(true);
			totalLayout.setDrawingCacheQuality(1048576);
			// The cache is built without auto-scaling, so the saved image matches the layout's
			// on-screen pixel size.
			totalLayout.buildDrawingCache(false);
			cardBitmap = totalLayout.getDrawingCache();
			FileOutputStream os = null;
			
			if (cardBitmap != null) {
				try {
					File sddir = new File(AppConstants.SDCARD_IMG_SAVE);
					if (!sddir.exists()) {
						// Creates the save directory and any missing parents before the file is
						// opened.
						sddir.mkdirs();
					}
					File filesave= new File(cardImagePath);
					os = new FileOutputStream(filesave);
					// Quality 100 is the highest JPEG quality, and the bytes go into the path
					// fixed in onCreate.
					cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				}
				catch(FileNotFoundException e) {
					result = false;
					e.printStackTrace();
				}
				finally {
					// The stream is closed in finally so it is released even when compress or
					// opening the file fails, and a close error is only logged.
					if (os != null) {
						try {
							os.close();
						}
						catch (IOException f)
						{
							f.printStackTrace();
						}
					}
				}
			}
			else {
				Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
				result = false;
			}
		}else{
			Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
}
