/*
 * Binds list items without blocking the UI thread. getView shows what is cached at once and runs
 * loadImage on a pool thread. The result is posted back to the main thread and bound only if the
 * image view still belongs to the same getView call and the token strings are unchanged.
 * Subclasses drop all pending results by changing dataToken or imageToken.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.mobileqq.utils.UIThreadPool;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list adapter whose items' pictures are loaded off the UI thread (UIThreadPool) while the item
 * shows what the subclass holds already. A loaded picture is bound to its item's image view unless
 * the view was bound to another item since, or the subclass changed its tokens (a new list).
 */
public abstract class SmoothAdapterWithThreadPool extends BaseAdapter
{
    protected Context context;
    /**
     * Both tokens are compared as one concatenated string, taken when getView runs.
     */
    protected String dataToken = "";
    protected String imageToken = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let recycled or discarded views drop out of the map. The map is only touched on
     * the main thread, in getView and in the posted runnable.
     */
    private final Map<View, Object> binds = new WeakHashMap<View, Object>();

    public SmoothAdapterWithThreadPool(Context context)
    {
        this.context = context;
    }

    /**
     * Returns convertView reused or a new row; it must contain the view named by getImageViewId.
     */
    protected abstract View createItemView(int position, View convertView);

    protected abstract int getImageViewId();

    protected abstract void bindCachedImage(View imageView, int position);

    /** Runs on a pool thread. */
    protected abstract Object loadImage(int position);

    protected abstract void bindImage(View imageView, Object image);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = createItemView(position, convertView);
        final View imageView = view.findViewById(getImageViewId());
        // Runs synchronously, so the row never shows a previous item's picture while the load is
        // pending.
        bindCachedImage(imageView, position);
        // A fresh object per call marks this binding. If the view is reused for another position
        // before the load ends, binds maps it to the newer marker.
        final Object bind = new Object();
        final String tokens = dataToken + imageToken;
        binds.put(imageView, bind);
        UIThreadPool.excuteTask(new Runnable()
        {
            @Override
            public void run()
            {
                final Object image = loadImage(position);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Example: view V is bound for position 3, then reused for 10. binds now
                        // maps V to position 10's marker, so 3's late result is dropped. A changed
                        // token drops every result still in flight.
                        if (binds.get(imageView) == bind && tokens.equals(dataToken + imageToken))
                        {
                            bindImage(imageView, image);
                        }
                    }
                });
            }
        });
        return view;
    }
}
