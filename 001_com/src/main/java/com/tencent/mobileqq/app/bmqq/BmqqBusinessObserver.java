/*
 * Routes each runtime update by its numeric type to a matching hook, casting the data to that
 * hook's parameter type on the way. Every hook is empty, so a subclass overrides only the ones it
 * needs. An update whose type is not listed is dropped.
 */
package com.tencent.mobileqq.app.bmqq;

import android.os.Bundle;

import com.tencent.bmqq.data.BmqqUserSimpleInfo;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.data.CrmUserInfo;

import java.util.HashMap;

/**
 * Hears the enterprise handler (BmqqBusinessHandler): each update type, one of the handler's *_CMD
 * constants, goes to its method.
 */
public class BmqqBusinessObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // The numbers match the handler's *_CMD constants noted beside each case. Any other type
        // falls to the default branch and nothing is called.
        switch (type)
        {
            case 285500: // LOGIN_CS_SERVER_CMD
                // The cast runs before the hook does, so data of another type throws
                // ClassCastException here and never reaches the subclass. Null data passes through
                // the cast unchanged.
                onLoginSuccess(isSuccess, (Bundle) data);
                break;
            case 285511: // DEL_ACCOUNTS_CMD
                onGetOrgDelAccounts(isSuccess, (HashMap) data);
                break;
            case 285512: // USER_SIMPLE_INFO_CMD
                onGetUserSimpleInfo(isSuccess, (BmqqUserSimpleInfo) data);
                break;
            case 285513: // UNBIND_MOBILE_CMD
                onUnbindMobile(isSuccess, data);
                break;
            case 285515: // FETCH_REPORT_CMD
                onReportResult(isSuccess, data);
                break;
            case 285517: // CRM_USER_INFO_CMD
                onGetCrmUserInfo(isSuccess, (CrmUserInfo) data);
                break;
            case 285518: // SET_USER_TAG_CMD
                // The tag and invite results hand on only the flag; their data object is dropped
                // here.
                onSaveTagResult(isSuccess);
                break;
            case 285525: // INVITE_GROUP_MEMBER_CMD
                onQuickInviteResult(isSuccess);
                break;
            default:
                break;
        }
    }

    /**
     * The sign-in at the enterprise server answered; the bundle holds the account's info.
     */
    public void onLoginSuccess(boolean isSuccess, Bundle data)
    {
    }

    /**
     * Like every hook here, this one does nothing unless a subclass overrides it.
     */
    protected void onGetOrgDelAccounts(boolean isSuccess, HashMap params)
    {
    }

    protected void onGetUserSimpleInfo(boolean isSuccess, BmqqUserSimpleInfo info)
    {
    }

    protected void onUnbindMobile(boolean isSuccess, Object data)
    {
    }

    protected void onReportResult(boolean isSuccess, Object data)
    {
    }

    protected void onGetCrmUserInfo(boolean isSuccess, CrmUserInfo info)
    {
    }

    protected void onSaveTagResult(boolean isSuccess)
    {
    }

    protected void onQuickInviteResult(boolean isSuccess)
    {
    }
}
