/*
 * Opens the my-QR-code screen from the settings page and checks both outcomes of asking the back
 * end for the account's card code. With the card service present, the generated image is decoded
 * with ZXing to prove it carries the account's card address. With no service, the screen shows an
 * error and closes once the error is acknowledged. The back end a test builds is kept in a field,
 * so stop can shut it after the app exits.
 */
package com.tencent.extension.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.hrtx.activity.HrtxSetting;
import com.tencent.hrtx.activity.HrtxSettingTest;
import com.tencent.qphone.base.remote.SimpleAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.CardService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRDisplayActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /** Signs 10001 in, clicks the settings page's "my QR code" row and opens the screen it asks for. */
    private QRDisplayActivity openMyQrCode(BackEnd backEnd) throws Exception
    {
        // Stored before start, so stop can shut the back end even if a later step fails.
        this.backEnd = backEnd;
        AppSetting.serverPort = backEnd.start(0);
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.NICK, "张三");
        // The nick set on the account is the name the screen later shows.
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(account);
        HrtxSettingTest.Host host = Robolectric.buildActivity(HrtxSettingTest.Host.class).setup().get();
        ((HrtxSetting) host.getCurrentFrame()).findViewById(R.id.my_qrcode).performClick();
        // The settings row only records a start; the screen is built from that intent, as the
        // system would build it.
        return Robolectric.buildActivity(QRDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myQrCodeRowShowsTheAccountsCardWithTheCodeTheBackEndGave() throws Exception
    {
        QRDisplayActivity qr = openMyQrCode(BackEnd.load().add(new CardService()));
        // generating turns false once the code image is in place.
        Wait.until(() -> !qr.generating);

        assertEquals("张三", qr.nickName);
        Bitmap card = ((BitmapDrawable) qr.qrCodeView.getDrawable()).getBitmap();
        // The card's ARGB pixels feed a luminance source that is binarised and decoded, so the
        // check reads the picture itself.
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)));
        assertEquals("eim://card/account/10001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void withoutAnAnswerTheScreenSaysSoAndClosesOnOk() throws Exception
    {
        QRDisplayActivity qr = openMyQrCode(BackEnd.load());
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络不可用，无法获取二维码", ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        // With no answer, generating is left true, and OK finishes the screen.
        assertTrue(qr.generating);
        assertTrue(qr.isFinishing());
    }
}
