/*
 * Starts a back end and a web server that share state, attaches SettingPictures to both, and
 * creates and logs in account 10001. choose opens the chat background screen for a uin, or for all
 * chats when the uin is null. It waits until the grid holds four pictures and picture 3 is on disk
 * with no transfer running. pick clicks a grid item. background reads the colour behind a chat's
 * message list: a ColorDrawable's colour, or the centre pixel of a bitmap. The tests cover a
 * per-chat choice and its reset, the all-chats fallback, an album photo passed through cropping,
 * and downloading a card cover.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;
import server.SettingPictures;
import server.Wait;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSettingTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    private QQAppInterface zhang;

    @Before
    public void signInWithTheWebServersBackgrounds() throws Exception
    {
        backEnd = BackEnd.load();
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // The object is made only for its effect on the state and the server; no reference to it
        // is kept.
        new SettingPictures(backEnd.state, webServer);
        zhang = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        zhang.login(new SimpleAccount("10001"));
    }

    @After
    public void stop() throws Exception
    {
        // The runtime is destroyed before either server stops.
        zhang.onDestroy();
        webServer.stop();
        backEnd.stop();
    }

    /** Opens the background choice for the chat (null: for all chats) and waits for the pictures. */
    private ChatBackgroundSettingActivity choose(String uin) throws InterruptedException
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatBackgroundSettingActivity.class);
        intent.putExtra("uin", uin);
        ChatBackgroundSettingActivity screen = Robolectric.buildActivity(ChatBackgroundSettingActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.bgPicsGrid);
        // When no processor remains for "/chatbg/3.png", the file is no longer being written by a
        // download.
        Wait.until(() -> grid.getAdapter().getCount() == 4 && new File(AppConstants.CHAT_BACKGROUND_DIR + "3.png").exists()
                && zhang.getTransFileController().findProcessor("/chatbg/3.png") == null);
        grid.measure(0, 0);
        // Without measure and layout the grid has no children, so getChildAt in pick would return
        // null.
        grid.layout(0, 0, 480, 800);
        return screen;
    }

    private void pick(ChatBackgroundSettingActivity screen, int position)
    {
        GridView grid = (GridView) screen.findViewById(R.id.bgPicsGrid);
        // The position is passed as both the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The colour behind the chat's messages. */
    private int background(String uin)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", 0);
        // Each call builds a new ChatActivity, so the result reflects the choice stored at that
        // moment.
        Drawable drawable = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.chat_list).getBackground();
        if (drawable instanceof ColorDrawable)
        {
            return ((ColorDrawable) drawable).getColor();
        }
        Bitmap picture = ((BitmapDrawable) drawable).getBitmap();
        // A bitmap is sampled at its centre; for a 300x300 bitmap that is pixel (150, 150).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    @Test
    public void aPictureChosenForAChatShowsBehindItsMessagesAndTheDefaultTakesItAway() throws Exception
    {
        // The plain colour is read before anything is chosen, as the baseline for both chats.
        int plain = background("10002");
        ChatBackgroundSettingActivity screen = choose("10002");
        pick(screen, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0xFFF5DEB3, background("10002"));
        // The choice made for 10002 leaves 10003 unchanged.
        assertEquals(plain, background("10003"));

        // A new screen for 10002 is opened, and its default entry removes the chat's own picture.
        choose("10002").findViewById(R.id.chat_bg_default).performClick();
        assertEquals(plain, background("10002"));
    }

    @Test
    public void aPictureChosenForAllChatsShowsWhereAChatHasNoneOfItsOwn() throws Exception
    {
        pick(choose(null), 2);
        // Picture 2 is chosen for all chats first, then picture 3 is chosen for 10003 alone.
        pick(choose("10003"), 3);

        // 10002 has no picture of its own, so it shows the all-chats picture; 10003 keeps its own.
        assertEquals(0xFFB0E0E6, background("10002"));
        assertEquals(0xFFD8BFD8, background("10003"));
    }

    @Test
    public void aPictureOfTheAlbumIsCroppedAndShowsBehindTheChatItWasChosenFor() throws Exception
    {
        File photo = new File(BaseApplicationImpl.getApplication().getCacheDir(), "album.png");
        // The photo is a single colour, so any crop of it has that same colour.
        Bitmap colour = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        colour.eraseColor(0xFF4682B4);
        ImageUtil.saveBitmap(colour, photo.getPath(), Bitmap.CompressFormat.PNG, 100);
        ActivityController<ChatBackgroundSettingActivity> controller = Robolectric.buildActivity(ChatBackgroundSettingActivity.class,
                new Intent(BaseApplicationImpl.getApplication(), ChatBackgroundSettingActivity.class).putExtra("uin", "10002")).setup();
        ChatBackgroundSettingActivity screen = controller.get();

        screen.findViewById(R.id.selectFromAlbum).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album's answer is the file URI of the saved photo.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropped = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatBackgroundSettingActivity.class.getName(), cropped.getComponent().getClassName());
        // The screen starts itself with the cropped intent; newIntent hands that intent to the
        // existing instance.
        controller.newIntent(cropped);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // With a custom picture set, the default entry's selected icon is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.chat_bg_default).findViewById(R.id.selected_icon).getVisibility());
        int shown = background("10002");
        // Each channel may differ by up to 2 from the photo's colour; the ints widen to the double
        // overload that takes a delta.
        assertEquals(0x46, Color.red(shown), 2);
        assertEquals(0x82, Color.green(shown), 2);
        assertEquals(0xB4, Color.blue(shown), 2);
    }

    @Test
    public void aPresetCardCoverIsDownloadedFromTheWebServerAndThenChosen() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MyBackgroundActivity screen = Robolectric.buildActivity(MyBackgroundActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.bgPicsGrid);
        grid.measure(0, 0);
        // The taller layout gives the grid enough rows for child 2 to exist.
        grid.layout(0, 0, 480, 1600);
        View cover = grid.getChildAt(2);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.download).getVisibility());
        grid.performItemClick(cover, 2, 2);
        // Clicking a cover that has not been downloaded yet does not finish the screen.
        assertEquals(false, screen.isFinishing());

        cover.findViewById(R.id.download).performClick();
        // progresses[2] reaching 100 marks the end of the download.
        Wait.until(() -> screen.progresses[2] == 100);
        assertEquals(true, new File(CardHandler.TOP_IMAGE_PATH + "background/cardcover2.jpg").length() > 0);
        // The grid is laid out again so the row is rebound and hides its download mark.
        grid.layout(0, 0, 480, 1600);
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.download).getVisibility());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent's "result" extra carries the chosen index, 2.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("result", -1));
    }
}
