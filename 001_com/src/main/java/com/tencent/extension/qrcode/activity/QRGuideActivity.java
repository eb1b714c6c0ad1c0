/*
 * Opens ScanerActivity with the text for its back button and finishes straight away, so the guide
 * layout only shows briefly; the startQRScan button does the same launch.
 */
package com.tencent.extension.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

public class QRGuideActivity
    extends IphoneTitleBarActivity
    implements View.OnClickListener
{
    String backText;
    LinearLayout guideLayout;
    public static final String PREFS_NAME = "qrcode_config";
    public static final String HAS_SHOW_GUIDE_NAME = "hasShowQRCodeGuide";

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.extension_qrcode_qrguide);
        setTitle(R.string.scan_qrcode);
        this.guideLayout = ((LinearLayout)findViewById(R.id.qrLoginConfirmLayout));
        // The left title view's text becomes the scanner's back label; if it is empty, the
        // button_back string is used instead.
        this.backText = this.leftView.getText().toString();
        if (TextUtils.isEmpty(this.backText))
            this.backText = getString(R.string.button_back);
        launchScanner();
        return;
    }

    private void launchScanner()
    {
        Intent localIntent = new Intent(this, ScanerActivity.class);
        localIntent.putExtra("assignBackText", this.backText);
        startActivity(localIntent);
        // Finishing here takes the guide off the back stack, so going back from the scanner skips
        // it.
        finish();
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
            case R.id.startQRScan:
        	launchScanner();
        	break;
        }
    }

}
