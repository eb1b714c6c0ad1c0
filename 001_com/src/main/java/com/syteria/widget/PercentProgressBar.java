/*
 * Draws a text label centred over a standard ProgressBar with a black paint of text size 18;
 * setting either progress value empties the label before the bar updates.
 */
package com.syteria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 显示进度的控件
 * 
 */
public class PercentProgressBar extends ProgressBar {

	String text; // 显示的文字
	Paint textPaint; // 画笔

	/**
	 * Reused on every draw to avoid allocation; it is emptied and then refilled by getTextBounds.
	 */
	private Rect textBounds = new Rect(); // 矩形，该矩形为文字的边界,用于计算文字大小

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(18);
	}

	public PercentProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public PercentProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PercentProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {
		clearText();
		super.setProgress(progress);
	}

	@Override
	public synchronized void setSecondaryProgress(int secondaryProgress) {
		clearText();
		super.setSecondaryProgress(secondaryProgress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas); // 此处调用父类onDraw()方法
		textBounds.setEmpty();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Subtracting the bounds centre from the view centre puts the text's centre, not its
		// baseline, at the middle; e.g. width 200 and a bounds centre x of 30 give x = 70.
		int x = (int) (getWidth() / 2 - textBounds.centerX()); // 获得矩形框最中间坐标
		int y = (int) (getHeight() / 2 - textBounds.centerY());
		canvas.drawText(text, x, y, textPaint); // 绘制文字
	}

	private void clearText() {
		text = "";
	}
}
