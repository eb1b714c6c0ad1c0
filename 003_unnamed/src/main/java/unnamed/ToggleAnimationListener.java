/*
 * At the end of the toggle animation, hides the bottom bar, shifts the bottom view back by the
 * given offset, and shows and focuses the input field. It then flips the toggle between states 1
 * and 2, with each state's icon and description.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;

public class ToggleAnimationListener
  implements Animation.AnimationListener
{
  final SecMsgSessionAIOActivity activity;
  final int offset;
  
  public ToggleAnimationListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity, int paramInt)
  {
    this.activity = paramSecMsgSessionAIOActivity;
    this.offset = paramInt;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    SecMsgSessionAIOActivity.getBottomBar(this.activity).setVisibility(8);
    this.activity.bottomView.setAnimation(null);
    this.activity.contentView.setAnimation(null);
    // A negative offset moves the view up. For example, offset 120 calls offsetTopAndBottom(-120),
    // moving the bottom view up 120 pixels.
    this.activity.bottomView.offsetTopAndBottom(-this.offset);
    this.activity.inputView.setVisibility(0);
    SecMsgSessionAIOActivity.getSecMsgView(this.activity).setVisibility(8);
    this.activity.inputView.requestFocus();
    // State 2 becomes 1, and any other state, including 1, becomes 2. The early return keeps the
    // second branch from also running.
    if (this.activity.toggleState.getState() == 2)
    {
      this.activity.toggleState.setState(1);
      SecMsgSessionAIOActivity.getToggleButton(this.activity).setImageResource(2130840620);
      SecMsgSessionAIOActivity.getToggleButton(this.activity).setContentDescription(this.activity.getString(2131429293));
      return;
    }
    this.activity.toggleState.setState(2);
    SecMsgSessionAIOActivity.getToggleButton(this.activity).setImageResource(2130840621);
    SecMsgSessionAIOActivity.getToggleButton(this.activity).setContentDescription(this.activity.getString(2131429294));
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
