/*
 * Runs ChatVideoActivity in Robolectric with two accounts, 10001 and 10002, signed in to a local
 * back end with a video service, and a front camera registered on the shadow camera. Calls are
 * either placed from the screen with receive false, or made by li's VideoController and answered
 * by opening the intent saved in the ring notification. Each test then checks screen texts,
 * toasts, the ring notification and VideoController's static call state. Every screen built by
 * open is kept in screens, so teardown can destroy it before the accounts stop and the camera info
 * is cleared.
 */
package com.tencent.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.video.VideoController;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;
import server.SignedIn;
import server.VideoService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatVideoActivityTest
{
    private final List<ActivityController<ChatVideoActivity>> screens = new ArrayList<ActivityController<ChatVideoActivity>>();
    private SignedIn accounts;
    private QQAppInterface li;

    @Before
    public void signInTwoFriends() throws Exception
    {
        // the device has a front camera
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Index 0 is the only camera registered: it faces front with orientation 270.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        BackEnd backEnd = BackEnd.load().add(new VideoService());
        AppSetting.serverPort = backEnd.start(0);
        accounts = new SignedIn(backEnd);
        accounts.account("10001");
        li = accounts.account("10002");
    }

    @After
    public void stopBackEnd() throws Exception
    {
        // the screens go, as the device has them go once they finish: their timers stop
        for (ActivityController<ChatVideoActivity> screen : screens)
        {
            screen.destroy();
        }
        accounts.stop();
        ShadowCamera.clearCameraInfo();
    }

    /** The ringing notice of a call, null when nothing rings. */
    private static Notification ring()
    {
        NotificationManager manager = (NotificationManager) BaseApplicationImpl.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both accounts run in one process, so a call's ring is read from this process's
        // NotificationManager under id 121, whichever account it is for.
        return shadowOf(manager).getNotification(121);
    }

    private static String text(ChatVideoActivity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ChatVideoActivity open(Intent intent)
    {
        ActivityController<ChatVideoActivity> screen = Robolectric.buildActivity(ChatVideoActivity.class, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private ChatVideoActivity call(long uin, String name)
    {
        // receive false opens the screen as the caller, with the callee's uin and shown name.
        return open(new Intent(BaseApplicationImpl.getApplication(), ChatVideoActivity.class)
                .putExtra("UID", uin).putExtra("name", name).putExtra("receive", false));
    }

    @Test
    public void aCallPlacedToAFriendRingsAtHimUntilItIsHungUp() throws Exception
    {
        ChatVideoActivity screen = call(10002L, "李四");
        assertEquals("李四", text(screen, R.id.nick_name));
        assertEquals("等待对方接受邀请…", text(screen, R.id.notice_txt));

        Wait.until(() -> ring() != null);
        // The ring's title is the caller's name, 张三 when 10001 calls.
        assertEquals("张三", ring().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("邀请你视频通话", ring().extras.getString(Notification.EXTRA_TEXT));

        screen.findViewById(R.id.stop_button).performClick();
        // Hanging up finishes the screen at once, but the ring goes away only later, so the test
        // polls for it.
        assertTrue(screen.isFinishing());
        Wait.until(() -> ring() == null);
        assertNull(ring());
    }

    @Test
    public void aCallToAFriendWhoIsNotSignedInFailsAndTheScreenCloses() throws Exception
    {
        ChatVideoActivity screen = call(10003L, "王五");

        // 10003 is never signed in, so the request fails; the screen closes with a toast and the
        // call state is back to idle.
        Wait.until(screen::isFinishing);
        assertEquals("视频通话请求失败，对方不在线", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoController.STATE_IDLE, VideoController.getVideoState());
    }

    /** Li calls, and the call screen opened from the ring accepts; it waits for the call to be on. */
    private ChatVideoActivity answerLisCall() throws Exception
    {
        // The test needs sendRequest to return 0 before it waits for the ring.
        assertEquals(0, li.getVideoAppInterface().getVideoController().sendRequest(10001L));
        Wait.until(() -> ring() != null);

        // The ring's content intent is a PendingIntent; its saved intent opens the answering
        // screen as tapping the notification would.
        ChatVideoActivity screen = open(shadowOf(ring().contentIntent).getSavedIntent());
        assertEquals("李四", text(screen, R.id.nick_name));
        assertEquals("正在连接…", text(screen, R.id.notice_txt));
        // The time layout becoming visible marks the call as on.
        Wait.until(() -> screen.findViewById(R.id.time_layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void aCallFromAFriendOpenedFromItsRingIsOnUntilHeHangsUp() throws Exception
    {
        ChatVideoActivity screen = answerLisCall();
        assertEquals("00:00", text(screen, R.id.time_counter));
        assertEquals(View.GONE, screen.findViewById(R.id.friend_info_bar).getVisibility());
        assertEquals(VideoController.STATE_VIDEO, VideoController.getVideoState());
        // Answering removes the ring.
        assertNull(ring());

        screen.findViewById(R.id.audiostop_button).performClick();
        // Muting turns the mute button's label to its unmute text.
        assertEquals("取消静音", text(screen, R.id.autio_stop_text));
        // the device turned: the hang-up button keeps its icon
        ImageView hangUp = (ImageView) screen.findViewById(R.id.stop_icon);
        Drawable icon = hangUp.getDrawable();
        screen.applyOrientation(90);
        assertSame(icon, hangUp.getDrawable());

        // li hangs up through his own controller; the screen finishes with a toast and the call
        // state is idle again.
        li.getVideoAppInterface().getVideoController().closeVideo(10001L);
        Wait.until(screen::isFinishing);
        assertEquals("对方已结束视频通话", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoController.STATE_IDLE, VideoController.getVideoState());
    }

    @Test
    public void theCameraTurnedOffGivesThePreviewsPlaceToItsCoverAndTheFriendIsTold() throws Exception
    {
        ChatVideoActivity screen = answerLisCall();
        // the preview's surface is there: the camera shows on it
        shadowOf(screen.localPreview).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
        // While the camera is on, the preview is the first child of the full-screen view; once it
        // is off, the cover takes that place.
        assertEquals(screen.localPreview, ((ViewGroup) screen.findViewById(R.id.fullscreenView)).getChildAt(0));

        screen.findViewById(R.id.videostop_button).performClick();

        // The camera button's label turns to its switch-on text.
        assertEquals("打开摄像头", text(screen, R.id.video_stop_text));
        assertEquals(screen.previewCover, ((ViewGroup) screen.findViewById(R.id.fullscreenView)).getChildAt(0));
        // the friend's controller, the last to change the process's call state, shows no video of him
        Wait.until(() -> VideoController.getVideoState() == VideoController.STATE_NO_VIDEO);
        assertEquals(VideoController.STATE_NO_VIDEO, VideoController.getVideoState());
    }
}
