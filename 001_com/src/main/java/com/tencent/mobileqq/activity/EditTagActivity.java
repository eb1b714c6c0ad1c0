/*
 * onCreate seeds the tags list from the account's stored card, and an ArrayAdapter shows that same
 * list. The add button appends, a tap removes, and the title bar button sends the whole list
 * through CardHandler. cardObserver closes the screen on any successful card update for the
 * account's own uin, whatever caused it.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.Card;
import com.tencent.mobileqq.model.FriendManager;

import java.util.ArrayList;

import QQService.TagInfo;

/**
 * The account's own tags: one typed is added, a tapped one removed; saving sends them
 * (CardHandler.setTags) and the screen closes once the card comes back with them.
 */
public class EditTagActivity extends IphoneTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * The adapter's backing list: it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<String> tags = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EditText tagText;

    private final CardObserver cardObserver = new CardObserver()
    {
        @Override
        protected void onCardUpdated(boolean isSuccess, Card card)
        {
            if (isSuccess && card.uin.equals(app.getCurrentAccountUin()))
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tag);
        setTitle(R.string.edit_tag_title);
        setRightButton(R.string.groupmanager_save, this);
        Card card = ((FriendManager) app.getManager(8)).findCard(app.getCurrentAccountUin());
        // With no stored card the list starts empty.
        for (TagInfo tag : card == null ? new ArrayList<TagInfo>() : card.getTagInfoArray())
        {
            tags.add(tag.strContent);
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tags);
        ListView list = (ListView) findViewById(R.id.edit_tag_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        tagText = (EditText) findViewById(R.id.edit_tag_text);
        findViewById(R.id.edit_tag_add).setOnClickListener(this);
        addObserver(cardObserver);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.edit_tag_add)
        {
            // "|" is stripped before trimming, so " a|b " becomes "ab". Empty tags and duplicates
            // are dropped, and the field is cleared either way.
            String tag = tagText.getText().toString().replace("|", "").trim();
            if (tag.length() > 0 && !tags.contains(tag))
            {
                tags.add(tag);
                adapter.notifyDataSetChanged();
            }
            tagText.setText("");
            return;
        }
        ((CardHandler) app.getBusinessHandler(2)).setTags(tags, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes tags directly, because the adapter shows that same list.
        tags.remove(position);
        adapter.notifyDataSetChanged();
    }
}
