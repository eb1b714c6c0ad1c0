/*
 * Holds the shared link's fields and builds a preview from them in code, one vertical layout per
 * call; the dialog preview is the same view with no app given.
 */
package com.tencent.mobileqq.structmsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.app.QQAppInterface;

/**
 * A shared link as a struct message: its title, summary and cover picture over the link's address.
 * A fast reply sent as one keeps its id.
 */
public class AbsShareMsg extends AbsStructMsg
{
    public String url;
    public String title;
    public String summary;
    public String cover;
    /** The picture-text fast reply this message was made from, or 0. */
    public int fastReplyRichTextId;

    @Override
    public View getPreDialogView(Context context, View convertView)
    {
        // Gives the same layout as getPreview, with null passed as app.
        return getPreview(context, convertView, null);
    }

    /**
     * A view that shows the message: its title, its cover and its summary.
     *
     * @param convertView a view this method made before, or null
     */
    public View getPreview(Context context, View convertView, QQAppInterface app)
    {
        // A fresh layout is built on every call, so each call returns a different view object.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        view.addView(titleView);
        // The cover row is left out when cover is null or empty, leaving the title directly above
        // the summary.
        if (!TextUtils.isEmpty(cover))
        {
            ImageView coverView = new ImageView(context);
            // The same light-grey drawable is passed for both placeholder arguments of
            // URLDrawable.getDrawable.
            Drawable blank = new ColorDrawable(Color.LTGRAY);
            coverView.setImageDrawable(URLDrawable.getDrawable(cover, blank, blank));
            view.addView(coverView);
        }
        TextView summaryView = new TextView(context);
        summaryView.setText(summary);
        view.addView(summaryView);
        return view;
    }
}
