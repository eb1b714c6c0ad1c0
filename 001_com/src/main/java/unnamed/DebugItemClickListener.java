/*
 * Dispatches taps on the debug list by row position. Row 0 starts a memory monitor built here,
 * rows 1 to 4 call report methods on DebugActivity, and any later row shows the server address and
 * sign-in state. The memory monitor keeps its builder, dialog, handler and runnable on the
 * activity. The activity therefore shares that state and can end the loop by setting its handler
 * to null.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.DebugActivity;
import com.tencent.mobileqq.app.QQAppInterface;

import java.io.File;

/**
 * The debug screen's items, by position: run the garbage collector and watch the memory; the
 * pictures in memory, the open cursors and the running threads as HTML pages; the crash-report
 * SDK's traffic; the channel to the back end.
 */
public class DebugItemClickListener implements AdapterView.OnItemClickListener
{
    private final DebugActivity activity;

    public DebugItemClickListener(DebugActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // the pages go to the log folder of the external storage
        new File(DebugActivity.SDCARD_THREAD_HTML).getParentFile().mkdirs();
        // The cases are bound to the order of the list's items; reordering the items without
        // changing these cases sends taps to the wrong action.
        switch (position)
        {
            case 0:
                watchMemory();
                break;
            case 1:
                activity.writeMemPicHtml();
                break;
            case 2:
                activity.writeCursorHtml();
                break;
            case 3:
                activity.writeThreadHtml();
                break;
            case 4:
                activity.showNetConsumeDialog();
                break;
            default:
                AppInterface app = BaseApplicationImpl.getApplication().getApp();
                // signedIn is false when the running app is not a QQAppInterface; the instanceof
                // check runs first, so the cast can never throw.
                boolean signedIn = app instanceof QQAppInterface && ((QQAppInterface) app).isLogin();
                new AlertDialog.Builder(activity).setTitle("MSF_DEBUG")
                        .setMessage("server " + AppSetting.serverHost + ":" + AppSetting.serverPort + "\nlogin " + signedIn).show();
                break;
        }
    }

    /** Collects the garbage, then shows the memory in use, again each second while the dialog is up. */
    private void watchMemory()
    {
        // runFinalization runs pending finalizers after the collection, so their work is done
        // before the first reading is taken.
        System.gc();
        System.runFinalization();
        activity.dialogBuilder = new AlertDialog.Builder(activity).setTitle("GC");
        activity.dialog = activity.dialogBuilder.setMessage(memory()).show();
        activity.handler = new Handler();
        activity.runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The loop stops once the dialog is dismissed or the activity's handler is set to
                // null; otherwise it reposts itself and updates once per second.
                if (activity.handler != null && activity.dialog.isShowing())
                {
                    activity.dialog.setMessage(memory());
                    activity.handler.postDelayed(this, 1000);
                }
            }
        };
        activity.handler.postDelayed(activity.runnable, 1000);
    }

    private static String memory()
    {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free memory, in whole KB by integer division: 10,000,000
        // minus 4,000,000 bytes gives 6,000,000 / 1024 = 5859 KB.
        return "heap " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB\nexternal "
                + DebugActivity.getRuntimeExternalBytesAllocated() + " B";
    }
}
