/*
 * Finds a progress bar and a text view by id in the given row view and keeps them so they are
 * looked up only once.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;

public class ProgressViewHolder
  extends FacePreloadBaseAdapter$ViewHolder
{
  public ProgressBar progressBar;
  public TextView textView;
  
  public ProgressViewHolder(View paramView)
  {
    progressBar = ((ProgressBar)paramView.findViewById(2131362168));
    textView = ((TextView)paramView.findViewById(2131363239));
  }
}
