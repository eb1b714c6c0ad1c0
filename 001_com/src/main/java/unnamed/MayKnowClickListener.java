/*
 * Starts MayKnowManActivity by class name within this app's package, with no extras, on every tap;
 * the name is a fixed string, so renaming that activity breaks the click only at run time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.AddContactActivity;

/**
 * The add-contact screen's "people you may know" entry: opens their list (MayKnowManActivity,
 * named here because it is not written yet).
 */
public class MayKnowClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public MayKnowClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent().setClassName(activity, "com.tencent.mobileqq.activity.MayKnowManActivity"));
    }
}
