/*
 * Checks the app chooser dialog. A title row sits above one row per app, and each app row shows
 * the last dot-separated part of its package. Tapping a row hands that app's ResolveInfo to the
 * listener and dismisses the dialog.
 */
package com.tencent.bmqq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.eim.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmqqChooseAppDialogTest
{
    /**
     * Only the package name is filled in, which is all that the dialog's rows and the listener
     * read in this test.
     */
    private static ResolveInfo app(String packageName)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        return info;
    }

    @Test
    public void aTappedAppGoesToTheListenerAndClosesTheDialog()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ResolveInfo> apps = List.of(app("com.example.mail"), app("org.example.files.viewer"));
        BmqqChooseAppDialog dialog = new BmqqChooseAppDialog(activity, apps, R.string.app_name);
        List<String> chosen = new ArrayList<String>();
        // The listener records the package of each app it is handed.
        dialog.setOptionMenuClickListener(app -> chosen.add(app.activityInfo.packageName));
        dialog.show();

        // Row 0 is the title, so the apps start at 1 and the second app is row 2.
        ListView list = dialog.listView;
        // a title above the apps, each shown by the last part of its package
        assertEquals(activity.getString(R.string.app_name), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        View second = list.getAdapter().getView(2, null, list);
        // org.example.files.viewer is shown by its last part, viewer.
        assertEquals("viewer", ((TextView) second.findViewById(R.id.id_7f0a01b2)).getText().toString());
        // Position 2 maps back to the second app, since the title takes position 0.
        list.performItemClick(second, 2, 2);

        assertEquals(List.of("org.example.files.viewer"), chosen);
        // The tap also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
