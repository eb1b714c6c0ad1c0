/*
 * Decodes the search response from the intent into found in onCreate, lists one row per record and
 * maps a tapped row back to its record by position, so the rows and found.vRecords share one
 * order.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

import SummaryCard.RespSearch;
import SummaryCard.SearchInfo;

/**
 * The people a friend search found ("param_search_resp", a RespSearch's bytes), by nick; a tap
 * opens the person's profile as the search screen opens a single one.
 */
public class SearchFriendListActivity extends IphoneTitleBarActivity implements AdapterView.OnItemClickListener
{
    /**
     * readFrom fills this object in place in onCreate, and the click handler reads its records
     * later, so it must stay the same object.
     */
    private final RespSearch found = new RespSearch();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager);
        setTitle(R.string.search_friend_result_title);
        found.readFrom(new JceInputStream(getIntent().getByteArrayExtra("param_search_resp")));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (SearchInfo person : found.vRecords)
        {
            // A record with a uin shows the uin; one whose lUIN is 0 shows its mobile instead.
            // Nick N with uin 12345 becomes "N (12345)".
            adapter.add(person.strNick + " (" + (person.lUIN != 0 ? String.valueOf(person.lUIN) : person.strMobile) + ")");
        }
        ListView list = (ListView) findViewById(R.id.group_manager_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows were added in vRecords order, so the row position indexes the record directly.
        AddFriendActivity.openProfileFromSearch(app, this, found.vRecords.get(position), app.getCurrentAccountUin(), null);
    }
}
