/*
 * Drives the profile screen under Robolectric against the back end that SignedInTest starts, with
 * 10001 signed in and the organisation stored. Each test builds the profile from the exact intent
 * that ProfileActivity.openProfile starts from a bare host activity. That way the screen receives
 * the extras its caller would give it. The tests then follow clicks on buttons, table rows and
 * action-sheet entries through what the profile does: the intents it starts, the toasts it shows,
 * the rows it inserts into the contacts provider and, for the mobile, the enterprise web page it
 * loads and the reply that page gives.
 */
package com.tencent.bmqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bmqq.store.Department;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.ProfileActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import server.Wait;

/**
 * A colleague's profile, and the account's own, as the organisation screen opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class BmqqProfileActivityTest extends SignedInTest
{
    /** The profile of the account, opened from the organisation's top as its screen does. */
    private ActivityController<BmqqProfileActivity> profile(String uin)
    {
        // A bare activity is the caller: openProfile starts the profile from it, and its shadow
        // records that start so the intent can be read back.
        Activity organisation = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.openProfile(app, organisation, new ProfileActivity.AllInOne(uin, 1), true, 1L);
        // getNextStartedActivity consumes the recorded intent, so this call returns the profile
        // intent once; a second call would return null.
        Intent profile = shadowOf(organisation).getNextStartedActivity();
        // setup() has already run create, start and resume. Tests that later deliver a new intent
        // keep this controller rather than only the activity.
        return Robolectric.buildActivity(BmqqProfileActivity.class, profile).setup();
    }

    /**
     * For tests that only inspect or click the built activity and never feed it a later intent.
     */
    private BmqqProfileActivity open(String uin)
    {
        return profile(uin).get();
    }

    /** The row of the profile's table that stands for the tag's kind. */
    private static View row(BmqqProfileActivity profile, Class<?> tagKind)
    {
        ViewGroup table = (ViewGroup) profile.findViewById(R.id.profile_table);
        // Returns the first child whose tag is an instance of the kind, scanning in table order,
        // or null when no child matches.
        for (int i = 0; i < table.getChildCount(); i++)
        {
            if (tagKind.isInstance(table.getChildAt(i).getTag()))
            {
                return table.getChildAt(i);
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> kind)
    {
        // Depth-first from the view itself: a match at the root wins, then each child subtree is
        // searched fully in index order. A view that is not a group fails the loop condition at
        // once, giving null.
        if (kind.isInstance(view))
        {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception
    {
        // A plain HTTP GET from the JVM, outside any WebView. The whole body is decoded as UTF-8,
        // and try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aColleaguesProfileOpensAChatWithHimAndHisDepartment() throws Exception
    {
        // 10002 is a colleague of the signed-in 10001, so this is another person's profile.
        BmqqProfileActivity profile = open("10002");

        profile.findViewById(R.id.send_msg_btn).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the colleague's uin and titled with his name from the stored
        // organisation.
        assertEquals("10002", chat.getStringExtra("uin"));
        assertEquals("李四", chat.getStringExtra("uinname"));

        // The department row is the one tagged with a Department. Its click opens the organisation
        // screen at that department's uid, 2 in the stored organisation.
        row(profile, Department.class).performClick();
        Intent department = shadowOf(profile).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), department.getComponent().getClassName());
        assertEquals(2L, department.getLongExtra(OrganizationActivity.EXTRA_DEPARTMENT_UID, 0));
    }

    @Test
    public void aColleagueSavedToThePhonesContactsHasHisDepartmentAndJob() throws Exception
    {
        BmqqProfileActivity profile = open("10002");
        // The title bar's right image opens the action sheet whose second button saves the
        // contact.
        profile.findViewById(R.id.ivTitleBtnRightImage).performClick();
        // 保存到手机通讯录
        ((ViewGroup) profile.actionSheet.findViewById(com.tencent.eim.R.id.action_sheet_buttons)).getChildAt(1).performClick();
        // The save completes later than the click, so the test polls for the toast before reading
        // its text.
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.tencent.eim.R.id.toast_msg);
        assertEquals("已保存到通讯录", message.getText().toString());

        // Keeps the last insert whose MIME type is the organisation kind. That row must carry the
        // department as company and the job as title.
        ContentValues organisation = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(profile.getContentResolver()).getInsertStatements())
        {
            if (Organization.CONTENT_ITEM_TYPE.equals(insert.getContentValues().getAsString(ContactsContract.Data.MIMETYPE)))
            {
                organisation = insert.getContentValues();
            }
        }
        assertEquals("研发部", organisation.getAsString(Organization.COMPANY));
        assertEquals("工程师", organisation.getAsString(Organization.TITLE));
    }

    @Test
    public void theMobileBoundOnTheEnterprisePageShowsOnTheOwnProfile() throws Exception
    {
        // 10001 is the signed-in account, so its own profile shows the edit button.
        BmqqProfileActivity own = open("10001");
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit_profile_btn).getVisibility());

        View mobile = null;
        ViewGroup table = (ViewGroup) own.findViewById(R.id.profile_table);
        for (int i = 0; i < table.getChildCount(); i++)
        {
            // Matches by identity against the ITEM_MOBILE constant, unlike row, which matches tags
            // by class.
            if (table.getChildAt(i).getTag() == BmqqProfileActivity.ProfileItemButton.ITEM_MOBILE)
            {
                mobile = table.getChildAt(i);
            }
        }
        // Clicking the row opens the action sheet, and its first button asks to bind a mobile.
        mobile.performClick();
        ((ViewGroup) own.actionSheet.findViewById(com.tencent.eim.R.id.action_sheet_buttons)).getChildAt(0).performClick();
        // The bind screen starts only after a round trip, so the test polls. The intent is kept in
        // a one-element array because a lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(own).getNextStartedActivity()) != null);
        Intent bind = started[0];
        assertEquals(BmqqBindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The URL must contain jump=3; the URL itself is the failure message, so a mismatch shows
        // it.
        assertTrue(bind.getStringExtra("url"), bind.getStringExtra("url").contains("jump=3"));

        // the enterprise page, whose form the account fills in and sends
        BmqqBindMobileActivity page = Robolectric.buildActivity(BmqqBindMobileActivity.class, bind).setup().get();
        // The bind page's WebView is found by walking its window's decor view; its last loaded URL
        // is the enterprise page.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // Fetched directly, the page must contain an input named m, the field the form sends.
        assertTrue(get(url).contains("name=\"m\""));
        // The form is sent as a GET with m appended. Redirects are not followed so that the
        // reply's Location can be read, and reading that header is what performs the request.
        HttpURLConnection sent = (HttpURLConnection) new URL(url + "&m=13900000009").openConnection();
        sent.setInstanceFollowRedirects(false);
        // Location may be relative, so it is resolved against the page URL. It is then handed to
        // the WebView client as the page's next navigation, which makes the bind page finish.
        String next = new URL(new URL(url), sent.getHeaderField("Location")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertTrue(page.isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller, so the page's
        // result code and intent are passed to the profile by hand.
        shadowOf(own).receiveResult(bind, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(app.getBmqqAccountInfo().hasBindModile());
        // The back end stores the bound number in the fifth field of the orgmember row for 10001,
        // and the refreshed table shows it.
        assertEquals("13900000009", backEnd.state.find("orgmember", "10001")[4]);
        assertTrue(OrganizationActivityTest.shown(table), OrganizationActivityTest.shown(table).contains("手机 13900000009"));
    }

    @Test
    public void aPictureTakenForTheOwnFaceIsCroppedAndShown() throws Exception
    {
        // The controller is kept because the crop's result arrives as a new intent to this same
        // activity.
        ActivityController<BmqqProfileActivity> controller = profile("10001");
        BmqqProfileActivity own = controller.get();

        own.findViewById(R.id.group_avatar).performClick();
        ((ViewGroup) own.actionSheet.findViewById(com.tencent.eim.R.id.action_sheet_buttons)).getChildAt(0).performClick();
        // The camera intent names, in EXTRA_OUTPUT, the file the profile reads the picture from.
        // The test writes an 800 by 600 red PNG there itself.
        Intent camera = shadowOf(own).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream taken = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))
        {
            photo.compress(Bitmap.CompressFormat.PNG, 100, taken);
        }
        // Reporting the camera as successful makes the profile start its crop. The started crop
        // intent is fed back through newIntent on the next step.
        shadowOf(own).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // the crop comes back to the profile in front
        controller.newIntent(shadowOf(own).getNextStartedActivity());

        Bitmap face = ((BitmapDrawable) ((ImageView) own.findViewById(R.id.group_avatar)).getDrawable()).getBitmap();
        // An 800 by 600 picture coming back square shows that the crop ran. The centre pixel must
        // still be red.
        assertEquals(face.getWidth(), face.getHeight());
        int middle = face.getPixel(face.getWidth() / 2, face.getHeight() / 2);
        // red, as near as the stored picture's compression keeps it
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) < 16);
    }

    @Test
    public void theProfileOfTheDailyReportAccountClosesAndOpensNoOther() throws Exception
    {
        // The daily-report account has no profile: the screen finishes during setup and starts
        // nothing.
        BmqqProfileActivity profile = open(BmqqConstants.BMQQ_REPORT_UIN);
        assertTrue(profile.isFinishing());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
