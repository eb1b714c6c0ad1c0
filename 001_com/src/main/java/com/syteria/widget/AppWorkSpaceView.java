/*
 * A Workspace that is only built from code: its one constructor passes no attribute set, so
 * nothing is read from XML.
 */
package com.syteria.widget;

import android.content.Context;

import com.tencent.mobileqq.widget.Workspace;

/**
 * The pages of a slide view, swiped one at a time; AppSlideView makes it from code and hears of
 * each new page through the workspace's OnScreenChangeListener.
 */
public class AppWorkSpaceView extends Workspace {
    public AppWorkSpaceView(Context context) {
        super(context, null);
    }
}
