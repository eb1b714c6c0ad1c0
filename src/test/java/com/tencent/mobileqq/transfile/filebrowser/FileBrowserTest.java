/*
 * Checks the get-file flow of FileBrowser from start to finish under Robolectric. The test creates
 * an app runtime and rebuilds the save folder with one file and one subfolder. It then starts the
 * browser with the get-file request type and waits for its list to hold both entries. Finally it
 * taps the file, confirms the dialog and reads the activity result. The listing fills in later, so
 * the wait must come before any row is read.
 */
package com.tencent.mobileqq.transfile.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.AppConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Wait;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest
{
    @Test
    public void aFileTappedAndConfirmedIsHandedBackWithItsPath() throws Exception
    {
        // The runtime for "10001" is created before the folder is touched or the activity is
        // started.
        BaseApplicationImpl.getApplication().createAppRuntime("10001");
        // Clearing the whole folder first makes the count of 2 below exact, since leftovers from
        // an earlier run would add rows.
        org.apache.commons.io.FileUtils.deleteQuietly(new File(AppConstants.SDCARD_FILE_SAVE));
        File plan = new File(AppConstants.SDCARD_FILE_SAVE, "方案.doc");
        // Files.write does not create missing directories, so the parent is made first.
        plan.getParentFile().mkdirs();
        Files.write(plan.toPath(), "第一版".getBytes(StandardCharsets.UTF_8));
        new File(AppConstants.SDCARD_FILE_SAVE, "旧文档").mkdirs();

        Intent intent = new Intent(BaseApplicationImpl.getApplication(), FileBrowser.class).putExtra(FileBrowser.TYPE, FileBrowser.REQUEST_TYPE_GET_FILE);
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, intent).setup().get();
        ListView list = (ListView) browser.findViewById(R.id.fileBrowser);
        // The adapter is polled until both rows are present instead of being read right after
        // setup.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        // folders first
        assertEquals("旧文档", ((SDCardFile) list.getItemAtPosition(0)).getName());

        // The file is at position 1 only because the folder sorts ahead of it; the tap opens a
        // confirmation dialog instead of returning at once.
        list.performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the prefix is checked: the file-name line ends in a newline, and any further lines
        // are ignored.
        assertTrue(((TextView) confirm.findViewById(R.id.dialogText)).getText().toString().startsWith("文件名：方案.doc\n"));
        // Confirming must set RESULT_OK with the absolute path under SELECT_PATH and finish the
        // activity.
        confirm.findViewById(R.id.dialogRightBtn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals(plan.getAbsolutePath(), shadowOf(browser).getResultIntent().getStringExtra(FileBrowser.SELECT_PATH));
        assertTrue(browser.isFinishing());
    }
}
