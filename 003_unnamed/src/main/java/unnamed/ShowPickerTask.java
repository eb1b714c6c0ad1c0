/*
 * Decides what happens once loading finishes. If the activity still exists and the picker is
 * ready, it posts ShowPickerRunnable to the UI thread. If the picker is not ready, it posts
 * DismissDialogTask, which only closes the waiting dialog. A destroyed page is only logged.
 */
package unnamed;

import android.app.Activity;

import com.tencent.av.utils.LocationPicker;
import com.tencent.qphone.base.util.QLog;

public class ShowPickerTask implements Runnable
{
	final LocationPicker picker;
	
	public ShowPickerTask(LocationPicker picker)
	{
		this.picker=picker;
	}
	
	@Override
	public void run()
    {
		Activity activity = (Activity)LocationPicker.getActivityRef(picker).get();
        if ( activity!=null)
        {
          if (!LocationPicker.isReady(picker))
          {
        	activity.runOnUiThread(new DismissDialogTask(this));
          }
          else
          {
        	activity.runOnUiThread(new ShowPickerRunnable(this));
          }
        }
        else
        {
          if (QLog.isColorLevel()) {
            QLog.d("Q.enterprise.LocationPicker", 2, "We won't show, because page destroy");
          }
        }
    }
}
