/*
 * Checks that choosing a skin in ThemeSettingActivity stores it in the "skin" shared preferences,
 * recolours the title at once, and is the skin DisplaySettingActivity names and SkinHashMap loads
 * after its data is cleared. Before each test the JAXP SAXParserFactory property is set to
 * AndroidSaxParserFactory so skin XML is parsed by that factory, and after each test the property
 * is cleared and the application exited so no other test inherits either.
 */
package com.tencent.mobileqq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AndroidSaxParserFactory;
import com.tencent.mobileqq.skin.SkinHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Wait;

/**
 * The display settings open the skin choice; the skin chosen there is kept, colours the title
 * and is the one the display settings name and the next start of the program draws with.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingActivityTest
{
    /**
     * The system property that SAXParserFactory.newInstance consults first when choosing an
     * implementation.
     */
    private static final String SAX = "javax.xml.parsers.SAXParserFactory";

    @Before
    public void parseAsAndroidDoes()
    {
        System.setProperty(SAX, AndroidSaxParserFactory.class.getName());
    }

    @After
    public void stop()
    {
        System.clearProperty(SAX);
        BaseApplicationImpl.getApplication().exit(false);
    }

    /**
     * Builds a new DisplaySettingActivity on every call, so the name it returns comes from the
     * skin stored at that moment.
     */
    private static String currentSkin()
    {
        DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        return ((TextView) display.findViewById(R.id.currentSkin)).getText().toString();
    }

    @Test
    public void aSkinChosenIsKeptNamedInTheDisplaySettingsAndDrawnWith() throws Exception
    {
        BaseApplicationImpl.getApplication().createAppRuntime("10001");
        DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        // Before any choice the display settings name 经典黑.
        assertEquals("经典黑", ((TextView) display.findViewById(R.id.currentSkin)).getText().toString());

        display.findViewById(R.id.styleSetting).performClick();
        Intent next = shadowOf(display).getNextStartedActivity();
        ThemeSettingActivity theme = Robolectric.buildActivity(ThemeSettingActivity.class, next).setup().get();
        // The adapter is set after the screen starts, so the test waits for it before counting the
        // three skins.
        Wait.until(() -> theme.themeAdapter != null);
        assertEquals(3, theme.themeGrid.getCount());
        // myData is static and entry 2 is the pink skin, which is why position 2 is clicked next.
        assertEquals("qq_skin_2_pink", ThemeSettingActivity.myData.get(2).get("skinid"));
        theme.themeGrid.performItemClick(null, 2, 2);

        assertEquals(0xFFFFD6E8, ((TextView) theme.findViewById(R.id.ivTitleName)).getCurrentTextColor());
        assertEquals("qq_skin_2_pink", theme.getSharedPreferences("skin", 0).getString("skin", null));
        assertEquals("浪漫粉", currentSkin());
        // the program starts again: its first screen draws with the skin kept
        SkinHashMap.clearSkinData();
        // Clearing the skin data and drawing the display settings again forces the skin to be
        // loaded anew from what was kept; skinId shows which one was loaded.
        currentSkin();
        assertEquals("qq_skin_2_pink", SkinHashMap.skinId);
    }
}
