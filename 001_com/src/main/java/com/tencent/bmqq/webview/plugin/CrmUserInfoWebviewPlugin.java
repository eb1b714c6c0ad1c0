/*
 * Intercepts schema requests from web pages and acts on them only when the URL's host matches a
 * fixed CRM host. A matching URL is routed by a path marker to one of six actions: open a chat,
 * edit friend tags, pick an organisation, pick an address, close the page, or show a confirm
 * dialog. handleSchemaRequest is the single entry point, and it tries the static is*Url tests in a
 * fixed order, so the first match wins. Each action reads its query parameters with URLUtil and
 * starts an Activity or a dialog through the runtime's Activity. The location observer is created
 * lazily and kept for later address requests.
 */
package com.tencent.bmqq.webview.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.av.utils.LocationPicker;
import com.tencent.crm.activity.CrmUserInfoSelectOrgActivity;
import com.tencent.crm.activity.WeixinChatActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.FriendSetTagActivity;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qphone.base.util.QLog;
import com.tencent.util.URLUtil;

import java.util.Map;

import org.json.JSONObject;

import unnamed.CrmCancelClickListener;
import unnamed.CrmConfirmClickListener;

/**
 * 处理 js 跟本地交互操作的插件类
 * 
 */
public class CrmUserInfoWebviewPlugin extends WebViewPlugin {
    public static final String TAG = "CrmUserInfoWebviewPlugin";
    
    /**
     * Request codes passed to startActivityForResult. Whatever receives the results tells the tag
     * screen and the org screen apart by these values, so they must stay distinct.
     */
    public static final int REQUEST_CODE_SET_TAG = 1;
    public static final int REQUEST_CODE_SELECT_ORG = 2;

    /**
     * Markers are matched with String.contains, so a marker anywhere in the URL counts, including
     * inside the query. Every marker except BACK_PATH ends in '?', so those match only when a
     * query string follows.
     */
    private static final String GOTO_CHAT_PATH = "/goto_chat?";
    private static final String MODIFY_TAG_PATH = "/modify_tag?";
    private static final String SELECT_ORG_PATH = "/select_org?";
    private static final String SELECT_ADDRESS_PATH = "/select_address?";
    private static final String BACK_PATH = "/back";
    private static final String DIALOG_PATH = "/dialog?";

    /**
     * Created on the first address request and reused afterwards, so its state carries across
     * requests.
     */
    private UserInfoLocationPickerObserver locationObserver;
    
    /**
     * Null-safe substring test that returns false for null instead of throwing.
     */
    public static boolean isGotoChatUrl(String url) {
        return url == null ? false : url.contains(GOTO_CHAT_PATH);
    }

    public static boolean isModifyTagUrl(String url) {
        return url == null ? false : url.contains(MODIFY_TAG_PATH);
    }

    public static boolean isSelectOrgUrl(String url) {
        return url == null ? false : url.contains(SELECT_ORG_PATH);
    }

    public static boolean isSelectAddressUrl(String url) {
        return url == null ? false : url.contains(SELECT_ADDRESS_PATH);
    }

    public static boolean isBackUrl(String url) {
        return url == null ? false : url.contains(BACK_PATH);
    }

    public static boolean isDialogUrl(String url) {
        return url == null ? false : url.contains(DIALOG_PATH);
    }

