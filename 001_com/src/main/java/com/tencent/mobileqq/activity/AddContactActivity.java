/*
 * Builds a menu screen of five rows (add friend, join troop, people you may know, scan QR code,
 * create discussion), giving each row its icon, label and a click listener that is constructed
 * with this activity. onCreate does all the view setup. When a result comes back with request code
 * 1300 and RESULT_OK, onActivityResult reads the discussion's room id, looks up its display name
 * through the friend manager and opens ChatActivity for that discussion. It then closes this
 * screen.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.skin.SkinFactory;

import unnamed.AddFriendClickListener;
import unnamed.JoinTroopClickListener;
import unnamed.MayKnowClickListener;
import unnamed.ScanQrcodeClickListener;
import unnamed.CreateDiscussionClickListener;

public class AddContactActivity extends IphoneTitleBarActivity
{

    public AddContactActivity()
    {
    }

    /**
     * Starts this screen from the given activity with a plain intent and no extras.
     */
    public static void startAddContacts(android.app.Activity activity)
    {
        activity.startActivity(new Intent(activity, AddContactActivity.class));
    }

    /**
     * Calls super first, then ignores every result whose code is not -1 (Activity.RESULT_OK),
     * whatever the request code.
     */
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if(-1 != j)
            return;
        switch(i)
        {
        default:
            break;

        // If the intent is null or has no "roomId" extra, the case breaks out and this screen
        // stays open without opening a chat.
        case 1300: 
            if(intent == null)
                break;
            String s = intent.getStringExtra("roomId");
            if(s == null)
                break;
            // When the lookup returns no DiscussionInfo, or one whose name is null, the label
            // falls back to the default discussion name resource.
            DiscussionInfo discussioninfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findDiscussionInfo(s);
            String s1;
            if(discussioninfo == null || discussioninfo.discussionName == null)
                s1 = getString(R.string.discuss_default_name);
            else
                s1 = discussioninfo.discussionName;
            // The room id is passed as "uin" with "uintype" 3000, and the resolved name goes in as
            // "uinname".
            Intent intent1 = new Intent(this, ChatActivity.class);
            intent1.putExtra("uin", s);
            intent1.putExtra("uintype", 3000);
            intent1.putExtra("uinname", s1);
            startActivity(intent1);
            // Finishing takes this screen off the back stack, so leaving the chat does not return
            // here.
            finish();
            break;
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The cast requires bg_texture to be a BitmapDrawable, otherwise a ClassCastException is
        // thrown. The tiled result becomes the window background.
        getActivity().getWindow().setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.bg_texture)));
        setContentView(R.layout.add_contact_activity);
        setTitle(R.string.addcontactactivity_title);
        ((TextView)findViewById(R.id.addLayout).findViewById(R.id.leba_sep_text)).setText(R.string.addcontactactivity_add);
        ((TextView)findViewById(R.id.createLayout).findViewById(R.id.leba_sep_text)).setText(R.string.addcontactactivity_create);
        // Each row is set up the same way: find the row, set the letsIcon and letsTextView inside
        // it, then attach a listener built with this activity.
        View view = findViewById(R.id.add_friend_layout);
        ((ImageView)view.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_addfriend_icon);
        ((TextView)view.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_add_friend);
        view.setOnClickListener(new AddFriendClickListener(this));
        View view1 = findViewById(R.id.join_troop_layout);
        ((ImageView)view1.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_addgroup_icon);
        ((TextView)view1.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_join_troop);
        view1.setOnClickListener(new JoinTroopClickListener(this));
        View view2 = findViewById(R.id.may_know_man_layout);
        ((ImageView)view2.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_seek_apps);
        ((TextView)view2.findViewById(R.id.letsTextView)).setText(R.string.maybe_friends);
        view2.setOnClickListener(new MayKnowClickListener(this));
        View view3 = findViewById(R.id.scan_qrcode_layout);
        ((ImageView)view3.findViewById(R.id.letsIcon)).setImageResource(R.drawable.extension_qrcode_add_buddy);
        ((TextView)view3.findViewById(R.id.letsTextView)).setText(R.string.scan_qrcode);
        view3.setOnClickListener(new ScanQrcodeClickListener(this));
        View view4 = findViewById(R.id.create_discussion_layout);
        ((ImageView)view4.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_create_discussgroup_icon);
        ((TextView)view4.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_create_discussion);
        view4.setOnClickListener(new CreateDiscussionClickListener(this));
    }

    /**
     * Runs the same setup as onCreate without calling super.onCreate. Each call sets the content
     * view again, which replaces the rows and their listeners.
     */
    private void initViews()
    {
        getActivity().getWindow().setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.bg_texture)));
        setContentView(R.layout.add_contact_activity);
        setTitle(R.string.addcontactactivity_title);
        ((TextView)findViewById(R.id.addLayout).findViewById(R.id.leba_sep_text)).setText(R.string.addcontactactivity_add);
        ((TextView)findViewById(R.id.createLayout).findViewById(R.id.leba_sep_text)).setText(R.string.addcontactactivity_create);
        View view = findViewById(R.id.add_friend_layout);
        ((ImageView)view.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_addfriend_icon);
        ((TextView)view.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_add_friend);
        view.setOnClickListener(new AddFriendClickListener(this));
        View view1 = findViewById(R.id.join_troop_layout);
        ((ImageView)view1.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_addgroup_icon);
        ((TextView)view1.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_join_troop);
        view1.setOnClickListener(new JoinTroopClickListener(this));
        View view2 = findViewById(R.id.may_know_man_layout);
        ((ImageView)view2.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_seek_apps);
        ((TextView)view2.findViewById(R.id.letsTextView)).setText(R.string.maybe_friends);
        view2.setOnClickListener(new MayKnowClickListener(this));
        View view3 = findViewById(R.id.scan_qrcode_layout);
        ((ImageView)view3.findViewById(R.id.letsIcon)).setImageResource(R.drawable.extension_qrcode_add_buddy);
        ((TextView)view3.findViewById(R.id.letsTextView)).setText(R.string.scan_qrcode);
        view3.setOnClickListener(new ScanQrcodeClickListener(this));
        View view4 = findViewById(R.id.create_discussion_layout);
        ((ImageView)view4.findViewById(R.id.letsIcon)).setImageResource(R.drawable.list_create_discussgroup_icon);
        ((TextView)view4.findViewById(R.id.letsTextView)).setText(R.string.addcontactactivity_create_discussion);
        view4.setOnClickListener(new CreateDiscussionClickListener(this));
    }


}
