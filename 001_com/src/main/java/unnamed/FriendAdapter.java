/*
 * Presents frame.friendList as a sectioned list in which each header row is followed by the
 * friends whose mCompareSpell starts with that letter. Sections run A to Z, with '#' last for
 * every other start. rebuildSections fills groupedFriends, the header positions in sectionOffsets
 * and the keys in sectionKeys, which all later lookups share. A position is decoded by binary
 * search over sectionOffsets, where an exact hit is a header and a miss points to the section
 * holding the friend. refresh must follow any change to frame.friendList so the arrays match the
 * list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.FriendListInnerFrame;
import com.tencent.mobileqq.adapter.CharDividedFacePreloadBaseAdapter;
import com.tencent.mobileqq.app.ContactSorter;
import com.tencent.mobileqq.data.Friends;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 好友listview的adapter
 */
public class FriendAdapter extends CharDividedFacePreloadBaseAdapter{
	/**
	 * Owns the grouping of frame.friendList into letter sections. The layout and index rules
	 * are the same as the discussion member list.
	 */
	final FriendListInnerFrame frame;
	/**
	 * Header positions in flat-list order; each entry is larger than the previous one by 1 plus
	 * the previous section's size.
	 */
	private int[] sectionOffsets;
	/**
	 * Section keys, at the same indices as sectionOffsets.
	 */
	private String[] sectionKeys;
	private LinkedHashMap groupedFriends = new LinkedHashMap(); // 键为A-Z，其余归入#
	
	public FriendAdapter(FriendListInnerFrame frame) {
		super(frame.activity, frame.app, frame.listView, true);
		this.frame = frame;
		sectionOffsets = new int[0];
		sectionKeys = new String[0];
		// Called after frame is set, since grouping reads frame.friendList.
		rebuildSections();
	}
	
	@Override
	public int getCount() {
        // No sections means zero rows; the last-section lookup below would fail on empty arrays.
        if (sectionOffsets.length == 0) {
            return 0;
        }
        // The count is the last header's position, plus that header, plus its friends; offsets [0,
        // 3, 7] with a last section of one friend give 9.
        int lastSectionOffset = sectionOffsets[sectionOffsets.length - 1];
        int lastSectionKey = sectionKeys.length - 1;
        return (lastSectionOffset + 1
                + ((List) groupedFriends.get(sectionKeys[lastSectionKey])).size());
    }

	@Override
    public Object getItem(int position) {
        Object result;
        // An exact match marks a header row, which maps to no friend.
        int section = Arrays.binarySearch(sectionOffsets, position);
        if (section >= 0) {
            result = null;
        }else {
        	// 插入点的前一个分组即该位置所在的分组
        	section = -(section + 1) - 1;
        	Object sectionFriends = (List)this.groupedFriends.get(sectionKeys[section]);
        	// Turns the flat position into an index within the section; position 5 with offsets
        	// [0, 3, 7] gives 5 - 3 - 1 = 1.
        	position = position - sectionOffsets[section] -1;
        	Object friend;
        	// An index outside the section gives null rather than an exception; e.g. position 9
        	// with count 9 lands in the last section at index 1 of a one-item list.
        	if ((position < 0) || (position >= ((List) sectionFriends).size())) {
        		friend = null;
        	}else {
        		friend = ((List) sectionFriends).get(position);
        	}
        	result = friend;
        }
        return result;
    }

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A negative search result means a friend row, a non-negative one the header index.
		int sectionKeyIndex = Arrays.binarySearch(sectionOffsets, position);
        if (convertView == null) {
            // Inflation and the findViewById lookups happen only for new views; recycled ones
            // reuse the holder from the tag.
            convertView = frame.layoutInflater.inflate(2130904244, parent, false);
            
            FriendViewHolder2 holder = new FriendViewHolder2(frame);
            convertView.setTag(holder);
            
            //初始化各视图控件对象
            holder.itemLayout = (RelativeLayout) convertView.findViewById(2131362916);
            holder.sectionHeader = (TextView) convertView.findViewById(2131362915);
            holder.checkBox = (CheckBox) convertView.findViewById(2131362233);
            holder.faceImage = (ImageView) convertView.findViewById(2131362027);
            holder.nameText = (TextView) convertView.findViewById(2131362053);
        }
        
