/*
 * Supplies a fixed list of three rows, where each row position equals a type constant. Position 0
 * shows the external contact entry only when the constructor flag is set, position 1 shows the
 * group entry and position 2 shows the discussion entry. Each row is inflated fresh and tagged
 * with its type constant.
 */
package com.tencent.hrtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.eim.R;

/**
 * 外部联系人，群，讨论组条目
 */
public class ContactsAdapter extends BaseAdapter {

	/** 外部联系人 */
	public static final int TYPE_EXTERNAL = 0;
	/** 群条目 */
	public static final int TYPE_TROOP = 1;
	/** 讨论组 */
	public static final int TYPE_DISCUSS = 2;

	private Context context;
	private LayoutInflater inflater;
	private boolean external = false;

	public ContactsAdapter(Context context, boolean external) {
		this.context = context;
		this.external = external;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retv = null;
		if (position == TYPE_EXTERNAL) {
			// With the flag off, row 0 becomes an empty plain View, so the count stays at three
			// while nothing is shown for that slot.
			if (external) {
				retv = inflater.inflate(R.layout.contact_external_entry, parent,
						false);
				retv.setTag(TYPE_EXTERNAL);
			} else {
				retv = new View(context);
			}
		} else if (position == TYPE_TROOP) {
			retv = inflater.inflate(R.layout.contact_troop_entry, parent,
					false);
			retv.setTag(TYPE_TROOP);
		} else if (position == TYPE_DISCUSS) {
			retv = inflater.inflate(R.layout.contact_discussion_entry, parent,
					false);
			retv.setTag(TYPE_DISCUSS);
		} else {
			retv = new View(context);
		}

		return retv;

	}
}
