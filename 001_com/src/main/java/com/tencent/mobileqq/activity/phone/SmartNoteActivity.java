/*
 * Lists the smart-note contacts from the contact manager, lets the user tick rows, and sends a
 * friend comment, taken from the note's name, for each ticked row. loadNotes pulls the notes and
 * moves those whose uins are in the stored per-account unselected set to the end, marking them
 * read; the adapter shows noteList and keeps checkedStates indexed by list position. Sending marks
 * each uin it sent as true in selectionMap, and finish then writes every other uin back as the
 * unselected set, which SettingActivity reads for its count. A SmartNoteHandler registered in
 * onCreate reloads the list on message 2, and the friend-list observer is added in onCreate and
 * removed in onDestroy.
 */
package com.tencent.mobileqq.activity.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.eim.R;
import com.tencent.mobileqq.adapter.SmartNoteListAdapter;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.model.PhoneContactManager;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.AdapterView;
import com.tencent.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.SmartNoteFriendListObserver;

public class SmartNoteActivity extends IphoneTitleBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String KEY_SMARTNOTE_NUMBER = "k_number";

    public int pageIndex;
    /**
     * Incremented by every checked row on each add-button click.
     */
    public int selectedCount;
    public int pendingCount;
    public List<PhoneSmartNote> noteList;
    /**
     * Maps uin to true once a comment request has been sent for it; finish and saveUnselected
     * treat a missing or false entry as unselected.
     */
    public HashMap<String, Boolean> selectionMap;
    /**
     * Public and replaced with a new dialog on each send.
     */
    public QQProgressDialog progressDialog;
    private XListView listView;
    private SmartNoteListAdapter listAdapter;
    private SmartNoteHandler handler;
    private Button addNoteButton;
    private FriendListHandler friendListHandler;
    /**
     * Built with this at construction time, so it already exists when onCreate adds it and
     * onDestroy removes it.
     */
    private FriendListObserver friendListObserver = new SmartNoteFriendListObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedCount = 0;
        pageIndex = 0;
        pendingCount = 0;
        selectionMap = new HashMap<>();
        addObserver(friendListObserver);
        friendListHandler = (FriendListHandler) app.getBusinessHandler("friendlist");
        handler = new SmartNoteHandler(this);
        // Runs before the adapter is built; the lines below call noteList.size(), so getSmartNotes
        // must return a list here.
        loadNotes();
        setContentView(R.layout.smartnote_activity);

        setTitle(R.string.smartnote_batch);
        setRightButton(R.string.smartnote_select_all, this);
        setLeftButton(R.string.cancel, this);
        addNoteButton = (Button) findViewById(R.id.addNoteBtn);
        addNoteButton.setOnClickListener(this);
        QLog.d("smartNoteActivity", "==================SmartNote, init list data complete: " + noteList.size());
        listView = (XListView) findViewById(R.id.smartListView);
        listAdapter = new SmartNoteListAdapter(getActivity(), app, noteList);
        listView.setAdapter(listAdapter);
        QLog.d("smartNoteActivity", "==================SmartNote, set adapter complete");
        listView.setOnItemClickListener(this);
        // Starts disabled; selectAll, or onItemClick with at least one checked row, enables it.
        addNoteButton.setEnabled(false);

        app.setHandler(SmartNoteActivity.class, handler);
    }

    /**
     * Saves the unselected set before closing; with notes A, B and C where only B's comment was
     * sent, the stored set becomes {A, C}.
     */
    @Override
    public void finish() {
        QLog.d("smartNoteActivity", "==================SmartNote, writeUnselectMember");
        Set<String> unSelectNumberSet = new HashSet<>();
        PhoneSmartNote friendNote;
        Boolean isChecked;
        for (int i = 0; i < noteList.size(); i++) {
            friendNote = noteList.get(i);
            if (null == friendNote) {
                continue;
            }
            isChecked = selectionMap.get(friendNote.uin);
            if (null == isChecked || !isChecked) {
                unSelectNumberSet.add(friendNote.uin);
            }
        }
        Context context = app.getAppContext();
        SharedPreferences sp = context.getSharedPreferences("phone_smartnote_info" +
                app.getAccount(), 0);
        SharedPreferences.Editor editor = sp.edit();
        if (null != editor) {
            // The key is removed and committed first, so when every note was sent no key remains,
            // which loadNotes and SettingActivity read as nothing stored.
            editor.remove("phone_smartnote_set").commit();
            if (0 != unSelectNumberSet.size()) {
                SharedPreferencesHandler.putStringSet(editor, "phone_smartnote_set", unSelectNumberSet);
                editor.commit();
            }
        }
        super.finish();
        overridePendingTransition(R.anim.activity_hold_still, R.anim.activity_2_back_out);
    }

    @Override
    protected void onDestroy() {
        QLog.d("smartNoteActivity", "==================SmartNote, onDestroy");
        // Unregistered first so a late message 2 is no longer routed to this closing screen.
        app.removeHandler(SmartNoteActivity.class);
        removeObserver(friendListObserver);
        super.onDestroy();
    }

    /**
     * On message 2 it reloads the notes, gives the new list to the adapter and redraws; any other
     * code throws, and messages are dropped once the activity is collected.
     */
    static final class SmartNoteHandler extends Handler {
        private WeakReference<SmartNoteActivity> activityRef;

        public SmartNoteHandler(SmartNoteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            SmartNoteActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:// 更新备注信息刷新备注列表
                        activity.loadNotes();
                        activity.refreshAdapter();
                        activity.listAdapter.notifyDataSetChanged();
                        break;
                    default:
                        throw new RuntimeException("Unknown message: " + msg.what);
                }
            }
        }
    }

    public void onClick(View v) {
        if (v == addNoteButton) {
            QLog.d("smartNoteActivity", "==================SmartNote, doNoteBtn click");

            // 获得选择数目
            for (int i = 0; i < listAdapter.checkedStates.length; ++i) {
                if (true == listAdapter.checkedStates[i]) {
                    ++selectedCount;
                }
            }
            QLog.d("smartNoteActivity", "==================SmartNote, serialNumber: " + selectedCount);

            // Without a network only the toast is shown; no requests are sent and no progress
            // dialog appears.
            if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
                QQToast.makeText(this, getString(R.string.no_net_cant_fix), Toast.LENGTH_LONG).show(getTitleBarHeight());
            } else {
                for (int i = 0; i < listAdapter.checkedStates.length; i++) {
                    if (true == listAdapter.checkedStates[i]) {
                        // Only checked rows whose name is non-empty get a comment request. Those
                        // uins are marked true in selectionMap.
                        String comment = noteList.get(i).name;
                        PhoneSmartNote friend = noteList.get(i);
                        // A row with an empty name is skipped, so its uin stays out of
                        // selectionMap and is saved as unselected on finish.
                        if (!"".equals(comment)) {
                            QLog.d("smartNoteActivity", "call setcomment uin: " + friend.uin + "comment: " + comment);
                            friendListHandler.setFriendComment(friend.uin, comment);
                            selectionMap.put(friend.uin, true);
                        }
                    }
                }

                // 显示进度表
                progressDialog = new QQProgressDialog(this, getTitleBarHeight());
                // The dialog is shown even when every checked row was skipped and no request went
                // out.
                progressDialog.setMessage(R.string.sending_request);
                progressDialog.show();
            }
        } else if (v == cancelButton) {
            QLog.d("smartNoteActivity", "==================SmartNote, cancle click");
            // Cancel also goes through finish, so the unselected set is written on this path too.
            setResult(RESULT_OK, null);
            finish();
        } else if (v == selectAllButton) {
            QLog.d("smartNoteActivity", "==================SmartNote, select all click");
            // The button text is the toggle state: it is compared with both strings and then
            // swapped to the other one.
            if (selectAllButton.getText().equals(getResources().getString(R.string.smartnote_select_all))) {
                selectAll();
                selectAllButton.setText(R.string.smartnote_unselect_all);
            } else if (selectAllButton.getText().equals(getResources().getString(R.string.smartnote_unselect_all))) {
                unselectAll();
                selectAllButton.setText(R.string.smartnote_select_all);
            }
        }
    }

    /**
     * Repeats the title buttons and list wiring from onCreate, building a new adapter over the
     * current noteList.
     */
    private void initList() {
        setRightButton(R.string.smartnote_select_all, this);
        setLeftButton(R.string.cancel, this);
        addNoteButton = (Button) findViewById(R.id.addNoteBtn);
        addNoteButton.setOnClickListener(this);
        QLog.d("smartNoteActivity", "==================SmartNote, init list data complete: " + noteList.size());
        listView = (XListView) findViewById(R.id.smartListView);
        listAdapter = new SmartNoteListAdapter(getActivity(), app, noteList);
        listView.setAdapter(listAdapter);
        QLog.d("smartNoteActivity", "==================SmartNote, set adapter complete");
        listView.setOnItemClickListener(this);

        addNoteButton.setEnabled(false);
    }

    private void initButtons() {
        setRightButton(R.string.smartnote_select_all, this);
        setLeftButton(R.string.cancel, this);
        addNoteButton = (Button) findViewById(R.id.addNoteBtn);
        addNoteButton.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the current noteList and rebinds the list and its item click
     * listener.
     */
    private void initAdapter() {
        QLog.d("smartNoteActivity", "==================SmartNote, init list data complete: " + noteList.size());
        listView = (XListView) findViewById(R.id.smartListView);
        listAdapter = new SmartNoteListAdapter(getActivity(), app, noteList);
        listView.setAdapter(listAdapter);
        QLog.d("smartNoteActivity", "==================SmartNote, set adapter complete");
        listView.setOnItemClickListener(this);
    }

    private void selectAll() {
        // The row count comes from the list view's data count, and each index up to it is checked
        // through the adapter.
        int num = listView.getDataCount();
        QLog.d("smartNoteActivity", "smart selectAll function");
        for (int i = 0; i < num; i++) {
            listView.getChildAt(i);

            listAdapter.setChecked(i, true);
            listAdapter.notifyDataSetChanged();
        }
        // Enabled as soon as all rows are checked, without sending anything.
        addNoteButton.setEnabled(true);
    }

    private void unselectAll() {
        int num = listView.getDataCount();
        QLog.d("smartNoteActivity", "smart unSelectAll function");
        for (int i = 0; i < num; i++) {
            listView.getChildAt(i);

            listAdapter.setChecked(i, false);
            listAdapter.notifyDataSetChanged();
        }
        // With no row checked there is nothing to send, so the button is disabled.
        addNoteButton.setEnabled(false);
    }


    private void loadNotes() {
        // noteList is replaced with whatever the manager returns, even when no stored set exists.
        noteList = ((PhoneContactManager) app.getManager("CONTACT_MANAGER")).getSmartNotes();

        Set<String> unSelectNumberSet = new HashSet<>();
        SharedPreferences smartNote_info = app.getAppContext().getSharedPreferences(
                "phone_smartnote_info" + app.getAccount(), MODE_PRIVATE);
        Set<String> smartSet = SharedPreferencesHandler.getStringSet(smartNote_info, "phone_smartnote_set", null);
        if (null != smartSet && smartSet.size() != 0) {
            unSelectNumberSet = smartSet;
        } else {
            // With no stored set the notes keep the order the manager gave them.
            return;
        }
        // Move the stored unselected notes to the end of the list, marked as read
        List<PhoneSmartNote> checkedQQs = new ArrayList<>();
        PhoneSmartNote tempOrg = null;
        // Walks backwards so each removal shifts only indexes already visited; for [A,B,C,D] with
        // {A,C} stored it collects [C,A], which the reverse turns into [A,C], leaving [B,D,A,C].
        for (int i = noteList.size() - 1; i >= 0; --i) {
            if (unSelectNumberSet.contains(noteList.get(i).uin)) {
                tempOrg = noteList.get(i);
                tempOrg.isRead = true;
                checkedQQs.add(tempOrg);
                noteList.remove(i);
            }
        }
        Collections.reverse(checkedQQs);
        noteList.addAll(checkedQQs);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.getChildAt(position);
        QLog.d("smartNoteActivity", "out smart item: " + position + "clicked");
        listAdapter.toggleChecked(position);
        listAdapter.notifyDataSetChanged();
        int selectnum = 0;
        for (int i = 0; i < listAdapter.checkedStates.length; ++i) {
            if (listAdapter.isChecked(i)) {
                ++selectnum;
            }
        }
        if (selectnum == 0) {
            selectAllButton.setText(R.string.smartnote_select_all);
        }
        // When every row is checked the next select-all press unselects them all.
        if (listAdapter.checkedStates.length == selectnum) {
            selectAllButton.setText(R.string.smartnote_unselect_all);
        }
        if (selectnum > 0) {
            addNoteButton.setEnabled(true);
        } else if (selectnum == 0) {
            addNoteButton.setEnabled(false);
        }

    }

    /**
     * Writes the same unselected set as finish and reports the result: false when no editor is
     * returned, true when the set is empty after the key is removed, otherwise the result of the
     * final commit.
     */
    private boolean saveUnselected() {

        QLog.d("smartNoteActivity", "==================SmartNote, writeUnselectMember");
        Set<String> unSelectNumberSet = new HashSet<>();
        PhoneSmartNote note;
        Boolean checked;
        for (int i = 0; i < noteList.size(); i++) {
            note = noteList.get(i);
            if (null == note) {
                continue;
            }
            checked = selectionMap.get(note.uin);
            if (null == checked || !checked) {
                unSelectNumberSet.add(note.uin);
            }
        }
        Context context = app.getAppContext();
        SharedPreferences sp = context.getSharedPreferences("phone_smartnote_info" +
                app.getAccount(), 0);
        SharedPreferences.Editor editor = sp.edit();
        if (null == editor) {
            return false;
        }
        editor.remove("phone_smartnote_set").commit();
        if (unSelectNumberSet.size() == 0) {
            return true;
        }
        SharedPreferencesHandler.putStringSet(editor, "phone_smartnote_set", unSelectNumberSet);
        return editor.commit();
    }

    // Hands the current note list to the adapter
    public final void refreshAdapter() {
        // Called after loadNotes in the handler, because loadNotes assigns whatever list
        // getSmartNotes returns to noteList.
        listAdapter.setNotes(noteList);
    }
}
