/*
 * Activity for browsing external storage, starting in the app's save folder, and for picking a
 * file to send. A FileController tracks the current directory and lists its entries. A FileLoader
 * hands the first listing to a background thread, which fills a FileChangeNotifier that refreshes
 * the FileListAdapter on the UI thread. Tapping a folder enters it through the controller, the up
 * button walks to the parent, and reaching the storage root closes the screen. The current path is
 * saved per account on destroy and restored by later instances in the same process.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.widget.QQToast;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.SendFileCancelListener;
import unnamed.SendFileConfirmListener;

public class FileBrowser
  extends IphoneTitleBarActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, FileClickCallback
{
  public static final String DEFAULT_PATH = "default_path";
  public static final int MSG_WHAT_ACCESS_RESOURCES_RESULT = 100;
  /**
   * Values of the "type" extra. Only 1 makes a tapped file open the send confirmation; a missing
   * extra gives 0.
   */
  public static final int REQUEST_TYPE_GET_FILE = 1;
  public static final int REQUEST_TYPE_GET_PATH = 0;
  public static final String SELECT_NAME = "select_name";
  public static final String SELECT_PATH = "select_path";
  public static final String TIP_MSG = "tip_msg";
  public static final String TYPE = "type";
  /**
   * Static, so it is true only for the first FileBrowser created in the process; every later
   * instance reads the saved path instead.
   */
  private static boolean isFirst = true;
  /**
   * Absolute path shown in the path bar and saved per account in onDestroy; onCreate replaces this
   * initial value before any use.
   */
  private String currentPath = "/";
  public int requestType;
  private ListView fileListView;
  private TextView currentPathView;
  private FileController fileController;
  private FileLoader fileLoader;
  private FileListAdapter listAdapter;
  private List<SDCardFile> fileList = new ArrayList();
  /**
   * Null unless setFileFilter is called; while null, listings include every entry.
   */
  private FileFilter fileFilter = null;
  private TextView noFileView;
  /**
   * Passed by value as the FileLoader's initial loaded flag, so later changes here never reach the
   * loader.
   */
  private boolean reloadPending;
  private ImageView upbtn;
  
  private static void createSaveFolderIfNecessary()
  {
    // mkdirs also creates any missing parent folders of the save folder.
    File localFile = new File(AppConstants.SDCARD_FILE_SAVE);
    if (!com.tencent.mobileqq.utils.FileUtils.fileExists(AppConstants.SDCARD_FILE_SAVE)) {
      localFile.mkdirs();
    }
  }
  
  private void setFileFilter(FileFilter paramFileFilter)
  {
    this.fileFilter = paramFileFilter;
  }
  
  /**
   * Asks the controller to list the parent. A "/" answer means the storage root was already
   * current, so the activity closes; otherwise the parent path becomes the path bar text and
   * currentPath.
   */
  private void goUpDirectory()
  {
    try
    {
      String str = this.fileController.goUp(this.fileFilter);
      if (str.equals("/"))
      {
        finish();
      }
      else
      {
        this.currentPathView.setText(str);
        this.currentPath = str.toString();
        if (this.currentPath.equals(AppConstants.SDCARD_ROOT)) {
          // 4 is View.INVISIBLE, so the button keeps its place but can't be tapped while the
          // storage root is shown.
          this.upbtn.setVisibility(4);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Toast.makeText(this, localException.getMessage(), 1).show();
    }
  }
  
  /**
   * Repeats the view setup of onCreate. It binds the controller to currentPath, creates the
   * adapter and loader once, cancels a running load, starts listing currentPath, and wires the
   * list, the up button and the empty view.
   */
  private void initViews()
  {
    setContentView(R.layout.file_browser_list);
    setTitle(R.string.file_browser_title);
    this.fileController.setCurrentDir(this.currentPath);
    this.currentPathView = ((TextView)findViewById(R.id.currentPath));
    this.currentPathView.setText(this.currentPath);
    // The empty tag is the prefix FileChangeNotifier writes before the directory path when it
    // refreshes this view.
    this.currentPathView.setTag("");
    // The adapter is created only together with the first loader, because the loader keeps the
    // adapter it was built with; a later adapter would never be filled.
    if (this.fileLoader == null) {
      this.listAdapter = new FileListAdapter(this, this.fileList);
    }
    // cancel only sets a flag that the loader thread checks between entries; it does not wait for
    // that thread to stop.
    if ((this.fileLoader != null) && (this.fileLoader.isRunning())) {
      this.fileLoader.cancel();
    }
    this.reloadPending = false;
    if (this.fileLoader == null) {
      this.fileLoader = new FileLoader(this, this.fileController, this.listAdapter, this.currentPathView, this.reloadPending);
    }
    this.fileLoader.load(this.currentPath, this.fileFilter);
    this.fileListView = ((ListView)findViewById(R.id.fileBrowser));
    this.fileListView.setAdapter(this.listAdapter);
    this.fileListView.setOnItemClickListener(this);
    this.upbtn = ((ImageView)findViewById(R.id.uplevel));
    this.upbtn.setOnClickListener(this);
    this.noFileView = ((TextView)findViewById(R.id.no_file_view));
    this.fileListView.setEmptyView(this.noFileView);
    setRightButton(R.string.cancel, null);
  }
  
  /**
   * Loader half of initViews for a given activity; it leaves the list view and the buttons as they
   * are.
   */
  private void setupLoader(Activity paramActivity)
  {
    this.currentPathView = ((TextView)findViewById(R.id.currentPath));
    this.currentPathView.setText(this.currentPath);
    this.currentPathView.setTag("");
    if (this.fileLoader == null) {
      this.listAdapter = new FileListAdapter(paramActivity, this.fileList);
    }
    if ((this.fileLoader != null) && (this.fileLoader.isRunning())) {
      this.fileLoader.cancel();
    }
    this.reloadPending = false;
    if (this.fileLoader == null) {
      this.fileLoader = new FileLoader(paramActivity, this.fileController, this.listAdapter, this.currentPathView, this.reloadPending);
    }
    this.fileLoader.load(this.currentPath, this.fileFilter);
  }
  
  @Override
  public void finish()
  {
    super.finish();
    // Enter animation 0 means none; only the exit slide-back animation plays.
    overridePendingTransition(0, R.anim.activity_2_back_out);
  }
  
  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Same steps as goUpDirectory. For example, from /sdcard/a/b the controller lists /sdcard/a
    // and returns it, and that path becomes the path bar text and currentPath.
    case R.id.uplevel: 
      try
      {
        String str = this.fileController.goUp(this.fileFilter);
        if (str.equals("/"))
        {
          finish();
          return;
        }
        this.currentPathView.setText(str);
        this.currentPath = str.toString();
        if (this.currentPath.equals(AppConstants.SDCARD_ROOT)) {
          this.upbtn.setVisibility(4);
        }
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this, localException.getMessage(), 1).show();
        return;
      }
    case R.id.close: 
      // 0 is RESULT_CANCELED, so the caller receives no selection.
      setResult(0);
      finish();
      return;
    default: 
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // This window flag is set only from API level 11 upward.
    if (Build.VERSION.SDK_INT >= 11) {
      getWindow().setFlags(16777216, 16777216);
    }
    this.fileController = new FileController();
    this.fileController.setActivity(this);
    // The first launch starts in the save folder; later launches restore the account's last path
    if (isFirst)
    {
      this.currentPath = AppConstants.SDCARD_FILE_SAVE;
      isFirst = false;
    }
    else
    {
      // The key is the save-folder path followed by the account, the same key onDestroy writes; a
      // missing key falls back to the save folder.
      this.currentPath = PreferenceManager.getDefaultSharedPreferences(this).getString(AppConstants.SDCARD_FILE_SAVE + app.getAccount(), AppConstants.SDCARD_FILE_SAVE);
    }
    File localFile = new File(AppConstants.SDCARD_FILE_SAVE);
    if (!com.tencent.mobileqq.utils.FileUtils.fileExists(AppConstants.SDCARD_FILE_SAVE)) {
      localFile.mkdirs();
    }
    // A missing "type" extra gives 0, the path mode, in which tapping a file opens no dialog.
    this.requestType = getIntent().getIntExtra("type", 0);
    setContentView(R.layout.file_browser_list);
    setTitle(R.string.file_browser_title);
    this.fileController.setCurrentDir(this.currentPath);
    this.currentPathView = ((TextView)findViewById(R.id.currentPath));
    this.currentPathView.setText(this.currentPath);
    this.currentPathView.setTag("");
    // From here on, the same setup as initViews; it has to run after setCurrentDir so the first
    // listing uses the chosen path.
    if (this.fileLoader == null) {
      this.listAdapter = new FileListAdapter(this, this.fileList);
    }
    if ((this.fileLoader != null) && (this.fileLoader.isRunning())) {
      this.fileLoader.cancel();
    }
    this.reloadPending = false;
    if (this.fileLoader == null) {
      this.fileLoader = new FileLoader(this, this.fileController, this.listAdapter, this.currentPathView, this.reloadPending);
    }
    this.fileLoader.load(this.currentPath, this.fileFilter);
    this.fileListView = ((ListView)findViewById(R.id.fileBrowser));
    this.fileListView.setAdapter(this.listAdapter);
    this.fileListView.setOnItemClickListener(this);
    this.upbtn = ((ImageView)findViewById(R.id.uplevel));
    this.upbtn.setOnClickListener(this);
    this.noFileView = ((TextView)findViewById(R.id.no_file_view));
    this.fileListView.setEmptyView(this.noFileView);
    setRightButton(R.string.cancel, null);
  }
  
  @Override
  protected boolean onBackEvent()
  {
    // Reports a cancelled result before the base class handles the back press.
    setResult(0);
    return super.onBackEvent();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    localEditor.putString(AppConstants.SDCARD_FILE_SAVE + app.getAccount(), this.currentPath);
    // commit writes synchronously, so the next FileBrowser in this process reads this path in
    // onCreate.
    localEditor.commit();
  }
  
  /**
   * For a file, opens the send confirmation when requestType is 1. For a folder, records its path
   * and shows the up button. Every tap then goes through enterFile, which relists and posts a
   * folder's entries but only records the selected path for a file.
   */
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    SDCardFile localSDCardFile = (SDCardFile)paramAdapterView.getItemAtPosition(paramInt);
    if (!localSDCardFile.isNullFile())
    {
      String str = localSDCardFile.getFile().getAbsolutePath();
      if (!localSDCardFile.getFile().isDirectory())
      {
        try
        {
          // Only requestType 1 leads to the send dialog; in path mode, a file tap changes nothing
          // except the controller's selected path.
          if (((this instanceof FileClickCallback)) && (this.requestType == 1)) {
            onFileSelected(str);
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      else
      {
        this.currentPath = str.toString();
        // 0 is View.VISIBLE, so the button can be tapped again once the user is below the root.
        this.upbtn.setVisibility(0);
      }
    }
    try
    {
      // The returned path is not used here; a listing failure shows as a long toast.
      this.fileController.enterFile(localSDCardFile, this.fileFilter).toString();
    }
    catch (Exception localException)
    {
      Toast.makeText(this, localException.getMessage(), 1).show();
    }
  }
  
  @Override
  public final Object onDirectorySelected(Object paramObject)
  {
    // Same effect as the folder branch of onItemClick: records the path and shows the up button.
    this.currentPath = paramObject.toString();
    this.upbtn.setVisibility(0);
    return null;
  }
  
  @Override
  public final Object onFileSelected(Object paramObject)
  {
    final String str = paramObject.toString();
    File localFile = new File(str);
    String str1 = localFile.getName();
    // Zero-length files are rejected with a toast and get no dialog.
    if (localFile.length() == 0L)
    {
      QQToast.makeText(this, R.string.choose_uploadfile_invalidate, 1).show(getTitleBarHeight());
      return null;
    }
    String sizeText;
    // Sizes under 1024 show in bytes, under 1048576 in whole KB (integer division, so 1536 bytes
    // gives "1 KB"), and otherwise in MB with two decimals (2621440 bytes gives "2.50 MB").
    if (localFile.length() < 1024L) {
      sizeText = localFile.length() + " bytes";
    } else if (localFile.length() < 1048576L) {
      sizeText = localFile.length() / 1024L + " KB";
    } else {
      sizeText = new DecimalFormat("##0.00").format(localFile.length() / 1048576.0D) + " MB";
    }
    String message = getString(R.string.file_name) + str1 + "\n" + getString(R.string.file_size) + sizeText;
    // The confirm listener gets the full path and the file name; the cancel listener gets only the
    // activity.
    DialogUtil.createCustomDialog(this, 230, getString(R.string.confirm_send), message, new SendFileConfirmListener(this, str, str1), new SendFileCancelListener(this)).show();
    return null;
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
