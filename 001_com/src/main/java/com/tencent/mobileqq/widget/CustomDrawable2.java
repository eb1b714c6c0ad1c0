/*
 * Animates three dots in a row, with one dot at a time drawn in 0x50aceb while the others are
 * 0x666666. The four 800 ms frames are built lazily the first time draw runs, by rendering each
 * into a bitmap sized to the intrinsic width and height. Mode 0 plays once: the dots appear one by
 * one with the highlight moving right, then all turn grey. Mode 1 loops the highlight from dot 3
 * through all-grey to dot 1 and then dot 2.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * 三个圆点轮流变色的帧动画
 */
public class CustomDrawable2 extends AnimationDrawable {
	/**
	 * Given in dp; the constructor converts it to pixels with int truncation. Density 1.5 gives 6
	 * px.
	 */
	int dotRadius =4;
	int mode=0;
	/**
	 * Not scaled by density, so the spacing between dots is 5 px at every density.
	 */
	private static final int gap=5;
	private Rect bounds=new Rect();
	public CustomDrawable2(Context context,int Mode) {
		this.mode= Mode;
		if(this.mode== 0){
			setOneShot(true);
		}else if(this.mode==1){
			setOneShot(false);
		}
		// Marks the drawable visible and asks it to restart, so its frames start from the
		// beginning.
		setVisible(true,true);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = (int)(dotRadius*density);
	}

	@Override
	public void draw(final Canvas canvas) {
		// No frames means this is the first draw; they are built once and reused afterwards.
		if (getNumberOfFrames() == 0) { // 尚未创建帧
			Paint paint= new Paint();
			if(mode==0){
				for (int i = 1; i <= 4; i++) {
					final Bitmap bitmap = Bitmap.createBitmap(getIntrinsicWidth(),
							getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					drawFrame(i,new Canvas(bitmap),paint);
					// Each newly built frame is also painted at the canvas origin before
					// super.draw paints the current frame.
					canvas.drawBitmap(bitmap, 0,0, paint);
					addFrame(new BitmapDrawable(bitmap), 800);
				}
			}else if(mode==1){
				for (int i = 1; i <= 4; i++) {
						final Bitmap bitmap = Bitmap.createBitmap(getIntrinsicWidth(),
							getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					drawFrame(i,new Canvas(bitmap),paint);
					canvas.drawBitmap(bitmap, 0,0, paint);
					addFrame(new BitmapDrawable(bitmap), 800);
				}
			}
		}
		super.draw(canvas);
		// Started on every draw, but a one-shot animation that has reached its last frame stays
		// there.
		if (!isOneShot() || getCurrent() != getFrame(getNumberOfFrames() - 1)) {
			start();
		}
	}
	
	private void drawFrame(int frame,Canvas canvas ,Paint paint){
		if(mode==0){
			if(frame==1 ){
				// setColor takes ARGB, so these literals have zero alpha; the following
				// setAlpha(255) makes them opaque.
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==2){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==3){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==4){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);

			}
		}else if(mode==1){
			if(frame==1 ){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==2){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==3){
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);
			}else if(frame==4){
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(1,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x50aceb);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(2,frame), 0+dotRadius, dotRadius,
                                  paint);
				paint.setColor(0x666666);
				paint.setAlpha(255);
				canvas.drawCircle(getDotX(3,frame), 0+dotRadius, dotRadius,
                                  paint);

			}
		}
	}
	
	/**
	 * Dot x centres grow by one diameter plus the gap. With radius 6 they are 6, 23 and 40, so the
	 * third dot's right edge is at 46.
	 */
	private float getDotX(int x,int frame){
		return x>1?getDotX(x-1,frame)+dotRadius*2+gap :dotRadius;
	}

	@Override
	public int getIntrinsicWidth() {
		// Three diameters plus two gaps; radius 6 gives 36 + 10 = 46 px, which matches the third
		// dot's right edge.
		return dotRadius*2*3 +gap +gap ;
	}

	@Override
	public int getIntrinsicHeight() {
		// One dot diameter, since the dots are drawn centred at y = dotRadius.
		return dotRadius*2 ;
	}
}
