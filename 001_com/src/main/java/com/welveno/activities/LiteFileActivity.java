/*
 * Lets the user browse directories, starting from the save folder, and tick up to 20 files. The
 * picked files go back to the caller as an ArrayList of SendInfo under the sendInfo extra.
 * selectedPaths is the shared selection state, and the listener objects, each built with this
 * activity, can reach the public methods for selecting, navigating and sending. sendSelectedFiles
 * collects the queued results from pendingPaths and pendingFutures, sets RESULT_OK and finishes.
 * The last browsed directory is saved per account on destroy and restored by later creations in
 * the same process.
 */
package com.welveno.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welveno.util.file.FileAdapter;
import com.welveno.util.file.FileInfo;
import com.welveno.util.file.FileUtil;
import com.welveno.util.file.SendInfo;
import com.tencent.component.thread.Future;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.DataLineHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.UpLevelClickListener;
import unnamed.SendButtonClickListener;
import unnamed.TitleSendClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.FileItemClickListener;

public class LiteFileActivity extends IphoneTitleBarActivity
{
  /**
   * Static, so it lasts across instances in the process: only the first onCreate opens the save
   * folder, and later ones restore the saved path.
   */
  private static boolean isFirst = true;
  public static String TAG = "LiteFileActivity";
  /**
   * 5 × 1024 × 1024 = 5242880 bytes.
   */
  public static int FILE_SIZE_5MB = 5242880;

  private TextView titleView;
  private TextView sendButton;
  private TextView pathView = null;	
  private TextView emptyView = null;
  private ImageView upLevelView = null;
  private ListView fileListView = null;
  private BaseAdapter fileAdapter = null;
  
  public String sdPath = FileUtil.getSDPath();
  /**
   * Relies on sdPath being declared above, because field initializers run in order; onCreate then
   * replaces this start value.
   */
  public String currentPath = this.sdPath;
  public List<FileInfo> fileInfos = new ArrayList<FileInfo>();
  
  /**
   * Holds paths in the order they were ticked, capped at 20 by canSelectMore, and gives the
   * ordering used when building sendInfos.
   */
  public ArrayList<String> selectedPaths = new ArrayList<String>();
  public ArrayList<SendInfo> sendInfos = new ArrayList<SendInfo>();
  /**
   * Parallel lists: entry i here is the file whose future is entry i of pendingFutures, so add and
   * clear them together.
   */
  public ArrayList<String> pendingPaths = new ArrayList<String>();
  public ArrayList<Future<SendInfo>> pendingFutures = new ArrayList<Future<SendInfo>>();
  public int pendingCount = 0;
  
  private String titleText = null;
  
