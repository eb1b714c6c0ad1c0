/*
 * Shows the system-message conversation stored under the key String.valueOf(9998L) as a list of
 * friend and troop requests, and opens a follow-up screen for a tapped row. getOrCreateAdapter
 * queries that conversation once and wraps the cursor in SystemMsgAdapter. Its bindView sends each
 * row to bindTroopMessage or bindSystemMessage according to the msgtype column. The binders and
 * the click handlers handleAddRequestClick and handleTroopRequestClick share one SharedPreferences
 * file named by the same key. String keys built from uin, time and msgId record whether a row was
 * opened and what answer it got, and the binders turn those records into the unread dot, result
 * label and arrow. A first click on a row writes its opened marker and posts MSG_REFRESH to
 * handler after longDelay, while onPause and onResume report the conversation as read through
 * markMessagesRead.
 */
package com.tencent.mobileqq.activity;

import MessageSvcPack.UinPairReadInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.QQMessageFacade;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.data.SystemMsg;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.managers.TroopRemindSettingManager;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.mobileqq.util.TroopSystemMsgUtil;
import com.tencent.mobileqq.utils.HexUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.util.ArrayList;

import unnamed.ChatTabClickListener;
import unnamed.ClearClickListener2;
import unnamed.DeleteAllListener;
import unnamed.AddItemClickListener;
import unnamed.ListTouchListener;
import unnamed.RefreshHandler3;
import unnamed.RequestItemClickListener;
import unnamed.SystemMsgFriendObserver;
import unnamed.TroopItemClickListener;

/**
 * Extends BaseSystemActivity and uses its fields app, listView, tabView and clearButton. It
 * overrides the base hooks loadCursor, refreshUnread, createClearButton, getOrCreateAdapter and
 * getSystemMsgUin.
 */
public class SystemMsgActivity extends BaseSystemActivity
{
  private static final int LONGCLICK_OFFSET = 60;
  /**
   * Message code that handleAddRequestClick and handleTroopRequestClick post to handler after
   * longDelay, 1000 ms, once for each newly opened row.
   */
  public static final int MSG_REFRESH = 1012;
  public static final int MSG_SHOW_LONGCLICK_DIALOG = 1013;
  private Cursor messageCursor;
  private TextView chatTabView;
  private final int defaultMode = 0;
  /**
   * Stays true until the first onResume finishes; while it is true, onResume skips the cursor
   * requery.
   */
  private boolean firstResume = true;
  public final long longDelay = 1000L;
  public final long shortDelay = 500L;
  /**
   * Time of the last conversation record reported as read, or -1 before any report.
   * markMessagesRead skips the report while the record's time still equals this value, so repeated
   * pauses and resumes send one report per new record time.
   */
  private long lastReadTime = -1L;

  public Handler handler = new RefreshHandler3(this);
  private View.OnClickListener clearClickListener = new ClearClickListener2(this);
  /**
   * These listeners are shared by all rows. The binders store the row's SystemMsgViewHolder as the
   * tag of headerImage and itemLayout, which are the views these listeners are set on.
   */
  private View.OnClickListener troopClickListener = new TroopItemClickListener(this);
  private View.OnClickListener requestClickListener = new RequestItemClickListener(this);
  private View.OnClickListener addClickListener = new AddItemClickListener(this);
  /**
   * Created lazily by getOrCreateAdapter and null until then; onPause and onResume check for null
   * before counting rows.
   */
  public SystemMsgAdapter systemMsgAdapter;
  /**
   * Registered in onCreate and removed again in onDestroy.
   */
  FriendListObserver friendListObserver = new SystemMsgFriendObserver(this);

  @Override
  public final Cursor loadCursor() {
    return this.app.getMessageStore().queryMessages(String.valueOf(9998L), 0);
  }

  @Override
  protected void onPause() {
    // No read report is sent while the adapter is missing or has no rows.
    if ((this.systemMsgAdapter != null) && (this.systemMsgAdapter.getCount() > 0))
    {
      markMessagesRead();
    }
    super.onPause();
  }

