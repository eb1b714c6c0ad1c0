/*
 * Runs one call's state machine (idle, waiting, then video or no-video) and moves it on three
 * inputs: the screen's calls, the back end's replies (onReply) and the other side's pushes
 * (onPush). Each outgoing step goes through send to the servlet as an intent. Each change of state
 * goes through setState, which mirrors it in the static isVideoing, and is reported through tell.
 * startCall and endCall own the sound: it is built when the call connects and torn down on every
 * path back to idle. The camera is opened lazily and follows the preview surface, the paused flag
 * and cameraOff.
 */
package com.tencent.video;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.tencent.eim.R;
import com.tencent.qq.video.SilentAudioEngine;
import com.tencent.video.activity.ChatVideoActivity;
import com.tencent.video.app.VideoAppInterface;
import com.tencent.video.audio.AudioMain;
import com.tencent.video.audio.AudioSettingManager;
import com.tencent.video.camera.VcCamera;

import mqq.app.NewIntent;

import unnamed.VideoCallback;

/**
 * The video calls of one account. A call is placed (sendRequest) or rings at the account with a
 * notice whose touch opens the call screen, which accepts it (acceptRequest); either side ends it
 * (closeVideo), and the other side is told. The servlet (VideoServlet) carries each step to the
 * other account; its replies and pushes come in on the main thread (onReply, onPush). While the
 * call is on, the sound runs (AudioMain over the call engine), and the camera shows on the
 * screen's preview surface.
 *
 * The screen (ChatVideoActivity) reads the call's state in isVideoing and is told of each change
 * through its handlers; while it is paused, through its callback instead.
 */
public class VideoController
{
    /** No call. */
    public static final int STATE_IDLE = 0;
    /** A call placed or ringing, not yet answered. */
    public static final int STATE_WAITING = 1;
    /** A call on, with the other side's camera on. */
    public static final int STATE_VIDEO = 2;
    /** A call on, with the other side's camera off. */
    public static final int STATE_NO_VIDEO = 3;

    /** The call is on (the screen's connectHandler). */
    public static final int MSG_CONNECTED = 1;
    /** The call could not be placed: the other account is not connected (connectHandler). */
    public static final int MSG_REQUEST_FAILED = 2;
    /** The other side ended the call (stateHandler). */
    public static final int MSG_CLOSED = 3;
    /** The other side turned its camera on or off (stateHandler). */
    public static final int MSG_PEER_CAMERA = 4;

    /**
     * One id for every ring, so a new invitation replaces the previous notice and cancelRing
     * always removes the current one.
     */
    private static final int NOTIFICATION_RING = 121;
    /**
     * Passed as the first argument of the sound's init when a call connects.
     */
    private static final int SAMPLE_RATE = 8000;

    /** The state of the process's call (index 0), one of the STATE_ values. */
    public static int[] isVideoing = {STATE_IDLE};
    /** Whether video of the other side has come in this call; the call engine carries none. */
    public static boolean hasVideoData;
    /** The quarter turns that the other side's video is drawn with (0 to 3). */
    public static int arg;

    /** Whether this side's camera is off. */
    public boolean cameraOff;
    private final VideoAppInterface app;
    /**
     * Kept in step with isVideoing[0] by setState.
     */
    private int state;
    /**
     * The other account of the current call, or of the last call after it ended. Replies and
     * pushes for any other account are ignored.
     */
    private long peerUin;
    /**
     * True when this side placed the call. Only the callee may accept, and only the caller acts on
     * a pushed accept.
     */
    private boolean outgoing;
    private ChatVideoActivity activity;
    private VideoCallback callback;
    /**
     * While true, tell goes to the callback instead of the screen's handlers, and a new preview
     * surface does not start the camera.
     */
    private boolean paused;
    private VcCamera camera;
    /**
     * The surface for this side's preview, set through slot 2 and cleared when the surface goes;
     * null while there is none.
     */
    private SurfaceHolder previewHolder;
    /**
     * Set only in startCall and cleared in endCall. Without it setMicMuted returns -1 and the
     * volume methods do nothing.
     */
    private AudioMain audio;

