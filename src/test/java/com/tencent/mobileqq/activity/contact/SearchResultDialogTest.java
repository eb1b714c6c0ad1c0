/*
 * Saves one friend, one troop and one discussion straight into the friends manager of account
 * 10001, with no back end, then types into SearchResultDialog and reads back its result rows. type
 * sets the text and reads the list straight away, with no wait in between. The test shows that
 * "zs" finds both entries named 张三, "wu" finds the discussion 午饭 and "zhao" finds nothing, and
 * that the clear and cancel buttons hide the results and close the dialog.
 */
package com.tencent.mobileqq.activity.contact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.TroopInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultDialogTest
{
    private SearchResultDialog dialog;

    /**
     * Each row reads as its two text fields joined by a space: the troop gives 张三 同学群, the friend
     * 张三 我的好友 and the discussion 午饭 followed by an empty second field.
     */
    private List<String> type(String text)
    {
        ((EditText) dialog.findViewById(R.id.et_search_keyword)).setText(text);
        ListView list = (ListView) dialog.findViewById(R.id.search_result_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.id_7f0a039e)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_7f0a03a0)).getText());
        }
        return rows;
    }

    private int visibility(int id)
    {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void theDialogListsTheContactsMatchingTheTypedTextTheOpeningListsKindFirst()
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        Groups group = new Groups();
        group.group_id = 0;
        group.group_name = "我的好友";
        Friends friend = new Friends();
        friend.uin = "100";
        friend.name = "张三";
        TroopInfo troop = new TroopInfo();
        troop.troopuin = "500";
        troop.troopname = "张三";
        troop.troopmemo = "同学群";
        DiscussionInfo discussion = new DiscussionInfo();
        discussion.uin = "600";
        discussion.discussionName = "午饭";
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The friend is saved together with its group, whose name 我的好友 shows up as the friend
        // row's second field.
        friends.saveFriendList(Collections.singletonList(group), Collections.singletonList(friend));
        friends.saveTroopList(Collections.singletonList(troop));
        friends.saveDiscussionList(Collections.singletonList(discussion));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new SearchResultDialog(activity, app, 1);
        dialog.show();
        // With nothing typed yet the result area is hidden.
        assertEquals(View.GONE, visibility(R.id.result_layout));

        // The troop row comes before the friend row of the same name, and the result area shows
        // while the no-result view stays hidden.
        assertEquals(Arrays.asList("张三 同学群", "张三 我的好友"), type("zs"));
        assertEquals(View.VISIBLE, visibility(R.id.result_layout));
        assertEquals(View.GONE, visibility(R.id.no_result));
        assertEquals(Arrays.asList("午饭 "), type("wu"));

        type("zhao");
        // A text matching nothing shows the no-result view.
        assertEquals(View.VISIBLE, visibility(R.id.no_result));
        // Clearing the text hides the result area again, and the cancel button dismisses the
        // dialog.
        dialog.findViewById(R.id.ib_clear_text).performClick();
        assertEquals(View.GONE, visibility(R.id.result_layout));
        dialog.findViewById(R.id.btn_cancel_search).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
