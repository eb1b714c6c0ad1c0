/*
 * Fetches a face drawable for the URL through the activity's app object on whatever thread runs
 * it, then posts an AvatarSetter to the UI thread to display it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.bmqq.activity.BmqqProfileActivity;

public class AvatarLoader implements Runnable
{
    final BmqqProfileActivity activity;
    final String url;
    
    public AvatarLoader(BmqqProfileActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run()
    {
        Drawable drawable = activity.app.getFaceDrawable(url);
        activity.runOnUiThread(new AvatarSetter(this, drawable)); // 切换到主线程执行
    }
}
