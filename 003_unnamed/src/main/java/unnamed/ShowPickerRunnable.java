/*
 * On the UI thread, closes the waiting dialog and shows the picker sheet. The first run builds an
 * action sheet from the activity and inflates the picker view. It then connects the
 * LocationPicker's adapter, listener and a PickerDismissListener, and sets each column to its
 * stored index before showing. Later runs reuse the sheet, reinitialize the view and restore the
 * selections.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.tencent.av.utils.LocationPicker;
import com.tencent.eim.R;
import com.tencent.mobileqq.conditionsearch.widget.IphonePickerView;
import com.tencent.mobileqq.widget.DispatchActionMoveScrollView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ActionSheet;

class ShowPickerRunnable implements Runnable
{
	final ShowPickerTask parent;
	
	ShowPickerRunnable(ShowPickerTask p)
	{
		parent=p;
	}
	
	@Override
	public void run()
    {  
    	parent.picker.dismissWaittingDialog();
        if (LocationPicker.getSheet(parent.picker) == null)
        {
          Activity activity = (Activity)LocationPicker.getActivityRef(parent.picker).get();
          // With the activity gone nothing is built, and the sheet stays null so a later run can
          // build it.
          if (activity == null) return;
          LocationPicker.setSheet(parent.picker,ActionSheet.createSheet(activity));
          DispatchActionMoveScrollView scrollView = (DispatchActionMoveScrollView)
        		  LocationPicker.getSheet(parent.picker).findViewById(R.id.action_sheet_scroll);
          
          scrollView.dispatchActionMove = true;
          scrollView.setBackgroundResource(17170445);
          LocationPicker.getSheet(parent.picker).setDismissListener(new PickerDismissListener(this));
          LocationPicker.setPickerView(parent.picker,
        		  (IphonePickerView)activity.getLayoutInflater().inflate(2130903796, null));
          
          // The adapter is connected before the stored indices are applied, so each column is
          // positioned against the current lists.
          LocationPicker.getPickerView(parent.picker).initialize(parent.picker.mAdapter);
          for (int i = 0; i < LocationPicker.getColumnCount(parent.picker);
               i++) {
            LocationPicker.getPickerView(parent.picker).setSelection(i, parent.picker.indexArray[i]);
          }
          // The pick listener is attached only after the initial selections, so restoring indices
          // is not reported to PickListener.
          LocationPicker.getPickerView(parent.picker).setPickListener(parent.picker.mListener);
          // Window flags are applied only from API level 11 on; earlier versions show the sheet
          // without them.
          if (Build.VERSION.SDK_INT >= 11) {
            LocationPicker.getSheet(parent.picker).getWindow().setFlags(16777216, 16777216);
          }
          LocationPicker.getSheet(parent.picker).setActionContentView(LocationPicker.getPickerView(parent.picker), null);
          // A failure while showing is logged instead of propagating; the sheet and view stay
          // assigned.
          try
          {
            LocationPicker.getSheet(parent.picker).show();
          }
          catch (Throwable throwable)
          {
            if (QLog.isColorLevel()) {
              QLog.d("Q.enterprise.LocationPicker", 2, throwable.getMessage());
            }
          }
        }
        else
        {
          // Reuse path: the existing view is reinitialized so it reads the adapter's current
          // column lists before each column is moved to its stored index.
          LocationPicker.getPickerView(parent.picker).initialize(parent.picker.mAdapter);
          for (int j = 0; j < LocationPicker.getColumnCount(parent.picker);
               j++) {
            LocationPicker.getPickerView(parent.picker).setSelection(j, parent.picker.indexArray[j]);
          }
          LocationPicker.getSheet(parent.picker).show();
        }
    }
}
