/*
 * Lets the user pick a colleague from the whole organisation as the target of a forward.
 * doOnCreate drops the window title and builds the title bar, alphabet index and list with a
 * read-only search header. It then converts every organisation member to a Friend in allFriends,
 * and only after that creates the OrgIndexAdapter on this activity. Tapping a row forwards to that
 * colleague through forwardOperations, and the index jumps the list to a letter's section. Tapping
 * the search field opens an action dialog while the body slides up by the title bar's height.
 */
package com.tencent.mobileqq.activity.contact.org;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.bmqq.store.Member;
import com.tencent.bmqq.util.BmqqFriendConvertUtil;
import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;
import com.tencent.mobileqq.activity.Contacts;
import com.tencent.mobileqq.activity.ForwardOperations;
import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.mobileqq.widget.IndexView;
import com.tencent.mobileqq.widget.IndexView.OnIndexChangedListener;
import com.tencent.mobileqq.widget.PinnedDividerListView;
import com.tencent.mobileqq.widget.PinnedDividerListView.OnLayoutListener;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogDismissListener2;
import unnamed.HideAnimationListener2;
import unnamed.OrgActionDialog;
import unnamed.OrgIndexAdapter;
import unnamed.ShowAnimationListener2;

public class ForwardBmqqOrgActivity extends BaseForwardSelectionActivity
    implements android.view.View.OnClickListener, IndexView.OnIndexChangedListener, PinnedDividerListView.OnLayoutListener, AdapterView.OnItemClickListener
{

    /**
     * These static accessors give code outside this class access to the private action dialog and
     * list view; setActionDialog returns the dialog it stores.
     */
    public static Dialog getActionDialog(ForwardBmqqOrgActivity forwardbmqqorgactivity)
    {
        return forwardbmqqorgactivity.actionDialog;
    }

    public static Dialog setActionDialog(ForwardBmqqOrgActivity forwardbmqqorgactivity, Dialog dialog)
    {
        forwardbmqqorgactivity.actionDialog = dialog;
        return dialog;
    }

    public static PinnedDividerListView getListView(ForwardBmqqOrgActivity forwardbmqqorgactivity)
    {
        return forwardbmqqorgactivity.listView;
    }

    public ForwardBmqqOrgActivity()
    {
        // Starts empty and is filled by loadOrgMembers.
        allFriends = new ArrayList();
    }

    @Override
    protected boolean doOnCreate(Bundle bundle)
    {
        super.doOnCreate(bundle);
        getWindow().setBackgroundDrawable(null);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before initContentViews sets
        // the content view.
        requestWindowFeature(1);
        initContentViews();
        loadData();
        // Created after loadData, so the members are already in allFriends when the adapter
        // receives this activity.
        orgAdapter = new OrgIndexAdapter(this);
        listView.setAdapter(orgAdapter);
        return true;
    }

    @Override
    protected void doOnDestroy()
    {
        super.doOnDestroy();
    }

    @Override
    protected void doOnActivityResult(int i, int j, Intent intent)
    {
        super.doOnActivityResult(i, j, intent);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
    }

    private void initContentViews()
    {
        setContentView(0x7f030107);
        initTitleBar();
        listView = (PinnedDividerListView)findViewById(0x7f0a03c4);
        listView.setContentBackground(0x7f0200b3);
        listView.setSelector(0x7f090033);
        listView.setOnItemClickListener(this);
        listView.setOnLayoutListener(this);
        indexView = (IndexView)findViewById(0x7f0a03c5);
        // '$' stands for the top of the list and '#' follows Z; onIndexChanged handles '$' itself
        // and asks the adapter about the others.
        indexView.setIndex(new String[] {
            "$", "A", "B", "C", "D", "E", "F", "G", "H", "I", 
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", 
            "T", "U", "V", "W", "X", "Y", "Z", "#"
        });
        indexView.setOnIndexChangedListener(this);
        View view = LayoutInflater.from(this).inflate(0x7f03049b, listView, false);
        view.findViewById(0x7f0a09f5).setVisibility(8);
        EditText edittext = (EditText)view.findViewById(0x7f0a09fe);
        // The field is not focusable, so a click goes to onClick, which opens the action dialog.
        edittext.setFocusable(false);
        edittext.setOnClickListener(this);
        edittext.setCursorVisible(false);
        listView.addHeaderView(view);
    }

    private void initTitleBar()
    {
        bodyLayout = (LinearLayout)findViewById(0x7f0a017e);
        headerLayout = (RelativeLayout)findViewById(0x7f0a0366);
        titleText = (TextView)findViewById(0x7f0a0368);
        titleText.setText("\u9009\u62E9\u540C\u4E8B");
        cancelButton = (TextView)findViewById(0x7f0a0367);
        // Visibility 0 is VISIBLE and 8 is GONE for the views set below.
        cancelButton.setVisibility(0);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(0x7f0b11ee);
        hiddenLabel = (TextView)findViewById(0x7f0a03ce);
        hiddenLabel.setVisibility(8);
        confirmButton = (TextView)findViewById(0x7f0a03e0);
        confirmButton.setVisibility(0);
        confirmButton.setText(0x7f0b0f78);
        confirmButton.setContentDescription("\u53d6\u6d88\u672c\u6b21\u8f6c\u53d1");
        confirmButton.setOnClickListener(this);
        titleIcon = (ImageView)findViewById(0x7f0a03e1);
        titleIcon.setVisibility(8);
        IphoneTitleBarActivity.setLayerType(titleIcon);
        IphoneTitleBarActivity.setLayerType(hiddenLabel);
    }

    private void showActionDialog(int i)
    {
        // Only one dialog at a time: while actionDialog is set, a call does nothing.
        if (actionDialog == null)
        {
            Contacts.searchDialogCount++;
            // The dialog gets the mode passed in, before i is reused below.
            actionDialog = new OrgActionDialog(this, this, app, i, forwardOperations);
            actionDialog.setCanceledOnTouchOutside(true);
            // From here i is the title bar height in pixels, the distance the body slides.
            i = headerLayout.getHeight();
            // slide the title bar out while the dialog is shown and back in when it is dismissed
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -i);
            translateanimation.setDuration(200L);
            // fillAfter keeps the body shifted up after the 200 ms animation ends; the reverse
            // animation is handed to the dismiss listener.
            translateanimation.setFillAfter(true);
            TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
            translateanimation1.setDuration(200L);
            translateanimation.setAnimationListener(new ShowAnimationListener2(this));
            translateanimation1.setAnimationListener(new HideAnimationListener2(this, i));
            actionDialog.setOnDismissListener(new DialogDismissListener2(this, i, translateanimation1));
            bodyLayout.startAnimation(translateanimation);
        }
    }

    protected boolean loadOrgMembers()
    {
        // One Friend per member of the whole organisation, with no preselection; allFriends is not
        // cleared first, so each call appends.
        for (Member member : (List<Member>)((OrgModel)app.getManager(68)).getAllMembers())
        {
            SelectMemberActivity.Friend friend = BmqqFriendConvertUtil.toFriendFromMember(app, member, null);
            allFriends.add(friend);
        }

        return true;
    }

    private void loadData()
    {
        loadOrgMembers();
    }

    @Override
    public void onLayoutChanged(View view, int i, int j, int k, int l)
    {
        // The index shows when the list is scrolled, or when, at the top, fewer rows are laid out
        // than items plus headers: 20 items, 1 header and 12 visible rows show it. Otherwise it
        // becomes INVISIBLE (4), keeping its space.
        if (listView.getFirstVisiblePosition() > 0 || listView.getFirstVisiblePosition() == 0 && listView.getChildCount() < orgAdapter.getCount() + listView.getHeaderViewsCount())
            indexView.setVisibility(0);
        else
            indexView.setVisibility(4);
    }

    @Override
    public void onIndexChanged(String s)
    {
        // '$' jumps to position 0, the search header; for other letters the adapter's section
        // start is shifted past the headers, so section 5 with one header selects 6. A result of
        // -1 means no section, and the list stays put.
        if ("$".equals(s))
        {
            listView.setSelection(0);
        } else
        {
            int position = orgAdapter.getPositionForIndex(s);
            if (position != -1)
                listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Header views are subtracted to get the adapter position; a null Friend is ignored.
        int j = i - listView.getHeaderViewsCount();
        SelectMemberActivity.Friend friend = (SelectMemberActivity.Friend)orgAdapter.getItem(j);
        if (friend != null)
            forwardOperations.forwardTo(friend.uin, 0, friend.uin, friend.name);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 0x7f0a0367:
            finish();
            break;

        case 0x7f0a03e0:
            // For forward type 11, a share result of false is reported for shareToQQ and the
            // pending share flag is cleared before leaving.
            if (forwardOperations != null && forwardOperations.forwardType == 11)
            {
                ForwardOperations.notifyShareResult(this, false, "shareToQQ", forwardOperations.shareAppId);
                PhoneContactManagerImp.sharePending = false;
            }
            // The confirm button finishes with result code 1; the cancel button above finishes
            // without setting one.
            setResult(1);
            finish();
            break;

        case 0x7f0a09fe:
            showActionDialog(10);
            break;

        default:
            break;
        }
    }

    public List allFriends;
    public LinearLayout bodyLayout;
    private Dialog actionDialog;
    private TextView cancelButton;
    private TextView confirmButton;
    public RelativeLayout headerLayout;
    private TextView hiddenLabel;
    private IndexView indexView;
    private PinnedDividerListView listView;
    private OrgIndexAdapter orgAdapter;
    private TextView titleText;
    private ImageView titleIcon;
}
