/*
 * A plain holder whose two public fields callers fill and read directly. Its constructor stores
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.av.utils.FriendInfoMap;

/**
 * What a FriendInfoMap keeps for one friend: the nick name and the face.
 */
public class FriendInfo
{
    public String name;
    public Bitmap bitmap;

    /**
     * The map that keeps it; the entry needs nothing from it.
     */
    public FriendInfo(FriendInfoMap map)
    {
    }
}
