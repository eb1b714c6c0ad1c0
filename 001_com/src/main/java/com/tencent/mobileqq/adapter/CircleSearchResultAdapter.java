/*
 * Search result adapter for circle entries. Each row shows an item's title, subtitle and
 * description with its avatar, and two views of the shared row layout are hidden. Rows are
 * recycled through a CircleSearchResultAdapter$ViewTag stored as the view's tag. Every row shares
 * the click listener given to the constructor, and the lifecycle calls map onto the base adapter,
 * except pause, which does nothing.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.search.ConversationSearchAdapter$SearchResultCallBack;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.search.SearchAdapterInterface;
import com.tencent.widget.XListView;

public class CircleSearchResultAdapter
  extends BaseSearchResultAdapter
  implements SearchAdapterInterface
{
  private LayoutInflater inflater;
  private View.OnClickListener itemClickListener;
  
  public CircleSearchResultAdapter(QQAppInterface paramQQAppInterface, Context paramContext, XListView paramXListView, View.OnClickListener paramOnClickListener)
  {
    // Passes no initial list to the base adapter.
    super(paramContext, paramQQAppInterface, paramXListView, null);
    this.inflater = LayoutInflater.from(paramContext);
    this.itemClickListener = paramOnClickListener;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CircleSearchResultAdapter$ViewTag localViewTag;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(2130903193, paramViewGroup, false);
      localViewTag = new CircleSearchResultAdapter$ViewTag();
      localViewTag.avatarView = ((ImageView)paramView.findViewById(2131362715));
      // Visibility 8 is GONE, so the icon and status slots take no space; this is done once per
      // inflated view and still holds when the view is recycled.
      paramView.findViewById(2131362716).setVisibility(8);
      paramView.findViewById(2131362719).setVisibility(8);
      localViewTag.nameView = ((TextView)paramView.findViewById(2131362718));
      localViewTag.subtitleView = ((TextView)paramView.findViewById(2131362721));
      localViewTag.detailView = ((TextView)paramView.findViewById(2131362720));
      paramView.setTag(localViewTag);
    }
    else
    {
      localViewTag = (CircleSearchResultAdapter$ViewTag)paramView.getTag();
    }
    // Every field is set again on each bind, because a recycled view still holds the previous
    // row's text and avatar.
    IContactSearchable localSearchable = (IContactSearchable)getItem(paramInt);
    localViewTag.nameView.setText(localSearchable.getTitle());
    localViewTag.subtitleView.setText(localSearchable.getSubtitle());
    localViewTag.detailView.setText(localSearchable.getDescription());
    localViewTag.avatarView.setImageBitmap(getFaceBitmap(localSearchable.getUin(), localSearchable.getFaceType()));
    localViewTag.avatarUin = localSearchable.getUin();
    localViewTag.avatarType = localSearchable.getFaceType();
    // Stores the position under key -1 beside the holder tag, so the one listener shared by every
    // row can tell which row was tapped.
    paramView.setTag(-1, Integer.valueOf(paramInt));
    paramView.setOnClickListener(this.itemClickListener);
    return paramView;
  }
  
  @Override
  public boolean hasSearchResult()
  {
    return super.hasSearchResult();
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
  
  /**
   * Left empty, so the base adapter's pause is not called.
   */
  @Override
  public void pause() {}
  
  @Override
  public void destroy()
  {
    super.release();
  }
}
