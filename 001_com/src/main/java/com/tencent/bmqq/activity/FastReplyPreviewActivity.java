/*
 * Shows a swipeable preview of the picture-and-text quick replies in one group, one page per id
 * passed in the launching intent. onCreate inflates one empty page per id, and showPage fills a
 * page from the reply cached in FastReplyManager. When the reply or its content is missing,
 * fetchShareMsg schedules a delayed MSG_RETRY on handler and asks BigDataHandler to request that
 * id. loadPage instead builds a page from content supplied by the caller. showPreview records the
 * last page drawn in shareMsg and curIndex, and static accessors expose these fields and the page
 * methods to other classes.
 */
package com.tencent.bmqq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bmqq.adapter.FastReplyPagerAdapter;
import com.tencent.bmqq.app.FastReplyManager;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.bmqq.util.BigDataHandler;
import com.tencent.bmqq.util.BigDataObserver;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.structmsg.AbsShareMsg;
import com.tencent.mobileqq.structmsg.AbsStructMsg;
import com.tencent.mobileqq.structmsg.StructMsgFactory;
import com.tencent.mobileqq.widget.BounceScrollView;
import com.tencent.mobileqq.widget.QQProgressDialog;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastReplyPicTextObserver;
import unnamed.FastReplyShareClickListener;
import unnamed.PreviewPageChangeListener;
import unnamed.FastReplyPreviewHandler;

public class FastReplyPreviewActivity extends IphoneTitleBarActivity
{
    static final String TAG = "FastReplyPreviewActivity";
    
    public static final int MSG_RETRY = 1;
    public static final int RETRY_DELAY_MS = 500;
    
    FastReplyManager fastReplyManager;
    BigDataHandler bigDataHandler;
    
    /**
     * Reply ids of the group, in page order: page i shows idList[i], so its length is the page
     * count and the denominator of the index label.
     */
    private int[] idList;
    private String uin;
    
    private ViewPager pager;
    private FastReplyPagerAdapter pagerAdapter;
    /**
     * One inflated page view per id, in idList order; the pager adapter and showPreview both
     * address pages by the same index.
     */
    private List pageViews;
    
    private TextView indexText;
    private LinearLayout previewContainer;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View itemView;
    
    /**
     * Starts as the intent's cur_index (default 0) and is then set to the index of each page that
     * showPreview draws.
     */
    private int curIndex;
    /**
     * Message of the last page drawn; a page whose message fails to build leaves the previous
     * value here.
     */
    private AbsShareMsg shareMsg = null;
    
    public FastReplyPreviewHandler handler = new FastReplyPreviewHandler(this, null);
    private BigDataObserver bigDataObserver = new FastReplyPicTextObserver(this);
    
