/*
 * Dismisses the confirm dialog and does nothing else. No result is set and the browser is not
 * finished, so the user stays in the file list and can pick another file.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.mobileqq.transfile.filebrowser.FileBrowser;

/**
 * Keeps the file browser open with nothing sent.
 */
public class SendFileCancelListener implements DialogInterface.OnClickListener
{
    private final FileBrowser browser;

    public SendFileCancelListener(FileBrowser browser)
    {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
