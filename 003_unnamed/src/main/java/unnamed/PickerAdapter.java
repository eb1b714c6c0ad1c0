/*
 * Feeds the picker view from the LocationPicker's per-column address lists. Row text is the
 * address name, the row count is the list size, and the column count comes from the picker. A null
 * column list, as set for placeholder columns, yields empty text and zero rows.
 */
package unnamed;

import com.tencent.av.utils.LocationPicker;
import com.tencent.mobileqq.conditionsearch.data.BaseAddress;
import com.tencent.mobileqq.conditionsearch.widget.IphonePickerView;

import java.util.List;

public class PickerAdapter implements IphonePickerView.PickerViewAdapter
{
	final LocationPicker picker;
	
	public PickerAdapter(LocationPicker picker)
	{
		this.picker=picker;
	}
	
	@Override
	public String getText(int column, int row)
	{
		String result="";
		if (picker.columnListArray[column] != null)
        {
		  result=((BaseAddress)((List)picker.columnListArray[column]).get(row)).name;
		}
		return result;
    }
    
    @Override
    public int getRowCount(int column) {
      int result=0;

      if (picker.columnListArray[column] != null)
      {
        result=((List)picker.columnListArray[column]).size();
      }
      return result;
    }
    
	public int getColumnCount()
    {
		return LocationPicker.getColumnCount(picker);
	}
}
