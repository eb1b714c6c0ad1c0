/*
 * Lists plugin messages from a cursor in reverse row order. Each row's msg column packs several
 * fields joined by ,%, and its time column holds seconds. getView maps a list position to a row
 * through getCursorAt. Rows whose third field is SEP-DATE are drawn as separators, and all other
 * rows are drawn as items through a tagged BmqqViewHolder. bindHolder strips markup from styled
 * messages and passes the text to the overridable bindText, while plain messages are rendered as
 * HTML; reportDetail opens a row's link and records an MTA event.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.tencent.bmqq.mta.MtaReportUtil;
import com.tencent.bmqq.pluginframework.BmqqViewHolder;
import com.tencent.ep.util.TimeFormatUtil;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import mqq.manager.AccountManager;

import unnamed.WxWebCallback;

public class BmqqPluginAdapter extends CursorAdapter
{
  private static final String TAG = BmqqPluginAdapter.class.getName();
  private QQAppInterface app;
  private Context context;
  private List items = new ArrayList();
  protected LayoutInflater inflater;

  public static Context getContext(BmqqPluginAdapter paramBmqqPluginAdapter)
  {
    return paramBmqqPluginAdapter.context;
  }

  public static QQAppInterface getApp(BmqqPluginAdapter paramBmqqPluginAdapter)
  {
    return paramBmqqPluginAdapter.app;
  }

  public BmqqPluginAdapter(Context paramContext, Cursor paramCursor, QQAppInterface paramQQAppInterface)
  {
    super(paramContext, paramCursor, false);
    this.context = paramContext;
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
    this.app = paramQQAppInterface;
  }

  /**
   * Left empty because getView inflates and binds every row itself.
   */
  public void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
  }

  /**
   * Reverses the order so that position 0 reads the last row: with 5 rows, position 0 moves to row
   * 4 and position 4 to row 0. The shared cursor is returned, so callers must read it before the
   * next move.
   */
  protected Cursor getCursorAt(int paramInt)
  {
    Cursor localCursor = getCursor();
    localCursor.moveToPosition(-1 + localCursor.getCount() - paramInt);
    return localCursor;
  }

  public List getItems()
  {
    return this.items;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Cursor localCursor = getCursorAt(paramInt);
    BmqqViewHolder localBmqqViewHolder;
    // Separator rows are always inflated anew and never tagged, so they ignore convertView, and a
    // recycled separator is never reused as an item row.
    if (getMessage(localCursor).equals("SEP-DATE"))
    {
      localBmqqViewHolder = new BmqqViewHolder();
      paramView = this.inflater.inflate(2130903103, null);
      localBmqqViewHolder.contentText = ((TextView)paramView.findViewById(2131362176));
      if (localBmqqViewHolder.contentText != null)
      {
        localBmqqViewHolder.contentText.setText(getFifthField(localCursor));
        localBmqqViewHolder.contentText.setTextColor(-16777216);
        localBmqqViewHolder.contentText.setText(getFirstField(localCursor));
        localBmqqViewHolder.contentText.setClickable(false);
      }
      localBmqqViewHolder.layout = paramView.findViewById(2131362240);
      if (localBmqqViewHolder.layout != null)
        localBmqqViewHolder.layout.setClickable(false);
    }
    else
    {
      // A recycled view is reused only when it carries a holder tag.
      if ((paramView != null) && (paramView.getTag() != null))
      {
        localBmqqViewHolder = (BmqqViewHolder)paramView.getTag();
      }
      else
      {
        localBmqqViewHolder = new BmqqViewHolder();
        paramView = newItemView();
        localBmqqViewHolder.dateText = ((TextView)paramView.findViewById(2131362239));
        localBmqqViewHolder.titleText = ((TextView)paramView.findViewById(2131362241));
        localBmqqViewHolder.timeText = ((TextView)paramView.findViewById(2131362302));
        localBmqqViewHolder.contentText = ((TextView)paramView.findViewById(2131362176));
        localBmqqViewHolder.layout = paramView.findViewById(2131362240);
        paramView.setTag(localBmqqViewHolder);
      }
      bindHolder(localBmqqViewHolder, localCursor);
      try
      {
        // Times are stored in seconds and scaled to milliseconds; a formatting error is printed
        // and leaves the remaining date and time text unset.
        if (localBmqqViewHolder.dateText != null)
          localBmqqViewHolder.dateText.setText(TimeFormatUtil.formatDate(1000L * getTime(localCursor)));
        if (localBmqqViewHolder.timeText != null)
          localBmqqViewHolder.timeText.setText(TimeFormatUtil.formatTime(1000L * getTime(localCursor)));
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if (localBmqqViewHolder.titleText != null)
        localBmqqViewHolder.titleText.setText(getFirstField(localCursor));
    }
    return paramView;
  }

  /**
   * Accepts digits only; the pattern also matches a zero-length string.
   */
  protected boolean isNumeric(String paramString)
  {
    return Pattern.compile("[0-9]*").matcher(paramString).matches();
  }

  protected View newItemView()
  {
    return this.inflater.inflate(2130903091, null);
  }

  /**
   * Returns null because rows come from getView instead.
   */
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    return null;
  }

  /**
   * Does nothing for a null or empty link. When offline it shows a toast; otherwise it calls
   * updateSTwxWeb with a WxWebCallback that carries the link.
   */
  public void openWxWeb(String paramString1, BmqqViewHolder paramBmqqViewHolder, String paramString2)
  {
    if ((paramString1 != null) && (!paramString1.equals("")))
    {
      if (!NetworkUtil.isNetworkAvailable(this.context))
        QQToast.makeText(this.context, 2131432638, 2000).show(100);
      else
        ((AccountManager)this.app.getManager(0)).updateSTwxWeb(new WxWebCallback(this, paramString1));
    }
  }

  /**
   * Opens the link in the fourth field of the row at this position and records the
   * ActReportingDetail custom event.
   */
  public void reportDetail(int paramInt)
  {
    Cursor localCursor = getCursorAt(paramInt);
    openWxWeb(getFourthField(localCursor), null, getFirstField(localCursor));
    MtaReportUtil.trackCustomEvent(this.app, "ActReportingDetail");
  }

  /**
   * By default only the text is shown; BmqqReportAdapter overrides this to use the title and the
   * link.
   */
  protected void bindText(BmqqViewHolder paramBmqqViewHolder, String paramString1, String paramString2, String paramString3)
  {
    paramBmqqViewHolder.contentText.setText(paramString1);
  }

  private void bindHolder(BmqqViewHolder paramBmqqViewHolder, Cursor paramCursor)
  {
    String str1 = getMessage(paramCursor);
    // Messages containing style= are treated as markup and stripped to plain text; all others go
    // through Html.fromHtml.
    if (str1.contains("style="))
    {
      // Removes complete tags, a < run ending at a newline, everything up to the first remaining
      // >, the &nbsp; and &amp; entities, CRLF pairs and every space. Example: <p style="a">Hi
      // &nbsp;you</p> becomes Hiyou.
      String str2 = str1.replaceAll("<(.*?)\\>", "").replaceAll("<(.*?)\\\n", "").replaceFirst("(.*?)\\>", "").replaceAll("&nbsp;", "").replaceAll("&amp;", "").replaceAll("\r\n", "").replaceAll(" ", "");
      if (paramBmqqViewHolder.contentText != null)
        paramBmqqViewHolder.contentText.setTextColor(-8487298);
      // Passes the first field as the title and the fourth as the link, so a subclass can style
      // the text by report kind.
      bindText(paramBmqqViewHolder, str2, getFirstField(paramCursor), getFourthField(paramCursor));
    }
    else if (paramBmqqViewHolder.contentText != null)
    {
      paramBmqqViewHolder.contentText.setText(Html.fromHtml(str1));
    }
  }

  /**
   * Each field getter splits msg on ,%, and returns the same fallback resource string when there
   * are too few parts. For example, a,%,b,%,c has three fields, so getMessage returns c while
   * getFourthField returns the fallback. split drops trailing empty fields, so a,%,b,%,c,%, also
   * counts as three.
   */
  private String getFirstField(Cursor paramCursor)
  {
    String[] arrayOfString = paramCursor.getString(paramCursor.getColumnIndexOrThrow("msg")).split(",%,");
    if (arrayOfString.length < 1)
      return this.context.getString(2131427348);
    return arrayOfString[0];
  }

  private String getFourthField(Cursor paramCursor)
  {
    String[] arrayOfString = paramCursor.getString(paramCursor.getColumnIndexOrThrow("msg")).split(",%,");
    if (arrayOfString.length < 4)
      return this.context.getString(2131427348);
    return arrayOfString[3];
  }

  private String getMessage(Cursor paramCursor)
  {
    String[] arrayOfString = paramCursor.getString(paramCursor.getColumnIndexOrThrow("msg")).split(",%,");
    if (arrayOfString.length < 3)
      return this.context.getString(2131427348);
    return arrayOfString[2];
  }

  private long getTime(Cursor paramCursor)
  {
    return paramCursor.getLong(paramCursor.getColumnIndexOrThrow("time"));
  }

  private String getFifthField(Cursor paramCursor)
  {
    String[] arrayOfString = paramCursor.getString(paramCursor.getColumnIndexOrThrow("msg")).split(",%,");
    if (arrayOfString.length < 5)
      return this.context.getString(2131427348);
    return arrayOfString[4];
  }
}
