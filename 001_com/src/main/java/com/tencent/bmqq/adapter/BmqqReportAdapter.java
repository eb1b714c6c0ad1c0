/*
 * Specializes the plugin adapter for report messages, with its own item layout. bindText picks a
 * formatter and item background by the title in the first field: 出勤日报 (attendance), 安全事件 (security
 * event) or 沟通周报 (communication weekly). Each formatter locates fixed Chinese phrases in the text,
 * checks that the counts or names between them fall in range, and checks that counts are numeric.
 * It then marks those spans with one foreground colour and bold, or shows the plain text when a
 * check fails. The item's image is visible only when the fourth field, the link, is non-empty.
 */
package com.tencent.bmqq.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bmqq.pluginframework.BmqqViewHolder;
import com.tencent.mobileqq.app.QQAppInterface;

public class BmqqReportAdapter extends BmqqPluginAdapter
{
  public BmqqReportAdapter(Context paramContext, Cursor paramCursor, QQAppInterface paramQQAppInterface)
  {
    super(paramContext, paramCursor, paramQQAppInterface);
  }

  /**
   * Example 12人未到公司上班；3人在外办公 gives i=2, k=9, j=11, so ranges 0..2 (12) and 10..11 (3) are
   * highlighted. Because i must be above 0, text that starts with the phrase and has no leading
   * count is shown plain.
   */
  private void bindAttendance(BmqqViewHolder paramBmqqViewHolder, String paramString)
  {
    int i = paramString.indexOf("人未到公司上班");
    int j = paramString.indexOf("人在外办公");
    int k = paramString.indexOf("；");
    Spannable localSpannableString = new SpannableString(paramString);
    if ((i > 0) && (j > 0) && (k > 0) && (1 + k < localSpannableString.length()) && (1 + k <= j) && (isNumeric(localSpannableString.subSequence(0, i).toString())) && (isNumeric(localSpannableString.subSequence(k + 1, j).toString())))
    {
      localSpannableString.setSpan(new ForegroundColorSpan(-13452654), 0, i, 33);
      localSpannableString.setSpan(new StyleSpan(1), 0, i, 33);
      localSpannableString.setSpan(new ForegroundColorSpan(-13452654), k + 1, j, 33);
      localSpannableString.setSpan(new StyleSpan(1), 1 + k, j, 33);
      paramBmqqViewHolder.contentText.setText(localSpannableString);
    }
    else
    {
      paramBmqqViewHolder.contentText.setText(paramString);
    }
    paramBmqqViewHolder.layout.setBackgroundResource(2130837726);
  }

  /**
   * Offsets 6 and 5 are the lengths of 日均联系好友 and 日均联系群, so each span starts right after its
   * phrase. Example 日均联系好友5人；日均联系群2个 gives i=0, j=7, k=8, m=9, n=15 and highlights 6..7 and
   * 14..15.
   */
  private void bindContact(BmqqViewHolder paramBmqqViewHolder, String paramString)
  {
    int i = paramString.indexOf("日均联系好友");
    int j = paramString.indexOf("人");
    int k = paramString.indexOf("；");
    int m = paramString.indexOf("日均联系群");
    int n = paramString.lastIndexOf("个");
    Spannable localSpannableString = new SpannableString(paramString);
    int friendCountStart;
    int groupCountStart;
    // j is the first 人 anywhere in the text and n the last 个, so a 人 before the friend phrase
    // fails the i < j check.
    if ((i >= 0) && (j > 0) && (m > 0) && (n > 0) && (i < j) && (k < n) && (n < localSpannableString.length()) && (isNumeric(localSpannableString.subSequence(i + 6, j).toString())) && (isNumeric(localSpannableString.subSequence(m + 5, n).toString())))
    {
      friendCountStart = i + 6;
      groupCountStart = m + 5;
      localSpannableString.setSpan(new ForegroundColorSpan(-13452654), friendCountStart, j, 33);
      localSpannableString.setSpan(new StyleSpan(1), friendCountStart, j, 33);
      localSpannableString.setSpan(new ForegroundColorSpan(-13452654), groupCountStart, n, 33);
      localSpannableString.setSpan(new StyleSpan(1), groupCountStart, n, 33);
      paramBmqqViewHolder.contentText.setText(localSpannableString);
    }
    else
    {
      paramBmqqViewHolder.contentText.setText(paramString);
    }
  }

