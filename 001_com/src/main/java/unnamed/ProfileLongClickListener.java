/*
 * Long-press handler for profile rows that shows a one-item copy bubble menu for copyable fields.
 * Before the menu appears, it records in nameView the text view to copy from; the shared
 * CopyClickListener reads that view when Copy is tapped. The row is marked selected until
 * BubbleDismissListener clears the highlight.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.tencent.bmqq.activity.BmqqProfileActivity;
import com.tencent.bmqq.activity.BmqqProfileActivity.ProfileItemButton;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.utils.BubbleContextMenu;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;

public class ProfileLongClickListener implements OnLongClickListener
{
    final BmqqProfileActivity activity;
    /**
     * Overwritten on every tagged long press. It is left null if the row lacks the left-info text
     * view.
     */
    TextView nameView;
    private OnClickListener copyClickListener;

    public ProfileLongClickListener(BmqqProfileActivity activity)
    {
        this.activity = activity;
        copyClickListener = new CopyClickListener(this);
    }

    @Override
    public boolean onLongClick(View v)
    {
        boolean res = true;
        // 长按复制相关
        if (v == null || !(v.getTag() instanceof ProfileItemButton)) {
            return false;
        }
        // Looked up before the switch so that most copyable items copy their left-info text.
        // ITEM_NAME replaces it with the pressed view itself.
        nameView = (TextView) v.findViewById(R.id.profile_text_leftinfo_one);
        switch ((ProfileItemButton) v.getTag()) {
            case ITEM_UIN:
            case ITEM_ENAME:
            case ITEM_DUTY:
            case ITEM_PHONE:
            case ITEM_MOBILE:
            case ITEM_EMAIL:
            case ITEM_FAX:
                showCopyMenu(v);
                break;
            case ITEM_NAME:
                nameView = (TextView) v;
                showCopyMenu(v);
                break;
            default:
                break;
        }
        // Every view tagged with a ProfileItemButton consumes the long press, even when its item
        // shows no menu.
        return res;
    }

    private void showCopyMenu(View view) {
        view.setSelected(true);
        QQCustomMenu cm = new QQCustomMenu();
        cm.add(R.id.menu_text_copy, activity.getString(2131433092));
        BubbleContextMenu.show(view, cm, copyClickListener,
                new BubbleDismissListener(this, view));
    }

}
