/*
 * Reacts to report results for the plugin page. On a successful callback whose map holds result 0,
 * it asks business handler 43 to fetch reports, passing the map's lastseq and a count of 10.
 * Failed calls, null data or a missing result return early and do nothing.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqPluginActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;

import java.util.HashMap;

public class PluginBusinessObserver extends BmqqBusinessObserver
{
    final BmqqPluginActivity activity;

    public PluginBusinessObserver(BmqqPluginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onReportResult(boolean isSuccess, Object data)
    {
        if ((!isSuccess) || (data == null)) {
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Object> hashmap = (HashMap<String, Object>) data;
        Integer result = (Integer) hashmap.get("result");
        if (result == null) {
            return;
        }
        long lastSeq = (long) (Long) hashmap.get("lastseq");
        if(result==0)
        {
            ((BmqqBusinessHandler)activity.app.getBusinessHandler(43)).fetchExReport((long)lastSeq,10);
        }
    }
}
