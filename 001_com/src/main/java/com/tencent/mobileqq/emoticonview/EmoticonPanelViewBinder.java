/*
 * Base for the objects that build panel pages of one emoticon type. A subclass reports how many
 * pages it has and fills a page in bindView, while getPageView makes a fresh EmoticonLinearLayout
 * on each call and hands it to bindView. DefaultEmoticonAdapter is an adapter such a subclass can
 * set on that layout to show each emoticon as an image at the binder's height.
 */
package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes the pages of one kind of emoticons for the panel: getPageView makes a page and binds it
 * (bindView) to its emoticons.
 */
public abstract class EmoticonPanelViewBinder
{
    protected final Context context;
    protected final int type;
    /** The height, in pixels, an emoticon is shown at. */
    protected final int sysEmojiHeight;

    public EmoticonPanelViewBinder(Context context, int type, int sysEmojiHeight)
    {
        this.context = context;
        this.type = type;
        this.sysEmojiHeight = sysEmojiHeight;
    }

    public abstract int getPageCount();

    protected abstract void bindView(View view, int position);

    public View getPageView(int position)
    {
        // Makes a new page view on every call; nothing is cached here, so keeping or reusing pages
        // is up to the caller.
        EmoticonLinearLayout page = new EmoticonLinearLayout(context, null);
        bindView(page, position);
        return page;
    }

    /**
     * Does nothing here; a subclass that holds resources can override it.
     */
    public void release()
    {
    }

    /**
     * Shows each emoticon as its drawable at the binder's emoticon height.
     */
    public static class DefaultEmoticonAdapter extends EmoticonLinearLayout.EmoticonAdapter
    {
        private final EmoticonPanelViewBinder binder;

        public DefaultEmoticonAdapter(EmoticonPanelViewBinder binder, int viewType)
        {
            super(viewType);
            this.binder = binder;
        }

        @Override
        protected ImageView getEmoticonView(Context context, EmoticonInfo info)
        {
            ImageView view = new ImageView(context);
            view.setImageDrawable(info.getDrawable2(context, context.getResources().getDisplayMetrics().density));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Minimum and maximum height are both sysEmojiHeight, and adjustViewBounds keeps the
            // aspect ratio, so every emoticon shows at that height.
            view.setMinimumHeight(binder.sysEmojiHeight);
            view.setMaxHeight(binder.sysEmojiHeight);
            view.setAdjustViewBounds(true);
            return view;
        }
    }
}
