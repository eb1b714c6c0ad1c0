/*
 * Reacts to each finished drag on the activity's LockPatternView by reading and writing fields the
 * activity exposes: currentStep, patternString, lockPatternView and hintText. The listener keeps
 * no state of its own, so the two-step flow lives entirely in those activity fields. Each call
 * judges the new pattern by what the previous call left there.
 */
package unnamed;

import android.app.Activity;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.GesturePWDCreateActivity;
import com.tencent.mobileqq.gesturelock.LockPatternView;
import com.tencent.mobileqq.widget.QQToast;

import java.util.List;

/**
 * The patterns drawn on the create screen: the first, of at least MIN_PATTERN_SIZE dots, is asked
 * for again; drawn the same, it becomes the account's gesture password and the screen closes with
 * RESULT_OK, drawn otherwise, the user starts over.
 */
public class PatternListener implements LockPatternView.OnPatternListener
{
    /** The preferences that keep each account's gesture password, under the account. */
    public static final String GESTURE_PASSWORD = "gesture_password";

    private final GesturePWDCreateActivity activity;

    public PatternListener(GesturePWDCreateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPatternStart()
    {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern)
    {
        // The view is cleared before any check, so every outcome leaves an empty grid for the next
        // attempt, including a too-short pattern.
        activity.lockPatternView.clearPattern();
        // A short pattern returns without touching currentStep, so it neither starts nor spoils a
        // confirmation already under way.
        if (pattern.size() < GesturePWDCreateActivity.MIN_PATTERN_SIZE)
        {
            activity.showToast(QQToast.TYPE_FAIL, activity.getString(R.string.gesture_password_too_short, GesturePWDCreateActivity.MIN_PATTERN_SIZE));
            return;
        }
        StringBuilder cells = new StringBuilder();
        for (LockPatternView.Cell cell : pattern)
        {
            // Each cell becomes the digit 3*row+column. For example, row 2, column 1 gives 7, and
            // the top row drawn left to right reads "012".
            cells.append(3 * cell.getRow() + cell.getColumn());
        }
        // On the first step the string is only stored and the step advanced; nothing is saved
        // until a second drawing matches it.
        if (activity.currentStep == GesturePWDCreateActivity.STEP_FIRST)
        {
            activity.patternString = cells.toString();
            activity.currentStep = GesturePWDCreateActivity.STEP_CONFIRM;
            activity.onPatternDetected(pattern);
            activity.hintText.setText(R.string.gesture_password_draw_again);
        }
        else if (activity.patternString.equals(cells.toString()))
        {
            // The pattern is stored under the account only after both drawings agree, and commit
            // writes it before the screen finishes.
            activity.getSharedPreferences(GESTURE_PASSWORD, Activity.MODE_PRIVATE).edit()
                    .putString(activity.app.getAccount(), activity.patternString).commit();
            activity.showToast(QQToast.TYPE_SUCCESS, activity.getString(R.string.gesture_password_set));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            // On a mismatch, the step, the stored string and the view's detected state are reset
            // together, so the next drawing counts as a new first one.
            activity.showToast(QQToast.TYPE_FAIL, activity.getString(R.string.gesture_password_not_same));
            activity.resetStep();
            activity.patternString = "";
            activity.onPatternDetected(null);
            activity.hintText.setText(R.string.gesture_password_draw);
        }
    }
}
