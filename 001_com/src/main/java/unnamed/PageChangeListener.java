/*
 * Resets every dot on each screen change, so exactly one dot is selected whenever the index is in
 * range.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.eim.R;
import com.tencent.mobileqq.widget.EmoView;
import com.tencent.mobileqq.widget.Workspace;

/**
 * Keeps an emoticon page's dot row in step with its workspace: the dot of the screen shown is
 * the selected one.
 */
public class PageChangeListener implements Workspace.OnScreenChangeListener {
    private final LinearLayout dots;

    public PageChangeListener(EmoView view, LinearLayout dots) {
        this.dots = dots;
    }

    @Override
    public void onScreenChanged(int screen) {
        // A screen index outside the dot count leaves all dots unselected.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == screen ? R.drawable.dot_selected : R.drawable.dot_unselected);
        }
    }
}
