/*
 * Checks that a customer's tags, edited by one account, are stored by the back end and read back
 * by another account. Each account talks to a local back end that serves the CRM service. fetch
 * asks the business handler for a record and waits for the observer's answer, and a save is
 * confirmed through onSaveTagResult before anything is read. The order matters: the record is read
 * first to fix the starting tags, then edited, then read from the editing account's manager and
 * from a second account.
 */
package com.tencent.bmqq.app;

import static org.junit.Assert.assertEquals;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;
import com.tencent.mobileqq.data.CrmUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackEnd;
import server.CrmService;
import server.SignedIn;
import server.Wait;
import tencent.im.cs.cmd0x3ad.cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify;

/**
 * A customer's record at the customer service of the company (the tags he carries).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmUserInfoManagerTest
{
    private SignedIn signedIn;

    @After
    public void stop() throws Exception
    {
        signedIn.stop();
    }

    /**
     * Builds one tag change. In the test below, optype 1 goes with the tags that end up in the
     * list and optype 2 with the one that leaves it.
     */
    private static cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify tag(int optype, int tagId)
    {
        cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify modify = new cmd0x3ad$ReqBody$ModifyUserTagInfoReqBody$TagModify();
        modify.uint32_optype.set(optype);
        modify.uint32_tagid.set(tagId);
        return modify;
    }

    /** The record of the customer as the back end answers it to the runtime, once it is stored. */
    private static CrmUserInfo fetch(QQAppInterface app, String uin) throws InterruptedException
    {
        // A one-slot array lets the anonymous observer hand its answer out, since a local it
        // captures must stay effectively final.
        CrmUserInfo[] answer = new CrmUserInfo[1];
        app.addObserver(new BmqqBusinessObserver()
        {
            @Override
            protected void onGetCrmUserInfo(boolean isSuccess, CrmUserInfo info)
            {
                answer[0] = info;
            }
        });
        ((BmqqBusinessHandler) app.getBusinessHandler(43)).getCrmUserInfo(uin);
        // Polls until the observer has run, because the request is answered asynchronously.
        Wait.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void aCustomersTagsEditedAreSavedAndReadBackByAColleague() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new CrmService());
        // Port 0 lets the back end take a free port, and the app's setting is then pointed at that
        // port.
        AppSetting.serverPort = backEnd.start(0);
        signedIn = new SignedIn(backEnd);
        QQAppInterface zhang = signedIn.account("10001");
        // Customer 10004 starts out with tag 2 only.
        assertEquals(List.of(2), fetch(zhang, "10004").tagList);
        boolean[] saved = new boolean[1];
        zhang.addObserver(new BmqqBusinessObserver()
        {
            @Override
            protected void onSaveTagResult(boolean isSuccess)
            {
                saved[0] = isSuccess;
            }
        });

        // Old tags [2] and new tags [1, 3] give the three changes passed with this record: add 1,
        // remove 2, add 3.
        CrmUserInfo edited = new CrmUserInfo();
        edited.uin = 10004;
        edited.tagList = new ArrayList(Arrays.asList(1, 3));
        ((BmqqBusinessHandler) zhang.getBusinessHandler(43)).setUserTag("10004", Arrays.asList(tag(1, 1), tag(2, 2), tag(1, 3)), edited);
        // The test moves on only once the save is reported as a success.
        Wait.until(() -> saved[0]);

        // The editing account's own manager already holds the new list once the save is confirmed.
        assertEquals(List.of(1, 3), ((CrmUserInfoManager) zhang.getManager(72)).getUserInfo("10004").tagList);
        // A second account, 10002, gets the same list from the back end, so the change was stored
        // there.
        assertEquals(List.of(1, 3), fetch(signedIn.account("10002"), "10004").tagList);
    }
}
