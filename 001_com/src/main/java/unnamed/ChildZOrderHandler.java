/*
 * Installed on a GLViewGroup's children. When any child's z order changes, it re-sorts the group's
 * child list in place with the group's z-order comparator.
 */
package unnamed;

import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;

import java.util.Collections;

/**
 * Sorts a group's children again when one of them changes its z order.
 */
public class ChildZOrderHandler implements GLView.OnZOrderChangedListener
{
    private final GLViewGroup group;

    public ChildZOrderHandler(GLViewGroup group)
    {
        this.group = group;
    }

    @Override
    public void onZOrderChanged(GLView view)
    {
        // A group whose children list is null is left untouched.
        if (GLViewGroup.getChildren(group) != null)
        {
            Collections.sort(GLViewGroup.getChildren(group), GLViewGroup.getZOrderComparator(group));
        }
    }
}
