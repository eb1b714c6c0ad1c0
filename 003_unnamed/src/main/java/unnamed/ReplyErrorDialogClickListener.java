/*
 * Button handler for the error dialog built by SecMsgReplyObserver; the click runs no code and
 * only holds a reference to that observer.
 */
package unnamed;

import android.content.DialogInterface;

class ReplyErrorDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SecMsgReplyObserver observer;
  
  ReplyErrorDialogClickListener(SecMsgReplyObserver paramSecMsgReplyObserver)
  {
    this.observer = paramSecMsgReplyObserver;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
