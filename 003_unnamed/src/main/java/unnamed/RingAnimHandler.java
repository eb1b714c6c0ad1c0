/*
 * Drives a two-ring pulse for a RingAnimator on the given looper. Message 9 starts the cycle.
 * Message 1 shows and animates the first ring and queues 3 after 1300 ms. Message 3 shows the
 * second ring and queues 1 after 3300 ms, so while running the first ring restarts every 4600 ms.
 * Message 2 replays only the first ring, and message 10 cancels queued messages 1, 2 and 3.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.av.utils.RingAnimator;

public class RingAnimHandler extends Handler
{
	final RingAnimator animator;
	
	public RingAnimHandler(RingAnimator animator,Looper looper)
	{
		super(looper);
		this.animator=animator;
	}
	
	@Override
	public void handleMessage(Message message)
    {
		super.handleMessage(message);
    	// Once running is false only message 10 is handled, so the loop stops at its next queued
    	// step.
    	if ((animator.running) || (10 == message.what))
    	{
    		switch (message.what)
            {
              case 1:
            	animator.firstRing.setVisibility(View.VISIBLE);
            	animator.firstRing.startAnimation(animator.firstRingAnimation);
                sendEmptyMessageDelayed(3, 1300L);
                return;
              case 3:
            	if (animator.running)
                {
            		animator.secondRing.setVisibility(View.VISIBLE);
  	            	animator.secondRing.startAnimation(animator.secondRingAnimation);
  	                sendEmptyMessageDelayed(1, 3300L);
                }
                return;
              case 2:
            	if (animator.running)
                {
            		animator.firstRing.setVisibility(View.VISIBLE);
  	            	animator.firstRing.startAnimation(animator.firstRingAnimation); 
  	          		return;
                }
                return;
              case 9:
            	sendEmptyMessage(1);
                return;
              case 10:
                removeMessages(1);
                removeMessages(2);
                removeMessages(3);
            }
    	}
    }
}
