/*
 * Lets the user add a friend group (edit type 0) or rename or delete an existing one. Callers open
 * it through startAddGroupForResult or startEditGroup, which put the type, name, group id and sort
 * id into the intent. A text watcher trims the name to 8 units as measured by countByByte and
 * enables Save only for a usable name. Pressing Save calls app.addFriendGroup or
 * app.renameFriendGroup and shows a progress dialog while the call is pending. The delete button
 * opens an action sheet instead. The progressDialog and deleteSheet fields are null whenever
 * nothing is showing, and the static access$ methods let code outside the class dismiss them, show
 * toasts or click Save.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.skin.SkinFactory;
import com.tencent.mobileqq.widget.ClearableEditText;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.io.UnsupportedEncodingException;

import unnamed.EditorActionListener;
import unnamed.ProgressDialogDismissListener;
import unnamed.DeleteSheetDismissListener;
import unnamed.DeleteSheetItemListener;
import unnamed.GroupFriendListObserver;

public class GroupEditActivity extends IphoneTitleBarActivity
    implements TextWatcher, android.view.View.OnClickListener
{

    private static final int TYPE_DELETE = 2;
    /**
     * These extra keys match the string literals used in startEditGroupForResult and onCreate.
     */
    private static final String NAME_FOR_EDIT_TYPE = "_edit_type";
    public static final String NAME_FOR_GROUP_ID = "_group_id";
    public static final String NAME_FOR_GROUP_NAME = "_group_name";
    private static final String NAME_FOR_SORT_ID = "_sort_id";
    private static final int TYPE_ADD = 0;
    private static final int TYPE_EDIT = 1;
    /**
     * Maximum name length in countByByte units. The trimming code compares against the literal 8,
     * which has the same value.
     */
    private static final int LIMIT_COUNT = 8;
    private Button deleteButton;
    public ClearableEditText editText;
    /**
     * -1 when the extra is missing. A group id of 0 hides the delete button.
     */
    public int groupId;
    private String groupName;
    /**
     * Cast to byte when a group is added.
     */
    private int sortId;
    /**
     * Vertical offset used for toasts and for the progress dialog.
     */
    public int titleBarHeight;
    /**
     * 0 means add. Any other value, including -1 when the extra is missing, takes the edit branch
     * in onCreate and onClick.
     */
    private int editType;
    public Dialog deleteSheet;
    /**
     * While this is non-null, onClick ignores every click.
     */
    public Dialog progressDialog;
    /**
     * Set to 0 before an add request and to 1 before a rename request.
     */
    public int operationType;
    private FriendListObserver friendListObserver;
    public static final String TAG = GroupEditActivity.class.getSimpleName();

    /**
     * Returns true when the right title-bar button's visibility is 0 (View.VISIBLE).
     */
    public static boolean access$100(GroupEditActivity groupeditactivity)
    {
        return groupeditactivity.rightView.getVisibility() == 0;
    }

    /**
     * Dismisses the progress dialog if it is showing and clears the field, which unblocks onClick.
     */
    public static void access$1000(GroupEditActivity groupeditactivity)
    {
        if(groupeditactivity.progressDialog != null)
        {
            if(groupeditactivity.progressDialog.isShowing())
                groupeditactivity.progressDialog.dismiss();
            groupeditactivity.progressDialog = null;
        }
    }

    /**
     * Builds the toast text as the operation text plus the failed string, then adds ": " and the
     * reason only when a reason is non-empty. For example, s="Add" with s1=null gives just "Add"
     * followed by the failed string.
     */
    public static void access$1100(GroupEditActivity groupeditactivity, String s, String s1)
    {
        String s2 = (new StringBuilder()).append(s).append(groupeditactivity.getString(R.string.groupmanager_failed)).toString();
        if(s1 != null && s1.length() > 0)
            s2 = (new StringBuilder()).append(s2).append(": ").append(s1).toString();
        QQToast.makeText(groupeditactivity, QQToast.TYPE_FAIL, s2, 0).showWithOffset(groupeditactivity.titleBarHeight);
    }

    public static void access$1200(GroupEditActivity groupeditactivity, String s)
    {
        QQToast.makeText(groupeditactivity, QQToast.TYPE_SUCCESS, (new StringBuilder()).append(s).append(groupeditactivity.getString(R.string.groupmanager_success)).toString(), 0).showWithOffset(groupeditactivity.titleBarHeight);
    }

    /**
     * Simulates a tap on Save, which runs the save branch of onClick.
     */
    public static void access$200(GroupEditActivity groupeditactivity)
    {
        groupeditactivity.rightView.performClick();
    }

    /**
     * Dismisses the delete sheet if it is showing and clears the field.
     */
    public static void access$500(GroupEditActivity groupeditactivity)
    {
        if(groupeditactivity.deleteSheet != null)
        {
            if(groupeditactivity.deleteSheet.isShowing())
                groupeditactivity.deleteSheet.dismiss();
            groupeditactivity.deleteSheet = null;
        }
    }

    public static void access$900(GroupEditActivity groupeditactivity, int i)
    {
        groupeditactivity.showProgressDialog(i);
    }

    /**
     * The argument order is (activity, requestCode, sortId). The screen opens in add mode with an
     * empty name and group id -1.
     */
    public static void startAddGroupForResult(android.app.Activity activity, int i, int j)
    {
        startEditGroupForResult(activity, "", -1, j, 0, i);
    }

    /**
     * Request code -1 means the caller gets no onActivityResult callback, because Android delivers
     * a result only for request codes of 0 or more. Sort id is -1 in this mode.
     */
    public static void startEditGroup(android.app.Activity activity, java.lang.String s, int i)
    {
        startEditGroupForResult(activity, s, i, -1, 1, -1);
    }

    /**
     * In order, s is the name, i the group id, j the sort id, k the edit type and l the request
     * code.
     */
    private static void startEditGroupForResult(android.app.Activity activity, java.lang.String s, int i, int j, int k, int l)
    {
        android.content.Intent intent = new Intent(activity, GroupEditActivity.class);
        intent.putExtra("_edit_type", k);
        intent.putExtra("_group_name", s);
        intent.putExtra("_group_id", i);
        intent.putExtra("_sort_id", j);
        activity.startActivityForResult(intent, l);
    }

    // Runs and cancels the pending hide of the text view's insertion cursor handle via reflection.
    private static void removeHider(android.widget.TextView textview)
    {
        // Any failure is swallowed and leaves the view untouched: a missing private field on this
        // Android build, or a null controller, which makes getClass throw.
        try
        {
            java.lang.reflect.Field field = android.widget.TextView.class.getDeclaredField("mInsertionPointCursorController");
            field.setAccessible(true);
            java.lang.Object obj = field.get(textview);
            java.lang.reflect.Field field1 = obj.getClass().getDeclaredField("mHider");
            field1.setAccessible(true);
            java.lang.Runnable runnable = (java.lang.Runnable)field1.get(obj);
            if(runnable != null)
            {
                textview.removeCallbacks(runnable);
                runnable.run();
            }
        }
        catch(java.lang.Exception exception) { }
    }

    /**
     * The observer is created once per instance. onCreate registers it and onDestroy unregisters
     * it.
     */
    public GroupEditActivity()
    {
        friendListObserver = new GroupFriendListObserver(this);
    }

    protected void onCreate(Bundle bundle)
    {
        QLog.d(TAG, (new StringBuilder()).append("onCreate:").append(this).toString());
        super.onCreate(bundle);
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        Intent intent = getIntent();
        editType = intent.getIntExtra("_edit_type", -1);
        groupId = intent.getIntExtra("_group_id", -1);
        groupName = intent.getStringExtra("_group_name");
        sortId = intent.getIntExtra("_sort_id", -1);
        // RESULT_OK is set before anything else, so the caller receives it even when the user
        // leaves with cancel or back, unless setResult is called again later.
        setResult(-1);
        getWindow().setBackgroundDrawable(SkinFactory.getRepeatDrawable((BitmapDrawable)getResources().getDrawable(R.drawable.bg_texture)));
        setContentView(R.layout.group_edit_activity);
        setLeftButton(R.string.groupmanager_cancel, null);
        // The right title button routes to this class's onClick, where any view other than the
        // delete button counts as Save.
        setRightButton(R.string.groupmanager_save, this);
        if(editType == 0)
            setTitle(R.string.groupmanager_action_add);
        else
            setTitle(R.string.groupmanager_action_edit);
        editText = (ClearableEditText)findViewById(R.id.group_edit_editor);
        deleteButton = (Button)findViewById(R.id.group_edit_delete);
        editText.addTextChangedListener(this);
        deleteButton.setOnClickListener(this);
        // Save starts disabled. In edit mode, the setText below triggers afterTextChanged, which
        // keeps Save disabled because the text still equals groupName.
        super.enableRightButton(false);
        if(editType == 0)
        {
            deleteButton.setVisibility(8);
            editText.requestFocus();
        } else
        {
            // Group id 0 gets no delete button, though the name can still be edited.
            if(groupId == 0)
                deleteButton.setVisibility(8);
            editText.setText(groupName);
            try
            {
                // If groupName is null, length() throws. The exception is caught and the cursor
                // stays where it is.
                editText.setSelection(groupName.length());
            }
            catch(java.lang.Exception exception) { }
            editText.requestFocus();
        }
        editText.setOnEditorActionListener(new EditorActionListener(this));
        // This registration must be matched by the unregisterObserver call in onDestroy.
        app.registerObserver(friendListObserver);
    }

    protected void onDestroy()
    {
        QLog.d(TAG, (new StringBuilder()).append("onDestroy:").append(this).toString());
        super.onDestroy();
        app.unregisterObserver(friendListObserver);
        System.gc();
    }

    protected void finalize()
        throws java.lang.Throwable
    {
        QLog.d(TAG, (new StringBuilder()).append("finalize:").append(this).toString());
        super.finalize();
    }

    /**
     * Hides the soft keyboard before the default back handling runs.
     */
    protected boolean onBackEvent()
    {
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        return super.onBackEvent();
    }

    public void onClick(View view)
    {
        // A non-null progressDialog means a request is pending, so clicks on both buttons are
        // dropped until it is dismissed.
        if(progressDialog == null)
        {
            if(R.id.group_edit_delete == view.getId())
            {
                ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Any previous sheet is dismissed first, so at most one delete sheet exists at a
                // time.
                if(deleteSheet != null)
                {
                    if(deleteSheet.isShowing())
                        deleteSheet.dismiss();
                    deleteSheet = null;
                }
                ActionSheet actionsheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
                actionsheet.setMainTitle(R.string.groupmanager_tips_delete);
                actionsheet.addButton(R.string.groupmanager_action_delete, 3);
                actionsheet.addCancelButton(R.string.groupmanager_cancel);
                actionsheet.setOnDismissListener(new DeleteSheetDismissListener(this));
                actionsheet.setOnButtonClickListener(new DeleteSheetItemListener(this));
                deleteSheet = actionsheet;
                deleteSheet.show();
            } else
            {
                java.lang.String s = editText.getText().toString();
                boolean flag;
                int i;
                // Ids are narrowed to byte, so values outside -128..127 wrap around. For example,
                // group id 200 is sent as -56.
                if(editType == 0)
                {
                    operationType = 0;
                    flag = app.addFriendGroup((byte)sortId, s);
                    QLog.d(TAG, (new StringBuilder()).append("AddFriendGroup :").append(s).append(", ").append(flag).toString());
                    i = R.string.groupmanager_tips_adding;
                } else
                {
                    operationType = 1;
                    flag = app.renameFriendGroup((byte)groupId, s);
                    QLog.d(TAG, (new StringBuilder()).append("RenameFriendGroup :").append(groupId).append(", ").append(flag).toString());
                    i = R.string.groupmanager_tips_editing;
                }
                // The progress dialog appears only when the request call returns true. On false,
                // nothing else happens here.
                if(flag)
                    showProgressDialog(i);
            }
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * The text is cut back one character at a time until countByByte is 8 or less. For example, 26
     * ASCII letters are 26 bytes, which is 9 units. The first cut to 25 letters is still 9 units,
     * and the second cut to 24 letters is 8, so the field keeps 24 letters. Eight Chinese
     * characters at 3 bytes each also make exactly 8 units.
     */
    public void afterTextChanged(Editable editable)
    {
        int j1;
        String s = editText.getText().toString();
        int i = 0;
        if(!TextUtils.isEmpty(s))
            i = countByByte(s);
        if(i > 8)
        {
            int k = s.length() - 1;
            do
            {
                if(k <= 0)
                    break;
                s = s.substring(0, k);
                j1 = countByByte(s);
                if(j1 > 8)
                    k--;
                else
                    break;
            } while(true);
            if(k > 0)
            {
                // Calling setText here runs afterTextChanged again. That second pass sees a count
                // of 8 or less and only recomputes the Save state.
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // The text is read again after any trim. Save is enabled when the text is non-empty and,
        // only when editType is exactly 1, different from the original groupName.
        s = editText.getText().toString();
        if(s.length() != 0 && (editType != 1 || !s.equals(groupName)))
            j1 = 1;
        else
            j1 = 0;
        if(j1 != 0)
            super.enableRightButton(true);
        else
            super.enableRightButton(false);
    }

    /**
     * Does the same keyboard hiding that onBackEvent and onClick perform inline.
     */
    private void hideKeyboard()
    {
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Runs the same title-bar setup as onCreate.
     */
    private void initTitleBar()
    {
        setLeftButton(R.string.groupmanager_cancel, null);
        setRightButton(R.string.groupmanager_save, this);
        if(editType == 0)
            setTitle(R.string.groupmanager_action_add);
        else
            setTitle(R.string.groupmanager_action_edit);
    }

    /**
     * Reads the same extras as onCreate and sets RESULT_OK the same way.
     */
    private void readIntentExtras(Intent intent)
    {
        editType = intent.getIntExtra("_edit_type", -1);
        groupId = intent.getIntExtra("_group_id", -1);
        groupName = intent.getStringExtra("_group_name");
        sortId = intent.getIntExtra("_sort_id", -1);
        setResult(-1);
    }

    /**
     * Repeats onCreate's view binding and initial Save state, and adds this activity as a text
     * watcher again on each call.
     */
    private void initViews()
    {
        editText = (ClearableEditText)findViewById(R.id.group_edit_editor);
        deleteButton = (Button)findViewById(R.id.group_edit_delete);
        editText.addTextChangedListener(this);
        deleteButton.setOnClickListener(this);
        super.enableRightButton(false);
        if(editType == 0)
        {
            deleteButton.setVisibility(8);
            editText.requestFocus();
        } else
        {
            if(groupId == 0)
                deleteButton.setVisibility(8);
            editText.setText(groupName);
            try
            {
                editText.setSelection(groupName.length());
            }
            catch(java.lang.Exception exception) { }
            editText.requestFocus();
        }
        editText.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * A tap routed through performClick reaches onClick's save branch.
     */
    private void clickSaveButton()
    {
        rightView.performClick();
    }

    private boolean isRightViewVisible()
    {
        return rightView.getVisibility() == 0;
    }

    public void setRightButtonEnabled(boolean flag)
    {
        super.enableRightButton(flag);
    }

    /**
     * Any existing dialog is replaced. The new one shows the string with resource id i, is
     * positioned using titleBarHeight and gets a dismiss listener built with this activity.
     */
    private void showProgressDialog(int i)
    {
        if(progressDialog != null)
        {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
        QQProgressDialog qqprogressdialog = new QQProgressDialog(this, titleBarHeight);
        qqprogressdialog.setMessageText(getString(i));
        progressDialog = qqprogressdialog;
        progressDialog.setOnDismissListener(new ProgressDialogDismissListener(this));
        progressDialog.show();
    }

    private void dismissProgressDialog()
    {
        if(progressDialog != null)
        {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the same sheet as onClick's delete branch.
     */
    private void showDeleteSheet()
    {
        if(deleteSheet != null)
        {
            if(deleteSheet.isShowing())
                deleteSheet.dismiss();
            deleteSheet = null;
        }
        ActionSheet actionsheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
        actionsheet.setMainTitle(R.string.groupmanager_tips_delete);
        actionsheet.addButton(R.string.groupmanager_action_delete, 3);
        actionsheet.addCancelButton(R.string.groupmanager_cancel);
        actionsheet.setOnDismissListener(new DeleteSheetDismissListener(this));
        actionsheet.setOnButtonClickListener(new DeleteSheetItemListener(this));
        deleteSheet = actionsheet;
        deleteSheet.show();
    }

    private void dismissDeleteSheet()
    {
        if(deleteSheet != null)
        {
            if(deleteSheet.isShowing())
                deleteSheet.dismiss();
            deleteSheet = null;
        }
    }

    /**
     * Runs the same trimming loop as afterTextChanged, without updating the Save button.
     */
    private void trimToMaxByteLength()
    {
        String s = editText.getText().toString();
        int i = 0;
        if(!TextUtils.isEmpty(s))
            i = countByByte(s);
        if(i > 8)
        {
            int j = s.length() - 1;
            do
            {
                if(j <= 0)
                    break;
                s = s.substring(0, j);
                i = countByByte(s);
                if(i > 8)
                    j--;
                else
                    break;
            } while(true);
            if(j > 0)
            {
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
    }

    // Length in units of three UTF-8 bytes, rounded up.
    private static int countByByte(java.lang.String s)
    {
        // If encoding fails, the array stays empty and the result is 0.
        byte abyte0[] = new byte[0];
        try
        {
            abyte0 = s.getBytes("utf-8");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception) { }
        int i = abyte0.length;
        int j;
        // For example, "ab" is 2 bytes, so 1 unit. Four Chinese characters are 12 bytes, so 4
        // units, and 13 bytes would give 5.
        if(i % 3 == 0)
            j = abyte0.length / 3;
        else
            j = abyte0.length / 3 + 1;
        return j;
    }

    /**
     * Same text and placement as access$1200.
     */
    private void showSuccessToast(java.lang.String s)
    {
        QQToast.makeText(this, QQToast.TYPE_SUCCESS, (new StringBuilder()).append(s).append(getString(R.string.groupmanager_success)).toString(), 0).showWithOffset(titleBarHeight);
    }

    /**
     * Same text-building and placement as access$1100.
     */
    private void showFailureToast(java.lang.String s, java.lang.String s1)
    {
        String s2 = (new StringBuilder()).append(s).append(getString(R.string.groupmanager_failed)).toString();
        if(s1 != null && s1.length() > 0)
            s2 = (new StringBuilder()).append(s2).append(": ").append(s1).toString();
        QQToast.makeText(this, QQToast.TYPE_FAIL, s2, 0).showWithOffset(titleBarHeight);
    }

}
