/*
 * Shows faces in a plain list without stalling scrolling. getView code in subclasses calls
 * loadFaceBitmap, which returns a cached face or the default one and queues a decode. The decoder
 * reports each finished face back through onDecodeTaskCompleted, and the list is redrawn once the
 * queue is empty. Scroll-state changes pause the decoder and cancel its queue while the list
 * moves. With preload on, they also request the faces of the visible rows when it stops. The list
 * and the decoder are held until release.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.widget.AbsListView;
import com.tencent.widget.XListView;

/**
 * Base of the plain (undivided) lists that show faces: a row asks for its face (loadFaceBitmap)
 * and shows the default face until it is decoded; the list is drawn again when the decoder has
 * no more work. Decoding waits while the list moves; with preload, the faces of the rows in view
 * (createFaceInfo) are asked for when it stops.
 */
public abstract class FacePreloadBaseAdapter extends BaseAdapter implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
    /** The face a row shows: whose, and of which face type. */
    public class FaceInfo
    {
        public String uin;
        public int type;
    }

    /**
     * Each adapter owns its own decoder, which is created in the constructor and destroyed in
     * release.
     */
    protected FaceDecoder faceDecoder;
    protected XListView listView;
    protected int faceType;
    protected boolean preload;

    /**
     * faceType and preload are only stored here; subclasses decide how faceType is used.
     */
    public FacePreloadBaseAdapter(Context context, QQAppInterface app, XListView listView, int faceType, boolean preload)
    {
        this.listView = listView;
        this.faceType = faceType;
        this.preload = preload;
        // This adapter becomes the list's scroll listener, replacing any listener set earlier.
        listView.setOnScrollListener(this);
        faceDecoder = new FaceDecoder(context, app);
        faceDecoder.setDecodeTaskCompletionListener(this);
    }

    /** The face of the row at the position (a FaceInfo), which preload asks for. */
    protected abstract Object createFaceInfo(int position);

    /**
     * Same as loadFaceBitmap, under the name callers use.
     */
    public Bitmap getFaceBitmap(int type, String uin)
    {
        return loadFaceBitmap(type, uin);
    }

    /**
     * Never returns null: a cache hit is returned as is, and anything else gets the default face
     * for now.
     */
    public Bitmap loadFaceBitmap(int type, String uin)
    {
        Bitmap bitmap = faceDecoder.getBitmapFromCache(type, uin);
        if (bitmap != null)
        {
            return bitmap;
        }
        // While the list moves, no decode is queued, so the row keeps the default face until it is
        // drawn again or preload asks for it on stop.
        if (!faceDecoder.isPaused())
        {
            faceDecoder.requestDecodeFace(uin, type, true);
        }
        return ImageUtil.getDefaultFaceBitmap();
    }

    @Override
    public void onDecodeTaskCompleted(int remaining, int faceType, String uin, Bitmap bitmap)
    {
        // The redraw happens once per batch rather than once per face. For example, five queued
        // faces report remaining 4, 3, 2, 1, 0, and only the last triggers it. After release,
        // listView is null and nothing is redrawn.
        if (remaining <= 0 && listView != null)
        {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Any state other than 0 counts as moving: the queue is dropped and the decoder paused, so
        // faces requested during the fling are never decoded.
        if (scrollState != 0)
        {
            faceDecoder.cancelPendingRequests();
            faceDecoder.pause();
            return;
        }
        faceDecoder.resume();
        if (preload)
        {
            // Adapter positions exclude headers. With first visible 3, 2 headers and 6 children,
            // first is 1, and the loop visits positions 1 to 6, capped by getCount. A negative
            // first, when headers are in view, starts at 0.
            int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            for (int i = Math.max(first, 0); i < Math.min(first + listView.getChildCount(), getCount()); i++)
            {
                // createFaceInfo must return a FaceInfo, or this cast throws.
                FaceInfo info = (FaceInfo) createFaceInfo(i);
                // Rows without a uin are skipped. The others go through loadFaceBitmap, so cached
                // faces cost nothing.
                if (info.uin != null)
                {
                    loadFaceBitmap(info.type, info.uin);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /** The list lets go of the adapter: its decoder stops. */
    public void release()
    {
        faceDecoder.destroy();
        // Clearing the list stops any later completion from redrawing it.
        listView = null;
    }
}
