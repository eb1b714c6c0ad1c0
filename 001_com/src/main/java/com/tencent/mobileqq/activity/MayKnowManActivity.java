/*
 * Works out the people the current account may know from the locally stored troop and discussion
 * member records, and lists them by nick. getMayKnowList merges both member tables into one map
 * keyed by uin, then drops the account itself and its friends. onCreate shows the result and keeps
 * it, so a tapped row's position picks the person whose profile opens. The list is computed once,
 * when the screen is made.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import SummaryCard.SearchInfo;

/**
 * People the account may know: the members of its troops and discussions who are not its friends,
 * each once. A tap opens the person's profile card, where he can be asked to be a friend.
 */
public class MayKnowManActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener
{
    /**
     * Same order as the adapter's rows, so a row position is an index here.
     */
    private List<SearchInfo> people;

    /**
     * The people the account of the uin may know, as search results (uin and nick).
     */
    public static List<SearchInfo> getMayKnowList(Context context, String uin)
    {
        QQAppInterface app = (QQAppInterface) BaseApplicationImpl.getApplication().getApp();
        FriendManager friends = (FriendManager) app.getManager(8);
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        // Keyed by uin, so a person in several troops or discussions appears once; LinkedHashMap
        // keeps the order in which each uin was first met.
        Map<String, String> known = new LinkedHashMap<String, String>();
        List<TroopMemberInfo> troopMembers = em.query(TroopMemberInfo.class);
        // A null query result is treated as no members.
        for (TroopMemberInfo member : troopMembers == null ? new ArrayList<TroopMemberInfo>() : troopMembers)
        {
            known.put(member.memberuin, member.friendnick);
        }
        List<DiscussionMemberInfo> discussionMembers = em.query(DiscussionMemberInfo.class);
        for (DiscussionMemberInfo member : discussionMembers == null ? new ArrayList<DiscussionMemberInfo>() : discussionMembers)
        {
            // A discussion record for a uin already seen replaces its name but keeps its place.
            // Troop member 100 "A" followed by discussion member 100 "B" gives one entry, 100 "B",
            // at the troop member's position.
            known.put(member.memberUin, member.memberName);
        }
        List<SearchInfo> people = new ArrayList<SearchInfo>();
        for (Map.Entry<String, String> person : known.entrySet())
        {
            // Leaves out the given uin itself and anyone FriendManager reports as a friend.
            if (!person.getKey().equals(uin) && !friends.isFriend(person.getKey()))
            {
                SearchInfo info = new SearchInfo();
                // The uin is parsed as a decimal long for the search result.
                info.lUIN = Long.parseLong(person.getKey());
                // A missing name falls back to the uin text.
                info.strNick = person.getValue() == null ? person.getKey() : person.getValue();
                people.add(info);
            }
        }
        return people;
    }

    public static void open(Activity activity)
    {
        activity.startActivity(new Intent(activity, MayKnowManActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager);
        setTitle(R.string.may_know_title);
        people = getMayKnowList(this, app.getCurrentAccountUin());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (SearchInfo person : people)
        {
            adapter.add(person.strNick);
        }
        ListView list = (ListView) findViewById(R.id.group_manager_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Opens the profile with pa 35, turning the uin back into a string.
        ProfileActivity.open(this, new ProfileActivity.AllInOne(String.valueOf(people.get(position).lUIN), 35));
    }
}
