/*
 * Runs on the UI thread as the second half of the avatar load, putting the drawable that
 * AvatarLoader fetched into the profile activity's face view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.bmqq.activity.BmqqProfileActivity;

class AvatarSetter implements Runnable
{
    final AvatarLoader loader;
    final Drawable drawable;

    AvatarSetter(AvatarLoader loader, Drawable drawable)
    {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public void run()
    {
        BmqqProfileActivity.getFaceView(loader.activity).setImageDrawable(drawable); // 主线程中设置头像
    }
}
