/*
 * Turns rows of a message cursor into report cards. Each row's "msg" column packs several fields
 * joined by ",%,", and the private getters split it again on every call to pull the title (field
 * 0), summary (2), link (3) and date (4), while the "time" column gives the timestamp. getView
 * does all inflating and binding itself, so newView and bindView are left empty. The WebView list
 * is handed to the activity, which destroys its entries in onDestroy.
 */
package com.tencent.hrtx.plugin.dailyreport;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.ep.util.TimeFormatUtil;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mqq.manager.AccountManager;

import unnamed.ReportItemClickListener;
import unnamed.WebUpdateCallback;

public class DailyReportAdapter extends CursorAdapter {
    private static final String TAG = DailyReportAdapter.class.getName();
    public Context context;
    private LayoutInflater inflater;
    public QQAppInterface app;
    /**
     * Returned live by getWebViews; DailyReportActivity.onDestroy destroys each entry.
     */
    private List<WebView> webViews = new ArrayList<WebView>();

    public DailyReportAdapter(final Context context, final Cursor cursor, QQAppInterface app) {
        // false turns off auto-requery, so the adapter does not requery the cursor when its data
        // changes.
        super(context, cursor, false);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.app = app;
    }

    public final List<WebView> getWebViews() {
        return webViews;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        final String url = getLink(cursor);

        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is handled like no view at all and inflated
        // fresh.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();

            final View container = inflater.inflate(R.layout.daily_report_list_item, null);
            viewHolder.timeView = (TextView) container.findViewById(R.id.fetch_time);
            viewHolder.titleView = (TextView) container.findViewById(R.id.title);
            viewHolder.dateView = (TextView) container.findViewById(R.id.date);
            viewHolder.summaryView = (TextView) container.findViewById(R.id.content);

            // The summary is set only on this inflate path, while the time, date, title and click
            // listener below are set on recycled views as well.
            final String summaryText = getContent(cursor);
            // Content carrying inline style attributes is stripped to plain text by hand instead
            // of going through Html.fromHtml.
            if (summaryText.contains("style=")) {
                // First whole tags on one line are removed, then a "<" running up to a line break
                // (a tag split across lines), then everything up to the first remaining ">" (the
                // tail of such a tag), and finally the two entities.
                String handledSummaryText = summaryText.replaceAll("<(.*?)\\>", "").replaceAll("<(.*?)\\\n", "")
                        .replaceFirst("(.*?)\\>", "").replaceAll("&nbsp;", "").replaceAll("&amp;", "");
                // Each index is -1 when its marker is absent, which fails the > 0 checks below.
                int witdrawIndex = handledSummaryText.indexOf("人未到公司上班");
                int inOutIndex = handledSummaryText.indexOf("人在外办公");
                int fristSepaIndex = handledSummaryText.indexOf("；");

                final Spannable sb = new SpannableString(handledSummaryText);
                // Enlarge and highlight the two leading counts when both are plain numbers
                if (witdrawIndex > 0 && inOutIndex > 0 && fristSepaIndex > 0 && fristSepaIndex + 1 < sb.length()
                        && fristSepaIndex + 1 <= inOutIndex
                        && isNumeric(sb.subSequence(0, witdrawIndex).toString())
                        && isNumeric(sb.subSequence(fristSepaIndex + 1, inOutIndex).toString())) {


                    // Worked case: "3", the first marker (7 chars), "；", "5", then the second
                    // marker gives witdrawIndex 1, fristSepaIndex 8 and inOutIndex 10, so the
                    // spans cover [0,1) and [9,10); the <= check lets the second span be empty
                    // when the separator sits right before the second marker.
                    sb.setSpan(new RelativeSizeSpan(1.5f), 0, witdrawIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, witdrawIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, witdrawIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    sb.setSpan(new RelativeSizeSpan(1.5f), fristSepaIndex + 1, inOutIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(0xFFFF0000), fristSepaIndex + 1, inOutIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), fristSepaIndex + 1, inOutIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.summaryView.setText(sb);
                } else {
                    viewHolder.summaryView.setText(handledSummaryText);
                }
            } else {
                // Content without "style=" is treated as HTML and rendered with its markup.
                viewHolder.summaryView.setText(Html.fromHtml(summaryText));
            }

            viewHolder.itemView = container.findViewById(R.id.daily_report_item_content);

            convertView = container;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The "time" column is taken as seconds and scaled to milliseconds for the formatter.
        viewHolder.timeView.setText(TimeFormatUtil.getChatListFormatTime(1000L * dailyReportTime(cursor)));
        viewHolder.dateView.setText(getDate(cursor));
        viewHolder.titleView.setText(getTitle(cursor));
        // A fresh listener is attached on every call, so a recycled view opens this row's link and
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener(new ReportItemClickListener(this, url));

        return convertView;

    }

    /**
     * The whole string must be ASCII digits; because the pattern uses "*", an empty string also
     * counts as numeric.
     */
    public static boolean isNumeric(final String str) {
        final Pattern pattern = Pattern.compile("[0-9]*");
        final Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Asks the manager registered under "account.manager" to refresh, passing a callback that
     * holds this adapter and the link.
     */
    public void updateWeb(final String url) {
        final AccountManager manager = (AccountManager) app.getManager("account.manager");
        manager.updateSTwxWeb(new WebUpdateCallback(this, url));
    }

    /**
     * Left empty, as is newView below, because the overriding getView never calls either.
     */
    @Override
    public void bindView(final View arg0, final Context arg1, final Cursor arg2) {
    }

    @Override
    public View newView(final Context arg0, final Cursor arg1, final ViewGroup arg2) {
        return null;
    }

    private String getContent(final Cursor cursor) {
        // split drops trailing empty fields, so "T,%,x,%,body" yields three fields: getContent
        // returns "body", while getLink and getDate fall back to the unknown string.
        final String[] columns = cursor.getString(cursor.getColumnIndexOrThrow("msg")).split(",%,");
        return columns.length < 3 ? context.getString(R.string.unknow_string) : columns[2];
    }

    private String getDate(final Cursor cursor) {
        final String[] columns = cursor.getString(cursor.getColumnIndexOrThrow("msg")).split(",%,");
        return columns.length < 5 ? context.getString(R.string.unknow_string) : columns[4];
    }

    private String getTitle(final Cursor cursor) {
        final String[] columns = cursor.getString(cursor.getColumnIndexOrThrow("msg")).split(",%,");
        // A value made only of separators splits into no fields, which is when this fallback
        // applies.
        return columns.length <= 0 ? context.getString(R.string.unknow_string) : columns[0];
    }

    private static long dailyReportTime(final Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow("time"));
    }

    private String getLink(final Cursor cursor) {
        final String[] columns = cursor.getString(cursor.getColumnIndexOrThrow("msg")).split(",%,");
        return columns.length < 4 ? context.getString(R.string.unknow_string) : columns[3];
    }

    /**
     * Caches an item's views; getView reads it back from the view's tag.
     */
    final class ViewHolder {
        public View itemView;
        public TextView timeView;
        public TextView titleView;
        public TextView summaryView;
        public TextView dateView;
    }

}
