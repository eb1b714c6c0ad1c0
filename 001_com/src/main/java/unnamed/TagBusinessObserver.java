/*
 * Receives the business handler's answers for the tag screen. onUpdate handles type 285519 itself
 * and passes every other type to the superclass unchanged. The customer-record and save-result
 * callbacks update the screen's flag, the CRM manager and the screen's result.
 */
package unnamed;

import android.util.SparseArray;

import com.tencent.bmqq.app.CrmUserInfoManager;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.FriendSetTagActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.data.CrmUserInfo;
import com.tencent.mobileqq.widget.QQToast;

import java.util.Map;

/**
 * The tag screen's answers: the company's tags (285519, kept and listed), the customer's record
 * (the tags he carries shown; none when he is not a customer) and the tags saved (the screen
 * closes).
 */
public class TagBusinessObserver extends BmqqBusinessObserver
{
    final FriendSetTagActivity activity;

    public TagBusinessObserver(FriendSetTagActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        if (type != 285519)
        {
            super.onUpdate(type, isSuccess, data);
        } else if (isSuccess)
        {
            // The data map carries isRefresh and tagList; the refresh flag goes both to the cache
            // update and to the save.
            boolean refresh = (Boolean) ((Map) data).get("isRefresh");
            // A failed answer does nothing. A successful one saves the tags and rebuilds the
            // adapter only when updateTagCache returns true.
            if (activity.updateTagCache((SparseArray) ((Map) data).get("tagList"), refresh))
            {
                activity.saveTagsToManager(refresh);
                activity.setupTagAdapter();
            }
        }
    }

    @Override
    protected void onGetCrmUserInfo(boolean isSuccess, CrmUserInfo info)
    {
        // A failed request leaves isInCustomerBase as it was.
        if (!isSuccess)
        {
            return;
        }
        // A null record marks the user as not a customer; the flag turns false and no tags are
        // shown.
        activity.isInCustomerBase = info != null;
        if (info != null)
        {
            ((CrmUserInfoManager) activity.app.getManager(72)).updateUserInfo(String.valueOf(info.uin), info);
            activity.loadCrmUserInfo();
            activity.showSelectedTags();
        }
    }

    @Override
    protected void onSaveTagResult(boolean isSuccess)
    {
        if (isSuccess)
        {
            // -1 is RESULT_OK, and the screen's own intent goes back as the result data. A failed
            // save keeps the screen open and shows a toast.
            activity.setResult(-1, activity.getIntent());
            activity.finish();
        } else
        {
            QQToast.makeText(activity, R.string.tag_save_failed, 0).show();
        }
    }
}
