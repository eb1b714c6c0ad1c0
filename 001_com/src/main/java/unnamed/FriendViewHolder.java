/*
 * Holds the views of one member row, found by id in the inflated row: check box, face image, name
 * text and status icon. The check box starts hidden, and CrmMemberAdapter sets every field each
 * time it binds a row.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;

public class FriendViewHolder extends FacePreloadBaseAdapter$ViewHolder
{
  public CheckBox checkBox;
  public TextView multiple_choice_text;
  /** The friend's face id; the face's uin is the holder's uin. */
  public short faceId;
  public ImageView statusIcon;
  
  public FriendViewHolder(View paramView)
  {
    checkBox = ((CheckBox)paramView.findViewById(2131362233));
    faceView = ((ImageView)paramView.findViewById(2131362027));
    multiple_choice_text = ((TextView)paramView.findViewById(2131362053));
    statusIcon = ((ImageView)paramView.findViewById(2131366789));
    checkBox.setVisibility(8);
  }
}
