/*
 * Sorts by getZOrder alone, and Integer.compare avoids the overflow a subtraction could cause. Z
 * orders 2 and 5 give a negative result, putting 2 first, and equal orders compare as 0.
 */
package unnamed;

import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.ui.GLViewGroup;

import java.util.Comparator;

/**
 * Orders a group's children from the lowest z order up, the order they are drawn in.
 */
public class ZOrderComparator implements Comparator<GLView>
{
    public ZOrderComparator(GLViewGroup group)
    {
    }

    @Override
    public int compare(GLView first, GLView second)
    {
        return Integer.compare(first.getZOrder(), second.getZOrder());
    }
}
