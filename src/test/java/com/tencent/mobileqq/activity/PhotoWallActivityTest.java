/*
 * Checks the photo wall end to end. The back end serves card and people data, a WebServer sharing
 * its state holds the album files, and AlbumService is built over both. As 10001, the test picks a
 * red PNG from the gallery, passes it through PhotoPreview, hands each result back to the wall by
 * hand, and waits for the upload. It then deletes the cached thumbnail and opens the same wall as
 * 10002, so the photo must be fetched again. firstPhoto reads the bitmap of the first grid cell,
 * or null.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.transfile.TroopPictureTest;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.ImageUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AlbumService;
import server.BackEnd;
import server.CardService;
import server.PeopleService;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoWallActivityTest
{
    private BackEnd backEnd;
    private WebServer webServer;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
        webServer.stop();
    }

    private static PhotoWallActivity openWall(String uin)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), PhotoWallActivity.class).putExtra("uin", uin);
        return Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
    }

    /** The first photo of the wall as it shows, or null while it shows none. */
    private static Bitmap firstPhoto(PhotoWallActivity wall)
    {
        // Returns null both when the grid has no cell yet and when the cell's image is not yet a
        // BitmapDrawable, so waits can poll it.
        if (wall.photoGrid.getChildCount() == 0)
        {
            return null;
        }
        ImageView view = (ImageView) wall.photoGrid.getChildAt(0).findViewById(R.id.imageView);
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void aPhotoAddedToTheOwnAlbumShowsOnTheWallAndToAnotherAccount() throws Exception
    {
        backEnd = BackEnd.load().add(new CardService()).add(new PeopleService());
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        // The app fetches album files from the web server through AppSetting.httpPort.
        AppSetting.httpPort = webServer.start(0);
        // The instance is not kept; it is built with the shared state and the web server.
        new AlbumService(backEnd.state, webServer);
        BaseApplicationImpl.getApplication().createAppRuntime("10001");
        File file = new File(BaseApplicationImpl.getApplication().getFilesDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageUtil.saveBitmap(red, file.getPath(), Bitmap.CompressFormat.PNG, 100);

        PhotoWallActivity wall = openWall("10001");
        TextView tip = (TextView) wall.findViewById(R.id.no_photo_tip);
        // The owner's empty wall shows the host tip, which the wait uses to know loading has
        // finished before adding.
        TroopPictureTest.waitFor(() -> wall.getString(R.string.photo_wall_tip_host).equals(tip.getText().toString()));
        wall.findViewById(R.id.add_photo).performClick();
        TroopPictureTest.clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity shadowWall = shadowOf(wall);
        Intent pick = shadowWall.getNextStartedActivityForResult().intent;
        // Stands in for the gallery: the pick request is answered with RESULT_OK and the file's
        // URI.
        shadowWall.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent previewIntent = shadowWall.getNextStartedActivityForResult().intent;
        PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, previewIntent).setup().get();
        // Confirming waits for the preview to reach status 0.
        TroopPictureTest.waitFor(() -> preview.currentStatus == 0);
        preview.findViewById(R.id.ivTitleBtnRightText).performClick();
        // The preview's code and intent are passed to the wall by hand, the same way as the pick
        // result.
        shadowWall.receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // The wait holds until no upload is pending, the album counts one photo, and the first
        // cell shows a bitmap.
        TroopPictureTest.waitFor(() -> !wall.photoAdapter.hasPendingUpload() && wall.albumPhotoNum == 1 && firstPhoto(wall) != null);
        assertTrue(TroopPictureTest.isRed(firstPhoto(wall).getPixel(20, 15)));
        assertEquals("相册（1）", ((TextView) wall.findViewById(R.id.photo_wall_title)).getText().toString());
        // Field 6 of the card row for 10001 holds comma-separated photo keys, and one upload
        // leaves exactly one.
        assertEquals(1, backEnd.state.find("card", "10001")[6].split(",").length);

        // the other account's device has no thumbnail of it yet
        String key = HexUtil.hexString2String(backEnd.state.find("card", "10001")[6]);
        // delete must return true, which shows the thumbnail was cached at this path; the guest's
        // wall then has to download it.
        assertTrue(new File(CardHandler.getPortrailPath(key, wall.thumbSize)).delete());
        // The application's runtime switches to 10002, which then opens 10001's wall as a guest.
        BaseApplicationImpl.getApplication().createAppRuntime("10002");
        PhotoWallActivity guest = openWall("10001");
        TroopPictureTest.waitFor(() -> firstPhoto(guest) != null);
        assertTrue(TroopPictureTest.isRed(firstPhoto(guest).getPixel(5, 5)));
    }
}
