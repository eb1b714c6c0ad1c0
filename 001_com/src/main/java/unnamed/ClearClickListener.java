package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.RecommendContactActivity;

/**
 * The clear button of the recommended contacts asks whether to delete them all.
 */
public class ClearClickListener implements View.OnClickListener
{
    final RecommendContactActivity activity;

    public ClearClickListener(RecommendContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showDeleteAllSheet();
    }
}
