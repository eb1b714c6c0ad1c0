/*
 * Forwards a dismissal of the picker's action sheet to each non-null observer registered on the
 * LocationPicker. The picker is reached through the ShowPickerRunnable and ShowPickerTask that
 * built the sheet. After onConfirm has cleared the observer list, a dismissal notifies nobody.
 */
package unnamed;

import com.tencent.av.utils.LocationPicker;
import com.tencent.av.utils.LocationPicker$LocationPickerObserver;
import com.tencent.widget.ActionSheet;

import java.util.Iterator;
import java.util.List;

class PickerDismissListener implements ActionSheet.OnDismissListener
{
	final ShowPickerRunnable parent;
	
	PickerDismissListener(ShowPickerRunnable p)
	{
		parent=p;
	}
	
	public void onDismiss()
    {
		if (LocationPicker.getObservers(parent.parent.picker) != null) {
	          Iterator iterator = ((List)LocationPicker.getObservers(parent.parent.picker)).iterator();
	          while (iterator.hasNext())
	          {
	        	  LocationPicker$LocationPickerObserver observer = (LocationPicker$LocationPickerObserver)iterator.next();
	        	  if (observer != null) {
	        		  observer.onPickerDismiss();
	        	  }
	          }
	        }
    }
}
