/*
 * Long-press context menu for a message bubble in the chat history. The touch callback records the
 * raw press position, the long-click shows a one-item bubble menu at that point, and a click on
 * the item hands the remembered message record to the history screen. The popup and the record are
 * shared between these callbacks: onDismiss clears the popup, and onClick clears the record
 * whichever item was clicked.
 */
package unnamed;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mobileqq.activity.ChatHistory;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.utils.BubbleContextMenu;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;
import com.tencent.widget.BubblePopupWindow;

public class ChatBubbleMenuListener implements View.OnClickListener,OnLongClickAndTouchListener,BubblePopupWindow.OnDismissListener {
    private PointF touchPoint;
    MessageRecord record;
    BubblePopupWindow popupWindow;
    final ChatHistory history;
    
    private ChatBubbleMenuListener(ChatHistory history)
    {
      this.history = history;
      touchPoint = new PointF();
    }

    /**
     * Forwards to the private constructor; the second argument is not used.
     */
    public ChatBubbleMenuListener(ChatHistory history, ChatHistoryAccess marker)
    {
      this(history);
    }

    public boolean onTouch(View view, MotionEvent paramMotionEvent)
    {
      // Action 0 is ACTION_DOWN; the position is stored but false is returned, so normal click and
      // long-click detection still run.
      if (paramMotionEvent.getAction() == 0)
      {
        this.touchPoint.x = paramMotionEvent.getRawX();
        this.touchPoint.y = paramMotionEvent.getRawY();
      }
      return false;
    }

    public boolean onLongClick(View view)
    {
      // A long press while the menu is already open does not open a second one; it only cancels
      // the gesture and returns false.
      if ((popupWindow != null) && (popupWindow.isShowing()))
      {
        sendCancelEvent(view);
      }
      else
      {
        QQCustomMenu cm = new QQCustomMenu();
        cm.add(2131367051, this.history.getString(2131431856));
        if (cm.size() > 0)
        {
        	// The view's item holder must be a MessageRecordTag, otherwise this cast throws.
        	record = ((MessageRecordTag)ChatHistory.getItemHolder(view)).record;
          popupWindow = BubbleContextMenu.show(view, (int)this.touchPoint.x, (int)this.touchPoint.y, cm, this);
          popupWindow.setOnDismissListener((BubblePopupWindow.OnDismissListener) this);
          sendCancelEvent(view);
          return true;
        }
        sendCancelEvent(view);
      }
      return false;
    }

    void sendCancelEvent(View view)
    {
      // Action 3 is ACTION_CANCEL; dispatching it ends the view's pressed gesture after the menu
      // opens, and the pooled event is recycled afterwards.
      MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0.0F, 0.0F, 0);
      view.dispatchTouchEvent(motion);
      motion.recycle();
    }

    @Override
    public void onDismiss()
    {
      this.popupWindow = null;
    }

    public void onClick(View paramView)
    {
      if (paramView.getId() == 2131367051)
      {
        this.history.handleMessageMenu(record);
      }
      record = null;
    }
  }
