/*
 * Button handler for the error dialog built by SessionListObserver; the click runs no code and
 * only holds a reference to that observer.
 */
package unnamed;

import android.content.DialogInterface;

class SessionListDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SessionListObserver observer;
  
  SessionListDialogClickListener(SessionListObserver paramSessionListObserver)
  {
    this.observer = paramSessionListObserver;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
