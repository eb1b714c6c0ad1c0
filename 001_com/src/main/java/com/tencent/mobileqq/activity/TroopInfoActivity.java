/*
 * doOnCreate reads the troop's AllInOne from the intent and fills the fields. Only when the
 * signed-in account is the owner does it enable the name field and add the save button. save
 * compares the trimmed field with the stored name and sets a result only when they differ,
 * carrying the same AllInOne with its name changed; the screen finishes either way.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;

/**
 * A troop's details (the chat settings open it with the troop's profile, an AllInOne, as "key"):
 * its name, number, owner and notice. Its owner may rename it: the title bar's button hands the
 * profile with the new name back (RESULT_OK, "key"), and the chat settings send it.
 */
public class TroopInfoActivity extends IphoneTitleBarActivity
{
    /**
     * Received from the caller and handed back to it; save changes its troopName in place.
     */
    private ProfileActivity.AllInOne troop;
    private EditText nameView;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        troop = getIntent().getParcelableExtra("key");
        setContentView(R.layout.troop_info);
        setTitle(R.string.troop_info_title);
        nameView = (EditText) findViewById(R.id.troop_info_name);
        nameView.setText(troop.troopName);
        ((TextView) findViewById(R.id.troop_info_code)).setText(troop.troopCode);
        ((TextView) findViewById(R.id.troop_info_owner)).setText(troop.troopOwnerUin == null ? "" : app.getNickName(troop.troopOwnerUin));
        ((TextView) findViewById(R.id.troop_info_memo)).setText(troop.fingerMemo);
        // False when the troop has no owner uin, since equals with null is false.
        boolean owner = app.getCurrentAccountUin().equals(troop.troopOwnerUin);
        nameView.setEnabled(owner);
        if (owner)
        {
            setRightButton(R.string.troop_info_save, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    save();
                }
            });
        }
        return true;
    }

    private void save()
    {
        String name = nameView.getText().toString().trim();
        // A blank or unchanged name sets no result, so the caller gets RESULT_CANCELED: "  Team  "
        // against a stored "Team" changes nothing.
        if (name.length() > 0 && !name.equals(troop.troopName))
        {
            troop.troopName = name;
            setResult(RESULT_OK, new Intent().putExtra("key", troop));
        }
        finish();
    }
}
