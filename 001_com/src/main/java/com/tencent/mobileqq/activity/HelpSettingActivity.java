/*
 * Shows the help screen with reply and about entries, each handled by a click listener attached in
 * bindViews. Every activity this screen starts passes through the overridden
 * startActivityForResult, which adds the current uin and, for launches that carry a URI, the
 * session id and app version. dispatchTouchEvent watches touch-down positions for a hidden swipe
 * sequence. In debug builds with the file-server flag on, that sequence opens a dialog for typing
 * a transfer file server address.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.utils.DialogUtil;

import unnamed.AboutClickListener;
import unnamed.OkServerListener;
import unnamed.ReplyClickListener;
import unnamed.ResetServerListener;

public class HelpSettingActivity extends IphoneTitleBarActivity {

  /**
   * Current account uin, sent as the cur_uin extra on every launched intent. onCreate ends by
   * taking it from app.getCurrentUin(), so the app's value is the one used.
   */
  private String uin = "";
    private View replyLayout;

    private View aboutLayout;

    /**
     * Number of accepted touch-downs in the current gesture sequence; 0 means no sequence is in
     * progress.
     */
    private int tapCount = 0;

    /**
     * Screen position of the last accepted touch-down, the anchor that each next touch is measured
     * from.
     */
    private float touchStartX;
    private float touchStartY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_setting);
        setTitle(R.string.help);
        if (getIntent().hasExtra("cur_uin"))
            uin = getIntent().getStringExtra("cur_uin");
        
        uin = app.getCurrentUin();
        // Hardware volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        bindViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindViews() {
        replyLayout = findViewById(R.id.replyLayout);
        aboutLayout = findViewById(R.id.aboutLayout);
        replyLayout.setOnClickListener(new ReplyClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
    }

    private static void showChageSSOServer() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode){
        // Each launch carries the uin. The no-user-action flag is added unless
        // BaseActivity.isMoveTaskToBack reports that this launch moves the task to the back.
        intent.putExtra("cur_uin", uin);
        if(!BaseActivity.isMoveTaskToBack(this, intent)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        Uri url =  (Uri)intent.getData();

        // The added text begins with '&', so it extends an existing query: data ending in '?a=1'
        // becomes '?a=1&sid=S&adtag=V'. If the package info lookup fails, pi stays null and only
        // sid is added.
        if (url != null) {
            PackageManager pm = getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(getPackageName(), 0);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            // append the session id, and the app version when it is known
            if(pi != null){
                url = Uri.parse(url.toString() + "&sid=" + this.app.getSid() + "&adtag=" + pi.versionName);
            }else{
                url = Uri.parse(url.toString() + "&sid=" + this.app.getSid());
            }
            intent.setData(url);
        }
        super.startActivityForResult(intent, requestCode);
    }

    private void showTransFileServerDialog() {
      EditText editText = new EditText(this);
      LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      editText.setLayoutParams(lay);
      editText.setPadding(0, 4, 0, 4);

      // The title shows the label followed by the expected address:port pattern. OK hands the text
      // field to OkServerListener, and the other button resets through ResetServerListener.
      Dialog localDialog = DialogUtil
          .createCustomDialog(this, 230)
          .setTitle(
              this.getString(R.string.account_chage_trans_file_server)
                  + "xx.xx.xx.xx:xx")
          .addView(editText)
          .setPositiveButton(this.getString(R.string.account_ok),
              new OkServerListener(this, editText))
          .setNegativeButton(this.getString(R.string.account_reset),
              new ResetServerListener(this));
      // Touches outside the dialog cannot dismiss it, so it closes only through its buttons.
      localDialog.setCanceledOnTouchOutside(false);
      localDialog.show();
    }

    // Hidden gesture: a series of swipes opens the debug server dialog in debug builds.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float curX = event.getRawX();
                float curY = event.getRawY();
                // The first touch-down only sets the anchor and starts the count at 1.
                if (tapCount == 0) {
                    touchStartX = curX;
                    touchStartY = curY;
                    tapCount++;
                }
                else if ((curX - touchStartX > 20) && (Math.abs(curY - touchStartY) < 20)) {
                    touchStartX = curX;
                    touchStartY = curY;
                    // This fires only when the count is exactly 10, which is the tenth accepted
                    // step after the first touch (the eleventh touch-down). Later steps push the
                    // count past 10 and fire nothing until a reset.
                    if ((tapCount == 10) && AppSetting.isDebugVersion) {
                      if (AppSetting.isDebugTransFileServer)
                        showChageSSOServer();
                    }

                    tapCount++;
                }

                else if ((curY - touchStartY > 20) && (Math.abs(curX - touchStartX) < 20)) {
                    touchStartX = curX;
                    touchStartY = curY;
                    if ((tapCount == 10) && AppSetting.isDebugVersion && AppSetting.isDebugTransFileServer)
                        showTransFileServerDialog();
                    tapCount++;
                }
                else if (Math.abs(curX - touchStartX) > 100 || Math.abs(curY - touchStartY) > 100) {
                    tapCount = 0;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL: {
            }
            break;
            }
        // The event is always passed on, so the gesture never blocks normal touch handling.
        return super.dispatchTouchEvent(event);
    }

}
