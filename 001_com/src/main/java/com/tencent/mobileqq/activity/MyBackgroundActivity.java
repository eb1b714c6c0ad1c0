/*
 * Lets the user pick a card background from eight built-in wallpapers in a grid, or from a picture
 * taken from an album or the camera. The progresses array holds each wallpaper's state (0 not
 * cached, 100 usable, values in between downloading). onCreate and refreshBackgroundStatus fill it
 * from cached files, and BackgroundAdapter reads it to show a download button, a progress bar or a
 * check mark. Tapping a usable cell returns its index as the result extra. An album picture goes
 * through onActivityResult, handleSelectedImage and PhotoPreview; a changed cover is stored as a
 * temporary cover file key before the activity finishes.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.transfile.BaseTransProcessor;
import com.tencent.mobileqq.transfile.CommenTransFileProcessor;
import com.tencent.mobileqq.transfile.PortraitTransfileProcessor;
import com.tencent.mobileqq.transfile.TransProcessorHandler;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import unnamed.AlbumClickListener;
import unnamed.DownloadClickListener;
import unnamed.FriendListObserver2;
import unnamed.GifWarningRunnable;
import unnamed.ProcessorHandler;

public class MyBackgroundActivity
  extends IphoneTitleBarActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, Observer
{
  private static final String TAG = "MyBackgroundActivity";
  /**
   * Request codes for album pick, cover preview and camera shot; onActivityResult switches on the
   * literal values 901, 902 and 903.
   */
  public static final int UPLOAD_LOCAL_ALBUM_REQ = 902;
  public static final int UPLOAD_PREVIEW_COVER_REQ = 903;
  public static final int UPLOAD_SHOTPHOTO_REQ = 901;
  /**
   * Display density, used to turn dp sizes into pixels for grid cells and cover padding.
   */
  private float density;
  public Activity activity;
  /**
   * Fallback image URI, used by handleSelectedImage when a result intent carries no data.
   */
  private Uri imageUri;
  private View select_album_title;
  public GridView selectionGrid;
  public BackgroundAdapter selectionListAdapter;
  /**
   * Side length in pixels of each square grid cell, computed once in onCreate.
   */
  private int singleWidth;
  /**
   * Column count used for the portrait layout.
   */
  private int width = 3;
  /**
   * Index of the current background. It starts from the profile card, can be replaced by a
   * temporary cover key, and is the value returned as the result.
   */
  int _selected_index = 0;
  /**
   * Download tasks keyed by the file key string, so one key never starts a second download while
   * it is tracked. All tasks are cancelled in onDestroy.
   */
  HashMap<String, BaseTransProcessor> tasks = new HashMap();
  /**
   * bgList and progresses are parallel arrays of length 8, indexed by the same grid position that
   * ProfileActivity.getFilekeyFromIndex maps to a file key.
   */
  private Integer[] bgList = { R.drawable.wallpaper_9, R.drawable.wallpaper_10, R.drawable.wallpaper_11, R.drawable.wallpaper_12, R.drawable.wallpaper_13, R.drawable.wallpaper_14, R.drawable.wallpaper_15, R.drawable.wallpaper_16 };
  /**
   * Per-cell state read by the adapter: 0 shows the download button, 100 marks the wallpaper
   * usable, and 1 to 99 shows the progress bar.
   */
  public int[] progresses = { 0, 0, 0, 0, 0, 0, 0, 0 };
  public String[] selected = { null, null, null, null, null, null, null, null };
  private FriendListObserver mObserver = new FriendListObserver2(this);
  /**
   * Receives transfer callbacks. onCreate limits it to PortraitTransfileProcessor and registers
   * it; onDestroy removes it.
   */
  TransProcessorHandler mHandler = new ProcessorHandler(this);

  /**
   * Returns the current index under the result extra with RESULT_OK (-1), the same way onItemClick
   * does.
   */
  private void finishWithSelection()
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("result", this._selected_index);
    setResult(-1, localIntent);
    finish();
  }

  private void handleSelectedImage(Intent data)
  {
    Uri cameraImageUri = null;
    // Prefers the URI returned in the intent and falls back to imageUri when there is no intent or
    // no data.
    if ((data == null) || ((cameraImageUri = data.getData()) == null))
      cameraImageUri = this.imageUri;
    if (cameraImageUri != null)
    {
      String path = ImageUtil.getRealPathFromContentURI(this, cameraImageUri);
      // When the URI resolves to a file path, the file must be a picture and non-empty; otherwise
      // a toast is shown and nothing opens. When no path resolves, the URI goes to the preview
      // unchecked.
      if (path != null) {
        boolean ok = FileUtils.isPicFile(path);
        if (!ok)
        {
          Toast.makeText(this, getString(R.string.file_isnot_picture), 0).show();
          return;
        }
        File pic = new File(path);
        if ((!pic.exists()) || (pic.length() <= 0L)) {
          Toast.makeText(this, getString(R.string.picture_not_exist), 0).show();
          return;
        }
      }
      Intent i = new Intent(this, PhotoPreview.class);
      i.setData(cameraImageUri);
      // Sends requestType 18 to PhotoPreview; the result comes back under request code 903, which
      // onActivityResult handles.
      i.putExtra("requestType", 18);
      i.setFlags(67108864);
      startActivityForResult(i, 903);
    }
  }

  /**
   * Returns the cached path TOP_IMAGE_PATH/background/<key>.jpg, or null when that file is missing
   * or empty. The key bytes become the file name through the platform default charset, and the
   * background directory is created first.
   */
  public static String haveBackground(byte[] filekey)
  {
    String strFilekey = new String(filekey);
    String filePath = CardHandler.TOP_IMAGE_PATH + "background/" + strFilekey + ".jpg";

    ProfileActivity.makeBackgroundDir();

    File tmpFile = new File(filePath);
    if ((!tmpFile.exists()) || (0L == tmpFile.length()))
      filePath = null;
    return filePath;
  }

  // Starts a download of the background when it is not cached yet; returns its local path.
  private String downloadBackground(byte[] filekey)
  {
    // Unlike haveBackground, this returns the path even when the file is not there yet. A caller
    // must check the file or track progress before using it.
    String strFilekey = new String(filekey);
    String filePath = CardHandler.TOP_IMAGE_PATH + "background/" + strFilekey + ".jpg";

    ProfileActivity.makeBackgroundDir();

    File tmpFile = new File(filePath);
    if ((!tmpFile.exists()) || (0L == tmpFile.length())) {
      try {
        // A download starts only when no task is tracked for this key, so repeated calls while one
        // runs add nothing.
        if (this.tasks.get(strFilekey) == null) {
          CommenTransFileProcessor task = (CommenTransFileProcessor)this.app.getTransFileController()
            .startDownload(this.app.getCurrentUin(), filePath, strFilekey, (short)CardHandler.getAlbumBigImgScale(this), 61440);
          this.tasks.put(strFilekey, task);
        }
      } catch (Exception e) {
        // If starting the download throws, any file left at the path is deleted, so haveBackground
        // cannot count a partial file as cached.
        if (tmpFile.exists()) {
          tmpFile.delete();
        }
      }
    }
    return filePath;
  }

  /**
   * Returns the user's own card from the friend manager, or null when the lookup throws
   * NullPointerException; callers must handle null.
   */
  private Card getSelfCard()
  {
    Card card = null;
    try { FriendManager fm = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      card = fm.getCard(this.app.getCurrentUin());
    } catch (NullPointerException e) {
      e.printStackTrace(); }
    return card;
  }

  private static void onActionResult()
  {
  }

  public void update(Observable observable, Object data)
  {
  }

  private void pickImageFromGallery(int requestCode)
  {
    Intent photoPickerIntent = new Intent("android.intent.action.GET_CONTENT");
    photoPickerIntent.setType("image/*");
    startActivityForResult(photoPickerIntent, requestCode);
  }

  public void onClick(View v)
  {
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK (-1) results are handled; cancelled picks and previews are ignored.
    if (resultCode == -1)
      switch (requestCode)
      {
      default:
        break;
      // Preview result: only when cover_changed is true is the cover path stored as this uin's
      // temporary cover key and the intent passed back as this activity's result.
      case 903:
        if (data != null) {
          String coverPath = data.getStringExtra("cover_filepath");
          boolean bChange = data.getBooleanExtra("cover_changed", false);
          if (bChange) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            CardHandler.setTempCoverFileKey(this, this.app.getCurrentUin(), coverPath);

            setResult(-1, data);
            finish();
          }
        }
        break;
      case 901:
      case 902:
        // With no returned URI, handleSelectedImage falls back to imageUri, which covers camera
        // shots.
        if ((data == null) || (data.getData() == null))
        {
          handleSelectedImage(data);
          return;
        }
        String path = ImageUtil.getRealPathFromContentURI(this, data.getData());
        if ((path != null) && ((!"".equals(path)))) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;

          // Decoding with inJustDecodeBounds reads only the header, which gives the MIME type
          // without loading pixels. GIFs get a warning on the UI thread and are not previewed.
          try { BitmapFactory.decodeStream(new FileInputStream(path), null, options); if ("image/gif".equals(options.outMimeType)) {
              runOnUiThread(new GifWarningRunnable(this));
            } else {
              handleSelectedImage(data);
            }
          }
          catch (FileNotFoundException e)
          {
            // A path that cannot be opened is logged, and the result is dropped.
            QLog.w("MyBackgroundActivity", e.toString());
            return;
          }
        } else {
          handleSelectedImage(data);
        }
      }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_bg_setting_layout);
    // Public field holding this activity; onItemClick uses it as the toast context.
    this.activity = this;
    // Selection order: the card's background key gives the first index, and a non-empty temporary
    // cover key saved by an earlier preview overrides it.
    Card card = getSelfCard();
    if (card != null) {
      this._selected_index = ProfileActivity.getIndexFromFilekey(card.vBackground);
    }
    String strFragmentFileKey = CardHandler.getTempCoverFileKey(this.app.getAppContext(), this.app.getCurrentUin());
    if ((strFragmentFileKey != null) && (!"".equals(strFragmentFileKey))) {
      int tempCoverFileIndex = ProfileActivity.getIndexFromFilekey(HexUtil.hexStr2Bytes(strFragmentFileKey));
      this._selected_index = tempCoverFileIndex;
    }

    // Registered so that app notifications reach update; it is removed in onDestroy.
    this.app.getObservable().addObserver(this);

    this.selectionListAdapter = new BackgroundAdapter();
    this.selectionGrid = ((GridView)findViewById(R.id.bgPicsGrid));
    this.selectionGrid.setOnItemClickListener(this);
    this.selectionGrid.setAdapter(this.selectionListAdapter);
    this.selectionGrid.setVisibility(0);

    this.selectionGrid.setNumColumns(this.width);

    int rawWidth = getResources().getDisplayMetrics().widthPixels;
    this.density = getResources().getDisplayMetrics().density;
    int spacing = (int)(6.0F * this.density);
    // Cell width fills the screen minus 20 dp of margin and the column gaps. For example, 1080 px
    // at density 3 gives spacing 18, so the width is (1080 - 60 - 36) / 3 = 328.
    this.singleWidth = ((int)((rawWidth - 20.0F * this.density - spacing * (this.width - 1)) / this.width));

    setTitle(getResources().getString(R.string.select_card_backgroud));
    this.mHandler.addFilter(PortraitTransfileProcessor.class);
    addHandler(this.mHandler);
    addObserver(this.mObserver);
    // Marks each wallpaper usable when its file is cached. Index 0 and the current selection are
    // then forced to 100, so they stay selectable even without a cached file.
    for (int i = 0; i < this.progresses.length; i++) {
      byte[] filekey = ProfileActivity.getFilekeyFromIndex(i);
      String filePath = haveBackground(filekey);
      if (filePath == null)
      {
        this.progresses[i] = 0;
      }
      else
      {
        this.progresses[i] = 100;
      }
    }
    this.progresses[0] = 100;
    // Guards against an index from the key lookup that falls outside 0..7.
    if ((this._selected_index >= 0) && (this._selected_index < this.progresses.length))
    {
      this.progresses[this._selected_index] = 100;
    }

    this.select_album_title = findViewById(R.id.selectFromAlbum);

    this.select_album_title.setOnClickListener(new AlbumClickListener(this));
  }

  @Override
  protected final View getTitleBarRightView()
  {
    super.getTitleBarRightView();
    // INVISIBLE (4) hides the right title view but keeps its space in the bar.
    this.titleRightView.setVisibility(4);
    return this.titleRightView;
  }

  /**
   * Recomputes progresses with the same rules as onCreate, for use after cached files may have
   * changed.
   */
  private void refreshBackgroundStatus()
  {
    for (int i = 0; i < this.progresses.length; i++) {
      byte[] filekey = ProfileActivity.getFilekeyFromIndex(i);
      String filePath = haveBackground(filekey);
      if (filePath == null)
      {
        this.progresses[i] = 0;
      }
      else
      {
        this.progresses[i] = 100;
      }
    }
    this.progresses[0] = 100;
    if ((this._selected_index >= 0) && (this._selected_index < this.progresses.length))
      this.progresses[this._selected_index] = 100;
  }

  protected void onExecuteRefresh(int reason)
  {
    // Redraws every cell from the current progresses and selection.
    this.selectionListAdapter.notifyDataSetChanged();
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Portrait (1) uses 3 columns and landscape (2) uses 5; singleWidth keeps the value computed
    // in onCreate.
    if (newConfig.orientation == 1) {
      this.selectionGrid.setNumColumns(3);
    } else if (newConfig.orientation == 2) {
      this.selectionGrid.setNumColumns(5);
    }

    refresh(0);
  }

  protected void onResume()
  {
    super.onResume();

    // Locks the screen to portrait on every resume.
    setRequestedOrientation(1);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    removeObserver(this.mObserver);
    this.app.getObservable().deleteObserver(this);
    removeHandler(this.mHandler);
    // Each tracked download is cancelled and stopped so no transfer keeps running for a closed
    // screen; the map is then emptied.
    Iterator it = this.tasks.keySet().iterator();
    while (it.hasNext()) {
      CommenTransFileProcessor task = (CommenTransFileProcessor)this.tasks.get((String)it.next());

      task.cancel();
      task.stop();
    }
    this.tasks.clear();
  }

  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
  {
    // Selection requires external storage to be mounted; otherwise only a toast is shown.
    if (!Environment.getExternalStorageState().equals("mounted"))
    {
      Toast.makeText(this.activity, getBaseContext().getString(R.string.sd_card_not_exist), 0).show();
    }
    else {
      int selected_index = i;
      // Only a usable cell (100) can be chosen; taps on cells that are not downloaded or still
      // downloading do nothing here.
      if (this.progresses[selected_index] == 100) {
        this._selected_index = selected_index;
        this.selectionListAdapter.notifyDataSetChanged();
        Intent localIntent = new Intent();
        localIntent.putExtra("result", this._selected_index);
        setResult(-1, localIntent);
        finish();
        finish();
      }
    }
  }

  /**
   * Maps bgList to grid cells and draws each cell's state from progresses and the selected index.
   */
  public final class BackgroundAdapter extends BaseAdapter
  {
    /**
     * Check-mark drawable, tinted with SRC_IN so its shape takes the filter colour.
     */
    private Drawable checkedIcon = MyBackgroundActivity.this.getResources().getDrawable(R.drawable.account_current);
    /**
     * Maps each inflated cell to the position it was first created for; the entry is not updated
     * when the cell is reused.
     */
    private HashMap<View, Integer> viewPositions;

    public BackgroundAdapter()
    {
      this.checkedIcon.setColorFilter(-933676, PorterDuff.Mode.SRC_IN);
      this.viewPositions = new HashMap();
    }

    /**
     * Applies the same state rules as getView to an existing cell. The view must carry the
     * ViewHolder tag that getView sets.
     */
    private void updateItemState(int positon, View v)
    {
      MyBackgroundActivity.ViewHolder tag = (MyBackgroundActivity.ViewHolder)v.getTag();
      tag.thumbView.setImageResource(MyBackgroundActivity.this.bgList[positon].intValue());

      if (MyBackgroundActivity.this.progresses[positon] == 0)
      {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(8);
        tag.progressBar.setVisibility(8);
        tag.downloadButton.setVisibility(0);
      }
      else if (MyBackgroundActivity.this.progresses[positon] == 100) {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(8);
        tag.progressBar.setVisibility(8);
        tag.downloadButton.setVisibility(8);
        if (MyBackgroundActivity.this._selected_index == positon)
          tag.selectedIcon.setVisibility(0);
      }
      else if ((MyBackgroundActivity.this.progresses[positon] > 0) && (MyBackgroundActivity.this.progresses[positon] < 100)) {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(0);
        tag.progressBar.setVisibility(0);
        tag.downloadButton.setVisibility(8);
        tag.progressBar.setProgress(MyBackgroundActivity.this.progresses[positon]);
      }
    }

    public final int getCount()
    {
      return MyBackgroundActivity.this.bgList.length;
    }

    public final Object getItem(int i)
    {
      // Positions past the last wallpaper return null instead of throwing.
      if (i > MyBackgroundActivity.this.bgList.length - 1) {
        return null;
      }
      return Integer.valueOf(MyBackgroundActivity.this.bgList[i].intValue());
    }

    public final long getItemId(int i)
    {
      return i;
    }

    public final boolean isEnabled(int position) {
      return super.isEnabled(position);
    }

    public final View getView(int position, View v, ViewGroup parent)
    {
      // A new cell is sized to a singleWidth square and its subviews are cached in a ViewHolder;
      // recycled cells skip this and are only redrawn.
      if (v == null) {
        v = MyBackgroundActivity.this.getLayoutInflater().inflate(R.layout.chatbg_pic_item, parent, false);
        ViewGroup.LayoutParams para = v.getLayoutParams();
        para.width = MyBackgroundActivity.this.singleWidth;
        para.height = MyBackgroundActivity.this.singleWidth;
        v.setLayoutParams(para);
        MyBackgroundActivity.ViewHolder holder = new MyBackgroundActivity.ViewHolder();
        holder.thumbView = ((ImageView)v.findViewById(R.id.bg_thumb));
        holder.selectedIcon = ((ImageView)v.findViewById(R.id.selected_icon));
        holder.downloadCover = v.findViewById(R.id.download_cover);
        holder.progressBar = ((ProgressBar)v.findViewById(R.id.download_progress));
        holder.downloadButton = ((ImageView)v.findViewById(R.id.download));
        v.setTag(holder);
        // Cover padding scales a 34:132 ratio to the cell. At density 3 and width 328, padding 24
        // gives coverTop 304 and coverHeight 34 * 304 / 132 = 78, so the cover's top padding is
        // 328 - 78 = 250. Multiplying before dividing keeps integer precision.
        int padding = (int)(8.0F * MyBackgroundActivity.this.density);
        int imageHeight = para.height;
        int coverHeight = 34;
        int imageWidth = 132;
        int coverTop = 0;
        coverTop = imageHeight - padding;
        coverHeight = coverHeight * coverTop / imageWidth;
        holder.downloadCover.setPadding((int)(4.0F * MyBackgroundActivity.this.density), para.height - coverHeight, 
          (int)(4.0F * MyBackgroundActivity.this.density), (int)(4.0F * MyBackgroundActivity.this.density));

        if (!this.viewPositions.containsKey(v)) {
          this.viewPositions.put(v, Integer.valueOf(position));
        }

        // The download button's listener is bound only once, when the cell is inflated.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this));
      }

      MyBackgroundActivity.ViewHolder tag = (MyBackgroundActivity.ViewHolder)v.getTag();
      tag.thumbView.setImageResource(MyBackgroundActivity.this.bgList[position].intValue());

      // Same state rules as updateItemState: 0 shows only the download button, 100 hides all but
      // the selected cell's check mark, and 1 to 99 shows the cover and progress bar.
      if (MyBackgroundActivity.this.progresses[position] == 0)
      {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(8);
        tag.progressBar.setVisibility(8);
        tag.downloadButton.setVisibility(0);
      }
      else if (MyBackgroundActivity.this.progresses[position] == 100) {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(8);
        tag.progressBar.setVisibility(8);
        tag.downloadButton.setVisibility(8);
        if (MyBackgroundActivity.this._selected_index == position)
          tag.selectedIcon.setVisibility(0);
      }
      else if ((MyBackgroundActivity.this.progresses[position] > 0) && (MyBackgroundActivity.this.progresses[position] < 100)) {
        tag.selectedIcon.setVisibility(8);
        tag.downloadCover.setVisibility(0);
        tag.progressBar.setVisibility(0);
        tag.downloadButton.setVisibility(8);
        tag.progressBar.setProgress(MyBackgroundActivity.this.progresses[position]);
      }
      return v;
    }
  }

  /**
   * Cached subview references for one grid cell, stored as that cell's tag.
   */
  public static final class ViewHolder
  {
    public View downloadCover;
    public ImageView downloadButton;
    public ProgressBar progressBar;
    public short sortOrder;
    ImageView thumbView;
    ImageView selectedIcon;
    public ImageView badgeIcon;
    TextView titleLabel;
    public String fileKey;
    String tagText;

    ViewHolder()
    {
    }
  }
}
