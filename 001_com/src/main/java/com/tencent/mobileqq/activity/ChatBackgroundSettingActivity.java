/*
 * doOnCreate shows the stored choice against the cached list at once, then starts
 * refreshBackgrounds off the main thread, which reports through the config observer. The grid, the
 * default item and updateSelection share selectedPicPath and selectedPosition: a tap changes the
 * path, saveBackground writes it, and updateSelection moves the check marks. An album picture goes
 * out to the photo list, through the crop, and comes back in onNewIntent. The static accessors let
 * the listener classes outside this class reach its private state.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.ConfigObserver;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.utils.HttpDownloadUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.util.QLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatBackgroundConfigObserver;
import unnamed.ChatBackgroundItemClickListener;
import unnamed.ChatBackgroundPickClickListener;
import unnamed.ChatBackgroundRefreshTask;
import unnamed.ChatBackgroundResetClickListener;

/**
 * Chooses the background of a chat (the chat settings open it with the chat's "uin"), or of all
 * chats (without one: stored under the account's own uin). The top item is the default
 * background; below it the grid's first cell is the plain one and the others the pictures of the
 * background list. The list (config.json in the background folder: its version and the id and url
 * of each picture) is fetched from the web server each time the screen opens, and each picture
 * not yet in the folder is downloaded; a picture is chosen once it is there. The choice is kept in
 * the account's "chat_background_path_" preferences under the uin: a picture's path, "none" for
 * the plain one, "null" for the default; the result is then RESULT_OK. A picture of the album
 * (selectFromAlbum) is cropped to the screen's proportions and chosen.
 */
public class ChatBackgroundSettingActivity extends IphoneTitleBarActivity
{
    private static final String TAG = "ChatBackgroundSettingActivity";
    /** Where the web server serves the background list. */
    private static final String CONFIG_URL = "/chatbg/config.json";
    /** The check mark of an item. */
    private static final int ID_CHECK = 0x7f0a0336;

    /** A picture of the background list. */
    public static class PicInfo
    {
        /**
         * The id also names the picture's file in the background folder, as id.png.
         */
        public String id;
        public String url;
    }

    /**
     * Null when the screen is opened for all chats; the stored choice is then read under the
     * account's uin.
     */
    private String uin;
    /**
     * Filled once at creation from the cached list and shared with the listeners through
     * getPicList.
     */
    private final List<PicInfo> picList = new ArrayList<PicInfo>();
    public String selectedPicPath;
    /** The selected cell of the grid, -1 for the default item. */
    public int selectedPosition = -1;
    public View defaultItemView;
    private GridView grid;
    /**
     * Registered at creation; the result of the fetch reaches the screen through it.
     */
    private final ConfigObserver configObserver = new ChatBackgroundConfigObserver(this);

