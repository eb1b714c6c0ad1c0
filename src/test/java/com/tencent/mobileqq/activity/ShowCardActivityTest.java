/*
 * Fetches account 10001's own card from the back end, and once the card is stored, opens the card
 * page. The test checks the nickname, age, signature and tag grid. Pressing save must write a
 * non-empty picture to the path the page reports. External storage is marked as mounted first, so
 * the save has somewhere to write.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.CardHandler;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackEnd;
import server.CardService;
import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class ShowCardActivityTest
{
    private BackEnd backEnd;

    @After
    public void stop() throws Exception
    {
        // The app is exited before the back end it talks to is stopped.
        BaseApplicationImpl.getApplication().exit(false);
        backEnd.stop();
    }

    @Test
    public void theOwnCardShowsItsFieldsAndTagsAndIsSavedAsAPicture() throws Exception
    {
        backEnd = BackEnd.load().add(new CardService());
        AppSetting.serverPort = backEnd.start(0);
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        ((CardHandler) app.getBusinessHandler("card")).requestCard("10001", 0);
        FriendsManagerImp friends = (FriendsManagerImp) app.getManager(8);
        // The card page must not open until the card has been stored, or its fields would be
        // empty.
        Wait.until(() -> friends.findCard("10001") != null);
        // External storage is reported as mounted so the save can write the picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The `leftViewText` extra is passed in the opening intent.
        ShowCardActivity card = Robolectric.buildActivity(ShowCardActivity.class, new Intent().putExtra("leftViewText", "设置")).setup().get();
        assertEquals("张三", ((TextView) card.findViewById(R.id.nickNameText)).getText().toString());
        assertEquals("32岁", ((TextView) card.findViewById(R.id.ageText)).getText().toString());
        assertEquals("专注项目进度", ((TextView) card.findViewById(R.id.signText)).getText().toString());
        GridView tags = (GridView) card.findViewById(R.id.tagGridView);
        assertEquals(2, tags.getAdapter().getCount());
        // Index 1 is the second of the two tags.
        assertEquals("跑步", ((TextView) tags.getAdapter().getView(1, null, tags)).getText().toString());

        card.findViewById(R.id.saveButton).performClick();
        // Saving writes the picture synchronously to `cardImagePath`, which must not be empty
        // afterwards.
        assertTrue(new File(card.cardImagePath).length() > 0);
    }
}