  /**
   * Reports the latest record of the conversation as read and marks the conversation read. The
   * report goes out only when the record has a sender, is not yet read and has a time different
   * from lastReadTime. Example: a record with time 500 after lastReadTime -1 is reported and
   * lastReadTime becomes 500, so a second call on the same record sends nothing. Long.valueOf
   * throws NumberFormatException if senderuin is not a decimal number.
   */
  public final void markMessagesRead()
  {
    MessageRecord localMessageRecord = this.app.getMessageFacade().getOrCreateMessage(String.valueOf(9998L), 0);
    long l = this.app.getMessageFacade().getOrCreateMessage(String.valueOf(9998L), 0).time;
    if ((l != this.lastReadTime) && (!TextUtils.isEmpty(localMessageRecord.senderuin)) && (!localMessageRecord.isread)) {
      String str = localMessageRecord.senderuin;
      ArrayList<UinPairReadInfo> localArrayList = new ArrayList<UinPairReadInfo>();
      localArrayList.add(new UinPairReadInfo(Long.valueOf(str).longValue(), l));
      this.app.readReporter.report(localArrayList);
      this.lastReadTime = l;
      this.app.getMessageFacade().markConversationRead(String.valueOf(9998L), 0);
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    addObserver(this.friendListObserver);
    this.listView.setOnTouchListener(new ListTouchListener(this));
    setupChatTab();
  }

  /**
   * Treats tabView as the chat tab only when its current text contains the chat tab title.
   * Otherwise chatTabView stays null and updateChatTabTitle does nothing, so the unread count
   * appears only on that tab.
   */
  private void setupChatTab() {
    this.chatTabView = this.tabView;
    if (!this.chatTabView.getText().toString().contains(getString(R.string.tab_title_chat)))
    {
      this.chatTabView = null;
    }

    if (this.chatTabView != null) {
      this.chatTabView.setOnClickListener(new ChatTabClickListener(this));
    }

    updateChatTabTitle();
  }

  /**
   * Exposes the base class onBackEvent, so code that holds this activity can trigger the default
   * back behavior directly.
   */
  public boolean superBackEvent() {
    return super.onBackEvent();
  }

  /**
   * Appends the sum from getNotTaUnreadSum to the chat tab title, capped at 99. Example: 7 gives
   * the title plus "(7)", 150 gives "(99+)", and 0 or less shows the plain title. Nothing changes
   * when there is no chat tab or no message facade.
   */
  private void updateChatTabTitle() {
    if (this.chatTabView != null) {
      QQMessageFacade localQQMessageFacade = this.app.getMessageFacade();
      if (localQQMessageFacade != null) {
        int i = localQQMessageFacade.getNotTaUnreadSum();
        if (i > 0)
        {
          if (i > 99) {
            this.chatTabView.setText(getString(R.string.tab_title_chat) + "(99+)");
          } else {
            this.chatTabView.setText(getString(R.string.tab_title_chat) + "(" + i + ")");
          }
        }
        else
        {
          this.chatTabView.setText(getString(R.string.tab_title_chat));
        }
      }
    }
  }

  @Override
  protected final void refreshUnread()
  {
    // The conversation is reported and marked read first, so the tab count read next reflects that
    // mark.
    markMessagesRead();
    updateChatTabTitle();
  }

  @Override
  protected final View createClearButton() {
    // The base button is built first, then made visible, relabeled, stripped of compound drawables
    // and bound to clearClickListener.
    super.createClearButton();
    this.clearButton.setVisibility(0);
    this.clearButton.setText(R.string.clear_confirm);
    this.clearButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    this.clearButton.setOnClickListener(this.clearClickListener);
    return this.clearButton;
  }

  /**
   * Tells whether a screen y coordinate lies below the bottom edge of the last visible child, and
   * returns false when only header views are shown. Example: a last child at screen top 400 with
   * measured height 100 has its bottom at 500, so y 520 returns true and y 500 or 480 returns
   * false. The comparison uses getLocationOnScreen, so callers must pass raw screen coordinates.
   */
  public boolean isPointBelowLastChild(float paramFloat)
  {
    boolean bool = true;
    if (this.listView.getChildCount() - this.listView.getHeaderViewsCount() > 0) {
      View localView = this.listView.getChildAt(this.listView.getChildCount() - 1);
      int[] arrayOfInt = new int[2];
      localView.getLocationOnScreen(arrayOfInt);
      if (paramFloat <= arrayOfInt[1] + localView.getMeasuredHeight()) {
        bool = false;
      }
    } else {
      bool = false;
    }
    return bool;
  }

  /**
   * Shows an action sheet with one delete-all button and a cancel button. DeleteAllListener
   * receives both this activity and the sheet itself.
   */
  public void showDeleteAllDialog() {
    ActionSheet localActionSheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
    localActionSheet.addButton(getString(R.string.delete_all_sysmsg), 3);
    localActionSheet.setOnButtonClickListener(new DeleteAllListener(this, localActionSheet));
    localActionSheet.addCancelButton(R.string.cancel);
    localActionSheet.show();
  }

  @Override
  protected final CharSequence getTitleText()
  {
    return getString(R.string.system_message);
  }

  @Override
  protected final CursorAdapter getOrCreateAdapter() {
    // The query runs once and its cursor is kept in messageCursor so onDestroy can close it. Later
    // calls return the same adapter without querying again.
    if (this.systemMsgAdapter == null) {
      this.messageCursor = this.app.getMessageStore().queryMessages(String.valueOf(9998L), 0);
      this.systemMsgAdapter = new SystemMsgAdapter(this, this.messageCursor);
    }

    return this.systemMsgAdapter;
  }

  @Override
  public final String getSystemMsgUin() {
    return String.valueOf(9998L);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The read report runs on every resume, including the first.
    if ((this.systemMsgAdapter != null) && (this.systemMsgAdapter.getCount() > 0))
    {
      markMessagesRead();
    }
    // The first resume returns here. Later resumes requery the adapter's cursor.
    if (this.firstResume) {
      this.firstResume = false;
      return;
    }
    // On later resumes systemMsgAdapter must already exist, because getCursor is called without a
    // null check. requery reloads rows that changed while the activity was paused.
    Cursor localCursor = this.systemMsgAdapter.getCursor();
    localCursor.requery();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes only the cursor created by getOrCreateAdapter, and only if it is still open.
    if ((this.messageCursor != null) && (!this.messageCursor.isClosed()))
    {
      this.messageCursor.close();
    }
    if (this.friendListObserver != null)
      removeObserver(this.friendListObserver);
  }

  @Override
  protected boolean onBackEvent()
  {
    return super.onBackEvent();
  }

  /**
   * Fills a row for a troop system message. The msg column is decoded with SystemMsg.decode, with
   * an empty SystemMsg and an empty message as fallbacks so later steps never see null. Avatar,
   * name, click target and message text are then chosen by msgtype, and the message goes through
   * TroopSystemMsgUtil.dealSystemMessage to become the summary. Finally the unread dot, result
   * label and arrow are set from the preference records.
   */
  private void bindTroopMessage(SystemMsgViewHolder paramSystemMsgViewHolder, Cursor paramCursor)
  {
    // Column 0 is read as the row id; the other columns are looked up by name.
    paramSystemMsgViewHolder.msgId = paramCursor.getLong(0);
    String str = paramCursor.getString(paramCursor.getColumnIndex("msg"));
    paramSystemMsgViewHolder.senderUin = paramCursor.getString(paramCursor.getColumnIndex("senderuin"));
    paramSystemMsgViewHolder.msgType = paramCursor.getInt(paramCursor.getColumnIndex("msgtype"));
    paramSystemMsgViewHolder.systemMsg = SystemMsg.decode(this.app, str, paramSystemMsgViewHolder.senderUin, paramSystemMsgViewHolder.msgType);
    if (paramSystemMsgViewHolder.systemMsg == null) {
      paramSystemMsgViewHolder.systemMsg = new SystemMsg();
    }

    if (paramSystemMsgViewHolder.systemMsg.message == null) {
      paramSystemMsgViewHolder.systemMsg.message = "";
    }

    paramSystemMsgViewHolder.time = paramCursor.getLong(paramCursor.getColumnIndex("time"));
    // getShowTime decides for each row whether the time header is shown, and -1 means hidden. The
    // stored time is multiplied by 1000 before formatting, so 1500 becomes 1500000.
    if (getShowTime(paramSystemMsgViewHolder.msgId) != -1L) {
      paramSystemMsgViewHolder.timeLeftView.setVisibility(0);
      paramSystemMsgViewHolder.timeLeftView.setText(super.getMessageDateTime(paramSystemMsgViewHolder.time * 1000L, false));
    } else {
      paramSystemMsgViewHolder.timeLeftView.setVisibility(8);
    }

    // The holder becomes the tag of the avatar view, which is the view the click listeners below
    // are set on.
    paramSystemMsgViewHolder.headerImage.setTag(paramSystemMsgViewHolder);
    switch (paramSystemMsgViewHolder.msgType) {
    case -1023:
    case 87:
    case 46:
      // For these types, op 2 or 3 switches the row from the troop's avatar and name to those of
      // requestUin and uses requestClickListener instead of troopClickListener.
      if ((paramSystemMsgViewHolder.systemMsg.op != 2) && (paramSystemMsgViewHolder.systemMsg.op != 3))
      {
        Drawable localDrawable = this.app.getTroopFaceDrawable(paramSystemMsgViewHolder.systemMsg.troopCode);
        paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable);

        String str3 = this.app.getTroopName(paramSystemMsgViewHolder.systemMsg.troopCode);
        paramSystemMsgViewHolder.nicknameView.setText(str3);
        paramSystemMsgViewHolder.headerImage.setOnClickListener(this.troopClickListener);

        String str5 = getString(R.string.invite_join_troop);
        // Because j must be greater than 0, a message that starts with the invite phrase or lacks
        // it stays unchanged. Example: if the phrase is found at index 5, the first five
        // characters are kept and invite_join_this_troop replaces the rest.
        int j = paramSystemMsgViewHolder.systemMsg.message.indexOf(str5);
        if (j > 0)
        {
          String str6 = paramSystemMsgViewHolder.systemMsg.message.substring(0, j);
          String str7 = getString(R.string.invite_join_this_troop);
          paramSystemMsgViewHolder.systemMsg.message = str6 + str7;
        }
      }
      else
      {
        Drawable localDrawable = this.app.getFaceDrawable(0, paramSystemMsgViewHolder.systemMsg.requestUin, false, true);
        paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable);

        String str2 = this.app.getFriendNickname(paramSystemMsgViewHolder.systemMsg.requestUin);
        paramSystemMsgViewHolder.nicknameView.setText(str2);
        paramSystemMsgViewHolder.headerImage.setOnClickListener(this.requestClickListener);

        // op 2 selects the accept word and op 3 the refuse word.
        String str3 = paramSystemMsgViewHolder.systemMsg.op == 2 ? getString(R.string.word_accept) : getString(R.string.word_refuse);

        // The message is cut to start at the accept or refuse word. Without the word it is kept
        // as it is.
        int i2 = paramSystemMsgViewHolder.systemMsg.message.indexOf(str3);
        String str4 = i2 >= 0 ? paramSystemMsgViewHolder.systemMsg.message.substring(i2) : paramSystemMsgViewHolder.systemMsg.message;
        paramSystemMsgViewHolder.systemMsg.message = str4;
      }
      break;
    case 86:
    case 37:
    case -1022:
      Drawable localDrawable2 = this.app.getTroopFaceDrawable(paramSystemMsgViewHolder.systemMsg.troopCode);
      paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable2);
      String str1 = this.app.getTroopName(paramSystemMsgViewHolder.systemMsg.troopCode);
      paramSystemMsgViewHolder.nicknameView.setText(str1);
      paramSystemMsgViewHolder.headerImage.setOnClickListener(this.troopClickListener);
      break;
    case 85:
    case 36:
    case -1021:
      Drawable localDrawable3 = this.app.getTroopFaceDrawable(paramSystemMsgViewHolder.systemMsg.troopCode);
      paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable3);
      String str8 = this.app.getTroopName(paramSystemMsgViewHolder.systemMsg.troopCode);
      paramSystemMsgViewHolder.nicknameView.setText(str8);
      paramSystemMsgViewHolder.headerImage.setOnClickListener(this.troopClickListener);

      // When the user already has TroopInfo for this troop, the troop is passed to
      // TroopRemindSettingManager. This runs on every bind of such a row, not once per message.
      FriendManager localFriendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      if (localFriendManager.getTroopInfo(paramSystemMsgViewHolder.systemMsg.troopCode) != null) {
        TroopRemindSettingManager.getInstance();
        TroopRemindSettingManager.setTroopInTroopRemind(paramSystemMsgViewHolder.systemMsg.troopCode, this.app);
      }
      break;
    case -1020:
    case 35:
    case 84:
      Drawable localDrawable4 = this.app.getFaceDrawable(0, paramSystemMsgViewHolder.systemMsg.requestUin, false, true);
      paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable4);
      String str9 = this.app.getFriendNickname(paramSystemMsgViewHolder.systemMsg.requestUin);
      paramSystemMsgViewHolder.nicknameView.setText(str9);
      paramSystemMsgViewHolder.headerImage.setOnClickListener(this.requestClickListener);

      // Example: if the apply word starts at index 4, the first four characters of the message are
      // dropped.
      String str10 = getString(R.string.word_apply);
      // Same rule as above: a message without the apply word is kept as it is.
      int k = paramSystemMsgViewHolder.systemMsg.message.indexOf(str10);
      if (k >= 0)
        paramSystemMsgViewHolder.systemMsg.message = paramSystemMsgViewHolder.systemMsg.message.substring(k);
      break;
    default:
      break;
    }

    // The summary always comes from the adjusted message, which is at least an empty string at
    // this point.
    paramSystemMsgViewHolder.summaryView.setText(TroopSystemMsgUtil.dealSystemMessage(paramSystemMsgViewHolder.systemMsg.message, this.app));

    SharedPreferences localSharedPreferences = getSharedPreferences(String.valueOf(9998L), 0);
    // A row counts as opened when the key senderUin + msgId + time exists, joined with no
    // separators. Example: senderUin "100", msgId 5 and time 20 give "100520".
    if (localSharedPreferences.contains(paramSystemMsgViewHolder.senderUin + paramSystemMsgViewHolder.msgId + paramSystemMsgViewHolder.time)) {
      paramSystemMsgViewHolder.unreadIcon.setVisibility(8);
    } else
      paramSystemMsgViewHolder.unreadIcon.setVisibility(0);


    paramSystemMsgViewHolder.itemLayout.setTag(paramSystemMsgViewHolder);
    // Join-request types keep their answer under requestUin + "_answer_joined_" + time + msgId,
    // where 4 means agree and 5 means refuse. Any other stored value leaves the label with its
    // previous text.
    if ((paramSystemMsgViewHolder.msgType == -1020) || (paramSystemMsgViewHolder.msgType == 84) || (paramSystemMsgViewHolder.msgType == 35))
    {
      if (localSharedPreferences.contains(paramSystemMsgViewHolder.systemMsg.requestUin + "_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId))
      {
        paramSystemMsgViewHolder.resultShowView.setVisibility(0);
        // An answered row moves the label to the parent's right edge (rule 11 set, rule 9 cleared)
        // with a right margin of 12 dp scaled by density, for example 24 px at density 2.0. The
        // arrow is hidden, matching handleTroopRequestClick, which does nothing for answered join
        // requests.
        RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
        localLayoutParams3.addRule(11);
        localLayoutParams3.addRule(9, 0);
        localLayoutParams3.setMargins(0, 0, (int)(this.app.getAppContext().getResources().getDisplayMetrics().density * 12.0F), 0);
        paramSystemMsgViewHolder.arrowIcon.setVisibility(8);

        switch (localSharedPreferences.getInt(paramSystemMsgViewHolder.systemMsg.requestUin + "_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId, 4))
        {
        case 4:
          paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_agree);
          break;
        case 5:
          paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_refuse);
        }
      }
      else {
        paramSystemMsgViewHolder.resultShowView.setVisibility(8);
        paramSystemMsgViewHolder.arrowIcon.setVisibility(0); }
    }
    else if ((paramSystemMsgViewHolder.msgType == -1023) || (paramSystemMsgViewHolder.msgType == 87) || (paramSystemMsgViewHolder.msgType == 46))
    {
      if (localSharedPreferences.contains(paramSystemMsgViewHolder.systemMsg.managerUin + "_member_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId))
      {
        paramSystemMsgViewHolder.resultShowView.setVisibility(0);
        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
        localLayoutParams2.addRule(11);
        localLayoutParams2.addRule(9, 0);
        localLayoutParams2.setMargins(0, 0, (int)(this.app.getAppContext().getResources().getDisplayMetrics().density * 12.0F), 0);
        paramSystemMsgViewHolder.arrowIcon.setVisibility(8);

        switch (localSharedPreferences.getInt(paramSystemMsgViewHolder.systemMsg.managerUin + "_member_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId, 6))
        {
        case 6:
          paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_agree);
          break;
        case 7:
          paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_refuse);
        }
      }
      else
      {
        paramSystemMsgViewHolder.resultShowView.setVisibility(8);
        // Unanswered invites show the arrow only when op is neither 2 nor 3, matching
        // handleTroopRequestClick, which opens a request screen for these types only in that case.
        if ((paramSystemMsgViewHolder.systemMsg.op != 2) && (paramSystemMsgViewHolder.systemMsg.op != 3))
        {
          paramSystemMsgViewHolder.arrowIcon.setVisibility(0);
        }
        else
          paramSystemMsgViewHolder.arrowIcon.setVisibility(8);
      }
    }
    else if ((paramSystemMsgViewHolder.msgType == -1021) || (paramSystemMsgViewHolder.msgType == 85) || (paramSystemMsgViewHolder.msgType == 36) || (paramSystemMsgViewHolder.msgType == -1022) || (paramSystemMsgViewHolder.msgType == 86) || (paramSystemMsgViewHolder.msgType == 37))
    {
      // The remaining troop types always show the arrow, and their result label is not touched
      // here.
      paramSystemMsgViewHolder.arrowIcon.setVisibility(0);
    }
    // Every troop row sends clicks on the whole row to addClickListener, whatever its type.
    paramSystemMsgViewHolder.itemLayout.setOnClickListener(this.addClickListener);
  }

  /**
   * Fills a row for a non-troop system message; paramInt is the msgtype the adapter already read.
   * The sender's avatar and display name come from senderuin and the name column, and the time
   * header and unread dot follow the same rules as bindTroopMessage. The result label comes from
   * the int stored under senderUin + "_answer_added_" + time + msgId, the key
   * handleAddRequestClick reads.
   */
  private void bindSystemMessage(int paramInt, SystemMsgViewHolder paramSystemMsgViewHolder, Cursor paramCursor)
  {
    paramSystemMsgViewHolder.msgId = paramCursor.getLong(0);
    String str1 = paramCursor.getString(paramCursor.getColumnIndex("msg"));
    paramSystemMsgViewHolder.senderUin = paramCursor.getString(paramCursor.getColumnIndex("senderuin"));
    paramSystemMsgViewHolder.msgType = paramCursor.getInt(paramCursor.getColumnIndex("msgtype"));
    SystemMsg localSystemMsg;
    if (paramInt == -1011) {
      // stored as a hex-encoded Jce structure
      localSystemMsg = new SystemMsg();
      byte[] arrayOfByte = HexUtil.hexStr2Bytes(str1);
      JceInputStream localJceInputStream = new JceInputStream(arrayOfByte);
      localJceInputStream.setServerEncoding("UTF-8");
      localSystemMsg.readFrom(localJceInputStream);
    } else {
      localSystemMsg = SystemMsg.decode(this.app, str1, paramSystemMsgViewHolder.senderUin, paramSystemMsgViewHolder.msgType);
    }

    paramSystemMsgViewHolder.systemMsg = localSystemMsg;
    String str2 = paramCursor.getString(paramCursor.getColumnIndex("name"));
    // A missing, empty or literal "null" name becomes null before getDisplayNameOf picks the name
    // to show.
    if ((str2 == null) || ("".equals(str2)) || ("null".equals(str2))) str2 = null;
    paramSystemMsgViewHolder.time = paramCursor.getLong(paramCursor.getColumnIndex("time"));
    paramSystemMsgViewHolder.nickName = this.app.getDisplayNameOf(str2, paramSystemMsgViewHolder.senderUin);
    if (getShowTime(paramSystemMsgViewHolder.msgId) != -1L) {
      paramSystemMsgViewHolder.timeLeftView.setVisibility(0);
      paramSystemMsgViewHolder.timeLeftView.setText(super.getMessageDateTime(paramSystemMsgViewHolder.time * 1000L, false));
    } else {
      paramSystemMsgViewHolder.timeLeftView.setVisibility(8);
    }

    Drawable localDrawable = this.app.getFaceDrawable(0, paramSystemMsgViewHolder.senderUin, false, true);
    paramSystemMsgViewHolder.headerImage.setBackgroundDrawable(localDrawable);
    paramSystemMsgViewHolder.headerImage.setTag(paramSystemMsgViewHolder);
    paramSystemMsgViewHolder.headerImage.setOnClickListener(this.requestClickListener);

    paramSystemMsgViewHolder.nicknameView.setText(paramSystemMsgViewHolder.nickName);

    SharedPreferences localSharedPreferences = getSharedPreferences(String.valueOf(9998L), 0);
    if (localSharedPreferences.contains(paramSystemMsgViewHolder.senderUin + paramSystemMsgViewHolder.msgId + paramSystemMsgViewHolder.time)) {
      paramSystemMsgViewHolder.unreadIcon.setVisibility(8);
    } else {
      paramSystemMsgViewHolder.unreadIcon.setVisibility(0);
    }
    String str3;
    // When decoding yields null, the summary, result label and row click listener keep whatever
    // they held on this view before.
    if (localSystemMsg != null) {
      if (localSystemMsg.message == null) {
        localSystemMsg.message = "";
      } else {
        // Strips a leading run of 5 to 11 digits and every quoted run of 5 to 11 digits. Example:
        // "12345678 asks to add you" becomes " asks to add you". Because the first pattern is
        // capped at 11 digits, a 12-digit prefix leaves its last digit in place.
        str3 = localSystemMsg.message.replaceAll("^[0-9]{5,11}", "");
        str3 = str3.replaceAll("\"\\d{5,11}\"", "");
        localSystemMsg.message = str3;
      }
      paramSystemMsgViewHolder.summaryView.setText(localSystemMsg.message);
      paramSystemMsgViewHolder.itemLayout.setTag(paramSystemMsgViewHolder);
      String str4 = paramSystemMsgViewHolder.senderUin + "_answer_added_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId;
      // Integer.MIN_VALUE marks a row with no stored answer; it cannot collide with the handled
      // values 0 to 3.
      int i = -2147483648;
      if (localSharedPreferences.contains(str4)) {
        i = localSharedPreferences.getInt(str4, 0);
      }

      if (i == -2147483648) {
        paramSystemMsgViewHolder.resultShowView.setVisibility(8);
        paramSystemMsgViewHolder.arrowIcon.setVisibility(0);
      } else {
        paramSystemMsgViewHolder.resultShowView.setVisibility(0);
        switch (i) {
          // Value 0 shows friend_agree_add with a wider right margin of 24 dp (48 px at density
          // 2.0) and keeps the arrow visible, because handleAddRequestClick still acts on 0 by
          // opening a chat.
          case 0:
            RelativeLayout.LayoutParams localLayoutParams5 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
            localLayoutParams5.addRule(11);
            localLayoutParams5.addRule(9, 0);
            localLayoutParams5.setMargins(0, 0, (int)(24.0F * this.app.getAppContext().getResources().getDisplayMetrics().density), 0);
            paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_agree_add);
            paramSystemMsgViewHolder.arrowIcon.setVisibility(0);
            break;
          // Values 1 to 3 show agree, refuse or handled with a 12 dp margin and hide the arrow,
          // since handleAddRequestClick returns without action for them. Any other value shows the
          // label without setting its text here.
          case 1:
            RelativeLayout.LayoutParams localLayoutParams4 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
            localLayoutParams4.addRule(11);
            localLayoutParams4.addRule(9, 0);
            localLayoutParams4.setMargins(0, 0, (int)(this.app.getAppContext().getResources().getDisplayMetrics().density * 12.0F), 0);
            paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_agree);
            paramSystemMsgViewHolder.arrowIcon.setVisibility(8);
            break;
          case 2:
            RelativeLayout.LayoutParams localLayoutParams3 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
            localLayoutParams3.addRule(11);
            localLayoutParams3.addRule(9, 0);
            localLayoutParams3.setMargins(0, 0, (int)(this.app.getAppContext().getResources().getDisplayMetrics().density * 12.0F), 0);
            paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_refuse);
            paramSystemMsgViewHolder.arrowIcon.setVisibility(8);
            break;
          case 3:
            RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)paramSystemMsgViewHolder.resultShowView.getLayoutParams();
            localLayoutParams2.addRule(11);
            localLayoutParams2.addRule(9, 0);
            localLayoutParams2.setMargins(0, 0, (int)(this.app.getAppContext().getResources().getDisplayMetrics().density * 12.0F), 0);
            paramSystemMsgViewHolder.resultShowView.setText(R.string.friend_deal);
            paramSystemMsgViewHolder.arrowIcon.setVisibility(8);
            break;
          default:
            break;
          }
      }

      paramSystemMsgViewHolder.itemLayout.setTag(paramSystemMsgViewHolder);
      paramSystemMsgViewHolder.itemLayout.setOnClickListener(this.addClickListener);
    }
  }

  /**
   * Acts on a tapped non-troop row; without a network it only shows a toast. It reads the answer
   * under the same "_answer_added_" key that bindSystemMessage uses. Values other than
   * Integer.MIN_VALUE and 0 end here, 0 opens a chat with the sender, and no record opens the
   * screen chosen by msgType. Only the no-record path writes the opened marker.
   */
  public void handleAddRequestClick(SystemMsgViewHolder paramSystemMsgViewHolder)
  {
    if (!NetworkUtil.isNetSupport(this)) {
      QQToast.makeText(this, getString(R.string.netFailed), 0).show(getTitleBarHeight());
    }
    else
    {
      SharedPreferences localSharedPreferences = getSharedPreferences(String.valueOf(9998L), 0);

      int i = -2147483648;

      String str1 = paramSystemMsgViewHolder.senderUin + "_answer_added_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId;
      if (localSharedPreferences.contains(str1))
        i = localSharedPreferences.getInt(str1, 0);
      if ((i != -2147483648) && (i != 0))
      {
        return;
      }
      if (i == 0) {
        // Value 0 leads to a chat only if the sender is currently a friend; otherwise
        // shortcut_invalid_msg is shown.
        if (isFriend(paramSystemMsgViewHolder.senderUin)) {
          Intent localIntent2 = new Intent(this, ChatActivity.class);
          localIntent2.putExtra("uin", paramSystemMsgViewHolder.senderUin);
          localIntent2.putExtra("uinname", paramSystemMsgViewHolder.nickName);
          localIntent2.putExtra("uintype", 0);
          // The single-top flag reuses a ChatActivity already at the top of the task instead of
          // stacking another one.
          startActivity(localIntent2.addCategory("android.intent.category.CHAT").addFlags(536870912));
        } else {
          QQToast.makeText(this, getString(R.string.shortcut_invalid_msg), 0).show(getTitleBarHeight());
        }
      } else {
        switch (paramSystemMsgViewHolder.msgType) {
        case -1011:
        case -1006:
        case 187:
          // These types open AddRequestActivity with verify_type 1 and pass the verification text,
          // the auth signature and lToMobile from the decoded message.
          Intent localIntent3 = new Intent(this, AddRequestActivity.class);
          localIntent3.putExtra("infoid", paramSystemMsgViewHolder.msgId);
          localIntent3.putExtra("infouin", paramSystemMsgViewHolder.senderUin);
          localIntent3.putExtra("infonick", paramSystemMsgViewHolder.nickName);
          localIntent3.putExtra("infotime", paramSystemMsgViewHolder.time);
          localIntent3.putExtra("verify_msg", paramSystemMsgViewHolder.systemMsg.sMsg);
          localIntent3.putExtra("verify_type", 1);
          localIntent3.putExtra("msg_type", paramSystemMsgViewHolder.msgType);
          localIntent3.putExtra("sig", paramSystemMsgViewHolder.systemMsg.auth);
          localIntent3.putExtra("lToMobile", paramSystemMsgViewHolder.systemMsg.lToMobile);
          localIntent3.putExtra("strNickName", paramSystemMsgViewHolder.nickName);
          localIntent3.putExtra("system_message_summary", paramSystemMsgViewHolder.systemMsg.message);
          startActivity(localIntent3);
          break;
        case -1010:
        case 191:
          // This verify_type 2 variant carries no verification text or signature.
          Intent localIntent1 = new Intent(this, AddRequestActivity.class);
          localIntent1.putExtra("infoid", paramSystemMsgViewHolder.msgId);
          localIntent1.putExtra("infouin", paramSystemMsgViewHolder.senderUin);
          localIntent1.putExtra("infonick", paramSystemMsgViewHolder.nickName);
          localIntent1.putExtra("infotime", paramSystemMsgViewHolder.time);
          localIntent1.putExtra("verify_type", 2);
          localIntent1.putExtra("system_message_summary", paramSystemMsgViewHolder.systemMsg.message);
          startActivity(localIntent1);
          break;
        case -1009:
        case 190:
          // This variant sets add_request_refuse and passes the verification text, but no
          // verify_type.
          Intent localIntent4 = new Intent(this, AddRequestActivity.class);
          localIntent4.putExtra("infoid", paramSystemMsgViewHolder.msgId);
          localIntent4.putExtra("infouin", paramSystemMsgViewHolder.senderUin);
          localIntent4.putExtra("infonick", paramSystemMsgViewHolder.nickName);
          localIntent4.putExtra("infotime", paramSystemMsgViewHolder.time);
          localIntent4.putExtra("verify_msg", paramSystemMsgViewHolder.systemMsg.sMsg);
          localIntent4.putExtra("system_message_summary", paramSystemMsgViewHolder.systemMsg.message);
          localIntent4.putExtra("add_request_refuse", true);
          startActivity(localIntent4);
          break;
        case -1008:
        case -1007:
        case 188:
        case 189:
          // These types open a chat with a sender who is a friend, or show the same toast as value
          // 0.
          if (isFriend(paramSystemMsgViewHolder.senderUin)) {
            Intent localIntent5 = new Intent(this, ChatActivity.class);
            localIntent5.putExtra("uin", paramSystemMsgViewHolder.senderUin);
            localIntent5.putExtra("uinname", paramSystemMsgViewHolder.nickName);
            localIntent5.putExtra("uintype", 0);
            startActivity(localIntent5.addCategory("android.intent.category.CHAT").addFlags(536870912));
            break;
          }
          QQToast.makeText(this, getString(R.string.shortcut_invalid_msg), 0).show(getTitleBarHeight());
          break;
        default:
          break;
        }
        // The opened marker uses the same key the binders check for the unread dot. It is written
        // after the switch for every msgType, including types the switch ignores.
        String str2 = paramSystemMsgViewHolder.senderUin + paramSystemMsgViewHolder.msgId + paramSystemMsgViewHolder.time;
        if (!localSharedPreferences.getBoolean(str2, false)) {
          localSharedPreferences.edit().putBoolean(str2, true).commit();
          // MSG_REFRESH is posted after longDelay, and only on the first click,
          // because the key is checked first.
          this.handler.sendEmptyMessageDelayed(MSG_REFRESH, longDelay);
        }
      }
    }
  }

  /**
   * Acts on a tapped troop row. Join-request rows with a stored answer do nothing. Answered invite
   * rows open the troop chat when the user has TroopInfo for it and otherwise show
   * alert_not_troop_member. Unanswered rows go through the switch, which opens
   * TroopRequestActivity or the troop chat depending on msgType, and the early returns skip the
   * opened marker at the end.
   */
  public void handleTroopRequestClick(SystemMsgViewHolder paramSystemMsgViewHolder)
  {
    if (!NetworkUtil.isNetSupport(this)) {
      QQToast.makeText(this, getString(R.string.netFailed), 0).show(getTitleBarHeight());
      return;
    }

    SystemMsg localSystemMsg = paramSystemMsgViewHolder.systemMsg;
    SharedPreferences localSharedPreferences = getSharedPreferences(String.valueOf(9998L), 0);
    FriendManager localFriendManager;
    if ((paramSystemMsgViewHolder.msgType == -1020) || (paramSystemMsgViewHolder.msgType == 84) || (paramSystemMsgViewHolder.msgType == 35))
    {
      if (localSharedPreferences.contains(localSystemMsg.requestUin + "_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId)) {
        return;
      }
    } else if (((paramSystemMsgViewHolder.msgType == -1023) || (paramSystemMsgViewHolder.msgType == 87) || (paramSystemMsgViewHolder.msgType == 46)) && (localSharedPreferences.contains(localSystemMsg.managerUin + "_member_answer_joined_" + paramSystemMsgViewHolder.time + paramSystemMsgViewHolder.msgId)))
    {
      localFriendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      TroopInfo localTroopInfo = localFriendManager.getTroopInfo(localSystemMsg.troopCode);
      if (localTroopInfo == null) {
        QQToast.makeText(this, getString(R.string.alert_not_troop_member), 0).show(getTitleBarHeight());
        return;
      }
      Intent localIntent4 = new Intent(this, ChatActivity.class);
      localIntent4.putExtra("uin", localSystemMsg.troopCode);
      localIntent4.putExtra("uintype", 1);
      if (localTroopInfo != null) {
        localIntent4.putExtra("uinname", localTroopInfo.troopname);
      }
      startActivity(localIntent4);
      return;
    }
    switch (paramSystemMsgViewHolder.msgType)
    {
    case -1023:
    case -1020:
    case 35:
    case 87:
    case 46:
    case 84:
      // Every join-request type passes this check, while invite types pass only when op is neither
      // 2 nor 3. An invite with op 2 or 3 therefore opens nothing but is still marked opened
      // below.
      if (((paramSystemMsgViewHolder.msgType != -1023) && (paramSystemMsgViewHolder.msgType != 87) && (paramSystemMsgViewHolder.msgType != 46)) || ((localSystemMsg.op != 2) && (localSystemMsg.op != 3)))
      {
        Intent localIntent2 = new Intent(this, TroopRequestActivity.class);
        Bundle localBundle2 = new Bundle();
        localBundle2.putLong("troopMsgId", paramSystemMsgViewHolder.msgId);
        // Key spellings such as troopMsgTpype and troopsMsg must match the keys the receiving
        // screen reads.
        localBundle2.putInt("troopMsgTpype", paramSystemMsgViewHolder.msgType);
        localBundle2.putString("troopCode", localSystemMsg.troopCode);
        localBundle2.putString("troopmanagerUin", localSystemMsg.managerUin);
        localBundle2.putString("troopsMsg", localSystemMsg.sMsg);
        localBundle2.putString("troopRequestUin", localSystemMsg.requestUin);
        localBundle2.putByteArray("troopAuth", localSystemMsg.auth);
        localBundle2.putByte("troopOp", localSystemMsg.op);
        localBundle2.putString("troopsummary", localSystemMsg.message);
        localBundle2.putLong("infotime", paramSystemMsgViewHolder.time);
        localIntent2.putExtras(localBundle2);
        startActivity(localIntent2);
      }
      break;
    case -1022:
    case 86:
    case 37:
      // Opens the same screen with the same bundle, plus groupman_refuse set to true.
      Intent localIntent1 = new Intent(this, TroopRequestActivity.class);
      Bundle localBundle1 = new Bundle();
      localBundle1.putLong("troopMsgId", paramSystemMsgViewHolder.msgId);
      localBundle1.putInt("troopMsgTpype", paramSystemMsgViewHolder.msgType);
      localBundle1.putString("troopCode", localSystemMsg.troopCode);
      localBundle1.putString("troopmanagerUin", localSystemMsg.managerUin);
      localBundle1.putString("troopsMsg", localSystemMsg.sMsg);
      localBundle1.putString("troopRequestUin", localSystemMsg.requestUin);
      localBundle1.putByteArray("troopAuth", localSystemMsg.auth);
      localBundle1.putByte("troopOp", localSystemMsg.op);
      localBundle1.putString("troopsummary", localSystemMsg.message);
      localBundle1.putLong("infotime", paramSystemMsgViewHolder.time);
      localBundle1.putBoolean("groupman_refuse", true);
      localIntent1.putExtras(localBundle1);
      startActivity(localIntent1);
      break;
    case -1021:
    case 85:
    case 36:
      // These types open the troop chat only when the user has TroopInfo for troopCode; otherwise
      // the tap only marks the row opened.
      FriendManager localFriendManager2 = (FriendManager)this.app.getManager("FRIEND_MANAGER");
      TroopInfo localTroopInfo2 = localFriendManager2.getTroopInfo(localSystemMsg.troopCode);
      if (localTroopInfo2 != null) {
        Intent localIntent3 = new Intent(this, ChatActivity.class);
        localIntent3.putExtra("uin", localSystemMsg.troopCode);
        localIntent3.putExtra("uintype", 1);
        if (localTroopInfo2 != null)
          localIntent3.putExtra("uinname", localTroopInfo2.troopname);
        startActivity(localIntent3);
      }
      break;
    default:
      break;
    }

    // This marker is keyed by requestUin, msgId and time, and is written only by the first tap
    // that reaches this point.
    String str1 = paramSystemMsgViewHolder.systemMsg.requestUin + paramSystemMsgViewHolder.msgId + paramSystemMsgViewHolder.time;
    if (!localSharedPreferences.getBoolean(str1, false)) {
      localSharedPreferences.edit().putBoolean(str1, true).commit();
      this.handler.sendEmptyMessageDelayed(MSG_REFRESH, longDelay);
    }
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    // Finishes this screen when an activity started with request code 0 returns RESULT_OK (-1).
    // All other results are ignored, and super is not called.
    if (paramInt1 == 0)
      if (paramInt2 == -1)
        finish();
  }

  private boolean isFriend(String paramString)
  {
    // Fetches FRIEND_MANAGER on every call rather than caching it.
    FriendManager localFriendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
    return localFriendManager.isFriend(paramString);
  }

  /**
   * Cursor adapter over the conversation query. Its constructor also passes the cursor to the
   * activity's bindCursor, and rows are inflated from chatitem_sysmsg.
   */
  public final class SystemMsgAdapter extends CursorAdapter {
    public SystemMsgAdapter(Context paramContext, Cursor paramCursor) {
      super(paramContext, paramCursor);
      SystemMsgActivity.this.bindCursor(paramCursor);
    }

    @Override
    public final void bindView(View paramView, Context paramContext, Cursor paramCursor) {
      // msgtype picks the binder, with troop types checked first and then other system types. A
      // row matching neither keeps whatever an earlier bind left on the reused view.
      int i = paramCursor.getInt(paramCursor.getColumnIndex("msgtype"));
      SystemMsgActivity.SystemMsgViewHolder localSystemMsgViewHolder = (SystemMsgActivity.SystemMsgViewHolder)paramView.getTag();
      // The holder is built once per inflated view and cached as its tag, so findViewById runs
      // only for new views.
      if (localSystemMsgViewHolder == null) {
        localSystemMsgViewHolder = new SystemMsgActivity.SystemMsgViewHolder();
        localSystemMsgViewHolder.itemLayout = ((RelativeLayout)paramView.findViewById(R.id.rlSystemMsg));
        localSystemMsgViewHolder.headerImage = ((ImageView)paramView.findViewById(R.id.ImageViewHeader));
        localSystemMsgViewHolder.nicknameView = ((TextView)paramView.findViewById(R.id.nickname));
        localSystemMsgViewHolder.summaryView = ((TextView)paramView.findViewById(R.id.result_summary));
        localSystemMsgViewHolder.timeLeftView = ((TextView)paramView.findViewById(R.id.TextViewTimeLeft));
        localSystemMsgViewHolder.unreadIcon = ((ImageView)paramView.findViewById(R.id.unread));
        localSystemMsgViewHolder.arrowIcon = ((ImageView)paramView.findViewById(R.id.arrowIcon));
        localSystemMsgViewHolder.resultShowView = ((TextView)paramView.findViewById(R.id.result_show));
        paramView.setTag(localSystemMsgViewHolder);
      }

      if (SystemMsg.isTroopSystemMessage(i)) {
        SystemMsgActivity.this.bindTroopMessage(localSystemMsgViewHolder, paramCursor);
      } else if (SystemMsg.isSystemMessage(i)) {
        SystemMsgActivity.this.bindSystemMessage(i, localSystemMsgViewHolder, paramCursor);
      }

      localSystemMsgViewHolder.unreadIcon.setVisibility(8);
    }

    @Override
    public final void changeCursor(Cursor paramCursor) {
      super.changeCursor(paramCursor);
      // After the cursor is swapped, notifyDataSetChanged makes the list rebind its rows.
      notifyDataSetChanged();
    }

    @Override
    public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
      // attachToRoot is false so that the list, not the inflater, adds the row view.
      return SystemMsgActivity.this.getLayoutInflater().inflate(R.layout.chatitem_sysmsg, paramViewGroup, false);
    }
  }

  /**
   * Per-row state. The binders fill the data fields and the click handlers read them through the
   * view tags, while bindView looks up the view fields once per inflated row.
   */
  public static final class SystemMsgViewHolder
  {
    public String senderUin;
    public long msgId;
    public long time;
    public int msgType;
    public SystemMsg systemMsg;
    public String nickName;
    ImageView headerImage;
    ImageView arrowIcon;
    ImageView unreadIcon;
    TextView nicknameView;
    TextView summaryView;
    TextView timeLeftView;
    TextView resultShowView;
    RelativeLayout itemLayout;

    SystemMsgViewHolder() {
    }
  }
}
