/*
 * A LinearLayout whose dispatchSetPressed does nothing, so pressing the row never passes the
 * pressed state down to its child views.
 */
package com.syteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinerLayoutForListViewItem extends LinearLayout
{
	public LinerLayoutForListViewItem(Context context)
	{
		super( context );
	}

	public LinerLayoutForListViewItem(Context context, AttributeSet attrs)
	{
		super( context, attrs );
	}
	
	@Override
	protected void dispatchSetPressed(boolean pressed)
	{
	}
}
