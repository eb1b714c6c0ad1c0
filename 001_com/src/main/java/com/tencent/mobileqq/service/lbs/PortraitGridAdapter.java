/*
 * Fills a grid with one item view per portrait. Each view is an inflated layout whose image view
 * first shows a default picture and then the bitmap loaded from the descriptor's file path, if
 * that loads. The list passed at construction is also handed to the ArrayAdapter base, so it
 * drives the item count too.
 */
package com.tencent.mobileqq.service.lbs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PortraitGridAdapter extends ArrayAdapter
{
  protected Activity activity;
  protected List<PortraitDescriptor> descriptors = new ArrayList<>();
  protected int itemLayoutId;
  protected int imageViewId;
  protected int defaultImageId;

  private PortraitGridAdapter(Activity activity, int itemLayoutId, int imageViewId, int defaultImageId, List<PortraitDescriptor> descriptors)
  {
    // The resource ids of 0 given to the base are not used for inflation, since getView is
    // overridden and inflates itemLayoutId itself.
    super(activity, 0, 0, descriptors);
    this.activity = activity;
    this.descriptors = descriptors;
    this.itemLayoutId = itemLayoutId;
    this.imageViewId = imageViewId;
    this.defaultImageId = defaultImageId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewGroup itemView;
    // Negative positions and positions past the list size give a null view.
    if ((position < 0) || (position > this.descriptors.size()))
    {
      itemView = null;
    }
    else
    {
      // A fresh item view is inflated on every call and convertView is ignored. With attachToRoot
      // false, the view is not added to parent but still takes parent's layout parameters.
      itemView = (ViewGroup)this.activity.getLayoutInflater().inflate(this.itemLayoutId, parent, false);
      PortraitDescriptor descriptor = this.descriptors.get(position);
      // imageViewId must exist inside itemLayoutId, or the next call throws a
      // NullPointerException.
      ImageView imageView = (ImageView)itemView.findViewById(this.imageViewId);
      imageView.setImageResource(this.defaultImageId);
      try
      {
        // createFromPath returns null for a missing or unreadable file, so a null result leaves
        // the default image in place.
        BitmapDrawable drawable = (BitmapDrawable)BitmapDrawable.createFromPath(descriptor.path);
        if (drawable != null)
        {
          imageView.setImageDrawable(drawable);
        }
      }
      catch (Exception e)
      {
        // the default image stays when the portrait file cannot be loaded
      }
    }
    return itemView;
  }
}
