/*
 * Drives the home screen's contact tab through its entries with Robolectric, against an in-process
 * back end and web server. It covers the organisation tree and its search, a colleague's profile
 * and chat, the account's own profile and tags, friend-group editing, the tab's search, the troop
 * and discussion lists, and troop creation from a web form. Setup goes through the splash screen
 * to the home screen, waits until the organisation is fully pulled, then selects tab 1 and keeps
 * its screen. Each tap records a started activity, and follow consumes the next one and builds it,
 * so taps and follow calls must stay in step. Lists are read back as the strings their rows show
 * and compared whole.
 */
package com.tencent.hrtx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.bmqq.activity.OrganizationActivity;
import com.tencent.bmqq.activity.OrganizationActivityTest;
import com.tencent.bmqq.org.model.OrgModel;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.mobileqq.activity.DetailProfileActivity2;
import com.tencent.mobileqq.activity.EditTagActivity;
import com.tencent.mobileqq.activity.GroupEditActivity;
import com.tencent.mobileqq.activity.GroupManagerActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.activity.SplashActivity;
import com.tencent.mobileqq.activity.TroopSeedActivity;
import com.tencent.mobileqq.activity.contact.DiscussionListActivity;
import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.mobileqq.app.EmbeddedActivities;
import com.tencent.mobileqq.app.RealTabHost;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import server.BackEnd;
import server.BmqqService;
import server.CardService;
import server.ContactService;
import server.LoginService;
import server.MessageService;
import server.PeopleService;
import server.Wait;
import server.WebServer;

