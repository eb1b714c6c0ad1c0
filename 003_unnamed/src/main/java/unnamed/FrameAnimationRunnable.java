/*
 * Runs one tick of a frame-by-frame animation and reschedules itself on the animation's handler
 * until a limit is hit. loopLimit caps total frames played, and durationLimit caps completed
 * passes through the frames. With 8 frames and durationLimit 3, it stops at the first tick where
 * playedFrames has reached 24. The listener hears each frame and each completed pass.
 */
package unnamed;

import com.tencent.av.utils.QQFrameByFrameAnimation;

public class FrameAnimationRunnable implements Runnable
{
	final QQFrameByFrameAnimation animation;
	
	public FrameAnimationRunnable(QQFrameByFrameAnimation animation)
	{
		this.animation=animation;
	}
	
	@Override
	public void run()
	{
		if ((animation.loopLimit > 0) && (animation.playedFrames >= animation.loopLimit))
      	{
			animation.stopAnimation();
        	return;
      	}
		if ((animation.durationLimit > 0) && (animation.playedFrames / animation.frames.length >= animation.durationLimit))
      	{
			animation.stopAnimation();
        	return;
      	}
		animation.showNextFrame();
    	// The next tick is queued before the listener callbacks run.
    	animation.handler.postDelayed(this, animation.frameDelay);
    	if (animation.listener != null)
      	{
    		animation.listener.onFrame();
        	if ((animation.frames.length > 0) && (animation.playedFrames % animation.frames.length == 0))
        	{
        		animation.listener.onLoopFinished();
        	}
      	}
	}
}
