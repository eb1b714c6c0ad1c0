/*
 * On confirm, sets RESULT_OK with the chosen file's path under FileBrowser.SELECT_PATH and its
 * name under SELECT_NAME, then finishes the browser. The caller receives both extras in its
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mobileqq.transfile.filebrowser.FileBrowser;

/**
 * Confirms sending the file the browser's user tapped: the browser closes and hands back its path
 * and name.
 */
public class SendFileConfirmListener implements DialogInterface.OnClickListener
{
    private final FileBrowser browser;
    private final String path;
    private final String name;

    public SendFileConfirmListener(FileBrowser browser, String path, String name)
    {
        this.browser = browser;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed before the browser finishes, so it is not left attached to an
        // activity that is closing.
        dialog.dismiss();
        browser.setResult(Activity.RESULT_OK, new Intent().putExtra(FileBrowser.SELECT_PATH, path).putExtra(FileBrowser.SELECT_NAME, name));
        browser.finish();
    }
}
