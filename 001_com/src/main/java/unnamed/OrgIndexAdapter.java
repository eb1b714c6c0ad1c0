/*
 * Builds its rows once, in the constructor, from a sorted copy of the activity's allFriends, with
 * a String letter row opening each run of friends with that letter. getView, isSectionHeader and
 * bindSectionHeader tell the two kinds of row apart by their type. getPositionForIndex finds a
 * letter row for the side index. A later change to allFriends shows only in a new adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.activity.contact.org.ForwardBmqqOrgActivity;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.widget.PinnedDividerListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The forward picker's colleagues (its allFriends) in the order of their names' spelling, under
 * the letter their spelling starts with ('#' for any other); a letter's row is its section's
 * divider.
 */
public class OrgIndexAdapter extends PinnedDividerListView.DividerAdapter {
    final ForwardBmqqOrgActivity activity;
    /** The rows: a String for a letter, a Friend for a colleague. */
    private final List<Object> rows = new ArrayList<Object>();

    public OrgIndexAdapter(ForwardBmqqOrgActivity activity) {
        this.activity = activity;
        // A copy, so sorting does not reorder the activity's own list.
        List<SelectMemberActivity.Friend> friends = new ArrayList<SelectMemberActivity.Friend>(activity.allFriends);
        // Letters come first, with '#' after all the others; within one letter, friends sort by
        // spelling, a null spelling counting as "". For spellings "bo", "an", null and "Ann", the
        // order is Ann, an, bo, then the null one, since 'A' sorts before 'a'.
        Collections.sort(friends, new Comparator<SelectMemberActivity.Friend>() {
            @Override
            public int compare(SelectMemberActivity.Friend a, SelectMemberActivity.Friend b) {
                return letter(a).equals(letter(b))
                        ? (a.displayNamePinyin == null ? "" : a.displayNamePinyin)
                                .compareTo(b.displayNamePinyin == null ? "" : b.displayNamePinyin)
                        : "#".equals(letter(a)) ? 1 : "#".equals(letter(b)) ? -1 : letter(a).compareTo(letter(b));
            }
        });
        for (SelectMemberActivity.Friend friend : friends) {
            // A letter row is added when the list is empty or when the letter differs from the
            // last row, which is always a friend here. The example gives the rows "A", Ann, an,
            // "B", bo, "#", then the friend with the null spelling.
            if (rows.isEmpty() || !letter(friend).equals(letter((SelectMemberActivity.Friend) rows.get(rows.size() - 1)))) {
                rows.add(letter(friend));
            }
            rows.add(friend);
        }
    }

    private static String letter(Object row) {
        if (row instanceof String) {
            return (String) row;
        }
        String spelling = ((SelectMemberActivity.Friend) row).displayNamePinyin;
        // A null or empty spelling counts as '#'. A lowercase start is raised, so "an" gives "A",
        // and a digit or any other character gives "#".
        char first = spelling == null || spelling.isEmpty() ? '#' : Character.toUpperCase(spelling.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The row of the letter's divider, or -1 when no colleague's spelling starts with it. */
    public int getPositionForIndex(String letter) {
        // With the rows above, "B" gives 3.
        return rows.indexOf(letter);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /** The colleague of the row, or null for a letter's row. */
    @Override
    public Object getItem(int position) {
        return rows.get(position) instanceof SelectMemberActivity.Friend ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for letter rows and 1 for friends, so the list reuses a convertView only for a
        // row of the same kind.
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (isSectionHeader(position)) {
            View divider = convertView != null ? convertView : inflater.inflate(getLayoutResId(), parent, false);
            bindSectionHeader(divider, position);
            return divider;
        }
        // A reused row is rebound in full; the face is always the default one.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.layout_7f030048, parent, false);
        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend) rows.get(position);
        ((ImageView) row.findViewById(R.id.id_7f0a01ba)).setImageDrawable(ImageUtil.getDefaultFaceDrawable());
        ((TextView) row.findViewById(R.id.id_7f0a01bd)).setText(friend.displayName);
        ((TextView) row.findViewById(R.id.id_7f0a01be)).setText(friend.uin);
        return row;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_7f030046;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return rows.get(position) instanceof String;
    }

    @Override
    public void bindSectionHeader(View view, int position) {
        ((TextView) view.findViewById(R.id.id_7f0a0220)).setText(letter(rows.get(position)));
    }
}
