/*
 * Reads a verify message and sends either a friend request or a troop join request, chosen once in
 * onCreate from the "type" extra. onClick disables the send button and calls the troop or friend
 * handler. The reply comes back through the observers registered in onCreate. sent then shows a
 * toast and either closes with RESULT_OK on success or re-enables the button on failure. The
 * observers are removed in onDestroy so replies no longer reach a closed screen.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Sends a request with a verify message: to become the friend of the account "uin" (or of the one
 * bound to the phone contact's "friend_mobile_no"), or, for type 1, to join the troop "troop_code"
 * (named "name"). The screen closes once the request is sent.
 */
public class AddFriendLogicActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    /** The type of a request to join a troop. */
    public static final int TYPE_TROOP = 1;

    private EditText verifyEdit;
    /**
     * Decides the title, the name shown and which handler onClick calls.
     */
    private boolean troop;

    private final FriendListObserver friendListObserver = new FriendListObserver()
    {
        @Override
        protected void onAddFriend(boolean isSuccess, String uin)
        {
            // Both observers lead to the same sent, so friend and troop replies end the same way.
            sent(isSuccess);
        }
    };

    private final TroopObserver troopObserver = new TroopObserver()
    {
        @Override
        protected void onJoinTroop(boolean isSuccess, String troopCode)
        {
            sent(isSuccess);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        troop = getIntent().getIntExtra("type", 0) == TYPE_TROOP;
        setContentView(R.layout.add_friend_logic);
        setTitle(troop ? R.string.join_troop_title : R.string.add_friend_title);
        // For a friend request the phone contact's name is shown when given; otherwise the uin
        // extra is shown.
        String name = getIntent().getStringExtra(troop ? "name" : "friend_mobile_name");
        ((TextView) findViewById(R.id.request_nick)).setText(name != null ? name : getIntent().getStringExtra("uin"));
        verifyEdit = (EditText) findViewById(R.id.verify_msg);
        setRightButton(R.string.send, this);
        addObserver(friendListObserver);
        addObserver(troopObserver);
    }

    @Override
    protected void onDestroy()
    {
        removeObserver(friendListObserver);
        removeObserver(troopObserver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // Disabled first so that a second tap can't send again while a request is out; sent
        // re-enables it only after a failure.
        enableRightButton(false);
        String verifyMsg = verifyEdit.getText().toString();
        if (troop)
        {
            ((TroopHandler) app.getBusinessHandler(19)).joinTroop(getIntent().getStringExtra("troop_code"), verifyMsg);
        } else
        {
            // a phone contact is asked for by his number, the account it is bound to
            String uin = getIntent().getStringExtra("uin");
            // Only when no uin extra is given is the phone number resolved to its bound account
            // through the contact manager.
            if (uin == null)
            {
                uin = ((PhoneContactManagerImp) app.getManager("CONTACT_MANAGER")).getBoundUin(getIntent().getStringExtra("friend_mobile_no"));
            }
            ((FriendListHandler) app.getBusinessHandler(1)).addFriend(uin, verifyMsg);
        }
    }

    private void sent(boolean isSuccess)
    {
        // The toast is placed below the title bar by passing its height.
        QQToast.makeText(this, isSuccess ? QQToast.TYPE_SUCCESS : QQToast.TYPE_FAIL, isSuccess ? R.string.request_sent : R.string.request_failed, 0).show(getTitleBarHeight());
        if (isSuccess)
        {
            setResult(RESULT_OK);
            // The screen closes only on success, so after a failure the user can edit the message
            // and send again.
            finish();
        } else
        {
            enableRightButton(true);
        }
    }
}
