/*
 * Runs a ripple of two expanding rings around a center image. The constructor stores the views.
 * init must run before start or stop, because it loads the three animations by resource id,
 * attaches the ring listeners and creates the handler on the main looper. start and stop post show
 * and hide messages to that handler, and running tells it and the ring listeners whether the
 * effect should continue. release hides the center, stops, and then drops every view, animation,
 * listener and the handler.
 */
package com.tencent.av.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import unnamed.FirstRingListener;
import unnamed.RingAnimHandler;
import unnamed.SecondRingListener;

public class RingAnimator {

	static final int STATE_IDLE = 0x1;
	static final int STATE_FIRST = 0x2;
	static final int STATE_SECOND = 0x3;

	/**
	 * Message codes sent to the handler by start and stop.
	 */
	static final int MSG_SHOW_ANIM = 9;
	static final int MSG_HIDE_ANIM = 10;

	/** Ring中心区域 */
	ImageView centerView = null;
	/** 第一圈扩散动画View */
	public ImageView firstRing = null;
	/** 第二圈扩散动画View */
	public ImageView secondRing = null;
	/** Ring中心区域 动画*/
	Animation centerAnimation = null;
	/** 第一圈扩散动画*/
	public Animation firstRingAnimation = null;
	/** 第二圈扩散动画*/
	public Animation secondRingAnimation = null;

	Animation.AnimationListener firstRingListener = null;
	Animation.AnimationListener secondRingListener = null;
	
	Handler handler = null;
	Context context = null;
	
	/**
	 * Starts as true; start sets it again and stop clears it.
	 */
	public boolean running = true;	//动画是否正在执行
	
	public RingAnimator(Context context, ImageView first, ImageView second, ImageView center){
		this.context = context;
		
		firstRing = first;
		secondRing = second;
		centerView = center;
	}
	
	public void init(){
		// 加载动画
		firstRingListener = new FirstRingListener(this);
		secondRingListener = new SecondRingListener(this);
		centerAnimation = AnimationUtils.loadAnimation(context,
				2130968641);
		firstRingAnimation = AnimationUtils.loadAnimation(context,
				2130968648);
		secondRingAnimation = AnimationUtils.loadAnimation(context,
				2130968647);
		firstRingAnimation.setAnimationListener(firstRingListener);
		secondRingAnimation.setAnimationListener(secondRingListener);
		// The handler is created only once, so calling init again reuses it and just reloads the
		// animations and listeners.
		if (handler == null) {
			handler = new RingAnimHandler(this, Looper.getMainLooper());
		}
	}
	
	public void release(){
		// stop runs before the handler is set to null, because it sends its hide message through
		// that handler.
		hideCenterView();
		stop();
		centerView = null;
		firstRing = null;
		secondRing = null;
		centerAnimation = null;
		firstRingAnimation = null;
		secondRingAnimation = null;
		firstRingListener = null;
		secondRingListener = null;
		handler = null;
		context = null;
	}
	
	
	/** 开启Ring中心区域 动画*/
	public void startCenterAnimation(){
		if (centerView != null){
			centerView.startAnimation(centerAnimation);
		}
	}
	
	/** 隐藏中心图片*/
	public void hideCenterView(){
		if (centerView != null) {
			centerView.setVisibility(View.GONE);
			centerView.clearAnimation();
		}
	}
	
	/** 开始动画*/
	public void start() {
		running = true;
		if (firstRing != null && secondRing != null) {
			// Shows the rings only when both ring views exist, but running is set either way.
			handler.sendEmptyMessage(MSG_SHOW_ANIM);
		}
	}
	
	/** 停止动画*/
	public void stop() {
		running = false;
		// The hide message is sent even when the ring views are null. The rings are also cleared
		// and hidden directly here.
		handler.sendEmptyMessage(MSG_HIDE_ANIM);
		if (firstRing != null && secondRing != null) {
			firstRing.clearAnimation();
			secondRing.clearAnimation();

			firstRing.setVisibility(View.GONE);
			secondRing.setVisibility(View.GONE);
		}
	}
}