    public VideoController(VideoAppInterface app)
    {
        this.app = app;
        // Also resets the shared isVideoing, so a new controller puts the process in STATE_IDLE.
        setState(STATE_IDLE);
    }

    public static int getVideoState()
    {
        return isVideoing[0];
    }

    private void setState(int state)
    {
        this.state = state;
        // The static array shares the state with every reader in the process.
        isVideoing[0] = state;
        if (state == STATE_IDLE)
        {
            // Leaving a call forgets any video seen in it.
            hasVideoData = false;
        }
    }

    /**
     * Readies the controller for a new call screen: camera on, not paused.
     */
    public void prepare()
    {
        cameraOff = false;
        paused = false;
        // A callback left over from an earlier screen is dropped; the new screen must set its own
        // after this.
        callback = null;
    }

    /**
     * The call's camera, opened on first use; null when the device has none.
     */
    public VcCamera getCamera()
    {
        if (camera == null)
        {
            // If opening fails the field stays null, and the next call tries again.
            camera = VcCamera.open();
        }
        return camera;
    }

    public void setActivity(ChatVideoActivity activity)
    {
        this.activity = activity;
    }

    public void detachActivity()
    {
        this.activity = null;
    }

    public void setVideoCallback(VideoCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Invites the other account to a call; -1 while another call is on.
     */
    public int sendRequest(long uin)
    {
        // Also refused while a call rings here, so one controller carries one call at a time.
        if (state != STATE_IDLE)
        {
            return -1;
        }
        peerUin = uin;
        outgoing = true;
        // The state turns to waiting before the invitation is sent, so a failing reply finds
        // STATE_WAITING and ends the call.
        setState(STATE_WAITING);
        send(VideoServlet.CMD_INVITE, uin, false);
        return 0;
    }

    /**
     * Accepts the call that rings from the account; -1 when none does (it has ended meanwhile).
     */
    public int acceptRequest(long uin)
    {
        // Only an incoming call (not outgoing) from the same account that is still waiting can be
        // accepted.
        if (state != STATE_WAITING || outgoing || uin != peerUin)
        {
            return -1;
        }
        cancelRing();
        // The state stays waiting here. It turns to video when the back end's reply to this accept
        // succeeds (onReply).
        send(VideoServlet.CMD_ACCEPT, uin, false);
        return 0;
    }

    /**
     * Ends the call with the account, not yet answered or on, and tells the other side.
     */
    public void closeVideo(long uin)
    {
        if (state == STATE_IDLE || uin != peerUin)
        {
            return;
        }
        // Close is sent before endCall resets the state. Only the other side is told; this side's
        // own screen is not.
        send(VideoServlet.CMD_CLOSE, uin, false);
        endCall();
    }

    /**
     * Withdraws a call not yet answered, as closeVideo does.
     */
    public void cancelRequest(long uin)
    {
        closeVideo(uin);
    }

    /**
     * Turns this side's camera off or on, and tells the other side.
     */
    public void setCameraOff(boolean off)
    {
        cameraOff = off;
        if (camera != null && previewHolder != null)
        {
            if (off)
            {
                camera.stopPreview();
            } else
            {
                camera.startPreview(previewHolder);
            }
        }
        // The flag is sent only while the call is on; while waiting, the other side's onPush drops
        // camera pushes anyway.
        if (state == STATE_VIDEO || state == STATE_NO_VIDEO)
        {
            // The servlet's "on" extra means the camera is on, hence the negation.
            send(VideoServlet.CMD_CAMERA, peerUin, !off);
        }
    }

    /**
     * Mutes this side's microphone, or lets it be heard again; -1 while no call is on.
     */
    public int setMicMuted(boolean muted)
    {
        return audio == null ? -1 : audio.muteRecorder(muted);
    }

    /**
     * Takes the device's next camera; false when it has one only.
     */
    public boolean switchCamera()
    {
        // When the camera is off no holder is passed, so the new camera opens without a preview.
        return camera != null && camera.switchCamera(cameraOff ? null : previewHolder);
    }

    /**
     * The screen's surfaces: slot 1 is the other side's video (which the call engine brings
     * none of), slot 2 this side's camera preview; a null holder is a surface that has gone.
     */
    public void setSurfaceHolder(int slot, SurfaceHolder holder)
    {
        // Slot 1 is ignored; only the preview holder is kept.
        if (slot != 2)
        {
            return;
        }
        previewHolder = holder;
        if (camera != null)
        {
            if (holder == null)
            {
                // A surface that has gone stops the preview, and previewHolder is now null, so a
                // later unpause does not restart it.
                camera.stopPreview();
            } else if (!cameraOff && !paused)
            {
                // Not started while the camera is off or the screen is paused; setCameraOff or
                // setPaused starts it later.
                camera.startPreview(holder);
            }
        }
    }

    /**
     * The screen goes away (paused) or comes back. Away, the camera stops; with reopen, it is let
     * go for other programs and opened again on the way back. 0 while a call is on or rings, -1
     * when there is none.
     */
    public int setPaused(boolean paused, boolean reopen)
    {
        this.paused = paused;
        if (paused && camera != null)
        {
            camera.stopPreview();
            // Releasing lets other programs open the camera while the screen is away. The field
            // stays null until getCamera opens the camera again.
            if (reopen)
            {
                camera.release();
                camera = null;
            }
        } else if (!paused && (reopen ? getCamera() : camera) != null && previewHolder != null && !cameraOff)
        {
            // camera is non-null here. With reopen, getCamera has just stored the opened camera in
            // the field; without it, the field itself was checked.
            camera.startPreview(previewHolder);
        }
        return state == STATE_IDLE ? -1 : 0;
    }

    /**
     * Runs the screen's task for its way back, on the main thread.
     */
    public void setResumeTask(Runnable task)
    {
        // The task is queued rather than run at once, so it runs after the main thread's current
        // work.
        app.getMainHandler().post(task);
    }

    /**
     * The volume of the call's sound, 0 to 255 of the stream's range.
     */
    public void setVolume(int volume)
    {
        if (audio != null)
        {
            // Maps 0 to 255 onto the stream's range by integer division. For example, 128 on a
            // stream whose maximum is 5 gives 128 * 5 / 255 = 2.
            audio.setVolume(volume * audio.getMaxVolume(AudioSettingManager.getVolumeMode()) / 255);
        }
    }

    /**
     * The device's volume was changed: the sound checks the stream it plays on.
     */
    public void notifyVolumeChanged()
    {
        if (audio != null)
        {
            audio.checkVolumeMode();
        }
    }

    /**
     * The screen goes: a call still on ends, and the camera is let go.
     */
    public void releaseResources()
    {
        // Does nothing when no call is on, since closeVideo returns for STATE_IDLE.
        closeVideo(peerUin);
        if (camera != null)
        {
            camera.release();
            camera = null;
        }
        previewHolder = null;
    }

    /**
     * The back end's reply to a step sent to the account.
     */
    void onReply(String cmd, long uin, boolean success)
    {
        // A reply for another account belongs to a call that is already over, and is dropped.
        if (uin != peerUin)
        {
            return;
        }
        // A successful invite needs nothing here; the call starts when the other side's accept is
        // pushed.
        if (VideoServlet.CMD_INVITE.equals(cmd) && !success && state == STATE_WAITING)
        {
            endCall();
            tell(MSG_REQUEST_FAILED);
        } else if (VideoServlet.CMD_ACCEPT.equals(cmd) && state == STATE_WAITING)
        {
            if (success)
            {
                // The callee's side starts on its accept's successful reply; the caller's side
                // starts on the pushed accept.
                startCall();
            } else
            {
                // An accept the back end could not carry ends the ringing call, as if the caller
                // had closed it.
                endCall();
                tell(MSG_CLOSED);
            }
        }
    }

    /**
     * A step the account took: an invitation (with his name), his answer, the end of the call or
     * his camera turned on or off.
     */
    void onPush(String cmd, long uin, String name, boolean on)
    {
        // Handled before the account check, because a new caller is not yet peerUin.
        if (VideoServlet.CMD_INVITE.equals(cmd))
        {
            // The busy controller's own state and peerUin are left untouched.
            if (state != STATE_IDLE)
            {
                // busy: the caller hears the call end
                send(VideoServlet.CMD_CLOSE, uin, false);
                return;
            }
            peerUin = uin;
            outgoing = false;
            setState(STATE_WAITING);
            // Only the ring notice is raised; the screen opens when the notice is touched.
            ring(uin, name);
        } else if (uin != peerUin || state == STATE_IDLE)
        {
            return;
        } else if (VideoServlet.CMD_ACCEPT.equals(cmd) && outgoing && state == STATE_WAITING)
        {
            // Only the caller acts on an accept; the callee's own accept comes back as a reply
            // instead.
            startCall();
        } else if (VideoServlet.CMD_CLOSE.equals(cmd))
        {
            // Closes whether the call was ringing or on, so a caller's withdrawal also removes the
            // ring.
            endCall();
            tell(MSG_CLOSED);
        } else if (VideoServlet.CMD_CAMERA.equals(cmd) && state != STATE_WAITING)
        {
            // Camera changes before the call connects are dropped; both ends start in STATE_VIDEO.
            setState(on ? STATE_VIDEO : STATE_NO_VIDEO);
            tell(MSG_PEER_CAMERA);
        }
    }

    private void send(String cmd, long uin, boolean on)
    {
        // The extras' names are the ones VideoServlet.service reads.
        NewIntent intent = new NewIntent(app.getApplication(), VideoServlet.class);
        intent.putExtra("cmd", cmd);
        intent.putExtra("uin", uin);
        intent.putExtra("on", on);
        app.startServlet(intent);
    }

    private void startCall()
    {
        setState(STATE_VIDEO);
        // A new sound is built for each call, over SilentAudioEngine, and endCall releases it.
        audio = new AudioMain(app.getApp());
        audio.setVcController(new SilentAudioEngine());
        audio.init(SAMPLE_RATE, 1, AudioManager.MODE_IN_COMMUNICATION);
        audio.startSound();
        // Told after the sound starts, so the screen sees a call that already carries audio.
        tell(MSG_CONNECTED);
    }

    private void endCall()
    {
        // The ring notice goes on every way out, whether the call was answered or not.
        cancelRing();
        setState(STATE_IDLE);
        if (audio != null)
        {
            // Stopped, released and dropped, so the next call builds a fresh sound and setMicMuted
            // returns -1 in between.
            audio.stopSound();
            audio.uninit();
            audio = null;
        }
    }

    /**
     * Tells the screen; while it is paused, its callback.
     */
    private void tell(int what)
    {
        // A paused screen with no callback set still gets the messages through its handlers.
        if (paused && callback != null)
        {
            callback.onStateChanged(what);
        } else if (activity != null)
        {
            // Connect results go to connectHandler; closing and camera changes go to stateHandler.
            Handler handler = what == MSG_CONNECTED || what == MSG_REQUEST_FAILED ? activity.connectHandler : activity.stateHandler;
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Rings with a notice of the caller; touched, it opens the call screen, which accepts the call.
     */
    private void ring(long uin, String name)
    {
        Context context = app.getApp();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API level 26 a notice needs a channel; the builder below names the same channel id.
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel("video", context.getString(R.string.video_request_ring), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, "video");
        } else
        {
            builder = new Notification.Builder(context);
        }
        // The extras give the call screen the caller's account and name. NEW_TASK is needed
        // because the start does not come from an activity.
        Intent intent = new Intent(context, ChatVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("UID", uin).putExtra("name", name).putExtra("receive", true);
        // DEFAULT_ALL gives the device's default sound, vibration and lights, and auto-cancel
        // removes the notice once touched. FLAG_UPDATE_CURRENT lets a later ring's extras replace
        // those of the earlier pending intent with request code 0.
        builder.setSmallIcon(R.drawable.h001).setContentTitle(name).setContentText(context.getString(R.string.video_request_ring))
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(NOTIFICATION_RING, builder.build());
    }

    private void cancelRing()
    {
        ((NotificationManager) app.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_RING);
    }
}
