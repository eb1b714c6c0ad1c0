/*
 * Shows the stored card for allInOne's uin if there is one, registers cardObserver, then asks for
 * a fresh card. The observer shows the card again when a successful update for that uin arrives.
 * For someone who is not a friend and not the account itself, a button opens
 * AddFriendLogicActivity; its RESULT_OK also ends this screen with RESULT_OK.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.CardObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.data.Card;

/**
 * A person's profile card: the nick, number, signature, gender and age of the AllInOne's uin as
 * the device keeps them; the card is asked for afresh and shown again when it comes. A person who
 * is not a friend can be asked to be one.
 */
public class FriendProfileCardActivity extends ProfileActivity
{
    /**
     * Matched in doOnActivityResult to find the add-friend screen's reply.
     */
    private static final int REQUEST_ADD_FRIEND = 1;

    private final CardObserver cardObserver = new CardObserver()
    {
        @Override
        protected void onCardUpdated(boolean isSuccess, Card card)
        {
            // The observer hears every card update, so cards for other uins are ignored.
            if (isSuccess && card.uin.equals(allInOne.uin))
            {
                showCard(card);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_profile_card);
        setTitle(getString(R.string.profile_card_title));
        ((TextView) findViewById(R.id.profile_uin)).setText(getString(R.string.profile_uin, allInOne.uin));
        Card card = ((FriendsManagerImp) app.getManager(8)).findCard(allInOne.uin);
        if (card != null)
        {
            showCard(card);
        }
        // The observer is registered before the request, so the reply cannot arrive unheard.
        addObserver(cardObserver);
        ((CardHandler) app.getBusinessHandler("card")).requestCard(allInOne.uin, 0);
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The add button stays hidden for friends and for the account's own uin.
        if (!friends.isFriend(allInOne.uin) && !allInOne.uin.equals(app.getCurrentAccountUin()))
        {
            View add = findViewById(R.id.profile_add_friend);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivityForResult(new Intent(FriendProfileCardActivity.this, AddFriendLogicActivity.class)
                            .putExtra("uin", allInOne.uin).putExtra("friend_mobile_name", allInOne.nickname), REQUEST_ADD_FRIEND);
                }
            });
        }
    }

    /**
     * A friend request sent from here ends the profile too, with the same result.
     */
    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_ADD_FRIEND && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showCard(Card card)
    {
        ((TextView) findViewById(R.id.profile_nick)).setText(card.strNick);
        ((TextView) findViewById(R.id.profile_sign)).setText(card.strSign);
        // A shGender of 0 shows as male, any other value as female. The gender and shAge fill the
        // gender-age format string.
        String gender = getString(card.shGender == 0 ? R.string.profile_male : R.string.profile_female);
        ((TextView) findViewById(R.id.profile_gender_age)).setText(getString(R.string.profile_gender_age, gender, card.shAge));
    }
}
