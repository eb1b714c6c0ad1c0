/*
 * Adapts a list of SDCardFile entries to rows whose root view is a TextView, with the entry's icon
 * drawn above its name. Each entry's icon is prepared once. A missing icon is first replaced by
 * the generic file drawable, then turned into a thumbnail, and thumbnailLoaded stops this from
 * running again on later binds.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.eim.R;

import java.util.List;

public class FileAdapter
  extends ArrayAdapter<SDCardFile>
{
  private Context context;
  private final LayoutInflater inflater;
  /**
   * Layout inflated for new rows; its root must be a TextView, because getView casts the whole row
   * to one.
   */
  private int layoutResId;
  
  private FileAdapter(Context paramContext, int paramInt, List<SDCardFile> paramList)
  {
    // Passes 0 as the text view resource because getView builds and fills every row itself.
    super(paramContext, 0, paramList);
    this.context = paramContext;
    this.layoutResId = paramInt;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SDCardFile localSDCardFile = (SDCardFile)getItem(paramInt);
    View localView = paramView;
    if (paramView == null) {
      localView = this.inflater.inflate(this.layoutResId, paramViewGroup, false);
    }
    if (!localSDCardFile.thumbnailLoaded)
    {
      if (localSDCardFile.getIcon() == null) {
        localSDCardFile.setIcon(this.context.getResources().getDrawable(R.drawable.files_icon));
      }
      // The thumbnail replaces the stored icon, so the flag set next keeps a recycled bind from
      // shrinking the already shrunk icon again.
      localSDCardFile.setIcon(Utilities.createIconThumbnail(localSDCardFile.getIcon(), getContext()));
      localSDCardFile.thumbnailLoaded = true;
    }
    TextView localTextView = (TextView)localView;
    localTextView.setCompoundDrawablesWithIntrinsicBounds(null, localSDCardFile.getIcon(), null, null);
    localTextView.setText(localSDCardFile.getName());
    return localView;
  }
}
