/*
 * Drives the end of a collapse animation on the session screen. The bottom bar is hidden as soon
 * as the animation starts. At the end, the message view gives way to the focused input field, and
 * the toggle moves to state 1 with its matching icon and description.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;

public class CollapseAnimationListener
  implements Animation.AnimationListener
{
  final SecMsgSessionAIOActivity activity;
  
  public CollapseAnimationListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity)
  {
    this.activity = paramSecMsgSessionAIOActivity;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    // Both finished animations are detached from their views before any visibility changes, so
    // neither view keeps an animation attached.
    this.activity.bottomView.setAnimation(null);
    this.activity.contentView.setAnimation(null);
    SecMsgSessionAIOActivity.getSecMsgView(this.activity).setVisibility(8);
    this.activity.inputView.setVisibility(0);
    this.activity.inputView.requestFocus();
    this.activity.toggleState.setState(1);
    SecMsgSessionAIOActivity.getToggleButton(this.activity).setImageResource(2130840620);
    SecMsgSessionAIOActivity.getToggleButton(this.activity).setContentDescription(this.activity.getString(2131429293));
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation)
  {
    SecMsgSessionAIOActivity.getBottomBar(this.activity).setVisibility(8);
  }
}
