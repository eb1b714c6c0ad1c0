/*
 * Loads the country list a LocationPicker shows, preferring what is already in memory. With no
 * list, it builds columns from parsed address data. With no data either, it parses a config file
 * from the app's files directory. When that file is missing and remote loading is allowed, it
 * requests the config through AddressConfigCallback instead. A pending reset on the picker is
 * flushed at the end of every run.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.av.utils.LocationPicker;
import com.tencent.av.utils.LocationPicker$LocationPickerObserver;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.conditionsearch.data.AddressHelper;
import com.tencent.qphone.base.util.QLog;

import java.io.File;

public class AddressLoadTask implements Runnable
{
	final LocationPicker picker;
	final boolean requestRemote;
	final LocationPicker$LocationPickerObserver observer;
	
	public AddressLoadTask(LocationPicker picker,boolean requestRemote,
			LocationPicker$LocationPickerObserver observer)
	{
		this.picker=picker;
		this.requestRemote=requestRemote;
		this.observer=observer;
	}
    
    @Override
    public void run() {
      // Columns are built only once; an existing country list skips all loading.
      if (LocationPicker.getCountryList(picker) == null)
      {
        if (LocationPicker.getAddressData(picker) == null)
        {
          Activity activity = (Activity)LocationPicker.getActivityRef(picker).get();
          AppInterface appInterface = (AppInterface)LocationPicker.getAppRef(picker).get();
          // If either the activity or the app is no longer available, nothing is loaded and the
          // case is only logged.
          if ((activity != null) && (appInterface != null))
          {
            // The loading flag stays set while a remote request is outstanding; only the
            // local-file and no-remote paths clear it in this method.
            LocationPicker.setLoading(picker, true);
            // An empty or unset name falls back to the default file name, so the path built below
            // always names a file.
            if (TextUtils.isEmpty(LocationPicker.getConfigFileName(picker))) {
              LocationPicker.setConfigFileName(picker, "admin_region_config");
            }
            File configFile = new File(appInterface.getApplication().getFilesDir(), LocationPicker.getConfigFileName(picker));
            if ((configFile != null) && (configFile.exists()))
            {
              LocationPicker.setAddressData(picker, AddressHelper.parseAddressFile(appInterface, configFile));
              // Parsing can yield null; the country list then stays null and a later run tries the
              // whole load again.
              if (LocationPicker.getAddressData(picker) != null) {
                LocationPicker.setCountryList(picker, LocationPicker.buildColumns(picker,LocationPicker.getAddressData(picker).countries, "中国"));
              } else if (QLog.isColorLevel()) {
                QLog.d("Q.enterprise.LocationPicker", 2, "Parse data file");
              }
              LocationPicker.setLoading(picker, false);
            }
            else if (requestRemote) {
              if (LocationPicker.getConfigCallback(picker) == null) {
                LocationPicker.setConfigCallback(picker, new AddressConfigCallback(picker));
              }
              // a failed request is reported to the observer right away
              if (!appInterface.requestAddressConfig(LocationPicker.getConfigCallback(picker)) && (observer != null)) {
                activity.runOnUiThread(new ObserverNotifier(this));
              }
            }
            else {
              // Loading is cleared here whether or not color-level logging is on.
              LocationPicker.setLoading(picker, false);
              if (QLog.isColorLevel()) {
                QLog.d("Q.enterprise.LocationPicker", 2, "We don't do remote request");
              }
            }
          }
          else if (QLog.isColorLevel()) {
            QLog.d("Q.enterprise.LocationPicker", 2, "We won't show, because page destroy");
          }
        }
        else
        {
          // Address data is already parsed, so only the columns need building.
          LocationPicker.setCountryList(picker, LocationPicker.buildColumns(picker,LocationPicker.getAddressData(picker).countries, "中国"));
        }
      }
      // Runs on every path, whether or not loading succeeded.
      if (LocationPicker.isPendingReset(picker)) {
        LocationPicker.setPendingReset(picker, false);
        LocationPicker.flushPending(picker);
      }
    }
}
