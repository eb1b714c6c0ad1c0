/*
 * Shows a full-width, title-less search dialog at the top-left of the screen, whose keyword field
 * drives filtering of a contacts result list, and keeps two animations that move an anchor view up
 * by slideDistance and back. The constructor, or createDialog, builds the window, both translate
 * animations and every view field, attaches listener objects that carry this instance, and starts
 * a LoadSearchablesThread. filterResults shows or hides the result layout and the no-result view
 * around the adapter's filter, and does nothing until searchAdapter is set. buildSearchables
 * gathers colleagues, friends, discussions and troops into one ordered list for a given type, and
 * openChat starts ChatActivity for a chosen contact.
 */
package com.tencent.mobileqq.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.eim.R;
import com.tencent.hrtx.content.Collegue;
import com.tencent.hrtx.search.ContactSearchableCollegue;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.adapter.ContactsSearchResultAdapter;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.DiscussionMemberInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.Groups;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.search.ContactSearchableDiscussion;
import com.tencent.mobileqq.search.ContactSearchableFriend;
import com.tencent.mobileqq.search.ContactSearchableTroop;
import com.tencent.mobileqq.search.IContactSearchable;
import com.tencent.mobileqq.skin.SkinFactory;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DismissAnimationListener;
import unnamed.DialogDismissListener;
import unnamed.LoadSearchablesThread;
import unnamed.ClearTextClickListener2;
import unnamed.CancelClickListener;
import unnamed.HideKeyboardTouchListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchTextWatcher;

public class LocalSearchDialog {
    /**
     * Duration in milliseconds of both slide animations.
     */
    public static final long ANIM_DURATION = 300L;

    public Dialog dialog;
    public Animation slideInAnimation;
    private Animation slideOutAnimation;
    public EditText searchEdit;
    public Context context;
    /**
     * Pixels the anchor view moves up on slide-out and starts above on slide-in; fixed at
     * construction.
     */
    private int slideDistance;
    public View anchorView;
    public RelativeLayout resultLayout;
    public XListView searchList;
    public ImageButton clearButton;
    public ContactsSearchResultAdapter searchAdapter;
    public View noResultView;
    public QQAppInterface app;
    public DialogListener listener;
    /**
     * Created on the constructing thread, so it posts to that thread's Looper; the dialog must be
     * built on a thread that has one, or the Handler constructor throws.
     */
    public Handler handler = new Handler();

