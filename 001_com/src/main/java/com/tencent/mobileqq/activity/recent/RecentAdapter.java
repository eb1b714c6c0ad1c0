/*
 * Feeds a recent-conversation list. For each position, one RecentItemBuilderFactory picks both the
 * builder and the view-type slot, and the factory is also told about this adapter. The chosen
 * builder draws the row using the face from getFace and the menu click listener. Faces come from a
 * RecentFaceDecoder, whose finished work triggers a redraw, and release stops that decoder.
 */
package com.tencent.mobileqq.activity.recent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.mobileqq.activity.recent.data.RecentItemChatMsgData;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent list's rows: each item is drawn by the builder RecentItemBuilderFactory chooses for
 * it (a RecentBaseData as a conversation with its face, an Integer as the empty list's hint). A
 * conversation's row carries a menu (RecentItemBaseBuilder) whose taps go to the menu listener.
 */
public class RecentAdapter extends BaseAdapter {
    /** The row whose menu is open, -1 for none. */
    public int menuOpenedPosition = -1;
    private final Context context;
    private final QQAppInterface app;
    private final View.OnClickListener menuListener;
    private final RecentFaceDecoder faceDecoder;
    private final RecentItemBuilderFactory builderFactory = new RecentItemBuilderFactory(RecentItemBuilderFactory.TYPE_RECENT);
    private List<Object> items = new ArrayList<Object>();

    public RecentAdapter(Context context, QQAppInterface app, View.OnClickListener menuListener) {
        this.context = context;
        this.app = app;
        this.menuListener = menuListener;
        // Redraws only when the decoder reports no tasks left, so a burst of faces causes one
        // refresh instead of one per face.
        this.faceDecoder = new RecentFaceDecoder(app, new FaceDecoder$DecodeTaskCompletionListener() {
            @Override
            public void onDecodeTaskCompleted(int remaining, int type, String uin, Bitmap face) {
                if (remaining == 0) {
                    notifyDataSetChanged();
                }
            }
        });
        // The factory is given this adapter before any row is built.
        builderFactory.setAdapter(this);
    }

    public void setDataList(List<Object> items) {
        // The list is kept as given, not copied, so changing it later needs another setDataList or
        // notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    public boolean isMenuEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The factory's slot count and getSlotIndex must agree, so that every index stays below
        // this count as the list's view recycling requires.
        return builderFactory.getSlotCount();
    }

    @Override
    public int getItemViewType(int position) {
        return builderFactory.getSlotIndex(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // convertView comes from the same slot, so the builder can reuse it; the long-click and
        // drag listeners are passed as null.
        return builderFactory.getBuilder(item).buildView(position, item, getFace(item), convertView, parent, context, menuListener, null, null);
    }

    /**
     * The face of the conversation's kind (RecentFaceDecoder), drawn again once it is made; a
     * plugin's row shows the plugin's icon.
     */
    private Drawable getFace(Object item) {
        // Items that are not conversations, such as the empty hint's Integer, get no face.
        if (!(item instanceof RecentBaseData)) {
            return null;
        }
        RecentBaseData data = (RecentBaseData) item;
        // A plugin chat that has an icon shows that icon instead of a decoded face.
        if (data instanceof RecentItemChatMsgData && ((RecentItemChatMsgData) data).icon != null) {
            return new BitmapDrawable(context.getResources(), ((RecentItemChatMsgData) data).icon);
        }
        return faceDecoder.getFaceDrawable(data.getRecentUserType(), data.getRecentUserUin());
    }

    /** Stops making faces; the list is no longer shown. */
    public void release() {
        faceDecoder.release();
    }
}