        FriendViewHolder2 virtualViewHolder = (FriendViewHolder2) convertView.getTag();
        if (sectionKeyIndex < 0) {
        	// Both parts of the row are toggled every time, since a recycled view may last have
        	// shown a header.
        	virtualViewHolder.itemLayout.setVisibility(View.VISIBLE);
        	virtualViewHolder.sectionHeader.setVisibility(View.GONE);
            
            // Decodes the section as in getItem, then indexes the friend within it.
            int friendKeyIndex = -(sectionKeyIndex + 1) - 1;
            int friendSectionOffsets = sectionOffsets[friendKeyIndex];
            Friends friend = (Friends) ((List) groupedFriends.get(sectionKeys[friendKeyIndex])).get(position - friendSectionOffsets - 1);

            virtualViewHolder.faceImage.setImageBitmap(getFaceBitmap(friend.uin));
            virtualViewHolder.nameText.setText(ContactSorter.getDisplayName(friend)); 
            // Keeps the friend's uin on the holder in the view's tag.
            virtualViewHolder.uin = friend.uin;
            
            // Either branch below sets both the checked and enabled flags, so no state is left
            // over from a recycled row.
            int selectState = frame.activity.getSelectState(friend.uin);
            // Select state 2, or a uin in disabledUins, disables the box and shows it checked.
            if ((frame.activity.existingUins != null && frame.activity.existingUins.contains(friend.uin)) ||
            		selectState == 2) {
            	virtualViewHolder.checkBox.setChecked(true);
            	virtualViewHolder.checkBox.setEnabled(false);
            } else {
            	virtualViewHolder.checkBox.setChecked(selectState == 1);
                virtualViewHolder.checkBox.setEnabled(true);
            }
            
            // An enabled box's description tells whether a double tap selects or cancels; a
            // disabled box is only described as selected.
            if (virtualViewHolder.checkBox.isEnabled()) {
            	if (virtualViewHolder.checkBox.isChecked()) {
            		convertView.setContentDescription(ContactSorter.getDisplayName(friend) + "已选中,双击取消");
            	} else {
            		convertView.setContentDescription(ContactSorter.getDisplayName(friend) + "未选中,双击选中");
            	}
            } else {
            	convertView.setContentDescription(ContactSorter.getDisplayName(friend) + "已选中");
            }
            
            // The frame receives clicks on friend rows.
            convertView.setOnClickListener(frame);
        } else {
        	virtualViewHolder.itemLayout.setVisibility(View.GONE);
        	virtualViewHolder.sectionHeader.setVisibility(View.VISIBLE);
        	
        	// The header shows the key, an uppercase letter or '#', and its accessibility text
        	// uses the lowercased key.
        	String sectionTitle = String.valueOf(sectionKeys[sectionKeyIndex]);
        	virtualViewHolder.sectionHeader.setText(sectionTitle);
        	virtualViewHolder.sectionHeader.setContentDescription(String.format(frame.activity.getString(2131433849), sectionTitle.toLowerCase()));
        }
		
		return convertView;
	}

	@Override
	protected Object getDataItem(int position) {
		// Headers and out-of-range positions give null, leaving the FaceInfo without a uin.
		Friends friend = (Friends) getItem(position);
		FaceInfo faceInfo = new FaceInfo();
		if (friend != null) {
			faceInfo.uin = friend.uin;
		}
		return faceInfo;
	}

	@Override
	public int getLayoutResId() {
		return 2130903333;
	}

	@Override
	public boolean isSectionHeader(int position) {
		// True only when the position equals a header offset.
		int section = Arrays.binarySearch(sectionOffsets, position);
		return section >= 0 ? true : false;
	}

	@Override
	public void bindSectionHeader(View view, int position) {
		// A friend position resolves to the section containing it, so the header text matches the
		// friend's letter.
		int section = Arrays.binarySearch(sectionOffsets, position);
		if(section < 0) {
			section = -(section + 1) - 1;
		}
		((TextView) view).setText(sectionKeys[section]);
	}
	
	/**
	 * Returns the header's flat position for the key, or -1 when no friend has that key.
	 */
	public int getPositionForSection(String section) {
		if (sectionKeys != null) {
			int result = -1;
	    	for (int i = 0; i < sectionKeys.length; i++) {
				if(sectionKeys[i].equals(section)) {
					result = i;
					break;
				}
			}
	    	return result >=0 ? sectionOffsets[result] : -1;
		}
		return -1;
	}
	
	public void refresh() {
		rebuildSections();
		// The rebuild must come first so the notified list reads the new arrays.
		super.notifyDataSetChanged();
	}
	
	@SuppressLint("DefaultLocale")
	private void rebuildSections() {
        // Groups friends in frame.friendList order by the first mCompareSpell character, with null
        // or empty spellings going to '#'.
        groupedFriends.clear();
        for (Friends friend : (List<Friends>) frame.friendList) {
            String key = (friend.mCompareSpell != null)
                    && (friend.mCompareSpell.length() != 0)
                            ? friend.mCompareSpell.substring(0, 1) : "#";
            char firstChar = key.charAt(0);
            // ASCII letters are upper-cased into keys; every other first character becomes '#'.
            if ((('A' <= firstChar) && (firstChar <= 'Z')) || (('a' <= firstChar) && (firstChar <= 'z'))) {
                key = key.toUpperCase();
            } else {
                key = "#";
            }
            if (groupedFriends.get(key) == null) {
                groupedFriends.put(key, new ArrayList());
            }
            ((List) groupedFriends.get(key)).add(friend);
        }
        
        // Reorders the groups as A to Z and then '#', whatever order the friends came in.
        LinkedHashMap _groupedFriends = groupedFriends;
        groupedFriends = new LinkedHashMap();
        char i;
        for (i = 'A'; i <= 'Z'; i++) {
            if (_groupedFriends.get(String.valueOf(i)) != null) {
                groupedFriends.put(String.valueOf(i), _groupedFriends.get(String.valueOf(i)));
            }
        }

        if (_groupedFriends.get("#") != null) {
            groupedFriends.put("#", _groupedFriends.get("#"));
        }
        _groupedFriends.clear();
        
        // Only keys with friends become sections, so the offsets strictly rise.
        sectionOffsets = new int[groupedFriends.keySet().size()];
        sectionKeys = new String[sectionOffsets.length];
        Iterator iterator = groupedFriends.keySet().iterator();
        
        int length = sectionOffsets.length;
        if (length == 0) {
            return;
        }
        // The iterator stays one key behind j, so each offset adds the previous section's size
        // plus its header row; sizes 2, 3 and 1 give [0, 3, 7].
        sectionOffsets[0] = 0;
        if (length != 1)
            for (int j = 1; j < sectionOffsets.length; j++) {
                sectionOffsets[j] = sectionOffsets[j] + sectionOffsets[j - 1] + 1
                        + ((List) groupedFriends.get(iterator.next())).size();
            }

        // Keys are copied in the same map order, so sectionKeys[j] matches sectionOffsets[j].
        iterator = groupedFriends.keySet().iterator();
        i = '\0';
        while (iterator.hasNext()) {
            sectionKeys[i] = (String) iterator.next();
            i++;
        }
    }
}
