/*
 * Shows the scan result page in the browser activity by building a result URL from the scanned
 * string and writing it and display options into its own intent before the superclass starts. The
 * title-bar share icon calls ScanResultShareListener, and the action sheet offers share, copy and
 * open. When a forward request returns OK, its extras open ChatActivity.
 */
package com.tencent.extension.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import unnamed.ScanResultShareListener;
import unnamed.ScanResultDismissListener;
import unnamed.ScanResultActionListener;

public class ScanResultActivity
    extends QQBrowserActivity
{
    public static final int FORWARD_REQUEST = 21;
    private static final String RESULT_URL = "http://qm.qq.com/cgi-bin/result";
    public String qrCodeString;
    public String resultUrl;
    public ActionSheet actionSheet = null;
    public boolean pendingDismiss = false;

    @Override
    public void onCreate(Bundle paramBundle) {
        // The extras are written into this activity's own intent before super.onCreate, so they
        // are already in place when the superclass starts.
        Intent localIntent = getIntent();
        this.qrCodeString = localIntent.getStringExtra("QR_CODE_STRING");
        // The scanned string is passed through QRUtils.encodeUrl and put after "p=a&r=" on the
        // RESULT_URL base.
        this.resultUrl = ("http://qm.qq.com/cgi-bin/result?p=a&r=" + QRUtils.encodeUrl(this.qrCodeString));
        localIntent.putExtra("title", getResources().getString(R.string.scan_qrcode_result));
        localIntent.putExtra("hide_operation_bar", true);
        localIntent.putExtra("bFormatUrl", false);
        localIntent.putExtra("isReadModeEnabled", false);
        localIntent.putExtra("noUrlOverrideHandle", true);
        localIntent.putExtra("url", this.resultUrl);
        // Set before super.onCreate so it is already in effect while the superclass starts.
        this.defaultBehaviorEnabled = false;
        super.onCreate(paramBundle);
        TextView localTextView = (TextView)findViewById(R.id.ivTitleBtnRightText);
        localTextView.setVisibility(0);
        // Text is cleared so only the share icon shows, drawn above the text area.
        localTextView.setText("");
        localTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.extension_qrcode_share, 0, 0);
        localTextView.setHeight((int)getResources().getDimension(R.dimen.dp35));
        localTextView.setOnClickListener(new ScanResultShareListener(this));
    }

    /**
     * The sheet is built once with three buttons and a cancel button, then reused; pendingDismiss
     * is reset before each show.
     */
    public void showActionSheet()
    {
        if (this.actionSheet == null)
        {
            this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this, null));

            this.actionSheet.addButton(R.string.scan_result_share, 1);
            this.actionSheet.addButton(R.string.scan_result_copy, 1);
            this.actionSheet.addButton(R.string.scan_result_open, 1);
            this.actionSheet.addCancelButton(R.string.cancel);
            this.actionSheet.setOnDismissListener(new ScanResultDismissListener(this));
            this.actionSheet.setOnButtonClickListener(new ScanResultActionListener(this));
        }

        if (!(this.actionSheet.isShowing()))
        {
            this.pendingDismiss = false;
            this.actionSheet.show();
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // -1 is Activity.RESULT_OK and 21 is FORWARD_REQUEST; only then is the returned data's
        // extras copied into a ChatActivity intent.
        if ((paramInt2 == -1) && (paramInt1 == 21)) {
            Intent localIntent = new Intent(this, ChatActivity.class);
            localIntent.putExtras(paramIntent.getExtras());
            startActivity(localIntent);
        }
    }
}
