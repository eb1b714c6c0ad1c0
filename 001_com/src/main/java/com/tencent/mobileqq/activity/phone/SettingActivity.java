/*
 * Shows the account's bound phone number and a count of smart-note contacts, and offers
 * change-number and stop-binding action sheets. initViews reads the self bind info and either
 * masks the number and hides the remark row (when the KEY_HIDE_REMARK extra is true) or fills the
 * remark count through refreshRemarkCount. That count takes the smart notes from phoneManager and
 * leaves out each uin found in the per-account "phone_smartnote_info" preference set, which
 * SmartNoteActivity writes when it finishes. A SettingHandler registered with app in onCreate and
 * removed in onDestroy lets other code ask for a recount with message 2, and onResume closes the
 * screen with RESULT_OK once the bind state reads 5.
 */
package com.tencent.mobileqq.activity.phone;

import SecurityAccountServer.RespondQueryQQBindingStat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.data.PhoneSmartNote;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PhoneNumberSheetListener;
import unnamed.StopBindSheetListener;

public class SettingActivity extends DialogBaseActivity implements View.OnClickListener {

    /**
     * Intent extra read in initViews; when true the remark row is hidden and the displayed number
     * is masked, and when absent it defaults to false.
     */
    public static final String KEY_HIDE_REMARK = "k_hide_recommend";
    /**
     * Request code for SmartNoteActivity; onActivityResult refreshes the remark row only for this
     * code.
     */
    private static final int REQUEST_FRESH_NOTEMEMBER = 1;

