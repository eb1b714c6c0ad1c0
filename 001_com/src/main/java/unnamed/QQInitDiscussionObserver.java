/*
 * Records the outcome of the discussion list request in the handler's discussionListState.
 * QQInitMessageObserver reads that state when the troop message step finishes.
 */
package unnamed;

import com.tencent.mobileqq.app.DiscussionObserver;
import com.tencent.mobileqq.app.QQInitHandler;

/**
 * Moves the start-up run on when the discussion list the run asked for came, or failed.
 */
public class QQInitDiscussionObserver extends DiscussionObserver
{
    private final QQInitHandler handler;

    public QQInitDiscussionObserver(QQInitHandler handler)
    {
        this.handler = handler;
    }

    @Override
    protected void onUpdateDiscussionList(boolean isSuccess)
    {
        // Only a WAITING state is overwritten, so a later or repeated update cannot flip an
        // outcome already recorded.
        if (handler.discussionListState == QQInitHandler.WAITING)
        {
            handler.discussionListState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }
}