    public LocalSearchDialog(Context context, int slideDistance, View anchorView, QQAppInterface app){
        this.context = context;
        this.slideDistance = slideDistance;
        this.anchorView = anchorView;
        this.app = app;
        dialog = new Dialog(this.context);
        dialog.setCanceledOnTouchOutside(true);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
        // because Android throws if features are requested after content is added.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setSoftInputMode(32 | 4);//WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        dialog.setContentView(R.layout.search_layout);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        // Width -1 is MATCH_PARENT and gravity 51 is Gravity.TOP | Gravity.LEFT, so with x and y
        // at 0 the window spans the screen width from the top-left corner.
        localLayoutParams.width = -1;
        localLayoutParams.windowAnimations = android.R.style.Animation;
        localLayoutParams.gravity = 51;
        // A ColorDrawable built without a color is transparent, so the window shows no default
        // dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Slide-out moves the anchor up by slideDistance over 300 ms and, through setFillAfter,
        // leaves it there when it ends; slide-in starts slideDistance above and returns to 0
        // without fill-after.
        slideOutAnimation = new TranslateAnimation(0, 0, 0, -this.slideDistance);
        slideOutAnimation.setDuration(ANIM_DURATION);
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = new TranslateAnimation(0, 0, -this.slideDistance, 0);
        slideInAnimation.setDuration(ANIM_DURATION);
        slideOutAnimation.setAnimationListener(new DismissAnimationListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        // initViews needs the content view set above, since it looks up every control inside the
        // dialog's layout.
        initViews(dialog);

        new LoadSearchablesThread(this).start();
    }

    /**
     * Looks up the controls of search_layout and wires listeners bound to this instance; it fills
     * searchEdit, clearButton, noResultView, resultLayout and searchList, which filterResults and
     * those listeners read later.
     */
    private void initViews(Dialog dialog){
        this.searchEdit = ((EditText)dialog.findViewById(R.id.et_search_keyword));
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setSelection(0);
        this.searchEdit.requestFocus();
        this.clearButton = ((ImageButton)dialog.findViewById(R.id.ib_clear_text));
        this.clearButton.setOnClickListener(new ClearTextClickListener2(this));

        Button localButton = (Button)dialog.findViewById(R.id.btn_cancel_search);
        localButton.setVisibility(View.VISIBLE);
        localButton.setOnClickListener(new CancelClickListener(this, dialog));

        noResultView = dialog.findViewById(R.id.no_result);

        this.resultLayout = ((RelativeLayout)dialog.findViewById(R.id.result_layout));
        this.searchList = ((XListView)dialog.findViewById(R.id.searchList));
        this.searchList.setVisibility(View.VISIBLE);
        initResultList();
    }

    /**
     * Gives the list a repeating texture background and no dividers, and attaches a touch listener
     * holding the InputMethodManager and an item-click listener, both bound to this dialog.
     */
    private void initResultList() {
        this.searchList.setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)this.context.getResources().getDrawable(R.drawable.bg_texture)));
        this.searchList.setDividerHeight(0);
        final InputMethodManager imm = ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE));
        this.searchList.setOnTouchListener(new HideKeyboardTouchListener(this,imm));
        this.searchList.setOnItemClickListener(new SearchItemClickListener(this));
    }


    /**
     * Repeats the search-field setup from initViews; each call adds another SearchTextWatcher, so
     * calling it after initViews leaves the field with two watchers firing on every text change.
     */
    private void initSearchInput() {

        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setSelection(0);
        this.searchEdit.requestFocus();
    }



    /**
     * Needs a non-null keyword whenever searchAdapter is set, or keyword.trim() throws; while the
     * adapter is null the call does nothing. A blank keyword such as three spaces hides
     * resultLayout without filtering, while "ab" shows it, filters the adapter and shows
     * noResultView only when the adapter's count is 0.
     */
    public void filterResults(String keyword) {
        if (this.searchAdapter != null) {
            if ((keyword.equals("")) || (keyword.trim().length() == 0)) {
                this.searchAdapter.notifyDataSetChanged();
                this.resultLayout.setVisibility(View.GONE);
                return;
            }
            this.resultLayout.setVisibility(View.VISIBLE);
            this.searchAdapter.filter(keyword);
    
            if (this.searchAdapter.getCount() == 0) {
                this.noResultView.setVisibility(View.VISIBLE);
            } else {
                this.noResultView.setVisibility(View.GONE);
            }
    
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one searchable per colleague, friend, troop and discussion and returns them
     * concatenated. The long given to each depends on type: for type 0, colleagues and friends get
     * 131072, discussions 65536 and troops 0; for type 1, troops get 131072, colleagues and
     * friends 65536 and discussions 0; for type 2, discussions get 131072, colleagues and friends
     * 65536 and troops 0. Any other type gives colleagues and friends 65536, the rest 0, and uses
     * the type-1 order.
     */
    @SuppressWarnings("unchecked")
    public List<IContactSearchable> buildSearchables(int type) {
        List localList = new ArrayList<IContactSearchable>();

        /*build friend handler*/
        FriendManager friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        List groups = friendManager.getGroupList();
        HashMap groupnames = new HashMap();
        // Uins of colleagues; a friend whose uin is in this list is left out of friendList, and
        // when the list is null every friend is kept.
        List<Long> friends = OrgModelHelper.getQueryOrgHelper().getColleagueUinList(this.app.getCurrentAccountUin(), this.context);
        List friendList = new ArrayList();
        
        if (groups != null) {
            for (Object group : groups) {
                Groups gp = (Groups) group;
    
                // Groups -1003 and -1004 are skipped here because their members are read below as
                // TroopInfo and DiscussionInfo objects, not Friends.
                if ((gp.group_id != -1003) && (gp.group_id != -1004)) {
                    // The name is stored before the group's members are read, so a member whose
                    // groupid equals this group's id finds it; a groupid not yet seen yields a
                    // null name.
                    groupnames.put(Integer.valueOf(gp.group_id), gp.group_name);
    
                    List tmpfnds = friendManager.getGroupMembers(String.valueOf(gp.group_id));
    
                    if (tmpfnds != null) {
                        for (Object tmpfnd : tmpfnds) {
                            Friends fnd = (Friends) tmpfnd;
    
                            if ((friends == null) || (!friends.contains(Long.valueOf(fnd.uin)))) {
                                friendList.add(new ContactSearchableFriend(this.context, this.app, fnd, (String)groupnames.get(Integer.valueOf(fnd.groupid)), type == 0 ? 131072L : 65536L));
                            }
                        }
                    }
                }
            }
        }
        
        List troopList = friendManager.getGroupMembers("-1003");
        List troopHandlerList = new ArrayList();
        
        if (troopList != null) {
            for (Object o : troopList) {
                TroopInfo troop = (TroopInfo) o;
                troopHandlerList.add(new ContactSearchableTroop(this.context, this.app, troop, type == 1 ? 131072L : 0L));
            }
        }
        
        List discussionList = friendManager.getGroupMembers("-1004");
        List disussionHandlerList = new ArrayList();
        
        if (discussionList != null) {
            for (Object o : discussionList) {
                DiscussionInfo discussion = (DiscussionInfo) o;
                int n = 0;
                Cursor cursor = null;
                // Counts this discussion's rows in the DiscussionMemberInfo table by
                // discussionUin; an empty cursor or any exception leaves n at 0, and the finally
                // block closes the cursor whenever one was returned.
                try {
                    cursor = this.app.getEntityManager().query(new DiscussionMemberInfo().getTableName(), new String[] { "count(*)" },
                            "discussionUin=?", new String[] { discussion.uin }, null, null);
                    if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToNext())) {
                        n = (int) cursor.getLong(0);
                    }
                } catch (Exception e) {
                    // member count stays 0
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
    
                long l;
                if (type == 2) {
                    l = 131072L;
                } else {
                    if (type == 0) {
                        l = 65536L;
                    } else {
                        l = 0;
                    }
                }
                disussionHandlerList.add(new ContactSearchableDiscussion(this.context, this.app, discussion, n, l));
            }
        }
        
        /*build search contact list*/
        List collegues = OrgModelHelper.getQueryOrgHelper().queryCollegues(this.app.getCurrentAccountUin(),this.context.getApplicationContext());
        List collegueHandlerList = new ArrayList();
        if (collegues != null) {
            for (Object o : collegues) {
                Collegue collegue = (Collegue) o;
                collegueHandlerList.add(new ContactSearchableCollegue(this.context, this.app, collegue,
                        type == 0 ? 131072L : 65536L));
            }
        }
        
        // The order of the four lists sets the result order: type 0 puts colleagues first, type 2
        // discussions first and every other type troops first, while friends always follow
        // colleagues.
        if (type == 0) {
            localList.addAll(collegueHandlerList);
            localList.addAll(friendList);
            localList.addAll(disussionHandlerList);
            localList.addAll(troopHandlerList);
        } else if (type == 2) {
            localList.addAll(disussionHandlerList);
            localList.addAll(collegueHandlerList);
            localList.addAll(friendList);
            localList.addAll(troopHandlerList);
        } else {
            localList.addAll(troopHandlerList);
            localList.addAll(collegueHandlerList);
            localList.addAll(friendList);
            localList.addAll(disussionHandlerList);
        }
        
        return localList;
    }

    /**
     * Redoes what the constructor, initViews and initResultList set up, replacing dialog, both
     * animations and every view field with new objects, and starts another LoadSearchablesThread;
     * the previous Dialog is not dismissed here.
     */
    private void createDialog() {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setSoftInputMode(32 | 4);//WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        dialog.setContentView(R.layout.search_layout);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.width = -1;
        localLayoutParams.windowAnimations = android.R.style.Animation;
        localLayoutParams.gravity = 51;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        slideOutAnimation = new TranslateAnimation(0, 0, 0, -slideDistance);
        slideOutAnimation.setDuration(ANIM_DURATION);
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = new TranslateAnimation(0, 0, -slideDistance, 0);
        slideInAnimation.setDuration(ANIM_DURATION);
        slideOutAnimation.setAnimationListener(new DismissAnimationListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        searchEdit = ((EditText)dialog.findViewById(R.id.et_search_keyword));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setSelection(0);
        searchEdit.requestFocus();
        clearButton = ((ImageButton)dialog.findViewById(R.id.ib_clear_text));
        clearButton.setOnClickListener(new ClearTextClickListener2(this));

        Button localButton = (Button)dialog.findViewById(R.id.btn_cancel_search);
        localButton.setVisibility(View.VISIBLE);
        localButton.setOnClickListener(new CancelClickListener(this, dialog));

        noResultView = dialog.findViewById(R.id.no_result);

        resultLayout = ((RelativeLayout)dialog.findViewById(R.id.result_layout));
        searchList = ((XListView)dialog.findViewById(R.id.searchList));
        searchList.setVisibility(View.VISIBLE);
        searchList.setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)context.getResources().getDrawable(R.drawable.bg_texture)));
        searchList.setDividerHeight(0);
        final InputMethodManager imm = ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE));
        searchList.setOnTouchListener(new HideKeyboardTouchListener(this,imm));
        searchList.setOnItemClickListener(new SearchItemClickListener(this));


        new LoadSearchablesThread(this).start();
        
    }

    /**
     * Does nothing without an anchor view or before the animation exists; otherwise the anchor
     * stays shifted up after the animation ends, because of fill-after.
     */
    public final void startSlideOutAnimation() {
        if (anchorView != null && slideOutAnimation != null) {
            anchorView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Dismisses only a showing dialog, so calling it after the dialog has closed has no effect;
     * after releaseReferences the null dialog makes it a no-op.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing() == true) {
            dialog.dismiss();
        }
    }

    public final void setDialogListener(DialogListener dialogListener){
        listener = dialogListener;
    }

    /**
     * Callbacks held in listener, set through setDialogListener and cleared by releaseReferences.
     */
    public interface DialogListener{
        public void onShow();

        public void onDismiss();
    }

    /**
     * Delegates to the static form with this dialog's context and app, so both must still be set.
     */
    public void openChat(String uin, int uintype, String uinname) {
        openChat(context, app, uin, uintype, uinname);
    }

    /**
     * Opens the chat with the contact uin of the uin type from the context: the search's result
     * tapped, here and in the contact lists' search (SearchResultDialog).
     */
    public static void openChat(Context context, QQAppInterface app, String uin, int uintype, String uinname) {
        // No chat is opened for the signed-in account's own uin, compared ignoring case; uin must
        // not be null.
        if (!uin.equalsIgnoreCase(app.getCurrentAccountUin())) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uin", uin);
            // uintype 1 adds the troop code as troop_uin when the troop is found with a code,
            // uintype 0 adds the friend's cSpecialFlag as an int, and other types carry only uin,
            // uintype and uinname.
            if (uintype == 1) {
                TroopInfo troopinfo = ((FriendManager)app.getManager("FRIEND_MANAGER")).findTroopInfo(String.valueOf(uin));
                if ((troopinfo != null) && (troopinfo.troopcode != null)) {
                    intent.putExtra("troop_uin", troopinfo.troopcode);
                }
            } else if (uintype == 0) {
                FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
                if (fm != null) {
                    Friends friends = fm.findFriend(String.valueOf(uin));
                    if (friends != null) {
                        intent.putExtra("cSpecialFlag", (int) friends.cSpecialFlag);
                    }
                }
            }
            intent.putExtra("uintype", uintype);
            intent.putExtra("uinname", uinname);
            context.startActivity(intent);
        }
    }

    /**
     * Drops context, app, dialog and listener so this object no longer holds them; afterwards
     * dismiss does nothing, and openChat and buildSearchables cannot run because app is null.
     */
    private void releaseReferences() {
        context = null;
        app = null;
        dialog = null;
        listener = null;
    }
}
