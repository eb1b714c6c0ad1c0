/*
 * Turns the frame's discussion member list into one flat list of letter sections, each a header
 * row followed by its member rows, keyed A to Z in order and then '#'. rebuildSections groups the
 * members by the first character of their pinyin name. It records each header's flat position in
 * sectionOffsets and the matching key at the same index in sectionKeys. Every position lookup
 * binary-searches sectionOffsets: a hit is a header, and a miss identifies the section that holds
 * the member. getView binds a header row or a checkbox member row whose state comes from the
 * activity, and refresh must run after frame.mList changes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.DiscussionMemberListInnerFrame;
import com.tencent.mobileqq.adapter.CharDividedFacePreloadBaseAdapter;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 讨论组成员listview的adapter，按拼音首字母分组
 */
public class DiscussionMemberAdapter extends CharDividedFacePreloadBaseAdapter{
	/**
	 * Owns the adapter's grouping; the sections are rebuilt from frame.mList on
	 * construction and on refresh().
	 */
	final DiscussionMemberListInnerFrame frame;
	/**
	 * Flat position of each section's header, strictly rising; the members of section j fill the
	 * positions after it, up to the next header.
	 */
	private int[] sectionOffsets;
	/**
	 * Key of each section, at the same index as its offset.
	 */
	private String[] sectionKeys;
	/**
	 * After rebuildSections the map iterates in A to Z order and then '#', and sectionKeys is
	 * filled from that order.
	 */
	private LinkedHashMap groupedMembers = new LinkedHashMap(); // 键为A-Z，其余归入#
	
	public DiscussionMemberAdapter(DiscussionMemberListInnerFrame frame) {
		super(frame.activity, frame.app, frame.listView, true);
		this.frame = frame;
		sectionOffsets = new int[0];
		sectionKeys = new String[0];
		// Runs only after frame is assigned, because the grouping reads frame.mList.
		rebuildSections();
	}
	
	@Override
	public int getCount() {
		// With no sections the list is empty, and the lookups below would index past the empty
		// arrays.
		if (sectionOffsets.length == 0) {
            return 0;
        }
        // Worked example: groups A(2), B(3) and #(1) give offsets [0, 3, 7], so the count is 7 + 1
        // + 1 = 9 rows.
        int lastSectionOffset = sectionOffsets[sectionOffsets.length - 1];
        int lastSectionKey = this.sectionKeys.length - 1;
        return (lastSectionOffset + 1
                + ((List) this.groupedMembers.get(this.sectionKeys[lastSectionKey])).size());
	}
	
