/*
 * Runs the data-line screens end to end against an in-process back end whose PcService plays the
 * computer. Each test signs in 10001, opens LiteActivity and then drives a child screen for text,
 * files or pictures. The child is built from the intent LiteActivity started, and its result is
 * handed back by hand with receiveResult. rows() renders the message list as lines of side,
 * content and state, which the assertions compare. The picture test also installs a one-row media
 * provider and writes a real PNG, which needs native graphics mode.
 */
package com.welveno.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.thread.Future;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;
import server.PcService;
import server.SignedIn;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteActivityTest
{
    /** The device's media store, holding the one picture the album test made. */
    public static class Pictures extends ContentProvider
    {
        /**
         * Static so the test can set the picture before the provider, which Robolectric creates,
         * is queried.
         */
        static File picture;

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // Columns follow the caller's projection. The row supplies path, modification time in
            // seconds (lastModified is in ms) and size, so the projection must name three columns
            // in that order.
            MatrixCursor rows = new MatrixCursor(projection);
            // Every query gets this same single row, whatever the uri or selection.
            rows.addRow(new Object[] {picture.getPath(), picture.lastModified() / 1000, picture.length()});
            return rows;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
        {
            return 0;
        }
    }

    private SignedIn accounts;
    private PcService pc;
    private LiteActivity lite;

    @Before
    public void openTheDataLine() throws Exception
    {
        // External storage is reported mounted, and the save directory is emptied so files from an
        // earlier test do not change the names of received copies.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteQuietly(new File(AppConstants.SDCARD_FILE_SAVE));
        pc = new PcService();
        BackEnd backEnd = BackEnd.load().add(pc);
        // The port is set before the account signs in and before LiteActivity opens.
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        accounts.account("10001");
        // Opened only after 10001 has signed in.
        lite = Robolectric.buildActivity(LiteActivity.class).setup().get();
    }

    @After
    public void stopBackEnd() throws Exception
    {
        accounts.stop();
        // The account stops first, then the computer's service.
        pc.stop();
    }

    /** The shown rows: each one's side, what it shows and its state. */
    private String rows()
    {
        ListView list = (ListView) lite.findViewById(R.id.lite_msg_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // A null convertView makes the adapter build a fresh row from its current data,
            // whatever is on screen.
            View row = list.getAdapter().getView(i, null, list);
            // The row's horizontal gravity gives its side: right for what was sent, left for what
            // came from the computer.
            int side = ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            rows.append(side == Gravity.RIGHT ? "right " : "left ").append(((TextView) row.findViewById(R.id.lite_msg_content)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.lite_msg_state)).getText()).append('\n');
        }
        return rows.toString();
    }

    private LiteTextActivity openText()
    {
        lite.findViewById(R.id.lite_send_text).performClick();
        // The click starts LiteTextActivity by intent; the shadow hands that intent over and the
        // test builds the screen from it.
        return Robolectric.buildActivity(LiteTextActivity.class, shadowOf(lite).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aTextSentToTheComputerComesBackAndShows() throws Exception
    {
        LiteTextActivity text = openText();
        ((EditText) text.findViewById(R.id.lite_text_input)).setText("下午的会议纪要");
        text.findViewById(R.id.ivTitleBtnRightText).performClick();

        // The computer's echo arrives asynchronously, so this waits for two rows and the received
        // state.
        Wait.until(() -> rows().split("\n").length == 2 && rows().contains("已接收"));
        assertEquals("right 下午的会议纪要 已发送\nleft 下午的会议纪要 已接收\n", rows());
    }

    @Test
    public void aTextLeftUnsentIsThereWhenTheTextScreenOpensAgain() throws Exception
    {
        LiteTextActivity text = openText();
        ((EditText) text.findViewById(R.id.lite_text_input)).setText("草稿");
        // The left title button leaves without sending; the text is kept for the next open and no
        // row is added.
        text.findViewById(R.id.ivTitleBtnLeft).performClick();

        LiteTextActivity again = openText();
        assertEquals("草稿", ((EditText) again.findViewById(R.id.lite_text_input)).getText().toString());
        assertEquals("", rows());
    }

    private static void write(String name, String text) throws Exception
    {
        File file = new File(AppConstants.SDCARD_FILE_SAVE, name);
        // The directory was deleted before the test, so it is made again.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Picks the file in the data line's file screen and sends it. */
    private void sendFile(String name) throws Exception
    {
        lite.findViewById(R.id.lite_send_file).performClick();
        Intent next = shadowOf(lite).getNextStartedActivity();
        LiteFileActivity files = Robolectric.buildActivity(LiteFileActivity.class, next).setup().get();
        ListView list = (ListView) files.findViewById(R.id.lite_file_list);
        for (int i = 0; i < list.getCount(); i++)
        {
            // fileInfos lines up with the list rows, so clicking row i picks the file with that
            // name.
            if (files.fileInfos.get(i).name.equals(name))
            {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The picks start work of their own, which must finish before confirming.
        Wait.until(() -> files.pendingFutures.stream().allMatch(Future::isDone));
        files.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(files::isFinishing);
        // The file screen's result is handed to LiteActivity by hand, since the two were built
        // separately.
        shadowOf(lite).receiveResult(next, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
    }

    @Test
    public void aFilePickedIsUploadedListedAndTheComputersCopyComesWhenTapped() throws Exception
    {
        write("周报.txt", "本周完成了数据线");

        sendFile("周报.txt");
        // The computer's copy shows on the left as offered and waiting for a tap.
        Wait.until(() -> rows().contains("点击接收"));
        assertEquals("right 周报.txt 已发送\nleft 周报.txt 点击接收\n", rows());

        ListView list = (ListView) lite.findViewById(R.id.lite_msg_list);
        // Row 1 is the computer's row; no view is needed for the click.
        list.performItemClick(null, 1, 1);
        Wait.until(() -> rows().endsWith("已接收\n"));
        assertEquals("right 周报.txt 已发送\nleft 周报.txt 已接收\n", rows());
        // The original already sits in the save directory, so the copy gets 1 before the
        // extension: 周报1.txt.
        File copy = new File(AppConstants.SDCARD_FILE_SAVE, "周报1.txt");
        assertEquals("本周完成了数据线", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileWithoutAnExtensionIsSentAndTheComputersCopyComesWhenTapped() throws Exception
    {
        write("周报", "本周完成了数据线");

        sendFile("周报");
        Wait.until(() -> rows().contains("点击接收"));
        ((ListView) lite.findViewById(R.id.lite_msg_list)).performItemClick(null, 1, 1);
        Wait.until(() -> rows().endsWith("已接收\n"));
        assertEquals("right 周报 已发送\nleft 周报 已接收\n", rows());
        // With no extension, the 1 goes at the end of the name.
        File copy = new File(AppConstants.SDCARD_FILE_SAVE, "周报1");
        assertEquals("本周完成了数据线", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileTheFileServerCannotTakeShowsFailed() throws Exception
    {
        write("月报.txt", "本月");
        // With the computer's service stopped before sending, the upload fails: the sent row shows
        // failed and no computer row appears.
        pc.stop();

        sendFile("月报.txt");
        Wait.until(() -> rows().contains("失败"));
        assertEquals("right 月报.txt 失败\n", rows());
    }

    @Test
    public void aPictureChosenInTheAlbumIsSentAndTheComputersCopyShowsOnceFetched() throws Exception
    {
        Pictures.picture = new File(AppConstants.SDCARD_FILE_SAVE, "合影.png");
        Pictures.picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Pictures.picture))
        {
            // Native graphics mode makes compress write a real 64 by 48 PNG file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the fake provider under the "media" authority, so the album's query gets the
        // one picture.
        Robolectric.setupContentProvider(Pictures.class, "media");

        lite.findViewById(R.id.lite_send_picture).performClick();
        Intent next = shadowOf(lite).getNextStartedActivity();
        LiteImageActivity album = Robolectric.buildActivity(LiteImageActivity.class, next).setup().get();
        ((GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Picking the picture starts work whose future must be done before confirming.
        Wait.until(() -> album.sendFutures.get(0).isDone());
        album.findViewById(R.id.ivTitleBtnRightText).performClick();
        shadowOf(lite).receiveResult(next, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Wait.until(() -> rows().contains("点击接收"));
        // Picture rows show "图片" as their content.
        assertEquals("right 图片 已发送\nleft 图片 点击接收\n", rows());

        ListView list = (ListView) lite.findViewById(R.id.lite_msg_list);
        list.performItemClick(null, 1, 1);
        Wait.until(() -> rows().endsWith("已接收\n"));
        // Once the copy is fetched, the row's picture view is shown.
        View copy = list.getAdapter().getView(1, null, list).findViewById(R.id.lite_msg_picture);
        assertEquals(View.VISIBLE, copy.getVisibility());
    }
}
