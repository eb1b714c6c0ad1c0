package com.tencent.extension.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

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

    @Test
    public void myQrCodeRowShowsTheAccountsCardWithTheCodeTheBackEndGave() throws Exception
    {
        backEnd = BackEnd.load().add(new CardService());
        AppSetting.serverPort = backEnd.start(0);
        SimpleAccount account = new SimpleAccount("10001");
        account.setAttribute(SimpleAccount.NICK, "张三");
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(account);
        HrtxSettingTest.Host host = Robolectric.buildActivity(HrtxSettingTest.Host.class).setup().get();
        ((HrtxSetting) host.getCurrentFrame()).findViewById(R.id.my_qrcode).performClick();
        QRDisplayActivity qr = Robolectric.buildActivity(QRDisplayActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        Wait.until(() -> !qr.generating);

        assertEquals("张三", qr.nickName);
        Bitmap card = ((BitmapDrawable) qr.qrCodeView.getDrawable()).getBitmap();
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels)));
        assertEquals("eim://card/account/10001", new QRCodeReader().decode(image).getText());
    }
}
