/*
 * Runs when the Timer fires and posts a Runnable to the main thread, which asks the input method
 * manager to show the keyboard for the text field.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.welveno.activities.LiteTextActivity;

import java.util.TimerTask;

/**
 * Opens the keyboard on the text screen's input once the screen is up; it runs on the Timer's
 * thread and hands the work to the main thread.
 */
public class LiteTextShowKeyboardTask extends TimerTask
{
    private final LiteTextActivity activity;

    public LiteTextShowKeyboardTask(LiteTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Input method calls act on views, which must happen on the main thread, not on the
        // Timer's.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 asks for the keyboard with neither the implicit nor the forced mode.
                imm.showSoftInput(activity.editText, 0);
            }
        });
    }
}
