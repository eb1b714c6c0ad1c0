/*
 * Binds the built-in emoticon panel pages, where each page is an EmoticonLinearLayout showing two
 * rows of four emoticons. The emoticon list and one shared adapter are created lazily on the first
 * bind and reused for every page. Only the page index changes per call.
 */
package com.tencent.bmqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonLinearLayout;
import com.tencent.mobileqq.emoticonview.EmoticonPanelViewBinder;

import java.util.List;

public class BossyPanelViewBinder extends EmoticonPanelViewBinder {
    private static final int PAGE_COLUMNS = 4;
    private static final int PAGE_COUNT;
    private static final int PAGE_ROWS = 2;
    private static final String TAG = "BossyPanelViewBinder";
    private EmoticonLinearLayout.EmoticonAdapter adapter;
    private EmoticonCallback callback;
    private List emoticonList = null;

    static {
        // eight emoticons per page, plus one page for any remainder
        int i = BossyEmoticonInfo.count / 8;
        int i2 = 1;
        if (BossyEmoticonInfo.count % 8 == 0) {
            i2 = 0;
        }
        // With 16 emoticons this gives 2 pages, and 17 would give 3.
        PAGE_COUNT = i + i2;
    }

    public BossyPanelViewBinder(Context context, EmoticonCallback callback, int sysEmojiHeight) {
        super(context, 10, sysEmojiHeight);
        this.callback = callback;
    }

    /**
     * Ignores rawViewType and always answers 2010, so the type check in bindView always passes.
     */
    protected int getViewType(int rawViewType) {
        return 2010;
    }

    public Drawable getTabIcon(Context context) {
        Drawable drawableId = context.getResources().getDrawable(2130840288);
        Drawable drawableId2 = context.getResources().getDrawable(2130840289);
        // The drawable for the first state set must be added before the empty set, which matches
        // every state and would otherwise win.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{16842913}, drawableId2);
        stateDrawable.addState(new int[0], drawableId);
        return stateDrawable;
    }

    public int getPageCount() {
        return PAGE_COUNT;
    }

    protected void bindView(View view, int position) {
        if (view != null && getViewType(position) == 2010 && position < getPageCount()) {
            if (this.emoticonList == null) {
                this.emoticonList = BossyEmoticonInfo.getEmoticonList();
            }
            if (this.adapter == null) {
                this.adapter = new DefaultEmoticonAdapter(this, 2010);
                this.adapter.setDeleteButtonEnabled(false);
                this.adapter.setTitleEnabled(false);
                this.adapter.setPreviewEnabled(false);
            }
            EmoticonLinearLayout layout = (EmoticonLinearLayout) view;
            layout.setCallBack(this.callback);
            layout.setAdapter(this.adapter);
            // The 2 by 4 layout matches PAGE_ROWS and PAGE_COLUMNS and the eight per page used for
            // PAGE_COUNT, so change them together.
            this.adapter.setRowsAndColumns(2, 4);
            // The shared adapter is re-pointed at this page and refreshed on every bind.
            this.adapter.setPage(position);
            this.adapter.setEmoticons(this.emoticonList);
            this.adapter.refresh();
        }
    }

    @Override
    public void release() {
        super.release();
        // Clears the callback after the base class has released.
        this.callback = null;
    }
}