    /**
     * Returns true only when the parsed host equals the fixed host, ignoring case. A null host
     * from Uri.parse gives false, and any exception during parsing is also turned into false.
     */
    private static boolean isCrmHostUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            return "id.b.qq.com".equalsIgnoreCase(Uri.parse(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when the URL was consumed and false to leave it to other handlers. Because the
     * branches are checked in order, a URL containing both '/goto_chat?' and '/dialog?' goes to
     * gotoChat. A CRM-host URL that matches no marker returns false without logging, since the
     * 'unknow' log fires only for null or non-CRM URLs.
     */
    @Override
    protected boolean handleSchemaRequest(String url, String scheme) {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "handleSchemaRequest url: " + url + " | scheme: " + scheme);
        }

        if (url != null && isCrmHostUrl(url)) {
            if (isGotoChatUrl(url)) {
                gotoChat(url);
                return true;
            } else if (isModifyTagUrl(url)) {
                modifyTag(url);
                return true;
            } else if (isSelectOrgUrl(url)) {
                selectOrg(url);
                return true;
            } else if (isSelectAddressUrl(url)) {
                selectAddress(url);
                return true;
            } else if (isBackUrl(url)) {
                goBack();
                return true;
            } else if (isDialogUrl(url)) {
                showDialog(url);
                return true;
            }
        } else if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "handleSchemaRequest fail, unknow ");
        }
        return false;
    }

    /**
     * Requires both uin and type. uin_name is optional and may be passed on as null.
     */
    private void gotoChat(String url) {
        Map<String, String> params = URLUtil.getArgumentsFromURL(url);

        String uin = params.get("uin");
        String uin_name = params.get("uin_name");
        String type = params.get("type");

        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doGotoChat uin: " + uin + " | uinName:" + uin_name + " | type: " + type);
        }

        if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(type)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doGotoChat uin or type is null");
            }
            return;
        }
        
        // Maps type "1" to 1025 and "2" to 1026. Any other type, such as "3", is logged and the
        // method returns without starting anything.
        int uinType;
        if (type.equals("1")) {
            uinType = 1025;
        } else if (type.equals("2")) {
            uinType = 1026;
        } else {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doGotoChat unknow type: " + type);
            }
            return;
        }

        Activity act = mRuntime.a_4();
        Intent intent = null;

        if (uinType == 1026) {
            // 1026 为微信接待列表，去此类
            intent = new Intent(act, WeixinChatActivity.class);
        } else {
            intent = new Intent(act, ChatActivity.class);
        }

        intent.putExtra("uin", uin);
        intent.putExtra("uintype", uinType);
        intent.putExtra("uinname", uin_name);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the target chat
        // Activity in the task and removes the Activities above it, instead of stacking another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        act.startActivity(intent);
    }

    /**
     * Opens the tag editor for uin with isSave set to false. The result returns to the runtime's
     * Activity under REQUEST_CODE_SET_TAG.
     */
    private void modifyTag(String url) {
        Map<String, String> params = URLUtil.getArgumentsFromURL(url);

        String uin = params.get("uin");

        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doModifyTag uin: " + uin);
        }

        if (TextUtils.isEmpty(uin)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doModifyTag uin is null");
            }
            return;
        }

        Activity act = mRuntime.a_4();
        Intent intent = new Intent(act, FriendSetTagActivity.class);
        intent.putExtra("uin", uin);
        intent.putExtra("isSave", false);

        mRuntime.a_4().startActivityForResult(intent, REQUEST_CODE_SET_TAG);
    }

    private void selectOrg(String url) {
        Map<String, String> params = URLUtil.getArgumentsFromURL(url);

        String uin = params.get("uin");
        if (TextUtils.isEmpty(uin)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doSelectOrg uin is null");
            }
            return;
        }

        // dept_id must parse as a long. A missing or non-numeric value ends the request in one of
        // the catch branches. A negative value such as -1 is rejected below, so 0 is the smallest
        // id passed on.
        long deptId = 0;
        try {
            deptId = Long.parseLong(params.get("dept_id"));
        } catch (NullPointerException e) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doSelectOrg dept_id is null");
            }
            return;
        } catch (NumberFormatException e) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doSelectOrg dept_id is not int");
            }
            return;
        }

        if (deptId < 0) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doSelectOrg dept_id error");
            }
            return;
        }

        Activity act = mRuntime.a_4();
        Intent intent = new Intent(act, CrmUserInfoSelectOrgActivity.class);

        intent.putExtra("uin", uin);
        intent.putExtra("is_show_department", false);
        intent.putExtra("is_show_refresh", false);
        intent.putExtra("department_uid", deptId);

        // from_where carries the text of a string resource rather than the resource id itself.
        intent.putExtra("from_where", act.getString(2131435053));
        intent.putExtra("from", 3);

        // The selected organisation is delivered back to this Activity under
        // REQUEST_CODE_SELECT_ORG.
        act.startActivityForResult(intent, REQUEST_CODE_SELECT_ORG);
    }

    /**
     * province, city and district must each be a JSON object with an integer "code" and a string
     * "name". If any of them is missing or malformed, the constructor or a getter throws and the
     * catch below drops the whole request, so no picker opens. The codes are only read and logged;
     * only the names reach the picker.
     */
    private void selectAddress(String url) {
        Map<String, String> params = URLUtil.getArgumentsFromURL(url);

        String province_json = params.get("province");
        String city_json = params.get("city");
        String district_json = params.get("district");

        try {
            JSONObject provinceJson = new JSONObject(province_json);
            int provinceCode = provinceJson.getInt("code");
            String provinceName = provinceJson.getString("name");

            JSONObject cityJson = new JSONObject(city_json);
            int cityCode = cityJson.getInt("code");
            String cityName = cityJson.getString("name");

            JSONObject districtJson = new JSONObject(district_json);
            int districtCode = districtJson.getInt("code");
            String districtName = districtJson.getString("name");

            if (QLog.isColorLevel()) {
                QLog.d(TAG,
                        2,
                        "doSelectAddress provinceCode: " + provinceCode + " | provinceName: "
                                + provinceName + " | cityCode: " + cityCode + " | cityName: "
                                + cityName + " | districtCode: " + districtCode
                                + " | districtName: " + districtName);
            }

            if (locationObserver == null) {
                locationObserver = new UserInfoLocationPickerObserver(mRuntime.getWebView());
            }
            // When a_3() on the observer returns true, no new pick is started and only a log line
            // is written. The log describes this as still waiting for a response.
            if (!locationObserver.a_3()) {
                LocationPicker.INSTANCE.pick(mRuntime.a_3(), mRuntime.a_4(),
                        locationObserver, provinceName, cityName, districtName);
            } else {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "We are waiting getLocation response, so need't request again");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "doSelectAddress error", e);
            }
        }

    }

    /**
     * Finishes the hosting Activity, which closes the whole screen rather than stepping back
     * through web history.
     */
    private void goBack() {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doBack");
        }

        mRuntime.a_4().finish();
    }

    /**
     * Every parameter may be absent, in which case a null title, message or button text is passed
     * to the dialog. Both button listeners receive this plugin and the same id value.
     */
    private void showDialog(String url) {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "doDialog");
        }

        Map<String, String> params = URLUtil.getArgumentsFromURL(url);

        String order_id = params.get("id");
        String title = params.get("title");
        String content = params.get("content");
        String cancel_btn = params.get("negbtn");
        String confirm_btn = params.get("posbtn");

        QQCustomDialog qd = DialogUtil.createCustomDialog(mRuntime.a_4(), 230).setTitle(title).setMessage(content);

        qd.setPositiveButton(confirm_btn, new CrmConfirmClickListener(this, order_id));

        qd.setNegativeButton(cancel_btn, new CrmCancelClickListener(this, order_id));

        qd.show();
    }
}
