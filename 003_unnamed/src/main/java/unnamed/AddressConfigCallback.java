/*
 * Receives the outcome of a remote address-config request for a LocationPicker. On result code 0
 * it stores the returned file name and has the picker rebuild its address data from local config,
 * using the app and activity the picker holds. Any other code is logged and handed to the picker's
 * timeout handling. Location results are ignored.
 */
package unnamed;

import android.app.Activity;

import com.tencent.av.service.IQQServiceLocationCallback;
import com.tencent.av.service.LBSInfo;
import com.tencent.av.utils.LocationPicker;
import com.tencent.common.app.AppInterface;
import com.tencent.qphone.base.util.QLog;

public class AddressConfigCallback extends IQQServiceLocationCallback.Stub
{
	final LocationPicker picker;
	
	AddressConfigCallback(LocationPicker picker)
	{
		this.picker=picker;
	}
	
    @Override
    public void onAddressConfigResult(int resultCode, String configFileName) {
    	if (resultCode == 0) {
    		LocationPicker.setConfigFileName(picker, configFileName);
    		picker.updateAddressBackgroundUseLocalConfig((AppInterface)LocationPicker.getAppRef(picker).get(),
              (Activity)LocationPicker.getActivityRef(picker).get(), null, false);
    		return;
    	}
    	if (QLog.isColorLevel()) {
    		QLog.d("Q.enterprise.LocationPicker", 2, "Get address config fail");
    	}
    	LocationPicker.handleTimeout(picker);
    }

    @Override
	public void onLocationResult(boolean success, LBSInfo info)
    {
		
	}
}
