/*
 * Checks two requests that the customer's page sends to the app through CrmUserInfoActivity:
 * choosing a region and choosing tags. Each test signs in 10001 on a fresh back end with the CRM
 * service, opens the activity on the customer's address, finds its WebView and calls the view's
 * WebViewClient directly with the request address. The test works the native picker or tag screen
 * that the request opens. It then reads the answer as the last javascript: address loaded into the
 * view.
 */
package com.tencent.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.FriendSetTagActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.widget.ActionSheet;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackEnd;
import server.CrmService;
import server.SignedIn;
import server.Wait;

/**
 * The customer's page of the customer service (CrmUserInfoActivity), whose requests to the
 * program (the addresses it goes to on id.b.qq.com) the page plugin takes. Robolectric's web view
 * runs no script, so the test plays the page: it goes to an address and reads the callback the
 * program loads into it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmUserInfoActivityTest
{
    private SignedIn signedIn;
    private QQAppInterface zhang;

    @Before
    public void signIn() throws Exception
    {
        BackEnd backEnd = BackEnd.load().add(new CrmService());
        AppSetting.serverPort = backEnd.start(0);
        signedIn = new SignedIn(backEnd);
        zhang = signedIn.account("10001");
    }

    @After
    public void stop() throws Exception
    {
        signedIn.stop();
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none. The loop condition ends at once for a view that is not a ViewGroup.
     */
    private static WebView webViewIn(View view)
    {
        if (view instanceof WebView)
        {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static CrmUserInfoActivity open()
    {
        Intent intent = new Intent(BaseApplicationImpl.getApplication(), CrmUserInfoActivity.class);
        intent.putExtra("url", "http://id.b.qq.com/crm/customer?uin=10004");
        return Robolectric.buildActivity(CrmUserInfoActivity.class, intent).setup().get();
    }

    private static void goTo(WebView page, String url)
    {
        // Calls the client as the view would on navigation; its return value is not used.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    private static ListView column(View picker, int column)
    {
        // The picker's second child holds the columns side by side: column 1 holds cities and
        // column 2 districts, as the values read below show.
        return (ListView) ((ViewGroup) ((ViewGroup) picker).getChildAt(1)).getChildAt(column);
    }

    @Test
    public void theRegionPickedIsHandedToTheCustomersPage() throws Exception
    {
        CrmUserInfoActivity screen = open();
        WebView page = webViewIn(screen.getWindow().getDecorView());
        // Each part is a JSON object of code and name, URL-encoded as the page would send it.
        String ask = "http://id.b.qq.com/select_address?province=" + Uri.encode("{\"code\":44,\"name\":\"广东省\"}") + "&city="
                + Uri.encode("{\"code\":3,\"name\":\"深圳市\"}") + "&district=" + Uri.encode("{\"code\":5,\"name\":\"南山区\"}");

        // the first request brings the region table among the application's files
        goTo(page, ask);
        Wait.until(() -> new File(zhang.getApplication().getFilesDir(), "admin_region_config").exists());
        // Asked again once the table is in place, the request opens the picker in an ActionSheet.
        goTo(page, ask);
        // The sheet is shown asynchronously, so the test waits for it.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ActionSheet && ShadowDialog.getLatestDialog().isShowing());
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm);
        View picker = (View) confirm.getParent();
        // The picker opens on the requested city and district, named as in the table: 深圳, not the
        // 深圳市 that was sent.
        assertEquals("深圳|南山区", column(picker, 1).getItemAtPosition(column(picker, 1).getCheckedItemPosition()) + "|"
                + column(picker, 2).getItemAtPosition(column(picker, 2).getCheckedItemPosition()));

        // City row 0 and district row 1 give 广州 (code 1) and 天河区 (code 6), while the province, 广东
        // (44), is unchanged.
        column(picker, 1).performItemClick(null, 0, 0);
        column(picker, 2).performItemClick(null, 1, 1);
        // Confirming hands the choice back to the page and closes the sheet.
        confirm.performClick();

        // The callback starts with 0, followed by the province, city and district as JSON with the
        // table's codes and names.
        assertEquals("javascript:SelectAddressCallBack(0, {\"code\":44,\"name\":\"广东\"}, {\"code\":1,\"name\":\"广州\"}, "
                + "{\"code\":6,\"name\":\"天河区\"})", shadowOf(page).getLastLoadedUrl());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theTagsChosenForTheCustomerAreHandedToHisPage() throws Exception
    {
        CrmUserInfoActivity screen = open();
        WebView page = webViewIn(screen.getWindow().getDecorView());

        goTo(page, "http://id.b.qq.com/modify_tag?uin=10004");
        // The request starts the tag screen. Robolectric does not run an activity that is started,
        // so the test builds it from that intent.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        FriendSetTagActivity tagging = Robolectric.buildActivity(FriendSetTagActivity.class, ask).setup().get();
        ListView tags = (ListView) tagging.findViewById(com.tencent.mobileqq.R.id.profile_tag_list);
        // The tag screen loads asynchronously; the wait ends with one input item and three tags in
        // the list.
        Wait.until(() -> tagging.tagInputItems.size() == 1 && tags.getAdapter() != null && tags.getAdapter().getCount() == 3);
        // The customer already carries tag 2 in the back end's data, and tapping the third row
        // adds tag 3.
        tags.performItemClick(tags.getAdapter().getView(2, null, tags), 2, 0);
        // The title's right button confirms the choice and sets the screen's result.
        tagging.findViewById(R.id.ivTitleBtnRightText).performClick();
        // Hands the tag screen's result back to the customer's activity, as Android would on
        // return.
        shadowOf(screen).receiveResult(ask, shadowOf(tagging).getResultCode(), shadowOf(tagging).getResultIntent());

        // The page is called back with 1, the uin, 1, the tag ids [2, 3] and their names in the
        // same order.
        assertEquals("javascript:ModifyTagCallBack(1, \"10004\", 1, [2, 3], [\"潜在客户\",\"已成交\"])", shadowOf(page).getLastLoadedUrl());
    }
}
