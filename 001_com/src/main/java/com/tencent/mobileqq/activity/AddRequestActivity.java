/*
 * Shows one friend request from the intent and sends the chosen answer through the friend list
 * handler. The reply comes later to the observer registered at creation, and only that reply
 * decides whether the screen closes. Both buttons stay disabled from the click until the reply, so
 * only one answer is in flight at a time.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * A friend request of the system messages: who asks ("infouin", "infonick"), the summary and his
 * verify message, with agree and refuse. The answer goes to the back end; once it is taken it is
 * kept where the system messages read it (preferences "9998", the key SystemMsgActivity reads:
 * 1 agreed, 2 refused) and the screen closes. A notice that the account was refused
 * ("add_request_refuse") only shows.
 */
public class AddRequestActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    private static final int ANSWER_AGREED = 1;
    private static final int ANSWER_REFUSED = 2;

    private String requestUin;

    private final FriendListObserver observer = new FriendListObserver()
    {
        @Override
        protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean agree)
        {
            // The observer hears every add-friend answer, so an answer for another request must
            // not close this screen.
            if (!uin.equals(requestUin))
            {
                return;
            }
            if (!isSuccess)
            {
                // Enabling the buttons again lets the user answer again, and the screen stays
                // open.
                QQToast.makeText(AddRequestActivity.this, QQToast.TYPE_FAIL, R.string.answer_failed, 0).show(getTitleBarHeight());
                setButtonsEnabled(true);
                return;
            }
            // The key joins the uin, the marker, the request's time and its id with no separator:
            // uin 100, infotime 5 and infoid 7 give 100_answer_added_57. commit writes before
            // finish, so the system messages read the answer when they show again.
            getSharedPreferences(FriendListHandler.SYSTEM_MSG_UIN, MODE_PRIVATE).edit()
                    .putInt(requestUin + "_answer_added_" + getIntent().getLongExtra("infotime", 0) + getIntent().getLongExtra("infoid", 0),
                            agree ? ANSWER_AGREED : ANSWER_REFUSED)
                    .commit();
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_request);
        setTitle(R.string.friend_request_title);
        requestUin = getIntent().getStringExtra("infouin");
        ((TextView) findViewById(R.id.request_nick)).setText(getIntent().getStringExtra("infonick"));
        ((TextView) findViewById(R.id.request_summary)).setText(getIntent().getStringExtra("system_message_summary"));
        ((TextView) findViewById(R.id.request_verify)).setText(getIntent().getStringExtra("verify_msg"));
        View agree = findViewById(R.id.request_agree);
        View refuse = findViewById(R.id.request_refuse);
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        // The refusal notice keeps its listeners but hides both buttons, so it cannot be answered.
        if (getIntent().getBooleanExtra("add_request_refuse", false))
        {
            agree.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
        }
        // Added here and removed in onDestroy, so no answer reaches a destroyed screen.
        addObserver(observer);
    }

    @Override
    protected void onDestroy()
    {
        removeObserver(observer);
        super.onDestroy();
    }

    private void setButtonsEnabled(boolean enabled)
    {
        findViewById(R.id.request_agree).setEnabled(enabled);
        findViewById(R.id.request_refuse).setEnabled(enabled);
    }

    @Override
    public void onClick(View v)
    {
        // Disabling first keeps a second tap from sending another answer before the reply comes.
        // Any view other than the agree button counts as a refusal.
        setButtonsEnabled(false);
        ((FriendListHandler) app.getBusinessHandler(1)).answerAddFriend(requestUin, v.getId() == R.id.request_agree);
    }
}