    public final BaseAdapter adapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            // One cell more than there are pictures, for the plain cell at 0: a list of 6 pictures
            // gives 7 cells.
            return picList.size() + 1;
        }

        @Override
        public PicInfo getItem(int position)
        {
            // Cell n shows picture n-1; the plain cell has no PicInfo.
            return position == 0 ? null : picList.get(position - 1);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ChatBackgroundSettingActivity.this).inflate(R.layout.chatbg_pic_item, parent, false);
            PicInfo pic = getItem(position);
            view.setTag(pic);
            ImageView thumb = (ImageView) view.findViewById(R.id.bg_thumb);
            // The plain cell has no file, and a picture's file is looked up by id each time its
            // cell is drawn.
            File file = pic == null ? null : new File(AppConstants.CHAT_BACKGROUND_DIR + pic.id + ".png");
            if (file != null && file.exists())
            {
                thumb.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
            else
            {
                // chat_bg is shown for the plain cell, and chat_bg_missing for a picture that is
                // not downloaded yet.
                thumb.setImageResource(pic == null ? R.color.chat_bg : R.color.chat_bg_missing);
            }
            // The check mark follows selectedPosition on every redraw, so a recycled view drops an
            // old mark.
            view.findViewById(ID_CHECK).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    };

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        uin = getIntent().getStringExtra("uin");
        setContentView(R.layout.chat_bg_setting_layout);
        setTitle(R.string.chat_background_title);
        defaultItemView = findViewById(R.id.chat_bg_default);
        defaultItemView.setVisibility(View.VISIBLE);
        // The loading mark stays until onConfigUpdateFinished hides it.
        findViewById(R.id.chat_bg_loading).setVisibility(View.VISIBLE);
        defaultItemView.setOnClickListener(new ChatBackgroundResetClickListener(this));
        findViewById(R.id.selectFromAlbum).setOnClickListener(new ChatBackgroundPickClickListener(this));
        grid = (GridView) findViewById(R.id.bgPicsGrid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new ChatBackgroundItemClickListener(this));
        // Without a uin, the all-chats entry is read under the account's own uin.
        selectedPicPath = preferences().getString(uin == null ? app.getAccount() : uin, null);
        // The cached list shows at once, before the fetch; without a cached list the grid has only
        // the plain cell.
        List<PicInfo> pics = readBackgroundList();
        if (pics != null)
        {
            picList.addAll(pics);
        }
        updateSelection();
        addObserver(configObserver);
        // The fetch and the downloads do network and file work, so they run on the app's
        // background executor.
        app.executeInBackground(new ChatBackgroundRefreshTask(this));
        return true;
    }

    /**
     * A picture picked in the album (ChatBackgroundPickClickListener) is cropped as the pick asked.
     */
    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        Intent intent = getIntent();
        if (requestCode == PhotoUtils.REQUEST_PHOTO_LIST && resultCode == RESULT_OK && data != null)
        {
            // The four crop sizes from the intent go to startPhotoEdit in their stored order, and
            // the crop's result comes back to this class as a new intent.
            int[] sizes = intent.getIntArrayExtra(PhotoUtils.CROP_SIZES);
            PhotoUtils.startPhotoEdit(intent, this, ChatBackgroundSettingActivity.class.getName(), sizes[0], sizes[1], sizes[2],
                    sizes[3], ImageUtil.getRealPathFromUri(this, data.getData()), intent.getStringExtra(PhotoUtils.CROP_PATH));
        }
    }

    /**
     * The cropped album picture comes back: it is the chosen background.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        String path = intent.getStringExtra(PhotoUtils.SINGLE_PHOTO_PATH);
        if (path != null)
        {
            // An album picture chosen without a chat uin is stored for all chats, under the
            // account's uin.
            if (uin == null)
            {
                uin = app.getAccount();
            }
            // The cropped file's path matches no cell, so updateSelection leaves every check mark
            // off.
            selectedPicPath = path;
            saveBackground();
            updateSelection();
        }
    }

    /**
     * Fetches the background list from the web server (its observer then shows it) and starts the
     * download of each picture not yet in the background folder. Runs off the main thread.
     */
    public void refreshBackgrounds()
    {
        File config = new File(AppConstants.CHAT_BACKGROUND_CONFIG_PATH);
        // The background folder is created first so the download has somewhere to write.
        config.getParentFile().mkdirs();
        boolean isSuccess = HttpDownloadUtil.download(app, CONFIG_URL, config);
        long version = 0;
        if (isSuccess)
        {
            try
            {
                // Only the top-level version is read here; any read or parse failure turns the
                // result into a failure.
                version = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)).getLong("version");
            } catch (Exception e)
            {
                isSuccess = false;
            }
        }
        // Observers are told before any picture download starts, so cells can still show
        // chat_bg_missing after the outcome is known.
        app.notifyObservers(ConfigObserver.class, ConfigObserver.TYPE_CHAT_BACKGROUND_CONFIG, isSuccess, version);
        // The list is read again from the file just written; on failure nothing is downloaded.
        List<PicInfo> pics = isSuccess ? readBackgroundList() : null;
        if (pics != null)
        {
            for (PicInfo pic : pics)
            {
                String path = AppConstants.CHAT_BACKGROUND_DIR + pic.id + ".png";
                if (!new File(path).exists())
                {
                    // Only missing files are fetched, so a picture already in the folder is never
                    // fetched again from its url.
                    app.getTransFileController().downloadFile(pic.url, path);
                }
            }
        }
    }

    /**
     * The background list was fetched, or could not be.
     */
    public void onConfigUpdateFinished()
    {
        findViewById(R.id.chat_bg_loading).setVisibility(View.GONE);
    }

    private SharedPreferences preferences()
    {
        return getSharedPreferences("chat_background_path_" + app.getAccount(), MODE_PRIVATE);
    }

    public static String getLogTag()
    {
        return TAG;
    }

    /**
     * Gives the live list, not a copy, so the listeners' changes show in the grid's adapter.
     */
    public static List<PicInfo> getPicList(ChatBackgroundSettingActivity activity)
    {
        return activity.picList;
    }

    public static String getUin(ChatBackgroundSettingActivity activity)
    {
        return activity.uin;
    }

    public static void setUin(ChatBackgroundSettingActivity activity, String uin)
    {
        activity.uin = uin;
    }

    /**
     * The background list of config.json, null when there is none or it is unreadable.
     */
    public static List<PicInfo> readBackgroundList()
    {
        try
        {
            // Reads the pics array from the config file. A missing file, bad JSON, or an entry
            // without an id or url makes the whole list null.
            JSONArray array = new JSONObject(new String(Files.readAllBytes(new File(AppConstants.CHAT_BACKGROUND_CONFIG_PATH).toPath()),
                    StandardCharsets.UTF_8)).getJSONArray("pics");
            List<PicInfo> pics = new ArrayList<PicInfo>();
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject object = array.getJSONObject(i);
                PicInfo pic = new PicInfo();
                pic.id = object.getString("id");
                pic.url = object.getString("url");
                pics.add(pic);
            }
            return pics;
        } catch (Exception e)
        {
            QLog.d(TAG, 2, "no background list: " + e);
            return null;
        }
    }

    /**
     * Marks the stored choice: the plain cell, a picture's cell, the default item, or none for an
     * album picture.
     */
    public void updateSelection()
    {
        // Cell 0 is the plain background; -1 means no cell is checked.
        selectedPosition = "none".equals(selectedPicPath) ? 0 : -1;
        for (int i = 0; i < picList.size(); i++)
        {
            // Paths are compared whole. With picture ids a1 and b2, the path of b2.png gives
            // position 2, because cell 0 is the plain one.
            if ((AppConstants.CHAT_BACKGROUND_DIR + picList.get(i).id + ".png").equals(selectedPicPath))
            {
                selectedPosition = i + 1;
            }
        }
        // All marks are cleared first, so only the new choice stays checked.
        resetSelection();
        // The default item is checked only when no cell matched and the value is missing or null;
        // an album path checks nothing.
        if (selectedPosition == -1 && (selectedPicPath == null || "null".equals(selectedPicPath)))
        {
            defaultItemView.findViewById(ID_CHECK).setVisibility(View.VISIBLE);
        }
        // Redraws the cells, which set their own marks from selectedPosition.
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes every check mark away.
     */
    public void resetSelection()
    {
        defaultItemView.findViewById(ID_CHECK).setVisibility(View.INVISIBLE);
        // Only the grid's views on screen are reached; the others follow selectedPosition when
        // they are drawn.
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            grid.getChildAt(i).findViewById(ID_CHECK).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the selected background for the chat and tells the chats that it changed.
     */
    public void saveBackground()
    {
        // Written under uin in the same preferences the chats read, together with the changed
        // flag. commit writes at once, before the result is set.
        preferences().edit().putString(uin, selectedPicPath).putBoolean("chat_background_changed", true).commit();
        setResult(RESULT_OK);
    }
}
