/*
 * Wraps every screen's content in a vertical layout whose top child is a title bar inflated from
 * custom_commen_title, so subclasses call setContentView as usual and get the bar too.
 * createTitleBarView finds the bar's left, centre and right views and copies them into many alias
 * fields. The fields therefore stay null until setContentView has run, and the setters below need
 * that order. The left button finishes the screen unless onBackEvent takes the press, and the
 * centre view follows setTitle.
 */
package com.tencent.mobileqq.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.eim.R;

/**
 * A screen with the program's title bar above its content: a back button on the left, the title
 * in the middle and an optional text button on the right.
 */
public class IphoneTitleBarActivity extends BaseActivity
{
    /**
     * The bar's back button; every left-hand alias below points at this same view, so a change
     * through one shows through all.
     */
    protected TextView leftView;
    protected TextView centerView;
    /**
     * The bar's right text button; every right-hand alias points at this one view.
     */
    protected TextView rightViewText;
    /** The back and the right button under the names some screens use for them. */
    protected TextView leftButton;
    protected TextView rightButton;
    protected TextView rightView;
    protected TextView rightTextView;
    protected TextView backTextView;
    protected TextView leftButtonView;
    protected TextView leftTitleView;
    protected TextView rightButtonView;
    protected TextView rightTitleView;
    protected TextView leftTextView;
    protected TextView cancelButton;
    protected TextView selectAllButton;
    /** The title (centerView), and the picture button on the right, hidden until shown. */
    protected TextView titleView;
    protected ImageView rightImageView;
    protected TextView titleRightView;
    /**
     * Set by setContentView and null before it; refreshTitleBar does nothing until then.
     */
    private View titleBar;
    /** The screen's own view, below the title bar. */
    protected View contentView;

    /** The screen's density: pixels for each density-independent pixel. */
    protected float density;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Density is read before super.onCreate, so it already holds while the superclass's
        // creation runs.
        density = getResources().getDisplayMetrics().density;
        super.onCreate(savedInstanceState);
    }

    /**
     * Draws the view without a hardware layer (the title bar's views are redrawn often).
     */
    public static void setLayerType(View view)
    {
        // setLayerType exists only from API 11; on older platforms the view is left as it is.
        if (view != null && Build.VERSION.SDK_INT >= 11)
        {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied;
        // setContentView(View) gives it its own layout parameters.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view)
    {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBarView();
        // The bar spans the full width at the height getTitleBarHeight gives.
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getTitleBarHeight()));
        // Height 0 with weight 1 makes the content take all the height left below the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contentView = view;
        super.setContentView(root);
    }

    /**
     * A screen with a web view draws it without a hardware layer where the platform needs it; the
     * others have nothing to do.
     */
    public void removeWebViewLayerType()
    {
    }

    protected View createTitleBarView()
    {
        View bar = LayoutInflater.from(this).inflate(R.layout.custom_commen_title, null);
        leftView = (TextView) bar.findViewById(R.id.ivTitleBtnLeft);
        centerView = (TextView) bar.findViewById(R.id.ivTitleName);
        // titleView is the centre view itself, not a copy.
        titleView = centerView;
        rightImageView = (ImageView) bar.findViewById(R.id.ivTitleBtnRightImage);
        rightViewText = (TextView) bar.findViewById(R.id.ivTitleBtnRightText);
        leftButton = leftView;
        backTextView = leftView;
        rightButton = rightViewText;
        rightView = rightViewText;
        rightTextView = rightViewText;
        leftButtonView = leftView;
        leftTitleView = leftView;
        rightButtonView = rightViewText;
        rightTitleView = rightViewText;
        leftTextView = leftView;
        cancelButton = leftView;
        selectAllButton = rightViewText;
        titleRightView = rightViewText;
        leftView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When onBackEvent answers true the screen has handled the press; on false it
                // finishes.
                if (!onBackEvent())
                {
                    finish();
                }
            }
        });
        // Runs last, once rightViewText is found, so an override can use it; its return value is
        // not used here.
        onCreateRightView();
        return bar;
    }

    /**
     * Sets up the title bar's right button (hidden until a screen shows it) and gives it back.
     */
    protected View onCreateRightView()
    {
        return rightViewText;
    }

    /**
     * Whether the screen wants its title bar. The fast replies' preview answers false, yet its
     * title and share button are on the bar, so every screen keeps it.
     */
    protected boolean isTitleBarEnabled()
    {
        return true;
    }

    protected View getTitleBarView()
    {
        return titleBar;
    }

    /**
     * The name of this screen that the screens it opens show on their back button: its title,
     * unless the screen names itself otherwise (getTitleText).
     */
    protected String setLastActivityName()
    {
        return getTitleText();
    }

    protected String getTitleText()
    {
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(getTitle());
    }

    protected View getTitleBarRightView()
    {
        return rightViewText;
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        // Before setContentView there is no centre view, so only the window's title is set.
        if (centerView != null)
        {
            centerView.setText(title);
        }
    }

    public void setTitle(String title)
    {
        // The cast selects the CharSequence override; without it, this method would call itself
        // endlessly.
        setTitle((CharSequence) title);
    }

    /**
     * Lays the title bar out again after its texts changed.
     */
    public void refreshTitleBar()
    {
        if (titleBar != null)
        {
            titleBar.requestLayout();
        }
    }

    public void setLeftViewName(int resId)
    {
        // Needs the bar, so it must come after setContentView, or leftView is null and this throws
        // NullPointerException.
        leftView.setText(resId);
    }

    /** The back button's text: the intent's "leftViewText", else "back". */
    public void setLeftViewName(Intent intent)
    {
        String text = intent.getStringExtra("leftViewText");
        // Falls back to the "back" string when the intent has no leftViewText extra.
        leftView.setText(text != null ? text : getString(R.string.back));
    }

    /** The title's text. */
    public String getTextTitle()
    {
        return centerView == null ? String.valueOf(getTitle()) : centerView.getText().toString();
    }

    public void enableBackButton(boolean enable)
    {
        // INVISIBLE keeps the button's space in the bar, so the other views do not shift.
        leftView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The left button of the title bar says the text; a listener replaces its going back.
     */
    public void setLeftButton(int resId, View.OnClickListener listener)
    {
        leftView.setText(resId);
        // A null listener keeps the existing going-back listener.
        if (listener != null)
        {
            leftView.setOnClickListener(listener);
        }
    }

    public void setRightButton(int resId, View.OnClickListener listener)
    {
        rightViewText.setText(resId);
        // The listener is set even when null, replacing any earlier one.
        rightViewText.setOnClickListener(listener);
        rightViewText.setVisibility(View.VISIBLE);
    }

    public void enableRightButton(boolean enable)
    {
        // The button keeps its visibility and only stops taking clicks.
        rightViewText.setEnabled(enable);
    }

    public void setRightButtonEnabled(boolean enable)
    {
        enableRightButton(enable);
    }

    public void enableTitleRightView(boolean enable)
    {
        // GONE frees the button's space, unlike the INVISIBLE used for the back button.
        rightViewText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setContentBackground(int resId)
    {
        // Sets the window's background, which lies behind both the bar and the content.
        getWindow().setBackgroundDrawableResource(resId);
    }
}