    private QQProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903295);
        
        Intent intent = getIntent();
        String subTitle = intent.getStringExtra("group_name");
        curIndex = intent.getIntExtra("cur_index", 0);
        // The intent must carry id_list_in_group, since idList.length is read below without a null
        // check.
        idList = intent.getIntArrayExtra("id_list_in_group");
        uin = intent.getStringExtra("uin");

        fastReplyManager = (FastReplyManager)app.getManager(73);
        bigDataHandler = (BigDataHandler)app.getBusinessHandler(44);
        indexText = (TextView)findViewById(2131363053);
        pager = (ViewPager)findViewById(2131362164);
        pageViews = new ArrayList();
        itemView = findViewById(2130903296);
        // Registered here and removed in doOnDestroy; the two calls must stay paired.
        app.addObserver(bigDataObserver);
        
        //设置Title
        setTitle(subTitle);
        setRightButton(2131431850, new FastReplyShareClickListener(this));
        enableBackButton(true);
        
        int count = idList.length;

        // Pages start empty; showPreview adds a preview only when a page is first shown, so pages
        // that are never visited are never built.
        for (int i = 0; i < count; i++) {
            //item preview
            getLayoutInflater();
            itemView = LayoutInflater.from(this).inflate(2130903296, null);
            pageViews.add(itemView);
        }
        
        pagerAdapter = new FastReplyPagerAdapter(pageViews);
        //绑定适配器
        pager.setAdapter(pagerAdapter);
        //设置当前页显示
        pager.setCurrentItem(curIndex);

        //item preview layout params
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins go into one shared params object that is reused for every preview added in
        // showPreview.
        itemLayoutParams.topMargin = getResources().getDimensionPixelSize(2131558596);
        itemLayoutParams.bottomMargin = getResources().getDimensionPixelSize(2131558597);
        
        //获取item容器
        previewContainer = (LinearLayout)((View)pageViews.get(curIndex)).findViewById(2131362174);
        
        //显示预览
        showPage(curIndex);
        
        //设置监听
        pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
        
    }
    
    @Override
     protected void doOnDestroy()
     {
       super.doOnDestroy();
       // Balances the addObserver in onCreate.
       if (bigDataObserver != null) {
         app.removeObserver(bigDataObserver);
       }
     }
    
    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }
    
    /**
     * Parses the content bytes, encoded with the platform default charset, into a struct message
     * and tags it with the reply id. It returns null when the factory yields nothing, or when the
     * result is not an AbsShareMsg, in which case the cast's exception is caught and logged.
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
    
    private void loadPage(int index, String content) {
        // Indexes greater than idList.length are logged and dropped before idList is read.
        if ((index > idList.length)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "showShareMsg index is not in idlist");
            }
            return;
        }
        // The id comes from idList by position, not from the content, so the message stays tied to
        // the page it is shown on.
        AbsShareMsg msg = buildShareMsg(content, idList[index]);
        showPreview(index, msg);
    }
    
    private void showPage(int index) {
        AbsShareMsg msg = fetchShareMsg(index);
        showPreview(index, msg);
    }

    /**
     * A null msg returns at once, leaving shareMsg, curIndex and the index label unchanged.
     */
    private void showPreview(int index, AbsShareMsg msg) {
        if (msg != null) {
            shareMsg = msg;
        } else {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "showShareMsg msg is null");
            }
            return;
        }
        // The label is 1-based: index 2 of 5 ids shows "3/5".
        indexText.setText((index + 1) + "/" + idList.length);
        
        previewContainer = (LinearLayout)((View)pageViews.get(index)).findViewById(2131362174);
        // A page keeps its first preview; once its container has a child, later calls only update
        // the label, shareMsg and curIndex and do not rebuild it.
        if (previewContainer.getChildCount() == 0) {
            previewContainer.addView(shareMsg.getPreview(this, null, app), itemLayoutParams);
            BounceScrollView bounceScrollView = (BounceScrollView)((View)pageViews.get(index)).findViewById(2131362331);
            bounceScrollView.setOverScrollMode(1);
        }
        curIndex = index;
        
    }
    
    /**
     * Returns null on a cache miss. Callers then draw nothing, and the reply is re-requested.
     */
    private AbsShareMsg fetchShareMsg(int index) {
        AbsShareMsg shareMsg = null;
        if ((index > idList.length)) {
            return shareMsg;
        }
        int id = idList[index];
        //get item
        CrmReplyPicText item = fastReplyManager.getPicText(id);
        // Three outcomes: a cached item with content builds a message; a missing item and an item
        // with empty content both schedule MSG_RETRY 500 ms later, request the reply by id and
        // return null.
        if (item != null && !TextUtils.isEmpty(item.content)) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "getShareMsg content: " + item.content);
            }
            shareMsg = buildShareMsg(item.content, item.id);
        } else if (item == null) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "getShareMsg item is null");
            }
            handler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MS);
            bigDataHandler.requestFastReply(id, 0);
        } else {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "getShareMsg content is null");
            }
            handler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MS);
            bigDataHandler.requestFastReply(id, 0);
        }
        return shareMsg;
    }

    /**
     * Static accessors give other classes access to private fields and page methods; each one only
     * forwards to the given instance.
     */
    public static AbsShareMsg getShareMsg(FastReplyPreviewActivity activity) {
        return activity.shareMsg;
    }
    
    public static String getUin(FastReplyPreviewActivity activity) {
        return activity.uin;
    }
    
    public static void showPageOf(FastReplyPreviewActivity activity, int index) {
        activity.showPage(index);
    }
    
    public static void loadPageOf(FastReplyPreviewActivity activity, int index, String content) {
        activity.loadPage(index, content);
    }
    
    public static int[] getIdList(FastReplyPreviewActivity activity) {
        return activity.idList;
    }
    
    public void showWaitingDialog(Context context, String message)
    {
      if (QLog.isColorLevel()) {
          QLog.d(TAG, 2, "We will showWaitingDialog");
      }
      // Created once and reused, so repeated calls only replace the message and show it again.
      if (waitingDialog == null) {
          waitingDialog = new QQProgressDialog(context, context.getResources().getDimensionPixelSize(2131558442));
      }
      waitingDialog.setMessage(message);
      waitingDialog.show();
    }
    
    public void dismissWaitingDialog() {
      if (QLog.isColorLevel()) {
          QLog.d(TAG, 2, "We will dismissWaittingDialog");
      }
      // Does nothing if the dialog was never created; any exception from dismiss is caught and
      // ignored.
      if (waitingDialog != null) {
          try {
            waitingDialog.dismiss();
          } catch (Exception e) {
              
          }
      }
    }

    public QQAppInterface getAppInterface() {
        return app;
    }

}
