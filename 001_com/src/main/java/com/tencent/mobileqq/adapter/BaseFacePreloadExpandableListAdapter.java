/*
 * Base for expandable friend lists that load faces lazily. Rows call getFaceBitmap, which serves a
 * cached face or queues the missing one with the FaceDecoder. onScrollStateChanged pauses the
 * decoder while the list moves and resumes it at rest. onDecodeTaskCompleted calls onAdapterReset
 * once the queue is empty. Subclasses supply the group layout and its binding, which also serve
 * the pinned header.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.widget.AbsListView;
import com.tencent.widget.PinnedHeaderExpandableListView;

/**
 * An expandable list's adapter whose rows show the faces of friends: a face is made off the main
 * thread while the list rests (the adapter is the list's scroll listener) and the default face
 * shows meanwhile; once the faces asked for are made, onAdapterReset draws the rows again. The
 * pinned group row is the subclass's group layout, bound as a group row.
 */
public abstract class BaseFacePreloadExpandableListAdapter extends PinnedHeaderExpandableListView.ExpandableListAdapter
        implements AbsListView.OnScrollListener, FaceDecoder$DecodeTaskCompletionListener
{
    public final Context context;
    protected final QQAppInterface app;
    private final FaceDecoder faceDecoder;

    /**
     * The list parameter is not kept. The caller must set this adapter as the list's scroll
     * listener, or decoding is never paused.
     */
    public BaseFacePreloadExpandableListAdapter(Context context, QQAppInterface app, PinnedHeaderExpandableListView list)
    {
        this.context = context;
        this.app = app;
        this.faceDecoder = new FaceDecoder(context, app);
        // The adapter hears about every finished face but acts only when none remain.
        this.faceDecoder.setDecodeTaskCompletionListener(this);
    }

    /** The layout of a group row, also the pinned one. */
    public abstract int getGroupLayoutRes();

    /** Shows the group in a row of getGroupLayoutRes. */
    public abstract void bindGroupView(View convertView, int groupPos);

    @Override
    public int getPinnedHeaderLayoutId()
    {
        return getGroupLayoutRes();
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition)
    {
        bindGroupView(header, groupPosition);
    }

    /**
     * The friend's face, or the default face while it is made.
     */
    protected Bitmap getFaceBitmap(Friends friend)
    {
        Bitmap face = faceDecoder.getBitmapFromCache(1, friend.uin);
        if (face == null)
        {
            // A miss queues a decode of face type 1, the same type as the cache lookup, and
            // returns the default at once. The row gets the real face when it is drawn after
            // onAdapterReset.
            faceDecoder.requestDecodeFace(friend.uin, 1, false);
            face = ImageUtil.getDefaultFaceBitmap();
        }
        return face;
    }

    /**
     * Draws the rows again as they are, without reading the data again.
     */
    public void resetAdapter()
    {
        onAdapterReset();
    }

    /** The faces were made or the rows must be drawn again; a subclass redraws its rows. */
    protected void onAdapterReset()
    {
    }

    @Override
    public void onDecodeTaskCompleted(int remaining, int faceType, String uin, Bitmap bitmap)
    {
        // remaining counts the faces still queued. Redrawing only at 0 redraws once per batch
        // rather than once per face, e.g. ten misses give one reset.
        if (remaining == 0)
        {
            onAdapterReset();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 0 is the idle state: decoding runs only while the list rests, and any other state pauses
        // it.
        if (scrollState == 0)
        {
            faceDecoder.resume();
        } else
        {
            faceDecoder.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
