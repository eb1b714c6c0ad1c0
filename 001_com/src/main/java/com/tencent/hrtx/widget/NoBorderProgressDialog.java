package com.tencent.hrtx.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * A wait dialog without the dialog's frame: only its spinner and text show over the screen.
 */
public class NoBorderProgressDialog extends ProgressDialog {

    public NoBorderProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setMessage("请稍候...");
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
