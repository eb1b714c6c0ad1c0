/*
 * Ends an expand animation more lightly than the full expand listener: it only shows the bottom
 * bar and detaches the animations from the bottom and content views. The input and message views
 * are left as they were.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;

public class ExpandEndAnimationListener
  implements Animation.AnimationListener
{
  final SecMsgSessionAIOActivity activity;
  
  public ExpandEndAnimationListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity)
  {
    this.activity = paramSecMsgSessionAIOActivity;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    SecMsgSessionAIOActivity.getBottomBar(this.activity).setVisibility(0);
    this.activity.toggleState.getState();
    this.activity.bottomView.setAnimation(null);
    this.activity.contentView.setAnimation(null);
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
