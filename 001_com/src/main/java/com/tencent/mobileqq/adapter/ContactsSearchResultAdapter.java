/*
 * Search result adapter for contacts. Each row shows an item's title, subtitle, type icon and
 * avatar, plus a status icon when the item has one, and the row layout is recycled through a
 * ContactsSearchResultAdapter$ViewTag. When the hosting context is a SelectMemberActivity, the
 * detail line reports each contact's selection state instead of its description. Click handling is
 * attached only when a listener was given, and resume, pause and destroy map onto the base
 * adapter.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.search.ConversationSearchAdapter$SearchResultCallBack;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.search.SearchAdapterInterface;
import com.tencent.widget.AbsListView;
import com.tencent.widget.XListView;

import java.util.List;

public class ContactsSearchResultAdapter
  extends BaseSearchResultAdapter
  implements SearchAdapterInterface, AbsListView.OnScrollListener
{
  private Context context;
  private LayoutInflater inflater;
  private View.OnClickListener itemClickListener;
  private boolean showStatus;
  
  public ContactsSearchResultAdapter(QQAppInterface paramQQAppInterface, Context paramContext, XListView paramXListView, List paramList, View.OnClickListener paramOnClickListener, boolean paramBoolean)
  {
    super(paramContext, paramQQAppInterface, paramXListView, paramList);
    // The context is kept so that getView can test whether the rows sit inside a
    // SelectMemberActivity.
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    this.itemClickListener = paramOnClickListener;
    this.showStatus = paramBoolean;
  }
  
  /**
   * The rows of a screen that shows the results in its own list and hears their taps there (the
   * share screen).
   */
  public ContactsSearchResultAdapter(Context paramContext, List paramList)
  {
    this(null, paramContext, null, paramList, null, false);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ContactsSearchResultAdapter$ViewTag localViewTag;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(2130903193, paramViewGroup, false);
      localViewTag = new ContactsSearchResultAdapter$ViewTag();
      localViewTag.avatarView = ((ImageView)paramView.findViewById(2131362715));
      localViewTag.iconView = ((ImageView)paramView.findViewById(2131362716));
      localViewTag.statusIconView = ((ImageView)paramView.findViewById(2131362719));
      localViewTag.nameView = ((TextView)paramView.findViewById(2131362718));
      localViewTag.subtitleView = ((TextView)paramView.findViewById(2131362721));
      localViewTag.detailView = ((TextView)paramView.findViewById(2131362720));
      paramView.setTag(localViewTag);
    }
    else
    {
      localViewTag = (ContactsSearchResultAdapter$ViewTag)paramView.getTag();
    }
    IContactSearchable localSearchable = (IContactSearchable)getItem(paramInt);
    localViewTag.nameView.setText(localSearchable.getTitle());
    localViewTag.subtitleView.setText(localSearchable.getSubtitle());
    localViewTag.iconView.setImageResource(localSearchable.getIconResId());
    // Membership in selectedUins is tested before isSelected, so a uin found in both shows the
    // first text; a null selectedUins falls through to isSelected.
    if ((this.context instanceof SelectMemberActivity))
    {
      SelectMemberActivity localSelectMemberActivity = (SelectMemberActivity)this.context;
      String str = localSearchable.getUin();
      if ((localSelectMemberActivity.selectedUins != null) && (localSelectMemberActivity.selectedUins.contains(str))) {
        localViewTag.detailView.setText(2131432175);
      } else if (localSelectMemberActivity.isSelected(str)) {
        localViewTag.detailView.setText(2131432176);
      } else {
        localViewTag.detailView.setText(localSearchable.getDescription());
      }
    }
    else
    {
      // The detail text is set on every path, because a recycled row would otherwise keep the
      // previous contact's line.
      localViewTag.detailView.setText(localSearchable.getDescription());
    }
    localViewTag.avatarView.setImageBitmap(getFaceBitmap(localSearchable.getUin(), localSearchable.getFaceType()));
    localViewTag.avatarUin = localSearchable.getUin();
    localViewTag.avatarType = localSearchable.getFaceType();
    Drawable localDrawable = localSearchable.getStatusDrawable();
    // Both branches set visibility, because a recycled view keeps whatever the last row left; 8
    // hides the icon and 0 shows it.
    if (localDrawable == null)
    {
      localViewTag.statusIconView.setVisibility(8);
    }
    else
    {
      localViewTag.statusIconView.setVisibility(0);
      localViewTag.statusIconView.setImageDrawable(localDrawable);
    }
    // With no listener, as from the two-argument constructor, rows get neither a position tag nor
    // a click listener from this adapter.
    if (this.itemClickListener != null)
    {
      // Key -1 holds the position so the shared listener can tell the rows apart.
      paramView.setTag(-1, Integer.valueOf(paramInt));
      paramView.setOnClickListener(this.itemClickListener);
    }
    return paramView;
  }
  
  @Override
  public void setSearchResultCallBack(ConversationSearchAdapter$SearchResultCallBack paramSearchResultCallBack)
  {
    this.searchResultCallBack = paramSearchResultCallBack;
  }
  
  @Override
  public void resume()
  {
    super.resume();
  }
  
  @Override
  public void pause()
  {
    // Unlike the circle adapter, pause here is passed on to the base adapter.
    super.pause();
  }
  
  @Override
  public void destroy()
  {
    super.release();
  }
}
