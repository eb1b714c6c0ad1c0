/*
 * Acts twice. As an account observer it receives the ticket, keeps it in stwxweb and hands itself
 * to the app's background executor. As that Runnable it reads the ticket back and runs the three
 * retrievers one after another on that single thread, all writing through one OrgModelHelper. A
 * null ticket never reaches run, because the screen is told instead.
 */
package unnamed;

import com.tencent.hrtx.activity.OrganizationActivity;
import com.tencent.hrtx.service.organization.DepListRetriever;
import com.tencent.hrtx.service.organization.LicenceRetriever;
import com.tencent.hrtx.service.organization.OrgModelHelper;
import com.tencent.hrtx.service.organization.UserListRetriever;
import com.tencent.qphone.base.util.QLog;

import mqq.observer.AccountObserver;

/**
 * Downloads the organisation with the account's web ticket, in the background: the licences, then
 * the departments, then the members (whose end marks the download complete in the status
 * preferences the screen follows). Without a ticket the screen is told (message 1).
 */
public class WxWebUpdateCallback extends AccountObserver implements Runnable {

    final OrganizationActivity activity;
    final Long corpUin;
    final boolean bFromPushMsg;
    /**
     * Written on the callback's thread and read in run, so run has to follow onUpdateSTwxWeb. A
     * run before any ticket has come would pass null to every retriever.
     */
    private String stwxweb;

    public WxWebUpdateCallback(OrganizationActivity activity, Long corpUin, boolean bFromPushMsg) {
        this.activity = activity;
        this.corpUin = corpUin;
        this.bFromPushMsg = bFromPushMsg;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb) {
        if (stwxweb == null) {
            activity.handler.sendEmptyMessage(1);
            return;
        }
        this.stwxweb = stwxweb;
        activity.app.executeInBackground(this);
    }

    @Override
    public void run() {
        String uin = activity.app.getCurrentAccountUin();
        // A null corpUin becomes the text "null" through String.valueOf(Object).
        String corp = String.valueOf(corpUin);
        // bFromPushMsg is only logged here.
        QLog.d("WxWebUpdateCallback", "download the organisation of " + corp + ", refresh " + bFromPushMsg);
        OrgModelHelper helper = new OrgModelHelper(activity.getApplicationContext());
        new LicenceRetriever().retrieve(uin, stwxweb, corp, helper);
        new DepListRetriever().retrieve(uin, stwxweb, corp, helper);
        // Members come last, after licences and departments have been written through the same
        // helper.
        new UserListRetriever().retrieve(uin, stwxweb, corp, helper);
    }
}
