/*
 * Saves the current server time multiplied by 1000, as a decimal string under the given key in the
 * "free_call" preferences.
 */
package unnamed;

import android.content.SharedPreferences;

import com.tencent.mobileqq.service.message.MessageCache;
import com.tencent.qphone.base.util.BaseApplication;

public final class SaveFreeCallTimeTask implements Runnable
{
    final String key;

    public SaveFreeCallTimeTask(String key)
    {
        this.key = key;
    }

    @Override
    public void run()
    {
        SharedPreferences pre =
                BaseApplication.getContext().getSharedPreferences(
                "free_call", 0);
        long time = MessageCache.getServerTime() * 1000L;
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, String.valueOf(time));
        // commit writes synchronously and returns once the value is stored.
        editor.commit();
    }
}
