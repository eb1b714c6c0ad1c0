/*
 * Checks the account's own profile screen against a local back end with card and people services.
 * The screen loads 10001's card into rows, each read by row. In the first test the signature row
 * is edited through EditActivity, the result is handed back by hand, and both the screen and the
 * back end's stored card are checked. In the second test a rich status is stored with
 * StatusManager before the screen opens; its text is then edited in the rich-status editor, and
 * the action and object are checked to survive.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.richstatus.RichStatus;
import com.tencent.mobileqq.richstatus.StatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackEnd;
import server.CardService;
import server.PeopleService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class DetailProfileActivity2Test
{
    private BackEnd backEnd;
    private QQAppInterface app;

    @Before
    public void start() throws Exception
    {
        // serverPort must be set before the runtime is created so the client reaches this back
        // end; start(0) picks a free port.
        backEnd = BackEnd.load().add(new CardService()).add(new PeopleService());
        AppSetting.serverPort = backEnd.start(0);
        app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
    }

    @After
    public void stop() throws Exception
    {
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    private static String row(Activity profile, int rowId)
    {
        // Each profile row keeps its value in a child with the same id, which is looked up inside
        // the row's own view.
        return ((TextView) profile.findViewById(rowId).findViewById(R.id.id_7f0a044e)).getText().toString();
    }

    @Test
    public void theOwnSignatureEditedIsKeptByTheBackEnd() throws Exception
    {
        DetailProfileActivity2 profile = Robolectric.buildActivity(DetailProfileActivity2.class).setup().get();
        // The card arrives asynchronously, and the signature row stays empty until it does.
        Wait.until(() -> row(profile, R.id.id_7f0a0158).length() > 0);
        assertEquals("专注项目进度", row(profile, R.id.id_7f0a0158));
        assertEquals("男", row(profile, R.id.id_7f0a044f));
        assertEquals("1992-03-15", row(profile, R.id.id_7f0a0450));
        // The interests show on screen separated by a space.
        assertEquals("摄影 跑步", row(profile, R.id.id_7f0a0452));

        profile.findViewById(R.id.id_7f0a0158).performClick();
        // Tapping the signature row starts EditActivity for a result.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("周五交付");
        editor.findViewById(R.id.ivTitleBtnRightText).performClick();
        // Robolectric does not pass results between separately built activities, so the editor's
        // result intent is delivered to the profile by hand.
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("周五交付", row(profile, R.id.id_7f0a0158));

        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The edit reaches the stored card only after the back end answers, so the test waits on
        // FriendsManagerImp's copy.
        Wait.until(() -> "周五交付".equals(friends.findCard("10001").strSign));
        // The back end's card entry keeps the signature at index 1 and the interests at index 5,
        // joined with '|' where the screen shows a space.
        assertEquals("周五交付", backEnd.state.find("card", "10001")[1]);
        assertEquals("摄影|跑步", backEnd.state.find("card", "10001")[5]);
    }

    @Test
    public void theRichStatusTextEditedKeepsItsAction() throws Exception
    {
        // A status with action and object set; the row shows action, object, a space and the text,
        // as in the assertion below.
        RichStatus status = new RichStatus("加班中");
        status.actionText = "正在";
        status.dataText = "写周报";
        ((StatusManager) app.getManager(14)).setMyRichStatus(status);
        DetailProfileActivity2 profile = Robolectric.buildActivity(DetailProfileActivity2.class).setup().get();
        assertEquals("正在写周报 加班中", row(profile, R.id.id_7f0a0451));

        profile.findViewById(R.id.id_7f0a0451).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // Tapping the row starts the rich-status editor for a result.
        com.tencent.mobileqq.richstatus.EditActivity editor = Robolectric.buildActivity(com.tencent.mobileqq.richstatus.EditActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.rich_status_text)).setText("准备下班");
        editor.findViewById(R.id.ivTitleBtnRightText).performClick();
        // No result is delivered here, yet the row changes. The action and object stay because the
        // editor copies them from the status StatusManager keeps before storing the new text.
        assertEquals("正在写周报 准备下班", row(profile, R.id.id_7f0a0451));
    }
}
