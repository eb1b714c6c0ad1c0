/*
 * filter matches every given contact against the keyword and keeps those whose score is not
 * Long.MIN_VALUE. It sorts them best first and reports the count to searchResultCallBack before
 * redrawing. getView binds only the current results. The full list is held as given and only
 * results changes, so each keyword is matched afresh over all the contacts. resume and release
 * both redraw, and release empties the results first.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.search.ConversationSearchAdapter$SearchResultCallBack;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.widget.AbsListView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the contacts (IContactSearchable) that match a keyword, best score first; contacts of
 * equal score keep the order they were given in. A row shows the contact's face, title, subtitle
 * and description; subclasses bind rows of their own. Faces are the default face of the
 * contact's kind.
 */
public class BaseSearchResultAdapter extends BaseAdapter
{
    /**
     * Compares b to a, so higher scores come first. Collections.sort is stable, so ties keep the
     * given order: scores 5, 9, 5 sort as 9, then the first 5, then the second.
     */
    private static final Comparator<IContactSearchable> BEST_FIRST = new Comparator<IContactSearchable>()
    {
        @Override
        public int compare(IContactSearchable a, IContactSearchable b)
        {
            return Long.compare(b.getMatchScore(), a.getMatchScore());
        }
    };

    /**
     * Optional; filter skips the callback while it is null.
     */
    protected ConversationSearchAdapter$SearchResultCallBack searchResultCallBack;
    private final Context context;
    private final List<IContactSearchable> searchables;
    private final List<IContactSearchable> results = new ArrayList<IContactSearchable>();

    public BaseSearchResultAdapter(Context context, QQAppInterface app, XListView listView, List searchables)
    {
        this.context = context;
        // A null list becomes an empty one, so filter finds nothing instead of failing.
        this.searchables = searchables == null ? new ArrayList<IContactSearchable>() : searchables;
    }

    /** Lists the contacts that match the keyword. */
    public void filter(String keyword)
    {
        // The previous keyword's results are dropped first, so no contact appears twice.
        results.clear();
        for (IContactSearchable searchable : searchables)
        {
            // match sets the score that getMatchScore reads right after; Long.MIN_VALUE means no
            // match.
            searchable.match(keyword);
            if (searchable.getMatchScore() != Long.MIN_VALUE)
            {
                results.add(searchable);
            }
        }
        Collections.sort(results, BEST_FIRST);
        if (searchResultCallBack != null)
        {
            searchResultCallBack.onSearchResult(results.size());
        }
        notifyDataSetChanged();
    }

    public boolean hasSearchResult()
    {
        return !results.isEmpty();
    }

    @Override
    public int getCount()
    {
        return results.size();
    }

    @Override
    public Object getItem(int position)
    {
        return results.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so they change with each filter.
        return position;
    }

    /** The face of a contact of the uin type (0 friend, 1 troop, 3000 discussion). */
    protected Bitmap getFaceBitmap(String uin, int type)
    {
        // The uin plays no part, and any type other than 1 or 3000 gets the friend default. These
        // defaults must be BitmapDrawables for the cast to hold.
        Drawable face = type == 1 ? ImageUtil.getDefaultTroopFaceDrawable()
                : type == 3000 ? ImageUtil.getDefaultDiscussionFaceDrawable() : ImageUtil.getDefaultFaceDrawable();
        return ((BitmapDrawable) face).getBitmap();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is rebound in full, because every field is set on each call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_7f030099, parent, false);
        IContactSearchable searchable = results.get(position);
        ((TextView) row.findViewById(R.id.id_7f0a039e)).setText(searchable.getTitle());
        ((TextView) row.findViewById(R.id.id_7f0a03a1)).setText(searchable.getSubtitle());
        ((TextView) row.findViewById(R.id.id_7f0a03a0)).setText(searchable.getDescription());
        ((ImageView) row.findViewById(R.id.id_7f0a039b))
                .setImageBitmap(getFaceBitmap(searchable.getUin(), searchable.getFaceType()));
        return row;
    }

    /** Shows the rows again when the host comes back. */
    public void resume()
    {
        notifyDataSetChanged();
    }

    /** Nothing loads in the background that a paused host would stop. */
    public void pause()
    {
    }

    /** Faces are the defaults of their kinds, so nothing waits for a list to stop scrolling. */
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /** Drops the results. */
    public void release()
    {
        // The rows clear at once; the contact list given at construction stays for the next
        // filter.
        results.clear();
        notifyDataSetChanged();
    }
}
