/*
 * Plays a frame-by-frame animation by setting a view's background to successive drawable ids from
 * frames, stepping on a Handler. start shows frame 0 and posts frameTask, whose stepping lives in
 * FrameRunnable, after frameInterval milliseconds. nextFrame advances and wraps around the array.
 * stop removes the pending task and tells the listener. start does nothing unless a view and a
 * non-empty frames array are set.
 */
package com.tencent.av.utils;

import android.os.Handler;
import android.view.View;

import unnamed.FrameRunnable;

/**
 * QQ逐帧动画类
 * 
 * 
 */
public class QQFrameByFrameAnimation {
	/* package */View view = null;

	public int[] frames;
	public QQAnimationListener animationListener = null;
	/**
	 * Delay between frames in milliseconds.
	 */
	public int frameInterval = 300;
	public int loopCount = 0;
	public int currentFrame = 0;
	public int startFrame = 0;
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * this object.
	 */
	public Handler handler = new Handler();

	/* package */Runnable frameTask = new FrameRunnable(this);

	public void nextFrame() {
		// The counter keeps growing and is wrapped only when indexing. With 10 frames,
		// currentFrame 12 shows frames[2].
		++currentFrame;
		if (view != null && frames != null && frames.length > 0)
			view.setBackgroundResource(frames[currentFrame % frames.length]);
	}

	public void setFrameInterval(int mSec) {
		frameInterval = mSec;
	}

	/**
	 * 
	 * @param aLoopCount
	 *            循环播放的次数
	 */
	public void setLoopCount(int aLoopCount) {
		loopCount = aLoopCount;
	}

	/**
	 * 
	 * @param frames
	 *            设置将要循环播放的帧，比如要循环播放o到9这10帧，则参数frames为{R.drawable.o, R.drawable.1,
	 *            ...,R.drawable.9}
	 */

	public void setFrames(int[] frames) {
		this.frames = frames;
	}

	/**
	 * 
	 * @param al
	 *            用于监听动画状态的接口，比如停止的event触发
	 */
	public void setAnimationListener(QQAnimationListener al) {
		animationListener = al;
	}

	/**
	 * 
	 * @param view
	 *            设置将要播放动画的view
	 */

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * 
	 * @param startFrame
	 *            设置动画开始帧
	 */

	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	public void start() {
		if (view != null && frames != null && frames.length > 0) {
			currentFrame = 0;
			view.setBackgroundResource(frames[currentFrame]);
			handler.postDelayed(frameTask, frameInterval);
			if (animationListener != null)
				animationListener.onAnimationStart();
		}
	}

	public void stop() {
		// Removes only the pending frame step. The listener hears onAnimationStop even if start
		// never ran.
		handler.removeCallbacks(frameTask);
		if (animationListener != null) {
			animationListener.onAnimationStop();
		}
	}
}
