/*
 * Backs a list view of search results drawn from Searchable items. Items are gathered into
 * allItems. filterItems asks each item to match a keyword, keeps exact matches (type 1) ahead of
 * partial ones (type 2) and counts the exact ones in matchCount. When the new keyword starts with
 * the previous one, only the last results are rechecked. Otherwise every item is scanned and the
 * result is sorted with SearchResultComparator. getView renders each filtered item and tags its
 * avatar view with the position for the shared click listener.
 */
package com.tencent.mobileqq.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.utils.ChnToSpell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SearchResultComparator;

/**
 * 消息搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter
{
	//全部可搜索项
	private List<Searchable> allItems;
	
	//匹配关键字的搜索结果
	protected List<Searchable> filteredItems;
	
	private Context context;
	private QQAppInterface app;
	protected LayoutInflater inflater;
	
	/**
	 * Keyword of the last filter, compared with the next keyword to decide between narrowing and a
	 * full scan. It is null after an empty keyword.
	 */
	private String lastKeyword;
	/**
	 * Number of exact matches, which sit at the front of filteredItems in the order they were
	 * found.
	 */
	private int matchCount;
	//头像点击事件
	private View.OnClickListener clickListener;
	
	/**
	 * Initialises the ChnToSpell pinyin data that the items' spell codes are built from.
	 */
	private SearchResultAdapter(QQAppInterface app, Context context)
	{
		this.app = app;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		matchCount = 0;
		allItems = new ArrayList<Searchable>(128);
		filteredItems = new ArrayList<Searchable>(128);
		ChnToSpell.initChnToSpellDB(this.context);  //初始化拼音
	}
	
	private void addItem(Searchable item) {
		allItems.add(item);
	}

	private void addItems(List<Searchable> items) {
		for (int i = 0; i < items.size(); i++)
			allItems.add(items.get(i));
	}
	
	private void filterItems(String keyword) 
	{
		int matchType; //1: 完全匹配, 2: 模糊匹配

		// A null or empty keyword clears the results instead of showing every item. It also resets
		// lastKeyword, so the next keyword scans allItems.
		if (keyword == null || keyword.equals(""))
		{
			lastKeyword = null;
			filteredItems.clear();
			matchCount = 0;
		} 
		else 
		{
			// Typing "zha" after "zh" rechecks only the items kept for "zh" instead of allItems.
			// This path keeps their earlier order and does not sort.
			if (lastKeyword != null && keyword.startsWith(lastKeyword)) 
			{
				List<Searchable> orgItems = filteredItems;
				filteredItems = new ArrayList<Searchable>();
				matchCount = 0;

				for (int i = 0; i < orgItems.size(); i++) 
				{
					Searchable item = orgItems.get(i);
					matchType = item.match(keyword);

					switch (matchType)
					{					
					case 1:
						// Inserting at index matchCount keeps the exact matches in a block at the
						// front, in scan order. Partial matches are appended after them, and type
						// 0 items are dropped.
						filteredItems.add(matchCount, item);
						matchCount++;
						break;
					case 2:
						filteredItems.add(item);
						break;
					}
				}
			} 
			else
			{
				filteredItems.clear();
				matchCount = 0;

				for (int i = 0; i < allItems.size(); i++)
				{
					Searchable item = allItems.get(i);
					matchType = item.match(keyword);

					switch (matchType) 
					{					
					case 1:
						filteredItems.add(matchCount, item);
						matchCount++;
						break;
					case 2:
						filteredItems.add(item);
						break;
					}
				}

				// Only a full scan is sorted here; sortItems applies the same comparator on
				// demand.
				Collections.sort(filteredItems, new SearchResultComparator(this));
			}

			lastKeyword = keyword;
		}		
	}
	
	private void sortItems() {
		Collections.sort(filteredItems, new SearchResultComparator(this));
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing, whereas getView and
		// getItemByView index filteredItems directly.
		if (position < 0 || position >= filteredItems.size()) {
			return null;
		}

		return (Object) filteredItems.get(position);
	}
	
	/**
	 * Maps a clicked avatar view back to its item through the position tag set in getView. Any
	 * other view id gives null.
	 */
	private Object getItemByView(View comView) {
		Object obj = null;

		if (comView.getId() == R.id.imgHeader) {
			int position = (Integer) comView.getTag();
			obj = (Object) filteredItems.get(position);
		}

		return obj;

	}
	
	@Override
	public long getItemId(int position) {
		return (long) position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.search_result, parent, false);
		}
		
		Searchable searchable = (Searchable)this.filteredItems.get(position);
		
		//显示名字
		String name = searchable.getTitle();
		TextView textView = (TextView)convertView.findViewById(R.id.resultTitle);
		textView.setText(name);
		
		//显示short描述
		name = searchable.getSubtitle();
		textView = (TextView)convertView.findViewById(R.id.resultDescription);
		textView.setText(name);
		
		//显示头像
		BitmapDrawable bitmap = (BitmapDrawable)searchable.getAvatar();
		// With no avatar the header background is cleared, so a recycled view shows no earlier avatar.
		if (bitmap != null)
		{
			Bitmap faceBitmap = bitmap.getBitmap();
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imgHeader);
			imageView.setBackgroundDrawable(app.getFaceDrawable(faceBitmap));
		}
		else
		{
			convertView.findViewById(R.id.imgHeader).setBackgroundDrawable(null);
		}
		
		// The tag and listener are set on every bind because a recycled row may move to another
		// position, and getItemByView reads this tag.
		convertView.findViewById(R.id.imgHeader).setTag(position);
		convertView.findViewById(R.id.imgHeader).setOnClickListener(clickListener);
		
		//End of list
		if (position == filteredItems.size() - 1) {
			// Every other row is reset to the normal background, because a recycled row may have
			// been the last one before.
			convertView.setBackgroundResource(R.drawable.contact_list_item_end_bg_selector);
		}else{
			convertView.setBackgroundResource(R.drawable.contact_list_item_bg_selector);
		}
		
		return convertView;
	}
	
	private void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private View.OnClickListener getClickListener() {
		return this.clickListener;
	}
}
