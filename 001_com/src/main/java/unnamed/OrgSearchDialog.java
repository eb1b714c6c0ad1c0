/*
 * Search dialog whose data load runs one search callable on a single-thread executor and blocks
 * until it finishes. The callable is built from the activity's search dialog, the context and the
 * app interface, plus, when departments are hidden, a bundle with the current department uid.
 * Results are copied into a new list and returned; a missing friend manager yields an empty list
 * at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.mobileqq.activity.contact.SearchResultDialog;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.model.FriendManager;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OrgSearchDialog extends SearchResultDialog {
    final OrganizationActivity activity; //OrganizationActivity.this

    public OrgSearchDialog(OrganizationActivity activity, Context context, QQAppInterface appInterface, int rstType, int num) {
        super(context, appInterface, rstType, num);
        this.activity = activity;
    }
    @Override
    @SuppressLint({"UseSparseArrays"})
    protected List initSearchData(Context context, QQAppInterface appInterface, int rstType) {
        long start = System.currentTimeMillis();
        List list = new ArrayList();
        FriendManager manager = (FriendManager) appInterface.getManager(8);
        if (manager == null) {
            return list;
        } else {
            ExecutorService executor = Executors.newFixedThreadPool(1);
            ArrayList threadList = new ArrayList();
            Bundle extras = null;
            // Without the department view, extras carry the current department uid under
            // "department_uid"; otherwise null is passed to the callable.
            if (!activity.showDepartment) {
                extras = new Bundle();
                extras.putLong("department_uid", OrganizationActivity.getDepartmentUid(activity));
            }

            SearchResultDialog.CallableForSearchData searchTask = new SearchResultDialog.CallableForSearchData(
                    (SearchResultDialog) OrganizationActivity.getSearchDialog(this.activity), context, appInterface, 72057594037927936L, rstType, extras);
            threadList.add(executor.submit(searchTask));

            try {
                // Future.get blocks the calling thread until the search ends; each result list is
                // cleared after its items are copied.
                for(int i = 0; i < threadList.size(); i++) {
                    List res = (List)((Future)threadList.get(i)).get();
                    list.addAll(res);
                    res.clear();
                }

                threadList.clear();
                // On InterruptedException or ExecutionException the stack trace is printed and
                // whatever was added so far is returned, possibly an empty list.
                executor.shutdown();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // Elapsed time in milliseconds is logged only when color-level logging is on.
            if (QLog.isColorLevel()) {
                QLog.d("SearchResultDialog", 2, "initSearchData() time cost = " + (System.currentTimeMillis() - start));
            }

            return list;
        }
    }
}
