/*
 * Lets the user pick a skin from a grid and keeps the choice in the private "skin" preferences.
 * onCreate sets the grid columns by orientation, reads the saved skin and clears a stored chat
 * background whose image file is gone. It also sizes the status bar and starts a thread running
 * SkinLoadTask. loadSkinList parses one asset XML per entry of skinNames through ThemeInfoHandler,
 * which appends maps to the static myData, then posts SkinListUpdater to the UI thread. Taps read
 * myData under its lock, save and apply the skin, and redraw the adapter; onDestroy empties
 * myData.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.skin.SkinEngine;
import com.tencent.mobileqq.skin.SkinHashMap;
import com.tencent.mobileqq.widget.MyGridView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.ChatBgClickListener;
import unnamed.SkinLoadTask;
import unnamed.SkinListUpdater;

public class ThemeSettingActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Serves both as the preference file name and as the key inside that file.
	 */
	public static final String KEY_SKIN = "skin";

	public static final String SKIN_BLUE = "qq_skin_1_blue";
	public static final String SKIN_PINK = "qq_skin_2_pink";
	public static final String SKIN_BLACK = "qq_skin_3_black";
	public static final String SKIN_SNOW = "qq_skin_4_snow";
	public static final String SKIN_CHRISTMAS = "qq_skin_5_christmas";

	/**
	 * Fallback used by onCreate and loadSelectedSkin when nothing has been saved yet.
	 */
	public static final String SKIN_DEFAULT = SKIN_BLACK;
	/**
	 * getView fills the icon and mark only for positions below this value, which equals the length
	 * of skinNames.
	 */
	public static final int SKIN_COUNT = 3;

	public MyGridView themeGrid;
	public ThemeAdapter themeAdapter = null;
	Context appContext = null;
	private View chatBgView;

	private String selectedSkin = "";
	/**
	 * loadSkinList parses assets in this order, so it also sets the order of entries in myData and
	 * of the grid tiles.
	 */
	public final String[] skinNames = { SKIN_BLACK, SKIN_BLUE, SKIN_PINK };
	
	public static final int GOTO_CHATBACKGROUND_SETTING = 123456;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		setContentView(R.layout.themelist);
		setTitle(R.string.setting_display);

		chatBgView = findViewById(R.id.chatBgTv);
		chatBgView.setOnClickListener(new ChatBgClickListener(this));

		themeGrid = (MyGridView) findViewById(R.id.themelist1);
		themeGrid.setOnItemClickListener(this);
		// Landscape gets 4 columns and portrait 3; any other orientation value keeps the grid's
		// layout default, the same rule as updateGridColumns.
		int orientation = getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			themeGrid.setNumColumns(4);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			themeGrid.setNumColumns(3);
		}

		SharedPreferences prefs = this.getSharedPreferences(KEY_SKIN,
				Context.MODE_PRIVATE);
		// getView compares each tile's skinid with this value to decide which tile shows the check
		// mark.
		selectedSkin = prefs.getString(KEY_SKIN, SKIN_DEFAULT);

		// Reset the chat background when the saved image file no longer exists
		SharedPreferences BgPrefs = getSharedPreferences(
				"chat_background_path_" + app.getAccount(), MODE_PRIVATE);
		// The account's own background entry is checked first, then the uniform one.
		String[] uins = new String[] { app.getAccount(), "chat_uniform_bg" };
		for (String uin : uins) {
			String path = BgPrefs.getString(uin, null);
			if (path != null) {
				// A stored "null" or empty string ends the whole check, so the second entry is not
				// examined.
				if ("null".equals(path) || "".equals(path)) {
					break;
				}
				File file = new File(path);
				if (!file.exists()) {
					SharedPreferences.Editor editor = BgPrefs.edit();
					// The uniform entry is the one cleared, even when it was the account's own
					// path that pointed at a missing file.
					editor.putString("chat_uniform_bg", "");
					editor.putBoolean("chat_background_changed", true);
					editor.commit();
					break;
				}
			} else {
				// A null path for the account entry moves on to the uniform entry, while a null
				// account or a missing uniform entry ends the loop.
				if (path == null && (uin == null || uin.equals("chat_uniform_bg"))) {
					break;
				}
			}
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float d = dm.density;

		LinearLayout layout = (LinearLayout) findViewById(R.id.status_bar);
		layout.setVisibility(View.VISIBLE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait example: widthPixels 480 and density 1.5 give (480 - 72) / 3 = 136, plus
			// (int) 3.75 = 3, so the minimum height is 139.
			layout.setMinimumHeight(((dm.widthPixels - (int) (48 * d)) / 3)
					+ ((int) (2.5 * d)));
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape example: widthPixels 800 and density 1.5 give (800 - 72) / 4 = 182, plus
			// 9, so the minimum height is 191.
			int minHeight = ((dm.widthPixels - (int) (48 * d)) / 4)
					+ ((int) (6 * d));
			layout.setMinimumHeight(minHeight);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The right margin is the minimum height plus 6dp, which is 200 px in the example
			// above.
			lp.setMargins(0, 0, minHeight + ((int) (6 * d)), 0);
			layout.setLayoutParams(lp);
		}

		TextView status_bar_info = (TextView) findViewById(R.id.status_bar_info);
		// This loading text stays visible until the skin list has been filled.
		status_bar_info.setText(getString(R.string.init_skin_list) + "...");
		// Skin assets are parsed on this worker thread instead of the UI thread.
		Thread thread = new Thread(new SkinLoadTask(this));
		thread.start();

	}

	/**
	 * Runs the same check as onCreate, but returns where that code breaks out of the loop.
	 */
	private void clearInvalidChatBackground() {
		SharedPreferences BgPrefs = getSharedPreferences(
				"chat_background_path_" + app.getAccount(), MODE_PRIVATE);
		String[] uins = new String[] { app.getAccount(), "chat_uniform_bg" };
		for (String uin : uins) {
			String path = BgPrefs.getString(uin, null);
			if (path != null) {
				if ("null".equals(path) || "".equals(path)) {
					return;
				}
				File file = new File(path);
				if (!file.exists()) {
					SharedPreferences.Editor editor = BgPrefs.edit();
					editor.putString("chat_uniform_bg", "");
					editor.putBoolean("chat_background_changed", true);
					editor.commit();
					return;
				}
			} else {
				if (path == null && (uin == null || uin.equals("chat_uniform_bg"))) {
					return;
				}
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// The title colour is re-read on every resume so that it follows whichever skin is active.
		updateTitleColor();
	}

	private void updateTitleColor() {
		Integer titlebarNameColor = (Integer) SkinEngine.getSkinData(
				"header_name", "textColor");
		// If the skin supplies no header colour, the title keeps its current colour.
		if (titlebarNameColor == null)
			return;
		((TextView) findViewById(R.id.ivTitleName))
				.setTextColor(titlebarNameColor);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// This is the same monitor addItem takes while the loader thread appends entries.
		synchronized (myData) {
			// The position indexes myData directly, so the grid rows must stay in the same order
			// as the list.
			this.selectedSkin = (String) myData.get(position).get("skinid");
			// Tapping the skin that is already active does nothing: no save, no reapply.
			if (selectedSkin.equals(SkinHashMap.skinId))
				return;
			// The order is save, apply, recolour the title, then redraw so the check mark moves to
			// the new tile.
			saveSkin(selectedSkin);
			setTheme(selectedSkin);
			updateTitleColor();
			themeAdapter.notifyDataSetChanged();
		}
	}

	private void loadSelectedSkin() {
		SharedPreferences prefs = getSharedPreferences(KEY_SKIN,
				Context.MODE_PRIVATE);
		selectedSkin = prefs.getString(KEY_SKIN, SKIN_DEFAULT);
	}

	private void saveSkin(String skin) {
		SharedPreferences prefs = getSharedPreferences(KEY_SKIN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SKIN, skin);
		editor.commit();
	}

	public final class ThemeAdapter extends BaseAdapter {
		/**
		 * The count comes from the shared static list, so it grows while the loader thread is
		 * still adding entries.
		 */
		public final int getCount() { return myData.size(); }
		/**
		 * onItemClick reads myData itself, so neither getItem nor getItemId is needed.
		 */
		public final Object getItem(int position) { return null; }
		public final long getItemId(int position) { return 0; }
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// A recycled view is reused as is; a new one is inflated only when there is none.
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.themelist_item,
						null);
			// For positions at or past SKIN_COUNT the view is returned exactly as reused or
			// inflated.
			if (position < SKIN_COUNT) {
				String skinid = (String) myData.get(position).get("skinid");

				setSkinIcon(skinid, view);

				if (selectedSkin.equals(skinid)) {
					setSelectedMark(true, view);
				} else {
					setSelectedMark(false, view);
				}

				view.setEnabled(false);
				return view;
			}
			return view;
		}

		private static void setSelectedMark(boolean show, View view) {
			ImageView icon2 = (ImageView) view.findViewById(R.id.icon2);
			// The mark is toggled only when icon2 has a drawable; otherwise its visibility is left
			// unchanged.
			if (icon2.getDrawable() != null) {
				if (show) {
					icon2.setVisibility(View.VISIBLE);
				} else {
					icon2.setVisibility(View.GONE);
				}
			}

		}

		private static void setSkinIcon(String skinid, View view) {
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			// The icon is matched by suffix; an id matching none of the three keeps whatever image
			// the recycled view already had.
			if (skinid.endsWith(SKIN_BLUE)) {
				icon.setImageResource(R.drawable.skin_blue);
			} else if (skinid.endsWith(SKIN_PINK)) {
				icon.setImageResource(R.drawable.skin_red);
			} else if (skinid.endsWith(SKIN_BLACK)) {
				icon.setImageResource(R.drawable.skin_black);
			}

		}

	}

	/**
	 * A static list shared by every instance and by the loader thread; each map holds "iconname",
	 * "skinname" and "skinid".
	 */
	public static List<HashMap<String, Object>> myData = new ArrayList<HashMap<String, Object>>();

	private static void addItem(String iconname, String skinname, String skinid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("iconname", iconname);
		map.put("skinname", skinname);
		map.put("skinid", skinid);
		// Locked because the loader thread appends while onItemClick may be reading.
		synchronized (myData) {
			myData.add(map);
		}
	}

	/**
	 * Example: "qq_skin_2_pink" is read from "skin/qq_skin_2_pink/thumbnail_skin.xml". Any
	 * exception, such as a missing asset or bad XML, gives FALSE, but entries the handler already
	 * added stay in the list. The stream is closed in finally and close errors are ignored.
	 */
	public static Boolean getSkinInfoFromAssert(String skinid) {
		boolean isSuccess = true;
		InputStream inStream = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness fills in localName, which is the name the handler compares
			// against.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			ThemeInfoHandler handler = new ThemeInfoHandler(skinid);
			reader.setContentHandler(handler);
			String path = "skin/" + skinid + "/thumbnail_skin.xml";
			inStream = BaseApplicationImpl.getContext().getAssets().open(path);
			InputSource insoure = new InputSource(inStream);
			reader.parse(insoure);
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		}
		return Boolean.valueOf(isSuccess);
	}

	public static class ThemeInfoHandler extends DefaultHandler {

		private final String skinNameKey = "skinname";
		private final String iconNameKey = "iconname";
		private final String skinIdKey = "skinid";
		private final String skinInfoKey = "skininfo";

		private String skinName = "";
		private String iconName = "";
		/**
		 * Starts as the requested id, so the first skininfo without a skinid element still gets
		 * it; later ones get "" after the reset.
		 */
		private String skinId = "";

		public ThemeInfoHandler(String skinid) {
			skinId = skinid;
		}

		@Override
		public void startDocument() throws SAXException {
		}

		@SuppressWarnings("unused")
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// The value comes from the "data" attribute and is null when that attribute is absent.
			String data = attributes.getValue("data");
			if (localName.equals(skinNameKey)) {
				skinName = data;
			} else if (localName.equals(iconNameKey)) {
				iconName = data;
			} else if (localName.equals(skinIdKey)) {
				skinId = data;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (localName.equals(skinInfoKey)) {
				// A complete skininfo element was read: store it and reset for the next one
				addItem(iconName, skinName, skinId);
				iconName = "";
				skinName = "";
				skinId = "";
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
		}
	}

	public void loadSkinList() {
		// Per-skin parse results are ignored, so one failed asset does not stop the others from
		// loading.
		for (String name: skinNames) {
			getSkinInfoFromAssert(name);
		}

		if (myData != null)
			runOnUiThread(new SkinListUpdater(this));
	}
	
	protected void onDestroy() {
		// addItem only appends, so without this clear the next opening would list every skin
		// twice.
		myData.clear();
		super.onDestroy();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the column count is recomputed here; the status bar height set in onCreate stays as
		// it was.
		updateGridColumns(newConfig.orientation);
	}
	
	private void updateGridColumns(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			themeGrid.setNumColumns(4);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			themeGrid.setNumColumns(3);
		}
		
	}
}
