/*
 * Dot row listener for the EmoView workspace that hands only the dots to PageChangeListener, which
 * does all the work.
 */
package unnamed;

import android.widget.LinearLayout;

import com.syteria.view.EmoView;

/**
 * Keeps a page of the syteria emoticon panel's dot row in step with its workspace, as
 * PageChangeListener does for the other panel.
 */
public class EmoScreenChangeListener extends PageChangeListener {
    public EmoScreenChangeListener(EmoView view, LinearLayout dots) {
        super(null, dots);
    }
}
