/*
 * Robolectric tests that send pictures and emoticons into a troop chat end to end. One account
 * sends through the real activities, then a second account signs in against the same back end and
 * the message is checked in its chat. Each test starts the back end and a web server. Static
 * helpers sign in, open chats, make a red test photo, find a row's picture and click views by
 * their text. Time passes only inside waitFor, which idles the main looper until a condition
 * holds.
 */
package com.tencent.mobileqq.transfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.emoticonview.BossyEmoticonInfo;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ForwardRecentActivity;
import com.tencent.mobileqq.activity.ImagePreviewActivity;
import com.tencent.mobileqq.activity.PhotoPreview;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.emoticonview.EmoticonLinearLayout;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TroopPictureTest
{
    /**
     * Both servers are rebuilt before each test and stopped after it.
     */
    private BackEnd backEnd;
    private WebServer webServer;

    @Before
    public void startBackEnd() throws Exception
    {
        // every service, as the start runs them: each passes on the commands of the others, such as
        // CrmService, asked before PictureService, the picture's
        backEnd = BackEnd.load();
        // The web server is given backEnd.state, so what reaches it shows up through
        // backEnd.state.all, as the grouppic check reads.
        webServer = new WebServer(backEnd.state);
        // The web server is started before the services are added, because addEverything is handed
        // it.
        AppSetting.httpPort = webServer.start(0);
        backEnd.addEverything(webServer);
        // serverPort is set only after every service has been added.
        AppSetting.serverPort = backEnd.start(0);
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // The application exits before either server stops.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
        webServer.stop();
    }

    /** Runs the main looper's work until the condition holds, for 20 s at most: a sign-in's run takes a while. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails here instead of the test carrying
        // on.
        assertTrue(done.getAsBoolean());
    }

    /** Signs the account in as this device's account, until its troops and session signature came. */
    public static QQAppInterface signIn(String uin) throws InterruptedException
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime(uin);
        app.login(new SimpleAccount(uin));
        FriendManager friends = (FriendManager) app.getManager("FRIEND_MANAGER");
        // A non-null signature and troop 20001 present in the friend manager mark that the sign-in
        // has gone far enough for the chat tests.
        waitFor(() -> app.getSignature() != null && friends.getTroopInfo("20001") != null);
        return app;
    }

    public static ChatActivity openTroopChat()
    {
        // 20001 is the troop every test uses, and signIn waits for its TroopInfo before any chat
        // opens.
        return openChat("20001", MessageHandler.UIN_TYPE_TROOP);
    }

    static ChatActivity openChat(String uin, int type)
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), ChatActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("uintype", type);
        // The uin also serves as the display name.
        intent.putExtra("uinname", uin);
        // setup takes the activity through create, start and resume, and get returns it.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** A red picture of 40 x 30 in the application's files. */
    static File photo(String name)
    {
        File file = new File(BaseApplicationImpl.getApplication().getFilesDir(), name);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // PNG is lossless, so the file's pixels are pure red before sending.
        ImageUtil.saveBitmap(photo, file.getPath(), Bitmap.CompressFormat.PNG, 100);
        return file;
    }

    /** The picture row's bitmap, or null while it shows none. */
    public static Bitmap picture(ChatActivity chat, int position)
    {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // A position past the adapter's count gives null, so waitFor can poll before the row
        // exists.
        if (list.getAdapter().getCount() <= position)
        {
            return null;
        }
        // getView with no convertView builds a fresh row on each call, and only the picture view
        // inside it is looked at.
        ImageView view = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_item_pic);
        Bitmap bitmap = view.getVisibility() == View.VISIBLE && view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        // Only a bitmap 40 pixels wide counts, so a bitmap of any other width also reads as null.
        return bitmap != null && bitmap.getWidth() == 40 ? bitmap : null;
    }

    /** The picture is sent as a JPEG, so its red comes back nearly red. */
    public static boolean isRed(int pixel)
    {
        // For example, (250, 5, 3) passes, while (230, 0, 0) fails the red threshold.
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }

    @Test
    public void aPictureChosenPreviewedAndSentInATroopShowsInAnotherMembersChat() throws Exception
    {
        signIn("10001");
        File file = photo("photo.png");

        ChatActivity chat = openTroopChat();
        chat.findViewById(R.id.chat_pic).performClick();
        ShadowActivity shadowChat = shadowOf(chat);
        Intent pick = shadowChat.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick is answered with the photo's file URI, and the chat then starts the preview for
        // a result.
        shadowChat.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent previewIntent = shadowChat.getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the preview is built by hand from the
        // intent the chat started.
        PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, previewIntent).setup().get();
        // The right title button is clicked only once currentStatus reaches 0.
        waitFor(() -> preview.currentStatus == 0);
        preview.findViewById(R.id.ivTitleBtnRightText).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result code and intent are handed back to the chat, after which the send
        // is awaited.
        shadowChat.receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // filePath is the file whose bytes the other member's received file must match.
        String sent = preview.filePath;

        // The send counts as done once the back end holds two offlinemsg entries and the chat's
        // first row shows the 40-wide picture.
        waitFor(() -> backEnd.state.all("offlinemsg").size() == 2 && picture(chat, 0) != null);
        // This is the middle pixel of the 40 x 30 picture.
        assertTrue(isRed(picture(chat, 0).getPixel(20, 15)));

        // A second account signs in against the same back end and opens the same troop.
        signIn("10002");
        ChatActivity otherChat = openTroopChat();
        waitFor(() -> picture(otherChat, 0) != null);
        assertTrue(isRed(picture(otherChat, 0).getPixel(20, 15)));
        // The row's msg holds the transfer protocol data, and its first part is the path of the
        // received file, compared byte for byte with the sent one.
        String[] message = TransfileUtile.analysisTransFileProtocolData(
                ((MessageRecord) ((ListView) otherChat.findViewById(R.id.chat_list)).getAdapter().getItem(0)).msg);
        assertArrayEquals(FileUtils.readFile(sent), FileUtils.readFile(message[0]));
    }

    private static EmoticonLinearLayout emoticonPage(View view)
    {
        // Depth-first search of the view tree for the first EmoticonLinearLayout, giving null when
        // there is none.
        if (view instanceof EmoticonLinearLayout)
        {
            return (EmoticonLinearLayout) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            EmoticonLinearLayout page = emoticonPage(((ViewGroup) view).getChildAt(i));
            if (page != null)
            {
                return page;
            }
        }
        return null;
    }

    @Test
    public void aBossyEmoticonChosenInATroopReachesAnotherMemberAsThatEmoticon() throws Exception
    {
        signIn("10001");
        ChatActivity chat = openTroopChat();
        chat.findViewById(R.id.chat_emo).performClick();
        ViewGroup panel = (ViewGroup) chat.findViewById(R.id.chat_emo_panel);
        ((ViewGroup) panel.findViewById(R.id.workspace_tab)).getChildAt(1).performClick();
        ((ViewGroup) emoticonPage(panel).getChildAt(0)).getChildAt(2).performClick();
        // The emo button opens the panel, tab 1 is chosen and the third child of the page's first
        // child is clicked; two offlinemsg entries then mark the send.
        waitFor(() -> backEnd.state.all("offlinemsg").size() == 2);

        signIn("10002");
        ChatActivity otherChat = openTroopChat();
        ListView list = (ListView) otherChat.findViewById(R.id.chat_list);
        // Exactly one row, so the emoticon alone reached the other member.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(MessageHandler.MSG_TYPE_EMO, ((MessageRecord) list.getAdapter().getItem(0)).msgtype);
        ImageView emoticon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_pic);
        // The drawable was created from entry 2 of gifDrawableIds, the same index as the third
        // emoticon clicked.
        assertEquals(BossyEmoticonInfo.gifDrawableIds[2], shadowOf(emoticon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPictureForwardedFromTheGalleryToARecentTroopReachesItsMembers() throws Exception
    {
        QQAppInterface app = signIn("10001");
        // a picture of the account's in the discussion, and a text of the troop's
        MessageRecord picture = new MessageRecord();
        // The protocol data wraps the saved photo's path, and issend set to 1 makes this a picture
        // the account sent.
        picture.init("10001", "30001", "10001", TransfileUtile.makeTransFileProtocolData(photo("weekend.png").getPath(), 0, 1, true), 0,
                MessageHandler.MSG_TYPE_PIC, MessageHandler.UIN_TYPE_DISCUSSION, 0);
        picture.issend = 1;
        app.getMessageFacade().addMessage(picture, "10001");
        MessageRecord text = new MessageRecord();
        text.init("10001", "20001", "10002", "开会", 0, MessageRecord.MSG_TYPE_TEXT, MessageHandler.UIN_TYPE_TROOP, 0);
        // With this text the troop has a conversation too, and the two recents asserted below are
        // the discussion and the troop.
        app.getMessageFacade().addMessage(text, "10001");

        ChatActivity discussion = openChat("30001", MessageHandler.UIN_TYPE_DISCUSSION);
        ListView list = (ListView) discussion.findViewById(R.id.chat_list);
        // Clicking the picture in the discussion's first row starts the gallery, which is built by
        // hand from the started intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_pic).performClick();
        ImagePreviewActivity gallery = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(discussion).getNextStartedActivity()).setup().get();
        // The long click is sent only once the gallery has a selected view.
        waitFor(() -> gallery.gallery.getSelectedView() != null);
        gallery.gallery.getOnItemLongClickListener().onItemLongClick(gallery.gallery, gallery.gallery.getSelectedView(), 0, 0);
        // The long click opens a dialog, and its option is found by walking the dialog's views for
        // that text.
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发图片");
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ForwardRecentActivity recent = Robolectric.buildActivity(ForwardRecentActivity.class, pick).setup().get();
        ListView recents = (ListView) recent.findViewById(R.id.forward_recent_list);
        assertEquals(2, recents.getCount());
        // The troop's row is chosen by its title rather than by an assumed position.
        int troop = recents.getItemAtPosition(0).equals("项目组") ? 0 : 1;
        recents.performItemClick(null, troop, troop);
        // The chosen recent's result goes back to the gallery, which starts a chat; building that
        // chat lets the forward go on.
        shadowOf(gallery).receiveResult(pick, shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        Robolectric.buildActivity(ChatActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();

        waitFor(() -> backEnd.state.all("offlinemsg").size() == 2 && backEnd.state.all("grouppic").size() == 1);
        // The grouppic entry's first column starts with the troop's uin and a slash, so the
        // picture was stored under troop 20001.
        assertTrue(backEnd.state.all("grouppic").get(0)[0].startsWith("20001/"));
    }

    public static void clickText(ViewGroup group, String text)
    {
        // Recursive: every TextView anywhere below the group whose text equals the given text is
        // clicked, not only the first one found.
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString()))
            {
                child.performClick();
            } else if (child instanceof ViewGroup)
            {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
