/*
 * Installs a DoubleClickDetector, built from this object and the view, as the view's click
 * listener. The lastClickTime and listener fields are public, and the detector receives this
 * object.
 */
package com.syteria.view;

import android.view.View;

import unnamed.DoubleClickDetector;

public class DoubleClickAbleView {
    private static final int DURATION_DOUBLE_CLICK = 1000;
    public long lastClickTime;
    public OnDoubleClickListener listener;

    public interface OnDoubleClickListener {
        void onDoubleClick();

        boolean onSingleClick();
    }

    private DoubleClickAbleView(View view) {
        view.setOnClickListener(new DoubleClickDetector(this, view));
    }

    private void setListener(OnDoubleClickListener onDoubleClickListener) {
        this.listener = onDoubleClickListener;
    }
}