  protected AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dataline_files);
    if(isFirst)
    {
    	this.currentPath = AppConstants.SDCARD_FILE_SAVE;
    	isFirst = false;
    }
    else
    {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The key joins the account with a fixed suffix, so each account keeps its own last
        // directory; the save folder is the fallback.
        this.currentPath = preferences.getString(app.getAccount() + "dataline", AppConstants.SDCARD_FILE_SAVE);
    }
    
    // Makes sure the default start folder exists before it is listed.
    createSaveFolderIfNecessary();
    this.titleText = ((String)getResources().getText(R.string.lite_file));
    setTitle(R.string.lite_file);
    if (this.titleView == null) {
      this.titleView = ((TextView)findViewById(R.id.ivTitleName));
    }

    // The left title view serves as this screen's send button.
    this.sendButton = this.leftTitleView;
    if (this.sendButton != null) {
      this.sendButton.setOnClickListener(new SendButtonClickListener(this));
    }

    this.setRightButton(R.string.lite_send, new TitleSendClickListener(this));
    if (this.selectedPaths.size() == 0)
      this.setRightButtonEnabled(false);
    else {
      this.setRightButtonEnabled(true);
    }
    
    this.pathView = ((TextView)findViewById(R.id.current_path));
    this.upLevelView = ((ImageView)findViewById(R.id.uplevel));
    this.fileListView = ((ListView)findViewById(R.id.lite_file_list));
    this.emptyView = ((TextView)findViewById(R.id.no_file_view));
    this.fileAdapter = new FileAdapter(this, this.fileInfos);
    this.fileListView.setAdapter(this.fileAdapter);
    this.fileListView.setOnItemClickListener(this.itemClickListener);
    this.fileListView.setEmptyView(this.emptyView);
    // Must come after the adapter and pathView are set, because loadDirectory updates both.
    loadDirectory(this.currentPath);
    this.upLevelView.setOnClickListener(new UpLevelClickListener(this));
  }

  private static void createSaveFolderIfNecessary()
  {
    File file = new File(AppConstants.SDCARD_FILE_SAVE);
    if (!FileUtils.fileExists(AppConstants.SDCARD_FILE_SAVE))
      file.mkdirs();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

    // Uses the same per-account key that onCreate reads.
    localEditor.putString(app.getAccount() + "dataline", this.currentPath);

    localEditor.commit();
  }

  private void initTitleBar()
  {
    setTitle(R.string.lite_file);
    if (this.titleView == null) {
      this.titleView = ((TextView)findViewById(R.id.ivTitleName));
    }

    this.sendButton = this.leftTitleView;
    if (this.sendButton != null) {
      this.sendButton.setOnClickListener(new SendButtonClickListener(this));
    }

    this.setRightButton(R.string.lite_send, new TitleSendClickListener(this));
    if (this.selectedPaths.size() == 0)
      this.setRightButtonEnabled(false);
    else
      this.setRightButtonEnabled(true);
  }

  private boolean handleBackEvent()
  {
    return super.onBackEvent();
  }

  public void sendSelectedFiles()
  {
    Intent data = new Intent();

    // Walks the two parallel pending lists by index. A finished future supplies its SendInfo; an
    // unfinished one is cancelled and replaced by a SendInfo with no thumbnail, message id 0 and
    // the image file type.
    for (int i = 0; i < this.pendingFutures.size(); i++) {
      String mediaPath = this.pendingPaths.get(i);
      Future<SendInfo> future = this.pendingFutures.get(i);

      SendInfo sendInfo = null;
      if (future.isDone())
      {
        sendInfo = future.get();
      }
      else
      {
        future.cancel();
        sendInfo = SendInfo.create(mediaPath, null, 0L);
        if (sendInfo != null) {
          sendInfo.setFileType(DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE.ordinal());
        }
      }
      if (sendInfo != null) {
        // Keeps selection order where it can: with selectedPaths [a, b, c] and pending c then a, c
        // (index 2) is appended to the empty list, then a (index 0) is inserted at 0, giving [a,
        // c].
        int mediaPathIndex = this.selectedPaths.indexOf(mediaPath);
        if ((mediaPathIndex < 0) || (mediaPathIndex >= this.sendInfos.size()))
          this.sendInfos.add(sendInfo);
        else
          this.sendInfos.add(mediaPathIndex, sendInfo);
      }
    }
    data.putParcelableArrayListExtra("sendInfo", this.sendInfos);
    // -1 is RESULT_OK; the selection and listing are then cleared before finishing.
    setResult(-1, data);
    this.pendingFutures.clear();
    this.pendingPaths.clear();
    this.selectedPaths.clear();
    this.fileInfos.clear();
    finish();
  }

  public void showSendLimitDialog()
  {
    Dialog dialog = null;

    DialogCancelListener cListener = new DialogCancelListener(this);
    DialogConfirmListener okListener = new DialogConfirmListener(this);
    
    dialog = DialogUtil.createCustomDialog(
    		getActivity(), 
    		230, 
    		getString(R.string.lite_hint), 
    		getString(R.string.lite_hint_send_msg), 
    		R.string.cancel, 
    		R.string.lite_ok, 
    		okListener, 
    		cListener);
    dialog.show();
  }

  private void showFileLimitToast()
  {
    QQToast toast = new QQToast(this);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    toast.setIcon(R.drawable.dataline_icon_cry);
    toast.setDuration(2000);
    toast.setMessage(R.string.lite_file_limit);
    // Places the toast at half the display height, for example 640 on a screen 1280 pixels tall.
    toast.show(dm.heightPixels / 2);
  }

  public void showInvalidFileToast()
  {
    QQToast toast = new QQToast(this);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    toast.setIcon(R.drawable.dataline_icon_cry);
    toast.setDuration(2000);
    toast.setMessage(R.string.lite_file_invalid);
    toast.show(dm.heightPixels / 2);
  }

  private int getSelectedCount()
  {
    return this.selectedPaths.size();
  }

  public boolean canSelectMore()
  {
    boolean canSelect = true;

    // The limit of 20 matches the "/20" that updateTitle shows; reaching it also shows the limit
    // toast.
    if (this.selectedPaths.size() >= 20) {
      canSelect = false;
      showFileLimitToast();
    }

    return canSelect;
  }

  public void selectFile(String filePath)
  {
    // The contains check blocks duplicates, and the title updates only when a path was really
    // added.
    if ((!this.selectedPaths.contains(filePath)) && (this.selectedPaths.add(filePath))) {
      updateTitle();
    }
    // Enables send once anything is selected; skipped when the title bar has no right view.
    if ((this.rightTitleView != null) && (this.selectedPaths.size() > 0))
      this.setRightButtonEnabled(true);
  }

  public void deselectFile(String filePath)
  {
    // Title and button change only if the path was actually in the selection.
    if (this.selectedPaths.remove(filePath)) {
      updateTitle();
    }
    if ((this.rightTitleView != null) && (this.selectedPaths.size() == 0))
      this.setRightButtonEnabled(false);
  }

  private boolean isSelected(String filePath)
  {
    return this.selectedPaths.contains(filePath);
  }

  public final void updateTitle()
  {
    int selectedCount = this.selectedPaths.size();
    // With two files selected and a title text of "Files", this shows "Files(2/20)".
    setTitle(this.titleText + "(" + Integer.toString(selectedCount) + "/20)");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent evt)
  {
    boolean bRet = false;
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
    	// 0 is RESULT_CANCELED, so back returns no SendInfo to the caller.
    	setResult(0, null);
    	finish();
    	bRet = true;
    }
    else
    {
    	bRet = super.onKeyDown(keyCode, evt);
    }
    return bRet;
  }

  public final void loadDirectory(String path)
  {
    // A null or empty path leaves the listing and currentPath unchanged.
    if ((path == null) || (path.length() == 0)) {
      return;
    }

    File tpath = null;
    String newPath = path;

    // walk up to the nearest existing directory
    while (true) {
      tpath = new File(newPath);
      if (tpath.exists()) {
        path = newPath;
        break;
      }

      String parentPath = tpath.getParent();
      if (parentPath == null) {
        path = null;
        break;
      }
      newPath = parentPath;
    }

    if (path == null) {
      return;
    }

    ArrayList<FileInfo> infos = FileUtil.getFiles(path, false);//获取文件列表
    if (infos == null) {
      return;
    }

    // Refills the list object given to FileAdapter in onCreate rather than assigning a new one, so
    // the adapter keeps seeing this field's contents.
    this.fileInfos.clear();
    this.fileInfos.addAll(infos);
    infos.clear();
    
    if (this.fileInfos != null && this.fileInfos.size() > 0)
    {
      // Restores check marks for entries already in selectedPaths, so a selection survives
      // navigating away and back.
      for (int i = 0; i < this.fileInfos.size(); i++) {
        FileInfo info = this.fileInfos.get(i);
        int pos = this.selectedPaths.indexOf(info.path);
        if (pos != -1) {
          info.selected = true;
        }
      }
    }

    this.currentPath = path;
    this.pathView.setText(this.currentPath);
    this.fileAdapter.notifyDataSetChanged();
  }

  private void openFile(String filePath)
  {
    Intent intent = new Intent();
    // 268435456 is FLAG_ACTIVITY_NEW_TASK; the MIME type is chosen from the file name.
    intent.addFlags(268435456);
    intent.setAction("android.intent.action.VIEW");
    File file = new File(filePath);
    String MIMEType = FileUtil.getMIMEType(file.getName());
    intent.setDataAndType(Uri.fromFile(file), MIMEType);
    startActivity(intent);
  }

  /**
   * Returns null when no thumbnail can be made or the path has been deselected meanwhile. The
   * message is created from the thumbnail before the selection check, so it exists even when null
   * is returned.
   */
  public SendInfo createSendInfo(String mediaPath)
  {
    SendInfo info = null;
    String thumbPath = FileUtil.createThumbnail(this, mediaPath);
    if (thumbPath != null) {
      DataLineHandler handler = (DataLineHandler)app.getHandler("dataline");
      long msgId = handler.createMessage(thumbPath, DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE, 0L);

      if (this.selectedPaths.contains(mediaPath)) {
        info = SendInfo.create(mediaPath, thumbPath, msgId);
        info.setFileType(DataLineHandler.EFILETYPE.FILE_TYPE_IMAGE.ordinal());
      }

      QLog.d(TAG, "mediaPath:" + mediaPath + ", thumbPath:" + thumbPath + ", msgId:" + msgId);
    }
    return info;
  }
}
