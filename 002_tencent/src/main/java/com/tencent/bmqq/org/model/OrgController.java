/*
 * Handler that turns action messages into tasks run one at a time on its own single-thread
 * executor. handleMessage picks the task class by msg.what and passes it this controller and the
 * OrgModel. Actions 4, 7 and 9 also take msg.obj, cast to Long, String and String. Messages are
 * ignored when the model is null or not an OrgModel, and unknown codes are only logged.
 */
package com.tencent.bmqq.org.model;

import android.os.Handler;
import android.os.Message;

import com.tencent.qphone.base.util.QLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obroto.asyncmvc.Model;

import unnamed.OrgActionTask2;
import unnamed.OrgActionTask1;
import unnamed.OrgActionTask3;
import unnamed.OrgActionTask4;
import unnamed.OrgActionTask6;
import unnamed.OrgActionTask7;
import unnamed.OrgActionTask8;
import unnamed.OrgActionTask9;

/**
 * 异步任务执行的类
 * 
 */
public class OrgController extends Handler {
	/**
	 * No code 5 is defined, so a message with what 5 reaches the default branch and is logged.
	 */
	public final static int MSG_ACTION_1 = 1;
	public final static int MSG_ACTION_2 = 2;
	public final static int MSG_ACTION_3 = 3;
	public final static int MSG_ACTION_4 = 4;
	public final static int MSG_ACTION_6 = 6;
	public final static int MSG_ACTION_7 = 7;
	public final static int MSG_ACTION_8 = 8;
	public final static int MSG_ACTION_9 = 9;
	
	static final String TAG = "OrgController";

	protected Model model;
	
	private ExecutorService executor;
	
	public OrgController(Model model) {
		super();
		this.model = model;
		
		// With a single thread, tasks run in the order their messages were handled and never
		// overlap.
		this.executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public void handleMessage(Message msg) {
		if(this.model != null && this.model instanceof OrgModel) {
			OrgModel orgModel = (OrgModel)this.model;
			
			Runnable task = null;
			switch(msg.what) {
			case MSG_ACTION_1:
				task = new OrgActionTask1(this, orgModel);
				this.executor.execute(task);
				break;
			case MSG_ACTION_2:
				task = new OrgActionTask2(this, orgModel);
				this.executor.execute(task);
				break;
			case MSG_ACTION_3:
				task = new OrgActionTask3(this, orgModel);
				this.executor.execute(task);
				break;
			case MSG_ACTION_4:
				// Unboxing a null obj throws NullPointerException, so action 4 needs a Long in
				// obj.
				long clickUin = (Long)msg.obj;
				task = new OrgActionTask4(this, orgModel, clickUin);
				this.executor.execute(task);
				break;
			case MSG_ACTION_6:
				task = new OrgActionTask6(this, orgModel);
				this.executor.execute(task);
				break;
			case MSG_ACTION_7:
				String searchStr = (String)msg.obj;
				task = new OrgActionTask7(this, orgModel, searchStr);
				this.executor.execute(task);
				break;
			case MSG_ACTION_8:
				task = new OrgActionTask8(this, orgModel);
				this.executor.execute(task);
				break;
			case MSG_ACTION_9:
				String myDomain = (String)msg.obj;
				task = new OrgActionTask9(this, orgModel, myDomain);
				this.executor.execute(task);
				break;
			default:
				QLog.w(TAG, 2, "Can't support action: " + msg.what);
				break;
			}
		}
	}
}
