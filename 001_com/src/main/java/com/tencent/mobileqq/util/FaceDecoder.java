/*
 * Queues face requests in a LinkedHashMap keyed "type:uin" and works them off oldest first, one
 * per main-looper message, caching each bitmap under the same key. The scheduled flag keeps at
 * most one decode posted at a time. pause stops the chain and resume starts it again. The listener
 * hears about each face after the next decode has already been posted.
 */
package com.tencent.mobileqq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.ImageUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the face bitmaps the contact lists show, by face type and uin, and keeps them. Requests
 * wait in a queue that is worked off one face at a time on the UI thread, so that a list can go
 * on scrolling; the listener hears each face with the number of requests still waiting. A paused
 * decoder keeps its queue until it is resumed.
 */
public class FaceDecoder
{
    private QQAppInterface app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    /** Waiting requests: key (type and uin) to face type. */
    private final LinkedHashMap<String, Integer> pending = new LinkedHashMap<String, Integer>();
    private FaceDecoder$DecodeTaskCompletionListener listener;
    private boolean paused;
    /**
     * True while decodeNext is posted and has not run yet, which keeps only one message in flight.
     */
    private boolean scheduled;

    private final Runnable decodeNext = new Runnable()
    {
        @Override
        public void run()
        {
            // Cleared first so the schedule() call below can post the next decode.
            scheduled = false;
            if (paused || pending.isEmpty())
            {
                return;
            }
            // Insertion order yields the oldest request, and asking again for a waiting key does
            // not move it.
            Map.Entry<String, Integer> next = pending.entrySet().iterator().next();
            pending.remove(next.getKey());
            int type = next.getValue();
            // The uin is everything after the first colon, so "4:12345" gives "12345".
            String uin = next.getKey().substring(next.getKey().indexOf(':') + 1);
            Bitmap bitmap = ImageUtil.drawabletoBitmap(FaceDrawable.getFaceDrawable(app, type, uin));
            cache.put(next.getKey(), bitmap);
            // Posting before the listener runs keeps the chain going whatever the listener does.
            schedule();
            if (listener != null)
            {
                // pending.size() is read after the removal, so with three faces queued the first
                // callback reports 2.
                listener.onDecodeTaskCompleted(pending.size(), type, uin, bitmap);
            }
        }
    };

    public FaceDecoder(Context context, QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * Makes the faces of another runtime (an account signed in anew) from now on.
     */
    public void setAppInterface(QQAppInterface app)
    {
        this.app = app;
    }

    public void setDecodeTaskCompletionListener(FaceDecoder$DecodeTaskCompletionListener listener)
    {
        this.listener = listener;
    }

    public Bitmap getBitmapFromCache(int faceType, String uin)
    {
        return cache.get(faceType + ":" + uin);
    }

    /**
     * Queues the face unless it is made already. The flag asks for a newer face from the
     * server, which this client never fetches.
     */
    public void requestDecodeFace(String uin, int faceType, boolean fetchNewer)
    {
        String key = faceType + ":" + uin;
        // A cached face is never queued again, and a waiting one is only overwritten with the same
        // type.
        if (!cache.containsKey(key))
        {
            pending.put(key, faceType);
            schedule();
        }
    }

    public void requestDecodeFaceWithFlag(String uin, int faceType, boolean fetchNewer, byte flag)
    {
        requestDecodeFace(uin, faceType, fetchNewer);
    }

    private void schedule()
    {
        if (!scheduled && !paused && !pending.isEmpty())
        {
            scheduled = true;
            handler.post(decodeNext);
        }
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
        schedule();
    }

    public boolean isPaused()
    {
        return paused;
    }

    /**
     * A decode that is already posted will find the queue empty and stop.
     */
    public void cancelPendingRequests()
    {
        pending.clear();
    }

    public void destroy()
    {
        pending.clear();
        cache.clear();
        listener = null;
        handler.removeCallbacks(decodeNext);
    }
}
