/*
 * Runnable that advances the animation by one frame and reposts itself on the animation's handler,
 * until the loop count is used up.
 */
package unnamed;

import com.tencent.av.utils.QQFrameByFrameAnimation;

/**
 * The frame step of a QQFrameByFrameAnimation: shows the next frame and comes back after the
 * frame interval. With a loop count set, the animation stops once it has shown every frame that
 * many times, the last frame staying on the view; with 0 it runs until stopped.
 */
public class FrameRunnable implements Runnable
{
    private final QQFrameByFrameAnimation animation;

    public FrameRunnable(QQFrameByFrameAnimation animation)
    {
        this.animation = animation;
    }

    @Override
    public void run()
    {
        // Example: with loopCount 2 and 5 frames, the run where currentFrame is 9 finds 9 + 1 >=
        // 10 and stops without advancing, so frame 9 stays on screen.
        if ((this.animation.loopCount > 0)
                && (this.animation.currentFrame + 1 >= this.animation.loopCount * this.animation.frames.length))
        {
            this.animation.stop();
            return;
        }
        this.animation.nextFrame();
        // Reposting the same runnable keeps a single chain of steps, which stop ends.
        this.animation.handler.postDelayed(this, this.animation.frameInterval);
    }
}
