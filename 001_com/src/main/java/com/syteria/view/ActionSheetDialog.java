/*
 * A bottom-sheet dialog built from a fixed layout. It looks up its views once, then addButton
 * appends buttons, styled by kind, to an inner container and counts them. The fixed cancel button
 * gets an ActionSheetCancelListener at construction, which setCancelButtonListener can replace.
 * show() displays the dialog, hides the container and background, and posts an
 * ActionSheetShowRunnable through the main-looper handler that each constructor creates.
 */
package com.syteria.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.eim.R;

import unnamed.ActionSheetShowRunnable;
import unnamed.ActionSheetCancelListener;

public class ActionSheetDialog extends Dialog {
    /**
     * Button kinds for addButton; any value other than 1 or 2 gets the normal style.
     */
    public static final int BUTTON_CANCEL = 2;
    public static final int BUTTON_DELETE = 1;
    public static final int BUTTON_NORMAL = 0;
    private Button cancelButton;
    public RelativeLayout background;
    private int buttonCount = 0;
    public LinearLayout container;
    public Context context;
    private LinearLayout customButtonContainer;
    private Handler handler;
    public TranslateAnimation translateAnimation;

    /**
     * setContentView must come before initViews, because findViewById finds nothing until a layout
     * is set. initViews must come before the listener line, or cancelButton would still be null.
     */
    private ActionSheetDialog(Context context) {
        super(context, R.style.TransparentWithTitle);
        this.context = context;
        setContentView(R.layout.qzone_action_sheet);
        initViews();
        this.cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
        this.handler = new Handler(Looper.getMainLooper());
    }

    private ActionSheetDialog(Context context, int i) {
        super(context, i);
        this.context = context;
        setContentView(R.layout.qzone_action_sheet);
        initViews();
        this.cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The button is added to the container before its layout params are read, because
     * getLayoutParams returns null on a view with no parent. The LinearLayout parent then supplies
     * LinearLayout.LayoutParams, which makes the cast valid. Width -1 is MATCH_PARENT and height
     * -2 is WRAP_CONTENT.
     */
    private Button addButton(String str, int i, View.OnClickListener onClickListener) {
        int i2;
        Button button = new Button(this.context);
        this.customButtonContainer.addView(button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.topMargin = (int) this.context.getResources().getDimension(R.dimen.dp15);
        button.setLayoutParams(layoutParams);
        // The default text colour is Color.BLACK; delete and cancel buttons switch to Color.WHITE
        // (-1).
        int i3 = -16777216;
        switch (i) {
            case 1:
                i2 = R.drawable.qzone_action_sheet_delete_button;
                i3 = -1;
                break;
            case 2:
                i2 = R.drawable.qzone_action_sheet_cancel_button;
                i3 = -1;
                break;
            default:
                i2 = R.drawable.qzone_action_sheet_normal_button;
                break;
        }
        button.setBackgroundResource(i2);
        button.setTextColor(i3);
        button.setTextSize(20.0f);
        button.setText(str);
        button.setOnClickListener(onClickListener);
        this.buttonCount++;
        return button;
    }

    private int getButtonCount() {
        return this.buttonCount;
    }

    private void initListeners() {
        this.cancelButton.setOnClickListener(new ActionSheetCancelListener(this));
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void initViews() {
        this.customButtonContainer = (LinearLayout) findViewById(R.id.customButtonContainer);
        this.container = (LinearLayout) findViewById(R.id.mContainer);
        this.cancelButton = (Button) findViewById(R.id.actionSheetCancelButton);
        this.cancelButton.setDrawingCacheEnabled(false);
        this.background = (RelativeLayout) findViewById(R.id.background);
    }

    /**
     * Replaces the construction-time listener and tags the button with the int, so a listener can
     * read it back through getTag().
     */
    private void setCancelButtonListener(View.OnClickListener onClickListener, int i) {
        this.cancelButton.setOnClickListener(onClickListener);
        this.cancelButton.setTag(Integer.valueOf(i));
    }

    /**
     * Key code 82 is KEYCODE_MENU. It dismisses the dialog, and the event still reaches Dialog's
     * own handling.
     */
    @Override // android.app.Dialog
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 82) {
            dismiss();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override // android.app.Dialog
    public void show() {
        super.show();
        // super.show() runs first, so these views already belong to the shown window. INVISIBLE
        // (4) keeps their space in the layout.
        this.container.setVisibility(4);
        this.background.setVisibility(4);
        // A zero delay still queues the runnable behind the current main-thread message, so it
        // runs after show() returns.
        this.handler.postDelayed(new ActionSheetShowRunnable(this), 0L);
    }
}
