/*
 * Drives the QR scanner under Robolectric against a local back end that signInTest starts with
 * card and contact services. Each test opens the scanner from the add-contact page, the guide
 * screen or a jump link, then gives it a code. The code comes either as a gallery result whose PNG
 * picture draws and writes, or as an NV21 camera frame that frame builds and holdToCamera feeds to
 * the preview callback. The test then checks where the decoded text leads: a profile, a refusal
 * dialog, a result page that shares into a chat, a browser prompt, a troop join request or a troop
 * chat.
 */
package com.tencent.extension.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.extension.util.QRUtils;
import com.tencent.mobileqq.activity.AddContactActivity;
import com.tencent.mobileqq.activity.AddFriendLogicActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.FriendProfileCardActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.BackEnd;
import server.CardService;
import server.ContactService;
import server.Wait;

/**
 * Native graphics mode makes Bitmap drawing, PNG compression and decoding run as on a device,
 * which the picture tests rely on to read a code back from a file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanerActivityTest
{
    private BackEnd backEnd;
    /**
     * Kept so choosePicture can pause and resume the scanner around the gallery result.
     */
    private ActivityController<ScanerActivity> controller;

    @After
    public void stop() throws Exception
    {
        // The app runtime is exited before the back end it talks to is stopped.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private void signIn() throws Exception
    {
        // start(0) binds any free port and returns it; the client must be pointed at it before the
        // runtime is created and logged in.
        backEnd = BackEnd.load().add(new CardService()).add(new ContactService());
        AppSetting.serverPort = backEnd.start(0);
        BaseApplicationImpl.getApplication().createAppRuntime("10001").login(new SimpleAccount("10001"));
    }

    /** Stores the account's troops, as the start-up sync does: 10001 is in 20001, not in 20002. */
    private static void storeTroops() throws Exception
    {
        QQAppInterface app = (QQAppInterface) BaseApplicationImpl.getApplication().getApp();
        ((FriendListHandler) app.getBusinessHandler(1)).requestTroopList();
        // Waits for the troop the fixture says 10001 belongs to, so later lookups of troops are
        // answered from stored data.
        Wait.until(() -> ((FriendsManagerImp) app.getManager(8)).findTroopInfo("20001") != null);
    }

    /** Signs 10001 in and opens the scanner from the add-contact page's row. */
    private ScanerActivity openScanner() throws Exception
    {
        signIn();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.scan_qrcode_layout).performClick();
        // Clicking the scan row starts the scanner for a result; that intent is used to build it,
        // and idling the main looper runs the work its start-up posts.
        controller = Robolectric.buildActivity(ScanerActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A picture of the text's QR code, or a blank one without text. */
    private static Bitmap picture(String text)
    {
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // With no text, code is null, and the loop's condition skips drawing, so the picture stays
        // all white.
        BitMatrix code = text == null ? null : QRUtils.encode(text);
        for (int y = 0; code != null && y < 200; y++)
        {
            for (int x = 0; x < 200; x++)
            {
                // Each pixel maps to a module by integer scaling: with a 25-module matrix, x = 8
                // gives 8*25/200 = 1, and x = 199 gives 24, the last module.
                if (code.get(x * code.getWidth() / 200, y * code.getHeight() / 200))
                {
                    picture.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return picture;
    }

    /**
     * Taps the gallery button and chooses a picture (a file it writes) of the text's code; the
     * scanner is paused while the gallery is in front.
     */
    private void choosePicture(ScanerActivity scanner, String text) throws Exception
    {
        // The gallery button must start a GET_CONTENT pick for a result; the test answers it with
        // a file instead of a real gallery.
        scanner.findViewById(R.id.select_qrcode_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(scanner.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument 100 has no effect and the black and white
            // modules survive exactly.
            picture(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Android delivers an activity result while the activity is paused, before onResume;
        // pausing first and resuming after reproduces that order.
        controller.pause();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        controller.resume();
    }

    @Test
    public void aPictureOfAnAccountsCardOpensHisProfile() throws Exception
    {
        ScanerActivity scanner = openScanner();
        choosePicture(scanner, "eim://card/account/10002");
        // Decoding is asynchronous, so the test waits for the scanner to start the profile screen.
        Wait.until(() -> shadowOf(scanner).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult profile = shadowOf(scanner).getNextStartedActivityForResult();
        // The profile is started with request code 1.
        assertEquals(1, profile.requestCode);
        FriendProfileCardActivity card = Robolectric.buildActivity(FriendProfileCardActivity.class, profile.intent).setup().get();
        TextView nick = (TextView) card.findViewById(R.id.profile_nick);
        // The nick is filled in only once CardService answers for 10002.
        Wait.until(() -> "李四".equals(nick.getText().toString()));
        assertEquals("李四", nick.getText().toString());
    }

    @Test
    public void aPictureWithoutACodeIsRefusedAndTheCameraScansOn() throws Exception
    {
        ScanerActivity scanner = openScanner();
        // Creating the surface opens the camera, so the test can check that it is closed and later
        // reopened.
        scanner.surfaceCreated(scanner.surfaceView.getHolder());
        choosePicture(scanner, null);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("未在图片中找到二维码", ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        // While the refusal dialog shows, the camera manager's private camera field is still null,
        // so the camera stays closed after the pause in choosePicture.
        assertEquals(null, ReflectionHelpers.getField(scanner.cameraManager, "camera"));
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        // Confirming the dialog reopens the camera and starts its preview again.
        Wait.until(() -> ReflectionHelpers.getField(scanner.cameraManager, "camera") != null);
        Camera camera = ReflectionHelpers.getField(scanner.cameraManager, "camera");
        assertEquals(true, shadowOf(camera).isPreviewing());
    }

    /** A camera frame (NV21) of the text's QR code in the middle of a white picture. */
    private static byte[] frame(Camera.Size size, String text)
    {
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter
        // resolution each, 3/2 bytes per pixel; for 640x480 that is 460800 bytes. Filling with 128
        // makes the chroma neutral grey, and only luminance is then written.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Bitmap code = picture(text);
        for (int y = 0; y < size.height; y++)
        {
            for (int x = 0; x < size.width; x++)
            {
                // Centres the 200x200 picture: in a 640x480 frame cx = x - 220 and cy = y - 140,
                // so frame pixel (220, 140) shows the picture's (0, 0).
                int cx = x - (size.width - 200) / 2;
                int cy = y - (size.height - 200) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.getPixel(cx, cy) == Color.BLACK;
                // Black modules become luminance 0, and everything else, including the frame
                // outside the picture, becomes 255 (white).
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** Opens the camera on the scanner's surface and shows it the text's code. */
    private static void holdToCamera(ScanerActivity scanner, String text) throws Exception
    {
        scanner.surfaceCreated(scanner.surfaceView.getHolder());
        // The camera opens on another thread, so the private field is polled until it is set.
        Wait.until(() -> ReflectionHelpers.getField(scanner.cameraManager, "camera") != null);
        Camera camera = ReflectionHelpers.getField(scanner.cameraManager, "camera");
        // the decoding thread asks for a frame once it has told the screen that the camera is open
        Wait.until(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);
        // The frame is sized from the camera's own preview size, so it matches what the decoder
        // expects.
        shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), text));
    }

    @Test
    public void aTextHeldToTheCameraIsShownAndSharedIntoAChat() throws Exception
    {
        ScanerActivity scanner = openScanner();
        holdToCamera(scanner, "会议室在三楼");
        // Plain text opens ScanResultActivity for a result once decoded.
        Wait.until(() -> shadowOf(scanner).peekNextStartedActivityForResult() != null);

        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class,
                shadowOf(scanner).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup content = (ViewGroup) result.findViewById(android.R.id.content);
        // The WebView is the second child of the content view's first child, and its URL ends with
        // the result path and the URL-encoded text.
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/cgi-bin/result?p=a&r=" + QRUtils.encodeUrl("会议室在三楼")));
        // The title's right button opens an action sheet whose first button forwards the text.
        result.findViewById(R.id.ivTitleBtnRightText).performClick();
        ((ViewGroup) result.actionSheet.findViewById(R.id.action_sheet_buttons)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult forward = shadowOf(result).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq.activity.ForwardSelectionActivity", forward.intent.getComponent().getClassName());
        assertEquals("会议室在三楼", forward.intent.getStringExtra("forward_text"));

        // The forward result copies the forward extras (including forward_text) and adds the
        // chosen friend 10002 as a one-to-one chat (uintype 0).
        shadowOf(result).receiveResult(forward.intent, Activity.RESULT_OK, new Intent().putExtras(forward.intent)
                .putExtra("uin", "10002").putExtra("uintype", 0).putExtra("uinname", "李四"));
        Intent chat = shadowOf(result).getNextStartedActivity();
        assertEquals("10002", chat.getStringExtra("uin"));
        ListView messages = (ListView) Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.chat_list);
        // The chat shows exactly one message, the forwarded text.
        Wait.until(() -> messages.getAdapter().getCount() == 1);
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("会议室在三楼", ((TextView) row.findViewById(R.id.chat_item_content)).getText().toString());
    }

    @Test
    public void aWebAddressFromTheGuidesScannerOpensInTheBrowserOnOk() throws Exception
    {
        signIn();
        QRGuideActivity guide = Robolectric.buildActivity(QRGuideActivity.class).setup().get();
        // The guide finishes at once and starts the scanner for a result.
        assertTrue(guide.isFinishing());
        ScanerActivity scanner = Robolectric.buildActivity(ScanerActivity.class,
                shadowOf(guide).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        holdToCamera(scanner, "http://example.com/menu");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A web address is not opened straight away: a dialog shows it first, and its right button
        // opens it with ACTION_VIEW.
        assertEquals("http://example.com/menu", ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        Intent browser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/menu", browser.getDataString());
    }

    @Test
    public void aPictureOfTheCardOfATroopTheAccountIsNotInOffersToJoinIt() throws Exception
    {
        ScanerActivity scanner = openScanner();
        // Troops are stored after the scanner opens but before the picture is chosen, so the
        // scanner can tell that 10001 is not in 20002.
        storeTroops();
        choosePicture(scanner, "eim://card/troop/20002");
        // the latest started is the gallery's pick until the answer opens a screen
        Wait.until(() -> shadowOf(scanner).peekNextStartedActivity().getComponent() != null);

        Intent join = shadowOf(scanner).getNextStartedActivity();
        // A troop the account is not in leads to AddFriendLogicActivity, which shows the troop's
        // name as the request's nick.
        assertEquals(AddFriendLogicActivity.class.getName(), join.getComponent().getClassName());
        AddFriendLogicActivity request = Robolectric.buildActivity(AddFriendLogicActivity.class, join).setup().get();
        assertEquals("午餐群", ((TextView) request.findViewById(R.id.request_nick)).getText().toString());
    }

    @Test
    public void aTroopCardLinkOpensTheChatOfTheAccountsTroop() throws Exception
    {
        signIn();
        storeTroops();
        // The jump screen takes the card link URL-encoded in its url extra.
        Intent link = new Intent().putExtra("url", QRUtils.encodeUrl("eim://card/troop/20001"));
        QRJumpActivity jump = Robolectric.buildActivity(QRJumpActivity.class, link).setup().get();
        // The jump screen finishes itself after starting the chat, so the test waits for that.
        Wait.until(jump::isFinishing);

        Intent chat = shadowOf(jump).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("uin"));
        // A troop the account is in opens its chat with uintype 1 and the troop's name.
        assertEquals(1, chat.getIntExtra("uintype", -1));
        assertEquals("项目组", chat.getStringExtra("uinname"));
    }
}
