/*
 * Base for list adapters that show contact faces and time their loading by the list's scroll
 * state. The constructor registers the adapter both as the list's scroll listener and as the
 * FaceDecoder's completion listener. While the list moves, the decoder is paused and its queue
 * dropped. When the list settles, the decoder resumes and each visible row gets its cached face,
 * or the default one with a decode queued. Finished decodes are gathered in bitmapCache by uin and
 * drawn on the visible rows together once the batch ends, after which the gathered bitmaps are
 * discarded.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.widget.PinnedDividerListView;
import com.tencent.widget.AbsListView;
import com.tencent.widget.AbsListView.OnScrollListener;
import com.tencent.widget.XListView;

import java.util.Hashtable;

public abstract class CharDividedFacePreloadBaseAdapter extends PinnedDividerListView.DividerAdapter implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
  /**
   * Shared by every instance; the first constructor that finds it null loads it, and it is kept
   * from then on.
   */
  private static Bitmap defaultBitmap;
  public FaceDecoder faceDecoder;
  public boolean isScrolling;
  public XListView listView;
  /**
   * Decoded faces keyed by uin, held only until the current batch of decode tasks ends; cleared
   * then whether or not they were drawn.
   */
  protected Hashtable bitmapCache = new Hashtable();
  protected boolean preloadEnabled;
  /**
   * Last state passed to onScrollStateChanged; 0 is idle, the only state in which a finished batch
   * is drawn.
   */
  public int scrollState = 0;
  
  /** The face a row shows: whose. */
  public class FaceInfo
  {
    public String uin;
  }
  
  /**
   * The list must not be null, since it is dereferenced at once to register the scroll listener.
   */
  public CharDividedFacePreloadBaseAdapter(Context paramContext, QQAppInterface paramQQAppInterface, XListView paramXListView, boolean paramBoolean)
  {
    this.listView = paramXListView;
    this.listView.setOnScrollListener(this);
    this.preloadEnabled = paramBoolean;
    this.faceDecoder = new FaceDecoder(paramContext, paramQQAppInterface);
    this.faceDecoder.setDecodeTaskCompletionListener(this);
    if (defaultBitmap == null) {
      defaultBitmap = ImageUtil.getDefaultFaceBitmap();
    }
  }
  
  @Override
  public int getCount()
  {
    return 0;
  }
  
  protected abstract Object getDataItem(int paramInt);
  
  @Override
  public Object getItem(int paramInt)
  {
    return null;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return null;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    this.scrollState = paramInt;
    // Any moving state drops queued decodes and pauses the decoder, so loadFaceBitmap queues
    // nothing until the list is idle again.
    if (paramInt != 0)
    {
      this.isScrolling = false;
      this.faceDecoder.cancelPendingRequests();
      this.faceDecoder.pause();
      return;
    }
    if (this.faceDecoder.isPaused()) {
      this.faceDecoder.resume();
    }
    // Each visible row with a uin gets its cached face or the default one; a miss now queues a
    // decode, and that face arrives through onDecodeTaskCompleted.
    int childCount = this.listView.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      FacePreloadBaseAdapter$ViewHolder localViewHolder = (FacePreloadBaseAdapter$ViewHolder)this.listView.getChildAt(i).getTag();
      if ((localViewHolder != null) && (localViewHolder.uin != null) && (localViewHolder.uin.length() > 0)) {
        localViewHolder.faceView.setImageBitmap(loadFaceBitmap(localViewHolder.uin, localViewHolder.uinType, (byte)0));
      }
    }
  }
  
  @Override
  public void onDecodeTaskCompleted(int paramInt1, int paramInt2, String paramString, Bitmap paramBitmap)
  {
    // While the flag is set, results are dropped without being gathered; the completion that
    // reports zero remaining clears the flag.
    if (this.isScrolling)
    {
      if (paramInt1 == 0) {
        this.isScrolling = false;
      }
      return;
    }
    if (paramBitmap != null) {
      this.bitmapCache.put(paramString, paramBitmap);
    }
    // Once no decode tasks remain, apply the collected bitmaps to the visible rows
    if (paramInt1 <= 0)
    {
      if (this.scrollState == 0)
      {
        int childCount = this.listView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
          Object localObject = this.listView.getChildAt(i).getTag();
          if ((localObject != null) && ((localObject instanceof FacePreloadBaseAdapter$ViewHolder)))
          {
            FacePreloadBaseAdapter$ViewHolder localViewHolder = (FacePreloadBaseAdapter$ViewHolder)localObject;
            if ((localViewHolder != null) && (localViewHolder.uin != null) && (localViewHolder.uin.length() > 0))
            {
              Bitmap localBitmap = (Bitmap)this.bitmapCache.get(localViewHolder.uin);
              if (localBitmap != null) {
                localViewHolder.faceView.setImageBitmap(localBitmap);
              }
            }
          }
        }
      }
      // Cleared even when the list was moving, so that batch's faces are not drawn here; the next
      // idle refresh asks the decoder again for each visible row.
      this.bitmapCache.clear();
    }
  }
  
  public void release()
  {
    if (this.faceDecoder != null) {
      this.faceDecoder.destroy();
    }
    // The adapter is not to be used after this, since the scroll and decode callbacks read the
    // list.
    this.listView = null;
  }
  
  public Bitmap getFaceBitmap(String paramString)
  {
    // Uses face type 1 and flag byte 0 for every uin.
    return loadFaceBitmap(paramString, 1, (byte)0);
  }
  
  /**
   * Returns the cached face or the default one; on a miss it queues a decode only while the
   * decoder is not paused, so a miss during scrolling is picked up by the idle-state refresh.
   */
  public Bitmap loadFaceBitmap(String paramString, int paramInt, byte paramByte)
  {
    Bitmap localBitmap = this.faceDecoder.getBitmapFromCache(paramInt, paramString);
    if (localBitmap == null)
    {
      if (this.isScrolling)
      {
        this.faceDecoder.cancelPendingRequests();
        this.isScrolling = false;
      }
      if (!this.faceDecoder.isPaused()) {
        this.faceDecoder.requestDecodeFaceWithFlag(paramString, paramInt, true, paramByte);
      }
      return getDefaultFaceBitmap(paramString, paramInt, paramByte);
    }
    return localBitmap;
  }

  /**
   * The face shown for the uin until its own is decoded: the shared default, unless an adapter
   * has one of its own for the row.
   */
  protected Bitmap getDefaultFaceBitmap(String paramString, int paramInt, byte paramByte)
  {
    return defaultBitmap;
  }
}
