/*
 * Shows a placeholder with an icon and a message in place of another view. make attaches a new
 * instance to the target's parent and links the target as its content view. After that, while
 * autoSwitch is on, each setVisibility call on the placeholder sets the content view the opposite
 * way, so showing the placeholder hides the content and hiding it brings the content back.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;

public class QZoneEmptyView extends FrameLayout {
	private ImageView iconView;
	private TextView messageView;
	
	private View contentView;
	private boolean autoSwitch = true;
	
	public QZoneEmptyView(Context context) {
		super(context);
		initViews();
	}
	
	public QZoneEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(inflate(getContext(), R.layout.qzone_empty_view, null), params);
		iconView = (ImageView)findViewById(R.id.empty_icon);
		messageView = (TextView)findViewById(R.id.empty_msg);
		// Starts hidden; contentView is still null at this point, so the override only changes
		// this view's own visibility.
		setVisibility(View.GONE);
	}
	

	public void setContentView(View view) {
		contentView = view;
	}


	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}


	public void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	public void setAutoSwitch(boolean auto){
		autoSwitch = auto;
	}
	
	private boolean isAutoSwitch(){
		return autoSwitch;
	}
	
	/* 
	 * 立即切换显示和隐藏状态，不需要动画效果
	 */
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		// Any value other than VISIBLE counts as hiding, INVISIBLE as well as GONE, and makes the
		// content view VISIBLE.
		if (visibility == View.VISIBLE) {
			// 显示 empty 时
			if(autoSwitch && contentView !=null)
				contentView.setVisibility(View.GONE);
		} else {
			// 隐藏 empty 时
			if(autoSwitch && contentView !=null)
				contentView.setVisibility(View.VISIBLE);
		}
	}

	public static QZoneEmptyView make(View targetView) {
		if (targetView == null) {
			return null;
		}
		ViewParent parent = targetView.getParent();
		if (parent == null || !(parent instanceof ViewGroup)) {
			return null;
		}
		
		QZoneEmptyView empty = new QZoneEmptyView(targetView.getContext());
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		// This LayoutParams object is the target's own and is passed to addView as is, so the
		// target's width and height also become FILL_PARENT.
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		group.addView(empty, params);
		empty.setContentView(targetView);
		return empty;
	}
	
}
