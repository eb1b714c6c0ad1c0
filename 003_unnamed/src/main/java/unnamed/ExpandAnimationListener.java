/*
 * Drives an expand animation on the session screen, the reverse of the collapse listener. The
 * bottom bar is shown at the start and again at the end. The input field is then hidden, and its
 * current text is copied into the message view that takes its place.
 */
package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.activity.SecMsgSessionAIOActivity;

public class ExpandAnimationListener
  implements Animation.AnimationListener
{
  final SecMsgSessionAIOActivity activity;
  
  public ExpandAnimationListener(SecMsgSessionAIOActivity paramSecMsgSessionAIOActivity)
  {
    this.activity = paramSecMsgSessionAIOActivity;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    SecMsgSessionAIOActivity.getBottomBar(this.activity).setVisibility(0);
    this.activity.bottomView.setAnimation(null);
    this.activity.contentView.setAnimation(null);
    SecMsgSessionAIOActivity.getSecMsgView(this.activity).setVisibility(0);
    this.activity.inputView.setVisibility(8);
    // Copying the text keeps what was typed on screen once the input field is gone.
    SecMsgSessionAIOActivity.getSecMsgView(this.activity).setText(this.activity.inputView.getText());
    this.activity.toggleState.getState();
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation)
  {
    SecMsgSessionAIOActivity.getBottomBar(this.activity).setVisibility(0);
  }
}
