/*
 * Shows members in an alphabetical list split into lettered sections, each with a header row, and
 * loads member avatars as rows appear. buildSections groups frame.members by the uppercase first
 * letter of their pinyin name (A to Z, then '#'). It records each section's title and header
 * position in two parallel arrays. Every position lookup runs a binary search over those header
 * positions: a hit is a header row, and a miss gives the section through its insertion point and
 * the member's index from that section's offset. Member rows show an avatar and a name, plus a
 * checkbox in multi-select mode.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.selectmember.BmqqOrgMemberListInnerFrame;
import com.tencent.mobileqq.activity.selectmember.BmqqOrgMemberListInnerFrame$ViewHolder;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.adapter.CharDividedFacePreloadBaseAdapter;
import com.tencent.widget.AbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class IndexedOrgMemberAdapter extends CharDividedFacePreloadBaseAdapter {
    final BmqqOrgMemberListInnerFrame frame;
    /**
     * Maps each section title to its member list. After buildSections the map is in display order.
     */
    private LinkedHashMap sectionItems = new LinkedHashMap();
    private String[] sectionTitles = new String[0];
    /**
     * Position of each section's header row. The values ascend, which Arrays.binarySearch
     * requires.
     */
    private int[] sectionOffsets = new int[0];

    public IndexedOrgMemberAdapter(BmqqOrgMemberListInnerFrame frame) {
        super(frame.activity, frame.app, frame.listView, false);
        this.frame = frame;
        // Sections are computed only here, from frame.members, because buildSections is private
        // and nothing else in this class calls it.
        this.buildSections();
    }

    @Override
    public int getCount() {
        int count;
        if (this.sectionOffsets.length == 0) {
            count = 0;
        } else {
            // The count is the last header position, plus that section's item count, plus one for
            // its header. With sections A (2), C (1) and # (3), the headers sit at 0, 3 and 5, so
            // the count is 5 + 3 + 1 = 9.
            count = this.sectionOffsets[this.sectionOffsets.length - 1] + ((List) this.sectionItems.get(this.sectionTitles[this.sectionTitles.length - 1])).size() + 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // A hit is a header row and returns null. A miss returns -(insertion point) - 1, which the
        // two lines below turn into insertion point - 1, the section holding the row. For position
        // 4 the search returns -3, giving section 1 (C) and item index 4 - 3 - 1 = 0.
        int searchResult = Arrays.binarySearch(this.sectionOffsets, position);
        Object item = null;
        if (searchResult < 0) {
            int section = searchResult + 1;
            section = -section - 1;
            List items = (List) this.sectionItems.get(this.sectionTitles[section]);
            searchResult = position - this.sectionOffsets[section] - 1;
            // Positions past the last section's items return null.
            if (searchResult >= 0 && searchResult < items.size()) {
                item = items.get(searchResult);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BmqqOrgMemberListInnerFrame$ViewHolder holder;
        if (convertView == null) {
            holder = null;
        } else {
            // Member rows carry a holder tag and header rows do not, so a null holder marks a
            // recycled header view.
            holder = (BmqqOrgMemberListInnerFrame$ViewHolder) convertView.getTag();
        }

        int searchResult = Arrays.binarySearch(this.sectionOffsets, position);
        // Inflate a new view when the recycled one does not match the row kind
        if (convertView == null || holder == null && searchResult < 0 || holder != null && searchResult >= 0) {
            if (searchResult < 0) {
                convertView = this.frame.activity.getLayoutInflater().inflate(2130904244, parent, false);
            } else {
                convertView = this.frame.activity.getLayoutInflater().inflate(2130903333, parent, false);
            }

            if (searchResult < 0) {
                holder = new BmqqOrgMemberListInnerFrame$ViewHolder(this.frame);
                convertView.setTag(holder);
                holder.checkBox = (CheckBox) convertView.findViewById(2131362233);
                holder.avatar = (ImageView) convertView.findViewById(2131362027);
                holder.nameView = (TextView) convertView.findViewById(2131362053);
                CheckBox checkBox = holder.checkBox;
                byte visibility;
                // The values are View.VISIBLE (0) and View.GONE (8), so the checkbox appears only
                // in multi-select mode.
                if (this.frame.activity.multiSelect) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                checkBox.setVisibility(visibility);
            }
        }

        if (searchResult < 0) {
            int section = searchResult + 1;
            section = -section - 1;
            List items = (List) this.sectionItems.get(this.sectionTitles[section]);
            // The member's index within its section is its distance past the section header, less
            // one for the header itself.
            int itemIndex = position - this.sectionOffsets[section] - 1;
            SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend) items.get(itemIndex);
            holder.avatar.setImageBitmap(this.frame.app.getFaceBitmap(friend.uin, (byte) 3, true));
            holder.nameView.setText(friend.displayName);
            holder.uin = friend.uin;
            holder.flags = friend.friendType;
            if (this.frame.activity.multiSelect) {
                int checkState = this.frame.activity.getSelectState(friend.uin);
                // Only an enabled member whose select state is not 2 gets an enabled checkbox,
                // checked when the state is 1. Every other member gets a disabled box.
                if (friend.enabled && checkState != 2) {
                    CheckBox checkBox = holder.checkBox;
                    boolean checked;
                    if (checkState == 1) {
                        checked = true;
                    } else {
                        checked = false;
                    }

                    checkBox.setChecked(checked);
                    holder.checkBox.setEnabled(true);
                } else {
                    holder.checkBox.setEnabled(false);
                }
            }
        } else {
            ((TextView) convertView).setText(String.valueOf(this.sectionTitles[searchResult]));
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
        // Any nonzero scroll state cancels pending avatar loads and pauses the decoder.
        if (state != 0) {
            this.isScrolling = false;
            this.faceDecoder.cancelPendingRequests();
            this.faceDecoder.pause();
        } else {
            if (this.faceDecoder.isPaused()) {
                this.faceDecoder.resume();
            }

            int childCount = this.listView.getChildCount();

            // At state 0, avatars are reloaded for every visible child. Header rows have no tag,
            // so the null check skips them.
            for (int i = 0; i < childCount; ++i) {
                BmqqOrgMemberListInnerFrame$ViewHolder holder = (BmqqOrgMemberListInnerFrame$ViewHolder) this.listView.getChildAt(i).getTag();
                if (holder != null && holder.uin != null && holder.uin.length() > 0) {
                    holder.avatar.setImageBitmap(this.loadFaceBitmap(holder.uin, 100, (byte) 0));
                }
            }
        }

    }

    @Override
    protected Object getDataItem(int position) {
        // A header position yields no friend, so its FaceInfo has no uin.
        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend) this.getItem(position);
        FaceInfo info = new FaceInfo();
        if (friend != null) {
            info.uin = friend.uin;
        }

        return info;
    }

    @Override
    public int getLayoutResId() {
        // This is the same layout that getView inflates for header rows.
        return 2130903333;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return Arrays.binarySearch(this.sectionOffsets, position) >= 0;
    }

    @Override
    public void bindSectionHeader(View view, int position) {
        // A member position maps to the section that encloses it, the same way getItem does.
        // Position 4 binds the title C.
        int section = Arrays.binarySearch(this.sectionOffsets, position);
        if (section < 0) {
            ++section;
            section = -section - 1;
        }

        ((TextView) view).setText(this.sectionTitles[section]);
    }

    public int getSectionPosition(String title) {
        if (this.sectionTitles != null) {
            int index;
            for (index = 0; index < this.sectionTitles.length; ++index) {
                if (this.sectionTitles[index].equals(title)) {
                    break;
                }
            }

            // An unknown title gives -1. A known title gives its header position, for example C
            // gives 3.
            if (index == this.sectionTitles.length) {
                index = -1;
            }
            return index >= 0 ? this.sectionOffsets[index] : -1;
        }

        return -1;
    }

    // Groups members by the first letter of their sort name: A-Z first, then '#'
    private void buildSections() {
        this.sectionItems.clear();
        for (SelectMemberActivity.Friend friend : (List<SelectMemberActivity.Friend>) this.frame.members) {
            String key;
            // A null or empty pinyin name files the member under '#'.
            if (friend.displayNamePinyin != null && friend.displayNamePinyin.length() != 0) {
                key = friend.displayNamePinyin.substring(0, 1);
            } else {
                key = "#";
            }

            // Any first character outside A-Z, including non-Latin letters, also goes under '#'.
            if (key.length() == 1 && !Character.isLetter(key.charAt(0))) {
                key = "#";
            } else if (key.length() == 1 && Character.isLetter(key.charAt(0))) {
                key = key.toUpperCase();
            }
            if (key.length() != 1 || key.charAt(0) < 'A' || key.charAt(0) > 'Z') {
                key = "#";
            }

            // Each list is created on the first use of its key, and members keep their input order
            // within a section.
            if (this.sectionItems.get(key) == null) {
                this.sectionItems.put(key, new ArrayList());
            }
            ((List) this.sectionItems.get(key)).add(friend);
        }

        // The map is rebuilt in A to Z order with '#' last, because a LinkedHashMap iterates in
        // insertion order and the arrays below take that order.
        LinkedHashMap unordered = this.sectionItems;
        this.sectionItems = new LinkedHashMap();
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            if (unordered.get(String.valueOf(letter)) != null) {
                this.sectionItems.put(String.valueOf(letter), unordered.get(String.valueOf(letter)));
            }
        }
        if (unordered.get("#") != null) {
            this.sectionItems.put("#", unordered.get("#"));
        }
        unordered.clear();

        // Both arrays have one slot per non-empty section. With no members they stay empty and
        // getCount returns 0.
        this.sectionOffsets = new int[this.sectionItems.keySet().size()];
        this.sectionTitles = new String[this.sectionOffsets.length];
        Iterator keys = this.sectionItems.keySet().iterator();
        if (this.sectionOffsets.length != 0) {
            this.sectionOffsets[0] = 0;
            // Each section takes one header row plus its items
            for (int i = 1; i < this.sectionOffsets.length; i++) {
                this.sectionOffsets[i] += this.sectionOffsets[i - 1] + ((List) this.sectionItems.get(keys.next())).size() + 1;
            }

            // Titles are filled in the same map order, so sectionTitles[k] always pairs with
            // sectionOffsets[k].
            Iterator titles = this.sectionItems.keySet().iterator();
            int index = 0;
            while (titles.hasNext()) {
                this.sectionTitles[index] = (String) titles.next();
                index++;
            }
        }
    }
}
