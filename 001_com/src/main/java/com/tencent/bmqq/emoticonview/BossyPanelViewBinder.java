/*
 * Supplies the panel tab for these emoticons: a tab icon with a selected state, a page count, and
 * page contents. fillView creates the emoticon list and adapter lazily on its first valid call and
 * reuses them for every page. Each later call only points the shared adapter at a new page number
 * and refreshes it.
 */
package com.tencent.bmqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.emoticonview.EmoticonCallback;
import com.tencent.mobileqq.emoticonview.EmoticonLinearLayout;
import com.tencent.mobileqq.emoticonview.EmoticonPanelViewBinder;

import java.util.List;

public class BossyPanelViewBinder extends EmoticonPanelViewBinder
{
	private static final String TAG = "BossyPanelViewBinder";
	private EmoticonCallback callback;
	private EmoticonLinearLayout.EmoticonAdapter adapter;
	private static final int COLUMNS_PER_PAGE = 4;
	private static final int ROWS_PER_PAGE = 2;
	/**
	 * Ceiling division over eight slots per page. For example, 16 / 8 = 2 with remainder 0 gives 2
	 * pages, while 17 would give 2 + 1 = 3.
	 */
	private static final int PAGE_COUNT = (BossyEmoticonInfo.emoticonCount / (COLUMNS_PER_PAGE * ROWS_PER_PAGE)) + (BossyEmoticonInfo.emoticonCount % (COLUMNS_PER_PAGE * ROWS_PER_PAGE) == 0 ? 0 : 1);
	private List emoticonList = null;

	@Override
	protected int getViewType(int page)
	{
		// Every page reports the same view type, and fillView ignores views of any other type.
		return 2010;
	}

	@Override
	public Drawable getTabDrawable(Context context)
	{
		Drawable bossyPanel_btn_normal = context.getResources().getDrawable(R.drawable.bossy_panel_btn_normal);
		Drawable bossyPanel_btn_down = context.getResources().getDrawable(R.drawable.bossy_panel_btn_down);
		StateListDrawable stateListDrawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the specific state must be added
		// before the empty set, which matches every state.
		stateListDrawable.addState(new int[] { 16842913 }, bossyPanel_btn_down);
		stateListDrawable.addState(new int[0], bossyPanel_btn_normal);
		return stateListDrawable;
	}

	@Override
	public int getPageCount()
	{
		return PAGE_COUNT;
	}

	public BossyPanelViewBinder(Context context, EmoticonCallback callback, int position)
	{
		super(context, 10, position);
		this.callback = callback;
	}

	@Override
	protected void fillView(View view, int page) {
		int j = getViewType(page);
		// Skips null views, foreign view types and pages past the last one.
		if ( (view == null) || (j != 2010) || (page >= getPageCount())) {
			return;
		}
		if (this.emoticonList == null)
			this.emoticonList = BossyEmoticonInfo.createEmoticonList();

		if (this.adapter == null)
		{
			// One adapter is shared by all pages, with the delete, settings and add cells turned
			// off.
			this.adapter = new EmoticonPanelViewBinder.DefaultEmoticonAdapter(this, 2010);
			this.adapter.setShowDelete(false);
			this.adapter.setShowSettings(false);
			this.adapter.setShowAdd(false);
		}
		EmoticonLinearLayout emoticonLinearLayout = (EmoticonLinearLayout)view;
		emoticonLinearLayout.setCallBack(this.callback);
		emoticonLinearLayout.setAdapter(this.adapter);
		// These values must match ROWS_PER_PAGE and COLUMNS_PER_PAGE, or the pages drawn would not
		// line up with PAGE_COUNT.
		this.adapter.setRowColumn(2, 4);
		// The page is set before the data, and notifyDataChanged redraws with both in place.
		this.adapter.setPage(page);
		this.adapter.setData(this.emoticonList);
		this.adapter.notifyDataChanged();
	}

	@Override
	public void destroy() {
		super.destroy();
		// Drops the callback so the binder no longer refers to it after teardown.
		this.callback = null;
	}
}
