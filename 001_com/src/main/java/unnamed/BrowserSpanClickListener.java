/*
 * Opens an in-app browser on one fixed web address whenever a clickable coloured span is tapped.
 * The tapped view and span are ignored, so every span using this listener leads to the same page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.widget.ClickableColorSpanTextView;
import com.tencent.mobileqq.widget.ClickableColorSpanTextView$SpanClickListener;
import com.tencent.mobileqq.widget.StatableSpanTextView$StatableForegroundColorSpan;

public final class BrowserSpanClickListener implements ClickableColorSpanTextView$SpanClickListener
{
    final Context context;

    public BrowserSpanClickListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onSpanClick(ClickableColorSpanTextView view, StatableSpanTextView$StatableForegroundColorSpan span)
    {
        // The same stored context builds the intent and launches it, with the address passed under
        // the "url" extra.
        Intent intent = new Intent(context, QQBrowserActivity.class);
        intent.putExtra(
                "url",
                "http://kf.qq.com/touch/apifaq/1211147RVfAV140904mA3QjU.html?platform=14");
        context.startActivity(intent);
    }
}