	@Override
	public Object getItem(int position) {
		// An exact hit means the position is a header row, which has no data item, so null is
		// returned.
		int section = Arrays.binarySearch(sectionOffsets, position);
        if (section >= 0) {
            return null;
        }
        // 插入点的前一个分组即该位置所在的分组
        section = -(section + 1) - 1;
        // Example with offsets [0, 3, 7]: position 5 misses with insertion point 2, giving section
        // 1, whose members start at 4, so the result is index 1 in section B.
        int itemsOffset = sectionOffsets[section] + 1;
        List sectionMembers = (List) groupedMembers.get(sectionKeys[section]);
        // Only positions below getCount fall inside a section's list here.
        return (DiscussionMemberInfo) sectionMembers.get(position - itemsOffset);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-negative result is the index of a header row; a negative one encodes the section
		// that holds a member row.
		int sectionKeyIndex = Arrays.binarySearch(sectionOffsets, position);
        if (convertView == null) {
            // Inflates only when no view is recycled; the holder kept in the tag caches the
            // subviews so later binds skip findViewById.
            convertView = frame.layoutInflater.inflate(2130904244, parent, false);
            DiscussionMemberViewHolder holder = new DiscussionMemberViewHolder(frame);
            convertView.setTag(holder);
            
            //初始化各视图控件对象
            holder.itemLayout = (RelativeLayout) convertView.findViewById(2131362916);
            holder.sectionHeader = (TextView) convertView.findViewById(2131362915);
            holder.checkBox = (CheckBox) convertView.findViewById(2131362233);
            holder.faceImage = (ImageView) convertView.findViewById(2131362027);
            holder.nameText = (TextView) convertView.findViewById(2131362053);
        }
        
        DiscussionMemberViewHolder virtualViewHolder = (DiscussionMemberViewHolder) convertView.getTag();
        // True for member rows (a search miss), false for header rows.
        boolean headPosition = sectionKeyIndex < 0; 
        if (headPosition) {
        	// Every row view has both a member part and a header part, and both visibilities are
        	// set because a recycled view may have shown the other kind.
        	virtualViewHolder.itemLayout.setVisibility(View.VISIBLE);
        	virtualViewHolder.sectionHeader.setVisibility(View.GONE);
            
            // Same decoding as getItem: the position minus the header offset minus 1 is the index
            // within the section.
            int friendKeyIndex = -(sectionKeyIndex + 1) - 1;
            int friendSectionOffsets = sectionOffsets[friendKeyIndex];
            DiscussionMemberInfo member = (DiscussionMemberInfo)
            		((List) groupedMembers.get(sectionKeys[friendKeyIndex])).get(position - friendSectionOffsets - 1);

            virtualViewHolder.faceImage.setImageBitmap(getFaceBitmap(member.memberUin));
            virtualViewHolder.nameText.setText(ContactUtils.getDisplayName(member, frame.app));
            // Records the member's uin on the holder kept in the view's tag.
            virtualViewHolder.uin = member.memberUin;
            
            // Both the checked and enabled flags are set in either branch below, so a recycled
            // view never keeps another member's box state.
            int selectState = frame.activity.getSelectState(member.memberUin);
            // A member in disabledUins, or with select state 2, gets a disabled box shown as
            // checked. State 1 means checked.
            if ((frame.activity.existingUins != null && frame.activity.existingUins.contains(member.memberUin)) ||
            		selectState == 2) {
            	virtualViewHolder.checkBox.setChecked(true);
            	virtualViewHolder.checkBox.setEnabled(false);
            } else {
            	virtualViewHolder.checkBox.setChecked(selectState == 1);
                virtualViewHolder.checkBox.setEnabled(true);
            }
            
            // Enabled boxes describe the double-tap action; a disabled row is described as checked.
            if (virtualViewHolder.checkBox.isEnabled()) {
            	if (virtualViewHolder.checkBox.isChecked()) {
            		convertView.setContentDescription(ContactUtils.getDisplayName(member, frame.app) + "已选中,双击取消");
            	} else {
            		convertView.setContentDescription(ContactUtils.getDisplayName(member, frame.app) + "未选中,双击选中");
            	}
            } else {
            	convertView.setContentDescription(ContactUtils.getDisplayName(member, frame.app) + "已选中");
            }
            
            // Clicks on member rows go to the frame.
            convertView.setOnClickListener(frame);
        } else {
        	virtualViewHolder.itemLayout.setVisibility(View.GONE);
        	virtualViewHolder.sectionHeader.setVisibility(View.VISIBLE);
        	
        	// The title is the section key, a single uppercase letter or '#'.
        	String sectionTitle = String.valueOf(sectionKeys[sectionKeyIndex]);
        	virtualViewHolder.sectionHeader.setText(sectionTitle);
        	// The accessibility text formats a string resource with the lowercased key.
        	virtualViewHolder.sectionHeader.setContentDescription(String.format(frame.activity.getString(2131433849), sectionTitle.toLowerCase()));
        }
		
		return convertView;
	}

	@Override
	protected Object getDataItem(int position) {
		// Header positions yield null here, so their FaceInfo carries no uin.
		DiscussionMemberInfo member = (DiscussionMemberInfo) getItem(position);
		FaceInfo faceInfo = new FaceInfo();
		if (member != null) {
			faceInfo.uin = member.memberUin;
		}
		return faceInfo;
	}

	@Override
	public int getLayoutResId() {
		// Layout resource id handed to the base class.
		return 2130903333;
	}

