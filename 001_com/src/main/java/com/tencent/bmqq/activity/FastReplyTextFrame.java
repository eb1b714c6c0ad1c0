/*
 * Lists plain-text quick replies, grouped by name, in a pinned-header expandable list inside a
 * Frame. onCreate registers the observer, builds the views, schedules a delayed MSG_REFRESH and
 * posts a ReplyTextLoader. The public groups field is turned into groupMap and a new TYPE_TEXT
 * adapter by onResume or refreshList. Item clicks go to a ReplyItemClickListener built with this
 * frame; there is no second listener, action sheet or send path here. onDestroy stops the
 * scroller, removes the observer and clears the handler.
 */
package com.tencent.bmqq.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;
import com.tencent.bmqq.data.CrmReplyGroupText;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.filemanager.widget.QfilePinnedHeaderExpandableListView;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.ScrollerRunnable;
import com.tencent.qphone.base.util.QLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ReplyTextObserver;
import unnamed.ReplyTextLoader;
import unnamed.ReplyItemClickListener;
import unnamed.ReplyTextHandler;

public class FastReplyTextFrame 
        extends Frame implements View.OnClickListener
{

    static final String TAG = "FastReplyTextFrame";
    
    /**
     * MSG_UPDATE and MSG_REFRESH are both 1, so they are one message code on handler.
     */
    public static final int MSG_UPDATE = 1;
    public static final int RETRY_DELAY_MS = 500;
    
    public static final int MSG_REFRESH = 1;
    
    private BaseActivity activity;
    
    private LinearLayout container;
    private RelativeLayout buttonContainer;
    //title
    private TextView titleText;
    private TextView sendButton;

    //ExpandableList
    QfilePinnedHeaderExpandableListView listView;  //显示容器
    FastReplyExpandableListAdapter adapter;
    ScrollerRunnable scroller = null;   //惯性滑动
    
    public ReplyTextHandler handler = new ReplyTextHandler(this, null);

    /**
     * Null until set from outside; onResume does nothing while it is null.
     */
    public List groups = null;
    
    private QQProgressDialog waitingDialog;

    private BigDataObserver bigDataObserver = new ReplyTextObserver(this);

    /**
     * Group name to item list, in the order of groups; a repeated name keeps its first position
     * but takes the later list.
     */
    LinkedHashMap groupMap = new LinkedHashMap();

    private String uin;
    
    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(2130903298, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        activity = getBaseActivity();
        uin = activity.getIntent().getStringExtra("uin");
        // Registered before the loader is posted and removed in onDestroy.
        app.addObserver(this.bigDataObserver);
        initListView();
        handler.sendEmptyMessageDelayed(MSG_REFRESH, RETRY_DELAY_MS);
        // Posted rather than run inline, so the loader runs only after onCreate has returned.
        handler.post(new ReplyTextLoader(this));
        
    }
    
    //初始化listview
    public void initListView() {
        initViews();
        listView = (QfilePinnedHeaderExpandableListView)findViewById(2131363059);
        scroller = new ScrollerRunnable(this.listView);
        listView.setSelection(0);
    }
    
    //初始化view
    private void initViews() {
        this.container = ((LinearLayout)findViewById(2131362174));
        this.buttonContainer = ((RelativeLayout)findViewById(2131362662));
        this.titleText = ((TextView)findViewById(2131362664));
        this.titleText.setText(2131432024);
        this.sendButton = ((TextView)findViewById(2131362766));
        ((TextView)findViewById(2131362663)).setVisibility(8);
        this.sendButton.setText(2131431288);
        this.sendButton.setOnClickListener(this);
        this.sendButton.setVisibility(0);
    }
    
    @Override
    public void onResume() {
        if (groups != null) {
            String name;
            List items;
            // the groups held now replace those shown before
            this.groupMap.clear();
            for (Iterator localIterator = this.groups.iterator(); localIterator.hasNext();) {
                CrmReplyGroupText group = (CrmReplyGroupText)localIterator.next();
                name = group.name;
                // Reads the itemList field directly; the rich-text frame calls getItemList
                // instead.
                items = group.itemList;
                this.groupMap.put(name, items);
            }
            // A new adapter is built on each call; the second listener slot is null, so only item
            // clicks are handled.
            adapter = new FastReplyExpandableListAdapter(getBaseActivity(), this.groupMap
                    , new ReplyItemClickListener(this), null
                    , FastReplyExpandableListAdapter.TYPE_TEXT);
            this.listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Only the first group is expanded, and only when there is at least one.
            if (this.groupMap.size() > 0)
                this.listView.expandGroupAt(0);
        }
    }

    /** Shows the groups now held. */
    public void refreshList() {
        // Re-runs onResume, so it also does nothing while groups is null.
        onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scroller != null) {
            scroller.stop();
        }
        if (bigDataObserver != null) {
            app.removeObserver(this.bigDataObserver);
        }
        // A null token removes every pending message and posted runnable, so nothing queued runs
        // after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only the id of sendButton is handled, and it closes the frame; clicks from any other
        // view are ignored.
        case 2131362766:
            finish();
            break;
        
        }
    }

    public static BaseActivity getActivity(FastReplyTextFrame paramFastReplyTextFrame) {
        return paramFastReplyTextFrame.activity;
    }

    public void showWaitingDialog(Context context, String message)
    {
      if (QLog.isColorLevel()) {
          QLog.d(TAG, 2, "We will showWaitingDialog");
      }
      // Any exception while creating or showing the dialog is swallowed; the dialog is created
      // once and then reused.
      try {
          if (waitingDialog == null) {
              waitingDialog = new QQProgressDialog(context, context.getResources().getDimensionPixelSize(2131558442));
          }
          waitingDialog.setMessage(message);
          waitingDialog.show();
      } catch (Exception e) {
          
      }
    }
    
    public void dismissWaitingDialog() {
      if (QLog.isColorLevel()) {
          QLog.d(TAG, 2, "We will dismissWaittingDialog");
      }
      // Does nothing if the dialog was never created; any exception from dismiss is ignored.
      if (waitingDialog != null) {
          try {
            waitingDialog.dismiss();
          } catch (Exception e) {
              
          }
      }
    }
}
