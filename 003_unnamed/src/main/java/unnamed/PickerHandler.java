/*
 * Turns message code 1 into a timeout for the shared LocationPicker instance and ignores other
 * codes. The task passed to the constructor is not kept.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.av.utils.LocationPicker;

public class PickerHandler extends Handler
{
	private PickerHandler()
	{
		
	}
	
	public PickerHandler(AddressLoadTask task)
	{
		this();
	}
	
	@Override
	public void handleMessage(Message message)
    {
		if (message.what == 1)
      	{
			LocationPicker.handleTimeout(LocationPicker.INSTANCE);
      	}
    }
}
