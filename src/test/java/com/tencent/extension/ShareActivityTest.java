/*
 * Drives the share screen end to end under Robolectric against an in-process back end and web
 * server. Another app's ACTION_SEND intent is resolved to the screen, which composites the
 * picture; the item is then sent either to a friend's chat or through the first row of the
 * screen's recent list. Setup signs account 10001 in and waits until 10002 is in its friend list,
 * and a test that needs a second account signs that one in too. Every runtime signed in is kept in
 * runtimes, so stop can destroy it before the servers stop.
 */
package com.tencent.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;
import server.ContactService;
import server.MessageService;
import server.ShareService;
import server.Wait;
import server.WebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest
{
    /**
     * Runtimes created during a test, destroyed by stop. signIn adds each one before login, so a
     * login that never completes is still destroyed.
     */
    private final List<QQAppInterface> runtimes = new ArrayList<QQAppInterface>();
    private BackEnd backEnd;
    private WebServer webServer;
    private QQAppInterface zhang;

    @Before
    public void signIn() throws Exception
    {
        backEnd = BackEnd.load().add(new ContactService()).add(new MessageService()).add(new ShareService());
        // The back end is started with 0, and the port it returns is where the app connects. The
        // web server is started the same way and shares the back end's state.
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // This is set before the first runtime is created, so code that checks storage state at
        // start-up sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        zhang = signIn(BaseApplicationImpl.getApplication().createAppRuntime("10001"));
        ((FriendListHandler) zhang.getBusinessHandler("friendlist")).requestFriendList();
        // The friends page needs 10002 listed, so setup blocks until the requested friend list
        // contains it.
        Wait.until(() -> ((FriendsManagerImp) zhang.getManager(8)).isFriend("10002"));
    }

    @After
    public void stop() throws Exception
    {
        for (QQAppInterface runtime : runtimes)
        {
            runtime.onDestroy();
        }
        webServer.stop();
        backEnd.stop();
    }

    /** Signs the account in with the vkey ticket the sign-in service hands out and keeps. */
    private QQAppInterface signIn(QQAppInterface app) throws InterruptedException
    {
        runtimes.add(app);
        // The ticket is stored first, so the vkey the account presents at login is one the back
        // end already holds. The wait ends once the back end counts the account online.
        backEnd.state.add("ticket", app.getAccount(), "vkey", "vkey-" + app.getAccount());
        SimpleAccount account = new SimpleAccount(app.getAccount());
        account.setAttribute(SimpleAccount.VKEY, "vkey-" + app.getAccount());
        app.login(account);
        Wait.until(() -> backEnd.isOnline(app.getAccount()));
        return app;
    }

    /**
     * Another app shares a news item (its picture, a file the test writes) with the screen, which
     * the system finds for the app's intent by the screen's filter.
     */
    private ShareActivity shareNews() throws Exception
    {
        // A 64 by 64 solid red PNG in the cache directory serves as the news picture whose path
        // goes in image_url.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(BaseApplicationImpl.getApplication().getCacheDir(), "news.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.eim");
        intent.putExtra("req_share_id", 100446242L);
        intent.putExtra("pkg_name", "com.example.news");
        intent.putExtra("app_name", "新闻");
        intent.putExtra("title", "新品发布会");
        intent.putExtra("desc", "今晚八点直播");
        intent.putExtra("image_url", file.getPath());
        intent.putExtra("detail_url", "http://news.example/live");
        // Resolving the implicit intent checks the manifest filter. The system must choose
        // ShareActivity, and the activity must be exported, or other apps could not start it.
        ActivityInfo found = BaseApplicationImpl.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(ShareActivity.class.getName(), found.name);
        assertTrue(found.exported);
        // The activity is built with the explicit class the resolver found. The wait lets image
        // compositing finish before any tap.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent.setClassName(found.packageName, found.name)).setup().get();
        Wait.until(() -> share.imageComposited);
        return share;
    }

    @Test
    public void aNewsItemSharedToAFriendReachesHisChatWithTheCommentTyped() throws Exception
    {
        QQAppInterface li = signIn(new QQAppInterface(BaseApplicationImpl.getApplication(), "10002"));
        ShareActivity share = shareNews();
        assertTrue(new File(share.compositedImagePath).exists());

        ((ViewGroup) share.findViewById(R.id.contact_category)).getChildAt(1).performClick();
        // Child 1 of the category bar switches the workspace to screen 1, the friends list.
        assertEquals(1, share.workspace.getCurrentScreen());
        ExpandableListView friends = (ExpandableListView) share.findViewById(R.id.friend_list);
        Wait.until(() -> friends.getExpandableListAdapter() != null);
        // Groups start collapsed, so every group is expanded to make each friend reachable as a
        // flat position.
        for (int group = 0; group < friends.getExpandableListAdapter().getGroupCount(); group++)
        {
            friends.expandGroup(group);
        }
        // Scans flat positions, skipping group rows and other friends, until it reaches the
        // Friends row for 10002.
        int position = 0;
        while (!(friends.getItemAtPosition(position) instanceof Friends) || !"10002".equals(((Friends) friends.getItemAtPosition(position)).uin))
        {
            position++;
        }
        // The row is taken from the adapter and clicked as the list would click it, which opens
        // the preview dialog for that friend.
        View row = friends.getAdapter().getView(position, null, friends);
        friends.performItemClick(row, position, 0);
        assertTrue(share.previewDialog.isShowing());
        ((EditText) share.previewDialog.findViewById(R.id.shareMessageEditText)).setText("值得一看");
        share.previewDialog.findViewById(R.id.dialogRightBtn).performClick();

        // Sending starts the chat screen and finishes the share screen.
        Intent chat = shadowOf(share).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(share.isFinishing());
        // The chat is built from the started intent. 10002 then receives one message: the detail
        // link, a newline, and the typed comment.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Wait.until(() -> li.getMessageFacade().getLastMessage("10001", MessageHandler.UIN_TYPE_FRIEND) != null);
        assertEquals("http://news.example/live\n值得一看", li.getMessageFacade().getLastMessage("10001", MessageHandler.UIN_TYPE_FRIEND).msg);
    }

    @Test
    public void aNewsItemSharedToQZoneIsTakenWithItsCommentAndBackReturnsToTheApp() throws Exception
    {
        ShareActivity share = shareNews();
        // The recent list's first row needs the share info and its message tail loaded before it
        // is tapped.
        Wait.until(() -> share.appShareInfo != null && share.appShareInfo.messagetail != null);

        ((ListView) share.findViewById(R.id.recent_list)).getChildAt(0).performClick();
        ((EditText) share.previewDialog.findViewById(R.id.shareMessageEditText)).setText("值得一看");
        // Sending from that row makes the back end store the post. The result dialog appears only
        // after the answer, hence the wait.
        share.previewDialog.findViewById(R.id.dialogRightBtn).performClick();
        Wait.until(() -> share.resultDialog != null && share.resultDialog.isShowing());

        Dialog result = share.resultDialog;
        // Success shows the title and hides the right button. The back end keeps the comment as
        // field 4 of the account's post record.
        assertEquals(View.VISIBLE, result.findViewById(R.id.titleSuc).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.dialogRightBtn).getVisibility());
        assertEquals("值得一看", backEnd.state.find("qzonepost", "10001")[4]);
        // The left button closes the screen and returns RESULT_OK to the app that shared.
        result.findViewById(R.id.dialogLeftBtn).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }
}
