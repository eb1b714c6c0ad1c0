/*
 * Closes the picker's waiting dialog without showing the picker; ShowPickerTask posts it when the
 * picker is not ready.
 */
package unnamed;

class DismissDialogTask implements Runnable
{
	final ShowPickerTask parent;
	
	DismissDialogTask(ShowPickerTask p)
	{
		parent=p;
	}
	
	@Override
	public void run()
    {
  	  parent.picker.dismissWaittingDialog();
    }
}
