/*
 * Builds a troop's face drawable on demand. The adapter supplies the app, which draws the face
 * from the troop's uin and face value, both taken from the TroopInfo given at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.util.ImageCreator;

/**
 * Makes the face of a troop in the member picker's troop list.
 */
public class TroopListFaceCallbackWithInfo implements ImageCreator
{
    final SelectMemberActivity.TroopListAdapter3 adapter;
    final TroopInfo troopInfo;

    public TroopListFaceCallbackWithInfo(SelectMemberActivity.TroopListAdapter3 adapter, TroopInfo troopInfo)
    {
        this.adapter = adapter;
        this.troopInfo = troopInfo;
    }

    @Override
    public Drawable createDrawable()
    {
        return SelectMemberActivity.TroopListAdapter3.getApp(adapter).getTroopFaceDrawable(troopInfo.troopuin, troopInfo.troopface);
    }
}
