/*
 * Takes a URL extra, URL-decodes it and passes it to QRUtils.decodeQRUrl; with no URL it finishes
 * at once.
 */
package com.tencent.extension.qrcode.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.app.BaseActivity;

import java.net.URLDecoder;

import unnamed.DecodeQRUrlCallback;

public class QRJumpActivity
    extends BaseActivity
{
    public String url;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(this.url)) {
          finish();
          return;
        }
        // The single-argument URLDecoder.decode uses the platform default charset.
        this.url = URLDecoder.decode(this.url);
        QRUtils.decodeQRUrl(this.app, this, this.url, new DecodeQRUrlCallback(this, this));
    }


}
