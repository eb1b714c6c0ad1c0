/*
 * Binds SDCardFile entries to rows showing the entry's icon, its single-line name and, for
 * folders, a right arrow. Rows are recycled with a ViewHolder kept in the view's tag, so each
 * row's child views are looked up only when it is inflated.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;

import java.util.List;

public class FileListAdapter
  extends ArrayAdapter<SDCardFile>
{
  private final LayoutInflater inflater;
  
  public FileListAdapter(Context paramContext, List<SDCardFile> paramList)
  {
    // Passes 0 as the text view resource because getView inflates and fills its own row layout.
    super(paramContext, 0, paramList);
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SDCardFile localSDCardFile = (SDCardFile)getItem(paramInt);
    FileListAdapter.ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.list_item_icon_text, paramViewGroup, false);
      localViewHolder = new FileListAdapter.ViewHolder();
      localViewHolder.text = ((TextView)paramView.findViewById(R.id.text));
      localViewHolder.icon = ((ImageView)paramView.findViewById(R.id.icon));
      localViewHolder.arrow = ((ImageView)paramView.findViewById(R.id.rightArrow));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (FileListAdapter.ViewHolder)paramView.getTag();
    }
    // Only the flag is set here; the icon shown is whatever the listing attached, unchanged.
    if (!localSDCardFile.thumbnailLoaded) {
      localSDCardFile.thumbnailLoaded = true;
    }
    localViewHolder.text.setSingleLine(true);
    // Names stay on one line; the marquee repeat limit takes effect only if the text view is made
    // to scroll.
    localViewHolder.text.setMarqueeRepeatLimit(100);
    localViewHolder.icon.setImageDrawable(localSDCardFile.getIcon());
    localViewHolder.text.setText(localSDCardFile.getName());
    // Relies on the flag set by listFiles; entries built elsewhere keep the default false and show
    // no arrow. 4 is View.INVISIBLE, which keeps the arrow's space so names line up.
    if (localSDCardFile.isDirectory) {
      localViewHolder.arrow.setVisibility(0);
    } else {
      localViewHolder.arrow.setVisibility(4);
    }
    return paramView;
  }
  
  /**
   * Caches a row's three child views so that recycled rows skip findViewById.
   */
  static final class ViewHolder
  {
    ImageView icon;
    TextView text;
    ImageView arrow;
  }
}
