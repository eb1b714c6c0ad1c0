/*
 * Shows the list of recommended contact messages from the contact manager and lets the user open a
 * profile or start adding a friend for each entry. onCreate builds the views and registers this
 * activity with the message facade, along with friend-list and message observers. onStart
 * registers a contact-bind listener and asks the manager to load recommendations, and onStop
 * unregisters that listener. update() reloads through loadRecommendMsgs, which posts the fetched
 * list to the UI thread in an UpdateRunnable. The inner adapter renders recommendMsgs and maps
 * mobile numbers to ImageViews so a face can be swapped in place.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.RecommendContactMsg;
import com.tencent.mobileqq.model.PhoneContactManager;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.mobileqq.skin.SkinFactory;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import unnamed.ClearClickListener;
import unnamed.DeleteAllClickListener;
import unnamed.FriendListListener;
import unnamed.MessageObserver2;
import unnamed.ContactBindListener;
import unnamed.RefreshRunnable;
import unnamed.UpdateRunnable;

public class RecommendContactActivity extends IphoneTitleBarActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, Observer {

	public XListView listView;

	public View noResultView;

	/**
	 * Set in onCreate to a fixed id; update() compares the uins of incoming message records and
	 * recent users against it to decide whether recommendations must be reloaded.
	 */
	public String systemUin;

	public RecommendContactAdapter adapter;
	
	/**
	 * Threshold for updateTimeSeparators, compared directly against the difference of two
	 * timeStamp values; a separator is added only when the gap is strictly greater.
	 */
	private static final int MSG_TIME_FRINED_INTERVAL = 60;

	/**
	 * Fetches the list synchronously from the contact manager and hands it to UpdateRunnable on
	 * the UI thread; a call that arrives while another is still inside this method returns without
	 * fetching, because of the updating flag.
	 */
	public final void loadRecommendMsgs() {
		if (updating)
			return;

		updating = true;
		List<RecommendContactMsg> tmpMsgs = ((PhoneContactManager) app
				.getManager("CONTACT_MANAGER")).getRecommendContactMsgs();

		runOnUiThread(new UpdateRunnable(this, tmpMsgs));

		updating = false;
	}

	private FriendListObserver friendListObserver;
	private MessageObserver2 messageObserver;

	/**
	 * Backing list for the adapter and onItemClick; getCount and getView index it directly, so it
	 * must be non-null before the list asks for rows.
	 */
	public List<RecommendContactMsg> recommendMsgs;

	private boolean updating = false;

	/**
	 * Raw offset of the default time zone in milliseconds; adding it to a UTC millisecond time
	 * before dividing by a day gives a local day number, and getRawOffset leaves daylight saving
	 * out.
	 */
	private int timeOffset;

	/**
	 * One delete-all button with id 3 plus a cancel button; DeleteAllClickListener gets both this
	 * activity and the sheet.
	 */
	public void showDeleteAllSheet() {
		ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(this, null);
		sheet.addButton(getString(R.string.delete_all_recmsg), 3);
		sheet.setOnButtonClickListener(new DeleteAllClickListener(this, sheet));
		sheet.addCancelButton(R.string.cancel);
		sheet.show();
	}

	private void initViews() {
		setContentView(R.layout.system_message);
		getWindow().setBackgroundDrawable(
				SkinFactory.getRepeatDrawable((BitmapDrawable) getResources()
						.getDrawable(R.drawable.bg_texture)));
		listView = (XListView) findViewById(R.id.systemList);
		noResultView = findViewById(R.id.no_result);
		listView.setOnItemClickListener(this);
		systemUin = String.valueOf(9995L);
		listView.setTranscriptMode(0);
		adapter = new RecommendContactAdapter();

		app.getMessageFacade().addObserver(this);

		setTitle(getString(R.string.recommend_contact));
		timeOffset = TimeZone.getDefault().getRawOffset();
		updateChatTitle();
		friendListObserver = new FriendListListener(this);
		addObserver(friendListObserver);
		messageObserver = new MessageObserver2(this);
		app.addMessageObserver(messageObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_message);
		getWindow().setBackgroundDrawable(
				SkinFactory.getRepeatDrawable((BitmapDrawable) getResources()
						.getDrawable(R.drawable.bg_texture)));
		listView = (XListView) findViewById(R.id.systemList);
		noResultView = findViewById(R.id.no_result);
		listView.setOnItemClickListener(this);
		systemUin = String.valueOf(9995L);
		listView.setTranscriptMode(0);
		adapter = new RecommendContactAdapter();

		// Makes update() receive this facade's notifications; onDestroy deletes the registration.
		app.getMessageFacade().addObserver(this);

		setTitle(getString(R.string.recommend_contact));
		timeOffset = TimeZone.getDefault().getRawOffset();
		updateChatTitle();
		// Observers are kept in fields so onDestroy can remove the same instances it added here.
		friendListObserver = new FriendListListener(this);
		addObserver(friendListObserver);
		messageObserver = new MessageObserver2(this);
		app.addMessageObserver(messageObserver);
	}

	/**
	 * Turns the title bar's right text into a clear button; clearClickListener is a field
	 * initialiser, so it is already set by the time this runs.
	 */
	@Override
	protected final View onCreateRightView() {
		super.onCreateRightView();
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.clear_confirm);
		rightTextView.setOnClickListener(clearClickListener);
		return rightTextView;
	}

	/**
	 * Rebuilds timeSeparators as position to timestamp for time headers. Position 0 always gets
	 * one; a later position gets one when the previous item's timestamp minus its own exceeds the
	 * interval, so items are expected newest first. Example: timestamps 1000, 980, 900 give
	 * separators at 0 and 2, since 20 is not above 60 but 80 is. A null or empty list leaves the
	 * old map untouched.
	 */
	private void updateTimeSeparators(List<RecommendContactMsg> msgs) {
		if (msgs == null || msgs.size() == 0)
			return;

		timeSeparators.clear();

		long lastTime = msgs.get(0).timeStamp;
		long currentTime;
		timeSeparators.put(0, lastTime);
		for (int i = 1; i < msgs.size(); i++) {
			currentTime = msgs.get(i).timeStamp;
			long diff = lastTime - currentTime;
			if (diff > MSG_TIME_FRINED_INTERVAL)
				timeSeparators.put(i, currentTime);
			lastTime = currentTime;
		}
	}

	private final char separator = '/';

	HashMap<Integer, Long> timeSeparators = new HashMap<Integer, Long>();
	
	/**
	 * Returns the stored separator time for a position, or -1 when that position starts no new
	 * time group.
	 */
	private long getSeparatorTime(int position) {
		return timeSeparators.containsKey(position) ? timeSeparators.get(position)
		    .longValue() : -1;
	}

	/**
	 * Compares local day numbers to pick today, yesterday or the day before; any other day, future
	 * ones included, gives -1. Example with an offset of eight hours: 23:30 local yesterday and
	 * 00:10 local today both fall on the same UTC date, yet they get consecutive local day
	 * numbers.
	 */
	private int getDayLabelRes(long time) {
		int res = -1;

		long currentTime = System.currentTimeMillis();
		int currentDay = (int) ((currentTime + timeOffset) / DateUtils.DAY_IN_MILLIS);
		int yesterdayDay = currentDay - 1;
		int beforeYesterdayDay = currentDay - 2;
		int day = (int) ((timeOffset + time) / DateUtils.DAY_IN_MILLIS);

		if (day == currentDay) {
			res = R.string.today;
		} else if (day == yesterdayDay) {
			res = R.string.yesterday;
		} else if (day == beforeYesterdayDay) {
			res = R.string.before_yesterday;
		}

		return res;
	}

	private Calendar calendar;

	private StringBuffer timeBuilder;

	{
		// Reused by every formatTime call rather than allocated per call; formatTime resets the
		// buffer with setLength(0) first.
		calendar = Calendar.getInstance();
		timeBuilder = new StringBuffer();
	}

	/**
	 * @param time
	 *            毫秒时间
	 * @param setToDay
	 *            为true时，今天以外的日期不附加时分
	 */
	private String formatTime(long time, boolean setToDay) {

		timeBuilder.setLength(0);
		calendar.setTimeInMillis(time);
		int dayLabelRes = -1;
		// Same local day arithmetic as getDayLabelRes, repeated here to pick the label.
		int currentDay = (int) ((System.currentTimeMillis() + timeOffset) / DateUtils.DAY_IN_MILLIS);

		int yesterdayDay = currentDay - 1;
		int beforeYesterdayDay = currentDay - 2;
		int day = (int) ((timeOffset + time) / DateUtils.DAY_IN_MILLIS);
		if (day == currentDay) {
			dayLabelRes = R.string.today;
		} else if (day == yesterdayDay) {
			dayLabelRes = R.string.yesterday;
		} else if (day == beforeYesterdayDay) {
			dayLabelRes = R.string.before_yesterday;
		}

		// Today gets no day word; yesterday and the day before put their label first.
		if (dayLabelRes != -1) {
			if (dayLabelRes != R.string.today) {
				timeBuilder.append(BaseApplication.getContext().getString(dayLabelRes));
			}
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		if (dayLabelRes != -1) {
			if (dayLabelRes == R.string.today) {
				// Today: a morning or afternoon word, then a space and a 12-hour time with a
				// two-digit hour, so 13:05 shows as the afternoon word plus 01:05 and 00:07 as the
				// morning word plus 00:07.
				if (hour >= 0 && hour < 12) {
					timeBuilder.append(BaseApplication.getContext().getString(R.string.shangwu));
				} else {
					timeBuilder.append(BaseApplication.getContext().getString(R.string.afternoon));
				}
				timeBuilder.append(' ');
				int h;
				if (hour == 12) {
					h = 12;
				} else {
					h = hour % 12;
				}
				if (h < 10) {
					timeBuilder.append('0');
				}
				timeBuilder.append(h);
				timeBuilder.append(':');
				if (min < 10) {
					timeBuilder.append('0');
				}
				timeBuilder.append(min);
			} else if (!setToDay) {
				timeBuilder.append(' ');
				if (hour < 10) {
					timeBuilder.append('0');
				}
				timeBuilder.append(hour);
				timeBuilder.append(':');
				if (min < 10) {
					timeBuilder.append('0');
				}
				timeBuilder.append(min);
			}
		} else {
			// Other days: year/month/day without padding, with Calendar's zero-based month raised
			// by one, so MONTH 2 and day 7 end in /3/7; unless setToDay, add an unpadded hour and
			// padded minutes such as 9:05.
			timeBuilder.append(calendar.get(Calendar.YEAR));
			timeBuilder.append(separator);
			timeBuilder.append(calendar.get(Calendar.MONTH) + 1);
			timeBuilder.append(separator);
			timeBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
			if (!setToDay) {
				timeBuilder.append(' ');
				timeBuilder.append(hour);
				timeBuilder.append(':');
				if (min < 10) {
					timeBuilder.append('0');
				}
				timeBuilder.append(min);
			}
		}

		return timeBuilder.toString();
	}

	/**
	 * Row views are reused through a ViewHolder kept in the view's tag; each bind updates
	 * headerImages and viewMobileNos so setHeaderDrawable can change a single face.
	 */
	public final class RecommendContactAdapter extends BaseAdapter  {

		RecommendContactAdapter() {
			super();
		}

		@Override
		public final int getCount() {
			return recommendMsgs.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final boolean areAllItemsEnabled() {

			return true;
		}

		@Override
		public final boolean isEnabled(int position) {

			return true;
		}

		HashMap<String, ImageView> headerImages = new HashMap<String, ImageView>();

		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				convertView = RecommendContactActivity.this.getLayoutInflater().inflate(R.layout.recommend_contact_item,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.headerImage = (ImageView) convertView.findViewById(R.id.ImageViewHeader);
				viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.nickName);
				viewHolder.contactNameView = (TextView) convertView.findViewById(R.id.contactName);				
				viewHolder.addBtn = (TextView) convertView.findViewById(R.id.addBtn);				
				viewHolder.alreadyAddView = (TextView) convertView.findViewById(R.id.alreadyAddView);		
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			RecommendContactMsg tmpEntity = (RecommendContactMsg) recommendMsgs.get(position);
			// headerImages maps a mobile number to an ImageView currently showing it, so
			// setHeaderDrawable can update that face without a full redraw.
			headerImages.values().remove(viewHolder.headerImage);
			// Takes the mapping only when no view holds this number yet; otherwise drops the entry
			// for the number this row view showed before, if that number differs.
			if (!headerImages.containsKey(tmpEntity.mobileNo)) {
				headerImages.put(tmpEntity.mobileNo, viewHolder.headerImage);
				// Stored under the row view's id so a later bind of that view can find which
				// number it showed.
				viewMobileNos.put(convertView.getId(), tmpEntity.mobileNo);
			} else {
				if (viewMobileNos.containsKey(convertView.getId())) {
					String lastViewUin = viewMobileNos.get(convertView.getId());
					if (lastViewUin != null && !lastViewUin.equals(tmpEntity.mobileNo))
						headerImages.remove(lastViewUin);
				}
			}
			
			// The face key is nationCode followed by mobileCode, while headerImages is keyed by
			// mobileNo.
			String qq = tmpEntity.nationCode + tmpEntity.mobileCode;
			viewHolder.headerImage.setImageDrawable(app.getMobileFaceDrawable(qq, true));
			
			viewHolder.nickNameView.setText(tmpEntity.nickName);
			viewHolder.contactNameView.setText(tmpEntity.contactName);
			
            // Read entries use the normal selector background and unread ones the unread
            // background.
            if (tmpEntity.isRead)
            {
            	convertView.setBackgroundResource(R.drawable.contact_list_item_bg_selector);
  			}
            else
            {
            	convertView.setBackgroundResource(R.drawable.common_list_item_unread_background);
  			}
            
            // 已经是好友
            if(tmpEntity.uin != null && tmpEntity.uin.length() > 1)
            {
            	// Only a uin longer than one character counts; the add button is then hidden and
            	// the already-added label shown.
            	viewHolder.addBtn.setVisibility(View.GONE);
            	viewHolder.alreadyAddView.setVisibility(View.VISIBLE);
            }
            else
            {
            	viewHolder.addBtn.setVisibility(View.VISIBLE);
				// The tag is how onClick gets this row's contact back when the button is tapped.
				viewHolder.addBtn.setTag(tmpEntity);
				viewHolder.alreadyAddView.setVisibility(View.GONE);
        		viewHolder.addBtn.setOnClickListener(RecommendContactActivity.this);
            }

			return convertView;
		}

		/**
		 * Swaps the face in the ImageView mapped to this key; when nothing is mapped, rebinds
		 * every row, and getView then asks for the faces again.
		 */
		public final void setHeaderDrawable(String senderuin, Drawable bMap) {

			if (headerImages.containsKey(senderuin)) {
				ImageView imgView = headerImages.get(senderuin);
				imgView.setImageDrawable(bMap);
			} else
				RecommendContactAdapter.this.notifyDataSetChanged();
		}
		
		HashMap<Integer, String> viewMobileNos = new HashMap<Integer, String>();

		final class ViewHolder {
			ImageView headerImage;
			TextView nickNameView;
			TextView contactNameView;
			TextView addBtn;		
			TextView alreadyAddView;	
		}
		
		/**
		 * Drops all ImageView references; onDestroy calls this.
		 */
		public final void clearHeaders() {

			headerImages.clear();

		}
		
	}

	/**
	 * The null check registers the contact-bind listener once per start; onStop unregisters it and
	 * nulls the field, so the next onStart creates a new one. Loading is requested on every start.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		PhoneContactManager mgr = (PhoneContactManager) app.getManager("CONTACT_MANAGER");
		if (null == contactBindObserver) {
			contactBindObserver = new ContactBindListener(this, mgr);
			app.registObserver(contactBindObserver);
		}
		mgr.loadRecommendContacts();
	}

	/**
	 * Undoes the registrations made in onCreate using the same observer instances.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageFacade().deleteObserver(this);
		app.removeObserver(friendListObserver);
		app.removeObserver(messageObserver);
		if (adapter != null) {
			adapter.clearHeaders();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (null != contactBindObserver) {
			app.unRegistObserver(contactBindObserver);
			contactBindObserver = null;
		}
	}

	private ContactBindObserver contactBindObserver;

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof MessageRecord) {
			MessageRecord msg = (MessageRecord) data;
			if (systemUin.equals(msg.frienduin))
				loadRecommendMsgs();
			else
				runOnUiThread(new RefreshRunnable(this));
		} else if (data instanceof RecentUser) {
			RecentUser user = (RecentUser) data;
			if (systemUin.equals(user.uin))
				loadRecommendMsgs();
		}
	}

	View.OnClickListener clearClickListener = new ClearClickListener(this);

	public final void updateChatTitle() {
		// Acts only when the left title already contains the chat tab title. It then appends the
		// unread count in parentheses, capped at 99+, so 150 unread shows (99+) and 0 leaves the
		// bare title.
		if (leftTextView == null || !leftTextView.getText().toString().contains(getString(R.string.tab_title_chat)))
			return;

		int count = 0;
		QQMessageFacade msgFacade = app.getMessageFacade();
		if (msgFacade != null) {
			count = msgFacade.getUnreadMsgsNum();
		}

		if (count > 0) {
			String countst = "" + count;
			countst = count > 99 ? "99+" : countst;
			leftTextView.setText(getString(R.string.tab_title_chat) + "(" + countst + ")");
		} else {
			leftTextView.setText(getString(R.string.tab_title_chat));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag comes from getView's add button. originBinder 3 picks a different type and
		// source_id for AddFriendLogicActivity than every other value.
		RecommendContactMsg msg = (RecommendContactMsg)v.getTag();
		
		Intent intent = new Intent(this, AddFriendLogicActivity.class);
		if(msg.originBinder == 3)
		{
			intent.putExtra("type", 4);
			intent.putExtra("source_id", 3009);	
		}
		else
		{
			intent.putExtra("type", 3);
			intent.putExtra("source_id", 3006);	
		}
		
		intent.putExtra("uin", msg.uin);		
		intent.putExtra("friend_mobile_name", msg.contactName);
		// Phone number built the same way as the face key in getView.
		intent.putExtra("friend_mobile_number",msg.nationCode+msg.mobileCode);
		intent.putExtra("friend_mobile_no", msg.mobileNo);
		intent.putExtra("param_last_activity_name", this.setLastActivityName());
		
		this.startActivity(intent);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecommendContactMsg item = recommendMsgs.get(position);
		
		ProfileActivity.AllInOne allInOne;
		
		// A non-negative groupId builds the profile from uin; otherwise from mobileNo, with the
		// profile kind chosen by originBinder. Both branches attach the contact name and phone as
		// a card contact.
		if(item.groupId >= 0)
		{
			allInOne = new ProfileActivity.AllInOne(item.uin,36);
			allInOne.cardContacts = new ArrayList();
			allInOne.nickName = item.nickName;
			allInOne.cardContacts.add(new ProfileActivity.CardContactInfo(item.contactName, item.mobileCode, item.nationCode));
		}
		else
		{
			allInOne = new ProfileActivity.AllInOne(item.mobileNo,item.originBinder == 3?47:37);
			allInOne.nickName = item.nickName;
			allInOne.cardContacts = new ArrayList();
			allInOne.cardContacts.add(new ProfileActivity.CardContactInfo(item.contactName, item.mobileCode, item.nationCode));		
		}		
		
		Intent intent = new Intent(this, FriendProfileCardActivity.class);
		intent.putExtra("AllInOne", allInOne);
		this.startActivity(intent);
	}
}
