/*
 * Dispatches action codes to background tasks. The handler picks a task by msg.what and runs it on
 * a single-thread executor, so tasks run one at a time in the order their messages were handled.
 * Each task gets this controller and the OrgModel, and actions 4, 7 and 9 also get msg.obj.
 * Messages are ignored unless the model is an OrgModel.
 */
package com.tencent.bmqq.org.model;

import android.os.Handler;
import android.os.Message;

import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obroto.asyncmvc.Model;

import unnamed.OrgAction1Task;
import unnamed.OrgAction2Task;
import unnamed.OrgAction3Task;
import unnamed.OrgAction4Task;
import unnamed.OrgAction6Task;
import unnamed.OrgAction7Task;
import unnamed.OrgAction8Task;
import unnamed.OrgAction9Task;

public class OrgController extends Handler{
    public static final int MSG_ACTION_1 = 1;
    public static final int MSG_ACTION_2 = 2;
    public static final int MSG_ACTION_3 = 3;
    public static final int MSG_ACTION_4 = 4;
    public static final int MSG_ACTION_6 = 6;
    public static final int MSG_ACTION_7 = 7;
    public static final int MSG_ACTION_8 = 8;
    public static final int MSG_ACTION_9 = 9;

    static final String TAG = "OrgController";
    protected Model model;

    private ExecutorService executor;

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, so the
     * controller must be built on a thread that has one; each controller owns its own executor.
     */
    public OrgController(Model model) {
        this.model = model;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.model == null || !(this.model instanceof OrgModel)) {

        } else {
            OrgModel m = (OrgModel) this.model;
            switch (msg.what) {
                case MSG_ACTION_1:
                    executor.execute(new OrgAction1Task(this, m));
                    break;
                case MSG_ACTION_2:
                    executor.execute(new OrgAction2Task(this, m));
                    break;
                case MSG_ACTION_3:
                    executor.execute(new OrgAction3Task(this, m));
                    break;
                case MSG_ACTION_4:
                    // msg.obj must be a Long for action 4 and a String for actions 7 and 9; other
                    // types fail the cast.
                    long uin = (Long) msg.obj;
                    executor.execute(new OrgAction4Task(this, m, uin));
                    break;
                case MSG_ACTION_6:
                    executor.execute(new OrgAction6Task(this, m));
                    break;
                case MSG_ACTION_7:
                    String spellRegex = (String)msg.obj;
                    executor.execute(new OrgAction7Task(this, m, spellRegex));
                    break;
                case MSG_ACTION_8:
                    executor.execute(new OrgAction8Task(this, m));
                    break;
                case MSG_ACTION_9:
                    String categoryId = (String) msg.obj;
                    executor.execute(new OrgAction9Task(this, m, categoryId));
                    break;
                default:
                    // Unknown codes are only logged as a warning.
                    QLog.w(TAG, 2, "Can't support action: " + msg.what);
                    break;
            }
        }
    }

}
