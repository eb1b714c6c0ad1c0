/*
 * Keeps a LocationPicker's up to three cascading address columns consistent as the user scrolls.
 * Selecting a row stores the chosen address and its index, then refills each column to its right
 * with the chosen item's children from their first row. A column whose parent has no children gets
 * a NO_LIMIT_ADDRESS placeholder instead, and the view redraws the changed columns. Each selection
 * notifies observers as unconfirmed; confirming notifies them as confirmed, clears them, drops
 * queued handler work and dismisses the sheet.
 */
package unnamed;

import com.tencent.av.utils.LocationPicker;
import com.tencent.mobileqq.conditionsearch.data.AddressData;
import com.tencent.mobileqq.conditionsearch.data.BaseAddress;
import com.tencent.mobileqq.conditionsearch.widget.IphonePickerView;

import java.util.ArrayList;
import java.util.Collections;

public class PickListener implements IphonePickerView.IphonePickListener
{
	final LocationPicker picker;
	
	public PickListener(LocationPicker picker)
	{
		this.picker=picker;
	}
	
	@Override
	public void onItemSelected(int column, int row)
    {
      ArrayList children;
      ArrayList grandChildren;
      if (LocationPicker.getPickerView(picker) != null)
      {
        switch (column)
        {
          case 0:
        	  // The listener is detached while the arrays are rewritten, so the setSelection calls
        	  // below do not reach this listener mid-update; it is reattached before the break.
        	  LocationPicker.getPickerView(picker).setPickListener(null);
        	  picker.indexArray[0] = row;
              picker.columnArray[0] = (BaseAddress)((ArrayList)picker.columnListArray[0]).get(row);
              children = picker.columnArray[0].getChildren();
              if (children.size() > 0)
              {
                picker.columnListArray[1] = children;
                picker.columnArray[1] = (BaseAddress)children.get(0);
                picker.indexArray[1] = 0;
                grandChildren = picker.columnArray[1].getChildren();
                // Example: a province whose first city has no districts leaves column 2 as a
                // placeholder in a three-column picker.
                if (grandChildren.size() > 0)
                {
                  picker.columnListArray[2] = grandChildren;
                  picker.columnArray[2] = (BaseAddress)grandChildren.get(0);
                  picker.indexArray[2] = 0;
                }
                else if (LocationPicker.getColumnCount(picker) == 3)
                {
                  // A placeholder column's list is null, so PickerAdapter reports zero rows for
                  // it.
                  picker.columnArray[2] = new AddressData.NO_LIMIT_ADDRESS(3);
                  picker.columnListArray[2] = null;
                  picker.indexArray[2] = 0;
                }
              }
              else if (LocationPicker.getColumnCount(picker) > 1)
              {
                picker.columnArray[1] = new AddressData.NO_LIMIT_ADDRESS(2);
                picker.columnListArray[1] = null;
                picker.indexArray[1] = 0;
                if (LocationPicker.getColumnCount(picker) == 3)
                {
                  picker.columnArray[2] = new AddressData.NO_LIMIT_ADDRESS(3);
                  picker.columnListArray[2] = null;
                  picker.indexArray[2] = 0;
                }
              }
              // Only columns the picker has are redrawn, and each is moved to the index just
              // stored, which is 0 after any refill.
              if (LocationPicker.getColumnCount(picker) > 1)
              {
            	LocationPicker.getPickerView(picker).notifyColumnChanged(1);
            	LocationPicker.getPickerView(picker).setSelection(1, picker.indexArray[1]);
                if (LocationPicker.getColumnCount(picker) == 3)
                {
                	LocationPicker.getPickerView(picker).notifyColumnChanged(2);
                	LocationPicker.getPickerView(picker).setSelection(2, picker.indexArray[2]);
                }
              }
              LocationPicker.getPickerView(picker).setPickListener(this);
              break;
            
          case 1:
        	  picker.indexArray[1] = row;
        	  LocationPicker.getPickerView(picker).setPickListener(null);
              picker.columnArray[1] = (BaseAddress)((ArrayList)picker.columnListArray[1]).get(row);
              children = picker.columnArray[1].getChildren();
              if (children.size() > 0)
              {
                picker.columnListArray[2] = children;
                picker.columnArray[2] = (BaseAddress)children.get(0);
                picker.indexArray[2] = 0;
              }
              else if (LocationPicker.getColumnCount(picker) > 2)
              {
                picker.columnArray[2] = new AddressData.NO_LIMIT_ADDRESS(3);
                // This placeholder gets an empty list rather than null; PickerAdapter reports zero
                // rows for both.
                picker.columnListArray[2] = Collections.EMPTY_LIST;
                picker.indexArray[2] = 0;
              }
              if (LocationPicker.getColumnCount(picker) > 2)
              {
            	  LocationPicker.getPickerView(picker).notifyColumnChanged(2);
            	  LocationPicker.getPickerView(picker).setSelection(2, picker.indexArray[2]);
              }
              LocationPicker.getPickerView(picker).setPickListener(this);
              break;
            
          case 2:
        	  // Column 2 has nothing to cascade into; the row is range-checked because a
        	  // placeholder column's list may be null or empty.
        	  ArrayList rows = (ArrayList)picker.columnListArray[2];
              if ((rows != null) && (row < rows.size()) && (row >= 0))
              {
                picker.columnArray[2] = (BaseAddress)rows.get(row);
                picker.indexArray[2] = row;
              }
        }

        // Every selection, even an ignored out-of-range one in column 2, reports the current state
        // as unconfirmed.
        LocationPicker.notifyObserver(picker, false);
      }
    }
    
    @Override
    public void onConfirm()
    {
    	// Observers hear the confirmed pick before the list is cleared, so the dismiss callback in
    	// PickerDismissListener then finds no observers.
    	LocationPicker.notifyObserver(picker, true);
        if (LocationPicker.getObservers(picker) != null) {
          LocationPicker.getObservers(picker).clear();
        }
        
        // A null token removes every queued callback and message on the picker's handler.
        LocationPicker.getHandler(picker).removeCallbacksAndMessages(null);
        LocationPicker.getSheet(picker).dismiss();
    }
}
