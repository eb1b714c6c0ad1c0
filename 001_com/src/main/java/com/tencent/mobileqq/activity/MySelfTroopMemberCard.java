/*
 * Loads the account's member record for one troop and shows its name for editing. On save it
 * returns a changed name to the caller through setResult, then finishes.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * The account's own card in a troop (the chat settings open it with "troopuin" and "memberuin"):
 * his name there. The title bar's button hands a changed name back (RESULT_OK, "nick" with
 * "nickboolean"), and the chat settings send it.
 */
public class MySelfTroopMemberCard extends IphoneTitleBarActivity
{
    private EditText nickView;
    private String nick;

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.troop_member_card);
        setTitle(R.string.troop_member_card_title);
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        // Finds the record by the troop uin and member uin from the intent; the entity manager is
        // closed right after this single lookup.
        TroopMemberInfo self = (TroopMemberInfo) em.findBySelection(TroopMemberInfo.class, "troopuin=? AND memberuin=?",
                new String[] {getIntent().getStringExtra("troopuin"), getIntent().getStringExtra("memberuin")});
        em.close();
        // No record gives an empty name; a record with an empty troop nick shows its friend nick
        // instead.
        nick = self == null ? "" : TextUtils.isEmpty(self.troopnick) ? self.friendnick : self.troopnick;
        nickView = (EditText) findViewById(R.id.troop_member_card_nick);
        nickView.setText(nick);
        setRightButton(R.string.troop_info_save, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String changed = nickView.getText().toString().trim();
                // Only a non-empty, changed name is returned. With nick "Tom", typing " Tom "
                // trims to "Tom" and sets no result, and an empty entry sets none either. In both
                // cases the caller gets the activity's default result.
                if (changed.length() > 0 && !changed.equals(nick))
                {
                    setResult(RESULT_OK, new Intent().putExtra("nick", changed).putExtra("nickboolean", true));
                }
                finish();
            }
        });
        // Returning true lets creation go on.
        return true;
    }
}