	@Override
	public boolean isSectionHeader(int position) {
		int section = Arrays.binarySearch(sectionOffsets, position);
		// A position is a header exactly when it equals one of the offsets.
		return section >= 0 ? true : false;
	}

	@Override
	public void bindSectionHeader(View view, int position) {
		// For a member position the header shows its section's key; with offsets [0, 3, 7],
		// position 5 shows the second key.
		int section = Arrays.binarySearch(sectionOffsets, position);
		if(section < 0) {
			section = -(section + 1) - 1;
		}
		((TextView) view).setText(sectionKeys[section]);
	}
	
	/**
	 * Linear scan over at most 27 keys; returns the header position for a key such as "B" (3 in
	 * the example), or -1 when no member has that letter.
	 */
	public int getPositionForSection(String section) {
		if (sectionKeys != null) {
			int result = -1;
	    	for (int i = 0; i < sectionKeys.length; i++) {
				if (sectionKeys[i].equals(section)) {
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
		// Notifies only after the rebuild, so the list reads the new count and offsets.
		super.notifyDataSetChanged();
	}
	
	@SuppressLint("DefaultLocale")
	private void rebuildSections() {
		// The first pass groups members in frame.mList order, so the members within a section keep
		// that order.
		groupedMembers.clear();
        for (DiscussionMemberInfo member : (List<DiscussionMemberInfo>) frame.mList) {
            // The key is the first pinyin character; a null or empty pinyin name goes to '#'.
            String key = (member.displayedNamePinyinFirst != null)
                    && (member.displayedNamePinyinFirst.length() != 0)
                            ? member.displayedNamePinyinFirst.substring(0, 1) : "#";
            char firstChar = key.charAt(0);
            // Only ASCII letters become keys, upper-cased so that 'a' and 'A' share a section;
            // digits, symbols and other characters fall into '#'.
            if ((('A' <= firstChar) && (firstChar <= 'Z')) || (('a' <= firstChar) && (firstChar <= 'z'))) {
                key = key.toUpperCase();
            } else {
                key = "#";
            }
            if (groupedMembers.get(key) == null) {
                groupedMembers.put(key, new ArrayList());
            }
            ((List) groupedMembers.get(key)).add(member);
        }
        
        // The second pass copies the groups into a new map in A to Z order with '#' last, so the
        // section order does not depend on member order.
        LinkedHashMap _groupedMembers = groupedMembers;
        groupedMembers = new LinkedHashMap();
        char i;
        for (i = 'A'; i <= 'Z'; i++) {
            if (_groupedMembers.get(String.valueOf(i)) != null) {
                groupedMembers.put(String.valueOf(i), _groupedMembers.get(String.valueOf(i)));
            }
        }

        if (_groupedMembers.get("#") != null) {
            groupedMembers.put("#", _groupedMembers.get("#"));
        }
        _groupedMembers.clear();
        
        // Sections exist only for keys that have members, so adjacent offsets differ by at least 2
        // and strictly rise, as binarySearch needs.
        sectionOffsets = new int[groupedMembers.keySet().size()];
        sectionKeys = new String[sectionOffsets.length];
        Iterator iterator = groupedMembers.keySet().iterator();
        
        int length = sectionOffsets.length;
        if (length == 0) {
            return;
        }
        // The iterator lags one key behind j: at step j it yields key j-1, and the array slot
        // starts at 0. Each offset is therefore the previous header plus 1 plus the previous
        // section's size, e.g. [0, 3, 7] for sizes 2, 3 and 1.
        sectionOffsets[0] = 0;
        if (length != 1)
            for (int j = 1; j < sectionOffsets.length; j++) {
                sectionOffsets[j] = sectionOffsets[j] + sectionOffsets[j - 1] + 1
                        + ((List) groupedMembers.get(iterator.next())).size();
            }

        // A fresh iterator fills sectionKeys in the same order as the offsets, using the char
        // counter from zero as the index.
        iterator = groupedMembers.keySet().iterator();
        i = '\0';
        while (iterator.hasNext()) {
            sectionKeys[i] = (String) iterator.next();
            i++;
        }
	}
}
