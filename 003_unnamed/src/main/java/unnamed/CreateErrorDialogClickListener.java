/*
 * Button handler for the error dialog built by SecMsgCreateObserver; the click runs no code and
 * only holds a reference to that observer.
 */
package unnamed;

import android.content.DialogInterface;

class CreateErrorDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SecMsgCreateObserver observer;
  
  CreateErrorDialogClickListener(SecMsgCreateObserver paramSecMsgCreateObserver)
  {
    this.observer = paramSecMsgCreateObserver;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
