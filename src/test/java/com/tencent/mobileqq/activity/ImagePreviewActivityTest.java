/*
 * Follows a picture message in a troop chat to its full-screen preview and saves it from there.
 * The test writes a 40×30 blue PNG and stores a sent picture message for account 10001 in troop
 * 20001 that points to it. It then opens the troop chat, taps the picture, and builds the preview
 * from the intent the chat started. After the bitmap loads, it long-presses and chooses the save
 * entry, which buttonWithText finds in the sheet. Native graphics mode makes the bitmap's pixels
 * readable.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.transfile.TransfileUtile;
import com.tencent.mobileqq.transfile.TroopPictureTest;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;
import server.MessageService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    /**
     * Depth-first search: each child is checked as a TextView with exactly the given text before
     * the search goes down into it, so the first match in child order wins, and null comes back
     * when nothing matches.
     */
    private static View buttonWithText(ViewGroup group, String text)
    {
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString()))
            {
                return child;
            }
            View found = child instanceof ViewGroup ? buttonWithText((ViewGroup) child, text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedPictureOpensTheChatsPicturesWhereALongPressSavesIt() throws Exception
    {
        backEnd = BackEnd.load().add(new MessageService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        app.login(new SimpleAccount("10001"));
        File file = new File(BaseApplicationImpl.getApplication().getFilesDir(), "sent.png");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ImageUtil.saveBitmap(photo, file.getPath(), Bitmap.CompressFormat.PNG, 100);
        // a picture the account sent in the troop, as the photo preview stores it
        MessageRecord record = new MessageRecord();
        // The message content is built by TransfileUtile from the file's path, so the chat's
        // picture item refers to this local file.
        record.init("10001", "20001", "10001", TransfileUtile.makeTransFileProtocolData(file.getPath(), 0, 1, true), 0,
                MessageHandler.MSG_TYPE_PIC, MessageHandler.UIN_TYPE_TROOP, 0);
        // issend 1 marks the record as sent by the account itself rather than received.
        record.issend = 1;
        app.getMessageFacade().addMessage(record, "10001");

        ChatActivity chat = TroopPictureTest.openTroopChat();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_pic).performClick();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The gallery selects its item after setup, so the test waits for a selected view before
        // counting.
        Wait.until(() -> preview.gallery.getSelectedView() != null);
        assertEquals(1, preview.gallery.getCount());

        View item = preview.gallery.getSelectedView();
        ImageView image = (ImageView) item.findViewById(R.id.image);
        // Only a BitmapDrawable exactly 40 px wide, the width of the PNG written above, passes, so
        // a placeholder image cannot satisfy the wait; pixel (20, 15) is the centre of the 40×30
        // picture.
        Wait.until(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 15));
        // The long-press listener is called directly for position 0 instead of being reached by a
        // touch.
        preview.gallery.getOnItemLongClickListener().onItemLongClick(preview.gallery, item, 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        buttonWithText((ViewGroup) sheet.getWindow().getDecorView(), "保存图片").performClick();

        // The save name joins the save directory, troop uin 20001 and the original file name with
        // no separator, giving "…20001sent.png".
        File saved = new File(AppConstants.SDCARD_IMG_SAVE + "20001" + file.getName());
        // The saved copy must match the sent file byte for byte.
        assertArrayEquals(FileUtils.readFile(file.getPath()), FileUtils.readFile(saved.getPath()));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("图片已保存到 " + AppConstants.SDCARD_IMG_SAVE,
                ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString());
    }
}
