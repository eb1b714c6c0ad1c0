/*
 * Lists phone smart notes with a check box per row and keeps checkedStates as a boolean array that
 * parallels the note list by position. getView builds or reuses a row holder, and bindView fills
 * it with a display name, a tip string, an avatar loaded through the ImageWorker, the checked
 * state and a background chosen by read status. setNotes swaps the list and allocates a fresh
 * all-false array, so selections do not survive a change of data. Check state is changed through
 * toggleChecked and setChecked and read through isChecked, although the array itself is public.
 */
package com.tencent.mobileqq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.util.ImageWorker;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

import unnamed.NoteAvatarCallback;
import unnamed.NoteAvatarRetryCallback;

/**
 * 用户的Smart Note消息列表的数据适配器
 * 
 */
public class SmartNoteListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PhoneSmartNote> notes;
	/**
	 * One entry for each note, sized when the adapter is built and again by setNotes.
	 */
	public boolean[] checkedStates;
	public QQAppInterface app;

	private ImageWorker imageWorker;
	private Bitmap defaultBitmap;

	private SmartNoteListAdapter(Context context,QQAppInterface app) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.checkedStates = new boolean[notes.size()];
		for (int i = 0; i < notes.size(); i++) {
			this.checkedStates[i] = false;
		}

		imageWorker = new ImageWorker(this.context);
		this.app=app;
	}

	public SmartNoteListAdapter(Context context,QQAppInterface app,List<PhoneSmartNote> notes) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.notes = notes;
		// Every note starts unchecked, and the array's length must match the note count for
		// position lookups to line up.
		this.checkedStates = new boolean[this.notes.size()];
		for (int i = 0; i < this.notes.size(); i++) {
			this.checkedStates[i] = false;
		}

		imageWorker = new ImageWorker(this.context);
		this.app=app;
	}

	public class ViewHolder {
		/** 根元素view */
		public View root;
		/** 头像的view */
		public ImageView headImage;
		/** 昵称的view */
		public TextView nickName;
		/** 最新一条Smart Note的内容 */
		public TextView smartNote;
		/** 复选框 */
		public CheckBox checkBox;
	}

	@Override
	public int getCount() {
		return this.notes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bindView(int position, ViewHolder holder) {
		PhoneSmartNote item = this.notes.get(position);
		if (item != null) {
			String nickName = item.remark;
			// Empty strings count as missing, so the name falls back from remark to nickName and
			// then to uin.
			if (nickName == null || nickName.length() == 0) {
				nickName = item.nickName;
			}
			if (nickName == null || nickName.length() == 0) {
				nickName = item.uin;
			}
			holder.nickName.setText(nickName);
			String smart = this.context.getString(R.string.smartnote_tip)
					+ item.name;
			holder.smartNote.setText(smart);
			// A note counts as online when getFriendStatus returns 0; this flag becomes part of
			// the avatar cache key.
			Boolean isOnline = (ContactUtils.getFriendStatus(item.status,
					item.detalStatusFlag, item.isMqqOnLine, item.sqqOnLineState) == 0) ? true
					: false;

			// 获取头像图片
			NoteAvatarCallback avatarCallback = new NoteAvatarCallback(this);
			NoteAvatarRetryCallback avatarRetryCallback = new NoteAvatarRetryCallback(this, item);
			// Key example: uin 10001 gives "10001trueround" when online and "10001falseround" when
			// offline, so the two states are cached separately.
			imageWorker.loadImageWithBitmap(defaultBitmap, item.uin + isOnline + "round",
					holder.headImage, avatarCallback, avatarRetryCallback, true);

			// 设置checkBox状态
			holder.checkBox
					.setChecked(isChecked(position));

			// Both backgrounds are set explicitly so that a recycled row does not keep the
			// previous note's read style.
			if (item.isRead) {
				holder.root
						.setBackgroundResource(R.drawable.contact_list_item_bg_selector);
			} else {
				holder.root
						.setBackgroundResource(R.drawable.common_list_item_unread_background);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.smartnote_list_item, null);
			// getView returns null if inflation produced no view.
			if (convertView == null) {
				return null;
			}
			// init viewholder
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.headImage);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.nickName);
			holder.smartNote = (TextView) convertView
					.findViewById(R.id.smartNote);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.smart_checkbox);
			holder.root = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(position, holder);
		return convertView;
	}

	public final void toggleChecked(int checkedID) {
		// The caller must pass a position inside checkedStates; unlike setChecked, an index
		// outside it throws ArrayIndexOutOfBoundsException.
		checkedStates[checkedID] = !checkedStates[checkedID];
	}

	public final void setNotes(List<PhoneSmartNote> notes) {
		this.notes = notes;
		// Replaces every selection with a new all-false array sized to the new list, which
		// therefore must not be null.
		this.checkedStates = new boolean[this.notes.size()];
	}

	public final boolean isChecked(int which) {
		boolean flag = false;
		// An index past the array is logged and treated as unchecked.
		if (which >= checkedStates.length) {
			QLog.d("SmartNoteListAdapter", "checkedID is out of range");
		} else {
			flag = checkedStates[which];
		}
		return flag;
	}

	public final void setChecked(int pos, boolean checked) {
		// Out-of-range positions, negative ones included, are ignored without any message.
		if (pos >= 0 && pos <= (checkedStates.length - 1)) {
			checkedStates[pos] = checked;
		}
	}
}