/**
 * The home screen's contact tab, from the start: account 10001 signed in, at the enterprise
 * server too, and the organisation brought into the local store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, EmbeddedActivities.class})
public class ContactTabTest
{
    private BackEnd backEnd;
    private WebServer webServer;
    // The screen the splash started; tests read its tab host and the starts recorded after taps.
    private MainActivity home;
    /** The tab's screen. */
    private FriendListActivity tab;

    @Before
    public void openTheContactTab() throws Exception
    {
        // the device has been up a while (the organisation drops a sync asked for within seconds
        // of the clock's start)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The web server shares the back end's state, so the pages it serves and the back-end
        // services work on the same records.
        backEnd = BackEnd.load().add(new LoginService()).add(new ContactService()).add(new MessageService())
                .add(new BmqqService()).add(new PeopleService()).add(new CardService());
        AppSetting.serverPort = backEnd.start(0);
        webServer = new WebServer(backEnd.state);
        AppSetting.httpPort = webServer.start(0);
        // The splash screen starts the home screen once start-up is done. The test waits for that
        // start and builds home from its intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        OrgModel model = (OrgModel) home.app.getManager(68);
        // Tests read organisation rows straight away, so setup waits for the whole pull to
        // complete rather than for the first rows.
        Wait.until(() -> model.getPullOrgStatus() == OrgModel.STATE_COMPLETE);
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        // The tab's content runs as an embedded activity, so the list view's context is the tab's
        // FriendListActivity.
        tab = (FriendListActivity) tabs.getCurrentView().findViewById(R.id.elv_buddies).getContext();
    }

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        webServer.stop();
        backEnd.stop();
    }

    /** Builds the screen that the last tap started, which must be of the class. */
    private <T extends Activity> T follow(Class<T> screen)
    {
        // Idling first lets a click's posted work start the next screen. The assertion catches a
        // tap that opened a different screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The organisation's rows as they show, and their views. */
    private static List<String> rows(OrganizationActivity screen, List<View> views)
    {
        // Cleared first, so indexes into views refer only to the screen just read.
        views.clear();
        return OrganizationActivityTest.rows((ListView) screen.findViewById(com.tencent.mobileqq.R.id.listview), views);
    }

    // Only the row view differs between taps; the position and id passed are always 1 and 0.
    private static void tap(OrganizationActivity screen, View row)
    {
        ((ListView) screen.findViewById(com.tencent.mobileqq.R.id.listview)).performItemClick(row, 1, 0);
    }

    /** Opens the organisation from the tab's entry: its departments. */
    private OrganizationActivity openOrganisation(List<View> views)
    {
        tab.findViewById(R.id.group_item_layout).performClick();
        OrganizationActivity top = follow(OrganizationActivity.class);
        // Row 0 is an empty header and row 1 the section title. Rows 2 and 3 are the two
        // departments with their member counts, so views.get(2) is the first department.
        assertEquals("[, 部门, 研发部 2, 市场部 1]", rows(top, views).toString());
        return top;
    }

    /** The text the organisation's search shows for the key. */
    private static String search(OrganizationActivity screen, String key)
    {
        screen.findViewById(com.tencent.mobileqq.R.id.fakeInputEditText).performClick();
        // the screen slides up, then the search shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog search = OrganizationActivity.getSearchDialog(screen);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(key);
        shadowOf(Looper.getMainLooper()).idle();
        // The result is the no-result text followed by the listed rows. A hit gives an empty text
        // and one row; a miss gives the message and [].
        String shown = OrganizationActivityTest.shown(search.findViewById(R.id.no_result))
                + OrganizationActivityTest.rows((ListView) search.findViewById(R.id.search_result_list), new ArrayList<View>());
        // Dismissing and idling again leaves the screen settled, so a second search starts like
        // the first.
        search.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown;
    }

    @Test
    public void theOrganisationEntryOpensTheDepartmentsTheSearchAColleaguesProfileAndAChatWithHim() throws Exception
    {
        List<View> views = new ArrayList<View>();
        OrganizationActivity top = openOrganisation(views);
        assertEquals("[王五 10003 市场部]", search(top, "王"));
        assertEquals("没有找到相关结果[]", search(top, "赵"));

        // views still holds the top screen's rows from openOrganisation, because the searches read
        // their own list into a separate one.
        tap(top, views.get(2));
        OrganizationActivity research = follow(OrganizationActivity.class);
        assertEquals("研发部", ((TextView) research.findViewById(R.id.ivTitleName)).getText().toString());
        // In a department, index 2 is the second colleague's row, which the next tap opens.
        assertEquals("[同事, 张三 研发经理, 李四 工程师, ]", rows(research, views).toString());

        tap(research, views.get(2));
        BmqqProfileActivity colleague = follow(BmqqProfileActivity.class);
        assertEquals("李四", ((TextView) colleague.findViewById(com.tencent.mobileqq.R.id.name)).getText().toString());
        colleague.findViewById(com.tencent.mobileqq.R.id.send_msg_btn).performClick();
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("李四", ((TextView) chat.findViewById(R.id.ivTitleName)).getText().toString());
    }

    @Test
    public void aColleagueTheEnterpriseServerDeletesIsGoneFromTheOrganisationOpenedAfter() throws Exception
    {
        List<View> views = new ArrayList<View>();
        // Opens the first department, as above, and reads its two members before the deletion.
        tap(openOrganisation(views), views.get(2));
        assertEquals("[同事, 张三 研发经理, 李四 工程师, ]", rows(follow(OrganizationActivity.class), views).toString());

        BmqqService.deleteAccount(backEnd, "10002");
        OrgModel model = (OrgModel) home.app.getManager(68);
        // The departments held 2 + 1 = 3 members. The local store dropping to 2 shows the deletion
        // has synced before the organisation is reopened.
        Wait.until(() -> OrgModel.getMemberDao(model).count() == 2);

        // Reopening reads from the store again, so the deleted colleague's row is gone.
        tap(openOrganisation(views), views.get(2));
        assertEquals("[同事, 张三 研发经理, ]", rows(follow(OrganizationActivity.class), views).toString());
    }

    @Test
    public void theSettingsProfileRowShowsTheOwnRecordWhoseTagsAreEditedFromIt() throws Exception
    {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab 2 holds the profile row, which opens the account's own record on the same profile
        // screen used for a colleague.
        home.findViewById(R.id.my_profile).performClick();
        BmqqProfileActivity own = follow(BmqqProfileActivity.class);
        assertEquals("张三", ((TextView) own.findViewById(com.tencent.mobileqq.R.id.name)).getText().toString());
        View record = own.findViewById(com.tencent.mobileqq.R.id.profile_table);
        // the English name comes with the details from the enterprise server
        Wait.until(() -> OrganizationActivityTest.shown(record).contains("英文名"));
        // The record lists label and value pairs in order and is compared whole once the later
        // details are in.
        assertEquals("帐号 10001 英文名 zhangsan 手机 13800000001 部门 研发部", OrganizationActivityTest.shown(record));

        own.findViewById(com.tencent.mobileqq.R.id.edit_profile_btn).performClick();
        DetailProfileActivity2 detail = follow(DetailProfileActivity2.class);
        // The tags text view sits inside the tags row; both are found by the ids the layout gives
        // them.
        TextView tagsRow = (TextView) detail.findViewById(R.id.id_7f0a0452).findViewById(R.id.id_7f0a044e);
        // The tags load after the screen opens, so the check waits for any text.
        Wait.until(() -> tagsRow.length() > 0);
        assertEquals("摄影 跑步", tagsRow.getText().toString());
        detail.findViewById(R.id.id_7f0a0452).performClick();
        EditTagActivity tags = follow(EditTagActivity.class);
        ((EditText) tags.findViewById(R.id.edit_tag_text)).setText("篮球");
        tags.findViewById(R.id.edit_tag_add).performClick();
        tags.findViewById(R.id.ivTitleBtnRightText).performClick();
        Wait.until(tags::isFinishing);

        // After saving, the back end keeps all the tags, joined by |, as field 5 of the account's
        // card record.
        assertEquals("摄影|跑步|篮球", backEnd.state.find("card", "10001")[5]);
    }

    /** The items a plain list shows. */
    private static List<String> items(ListView list)
    {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // String.valueOf turns a null item into the text null instead of throwing.
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** The friend groups the tab's list shows. */
    private List<String> tabGroups()
    {
        ListView list = (ListView) tab.findViewById(R.id.elv_buddies);
        List<String> groups = new ArrayList<String>();
        // The adapter's count includes header views, so reading starts after them to get only
        // group rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
        {
            groups.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
        }
        return groups;
    }

    /** Edits the group at the manager's position: a new name saved, or null to delete it. */
    private void edit(GroupManagerActivity manager, int position, String name) throws InterruptedException
    {
        ((ListView) manager.findViewById(R.id.group_manager_list)).performItemClick(null, position, position);
        // The click passes the position as the id too; the manager then starts the editor for that
        // group.
        GroupEditActivity editor = follow(GroupEditActivity.class);
        if (name != null)
        {
            ((EditText) editor.findViewById(R.id.group_edit_editor)).setText(name);
            editor.findViewById(R.id.ivTitleBtnRightText).performClick();
        } else
        {
            // Deleting asks for confirmation in an action sheet whose first button confirms.
            editor.findViewById(R.id.group_edit_delete).performClick();
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_buttons)).getChildAt(0).performClick();
        }
        // The editor finishes once the change is saved, so the caller can read the lists right
        // after.
        Wait.until(editor::isFinishing);
    }

    @Test
    public void theTitlesEditorAddsRenamesAndDeletesAFriendGroupButSavesNoEmptyName() throws Exception
    {
        // The tab must show its two groups before the manager opens, so both screens start from
        // the same groups.
        Wait.until(() -> tabGroups().size() == 2);
        tab.findViewById(R.id.ivTitleBtnRightText).performClick();
        GroupManagerActivity manager = follow(GroupManagerActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.group_manager_list);
        assertEquals("[我的好友, 同事]", items(list).toString());

        manager.findViewById(R.id.ivTitleBtnRightText).performClick();
        GroupEditActivity add = follow(GroupEditActivity.class);
        EditText name = (EditText) add.findViewById(R.id.group_edit_editor);
        View save = add.findViewById(R.id.ivTitleBtnRightText);
        name.setText("客户");
        // Clearing the name must disable save, and typing again re-enables it, so an empty name is
        // never saved.
        name.setText("");
        assertFalse(save.isEnabled());
        name.setText("客户");
        save.performClick();
        Wait.until(add::isFinishing);
        // The manager's list and the tab both show the new group last.
        assertEquals("[我的好友, 同事, 客户]", items(list).toString());
        assertEquals("[我的好友, 同事, 客户]", tabGroups().toString());

        // Position 2 is the group just added; it is renamed, then deleted.
        edit(manager, 2, "大客户");
        assertEquals("[我的好友, 同事, 大客户]", tabGroups().toString());
        edit(manager, 2, null);
        assertEquals("[我的好友, 同事]", items(list).toString());
        assertEquals("[我的好友, 同事]", tabGroups().toString());
    }

    /** The position of the list's row that shows the name first, once the list has it. */
    private static int position(ListView list, String name) throws InterruptedException
    {
        // A one-element array lets the lambda record the match, because locals it captures must be
        // effectively final.
        int[] found = {-1};
        Wait.until(() -> {
            // The loop stops at the first row whose text starts with the name. Otherwise found
            // stays -1, and Wait tries again.
            for (int i = 0; i < list.getAdapter().getCount() && found[0] < 0; i++)
            {
                found[0] = OrganizationActivityTest.shown(list.getAdapter().getView(i, null, list)).startsWith(name) ? i : -1;
            }
            return found[0] >= 0;
        });
        // The assertion names the missing row if the wait ends without a match.
        assertTrue(name + " is not listed", found[0] >= 0);
        return found[0];
    }

    private String chatTitle()
    {
        return ((TextView) follow(ChatActivity.class).findViewById(R.id.ivTitleName)).getText().toString();
    }

    @Test
    public void aResultOfTheTabsSearchOpensItsChat() throws Exception
    {
        Wait.until(() -> tabGroups().size() == 2);
        tab.findViewById(R.id.et_search_keyword).performClick();
        // the screen slides up, then the search shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("王");
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        // The result is clicked by its position; the search dialog closes and that row's chat
        // opens.
        results.performItemClick(null, position(results, "王五"), 0);
        assertFalse(search.isShowing());
        assertEquals("王五", chatTitle());
    }

    @Test
    public void theTroopAndDiscussionEntriesOpenTheirListsWhoseRowsOpenTheirChats() throws Exception
    {
        tab.findViewById(R.id.ll_troop_entry).performClick();
        ListView troops = (ListView) follow(TroopListActivity.class).findViewById(R.id.lv_troops);
        int troop = position(troops, "项目组");
        // Troop rows are clicked through the list's item click, with the adapter's id.
        troops.performItemClick(null, troop, troops.getAdapter().getItemId(troop));
        assertEquals("项目组", chatTitle());

        tab.findViewById(R.id.ll_discussion_entry).performClick();
        ListView discussions = (ListView) follow(DiscussionListActivity.class).findViewById(R.id.lv_discussions);
        // Discussion rows take their click on the row view the adapter builds, not through the
        // list's item click.
        discussions.getAdapter().getView(position(discussions, "周末讨论"), null, discussions).performClick();
        assertEquals("周末讨论", chatTitle());
    }

    @Test
    public void theTroopListsCreateButtonOpensTheCreationPageAndTheTroopMadeThereIsListed() throws Exception
    {
        tab.findViewById(R.id.ll_troop_entry).performClick();
        TroopListActivity troopList = follow(TroopListActivity.class);
        troopList.findViewById(R.id.ivTitleBtnRightText).performClick();
        TroopSeedActivity seed = follow(TroopSeedActivity.class);
        // The creation page comes from the web server, so the test waits until the web view has an
        // address.
        Wait.until(() -> shadowOf(seed.webView).getLastLoadedUrl() != null);

        // the page's form, filled in and sent as the web view sends it
        URL page = new URL(shadowOf(seed.webView).getLastLoadedUrl());
        // The page is fetched over HTTP, as the web view would load it. It must hold a form whose
        // action is /create_group and which has a gn field.
        String form = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("action=\"/create_group\"") && form.contains("name=\"gn\""));
        // The form's submission is built as a GET address relative to the page, with the group
        // name UTF-8 encoded. It is handed to the web view client as a navigation the page would
        // make.
        String sent = new URL(page, "/create_group?gn=" + URLEncoder.encode("读书会", StandardCharsets.UTF_8)).toString();
        shadowOf(seed.webView).getWebViewClient().shouldOverrideUrlLoading(seed.webView, sent);
        // The seed screen holds the created troop once the back end answers.
        Wait.until(() -> seed.seedInfo.getTroopInfo() != null);

        // position waits until the troop list shows the new troop, and fails if it never does.
        position((ListView) troopList.findViewById(R.id.lv_troops), "读书会");
    }
}
