/*
 * Hosts a web page with its title bar hidden and passes the results of two sub-activities back to
 * that page by loading javascript: URLs. Request code 1 delivers tag edits for a user and code 2
 * delivers a chosen organization member; any other code goes to the parent browser activity. Every
 * string value placed in a callback goes through escapeJs first.
 */
package com.tencent.crm.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;

public class CrmUserInfoActivity extends QQBrowserActivity{

    public static final String TAG = "CrmUserInfoActivity";

    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doOnActivityResult requestCode: " + requestCode + " | resultCode: " + resultCode);
        }
        // Only codes 1 and 2 are taken here; sending the rest to the superclass keeps the parent's
        // own result handling working.
        switch (requestCode) {
        case 1: {
            // tags of the user were modified
            handleSetTagResult(resultCode, data);
            break;
        }
        case 2: {
            // an organization member was selected
            handleSelectOrgResult(resultCode, data);
            break;
        }
        default:
            super.doOnActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    // Escapes backslashes and double quotes so a value can sit inside a JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be escaped before quotes, or the backslash added for each quote would
        // be doubled again. Example: a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void handleSelectOrgResult(int resultCode, Intent data) {
        if(QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doFinishSelectOrg resultCode: " + resultCode);
        }
        // The callback's first argument is a status: 1 only when the result is OK and both uin and
        // name are non-empty, otherwise 0 with empty strings. Example: uin "123", name "A" gives
        // javascript:SelectOrgCallBack(1, "123", "A").
        String callBackStr = null;
        if (RESULT_OK == resultCode) {
            String uin = data.getStringExtra("uin");
            String name = data.getStringExtra("uin_name");
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doFinishSelectOrg uin: " + uin + " | name: " + name);
            }
            if(TextUtils.isEmpty(uin) || TextUtils.isEmpty(name)) {
                callBackStr = String.format("javascript:SelectOrgCallBack(%d, \"%s\", \"%s\")", 0, "", "");
            }
            else {
                callBackStr = String.format("javascript:SelectOrgCallBack(%d, \"%s\", \"%s\")", 1, escapeJs(uin), escapeJs(name));
            }
        }
        else {
            // Cancelled results reach this branch, and data is not read here.
            callBackStr = String.format("javascript:SelectOrgCallBack(%d, \"%s\", \"%s\")", 0, "", "");
        }
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, String.format("We will send %s to web for select org", callBackStr));
        }
        // Loading a javascript: URL runs the callback inside the currently loaded page.
        webView.loadUrl(callBackStr);
    }

    private void handleSetTagResult(int resultCode, Intent data) {
        if(QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doFinishSetTag resultCode: " + resultCode);
        }
        // The uin is checked before resultCode, so when it is empty the page gets no callback at
        // all, whatever the result.
        String uin = data.getStringExtra("uin");
        if(TextUtils.isEmpty(uin)) {
            if(QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doFinishSetTag uin is null");
            }
        }
        else {
            String callBackStr = null;
            // A missing isModify extra counts as false and is sent as 0.
            boolean isModify = data.getBooleanExtra("isModify", false);
            if (RESULT_OK == resultCode) {
                ArrayList<Integer> tagIds = data.getIntegerArrayListExtra("labelIdList");
                ArrayList<String> tagNames = data.getStringArrayListExtra("labelNameList");
                // Builds a JavaScript array literal of quoted, escaped names; names a and b"c give
                // ["a","b\"c"], and an empty list gives [].
                StringBuilder tagNamesStr = new StringBuilder();
                tagNamesStr.append("[");
                for (int i = 0, length = tagNames.size(); i < length; i++) {
                    tagNamesStr.append("\"").append(escapeJs(tagNames.get(i))).append("\"");
                    if (i != length - 1) {
                        tagNamesStr.append(",");
                    }
                }
                tagNamesStr.append("]");
                // ArrayList.toString on the ids yields a form like [1, 2], which the page reads as
                // an array literal.
                callBackStr = String.format("javascript:ModifyTagCallBack(%d, \"%s\", %d, %s, %s)", 1, escapeJs(uin), isModify ? 1:0, tagIds.toString(), tagNamesStr.toString());
            }
            else {
                // A non-OK result still sends the uin and the isModify flag, with status 0.
                callBackStr = String.format("javascript:ModifyTagCallBack(%d, \"%s\", %d, %s, %s)", 0, escapeJs(uin), isModify ? 1:0, "", "");
            }
            if(QLog.isColorLevel()) {
                QLog.d(TAG, 2, String.format("We will send %s to web for set tag", callBackStr));
            }
            webView.loadUrl(callBackStr);
        }
    }

    @Override
    public void handleIntent(Intent intent, String str) {
        super.handleIntent(intent, str);
        // Hidden after the parent has handled the intent.
        hideTitleBar();
    }

}
