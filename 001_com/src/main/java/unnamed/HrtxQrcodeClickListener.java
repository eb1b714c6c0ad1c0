/*
 * Reads the current account and its nickname from the app interface of the hosting activity. It
 * packs them with a localized title into an intent for the QR display screen, and the settings
 * screen starts that intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * Opens the signed-in account's QR card (QRDisplayActivity's user card, type 1).
 */
public class HrtxQrcodeClickListener implements View.OnClickListener {

    final HrtxSetting setting;

    public HrtxQrcodeClickListener(HrtxSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // The cast holds only when the view lives in a BaseActivity; any other context throws
        // ClassCastException here.
        QQAppInterface app = ((BaseActivity) v.getContext()).app;
        Intent intent = new Intent(v.getContext(), QRDisplayActivity.class);
        intent.putExtra("title", v.getContext().getString(R.string.my_qrcode));
        // The nickname is looked up for the same account that goes into uin, so both extras
        // describe one user.
        intent.putExtra("nick", app.getNickName(app.getAccount()));
        intent.putExtra("uin", app.getAccount());
        intent.putExtra("type", 1);
        setting.launchIntent(intent, -1);
    }
}
