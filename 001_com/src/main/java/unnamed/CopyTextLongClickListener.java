/*
 * Copies the long-pressed view's text to the clipboard as plain text with no label. It then shows
 * a copied toast placed just below the activity's title bar.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.widget.QQToast;

/**
 * A long press on the troop's name or number copies its text.
 */
public class CopyTextLongClickListener implements View.OnLongClickListener
{
    final ChatOptionActivity activity;

    public CopyTextLongClickListener(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // The listener must be set only on TextViews; any other view makes this cast throw
        // ClassCastException.
        CharSequence text = ((TextView) v).getText();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        QQToast.makeText(activity, R.string.text_copied, 0).showWithOffset(activity.getTitleBarHeight());
        // Returning true consumes the press, so no click or context menu follows it.
        return true;
    }
}
