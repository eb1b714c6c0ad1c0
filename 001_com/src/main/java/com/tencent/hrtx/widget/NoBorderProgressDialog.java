/*
 * A progress dialog whose window background is transparent, so only its content shows.
 */
package com.tencent.hrtx.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * A progress dialog that shows its spinner without the dialog's frame.
 */
public class NoBorderProgressDialog extends ProgressDialog {

    public NoBorderProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate has done the default setup, so only the background drawn behind
        // the dialog's layout changes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
