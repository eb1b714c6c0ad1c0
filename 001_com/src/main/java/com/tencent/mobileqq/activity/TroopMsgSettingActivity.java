/*
 * Shows a switch for receiving group messages and a grid of the account's groups, each row with
 * its own checkbox. onCreate queries the troop-list content provider for the current account and
 * binds the cursor through ListAdapter. It then reads the per-account "login_receive" flag,
 * defaulting to true, to set the switch and show or hide the grid. ReceiveSwitchListener and a
 * per-row ItemCheckListener take over from there; bindView reads cursor columns 1 and 2.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.widget.MyCheckBox;
import com.tencent.mobileqq.widget.MyGridView;

import unnamed.ItemCheckListener;
import unnamed.ReceiveSwitchListener;

public class TroopMsgSettingActivity extends IphoneTitleBarActivity {

	public MyGridView troopList;
	public ListAdapter adapter;
	private MyCheckBox receiveCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.troop_msg_setting);
		setTitle(R.string.group_msg);
		receiveCheckBox = (MyCheckBox) findViewById(R.id.receiveTroopMsg);
		troopList = (MyGridView) findViewById(R.id.troopMsgSettingList);
		receiveCheckBox.requestFocus();
		// A null cursor leaves the grid without an adapter.
		Cursor c = getContentResolver().query(
				Uri.parse("content://eim.friendlist/trooplist/" + app.getAccount()), // URI
				null, // select columns
				null, // where
				null, // where args
				null // order by
		);

		if (c != null) {
			adapter = new ListAdapter(this, c);
			troopList.setAdapter(adapter);
		}

		String uin = app.getAccount();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The key is per account, and the default of true shows the list when the setting was
		// never stored.
		boolean receiveTroopMsg = settings.getBoolean("login_receive" + uin, true);
		receiveCheckBox.setChecked(receiveTroopMsg);
		if (receiveTroopMsg) {
			troopList.setVisibility(View.VISIBLE);
		} else {
			troopList.setVisibility(View.GONE);
		}
		
		// The listener is attached after setChecked, so the initial state set above is not
		// reported to it.
		receiveCheckBox.setOnCheckedChangeListener(new ReceiveSwitchListener(this));
	}

	/**
	 * Repeats onCreate's setup without the layout and title, so setContentView must already have
	 * run for findViewById to work.
	 */
	private void setupTroopList() {

		receiveCheckBox = (MyCheckBox) findViewById(R.id.receiveTroopMsg);
		troopList = (MyGridView) findViewById(R.id.troopMsgSettingList);
		receiveCheckBox.requestFocus();
		Cursor c = getContentResolver().query(
				Uri.parse("content://eim.friendlist/trooplist/" + app.getAccount()), // URI
				null, // select columns
				null, // where
				null, // where args
				null // order by
		);

		if (c != null) {
			adapter = new ListAdapter(this, c);
			troopList.setAdapter(adapter);
		}

		String uin = app.getAccount();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean receiveTroopMsg = settings.getBoolean("login_receive" + uin,
				true);
		receiveCheckBox.setChecked(receiveTroopMsg);
		if (receiveTroopMsg) {
			troopList.setVisibility(View.VISIBLE);
		} else {
			troopList.setVisibility(View.GONE);
		}
		receiveCheckBox
				.setOnCheckedChangeListener(new ReceiveSwitchListener(this));
	}

	public class ListAdapter extends ResourceCursorAdapter {
		private Context context;

		public ListAdapter(Context context, Cursor c) {

			// Each row is inflated from troop_msg_setting_list_item and filled in bindView.
			super(context, R.layout.troop_msg_setting_list_item, c);
			this.context = context;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// Column 1 holds the troop uin and column 2 the display name, so this depends on the
			// provider's column order.
			String uin = cursor.getString(1);
			MyCheckBox troopMsgSettingItemCkb = (MyCheckBox) view
					.findViewById(R.id.troopMsgSettingItemCkb);

			// The checked state comes from app.isTroopMsgReceived, not from the cursor.
			if (app.isTroopMsgReceived(uin)) {
				troopMsgSettingItemCkb.setChecked(true);
			}// receive
			else {
				troopMsgSettingItemCkb.setChecked(false);
			}// no receive
			String troopMsgAcceptConfigManager = cursor.getString(2);
			// When the name is null, the uin is shown instead.
			if (troopMsgAcceptConfigManager != null) {
				troopMsgSettingItemCkb.setText(troopMsgAcceptConfigManager);
			} else {
				troopMsgSettingItemCkb.setText(uin);
			}
			// Rows are recycled, so every bind attaches a fresh listener tied to this row's
			// checkbox.
			troopMsgSettingItemCkb
					.setOnClickListener(new ItemCheckListener(this,
							troopMsgSettingItemCkb));

			LinearLayout layout = (LinearLayout) view.findViewById(R.id.listItemLayout);
			View line = view.findViewById(R.id.line);
			// The first row gets the top background, the last row the bottom one with its line
			// hidden, and the rest the middle one. A single row matches pos 0 first, so it gets
			// the top style with the line visible.
			int pos = cursor.getPosition();
			if (pos == 0) {
				layout.setBackgroundResource(R.drawable.list_blockbg_top_selector);
				line.setVisibility(View.VISIBLE);
			} else if (pos == cursor.getCount() - 1) {
				layout.setBackgroundResource(R.drawable.list_blockbg_bottom_selector);
				line.setVisibility(View.GONE);
			} else {
				layout.setBackgroundResource(R.drawable.list_blockbg_middle_selector);
				line.setVisibility(View.VISIBLE);
			}
		}
	}// end ListAdapter
}
