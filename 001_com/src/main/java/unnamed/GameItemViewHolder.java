/*
 * Plain holder for a game row's icon, progress bar and title; both constructors leave every field
 * null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class GameItemViewHolder
{
  public ImageView icon;
  public ProgressBar progressBar;
  public TextView titleView;
  
  private GameItemViewHolder() {}
  
  public GameItemViewHolder(RemoveMemberClickListener paramListener)
  {
    this();
  }
}