  /**
   * Tries the phrase patterns in turn and keeps the first that fits. They are: a dissolved-group
   * count after 共解散了, and a deleted-friend count after 共删除好友 up to the last 人. Next come names
   * after 删除了 up to the last 等 when that 等 comes before the last 人, then names after 删除了 to the
   * end when there is no 等. Last is a group name after 解散了群, up to the last ( when the last 人 sits
   * just before the last ).
   */
  private void bindSecurity(BmqqViewHolder paramBmqqViewHolder, String paramString)
  {
    int i = paramString.indexOf("共解散了");
    int j = paramString.indexOf("个群");
    Spannable localSpannableString = new SpannableString(paramString);
    // Offset 4 is the length of 共解散了. Example 共解散了3个群 gives i=0, j=5 and length 7, so 4..5 (the 3)
    // is highlighted; 1+j < length requires at least one character after 个.
    if ((i >= 0) && (j > 0) && (1 + j < localSpannableString.length()) && (isNumeric(localSpannableString.subSequence(i + 4, j).toString())))
    {
      int groupCountStart = i + 4;
      localSpannableString.setSpan(new ForegroundColorSpan(-13452654), groupCountStart, j, 33);
      localSpannableString.setSpan(new StyleSpan(1), groupCountStart, j, 33);
      paramBmqqViewHolder.contentText.setText(localSpannableString);
    }
    else
    {
      int k = paramString.indexOf("共删除好友");
      int m = paramString.lastIndexOf("人");
      // Offset 5 is the length of 共删除好友; 共删除好友2人 gives k=0 and m=6, so 5..6 is highlighted.
      if ((k >= 0) && (m > 0) && (m < localSpannableString.length()) && (isNumeric(localSpannableString.subSequence(k + 5, m).toString())))
      {
        int friendCountStart = k + 5;
        localSpannableString.setSpan(new ForegroundColorSpan(-13452654), friendCountStart, m, 33);
        localSpannableString.setSpan(new StyleSpan(1), friendCountStart, m, 33);
        paramBmqqViewHolder.contentText.setText(localSpannableString);
      }
      else
      {
        int n = paramString.indexOf("删除了");
        int i1 = paramString.lastIndexOf("等");
        int i2 = paramString.lastIndexOf("人");
        // Offset 3 is the length of 删除了; 删除了ab等2人 gives n=0, i1=5, i2=7, so 3..5 (ab) is
        // highlighted.
        if ((n >= 0) && (i1 > 0) && (i2 > 0) && (i1 < i2) && (i2 < localSpannableString.length()))
        {
          int deletedStart = n + 3;
          localSpannableString.setSpan(new ForegroundColorSpan(-13452654), deletedStart, i1, 33);
          localSpannableString.setSpan(new StyleSpan(1), deletedStart, i1, 33);
          paramBmqqViewHolder.contentText.setText(localSpannableString);
        }
        else if ((n >= 0) && (i1 == -1) && (n < localSpannableString.length()))
        {
          // Reached when the text has 删除了 but no 等, so everything after 删除了 to the end of the text
          // is highlighted.
          int deletedNameStart = n + 3;
          int length = localSpannableString.length();
          localSpannableString.setSpan(new ForegroundColorSpan(-13452654), deletedNameStart, length, 33);
          localSpannableString.setSpan(new StyleSpan(1), deletedNameStart, length, 33);
          paramBmqqViewHolder.contentText.setText(localSpannableString);
        }
        else
        {
          int dismissIndex = paramString.indexOf("解散了群");
          int openParen = paramString.lastIndexOf("(");
          int personIndex = paramString.lastIndexOf("人");
          int closeParen = paramString.lastIndexOf(")");
          // Example 解散了群ab(5人) gives dismissIndex=0, openParen=6, personIndex=8 and closeParen=9,
          // so 4..6 (ab) is highlighted.
          if ((dismissIndex >= 0) && (openParen > 0) && (dismissIndex < openParen) && (openParen < personIndex) && (personIndex == closeParen - 1) && (closeParen < localSpannableString.length()))
          {
            int groupNameStart = dismissIndex + 4;
            localSpannableString.setSpan(new ForegroundColorSpan(-13452654), groupNameStart, openParen, 33);
            localSpannableString.setSpan(new StyleSpan(1), groupNameStart, openParen, 33);
            paramBmqqViewHolder.contentText.setText(localSpannableString);
          }
          else
          {
            paramBmqqViewHolder.contentText.setText(paramString);
          }
        }
      }
    }
  }

  /**
   * Same reversal as the parent, so position 0 reads the last row.
   */
  protected Cursor getCursorAt(int paramInt)
  {
    Cursor localCursor = getCursor();
    localCursor.moveToPosition(-1 + localCursor.getCount() - paramInt);
    return localCursor;
  }

  /**
   * Report rows use this adapter's own item layout in place of the parent's.
   */
  protected View newItemView()
  {
    return this.inflater.inflate(2130903102, null);
  }

  /**
   * bindHolder passes the stripped text, then the first field as the title, then the fourth field
   * as the link; for any title other than the three below, the stripped text is not set.
   */
  protected void bindText(BmqqViewHolder paramBmqqViewHolder, String paramString1, String paramString2, String paramString3)
  {
    if (paramString2.equals("出勤日报"))
    {
      bindAttendance(paramBmqqViewHolder, paramString1);
      paramBmqqViewHolder.layout.setBackgroundResource(2130837726);
    }
    else if (paramString2.equals("安全事件"))
    {
      bindSecurity(paramBmqqViewHolder, paramString1);
      paramBmqqViewHolder.layout.setBackgroundResource(2130837727);
    }
    else if (paramString2.equals("沟通周报"))
    {
      bindContact(paramBmqqViewHolder, paramString1);
      paramBmqqViewHolder.layout.setBackgroundResource(2130837726);
    }
    // The image is hidden (8 is GONE) when the link is null or empty and shown (0 is VISIBLE)
    // otherwise; layout must be non-null, which getView's holder lookup provides.
    if ((paramString3 == null) || (paramString3.equals("")))
      ((ImageView)paramBmqqViewHolder.layout.findViewById(2131362301)).setVisibility(8);
    else
      ((ImageView)paramBmqqViewHolder.layout.findViewById(2131362301)).setVisibility(0);
  }
}
