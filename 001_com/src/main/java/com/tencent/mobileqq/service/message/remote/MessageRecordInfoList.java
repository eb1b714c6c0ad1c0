/*
 * Sends a list of MessageRecordInfo objects through an Android Parcel. writeToParcel writes the
 * record count and then each record in list order. The Parcel constructor reads that count and
 * rebuilds the same number of records, so both sides must keep this layout.
 */
package com.tencent.mobileqq.service.message.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageRecordInfoListCreator;

public class MessageRecordInfoList implements Parcelable {

	public static final Parcelable.Creator<MessageRecordInfoList> CREATOR = new MessageRecordInfoListCreator();
	public List<MessageRecordInfo> records;

	/**
	 * Replaces a null list with an empty one, so records is non-null after every constructor.
	 */
	private MessageRecordInfoList(List<MessageRecordInfo> _records) {
		if (_records != null)
			records = _records;
		else
			records = new ArrayList();
	}

	public MessageRecordInfoList() {
		records = new ArrayList();
	}

	public MessageRecordInfoList(Parcel p) {
		readFromParcel(p);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel pc, int flag) {
		pc.writeInt(records.size());
		for (int i = 0; i < records.size(); i++)
			((MessageRecordInfo) records.get(i)).writeToParcel(pc, flag);
	}

	private void readFromParcel(Parcel pc) {
		int len = pc.readInt();
		records = new ArrayList();
		for (int i = 0; i < len; i++) {
			MessageRecordInfo info = new MessageRecordInfo();
			info.readFromParcel(pc);
			records.add(info);
		}
	}
}
