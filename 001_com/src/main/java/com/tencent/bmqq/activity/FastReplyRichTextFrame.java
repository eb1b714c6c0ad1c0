/*
 * Lists picture-and-text quick replies, grouped by name, in a pinned-header expandable list inside
 * a Frame, and sends a chosen reply as a struct message to the uin from the host activity's
 * intent. onCreate registers the observer, builds the views, schedules a delayed MSG_REFRESH and
 * posts a FastReplyRichTextLoader. groups is a public field; onResume and refreshGroups turn it
 * into groupMap and a fresh adapter. sendReply builds the message from the item's content. When
 * that content is empty, sendReply instead schedules MSG_REFRESH and requests the reply through
 * BigDataHandler. groupMap keeps the order of groups, so the positional lookups in getGroupItems
 * and getGroupName match the list's group positions.
 */
package com.tencent.bmqq.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bmqq.adapter.FastReplyExpandableListAdapter;
import com.tencent.bmqq.data.CrmReplyGroupPicText;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.bmqq.util.BigDataHandler;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.filemanager.widget.QfilePinnedHeaderExpandableListView;
import com.tencent.mobileqq.structmsg.AbsShareMsg;
import com.tencent.mobileqq.structmsg.AbsStructMsg;
import com.tencent.mobileqq.structmsg.StructMsgFactory;
import com.tencent.mobileqq.utils.ShareMsgHelper;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.mobileqq.widget.ScrollerRunnable;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.FastReplyRichTextObserver;
import unnamed.FastReplyRichTextLoader;
import unnamed.FastReplyExpandClickListener;
import unnamed.FastReplyItemClickListener;
import unnamed.ReplyPicClickListener;
import unnamed.ReplyFrameHandler;