    private SettingHandler handler;
    private View numberView;
    private TextView numberText;
    private View remarkView;
    private TextView remarkCountText;
    private Button stopButton;
    private TextView promptText;
    /**
     * Public so other code can assign them; onDestroy unregisters each one that is non-null and
     * clears the field.
     */
    public ContactBindObserver bindObserver;
    public ContactBindObserver remarkBindObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_setting);
        // The handler holds the activity only weakly, so a message that arrives after the activity
        // is gone is dropped.
        handler = new SettingHandler(this);
        initViews();
        // Registered under the class key after the views exist, so a message 2 routed here can
        // safely touch remarkView and remarkCountText.
        app.setHandler(SettingActivity.class, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断状态是否改变
        int state = phoneManager.getSelfBindState();
        // Checked on every resume, so a bind state of 5 reached while another screen was on top
        // closes this one as soon as it returns.
        if (state == 5) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        app.removeHandler(SettingActivity.class);
        if (bindObserver != null) {
            app.unRegistObserver(bindObserver);
            bindObserver = null;
        }
        if (remarkBindObserver != null) {
            app.unRegistObserver(remarkBindObserver);
            remarkBindObserver = null;
        }
        app.removeHandler(SettingActivity.class);
        super.onDestroy();
    }

    private void initViews() {
        setTitle(R.string.phone_setting_title);
        promptText = (TextView) findViewById(R.id.phone_prompt);
        numberView = findViewById(R.id.phone_number_view);
        numberView.setOnClickListener(this);
        numberText = (TextView) findViewById(R.id.phone_number_text);

        // The shown number is the nation code, a space, then the mobile number.
        RespondQueryQQBindingStat qqbindorg = phoneManager.getSelfBindInfo();
        String userNumber = qqbindorg.nationCode + " " + qqbindorg.mobileNo;
        remarkView = findViewById(R.id.phone_remark_view);
        remarkView.setOnClickListener(this);
        remarkCountText = (TextView) findViewById(R.id.phone_count_text);

        // With the extra absent or false, the remark row stays visible and its count is filled in.
        if (!getIntent().getBooleanExtra(KEY_HIDE_REMARK, false)) {
            refreshRemarkCount();
            promptText.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
            remarkView.setClickable(false);
            // Clearing all four drawables removes the arrow from the count text.
            remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            int length = userNumber.length();

            // Keeps all but the last five characters, then four asterisks, then the last
            // character; for "86 13812345678" (14 chars) that gives "86 138123" + "****" + "8".
            userNumber = userNumber.substring(0, length - 5) + "****" + userNumber.substring(length - 1);
            promptText.setVisibility(View.GONE);
        }
        numberText.setText(userNumber);

        stopButton = (Button) findViewById(R.id.phone_setting_stop_button);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids below are expected; any other view that uses this listener makes the
        // default case throw.
        int id = v.getId();
        switch (id) {
            case R.id.phone_number_view: {
                // Adds one button with id 1; what happens when it is pressed is left to
                // PhoneNumberSheetListener.
                ActionSheet sheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
                sheet.addButton(R.string.phone_change_number, 1);
                sheet.setCanceledOnTouchOutside(true);
                sheet.setOnButtonClickListener(new PhoneNumberSheetListener(this, sheet));
                sheet.addCancelButton(R.string.cancel);
                sheet.show();
                break;
            }
            case R.id.phone_remark_view: {
                Intent intent = new Intent(this, SmartNoteActivity.class);
                // The result comes back through onActivityResult with REQUEST_FRESH_NOTEMEMBER.
                startActivityForResult(intent, REQUEST_FRESH_NOTEMEMBER);
                this.overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_hold_still);
                break;
            }
            case R.id.phone_setting_stop_button: {
                ActionSheet sheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
                sheet.setMainTitle(R.string.phone_stop_prompt);
                sheet.setCanceledOnTouchOutside(true);
                sheet.addButton(R.string.phone_confirm, 3);
                sheet.setOnButtonClickListener(new StopBindSheetListener(this, sheet));
                sheet.addCancelButton(R.string.cancel);
                sheet.show();
                break;
            }
            default: {
                throw new RuntimeException("unknown id: " + id);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        QLog.d("SettingActivity", "SmartActivity finished, refresh the setting activity");

        // Re-reads the notes after SmartNoteActivity closes; an empty or null list shows the
        // "none" text and disables the row, otherwise the row is clickable again with its arrow.
        if (requestCode == REQUEST_FRESH_NOTEMEMBER) {
            QLog.d("SettingActivity", "SmartActivity finished, refresh the setting activity");
            List<PhoneSmartNote> noteMember = phoneManager.getSmartNotes();
            String infoString = "";
            if (null == noteMember || noteMember.size() == 0) {
                infoString = getResources().getString(R.string.phone_remark_qq_count_none);
                remarkView.setClickable(false);
                remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            } else {
                remarkView.setClickable(true);
                remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray_white, 0);
            }
            remarkCountText.setText(infoString);
        }
    }

    /**
     * Counts the notes whose uin is not in the stored unselected set; with 5 notes and 2 of their
     * uins stored, toAddBook is 3 and the count string shows 3, while 0 leaves the text empty.
     */
    public final void refreshRemarkCount() {
        QLog.d("SettingActivity", "==================SettingActivity, initMarkMember");
        String infoString = "";
        List<PhoneSmartNote> noteMember = phoneManager.getSmartNotes();
        if (null == noteMember || noteMember.size() == 0) {
            infoString = getResources().getString(R.string.phone_remark_qq_count_none);
            remarkView.setClickable(false);
            remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Stays empty when nothing is stored, so every note is counted.
            Set<String> unSelectMemberSet = new HashSet<>();
            remarkView.setClickable(true);
            remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray_white, 0);

            // Same per-account preference file that SmartNoteActivity writes; mode 0 is private.
            SharedPreferences sp = app.getAppContext().getSharedPreferences("phone_smartnote_info" +
                    app.getAccount(), 0);
            Set<String> smartSet = SharedPreferencesHandler.getStringSet(sp, "phone_smartnote_set", null);
            int toAddBook = 0;
            if (null != smartSet && smartSet.size() != 0) {
                unSelectMemberSet = smartSet;
                QLog.d("SettingActivity", "SettingActivity, unSelectMemberSet size: " + smartSet.size());
            }
            for (PhoneSmartNote friendNote : noteMember) {
                if (!unSelectMemberSet.contains(friendNote.uin)) {
                    toAddBook++;
                }
            }
            if (0 == toAddBook) {
                infoString = "";
            } else {
                infoString = getResources().getString(R.string.phone_remark_qq_count, toAddBook);
            }
        }
        remarkCountText.setText(infoString);
    }

    /**
     * Performs the same clickable-and-arrow toggle that onActivityResult and refreshRemarkCount do
     * inline.
     */
    private void setRemarkEnabled(boolean enabled) {
        remarkView.setClickable(enabled);
        remarkCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, enabled ? R.drawable.arrow_right_gray_white : 0, 0);
    }

    /**
     * Routes message 2 to refreshRemarkCount while the activity is still reachable; any other
     * message code throws.
     */
    static final class SettingHandler extends Handler {
        private WeakReference<SettingActivity> activityRef;

        public SettingHandler(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:// 更新备注信息刷新备注人群
                        activity.refreshRemarkCount();
                        break;
                    default:
                        throw new RuntimeException("Unknown message: " + msg.what);
                }
            }
        }
    }
}
