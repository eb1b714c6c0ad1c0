/*
 * Editor action listener on the group name field that tries to save on any editor action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.mobileqq.activity.GroupEditActivity;

/**
 * The keyboard's done key saves the group name, when the save button is there to press.
 */
public class EditorActionListener implements TextView.OnEditorActionListener
{
    final GroupEditActivity activity;

    public EditorActionListener(GroupEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // access$100 decides whether saving is possible now; only then does access$200 save and
        // the action count as handled, otherwise false lets the text view handle the key as usual.
        if (GroupEditActivity.access$100(activity))
        {
            GroupEditActivity.access$200(activity);
            return true;
        }
        return false;
    }
}