public class FastReplyRichTextFrame 
        extends Frame implements View.OnClickListener
{

    static final String TAG = "FastReplyRichTextFrame";
    
    /**
     * MSG_RETRY and MSG_REFRESH share the value 1, so they are the same message code on handler.
     */
    public static final int MSG_RETRY = 1;
    public static final int RETRY_DELAY_MS = 500;
    public static final int MSG_REFRESH = 1;
    
    private String uin;
    private BaseActivity activity;
    
    private LinearLayout container;
    private RelativeLayout buttonContainer;
    //title
    private TextView titleText;
    private TextView sendButton;

    //ExpandableList
    QfilePinnedHeaderExpandableListView listView;  //显示容器
    /**
     * Rebuilt on every onResume while groups is set; onClick reads its selectedItem.
     */
    public FastReplyExpandableListAdapter adapter;
    ScrollerRunnable scroller = null;   //惯性滑动
    
    //发送状态和按钮
    public TextView statusText;
    public TextView actionButton;
    protected ImageView headerIcon;
    protected ImageView footerIcon;
    protected ProgressBar loadingBar;

    public BigDataHandler bigDataHandler;
    public ActionSheet actionSheet = null;
    public ReplyFrameHandler handler = new ReplyFrameHandler(this, null);

    /**
     * Null until set from outside; onResume does nothing while it is null.
     */
    public List groups = null;
    
    private QQProgressDialog waitingDialog;

    private BigDataObserver bigDataObserver = new FastReplyRichTextObserver(this);

    /**
     * Group name to item list, in the order of groups. A repeated name keeps its first position,
     * but its list is replaced by the later group's.
     */
    LinkedHashMap groupMap = new LinkedHashMap();
    private ActionSheet.OnButtonClickListener actionSheetListener = new ReplyPicClickListener(this);
    /**
     * Both values are written and read only through the static accessors below.
     */
    private int selectedIndex;
    private int index;
    
    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(2130903298, null);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        activity = getBaseActivity();
        uin = activity.getIntent().getStringExtra("uin");
        // The observer is registered before the loader and any requests are started, and is
        // removed in onDestroy.
        app.addObserver(this.bigDataObserver);
        initListView();
        // Must be set before sendReply can take its empty-content path.
        bigDataHandler = (BigDataHandler)app.getBusinessHandler(44);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, RETRY_DELAY_MS);
        // Posted rather than run inline, so the loader runs only after onCreate has returned.
        handler.post(new FastReplyRichTextLoader(this));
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
        this.statusText = ((TextView)findViewById(2131362784));
        // Must follow the lookups above, because addTextButton writes to statusText and adds to
        // buttonContainer.
        addTextButtonById(2131431850, this);
    }

    @Override
    public void onResume() {
        if (groups != null) {
            String name;
            List items;
            // the groups held now replace those shown before
            this.groupMap.clear();
            for (Iterator localIterator = this.groups.iterator(); localIterator.hasNext();) {
                CrmReplyGroupPicText group = (CrmReplyGroupPicText)localIterator.next();
                name = group.name;
                items = group.getItemList();
                this.groupMap.put(name, items);
            }
            // A new adapter is built on each call with both click listeners bound to this frame,
            // so state kept in the old adapter, such as selectedItem, is lost.
            adapter = new FastReplyExpandableListAdapter(getBaseActivity(), this.groupMap
                    , new FastReplyExpandClickListener(this), new FastReplyItemClickListener(this)
                    , FastReplyExpandableListAdapter.TYPE_PIC_TEXT);
            this.listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Only the first group is expanded, and only when there is at least one.
            if (this.groupMap.size() > 0)
                this.listView.expandGroupAt(0);
        }
    }

    /** Shows the groups now held. */
    public void refreshGroups() {
        // Re-runs onResume, so it also does nothing while groups is null.
        onResume();
    }

    /** Closes the screen once a reply was sent. */
    public void finishAfterSend() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null to removeCallbacksAndMessages drops every pending message and posted
        // runnable, so a queued MSG_REFRESH or loader cannot run after the frame is gone.
        super.onDestroy();
        if (scroller != null) {
            scroller.stop();
        }
        if (bigDataObserver != null) {
            app.removeObserver(this.bigDataObserver);
        }
        this.handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Same parse as in FastReplyPreviewActivity: content bytes are parsed into a struct message
     * tagged with the reply id, or null on a parse or cast failure.
     */
    private AbsShareMsg buildShareMsg(String str, int fastReplyId) {
        byte[] byArray = str.getBytes();
        AbsStructMsg structMsg = StructMsgFactory.createStructMsg(byArray, 0); 
        if (structMsg != null) {
            try {
                AbsShareMsg msg = (AbsShareMsg)structMsg;
                //set fast reply id value
                msg.fastReplyRichTextId = fastReplyId;
                return msg;
            } catch (Exception e) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2, "showShareMsg cast AbsShareMsg fail", e);
                }
                return null;
            } 
        } else {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "showShareMsg xml error, it isn't AbsShareMsg");
            }
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The id of sendButton, which initViews registers with this listener; despite the name, it
        // closes the frame.
        case 2131362766:
            finish();
            break;
        // The id looked up for statusText; adapter and its selectedItem must be set before this
        // branch runs.
        case 2131362784:
        {
          CrmReplyPicText localCrmReplyPicText = (CrmReplyPicText)this.adapter.selectedItem;
          sendReply(localCrmReplyPicText);
        }
        break;
        }
    }

    /**
     * Empty content means the reply is not loaded yet: MSG_REFRESH is scheduled 500 ms out, the
     * reply is requested by id, and the frame stays open. A failed build shows a toast and also
     * stays open; only a successful send finishes the frame.
     */
    private void sendReply(CrmReplyPicText item) {
        if (!TextUtils.isEmpty(item.content)) {
          if (QLog.isColorLevel()) {
              QLog.d(TAG, 2, "getShareMsg content: " + item.content);
          }
          AbsShareMsg localAbsShareMsg = buildShareMsg(item.content, item.id);
          if (localAbsShareMsg == null) {
              QQToast.makeText(activity, 2131432500, 0).show();
              if (QLog.isColorLevel()) {
                  QLog.d(TAG, 2, "sendStructingMsg fail");
              }
          }else{
              // The reply id travels inside the message through fastReplyRichTextId, set in
              // buildShareMsg.
              ShareMsgHelper.sendStructMsg(app, uin, 1025, localAbsShareMsg, null);
              finish();
          }
        }else{
            handler.sendEmptyMessageDelayed(MSG_REFRESH, RETRY_DELAY_MS);
            bigDataHandler.requestFastReply(item.id, 0);
        }
    }

    public static int getIndex(FastReplyRichTextFrame paramFastReplyRichTextFrame) {
        return paramFastReplyRichTextFrame.index;
    }

    public static int setSelectedIndex(FastReplyRichTextFrame paramFastReplyRichTextFrame, int paramInt) {
        paramFastReplyRichTextFrame.selectedIndex = paramInt;
        return paramInt;
    }

    public static BaseActivity getActivity(FastReplyRichTextFrame paramFastReplyRichTextFrame) {
        return paramFastReplyRichTextFrame.activity;
    }
    
    /**
     * Null text or a null listener adds nothing. Otherwise the text shows in the disabled
     * statusText, and a hidden action button with the same text and the listener is added to
     * buttonContainer.
     */
    protected void addTextButton(String text, View.OnClickListener listener) {
        if (text == null || listener == null) {
            return;
        }
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(text);
        this.statusText.setEnabled(false);
        this.actionButton = ((TextView)this.activity.getLayoutInflater().inflate(2130903213, null));
        setSoftwareLayer(this.actionButton);
        this.actionButton.setText(text);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(11, 1);
        localLayoutParams.addRule(15, 1);
        // 8 dp is converted to pixels: at density 2.0 this gives 16 px.
        localLayoutParams.rightMargin = ((int)(8.0D * (getResources().getDisplayMetrics()).density));
        this.buttonContainer.addView(this.actionButton, localLayoutParams);
        this.actionButton.setVisibility(View.GONE);
        if (listener != null) {
            this.actionButton.setOnClickListener(listener);
        }
    }

    protected void addTextButtonById(int textId, View.OnClickListener listener) {
        addTextButton(getString(textId), listener);
    }
    
    /**
     * Calls setLayerType through reflection only when SDK_INT is above 10, passing type 1 and a
     * null Paint; any reflection failure is silently ignored.
     */
    public static void setSoftwareLayer(View paramView)
    {
        if ((paramView != null) && (Build.VERSION.SDK_INT > 10)) {
            try
            {
                paramView.getClass().getMethod("setLayerType", new Class[] { Integer.TYPE, Paint.class }).invoke(paramView, new Object[] { Integer.valueOf(1), null });
            }
            catch (Exception localException)
            {
            }
        }
    }

    public static AbsShareMsg buildShareMsgFor(FastReplyRichTextFrame paramFastReplyRichTextFrame, String paramString, int paramInt) {
        return paramFastReplyRichTextFrame.buildShareMsg(paramString, paramInt);
    }
    
    public static String getUin(FastReplyRichTextFrame paramFastReplyRichTextFrame) {
        return paramFastReplyRichTextFrame.uin;
    }

    public static void showActionSheetFor(FastReplyRichTextFrame paramFastReplyRichTextFrame) {
        paramFastReplyRichTextFrame.showActionSheet();
    }

    /**
     * Uses entries 0 and 1 of the string array as buttons and entry 2 as cancel, so the array
     * needs at least three entries. Each call creates a new sheet and replaces actionSheet.
     */
    private void showActionSheet() {
        this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this.activity, null));
        this.actionSheet.addButton(getResources().getStringArray(2131230777)[0], 1);
        this.actionSheet.addButton(getResources().getStringArray(2131230777)[1], 1);
        this.actionSheet.addCancelButton(getResources().getStringArray(2131230777)[2]);
        this.actionSheet.setOnButtonClickListener(this.actionSheetListener);
        this.actionSheet.show();
    }

    public static void sendReplyFor(FastReplyRichTextFrame paramFastReplyRichTextFrame, CrmReplyPicText paramCrmReplyPicText)
    {
        paramFastReplyRichTextFrame.sendReply(paramCrmReplyPicText);
    }

    public static int getSelectedIndex(FastReplyRichTextFrame paramFastReplyRichTextFrame)
    {
        return paramFastReplyRichTextFrame.selectedIndex;
    }

    public static int setIndex(FastReplyRichTextFrame paramFastReplyRichTextFrame, int paramInt)
    {
        paramFastReplyRichTextFrame.index = paramInt;
        return paramInt;
    }

    /**
     * Unlike the activity's version, creation and show are inside the try, so any exception there
     * is swallowed.
     */
    public void showWaitingDialog(Context context, String message)
    {
      if (QLog.isColorLevel()) {
          QLog.d(TAG, 2, "We will showWaitingDialog");
      }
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
      if (waitingDialog != null) {
          try {
            waitingDialog.dismiss();
          } catch (Exception e) {
              
          }
      }
    }

    /**
     * Walks the keys in insertion order to the groupIndex-th one; for groups A, B, C, index 1
     * returns B's list. A negative or too-large index returns null.
     */
    public List getGroupItems(int groupIndex)
    {
        int i = 0;
        for (String name : (Set<String>) this.groupMap.keySet())
        {
            if (i == groupIndex) {
                return (List)this.groupMap.get(name);
            }
            i++;
        }
        return null;
    }

    /**
     * Same positional walk as getGroupItems, returning the key itself: index 2 of A, B, C gives
     * "C", and an index out of range gives null.
     */
    public String getGroupName(int groupPosition)
    {
        Iterator localIterator = this.groupMap.keySet().iterator();
        int i = 0;
        while (localIterator.hasNext())
        {
            String localObject = (String)localIterator.next();
            if (i == groupPosition) {
                return localObject;
            }
            i++;
        }
        return null;
    }

}
