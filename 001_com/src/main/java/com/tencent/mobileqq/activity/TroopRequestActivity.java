/*
 * onCreate reads the troop and requester from the extras, fills the texts and wires both buttons
 * to onClick, or hides them for a refusal. A click disables the buttons and sends the answer
 * through TroopHandler. The observer then sees every answer result and keeps only the one for this
 * troop and requester. On success it records the answer and closes with RESULT_OK; on failure it
 * shows a toast and enables the buttons again. The observer is added in onCreate and removed in
 * onDestroy.
 */
package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.TroopHandler;
import com.tencent.mobileqq.app.TroopObserver;
import com.tencent.mobileqq.widget.QQToast;

/**
 * A troop message of the system messages: the troop ("troopCode"), who asks ("troopRequestUin"),
 * the summary and his verify message. A request to join a troop the account owns is agreed or
 * refused here; the answer is kept where the system messages read it (preferences "9998", the
 * key SystemMsgActivity reads: 4 agreed, 5 refused) and the screen closes. The other messages
 * (a refusal, "groupman_refuse") only show.
 */
public class TroopRequestActivity extends IphoneTitleBarActivity implements View.OnClickListener
{
    private static final int ANSWER_AGREED = 4;
    private static final int ANSWER_REFUSED = 5;

    /**
     * Both are set from the extras in onCreate, before the observer is added, and the observer
     * matches each result against them.
     */
    private String troopCode;
    private String requestUin;

    private final TroopObserver observer = new TroopObserver()
    {
        @Override
        protected void onAnswerJoinTroop(boolean isSuccess, String troopUin, String uin, boolean agree)
        {
            // Results for other requests arrive at the same observer and are ignored.
            if (!uin.equals(requestUin) || !troopUin.equals(troopCode))
            {
                return;
            }
            if (!isSuccess)
            {
                QQToast.makeText(TroopRequestActivity.this, QQToast.TYPE_FAIL, R.string.answer_failed, 0).show(getTitleBarHeight());
                // The buttons come back so the answer can be sent again.
                setButtonsEnabled(true);
                return;
            }
            Bundle extras = getIntent().getExtras();
            // The key is the requester uin, "_answer_joined_", infotime and troopMsgId, joined
            // with no separator: uin 100, infotime 5 and troopMsgId 7 give "100_answer_joined_57".
            // commit writes at once, before the screen finishes.
            getSharedPreferences(FriendListHandler.SYSTEM_MSG_UIN, MODE_PRIVATE).edit()
                    .putInt(requestUin + "_answer_joined_" + extras.getLong("infotime") + extras.getLong("troopMsgId"),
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
        setTitle(R.string.troop_request_title);
        Bundle extras = getIntent().getExtras();
        troopCode = extras.getString("troopCode");
        requestUin = extras.getString("troopRequestUin");
        // who asks, as his row in the system messages names him; a troop's refusal, by the troop
        ((TextView) findViewById(R.id.request_nick)).setText(extras.getBoolean("groupman_refuse", false)
                ? app.getTroopName(troopCode) : app.getFriendNickname(requestUin));
        ((TextView) findViewById(R.id.request_summary)).setText(extras.getString("troopsummary"));
        ((TextView) findViewById(R.id.request_verify)).setText(extras.getString("troopsMsg"));
        View agree = findViewById(R.id.request_agree);
        View refuse = findViewById(R.id.request_refuse);
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        // Uses the same flag as the nick above: a refusal has nothing to answer, so neither button
        // shows.
        if (extras.getBoolean("groupman_refuse", false))
        {
            agree.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
        }
        addObserver(observer);
    }

    @Override
    protected void onDestroy()
    {
        // Removed before the base class tears down, so a late result does not reach a finished
        // screen.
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
        // Disabled until the observer hears back, so a second tap cannot send another answer; the
        // answer is agree only when the tapped view is request_agree.
        setButtonsEnabled(false);
        ((TroopHandler) app.getBusinessHandler(19)).answerJoinTroop(troopCode, requestUin, v.getId() == R.id.request_agree);
    }
}
