/*
 * Shows the pattern grid for creating a gesture password and mirrors the cells of a drawn pattern
 * in nine preview views. lockPatternView gets a PatternListener, with no gap filling and with
 * tactile feedback. onPatternDetected turns a list of cells into flags in cellStates and repaints
 * the nine previews from them. currentStep starts at STEP_FIRST, and resetStep returns to it while
 * clearing the flags.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.gesturelock.LockPatternView;
import com.tencent.mobileqq.widget.QQToast;

import java.util.List;

import unnamed.LeftButtonListener;
import unnamed.PatternListener;

public class GesturePWDCreateActivity extends IphoneTitleBarActivity {
	private View cell0View;
	private View cell1View;
	private View cell2View;
	private View cell3View;
	private View cell4View;
	private View cell5View;
	private View cell6View;
	private View cell7View;
	private View cell8View;

	public static final int STEP_FIRST = 0;
	public static final int STEP_CONFIRM = 1;	
	private static final String LOG_TAG = "Q.gesturelock.creat";
	public static final int MIN_PATTERN_SIZE = 3;

	public Handler handler = new Handler();
	public TextView hintText; // 文字提示
	public LockPatternView lockPatternView; // 视图布局
	
	public int currentStep; // 当前步骤
	/**
	 * One flag per grid cell: 1 when the cell is in the last detected pattern, 0 otherwise, at
	 * index 3 * row + column.
	 */
	public int[] cellStates = new int[9];
	public String patternString = "";

	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		setContentView(R.layout.gesture_password);
		resetStep();
		initViews();
		return true;
	}

	/**
	 * Clears only the flags; the preview views keep their look until updateCellViews runs.
	 */
	public void resetStep() {
		this.currentStep = STEP_FIRST;
		clearCellStates();		
	}

	private void initViews() {
		setTitle(R.string.gesture_setting);
		setLeftButton(R.string.cancel, new LeftButtonListener(this));
		hintText = (TextView) findViewById(R.id.hint);
		lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
		this.lockPatternView.setFillInGapCell(false);
		this.lockPatternView.setTactileFeedbackEnabled(true);
		this.lockPatternView.setOnPatternListener(new PatternListener(this));
		// shrink the pattern view on low density screens
		if(density<=1.0)
		{
			 // Example: density 1.0 gives a 240 by 240 pixel view and 0.75 gives 180 by 180;
			 // denser screens keep the layout size.
			 ViewGroup.LayoutParams layoutParams = this.lockPatternView.getLayoutParams();
			 layoutParams.height =(int)(density*240.0F);
			 layoutParams.width = (int)(density*240.0F);
			 this.lockPatternView.setLayoutParams(layoutParams);		
		}
	
		cell0View = (View) findViewById(R.id.cell0);
		cell1View = (View) findViewById(R.id.cell1);
		cell2View = (View) findViewById(R.id.cell2);
		cell3View = (View) findViewById(R.id.cell3);
		cell4View = (View) findViewById(R.id.cell4);
		cell5View = (View) findViewById(R.id.cell5);
		cell6View = (View) findViewById(R.id.cell6);
		cell7View = (View) findViewById(R.id.cell7);
		cell8View = (View) findViewById(R.id.cell8);
	}

	/**
	 * Rebuilds cellStates from scratch for each pattern so cells from an earlier attempt do not
	 * stay lit. A null list or null entries leave cells unmarked, and indexes outside 0 to 8 are
	 * ignored. Example: row 1, column 2 marks index 5.
	 */
	public void onPatternDetected(List list) {
		 clearCellStates();
		 if(list!=null)
		 {
			 for (Object obj : list)
			 {
				 if(obj!=null)
				 {
					 LockPatternView.Cell localCell = (LockPatternView.Cell)obj;
				     int index = (3 * localCell.getRow()) + localCell.getColumn();
				     if(index >= 0 && index < cellStates.length)
				     {
				    	 this.cellStates[index] = 1;
				     }
				 }
			 }		
		 }
		 updateCellViews();
	}

	/**
	 * Recreates the nine-slot array if the field was nulled, then zeroes every slot.
	 */
	private void clearCellStates() {
		 if(cellStates == null)
		  {
		    cellStates = new int [9];
		  }
		  for(int i=0;i<cellStates.length;i++)
		  {
		    cellStates[i] = 0;
		  }
	}

	/**
	 * Shows a short toast offset by the title bar height.
	 */
	public void showToast(int toastImg, String toastText) {
	    QQToast.makeText(this,toastImg,toastText, 0)
		.showWithOffset(getTitleBarHeight());
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after finish so it replaces the default exit animation.
		overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);	
	}

	private void updateCellViews() {
		// Indexes 0 to 8 map one to one onto cell0View to cell8View; each marked cell gets one
		// drawable and every other cell gets another.
		if (cellStates == null || cellStates.length!=9)
		 	return;
		if(cellStates[0] == 1)
			this.cell0View.setBackgroundResource(2130839729);
		else
			this.cell0View.setBackgroundResource(2130839728);
		if(cellStates[1] == 1)
			this.cell1View.setBackgroundResource(2130839729);
		else
			this.cell1View.setBackgroundResource(2130839728);		
		if(cellStates[2] == 1)
			this.cell2View.setBackgroundResource(2130839729);
		else
			this.cell2View.setBackgroundResource(2130839728);			
		if(cellStates[3] == 1)
			this.cell3View.setBackgroundResource(2130839729);
		else
			this.cell3View.setBackgroundResource(2130839728);			
		if(cellStates[4] == 1)
			this.cell4View.setBackgroundResource(2130839729);
		else
			this.cell4View.setBackgroundResource(2130839728);			
		if(cellStates[5] == 1)
			this.cell5View.setBackgroundResource(2130839729);
		else
			this.cell5View.setBackgroundResource(2130839728);
		if(cellStates[6] == 1)
			this.cell6View.setBackgroundResource(2130839729);
		else
			this.cell6View.setBackgroundResource(2130839728);			
		if(cellStates[7] == 1)
			this.cell7View.setBackgroundResource(2130839729);
		else
			this.cell7View.setBackgroundResource(2130839728);
		if(cellStates[8] == 1)
			this.cell8View.setBackgroundResource(2130839729);
		else
			this.cell8View.setBackgroundResource(2130839728);		
	}
}
